/*
 * Holds one person's body and vital values with preset defaults, so a fresh instance already reads
 * as a full record. The defaults are pressure 120/70, resting rate 50, heart rate 0, weight 65,
 * height 175, BMI 22.23, gender M, an empty nickname and birthday 1975-01-01.
 */
package com.peltevo.joiisports.pojo;

import com.peltevo.healthcenter.enums.api.Gender;

public class PhysicalInfo {
	private int maxPressure = 120;
	private int minPressure = 70;
	private int hrRate = 0;
	private int restHrRate = 50;
	private float weight = 65;
	private float height = 175;
	/**
	 * Stored, not computed: setWeight and setHeight leave it unchanged, so the caller must set it
	 * to keep it consistent.
	 */
	private double bmi = 22.23;
	private Gender gender = Gender.M;
	private String nickName = "";
	/**
	 * A plain string in yyyy-MM-dd form, never parsed or checked here.
	 */
	private String birthday = "1975-01-01";
	public String getBirthday() {
		return birthday;
	}
	public double getBmi() {
		return bmi;
	}
	public Gender getGender() {
		return gender;
	}
	public float getHeight() {
		return height;
	}
	public int getHrRate() {
		return hrRate;
	}
	public int getMaxPressure() {
		return maxPressure;
	}
	public int getMinPressure() {
		return minPressure;
	}
	public String getNickName() {
		return nickName;
	}
	public int getRestHrRate() {
		return restHrRate;
	}
	public float getWeight() {
		return weight;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public void setBmi(double bmi) {
		this.bmi = bmi;
	}
	public void setGender(Gender gender) {
		this.gender = gender;
	}
	public void setHeight(float height) {
		this.height = height;
	}
	public void setHrRate(int hrRate) {
		this.hrRate = hrRate;
	}
	public void setMaxPressure(int maxPressure) {
		this.maxPressure = maxPressure;
	}
	public void setMinPressure(int minPressure) {
		this.minPressure = minPressure;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setRestHrRate(int restHrRate) {
		this.restHrRate = restHrRate;
	}
	public void setWeight(float weight) {
		this.weight = weight;
	}
}
