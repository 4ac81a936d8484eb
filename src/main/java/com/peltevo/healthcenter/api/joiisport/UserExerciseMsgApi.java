/*
 * Holds one message on an exercise: the uuid of the user who wrote it and the uuid of the user
 * whose exercise it is, a message text, an image file name, a creation time as a Long and a
 * message id. UserExerciseMsgQryResult returns these alongside SimpleUserInfoApi profiles, each of
 * which carries a userUuid.
 */
package com.peltevo.healthcenter.api.joiisport;

public class UserExerciseMsgApi
{

    /**
     * createdByUserUuid and exerciseUserUuid are set independently and may be equal.
     */
    private String createdByUserUuid;

    private Long createdTimeLong;

    private String exerciseUserUuid;

    private String imgFileName;

    private String message;

    private Long userExerciseMsgId;

    public String getCreatedByUserUuid()
    {
        return createdByUserUuid;
    }

    public Long getCreatedTimeLong()
    {
        return createdTimeLong;
    }

    public String getExerciseUserUuid()
    {
        return exerciseUserUuid;
    }

    public String getImgFileName()
    {
        return imgFileName;
    }

    public String getMessage()
    {
        return message;
    }

    public Long getUserExerciseMsgId()
    {
        return userExerciseMsgId;
    }

    public void setCreatedByUserUuid(String createdByUserUuid)
    {
        this.createdByUserUuid = createdByUserUuid;
    }

    public void setCreatedTimeLong(Long createdTimeLong)
    {
        this.createdTimeLong = createdTimeLong;
    }

    public void setExerciseUserUuid(String exerciseUserUuid)
    {
        this.exerciseUserUuid = exerciseUserUuid;
    }

    public void setImgFileName(String imgFileName)
    {
        this.imgFileName = imgFileName;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setUserExerciseMsgId(Long userExerciseMsgId)
    {
        this.userExerciseMsgId = userExerciseMsgId;
    }

}
