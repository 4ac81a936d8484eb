/*
 * Carries one user's summary statistics as a plain serializable holder: level values, running
 * totals, two continuous-week counters and the fields that identify and show the user. Every field
 * is a wrapper type with no initializer, so each getter returns null until its setter has been
 * called. Nothing here computes, validates or links the values to each other, so whatever fills
 * the object decides what they mean.
 */
package com.peltevo.healthcenter.api;

import java.io.Serializable;

/**
 * Implementing Serializable requires every field to be serializable as well, which holds for the
 * Integer, String and Long types used here; any field added later must keep that true.
 */
public class UserStatisticsApiForWeb implements Serializable {
	private Integer level;
	private Integer stepsLevel;
	private Integer caloriesLevel;
	private Integer ttlSteps;
	private Integer ttlDuration;
	private Integer ttlCalorie;
	private Integer ttlEffectTime;
	private Integer ttlEffectCalorie;
	/**
	 * Stored apart from continuousWeek333150, and nothing here makes it at least as large as that
	 * value, so callers that rely on that relation must check it themselves.
	 */
	private Integer maxContinuousWeek333150;
	private Integer continuousWeek333150;
	private String userAlias;
	private String coverPhotoFileName;
	private Long userId;

	public Integer getCaloriesLevel() {
		return caloriesLevel;
	}

	public Integer getContinuousWeek333150() {
		return continuousWeek333150;
	}

	public String getCoverPhotoFileName() {
		return coverPhotoFileName;
	}

	public Integer getLevel() {
		return level;
	}

	public Integer getMaxContinuousWeek333150() {
		return maxContinuousWeek333150;
	}

	public Integer getStepsLevel() {
		return stepsLevel;
	}

	public Integer getTtlCalorie() {
		return ttlCalorie;
	}

	public Integer getTtlDuration() {
		return ttlDuration;
	}

	public Integer getTtlEffectCalorie() {
		return ttlEffectCalorie;
	}

	public Integer getTtlEffectTime() {
		return ttlEffectTime;
	}

	public Integer getTtlSteps() {
		return ttlSteps;
	}

	public String getUserAlias() {
		return userAlias;
	}

	public Long getUserId() {
		return userId;
	}

	public void setCaloriesLevel(Integer caloriesLevel) {
		this.caloriesLevel = caloriesLevel;
	}

	public void setContinuousWeek333150(Integer continuousWeek333150) {
		this.continuousWeek333150 = continuousWeek333150;
	}

	public void setCoverPhotoFileName(String coverPhotoFileName) {
		this.coverPhotoFileName = coverPhotoFileName;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public void setMaxContinuousWeek333150(Integer maxContinuousWeek333150) {
		this.maxContinuousWeek333150 = maxContinuousWeek333150;
	}

	public void setStepsLevel(Integer stepsLevel) {
		this.stepsLevel = stepsLevel;
	}

	public void setTtlCalorie(Integer ttlCalorie) {
		this.ttlCalorie = ttlCalorie;
	}

	public void setTtlDuration(Integer ttlDuration) {
		this.ttlDuration = ttlDuration;
	}

	public void setTtlEffectCalorie(Integer ttlEffectCalorie) {
		this.ttlEffectCalorie = ttlEffectCalorie;
	}

	public void setTtlEffectTime(Integer ttlEffectTime) {
		this.ttlEffectTime = ttlEffectTime;
	}

	public void setTtlSteps(Integer ttlSteps) {
		this.ttlSteps = ttlSteps;
	}

	public void setUserAlias(String userAlias) {
		this.userAlias = userAlias;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

}
