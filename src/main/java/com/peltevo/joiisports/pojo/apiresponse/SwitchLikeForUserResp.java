/*
 * Extends APIResponse with a single isLike flag, set to false at the start and changed only
 * through setLike after construction.
 */
package com.peltevo.joiisports.pojo.apiresponse;

import com.peltevo.healthcenter.api.APIResponse;

public class SwitchLikeForUserResp extends APIResponse {
    private boolean isLike =false;

    public SwitchLikeForUserResp(APIResponse oAPIResp) {
        super(oAPIResp);
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean isLike) {
        this.isLike = isLike;
    }
}
