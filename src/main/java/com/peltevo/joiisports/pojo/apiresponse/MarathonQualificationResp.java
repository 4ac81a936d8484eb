/*
 * Wraps an APIResponse with one CheckParticipationListApi object, which is null until
 * setCheckParticipationListApi assigns it.
 */
package com.peltevo.joiisports.pojo.apiresponse;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.healthcenter.api.runningbiji.CheckParticipationListApi;

public class MarathonQualificationResp extends APIResponse {
    private CheckParticipationListApi checkParticipationListApi;
    /**
     * Only forwards the existing response to the superclass; nothing else is initialised.
     */
    public MarathonQualificationResp(APIResponse oAPIResp) {
        super(oAPIResp);
    }
    public CheckParticipationListApi getCheckParticipationListApi() {
        return checkParticipationListApi;
    }
    /**
     * Stores the given reference directly, and passing null clears it.
     */
    public void setCheckParticipationListApi(
                    CheckParticipationListApi checkParticipationListApi) {
        this.checkParticipationListApi = checkParticipationListApi;
    }

    
}
