/*
 * Describes one purchasable product with separate iOS and Android product identifiers, display
 * text, price, subscription length and type. It is a mutable holder whose fields are nullable
 * wrappers with no validation. Null checks, and any consistency between the two platform
 * identifiers, belong to the code that builds or reads it.
 */
package com.peltevo.healthcenter.api.appstore;

import com.peltevo.healthcenter.enums.api.ProductType;

public class AppStoreProductApi {
	private String productIOS;
	private Integer subscribeDay;
	private String productAndroid;
	private Boolean isAvailable;
	private String title;
	private String description;
	private Float price;
	private String comment;
	private String appName;
	private ProductType productType;

	public String getAppName() {
		return appName;
	}

	/**
	 * Under JavaBeans naming, this getter and setAvailable expose the isAvailable field as a
	 * property named available, and it returns null when never set, so callers that test it in a
	 * condition must handle null before unboxing.
	 */
	public Boolean getAvailable() {
		return isAvailable;
	}

	public String getComment() {
		return comment;
	}

	public String getDescription() {
		return description;
	}

	public Float getPrice() {
		return price;
	}

	public String getProductAndroid() {
		return productAndroid;
	}

	public String getProductIOS() {
		return productIOS;
	}

	public ProductType getProductType() {
		return productType;
	}

	public Integer getSubscribeDay() {
		return subscribeDay;
	}

	public String getTitle() {
		return title;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAvailable(Boolean isAvailable) {
		this.isAvailable = isAvailable;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPrice(Float price) {
		this.price = price;
	}

	public void setProductAndroid(String productAndroid) {
		this.productAndroid = productAndroid;
	}

	public void setProductIOS(String productIOS) {
		this.productIOS = productIOS;
	}

	public void setProductType(ProductType productType) {
		this.productType = productType;
	}

	public void setSubscribeDay(Integer subscribeDay) {
		this.subscribeDay = subscribeDay;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
