/*
 * Adds a permission URL string and a boolean flag to an APIResponse. The flag defaults to false
 * and the URL to null until they are set.
 */
package com.peltevo.joiisports.pojo.apiresponse;

import com.peltevo.healthcenter.api.APIResponse;

public class OauthCheckProductTokenResp extends APIResponse {
	private String permissionUrl;
	/**
	 * Read through isRequiredUserPermission and written through setRequiredUserPermission. It is
	 * set independently of permissionUrl, so nothing here requires a URL when the flag is true.
	 */
	private boolean isRequiredUserPermission;

	public OauthCheckProductTokenResp(APIResponse oAPIResp) {
		super(oAPIResp);
	}

	public String getPermissionUrl() {
		return permissionUrl;
	}

	public boolean isRequiredUserPermission() {
		return isRequiredUserPermission;
	}

	public void setPermissionUrl(String permissionUrl) {
		this.permissionUrl = permissionUrl;
	}

	public void setRequiredUserPermission(boolean isRequiredUserPermission) {
		this.isRequiredUserPermission = isRequiredUserPermission;
	}

}
