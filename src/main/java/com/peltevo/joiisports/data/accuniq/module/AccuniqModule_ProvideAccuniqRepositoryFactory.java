/*
 * Supplies the IAccuniqRepository interface type rather than a concrete class. get() reads an
 * AccuniqDataSource from the stored source and passes it to
 * AccuniqModule.INSTANCE.provideAccuniqRepository, whose result goes through
 * Preconditions.checkNotNullFromProvides and is cast.
 */
package com.peltevo.joiisports.data.accuniq.module;

import com.peltevo.joiisports.data.accuniq.datasource.AccuniqDataSource;
import com.peltevo.joiisports.data.accuniq.repository.IAccuniqRepository;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AccuniqModule_ProvideAccuniqRepositoryFactory implements Provider {
  private final Provider dataSourceProvider;

  private AccuniqModule_ProvideAccuniqRepositoryFactory(
      Provider dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public IAccuniqRepository get() {
    // The data source is fetched again on every call and is never cached here.
    return provideAccuniqRepository((AccuniqDataSource) dataSourceProvider.get());
  }

  public static AccuniqModule_ProvideAccuniqRepositoryFactory create(
      Provider dataSourceProvider) {
    return new AccuniqModule_ProvideAccuniqRepositoryFactory(dataSourceProvider);
  }

  /**
   * Callers see only the interface, so the module chooses the implementation behind it.
   */
  public static IAccuniqRepository provideAccuniqRepository(AccuniqDataSource dataSource) {
    return (IAccuniqRepository) Preconditions.checkNotNullFromProvides(AccuniqModule.INSTANCE.provideAccuniqRepository(dataSource));
  }
}
