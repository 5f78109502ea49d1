/*
 * Estimates body composition from the inherited weight, height, age and gender fields, overriding
 * hooks of BodyMetricsCalc. The estimates chain: getFatPercent comes from calcBmi, age and gender,
 * getFatMass applies it to weight, getMuscleMass subtracts fat mass and getDefaultMetricE from
 * weight, and several further metrics and getBodyShape build on muscle mass. Many target arrays
 * list ordered bounds, often starting at 0 and ending with 1.5 times the last real bound, and
 * isFemaleOrYoung picks one of two value sets throughout. No result is cached: each call
 * recomputes from the current fields, so those must be set before any getter runs, and getInstance
 * gives every caller the same object and therefore the same fields.
 */
package body.metrics;

import com.quanolin.vtble.Scale.ScaleInfo;
import com.quanolin.vtble.Scale.ScaleUserInfo;

public class BodyMetricsCalculator2 extends BodyMetricsCalc {
    /**
     * Stays null until the first getInstance call creates an object; every later call returns that
     * same object.
     */
    protected static BodyMetricsCalculator2 instance3 = null;

    /**
     * Reads the static field once into a local, so the null check and the return see the same
     * value; a new object is made only while the field is still null.
     */
    public static BodyMetricsCalculator2 getInstance() {
        BodyMetricsCalculator2 bodyMetricsCalculator2 = instance3;
        if (bodyMetricsCalculator2 != null) {
            return bodyMetricsCalculator2;
        }
        BodyMetricsCalculator2 bodyMetricsCalculator22 = new BodyMetricsCalculator2();
        instance3 = bodyMetricsCalculator22;
        return bodyMetricsCalculator22;
    }

    /**
     * Muscle mass times 0.35f; the float literal is widened to double, so the factor is very
     * slightly off 0.35. A muscle mass of 47.48 gives about 16.62.
     */
    @Override
    protected double getDefaultMetricA0() {
        return getMuscleMass() * 0.35f;
    }

    /**
     * Adds no behaviour of its own; all five arguments go to the parent implementation as given.
     */
    @Override
    public ScaleInfo buildScaleInfo(ScaleUserInfo info, double first, double second, double third, String extra) {
        return super.buildScaleInfo(info, first, second, third, extra);
    }

    /**
     * Muscle mass as a percentage of weight, then scaled by 0.68f: 47.48 kg of 70 kg is 67.83 %,
     * giving about 46.12. A weight of 0 yields infinity or NaN here rather than an exception,
     * since this is double arithmetic.
     */
    @Override
    protected double getDefaultMetricB0() {
        return (getMuscleMass() / this.weight) * 100.0d * 0.68f;
    }

    /**
     * A fat percentage of 27.9 with getDefaultIntV() returning 20 gives 27.9 − 8 = 19.9.
     */
    @Override
    protected double getDefaultMetricC0() {
        return getFatPercent() - (getDefaultIntV() * 0.4f);
    }

    // Age-dependent reference values: low, mid, high and top.
    protected double[] getAgeSegments() {
        double age = this.age;
        boolean femaleOrYoung = isFemaleOrYoung();
        double low;
        double mid;
        double high;
        double top;
        // Ages 7 to 17 are matched by exact equality, so only whole-number ages hit those rows; a
        // fractional age such as 7.5 fails every equality test and lands in the up-to-39 row.
        if (age <= 6.0d) {
            low = femaleOrYoung ? 7.0d : 8.0d;
            mid = 16.0d;
            high = 25.0d;
            top = femaleOrYoung ? 30.0d : 29.0d;
        } else if (age == 7.0d) {
            low = femaleOrYoung ? 7.0d : 9.0d;
            mid = femaleOrYoung ? 16.0d : 17.0d;
            high = 25.0d;
            top = 30.0d;
        } else if (age == 8.0d) {
            low = femaleOrYoung ? 7.0d : 10.0d;
            mid = femaleOrYoung ? 16.0d : 18.0d;
            high = 26.0d;
            top = femaleOrYoung ? 30.0d : 31.0d;
        } else if (age == 9.0d) {
            low = femaleOrYoung ? 7.0d : 10.0d;
            mid = femaleOrYoung ? 16.0d : 19.0d;
            high = femaleOrYoung ? 26.0d : 28.0d;
            top = femaleOrYoung ? 30.0d : 32.0d;
        } else if (age == 10.0d) {
            low = femaleOrYoung ? 7.0d : 11.0d;
            mid = femaleOrYoung ? 16.0d : 20.0d;
            high = femaleOrYoung ? 26.0d : 29.0d;
            top = femaleOrYoung ? 30.0d : 33.0d;
        } else if (age == 11.0d) {
            low = femaleOrYoung ? 7.0d : 13.0d;
            mid = femaleOrYoung ? 16.0d : 22.0d;
            high = femaleOrYoung ? 26.0d : 31.0d;
            top = femaleOrYoung ? 30.0d : 35.0d;
        } else if (age == 12.0d) {
            low = femaleOrYoung ? 7.0d : 14.0d;
            mid = femaleOrYoung ? 16.0d : 23.0d;
            high = femaleOrYoung ? 25.0d : 32.0d;
            top = femaleOrYoung ? 30.0d : 36.0d;
        } else if (age == 13.0d) {
            low = femaleOrYoung ? 7.0d : 15.0d;
            mid = femaleOrYoung ? 16.0d : 25.0d;
            high = femaleOrYoung ? 25.0d : 34.0d;
            top = femaleOrYoung ? 30.0d : 38.0d;
        } else if (age == 14.0d) {
            low = femaleOrYoung ? 7.0d : 17.0d;
            mid = femaleOrYoung ? 15.0d : 26.0d;
            high = femaleOrYoung ? 25.0d : 35.0d;
            top = femaleOrYoung ? 29.0d : 39.0d;
        } else if (age == 15.0d) {
            low = femaleOrYoung ? 8.0d : 18.0d;
            mid = femaleOrYoung ? 15.0d : 27.0d;
            high = femaleOrYoung ? 24.0d : 36.0d;
            top = femaleOrYoung ? 29.0d : 40.0d;
        } else if (age == 16.0d) {
            low = femaleOrYoung ? 8.0d : 19.0d;
            mid = femaleOrYoung ? 16.0d : 28.0d;
            high = femaleOrYoung ? 24.0d : 37.0d;
            top = femaleOrYoung ? 28.0d : 41.0d;
        } else if (age == 17.0d) {
            low = femaleOrYoung ? 9.0d : 20.0d;
            mid = femaleOrYoung ? 16.0d : 28.0d;
            high = femaleOrYoung ? 23.0d : 37.0d;
            top = femaleOrYoung ? 28.0d : 41.0d;
        } else if (age <= 39.0d) {
            low = femaleOrYoung ? 11.0d : 21.0d;
            mid = femaleOrYoung ? 17.0d : 28.0d;
            high = femaleOrYoung ? 22.0d : 35.0d;
            top = femaleOrYoung ? 27.0d : 40.0d;
        } else if (age <= 59.0d) {
            low = femaleOrYoung ? 12.0d : 22.0d;
            mid = femaleOrYoung ? 18.0d : 29.0d;
            high = femaleOrYoung ? 23.0d : 36.0d;
            top = femaleOrYoung ? 28.0d : 41.0d;
        } else {
            low = femaleOrYoung ? 14.0d : 23.0d;
            mid = femaleOrYoung ? 20.0d : 30.0d;
            high = femaleOrYoung ? 25.0d : 37.0d;
            top = femaleOrYoung ? 30.0d : 42.0d;
        }
        // getBoneMassTargets and getIdealSegments read these four values by position 0 to 3, so
        // the order must stay low, mid, high, top.
        return new double[]{low, mid, high, top};
    }

