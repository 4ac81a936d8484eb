/*
 * Base for user posts: it holds the author, text, privacy level, post type, timestamps and ids
 * that every post shares. The two type parameters let each subclass fix what its social statistics
 * are, P bound to ISocialDataStatistics, and what target info it carries, Q with no bound. Being
 * abstract, it is only created through a subclass such as UserPostForExerciseApi.
 */
package com.peltevo.healthcenter.api.joiisport;

import com.peltevo.healthcenter.enums.api.PostType;
import com.peltevo.healthcenter.enums.api.UserPostPrivacyPublicity;

import java.util.Date;

public abstract class UserPostApi<P extends ISocialDataStatistics, Q>{
    private SimpleUserInfoApi author;
    private String comment;
    private Date createdTime;
    /**
     * postTargetId and postTargetInfo are set independently; nothing here makes the info describe
     * the target with that id.
     */
    private Long postTargetId;
    private Q postTargetInfo;
    private PostType postType;
    private UserPostPrivacyPublicity privacyLevel;
    private P socialDataStatistics;
    private Date updatedTime;
    /**
     * userId is transient, so Java serialization and serializers that honor the modifier skip it,
     * yet the getter and setter still expose it in code.
     */
    private transient Long userId;
    private Long userPostId;
    private String userPostUuid;

    /**
     * The initializer runs at construction and reads the runtime class, so a
     * UserPostForExerciseApi instance starts with type UserPostForExerciseApi, not UserPostApi.
     */
    private String type = getClass().getSimpleName();

    public SimpleUserInfoApi getAuthor() {
        return author;
    }

    public String getComment() {
        return comment;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public Long getPostTargetId() {
        return postTargetId;
    }

    public Q getPostTargetInfo() {
        return postTargetInfo;
    }

    public PostType getPostType() {
        return postType;
    }

    public UserPostPrivacyPublicity getPrivacyLevel() {
        return privacyLevel;
    }

    public P getSocialDataStatistics() {
        return socialDataStatistics;
    }

    public String getType() {
        return type;
    }

    public Date getUpdatedTime() {
        return updatedTime;
    }

    public Long getUserId() {
        return userId;
    }

    public Long getUserPostId() {
        return userPostId;
    }

    public String getUserPostUuid() {
        return userPostUuid;
    }

    public void setAuthor(SimpleUserInfoApi author) {
        this.author = author;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public void setPostTargetId(Long postTargetId) {
        this.postTargetId = postTargetId;
    }

    public void setPostTargetInfo(Q postTargetInfo) {
        this.postTargetInfo = postTargetInfo;
    }

    public void setPostType(PostType postType) {
        this.postType = postType;
    }

    public void setPrivacyLevel(UserPostPrivacyPublicity privacyLevel) {
        this.privacyLevel = privacyLevel;
    }

    public void setSocialDataStatistics(P socialDataStatistics) {
        this.socialDataStatistics = socialDataStatistics;
    }

    /**
     * Because a setter exists, type can be overwritten and then no longer matches the object's
     * real class.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatedTime(Date updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserPostId(Long userPostId) {
        this.userPostId = userPostId;
    }

    public void setUserPostUuid(String userPostUuid) {
        this.userPostUuid = userPostUuid;
    }
}
