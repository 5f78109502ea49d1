/*
 * Derives body-composition figures from the inherited weight, height, age, gender and BMI, and
 * grades them against reference ranges. Most quantities chain off bodyFatPercentage: fat
 * kilograms, then lean muscle as weight minus fat minus boneMass, then water and protein from
 * those, so changing the fat formula shifts nearly every other output. Each *Ranges method returns
 * a fresh array of ascending thresholds, usually opening with 0 and often closing with 1.5 times
 * the top limit. The private *Score helpers feed selected entries into rangeScore, limitScore or
 * ratioScore, and healthScore blends eight such grades into one integer. bodyShape and
 * nutritionState classify into ScaleInfo enum values, and getInstance lazily creates and then
 * reuses one instance kept in a static field.
 */
package body.metrics;

import com.quanolin.vtble.Scale.ScaleInfo;

import java.math.BigDecimal;

/**
 * Overrides the calculation hooks of BodyMetricsCalc; every override reads the inherited fields
 * directly and nothing is stored between calls, so each result reflects the field values at call
 * time.
 */
public class BodyCompositionCalculator extends BodyMetricsCalc {

    /**
     * Holds the object returned by getInstance; null until the first call creates it.
     */
    protected static BodyCompositionCalculator instance;

    // Maps a value to a score between 10 and 100 depending on where it lies in the given ranges.
    private double rangeScore(double p, double v1, double v2, double v3, double v4) {
        // Each segment scores base plus span, scaled by how close p is to segv relative to the
        // distance from segv to ref. At or below v2 the score rises from 30 at v1 to 84 at v2;
        // between v2 and v3 it peaks at 100 at their midpoint and is 84 at either end; from v3
        // upward it falls from 84 to 10 at v4. With 18.5, 24 and 42, p = 21.25 gives 100 and p =
        // 30 gives 10 + (1 - 6/18) * 74 ≈ 59.3.
        double t = 10.0;
        double tt = 100.0;

        double ref = v1;
        double segv = v2;
        double base;
        double span;
        // p equal to v2 takes this first segment and scores exactly 84, the same value the middle
        // segment gives at its lower edge, so the curve has no jump there; p = v3 likewise scores
        // 84 in the last segment.
        if (p <= v2) {
            base = 30;
            span = 54;
        } else if (p < v3) {
            ref = v2;
            segv = (v3 + v2) / 2;
            base = 84;
            span = 16;
        } else {
            ref = v4;
            segv = v3;
            base = t;
            span = 74;
        }
        // Below v1 or above v4 the fraction turns negative, so the raw value drops under its
        // segment base and the lower clamp pins it at 10.
        double n = base + (1 - Math.abs(segv - p) / Math.abs(segv - ref)) * span;

        if (n > tt) {
            return tt;
        } else if (n < t) {
            return t;
        } else {
            return n;
        }
    }

    // Full score up to the first limit, then falling linearly down to 10 at the second limit.
    private double limitScore(double p, double v1, double v2) {
        double m = 10.0F;
        double t = 100.0F;
        double n;
        if (p <= v1) {
            n = t;
        } else {
            // Linear drop of 90 points across v1..v2: with v1 = 4 and v2 = 22.5 (the visceral
            // case), p = 10 gives 100 - (6 / 18.5) * 90 ≈ 70.8, and p at or beyond 22.5 ends at
            // 10.
            n = t - ((p - v1) / (v2 - v1)) * (t - m);
            n = n < m ? m : n;
        }
        return n;
    }

    /**
     * Percentage of the reference, capped at 100 once value reaches limit; there is no lower
     * floor, so 0 scores 0. Example: a rate of 1405 against 1519 gives about 92.5.
     */
    private double ratioScore(double value, double limit) {
        return (value >= limit ? 100.0F : value / limit * 100.0F);
    }

    private double bmiScore() {
        double bmi = calcBmi();
        double[] ts = bmiRanges();

        // Passes indices 0, 1, 2 and the last, so from {0, 18.5, 24.0, 28.0, 42.0} rangeScore sees
        // 0, 18.5, 24 and 42; the 28 entry plays no part and the score of 100 lands at BMI 21.25.
        return rangeScore(bmi, ts[0], ts[1], ts[2], ts[ts.length - 1]);
    }

    private double bmrScore() {
        double n = basalMetabolicRate();
        // Only index 1 of bmrRanges, the per-kilogram baseline, serves as the target; its 1.5x
        // upper value is ignored here.
        double v = bmrRanges()[1];
        return ratioScore(n, v);
    }

    private double boneMassScore() {
        double p = boneMass();
        double[] ps = boneMassRanges();
        // Index 1 is the weight-band reference, e.g. 3.1 kg for 70 up to 80 kg; a bone mass of
        // 2.74 kg then scores about 88.4.
        double v2 = ps[1];

        return ratioScore(p, v2);
    }

    private double bodyFatScore() {
        double p = bodyFatPercentage();
        // fatPercentageRanges has six entries, so index 0 is the 1.0 floor, index 1 the first age
        // limit, index 2 the second, and the last is 1.5 times the fourth limit; the third and
        // fourth limits are skipped. For {1, 11, 17, 22, 27, 40.5} the score of 100 sits at 14%
        // fat and 40.5% or more scores 10.
        double[] ts = fatPercentageRanges();

        double v1 = ts[0];
        double v2 = ts[1];
        double v3 = ts[2];
        double v4 = ts[ts.length - 1];

        return rangeScore(p, v1, v2, v3, v4);
    }

    /**
     * The first call creates and stores the instance; later calls return that same object for as
     * long as the static field holds it.
     */
    public static BodyCompositionCalculator getInstance() {
        BodyCompositionCalculator m = instance;
        if (m == null) {
            m = new BodyCompositionCalculator();
            instance = m;
        }
        return m;
    }

