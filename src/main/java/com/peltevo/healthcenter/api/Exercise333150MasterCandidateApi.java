/*
 * Extends SimpleUserInfoApi with two counters, continuous512Cnt and continuousWeek333150. Both are
 * nullable Integers, and nothing here computes or bounds them.
 */
package com.peltevo.healthcenter.api;

import com.peltevo.healthcenter.api.joiisport.SimpleUserInfoApi;

public class Exercise333150MasterCandidateApi extends SimpleUserInfoApi{

	private Integer continuous512Cnt;
	private Integer continuousWeek333150;

	public Integer getContinuous512Cnt(){
		return this.continuous512Cnt;
	}
	public Integer getContinuousWeek333150(){
		return this.continuousWeek333150;
	}

	public void setContinuous512Cnt(Integer continuous512Cnt){
		this.continuous512Cnt = continuous512Cnt;
	}
	public void setContinuousWeek333150(Integer continuousWeek333150){
		this.continuousWeek333150 = continuousWeek333150;
	}
}
