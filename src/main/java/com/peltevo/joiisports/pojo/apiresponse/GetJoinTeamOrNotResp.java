/*
 * Adds two nullable Integer ids, customerId and vendorId, to an APIResponse; both stay null until
 * their setters are called.
 */
package com.peltevo.joiisports.pojo.apiresponse;

import com.peltevo.healthcenter.api.APIResponse;

public class GetJoinTeamOrNotResp extends APIResponse {
	/**
	 * Boxed Integer rather than int, so null marks an id that was never set, distinct from 0.
	 */
	private Integer customerId;
	private Integer vendorId;
	
	public GetJoinTeamOrNotResp(APIResponse oAPIResp) {
		super(oAPIResp);
	}

	public Integer getCustomerId() {
		return customerId;
	}

	public Integer getVendorId() {
		return vendorId;
	}

	public void setCustomerId(Integer customerId) {
		this.customerId = customerId;
	}

	public void setVendorId(Integer vendorId) {
		this.vendorId = vendorId;
	}

}
