/*
 * Base user record shared by every other class in this package. It holds identity, alias, city,
 * level, cover photo, several flags, a like count, expertise and favorite exercise ids, medals and
 * a premium flag. Subclasses add their own fields and inherit these through the default
 * constructor. All fields are nullable wrappers, and only favoriteExerciseIds starts out non-null.
 */
package com.peltevo.joiisports.pojo.userinfo;

import android.util.ArraySet;

import java.util.List;
import java.util.Set;

//这里是最基础的User Info Pojo
public class ClientSimpleUserInfoApi {

    private String userUuid;
    private String userAlias;
    private Integer residenceCityId;
    private Integer level;
    private String coverPhotoFileName;
    private Boolean hasExerciseHabitSubscribed;
    /**
     * Two accessor pairs, getIsUserSearchable/setIsUserSearchable and
     * getUserSearchable/setUserSearchable, read and write this one field, so each name sees
     * changes made through the other.
     */
    private Boolean isUserSearchable;       // 可被搜索到
    private Set<Integer> expertiseIds;
    private Integer likeCnt;
    /**
     * Starts as an empty android.util.ArraySet, which ties this class to the Android runtime. New
     * objects therefore return an empty set rather than null, though the setter can still replace
     * it with null or any other Set.
     */
    private Set<Integer> favoriteExerciseIds = new ArraySet<>();
    private List<Integer> medals;
    private Boolean hasPremium;     // 判断是否有premium系列

    public String getCoverPhotoFileName() {
        return coverPhotoFileName;
    }

    /**
     * Collection getters return the stored object itself, so a caller that adds to the result
     * changes this record.
     */
    public Set<Integer> getExpertiseIds() {
        return expertiseIds;
    }

    public Set<Integer> getFavoriteExerciseIds() {
        return favoriteExerciseIds;
    }

    public Boolean getHasExerciseHabitSubscribed() {
        return hasExerciseHabitSubscribed;
    }

    public Boolean getHasPremium() {
        return hasPremium;
    }

    public Boolean getIsUserSearchable() {
        return isUserSearchable;
    }

    public Integer getLevel() {
        return level;
    }

    public Integer getLikeCnt() {
        return likeCnt;
    }

    public List<Integer> getMedals() {
        return medals;
    }

    public Integer getResidenceCityId() {
        return residenceCityId;
    }

    public String getUserAlias() {
        return userAlias;
    }

    public Boolean getUserSearchable() {
        return isUserSearchable;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setCoverPhotoFileName(String coverPhotoFileName) {
        this.coverPhotoFileName = coverPhotoFileName;
    }

    public void setExpertiseIds(Set<Integer> expertiseIds) {
        this.expertiseIds = expertiseIds;
    }

    public void setFavoriteExerciseIds(Set<Integer> favoriteExerciseIds) {
        this.favoriteExerciseIds = favoriteExerciseIds;
    }

    public void setHasExerciseHabitSubscribed(Boolean hasExerciseHabitSubscribed) {
        this.hasExerciseHabitSubscribed = hasExerciseHabitSubscribed;
    }

    public void setHasPremium(Boolean hasPremium) {
        this.hasPremium = hasPremium;
    }

    public void setIsUserSearchable(Boolean userSearchable) {
        isUserSearchable = userSearchable;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setLikeCnt(Integer likeCnt) {
        this.likeCnt = likeCnt;
    }

    public void setMedals(List<Integer> medals) {
        this.medals = medals;
    }

    public void setResidenceCityId(Integer residenceCityId) {
        this.residenceCityId = residenceCityId;
    }

    public void setUserAlias(String userAlias) {
        this.userAlias = userAlias;
    }

    public void setUserSearchable(Boolean userSearchable) {
        isUserSearchable = userSearchable;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }
}
