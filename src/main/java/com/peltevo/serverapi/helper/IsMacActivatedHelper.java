/*
 * Declares a request helper that adds nothing to PeltevoServerHelper.
 */
package com.peltevo.serverapi.helper;

public class IsMacActivatedHelper extends PeltevoServerHelper {
	
}
