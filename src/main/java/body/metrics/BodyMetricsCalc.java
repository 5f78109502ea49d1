/*
 * Turns one scale reading (weight, impedance, user height, age and gender) into a filled
 * ScaleInfo: readStoredCode maps a stored preference string to a device code, and forDeviceType
 * uses that code to pick a calculator singleton held in the static instance field. An optional
 * with… call sets a mode flag and allocates the result that measure will then reuse, so it must
 * come before measure. measure copies the user fields into instance state, applies age, gender,
 * weight, height and impedance gates that each set a status code, then fills range tables through
 * applyResultFields and body metrics through overridable getters. In this class most getters
 * return the -10000 placeholder, and the mode flags are only ever set to true here.
 */
package body.metrics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quanolin.vtble.Scale.ScaleInfo;
import com.quanolin.vtble.Scale.ScaleUserInfo;

import java.util.HashMap;
import java.util.Map;

import util.ByteUtil;
import util.Logger2;

/**
 * 体指标计算父类
 * 按设备类型由工厂方法创建对应的计算实例。
 *
 * **/
public class BodyMetricsCalc {

    /**
     * Maps stored string keys to device codes for forDeviceType. Several keys share a code ("4"
     * and "16" give 1011, "11" and "13" give 1015, "12" and "26" give 1004), and codes 1001, 1009
     * and 1016 are never produced by this map.
     */
    private static Map<String ,Integer> codeMap = new HashMap<>();

    /**
     * Calculator returned by the last forDeviceType call. It is static, so every caller shares it
     * and each factory call replaces it.
     */
    protected static BodyMetricsCalc instance;
    /**
     * Mode flags set by withBabyMode and withChildMode. While either is true, measure keeps the
     * prepared result instead of allocating a new one.
     */
    protected boolean babyMode,childMode;
    protected boolean athleteMode;

    /**
     * Set by withMeasureMode. It keeps the prepared result, skips the weight and BMI gates and
     * allows the early return in measure.
     */
    private boolean sessionMode = false;

    static {
        codeMap.put("1",1013);
        codeMap.put("2",1002);
        codeMap.put("3",1000);
        codeMap.put("4",1011);
        codeMap.put("5",1007);
        codeMap.put("6",1005);
        codeMap.put("7",1014);
        codeMap.put("8",1003);
        codeMap.put("9",1006);
        codeMap.put("10",1012);
        codeMap.put("11",1015);
        codeMap.put("12",1004);
        codeMap.put("13",1015);
        codeMap.put("14",1008);
        codeMap.put("16",1011);
        codeMap.put("19",1018);
        codeMap.put("24",1019);
        codeMap.put("25",1020);
        codeMap.put("26",1004);
        codeMap.put("30",1021);
    }

    /**
     * Returns -10000 when the key is missing, empty or not in codeMap, and otherwise the mapped
     * code (a stored "3" gives 1000). Passing -10000 on to forDeviceType lands in its default
     * branch.
     */
    public static int readStoredCode(Context context,String key){
        // Mode 0 is Context.MODE_PRIVATE. A missing key returns the "" default, which the isEmpty
        // test catches.
        String value = context.getSharedPreferences("vtblesp", 0).getString(key, "");
        if(TextUtils.isEmpty(value)){
            return -10000;
        }
        // The null check has to come first because returning the Integer from get unboxes it to
        // int, and a null would throw.
        if(codeMap.get(value) == null){
            return -10000;
        }
        return codeMap.get(value);

    }


    /** 设备模式计算实例工厂 */
    public static BodyMetricsCalc forDeviceType(int code){
        Log.d("vtble.log "," base cale : "+code);
        // Each listed code swaps the shared instance for that subclass's own getInstance result.
        switch (code){
            case 1000:
                instance =  ScaleTypeZero.getInstance();
                break;
            case 1001:
                instance =  ScaleTypeOne.getInstance();
                break;
            case 1002:
                instance =  ScaleTypeTwo.getInstance();
                break;
            case 1003:
                instance =  ScaleTypeThree.getInstance();
                break;
            case 1004:
                instance = ScaleTypeFour.getInstance();
                break;
            case 1005:
                instance =  ScaleTypeFive.getInstance();
                break;
            case 1006:
                instance =  ScaleTypeSix.getInstance();
                break;
            case 1007:
                instance =  ScaleTypeSeven.getInstance();
                break;
            case 1008:
                instance =  ScaleTypeEight.getInstance();
                break;
            case 1009:
                instance =  ScaleTypeNine.getInstance();
                break;
            case 1011:
                instance =  ScaleTypeEleven.getInstance();
                break;
            case 1012:
                instance =  ScaleTypeTwelve.getInstance();
                break;
            case 1013:
                instance =  ScaleTypeThirteen.getInstance();
                break;
            case 1014:
                instance =  ScaleTypeFourteen.getInstance();
                break;
            case 1015:
                instance =  ScaleTypeFifteen.getInstance();
                break;
            case 1016:
                instance =  ScaleTypeSixteen.getInstance();
                break;
            case 1018:
                instance =  ScaleTypeEighteen.getInstance();
                break;
            case 1019:
                instance =  ScaleTypeNineteen.getInstance();
                break;
            case 1020:
                instance =  ScaleTypeTwenty.getInstance();
                break;
            case 1021:
                instance =  ScaleTypeTwentyOne.getInstance();
                break;
            default:
                // Unknown codes keep whatever calculator was chosen last, and build a base
                // instance only when none exists. For example, forDeviceType(1000) followed by
                // forDeviceType(-10000) returns the ScaleTypeZero instance both times until
                // resetInstance clears it.
                if (instance == null) {
                    instance = new BodyMetricsCalc();
                }
                break;
        }
        return instance;
    }

    /* Input */
    protected double height  , age,
                impedance,extraValue;

    /**
     * Accepted range is 0 to 5. Values 4 and 5 take the extended path (isExtendedType), and 0 and
     * 2 select the first table set in the age and sex tables (isFemaleOrYoung).
     */
    protected int gender;

    /**
     * Set by withFlagMode. It keeps the prepared result and bypasses the weight, height, impedance
     * and BMI gates in measure.
     */
    protected boolean flagG = false;

    /** 是否有原始数据 */
    protected boolean hasRawData = false;

    /**
     * Cleared at the start of every measure call and then set by the impedance checks. Once true
     * it blocks the body-metric branch unless the athlete-under-18 exception applies.
     */
    protected boolean invalidImpedance = false;

    /**
     * Weight in kilograms and height in centimetres, as calcBmi's 10000·w/h² implies. Every getter
     * reads these fields, so measure or measureWeight must set them first.
     */
    protected double weight;