    @Override
    protected double[] getBoneMassTargets() {
        // Turns the four age percentages into kilograms of body weight and frames them with 1 % of
        // weight at the start and 1.5 × top at the end, six values in all. Weight 70 at age 25
        // with isFemaleOrYoung true gives 11, 17, 22, 27 % and so [0.7, 7.7, 11.9, 15.4, 18.9,
        // 28.35].
        double[] segments = getAgeSegments();
        double low = segments[0];
        double weight = this.weight;
        double mid = segments[1] * weight / 100.0d;
        double high = segments[2] * weight / 100.0d;
        double top = segments[3] * weight / 100.0d;
        return new double[]{weight * 1.0d / 100.0d, low * weight / 100.0d, mid, high, top, top * 1.5d};
    }

    @Override
    protected double[] getMuscleTargets() {
        // Lower cut points are inclusive: heights under 160, 160 to under 170, and 170 up in one
        // table, cut points 150 and 160 in the other. The minimum and maximum use the same bands,
        // so each band yields a matched pair; height 165 with isFemaleOrYoung true gives about [0,
        // 44.0, 52.4, 78.6].
        double minMuscle;
        double maxMuscle;
        if (isFemaleOrYoung()) {
            if (this.height < 160.0d) {
                minMuscle = 38.5d;
            } else if (this.height < 170.0d) {
                minMuscle = 44.0d;
            } else {
                minMuscle = 49.4d;
            }
        } else if (this.height < 150.0d) {
            minMuscle = 29.099999999999998d;
        } else if (this.height < 160.0d) {
            minMuscle = 32.900000000000006d;
        } else {
            minMuscle = 36.5d;
        }
        if (isFemaleOrYoung()) {
            if (this.height < 160.0d) {
                maxMuscle = 46.5d;
            } else if (this.height < 170.0d) {
                maxMuscle = 52.400000000000006d;
            } else {
                maxMuscle = 59.4d;
            }
        } else if (this.height < 150.0d) {
            maxMuscle = 34.699999999999996d;
        } else if (this.height < 160.0d) {
            maxMuscle = 37.5d;
        } else {
            maxMuscle = 42.5d;
        }
        double[] targets = new double[4];
        targets[0] = 0.0d;
        targets[1] = minMuscle;
        targets[2] = maxMuscle;
        targets[3] = maxMuscle * 1.5d;
        return targets;
    }

    @Override
    protected double getBoneMass() {
        // Linear in height, weight and age: height 170, weight 70, age 30 gives 50.745 + 1.396 +
        // 6.93 − 0.27 = 58.801. getDefaultMetricJ scales this value by weight / 100.
        double boneMass = ((this.height * 0.597d) / 2.0d) + 1.396d + (this.weight * 0.099d) - (this.age * 0.009d);
        return boneMass;
    }

    @Override
    protected double[] getWaterTargets() {
        // Five fixed thresholds; a new array is built on each call, so a caller may change the
        // returned array without affecting later calls. getVisceralTargets returns the same
        // values.
        return new double[]{0.0d, 18.5d, 25.0d, 30.0d, 45.0d};
    }

