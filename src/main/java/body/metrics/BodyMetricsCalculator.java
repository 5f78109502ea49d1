/*
 * Computes body-composition estimates, scores and reference ranges for one scale reading by
 * overriding the hooks of BodyMetricsCalc. Every getter reads the inherited weight, height, age
 * and gender state at call time. Most values chain from calcBmi: getFatPercent is derived from BMI
 * and age, getMuscleMass subtracts fat mass and getSkeletonMass from weight, and the protein and
 * skeletal-muscle figures are scaled from muscle mass. The range methods return arrays of
 * ascending bounds, most starting at 0 and ending at 1.5 times the last real bound. measure only
 * forwards to the superclass.
 */
package body.metrics;

import com.quanolin.vtble.Scale.ScaleInfo;
import com.quanolin.vtble.Scale.ScaleUserInfo;

/**
 * 体重秤
 *
 */
public class BodyMetricsCalculator extends BodyMetricsCalc {
    /**
     * Holds the shared instance once getInstance has created it; it stays null until the first
     * call.
     */
    protected static BodyMetricsCalculator instance2;

    /**
     * Reads the field once into a local so that the null check and the return use the same
     * reference, then creates and stores an instance when none exists yet; there is no locking
     * around the check and store.
     */
    public static BodyMetricsCalculator getInstance() {
        BodyMetricsCalculator ret = instance2;
        if (ret == null) {
            ret = new BodyMetricsCalculator();
            instance2 = ret;
        }
        return ret;
    }

    @Override
    protected double getProteinPercent() {
        // Protein percent is 35% of muscle percent, e.g. 70% muscle gives about 24.5%; the 0.35f
        // float literal widens to 0.3499999940..., so results drift slightly below the exact
        // product.
        return this.getMusclePercent() * 0.35f;
    }

    @Override
    protected double getSkeletalMusclePercent() {
        // Converts muscle mass to a percent of weight and takes 68% of it, e.g. 50 kg of 70 kg
        // gives 71.43 x 0.68 = 48.57.
        return this.getMuscleMass() / weight * 100d * 0.68f;
    }

    @Override
    protected double getSubcutaneousFatPercent() {
        // Subtracts 0.4 points per visceral level from fat percent, e.g. 25% at level 5 gives 23%;
        // nothing clamps the result, so a 0% fat reading at the minimum level 1 yields -0.4.
        return this.getFatPercent() - (float) this.getVisceralFatLevel() * 0.4f;
    }

    @Override
    protected double getSkeletonMass() {
        // The flag picks the per-year age factor (5 or 8) and the offset (320000 or 290000) used
        // in the formula below.
        boolean femaleOrYoung = isFemaleOrYoung();
        // Worked case: BMI 22, age 30, flag true, 70 kg gives ((190 x 1445) + 1000 x 18800 -
        // 320000) / 40000 = 468.86, then x 70 / 11000 = 2.98 kg; each year past 30 removes 5 x
        // 18800 (or 8 x 18800) before the division.
        return (((this.calcBmi() * 10.0f - 30.0f) * 1445f + (1000f - (age - 30.0f) * (femaleOrYoung ? 5f : 8f)) * 18800f - (femaleOrYoung ? 320000f : 290000f)) / 40000f) * weight / 11000f;
    }

    @Override
    protected double getProteinMass() {
        // Turns the protein percent into kilograms of the current weight.
        return this.getProteinPercent() * weight / 100d;
    }

    @Override
    protected double getSkeletalMuscleMass() {
        // Takes 68% of muscle mass, the same factor getSkeletalMusclePercent applies to the
        // percent.
        return this.getMuscleMass() * 0.68f;
    }

    @Override
    protected double getScaledBoneMass() {
        // Scales getBoneMass by weight / 100, e.g. 70 kg with a bone value of 58.80 gives 41.16.
        return weight * getBoneMass() / 100;
    }