    /**测量属性*/
    protected ScaleInfo result;

    /** 重设实例 */
    public static void resetInstance(){
        // After this call, the next forDeviceType with an unlisted code creates a fresh base
        // calculator.
        instance = null;
    }


    /*******************************   处理入口     *********************/

    public ScaleInfo measure(ScaleUserInfo userInfo, double weight, double impedance, double extraValue,String uniqueId) {
        // 默认正常
        invalidImpedance = false;
        // Only the "fat12" id treats 16777215 (0xFFFFFF, all 24 bits set) as missing impedance.
        // The later check at the impedance gate applies 0 and 0xFFFF to every id.
        if("fat12".equals(uniqueId)){
            if(impedance == 16777215 || impedance == 0.0){
                invalidImpedance = true; // 16777215设置为无效阻抗
            }
        }

        // 非特殊模式时重新创建结果
        if (!hasRawData) {
            // A new result is allocated only when no mode flag is set. In any mode the ScaleInfo
            // built by the with… call is reused, and that call is the only thing that allocates
            // it.
            if (!flagG) {
                if (!sessionMode && !babyMode && !athleteMode && !childMode) {
                    result = new ScaleInfo();
                }
            }
        }
        // A null user still returns the allocated result, with 4004 passed to i0 and nothing else
        // filled.
        if (userInfo == null) {
            result.i0(4004);
            return result;
        }

        // 用户信息重新赋值
        height = userInfo.d();
        age = userInfo.b();
        gender = userInfo.c();
        this.weight = weight;
        this.impedance = impedance;
        this.extraValue = extraValue;

        // The raw inputs, age, gender, height, weight and heart range are written before any gate,
        // so even a rejected result carries them.
        result.x(impedance);
        result.X0(0);
        result.O(age);
        result.n0(gender);
        result.w0((int) height);
        result.g(weight);
        // 设置心率
        result.S(getTargetHeartRange());
        // Genders 4 and 5 get a fixed 15.0 through d0, where all other genders get calcBmi(). The
        // same rule is repeated later on the extended-type return path.
        if (isExtendedType()) {
            result.d0(15.0);
        } else {
            result.d0(calcBmi());
        }

        // In any mode, a result whose D() is already nonzero is returned as prepared, after only
        // the basic fields above have been refreshed.
        if(babyMode || sessionMode || flagG || hasRawData || athleteMode || childMode) {
            Log.e("vtble.log ","parse: "+ result.D());
            if(result.D() != 0){
                return result;
            }
        }

        // Genders 4 and 5 need age·100 in (0, 42]: age 0.3 gives 30 and passes, while age 0.5
        // gives 50 and fails with status 4006.
        if (gender >= 4) {
            if (!(age * 100 > 0 && age * 100 <= 42)) {
                result.S0(4006);
                return result;
            }
        }

        // Conversely, genders below 4 are rejected with 4006 when age·100 falls in (0, 42], so
        // those ages belong only to genders 4 and 5.
        if ((age * 100 > 0 && age * 100 <= 42) && gender < 4) {
            result.S0(4006);
            return result;
        }
        // The range tables are filled before the remaining branches, so every result returned
        // below already carries them.
        applyResultFields();

        // Genders below 4 aged over 0.42 and up to 10 (for example age 7) receive only BMI and
        // body type. Status becomes 4007 when BMI is outside [10, 60] and athlete mode is off. The
        // "child" invalidation fills the other metrics with -10000 but leaves the body type just
        // set.
        if (isAdultImpedanceRange() && !flagG) {
            result.d0(calcBmi());
            result.M0(getBodyType().a);
            result.S0(0);
            if (isBmiOutOfRange(calcBmi())) {
                result.S0(4007);
            }
            invalidateOtherData("child");
            return result;
        }


        // The upper weight limit is 180, raised to 250 only for the "xhtjhw" id.
        int maxWeight = 180;
        if (TextUtils.equals("xhtjhw",uniqueId)){
            maxWeight = 250;
        }

        // Session and athlete modes skip both the extended-type return and the weight bounds.
        if (!sessionMode && !athleteMode) {
            // Extended genders stop here with status 0. The "baby" invalidation also overwrites
            // the body type with -10000.
            if (isExtendedType()) {
                result.d0(15.0);
                result.S0(0);
                invalidateOtherData("baby");
                return result;
            }
            // Outside flag mode, weight must lie in [25, maxWeight]. For example, 20 kg returns
            // status 4013.
            if (!flagG && (weight < 25 || weight > maxWeight)) {
                result.S0(4013);
                return result;
            }
        }

        // In flag or session mode with a nonzero D(), the tables are refilled and the result is
        // returned at the end without the height, age or impedance gates.
        if ((flagG || sessionMode) && result.D() != 0) {
            applyResultFields();
        } else {
            // Height must lie in [10, 226] cm unless flag mode is on. Otherwise the status is
            // 4006.
            if (!flagG && (height < 10.0 || height > 226.0)) {
                result.S0(4006);
                return result;
            }
            if (age > 0.0 && age <= 150.0) {
                if (gender <= 5 && gender >= 0) {
                    if (!flagG) {
                        // Zero or 0xFFFF impedance marks the reading invalid for every id. This
                        // check is skipped in flag mode.
                        if (impedance == 0.0 || impedance == 0xFFFF) {
                            invalidImpedance = true;
                        }
                    }
                    // Because && binds tighter than ||, this reads as !invalidImpedance ||
                    // (athleteMode && age < 18), so an athlete under 18 goes on even with invalid
                    // impedance. Everyone else with invalid impedance gets 4008.
                    if (!invalidImpedance || athleteMode && age < 18) {
                        // Session and flag modes skip the BMI range test. Otherwise a BMI outside
                        // [10, 60] (when not an athlete) falls through to 4007.
                        if (sessionMode || flagG || !isBmiOutOfRange(calcBmi())) {
                            // Ideal weight and obesity level are written even when no body metrics
                            // follow.
                            result.B0(getIdealWeight());
                            result.C0(getObesityLevel().a);
                            if (result.D() == 0) {
                                // In this class getFatPercent returns -10000, so the block runs
                                // only in subclasses that override it with a positive value.
                                if (getFatPercent() > 0) {
                                    result.n1(getFatPercent());//脂肪含量
                                    result.k(getFatMass());    //脂肪量(KG)
                                    result.z1(getBoneMass());//骨量KG
                                    result.t(getDefaultMetricJ());
                                    result.j(getDefaultMetricE());
                                    result.q1(getMusclePercent());
                                    result.n(getMuscleMass());
                                    result.o(getDefaultMetricH());
                                    result.s1(getDefaultMetricA0());
                                    result.Z(getDefaultIntN());
                                    result.P(getDefaultIntK());
                                    result.x0(getDefaultIntV());
                                    result.w1(getDefaultMetricC0());
                                    result.h0(getDefaultMetricP());
                                    result.m0(getDefaultMetricQ());
                                    result.C1(getDefaultMetricB0());
                                    result.q(getDefaultMetricI());
                                    result.u(getDefaultMetricL());
                                    result.s0(getDefaultMetricR());
                                    result.k1(getDefaultMetricW());

                                    result.e0(getBodyShape().a);//体型
                                    result.M0(getBodyType().a);//体型2

                                    result.I0(getDefaultIntA());
                                }
                            }
                            // This success path returns without calling S0, so it does not write a
                            // status itself.
                            return result;
                        }
                        result.S0(4007);
                    } else {
                        result.S0(4008);
                    }
                }else {
                    result.S0(4006);//性别错误，不兼容的数据
                }
            } else {
                result.S0(4006);
            }
        }
        return result;
    }

