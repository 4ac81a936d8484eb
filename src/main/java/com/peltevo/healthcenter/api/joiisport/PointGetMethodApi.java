/*
 * Describes one way to gain points: an id, a name and introduction, a point amount, an active flag
 * and a validity window given by two Long times. It is a plain bean; nothing here checks that
 * validFromLong comes before validThroughLong, or ties isActive to that window.
 */
package com.peltevo.healthcenter.api.joiisport;

public class PointGetMethodApi
{
    /**
     * The field is named getPoints, so bean naming gives the accessors getGetPoints and
     * setGetPoints; as an Integer it is null until set.
     */
    private Integer getPoints;

    private String introduction;

    /**
     * A Boolean wrapper with three states: null, true or false.
     */
    private Boolean isActive;

    private String name;

    private Integer pointGetMethodId;

    private Long validFromLong;

    private Long validThroughLong;

    public Integer getGetPoints()
    {
        return getPoints;
    }

    public String getIntroduction()
    {
        return introduction;
    }

    public Boolean getIsActive()
    {
        return isActive;
    }

    public String getName()
    {
        return name;
    }

    public Integer getPointGetMethodId()
    {
        return pointGetMethodId;
    }

    public Long getValidFromLong()
    {
        return validFromLong;
    }

    public Long getValidThroughLong()
    {
        return validThroughLong;
    }

    public void setGetPoints(Integer getPoints)
    {
        this.getPoints = getPoints;
    }

    public void setIntroduction(String introduction)
    {
        this.introduction = introduction;
    }

    public void setIsActive(Boolean isActive)
    {
        this.isActive = isActive;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setPointGetMethodId(Integer pointGetMethodId)
    {
        this.pointGetMethodId = pointGetMethodId;
    }

    public void setValidFromLong(Long validFromLong)
    {
        this.validFromLong = validFromLong;
    }

    public void setValidThroughLong(Long validThroughLong)
    {
        this.validThroughLong = validThroughLong;
    }

}
