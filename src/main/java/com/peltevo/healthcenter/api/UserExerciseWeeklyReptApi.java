/*
 * Holds one week's aggregated exercise figures for a user: time and calorie totals, distance,
 * MET-minutes, the PR fields, and which weekdays met the 150 and 333 targets. It is a plain
 * mutable bean in which values arrive through setters. Nothing is computed or checked here, so any
 * field may be null.
 */
package com.peltevo.healthcenter.api;

import com.peltevo.healthcenter.enums.api.Meet333150Type;
import com.peltevo.healthcenter.enums.api.Weekday;

import java.util.Date;
import java.util.Set;

/**
 * Note:<br>
 * Abbreviations: MET: metabolic equivalent of task<br>
 *
 */
public class UserExerciseWeeklyReptApi {

	//=================================================================
	//	Fields
	//=================================================================

	private Date weekStartDate;
	/**
	 * yearAndWeek and weekStartDate both identify the week but are set separately, and nothing
	 * here keeps them in agreement.
	 */
	private String yearAndWeek;
	private Integer duration;
	private Integer metsMin;
	private Integer calorie;
	private Integer effectTime;
	private Integer effectCalorie;
	private Float distance;
	private Integer prOfEffectTime;
	private Integer prOfEffectCalorie;
	/**
	 * The day counts and the weekday sets below are stored independently. meet150DaysCnt is not
	 * derived from the size of meet150Weekdays, so the two can differ if a caller sets only one of
	 * them.
	 */
	private Integer meet150DaysCnt;
	private Integer meet333DaysCnt;
	private Meet333150Type meet333150Type;
	/**
	 * The set is kept by reference, not copied, so later changes the caller makes to it show
	 * through getMeet150Weekdays; meet333Weekdays works the same way.
	 */
	private Set<Weekday> meet150Weekdays;
	private Set<Weekday> meet333Weekdays;
	private Float pai;

	//=================================================================
	//	Methods
	//=================================================================

	public Integer getCalorie() {
		return calorie;
	}

	public Float getDistance() {
		return distance;
	}

	public Integer getDuration() {
		return duration;
	}

	public Integer getEffectCalorie() {
		return effectCalorie;
	}

	public Integer getEffectTime() {
		return effectTime;
	}

	public Integer getMeet150DaysCnt() {
		return meet150DaysCnt;
	}

	public Set<Weekday> getMeet150Weekdays() {
		return meet150Weekdays;
	}

	public Meet333150Type getMeet333150Type() {
		return meet333150Type;
	}

	public Integer getMeet333DaysCnt() {
		return meet333DaysCnt;
	}

	public Set<Weekday> getMeet333Weekdays() {
		return meet333Weekdays;
	}

	public Integer getMetsMin() {
		return metsMin;
	}

	public Float getPai() {
		return pai;
	}

	public Integer getPrOfEffectCalorie() {
		return prOfEffectCalorie;
	}

	public Integer getPrOfEffectTime() {
		return prOfEffectTime;
	}

	public Date getWeekStartDate() {
		return weekStartDate;
	}

	public String getYearAndWeek() {
		return yearAndWeek;
	}

	public void setCalorie(Integer calorie) {
		this.calorie = calorie;
	}

	public void setDistance(Float distance) {
		this.distance = distance;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	public void setEffectCalorie(Integer effectCalorie) {
		this.effectCalorie = effectCalorie;
	}

	public void setEffectTime(Integer effectTime) {
		this.effectTime = effectTime;
	}

	public void setMeet150DaysCnt(Integer meet150DaysCnt) {
		this.meet150DaysCnt = meet150DaysCnt;
	}

	/**
	 * Accepts null or an empty set without distinction, yet readers of the getter see these as two
	 * different states.
	 */
	public void setMeet150Weekdays(Set<Weekday> meet150Weekdays) {
		this.meet150Weekdays = meet150Weekdays;
	}

	public void setMeet333150Type(Meet333150Type meet333150Type) {
		this.meet333150Type = meet333150Type;
	}

	public void setMeet333DaysCnt(Integer meet333DaysCnt) {
		this.meet333DaysCnt = meet333DaysCnt;
	}

	public void setMeet333Weekdays(Set<Weekday> meet333Weekdays) {
		this.meet333Weekdays = meet333Weekdays;
	}

	public void setMetsMin(Integer metsMin) {
		this.metsMin = metsMin;
	}

	public void setPai(Float pai) {
		this.pai = pai;
	}

	public void setPrOfEffectCalorie(Integer prOfEffectCalorie) {
		this.prOfEffectCalorie = prOfEffectCalorie;
	}

	public void setPrOfEffectTime(Integer prOfEffectTime) {
		this.prOfEffectTime = prOfEffectTime;
	}

	public void setWeekStartDate(Date weekStartDate) {
		this.weekStartDate = weekStartDate;
	}

	public void setYearAndWeek(String yearAndWeek) {
		this.yearAndWeek = yearAndWeek;
	}
}
