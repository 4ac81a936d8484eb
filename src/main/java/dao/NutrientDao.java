/*
 * The nutrient catalogue (Nutrient) in FoodDatabase, for food.FoodRepository.
 */
package dao;

import com.peltevo.joiifood.room.entity.Nutrient;

import java.util.List;

public interface NutrientDao {
    void insertAll(List<Nutrient> list);

    List<Nutrient> queryAll();
}
