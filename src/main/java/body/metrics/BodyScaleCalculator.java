/*
 * Computes body-composition metrics and their reference bands for one weigh-in. It runs a
 * BodyResult calculation and exposes its fields through the overridden getters of BodyMetricsCalc.
 * Callers get the shared object from getInstance and call withAthleteMode, which stores the user's
 * height, runs the calculation into result2, records two target lists on the inherited result and
 * maps the calculation's error code to a result error code. The getters that read result2 depend
 * on that call having run first, since result2 is assigned nowhere else. The target methods build
 * ascending threshold arrays starting at 0 from age, sex branch, height or weight, and the static
 * getReferenceValues works only from its arguments.
 */
package body.metrics;

import com.senhe.fat.BodyResult;
import com.quanolin.vtble.Scale.ScaleInfo;
import com.quanolin.vtble.Scale.ScaleUserInfo;
import util.Logger2;

/**
 * 基于 {@link BodyResult} 的体成分指标计算。
 */
public class BodyScaleCalculator extends BodyMetricsCalc {
    /**
     * Filled lazily by getInstance and then handed to every caller, so result2 and the inherited
     * measurement fields are shared by all users of the calculator. Each withAthleteMode call
     * replaces the previous user's values.
     */
    protected static BodyScaleCalculator instance = null;
    /**
     * Output of the last calculation run by withAthleteMode; the metric getters read its fields
     * directly. It is null until a non-skipped withAthleteMode call has run, and a skipped call
     * leaves the previous measurement's values in place.
     */
    private BodyResult result2;

    /**
     * Creates the instance on the first call and stores it in the static field; later calls return
     * that same object.
     */
    public static BodyScaleCalculator getInstance() {
        BodyScaleCalculator calculator = instance;
        if (calculator == null) {
            calculator = new BodyScaleCalculator();
            instance = calculator;
        }
        return calculator;
    }

    /**
     * 使用 {@link BodyResult} 计算体成分，并按返回的错误码设置异常码。
     */
    @Override
    public BodyScaleCalculator withAthleteMode(ScaleUserInfo scaleUserInfo, double weight, double impedance) {
        // Runs the parent's setup first. The skip check right after it means a skipped user leaves
        // result2, height and the error code unchanged by this method.
        super.withAthleteMode(scaleUserInfo,weight,impedance);
        if (scaleUserInfo.isCalcSkipped()) return this;
        int sex =  scaleUserInfo.getSex();
        // Age and impedance are truncated to int for the calculation input, so age 29.8 becomes 29
        // and impedance 512.6 becomes 512; height and weight pass through unchanged.
        FatCalc.Input calc = new FatCalc.Input(scaleUserInfo.getHeight(), weight, (int)scaleUserInfo.getAge(),(int)impedance, sex);
        result2 = new BodyResult();
        // BodyResult.a fills result2 from the input and returns 0 or a nonzero code, which the
        // branches below translate.
        int error = result2.a(calc);
        // Height is stored before the target lists below and before any later getter runs, because
        // getBmrTargets and getMuscleTargets in this class read this field.
        height = scaleUserInfo.getHeight();
        // These explicitly call the parent's getBmrTargets and getWaterTargets, not the overrides
        // in this class, so the stored targets follow the parent's definitions.
        this.result.setBmrTargets(super.getBmrTargets());
        this.result.setWaterTargets(super.getWaterTargets());
        Logger2.log("1019Calc", "execueSenhe:getError1 "+error);
        // Codes 1, 2 and 4 set 4006. Code 3 sets 4013 and code 5 sets 4008, but only when age is
        // above 18. Any other nonzero code, and 3 or 5 at age 18 or below, leave the error code as
        // it was, so error 3 at age 17 changes nothing.
        if(error!=0){
            if(error==1||error==2){
                this.result.setErrorCode(4006);
            }else if(error==3){
                if(scaleUserInfo.getAge()>18){ //18岁以上
                    this.result.setErrorCode(4013);
                }
            }else if(error==4){
                this.result.setErrorCode(4006);
            }else if(error==5){
                if(scaleUserInfo.getAge()>18){
                    this.result.setErrorCode(4008);
                }
            }
        }else{
            // Only a zero return from the calculation clears the error code.
            this.result.setErrorCode(0);
        }
        return this;
    }

    @Override
    protected double[] getBodyAgeTargets() {
        // Bands run from 0 to the user's age, then age + 1, then 1.5 times that; age 30 gives {0,
        // 30, 31, 46.5}.
        return new double[]{0.0 , age , age + 1 , (age + 1) * 1.5};
    }

    @Override
    protected double[] getBoneMassTargets() {
        // Turns the age- and sex-based percentage bands of getIdealSegments into kilograms of the
        // current weight. Outside the isFemaleOrYoung branch, age 30 and 70 kg turn {0, 20.9,
        // 34.9, 39.9, 59.85} into about {0, 14.63, 24.43, 27.93, 41.90}.
        return scaleToWeight(getIdealSegments());
    }

