/*
 * Holds the base APIResponse state together with a list of ActivationAuthItemApi entries that
 * callers fill in after construction.
 */
package com.peltevo.joiisports.pojo.apiresponse;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.healthcenter.api.ActivationAuthItemApi;

import java.util.List;

public class GetActivationCodeListResp extends APIResponse {
    private List<ActivationAuthItemApi> activationCodeList;
    /**
     * Adds nothing of its own, so activationCodeList stays null until setActivationCodeList is
     * called and readers must handle a null list.
     */
    public GetActivationCodeListResp(APIResponse oAPIResp) {
        super(oAPIResp);
    }

    public List<ActivationAuthItemApi> getActivationCodeList() {
        return activationCodeList;
    }

    public void setActivationCodeList(List<ActivationAuthItemApi> activationCodeList) {
        this.activationCodeList = activationCodeList;
    }
}
