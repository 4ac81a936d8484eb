/*
 * Wraps a list of Integer privileges that starts empty. Both accessors are private, so only code
 * inside this class can read or replace the list.
 */
package com.peltevo.joiisports.pojo;

import java.util.ArrayList;
import java.util.List;

public class Privilege {
	private List<Integer> privilege = new ArrayList<Integer>();

	private List<Integer> getPrivlege() {
		return privilege;
	}

	private void setPrivilege(List<Integer> privilege) {
		this.privilege = privilege;
	}
}
