/*
 * One batch of queued analytics events, each a JSON payload, for AnalyticsClient.upload.
 */
package com.garmin.health

class UploadRequest(val events: List<String>)
