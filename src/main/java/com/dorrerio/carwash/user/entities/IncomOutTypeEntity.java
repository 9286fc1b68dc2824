/*
 * Pairs a type code with a display name and a select flag. Only the flag can change after
 * construction, through setSelect.
 */
package com.dorrerio.carwash.user.entities;

public class IncomOutTypeEntity {
    private String type;
    private String typeName;
    private boolean select;

    public IncomOutTypeEntity(String type, String typeName, boolean select) {
        this.type = type;
        this.typeName = typeName;
        this.select = select;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
