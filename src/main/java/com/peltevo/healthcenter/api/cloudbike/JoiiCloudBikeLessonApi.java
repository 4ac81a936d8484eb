/*
 * Describes one cloud bike lesson by composing a coach holder, a video holder and a list of
 * UserExerciseViewApi entries with schedule times, naming, level, prize and three flags. The
 * nested objects and the list are stored and returned by reference, so changes made through a
 * getter's result show up in this lesson. Every field is a nullable wrapper, and nothing checks
 * that the start time comes before the end time.
 */
package com.peltevo.healthcenter.api.cloudbike;

import com.peltevo.healthcenter.api.UserExerciseViewApi;

import java.util.Date;
import java.util.List;

public class JoiiCloudBikeLessonApi {
	private Long id;
	private Date lessonStartTime;
	private Date lessonEndTime;
	private Integer lessonType;
	private JoiiCloudBikeCoachApi coachApi;
	private JoiiCloudBikeVideoApi videoApi;
	private String comment;
	private String lessonName;
	private Integer targetItemId;
	private List<UserExerciseViewApi> exerciseList;
	private String lessonLevel;
	private String prize;
	/**
	 * Under JavaBeans naming these three Boolean flags are exposed as needSignUp, needLicense and
	 * join, through getNeedSignUp, getNeedLicense and getJoin, and each returns null when unset.
	 */
	private Boolean isNeedSignUp;
	private Boolean isNeedLicense;
	private Boolean isJoin;

	public JoiiCloudBikeCoachApi getCoachApi() {
		return coachApi;
	}

	public String getComment() {
		return comment;
	}

	public List<UserExerciseViewApi> getExerciseList() {
		return exerciseList;
	}

	public Long getId() {
		return id;
	}

	public Boolean getJoin() {
		return isJoin;
	}

	public Date getLessonEndTime() {
		return lessonEndTime;
	}

	public String getLessonLevel() {
		return lessonLevel;
	}

	public String getLessonName() {
		return lessonName;
	}

	public Date getLessonStartTime() {
		return lessonStartTime;
	}

	public Integer getLessonType() {
		return lessonType;
	}

	public Boolean getNeedLicense() {
		return isNeedLicense;
	}

	public Boolean getNeedSignUp() {
		return isNeedSignUp;
	}

	public String getPrize() {
		return prize;
	}

	public Integer getTargetItemId() {
		return targetItemId;
	}

	public JoiiCloudBikeVideoApi getVideoApi() {
		return videoApi;
	}

	public void setCoachApi(JoiiCloudBikeCoachApi coachApi) {
		this.coachApi = coachApi;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later edits to that list change this
	 * lesson's exercise list.
	 */
	public void setExerciseList(List<UserExerciseViewApi> exerciseList) {
		this.exerciseList = exerciseList;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setJoin(Boolean isJoin) {
		this.isJoin = isJoin;
	}

	public void setLessonEndTime(Date lessonEndTime) {
		this.lessonEndTime = lessonEndTime;
	}

	public void setLessonLevel(String lessonLevel) {
		this.lessonLevel = lessonLevel;
	}

	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}

	public void setLessonStartTime(Date lessonStartTime) {
		this.lessonStartTime = lessonStartTime;
	}

	public void setLessonType(Integer lessonType) {
		this.lessonType = lessonType;
	}

	public void setNeedLicense(Boolean isNeedLicense) {
		this.isNeedLicense = isNeedLicense;
	}

	public void setNeedSignUp(Boolean isNeedSignUp) {
		this.isNeedSignUp = isNeedSignUp;
	}

	public void setPrize(String prize) {
		this.prize = prize;
	}

	public void setTargetItemId(Integer targetItemId) {
		this.targetItemId = targetItemId;
	}

	/**
	 * Replaces the whole nested video holder; passing null leaves the lesson without video
	 * details.
	 */
	public void setVideoApi(JoiiCloudBikeVideoApi videoApi) {
		this.videoApi = videoApi;
	}
}
