/*
 * get() pulls an object from repositoryProvider, casts it to UserDiabetesRepository and returns a
 * newly constructed UserDiabetesViewModel through newInstance, so no two calls share a view model.
 * An object of another type fails the cast with ClassCastException.
 */
package com.peltevo.joiisports.viewmodel;

import repository.UserDiabetesRepository;

import kb.c_2;

public final class UserDiabetesViewModel_Factory implements c_2 {
  private final c_2 repositoryProvider;

  private UserDiabetesViewModel_Factory(c_2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UserDiabetesViewModel get() {
    return newInstance((UserDiabetesRepository) repositoryProvider.get());
  }

  public static UserDiabetesViewModel_Factory create(
      c_2 repositoryProvider) {
    return new UserDiabetesViewModel_Factory(repositoryProvider);
  }

  public static UserDiabetesViewModel newInstance(UserDiabetesRepository repository) {
    return new UserDiabetesViewModel(repository);
  }
}
