/*
 * Wraps an existing APIResponse together with one TeamInfo object, which stays null until
 * setTeamInfo is called after construction.
 */
package com.peltevo.joiisports.pojo.apiresponse;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.joiisports.pojo.TeamInfo;

public class CreateNewTeamResp extends APIResponse {
	
	private TeamInfo teamInfo;
	
	public CreateNewTeamResp(APIResponse oAPIResp) {
		super(oAPIResp);
	}

	public TeamInfo getTeamInfo() {
		return teamInfo;
	}

	public void setTeamInfo(TeamInfo teamInfo) {
		this.teamInfo = teamInfo;
	}
}
