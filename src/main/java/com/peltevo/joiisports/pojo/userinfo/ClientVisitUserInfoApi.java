/*
 * Extends the friendship-state record with the master medal type and time, medal ids, favorite
 * exercise ids, a top-records object, three counters and a like flag. The three friendship flags
 * start false through the inherited constructor, and all fields declared here start null.
 */
package com.peltevo.joiisports.pojo.userinfo;

import com.peltevo.healthcenter.api.joiisport.UserExerciseTopRecordApi;
import com.peltevo.healthcenter.enums.api.MedalAchieveType;

import java.util.List;
import java.util.Set;

public class ClientVisitUserInfoApi extends ClientSimpleUserWithFrdInviteInfoApi {

    private MedalAchieveType masterMedalAchieveType;
    /**
     * Has the same name as the field in ClientMedalWinnerApi, so its accessors are
     * getGetMasterMedalTimeLong and setGetMasterMedalTimeLong. The medal type field above has no
     * Id suffix, unlike the one there.
     */
    private Long getMasterMedalTimeLong;
    /**
     * userMedalIds is separate from the inherited medals list; setting one leaves the other
     * unchanged.
     */
    private List<Integer> userMedalIds;
    /**
     * Likewise separate from the inherited favoriteExerciseIds: that one starts as an empty set
     * and this one starts null, and neither setter updates the other.
     */
    private Set<Integer> userFavoriteExerciseIds;
    /**
     * Stores the UserExerciseTopRecordApi reference exactly as given, without copying it.
     */
    private UserExerciseTopRecordApi exerciseTopRecords;
    private Integer continuousWeek333150;
    private Integer maxContinuousWeek333150;
    private Integer continuous512Cnt;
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

    public void setIsLike(Boolean like) {
        isLike = like;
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
