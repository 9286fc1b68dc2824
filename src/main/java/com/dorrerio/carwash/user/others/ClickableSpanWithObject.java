/*
 * Binds one object to a ClickableSpan: the object given to the constructor is passed to the
 * abstract two-argument onClick on every click, so subclasses act on it without looking it up.
 */
package com.dorrerio.carwash.user.others;

import android.support.annotation.NonNull;
import android.text.style.ClickableSpan;
import android.view.View;

public abstract class ClickableSpanWithObject<T> extends ClickableSpan {

    private T entity = null;

    private ClickableSpanWithObject(){

    }

    public ClickableSpanWithObject(T entity) {
        this.entity = entity;
    }

    @Override
    public void onClick(@NonNull View widget) {
        onClick(widget, entity);
    }

    public abstract void onClick(@NonNull View widget, T entity);
}
