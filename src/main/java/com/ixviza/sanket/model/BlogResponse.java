/*
 * Unwraps a response whose "data" key is an array of BlogsItem, the same element type Banners
 * uses; the list stays null when the key is absent.
 */
package com.ixviza.sanket.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class BlogResponse{

	@SerializedName("data")
	private List<BlogsItem> data;

	public void setData(List<BlogsItem> data){
		this.data = data;
	}

	public List<BlogsItem> getData(){
		return data;
	}

	@Override
 	public String toString(){
		return 
			"BlogResponse{" + 
			"data = '" + data + '\'' + 
			"}";
		}
}
