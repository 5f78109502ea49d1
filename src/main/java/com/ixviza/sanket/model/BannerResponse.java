/*
 * Unwraps a response whose "data" key holds one Banners object; toString labels it data, after the
 * JSON key.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class BannerResponse{

	@SerializedName("data")
	private Banners banners;

	public void setBanners(Banners banners){
		this.banners = banners;
	}

	public Banners getBanners(){
		return banners;
	}

	@Override
 	public String toString(){
		return 
			"BannerResponse{" + 
			"data = '" + banners + '\'' +
			"}";
		}
}
