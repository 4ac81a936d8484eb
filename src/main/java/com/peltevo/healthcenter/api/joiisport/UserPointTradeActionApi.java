/*
 * Records one point-trade action: which trade and object it concerns, its order status, a contact
 * phone and remark, and three times held as Long values. All fields are boxed and start null. No
 * method moves orderStatus forward or touches lastStatusTimeLong when it changes, so a caller
 * changing the status has to set that time itself if it should follow.
 */
package com.peltevo.healthcenter.api.joiisport;

import com.peltevo.healthcenter.enums.api.ObjType;
import com.peltevo.healthcenter.enums.api.OrderStatus;

public class UserPointTradeActionApi {
    /**
     * The times here are Long rather than Date, unlike UserPhotoApi and UserPostApi; the class
     * applies no unit or ordering check, so a createdTimeLong later than lastStatusTimeLong is not
     * rejected.
     */
    private Long createdTimeLong;
    private Long lastStatusTimeLong;
    private Integer objClassId;
    /**
     * objTypeId is typed as the ObjType enum, whereas objClassId and the objTypeId of
     * UserObjectApi are Integer, so values do not copy between those classes without conversion.
     */
    private ObjType objTypeId;
    private OrderStatus orderStatus;
    private String phone;
    private Integer pointTradeId;
    private String remark;
    private Long serviceValidThroughLong;
    private Long userPointTradeActionId;

    public Long getCreatedTimeLong() {
        return createdTimeLong;
    }

    public Long getLastStatusTimeLong() {
        return lastStatusTimeLong;
    }

    public Integer getObjClassId() {
        return objClassId;
    }

    public ObjType getObjTypeId() {
        return objTypeId;
    }

    public OrderStatus getOrderStatus() {
        return orderStatus;
    }

    public String getPhone() {
        return phone;
    }

    public Integer getPointTradeId() {
        return pointTradeId;
    }

    public String getRemark() {
        return remark;
    }

    public Long getServiceValidThroughLong() {
        return serviceValidThroughLong;
    }

    public Long getUserPointTradeActionId() {
        return userPointTradeActionId;
    }

    public void setCreatedTimeLong(Long createdTimeLong) {
        this.createdTimeLong = createdTimeLong;
    }

    public void setLastStatusTimeLong(Long lastStatusTimeLong) {
        this.lastStatusTimeLong = lastStatusTimeLong;
    }

    public void setObjClassId(Integer objClassId) {
        this.objClassId = objClassId;
    }

    public void setObjTypeId(ObjType objTypeId) {
        this.objTypeId = objTypeId;
    }

    public void setOrderStatus(OrderStatus orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPointTradeId(Integer pointTradeId) {
        this.pointTradeId = pointTradeId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setServiceValidThroughLong(Long serviceValidThroughLong) {
        this.serviceValidThroughLong = serviceValidThroughLong;
    }

    public void setUserPointTradeActionId(Long userPointTradeActionId) {
        this.userPointTradeActionId = userPointTradeActionId;
    }
}
