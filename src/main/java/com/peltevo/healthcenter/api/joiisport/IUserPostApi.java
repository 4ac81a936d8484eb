/*
 * Describes a user post generically. P is the social statistics type and must implement
 * ISocialDataStatistics, while Q is the type of the post's target info and is unbounded. Beside
 * ids, author, comment, post type and times, each post carries a postTargetId and a Q object.
 * Nothing here ties the two together, so implementers keep them consistent.
 */
package com.peltevo.healthcenter.api.joiisport;

import com.peltevo.healthcenter.enums.api.PostType;

import java.util.Date;

public interface IUserPostApi<P extends ISocialDataStatistics, Q> {
    SimpleUserInfoApi getAuthor();

    String getComment();

    Date getCreatedTime();

    Long getPostTargetId();

    Q getPostTargetInfo();

    PostType getPostType();

    P getSocialDataStatistics();

    Date getUpdatedTime();

    Long getUserId();

    Long getUserPostId();

    String getUserPostUuid();

    void setAuthor(SimpleUserInfoApi author);

    void setComment(String comment);

    void setCreatedTime(Date createdTime);

    void setPostTargetId(Long postTargetId);

    void setPostTargetInfo(Q postTargetInfo);

    void setPostType(PostType postType);

    void setSocialDataStatistics(P socialDataStatistics);

    void setUpdatedTime(Date updatedTime);

    void setUserId(Long userId);

    void setUserPostId(Long userPostId);

    void setUserPostUuid(String userPostUuid);
}
