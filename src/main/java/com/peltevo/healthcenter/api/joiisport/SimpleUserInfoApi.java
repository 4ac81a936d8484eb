/*
 * Holds the public profile of one user, keyed by userUuid and shown by userAlias: three levels, a
 * like count, a city id, a cover photo file name, a searchable flag and two sets of ids.
 * MedalWinnerApi and SimpleUserWithFrdInviteInfoApi extend it. It is also the element type of the
 * user list in UserExerciseMsgQryResult and the type of the latest liker in
 * UserExerciseStatistics, so changes here reach all of them.
 */
package com.peltevo.healthcenter.api.joiisport;

import java.util.Set;

public class SimpleUserInfoApi
{

    private Integer caloriesLevel;

    private String coverPhotoFileName;

    /**
     * The setters store the given Set itself, not a copy, so a caller that later changes its set
     * also changes what this object returns; null is kept as null.
     */
    private Set<Integer> expertiseIds;

    private Set<Integer> favoriteExerciseIds;

    /**
     * A Boolean wrapper that is null until set, so readers must handle three states.
     */
    private Boolean isUserSearchable;

    /**
     * level, caloriesLevel and stepsLevel are three separate Integers; none is derived from
     * another here.
     */
    private Integer level;

    private Integer likeCnt;

    private Integer residenceCityId;

    private Integer stepsLevel;

    private String userAlias;

    private String userUuid;

    public Integer getCaloriesLevel()
    {
        return caloriesLevel;
    }

    public String getCoverPhotoFileName()
    {
        return coverPhotoFileName;
    }

    public Set<Integer> getExpertiseIds()
    {
        return expertiseIds;
    }

    public Set<Integer> getFavoriteExerciseIds()
    {
        return favoriteExerciseIds;
    }

    public Boolean getIsUserSearchable()
    {
        return isUserSearchable;
    }

    public Integer getLevel()
    {
        return level;
    }

    public Integer getLikeCnt()
    {
        return likeCnt;
    }

    public Integer getResidenceCityId()
    {
        return residenceCityId;
    }

    public Integer getStepsLevel()
    {
        return stepsLevel;
    }

    public String getUserAlias()
    {
        return userAlias;
    }

    public String getUserUuid()
    {
        return userUuid;
    }

    public void setCaloriesLevel(Integer caloriesLevel)
    {
        this.caloriesLevel = caloriesLevel;
    }

    public void setCoverPhotoFileName(String coverPhotoFileName)
    {
        this.coverPhotoFileName = coverPhotoFileName;
    }

    public void setExpertiseIds(Set<Integer> expertiseIds)
    {
        this.expertiseIds = expertiseIds;
    }

    public void setFavoriteExerciseIds(Set<Integer> favoriteExerciseIds)
    {
        this.favoriteExerciseIds = favoriteExerciseIds;
    }

    public void setIsUserSearchable(Boolean isUserSearchable)
    {
        this.isUserSearchable = isUserSearchable;
    }

    public void setLevel(Integer level)
    {
        this.level = level;
    }

    public void setLikeCnt(Integer likeCnt)
    {
        this.likeCnt = likeCnt;
    }

    public void setResidenceCityId(Integer residenceCityId)
    {
        this.residenceCityId = residenceCityId;
    }

    public void setStepsLevel(Integer stepsLevel)
    {
        this.stepsLevel = stepsLevel;
    }

    public void setUserAlias(String userAlias)
    {
        this.userAlias = userAlias;
    }

    public void setUserUuid(String userUuid)
    {
        this.userUuid = userUuid;
    }

}
