/*
 * Extends APIResponse with a list of AppStorePurchaseHistoryApi records, exposed through
 * getAppStorePurchaseHistoryList and setAppStorePurchaseHistoryList.
 */
package com.peltevo.joiisports.pojo.apiresponse;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.healthcenter.api.appstore.AppStorePurchaseHistoryApi;

import java.util.List;

public class GetAppStorePurchaseHistoryListResp extends APIResponse {
    private List<AppStorePurchaseHistoryApi> appStorePurchaseHistoryLists;

    /**
     * Only the base response is taken here, so the list field starts null and stays null until the
     * setter is called.
     */
    public GetAppStorePurchaseHistoryListResp(APIResponse oAPIResp) {
        super(oAPIResp);
    }

    public List<AppStorePurchaseHistoryApi> getAppStorePurchaseHistoryList() {
        return appStorePurchaseHistoryLists;
    }

    /**
     * Stores the caller's list reference itself, so changes made to that list afterward are
     * visible through the getter.
     */
    public void setAppStorePurchaseHistoryList(List<AppStorePurchaseHistoryApi> appStorePurchaseHistoryLists) {
        this.appStorePurchaseHistoryLists = appStorePurchaseHistoryLists;
    }
}
