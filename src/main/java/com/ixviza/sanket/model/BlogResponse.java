package com.ixviza.sanket.model;

import java.util.List;

import p4.JsonName;

public class BlogResponse{

	/**
	 * Null until set, so callers must check it before iterating.
	 */
	@JsonName("data")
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
