/*
 * Ties a user uuid and alias to a classroom id and bike id. The empty constructor leaves all four
 * null for later setters, while the four-argument one fills them in the order userUuid, userAlias,
 * classroomId, bikeId.
 */
package com.peltevo.gymsystem.pojo;

public class UserInfoForGym {
    private String  userUuid;
    private String  userAlias;
    private Integer classroomId;
    private String  bikeId;

    public UserInfoForGym() {
    }

    /**
     * Three arguments are Strings, so swapping userUuid, userAlias or bikeId still compiles and
     * stores the wrong values. Match arguments by name, not by type.
     */
    public UserInfoForGym(String userUuid, String userAlias, Integer classroomId, String bikeId) {
        this.userUuid = userUuid;
        this.userAlias = userAlias;
        this.classroomId = classroomId;
        this.bikeId = bikeId;
    }

    public String getBikeId() {
        return bikeId;
    }

    public Integer getClassroomId() {
        return classroomId;
    }

    public String getUserAlias() {
        return userAlias;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setBikeId(String bikeId) {
        this.bikeId = bikeId;
    }

    public void setClassroomId(Integer classroomId) {
        this.classroomId = classroomId;
    }

    public void setUserAlias(String userAlias) {
        this.userAlias = userAlias;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }
}
