/*
 * Extends APIResponse with a list of EventDomainInfo entries. The constructor only hands the given
 * response to the superclass, so dataList is null until setDataList runs.
 */
package com.peltevo.joiisports.pojo.apiresponse;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.joiisports.pojo.EventDomainInfo;

import java.util.ArrayList;

public class DomainNameListResp extends APIResponse {
	private ArrayList<EventDomainInfo> dataList;

	public DomainNameListResp(APIResponse oAPIResp) {
		super(oAPIResp);
	}
	public ArrayList<EventDomainInfo> getDataList() {
		return dataList;
	}
	
	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show
	 * through getDataList.
	 */
	public void setDataList(ArrayList<EventDomainInfo> dataList) {
		this.dataList = dataList;
	}
}
