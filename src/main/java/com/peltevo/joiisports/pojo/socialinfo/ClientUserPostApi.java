/*
 * Models a user post with the fields every post kind shares: author, comment, times, ids, the
 * PostType and a target id. The subclass fixes the types of the target's details and the social
 * counters through Q and P. The constructor records the concrete class name in type, so each
 * subclass carries a label naming itself without extra code.
 */
package com.peltevo.joiisports.pojo.socialinfo;

import com.peltevo.healthcenter.enums.api.PostType;
import com.peltevo.joiisports.pojo.userinfo.ClientSimpleUserInfoApi;

import java.util.Date;

/**
 * The type User post api.
 * P: 社交互动统计信息的类型
 * Q: 帖子目标信息的类型
 */
public abstract class ClientUserPostApi<P extends ClientISocialDataStatistics,Q> {

    public ClientSimpleUserInfoApi getAuthor() {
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

    public void setAuthor(ClientSimpleUserInfoApi author) {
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

    public void setSocialDataStatistics(P socialDataStatistics) {
        this.socialDataStatistics = socialDataStatistics;
    }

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

    private ClientSimpleUserInfoApi author;

    private String comment;

    private Date createdTime;

    /**
     * Stored beside postTargetInfo, but the two are set independently and nothing here keeps them
     * in agreement.
     */
    private Long postTargetId;

    private Q postTargetInfo;

    private PostType postType;

    private P socialDataStatistics;

    private String type;

    private Date updatedTime;

    /**
     * Marked transient, so Java serialization leaves it out while the other fields are written. It
     * still holds its value in memory.
     */
    private transient Long userId;

    private Long userPostId;

    private String userPostUuid;

    /**
     * Runs for every subclass, and getClass() returns the runtime class, so new
     * ClientUserPostForExerciseApi() gets type "ClientUserPostForExerciseApi". A later setType
     * call overwrites it.
     */
    public ClientUserPostApi(){
        type = getClass().getSimpleName();
    }
}
