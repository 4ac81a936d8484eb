/*
 * Carries a visited user's profile for a response. It holds the fields inherited from
 * SimpleUserWithFrdInviteInfoApi plus counters, medal details, favourite exercise ids, top
 * exercise records and a like flag. Every field is a plain value behind its own getter and setter,
 * with no checks or derived values, so each stays null until its setter is called.
 */
package com.peltevo.healthcenter.api.joiisport;

import com.peltevo.healthcenter.enums.api.MedalAchieveType;

import java.util.List;
import java.util.Set;

public class VisitUserInfoApi extends SimpleUserWithFrdInviteInfoApi{

    private Integer continuous512Cnt;

    private Integer continuousWeek333150;

    /**
     * Kept apart from continuousWeek333150, and nothing here keeps this value at or above that
     * one, so callers must fill both.
     */
    private Integer maxContinuousWeek333150;

    private MedalAchieveType masterMedalAchieveType;

    /**
     * The field name starts with get, so its accessors are getGetMasterMedalTimeLong and
     * setGetMasterMedalTimeLong, and bean tools derive the property name from them.
     */
    private Long getMasterMedalTimeLong;

    /**
     * A list keeps ids in the order given and allows duplicates, while the favourite exercise ids
     * below are a Set, which holds no duplicates.
     */
    private List<Integer> userMedalIds;

    private Set<Integer> userFavoriteExerciseIds;

    private UserExerciseTopRecordApi exerciseTopRecords;

    /**
     * Boxed, so it can be null as well as true or false; the accessors are getIsLike and
     * setIsLike.
     */
    private Boolean isLike;

    public Integer getContinuous512Cnt() {
        return continuous512Cnt;
    }

    public Integer getContinuousWeek333150() {
        return continuousWeek333150;
    }

    public UserExerciseTopRecordApi getExerciseTopRecords() {
        return exerciseTopRecords;
    }

    public Long getGetMasterMedalTimeLong() {
        return getMasterMedalTimeLong;
    }

    public Boolean getIsLike() {
        return isLike;
    }

    public MedalAchieveType getMasterMedalAchieveType() {
        return masterMedalAchieveType;
    }

    public Integer getMaxContinuousWeek333150() {
        return maxContinuousWeek333150;
    }

    public Set<Integer> getUserFavoriteExerciseIds() {
        return userFavoriteExerciseIds;
    }

    public List<Integer> getUserMedalIds() {
        return userMedalIds;
    }

    public void setContinuous512Cnt(Integer continuous512Cnt) {
        this.continuous512Cnt = continuous512Cnt;
    }

    public void setContinuousWeek333150(Integer continuousWeek333150) {
        this.continuousWeek333150 = continuousWeek333150;
    }

    public void setExerciseTopRecords(UserExerciseTopRecordApi exerciseTopRecords) {
        this.exerciseTopRecords = exerciseTopRecords;
    }

    public void setGetMasterMedalTimeLong(Long getMasterMedalTimeLong) {
        this.getMasterMedalTimeLong = getMasterMedalTimeLong;
    }

    public void setIsLike(Boolean isLike) {
        this.isLike = isLike;
    }

    public void setMasterMedalAchieveType(MedalAchieveType masterMedalAchieveType) {
        this.masterMedalAchieveType = masterMedalAchieveType;
    }

    public void setMaxContinuousWeek333150(Integer maxContinuousWeek333150) {
        this.maxContinuousWeek333150 = maxContinuousWeek333150;
    }

    public void setUserFavoriteExerciseIds(Set<Integer> userFavoriteExerciseIds) {
        this.userFavoriteExerciseIds = userFavoriteExerciseIds;
    }

    public void setUserMedalIds(List<Integer> userMedalIds) {
        this.userMedalIds = userMedalIds;
    }
}
