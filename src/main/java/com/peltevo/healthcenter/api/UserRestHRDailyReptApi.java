/*
 * Holds one day's resting heart-rate record for a user as a plain mutable bean with no logic. It
 * carries the date and week, the value, how it was measured, and an accumulated effect time.
 */
package com.peltevo.healthcenter.api;

import com.peltevo.healthcenter.enums.api.HRMeasureWay;

import java.util.Date;

public class UserRestHRDailyReptApi {

	//=================================================================
	//	Fields
	//=================================================================

	private Date measureDate;
	private String yearAndWeek;
	private Integer restHR;
	private HRMeasureWay measureWay;
	/**
	 * measureType is a bare Integer that sits alongside the HRMeasureWay enum in measureWay. The
	 * two are set separately, and nothing here maps one to the other.
	 */
	private Integer measureType;
	private Integer accumulativeEffectTime;
	/**
	 * A boxed Boolean, so readers see three states: true, false, and null when it was never set.
	 */
	private Boolean isGeneratedData;

	//=================================================================
	//	Methods
	//=================================================================

	public Integer getAccumulativeEffectTime() {
		return accumulativeEffectTime;
	}

	public Boolean getIsGeneratedData() {
		return isGeneratedData;
	}

	public Date getMeasureDate() {
		return measureDate;
	}

	public Integer getMeasureType() {
		return measureType;
	}

	public HRMeasureWay getMeasureWay() {
		return measureWay;
	}

	public Integer getRestHR() {
		return restHR;
	}

	public String getYearAndWeek() {
		return yearAndWeek;
	}

	public void setAccumulativeEffectTime(Integer accumulativeEffectTime) {
		this.accumulativeEffectTime = accumulativeEffectTime;
	}

	public void setIsGeneratedData(Boolean isGeneratedData) {
		this.isGeneratedData = isGeneratedData;
	}

	public void setMeasureDate(Date measureDate) {
		this.measureDate = measureDate;
	}

	public void setMeasureType(Integer measureType) {
		this.measureType = measureType;
	}

	public void setMeasureWay(HRMeasureWay measureWay) {
		this.measureWay = measureWay;
	}

	public void setRestHR(Integer restHR) {
		this.restHR = restHR;
	}

	public void setYearAndWeek(String yearAndWeek) {
		this.yearAndWeek = yearAndWeek;
	}
}
