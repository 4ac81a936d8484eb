/*
 * Builds a new TanitaRepository around the TanitaDataSource taken from dataSourceProvider on each
 * get(). newInstance() builds one directly from a data source already in hand.
 */
package com.peltevo.joiisports.data.tanita.repository;

import com.peltevo.joiisports.data.tanita.datasource.TanitaDataSource;

import dagger.internal.Provider;

public final class TanitaRepository_Factory implements
    Provider {
  private final Provider dataSourceProvider;

  private TanitaRepository_Factory(Provider dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public TanitaRepository get() {
    // Nothing is cached, so every call creates a separate repository that shares whatever data
    // source the provider returns.
    return newInstance((TanitaDataSource) dataSourceProvider.get());
  }

  public static TanitaRepository_Factory create(
      Provider dataSourceProvider) {
    return new TanitaRepository_Factory(dataSourceProvider);
  }

  public static TanitaRepository newInstance(TanitaDataSource dataSource) {
    return new TanitaRepository(dataSource);
  }
}
