/*
 * Extends APIResponse with a list of ClientMedalWinnerApi entries and a totalCount, both assigned
 * by setters after the base response is handed to the superclass.
 */
package com.peltevo.joiisports.pojo.apiresponse;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.joiisports.pojo.userinfo.ClientMedalWinnerApi;

import java.util.ArrayList;

public class GetMasterListResp extends APIResponse {
	/**
	 * Stored independently of masterList; nothing here ties it to the list's size, so the two
	 * agree only if the caller sets them that way.
	 */
	private int totalCount;
	private ArrayList<ClientMedalWinnerApi> masterList;
	public GetMasterListResp(APIResponse oAPIResp) {
		super(oAPIResp);
	}
	public ArrayList<ClientMedalWinnerApi> getMasterList() {
		return masterList;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setMasterList(ArrayList<ClientMedalWinnerApi> masterList) {
		this.masterList = masterList;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	
}
