/*
 * Holds one user entry as Gson maps it, keeping every value as a String, lat and long included.
 * toString lists each field under its JSON key name.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class UsersItem{

	@SerializedName("mobileId")
	private String mobileId;

	@SerializedName("_id")
	private String id;

	@SerializedName("lat")
	private String lat;

	@SerializedName("long")
	private String jsonMemberLong;

	@SerializedName("username")
	private String username;

	@SerializedName("linkTs")
	private String linkTs;

	public String getId(){
		return id;
	}

	public String getJsonMemberLong(){
		return jsonMemberLong;
	}

	public String getLat(){
		return lat;
	}

	public String getLinkTs(){
		return linkTs;
	}

	public String getMobileId(){
		return mobileId;
	}

	public String getUsername(){
		return username;
	}

	public void setId(String id){
		this.id = id;
	}

	public void setJsonMemberLong(String jsonMemberLong){
		this.jsonMemberLong = jsonMemberLong;
	}

	public void setLat(String lat){
		this.lat = lat;
	}

	public void setLinkTs(String linkTs){
		this.linkTs = linkTs;
	}

	public void setMobileId(String mobileId){
		this.mobileId = mobileId;
	}

	public void setUsername(String username){
		this.username = username;
	}

	/**
	 * Prints JSON key names, not field names, and quotes each value, so a null shows as 'null';
	 * for example, mobileId m1 with the rest unset gives UsersItem{mobileId = 'm1',_id =
	 * 'null',...}.
	 */
	@Override
 	public String toString(){
		return 
			"UsersItem{" + 
			"mobileId = '" + mobileId + '\'' + 
			",_id = '" + id + '\'' + 
			",lat = '" + lat + '\'' + 
			",long = '" + jsonMemberLong + '\'' + 
			",username = '" + username + '\'' + 
			",linkTs = '" + linkTs + '\'' + 
			"}";
		}
}