    @Override
    protected double[] getMuscleTargets() {
        double min;
        double max;
        // Bands use the stored height with inclusive upper limits: up to 159, up to 169, then
        // everything above. A height of 159.5 falls in the middle band.
        if (isFemaleOrYoung()) {
            if (height <=159) {
                min = 38.4;
                max = 46.4;
            } else if (height <=169) {
                min = 43.9;
                max = 52.3;
            } else {
                min = 49.4;
                max = 59.3;
            }
        } else {
            if (height <=159) {
                min = 29.0;
                max = 34.6;
            } else if (height <=169) {
                min = 32.8;
                max = 37.4;
            } else {
                min = 36.4;
                max = 42.4;
            }
        }
        // The fourth bound is 1.5 times the upper limit; in the isFemaleOrYoung branch at height
        // 175 the result is {0, 49.4, 59.3, 88.95}.
        return new double[]{0.0,min,max,max*1.5};
    }

    @Override
    protected double getBoneMass() {
        // The calculation's q field multiplied by 100.
        return result2.q * 100;
    }

    /**
     * 按年龄、性别返回 BMI 参考分档，18 岁以上使用成人分档。
     *
     * @return {@code double[]{0, min, critical, max, 1.5 * max}}
     */
    @Override
    protected double[] getWaterTargets() {
        // For any age up to 18, one of the branches below overwrites these starting values, and
        // ages above 18 return before they are used.
        double min = 14.7;
        double critical = 18.1;
        double max = 19.8;
        // Every age above 18 gets the same fixed bands whatever the sex branch, and the last entry
        // is 90 rather than 1.5 times 34.9.
        if(age > 18) {
            return new double[]{0.0, 18.4, 24.9, 34.9, 90.0};
        }
        if(isFemaleOrYoung()){
            // Each step is inclusive at its upper end, so a fractional age such as 2.5 uses the
            // age-3 row, and ages of 2 or less, including 0, use the first row.
            if(age<=2) {//age 0-2
                min = 14.7;
                critical = 18.1;
                max = 20.2;
            } else if(age<=3) {//age 2-3
                min = 14.3;
                critical = 17.7;
                max = 19.8;
            } else if(age<=4) {//age 3-4
                min = 14.1;
                critical = 17.6;
                max = 20.0;
            } else if(age<=5) {//age 4-5
                min = 14.2;
                critical = 17.7;
                max = 20.4;
            } else if(age<=6) {//age 5-6
                min = 14.3;
                critical = 17.9;
                max = 21.2;
            } else if(age<=7) {//age 6-7
                min = 14.5;
                critical = 18.3;
                max = 22.2;
            } else if(age<=8) {//age 7-8
                min = 14.8;
                critical = 18.7;
                max = 23.6;
            } else if(age<=9) {//age 8-9
                min = 15.2;
                critical = 19.2;
                max = 25.3;
            } else if(age<=10) {//age 9-10
                min = 15.6;
                critical = 19.9;
                max = 27.2;
            } else if(age<=11) {//age 10-11
                min = 16.2;
                critical = 20.6;
                max = 29.2;
            } else if(age<=12) {//age 11-12
                min = 16.8;
                critical = 21.4;
                max = 31.0;
            } else if(age<=13) {//age 12-13
                min = 17.6;
                critical = 22.4;
                max = 32.6;
            } else if(age<=14) {//age 13-14
                min = 18.4;
                critical = 23.3;
                max = 33.7;
            } else if(age<=15) {//age 14-15
                min = 19.1;
                critical = 24.2;
                max = 34.5;
            } else if(age<=16) {//age 15-16
                min = 19.8;
                critical = 25.0;
                max = 35.1;
            } else if(age<=17) { //age 16-17
                min = 20.4;
                critical = 25.7;
                max = 35.4;
            } else if(age<=18) {//age 17-18
                min = 20.9;
                critical = 26.2;
                max = 35.5;
            }
        }else{
            // Uses the same inclusive steps as the branch above, with this branch's values; at age
            // 10 the method returns {0, 15.9, 20.5, 29.4, 44.1}.
            if(age<=2) {// age 0- 2
                min = 14.4;
                critical = 17.9;
                max = 20.4;
            } else if(age<=3) {//age 2-3
                min = 14.2;
                critical = 17.8;
                max = 20.4;
            } else if(age<=4) {//age 3-4
                min = 14.2;
                critical = 17.8;
                max = 20.9;
            } else if(age<=5) {//age 4-5
                min = 14.1;
                critical = 17.9;
                max = 21.7;
            } else if(age<=6) {//age 5-6
                min = 14.2;
                critical = 18.2;
                max = 22.8;
            } else if(age<=7) {//age 6-7
                min = 14.4;
                critical = 18.5;
                max = 24.1;
            } else if(age<=8) {//age 7-8
                min = 14.8;
                critical = 19.1;
                max = 25.8;
            } else if(age<=9) {//age 8-9
                min = 15.3;
                critical = 19.7;
                max = 27.6;
            } else if(age<=10) {//age 9-10
                min = 15.9;
                critical = 20.5;
                max = 29.4;
            } else if(age<=11) {//age 10-11
                min = 16.6;
                critical = 21.4;
                max = 31.2;
            } else if(age<=12) {//age 11-12
                min = 17.4;
                critical = 22.4;
                max = 32.8;
            } else if(age<=13) {//age 12-13
                min = 18.2;
                critical = 23.4;
                max = 34.2;
            } else if(age<=14) {//age 13-14
                min = 18.9;
                critical = 24.2;
                max = 35.2;
            } else if(age<=15) {//age 14-15
                min = 19.4;
                critical = 24.9;
                max = 35.9;
            } else if(age<=16) {//age 15-16
                min = 19.8;
                critical = 25.4;
                max = 36.2;
            } else if(age<=17) { //age 16-17
                min = 20.1;
                critical = 25.7;
                max = 36.3;
            } else if(age<=18) {//age 17-18
                min = 20.3;
                critical = 25.9;
                max = 36.2;
            }
        }
        // For ages up to 18 the array has five entries: 0, the three age-specific limits, and 1.5
        // times the upper limit as the top of the last band.
        return new double[]{0.0,  min, critical, max, max * 1.5};
    }