    private double musclePercentageScore() {
        double p = musclePercentage();
        // Receives percent-of-weight bands, so the score peaks midway between the two height-band
        // limits after they are scaled by the current weight.
        double[] ts = musclePercentageRanges();

        double v1 = ts[0];
        double v2 = ts[1];
        double v3 = ts[2];
        double v4 = ts[ts.length - 1];

        return rangeScore(p, v1, v2, v3, v4);
    }

    private double proteinScore() {
        double p = proteinPercentage();
        // With {0, 15, 18, 27} the score peaks at 16.5%; a protein share of 15.3% lies in the
        // middle segment and scores 84 + (1 - 1.2 / 1.5) * 16 = 87.2.
        double[] ts = proteinPercentageRanges();

        double v1 = ts[0];
        double v2 = ts[1];
        double v3 = ts[2];
        double v4 = ts[ts.length - 1];

        return rangeScore(p, v1, v2, v3, v4);
    }

    private double visceralFatScore() {
        int p = visceralFatLevel();
        double[] ts = visceralFatRanges();

        double v = ts[ts.length - 1];

        // Full marks up to level 4, then a linear fall to 10 at the last visceralFatRanges entry,
        // 22.5; the int level widens to double, so only whole levels are ever scored.
        return limitScore(p, 4.0, v);
    }

    private double waterScore() {
        double p = waterPercentage();

        // The ranges are {0, 45, 60, 90} or {0, 55, 65, 97.5}; on the first set the peak is at
        // 52.5%, and 60.8% water passes 60 into the last segment: 10 + (1 - 0.8 / 30) * 74 ≈ 82.0.
        double[] ts = waterPercentageRanges();
        double v1 = ts[0];
        double v2 = ts[1];
        double v3 = ts[2];
        double v4 = ts[ts.length - 1];

        return rangeScore(p, v1, v2, v3, v4);
    }

    @Override
    protected double proteinPercentage() {

        // bodyWeight must be nonzero, since a zero weight makes this double division yield
        // infinity or NaN instead of throwing. Example: 10.70 kg of protein in 70 kg is about
        // 15.3%.
        return goodProteinKgs() / bodyWeight * 100.0;
    }

    @Override
    protected double skeletalMusclePercentage() {
        // Lean-muscle share scaled by 0.68F, which widens to a double slightly above 0.68; 53.26
        // kg of 70 kg gives about 51.7%.
        return goodMuscleKgs() / bodyWeight * 100.0 * 0.68F;
    }

    @Override
    protected double subcutaneousFatPercentage() {

        int k2 = 6;
        if (isFemaleOrYoung()) {
            k2 = 11;
        }

        int k1 = 80;
        if (isFemaleOrYoung()) {
            k1 = 140;
        }

        // Index built from age times weight times k1 plus BMI times 100 times fat percentage times
        // k2, divided by 100000; visceralFatLevel uses the same form but with k1 of 100 on the
        // isFemaleOrYoung branch.
        double k3 = k1 * age * bodyWeight;

        double bmi = calcBmi();
        k3 += bmi * 100 * bodyFatPercentage() * k2;
        double k = k3 / 100000;

        // Subtracts 0.4 of the index: age 30, 70 kg, BMI 22 and 20% fat on the other branch give
        // (168000 + 264000) / 100000 = 4.32, so the result is 20 - 1.728 ≈ 18.27.
        return bodyFatPercentage() - k * 0.4F;

    }