    // Four age-dependent thresholds; every entry is chosen by isFemaleOrYoung().
    protected double[] getReferenceValues() {
        // Ages 7 to 17 each have their own row; 6 and below share the first row, and 18..39,
        // 40..59 and 60 and over share one row each. Index 0..3 are ascending percent edges, which
        // getIdealSegments and getIdealMassSegments wrap into six-entry arrays.
        final double[] values = new double[4];
        if (age <= 6) {
            values[0] = isFemaleOrYoung() ? 7 : 8;
            values[1] = isFemaleOrYoung() ? 16 : 16;
            values[2] = isFemaleOrYoung() ? 25f : 25f;
            values[3] = isFemaleOrYoung() ? 30f : 29f;
        } else if (age == 7) {
            values[0] = isFemaleOrYoung() ? 7 : 9;
            values[1] = isFemaleOrYoung() ? 16 : 17;
            values[2] = isFemaleOrYoung() ? 25f : 25f;
            values[3] = isFemaleOrYoung() ? 30f : 30f;
        } else if (age == 8) {
            values[0] = isFemaleOrYoung() ? 7 : 10;
            values[1] = isFemaleOrYoung() ? 16 : 18;
            values[2] = isFemaleOrYoung() ? 26f : 26f;
            values[3] = isFemaleOrYoung() ? 30f : 31f;
        } else if (age == 9) {
            values[0] = isFemaleOrYoung() ? 7 : 10;
            values[1] = isFemaleOrYoung() ? 16 : 19;
            values[2] = isFemaleOrYoung() ? 26f : 28f;
            values[3] = isFemaleOrYoung() ? 30f : 32f;
        } else if (age == 10) {
            values[0] = isFemaleOrYoung() ? 7 : 11;
            values[1] = isFemaleOrYoung() ? 16 : 20;
            values[2] = isFemaleOrYoung() ? 26f : 29f;
            values[3] = isFemaleOrYoung() ? 30f : 33f;
        } else if (age == 11) {
            values[0] = isFemaleOrYoung() ? 7 : 13;
            values[1] = isFemaleOrYoung() ? 16 : 22;
            values[2] = isFemaleOrYoung() ? 26f : 31f;
            values[3] = isFemaleOrYoung() ? 30f : 35f;
        } else if (age == 12) {
            values[0] = isFemaleOrYoung() ? 7 : 14;
            values[1] = isFemaleOrYoung() ? 16 : 23;
            values[2] = isFemaleOrYoung() ? 25f : 32f;
            values[3] = isFemaleOrYoung() ? 30f : 36f;
        } else if (age == 13) {
            values[0] = isFemaleOrYoung() ? 7 : 15;
            values[1] = isFemaleOrYoung() ? 16 : 25;
            values[2] = isFemaleOrYoung() ? 25f : 34f;
            values[3] = isFemaleOrYoung() ? 30f : 38f;
        } else if (age == 14) {
            values[0] = isFemaleOrYoung() ? 7 : 17;
            values[1] = isFemaleOrYoung() ? 15 : 26;
            values[2] = isFemaleOrYoung() ? 25f : 35f;
            values[3] = isFemaleOrYoung() ? 29f : 39f;
        } else if (age == 15) {
            values[0] = isFemaleOrYoung() ? 8 : 18;
            values[1] = isFemaleOrYoung() ? 15 : 27;
            values[2] = isFemaleOrYoung() ? 24f : 36f;
            values[3] = isFemaleOrYoung() ? 29f : 40f;
        } else if (age == 16) {
            values[0] = isFemaleOrYoung() ? 8 : 19;
            values[1] = isFemaleOrYoung() ? 16 : 28;
            values[2] = isFemaleOrYoung() ? 24f : 37f;
            values[3] = isFemaleOrYoung() ? 28f : 41f;
        } else if (age == 17) {
            values[0] = isFemaleOrYoung() ? 9 : 20;
            values[1] = isFemaleOrYoung() ? 16 : 28;
            values[2] = isFemaleOrYoung() ? 23f : 37f;
            values[3] = isFemaleOrYoung() ? 28f : 41f;
        } else if (age <= 39) {
            values[0] = isFemaleOrYoung() ? 11 : 21;
            values[1] = isFemaleOrYoung() ? 17 : 28;
            values[2] = isFemaleOrYoung() ? 22f : 35f;
            values[3] = isFemaleOrYoung() ? 27f : 40f;
        } else if (age <= 59) {
            values[0] = isFemaleOrYoung() ? 12 : 22;
            values[1] = isFemaleOrYoung() ? 18 : 29;
            values[2] = isFemaleOrYoung() ? 23f : 36f;
            values[3] = isFemaleOrYoung() ? 28f : 41f;
        } else {
            values[0] = isFemaleOrYoung() ? 14 : 23;
            values[1] = isFemaleOrYoung() ? 20 : 30;
            values[2] = isFemaleOrYoung() ? 25f : 37f;
            values[3] = isFemaleOrYoung() ? 30f : 42f;
        }
        return values;
    }

    @Override
    protected double[] getBmiSegments() {
        // BMI segments reuse the BMR target array, so both rank against the same six
        // height-derived bounds.
        return this.getBmrTargets();
    }

    @Override
    protected double[] getBmrTargets() {
        double v;
        // The base value depends on height only, e.g. 170 cm gives (170 - 80) x 0.7 = 63 when the
        // flag is true and (170 - 70) x 0.6 = 60 otherwise.
        if (isFemaleOrYoung()) {
            v = ((height - 80f) * 0.7f);
        } else {
            v = (height - 70f) * 0.6f;
        }

        // Six bounds: 0, then -20%, -10%, +10%, +20% around the base, then 1.5 x the +20% bound;
        // for 63 this is 0, 50.4, 56.7, 69.3, 75.6, 113.4 (with small float drift from the 0.2f
        // and 0.1f literals).
        double[] values = new double[6];
        values[0] = 0;
        values[1] = v - v * 0.2f;
        values[2] = v - v * 0.1f;
        values[3] = v + v * 0.1f;
        values[4] = v + v * 0.2f;
        values[5] = values[4] * 1.5f;
        return values;
    }

    @Override
    protected double[] getIdealSegments() {
        // Wraps the four age-based percent edges with a floor of 1 and a ceiling of 1.5 x the last
        // edge.
        double[] referenceValues = getReferenceValues();
        final double[] values = new double[6];
        values[0] = 1;
        values[1] = referenceValues[0];
        values[2] = referenceValues[1];
        values[3] = referenceValues[2];
        values[4] = referenceValues[3];
        values[5] = values[4] * 1.5f;
        return values;
    }

    @Override
    protected double[] getIdealMassSegments() {
        double[] referenceValues = getReferenceValues();
        final double[] values = new double[6];
        // Same layout as getIdealSegments but in kilograms: each percent is multiplied by weight /
        // 100, e.g. 60 kg at age 25 with the flag true gives 0.6, 6.6, 10.2, 13.2, 16.2, 24.3.
        values[0] = weight * 1.0 / 100;
        values[1] = referenceValues[0] * weight / 100;
        values[2] = referenceValues[1] * weight / 100;
        values[3] = referenceValues[2] * weight / 100;
        values[4] = referenceValues[3] * weight / 100;
        values[5] = values[4] * 1.5f;
        return values;
    }

