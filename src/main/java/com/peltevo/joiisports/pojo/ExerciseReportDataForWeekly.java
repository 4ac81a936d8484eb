/*
 * Carries one weekly exercise report on top of an APIResponse. The constructor passes the response
 * to the parent and sets zero or empty defaults, and setData then fills fields from a
 * String-to-String map keyed by server-side names. Numeric entries are parsed into Integer or Long
 * fields, text entries are copied as they are, and absent keys leave earlier values in place. The
 * individual setters overwrite single fields without any parsing.
 */
package com.peltevo.joiisports.pojo;

import com.peltevo.healthcenter.api.APIResponse;

import java.util.Map;

public class ExerciseReportDataForWeekly extends APIResponse {
	private Integer effectCalories;
	private Long effectTimeInSecond;
	private Integer estimateCalories;
	private String exerciseAnalysis;
	private Integer exerciseFrequency;
	private Integer exerciseIntensity;
	private Long exerciseTimeInSecond;
	private String noDeviceWording;
	private Integer rankInJoiisports;
	private String weeklyLevel2WeekAgo;
	private String weeklyLevel3WeekAgo;
	private String weeklyLevel4WeekAgo;
	private String weeklyLevelLastWeek;
	
	/**
	 * Sets every numeric field to zero and the four weekly level Strings to empty, so getters
	 * return those values rather than null before setData runs. exerciseAnalysis and
	 * noDeviceWording get no default and stay null until a value arrives.
	 */
	public ExerciseReportDataForWeekly(APIResponse response) {
		super(response);
		exerciseFrequency = 0;
		exerciseTimeInSecond = 0L;
		estimateCalories = 0;
		effectTimeInSecond = 0L;
		effectCalories = 0;
		exerciseIntensity = 0;
		rankInJoiisports = 0;
		weeklyLevelLastWeek = "";
		weeklyLevel2WeekAgo = "";
		weeklyLevel3WeekAgo = "";
		weeklyLevel4WeekAgo = "";
	}
	
	public Integer getEffectCalories() {
		return effectCalories;
	}

	public Long getEffectTimeInSecond() {
		return effectTimeInSecond;
	}
	
	public Integer getEstimateCalories() {
		return estimateCalories;
	}

	public String getExerciseAnalysis() {
		return exerciseAnalysis;
	}

	public Integer getExerciseFrequency() {
		return exerciseFrequency;
	}

	public Integer getExerciseIntensity() {
		return exerciseIntensity;
	}

	public Long getExerciseTimeInSecond() {
		return exerciseTimeInSecond;
	}

	public String getNoDeviceWording() {
		return noDeviceWording;
	}

	public Integer getRankInJoiisports() {
		return rankInJoiisports;
	}

	public String getWeeklyLevel2WeekAgo() {
		return weeklyLevel2WeekAgo;
	}

	public String getWeeklyLevel3WeekAgo() {
		return weeklyLevel3WeekAgo;
	}

	public String getWeeklyLevel4WeekAgo() {
		return weeklyLevel4WeekAgo;
	}

	public String getWeeklyLevelLastWeek() {
		return weeklyLevelLastWeek;
	}

