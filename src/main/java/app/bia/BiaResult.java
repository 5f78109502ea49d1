/*
 * Holds one analysis result as private fields that are exposed only through getters: scalar
 * body-composition figures, per-segment arrays and spectrum arrays. No constructor or setter in
 * this class assigns the fields, so each keeps its Java default (0.0, 0 or null) unless something
 * outside this class sets it.
 */
package app.bia;

public class BiaResult {
    private double basalMetabolism;
    private double bmi;
    private double bodyWeight;
    private double fatMass;
    /**
     * The spectrum and segment arrays are not tied to sampleCount anywhere in this class, so their
     * lengths have to be checked by the caller.
     */
    private double[] frequencyBuffer;
    private double[] impedanceSpectrum;
    private double metabolicAge;
    private double muscleMass;
    private double[] phaseSpectrum;
    private double[] resistanceSpectrum;
    private double[] reactanceSpectrum;
    private double visceralFat;
    private int bodyScore;
    private int sampleCount;
    private double fatPercent;
    private double[] segmentFat;
    private double[] segmentMuscle;
    private double[] segmentWater;
    private double waterMass;
    private double boneMass;
    private double proteinMass;

    public double getBasalMetabolism() {
        return this.basalMetabolism;
    }

    public double getBmi() {
        return this.bmi;
    }

    public double getBodyWeight() {
        return this.bodyWeight;
    }

    /**
     * Returns the int field widened to double, so a score of 7 comes back as 7.0.
     */
    public double getBodyScore() {
        return this.bodyScore;
    }

    public double getFatMass() {
        return this.fatMass;
    }

    /**
     * Each array getter returns the stored reference rather than a copy, so writing into the
     * returned array changes this result.
     */
    public double[] getFrequencyBuffer() {
        return this.frequencyBuffer;
    }

    public double[] getImpedanceSpectrum() {
        return this.impedanceSpectrum;
    }

    public double getMetabolicAge() {
        return this.metabolicAge;
    }

    public double getMuscleMass() {
        return this.muscleMass;
    }

    public double[] getPhaseSpectrum() {
        return this.phaseSpectrum;
    }

    public double[] getResistanceSpectrum() {
        return this.resistanceSpectrum;
    }

    public double[] getReactanceSpectrum() {
        return this.reactanceSpectrum;
    }

    public double getVisceralFat() {
        return this.visceralFat;
    }

    public double getFatPercent() {
        return this.fatPercent;
    }

    public double[] getSegmentFat() {
        return this.segmentFat;
    }

    public double[] getSegmentMuscle() {
        return this.segmentMuscle;
    }

    public double[] getSegmentWater() {
        return this.segmentWater;
    }

    public int getSampleCount() {
        return this.sampleCount;
    }

    public double getWaterMass() {
        return this.waterMass;
    }

    public double getBoneMass() {
        return this.boneMass;
    }

    public double getProteinMass() {
        return this.proteinMass;
    }
}