    @Override
    protected double[] getMineralSegments() {
        // Fixed bounds independent of the user; the last entry, 22.5, is 1.5 x 15.
        return new double[]{1, 5, 10, 15, 22.5f};
    }

    @Override
    protected double[] getMuscleRateTargets() {
        final double[] values = new double[4];
        double v1, v2;
        // Height bands use strict edges here: below 160, below 170, otherwise (flag true), or
        // below 150, below 160, otherwise.
        if (isFemaleOrYoung()) {
            if (height < 160) {
                v1 = 38.5f;
                v2 = 46.5f;
            } else if (height < 170) {
                v1 = 44f;
                v2 = 52.4f;
            } else {
                v1 = 49.4f;
                v2 = 59.4f;
            }
        } else {
            if (height < 150) {
                v1 = 29.1f;
                v2 = 34.7f;
            } else if (height < 160) {
                v1 = 32.9f;
                v2 = 37.5f;
            } else {
                v1 = 36.5f;
                v2 = 42.5f;
            }
        }
        values[0] = 0;
        // Divides the kilogram bounds by weight to express them as percents, e.g. 165 cm, flag
        // true, 70 kg gives 62.86 and 74.86 with a top bound of 112.29; a zero weight makes these
        // infinite.
        values[1] = v1 / weight * 100;
        values[2] = v2 / weight * 100;
        values[3] = values[2] * 1.5f;
        return values;
    }

    @Override
    protected double[] getMuscleTargets() {
        // Uses the same height bands and kilogram bounds as getMuscleRateTargets but returns them
        // without dividing by weight.
        final double[] values = new double[4];
        double v1, v2;
        if (isFemaleOrYoung()) {
            if (height < 160) {
                v1 = 38.5f;
                v2 = 46.5f;
            } else if (height < 170) {
                v1 = 44f;
                v2 = 52.400000000000006;
            } else {
                v1 = 49.4;
                v2 = 59.4;
            }
        } else {
            if (height < 150) {
                v1 = 29.099999999999998;
                v2 = 34.699999999999996;
            } else if (height < 160) {
                v1 = 32.900000000000006;
                v2 = 37.5f;
            } else {
                v1 = 36.5f;
                v2 = 42.5f;
            }
        }
        values[0] = 0;
        values[1] = v1;
        values[2] = v2;
        values[3] = values[2] * 1.5f;
        return values;
    }

    @Override
    protected double getFatPercent() {
        // Maps gender 1 to 0 and gender 0 to 1, so only gender 0 gets the 10.8-point subtraction
        // below.
        final int g = (this.gender + 1) % 2;
        // Example: age 30, BMI 22 gives 6.9 + 26.4 - 5.4 = 27.9 for gender 1 and 17.1 for gender
        // 0; the 1.2f literal widens to 1.2000000476..., adding a tiny excess.
        final double v = this.age * 0.23 + this.calcBmi() * 1.2f - (double) g * 10.8 - 5.4;
        // Negative estimates, e.g. from a very low BMI at a young age, are clamped to 0;
        // getMuscleShortfall depends on this 0.
        return v > 0 ? v : 0;
    }

    @Override
    protected double getIdealWeight() {
        // Factor x height squared in m2 (height in cm / 10000), e.g. 170 cm gives 22.8 x 2.89 =
        // 65.89 kg when the flag is true and 57.8 kg otherwise.
        double v = isFemaleOrYoung() ? 22.8 : 20;
        return v * height * height / 10000;
    }

    @Override
    protected double getFatMass() {
        // Fat percent applied to weight, e.g. 27.9% of 70 kg gives 19.53 kg.
        return getFatPercent() * weight / 100.0f;
    }

    @Override
    protected double getBoneMass() {
        // Linear in height, weight and age, e.g. 170 cm, 70 kg, age 30 gives 1.396 + 50.745 + 6.93
        // - 0.27 = 58.80; getScaledBoneMass multiplies this by weight / 100.
        return 1.396 + height * 0.597 / 2.0 + weight * 0.099 - age * 0.009;
    }

    @Override
    protected double[] getBoneTargets() {
        // Percent bounds (49..59 with the flag true, 40..50 otherwise) are scaled by weight / 100
        // into the returned array.
        double v1, v2;
        if (isFemaleOrYoung()) {
            v1 = 49;
            v2 = 59;
        } else {
            v1 = 40;
            v2 = 50;
        }

        final double[] values = new double[4];
        values[0] = 0;
        values[1] = v1 * (weight / 100);
        values[2] = v2 * (weight / 100);
        values[3] = values[2] * 1.5f;
        return values;
    }

    @Override
    protected double[] getSkeletonTargets() {
        double v1, v2;
        // Bands by weight: below 60, up to and including 75, above (flag true); below 45, up to
        // 60, above otherwise. For example, 70 kg with the flag true returns 0, 2.7, 3.1, 4.65.
        if (isFemaleOrYoung()) {
            if (weight < 60) {
                v1 = 2.3;
                v2 = 2.7;
            } else if (weight <= 75) {
                v1 = 2.6999999999999997;
                v2 = 3.1;
            } else {
                v1 = 3.0;
                v2 = 3.4000000000000004;
            }
        } else {
            if (weight < 45) {
                v1 = 1.6;
                v2 = 2.0;
            } else if (weight <= 60) {
                v1 = 2.0;
                v2 = 2.4000000000000004;
            } else {
                v1 = 2.3;
                v2 = 2.7;
            }
        }
        return new double[]{0, v1, v2, v2 * 1.5f};
    }

