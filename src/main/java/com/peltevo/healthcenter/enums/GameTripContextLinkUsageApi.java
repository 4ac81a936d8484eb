/*
 * Ways a game-trip context link is used, coded 1 to 3 and returned through ApiBase.getCode.
 */
package com.peltevo.healthcenter.enums;

import base.ApiBase;

public enum GameTripContextLinkUsageApi implements ApiBase {

	COOPERATE(1), GAME_DESCRIPTION(2), DOMAIN_NAME_ONLY(3);
	int value;

	GameTripContextLinkUsageApi(int val) {
		this.value = val;
	}

	@Override
	public Integer getCode() {
		return value;
	}
	
}
