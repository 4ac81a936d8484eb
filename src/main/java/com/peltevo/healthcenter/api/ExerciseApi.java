/*
 * Describes one exercise: its category enum, class id, menu order, name, active flag and trial
 * code, plus a forApps value.
 */
package com.peltevo.healthcenter.api;

import com.peltevo.healthcenter.enums.api.ExerciseCategory;

public class ExerciseApi{
	/**
	 * Named as an id, but it holds the ExerciseCategory enum value itself.
	 */
	private ExerciseCategory exerciseCategoryId;
	private Integer exerciseClassId;
	private Integer exerciseMenuOrder;
	private String exerciseName;
	/**
	 * transient, so Gson skips this field by default. It never appears in JSON from
	 * Constants.GSON, and it stays null after deserialization unless setForApps is called.
	 */
	private transient Long forApps;
	private Boolean isActive;
	private Integer trialCode;

	public ExerciseCategory getExerciseCategoryId(){
		return this.exerciseCategoryId;
	}

	public Integer getExerciseClassId(){
		return this.exerciseClassId;
	}

	public Integer getExerciseMenuOrder(){
		return this.exerciseMenuOrder;
	}

	public String getExerciseName(){
		return this.exerciseName;
	}

	public Long getForApps(){
		return this.forApps;
	}

	public Boolean getIsActive(){
		return this.isActive;
	}

	public Integer getTrialCode(){
		return this.trialCode;
	}

	public void setExerciseCategoryId(ExerciseCategory exerciseCategoryId){
		this.exerciseCategoryId = exerciseCategoryId;
	}

	public void setExerciseClassId(Integer exerciseClassId){
		this.exerciseClassId = exerciseClassId;
	}

	public void setExerciseMenuOrder(Integer exerciseMenuOrder){
		this.exerciseMenuOrder = exerciseMenuOrder;
	}

	public void setExerciseName(String exerciseName){
		this.exerciseName = exerciseName;
	}

	public void setForApps(Long forApps){
		this.forApps = forApps;
	}

	public void setIsActive(Boolean isActive){
		this.isActive = isActive;
	}

	public void setTrialCode(Integer trialCode){
		this.trialCode = trialCode;
	}
}