    @Override
    protected double[] getBodyAgeRange() {
        double v1, v2;
        // Uses the same 49/59 and 40/50 numbers as getBoneTargets but returns them unscaled by
        // weight.
        if (isFemaleOrYoung()) {
            v1 = 49;
            v2 = 59;
        } else {
            v1 = 40;
            v2 = 50;
        }
        final double[] values = new double[4];
        values[0] = 0;
        values[1] = v1;
        values[2] = v2;
        values[3] = values[2] * 1.5f;
        return values;
    }

    @Override
    protected int getBodyAge() {
        // Example 70 kg, 170 cm, age 30, fat mass 19.53: v1 = 31.12, v3 = (1 - 0.244) x 70 =
        // 52.91, v4 = 97.65.
        double v1 = weight * 0.444 * height * 0.663 * 88.83 / 10000.0;
        double v2 = getFatMass();
        double v3 = (1.0 - v2 / 80.0) * weight;
        double v4 = v2 / 0.2f;
        // Continuing: (52.91 / 31.12 + 97.65) x 0.15 + 21 = 35.9, and the int cast truncates to
        // 35; 70% of the result comes from actual age.
        return (int) ((v3 / v1 + v4) * 0.3 / 2f + (double) age * 0.7);
    }

    @Override
    protected int getBmr() {
        // Linear in weight, height and age, with one coefficient set per flag value, e.g. 70 kg,
        // 170 cm, age 30 gives 959 + 66 + 850 - 204 = 1671 when the flag is true and 672 + 655 +
        // 289 - 141 = 1475 otherwise.
        double v1, v2;
        if (isFemaleOrYoung()) {
            v1 = weight * 13.7 + 66.0 + height * 5.0;
            v2 = 6.8;
        } else {
            v1 = weight * 9.6 + 655.0 + height * 1.7;
            v2 = 4.7;
        }
        // The cast truncates the fractional calories toward zero.
        return (int) (v1 - age * v2);
    }

    @Override
    protected double[] getProteinSegments() {
        // Fixed percent bounds per flag value, independent of weight and age.
        double v1, v2;
        if (isFemaleOrYoung()) {
            v1 = 8.6;
            v2 = 16.7;
        } else {
            v1 = 18.5;
            v2 = 26.7;
        }
        return new double[]{0, v1, v2, v2 * 1.5f};
    }

    @Override
    protected double[] getProteinTargets() {
        // Bounds are 16..18% of weight with the flag true and 14..16% otherwise, e.g. 70 kg gives
        // 11.2, 12.6, 18.9.
        double v1, v2;
        if (isFemaleOrYoung()) {
            v1 = weight * 0.16;
            v2 = weight * 0.18;
        } else {
            v1 = weight * 0.14;
            v2 = weight * 0.16;
        }
        return new double[]{0, v1, v2, v2 * 1.5f};
    }

    @Override
    protected double getWeightAboveIdeal() {
        // Negative when the user is below the ideal weight.
        return weight - getIdealWeight();
    }

    @Override
    protected double getMusclePercent() {
        // Divides by weight, so a zero weight gives an infinite or NaN percent.
        return this.getMuscleMass() / weight * 100;
    }

    @Override
    protected double getMuscleMass() {
        // Recomputes fat percent and skeleton mass on each call, e.g. 70 - 19.53 - 2.98 = 47.49 kg
        // for the running example.
        return weight - weight * getFatPercent() / 100 - getSkeletonMass();
    }

    @Override
    protected double getMuscleAndSkeletonMass() {
        // Adding skeleton back cancels its subtraction in getMuscleMass, so this equals weight
        // minus fat mass.
        return this.getMuscleMass() + this.getSkeletonMass();
    }

    @Override
    protected double getExcessFatMass() {
        double v;
        // Allowed fat percent by age group and flag; with the flag false every age from 6 and
        // below to 17 has its own value.
        if (isFemaleOrYoung()) {
            if (age <= 13) {
                v = 15.9f;
            } else if (age == 14 || age == 15) {
                v = 14.9f;
            } else if (age == 16 || age == 17) {
                v = 15.9f;
            } else if (age <= 39) {
                v = 16.9f;
            } else if (age <= 59) {
                v = 17.9f;
            } else {
                v = 19.9f;
            }
        } else {
            if (age <= 6) {
                v = 15.9f;
            } else if (age == 7) {
                v = 16.9f;
            } else if (age == 8) {
                v = 17.9f;
            } else if (age == 9) {
                v = 18.9f;
            } else if (age == 10) {
                v = 19.9f;
            } else if (age == 11) {
                v = 21.9f;
            } else if (age == 12) {
                v = 22.9f;
            } else if (age == 13) {
                v = 24.9f;
            } else if (age == 14) {
                v = 25.9f;
            } else if (age == 15) {
                v = 26.9f;
            } else if (age == 16) {
                v = 27.9f;
            } else if (age == 17) {
                v = 27.9f;
            } else if (age <= 39) {
                v = 27.9f;
            } else if (age <= 59) {
                v = 28.9f;
            } else {
                v = 29.9f;
            }
        }
        // Allowed fat in kilograms; the excess is fat mass minus this, floored at 0. Example age
        // 30, flag true, 70 kg: 16.9% gives 11.83 kg, and 19.53 - 11.83 = 7.70 kg.
        double v2 = v * weight / 100;
        double v3 = getFatMass() - v2;
        return v3 < 0 ? 0 : v3;
    }