    // Averages a BMI score and a body fat score, limited to 10..100.
    @Override
    protected int getDefaultIntA() {
        // Each score is base + (1 − |reference − value| / |reference − lower|) × span, so it peaks
        // at base + span at the reference point and falls linearly with distance. BMI 22 gives 84
        // + 16 = 100; BMI 20 gives 84 + (1 − 2/3.5) × 16 ≈ 90.86; BMI 18.5 gives 50 + 34 = 84; BMI
        // 30 gives 30 + (1 − 5/25) × 54 = 73.2.
        double bmi = calcBmi();
        double bmiReference;
        double bmiLower;
        double bmiSpan;
        double bmiBase;
        if (bmi <= 18.5d) {
            bmiReference = 18.5d;
            bmiLower = 0.0d;
            bmiSpan = 34.0d;
            bmiBase = 50.0d;
        } else if (bmi < 25.0d) {
            bmiReference = 22.0d;
            bmiLower = 18.5d;
            bmiSpan = 16.0d;
            bmiBase = 84.0d;
        } else {
            bmiReference = 25.0d;
            bmiLower = 0.0d;
            bmiSpan = 54.0d;
            bmiBase = 30.0d;
        }
        double bmiScore = bmiBase + (1.0d - Math.abs(bmiReference - bmi) / Math.abs(bmiReference - bmiLower)) * bmiSpan;
        double fatPercent = getFatPercent();
        double age = this.age;
        // Reference, lower point and span start at 16, 0 and 34, and each branch overwrites only
        // what differs. The brackets are 10 to 17, over 17 to 30, over 30 to 40 and over 40 to 60;
        // any other age, including below 10, uses the final table.
        double fatReference = 16.0d;
        double fatLower = 0.0d;
        double fatSpan = 34.0d;
        double fatBase;
        if (age >= 10.0d && age <= 17.0d) {
            if (fatPercent <= 12.1d) {
                fatReference = 12.100000381469727d;
                fatBase = 50.0d;
            } else if (fatPercent < 17.0d) {
                fatReference = 14.5d;
                fatLower = 17.0d;
                fatSpan = 16.0d;
                fatBase = 84.0d;
            } else {
                fatReference = 17.0d;
                fatSpan = 54.0d;
                fatBase = 30.0d;
            }
        } else if (age > 17.0d && age <= 30.0d) {
            if (fatPercent <= 12.5d) {
                fatReference = 12.5d;
                fatBase = 50.0d;
            } else if (fatPercent < 18.0d) {
                fatReference = 15.0d;
                fatLower = 18.0d;
                fatSpan = 16.0d;
                fatBase = 84.0d;
            } else {
                fatReference = 18.0d;
                fatSpan = 54.0d;
                fatBase = 30.0d;
            }
        } else if (age > 30.0d && age <= 40.0d) {
            if (fatPercent <= 13.1d) {
                fatReference = 13.100000381469727d;
                fatBase = 50.0d;
            } else if (fatPercent < 18.4d) {
                fatReference = 15.5d;
                fatLower = 18.399999618530273d;
                fatSpan = 16.0d;
                fatBase = 84.0d;
            } else {
                fatReference = 18.399999618530273d;
                fatSpan = 54.0d;
                fatBase = 30.0d;
            }
        } else if (age > 40.0d && age <= 60.0d) {
            if (fatPercent <= 13.5d) {
                fatReference = 13.5d;
                fatBase = 50.0d;
            } else if (fatPercent < 19.0d) {
                fatLower = 19.0d;
                fatSpan = 16.0d;
                fatBase = 84.0d;
            } else {
                fatReference = 19.0d;
                fatSpan = 54.0d;
                fatBase = 30.0d;
            }
        } else if (fatPercent <= 14.1d) {
            fatReference = 14.100000381469727d;
            fatBase = 50.0d;
        } else if (fatPercent < 19.4d) {
            fatReference = 16.5d;
            fatLower = 19.399999618530273d;
            fatSpan = 16.0d;
            fatBase = 84.0d;
        } else {
            fatReference = 19.399999618530273d;
            fatSpan = 54.0d;
            fatBase = 30.0d;
        }
        // The two scores weigh equally: a BMI score of 100 and a fat score of 60 give 80. A BMI
        // far above 25 drives its score negative (BMI 80 gives 30 + (1 − 55/25) × 54 = −34.8), and
        // the limit of 10 below then catches such averages.
        double score = bmiScore * 0.5d
                + (fatBase + (1.0d - Math.abs(fatReference - fatPercent) / Math.abs(fatReference - fatLower)) * fatSpan) * 0.5d;
        if (score > 100.0d) {
            score = 100.0d;
        }
        // If calcBmi yields NaN, the score is NaN, passes both limits unchanged, and Math.round
        // turns it into 0. Math.round on a double returns a long, narrowed here to int.
        return (int) Math.round(score < 10.0d ? 10.0d : score);
    }

    @Override
    protected double[] getProteinTargets() {
        double high;
        double low;
        if (isFemaleOrYoung()) {
            // Bounds are 16–18 % of weight when isFemaleOrYoung is true and 14–16 % otherwise; 70
            // kg in the first case gives [0, 11.2, 12.6, 18.9].
            low = 0.16d * this.weight;
            high = 0.18d * this.weight;
        } else {
            high = 0.16d * this.weight;
            low = 0.14d * this.weight;
        }
        return new double[]{0.0d, low, high, 1.5d * high};
    }

    @Override
    protected ScaleInfo.NutritionState getBodyType() {
        ScaleInfo.NutritionState state;
        double bmi = calcBmi();
        // Each band is closed at the top: BMI exactly 18.5 still falls in the third malnutrition
        // band, exactly 24.0 is still normal, and 24.01 is over. A NaN BMI fails every comparison
        // and ends in the last branch.
        if (bmi <= 16.0d) {
            state = ScaleInfo.NutritionState.VT_NUTRITRUE_STATE_SEVERELY_MALNUTRITION;
        } else if (bmi <= 17.5d) {
            state = ScaleInfo.NutritionState.VT_NUTRITRUE_STATE_MODERATE_MALNUTRITION;
        } else if (bmi <= 18.5d) {
            state = ScaleInfo.NutritionState.VT_NUTRITRUE_STATE_MALNUTRITION;
        } else if (bmi <= 24.0d) {
            state = ScaleInfo.NutritionState.VT_NUTRITRUE_STATE_NORMAL;
        } else if (bmi <= 28.0d) {
            state = ScaleInfo.NutritionState.VT_NUTRITRUE_STATE_OVERNUTRITION;
        } else {
            state = ScaleInfo.NutritionState.VT_NUTRITRUE_STATE_SEVERLY_OVERNUTRITION;
        }
        return state;
    }

