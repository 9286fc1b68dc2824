/*
 * Holds a single rich-text string with a getter and a setter; it is null until set.
 */
package com.dorrerio.carwash.user.entities;

public class RichTextEntity {
    private String richText;

    public String getRichText() {
        return richText;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }
}
