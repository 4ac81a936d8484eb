/*
 * Builds an AccuniqDataSource from two stored dependency sources: get() reads an AccuniqApi and an
 * AccuniqDao from them and passes both to newInstance. The constructor is private, so instances
 * come only from create.
 */
package com.peltevo.joiisports.data.accuniq.datasource;

import com.peltevo.joiisports.data.accuniq.api.AccuniqApi;
import com.peltevo.joiisports.data.accuniq.dao.AccuniqDao;

import dagger.internal.Provider;

/**
 * Factory to produce an {@link AccuniqDataSource} instance for dependency injection.
 *
 */
public final class AccuniqDataSource_Factory implements Provider {
  /**
   * Source whose get() result is cast to AccuniqApi; a value of another type throws
   * ClassCastException in get().
   */
  private final Provider apiProvider;

  private final Provider daoProvider;

  private AccuniqDataSource_Factory(Provider apiProvider,
      Provider daoProvider) {
    this.apiProvider = apiProvider;
    this.daoProvider = daoProvider;
  }

  @Override
  public AccuniqDataSource get() {
    // The api source is read before the dao source, and every call builds a new AccuniqDataSource.
    return newInstance((AccuniqApi) apiProvider.get(), (AccuniqDao) daoProvider.get());
  }

  public static AccuniqDataSource_Factory create(Provider apiProvider,
      Provider daoProvider) {
    return new AccuniqDataSource_Factory(apiProvider, daoProvider);
  }

  public static AccuniqDataSource newInstance(AccuniqApi api, AccuniqDao dao) {
    return new AccuniqDataSource(api, dao);
  }
}
