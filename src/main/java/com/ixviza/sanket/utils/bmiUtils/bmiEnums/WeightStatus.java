package com.ixviza.sanket.utils.bmiUtils.bmiEnums;

/**
 * BMI band of a report, as chosen by BmiActivity.getWeightStatus.
 */
public enum WeightStatus {
    UNDERWEIGHT,
    HEALTHY_WEIGHT,
    OVERWEIGHT,
    OBESITY,
    INVALID_BMI
}
