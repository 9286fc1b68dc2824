/*
 * Pairs a type string with a name. toString returns only the name, so views that show items
 * through toString, such as ArrayAdapter, display it.
 */
package com.dorrerio.carwash.user.entities;

public class NormalParamEntity {
    private String type;
    private String name;

    public NormalParamEntity(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
