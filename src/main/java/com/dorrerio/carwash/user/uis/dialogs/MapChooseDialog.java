/*
 * Bottom sheet that offers navigation in whichever of three map apps are installed.
 * show(NavigationCache) stores the destination, checks each app's package, hides the buttons for
 * missing apps and shows a tip line only when none of them is present. A tap on an app button
 * reports its index and the stored cache to the listener. Every tap, cancel included, closes the
 * dialog.
 */
package com.dorrerio.carwash.user.uis.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.NavigationCache;
import com.leo.afbaselibrary.utils.AFUtil;
import com.leo.afbaselibrary.utils.ScreenUtil;

/**
 * 地图选择Dialog
 */

public class MapChooseDialog extends Dialog {

    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_gaode_map)
    TextView tvGaodeMap;
    @BindView(R.id.tv_baidu_map)
    TextView tvBaiduMap;
    @BindView(R.id.tv_tencent_map)
    TextView tvTencentMap;

    /**
     * Optional; when null, taps only close the dialog.
     */
    private OnMapChoosedListener onMapChoosedListener;

    /**
     * Set by each show call and passed back unchanged on a button tap; null until the first show.
     */
    private NavigationCache navigationCache;

    public MapChooseDialog(@NonNull Context context) {
        super(context, R.style.normal_dialog_map_choose);
        setContentView(R.layout.dialog_map_choose);
        // Full screen width, content height, anchored to the bottom with its own show animation.
        int width = ScreenUtil.getScreenWidth(getContext());
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setLayout(width,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.dialog_show_anim);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound here during the first show, so the TextView fields stay null until then.
        ButterKnife.bind(this);
    }

    public void show(NavigationCache navigationCache) {
        // super.show must come first: on the first call it triggers onCreate, which binds the
        // views used below.
        super.show();
        this.navigationCache = navigationCache;
        boolean gaode = AFUtil.isPkgInstalled(getContext(), "com.autonavi.minimap");
        boolean baidu = AFUtil.isPkgInstalled(getContext(), "com.baidu.BaiduMap");
        boolean tencent = AFUtil.isPkgInstalled(getContext(), "com.tencent.map");
        // The tip shows only when none of the three packages is installed; in that case all three
        // buttons are gone and only the tip remains.
        tvTip.setVisibility((gaode || baidu || tencent) ? View.GONE : View.VISIBLE);
        tvGaodeMap.setVisibility(gaode ? View.VISIBLE : View.GONE);
        tvBaiduMap.setVisibility(baidu ? View.VISIBLE : View.GONE);
        tvTencentMap.setVisibility(tencent ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.tv_gaode_map, R.id.tv_baidu_map, R.id.tv_tencent_map, R.id.tv_cancel})
    public void onViewClicked(View v) {
        if (onMapChoosedListener != null) {
            // Indexes 0, 1 and 2 match the first, second and third app button; cancel matches no
            // case, so it reports nothing.
            switch (v.getId()) {
                case R.id.tv_gaode_map:
                    onMapChoosedListener.onMapChoosed(0, navigationCache);
                    break;
                case R.id.tv_baidu_map:
                    onMapChoosedListener.onMapChoosed(1, navigationCache);
                    break;
                case R.id.tv_tencent_map:
                    onMapChoosedListener.onMapChoosed(2, navigationCache);
                    break;
            }
        }
        // Runs whether or not a listener is set or a case matched.
        MapChooseDialog.this.dismiss();
    }

    public void setOnMapChoosedListener(OnMapChoosedListener onMapChoosedListener) {
        this.onMapChoosedListener = onMapChoosedListener;
    }

    public interface OnMapChoosedListener {
        void onMapChoosed(int type, NavigationCache navigationCache);
    }

}
