/*
 * One store purchase kept in InAppPurchaseDatabase: the columns InAppPurchaseDatabase_Impl creates
 * and validates, keyed by the store's transaction id.
 */
package com.peltevo.joiisports5.inapp_purchase.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room reads and writes each private field below through its get/set pair, one column per field,
 * and builds rows through the implicit no-argument constructor.
 */
@Entity(tableName = "InAppPurchaseHistory")
public class InAppPurchaseHistory {
    /**
     * The key column must never be null, so the field starts with a non-null value before
     * setTransactionId runs; two rows with the same transactionId collide on this key.
     */
    @PrimaryKey
    @NonNull
    private String transactionId = "";
    /**
     * Every column after the key is a boxed type (String, Long, Float, Boolean), so Room creates
     * it as nullable and a row may leave any of them unset.
     */
    private String appName;
    private Long transactionTime;
    private String productId;
    private Long startTimeLong;
    private Long endTimeLong;
    private String deviceName;
    /**
     * A Float column is stored as SQLite REAL, and an unset price is stored as NULL rather than 0.
     */
    private Float storePrice;
    private String giveTo;
    /**
     * Room stores a Boolean as an INTEGER 1 or 0, and a row whose flag was never set holds NULL,
     * which is neither true nor false.
     */
    private Boolean isUpload;

    @NonNull
    public String getTransactionId() {
        return transactionId;
    }

    /**
     * The setter requires a non-null value, so callers cannot clear the primary key.
     */
    public void setTransactionId(@NonNull String transactionId) {
        this.transactionId = transactionId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Long getTransactionTime() {
        return transactionTime;
    }

    public void setTransactionTime(Long transactionTime) {
        this.transactionTime = transactionTime;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public Long getStartTimeLong() {
        return startTimeLong;
    }

    public void setStartTimeLong(Long startTimeLong) {
        this.startTimeLong = startTimeLong;
    }

    public Long getEndTimeLong() {
        return endTimeLong;
    }

    public void setEndTimeLong(Long endTimeLong) {
        this.endTimeLong = endTimeLong;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public Float getStorePrice() {
        return storePrice;
    }

    public void setStorePrice(Float storePrice) {
        this.storePrice = storePrice;
    }

    public String getGiveTo() {
        return giveTo;
    }

    public void setGiveTo(String giveTo) {
        this.giveTo = giveTo;
    }

    public Boolean getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Boolean isUpload) {
        this.isUpload = isUpload;
    }
}
