/*
 * Hand-written factory functions that wire a SportsArtDataSource into a repository and the
 * repository into a SportsArtViewModel, so callers build the chain in that order.
 */
package com.peltevo.joiisports.data.sportsart.module

import datasource.SportsArtDataSource
import repository.SportsArtRepository
import repository.SportsArtRepositoryImpl
import com.peltevo.joiisports.viewmodel.SportsArtViewModel

object SportsArtModule {
    /**
     * The return type is the interface, so callers never depend on SportsArtRepositoryImpl
     * directly.
     */
    fun provideSportsArtRepository(dataSource: SportsArtDataSource): SportsArtRepository {
        return SportsArtRepositoryImpl(dataSource)
    }
    fun provideSportsArtViewModel(repository: SportsArtRepository): SportsArtViewModel {
        return SportsArtViewModel(repository)
    }
}
