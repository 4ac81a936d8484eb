/*
 * Records one store purchase: transaction and product identifiers, app and device names, a price,
 * a giveTo field and three Long time values. All fields are nullable and set independently.
 * Nothing here checks that the end time follows the start time or that the identifiers are
 * present.
 */
package com.peltevo.healthcenter.api.appstore;

public class AppStorePurchaseHistoryApi {
	private String transactionId;
	private String productId;
	private String appName;
	/**
	 * This class does not fix the unit of these Long time values, so the code that writes
	 * startTimeLong, endTimeLong and transactionTime and the code that reads them must agree on
	 * it.
	 */
	private Long startTimeLong;
	private Long endTimeLong;
	private Long transactionTime;
	private String deviceName;
	private Float storePrice;
	private String giveTo;

	public String getAppName() {
		return appName;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public Long getEndTimeLong() {
		return endTimeLong;
	}

	public String getGiveTo() {
		return giveTo;
	}

	public String getProductId() {
		return productId;
	}

	public Long getStartTimeLong() {
		return startTimeLong;
	}

	public Float getStorePrice() {
		return storePrice;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public Long getTransactionTime() {
		return transactionTime;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setEndTimeLong(Long endTimeLong) {
		this.endTimeLong = endTimeLong;
	}

	public void setGiveTo(String giveTo) {
		this.giveTo = giveTo;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setStartTimeLong(Long startTimeLong) {
		this.startTimeLong = startTimeLong;
	}

	public void setStorePrice(Float storePrice) {
		this.storePrice = storePrice;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public void setTransactionTime(Long transactionTime) {
		this.transactionTime = transactionTime;
	}

}
