/*
 * Holds a video's name, URL string, integer length and introduction as nullable fields, and serves
 * as the videoApi part of a lesson.
 */
package com.peltevo.healthcenter.api.cloudbike;

public class JoiiCloudBikeVideoApi {

	private String videoName;
	private String videoURL;
	/**
	 * Stored as an Integer with no range check, so null, zero or negative values pass through
	 * unchanged.
	 */
	private Integer videoLengthSec;
	private String videoIntroduction;

	public String getVideoIntroduction() {
		return videoIntroduction;
	}

	public Integer getVideoLengthSec() {
		return videoLengthSec;
	}

	public String getVideoName() {
		return videoName;
	}

	public String getVideoURL() {
		return videoURL;
	}

	public void setVideoIntroduction(String videoIntroduction) {
		this.videoIntroduction = videoIntroduction;
	}

	public void setVideoLengthSec(Integer videoLengthSec) {
		this.videoLengthSec = videoLengthSec;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public void setVideoURL(String videoURL) {
		this.videoURL = videoURL;
	}

}