    @Override
    protected double getMuscleShortfall() {
        // A clamped 0% fat percent returns 0 without comparing muscle.
        if (getFatPercent() == 0) return 0;
        double v1;
        if (isFemaleOrYoung()) {
            // These height bands use inclusive edges (160, 169 and 150, 159), unlike
            // getMuscleRateTargets.
            v1 = height <= 160 ? 38.5f : (height <= 169 ? 44 : 49.4f);
        } else {
            v1 = height <= 150 ? 29.1f : (height <= 159 ? 32.9f : 36.5f);
        }
        // The reference is taken as a percent of weight, e.g. 44 x 70 / 100 = 30.8 kg for 165 cm.
        double v2 = v1 * weight / 100;
        double v3 = getMuscleMass() - v2;
        // Only a deficit is returned (zero or negative); any surplus yields 0, e.g. 47.49 - 30.8 >
        // 0 gives 0. A NaN difference fails the > 0 test and is returned as NaN.
        return !(v3 > 0) ? v3 : 0;
    }

    @Override
    protected int getVisceralFatLevel() {
        double v1, v2;
        if (isFemaleOrYoung()) {
            v1 = 10.0;
            v2 = 60000;
        } else {
            v1 = 7.0;
            v2 = 80000;
        }
        // Example BMI 22, fat 27.9%, age 30, flag true: 2200 x 27.9 x 10 + 45000 - 60000 = 598800,
        // so v4 = 5.988; negative raw values give 0.
        double v3 = this.calcBmi() * 100.0 * this.getFatPercent() * v1 + (double) this.age * 1500.0 - v2;
        double v4 = v3 >= 0.0 ? v3 / 100000.0 : 0.0;
        double fatPercent = this.getFatPercent();
        // v5 is ten times the gap between fat percent and the level estimate; it drives the
        // correction applied only above 25.6% fat.
        double v5 = fatPercent * 10.0 - v4 * 10.0;
        if (fatPercent > 25.6) {
            // A gap of 0..10 lowers the level by 1; a negative gap (level above fat percent)
            // resets it to fat percent - 1; a gap over 10 keeps it, as in the example (219.12),
            // which rounds to 6.
            if (v5 >= 0 && v5 <= 10) {
                v4 -= 1;
            } else if (!(v5 > 10)) {
                v4 = fatPercent - 1;
            }
        }
        // Math.round returns a long, cast to int; the result is floored at 1, so
        // getSubcutaneousFatPercent always subtracts at least 0.4.
        int v = (int) Math.round(v4);
        return v < 1 ? 1 : v;
    }

    @Override
    protected ScaleInfo.c_2 getObesityLevel() {
        // Percent deviation from ideal weight, e.g. 70 kg against 65.89 kg gives +6.24%, which
        // falls in the normal band.
        double v1 = (this.weight - this.getIdealWeight()) / this.getIdealWeight() * 100.0;
        // Bands: below -15, up to 15, 32, 52, 74 inclusive, then above 74; every real value
        // matches one of them, so the final branch is taken only when v1 is NaN.
        if (v1 < -15.0) {
            return ScaleInfo.c_2.VT_OBESITY_LEVEL_LIGHT;
        } else if (v1 <= 15.0) {
            return ScaleInfo.c_2.VT_OBESITY_LEVEL_NORMAL;
        } else if (v1 <= 32.0) {
            return ScaleInfo.c_2.VT_OBESITY_LEVEL_OVERWEIGHT;
        } else if (v1 <= 52.0) {
            return ScaleInfo.c_2.VT_OBESITY_LEVEL_MILD;
        } else if (v1 <= 74.0) {
            return ScaleInfo.c_2.VT_OBESITY_LEVEL_MODERATE;
        } else if (v1 > 74.0) {
            return ScaleInfo.c_2.VT_OBESITY_LEVEL_SEVERE;
        } else {
            return ScaleInfo.c_2.VT_OBESITY_LEVEL_INVALID;
        }
    }

    @Override
    protected double[] getWaterRangeTargets() {
        double v1, v2;
        // All three age branches assign the same numbers, so the result depends only on the flag:
        // 55..65 or 45..60, with a top of 1.5 x the upper bound.
        if (age < 6) {
            v1 = isFemaleOrYoung() ? 55 : 45;
            v2 = isFemaleOrYoung() ? 65 : 60;
        } else if (age <= 80) {
            v1 = isFemaleOrYoung() ? 55 : 45;
            v2 = isFemaleOrYoung() ? 65 : 60;
        } else {
            v1 = isFemaleOrYoung() ? 55 : 45;
            v2 = isFemaleOrYoung() ? 65 : 60;
        }
        return new double[]{0, v1, v2, v2 * 1.5f};
    }

    @Override
    protected double[] getWaterTargets() {
        // Fixed bounds shared with getVisceralTargets.
        return new double[]{0, 18.5f, 25.0f, 30.0f, 45.0f};
    }

