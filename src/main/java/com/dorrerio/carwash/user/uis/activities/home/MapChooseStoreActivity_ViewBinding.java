/*
 * Binds the views of the map store-picking screen into fields of a MapChooseStoreActivity and
 * sends clicks on five views to that activity's single onViewClicked method. The constructor looks
 * up each required view under the given root and casts it where the activity has a typed field. It
 * keeps every clickable view in its own field so unbind can detach its listener later. unbind may
 * run once after construction: it nulls the activity's view fields and clears each listener, and a
 * second call throws IllegalStateException.
 */
package com.dorrerio.carwash.user.uis.activities.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.dorrerio.carwash.user.R;

public class MapChooseStoreActivity_ViewBinding implements Unbinder {
    /**
     * The activity being filled in; unbind sets it to null, and that null is how a repeated unbind
     * is detected.
     */
    private MapChooseStoreActivity target;

    /**
     * Each clickable view is held only so unbind can remove its listener; img_clear and
     * img_navigation have no activity field, so these fields are their only reference.
     */
    private View view2131296418;
    private View view2131296331;
    private View view2131296955;
    private View view2131296484;
    private View view2131296504;

    @UiThread
    public MapChooseStoreActivity_ViewBinding(MapChooseStoreActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MapChooseStoreActivity_ViewBinding(final MapChooseStoreActivity target, View source) {
        this.target = target;

        // Scratch variable reused per clickable view: found untyped, cast into the activity field
        // where one exists, stored for unbind, then given a listener.
        View view;
        // findRequiredViewAsType throws if the id is absent under source or the view has another
        // type; the quoted text names the field in that error.
        target.searchText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchText'", AutoCompleteTextView.class);
        target.headRoot = Utils.findRequiredViewAsType(source, R.id.head_root, "field 'headRoot'", RelativeLayout.class);
        target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
        view = Utils.findRequiredView(source, R.id.et_search_jump, "field 'etSearchJump' and method 'onViewClicked'");
        target.etSearchJump = Utils.castView(view, R.id.et_search_jump, "field 'etSearchJump'", TextView.class);
        view2131296418 = view;
        // DebouncingOnClickListener suppresses rapid repeat taps; every listener passes the
        // clicked view, so onViewClicked must switch on its id to tell the five apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvPointNotRepeat = Utils.findRequiredViewAsType(source, R.id.tv_point_not_repeat, "field 'tvPointNotRepeat'", TextView.class);
        target.tvDefault = Utils.findRequiredViewAsType(source, R.id.tv_default, "field 'tvDefault'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onViewClicked'");
        target.btnLocation = Utils.castView(view, R.id.btn_location, "field 'btnLocation'", ImageView.class);
        view2131296331 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
        target.tvStoreAddress = Utils.findRequiredViewAsType(source, R.id.tv_store_address, "field 'tvStoreAddress'", TextView.class);
        target.tvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tvContact'", TextView.class);
        target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_choose, "field 'tvChoose' and method 'onViewClicked'");
        target.tvChoose = Utils.castView(view, R.id.tv_choose, "field 'tvChoose'", TextView.class);
        view2131296955 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.flStore = Utils.findRequiredViewAsType(source, R.id.fl_store, "field 'flStore'", FrameLayout.class);
        // Bound for its click only; the description names just the method because no activity
        // field receives this view.
        view = Utils.findRequiredView(source, R.id.img_clear, "method 'onViewClicked'");
        view2131296484 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_navigation, "method 'onViewClicked'");
        view2131296504 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be cleared before the activity's fields are nulled.
        MapChooseStoreActivity target = this.target;
        // A second unbind, or one after an earlier unbind, fails here instead of dereferencing
        // nulls below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to its views; code touching these fields after unbind
        // sees null.
        target.searchText = null;
        target.headRoot = null;
        target.mapView = null;
        target.etSearchJump = null;
        target.tvPointNotRepeat = null;
        target.tvDefault = null;
        target.btnLocation = null;
        target.tvStoreName = null;
        target.tvStoreAddress = null;
        target.tvContact = null;
        target.tvMobile = null;
        target.tvChoose = null;
        target.flStore = null;

        // Listeners are removed because each anonymous listener holds the activity through the
        // captured target.
        view2131296418.setOnClickListener(null);
        view2131296418 = null;
        view2131296331.setOnClickListener(null);
        view2131296331 = null;
        view2131296955.setOnClickListener(null);
        view2131296955 = null;
        view2131296484.setOnClickListener(null);
        view2131296484 = null;
        view2131296504.setOnClickListener(null);
        view2131296504 = null;
    }
}