    /**
     * Returns four ascending fat percentages chosen by age and isFemaleOrYoung; ages 7 to 17 each
     * have their own row, while up to 6, 18 to 39, 40 to 59 and 60 or more share rows.
     */
    protected double[] fatPercentageLimits() {

        double l1;
        double v2;
        double v3;
        double v4;

        // The single-age tests must come before age <= 39, since that and later range tests also
        // match every younger age.
        if (age <= 6) {

            l1 = isFemaleOrYoung() ? 7 : 8;
            v2 = 16;
            v3 = 25;
            v4 = isFemaleOrYoung() ? 30 : 29;

        } else if (age == 7) {

            l1 = isFemaleOrYoung() ? 7 : 9;
            v2 = isFemaleOrYoung() ? 16 : 17;

            v3 = 25;
            v4 = 30;

        } else if (age == 8) {
            l1 = isFemaleOrYoung() ? 7 : 10;
            v2 = isFemaleOrYoung() ? 16 : 18;
            v3 = 26;
            v4 = isFemaleOrYoung() ? 30 : 31;
        } else if (age == 9) {
            l1 = isFemaleOrYoung() ? 7 : 10;
            v2 = isFemaleOrYoung() ? 16 : 19;
            v3 = isFemaleOrYoung() ? 26 : 28;
            v4 = isFemaleOrYoung() ? 30 : 32;
        } else if (age == 10) {
            l1 = isFemaleOrYoung() ? 7 : 11;
            v2 = isFemaleOrYoung() ? 16 : 20;
            v3 = isFemaleOrYoung() ? 26 : 29;
            v4 = isFemaleOrYoung() ? 30 : 33;
        } else if (age == 11) {

            l1 = isFemaleOrYoung() ? 7 : 13;
            v2 = isFemaleOrYoung() ? 16 : 22;
            v3 = isFemaleOrYoung() ? 26 : 31;
            v4 = isFemaleOrYoung() ? 30 : 35;
        } else if (age == 12) {
            l1 = isFemaleOrYoung() ? 7 : 14;
            v2 = isFemaleOrYoung() ? 16 : 23;
            v3 = isFemaleOrYoung() ? 25 : 32;
            v4 = isFemaleOrYoung() ? 30 : 36;
        } else if (age == 13) {
            l1 = isFemaleOrYoung() ? 7 : 15;
            v2 = isFemaleOrYoung() ? 16 : 25;
            v3 = isFemaleOrYoung() ? 25 : 34;
            v4 = isFemaleOrYoung() ? 30 : 38;
        } else if (age == 14) {
            l1 = isFemaleOrYoung() ? 7 : 17;
            v2 = isFemaleOrYoung() ? 15 : 26;
            v3 = isFemaleOrYoung() ? 25 : 35;
            v4 = isFemaleOrYoung() ? 29 : 39;
        } else if (age == 15) {
            l1 = isFemaleOrYoung() ? 8 : 18;
            v2 = isFemaleOrYoung() ? 15 : 27;
            v3 = isFemaleOrYoung() ? 24 : 36;
            v4 = isFemaleOrYoung() ? 29 : 40;
        } else if (age == 16) {
            l1 = isFemaleOrYoung() ? 8 : 19;
            v2 = isFemaleOrYoung() ? 16 : 28;
            v3 = isFemaleOrYoung() ? 24 : 37;
            v4 = isFemaleOrYoung() ? 28 : 41;
        } else if (age == 17) {
            l1 = isFemaleOrYoung() ? 9 : 20;
            v2 = isFemaleOrYoung() ? 16 : 28;
            v3 = isFemaleOrYoung() ? 23 : 37;
            v4 = isFemaleOrYoung() ? 28 : 41;
        } else if (age <= 39) {

            l1 = isFemaleOrYoung() ? 11 : 21;
            v2 = isFemaleOrYoung() ? 17 : 28;
            v3 = isFemaleOrYoung() ? 22 : 35;
            v4 = isFemaleOrYoung() ? 27 : 40;

        } else if (age <= 59) {

            l1 = isFemaleOrYoung() ? 12 : 22;
            v2 = isFemaleOrYoung() ? 18 : 29;
            v3 = isFemaleOrYoung() ? 23 : 36;
            v4 = isFemaleOrYoung() ? 28 : 41;

        } else {

            l1 = isFemaleOrYoung() ? 14 : 23;
            v2 = isFemaleOrYoung() ? 20 : 30;
            v3 = isFemaleOrYoung() ? 25 : 37;
            v4 = isFemaleOrYoung() ? 30 : 42;

        }

        // Index 0 is the lowest limit and index 3 the highest; fatPercentageRanges and
        // fatMassRanges both build on this array, so editing a row moves both.
        return new double[]{l1, v2, v3, v4};
    }

    @Override
    protected double[] fatMassRanges() {

        double[] v = fatPercentageLimits();

        double x = v[0];
        double t = bodyWeight;

        double k = v[1] * t / 100.0;
        double x1 = v[2] * t / 100.0;
        double y1 = v[3] * t / 100.0;

        // Converts each limit into kilograms of this weight, with a 1% floor and a top of 1.5
        // times the highest limit; at 70 kg with limits {11, 17, 22, 27} the result is {0.7, 7.7,
        // 11.9, 15.4, 18.9, 28.35}.
        return new double[]{t * 1.0 / 100.0, x * t / 100.0, k, x1, y1, y1 * 1.5};

    }

    @Override
    protected double[] muscleMassRanges() {
        double v1;
        double v2;
        // Height bands use exclusive upper bounds (160 and 170, or 150 and 160); the same
        // constants reappear in bodyShape, and as float literals in musclePercentageRanges and
        // muscleMassDeficit.
        if (isFemaleOrYoung()) {

            if (height < 160) {
                v1 = 38.5;
                v2 = 46.5;
            } else if (height < 170) {
                v1 = 44.0;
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
                v2 = 37.5;
            } else {

                v1 = 36.5;
                v2 = 42.5;
            }

        }
        // A leading 0 and a trailing 1.5 times the upper value bracket the band, in the layout
        // used by the other *Ranges methods.
        return new double[]{0, v1, v2, v2 * 1.5};
    }

    @Override
    protected double waterPercentage() {
        double x = 0.76;
        if (isFemaleOrYoung()) {
            x = 0.74;
        }
        // Reduces to (100 - fat percentage) times x because bodyWeight cancels, so 20% fat with x
        // = 0.76 gives 60.8%.
        return (bodyWeight - fatContentKgs()) * x / bodyWeight * 100.0;
    }

    @Override
    protected double[] bmiRanges() {
        return new double[]{0, 18.5, 24.0, 28.0, 42.0};
    }

    @Override
    protected int healthScore() {

        // Weighted blend of eight component scores; the weights add to 0.95, so a reading with
        // every component at 100 yields 95.
        double score = bmiScore() * 0.1 + bodyFatScore() * 0.2 + visceralFatScore() * 0.15 + musclePercentageScore() * 0.15 +

                boneMassScore() * 0.1 + waterScore() * 0.1 + proteinScore() * 0.1 +

                bmrScore() * 0.05;

        // Building the BigDecimal from the string form rounds the decimal text Java prints for the
        // double; HALF_UP to two places changes the int only when the fraction is .995 or more, so
        // 83.996 becomes 84.00 and returns 84, while 83.994 becomes 83.99 and the cast gives 83.
        BigDecimal roundedScore = new BigDecimal("" + score);
        roundedScore = roundedScore.setScale(2, BigDecimal.ROUND_HALF_UP);

        return (int) (roundedScore.doubleValue());

    }

    @Override
    protected double[] proteinMassRanges() {
        double v2;
        double v3;
        if (isFemaleOrYoung()) {
            v2 = 0.15 * bodyWeight;
            v3 = bodyWeight * 0.18;
        } else {

            v2 = 0.14 * bodyWeight;
            v3 = bodyWeight * 0.17;
        }
        // Kilogram counterparts of proteinPercentageRanges: at 70 kg on the isFemaleOrYoung branch
        // this is {0, 10.5, 12.6, 18.9}.
        return new double[]{0, v2, v3, v3 * 1.5};
    }

