/*
 * Answers privilege questions for the signed-in user: which UserPrivilege items an id context
 * (the user's company or group) grants, and which vendors a profile has activated with a code.
 * Nothing is granted or activated until the sign-in flow records it here.
 */
package com.peltevo.joiisports.manager;

import com.peltevo.healthcenter.enums.api.UserPrivilege;
import com.peltevo.healthcenter.enums.api.Vendor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PrivilegeChecker {
    private static PrivilegeChecker instance;

    private final Map<Long, Set<UserPrivilege>> privilegesByContext = new HashMap<>();
    private final Map<Long, Set<Vendor>> activatedVendorsByProfile = new HashMap<>();

    public static synchronized PrivilegeChecker getInstance() {
        if (instance == null) {
            instance = new PrivilegeChecker();
        }
        return instance;
    }

    public synchronized boolean hasPrivilege(UserPrivilege privilege, long idContext) {
        Set<UserPrivilege> privileges = privilegesByContext.get(idContext);
        return privileges != null && privileges.contains(privilege);
    }

    public synchronized boolean isVendorActivated(Vendor vendor, long profileId) {
        Set<Vendor> vendors = activatedVendorsByProfile.get(profileId);
        return vendors != null && vendors.contains(vendor);
    }
}