    @Override
    protected double[] getBmrTargets() {
        double base;
        double factor;
        if (isFemaleOrYoung()) {
            // The standard value is (height − 80) × 0.7 or (height − 70) × 0.6, and the four
            // bounds sit at −20 %, −10 %, +10 % and +20 % around it, framed by 0 and 1.5 × the
            // top. Height 170 with isFemaleOrYoung true gives about [0, 50.4, 56.7, 69.3, 75.6,
            // 113.4], with small drift from the widened float literals. Heights below 80 or 70
            // make the standard negative, so the bounds then descend. getBmiSegments returns this
            // same array.
            base = this.height - 80.0d;
            factor = 0.7f;
        } else {
            base = this.height - 70.0d;
            factor = 0.6f;
        }
        double standard = base * factor;
        double wideMargin = 0.2f * standard;
        double lowest = standard - wideMargin;
        double narrowMargin = 0.1f * standard;
        double lower = standard - narrowMargin;
        double upper = narrowMargin + standard;
        double highest = standard + wideMargin;
        return new double[]{0.0d, lowest, lower, upper, highest, highest * 1.5d};
    }

    @Override
    protected double getDefaultMetricE() {
        int ageFactor;
        int offset;
        if (isFemaleOrYoung()) {
            ageFactor = 5;
            offset = 320000;
        } else {
            ageFactor = 8;
            offset = 290000;
        }
        // The int factors are promoted to double. With calcBmi() = 24, age 30, weight 70 and
        // isFemaleOrYoung true: (240 − 30) × 1445 = 303450, plus 1000 × 18800, minus 320000, gives
        // 18783450; divided by 40000 that is 469.59, and times 70 / 11000 about 2.99.
        // getMuscleMass subtracts this value and getDefaultMetricQ adds it back.
        return ((calcBmi() * 10.0d - 30.0d) * 1445.0d + (1000.0d - (this.age - 30.0d) * ageFactor) * 18800.0d - offset)
                / 40000.0d * this.weight / 11000.0d;
    }

    @Override
    protected double[] getVisceralTargets() {
        return getWaterTargets();
    }

    @Override
    protected double getFatMass() {
        // A fat percentage of 27.9 at 70 kg gives 19.53. getFatPercent is never negative, so this
        // is not negative for a non-negative weight.
        return (getFatPercent() * this.weight) / 100.0d;
    }

    @Override
    protected double getMuscleMass() {
        // With a 27.9 % fat share at 70 kg and getDefaultMetricE() of 2.99: 70 − 19.53 − 2.99 ≈
        // 47.48. A0, B0, H, I, Q, W, getBodyShape and getMusclePercent all build on this value, so
        // changing it shifts them all.
        return (this.weight - ((getFatPercent() * this.weight) / 100.0d)) - getDefaultMetricE();
    }

    @Override
    protected double[] getBodyAgeTargets() {
        double value;
        // Weight times a multiplier chosen by age bracket (under 18, under 30, under 50, 50 and
        // up), the larger one when isFemaleOrYoung is true; 70 kg at age 25 in that case gives
        // 1680, returned as [0, 1680, 2520].
        if (this.age < 18.0d) {
            if (isFemaleOrYoung()) {
                value = this.weight * 26.0d;
            } else {
                value = this.weight * 25.600000381469727d;
            }
        } else if (this.age < 30.0d) {
            if (isFemaleOrYoung()) {
                value = this.weight * 24.0d;
            } else {
                value = this.weight * 23.600000381469727d;
            }
        } else if (this.age < 50.0d) {
            if (isFemaleOrYoung()) {
                value = this.weight * 22.299999237060547d;
            } else {
                value = this.weight * 21.700000762939453d;
            }
        } else if (this.age >= 70.0d ? isFemaleOrYoung() : isFemaleOrYoung()) {
            value = this.weight * 21.5d;
        } else {
            value = this.weight * 20.700000762939453d;
        }
        return new double[]{0.0d, value, 1.5d * value};
    }

    @Override
    protected double getDefaultMetricH() {
        // Treats getDefaultMetricA0 as a percentage of weight: 16.62 at 70 kg gives about 11.63.
        return (getDefaultMetricA0() * this.weight) / 100.0d;
    }

    @Override
    protected double[] getBoneTargets() {
        double low;
        double high;
        // Bounds are 49–59 % or 40–50 % of weight; 70 kg in the first case gives [0, 34.3, 41.3,
        // 61.95].
        if (isFemaleOrYoung()) {
            low = 49.0d;
            high = 59.0d;
        } else {
            low = 40.0d;
            high = 50.0d;
        }
        double ratio = this.weight / 100.0d;
        double upper = high * ratio;
        return new double[]{0.0d, low * ratio, upper, upper * 1.5d};
    }

    @Override
    protected double getDefaultMetricI() {
        // Muscle mass times the same 0.68f factor that B0 applies to the muscle percentage; 47.48
        // kg gives about 32.29.
        return getMuscleMass() * 0.68f;
    }

    @Override
    protected double[] getHeightTargets() {
        double low;
        double high;
        // Weight bands: under 60, 60 to 75 inclusive, and above 75 in one table; under 45, 45 to
        // 60 inclusive, and above 60 in the other, so exactly 60 kg is in the middle band of the
        // first and the middle band of the second. 70 kg with isFemaleOrYoung true gives about [0,
        // 2.7, 3.1, 4.65].
        if (isFemaleOrYoung()) {
            if (this.weight < 60.0d) {
                low = 2.3d;
                high = 2.7d;
            } else if (this.weight <= 75.0d) {
                low = 2.6999999999999997d;
                high = 3.1d;
            } else {
                low = 3.0d;
                high = 3.4000000000000004d;
            }
        } else if (this.weight < 45.0d) {
            low = 1.6d;
            high = 2.0d;
        } else if (this.weight <= 60.0d) {
            low = 2.0d;
            high = 2.4000000000000004d;
        } else {
            low = 2.3d;
            high = 2.7d;
        }
        double[] targets = new double[4];
        targets[0] = 0.0d;
        targets[1] = low;
        targets[2] = high;
        targets[3] = high * 1.5d;
        return targets;
    }

