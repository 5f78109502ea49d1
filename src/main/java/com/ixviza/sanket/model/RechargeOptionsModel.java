/*
 * One entry in a list of recharge options, pairing string and drawable resource ids for its
 * heading, subheading and icon with a device id and type. Its Diffable identity comes from the id
 * field.
 */
package com.ixviza.sanket.model;

import com.idanatz.oneadapter.external.interfaces.Diffable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

public class RechargeOptionsModel implements Diffable {

	@StringRes
	private int heading;

	@StringRes
	private int subHeading;

	@DrawableRes
	private int icon;

	private String deviceId;

	private String devicetype;

	private long id;

	/**
	 * Always false, so no two options are reported as having equal content.
	 */
	@Override
	public boolean areContentTheSame(@NonNull Object newItem) {
		return false;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDevicetype() {
		return devicetype;
	}

	public int getHeading() {
		return heading;
	}

	public int getIcon() {
		return icon;
	}

	public long getId() {
		return id;
	}

	public int getSubHeading() {
		return subHeading;
	}

	/**
	 * Returns id as set by setId; options never given an id all share identifier 0.
	 */
	@Override
	public long getUniqueIdentifier() {
		return id;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDevicetype(String devicetype) {
		this.devicetype = devicetype;
	}

	public void setHeading(int heading) {
		this.heading = heading;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setSubHeading(int subHeading) {
		this.subHeading = subHeading;
	}
}
