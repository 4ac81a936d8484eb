/*
 * Carries APIResponse state plus a ProcessUserInvitationTokenApi value held in
 * processUserInvitationInfo, which is null until it is set.
 */
package com.peltevo.joiisports.pojo.apiresponse;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.healthcenter.api.ProcessUserInvitationTokenApi;

public class SetInvitationTokenResp extends APIResponse {
    private ProcessUserInvitationTokenApi processUserInvitationInfo;

    public SetInvitationTokenResp(APIResponse oAPIResp) {
        super(oAPIResp);
    }

    public ProcessUserInvitationTokenApi getProcessUserInvitationInfo() {
        return processUserInvitationInfo;
    }

    /**
     * The setter name differs from the field and the getter: it writes processUserInvitationInfo,
     * which getProcessUserInvitationInfo then returns.
     */
    public void setProcessUserInvitationTokenApi(ProcessUserInvitationTokenApi processUserInvitationTokenApi) {
        this.processUserInvitationInfo = processUserInvitationTokenApi;
    }
}
