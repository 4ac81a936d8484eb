/*
 * Builds named bundles of UserPrivilege values, where a bundle may include earlier bundles. The
 * constructor flattens them into one set of privileges, which getPermitItems returns.
 */
package com.peltevo.healthcenter.enums.api;

import java.util.HashSet;
import java.util.Set;

import permit.PermitGroup;

public enum UserPrivilegeCombo implements PermitGroup {
	CAN_USE_CREATE_TEAM(UserPrivilege.CREATE_JOIITEAM,
			UserPrivilege.CREATE_PUBLIC_JOIITEAM),
	USE_JOIITEAM_FULL(UserPrivilege.CREATE_PUBLIC_JOIITEAM,
			UserPrivilege.CREATE_JOIITEAM,
			UserPrivilege.JOIN_JOIITEAM,
			UserPrivilege.HAS_JOII_ACTIVATE_HR_DEVICE),
	USE_JOIITEAM_TRIAL(UserPrivilege.CREATE_JOIITEAM,
			UserPrivilege.JOIN_JOIITEAM,
			UserPrivilege.HAS_JOII_ACTIVATE_HR_DEVICE),
	USER_ACHIEVEMENT(UserPrivilege.P_333150_STATISTICS),
	
	ALL(USE_JOIITEAM_FULL,
		USER_ACHIEVEMENT),
	;
	
	public static void main (String[] args) {
	}
	
	/**
	 * The items initializer runs before this body, so the set already exists. A nested combo adds
	 * its flattened set and must be declared earlier. HashSet drops repeats, so ALL holds five
	 * privileges.
	 */
	private UserPrivilegeCombo(@SuppressWarnings("rawtypes") Enum... items) {
		for (Enum singleEnum: items) {
			if (singleEnum instanceof UserPrivilegeCombo) {
				this.items.addAll(((UserPrivilegeCombo)singleEnum).getPermitItems());
			}
			else {
				this.items.add((UserPrivilege)singleEnum);
			}
		}
	}
	
	private Set<UserPrivilege> items = new HashSet<UserPrivilege>();
	
	@Override
	public Set<UserPrivilege> getPermitItems() {
		return items;
	}
	
}
