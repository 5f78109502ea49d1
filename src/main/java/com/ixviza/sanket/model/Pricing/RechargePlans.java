/*
 * Value holder for one recharge plan: the constructor sets all four private fields and only
 * getters follow, so values never change through this class after construction.
 */
package com.ixviza.sanket.model.Pricing;

public class RechargePlans {
    private String planName;
    private int benefits;
    private String validity;
    private int amount;

    /**
     * benefits and amount are primitive ints and can never be null, unlike planName and validity.
     */
    public RechargePlans(String planName, int benefits, String validity, int amount) {
        this.planName = planName;
        this.benefits = benefits;
        this.validity = validity;
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }

    public int getBenefits() {
        return benefits;
    }

    public String getPlanName() {
        return planName;
    }

    public String getValidity() {
        return validity;
    }
}
