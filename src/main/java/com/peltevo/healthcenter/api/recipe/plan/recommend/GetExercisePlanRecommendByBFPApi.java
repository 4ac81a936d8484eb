/*
 * Holds an age range, a BFP range and a gender, together with a string of plan ids.
 */
package com.peltevo.healthcenter.api.recipe.plan.recommend;

import com.peltevo.healthcenter.enums.api.Gender;

public class GetExercisePlanRecommendByBFPApi {

    /**
     * Lower and upper bounds are separate boxed fields. Nothing here checks that lower is below
     * upper or says whether a bound is inclusive.
     */
    private Integer ageLowerBound;

    private Integer ageUpperBound;

    private Integer bfpLowerBound;

    private Integer bfpUpperBound;

    private Gender gender;

    /**
     * Despite the List in its name this is one String, so any ids in it are packed in a format the
     * caller must split.
     */
    private String planIdList;

    public Integer getAgeLowerBound() {
        return ageLowerBound;
    }

    public Integer getAgeUpperBound() {
        return ageUpperBound;
    }

    public Integer getBfpLowerBound() {
        return bfpLowerBound;
    }

    public Integer getBfpUpperBound() {
        return bfpUpperBound;
    }

    public Gender getGender() {
        return gender;
    }

    public String getPlanIdList() {
        return planIdList;
    }

    public void setAgeLowerBound(Integer ageLowerBound) {
        this.ageLowerBound = ageLowerBound;
    }

    public void setAgeUpperBound(Integer ageUpperBound) {
        this.ageUpperBound = ageUpperBound;
    }

    public void setBfpLowerBound(Integer bfpLowerBound) {
        this.bfpLowerBound = bfpLowerBound;
    }

    public void setBfpUpperBound(Integer bfpUpperBound) {
        this.bfpUpperBound = bfpUpperBound;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setPlanIdList(String planIdList) {
        this.planIdList = planIdList;
    }
}