    @Override
    protected double[] getMineralTargets() {
        // Same percent bounds as getWaterRangeTargets, converted to kilograms, e.g. 70 kg with the
        // flag true gives 38.5, 45.5, 68.25.
        double v1, v2;
        if (age < 6) {
            v1 = isFemaleOrYoung() ? 55 : 45;
            v2 = isFemaleOrYoung() ? 65 : 60;
        } else if (age <= 80) {
            v1 = isFemaleOrYoung() ? 55 : 45;
            v2 = isFemaleOrYoung() ? 65 : 60;
        } else {
            v1 = isFemaleOrYoung() ? 55 : 45;
            v2 = isFemaleOrYoung() ? 65 : 60;
        }
        return new double[]{0, v1 * weight / 100, v2 * weight / 100, v2 * weight / 100 * 1.5f};
    }

    @Override
    protected double[] getFatRateTargets() {
        double v1, v2;
        if (isFemaleOrYoung()) {
            v1 = 18;
            v2 = 16;
        } else {
            v1 = 16;
            v2 = 14;
        }
        // v2 is placed before v1 so the array ascends, e.g. 0, 16, 18, 27 with the flag true.
        return new double[]{0, v2, v1, v1 * 1.5f};
    }

    @Override
    protected double[] getVisceralTargets() {
        // Returns the water target bounds, so visceral and water values share one scale.
        return this.getWaterTargets();
    }

    @Override
    protected double[] getBodyAgeTargets() {
        double bodyAgeTargets;
        // Per-kilogram factor by age band; 50..69 and 70 and over use the same factors. For
        // example, age 25, flag true, 60 kg gives 1440 and 2160.
        if (age < 18) {
            bodyAgeTargets = isFemaleOrYoung() ? 26 * weight : 25.6f * weight;
        } else if (age < 30) {
            bodyAgeTargets = isFemaleOrYoung() ? 24 * weight : 23.6f * weight;
        } else if (age < 50) {
            bodyAgeTargets = isFemaleOrYoung() ? 22.3f * weight : 21.7f * weight;
        } else if (age < 70) {
            bodyAgeTargets = isFemaleOrYoung() ? 21.5f * weight : 20.7f * weight;
        } else {
            bodyAgeTargets = isFemaleOrYoung() ? 21.5f * weight : 20.7f * weight;
        }
        // Unlike most range methods, this array has three entries: 0, the target, and 1.5 x the
        // target.
        double[] ret = new double[3];
        ret[0] = 0;
        ret[1] = bodyAgeTargets;
        ret[2] = 1.5f * bodyAgeTargets;
        return ret;
    }