    @Override
    protected double getDefaultMetricA0() {
        // The calculation's p field multiplied by 100.
        return this.result2.p * 100;
    }

    @Override
    protected int getDefaultIntA() {
        // The cast to int truncates any fraction, so 24.9 becomes 24.
        return (int)this.result2.m;
    }

    @Override
    protected double[] getProteinTargets() {
        // Reuses the fat-rate percentage bands and converts them to kilograms of the current
        // weight. At 60 kg outside the isFemaleOrYoung branch, {0, 12.9, 17, 25.5} becomes {0,
        // 7.74, 10.2, 15.3}.
        return scaleToWeight(getFatRateTargets());
    }

    @Override
    protected double getDefaultMetricB0() {
        // The calculation's r field multiplied by 100.
        return this.result2.r * 100;
    }

    @Override
    public double calcBmi() {
        // Prefers the BMI from the calculation; a value of exactly 0.0 is treated as absent and
        // triggers the fallback below.
        double bmi = this.result2.j;
        if (bmi == 0.0) {
            // Height is in centimetres, so 1e4 converts it to metres squared: 70 kg at 175 cm
            // gives 10000 * 70 / 30625, about 22.86. A height of 0 makes this floating-point
            // division return Infinity, or NaN when weight is also 0.
            bmi = 1.0E4 * this.weight / (this.height * this.height);
        }

        return bmi;
    }

    @Override
    protected double[] getBmrTargets() {
        // Converts each BMI band from getWaterTargets into a body weight for the stored height,
        // using weight = BMI × height² / 10000 with height in centimetres.
        double[] water = getWaterTargets();
        double[] targets = new double[water.length];

        for (int i = 0; i < water.length; i++) {
            // For an adult at 170 cm the factor is 2.89, so {0, 18.4, 24.9, 34.9, 90} becomes
            // about {0, 53.18, 71.96, 100.86, 260.1}. A height of 0 turns every entry into 0.
            targets[i] = water[i] * this.height * this.height / 10000.0 ;
        }
        return targets;
    }

    @Override
    protected double getDefaultMetricC0() {
        // The calculation's u field multiplied by 100.
        return this.result2.u * 100;
    }

    @Override
    protected double getDefaultMetricE() {
        // Returned as stored, without the ×100 scaling that several other getters apply.
        return this.result2.a;
    }

    @Override
    protected int getDefaultIntN() {
        // The cast to int truncates toward zero, as in getDefaultIntA.
        return (int)this.result2.h;
    }

    @Override
    protected double getFatMass() {

        // Returned as stored, without the ×100 scaling.
        return this.result2.f;
    }

    @Override
    protected ScaleInfo.BodyShape getBodyShape() {
        // Hidden fat is the fallback for any code the switch does not list, including 0, 1 and
        // negative values; codes 2 to 9 each select a different shape.
        ScaleInfo.BodyShape shape = ScaleInfo.BodyShape.VT_BODY_SHAPE_HIDDEN_FAT;
        switch(this.result2.z) {
            case 2:
                shape = ScaleInfo.BodyShape.VT_BODY_SHAPE_CHUBBY;
                break;
            case 3:
                shape = ScaleInfo.BodyShape.VT_BODY_SHAPE_BEEFY;
                break;
            case 4:
                shape = ScaleInfo.BodyShape.VT_BODY_SHAPE_SLIM;
                break;
            case 5:
                shape = ScaleInfo.BodyShape.VT_BODY_SHAPE_FIT;
                break;
            case 6:
                shape = ScaleInfo.BodyShape.VT_BODY_SHAPE_ATHLETIC;
                break;
            case 7:
                shape = ScaleInfo.BodyShape.VT_BODY_SHAPE_SLENDER;
                break;
            case 8:
                shape = ScaleInfo.BodyShape.VT_BODY_SHAPE_LEAN;
                break;
            case 9:
                shape = ScaleInfo.BodyShape.VT_BODY_SHAPE_WELL_BUILT;
        }

        return shape;
    }

