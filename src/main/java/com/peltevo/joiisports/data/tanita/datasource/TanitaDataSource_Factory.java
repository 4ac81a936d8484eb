/*
 * Builds a new TanitaDataSource on every get(), taking a TanitaApi and a TanitaDao from the two
 * injected Provider fields. create() wires the fields, and newInstance() builds an instance directly
 * when both dependencies are already in hand.
 */
package com.peltevo.joiisports.data.tanita.datasource;

import com.peltevo.joiisports.data.tanita.api.TanitaApi;
import com.peltevo.joiisports.data.tanita.dao.TanitaDao;

import dagger.internal.Provider;

public final class TanitaDataSource_Factory implements Provider {
  private final Provider apiProvider;

  private final Provider daoProvider;

  private TanitaDataSource_Factory(Provider apiProvider,
      Provider daoProvider) {
    this.apiProvider = apiProvider;
    this.daoProvider = daoProvider;
  }

  @Override
  public TanitaDataSource get() {
    // Both dependencies are fetched at call time, and each cast fails with ClassCastException if a
    // provider yields another type.
    return newInstance((TanitaApi) apiProvider.get(), (TanitaDao) daoProvider.get());
  }

  public static TanitaDataSource_Factory create(Provider apiProvider,
      Provider daoProvider) {
    return new TanitaDataSource_Factory(apiProvider, daoProvider);
  }

  public static TanitaDataSource newInstance(TanitaApi api, TanitaDao dao) {
    return new TanitaDataSource(api, dao);
  }
}