    @Override
    protected ScaleInfo.a_2 getBodyShape() {
        // Classifies fat into v8 and muscle into v7, each 1 (low), 2 (mid) or 3 (high), then maps
        // the pair onto a 3 x 3 grid of shapes.
        double fatPercent = this.getFatPercent();
        double muscleMass = this.getMuscleMass();
        int v8;
        // Fat edges depend on age and flag; the lower edge is strict (<) and anything not below
        // the upper edge, including NaN, falls into class 3.
        if (isFemaleOrYoung()) {
            if (age <= 7) {
                if (fatPercent < 7) {
                    v8 = 1;
                } else if (fatPercent < 25) {
                    v8 = 2;
                } else {
                    v8 = 3;
                }
            } else if (age <= 11) {
                if (fatPercent < 7) {
                    v8 = 1;
                } else if (fatPercent < 26) {
                    v8 = 2;
                } else {
                    v8 = 3;
                }
            } else if (age <= 14) {
                if (fatPercent < 7) {
                    v8 = 1;
                } else if (fatPercent < 25) {
                    v8 = 2;
                } else {
                    v8 = 3;
                }
            } else if (age <= 16) {
                if (fatPercent < 8) {
                    v8 = 1;
                } else if (fatPercent < 24) {
                    v8 = 2;
                } else {
                    v8 = 3;
                }
            } else if (age <= 17) {
                if (fatPercent < 9) {
                    v8 = 1;
                } else if (fatPercent < 23) {
                    v8 = 2;
                } else {
                    v8 = 3;
                }
            } else if (age < 40) {
                if (fatPercent < 11) {
                    v8 = 1;
                } else if (fatPercent < 22) {
                    v8 = 2;
                } else {
                    v8 = 3;
                }
            } else if (age < 60) {
                if (fatPercent < 12) {
                    v8 = 1;
                } else if (fatPercent < 23) {
                    v8 = 2;
                } else {
                    v8 = 3;
                }
            } else if (fatPercent < 14) {
                v8 = 1;
            } else if (fatPercent < 25) {
                v8 = 2;
            } else {
                v8 = 3;
            }
        } else {
            if (age <= 6) {
                if (fatPercent < 8) {
                    v8 = 1;
                } else if (fatPercent < 25) {
                    v8 = 2;
                } else {
                    v8 = 3;
                }
            } else if (age == 7) {
                if (fatPercent < 9) {
                    v8 = 1;
                } else if (fatPercent < 25) {
                    v8 = 2;
                } else {
                    v8 = 3;
                }
            } else if (age == 8) {
                if (fatPercent < 10) {
                    v8 = 1;
                } else if (fatPercent < 26) {
                    v8 = 2;
                } else {
                    v8 = 3;
                }
            } else if (age == 9) {
                if (fatPercent < 10) {
                    v8 = 1;
                } else if (fatPercent < 28) {
                    v8 = 2;
                } else {
                    v8 = 3;
                }
            } else if (age == 10) {
                if (fatPercent < 11) {
                    v8 = 1;
                } else if (fatPercent < 29) {
                    v8 = 2;
                } else {
                    v8 = 3;
                }
            } else if (age == 11) {
                if (fatPercent < 13) {
                    v8 = 1;
                } else if (fatPercent < 31) {
                    v8 = 2;
                } else {
                    v8 = 3;
                }
            } else if (age == 12) {
                if (fatPercent < 14) {
                    v8 = 1;
                } else if (fatPercent < 32) {
                    v8 = 2;
                } else {
                    v8 = 3;
                }
            } else if (age == 13) {
                if (fatPercent < 15) {
                    v8 = 1;
                } else if (fatPercent < 34) {
                    v8 = 2;
                } else {
                    v8 = 3;
                }
            } else if (age == 14) {
                if (fatPercent < 17) {
                    v8 = 1;
                } else if (fatPercent < 35) {
                    v8 = 2;
                } else {
                    v8 = 3;
                }
            } else if (age == 15) {
                if (fatPercent < 18) {
                    v8 = 1;
                } else if (fatPercent < 36) {
                    v8 = 2;
                } else {
                    v8 = 3;
                }
            } else if (age == 16) {
                if (fatPercent < 19) {
                    v8 = 1;
                } else if (fatPercent < 37) {
                    v8 = 2;
                } else {
                    v8 = 3;
                }
            } else if (age == 17) {
                if (fatPercent < 20) {
                    v8 = 1;
                } else if (fatPercent < 37) {
                    v8 = 2;
                } else {
                    v8 = 3;
                }
            } else if (age > 17 && age <= 39) {
                if (fatPercent < 21) {
                    v8 = 1;
                } else if (fatPercent < 35) {
                    v8 = 2;
                } else {
                    v8 = 3;
                }
            } else if (age <= 59) {
                if (fatPercent < 22) {
                    v8 = 1;
                } else if (fatPercent < 36) {
                    v8 = 2;
                } else {
                    v8 = 3;
                }
            } else if (fatPercent < 23) {
                v8 = 1;
            } else if (fatPercent < 37) {
                v8 = 2;
            } else {
                v8 = 3;
            }
        }

        // Muscle is compared in kilograms with inclusive height bands; the lower edge is strict
        // and the upper inclusive, e.g. 165 cm with 47.49 kg lies between 44 and 52.4, giving
        // class 2.
        int v7;
        if (isFemaleOrYoung()) {
            if (height <= 160) {
                if (muscleMass < 38.5f) {
                    v7 = 1;
                } else if (muscleMass <= 46.5f) {
                    v7 = 2;
                } else {
                    v7 = 3;
                }
            } else if (height <= 169) {
                if (muscleMass < 44) {
                    v7 = 1;
                } else if (muscleMass <= 52.400000000000006) {
                    v7 = 2;
                } else {
                    v7 = 3;
                }
            } else if (muscleMass < 49.4) {
                v7 = 1;
            } else if (muscleMass <= 59.4) {
                v7 = 2;
            } else {
                v7 = 3;
            }
        } else {
            if (height <= 150) {
                if (muscleMass < 29.099999999999998) {
                    v7 = 1;
                } else if (muscleMass <= 34.699999999999996) {
                    v7 = 2;
                } else {
                    v7 = 3;
                }
            } else if (height <= 159) {
                if (muscleMass < 32.900000000000006) {
                    v7 = 1;
                } else if (muscleMass <= 37.5f) {
                    v7 = 2;
                } else {
                    v7 = 3;
                }
            } else if (muscleMass < 36.5f) {
                v7 = 1;
            } else if (muscleMass <= 42.5f) {
                v7 = 2;
            } else {
                v7 = 3;
            }
        }

        // First index is the fat class, second the muscle class; the running example (fat class 3
        // at 27.9%, muscle class 2) maps to CHUBBY.
        if (v8 == 1 && v7 == 1) {
            return ScaleInfo.a_2.VT_BODY_SHAPE_SLENDER;
        } else if (v8 == 1 && v7 == 2) {
            return ScaleInfo.a_2.VT_BODY_SHAPE_LEAN;

        } else if (v8 == 1 && v7 == 3) {
            return ScaleInfo.a_2.VT_BODY_SHAPE_WELL_BUILT;

        } else if (v8 == 2 && v7 == 1) {
            return ScaleInfo.a_2.VT_BODY_SHAPE_SLIM;

        } else if (v8 == 2 && v7 == 2) {
            return ScaleInfo.a_2.VT_BODY_SHAPE_FIT;

        } else if (v8 == 2 && v7 == 3) {
            return ScaleInfo.a_2.VT_BODY_SHAPE_ATHLETIC;

        } else if (v8 == 3 && v7 == 1) {
            return ScaleInfo.a_2.VT_BODY_SHAPE_HIDDEN_FAT;

        } else if (v8 == 3 && v7 == 2) {
            return ScaleInfo.a_2.VT_BODY_SHAPE_CHUBBY;

        } else if (v8 == 3 && v7 == 3) {
            return ScaleInfo.a_2.VT_BODY_SHAPE_BEEFY;

        } else {
            return ScaleInfo.a_2.VT_BODY_SHAPE_ERROR;
        }
    }

