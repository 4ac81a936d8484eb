/*
 * Builds a new TanitaRepository around the TanitaDataSource taken from dataSourceProvider on each
 * get(). newInstance() builds one directly from a data source already in hand.
 */
package com.peltevo.joiisports.data.tanita.repository;

import com.peltevo.joiisports.data.tanita.datasource.TanitaDataSource;

import kb.c_2;

public final class TanitaRepository_Factory implements
    c_2 {
  private final c_2 dataSourceProvider;

  private TanitaRepository_Factory(c_2 dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public TanitaRepository get() {
    // Nothing is cached, so every call creates a separate repository that shares whatever data
    // source the provider returns.
    return newInstance((TanitaDataSource) dataSourceProvider.get());
  }

  public static TanitaRepository_Factory create(
      c_2 dataSourceProvider) {
    return new TanitaRepository_Factory(dataSourceProvider);
  }

  public static TanitaRepository newInstance(TanitaDataSource dataSource) {
    return new TanitaRepository(dataSource);
  }
}
