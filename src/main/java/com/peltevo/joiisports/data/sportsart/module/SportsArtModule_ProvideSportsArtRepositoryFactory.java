/*
 * Supplies a SportsArtRepository built from a SportsArtDataSource. get() pulls the data source
 * from the stored source and delegates to SportsArtModule.INSTANCE.provideSportsArtRepository,
 * casting the result returned through b_2.c.
 */
package com.peltevo.joiisports.data.sportsart.module;

import sportsartsource.SportsArtDataSource;

import sportsartrepository.SportsArtRepository;

import kb.b_2;
import kb.c_2;

public final class SportsArtModule_ProvideSportsArtRepositoryFactory implements c_2 {
  private final c_2 dataSourceProvider;

  private SportsArtModule_ProvideSportsArtRepositoryFactory(
      c_2 dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public SportsArtRepository get() {
    // The data source is fetched anew on every call and not kept by this factory.
    return provideSportsArtRepository((SportsArtDataSource) dataSourceProvider.get());
  }

  public static SportsArtModule_ProvideSportsArtRepositoryFactory create(
      c_2 dataSourceProvider) {
    return new SportsArtModule_ProvideSportsArtRepositoryFactory(dataSourceProvider);
  }

  public static SportsArtRepository provideSportsArtRepository(
      SportsArtDataSource dataSource) {
    // A module result of another type fails here with ClassCastException.
    return (SportsArtRepository) b_2.c(SportsArtModule.INSTANCE.provideSportsArtRepository(dataSource));
  }
}
