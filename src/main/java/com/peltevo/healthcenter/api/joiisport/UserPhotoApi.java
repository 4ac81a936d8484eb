/*
 * Describes one stored user photo by numeric id, uuid string, image file name, sort value and
 * creation time, with plain getters and setters and no validation.
 */
package com.peltevo.healthcenter.api.joiisport;

import java.util.Date;

public class UserPhotoApi {
    private Date createdTime;
    private String imgFileName;
    /**
     * sort is an Integer stored as given; the class neither orders photos by it nor rejects
     * duplicates, and a null sort throws if unboxed.
     */
    private Integer sort;
    private Long userPhotoId;
    private String userPhotoUuid;

    public Date getCreatedTime() {
        return createdTime;
    }

    public String getImgFileName() {
        return imgFileName;
    }

    public Integer getSort() {
        return sort;
    }

    public Long getUserPhotoId() {
        return userPhotoId;
    }

    public String getUserPhotoUuid() {
        return userPhotoUuid;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public void setImgFileName(String imgFileName) {
        this.imgFileName = imgFileName;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setUserPhotoId(Long userPhotoId) {
        this.userPhotoId = userPhotoId;
    }

    public void setUserPhotoUuid(String userPhotoUuid) {
        this.userPhotoUuid = userPhotoUuid;
    }
}
