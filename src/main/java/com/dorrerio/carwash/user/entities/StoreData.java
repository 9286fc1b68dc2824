/*
 * Wraps a list of StoreEntity objects so that the list can be passed around as one object.
 */
package com.dorrerio.carwash.user.entities;

import java.util.List;

public class StoreData {
    private List<StoreEntity> entities;

    /**
     * Keeps the given list reference, so later changes to that list are visible through
     * getEntities.
     */
    public StoreData(List<StoreEntity> entities) {
        this.entities = entities;
    }

    public List<StoreEntity> getEntities() {
        return entities;
    }

    public void setEntities(List<StoreEntity> entities) {
        this.entities = entities;
    }
}