    @Override
    protected ScaleInfo.NutritionState nutritionState() {

        double bmi = calcBmi();
        // Upper bounds are inclusive, so BMI exactly 18.5 gets the third malnutrition state and
        // exactly 24 is normal; 16.0F, 17.5F and 18.5F are exact in binary, so widening them
        // changes nothing.
        if (bmi <= 16.0F) {
            return ScaleInfo.NutritionState.VT_NUTRITRUE_STATE_SEVERELY_MALNUTRITION;
        } else if (bmi <= 17.5F) {
            return ScaleInfo.NutritionState.VT_NUTRITRUE_STATE_MODERATE_MALNUTRITION;
        } else if (bmi <= 18.5F) {
            return ScaleInfo.NutritionState.VT_NUTRITRUE_STATE_MALNUTRITION;
        } else if (bmi <= 24) {
            return ScaleInfo.NutritionState.VT_NUTRITRUE_STATE_NORMAL;
        } else if (bmi <= 28) {
            return ScaleInfo.NutritionState.VT_NUTRITRUE_STATE_OVERNUTRITION;
        } else {
            return ScaleInfo.NutritionState.VT_NUTRITRUE_STATE_SEVERLY_OVERNUTRITION;
        }

    }

    @Override
    protected double[] weightRanges() {

        double v = 70.0;
        double x = 0.6F;
        if (isFemaleOrYoung()) {
            v = 80.0;
            x = 0.7F;
        }

        // Reference weight y is (height - v) * x; on the other branch 170 cm gives about 60 and
        // the array about {0, 48, 54, 66, 72, 108}, that is ±20% and ±10% around y plus a 1.5x
        // top. A height at or below v makes y zero or negative and reverses the order.
        double y = ((height - v) * x);
        double y1 = y - y * 0.2F;

        double t = y - y * 0.1F;

        double t1 = y + y * 0.1F;

        double y2 = y + y * 0.2F;
        return new double[]{0, y1, t, t1, y2, y2 * 1.5};
    }

    @Override
    protected double boneMass() {
        if (isFemaleOrYoung()) {

            // Both branches share the numerator and differ only in the divisor, so the
            // isFemaleOrYoung result is 40000/35000 ≈ 1.14 times the other. BMI 22, age 30 and 70
            // kg give 18784550, hence about 2.74 kg with 40000 and 3.13 kg with 35000; each year
            // above 30 removes 94000 from the numerator.
            double mi = (calcBmi() * 10 - 30) * 1445 + (1000 - (age - 30) * 5) * 18800 - 290000;
            double di = 35000;
            return mi / di * bodyWeight / 12000;
        } else {
            double mi = (calcBmi() * 10 - 30) * 1445 + (1000 - (age - 30) * 5) * 18800 - 290000;
            double di = 40000;
            return mi / di * bodyWeight / 12000;
        }
    }

    @Override
    protected double[] alternateBmiRanges() {

        return new double[]{0, 18.5, 25.0, 30.0, 45.0};
    }

    @Override
    protected double fatContentKgs() {

        // 20% of 70 kg is 14 kg; waterPercentage, metabolicAge and excessFatMass all build on this
        // value.
        return bodyFatPercentage() * bodyWeight / 100.0;
    }

    @Override
    protected double goodMuscleKgs() {
        // Recomputes the fat term inline rather than calling fatContentKgs; 70 kg with 20% fat and
        // 2.74 kg of bone leaves 53.26 kg, the base for the muscle, protein and body-shape
        // figures.
        return bodyWeight - bodyFatPercentage() * bodyWeight / 100.0 - boneMass();
    }

    @Override
    protected double[] bmrRanges() {

        double v = age;
        double x;
        double y;

        // Per-kilogram factors fall with the age band, and the 50 to 69 and 70+ bands share
        // factors. At age 30 on the other branch, 70 kg * 21.7F ≈ 1519 with an upper value of
        // about 2278.5.
        if (v < 18) {

            x = bodyWeight * (isFemaleOrYoung() ? 26 : 25.6F);
            y = x * 1.5;

        } else if (v < 30) {
            x = bodyWeight * (isFemaleOrYoung() ? 24 : 23.6F);
            y = x * 1.5;
        } else if (v < 50) {

            x = bodyWeight * (isFemaleOrYoung() ? 22.3F : 21.7F);
            y = x * 1.5;
        } else if (v < 70) {
            x = bodyWeight * (isFemaleOrYoung() ? 21.5F : 20.7F);
            y = x * 1.5;
        } else {

            x = bodyWeight * (isFemaleOrYoung() ? 21.5F : 20.7F);
            y = x * 1.5;
        }

        return new double[]{0, x, y};
    }

    @Override
    protected double goodProteinKgs() {
        // 53.26 kg of lean muscle minus 42.56 kg of water (60.8% of 70) leaves about 10.7 kg;
        // since water depends on fat percentage, this moves with both the fat and bone formulas.
        return goodMuscleKgs() - waterMassKgs();
    }

    @Override
    protected double[] muscleRateMassRanges() {
        double z;
        double w;
        if (isFemaleOrYoung()) {

            z = 49;
            w = 59;
        } else {
            z = 40;
            w = 50;
        }
        // Kilogram forms of the muscleRateRanges percentages; at 70 kg on the other branch the
        // result is {0, 28, 35, 52.5}.
        double v1 = z * (bodyWeight / 100.0);

        double v2 = w * (bodyWeight / 100.0);

        double v3 = v2 * 1.5;
        return new double[]{0, v1, v2, v3};
    }

