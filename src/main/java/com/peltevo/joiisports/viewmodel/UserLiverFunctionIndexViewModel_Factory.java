/*
 * Each get() asks repositoryProvider for an object, casts it to UserLiverFunctionIndexRepository
 * and passes it to newInstance, which constructs a new UserLiverFunctionIndexViewModel. The
 * factory caches nothing, so repeated calls give separate view models. The constructor is private,
 * so create is the only way to build the factory.
 */
package com.peltevo.joiisports.viewmodel;

import repository.UserLiverFunctionIndexRepository;

import dagger.internal.Provider;

public final class UserLiverFunctionIndexViewModel_Factory implements Provider {
  private final Provider repositoryProvider;

  private UserLiverFunctionIndexViewModel_Factory(Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UserLiverFunctionIndexViewModel get() {
    return newInstance((UserLiverFunctionIndexRepository) repositoryProvider.get());
  }

  public static UserLiverFunctionIndexViewModel_Factory create(
      Provider repositoryProvider) {
    return new UserLiverFunctionIndexViewModel_Factory(repositoryProvider);
  }

  public static UserLiverFunctionIndexViewModel newInstance(UserLiverFunctionIndexRepository repository) {
    return new UserLiverFunctionIndexViewModel(repository);
  }
}