    @Override
    protected double getMuscleMass() {
        return this.result2.b;
    }

    @Override
    protected double getDefaultMetricH() {
        return this.result2.c;
    }

    @Override
    protected double[] getCalorieTargets() {
        double factor;
        // Age bands are inclusive at 12, 15, 17, 29 and 49, with every age above 49 in the last
        // band; each band has one factor per sex branch.
        if (age <= 12) {
            factor = isFemaleOrYoung() ? 36.0 : 34.0;
        } else if (age <= 15) {
            factor = isFemaleOrYoung() ? 30.0 : 29.0;
        } else if (age <= 17) {
            factor = isFemaleOrYoung() ? 26.0 : 24.0;
        } else if (age <= 29) {
            factor = isFemaleOrYoung() ? 23.0 : 21.0;
        } else if (age <= 49) {
            factor = isFemaleOrYoung() ? 21.0 : 19.0;
        } else {
            factor = isFemaleOrYoung() ? 20.0 : 18.0;
        }
        // The factor is applied per kilogram: age 30 outside the isFemaleOrYoung branch at 60 kg
        // gives 19 × 60 = 1140, so the method returns {0, 1140, 1710}.
        double standard = factor * weight;
        return new double[]{0.0, standard, standard * 1.5};
    }

    @Override
    protected double getDefaultMetricI() {
        return this.result2.e;
    }

    @Override
    protected double[] getBoneWeightTargets() {
        double min;
        double max;
        // These bands depend on the current weight, not on height or age. In the isFemaleOrYoung
        // branch, a weight between 74.9 and 75.0, such as 74.95, falls into the top band.
        if (isFemaleOrYoung()) {
            if (weight <= 60.0) {
                min = 2.3;
                max = 2.8;
            } else if (weight <= 74.9) {
                min = 2.7;
                max = 3.2;
            } else {
                min = 3.0;
                max = 3.5;
            }
        } else if (weight <= 45.0) {
            min = 1.6;
            max = 2.1;
        } else if (weight <= 60.0) {
            min = 2.0;
            max = 2.5;
        } else {
            min = 2.3;
            max = 2.8;
        }
        // The last bound is 1.5 times the upper limit, so 2.8 gives 4.2.
        return new double[]{0.0, min, max, max * 1.5};
    }

    @Override
    protected double getDefaultMetricJ() {
        return this.result2.d;
    }

    @Override
    protected double getIdealWeight() {
        // Reads the same k field as getDefaultMetricP, so both getters report one value.
        return this.result2.k;
    }

    @Override
    protected double getDefaultMetricP() {
        return this.result2.k;
    }

    @Override
    protected double getDefaultMetricQ() {
        return this.result2.l;
    }

    @Override
    protected double getFatPercent() {
        // The calculation's s field multiplied by 100.
        return this.result2.s*100;
    }

    @Override
    protected int getDefaultIntK() {
        // The cast to int truncates toward zero.
        return (int)this.result2.t;
    }

    @Override
    protected double getDefaultMetricL() {
        // Positive when the current weight is above the calculated ideal weight and negative when
        // below it; 70 kg with an ideal of 65 kg gives 5.
        return this.weight - this.getIdealWeight();
    }

    @Override
    protected double getMusclePercent() {
        // The calculation's o field multiplied by 100.
        return this.result2.o * 100;
    }

    @Override
    protected int getDefaultIntV() {
        // The cast to int truncates toward zero.
        return (int)this.result2.i;
    }

    @Override
    protected double getDefaultMetricW() {
        return this.result2.v;
    }

    @Override
    protected double getDefaultMetricR() {
        return this.result2.w;
    }

    @Override
    protected int[] getScoreThresholds() {
        // Six bounds mark off five score bands: 0–59, 59–69, 69–79, 79–89 and 89–100.
        return new int[]{0, 59, 69, 79, 89, 100};
    }

    @Override
    protected double[] getBodyAgeRange() {
        if(isFemaleOrYoung()) {
            // The last bound is 1.5 times the third (48.1 × 1.5 = 72.15); the other branch's
            // 61.199999999999996 matches 40.8 × 1.5 up to floating-point rounding.
            return new double[]{0.0, 42.1, 48.1, 72.15};
        }
        return new double[]{0.0, 35.0, 40.8, 61.199999999999996};
    }

    @Override
    protected double[] getBoneTargets() {
        // Scales those fixed bands to kilograms; at 80 kg outside the isFemaleOrYoung branch, {0,
        // 35, 40.8, 61.2} becomes about {0, 28, 32.64, 48.96}.
        return scaleToWeight(getBodyAgeRange());
    }

