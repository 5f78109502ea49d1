/*
 * Holds one analysis result for segmented measurement as private fields with getters only. It
 * covers whole-body figures, ratio values, per-limb and trunk impedance arrays, and per-segment
 * arrays, together with sample, frequency and segment counts. Nothing in this class assigns the
 * fields, so each stays at its Java default until it is set from outside.
 */
package app.bia;

public class SicBiaResult {
    private double basalMetabolism;
    private double bmi;
    private double bodyWeight;
    private double fatMass;
    private double fatPercent;
    private double muscleMass;
    /**
     * There is one impedance array per limb, and trunkImpedance is declared lower down with the
     * same double[] type using C-style brackets.
     */
    private double []leftArmImpedance;
    private double []leftLegImpedance;
    private double []rightArmImpedance;
    private double []rightLegImpedance;
    private double []segmentMuscle;
    private double []segmentFat;
    private double []segmentWater;
    private double []segmentFatRatio;
    private double []segmentBone;
    private double boneMass;
    private double waterMass;
    private double proteinMass;
    /**
     * The four ratio fields are stored and returned as they are, and no code here checks their
     * range or relation to the masses.
     */
    private double ecwRatio;
    private double icwRatio;
    private double muscleRatio;
    private double boneRatio;


    private double metabolicAge;
    /**
     * bodyScore is a double here, so getBodyScore returns it without any conversion.
     */
    private double bodyScore;
    private int sampleCount;
    private double visceralFat;
    private double trunkImpedance[];
    /**
     * No code in this class checks that the array lengths match frequencyCount or segmentCount.
     */
    private int frequencyCount;
    private int segmentCount;


    public double getBasalMetabolism() {
        return this.basalMetabolism;
    }
    public double getBmi() {
        return this.bmi;
    }
    public double getBodyWeight() {
        return this.bodyWeight;
    }
    public double getFatMass() {
        return this.fatMass;
    }

    public double getMetabolicAge() {
        return this.metabolicAge;
    }
    public double getMuscleMass() {
        return this.muscleMass;
    }

    public double getVisceralFat() {
        return this.visceralFat;
    }
    public double getFatPercent() {
        return this.fatPercent;
    }
    public double getBodyScore() {
        return this.bodyScore;
    }
    public int getSampleCount() { return this.sampleCount; }
    public int getFrequencyCount() { return this.frequencyCount; }
    public int getSegmentCount() { return this.segmentCount; }

    public double getWaterMass() {
        return this.waterMass;
    }
    public double getBoneMass() {
        return this.boneMass;
    }
    public double getProteinMass() {
        return this.proteinMass;
    }
    public double getEcwRatio() {return this.ecwRatio;}
    public double getIcwRatio() {return this.icwRatio;}
    public double getMuscleRatio() {return this.muscleRatio;}
    public double getBoneRatio() {return this.boneRatio;}

    /**
     * These getters return the stored array references, so a caller that modifies an array also
     * changes this result.
     */
    public double[] getLeftArmImpedance() {return this.leftArmImpedance;}
    public double[] getLeftLegImpedance() {return this.leftLegImpedance;}
    public double[] getRightArmImpedance() {return this.rightArmImpedance;}
    public double[] getRightLegImpedance() {return this.rightLegImpedance;}
    public double[] getTrunkImpedance() {return this.trunkImpedance;}

    public double[] getSegmentMuscle() {return this.segmentMuscle;}
    public double[] getSegmentFat() {return this.segmentFat;}
    public double[] getSegmentWater() {return this.segmentWater;}
    public double[] getSegmentBone() {return this.segmentBone;}
    public double[] getSegmentFatRatio() {return this.segmentFatRatio;}

}
