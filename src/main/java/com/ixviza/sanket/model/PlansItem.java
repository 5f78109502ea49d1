/*
 * Describes one recharge plan: name, price, per-ECG cost, flags for display and popularity, and
 * usage and review counts. It implements the adapter library's Diffable so a list of plans can be
 * diffed by planId. Fields carry no @SerializedName, so Gson maps them by their Java names;
 * toString prints the JSON-style labels __v and _id for V and id.
 */
package com.ixviza.sanket.model;

import com.idanatz.oneadapter.external.interfaces.Diffable;

import androidx.annotation.NonNull;

public class PlansItem implements Diffable {

	private int reviewCount;

	private int price;

	private boolean display;

	/**
	 * Named V as it stands; toString labels it __v.
	 */
	private int V;

	private String planName;

	private int perEcgCost;

	private int planId;

	private String id;

	private boolean popular;

	private int usageCount;

	public String getId() {
		return id;
	}

	public int getPerEcgCost() {
		return perEcgCost;
	}

	public int getPlanId() {
		return planId;
	}

	public String getPlanName() {
		return planName;
	}

	public int getPrice() {
		return price;
	}

	public int getReviewCount() {
		return reviewCount;
	}

	public int getUsageCount() {
		return usageCount;
	}

	public int getV() {
		return V;
	}

	public boolean isDisplay() {
		return display;
	}

	public boolean isPopular() {
		return popular;
	}

	public void setDisplay(boolean display) {
		this.display = display;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPerEcgCost(int perEcgCost) {
		this.perEcgCost = perEcgCost;
	}

	public void setPlanId(int planId) {
		this.planId = planId;
	}

	public void setPlanName(String planName) {
		this.planName = planName;
	}

	public void setPopular(boolean popular) {
		this.popular = popular;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setReviewCount(int reviewCount) {
		this.reviewCount = reviewCount;
	}

	public void setUsageCount(int usageCount) {
		this.usageCount = usageCount;
	}

	public void setV(int version) {
		V = version;
	}

	@Override
	public String toString() {
		return
			"PlansItem{" +
			"reviewCount = '" + reviewCount + '\'' + 
			",price = '" + price + '\'' + 
			",display = '" + display + '\'' + 
			",__v = '" + V + '\'' + 
			",planName = '" + planName + '\'' + 
			",perEcgCost = '" + perEcgCost + '\'' + 
			",planId = '" + planId + '\'' + 
			",_id = '" + id + '\'' + 
			",popular = '" + popular + '\'' + 
			",usageCount = '" + usageCount + '\'' + 
			"}";
		}

	/**
	 * Widens planId to long, so plan 7 yields 7L; two plans sharing a planId get the same
	 * identifier.
	 */
	@Override
	public long getUniqueIdentifier() {
		return planId;
	}

	/**
	 * Returns false whatever newItem is, so no pair of items is ever reported as having equal
	 * content.
	 */
	@Override
	public boolean areContentTheSame(@NonNull Object newItem) {
		return false;
	}
}
