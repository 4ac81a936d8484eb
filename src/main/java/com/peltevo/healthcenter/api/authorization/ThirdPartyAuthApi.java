/*
 * Pairs a ThirdPartyAuth value with a Boolean status.
 */
package com.peltevo.healthcenter.api.authorization;

import com.peltevo.healthcenter.enums.api.ThirdPartyAuth;

public class ThirdPartyAuthApi {
	private ThirdPartyAuth type;
	private Boolean status;

	/**
	 * Only this two-argument constructor is declared, so no no-argument constructor exists; either
	 * argument may be null and is stored as given.
	 */
	public ThirdPartyAuthApi(ThirdPartyAuth type, Boolean status) {
		this.type = type;
		this.status = status;
	}

	public Boolean getStatus() {
		return status;
	}

	public ThirdPartyAuth getType() {
		return type;
	}

	public void setStatus(Boolean status) {
		this.status = status;
	}

	public void setType(ThirdPartyAuth type) {
		this.type = type;
	}
}