    @Override
    protected double[] getProteinSegments() {
        double min;
        // The shared middle value 15.1 survives only in the isFemaleOrYoung branch up to age 59;
        // every other case assigns its own.
        double standard = 15.1;
        double max;
        if(isFemaleOrYoung()) {
            if(age<=39) {
                 min = 7.10;
                 max = 18.4;
            } else if(age<=59) {
                min = 7.8;
                max = 19.1;
            } else {
                min = 9.1;
                standard = 16.4;
                max = 19.7;
            }
        } else {
            if(age<=39) {
                min =  14.0;
                standard = 23.4;
                max =  26.7;
            } else if(age<=59) {
                min = 14.7;
                standard = 24.1;
                max = 27.4;
            } else {
                min = 15.3;
                standard = 24.7;
                max = 28.1;
            }
        }

        // Five entries, with the last bound at 1.5 times the upper limit; the isFemaleOrYoung
        // branch at age 45 gives {0, 7.8, 15.1, 19.1, 28.65}.
        return new double[]{0.0, min, standard, max, max * 1.5};
    }

    @Override
    protected double[] getFatRateTargets() {
        double min = 12.90;
        double max = 17.0;
        double maxTemp = 25.5;
        if(isFemaleOrYoung()) {
            maxTemp = 30.0;
            min = 15.9;
            max = 20.0;
        }
        // The fourth entry equals 1.5 times the upper limit, written as a constant: 17 × 1.5 =
        // 25.5 and 20 × 1.5 = 30. The values are percentages, which getProteinTargets converts to
        // kilograms.
        return new double[]{0.0, min  , max , maxTemp};
    }

    @Override
    protected double[] getMineralTargets() {
        // Scales the water-range percentages to kilograms; at 50 kg in the isFemaleOrYoung branch,
        // {0, 51.9, 68, 102} becomes {0, 25.95, 34, 51}.
        return scaleToWeight(getWaterRangeTargets());
    }

    @Override
    protected double[] getWaterRangeTargets() {
        double min = 44.90 ;
        double max = 60.0 ;
        double maxTemp = 90.0;
        if(isFemaleOrYoung()) {
            min = 51.90;
            max= 68.0;
            maxTemp = 102.0;
        }
        // The top entries again equal 1.5 times the upper limit: 60 × 1.5 = 90 and 68 × 1.5 = 102.
        return new double[]{0.0, min, max, maxTemp};
    }

    @Override
    protected double[] getMineralSegments() {
        // These bands are fixed and do not depend on sex, age or weight.
        return new double[]{0.0, 8.0, 14.0, 60.0};
    }

    @Override
    protected double[] getMuscleRateTargets() {
        double min = 60.9;
        double max = 71;
        if(isFemaleOrYoung()) {
            min = 70.9;
            max = 81.0;
        }
        // Unlike most band lists here, the last bound is a flat 100 rather than 1.5 times the
        // upper limit.
        return new double[]{0.0,min,max, 100.0};
    }

    // 百分比分档按体重换算为千克
    @Override
    protected double[] getWaterPercentTargets() {
        double min1;
        double min;
        double max;
        // Each row sets three percentages in rising order, min1 < min < max, chosen by inclusive
        // age limits. The isFemaleOrYoung branch starts at age 7 or less and the other branch at
        // age 6 or less.
        if(isFemaleOrYoung()) {
            if(age<=7){
                min = 75.0;
                max = 93.0;
                min1 = 70.0;
            }else if(age<=11) {
                min = 74.0;
                max = 93.0;
                min1 = 70.0;

            }else if(age<=13) {
                min = 75.00;
                max = 93.0;
                min1 = 70;
            }else if(age<=14) {
                min = 75.00;
                max = 93.0;
                min1 = 71;
            }else if(age<=15) {
                min = 76.00;
                max = 92.0;
                min1 = 71;
            }else if(age<=16) {
                min = 76;
                max = 92;
                min1 = 72;
            }else if(age<=17) {
                min = 77;
                max = 91;
                min1 = 72;
            }else if(age<=39) {
                min = 77.0;
                max = 89.0;
                min1 = 72;
            }else if(age<=59) {
                min = 77.00;
                max = 88.00;
                min1 = 71;
            }else {
                min = 75;
                max = 86;
                min1 = 70;
            }
        } else{
            if(age<=6){
                min = 75.0;
                max = 92.0;
                min1 = 71.0;
            }else if(age<=7) {
                min = 75.0;
                max = 91.0;
                min1 = 70.0;
            }else if(age<=8) {
                min = 74.0;
                max = 90.0;
                min1 = 69;
            }else if(age<=9) {
                min = 72.00;
                max = 90.00;
                min1 = 68;
            }else if(age<=10) {
                min = 71.00;
                max = 89.00;
                min1 = 67;
            }else if(age<=11) {
                min = 69.0;
                max = 87;
                min1 = 65;
            }else if(age<=12) {
                min = 68;
                max = 86;
                min1 = 64;
            }else if(age<=13) {
                min = 66.00;
                max = 85.00;
                min1 = 62;
            }else if(age<=14) {
                min = 65;
                max = 83;
                min1 = 61;
            }else if(age<=15) {
                min = 64.00;
                max = 82;
                min1 = 60;
            }else if(age<=16) {
                min = 63;
                max = 81;
                min1 = 59;
            }else if(age<=17) {
                min = 63;
                max = 80;
                min1 = 59;
            }else if(age<=39) {
                min = 65.0;
                max = 79.0;
                min1 = 60;
            }else if(age<=59) {
                min = 64.00;
                max = 78.00;
                min1 = 59;
            }else {
                min = 63;
                max = 77;
                min1 = 58;
            }
        }

        // Scaling happens inline, and the last entry is 1.5 times the already scaled upper limit.
        // Age 30 outside the isFemaleOrYoung branch at 70 kg gives {0, 42, 45.5, 55.3, 82.95}.
        return new double[]{0.0, min1 * weight/100 , min *weight/100 , max * weight/100, max * weight/100 * 1.5};


    }

