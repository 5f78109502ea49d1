/*
 * Response whose "data" array Gson reads into a list of PlansItem; toString prints the list
 * through each item's own toString.
 */
package com.ixviza.sanket.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class RechargePlansResponse {

	@SerializedName("data")
	private List<PlansItem> plans;

	public List<PlansItem> getPlans() {
		return plans;
	}

	public void setPlans(List<PlansItem> plans) {
		this.plans = plans;
	}

	@Override
	public String toString() {
		return "RechargePlansResponse{" +
				"plans = '" + plans + '\'' +
				"}";
	}
}
