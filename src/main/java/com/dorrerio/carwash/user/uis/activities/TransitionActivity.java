/*
 * Chooses the next screen from what is already cached, before any network call: the advertisement
 * screen if an ad is cached, otherwise MainActivity. It then requests a fresh ad and finishes. A
 * fetched ad only affects the following launch.
 */
package com.dorrerio.carwash.user.uis.activities;

import android.os.Bundle;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.data.DataSharedPreferences;
import com.dorrerio.carwash.user.entities.AdvertisionEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.activities.user.AdvertisionActivity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;

/**
 * The launcher: opens the cached advertisement, else the main screen, and refreshes the cache.
 */
public class TransitionActivity extends BaseActivity {
    @Override
    public int getContentViewId() {
        return R.layout.activity_transition;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        AdvertisionEntity advertision = DataSharedPreferences.getAdvertision();
        if (advertision != null) {
            Bundle bundle = new Bundle();
            // AdvertisionActivity receives the ad under the keys "url" and "title".
            bundle.putString("url", advertision.getUrl());
            bundle.putString("title", advertision.getTitle());
            startActivity(AdvertisionActivity.class, bundle);
        } else {
            startActivity(MainActivity.class);
        }
        // This request is not composed with bindLifeCycle, so finishing at the end of init does
        // not cancel it; errors are ignored and the cache stays as it was.
        NetService.getInstance().advertising().subscribe(new CustomApiCallback<AdvertisionEntity>() {
            @Override
            public void onNext(AdvertisionEntity entity) {
                DataSharedPreferences.saveAdvertision(entity);
            }

            @Override
            protected void onResultError(ApiException ex) {
            }
        });
        // Finishing here keeps this screen out of the back stack once the next one has started.
        finish();
    }
}
