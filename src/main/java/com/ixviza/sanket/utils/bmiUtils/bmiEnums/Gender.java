package com.ixviza.sanket.utils.bmiUtils.bmiEnums;

/**
 * Gender code sent to the scale as "gender" and read back as the "bmi_gender" extra. The codes
 * follow the scale's body-fat formula, where gender 0 and 2 take the male term and 2 and 3 are
 * the athlete variants.
 */
public enum Gender {
    MALE(0),
    FEMALE(1),
    MALE_ATHLETE(2),
    FEMALE_ATHLETE(3);

    private final int value;

    Gender(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
