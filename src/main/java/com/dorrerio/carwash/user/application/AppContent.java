package com.dorrerio.carwash.user.application;

import com.dorrerio.carwash.user.data.DataSharedPreferences;
import com.dorrerio.carwash.user.entities.UserEntity;
import com.google.gson.Gson;

/**
 * Process-wide state: the shared Gson and the id of the signed-in user, read from the stored user
 * on first use after each clear().
 */
public class AppContent {
    private static final AppContent instance = new AppContent();
    private final Gson gson = new Gson();
    private Long selfId;

    private AppContent() {
    }

    public static AppContent getInstance() {
        return instance;
    }

    public Gson getGson() {
        return gson;
    }

    public synchronized long getSelfId() {
        if (selfId == null) {
            UserEntity user = DataSharedPreferences.getUserBean();
            selfId = user == null ? 0 : user.getUserId();
        }
        return selfId;
    }

    public synchronized void clear() {
        selfId = null;
    }
}
