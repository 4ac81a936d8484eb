/*
 * Combines an APIResponse with a medal id and a list of UserExerciseViewApi entries. Both are
 * filled in by setters after the base response is passed to the superclass constructor.
 */
package com.peltevo.joiisports.pojo.apiresponse;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.healthcenter.api.UserExerciseViewApi;

import java.util.List;

public class GetChallengeSuccessListResp extends APIResponse {
    /**
     * As a primitive long this reads 0 rather than null when never set, so an unset id cannot be
     * told apart from an id of 0.
     */
    private long medalId;
    private List<UserExerciseViewApi> userExerciseViewApi;

    public GetChallengeSuccessListResp(APIResponse oAPIResp) {
        super(oAPIResp);
    }

    public long getMedalId() {
        return medalId;
    }

    public List<UserExerciseViewApi> getUserExerciseViewApi() {
        return userExerciseViewApi;
    }

    public void setMedalId(long medalId) {
        this.medalId = medalId;
    }

    /**
     * Replaces the whole list reference, and null is accepted.
     */
    public void setUserExerciseViewApi(List<UserExerciseViewApi> userExerciseViewApi) {
        this.userExerciseViewApi = userExerciseViewApi;
    }
}
