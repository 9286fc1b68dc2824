/*
 * Keeps the current user's place-search keyword history in LitePal's SQLite store through a lazily
 * created shared instance. Saving a keyword either refreshes latestTime on the existing rows for
 * that owner and keyword or inserts a new row, so a keyword normally has one row per owner.
 * Reading returns the newest keywords first, capped at a count. Ownership comes from AppContent's
 * current user id.
 */
package com.dorrerio.carwash.user.utils;

import android.content.ContentValues;

import com.dorrerio.carwash.user.application.AppContent;
import com.dorrerio.carwash.user.entities.SearchPointHistoryEntity;

import java.util.List;

import org.litepal.LitePal;

public class DBUtils {

    private static DBUtils dbUtils;

    public static DBUtils getInstance() {
        if (dbUtils == null) {
            dbUtils = new DBUtils();
        }
        return dbUtils;
    }

    /**
     * Only the current user's rows, newest latestTime first, at most keywordNum of them.
     */
    public List<SearchPointHistoryEntity> getLatestHistory(int keywordNum) {
        List<SearchPointHistoryEntity> searchPointHistoryEntities = LitePal.where("ownerId = ?", String.valueOf(AppContent.getInstance().getSelfId()))
                .order("latestTime desc")
                .limit(keywordNum)
                .find(SearchPointHistoryEntity.class);
        return searchPointHistoryEntities;
    }

    public void updateHistory(SearchPointHistoryEntity history) {
        List<SearchPointHistoryEntity> pointHistories = LitePal.where("ownerId = ? and keyWord = ?", String.valueOf(history.getOwnerId()), history.getKeyWord())
                .find(SearchPointHistoryEntity.class);
        // Existing rows get only latestTime refreshed; the rows updated are matched by the current
        // user id, while the lookup used the entity's own ownerId.
        if (pointHistories != null && pointHistories.size() > 0) {
            ContentValues values = new ContentValues();
            values.put("latestTime", history.getLatestTime());
            LitePal.updateAll(SearchPointHistoryEntity.class, values, "ownerId = ? and keyWord = ?", String.valueOf(AppContent.getInstance().getSelfId()), history.getKeyWord());
        } else {
            try {
                // Insert failures are printed and swallowed, so the caller is not told when a
                // keyword was not saved.
                history.saveThrows();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void updateHistory(String keyword) {
        List<SearchPointHistoryEntity> pointHistories = LitePal.where("ownerId = ? and keyWord = ?", String.valueOf(AppContent.getInstance().getSelfId()), keyword)
                .find(SearchPointHistoryEntity.class);
        if (pointHistories != null && pointHistories.size() > 0) {
            ContentValues values = new ContentValues();
            // Stamps the current time, which moves the keyword to the top of getLatestHistory.
            values.put("latestTime", System.currentTimeMillis());
            LitePal.updateAll(SearchPointHistoryEntity.class, values, "ownerId = ? and keyWord = ?", String.valueOf(AppContent.getInstance().getSelfId()), keyword);
        } else {
            try {
                new SearchPointHistoryEntity(keyword, System.currentTimeMillis(), AppContent.getInstance().getSelfId()).saveThrows();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void deleteHistory() {
        // Deletes every history row for all owners, not only the current user's.
        LitePal.deleteAll(SearchPointHistoryEntity.class);
    }
}
