/*
 * Models the client platforms as a tree and gives each one bit, so a set of platforms fits in one
 * long mask. Each constructor registers its code to reject duplicates, derives its bit from the
 * code, takes its level and ancestor mask from the already-built parent, and ORs its own bit into
 * every ancestor's descendant mask. Constants are built in declaration order, so a parent must be
 * declared before its children. Queries test membership with bitwise AND.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

import java.util.HashMap;
import java.util.Map;

public enum ClientType implements ApiBase {
	Android(null, 1),
	iOS(null, 2),
	Web(null, 3), 
	iPhone(iOS, 4),
	iPad(iOS, 5),
	SvrApi(null, 6)
	;

	/**
	 * Nested so the registry exists during construction: an enum's own static fields are not yet
	 * initialized while its constants are being built, but this class is initialized on first use.
	 */
	private static class ClientTypeCodeMap {
		public static Map<Integer, ClientType> codeMap = new HashMap<Integer, ClientType>();
	}

	/**
	 * Null for root platforms; must name a constant declared earlier.
	 */
	private ClientType parentClientType;
	// 第幾層
	private int nodeLevel;
	// 這個是用來判定自己的
	private Long bitVal;
	// 這個是用來判定自己跟底下的所有人的
	private Long bitValWithDescendants;
	// 這個用來判定自己或自己的上層的
	private Long bitValWithAscendants;
	private Integer code;
	/**
	 * Starts true and is cleared when a later constant names this one as its parent.
	 */
	private boolean isLeafNode;
	private boolean isActive;

	ClientType(ClientType parentClientType, Integer code) {
		this(parentClientType, code, true);
	}

	ClientType(ClientType parentClientType, Integer code, boolean isActive) {

		// Codes above 63 are rejected so that 1L << (code - 1) stays inside a 64-bit long.
		if (code > 63) {
			throw new RuntimeException("value out of range! \"code\" value must be from 1 ~ 63!");
		}
		else {
			// A repeated code throws during enum class initialization, so the whole enum fails to
			// load.
			if (ClientTypeCodeMap.codeMap.get(code) != null) {
				throw new RuntimeException("duplicate key " + code + "!!");
			}
			else {
				this.code = code;
				ClientTypeCodeMap.codeMap.put(this.code, this);
			}
		}

		this.isLeafNode = true;
		this.parentClientType = parentClientType;
		this.isActive = isActive;

		// 使用 long 去方便 calculate
		this.bitVal = 1L << (code - 1);
		// Example: iPhone has code 4, so its bit is 1L << 3 = 8; the descendant mask starts as
		// that bit and grows as children register.
		this.bitValWithDescendants = bitVal;

		if (parentClientType == null) {
			nodeLevel = 1;
		}
		else {
			this.nodeLevel = parentClientType.getNodeLevel() + 1;
			// 有子節點的就不是 leaf node
			parentClientType.isLeafNode = false;
		}

		// 從自己開始往上計算
		this.bitValWithAscendants = calcBitsWithAscendants(this);
		// 從自己開始往上更新
		updateAscendantsBitVal(this);
	}

	/**
	 * Reuses the parent's finished ascendant mask instead of walking the chain: iPhone gets 8 | 2
	 * = 10 from iOS.
	 */
	private Long calcBitsWithAscendants(ClientType myObj) {
		Long returnVal = myObj.bitVal;
		if (myObj.getParentClientType() == null) {
			return returnVal;
		}
		else {
			return returnVal | myObj.getParentClientType().getBitValWithAscendants();
		}
	}

	/**
	 * Scans in declaration order; null or an unmatched code gives null.
	 */
	public static ClientType getByCode(Integer code) {
		if (code == null) {
			return null;
		}
		
		for (ClientType item : ClientType.values()) {
			if (item.getCode() == code) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Diagnostic entry point printing each constant's computed tree fields, then whether iPhone
	 * counts as iOS.
	 */
	public static void main(String[] args) {
		Long clientType = 0L;
		int[] clientTypeSet = {3, 6};
		int idx = 0;
		for (ClientType type : ClientType.values()) {
			
			System.out.println(type);
			System.out.println("clientLevel="+type.getNodeLevel());
			System.out.println("bitVal="+type.getBitVal());
			System.out.println("bitValWithAscendants="+type.getBitValWithAscendants());
			System.out.println("bitValWithDscendants="+type.getBitValWithDescendants());
			System.out.println("code="+type.getCode());
			System.out.println("isLeaf="+type.getIsLeafNode());
			System.out.println("parentClientType="+type.getParentClientType());
			
			
			for (int i = 0; i < clientTypeSet.length; i++) {
				if (idx == clientTypeSet[i]) {
					clientType = clientType | type.getBitVal();
					break;
				}
			}
			
			System.out.println("========================");
			idx++;
		}
		System.out.println(iPhone.isInClientType(iOS));
	}

	/**
	 * Recursively ORs this node's descendant mask into each ancestor; with iPhone (8) and iPad
	 * (16) under iOS (2), iOS ends at 26.
	 */
	private void updateAscendantsBitVal(ClientType myObj) {

		ClientType parentClientType = myObj.getParentClientType();

		if (parentClientType != null) {
			parentClientType.bitValWithDescendants |= myObj.bitValWithDescendants;
			updateAscendantsBitVal(parentClientType);
		}
	}

	public Long getBitVal() {
		return bitVal;
	}

	public Long getBitValWithAscendants() {
		return bitValWithAscendants;
	}

	public Long getBitValWithDescendants() {
		return bitValWithDescendants;
	}

	@Override
	public Integer getCode() {
		return code;
	}

	public boolean getIsLeafNode() {
		return isLeafNode;
	}

	public int getNodeLevel() {
		return this.nodeLevel;
	}

	public ClientType getParentClientType() {
		return parentClientType;
	}

	public boolean isActive() {
		return isActive;
	}

	public boolean isContainedInClientTypes(Long clientTypes) {
		return (clientTypes & getBitVal()) == getBitVal();
	}

	/**
	 * True when target is this platform or an ancestor: iPhone's mask 10 & 2 equals 2, but iOS's
	 * mask 2 & 8 is 0.
	 */
	public boolean isInClientType(ClientType target) {
		return (getBitValWithAscendants() & target.getBitVal()) == target.getBitVal();
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

}
