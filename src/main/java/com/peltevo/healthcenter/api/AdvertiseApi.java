/*
 * Describes one advertisement: its id, name, image file name, link and priority, plus a validity
 * window stored as two Long values. All fields are boxed, so any of them can be null.
 */
package com.peltevo.healthcenter.api;

public class AdvertiseApi{
	private Integer advertiseId;
	private String advertiseName;
	private String imgFileName;
	private String linkUrl;
	/**
	 * Boxed, so null is possible. Nothing in this class sorts advertisements by it or defines
	 * which end ranks first.
	 */
	private Integer priority;
	/**
	 * The window bounds are stored separately. Nothing here checks that validFromLong is not after
	 * validThroughLong or compares either one with the current time.
	 */
	private Long validFromLong;
	private Long validThroughLong;

	public Integer getAdvertiseId(){
		return this.advertiseId;
	}

	public String getAdvertiseName(){
		return this.advertiseName;
	}

	public String getImgFileName(){
		return this.imgFileName;
	}

	public String getLinkUrl(){
		return this.linkUrl;
	}

	public Integer getPriority(){
		return this.priority;
	}

	public Long getValidFromLong(){
		return this.validFromLong;
	}

	public Long getValidThroughLong(){
		return this.validThroughLong;
	}

	public void setAdvertiseId(Integer advertiseId){
		this.advertiseId = advertiseId;
	}

	public void setAdvertiseName(String advertiseName){
		this.advertiseName = advertiseName;
	}

	public void setImgFileName(String imgFileName){
		this.imgFileName = imgFileName;
	}

	public void setLinkUrl(String linkUrl){
		this.linkUrl = linkUrl;
	}

	public void setPriority(Integer priority){
		this.priority = priority;
	}

	public void setValidFromLong(Long validFromLong){
		this.validFromLong = validFromLong;
	}

	public void setValidThroughLong(Long validThroughLong){
		this.validThroughLong = validThroughLong;
	}
}
