/*
 * Generic response whose list element type P is bounded by ClientUserPostApi, so callers can carry
 * any post subtype alongside the APIResponse state.
 */
package com.peltevo.joiisports.pojo.apiresponse;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.joiisports.pojo.socialinfo.ClientUserPostApi;

import java.util.ArrayList;

public class GetPostWallDataResp<P extends ClientUserPostApi> extends APIResponse {
	/**
	 * Explicitly starts null, so getDataExtendsClientUserPostApi returns null until the setter
	 * supplies a list.
	 */
	private ArrayList<P> dataExtendsClientUserPostApi = null;
	public GetPostWallDataResp(APIResponse oAPIResp) {
		super(oAPIResp);
	}
	public ArrayList<P> getDataExtendsClientUserPostApi() {
		return dataExtendsClientUserPostApi;
	}
	public void setDataExtendsClientUserPostApi(
			ArrayList<P> dataExtendsClientUserPostApi) {
		this.dataExtendsClientUserPostApi = dataExtendsClientUserPostApi;
	}

}
