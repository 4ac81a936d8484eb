// Stand-in for the Baidu Map SDK (not served): a plain stand-in with the members the old app calls, so that its map screens run.
package com.baidu.mapapi.map;

public class Overlay {
}