    @Override
    protected double skeletalMuscleMass() {

        // 53.26 kg of lean muscle gives about 36.2 kg.
        return goodMuscleKgs() * 0.68F;

    }

    @Override
    protected double[] boneMassRanges() {
        double v2;
        double v3;
        // Bands are tested in ascending order with exclusive upper bounds, so exactly 45 kg takes
        // the 2.1 reference and 80 kg or more takes 3.3.
        if (bodyWeight < 45) {
            v2 = 1.8;
            v3 = 1.8 * 1.5;
        } else if (bodyWeight < 50) {
            v2 = 2.1;

            v3 = 2.1 * 1.5;
        } else if (bodyWeight < 55) {
            v2 = 2.3;
            v3 = 2.3 * 1.5;
        } else if (bodyWeight < 60) {
            v2 = 2.5;
            v3 = 2.5 * 1.5;
        } else if (bodyWeight < 65) {
            v2 = 2.7;
            v3 = 2.7 * 1.5;

        } else if (bodyWeight < 70) {

            v2 = 2.9;
            v3 = 2.9 * 1.5;
        } else if (bodyWeight < 80) {

            v2 = 3.1;
            v3 = 3.1 * 1.5;
        } else {
            v2 = 3.3;
            v3 = 3.3 * 1.5;
        }

        // Only three entries: boneMassScore reads index 1 and the last is the 1.5x top.
        return new double[]{0, v2, v3};
    }

    @Override
    protected double waterMassKgs() {

        // 60.8% of 70 kg is 42.56 kg.
        return bodyWeight * waterPercentage() / 100.0;
    }

    @Override
    protected double[] standardWeightRanges() {

        return weightRanges();
    }

    @Override
    protected int metabolicAge() {
        double v1 = bodyWeight * 0.444 * height * 0.663 * 88.83 / 10000.0;
        double fatMass = fatContentKgs();

        double lean = (1.0 - fatMass / 80.0) * bodyWeight;

        // Weighs real age at 70% and a body term at 30%, halved, and the cast truncates. For 70
        // kg, 170 cm and 14 kg of fat, v1 ≈ 31.12 and lean = (1 - 14/80) * 70 = 57.75, so age 30
        // gives 21 + (1.86 + 70) * 0.3 / 2 ≈ 31.78, returned as 31.
        int k = (int) (age * 0.7 + (lean / v1 + fatMass / 0.2F) * 0.3 / 2.0);

        return k;
    }

    @Override
    protected double weightControl() {
        // Positive above standardWeight and negative below; 70 kg against 60.5 kg gives 9.5.
        return bodyWeight - standardWeight();
    }

    @Override
    protected double[] waterMassRanges() {
        double x;
        double percent;

        double y;

        // All three age branches compute the same values, so the result depends only on weight and
        // isFemaleOrYoung; at 70 kg on the other branch it is {0, 31.5, 42, 63}.
        if (age < 6) {

            x = bodyWeight * (isFemaleOrYoung() ? 55 : 45) / 100.0;

            percent = isFemaleOrYoung() ? 65 : 60;

            y = bodyWeight * percent / 100.0;

        } else if (age <= 80) {

            x = bodyWeight * (isFemaleOrYoung() ? 55 : 45) / 100.0;

            percent = isFemaleOrYoung() ? 65 : 60;

            y = bodyWeight * percent / 100.0;

        } else {

            x = bodyWeight * (isFemaleOrYoung() ? 55 : 45) / 100.0;

            percent = isFemaleOrYoung() ? 65 : 60;

            y = bodyWeight * percent / 100.0;

        }
        double z = y * 1.5;

        return new double[]{0, x, y, z};
    }

    @Override
    protected int basalMetabolicRate() {
        double z;

        if (isFemaleOrYoung()) {
            z = bodyWeight * 13.7 + 26.0 + height * 5.0 - age * 6.8;
        } else {
            z = bodyWeight * 9.6 + 585.0 + height * 1.7 - age * 4.7;
        }
        // Math.round on a double returns a long with halves rounded up, and the cast narrows it to
        // int. On the other branch, 70 kg, 170 cm and age 30 give 672 + 585 + 289 - 141 = 1405.
        int m = (int) Math.round(z);
        return m;
    }

