/*
 * Holds the privilege enum and its PermitGroup enum that the API layer grants permits from;
 * Constants.PERMISSION_MGR is built once from UserPrivilege and UserPrivilegeCombo.
 */
package permission;

import permit.PermitGroup;

public class PermissionManager {
	private final Class<? extends Enum<?>> privilegeType;
	private final Class<? extends PermitGroup> groupType;

	public PermissionManager(Class<? extends Enum<?>> privilegeType, Class<? extends PermitGroup> groupType) {
		this.privilegeType = privilegeType;
		this.groupType = groupType;
	}
}
