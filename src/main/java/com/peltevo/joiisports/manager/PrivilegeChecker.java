/*
 * Answers privilege questions for the signed-in user: which UserPrivilege items the server last
 * gave the user (kept with the profile at sign-in), and which vendors a profile has activated with
 * a code. No vendor is activated until the sign-in flow records it here.
 */
package com.peltevo.joiisports.manager;

import com.peltevo.healthcenter.enums.api.UserPrivilege;
import com.peltevo.healthcenter.enums.api.Vendor;
import com.peltevo.joiisports.util.CrashApplication;
import com.peltevo.joiisports.util.UserPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PrivilegeChecker {
    private static PrivilegeChecker instance;

    private final Map<Long, Set<Vendor>> activatedVendorsByProfile = new HashMap<>();

    public static synchronized PrivilegeChecker getInstance() {
        if (instance == null) {
            instance = new PrivilegeChecker();
        }
        return instance;
    }

    /** Whether the privileges the server last gave the signed-in user, whose id idContext is, hold this one. */
    public synchronized boolean hasPrivilege(UserPrivilege privilege, long idContext) {
        UserPreferences prefs = UserPreferences.getInstance(CrashApplication.instance);
        Set<UserPrivilege> privileges = prefs.getProfile().getRawPrivilege();
        return idContext == prefs.getUserId() && privileges != null && privileges.contains(privilege);
    }

    public synchronized boolean isVendorActivated(Vendor vendor, long profileId) {
        Set<Vendor> vendors = activatedVendorsByProfile.get(profileId);
        return vendors != null && vendors.contains(vendor);
    }
}