    @Override
    protected double getDefaultMetricJ() {
        // Treats getBoneMass as a percentage of weight: 58.801 at 70 kg gives about 41.16.
        return (this.weight * getBoneMass()) / 100.0d;
    }

    @Override
    protected double[] getBmiSegments() {
        return getBmrTargets();
    }

    @Override
    protected int getDefaultIntK() {
        // With weight 70, height 170, age 30, fat mass 19.53 and isFemaleOrYoung true: reference ≈
        // 31.12, lean mass (1 − 19.53/80) × 70 ≈ 52.91, lean part ≈ 1.70, fat part ≈ 97.65. Then
        // 0.9 × 30 + 0.1 × (1.70 + 97.65) / 2 ≈ 31.97, which the int cast truncates toward zero to
        // 31.
        double reference = this.weight * 0.444d * this.height * 0.663d * 88.83d / 10000.0d;
        double fatMass = getFatMass();
        double leanMass = (1.0d - (fatMass / 80.0d)) * this.weight;
        double factor;
        if (isFemaleOrYoung()) {
            factor = 0.1d;
        } else {
            factor = 0.05d;
        }
        double fatPart = fatMass / 0.2f;
        double leanPart = leanMass / reference;
        return (int) ((1.0d - factor) * this.age + factor * (leanPart + fatPart) / 2.0d);
    }

    @Override
    protected double getDefaultMetricL() {
        // Positive above the ideal weight and negative below it: 70 kg against an ideal of 65.89
        // gives 4.11.
        return this.weight - getIdealWeight();
    }

    @Override
    protected double[] getMineralTargets() {
        double low;
        double high;
        // In each age branch the percentages are 55 and 65 when isFemaleOrYoung is true and 45 and
        // 60 otherwise, applied to weight; 70 kg in the first case gives [0, 38.5, 45.5, 68.25].
        if (this.age < 6.0d) {
            if (isFemaleOrYoung()) {
                low = 55.0d;
            } else {
                low = 45.0d;
            }
            if (isFemaleOrYoung()) {
                high = 65.0d;
            } else {
                high = 60.0d;
            }
        } else if (this.age <= 80.0d) {
            if (isFemaleOrYoung()) {
                low = 55.0d;
            } else {
                low = 45.0d;
            }
            if (isFemaleOrYoung()) {
                high = 65.0d;
            } else {
                high = 60.0d;
            }
        } else {
            if (isFemaleOrYoung()) {
                low = 55.0d;
            } else {
                low = 45.0d;
            }
            if (isFemaleOrYoung()) {
                high = 65.0d;
            } else {
                high = 60.0d;
            }
        }
        double[] targets = new double[4];
        targets[0] = 0.0d;
        targets[1] = (low * this.weight) / 100.0d;
        targets[2] = (high * this.weight) / 100.0d;
        targets[3] = ((high * this.weight) / 100.0d) * 1.5d;
        return targets;
    }

    @Override
    protected int getDefaultIntN() {
        double bmr;
        if (isFemaleOrYoung()) {
            // Linear in weight, height and age, with one coefficient set for each isFemaleOrYoung
            // result. 70 kg, 170 cm and age 30 with it true gives 959 + 66 + 850 − 204 = 1671; the
            // int cast drops any fraction.
            bmr = (((this.weight * 13.7d) + 66.0d) + (this.height * 5.0d)) - (this.age * 6.8d);
        } else {
            bmr = (((this.weight * 9.6d) + 655.0d) + (this.height * 1.7d)) - (this.age * 4.7d);
        }
        return (int) bmr;
    }

