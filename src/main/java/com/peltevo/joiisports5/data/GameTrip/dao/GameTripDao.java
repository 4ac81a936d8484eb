/*
 * Declares bulk upsert, delete-all and read-all operations for stored GameTrip records.
 */
package com.peltevo.joiisports5.data.GameTrip.dao;

import com.peltevo.joiisports5.data.GameTrip.model.GameTrip;

import java.util.List;

public interface GameTripDao {

    void saveOrUpdate(List<GameTrip> items);

    void deleteAll();

    List<GameTrip> getAll();

}
