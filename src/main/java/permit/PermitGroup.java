/*
 * A named bundle of permit items (for example UserPrivilegeCombo over UserPrivilege): the flat set
 * of items that the bundle grants.
 */
package permit;

import java.util.Set;

public interface PermitGroup {
	Set<? extends Enum<?>> getPermitItems();
}
