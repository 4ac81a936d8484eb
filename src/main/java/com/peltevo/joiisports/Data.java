/*
 * Public holder for two single strings plus parallel lists of latitude, longitude and elevation
 * strings.
 */
package com.peltevo.joiisports;

import java.util.ArrayList;

public class Data {
	public String trkpt;
	public ArrayList<String> latList = new ArrayList<String>();
	public ArrayList<String> lonList = new ArrayList<String>();
	public ArrayList<String> eleList = new ArrayList<String>();
	public String ele;

}
