/*
 * Extends UserPhotoApi with local state for one exercise photo: the local and server exercise ids
 * it belongs to, its local photo id and file path, an upload flag and an upload type.
 * setDataFromServer copies five server-side values from another UserPhotoApi into this object and
 * leaves all local fields as they were.
 */
package com.peltevo.joiisports.pojo;

import com.peltevo.healthcenter.api.joiisport.UserPhotoApi;

public class RecordPhotoInfo extends UserPhotoApi {
    /**
     * These two constants are the values meant for imageUplaodType, which starts at TYPE_NORMAL.
     * The setter accepts any int without checking it.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_EVENT_BACKGROUND = 2;
    private int exerciseIdLocal;
    private long exerciseIdServer;
    /**
     * photoLocalId is null until set. setPhotoLocalId takes a primitive int, so it can never reset
     * the id back to null.
     */
    private Integer photoLocalId;
    private String photoPath;
    private boolean isUpload = false;
    private int imageUplaodType = TYPE_NORMAL;

    public int getExerciseIdLocal() {
        return this.exerciseIdLocal;
    }

    public long getExerciseIdServer() {
        return this.exerciseIdServer;
    }

    public int getImageUplaodType() {
        return imageUplaodType;
    }

    public Integer getPhotoLocalId() {
        return this.photoLocalId;
    }

    public String getPhotoPath() {
        return this.photoPath;
    }

    public boolean isUpload() {
        return this.isUpload;
    }

    /**
     * Copies only id, uuid, sort, image file name and created time. userPhotoApi must be non-null
     * or the first getter call throws.
     */
    public void setDataFromServer(UserPhotoApi userPhotoApi) {
        setUserPhotoId(userPhotoApi.getUserPhotoId());
        setUserPhotoUuid(userPhotoApi.getUserPhotoUuid());
        setSort(userPhotoApi.getSort());
        setImgFileName(userPhotoApi.getImgFileName());
        setCreatedTime(userPhotoApi.getCreatedTime());
    }

    public void setExerciseIdLocal(int exerciseIdLocal) {
        this.exerciseIdLocal = exerciseIdLocal;
    }

    public void setExerciseIdServer(long exerciseIdServer) {
        this.exerciseIdServer = exerciseIdServer;
    }

    public void setImageUplaodType(int imageUplaodType) {
        this.imageUplaodType = imageUplaodType;
    }

    public void setPhotoLocalId(int photoLocalId) {
        this.photoLocalId = photoLocalId;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }
}