    @Override
    protected ScaleInfo.BodyShape getBodyShape() {
        // Places the body on a 3 × 3 grid of fat level against muscle level. For whole-number ages
        // these fat bounds equal the low and high entries of getAgeSegments, though a fractional
        // age can take a different row here. The muscle bounds reuse the getMuscleTargets numbers,
        // but with inclusive cut points 160 and 169 (or 150 and 159): height 160 lands in the
        // lowest band here but in the middle band there.
        double fatPercent = getFatPercent();
        double muscleMass = getMuscleMass();
        double age = this.age;
        double fatLow;
        double fatHigh;
        if (isFemaleOrYoung()) {
            if (age <= 7.0d) {
                fatLow = 7.0d;
                fatHigh = 25.0d;
            } else if (age <= 11.0d) {
                fatLow = 7.0d;
                fatHigh = 26.0d;
            } else if (age <= 14.0d) {
                fatLow = 7.0d;
                fatHigh = 25.0d;
            } else if (age <= 16.0d) {
                fatLow = 8.0d;
                fatHigh = 24.0d;
            } else if (age <= 17.0d) {
                fatLow = 9.0d;
                fatHigh = 23.0d;
            } else if (age < 40.0d) {
                fatLow = 11.0d;
                fatHigh = 22.0d;
            } else if (age < 60.0d) {
                fatLow = 12.0d;
                fatHigh = 23.0d;
            } else {
                fatLow = 14.0d;
                fatHigh = 25.0d;
            }
        } else if (age <= 6.0d) {
            fatLow = 8.0d;
            fatHigh = 25.0d;
        } else if (age == 7.0d) {
            fatLow = 9.0d;
            fatHigh = 25.0d;
        } else if (age == 8.0d) {
            fatLow = 10.0d;
            fatHigh = 26.0d;
        } else if (age == 9.0d) {
            fatLow = 10.0d;
            fatHigh = 28.0d;
        } else if (age == 10.0d) {
            fatLow = 11.0d;
            fatHigh = 29.0d;
        } else if (age == 11.0d) {
            fatLow = 13.0d;
            fatHigh = 31.0d;
        } else if (age == 12.0d) {
            fatLow = 14.0d;
            fatHigh = 32.0d;
        } else if (age == 13.0d) {
            fatLow = 15.0d;
            fatHigh = 34.0d;
        } else if (age == 14.0d) {
            fatLow = 17.0d;
            fatHigh = 35.0d;
        } else if (age == 15.0d) {
            fatLow = 18.0d;
            fatHigh = 36.0d;
        } else if (age == 16.0d) {
            fatLow = 19.0d;
            fatHigh = 37.0d;
        } else if (age == 17.0d) {
            fatLow = 20.0d;
            fatHigh = 37.0d;
        } else if (age > 17.0d && age <= 39.0d) {
            fatLow = 21.0d;
            fatHigh = 35.0d;
        } else if (age <= 59.0d) {
            fatLow = 22.0d;
            fatHigh = 36.0d;
        } else {
            fatLow = 23.0d;
            fatHigh = 37.0d;
        }
        int fatLevel;
        // The fat upper bound is exclusive while the muscle upper bound below is inclusive, so fat
        // exactly at fatHigh is level 3 and muscle exactly at muscleHigh is level 2.
        if (fatPercent < fatLow) {
            fatLevel = 1;
        } else if (fatPercent < fatHigh) {
            fatLevel = 2;
        } else {
            fatLevel = 3;
        }
        double muscleLow;
        double muscleHigh;
        if (isFemaleOrYoung()) {
            if (this.height <= 160.0d) {
                muscleLow = 38.5d;
                muscleHigh = 46.5d;
            } else if (this.height <= 169.0d) {
                muscleLow = 44.0d;
                muscleHigh = 52.400000000000006d;
            } else {
                muscleLow = 49.4d;
                muscleHigh = 59.4d;
            }
        } else if (this.height <= 150.0d) {
            muscleLow = 29.099999999999998d;
            muscleHigh = 34.699999999999996d;
        } else if (this.height <= 159.0d) {
            muscleLow = 32.900000000000006d;
            muscleHigh = 37.5d;
        } else {
            muscleLow = 36.5d;
            muscleHigh = 42.5d;
        }
        int muscleLevel;
        if (muscleMass < muscleLow) {
            muscleLevel = 1;
        } else if (muscleMass <= muscleHigh) {
            muscleLevel = 2;
        } else {
            muscleLevel = 3;
        }
        // Fat level picks the row and muscle level the column: low fat gives slender, lean and
        // well built; middle fat gives slim, fit and athletic; high fat gives hidden fat, chubby
        // and beefy, for low, middle and high muscle in turn.
        if (fatLevel == 1 && muscleLevel == 1) {
            return ScaleInfo.BodyShape.VT_BODY_SHAPE_SLENDER;
        }
        if (fatLevel == 1 && muscleLevel == 2) {
            return ScaleInfo.BodyShape.VT_BODY_SHAPE_LEAN;
        }
        if (fatLevel == 1 && muscleLevel == 3) {
            return ScaleInfo.BodyShape.VT_BODY_SHAPE_WELL_BUILT;
        }
        if (fatLevel == 2 && muscleLevel == 1) {
            return ScaleInfo.BodyShape.VT_BODY_SHAPE_SLIM;
        }
        if (fatLevel == 2 && muscleLevel == 2) {
            return ScaleInfo.BodyShape.VT_BODY_SHAPE_FIT;
        }
        if (fatLevel == 2 && muscleLevel == 3) {
            return ScaleInfo.BodyShape.VT_BODY_SHAPE_ATHLETIC;
        }
        if (fatLevel == 3 && muscleLevel == 1) {
            return ScaleInfo.BodyShape.VT_BODY_SHAPE_HIDDEN_FAT;
        }
        if (fatLevel == 3 && muscleLevel == 2) {
            return ScaleInfo.BodyShape.VT_BODY_SHAPE_CHUBBY;
        }
        if (fatLevel == 3 && muscleLevel == 3) {
            return ScaleInfo.BodyShape.VT_BODY_SHAPE_BEEFY;
        }
        return ScaleInfo.BodyShape.VT_BODY_SHAPE_ERROR;
    }

    @Override
    protected double getDefaultMetricQ() {
        // Adding getDefaultMetricE back cancels its subtraction in getMuscleMass, so this equals
        // weight minus fat mass, up to rounding: 70 − 19.53 = 50.47.
        return getMuscleMass() + getDefaultMetricE();
    }

    @Override
    protected double[] getIdealSegments() {
        // Keeps the raw age percentages, framed by 1.0 and 1.5 × top, without scaling them by
        // weight as getBoneMassTargets does; age 25 with isFemaleOrYoung true gives [1, 11, 17,
        // 22, 27, 40.5].
        double[] segments = getAgeSegments();
        return new double[]{1.0d, segments[0], segments[1], segments[2], segments[3], segments[3] * 1.5d};
    }