    @Override
    protected ScaleInfo.BodyShape bodyShape() {

        double x = bodyFatPercentage();
        double m = goodMuscleKgs();
        double m1;
        double m2;

        // m1 grades fat percentage as 1 below the lower cut, 2 below the upper cut, else 3; for
        // whole-number ages the cuts equal the first and third values of fatPercentageLimits for
        // the same age and branch, though the age bands are grouped differently here.
        if (isFemaleOrYoung()) {

            if (age <= 7) {

                if (x < 7) {
                    m1 = 1;
                } else if (x < 25) {
                    m1 = 2;
                } else {
                    m1 = 3;
                }

            } else if (age <= 11) {

                if (x < 7) {
                    m1 = 1;
                } else if (x < 26) {
                    m1 = 2;
                } else {
                    m1 = 3;
                }

            } else if (age <= 14) {
                if (x < 7) {
                    m1 = 1;
                } else if (x < 25) {
                    m1 = 2;
                } else {
                    m1 = 3;
                }

            } else if (age <= 16) {

                if (x < 8) {
                    m1 = 1;
                } else if (x < 24) {
                    m1 = 2;
                } else {
                    m1 = 3;
                }
            } else if (age <= 17) {

                if (x < 9) {
                    m1 = 1;
                } else if (x < 23) {
                    m1 = 2;
                } else {
                    m1 = 3;
                }

            } else if (age < 40) {
                if (x < 11) {
                    m1 = 1;
                } else if (x < 22) {
                    m1 = 2;
                } else {
                    m1 = 3;
                }

            } else if (age < 60) {

                if (x < 12) {
                    m1 = 1;
                } else if (x < 23) {
                    m1 = 2;
                } else {
                    m1 = 3;
                }

            } else {

                if (x < 14) {
                    m1 = 1;
                } else if (x < 25) {
                    m1 = 2;
                } else {
                    m1 = 3;
                }

            }

        } else {

            if (age <= 6) {

                if (x < 8) {
                    m1 = 1;
                } else if (x < 25) {
                    m1 = 2;
                } else {
                    m1 = 3;
                }

            } else if (age == 7) {

                if (x < 9) {
                    m1 = 1;
                } else if (x < 25) {
                    m1 = 2;
                } else {
                    m1 = 3;
                }

            } else if (age == 8) {

                if (x < 10) {
                    m1 = 1;
                } else if (x < 26) {
                    m1 = 2;
                } else {
                    m1 = 3;
                }
            } else if (age == 9) {

                if (x < 10) {
                    m1 = 1;
                } else if (x < 28) {
                    m1 = 2;
                } else {
                    m1 = 3;
                }
            } else if (age == 10) {

                if (x < 11) {
                    m1 = 1;
                } else if (x < 29) {
                    m1 = 2;
                } else {
                    m1 = 3;
                }
            } else if (age == 11) {

                if (x < 13) {
                    m1 = 1;
                } else if (x < 31) {
                    m1 = 2;
                } else {
                    m1 = 3;
                }
            } else if (age == 12) {

                if (x < 14) {
                    m1 = 1;
                } else if (x < 32) {
                    m1 = 2;
                } else {
                    m1 = 3;
                }
            } else if (age == 13) {

                if (x < 15) {
                    m1 = 1;
                } else if (x < 34) {
                    m1 = 2;
                } else {
                    m1 = 3;
                }
            } else if (age == 14) {

                if (x < 17) {
                    m1 = 1;
                } else if (x < 35) {
                    m1 = 2;
                } else {
                    m1 = 3;
                }
            } else if (age == 15) {

                if (x < 18) {
                    m1 = 1;
                } else if (x < 36) {
                    m1 = 2;
                } else {
                    m1 = 3;
                }
            } else if (age == 16) {

                if (x < 19) {
                    m1 = 1;
                } else if (x < 37) {
                    m1 = 2;
                } else {
                    m1 = 3;
                }
            } else if (age == 17) {

                if (x < 20) {
                    m1 = 1;
                } else if (x < 37) {
                    m1 = 2;
                } else {
                    m1 = 3;
                }
            } else if (age <= 39) {

                if (x < 21) {
                    m1 = 1;
                } else if (x < 35) {
                    m1 = 2;
                } else {
                    m1 = 3;
                }

            } else if (age <= 59) {

                if (x < 22) {
                    m1 = 1;
                } else if (x < 36) {
                    m1 = 2;
                } else {
                    m1 = 3;
                }

            } else {

                if (x < 23) {
                    m1 = 1;
                } else if (x < 37) {
                    m1 = 2;
                } else {
                    m1 = 3;
                }

            }

        }

        // m2 grades goodMuscleKgs as kilograms against the muscleMassRanges constants, with the
        // upper value inclusive for grade 2. The height tests here are inclusive, so 160 cm takes
        // the first band here but the second in muscleMassRanges, and 169.5 cm takes the top band
        // here but the middle one there.
        if (isFemaleOrYoung()) {

            if (height <= 160) {

                if (m < 38.5F) {
                    m2 = 1;
                } else if (m <= 46.5F) {
                    m2 = 2;
                } else {
                    m2 = 3;

                }

            } else if (height <= 169) {

                if (m < 44) {
                    m2 = 1;
                } else if (m <= 52.400000000000006) {
                    m2 = 2;
                } else {
                    m2 = 3;
                }

            } else {

                if (m < 49.4) {
                    m2 = 1;
                } else if (m <= 59.4) {
                    m2 = 2;
                } else {
                    m2 = 3;

                }

            }

        } else {

            if (height <= 150) {

                if (m < 29.099999999999998) {
                    m2 = 1;
                } else if (m <= 34.699999999999996) {
                    m2 = 2;
                } else {
                    m2 = 3;
                }

            } else if (height <= 159) {

                if (m < 32.900000000000006) {
                    m2 = 1;
                } else if (m <= 37.5) {
                    m2 = 2;
                } else {
                    m2 = 3;
                }


            } else {

                if (m < 36.5) {
                    m2 = 1;
                } else if (m <= 42.5F) {
                    m2 = 2;
                } else {
                    m2 = 3;

                }

            }
        }

        // Fat grade picks the row and muscle grade the column: low fat gives SLENDER, LEAN or
        // WELL_BUILT as muscle rises, middle fat SLIM, FIT or ATHLETIC, high fat HIDDEN_FAT,
        // CHUBBY or BEEFY.
        if (m1 == 1 && m2 == 1) {

            return ScaleInfo.BodyShape.VT_BODY_SHAPE_SLENDER;

        } else if (m1 == 1 && m2 == 2) {

            return ScaleInfo.BodyShape.VT_BODY_SHAPE_LEAN;

        } else if (m1 == 1 && m2 == 3) {

            return ScaleInfo.BodyShape.VT_BODY_SHAPE_WELL_BUILT;

        } else if (m1 == 2 && m2 == 1) {

            return ScaleInfo.BodyShape.VT_BODY_SHAPE_SLIM;

        } else if (m1 == 2 && m2 == 2) {

            return ScaleInfo.BodyShape.VT_BODY_SHAPE_FIT;

        } else if (m1 == 2 && m2 == 3) {

            return ScaleInfo.BodyShape.VT_BODY_SHAPE_ATHLETIC;

        } else if (m1 == 3 && m2 == 1) {

            return ScaleInfo.BodyShape.VT_BODY_SHAPE_HIDDEN_FAT;

        } else if (m1 == 3 && m2 == 2) {

            return ScaleInfo.BodyShape.VT_BODY_SHAPE_CHUBBY;

        } else if (m1 == 3 && m2 == 3) {

            return ScaleInfo.BodyShape.VT_BODY_SHAPE_BEEFY;
        } else {

            return ScaleInfo.BodyShape.VT_BODY_SHAPE_ERROR;
        }

    }

