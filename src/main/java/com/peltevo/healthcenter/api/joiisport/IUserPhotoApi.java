/*
 * Declares accessors for one user photo record: a numeric id and a uuid, the owning user id, a
 * parent id, a sort integer, the image file name and the creation time. The interface sets no
 * relation among these values.
 */
package com.peltevo.healthcenter.api.joiisport;

import java.util.Date;

public interface IUserPhotoApi {
    Date getCreatedTime();

    String getImgFileName();

    Long getParentId();

    Long getPhotoId();

    String getPhotoUuid();

    Integer getSort();

    Long getUserId();

    void setCreatedTime(Date createdTime);

    void setImgFileName(String imgFileName);

    void setParentId(Long parentId);

    void setPhotoId(Long photoId);

    void setPhotoUuid(String photoUuid);

    void setSort(Integer sort);

    void setUserId(Long userId);
}
