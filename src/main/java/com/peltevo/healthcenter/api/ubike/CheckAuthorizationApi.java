/*
 * Reports whether an authorization exists, with a card type, a card number and a time.
 */
package com.peltevo.healthcenter.api.ubike;

import java.util.Date;

public class CheckAuthorizationApi {

    private boolean authorization;

    /**
     * Card type and number start as empty strings rather than null, so an unset card still reads
     * as blank text.
     */
    private String cardType = "";

    private String cardNo = "";

    private Date time;

    public CheckAuthorizationApi(){
    }

    public CheckAuthorizationApi(Date time){
        this.time = time;

    }

    /**
     * Boxes the primitive field, so it never returns null and reads false until setAuthorization
     * is called.
     */
    public Boolean getAuthorization() {
        return authorization;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardType() {
        return cardType;
    }

    public Date getTime() {
        return time;
    }

    public void setAuthorization(boolean authorization) {
        this.authorization = authorization;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
