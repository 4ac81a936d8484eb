/*
 * Tells Hilt how to build the Accuniq database, its DAO, the repository interface and the API
 * client for the application-wide component.
 */
package com.peltevo.joiisports.data.accuniq.module

import android.content.Context

import com.peltevo.joiisports.data.accuniq.api.AccuniqApi
import com.peltevo.joiisports.data.accuniq.dao.AccuniqDao
import com.peltevo.joiisports.data.accuniq.database.AccuniqDatabase
import com.peltevo.joiisports.data.accuniq.datasource.AccuniqDataSource
import com.peltevo.joiisports.data.accuniq.repository.AccuniqRepository
import com.peltevo.joiisports.data.accuniq.repository.IAccuniqRepository

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AccuniqModule {

    /**
     * Unscoped, so every injection point calls getInstance again with the application context.
     */
    @Provides
    fun provideAccuniqDatabase(@ApplicationContext context: Context): AccuniqDatabase {
        return AccuniqDatabase.getInstance(context)
    }

    @Provides
    fun provideAccuniqDaoProvider(database: AccuniqDatabase): AccuniqDao {
        return database.accuniqDao()
    }

    @Provides
    fun provideAccuniqRepository(dataSource: AccuniqDataSource): IAccuniqRepository {
        return AccuniqRepository(dataSource)
    }

    /**
     * Scoped, so one AccuniqApi is shared across the whole application component.
     */
    @Singleton
    @Provides
    fun provideAccuniqApi(): AccuniqApi {
        return AccuniqApi()
    }


}
