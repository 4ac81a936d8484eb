/*
 * String codes matching the constant names; it does not implement ApiBase.
 */
package com.peltevo.healthcenter.enums.api;

public enum JoiiTeamGameMode {
	PolarBear("PolarBear"),
	PureUrlLink("PureUrlLink"),
	Forest("Forest"),
	;
	
	private String code;
	
	JoiiTeamGameMode(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}

}
