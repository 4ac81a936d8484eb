/*
 * Generic wrapper that adds a value of type T to an APIResponse. The two-argument constructor sets
 * dataList at once, while the one-argument form leaves it null.
 */
package com.peltevo.joiisports.pojo.apiresponse;

import com.peltevo.healthcenter.api.APIResponse;

public class InfoWithAPIResponse<T> extends APIResponse {
    private T data ;
   
    private T dataList ;
   
	public InfoWithAPIResponse(APIResponse oAPIResp) {
		super(oAPIResp);
	}

	public InfoWithAPIResponse(T dataList, APIResponse oAPIResp) {
		super(oAPIResp);
		this.dataList = dataList;
	}

	public T getDataList() {
		return dataList;
	}

	public void setDataList(T dataList) {
		this.dataList = dataList;
	}

}