    /**  应用通用结果字段  **/
    private void applyResultFields() {
        // Called from two places in measure. Extended genders get only the two lean-mass tables,
        // and all other genders get the full set of twenty range tables.
        result.D1(getBmiSegments());
        if (isExtendedType()) {
            result.a0(getLeanMassTargets());
            result.A1(calcLeanMassRange());
        } else {
            result.a0(getWaterTargets());
            result.A1(getBmrTargets());
            result.f0(getVisceralTargets());
            result.J0(getIdealSegments());
            result.l1(getBoneMassTargets());
            result.f1(getWaterRangeTargets());
            result.x1(getMineralTargets());
            result.N0(getMuscleRateTargets());
            result.o1(getMuscleTargets());
            result.T0(getFatRateTargets());
            result.r1(getProteinTargets());
            result.h1(getHeightTargets());
            result.y0(getMineralSegments());
            result.c1(getProteinSegments());
            result.Y0(getBodyAgeRange());
            result.t1(getBoneTargets());
            result.j0(getBodyAgeTargets());
            result.o0(getWaterPercentTargets());
            result.U(getAgeBasedTargets());
            result.V(getScoreThresholds());
        }
    }

    /** 仅按体重计算（无阻抗） **/
    public ScaleInfo measureWeight(ScaleUserInfo userInfo, double weight, String uniqueId) {
        // Needs a non-null userInfo, since it is read before anything else. Builds a fresh
        // ScaleInfo on every call and neither reads nor changes the shared result or the mode
        // flags.
        height = userInfo.d();
        age = userInfo.b();
        gender = userInfo.c();
        this.weight = weight;
        ScaleInfo info = new ScaleInfo();
        info.N();
        info.X0(1);
        info.g(weight);
        info.d0(calcBmi());
        // The "senhe" id swaps in the fat-mass and fat tables. Every other id uses the BMR and
        // water tables.
        if ("senhe".equals(uniqueId)) {
            info.A1(getFatMassTargets());
            info.a0(getFatTargets());
        } else {
            info.A1(getBmrTargets());
            info.a0(getWaterTargets());
        }
        info.S(getTargetHeartRange());
        info.C0(getObesityLevel().a);
        // The same standard weight goes into both B0 and h0.
        info.B0(getStandardWeight());
        info.h0(getStandardWeight());
        info.M0(getNutritionState().a);
        info.I0(getIdealWeightScore());
        return info;
    }

    public double calcBmi() {
        Logger2.debug("0000Calc", "calcBmi: Height "+ height);
        // Zero or negative height returns 0.0, which avoids dividing by zero. Example: 70 kg at
        // 175 cm gives 700000 / 30625 ≈ 22.86.
        if (height <= 0) {
            return 0.0;
        }
        return 10000.0 * weight / (height * height);
    }

    /**  通用无效值填充  **/
    private void invalidateOtherData(String othResult) {
        Logger2.log("0000Calc", "makeOtherDataInvalid: ");
        // Only "baby" also clears M0. "child", and any other string, leave M0 as set, and both
        // then write -10000 into the same list of fields.
        if (othResult.equals("baby")) {
            result.M0(-10000);
        } else if (othResult.equals("child")) {
        }
        result.n1(-10000);
        result.k(-10000);
        result.z1(-10000);
        result.t(-10000);
        result.j(-10000);
        result.q1(-10000);
        result.n(-10000);
        result.o(-10000);
        result.s1(-10000);
        result.Z(-10000);
        result.P(-10000);
        result.x0(-10000);
        result.w1(-10000);
        result.h0(-10000);
        result.m0(-10000);
        result.C1(-10000);
        result.q(-10000);
        result.u(-10000);
        result.s0(-10000);
        result.k1(-10000);
        result.e0(-10000);
        result.B0(-10000);
        result.I0(-10000);
    }

    private boolean isBmiOutOfRange(double bmi) {
        // Athlete mode turns the check off entirely. The bounds are exclusive, so a BMI of exactly
        // 10 or 60 passes.
        return !athleteMode && (bmi > 60 || bmi < 10);
    }

    private boolean isExtendedType() { return gender == 4 || gender == 5; }

    /**
     * Ages just above the 0.42 cutoff used for genders 4 and 5, up to 10 inclusive, for genders
     * below 4.
     */
    private boolean isAdultImpedanceRange() { return gender < 4 && age > 0.42 && age <= 10.0; }

    /**
     * Turns the per-age BMI-style rows from getLeanMassTargets into masses by multiplying each
     * entry by height²/10000. For example, 15.0 at 60 cm gives 15 × 3600 / 10000 = 5.4. Outside
     * the age window it writes -10000 into indexes 0 to 4.
     */
    private double[] calcLeanMassRange() {
        double[] base = getLeanMassTargets();
        double[] output = new double[base.length];
        // The cast truncates, so age 0.419 gives 41, and both tables have 43 rows indexed 0 to 42.
        int age100 = (int)(age * 100);
        if (age100 >= 0 && age100 <= 42) {
            for (int i = 0; i < base.length; i++) {
                output[i] = base[i] * height * height / 10000.0;
            }
        } else {
            output[0] = -10000;
            output[1] = -10000;
            output[2] = -10000;
            output[3] = -10000;
            output[4] = -10000;
        }
        return output;
    }