    @Override
    protected double getDefaultMetricR() {
        // The reference fat is an age-chosen percentage of weight, and the result is the fat mass
        // above it, never below 0. Fractional ages between the exact matches fall through to the
        // up-to-39 row. At age 30 and 70 kg with isFemaleOrYoung true, about 16.9 % gives 11.83,
        // so a fat mass of 19.53 leaves about 7.70.
        double referenceFat;
        if (isFemaleOrYoung()) {
            if (this.age <= 13.0d) {
                referenceFat = (this.weight * 15.899999618530273d) / 100.0d;
            } else if (this.age == 14.0d || this.age == 15.0d) {
                referenceFat = (this.weight * 14.899999618530273d) / 100.0d;
            } else if (this.age == 16.0d || this.age == 17.0d) {
                referenceFat = (this.weight * 15.899999618530273d) / 100.0d;
            } else if (this.age <= 39.0d) {
                referenceFat = (this.weight * 16.899999618530273d) / 100.0d;
            } else if (this.age <= 59.0d) {
                referenceFat = (this.weight * 17.899999618530273d) / 100.0d;
            } else {
                referenceFat = (this.weight * 19.899999618530273d) / 100.0d;
            }
        } else if (this.age <= 6.0d) {
            referenceFat = (this.weight * 15.899999618530273d) / 100.0d;
        } else if (this.age == 7.0d) {
            referenceFat = (this.weight * 16.899999618530273d) / 100.0d;
        } else if (this.age == 8.0d) {
            referenceFat = (this.weight * 17.899999618530273d) / 100.0d;
        } else if (this.age == 9.0d) {
            referenceFat = (this.weight * 18.899999618530273d) / 100.0d;
        } else if (this.age == 10.0d) {
            referenceFat = (this.weight * 19.899999618530273d) / 100.0d;
        } else if (this.age == 11.0d) {
            referenceFat = (this.weight * 21.899999618530273d) / 100.0d;
        } else if (this.age == 12.0d) {
            referenceFat = (this.weight * 22.899999618530273d) / 100.0d;
        } else if (this.age == 13.0d) {
            referenceFat = (this.weight * 24.899999618530273d) / 100.0d;
        } else if (this.age == 14.0d) {
            referenceFat = (this.weight * 25.899999618530273d) / 100.0d;
        } else if (this.age == 15.0d) {
            referenceFat = (this.weight * 26.899999618530273d) / 100.0d;
        } else if (this.age == 16.0d) {
            referenceFat = (this.weight * 27.899999618530273d) / 100.0d;
        } else if (this.age == 17.0d) {
            referenceFat = (this.weight * 27.899999618530273d) / 100.0d;
        } else if (this.age <= 39.0d) {
            referenceFat = (this.weight * 27.899999618530273d) / 100.0d;
        } else if (this.age <= 59.0d) {
            referenceFat = (this.weight * 28.899999618530273d) / 100.0d;
        } else {
            referenceFat = (this.weight * 29.899999618530273d) / 100.0d;
        }
        double excessFat = getFatMass() - referenceFat;
        if (excessFat < 0.0d) {
            excessFat = 0.0d;
        }
        return excessFat;
    }

    @Override
    protected double[] getMuscleRateTargets() {
        double minMuscle;
        double maxMuscle;
        // Uses the same height bands and limits as getMuscleTargets, expressed as a percentage of
        // weight: 44 and 52.4 at 70 kg become about 62.86 and 74.86, with 112.29 on top.
        if (isFemaleOrYoung()) {
            if (this.height < 160.0d) {
                minMuscle = 38.5d;
            } else if (this.height < 170.0d) {
                minMuscle = 44.0d;
            } else {
                minMuscle = 49.400001525878906d;
            }
        } else if (this.height < 150.0d) {
            minMuscle = 29.100000381469727d;
        } else if (this.height < 160.0d) {
            minMuscle = 32.900001525878906d;
        } else {
            minMuscle = 36.5d;
        }
        if (isFemaleOrYoung()) {
            if (this.height < 160.0d) {
                maxMuscle = 46.5d;
            } else if (this.height < 170.0d) {
                maxMuscle = 52.400001525878906d;
            } else {
                maxMuscle = 59.400001525878906d;
            }
        } else if (this.height < 150.0d) {
            maxMuscle = 34.70000076293945d;
        } else if (this.height < 160.0d) {
            maxMuscle = 37.5d;
        } else {
            maxMuscle = 42.5d;
        }
        double[] targets = new double[4];
        targets[0] = 0.0d;
        targets[1] = minMuscle / this.weight * 100.0d;
        targets[2] = maxMuscle / this.weight * 100.0d;
        targets[3] = (maxMuscle / this.weight * 100.0d) * 1.5d;
        return targets;
    }

    @Override
    protected double getIdealWeight() {
        // Dividing height² by 10000 equals (height/100)², so the result is 22.8 or 20 times that
        // square; height 170 gives 65.89 or 57.8.
        if (isFemaleOrYoung()) {
            double idealWeight = (22.8d * this.height * this.height) / 10000.0d;
            return idealWeight;
        }
        double idealWeight = (20.0d * this.height * this.height) / 10000.0d;
        return idealWeight;
    }

    @Override
    protected double[] getFatRateTargets() {
        double high;
        double low;
        // Fixed percentages, independent of age and weight: [0, 16, 18, 27] or [0, 14, 16, 24].
        if (isFemaleOrYoung()) {
            high = 18.0d;
            low = 16.0d;
        } else {
            high = 16.0d;
            low = 14.0d;
        }
        return new double[]{0.0d, low, high, high * 1.5d};
    }

    @Override
    protected double[] getBodyAgeRange() {
        double low;
        double high;
        // The same 49–59 and 40–50 pairs as getBoneTargets, left unscaled: [0, 49, 59, 88.5] or
        // [0, 40, 50, 75].
        if (isFemaleOrYoung()) {
            low = 49.0d;
            high = 59.0d;
        } else {
            low = 40.0d;
            high = 50.0d;
        }
        return new double[]{0.0d, low, high, 1.5d * high};
    }

    @Override
    protected ScaleInfo.ObesityLevel getObesityLevel() {
        ScaleInfo.ObesityLevel level;
        // Excess over the ideal weight as a percentage of it. 70 kg against 65.89 is about 6.2 %,
        // which is normal; 80 kg is about 21.4 %, which is overweight; anything below −15 % is
        // light. The last branch is reached only for NaN, since any number is either at most 74 or
        // above it.
        double overweightPercent = ((this.weight - getIdealWeight()) / getIdealWeight()) * 100.0d;
        if (overweightPercent < -15.0d) {
            level = ScaleInfo.ObesityLevel.VT_OBESITY_LEVEL_LIGHT;
        } else if (overweightPercent <= 15.0d) {
            level = ScaleInfo.ObesityLevel.VT_OBESITY_LEVEL_NORMAL;
        } else if (overweightPercent <= 32.0d) {
            level = ScaleInfo.ObesityLevel.VT_OBESITY_LEVEL_OVERWEIGHT;
        } else if (overweightPercent <= 52.0d) {
            level = ScaleInfo.ObesityLevel.VT_OBESITY_LEVEL_MILD;
        } else if (overweightPercent <= 74.0d) {
            level = ScaleInfo.ObesityLevel.VT_OBESITY_LEVEL_MODERATE;
        } else if (overweightPercent > 74.0d) {
            level = ScaleInfo.ObesityLevel.VT_OBESITY_LEVEL_SEVERE;
        } else {
            level = ScaleInfo.ObesityLevel.VT_OBESITY_LEVEL_INVALID;
        }
        return level;
    }

