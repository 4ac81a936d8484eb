/*
 * Completion of a DataChannel send.
 */
package com.garmin.health;

public interface DataChannelCallback {
}
