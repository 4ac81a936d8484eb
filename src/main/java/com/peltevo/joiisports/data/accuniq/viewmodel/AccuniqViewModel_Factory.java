/*
 * Builds AccuniqViewModel objects by constructor injection. get() casts the stored source's value
 * to IAccuniqRepository, so the view model depends only on the repository interface and not on a
 * concrete class.
 */
package com.peltevo.joiisports.data.accuniq.viewmodel;

import com.peltevo.joiisports.data.accuniq.repository.IAccuniqRepository;

import kb.c_2;

/**
 * Factory to produce an {@link AccuniqViewModel} using constructor injection.
 *
 */
public final class AccuniqViewModel_Factory implements c_2 {
  private final c_2 repositoryProvider;

  private AccuniqViewModel_Factory(c_2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AccuniqViewModel get() {
    // Each call builds a new view model and reads the repository source again.
    return newInstance((IAccuniqRepository) repositoryProvider.get());
  }

  public static AccuniqViewModel_Factory create(c_2 repositoryProvider) {
    return new AccuniqViewModel_Factory(repositoryProvider);
  }

  public static AccuniqViewModel newInstance(IAccuniqRepository repository) {
    return new AccuniqViewModel(repository);
  }
}
