/*
 * Holds a participant's profile as a mutable bean: age, sex, weight, bike and classroom ids,
 * alias, uuid and four zone values. Every field is a boxed type, so an unset value is null rather
 * than 0.
 */
package com.peltevo.gymsystem.pojo.joiifit;

public class JoiiFitUserInfo {
	
	/**
	 * Because the type is boxed, unboxing an unset getter result, for example int a = getAge(),
	 * throws NullPointerException.
	 */
	private Integer age;
	private String bikeId;
	private String classroomId;
	private Integer sex;
	private String userAlias;
	private String userUuid;
	private Float weight;
	/**
	 * Four independent Float values, against the five zone-second counters in
	 * JoiiFitExerciseRecord; nothing here orders them or checks that they rise.
	 */
	private Float zone1;
	private Float zone2;
	private Float zone3;
	private Float zone4;
	
	public Integer getAge() {
		return age;
	}
	
	public String getBikeId() {
		return bikeId;
	}
	
	public String getClassroomId() {
		return classroomId;
	}
	
	public Integer getSex() {
		return sex;
	}
	
	public String getUserAlias() {
		return userAlias;
	}
	
	public String getUserUuid() {
		return userUuid;
	}
	
	public Float getWeight() {
		return weight;
	}
	
	public Float getZone1() {
		return zone1;
	}
	
	public Float getZone2() {
		return zone2;
	}
	
	public Float getZone3() {
		return zone3;
	}
	
	public Float getZone4() {
		return zone4;
	}
	
	public void setAge(Integer age) {
		this.age = age;
	}
	
	public void setBikeId(String bikeId) {
		this.bikeId = bikeId;
	}
	
	public void setClassroomId(String classroomId) {
		this.classroomId = classroomId;
	}
	
	public void setSex(Integer sex) {
		this.sex = sex;
	}
	
	public void setUserAlias(String userAlias) {
		this.userAlias = userAlias;
	}
	
	public void setUserUuid(String userUuid) {
		this.userUuid = userUuid;
	}
	
	public void setWeight(Float weight) {
		this.weight = weight;
	}
	
	public void setZone1(Float zone1) {
		this.zone1 = zone1;
	}
	
	public void setZone2(Float zone2) {
		this.zone2 = zone2;
	}
	
	public void setZone3(Float zone3) {
		this.zone3 = zone3;
	}

	public void setZone4(Float zone4) {
		this.zone4 = zone4;
	}
	
	
}
