/*
 * Base of the SDK's logged-data records: a record can be cleared back to its defaults and reused.
 */
package model

abstract class ResettableRecord {
    abstract fun clear()
}
