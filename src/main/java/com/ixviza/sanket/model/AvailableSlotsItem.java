/*
 * One slot entry as Gson decodes it: an int slotId and the slotTimings text, kept as received with
 * no time parsing.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class AvailableSlotsItem{

	/**
	 * An absent slotId reads back as 0, the int default.
	 */
	@SerializedName("slotId")
	private int slotId;

	@SerializedName("slotTimings")
	private String slotTimings;

	public void setSlotId(int slotId){
		this.slotId = slotId;
	}

	public int getSlotId(){
		return slotId;
	}

	public void setSlotTimings(String slotTimings){
		this.slotTimings = slotTimings;
	}

	public String getSlotTimings(){
		return slotTimings;
	}

	@Override
 	public String toString(){
		return 
			"AvailableSlotsItem{" + 
			"slotId = '" + slotId + '\'' + 
			",slotTimings = '" + slotTimings + '\'' + 
			"}";
		}
}
