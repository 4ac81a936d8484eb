/*
 * The daily calorie summaries (UserFoodCalorieSummary) in FoodDatabase, for food.FoodRepository.
 * Ranges include the start and exclude the end.
 */
package dao;

import androidx.lifecycle.LiveData;

import com.peltevo.joiifood.room.entity.UserFoodCalorieSummary;

import java.util.List;

public interface CalorieSummaryDao {
    void insertAll(List<UserFoodCalorieSummary> list);

    List<UserFoodCalorieSummary> queryRange(long start, long end);

    LiveData<List<UserFoodCalorieSummary>> queryRangeLive(long start, long end);
}
