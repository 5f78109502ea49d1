package com.ixviza.sanket.model;

import p4.JsonName;

public class BannerResponse{

	/**
	 * The "data" key lands in a field named banners.
	 */
	@JsonName("data")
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
