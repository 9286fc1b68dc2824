/*
 * Holds one label and value string pair, both set in the constructor and never changed.
 */
package com.dorrerio.carwash.user.entities;

public class IncomeOutDetailsItem {
    private String label;
    private String value;

    public IncomeOutDetailsItem(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
