/*
 * Builds AccuniqViewModel objects by constructor injection. get() casts the stored source's value
 * to IAccuniqRepository, so the view model depends only on the repository interface and not on a
 * concrete class.
 */
package com.peltevo.joiisports.data.accuniq.viewmodel;

import com.peltevo.joiisports.data.accuniq.repository.IAccuniqRepository;

import dagger.internal.Provider;

/**
 * Factory to produce an {@link AccuniqViewModel} using constructor injection.
 *
 */
public final class AccuniqViewModel_Factory implements Provider {
  private final Provider repositoryProvider;

  private AccuniqViewModel_Factory(Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AccuniqViewModel get() {
    // Each call builds a new view model and reads the repository source again.
    return newInstance((IAccuniqRepository) repositoryProvider.get());
  }

  public static AccuniqViewModel_Factory create(Provider repositoryProvider) {
    return new AccuniqViewModel_Factory(repositoryProvider);
  }

  public static AccuniqViewModel newInstance(IAccuniqRepository repository) {
    return new AccuniqViewModel(repository);
  }
}
