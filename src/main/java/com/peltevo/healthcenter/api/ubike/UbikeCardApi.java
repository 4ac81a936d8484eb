/*
 * Pairs a card number with its YouBikeCardType, kept as that enum rather than as a string.
 */
package com.peltevo.healthcenter.api.ubike;

public class UbikeCardApi {

    private String cardNo;

    /**
     * Named cardTypeId but typed as the YouBikeCardType enum, not a numeric id.
     */
    private YouBikeCardType cardTypeId;

    public String getCardNo() {
        return cardNo;
    }

    public YouBikeCardType getCardTypeId() {
        return cardTypeId;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardTypeId(YouBikeCardType cardTypeId) {
        this.cardTypeId = cardTypeId;
    }


}