	/**
	 * Only a non-null value overwrites its field, so calling this with {"ExerciseTimes":"3"} sets
	 * exerciseFrequency to 3 and leaves every other field unchanged. A null map throws
	 * NullPointerException at the first lookup. A value such as "3.5", or one beyond the int or
	 * long range, makes parseInt or parseLong throw NumberFormatException. Fields are assigned in
	 * order, so those before the failing key are already updated when it throws.
	 */
	public void setData(Map<String, String> data) {
		// Map keys differ from field names. DeviceWording fills noDeviceWording, RankWording fills
		// exerciseAnalysis and TtlPercentile fills rankInJoiisports. rankFor1weeksago through
		// rankFor4weeksago fill the weekly levels from last week back to four weeks ago.
		if(data.get("DeviceWording") != null) {
			noDeviceWording = data.get("DeviceWording");
		}
		if(data.get("ExerciseTimes") != null) {
			exerciseFrequency = Integer.parseInt(data.get("ExerciseTimes"));
		}
		if(data.get("ExerciseTtlDurationSeconds") != null) {
			exerciseTimeInSecond = Long.parseLong(data.get("ExerciseTtlDurationSeconds"));
		}
		if(data.get("ExerciseTtlCalories") != null) {
			estimateCalories = Integer.parseInt(data.get("ExerciseTtlCalories"));
		}
		if(data.get("ExerciseTtlEffectSeconds") != null) {
			effectTimeInSecond = Long.parseLong(data.get("ExerciseTtlEffectSeconds"));
		}
		if(data.get("ExerciseTtlEffectCalories") != null) {
			effectCalories = Integer.parseInt(data.get("ExerciseTtlEffectCalories"));
		}
		// The weighted average heart-rate percentage key supplies exerciseIntensity, parsed as a
		// whole number.
		if(data.get("ExerciseTtlWeightedAvgHRPercentage") != null) {
			exerciseIntensity = Integer.parseInt(data.get("ExerciseTtlWeightedAvgHRPercentage"));
		}
		if(data.get("RankWording") != null) {
			exerciseAnalysis = data.get("RankWording");
		}
		if(data.get("TtlPercentile") != null) {
			rankInJoiisports = Integer.parseInt(data.get("TtlPercentile"));
		}
		if(data.get("rankFor1weeksago") != null) {
			weeklyLevelLastWeek = data.get("rankFor1weeksago");
		}
		if(data.get("rankFor2weeksago") != null) {
			weeklyLevel2WeekAgo = data.get("rankFor2weeksago");
		}
		if(data.get("rankFor3weeksago") != null) {
			weeklyLevel3WeekAgo = data.get("rankFor3weeksago");
		}
		if(data.get("rankFor4weeksago") != null) {
			weeklyLevel4WeekAgo = data.get("rankFor4weeksago");
		}
	}

	public void setEffectCalories(Integer effectCalories) {
		this.effectCalories = effectCalories;
	}

	public void setEffectTimeInSecond(Long effectTimeInSecond) {
		this.effectTimeInSecond = effectTimeInSecond;
	}

	public void setEstimateCalories(Integer estimateCalories) {
		this.estimateCalories = estimateCalories;
	}

	public void setExerciseAnalysis(String exerciseAnalysis) {
		this.exerciseAnalysis = exerciseAnalysis;
	}

	public void setExerciseFrequency(Integer exerciseFrequency) {
		this.exerciseFrequency = exerciseFrequency;
	}

	public void setExerciseIntensity(Integer exerciseIntensity) {
		this.exerciseIntensity = exerciseIntensity;
	}

	public void setExerciseTimeInSecond(Long exerciseTimeInSecond) {
		this.exerciseTimeInSecond = exerciseTimeInSecond;
	}

	public void setNoDeviceWording(String noDeviceWording) {
		this.noDeviceWording = noDeviceWording;
	}

	public void setRankInJoiisports(Integer rankInJoiisports) {
		this.rankInJoiisports = rankInJoiisports;
	}

	public void setWeeklyLevel2WeekAgo(String weeklyLevel2WeekAgo) {
		this.weeklyLevel2WeekAgo = weeklyLevel2WeekAgo;
	}

	public void setWeeklyLevel3WeekAgo(String weeklyLevel3WeekAgo) {
		this.weeklyLevel3WeekAgo = weeklyLevel3WeekAgo;
	}

	public void setWeeklyLevel4WeekAgo(String weeklyLevel4WeekAgo) {
		this.weeklyLevel4WeekAgo = weeklyLevel4WeekAgo;
	}

	public void setWeeklyLevelLastWeek(String weeklyLevelLastWeek) {
		this.weeklyLevelLastWeek = weeklyLevelLastWeek;
	}

	
	
}
