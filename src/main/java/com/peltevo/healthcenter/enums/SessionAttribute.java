/*
 * Keys for values held in the session: the user profile and a user session map.
 */
package com.peltevo.healthcenter.enums;

public enum SessionAttribute {

    USER_PROFILE, 
    USER_SESSION_MAP,
    


	;

}
