/*
 * Extends APIResponse with a UbikeCardApi object and an isAuth flag, each set separately after the
 * base response is given to the superclass.
 */
package com.peltevo.joiisports.pojo.apiresponse;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.healthcenter.api.ubike.UbikeCardApi;

public class GetUbikeCardInfoResp extends APIResponse{

    /**
     * Defaults to false and is read through isAuth and written through setAuth; cardInfo is set
     * independently and may stay null whatever this flag holds.
     */
    private boolean isAuth;
    private UbikeCardApi cardInfo;
    public GetUbikeCardInfoResp(APIResponse oAPIResp) {
        super(oAPIResp);
    }

    public UbikeCardApi getCardInfo() {
        return cardInfo;
    }

    public boolean isAuth() {
        return isAuth;
    }

    public void setAuth(boolean isAuth) {
        this.isAuth = isAuth;
    }

    public void setCardInfo(UbikeCardApi cardInfo) {
        this.cardInfo = cardInfo;
    }
}
