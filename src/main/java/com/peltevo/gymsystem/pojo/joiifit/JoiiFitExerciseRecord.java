/*
 * Holds one rider's exercise figures: average, maximum and latest heart rate, calories, intensity,
 * current zone and the seconds spent in each of five zones. It is a plain mutable bean with no
 * logic, so every value is exactly what a caller last set. Primitive fields start at 0 and the
 * strings and the map start at null. Nothing here ties the zone seconds to currentZone or to the
 * map, or checks that the five second counts add up to anything.
 */
package com.peltevo.gymsystem.pojo.joiifit;

import java.util.Map;

public class JoiiFitExerciseRecord {
	
	private int avgHeartRate;
	private String bikeId;
	private float caloriesKcal;
	private int currentZone;
	/**
	 * The only container field, with Long keys and Integer values; nothing in this class orders or
	 * validates its entries.
	 */
	private Map<Long, Integer> hrMap;
	private int intensity;
	private int maxHeartRate;
	private int tempHeartRate;
	private String userAlias;
	/**
	 * Five separate second counters; they are never summed or compared here, so a caller that
	 * needs a total must add zone1Sec through zone5Sec itself.
	 */
	private int zone1Sec;
	private int zone2Sec;
	private int zone3Sec;
	private int zone4Sec;
	private int zone5Sec;
	
	public int getAvgHeartRate() {
		return avgHeartRate;
	}
	public String getBikeId() {
		return bikeId;
	}
	public float getCaloriesKcal() {
		return caloriesKcal;
	}
	public int getCurrentZone() {
		return currentZone;
	}
	public Map<Long, Integer> getHrMap() {
		return hrMap;
	}
	public int getIntensity() {
		return intensity;
	}
	public int getMaxHeartRate() {
		return maxHeartRate;
	}
	public int getTempHeartRate() {
		return tempHeartRate;
	}
	public String getUserAlias() {
		return userAlias;
	}
	public int getZone1Sec() {
		return zone1Sec;
	}
	public int getZone2Sec() {
		return zone2Sec;
	}
	public int getZone3Sec() {
		return zone3Sec;
	}
	public int getZone4Sec() {
		return zone4Sec;
	}
	public int getZone5Sec() {
		return zone5Sec;
	}
	public void setAvgHeartRate(int avgHeartRate) {
		this.avgHeartRate = avgHeartRate;
	}
	public void setBikeId(String bikeId) {
		this.bikeId = bikeId;
	}
	public void setCaloriesKcal(float caloriesKcal) {
		this.caloriesKcal = caloriesKcal;
	}
	public void setCurrentZone(int currentZone) {
		this.currentZone = currentZone;
	}
	/**
	 * Stores the caller's map itself rather than a copy, so later changes made through the
	 * caller's reference or through getHrMap are shared with this record.
	 */
	public void setHrMap(Map<Long, Integer> hrMap) {
		this.hrMap = hrMap;
	}
	public void setIntensity(int intensity) {
		this.intensity = intensity;
	}
	public void setMaxHeartRate(int maxHeartRate) {
		this.maxHeartRate = maxHeartRate;
	}
	public void setTempHeartRate(int tempHeartRate) {
		this.tempHeartRate = tempHeartRate;
	}
	public void setUserAlias(String userAlias) {
		this.userAlias = userAlias;
	}
	public void setZone1Sec(int zone1Sec) {
		this.zone1Sec = zone1Sec;
	}
	public void setZone2Sec(int zone2Sec) {
		this.zone2Sec = zone2Sec;
	}
	public void setZone3Sec(int zone3Sec) {
		this.zone3Sec = zone3Sec;
	}
	public void setZone4Sec(int zone4Sec) {
		this.zone4Sec = zone4Sec;
	}
	public void setZone5Sec(int zone5Sec) {
		this.zone5Sec = zone5Sec;
	}
}
