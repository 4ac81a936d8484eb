/*
 * Carries one body measurement record: the date, age and height at that time, body composition
 * values such as weight, fat, water, bone and muscle, and vitals such as blood pressure, resting
 * heart rate and BMR. The measurement fields are boxed Integer and Float and start null, so
 * unboxing an unset one throws NullPointerException. Besides the measurements, isUpload,
 * whereDataFrom and the hasYearHeader/yearNum pair carry extra state. Nothing links any of these
 * fields, so each must be set on its own.
 */
package com.peltevo.joiisports.pojo;

import java.util.Date;

public class PhysiologicalInformation {
	/**
	 * Kept apart from bodyAge; setting one never changes the other.
	 */
	private Integer currentAge;
	/**
	 * Stores the caller's Date object, and Date is mutable, so later changes to it by the caller
	 * show through here.
	 */
	private Date measureDate;
	private Float weight;
	private Float bmi;
	private Float bodyFat;
	private Float bodyWater;
	private Float bodyBone;
	private Float visceralFat;
	private Float skeletalMuscle;
	private Float bodyMuscle;
	private Integer bodyAge;
	private Integer systolicBloodPressure;
	private Integer diastolicBloodPressure;
	/**
	 * Separate from beatingOfHeart below; both are plain Integers and neither is derived from the
	 * other.
	 */
	private Integer restingHeartrate;
	private Integer beatingOfHeart;
	private Integer bmr;
	private Float currentHeight;
	/**
	 * Primitive, so it starts false rather than null.
	 */
	private boolean isUpload;
	/**
	 * An int that starts at 0; this class defines no meaning for its values.
	 */
	private int whereDataFrom;

		/**
		 * Starts false, and yearNum starts at 0; setHasYearHeader does not touch yearNum, so
		 * callers set both.
		 */
		private boolean hasYearHeader = false;
	private int yearNum = 0;

	public Integer getBeatingOfHeart() {
		return beatingOfHeart;
	}

	public Float getBmi() {
		return bmi;
	}

	public Integer getBmr() {
		return bmr;
	}

	public Integer getBodyAge() {
		return bodyAge;
	}

	public Float getBodyBone() {
		return bodyBone;
	}

	public Float getBodyFat() {
		return bodyFat;
	}

	public Float getBodyMuscle() {
		return bodyMuscle;
	}

	public Float getBodyWater() {
		return bodyWater;
	}

	public Integer getCurrentAge() {
		return currentAge;
	}

	public Float getCurrentHeight() {
		return currentHeight;
	}

	public Integer getDiastolicBloodPressure() {
		return diastolicBloodPressure;
	}

	public Date getMeasureDate() {
		return measureDate;
	}

	public Integer getRestingHeartrate() {
		return restingHeartrate;
	}

	public Float getSkeletalMuscle() {
		return skeletalMuscle;
	}

	public Integer getSystolicBloodPressure() {
		return systolicBloodPressure;
	}

	public Float getVisceralFat() {
		return visceralFat;
	}

	public Float getWeight() {
		return weight;
	}

	/**
	 * Accessor named with the is prefix on a field already called hasYearHeader, so name-based
	 * property lookup sees it as hasYearHeader.
	 */
	public boolean isHasYearHeader() {
		return hasYearHeader;
	}

	public boolean isUpload() {
		return isUpload;
	}

	public int getWhereDataFrom() {
		return whereDataFrom;
	}

	public int getYearNum() {
		return yearNum;
	}

	public void setBeatingOfHeart(Integer beatingOfHeart) {
		this.beatingOfHeart = beatingOfHeart;
	}

	public void setBmi(Float bmi) {
		this.bmi = bmi;
	}

	public void setBmr(Integer bmr) {
		this.bmr = bmr;
	}

	public void setBodyAge(Integer bodyAge) {
		this.bodyAge = bodyAge;
	}

	public void setBodyBone(Float bodyBone) {
		this.bodyBone = bodyBone;
	}

	public void setBodyFat(Float bodyFat) {
		this.bodyFat = bodyFat;
	}

	public void setBodyMuscle(Float bodyMuscle) {
		this.bodyMuscle = bodyMuscle;
	}

	public void setBodyWater(Float bodyWater) {
		this.bodyWater = bodyWater;
	}

	public void setCurrentAge(Integer currentAge) {
		this.currentAge = currentAge;
	}

	public void setCurrentHeight(Float currentHeight) {
		this.currentHeight = currentHeight;
	}

	public void setDiastolicBloodPressure(Integer diastolicBloodPressure) {
		this.diastolicBloodPressure = diastolicBloodPressure;
	}

	public void setHasYearHeader(boolean hasYearHeader) {
		this.hasYearHeader = hasYearHeader;
	}

	public void setMeasureDate(Date measureDate) {
		this.measureDate = measureDate;
	}

	public void setRestingHeartrate(Integer restingHeartrate) {
		this.restingHeartrate = restingHeartrate;
	}

	public void setSkeletalMuscle(Float skeletalMuscle) {
		this.skeletalMuscle = skeletalMuscle;
	}

	public void setSystolicBloodPressure(Integer systolicBloodPressure) {
		this.systolicBloodPressure = systolicBloodPressure;
	}

	public void setUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}

	public void setVisceralFat(Float visceralFat) {
		this.visceralFat = visceralFat;
	}

	public void setWeight(Float weight) {
		this.weight = weight;
	}

	public void setWhereDataFrom(int whereDataFrom) {
		this.whereDataFrom = whereDataFrom;
	}

	public void setYearNum(int yearNum) {
		this.yearNum = yearNum;
	}
}