    @Override
    protected double[] getWaterRangeTargets() {
        double low;
        double high;
        // The pairs are 55–65 or 45–60 in every age branch, returned unscaled: [0, 55, 65, 97.5]
        // or [0, 45, 60, 90].
        if (this.age < 6.0d) {
            if (isFemaleOrYoung()) {
                low = 55.0d;
            } else {
                low = 45.0d;
            }
            if (isFemaleOrYoung()) {
                high = 65.0d;
            } else {
                high = 60.0d;
            }
        } else if (this.age <= 80.0d) {
            if (isFemaleOrYoung()) {
                low = 55.0d;
            } else {
                low = 45.0d;
            }
            if (isFemaleOrYoung()) {
                high = 65.0d;
            } else {
                high = 60.0d;
            }
        } else {
            if (isFemaleOrYoung()) {
                low = 55.0d;
            } else {
                low = 45.0d;
            }
            if (isFemaleOrYoung()) {
                high = 65.0d;
            } else {
                high = 60.0d;
            }
        }
        return new double[]{0.0d, low, high, 1.5d * high};
    }

    @Override
    protected int getDefaultIntV() {
        double estimate;
        double factor;
        if (isFemaleOrYoung()) {
            // A polynomial in height, age and weight with ratio terms, from which height × factor
            // / weight is then subtracted. The terms divide by weight, height and age, so a zero
            // in any of them gives an infinite or NaN estimate rather than an exception.
            estimate = 250.7286d - 1.2975d * this.height + 0.1631d * this.age + 0.0114d * this.weight
                    + 0.4436d * this.height * this.height / this.weight - 0.3007d * this.weight * this.age / this.height
                    + 0.0082d * this.weight * this.weight / this.age;
            factor = 85.5984d;
        } else {
            estimate = 158.6793d - 0.9336d * this.height - 0.4336d * this.age + 0.4263d * this.weight
                    + 0.265d * this.height * this.height / this.weight + 0.7336d * this.weight * this.age / this.height
                    - 0.0786d * this.weight * this.weight / this.age;
            factor = 45.2435d;
        }
        double muscleMassRate = estimate - this.height * factor / this.weight;
        // Any rate above 50, including positive infinity, returns 45; otherwise the rate is
        // floored and raised to at least 1, so results lie in 1 to 50. A NaN rate stays NaN
        // through Math.floor, the int cast makes it 0, and the final check makes it 1.
        if (muscleMassRate > 50.0d) {
            return 45;
        }
        int result = (int) Math.floor(muscleMassRate);
        return result < 1 ? 1 : result;
    }

    @Override
    protected double getDefaultMetricW() {
        double referenceMuscle;
        double fatPercent = getFatPercent();
        // getFatPercent returns exactly 0 whenever its formula gives 0 or less, and that case
        // short-circuits to 0. Otherwise the reference muscle is a height-banded percentage of
        // weight, with the same inclusive cut points as getBodyShape, and the result is any
        // shortfall of muscle mass below it, capped so it is never positive. At 70 kg, 165 cm and
        // isFemaleOrYoung true, the reference is 30.8 and muscle mass 47.48, so the result is 0.
        if (fatPercent == 0.0d) {
            return 0.0d;
        }
        if (isFemaleOrYoung()) {
            if (this.height <= 160.0d) {
                referenceMuscle = (this.weight * 38.5d) / 100.0d;
            } else if (this.height <= 169.0d) {
                referenceMuscle = (this.weight * 44.0d) / 100.0d;
            } else {
                referenceMuscle = (this.weight * 49.400001525878906d) / 100.0d;
            }
        } else if (this.height <= 150.0d) {
            referenceMuscle = (this.weight * 29.100000381469727d) / 100.0d;
        } else if (this.height <= 159.0d) {
            referenceMuscle = (this.weight * 32.900001525878906d) / 100.0d;
        } else {
            referenceMuscle = (this.weight * 36.5d) / 100.0d;
        }
        double difference = getMuscleMass() - referenceMuscle;
        if (difference > 0.0d) {
            difference = 0.0d;
        }
        return difference;
    }

    @Override
    protected double[] getProteinSegments() {
        double low;
        double high;
        // Fixed bounds: [0, 8.6, 16.7, 25.05] or [0, 18.5, 26.7, 40.05].
        if (isFemaleOrYoung()) {
            low = 8.6d;
            high = 16.7d;
        } else {
            low = 18.5d;
            high = 26.7d;
        }
        return new double[]{0.0d, low, high, 1.5d * high};
    }

    @Override
    protected double getFatPercent() {
        // (gender + 1) % 2 maps gender 0 to 1 and gender 1 to 0, so only gender 0 gets the 10.8
        // deduction. With calcBmi() = 22 at age 30: 26.4 + 6.9 − 5.4 = 27.9 for gender 1 and 17.1
        // for gender 0, plus a tiny amount from the widened 1.2f. A negative or NaN result fails
        // the comparison and becomes 0.
        int genderFactor = (this.gender + 1) % 2;
        double fatPercent = calcBmi() * 1.2f + this.age * 0.23d - genderFactor * 10.8d - 5.4d;
        return fatPercent > 0.0d ? fatPercent : 0.0d;
    }

    @Override
    protected double[] getMineralSegments() {
        // Five fixed values that start at 1.0 rather than 0.
        return new double[]{1.0d, 5.0d, 10.0d, 15.0d, 22.5d};
    }

    @Override
    protected double getMusclePercent() {
        // The muscle mass share of weight: 47.48 of 70 is about 67.83 %, the same percentage
        // getDefaultMetricB0 computes before applying its 0.68 factor.
        return getMuscleMass() / this.weight * 100.0d;
    }

}
