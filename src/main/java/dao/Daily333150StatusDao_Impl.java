/*
 * The Daily333150StatusDao its database builds (in the form of Room's generated DAOs): bound to the
 * database, with no type converters.
 */
package dao;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

public final class Daily333150StatusDao_Impl implements Daily333150StatusDao {
  private final RoomDatabase __db;

  public Daily333150StatusDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  public static List<Class<?>> getConverters() {
    return Collections.emptyList();
  }
}
