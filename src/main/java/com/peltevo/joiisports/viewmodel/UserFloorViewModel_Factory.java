/*
 * Creates UserFloorViewModel instances: each get() queries repositoryProvider again, casts the
 * result to UserFloorRepository and constructs a new view model through newInstance. Because the
 * constructor is private, create is what wraps a given c_2 in a factory.
 */
package com.peltevo.joiisports.viewmodel;

import repository.UserFloorRepository;

import kb.c_2;

public final class UserFloorViewModel_Factory implements c_2 {
  private final c_2 repositoryProvider;

  private UserFloorViewModel_Factory(c_2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UserFloorViewModel get() {
    return newInstance((UserFloorRepository) repositoryProvider.get());
  }

  public static UserFloorViewModel_Factory create(
      c_2 repositoryProvider) {
    return new UserFloorViewModel_Factory(repositoryProvider);
  }

  public static UserFloorViewModel newInstance(UserFloorRepository repository) {
    return new UserFloorViewModel(repository);
  }
}
