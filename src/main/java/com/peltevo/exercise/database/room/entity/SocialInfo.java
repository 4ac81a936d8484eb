/*
 * Holds the social counters of one exercise record: likes, messages, photos, the latest liker and
 * whether the current user liked it. The SocialInfo table created by SocialInfoDatabase_Impl has
 * one column for each field.
 */
package com.peltevo.exercise.database.room.entity;

import androidx.annotation.Keep;

@Keep
public class SocialInfo {

    /**
     * Primary key column, declared INTEGER NOT NULL, so it must be set before the object is
     * stored.
     */
    private Long userExerciseId;
    private Integer likeCount;
    private Integer messageCount;
    private Integer photoCount;
    private String latestLikerUser;
    /**
     * Stored in the isILike INTEGER column; the getter and setter are named getILike and setILike,
     * not after the field.
     */
    private Boolean isILike;

    public Boolean getILike() {
        return isILike;
    }

    public String getLatestLikerUser() {
        return latestLikerUser;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public Integer getMessageCount() {
        return messageCount;
    }

    public Integer getPhotoCount() {
        return photoCount;
    }

    public Long getUserExerciseId() {
        return userExerciseId;
    }

    public void setILike(Boolean ILike) {
        isILike = ILike;
    }

    public void setLatestLikerUser(String latestLikerUser) {
        this.latestLikerUser = latestLikerUser;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public void setMessageCount(Integer messageCount) {
        this.messageCount = messageCount;
    }

    public void setPhotoCount(Integer photoCount) {
        this.photoCount = photoCount;
    }

    public void setUserExerciseId(Long userExerciseId) {
        this.userExerciseId = userExerciseId;
    }
}
