/*
 * Checks a privilege enum and its PermitGroup enum: each privilege code must be unique and lie in
 * 1..64, so that 1L << (code - 1) is its own bit in a Long, and each group may hold only items of
 * the privilege enum. check(granted) then prints each group with whether granted covers it.
 */
package permit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import base.ApiBase;

public class EnumChecker {
	private final Class<? extends Enum<?>> itemType;
	private final Class<? extends PermitGroup> groupType;

	public EnumChecker(Class<? extends Enum<?>> itemType, Class<? extends PermitGroup> groupType) {
		this.itemType = itemType;
		this.groupType = groupType;
	}

	/**
	 * Returns the groups that granted covers; throws IllegalStateException when the enums break
	 * the rules above.
	 */
	public List<PermitGroup> check(Enum<?>[] granted) {
		Set<Integer> codes = new HashSet<>();
		for (Enum<?> item : itemType.getEnumConstants()) {
			Integer code = ((ApiBase) item).getCode();
			if (code == null || code < 1 || code > 64 || !codes.add(code)) {
				throw new IllegalStateException(item + " has a missing, repeated or out-of-range code " + code);
			}
		}
		Set<Enum<?>> grantedSet = new HashSet<>(Arrays.asList(granted));
		List<PermitGroup> covered = new ArrayList<>();
		for (PermitGroup group : groupType.getEnumConstants()) {
			for (Enum<?> item : group.getPermitItems()) {
				if (item.getDeclaringClass() != itemType) {
					throw new IllegalStateException(group + " holds " + item + ", which is no " + itemType.getSimpleName());
				}
			}
			boolean isCovered = grantedSet.containsAll(group.getPermitItems());
			System.out.println(group + ": " + (isCovered ? "granted" : "not granted"));
			if (isCovered) {
				covered.add(group);
			}
		}
		return covered;
	}
}
