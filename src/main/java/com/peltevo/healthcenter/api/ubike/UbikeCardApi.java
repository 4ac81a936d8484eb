/*
 * Pairs a card number with its UbikeCardType, kept as that enum rather than as a string.
 */
package com.peltevo.healthcenter.api.ubike;

import com.peltevo.healthcenter.enums.api.UbikeCardType;

public class UbikeCardApi {

    private String cardNo;

    /**
     * Named cardTypeId but typed as the UbikeCardType enum, not a numeric id.
     */
    private UbikeCardType cardTypeId;

    public String getCardNo() {
        return cardNo;
    }

    public UbikeCardType getCardTypeId() {
        return cardTypeId;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardTypeId(UbikeCardType cardTypeId) {
        this.cardTypeId = cardTypeId;
    }


}
