/*
 * Plain constants with no attached code; callers rely on the name or ordinal.
 */
package com.peltevo.healthcenter.enums.api;

public enum CdnCode {
	TW_CHT,
	CN_VNET,
	CN_SKY,
	;
}