    /**
     * Forty-three rows of five ascending values, used when gender is 4. getLeanMassTargets picks a
     * row by (int)(age·100).
     */
    private double[][] typeATable = {
            {10.2, 11.1, 14.8, 16.3, 18.1}, {11.3, 12.4, 16.3, 17.8, 19.4},
            {12.5, 13.7, 17.8, 19.4, 21.1}, {13.1, 14.3, 18.4, 20.0, 21.8},
            {13.4, 14.5, 18.7, 20.3, 22.1}, {13.5, 14.7, 18.8, 20.5, 22.3},
            {13.6, 14.7, 18.8, 20.5, 22.3}, {13.7, 14.8, 18.8, 20.5, 22.3},
            {13.6, 14.7, 18.7, 20.4, 22.2}, {13.6, 14.7, 18.6, 20.3, 22.1},
            {13.5, 14.6, 18.5, 20.1, 22.0}, {13.4, 14.5, 18.4, 20.0, 21.8},
            {13.4, 14.4, 18.2, 19.8, 21.6}, {13.3, 14.3, 18.1, 19.7, 21.5},
            {13.2, 14.2, 18.0, 19.6, 21.3}, {13.1, 14.1, 17.8, 19.4, 21.2},
            {13.1, 14.0, 17.7, 19.3, 21.0}, {13.0, 13.9, 17.6, 19.1, 20.9},
            {12.9, 13.9, 17.5, 19.0, 20.8}, {12.9, 13.8, 17.4, 18.9, 20.7},
            {12.8, 13.7, 17.3, 18.8, 20.6}, {12.8, 13.7, 17.2, 18.7, 20.5},
            {12.7, 13.6, 17.2, 18.7, 20.4}, {12.7, 13.6, 17.1, 18.6, 20.3},
            {12.7, 13.6, 17.0, 18.5, 20.3}, {12.8, 13.8, 17.3, 18.8, 20.5},
            {12.8, 13.7, 17.3, 18.8, 20.5}, {12.7, 13.7, 17.2, 18.7, 20.4},
            {12.7, 13.6, 17.2, 18.7, 20.4}, {12.7, 13.6, 17.1, 18.6, 20.3},
            {12.6, 13.6, 17.1, 18.6, 20.2}, {12.6, 13.5, 17.1, 18.5, 20.2},
            {12.5, 13.5, 17.0, 18.5, 20.1}, {12.5, 13.5, 17.0, 18.5, 20.1},
            {12.5, 13.4, 17.0, 18.4, 20.0}, {12.4, 13.4, 16.9, 18.4, 20.0},
            {12.4, 13.4, 16.9, 18.4, 20.0}, {12.4, 13.3, 16.9, 18.3, 19.9},
            {12.3, 13.3, 16.8, 18.3, 19.9}, {12.3, 13.3, 16.8, 18.3, 19.9},
            {12.3, 13.2, 16.8, 18.2, 19.9}, {12.2, 13.2, 16.8, 18.2, 19.9},
            {12.2, 13.2, 16.8, 18.2, 19.8}
    };

    /**
     * Same layout as typeATable, with 43 rows of five values, used when gender is 5.
     */
    private double[][] typeBTable = {
            {10.1, 11.1, 14.6, 16.1, 17.7}, {10.8, 12.0, 16.0, 17.5, 19.1},
            {11.8, 13.0, 17.3, 19.0, 20.7}, {12.4, 13.6, 17.9, 19.7, 21.5},
            {12.7, 13.9, 18.3, 20.0, 22.0}, {12.9, 14.1, 18.4, 20.2, 22.2},
            {13.0, 14.1, 18.5, 20.3, 22.3}, {13.0, 14.2, 18.5, 20.3, 22.3},
            {13.0, 14.1, 18.4, 20.2, 22.2}, {12.9, 14.1, 18.3, 20.1, 22.1},
            {12.9, 14.0, 18.2, 19.9, 21.9}, {12.8, 13.9, 18.0, 19.8, 21.8},
            {12.7, 13.8, 17.9, 19.6, 21.6}, {12.6, 13.7, 17.7, 19.5, 21.4},
            {12.6, 13.6, 17.6, 19.3, 21.3}, {12.5, 13.5, 17.5, 19.2, 21.1},
            {12.4, 13.5, 17.4, 19.1, 21.0}, {12.4, 13.4, 17.3, 18.9, 20.9},
            {12.3, 13.3, 17.2, 18.8, 20.8}, {12.3, 13.3, 17.1, 18.8, 20.7},
            {12.2, 13.2, 17.0, 18.7, 20.6}, {12.2, 13.2, 17.0, 18.6, 20.5},
            {12.2, 13.1, 16.9, 18.5, 20.4}, {12.2, 13.1, 16.9, 18.5, 20.4},
            {12.1, 13.1, 16.8, 18.4, 20.3}, {12.4, 13.3, 17.1, 18.7, 20.6},
            {12.3, 13.3, 17.0, 18.7, 20.6}, {12.3, 13.3, 17.0, 18.6, 20.5},
            {12.3, 13.3, 17.0, 18.6, 20.5}, {12.3, 13.2, 17.0, 18.6, 20.4},
            {12.3, 13.2, 16.9, 18.5, 20.4}, {12.2, 13.2, 16.9, 18.5, 20.4},
            {12.2, 13.2, 16.9, 18.5, 20.4}, {12.2, 13.1, 16.9, 18.5, 20.3},
            {12.2, 13.1, 16.8, 18.5, 20.3}, {12.1, 13.1, 16.8, 18.4, 20.3},
            {12.1, 13.1, 16.8, 18.4, 20.3}, {12.1, 13.1, 16.8, 18.4, 20.3},
            {12.1, 13.0, 16.8, 18.4, 20.3}, {12.0, 13.0, 16.8, 18.4, 20.3},
            {12.0, 13.0, 16.8, 18.2, 19.9}, {12.0, 13.0, 16.8, 18.4, 20.4},
            {12.0, 12.9, 16.8, 18.4, 20.4}
    };

    /**
     * For a key in [0, 42], gender 4 or 5 selects a table row, while any other gender keeps the
     * zero-filled array. ByteUtil.withValueAt is then asked for index 0 set to 0.0 and for the
     * last index set to 1.5 times its value.
     */
    protected double[] getLeanMassTargets() {
        double[] base = new double[5];
        int key = (int)(age * 100);
        if (key >= 0 && key <= 42) {
            if (gender == 4) base = typeATable[key];
            if (gender == 5) base = typeBTable[key];
            double[] padded = ByteUtil.withValueAt(base, 0, 0.0);
            base = ByteUtil.withValueAt(padded, padded.length - 1, padded[padded.length - 1] * 1.5);
        } else {
            base[0] = -10000;
            base[1] = -10000;
            base[2] = -10000;
            base[3] = -10000;
            base[4] = -10000;
        }
        return base;
    }

    protected boolean isAboveAgeGroup() {
        return gender > 1;
    }

