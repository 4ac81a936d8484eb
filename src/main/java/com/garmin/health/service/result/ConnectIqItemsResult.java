/*
 * Connect IQ items answered to a client request (ResultListener.acceptConnectIqItems).
 */
package com.garmin.health.service.result;

public class ConnectIqItemsResult {
}
