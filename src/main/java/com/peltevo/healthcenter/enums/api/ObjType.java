/*
 * Arranges object types into a tree and gives each a depth and a bit mask covering itself and its
 * ancestors, so an ancestry test is one AND. Each constructor reads its already built parent, so a
 * parent must be declared before its children. isActive is the only mutable state.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

/*
 * 如果宣告在另一enum class之下(e.g. SPC_USER是列舉USER的下一層)
 * 則宣告時需將parentObjType設定為另一enum class
 * e.g. SPC_USER(USER, 10)
 */
public enum ObjType implements ApiBase {
	DEVICE(null, 1), SERVICE(null, 2), TV(DEVICE, 3),
	MOBILE(DEVICE, 4), MEASURE(DEVICE, 5), MEDAL(null, 6),
	POINT(null, 7), TICKET(null, 8), REAL_ITEM(null, 9),
	EXPERTISE(null, 10), EXPERTISE_SPORT(EXPERTISE, 11),
	
	;

	private boolean isActive;
	private Integer code;
	private int objTypeLevel;
	private Long objTypeBitVal;
	private ObjType parentObjType;

	private ObjType(ObjType parentObjType, Integer code) {
		this(parentObjType, code, true);
	}

	/*
	 * 元件此有詳加註解說明，避免誤解
	 * 階層越高的objType的objTypeLevel、objTypeBitVal較小，越底層反之
	 */
	private ObjType(ObjType parentObjType, Integer code, boolean isActive) {
		this.parentObjType = parentObjType;
		this.code = code;
		this.isActive = isActive;
		// 計算等級(低的等級為大)
		if (parentObjType == null) {
			this.objTypeLevel = 1;
		} else {
			this.objTypeLevel = parentObjType.getObjTypeLevel() + 1;
		}
		// 計算代表綁定性bit
		this.objTypeBitVal = calcBits(this);
	}

	/**
	 * The type's own bit is 1L << (code - 1), since - binds tighter than <<, ORed with the
	 * parent's mask: MOBILE (4) under DEVICE (1) gives 8 | 1 = 9.
	 */
	private Long calcBits(ObjType objType) {
		long base = 1L; // 必須轉long否則int型長度不夠會overflow
		long val = base << objType.getCode() - 1;
		if (objType.getParentObjType() == null) {
			return val;
		} else {
			return val | (objType.getParentObjType().getObjTypeBitVal());
		}
	}
	
	/**
	 * Returns null, not an exception, when no code matches.
	 */
	public static ObjType getByCode(Integer code) {
		for (ObjType objType: values()) {
			if (objType.getCode() == code) {
				return objType;
			}
		}
		return null;
	}
	
	public static void main(String[] args) {
		for(ObjType objType: ObjType.values()) {
			System.out.println(objType);
			System.out.println("objTypeLevel=" + objType.getObjTypeLevel());
			System.out.println("objTypeBitVal=" + objType.getObjTypeBitVal());
			System.out.println("code=" + objType.getCode());
			System.out.println("parentObjType=" + objType.getParentObjType());
			System.out.println("========================");
		}
		
		System.out.println(MOBILE.isInObjType(DEVICE));
	}

	@Override
	public Integer getCode() {
		return code;
	}

	public Long getObjTypeBitVal() {
		return objTypeBitVal;
	}

	public int getObjTypeLevel() {
		return objTypeLevel;
	}

	public ObjType getParentObjType() {
		return parentObjType;
	}

	public boolean isActive() {
		return isActive;
	}

	/**
	 * True when this mask holds all of the other's bits: MOBILE 9 & DEVICE 1 = 1, so true; DEVICE
	 * 1 & MOBILE 9 = 1, not 9, so false.
	 */
	public boolean isInObjType(ObjType objType) {
		return (this.getObjTypeBitVal() & objType.getObjTypeBitVal()) == objType.getObjTypeBitVal();
	}

	/**
	 * Changes the shared constant, so every caller sees the new flag.
	 */
	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

}