    @Override
    protected double[] getIdealSegments() {
        double low;
        double min;
        double max;
        // Returns raw percentages chosen by inclusive age limits; getBoneMassTargets converts them
        // to kilograms.
        if(isFemaleOrYoung()) {
            if(age<=7){
                low = 6.9;
                min = 24.9;
                max = 29.9;
            }else if(age<=11) {
                low = 6.9;
                min = 25.9;
                max = 29.9;
            }else if(age<=13) {
                low = 6.9;
                min = 24.9;
                max = 29.9;
            }else if(age<=14) {
                low = 6.9;
                min = 24.9;
                max = 28.9;
            }else if(age<=15) {
                low = 7.9;
                min = 23.9;
                max = 28.9;
            }else if(age<=16) {
                low = 7.9;
                min = 23.9;
                max = 27.9;
            }else if(age<=17) {
                low = 8.9;
                min = 22.9;
                max = 27.9;
            }else if(age<=39) {
                low = 10.9;
                min = 22.9;
                max = 27.9;
            }else if(age<=59) {
                low = 11.9;
                min = 22.9;
                max = 28.9;
            }else {
                low = 13.9;
                min = 24.9;
                max = 29.9;
            }
        } else{
            if(age<=6){
                low = 7.9;
                min = 24.9;
                max = 28.9;
            }else if(age<=7) {
                low = 8.9;
                min = 24.9;
                max = 29.9;
            }else if(age<=8) {
                low = 9.9;
                min = 25.9;
                max = 30.9;
            }else if(age<=9) {
                low = 9.9;
                min = 27.9;
                max = 31.9;
            }else if(age<=10) {
                low = 10.9;
                min = 28.9;
                max = 32.9;
            }else if(age<=11) {
                low = 12.9;
                min = 30.9;
                max = 34.9;
            }else if(age<=12) {
                low = 13.9;
                min = 31.9;
                max = 35.9;
            }else if(age<=13) {
                low = 14.9;
                min = 33.9;
                max = 37.9;
            }else if(age<=14) {
                low = 16.9;
                min = 34.9;
                max = 38.9;
            }else if(age<=15) {
                low = 17.9;
                min = 35.9;
                max = 39.9;
            }else if(age<=16) {
                low = 18.9;
                min = 36.9;
                max = 40.9;
            }else if(age<=17) {
                low = 19.9;
                min = 36.9;
                max = 40.9;
            }else if(age<=39) {
                low = 20.9;
                min = 34.9;
                max = 39.9;
            }else if(age<=59) {
                low = 21.9;
                min = 35.9;
                max = 40.9;
            }else {
                low = 22.9;
                min = 36.9;
                max = 41.9;
            }
        }
        // Every row has low < min < max, and the last entry is 1.5 times max; age 30 outside the
        // isFemaleOrYoung branch gives {0, 20.9, 34.9, 39.9, 59.85}.
        return new double[]{0.0, low, min, max, max * 1.5};
    }

    /**
     * Returns a new array of the same length with each entry multiplied by weight / 100, so the
     * input array is not modified and the leading 0 stays 0. A weight of 0 yields all zeros, and a
     * value of 20 at 70 kg becomes 14.
     */
    private double[] scaleToWeight(double[] thresholds) {
        double[] targets = new double[thresholds.length];

        for (int i = 0; i < thresholds.length; i++) {
            targets[i] = thresholds[i] * this.weight / 100.0;
        }
        return targets;
    }

