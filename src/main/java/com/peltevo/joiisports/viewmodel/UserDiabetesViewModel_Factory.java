/*
 * get() pulls an object from repositoryProvider, casts it to UserDiabetesRepository and returns a
 * newly constructed UserDiabetesViewModel through newInstance, so no two calls share a view model.
 * An object of another type fails the cast with ClassCastException.
 */
package com.peltevo.joiisports.viewmodel;

import repository.UserDiabetesRepository;

import dagger.internal.Provider;

public final class UserDiabetesViewModel_Factory implements Provider {
  private final Provider repositoryProvider;

  private UserDiabetesViewModel_Factory(Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UserDiabetesViewModel get() {
    return newInstance((UserDiabetesRepository) repositoryProvider.get());
  }

  public static UserDiabetesViewModel_Factory create(
      Provider repositoryProvider) {
    return new UserDiabetesViewModel_Factory(repositoryProvider);
  }

  public static UserDiabetesViewModel newInstance(UserDiabetesRepository repository) {
    return new UserDiabetesViewModel(repository);
  }
}
