/*
 * Supplies the Tanita data stack through factory functions: an API client, a repository that wraps
 * a data source, a DAO taken from the database, and the database obtained from the application
 * context. The repository and DAO providers depend on the data source and database being supplied
 * from elsewhere.
 */
package com.peltevo.joiisports.data.tanita.module

import android.content.Context

import com.peltevo.joiisports.data.tanita.api.TanitaApi
import com.peltevo.joiisports.data.tanita.dao.TanitaDao
import com.peltevo.joiisports.data.tanita.database.TanitaDatabase
import com.peltevo.joiisports.data.tanita.datasource.TanitaDataSource
import com.peltevo.joiisports.data.tanita.repository.ITanitaRepository
import com.peltevo.joiisports.data.tanita.repository.TanitaRepository

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Singleton

object TanitaModule {
    @Singleton
    fun provideTanitaApi() : TanitaApi =
        TanitaApi()

    @Singleton
    fun provideTanitaRepository(dataSource : TanitaDataSource) : ITanitaRepository =
        TanitaRepository(dataSource)

    /**
     * This provider has no singleton scope, so each call asks the given database for its DAO.
     */
    fun provideTanitaDaoProvider(database : TanitaDatabase) : TanitaDao =
        database.tanitaDao()

    @Singleton
    fun provideTanitaDatabase(@ApplicationContext context : Context) : TanitaDatabase =
        TanitaDatabase.getInstance(context)
}
