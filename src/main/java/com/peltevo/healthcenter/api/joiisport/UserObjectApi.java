/*
 * Pairs an object class id and type id with a count and a creation time, as a simple bean whose
 * fields all start null.
 */
package com.peltevo.healthcenter.api.joiisport;

import java.util.Date;

public class UserObjectApi {
    private Integer cnt;
    private Date createdTime;
    private Integer objClassId;
    private Integer objTypeId;

    public Integer getCnt() {
        return cnt;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public Integer getObjClassId() {
        return objClassId;
    }

    public Integer getObjTypeId() {
        return objTypeId;
    }

    public void setCnt(Integer cnt) {
        this.cnt = cnt;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public void setObjClassId(Integer objClassId) {
        this.objClassId = objClassId;
    }

    public void setObjTypeId(Integer objTypeId) {
        this.objTypeId = objTypeId;
    }

    /**
     * The text form lists objClassId, objTypeId and cnt but leaves out createdTime, so two
     * instances that differ only in time print alike; null fields print as null.
     */
    @Override
    public String toString() {
        return "UserObjectApi{" +
                "objClassId=" + objClassId +
                ", objTypeId=" + objTypeId +
                ", cnt=" + cnt +
                '}';
    }
}