    /**
     * Genders 0 and 2 select the first column of every sex-split table below.
     */
    protected boolean isFemaleOrYoung() {
        return (gender == 0 || gender == 2);
    }

    protected double[] getWaterTargets() {
        // Athlete mode swaps in the age-banded getFatTargets. Otherwise the cut points are fixed
        // at 18.5, 24 and 28, with 42 as the top.
        return (athleteMode) ? getFatTargets() : new double[]{0.0f, 18.5f, 24.0f, 28.0f, 42.0f};
    }

    protected double[] getFatTargets() {
        boolean female = isFemaleOrYoung();
        double a = age;
        double lo = 14.7, mid = 18.1, hi = 19.8;
        // The first matching band sets all three values, so the starting defaults are never
        // returned: every age up to 18 matches a band, and older ages return the fixed adult
        // array.
        if (female) {
            if      (a <= 2)  { lo=14.7; mid=18.1; hi=20.2; }
            else if (a <= 3)  { lo=14.3; mid=17.7; hi=19.8; }
            else if (a <= 4)  { lo=14.1; mid=17.6; hi=20.0; }
            else if (a <= 5)  { lo=14.2; mid=17.7; hi=20.4; }
            else if (a <= 6)  { lo=14.3; mid=17.9; hi=21.2; }
            else if (a <= 7)  { lo=14.5; mid=18.3; hi=22.2; }
            else if (a <= 8)  { lo=14.8; mid=18.7; hi=23.6; }
            else if (a <= 9)  { lo=15.2; mid=19.2; hi=25.3; }
            else if (a <= 10) { lo=15.6; mid=19.9; hi=27.2; }
            else if (a <= 11) { lo=16.2; mid=20.6; hi=29.2; }
            else if (a <= 12) { lo=16.8; mid=21.4; hi=31.0; }
            else if (a <= 13) { lo=17.6; mid=22.4; hi=32.6; }
            else if (a <= 14) { lo=18.4; mid=23.3; hi=33.7; }
            else if (a <= 15) { lo=19.1; mid=24.2; hi=34.5; }
            else if (a <= 16) { lo=19.8; mid=25.0; hi=35.1; }
            else if (a <= 17) { lo=20.4; mid=25.7; hi=35.4; }
            else if (a <= 18) { lo=20.9; mid=26.2; hi=35.5; }
        } else {
            // Example: gender 1 at age 7.5 takes the a ≤ 8 band and returns [0, 14.8, 19.1, 25.8,
            // 38.7].
            if      (a <= 2)  { lo=14.4; mid=17.9; hi=20.4; }
            else if (a <= 3)  { lo=14.2; mid=17.8; hi=20.4; }
            else if (a <= 4)  { lo=14.2; mid=17.8; hi=20.9; }
            else if (a <= 5)  { lo=14.1; mid=17.9; hi=21.7; }
            else if (a <= 6)  { lo=14.2; mid=18.2; hi=22.8; }
            else if (a <= 7)  { lo=14.4; mid=18.5; hi=24.1; }
            else if (a <= 8)  { lo=14.8; mid=19.1; hi=25.8; }
            else if (a <= 9)  { lo=15.3; mid=19.7; hi=27.6; }
            else if (a <= 10) { lo=15.9; mid=20.5; hi=29.4; }
            else if (a <= 11) { lo=16.6; mid=21.4; hi=31.2; }
            else if (a <= 12) { lo=17.4; mid=22.4; hi=32.8; }
            else if (a <= 13) { lo=18.2; mid=23.4; hi=34.2; }
            else if (a <= 14) { lo=18.9; mid=24.2; hi=35.2; }
            else if (a <= 15) { lo=19.4; mid=24.9; hi=35.9; }
            else if (a <= 16) { lo=19.8; mid=25.4; hi=36.2; }
            else if (a <= 17) { lo=20.1; mid=25.7; hi=36.3; }
            else if (a <= 18) { lo=20.3; mid=25.9; hi=36.2; }
        }
        // Above 18, both sexes get the same fixed cut points, ending at 90.
        if (a > 18) {
            return new double[]{0.0f, 18.4, 24.9, 34.9, 90.0};
        }
        return new double[]{0.0f, lo, mid, hi, hi * 1.5};
    }

    protected double[] getMuscleTargets() {
        boolean female = isFemaleOrYoung();
        double a = age;
        if (female) {
            // Example: gender 0 aged 16 at 60 kg gives [0, 18.0, 45.0, 67.5]. The float literal
            // 0.3f carries a small binary error, which the one-decimal rounding hides.
            if (a < 19) return buildSegmentsS(weight * 0.3f, weight * 0.75);
            else return buildSegmentsS(weight * 0.25, weight * 0.55f);
        } else {
            if (a < 19) return buildSegmentsS(weight * 0.25, weight * 0.65f);
            else return buildSegmentsS(weight * 0.2f, weight * 0.55f);
        }
    }

    protected double[] getVisceralTargets() { return new double[]{0.0f, 18.5f, 25.0f, 30.0f, 45.0f}; }
    /**
     * Scales the BMI cut points 18.5, 24 and 28 to weights by (height/100)², without rounding. For
     * example, 170 cm gives 53.465, 69.36, 80.92 and 121.38. Athlete mode swaps in
     * getFatMassTargets.
     */
    protected double[] getBmrTargets() {
        return (athleteMode) ? getFatMassTargets()
                : new double[]{0.0f, 18.5f * Math.pow(height / 100.0, 2.0),
                24.0f * Math.pow(height / 100.0, 2.0),
                28.0f * Math.pow(height / 100.0, 2.0),
                28.0f * Math.pow(height / 100.0, 2.0) * 1.5f};
    }

    protected double[] getBoneTargets() {
        boolean female = isFemaleOrYoung();
        double a = age;
        if (female) {
            if (a < 19) return buildSegmentsS(weight * 0.213f, weight * 0.5325f);
            else return buildSegmentsS(weight * 0.1775f, weight * 0.3905f);
        } else {
            if (a < 19) return buildSegmentsS(weight * 0.1775f, weight * 0.4615f);
            else return buildSegmentsS(weight * 0.142f, weight * 0.3905f);
        }
    }

