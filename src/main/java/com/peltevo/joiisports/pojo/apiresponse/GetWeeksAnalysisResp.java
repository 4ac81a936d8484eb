/*
 * Holds the base APIResponse and one UserExerciseResultAnalApi value, reached through
 * getWeeksAnaysis and setWeeksAnaysis, which is null until it is set.
 */
package com.peltevo.joiisports.pojo.apiresponse;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.healthcenter.api.UserExerciseResultAnalApi;

public class GetWeeksAnalysisResp extends APIResponse {
    private UserExerciseResultAnalApi weeksAnaysis;
	public GetWeeksAnalysisResp(APIResponse oAPIResp) {
		super(oAPIResp);
	}
    public UserExerciseResultAnalApi getWeeksAnaysis() {
        return weeksAnaysis;
    }
    public void setWeeksAnaysis(UserExerciseResultAnalApi weeksAnaysis) {
        this.weeksAnaysis = weeksAnaysis;
    }
	

}
