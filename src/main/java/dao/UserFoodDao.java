/*
 * The food diary's rows (UserFood) in FoodDatabase, as food.FoodRepository reads and writes them.
 * Times are eatDateLong milliseconds; ranges include the start and exclude the
 * end.
 */
package dao;

import androidx.lifecycle.LiveData;

import com.peltevo.joiifood.room.entity.UserFood;

import java.util.List;

public interface UserFoodDao {
    long insert(UserFood userFood);

    void insertAll(List<UserFood> list);

    List<UserFood> queryRange(long start, long end);

    LiveData<List<UserFood>> queryRangeLive(long start, long end);

    /** Rows the server has not given a userFoodId yet: they still wait for their upload. */
    List<UserFood> queryNotUploaded();

    UserFood findById(long id);

    UserFood findByUserFoodId(long userFoodId);

    void deleteById(long id);

    void deleteByUserFoodId(long userFoodId);

    void deleteRange(long start, long end);
}