    /**
     * Three fractions of body weight per sex and age band, with a top of 1.5× the high value, each
     * rounded to one decimal. Example: gender 1 aged 30 at 60 kg gives [0, 12.0, 20.4, 23.4,
     * 35.1].
     */
    protected double[] getBoneMassTargets() {
        boolean female = isFemaleOrYoung();
        double a = age;
        double lo, bLo, hi;
        if (female) {
            if      (a < 19) { lo = 0.09f; bLo = 0.2f; hi = 0.25; }
            else if (a < 41) { lo = 0.1f; bLo = 0.21f; hi = 0.26f; }
            else if (a < 61) { lo = 0.11f; bLo = 0.22f; hi = 0.27f; }
            else             { lo = 0.13f; bLo = 0.23f; hi = 0.29f; }
        } else {
            if      (a < 19) { lo = 0.19f; bLo = 0.33f; hi = 0.38f; }
            else if (a < 41) { lo = 0.2f; bLo = 0.34f; hi = 0.39f; }
            else if (a < 61) { lo = 0.21f; bLo = 0.35f; hi = 0.4f; }
            else             { lo = 0.22f; bLo = 0.36f; hi = 0.41f; }
        }
        return new double[]{0.0f, ByteUtil.round(weight * lo, 1),
                ByteUtil.round(weight * bLo, 1),
                ByteUtil.round(weight * hi, 1),
                ByteUtil.round(weight * hi * 1.5f, 1)};
    }

    protected double[] getProteinTargets() {
        boolean female = isFemaleOrYoung();
        double a = age;
        if (female) {
            if (a < 19) return buildSegmentsS(weight * 0.1075f, weight * 0.46875);
            else return buildSegmentsS(weight * 0.15625, weight * 0.34375);
        } else {
            if (a < 19) return buildSegmentsS(weight * 0.15625, weight * 0.40625);
            else return buildSegmentsS(weight * 0.125, weight * 0.34375);
        }
    }

    /**
     * The bands depend on weight, not height. Gender 0 or 2 splits at 60 and 75 kg, and the others
     * at 45 and 60 kg. buildSegmentsL does not round its first two values, so 1.8f is stored as
     * about 1.7999999.
     */
    protected double[] getHeightTargets() {
        boolean female = isFemaleOrYoung();
        double w = weight;
        if (female) {
            if (w < 60)  return buildSegmentsL(0.5, 4.5);
            if (!(w < 75)) return buildSegmentsL(2.5, 7.5);
            return buildSegmentsL(2.0, 6.0);
        } else {
            if (w < 45) return buildSegmentsL(0.5, 3.0);
            if (w < 60) return buildSegmentsL(1.8f, 4.2f);
            return buildSegmentsL(2.0, 6.5);
        }
    }

    /**
     * The cut points are BMI 18.5, 25 and 30 times (height/100)², plus a top at 1.5× the last.
     */
    protected double[] getBmiSegments() {
        return new double[]{0.0f,
                18.5f * Math.pow(height / 100.0, 2.0),
                25.0f * Math.pow(height / 100.0, 2.0),
                30.0f * Math.pow(height / 100.0, 2.0),
                30.0f * Math.pow(height / 100.0, 2.0) * 1.5f};
    }

    /**
     * Returns fixed per-band values rather than values derived from weight. The age bands break at
     * 19, 41 and 61.
     */
    protected double[] getIdealSegments() {
        boolean female = isFemaleOrYoung();
        double a = age;
        double lo, mid, hi;
        if (female) {
            if      (a < 19) { lo = 9.0; mid = 20.0; hi = 25.0; }
            else if (a < 41) { lo = 10.0; mid = 21.0; hi = 26.0; }
            else if (a < 61) { lo = 11.0; mid = 22.0; hi = 27.0; }
            else             { lo = 13.0; mid = 24.0; hi = 29.0; }
        } else {
            if      (a < 19) { lo = 19.0; mid = 33.0; hi = 38.0; }
            else if (a < 41) { lo = 20.0; mid = 34.0; hi = 39.0; }
            else if (a < 61) { lo = 21.0; mid = 35.0; hi = 40.0; }
            else             { lo = 22.0; mid = 36.0; hi = 41.0; }
        }
        return new double[]{0.0f, lo, mid, hi, hi * 1.5f};
    }

    protected double[] getMuscleRateTargets() {
        boolean female = isFemaleOrYoung();
        double a = age;
        if (female) return a < 19 ? buildSegmentsS(30, 75) : buildSegmentsS(25, 55);
        return a < 19 ? buildSegmentsS(25, 65) : buildSegmentsS(20, 55);
    }

    protected double[] getFatRateTargets() {
        boolean female = isFemaleOrYoung();
        double a = age;
        if (female) return a < 19 ? buildSegmentsS(10.75, 46.875) : buildSegmentsS(15.625, 34.375);
        return a < 19 ? buildSegmentsS(15.625, 40.625) : buildSegmentsS(12.5, 34.375);
    }

    /**
     * Returns four entries, where most tables here return five.
     */
    protected double[] getProteinSegments() { return new double[]{0.0f, 10.0f, 15.0f, 15.0f * 1.5f}; }

    protected double[] getMineralSegments() { return new double[]{0.0f, 10.0f, 15.0f, 23.0f}; }

    /**
     * Returns age itself and 1.5× age as the two bounds after zero.
     */
    protected double[] getAgeBasedTargets() {
        double a = age;
        return new double[]{0.0f, a, a * 1.5f};
    }

    /**
     * The fractions are multiplied by weight, then rounded by buildSegmentsX, which also adds a
     * top at 1.5× the high value.
     */
    protected double[] getMineralTargets() {
        boolean female = isFemaleOrYoung();
        double a = age;
        double mid, hi;
        if (female) {
            if      (a < 19) { mid = 0.57f;  hi = 0.62f; }
            else if (a < 31) { mid = 0.565f;  hi = 0.615f; }
            else if (a < 41) { mid = 0.56f;  hi = 0.61f; }
            else if (a < 61) { mid = 0.555f;  hi = 0.605f; }
            else             { mid = 0.55f; hi = 0.6f; }
        } else {
            if      (a < 19) { mid = 0.54f;  hi = 0.6f; }
            else if (a < 31) { mid = 0.535f;  hi = 0.595f; }
            else if (a < 41) { mid = 0.53f;  hi = 0.59f; }
            else if (a < 61) { mid = 0.525f;  hi = 0.585f; }
            else             { mid = 0.52f; hi = 0.58f; }
        }
        return buildSegmentsX(weight * mid, weight * hi);
    }

    protected double[] getBodyAgeTargets() {
        boolean female = isFemaleOrYoung();
        double a = age;
        int code;
        if (female) {
            if      (a < 19) code = 1620;
            else if (a < 30) code = 1560;
            else if (a < 50) code = 1561;
            else if (a < 70) code = 1501;
            else             code = 1398;
        } else {
            if      (a < 19) code = 1265;
            else if (a < 30) code = 1298;
            else if (a < 50) code = 1302;
            else if (a < 70) code = 1242;
            else             code = 1035;
        }
        // Returns the band's fixed value and 1.5× that value after the leading zero.
        return new double[]{0.0f, code, code * 1.5};
    }