    @Override
    protected ScaleInfo.b_2 getBodyType() {
        // Bands have inclusive upper edges, so a BMI of exactly 24.0 is normal and 24.01 is
        // overnutrition; these float literals are exact in binary, so the edges do not drift.
        double v6 = this.calcBmi();
        if (v6 <= 16.0f) {
            return ScaleInfo.b_2.VT_NUTRITRUE_STATE_SEVERELY_MALNUTRITION;
        } else if (v6 <= 17.5f) {
            return ScaleInfo.b_2.VT_NUTRITRUE_STATE_MODERATE_MALNUTRITION;
        } else if (v6 <= 18.5f) {
            return ScaleInfo.b_2.VT_NUTRITRUE_STATE_MALNUTRITION;
        } else if (v6 <= 24.0f) {
            return ScaleInfo.b_2.VT_NUTRITRUE_STATE_NORMAL;
        } else if (v6 <= 28.0f) {
            return ScaleInfo.b_2.VT_NUTRITRUE_STATE_OVERNUTRITION;
        } else {
            return ScaleInfo.b_2.VT_NUTRITRUE_STATE_SEVERLY_OVERNUTRITION;
        }
    }

    // Half BMI score, half fat-percent score; the result is kept within 10..100.
    @Override
    protected int getHealthScore() {
        double bmi = this.calcBmi();
        double bmiCenter = 18.5;
        double bmiSpan;
        double bmiEdge;
        double bmiBase;
        // At or below 18.5 the score rises linearly from 50 at BMI 0 to 84 at 18.5.
        if (bmi <= 18.5) {
            bmiSpan = 34.0;
            bmiEdge = 0.0;
            bmiBase = 50.0;
        } else if (bmi < 25.0) {
            bmiBase = 84.0;
            bmiSpan = 16.0;
            bmiCenter = 22.0;
            bmiEdge = 18.5;
        } else {
            // From 25 up, the score falls from 84 by 54 / 25 per point, reaching 30 at BMI 50 and
            // going lower beyond.
            bmiBase = 30.0;
            bmiSpan = 54.0;
            bmiCenter = 25.0;
            bmiEdge = 0.0;
        }
        double bmiScore = bmiBase + (1.0 - Math.abs(bmiCenter - bmi) / Math.abs(bmiCenter - bmiEdge)) * bmiSpan;

        // The defaults (span 34, center 16, edge 0) stay in effect for any branch that leaves them
        // unset; for ages 41..60 in the middle band the center therefore stays at 16.
        double fatPercent = this.getFatPercent();
        double fatSpan = 34.0;
        double fatCenter = 16.0;
        double fatEdge = 0.0;
        double fatBase;
        // Age bands are 10..17, 18..30, 31..40 and 41..60; any other age, including under 10, uses
        // the last branch.
        if (age >= 10.0 && age <= 17.0) {
            if (fatPercent <= 12.1) {
                fatCenter = 12.1f;
                fatBase = 50.0;
            } else if (fatPercent < 17.0) {
                fatSpan = 16.0;
                fatEdge = 17.0;
                fatCenter = 14.5;
                fatBase = 84.0;
            } else {
                fatBase = 30.0;
                fatSpan = 54.0;
                fatCenter = 17.0;
            }
        } else if (age > 17.0 && age <= 30.0) {
            if (fatPercent <= 12.5) {
                fatCenter = 12.5;
                fatBase = 50.0;
            } else if (fatPercent < 18.0) {
                fatEdge = 18.0;
                fatBase = 84.0;
                fatSpan = 16.0;
                fatCenter = 15.0;
            } else {
                fatCenter = 18.0;
                fatBase = 30.0;
                fatSpan = 54.0;
            }
        } else if (age > 30.0 && age <= 40.0) {
            if (fatPercent <= 13.1) {
                fatCenter = 13.1f;
                fatBase = 50.0;
            } else if (fatPercent < 18.4) {
                fatCenter = 15.5;
                fatEdge = 18.4f;
                fatBase = 84.0;
                fatSpan = 16.0;
            } else {
                fatCenter = 18.4f;
                fatBase = 30.0;
                fatSpan = 54.0;
            }
        } else if (age > 40.0 && age <= 60.0) {
            if (fatPercent <= 13.5) {
                fatCenter = 13.5;
                fatBase = 50.0;
            } else if (fatPercent < 19.0) {
                fatEdge = 19.0;
                fatBase = 84.0;
                fatSpan = 16.0;
            } else {
                fatCenter = 19.0;
                fatBase = 30.0;
                fatSpan = 54.0;
            }
        } else if (fatPercent <= 14.1) {
            fatCenter = 14.1f;
            fatBase = 50.0;
        } else if (fatPercent < 19.4) {
            fatCenter = 16.5;
            fatEdge = 19.4f;
            fatBase = 84.0;
            fatSpan = 16.0;
        } else {
            fatCenter = 19.4f;
            fatBase = 30.0;
            fatSpan = 54.0;
        }

        // Each part counts half. Running example: BMI 22 gives 100, and fat 27.9% at age 30 gives
        // 30 + (1 - 9.9 / 18) x 54 = 54.3, so the total is 77.15.
        double score = bmiScore * 0.5 + (fatBase + (1.0 - Math.abs(fatCenter - fatPercent) / Math.abs(fatCenter - fatEdge)) * fatSpan) * 0.5;
        // Clamps to 100 here and to at least 10 on return; a NaN score fails both tests and
        // Math.round turns it into 0.
        if (score > 100.0) {
            score = 100.0;
        }
        return (int) Math.round(!(score < 10.0) ? score : 10.0);
    }

    @Override
    public ScaleInfo measure(ScaleUserInfo userInfo, double resistance, double resistance2, double resistance3, String ble) {

        // All readings and the string go to the superclass unchanged, and its result is returned
        // as is.
        ScaleInfo scaleInfo = super.measure(userInfo, resistance, resistance2, resistance3, ble);
        return scaleInfo;
    }
}
