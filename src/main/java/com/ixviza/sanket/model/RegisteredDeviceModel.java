/*
 * A registered device with public fields for its counts, onboarding flag and timestamps, diffable
 * by its device id.
 */
package com.ixviza.sanket.model;

import com.idanatz.oneadapter.external.interfaces.Diffable;

import androidx.annotation.NonNull;

public class RegisteredDeviceModel implements Diffable {

	public int ecgCount;

	public String deviceId;

	public int isOnboarded;

	public String deviceType;

	public int reviewCount;

	public String lastRechargeDate;

	public String activeTs;

	@Override
	public boolean areContentTheSame(@NonNull Object newItem) {
		return false;
	}

	/**
	 * Parses deviceId, so "12345" yields 12345L; a null or non-numeric id throws
	 * NumberFormatException.
	 */
	@Override
	public long getUniqueIdentifier() {
		return Long.valueOf(deviceId);
	}
}
