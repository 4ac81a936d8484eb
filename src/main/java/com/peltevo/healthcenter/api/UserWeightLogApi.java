/*
 * Pairs one weight reading with its report time; both are nullable wrappers, and the Date is
 * stored and returned by reference, not copied.
 */
package com.peltevo.healthcenter.api;

import java.util.Date;

public class UserWeightLogApi {
	private Float weight;
	private Date reportTime;

	public Date getReportTime() {
		return reportTime;
	}

	public Float getWeight() {
		return weight;
	}

	public void setReportTime(Date reportTime) {
		this.reportTime = reportTime;
	}

	public void setWeight(Float weight) {
		this.weight = weight;
	}

}
