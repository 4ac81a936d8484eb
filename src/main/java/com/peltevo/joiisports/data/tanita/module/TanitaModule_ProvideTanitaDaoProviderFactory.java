/*
 * Provider for TanitaDao. Each get() obtains a TanitaDatabase from databaseProvider and passes it
 * to TanitaModule.INSTANCE.provideTanitaDaoProvider, whose result goes through
 * Preconditions.checkNotNullFromProvides and is then
 * cast. The factory keeps only the database provider, so it holds no DAO between calls.
 */
package com.peltevo.joiisports.data.tanita.module;

import com.peltevo.joiisports.data.tanita.dao.TanitaDao;
import com.peltevo.joiisports.data.tanita.database.TanitaDatabase;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class TanitaModule_ProvideTanitaDaoProviderFactory implements
    Provider {
  private final Provider databaseProvider;

  private TanitaModule_ProvideTanitaDaoProviderFactory(
      Provider databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public TanitaDao get() {
    // The cast assumes databaseProvider yields a TanitaDatabase; any other type fails here with
    // ClassCastException.
    return provideTanitaDaoProvider((TanitaDatabase) databaseProvider.get());
  }

  public static TanitaModule_ProvideTanitaDaoProviderFactory create(
      Provider databaseProvider) {
    return new TanitaModule_ProvideTanitaDaoProviderFactory(databaseProvider);
  }

  public static TanitaDao provideTanitaDaoProvider(TanitaDatabase database) {
    return (TanitaDao) Preconditions.checkNotNullFromProvides(TanitaModule.INSTANCE.provideTanitaDaoProvider(database));
  }
}
