/*
 * Provider for the ITanitaRepository interface. It fetches a TanitaDataSource and leaves the
 * choice of implementation to TanitaModule.INSTANCE.provideTanitaRepository, passing the result
 * through Preconditions.checkNotNullFromProvides before the cast.
 */
package com.peltevo.joiisports.data.tanita.module;

import com.peltevo.joiisports.data.tanita.datasource.TanitaDataSource;
import com.peltevo.joiisports.data.tanita.repository.ITanitaRepository;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class TanitaModule_ProvideTanitaRepositoryFactory implements
    Provider {
  private final Provider dataSourceProvider;

  private TanitaModule_ProvideTanitaRepositoryFactory(
      Provider dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public ITanitaRepository get() {
    return provideTanitaRepository((TanitaDataSource) dataSourceProvider.get());
  }

  public static TanitaModule_ProvideTanitaRepositoryFactory create(
      Provider dataSourceProvider) {
    return new TanitaModule_ProvideTanitaRepositoryFactory(dataSourceProvider);
  }

  public static ITanitaRepository provideTanitaRepository(
      TanitaDataSource dataSource) {
    // Callers of this factory see only ITanitaRepository; TanitaModule decides which concrete
    // class comes back.
    return (ITanitaRepository) Preconditions.checkNotNullFromProvides(TanitaModule.INSTANCE.provideTanitaRepository(dataSource));
  }
}
