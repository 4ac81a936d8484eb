/*
 * Training report items coded 1 to 5; unlike most enums here, it does not implement ApiBase.
 */
package com.peltevo.healthcenter.enums.api.hiit;

public enum HiitTrainingReportItem {
	VO2Max(1),
	BloodPressure(2),
	PulseOximetry(3),
	Weight(4),
	Stress(5);
	
	private Integer code;
	
	HiitTrainingReportItem(Integer code){
		this.code = code;
	}

	public Integer getCode() {
		return code;
	}
}
