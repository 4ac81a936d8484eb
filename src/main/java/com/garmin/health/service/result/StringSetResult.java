/*
 * A set of strings answered to a client request (ResultListener.acceptStringSetResult).
 */
package com.garmin.health.service.result;

public class StringSetResult {
}
