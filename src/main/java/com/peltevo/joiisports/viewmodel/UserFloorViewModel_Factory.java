/*
 * Creates UserFloorViewModel instances: each get() queries repositoryProvider again, casts the
 * result to UserFloorRepository and constructs a new view model through newInstance. Because the
 * constructor is private, create is what wraps a given Provider in a factory.
 */
package com.peltevo.joiisports.viewmodel;

import repository.UserFloorRepository;

import dagger.internal.Provider;

public final class UserFloorViewModel_Factory implements Provider {
  private final Provider repositoryProvider;

  private UserFloorViewModel_Factory(Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UserFloorViewModel get() {
    return newInstance((UserFloorRepository) repositoryProvider.get());
  }

  public static UserFloorViewModel_Factory create(
      Provider repositoryProvider) {
    return new UserFloorViewModel_Factory(repositoryProvider);
  }

  public static UserFloorViewModel newInstance(UserFloorRepository repository) {
    return new UserFloorViewModel(repository);
  }
}
