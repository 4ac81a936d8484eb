/*
 * The networking library's logger; a null tag gives the library's own.
 */
package netutils

import org.slf4j.Logger
import org.slf4j.LoggerFactory

object NetworkingLogger {
    @JvmStatic
    fun getLogger(tag: String?): Logger = LoggerFactory.getLogger(tag ?: "NET")
}
