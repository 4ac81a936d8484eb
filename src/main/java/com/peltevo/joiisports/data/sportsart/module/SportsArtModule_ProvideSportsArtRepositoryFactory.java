/*
 * Supplies a SportsArtRepository built from a SportsArtDataSource. get() pulls the data source
 * from the stored source and delegates to SportsArtModule.INSTANCE.provideSportsArtRepository,
 * casting the result returned through Preconditions.checkNotNullFromProvides.
 */
package com.peltevo.joiisports.data.sportsart.module;

import datasource.SportsArtDataSource;

import repository.SportsArtRepository;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SportsArtModule_ProvideSportsArtRepositoryFactory implements Provider {
  private final Provider dataSourceProvider;

  private SportsArtModule_ProvideSportsArtRepositoryFactory(
      Provider dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public SportsArtRepository get() {
    // The data source is fetched anew on every call and not kept by this factory.
    return provideSportsArtRepository((SportsArtDataSource) dataSourceProvider.get());
  }

  public static SportsArtModule_ProvideSportsArtRepositoryFactory create(
      Provider dataSourceProvider) {
    return new SportsArtModule_ProvideSportsArtRepositoryFactory(dataSourceProvider);
  }

  public static SportsArtRepository provideSportsArtRepository(
      SportsArtDataSource dataSource) {
    // A module result of another type fails here with ClassCastException.
    return (SportsArtRepository) Preconditions.checkNotNullFromProvides(SportsArtModule.INSTANCE.provideSportsArtRepository(dataSource));
  }
}
