/*
 * The food catalogue (Food) in FoodDatabase, for food.FoodRepository.
 */
package dao;

import com.peltevo.joiifood.room.entity.Food;

import java.util.List;

public interface FoodDao {
    void insertAll(List<Food> list);

    List<Food> queryAll();
}
