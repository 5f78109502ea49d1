package com.ixviza.sanket.model;

import p4.JsonName;

public class AvailableSlotsItem{

	/**
	 * A primitive int, so an unset slot id reads as 0.
	 */
	@JsonName("slotId")
	private int slotId;

	/**
	 * Kept as a single String and not parsed here.
	 */
	@JsonName("slotTimings")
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
