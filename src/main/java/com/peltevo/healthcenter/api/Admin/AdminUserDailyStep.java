/*
 * Groups per-day step entries under one email address, with the nested detail class holding each
 * day's date string and step count.
 */
package com.peltevo.healthcenter.api.Admin;

import java.util.List;

public class AdminUserDailyStep {
	private String email;
	private List<AdminUserDailyDetail> detail;

	public List<AdminUserDailyDetail> getDetail() {
		return detail;
	}

	public String getEmail() {
		return email;
	}

	public void setDetail(List<AdminUserDailyDetail> detail) {
		this.detail = detail;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	static public class AdminUserDailyDetail {
		private String exerciseDate;
		/**
		 * A primitive int, so a count that was never set reads as 0 rather than null.
		 */
		private int step;
	

		public String getExerciseDate() {
			return exerciseDate;
		}

		public int getStep() {
			return step;
		}

		public void setExerciseDate(String exerciseDate) {
			this.exerciseDate = exerciseDate;
		}

		public void setStep(int step) {
			this.step = step;
		}

	}

}