    @Override
    protected double fatFreeMassKgs() {
        // Adding boneMass back cancels its subtraction in goodMuscleKgs, so this equals weight
        // minus fat kilograms: 70 - 14 = 56 kg.
        return goodMuscleKgs() + boneMass();
    }

    @Override
    protected double[] fatPercentageRanges() {

        double[] ranges = fatPercentageLimits();

        double v1 = ranges[0];
        double v2 = ranges[1];
        double v3 = ranges[2];
        double v4 = ranges[3];

        // The 1.0 floor and 1.5x ceiling give six entries; bodyFatScore relies on this length when
        // reading indices 0, 1, 2 and the last.
        return new double[]{1.0, v1, v2, v3, v4, v4 * 1.5};
    }

    @Override
    protected double excessFatMass() {
        double v;
        // For whole-number ages each threshold is 0.1 below the second value of
        // fatPercentageLimits for the same age and branch, so the two tables must change together
        // to keep that link.
        if (isFemaleOrYoung()) {

            if (age <= 13) {
                v = bodyWeight * 15.9F / 100;
            } else if (age == 14) {
                v = bodyWeight * 14.9F / 100;
            } else if (age == 15) {
                v = bodyWeight * 14.9F / 100;
            } else if (age == 16) {
                v = bodyWeight * 15.9F / 100;
            } else if (age == 17) {
                v = bodyWeight * 15.9F / 100;
            } else if (age <= 39) {
                v = bodyWeight * 16.9F / 100;
            } else if (age <= 59) {
                v = bodyWeight * 17.9F / 100;
            } else {
                v = bodyWeight * 19.9F / 100;
            }
        } else {

            if (age <= 6) {
                v = bodyWeight * 15.9F / 100;
            } else if (age == 7) {
                v = bodyWeight * 16.9F / 100;
            } else if (age == 8) {
                v = bodyWeight * 17.9F / 100;
            } else if (age == 9) {
                v = bodyWeight * 18.9F / 100;
            } else if (age == 10) {
                v = bodyWeight * 19.9F / 100;
            } else if (age == 11) {
                v = bodyWeight * 21.9F / 100;
            } else if (age == 12) {
                v = bodyWeight * 22.9F / 100;
            } else if (age == 13) {
                v = bodyWeight * 24.9F / 100;
            } else if (age == 14) {
                v = bodyWeight * 25.9F / 100;
            } else if (age == 15) {
                v = bodyWeight * 26.9F / 100;
            } else if (age == 16) {
                v = bodyWeight * 27.9F / 100;
            } else if (age == 17) {
                v = bodyWeight * 27.9F / 100;
            } else if (age <= 39) {
                v = bodyWeight * 27.9F / 100;
            } else if (age <= 59) {
                v = bodyWeight * 28.9F / 100;
            } else {
                v = bodyWeight * 29.9F / 100;
            }

        }
        // Fat above the threshold, floored at 0: 14 kg of fat in 70 kg against 16.9% (11.83 kg)
        // leaves about 2.17 kg, while against 27.9% (19.53 kg) it returns 0.
        double z = fatContentKgs() - v;
        if (z < 0) {
            z = 0;
        }
        return z;
    }

    @Override
    protected double[] musclePercentageRanges() {
        double v1;
        double v2;
        // Float literals such as 52.4F widen to doubles slightly off their decimal text, so these
        // limits differ in the last digits from the muscleMassRanges constants.
        if (isFemaleOrYoung()) {

            if (height < 160) {
                v1 = 38.5F;
                v2 = 46.5F;
            } else if (height < 170) {
                v1 = 44.0F;
                v2 = 52.4F;
            } else {

                v1 = 49.4F;
                v2 = 59.4F;
            }

        } else {

            if (height < 150) {
                v1 = 29.1F;
                v2 = 34.7F;
            } else if (height < 160) {
                v1 = 32.9F;
                v2 = 37.5F;
            } else {

                v1 = 36.5F;
                v2 = 42.5F;
            }

        }

        // Turns the kilogram band into percent of weight: 36.5 and 42.5 kg at 70 kg give about
        // 52.1 and 60.7 with a top of 91.1. At 40 kg the upper value would be 106.25, so it is
        // capped at 95 and the top at 99.
        double v3 = v1 / bodyWeight * 100.0;
        double v4 = v2 / bodyWeight * 100.0;
        if (v4 > 95.0) {
            v4 = 95.0;
        }
        double v5 = 1.5 * v4;
        return new double[]{0, v3, v4, v5 > 99.0 ? 99.0 : v5};
    }

    @Override
    protected double standardWeight() {
        if (isFemaleOrYoung()) {
            int h;
            // Heights below 143 (or 150 on the other branch) are raised to that floor and the rest
            // truncated to whole centimetres, so 170.9 cm counts as 170; on the other branch that
            // gives 70 * 0.9 - 2.5 = 60.5, and any height under 150 gives 42.5.
            if (height < 143) {
                h = 143;
            } else {
                h = (int) height;
            }
            h -= 100;
            return h * 0.9;
        }
        int h;
        if (height < 150) {
            h = 150;
        } else {
            h = (int) height;
        }
        h -= 100;
        return h * 0.9 - 2.5;
    }

