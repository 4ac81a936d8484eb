/*
 * The key under which AppDatabase_Impl (the SDK's one-table test database) lists the type
 * converters its DAO needs.
 */
package com.garmin.health

interface ConverterKey
