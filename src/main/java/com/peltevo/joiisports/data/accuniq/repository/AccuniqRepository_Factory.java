/*
 * Builds AccuniqRepository objects by constructor injection. get() casts the stored source's value
 * to AccuniqDataSource and passes it to newInstance, which other code can also call directly with
 * a data source it already holds.
 */
package com.peltevo.joiisports.data.accuniq.repository;

import com.peltevo.joiisports.data.accuniq.datasource.AccuniqDataSource;

import dagger.internal.Provider;

/**
 * Factory to produce an {@link AccuniqRepository} using constructor injection.
 *
 */
public final class AccuniqRepository_Factory implements Provider {
  private final Provider dataSourceProvider;

  private AccuniqRepository_Factory(Provider dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public AccuniqRepository get() {
    // Every call creates a separate AccuniqRepository, so no instance is shared between callers.
    return newInstance((AccuniqDataSource) dataSourceProvider.get());
  }

  public static AccuniqRepository_Factory create(Provider dataSourceProvider) {
    return new AccuniqRepository_Factory(dataSourceProvider);
  }

  public static AccuniqRepository newInstance(AccuniqDataSource dataSource) {
    return new AccuniqRepository(dataSource);
  }
}
