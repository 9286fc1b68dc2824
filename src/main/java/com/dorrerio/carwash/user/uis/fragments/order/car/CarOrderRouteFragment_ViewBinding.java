/*
 * Butter Knife view binding for CarOrderRouteFragment. The constructor looks up the map view and
 * the location button in the inflated layout, assigns them to the fragment's fields, and sends
 * debounced clicks to onViewClicked. unbind later clears those references.
 */
package com.dorrerio.carwash.user.uis.fragments.order.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.dorrerio.carwash.user.R;

public class CarOrderRouteFragment_ViewBinding implements Unbinder {
    private CarOrderRouteFragment target;

    private View btnLocationView;

    @UiThread
    public CarOrderRouteFragment_ViewBinding(final CarOrderRouteFragment target, View source) {
        this.target = target;

        View view;
        target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
        // The button's view is kept so that unbind can remove its click listener.
        view = Utils.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onViewClicked'");
        target.btnLocation = Utils.castView(view, R.id.btn_location, "field 'btnLocation'", ImageView.class);
        btnLocationView = view;
        // Debouncing drops extra taps that arrive straight after the first one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CarOrderRouteFragment target = this.target;
        // Clearing target first means a second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mapView = null;
        target.btnLocation = null;

        btnLocationView.setOnClickListener(null);
        btnLocationView = null;
    }
}