    protected double[] getBodyAgeRange() {
        return (isFemaleOrYoung()) ? new double[]{0.0f, 49.0f, 59.0f, 88.5f}
                                   : new double[]{0.0f, 40.0f, 50.0f, 75.0f};
    }

    /**
     * The three fractions run downward (lo > mid > hi), each is multiplied by weight, and
     * buildSegmentsM rounds all of them.
     */
    protected double[] getWaterPercentTargets() {
        boolean female = isFemaleOrYoung();
        double a = age;
        double mid, hi, lo;
        if (female) {
            if      (a < 19) { lo = 0.88f;  mid = 0.83f;  hi = 0.78f; }
            else if (a < 31) { lo = 0.876f; mid = 0.82f;  hi = 0.77f; }
            else if (a < 41) { lo = 0.87f;  mid = 0.816f; hi = 0.77f; }
            else if (a < 61) { lo = 0.866f; mid = 0.81f;  hi = 0.766f; }
            else             { lo = 0.86f;  mid = 0.806f; hi = 0.76f; }
        } else {
            if      (a < 19) { lo = 0.85f;  mid = 0.78f;  hi = 0.736f; }
            else if (a < 31) { lo = 0.846f; mid = 0.77f;  hi = 0.73f; }
            else if (a < 41) { lo = 0.84f;  mid = 0.766f; hi = 0.726f; }
            else if (a < 61) { lo = 0.836f; mid = 0.76f;  hi = 0.72f; }
            else             { lo = 0.83f;  mid = 0.756f; hi = 0.716f; }
        }
        return buildSegmentsM(weight * lo, weight * mid, weight * hi);
    }

    /**
     * Unlike getMineralTargets, these percentages are passed through without being scaled by
     * weight.
     */
    protected double[] getWaterRangeTargets() {
        boolean female = isFemaleOrYoung();
        double a = age;
        double lo, hi;
        if (female) {
            if      (a < 19) { lo = 57.0; hi = 62.0; }
            else if (a < 31) { lo = 56.5; hi = 61.5; }
            else if (a < 41) { lo = 56.0; hi = 61.0; }
            else if (a < 61) { lo = 55.5; hi = 60.5; }
            else             { lo = 55.0; hi = 60.0; }
        } else {
            if      (a < 19) { lo = 54.0; hi = 60.0; }
            else if (a < 31) { lo = 53.5; hi = 59.5; }
            else if (a < 41) { lo = 53.0; hi = 59.0; }
            else if (a < 61) { lo = 52.5; hi = 58.5; }
            else             { lo = 52.0; hi = 58.0; }
        }
        return buildSegmentsX(lo, hi);
    }

    protected ScaleInfo.b_2 getNutritionState() {
        double bmi = calcBmi();
        // Each upper bound is inclusive, so a BMI of exactly 18.5 is MALNUTRITION and 22.86 is
        // NORMAL.
        if (bmi <= 16) return ScaleInfo.b_2.VT_NUTRITRUE_STATE_SEVERELY_MALNUTRITION;
        if (bmi <= 17.5) return ScaleInfo.b_2.VT_NUTRITRUE_STATE_MODERATE_MALNUTRITION;
        if (bmi <= 18.5) return ScaleInfo.b_2.VT_NUTRITRUE_STATE_MALNUTRITION;
        if (bmi <= 24)   return ScaleInfo.b_2.VT_NUTRITRUE_STATE_NORMAL;
        if (bmi <= 28)   return ScaleInfo.b_2.VT_NUTRITRUE_STATE_OVERNUTRITION;
        return ScaleInfo.b_2.VT_NUTRITRUE_STATE_SEVERLY_OVERNUTRITION;
    }

    /**
     * Base placeholder that subclasses override. getObesityLevel and getDefaultMetricP both depend
     * on it.
     */
    protected double getIdealWeight() { return -10000.0; }
    protected double getStandardWeight() {
        // The factor is the float 22.8f (about 22.7999992) for gender 0 or 2, and 20.0 otherwise.
        // For example, 170 cm with factor 20 gives 57.8.
        double factor = (isFemaleOrYoung()) ? 22.8f : 20.0;
        return factor * height * height / 10000.0;
    }

    protected ScaleInfo.c_2 getObesityLevel() {
        double cmp = getIdealWeight();
        // With the base ideal weight of -10000 and 70 kg, (70 + 10000) / -10000 × 100 ≈ -100.7,
        // which gives LIGHT. A NaN diff fails every comparison and reaches INVALID.
        double diff = (weight - cmp) / cmp * 100;
        if (diff < -15) return ScaleInfo.c_2.VT_OBESITY_LEVEL_LIGHT;
        if (diff <= 15) return ScaleInfo.c_2.VT_OBESITY_LEVEL_NORMAL;
        if (diff <= 32) return ScaleInfo.c_2.VT_OBESITY_LEVEL_OVERWEIGHT;
        if (diff <= 52) return ScaleInfo.c_2.VT_OBESITY_LEVEL_MILD;
        if (diff <= 74) return ScaleInfo.c_2.VT_OBESITY_LEVEL_MODERATE;
        if (diff > 74)  return ScaleInfo.c_2.VT_OBESITY_LEVEL_SEVERE;
        return ScaleInfo.c_2.VT_OBESITY_LEVEL_INVALID;
    }

    protected int[] getScoreThresholds() { return new int[]{0, 60, 70, 80, 90, 100}; }

    /**
     * Piecewise linear score: from 70 at weight 0 up to 99 at the standard weight, then down to 50
     * at twice that weight, and 50 beyond it. Example: standard weight 57.8 and weight 70 give 99
     * − 49 × 12.2 / 57.8 ≈ 88.66, truncated to 88.
     */
    protected int getIdealWeightScore() {
        double iw = getStandardWeight();
        double w = weight;
        double upper = 2.0 * iw;
        if (w > 0 && w <= iw) return (int)(29 / (iw - 0.0) * w + 70);
        if (w <= upper) return (int)(-49 / (upper - iw) * (w - iw) + 99);
        return 50;
    }

    /**
     * Base returns the INVALID shape, and only subclasses supply a real one. The same holds for
     * getBodyType below.
     */
    protected ScaleInfo.a_2 getBodyShape() { return ScaleInfo.a_2.VT_BODY_SHAPE_INVALID; }

    protected ScaleInfo.b_2 getBodyType() { return ScaleInfo.b_2.VT_NUTRITRUE_STATE_INVALID; }

    /**
     * Only the 1.5× top entry is rounded. next and delta are stored as given.
     */
    public double[] buildSegmentsL(double next, double delta) {
        return new double[]{0, next, delta, ByteUtil.round(delta * 1.5, 1)};
    }