    /**
     * 按年龄与性别返回参考分档；超出范围时使用默认值。
     *
     * @param age 年龄（岁）
     * @param sex 性别
     * @return {@code [0, 下限, 标准, 上限, 1.5*上限]}
     */
    public static double[] getReferenceValues(double age, int sex) {
        // Sex codes 0 and 2 use the first table and any other value uses the second. Unlike the
        // instance methods, this reads only its arguments, not the stored age or sex.
        if(sex==0||sex==2) {
            // Steps go in half-year increments and are inclusive at the upper end. An age of 2.3
            // uses the 2.5 row, and any age of 2 or less, negative ones included, uses the first
            // row.
            if(age<=2) {
                // Each row's last entry is 1.5 times its upper limit, written with floating-point
                // rounding: 93.9 × 1.5 is about 140.85.
                return new double[]{0.0, 84.8, 90.9, 93.9, 140.85000000000002};
            }
            //2-2.5岁
            if(age<=2.5) {
                return new double[]{0.0, 88.5, 95.3, 98.7, 148.05};
            }
            //2.5-3岁
            if(age<=3.0) {
                return new double[]{0.0, 92.4, 99.8, 103.5, 155.25};
            }
            //3-3.5岁
            if(age<=3.5) {
                return new double[]{0.0, 95.9, 103.8, 107.8, 161.7};
            }
            //3.5-4岁
            if(age<=4.0) {
                return new double[]{0.0, 99.1, 107.5, 111.7, 167.55};
            }
            //4-4.5岁
            if(age<=4.5) {
                return new double[]{0.0, 102.3, 111.1, 115.5, 173.25};
            }
            //4.5-5岁
            if(age<=5.0) {
                return new double[]{0.0, 105.3, 114.6, 119.2, 178.8};
            }
            //5-5.5岁
            if(age<=5.5) {
                return new double[]{0.0, 108.2, 117.7, 122.4, 183.60000000000002};
            }
            //5.5-6岁
            if(age<=6) {
                return new double[]{0.0, 111.0, 120.9, 125.8, 188.7};
            }
            //6-6.5岁
            if(age<=6.5) {
                return new double[]{0.0, 113.8, 124.0, 129.1, 193.64999999999998};
            }
            //6.5-7岁
            if(age<=7) {
                return new double[]{0.0, 116.4, 127.0, 132.3, 198.45000000000002};
            }
            //7-7.5岁
            if(age<=7.5) {
                return new double[]{0.0, 119.1, 130.0, 135.5, 203.25};
            }
            //7.5-8岁
            if(age<=8) {
                return new double[]{0.0, 121.6, 132.9, 138.6, 207.89999999999998};
            }
            //8-8.5岁
            if(age<=8.5) {
                return new double[]{0.0, 124.1, 135.8, 141.6, 212.39999999999998};
            }
            //8.5-9岁
            if(age<=9) {
                return new double[]{0.0, 126.6, 138.6, 144.6, 216.89999999999998};
            }
            //9-9.5岁
            if(age<=9.5) {
                return new double[]{0.0, 129.0, 141.4, 147.6, 221.39999999999998};
            }
            //9.5-10岁
            if(age<=10) {
                return new double[]{0.0, 131.4, 144.2, 150.5, 225.75};
            }
            //10-10.5岁
            if(age<=10.5) {
                return new double[]{0.0, 133.8, 146.9, 153.5, 230.25};
            }
            //10.5-11岁
            if(age<=11) {
                return new double[]{0.0, 136.4, 149.8, 156.6, 234.89999999999998};
            }
            //11-11.5岁
            if(age<=11.5) {
                return new double[]{0.0, 139.1, 152.9, 159.8, 239.70000000000002};
            }
            //11.5-12岁
            if(age<=12) {
                return new double[]{0.0, 142.0, 156.2, 163.3, 244.95000000000002};
            }
            //12-12.5岁
            if(age<=12.5) {
                return new double[]{0.0, 145.2, 159.7, 167.0, 250.5};
            }
            //12.5-13岁
            if(age<=13) {
                return new double[]{0.0, 148.6, 163.5, 170.9, 256.35};
            }
            //13-13.5岁
            if(age<=13.5) {
                return new double[]{0.0, 152.1, 167.3, 174.8, 262.20000000000005};
            }
            //13.5-14岁
            if(age<=14) {
                return new double[]{0.0, 155.5, 170.9, 178.6, 267.9};
            }
            //14-14.5岁
            if(age<=14.5) {
                return new double[]{0.0, 158.5, 174.1, 181.8, 272.70000000000005};
            }
            //14.5-15岁
            if(age<=15) {
                return new double[]{0.0, 161.2, 176.8, 184.6, 276.9};
            }
            //15-15.5岁
            if(age<=15.5) {
                return new double[]{0.0, 163.3, 178.9, 186.8, 280.20000000000005};
            }
            //15.5-16岁
            if(age<=16) {
                return new double[]{0.0, 165.1, 180.7, 188.4, 282.6};
            }
            //16-16.5岁
            if(age<=16.5) {
                return new double[]{0.0, 166.5, 181.9, 189.7, 284.54999999999995};
            }
            //16.5-17岁
            if(age<=17) {
                return new double[]{0.0, 167.5, 182.8, 190.4, 285.6};
            }
            //17-17.5岁
            if(age<=17.5) {
                return new double[]{0.0, 168.2, 183.3, 190.9, 286.35};
            }
            //17.5-18岁
            if(age<=18) {
                return new double[]{0.0, 168.7, 183.6, 191.1, 286.65};
            }
        } else {
            // The second table uses the same half-year steps; age 10.2 returns {0, 135.3, 148.3,
            // 154.8, 232.2} up to rounding.
            if(age<=2) {
                return new double[]{0.0, 83.2, 89.6, 92.9, 139.35000000000002};
            }
            //2-2.5岁
            if(age<=2.5) {
                return new double[]{0.0, 87.1, 94.2, 97.7, 146.55};
            }
            //2.5-3岁
            if(age<=3.0) {
                return new double[]{0.0, 91.2, 98.9, 102.7, 154.05};
            }
            //3-3.5岁
            if(age<=3.5) {
                return new double[]{0.0, 95.0, 103.1, 107.2, 160.8};
            }
            //3.5-4岁
            if(age<=4.0) {
                return new double[]{0.0, 98.4, 107.0, 111.3, 166.95};
            }
            //4-4.5岁
            if(age<=4.5) {
                return new double[]{0.0, 101.6, 110.7, 115.2, 172.8};
            }
            //4.5-5岁
            if(age<=5.0) {
                return new double[]{0.0, 104.7, 114.2, 118.9, 178.35000000000002};
            }
            //5-5.5岁
            if(age<=5.5) {
                return new double[]{0.0, 107.2, 117.1, 122.0, 183.0};
            }
            //5.5-6岁
            if(age<=6) {
                return new double[]{0.0, 110.0, 120.2, 125.4, 188.10000000000002};
            }
            //6-6.5岁
            if(age<=6.5) {
                return new double[]{0.0, 112.7, 123.3, 128.6, 192.89999999999998};
            }
            //6.5-7岁
            if(age<=7) {
                return new double[]{0.0, 115.3, 126.3, 131.7, 197.54999999999998};
            }
            //7-7.5岁
            if(age<=7.5) {
                return new double[]{0.0, 118.8, 129.3, 134.9, 202.35000000000002};
            }
            //7.5-8岁
            if(age<=8) {
                return new double[]{0.0, 120.8, 132.4, 138.2, 207.29999999999998};
            }
            //8-8.5岁
            if(age<=8.5) {
                return new double[]{0.0, 123.5, 135.5, 141.4, 212.10000000000002};
            }
            //8.5-9岁
            if(age<=9) {
                return new double[]{0.0, 126.4, 138.6, 144.7, 217.04999999999998};
            }
            //9-9.5岁
            if(age<=9.5) {
                return new double[]{0.0, 129.3, 141.8, 148.1, 222.14999999999998};
            }
            //9.5-10岁
            if(age<=10) {
                return new double[]{0.0, 132.2, 145.0, 151.4, 227.10000000000002};
            }
            //10-10.5岁
            if(age<=10.5) {
                return new double[]{0.0, 135.3, 148.3, 154.8, 232.20000000000002};
            }
            //10.5-11岁
            if(age<=11) {
                return new double[]{0.0, 138.3, 151.6, 158.3, 237.45000000000002};
            }
            //11-11.5岁
            if(age<=11.5) {
                return new double[]{0.0, 141.4, 154.9, 161.7, 242.54999999999998};
            }
            //11.5-12岁
            if(age<=12) {
                return new double[]{0.0, 144.4, 158.1, 164.9, 247.35000000000002};
            }
            //12-12.5岁
            if(age<=12.5) {
                return new double[]{0.0, 147.1, 160.9, 167.8, 251.70000000000002};
            }
            //12.5-13岁
            if(age<=13) {
                return new double[]{0.0, 149.4, 163.3, 170.3, 255.45000000000002};
            }
            //13-13.5岁
            if(age<=13.5) {
                return new double[]{0.0, 151.3, 165.3, 172.2, 258.29999999999995};
            }
            //13.5-14岁
            if(age<=14) {
                return new double[]{0.0, 152.8, 166.7, 173.7, 260.54999999999995};
            }
            //14-14.5岁
            if(age<=14.5) {
                return new double[]{0.0, 154.0, 167.8, 174.7, 262.04999999999995};
            }
            //14.5-15岁
            if(age<=15) {
                return new double[]{0.0, 154.8, 168.5, 175.4, 263.1};
            }
            //15-15.5岁
            if(age<=15.5) {
                return new double[]{0.0, 155.4, 169.0, 175.9, 263.85};
            }
            //15.5-16岁
            if(age<=16) {
                return new double[]{0.0, 155.7, 169.3, 176.1, 264.15};
            }
            //16-16.5岁
            if(age<=16.5) {
                return new double[]{0.0, 156.0, 169.5, 176.2, 264.29999999999995};
            }
            //16.5-17岁
            if(age<=17) {
                return new double[]{0.0, 156.2, 169.5, 176.2, 264.29999999999995};
            }
            //17-17.5岁
            if(age<=17.5) {
                return new double[]{0.0, 156.3, 169.6, 176.3, 264.45000000000005};
            }
            //17.5-18岁
            if(age<=18) {
                return new double[]{0.0, 156.5, 169.7, 176.3, 264.45000000000005};
            }
        }
        // Ages above 18 in either sex branch reach this line. It returns the same values as the
        // second table's first row, the one for age 2 or less.
        return new double[]{0.0, 83.2, 89.6, 92.9, 139.35000000000002};
    }
}
