/*
 * Holds numeric results decoded with Gson: three lists (RR_Interval and SRR_Interval of doubles,
 * HR_Interval of integers) and a set of scalar statistics, each tied to its JSON key by
 * @SerializedName. Gson reads fields by reflection, so the irregular accessor names, such as
 * setpNN2K beside setPNN20, have no effect on decoding. Fields declared int (the pNN values,
 * low_hr, high_hr, minHR and maxHR) reject a fractional JSON number with a JsonSyntaxException,
 * while the double fields accept whole numbers too. Every scalar is a primitive, so a missing key
 * reads back as 0 or 0.0 and cannot be told apart from a real zero.
 */
package com.ixviza.sanket.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AftResponse{

	@SerializedName("pNN20")
	private int pNN20;

	/**
	 * Double elements accept both whole and fractional JSON numbers; the list is null when the key
	 * is absent.
	 */
	@SerializedName("RR_Interval")
	private List<Double> rRInterval;

	@SerializedName("SDSD")
	private double sDSD;

	@SerializedName("pNN50")
	private int pNN50;

	@SerializedName("VM_HRratio")
	private double vMHRratio;

	@SerializedName("low_hr")
	private int lowHr;

	@SerializedName("CoV")
	private double coV;

	@SerializedName("high_rr")
	private double highRr;

	/**
	 * Integer elements only, so a fractional element fails decoding the same way the int scalars
	 * do.
	 */
	@SerializedName("HR_Interval")
	private List<Integer> hRInterval;

	@SerializedName("SRR_Interval")
	private List<Double> sRRInterval;

	@SerializedName("RMSSD")
	private double rMSSD;

	@SerializedName("pNN150")
	private int pNN150;

	@SerializedName("VM_RRratio")
	private double vMRRratio;

	@SerializedName("meanHR")
	private double meanHR;

	@SerializedName("low_rr")
	private double lowRr;

	@SerializedName("high_hr")
	private int highHr;

	@SerializedName("meanRR")
	private double meanRR;

	@SerializedName("SDHR")
	private double sDHR;

	@SerializedName("pNN2K")
	private int pNN2K;

	@SerializedName("SDNN")
	private double sdnn;

	@SerializedName("minHR")
	private int minHR;

	@SerializedName("maxHR")
	private int maxHR;

	/**
	 * Setters and getters copy primitives in and out; the list setters keep the passed reference.
	 */
	public void setPNN20(int pNN20){
		this.pNN20 = pNN20;
	}

	public int getPNN20(){
		return pNN20;
	}

	public void setRRInterval(List<Double> rRInterval){
		this.rRInterval = rRInterval;
	}

	public List<Double> getRRInterval(){
		return rRInterval;
	}

	public void setSDSD(double sDSD){
		this.sDSD = sDSD;
	}

	public double getSDSD(){
		return sDSD;
	}

	public void setPNN50(int pNN50){
		this.pNN50 = pNN50;
	}

	public int getPNN50(){
		return pNN50;
	}

	public void setVMHRratio(double vMHRratio){
		this.vMHRratio = vMHRratio;
	}

	public double getVMHRratio(){
		return vMHRratio;
	}

	public void setLowHr(int lowHr){
		this.lowHr = lowHr;
	}

	public int getLowHr(){
		return lowHr;
	}

	public void setCoV(double coV){
		this.coV = coV;
	}

	public double getCoV(){
		return coV;
	}

	public void setHighRr(double highRr){
		this.highRr = highRr;
	}

	public double getHighRr(){
		return highRr;
	}

	public void setHRInterval(List<Integer> hRInterval){
		this.hRInterval = hRInterval;
	}

	public List<Integer> getHRInterval(){
		return hRInterval;
	}

	public void setSRRInterval(List<Double> sRRInterval){
		this.sRRInterval = sRRInterval;
	}

	public List<Double> getSRRInterval(){
		return sRRInterval;
	}

	public void setRMSSD(double rMSSD){
		this.rMSSD = rMSSD;
	}

	public double getRMSSD(){
		return rMSSD;
	}

	public void setPNN150(int pNN150){
		this.pNN150 = pNN150;
	}

	public int getPNN150(){
		return pNN150;
	}

	public void setVMRRratio(double vMRRratio){
		this.vMRRratio = vMRRratio;
	}

	public double getVMRRratio(){
		return vMRRratio;
	}

	public void setMeanHR(double meanHR){
		this.meanHR = meanHR;
	}

	public double getMeanHR(){
		return meanHR;
	}

	public void setLowRr(double lowRr){
		this.lowRr = lowRr;
	}

	public double getLowRr(){
		return lowRr;
	}

	public void setHighHr(int highHr){
		this.highHr = highHr;
	}

	public int getHighHr(){
		return highHr;
	}

	public void setMeanRR(double meanRR){
		this.meanRR = meanRR;
	}

	public double getMeanRR(){
		return meanRR;
	}

	public void setSDHR(double sDHR){
		this.sDHR = sDHR;
	}

	public double getSDHR(){
		return sDHR;
	}

	public void setpNN2K(int pNN2K){
		this.pNN2K = pNN2K;
	}

	public int getpNN2K(){
		return pNN2K;
	}

	public void setSdnn(double sdnn){
		this.sdnn = sdnn;
	}

	public double getSdnn(){
		return sdnn;
	}

	public void setMinHR(int minHR){
		this.minHR = minHR;
	}

	public int getMinHR(){
		return minHR;
	}

	public void setMaxHR(int maxHR){
		this.maxHR = maxHR;
	}

	public int getMaxHR(){
		return maxHR;
	}

	@Override
	public String toString(){
		return 
			"AftResponse{" + 
			"pNN20 = '" + pNN20 + '\'' + 
			",rR_Interval = '" + rRInterval + '\'' + 
			",sDSD = '" + sDSD + '\'' + 
			",pNN50 = '" + pNN50 + '\'' + 
			",vM_HRratio = '" + vMHRratio + '\'' + 
			",low_hr = '" + lowHr + '\'' + 
			",coV = '" + coV + '\'' + 
			",high_rr = '" + highRr + '\'' + 
			",hR_Interval = '" + hRInterval + '\'' + 
			",sRR_Interval = '" + sRRInterval + '\'' + 
			",rMSSD = '" + rMSSD + '\'' + 
			",pNN150 = '" + pNN150 + '\'' + 
			",vM_RRratio = '" + vMRRratio + '\'' + 
			",meanHR = '" + meanHR + '\'' + 
			",low_rr = '" + lowRr + '\'' + 
			",high_hr = '" + highHr + '\'' + 
			",meanRR = '" + meanRR + '\'' + 
			",sDHR = '" + sDHR + '\'' + 
			",SDNN = '" + sdnn + '\'' + 
			"}";
		}
}