    /**
     * Five entries: zero, then each argument rounded to one decimal, then 1.5× the third argument
     * as the top.
     */
    public double[] buildSegmentsM(double a2, double a1, double a3) {
        return new double[]{0,
                ByteUtil.round(a2, 1),
                ByteUtil.round(a1, 1),
                ByteUtil.round(a3, 1),
                ByteUtil.round(a3 * 1.5, 1)};
    }

    /**
     * Computes exactly what buildSegmentsS computes: zero, both arguments rounded, and 1.5× the
     * second argument, giving four entries.
     */
    public double[] buildSegmentsX(double arg1, double arg2) {
        return new double[]{0, ByteUtil.round(arg1, 1),
                ByteUtil.round(arg2, 1),
                ByteUtil.round(arg2 * 1.5, 1)};
    }

    public double[] buildSegmentsS(double arg1, double arg2) {
        return new double[]{0, ByteUtil.round(arg1, 1),
                ByteUtil.round(arg2, 1),
                ByteUtil.round(arg2 * 1.5, 1)};
    }

    /** 百分比转换为重量 **/
    protected double[] toMassValues(double[] percents) {
        // Percent × weight / 100 for each entry. For example, 20 at 70 kg gives 14.0. A zero
        // weight makes the reverse conversions below divide by zero.
        double[] masses = new double[percents.length];
        for (int i = 0; i < percents.length; i++) {
            masses[i] = percents[i] * weight / 100.0;
        }
        return masses;
    }

    /** 重量转换为百分比 **/
    protected double toPercent(double mass) {
        return mass * 100.0 / weight;
    }

    /** 重量转换为百分比 **/
    protected double[] toPercentValues(double[] masses) {
        double[] percents = new double[masses.length];
        for (int i = 0; i < masses.length; i++) {
            percents[i] = masses[i] * 100.0 / weight;
        }
        return percents;
    }

    protected double getBoneMass() { return -10000.0; }
    /**
     * Derived from getFatPercent, so subclasses that override only the percentage get the mass for
     * free. getMuscleMass follows the same pattern.
     */
    protected double getFatMass() { return getFatPercent() * weight / 100.0f; }
    protected double getFatPercent() { return -10000.0; }
    protected double getMuscleMass() { return getMusclePercent() * weight / 100.0f; }
    protected double getMusclePercent() { return -10000.0; }
    /**
     * Converts the BMI-style fat cut points to masses by multiplying by height²/10000. For
     * example, at 170 cm, 18.4 becomes 53.176.
     */
    protected double[] getFatMassTargets() {
        double[] src = getFatTargets();
        double[] tgt = new double[src.length];
        for (int i = 0; i < src.length; i++) {
            tgt[i] = src[i] * height * height / 10000.0;
        }
        return tgt;
    }

    /** 目标心率范围 **/
    protected IntPair getTargetHeartRange() {
        // Maximum heart rate is 220 − age. For example, age 30 gives 190, so the pair is
        // (int)114.0 = 114 and (int)152.0 = 152.
        double maxHr = 220.0 - age; //年龄
        int lower = (int) (0.6 * maxHr);
        int upper = (int) (maxHr * 0.8);
        return new IntPair(lower, upper);
    }

    /**
     * Placeholder value that measure writes into the result unless a subclass overrides it.
     * getDefaultIntN, K and V below follow the same pattern.
     */
    protected int getDefaultIntA() { return -10000; }
    protected int getDefaultIntN() { return -10000; }
    protected int getDefaultIntK() { return -10000; }
    protected int getDefaultIntV() { return -10000; }

    protected double getDefaultMetricC0() { return -10000.0; }
    protected double getDefaultMetricA0() { return -10000.0; }
    protected double getDefaultMetricB0() { return -10000.0; }
    protected double getDefaultMetricE() { return -10000.0; }
    protected double getDefaultMetricH() { return -10000.0; }
    protected double getDefaultMetricI() { return -10000.0; }
    protected double getDefaultMetricJ() { return -10000.0; }
    protected double getDefaultMetricL() { return -10000.0; }
    /**
     * Returns getIdealWeight rather than the -10000 placeholder, so overriding getIdealWeight also
     * changes this value.
     */
    protected double getDefaultMetricP() { return getIdealWeight(); }
    protected double getDefaultMetricQ() { return -10000.0; }
    protected double getDefaultMetricR() { return -10000.0; }
    protected double getDefaultMetricW() { return -10000.0; }


    public BodyMetricsCalc withBabyMode(ScaleUserInfo scaleUserInfo, double weight, double impedance) {
        // The flag persists on the shared instance, and the fresh ScaleInfo is the one measure
        // later reuses. Returning this allows forDeviceType(code).withBabyMode(...).measure(...).
        babyMode = true;
        result = new ScaleInfo();

        return this;
    }
    public BodyMetricsCalc withChildMode(ScaleUserInfo scaleUserInfo, double weight, double impedance) {
        childMode = true;
        result = new ScaleInfo();

        return this;
    }
    public BodyMetricsCalc withAthleteMode(ScaleUserInfo scaleUserInfo, double weight, double impedance) {
        athleteMode = true;
        result = new ScaleInfo();

        return this;
    }

    /**
     * Calls measure with extraValue fixed at 0.0.
     */
    public ScaleInfo measureSimple(ScaleUserInfo userInfo, double weight, double impedance,String uniqueId) { return measure(userInfo, weight, impedance, 0.0,uniqueId); }

    public BodyMetricsCalc withMeasureMode(ScaleUserInfo userInfo, double weight, double impedance) {
        // Sets session mode, whose effects on measure are described on the sessionMode field.
        sessionMode = true;
        result = new ScaleInfo();

        return this;
    }

    public BodyMetricsCalc withFlagMode(ScaleUserInfo userInfo, double weight, int sex, int yearsOld, int avgHartBeat, int battaryPercent,int heightCm, int time8G,boolean isAbnormalImpedance) {
        // Sets flag mode on the shared instance, with a fresh result for measure to fill.
        result = new ScaleInfo();
        flagG = true;
        return this;
    }

    public BodyMetricsCalc withRawData(ScaleUserInfo userInfo, byte[] otherOriginalData) {
        result = new ScaleInfo();
        // While hasRawData is true, measure reuses this result and can return early when D() is
        // already nonzero.
        hasRawData = true;

        return this;
    }

    /**
     * Immutable pair of ints, used here for the lower and upper target heart rates.
     */
    public static class IntPair {
        private int first, second;
        public IntPair(int bg, int ed) { first = bg; second = ed; }
        public int getSecond() { return second; }
        public int getFirst() { return first; }
    }
}