    @Override
    protected double[] proteinPercentageRanges() {
        double v1;
        double v2;
        if (isFemaleOrYoung()) {
            v1 = 15.0;
            v2 = 18.0;
        } else {
            v1 = 14.0;
            v2 = 17.0;
        }
        return new double[]{0, v1, v2, v2 * 1.5};
    }

    @Override
    protected double[] muscleRateRanges() {
        double z;
        double w;
        if (isFemaleOrYoung()) {
            z = 49.0;
            w = 59.0;
        } else {
            z = 40.0;
            w = 50.0;
        }
        return new double[]{0, z, w, w * 1.5};
    }

    @Override
    protected ScaleInfo.ObesityLevel obesityLevel() {
        // Returns the same INVALID value whatever the inputs.
        return ScaleInfo.ObesityLevel.VT_OBESITY_LEVEL_INVALID;
    }

    @Override
    protected double[] waterPercentageRanges() {
        double x;
        double z;
        // Percent counterpart of waterMassRanges with the same three matching branches, so age
        // does not change the result.
        if (age < 6) {

            x = isFemaleOrYoung() ? 55 : 45;

            z = isFemaleOrYoung() ? 65 : 60;

        } else if (age <= 80) {

            x = isFemaleOrYoung() ? 55 : 45;

            z = isFemaleOrYoung() ? 65 : 60;

        } else {

            x = isFemaleOrYoung() ? 55 : 45;

            z = isFemaleOrYoung() ? 65 : 60;

        }
        return new double[]{0, x, z, z * 1.5};
    }

    @Override
    protected int visceralFatLevel() {
        double v;

        int k2 = 6;
        if (isFemaleOrYoung()) {
            k2 = 11;
        }
        int k1 = 80;
        if (isFemaleOrYoung()) {
            k1 = 100;
        }

        // Age 30, 70 kg, BMI 22 and 20% fat on the other branch give (168000 + 264000) / 100000 =
        // 4.32.
        double v1 = k1 * age * bodyWeight;
        double bmi = calcBmi();
        v1 += bmi * 100 * bodyFatPercentage() * k2;
        v = v1 / 100000;

        // Rounding to one decimal before intValue means only fractions from .95 upward round up:
        // 4.32 becomes 4.3 then 4, and 4.96 becomes 5.0 then 5.
        BigDecimal level = new BigDecimal("" + v);
        level = level.setScale(1, BigDecimal.ROUND_HALF_UP);
        return level.intValue();
    }

    @Override
    protected double muscleMassDeficit() {
        // bodyFatPercentage returns exactly 0 whenever its formula comes out negative, and that
        // case reports no deficit.
        if (bodyFatPercentage() == 0.0) {

            return 0.0;
        } else {

            double v;
            double k;

            if (isFemaleOrYoung()) {

                if (height <= 160) {
                    k = 38.5;
                    v = bodyWeight * k / 100;
                } else if (height <= 169) {
                    k = 44.0;
                    v = bodyWeight * k / 100;
                } else {

                    k = 49.4F;
                    v = bodyWeight * k / 100;
                }

            } else {

                if (height <= 150) {
                    k = 29.1F;
                    v = bodyWeight * k / 100;
                } else if (height <= 159) {
                    k = 32.9F;
                    v = bodyWeight * k / 100;
                } else {

                    k = 36.5;
                    v = bodyWeight * k / 100;
                }

            }

            // Here the band constants are percentages of weight, unlike bodyShape, which compares
            // them as kilograms; 70 kg at 36.5% needs 25.55 kg, so 53.26 kg returns 0, and only a
            // shortfall comes back, as a negative number.
            v = goodMuscleKgs() - v;

            return (v > 0 ? 0 : v);

        }

    }

    @Override
    protected double[] subcutaneousFatRanges() {

        double w1;
        double w2;
        if (isFemaleOrYoung()) {

            w1 = 8.6;
            w2 = 16.7;

        } else {

            w1 = 18.5;
            w2 = 26.7;
        }

        return new double[]{0, w1, w2, w2 * 1.5};

    }

    @Override
    protected double bodyFatPercentage() {

        // 0 for genders 1 and 3, 1 for genders 0 and 2
        int t = (gender + 1) % 2;

        // Root of most other figures: BMI 22 and age 30 with t = 1 give 26.4 + 6.9 - 10.8 - 5.4 =
        // 17.1; the 1.2F literal widens to slightly above 1.2.
        double fat = calcBmi() * 1.2F + age * 0.23 - t * 10.8 - 5.4;

        // The clamp runs before the division below, so the result stays at 0 or above on every
        // path.
        if (fat < 0.0) {
            fat = 0.0;
        }

        int g1 = gender;
        // Genders 2 and 3 get the value divided by 1.07, so 17.1 becomes about 15.98; any other
        // gender value returns it unchanged.
        return g1 == 2 || g1 == 3 ? fat / 1.07 : fat;
    }

    @Override
    protected double[] visceralFatRanges() {
        double w1 = 5.0F;
        double w2 = 10.0F;
        double w3 = 15.0F;
        double w4 = 22.5F;

        // visceralFatScore reads only the last entry, 22.5, as the level where the score reaches
        // 10.
        return new double[]{1, w1, w2, w3, w4};
    }

    @Override
    protected double musclePercentage() {
        // 53.26 kg of lean muscle at 70 kg is about 76.1%, which musclePercentageScore grades
        // against the bands from musclePercentageRanges.
        return goodMuscleKgs() / bodyWeight * 100.0;
    }

}
