/*
 * Options of one device sync of the file-transfer engine; a null cache mode leaves the choice to
 * the engine.
 */
package com.garmin.health

class SyncOptions(val config: Config = Config()) {

    data class Config(val cacheMode: CacheMode? = null)

    enum class CacheMode {
        NO_CACHE_ALLOWED
    }
}
