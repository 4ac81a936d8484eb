/*
 * Carries an activation code together with a customer id and a vendor id. All three are nullable,
 * and none is checked against the others here.
 */
package com.peltevo.healthcenter.api;

public class ActivationAuthItemApi{
	private String activationCode;
	private Integer customerId;
	private Integer vendorId;

	public String getActivationCode(){
		return this.activationCode;
	}

	public Integer getCustomerId(){
		return this.customerId;
	}

	public Integer getVendorId(){
		return this.vendorId;
	}

	public void setActivationCode(String activationCode){
		this.activationCode = activationCode;
	}

	public void setCustomerId(Integer customerId){
		this.customerId = customerId;
	}

	public void setVendorId(Integer vendorId){
		this.vendorId = vendorId;
	}
}
