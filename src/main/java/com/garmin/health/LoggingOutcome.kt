/*
 * The outcome of a logging request to a device: LoggingSuccess with the value the device
 * answered, or LoggingFailure with its LoggingError.
 */
package com.garmin.health

import com.garmin.health.customlog.LoggingError

sealed class LoggingOutcome

class LoggingSuccess(val value: Any?) : LoggingOutcome()

class LoggingFailure(val error: LoggingError) : LoggingOutcome()
