/*
 * Describes a customer: an Integer id, a code, a name, and a nullable active flag.
 */
package com.peltevo.healthcenter.api;

public class CustomerApi{
	private String customerCode;
	private Integer customerId;
	private String customerName;
	private Boolean isActive;

	public String getCustomerCode(){
		return this.customerCode;
	}

	public Integer getCustomerId(){
		return this.customerId;
	}

	public String getCustomerName(){
		return this.customerName;
	}

	public Boolean getIsActive(){
		return this.isActive;
	}

	public void setCustomerCode(String customerCode){
		this.customerCode = customerCode;
	}

	public void setCustomerId(Integer customerId){
		this.customerId = customerId;
	}

	public void setCustomerName(String customerName){
		this.customerName = customerName;
	}

	public void setIsActive(Boolean isActive){
		this.isActive = isActive;
	}
}
