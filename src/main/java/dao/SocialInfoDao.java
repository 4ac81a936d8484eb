/*
 * Room DAO of the SocialInfo table (com.peltevo.exercise.database.room); written from its database,
 * which hands it out. Nothing in the app queries it yet, so it declares no queries.
 */
package dao;

import androidx.room.Dao;

@Dao
public interface SocialInfoDao {
}
