/*
 * Stores face addresses per user and per cell in LitePal with soft deletion and a default flag,
 * through one eagerly created instance. Rows are keyed by the current user id, cell id and detail
 * address. Deleting only sets the delete flag and updateTime, and saving an existing address
 * clears that flag again. Reads skip deleted rows and order by updateTime, newest first, and the
 * paging helpers combine a count query with an offset query into a PageListEntity. Setting a
 * default first clears every default in the cell, so at most one row is meant to carry the flag.
 */
package com.dorrerio.carwash.user.utils;

import android.content.ContentValues;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dorrerio.carwash.user.application.AppContent;
import com.dorrerio.carwash.user.entities.FaceAddressDBEntity;
import com.leo.afbaselibrary.nets.entities.PageListEntity;

import java.util.List;

import org.litepal.LitePal;

public class FaceAddressUtils {

    private final static FaceAddressUtils faceAddressUtils = new FaceAddressUtils();

    private FaceAddressUtils() {

    }

    public static FaceAddressUtils getInstance() {
        return faceAddressUtils;
    }

    public boolean saveOrUpdateAddress(long cellId, String cellName,@NonNull String detailAddress, String oldDetailAddress) {
        // The lookup key is the old address when one is given, so an edit finds the row under its
        // previous address, and a plain save finds it under the new one.
        List<FaceAddressDBEntity> dbEntities = LitePal.where("ownerId = ? and cellId = ? and detailAddress = ?",
                String.valueOf(AppContent.getInstance().getSelfId()), String.valueOf(cellId),TextUtils.isEmpty(oldDetailAddress)?detailAddress:oldDetailAddress).find(FaceAddressDBEntity.class);
        if (dbEntities != null && dbEntities.size() > 0) {
            ContentValues values = new ContentValues();
            values.put("updateTime", System.currentTimeMillis());
            // An empty cell name leaves the stored name untouched.
            if(!TextUtils.isEmpty(cellName)){
                values.put("cellName",cellName);
            }
            // The address is rewritten only in the rename case, when the old address differs from
            // the key being updated.
            if(!TextUtils.isEmpty(oldDetailAddress)){
                values.put("detailAddress",detailAddress);
            }
            // Clearing the flag restores a previously soft-deleted address.
            values.put("delete", false);
            return LitePal.updateAll(FaceAddressDBEntity.class, values, "ownerId = ? and cellId = ? and detailAddress = ?",
                    String.valueOf(AppContent.getInstance().getSelfId()), String.valueOf(cellId),TextUtils.isEmpty(oldDetailAddress)?detailAddress:oldDetailAddress) > 0;
        } else {
            FaceAddressDBEntity faceAddressDBEntity = new FaceAddressDBEntity(cellId,cellName,detailAddress);
            // saveThrows is not wrapped here, so an insert failure reaches the caller instead of
            // returning false.
            faceAddressDBEntity.saveThrows();
            return true;
        }
    }

    public boolean deleteAddress(long cellId,@NonNull String detailAddress) {
        List<FaceAddressDBEntity> dbEntities = LitePal.where("ownerId = ? and cellId = ? and detailAddress = ?",
                String.valueOf(AppContent.getInstance().getSelfId()), String.valueOf(cellId),detailAddress).find(FaceAddressDBEntity.class);
        if (dbEntities != null && dbEntities.size()>0){
            ContentValues values = new ContentValues();
            values.put("updateTime",System.currentTimeMillis());
            // Soft delete: the row stays in the table and is hidden from the count, paging and
            // default queries by this flag.
            values.put("delete",true);
            return LitePal.updateAll(FaceAddressDBEntity.class,values,"ownerId = ? and cellId = ? and detailAddress = ?",
                    String.valueOf(AppContent.getInstance().getSelfId()), String.valueOf(cellId),detailAddress) > 0;
        }else {
            // No matching row means nothing was deleted.
            return false;
        }
    }

    public int getResourcesCount(long cellId) {
        // Boolean flags are matched as 0 and 1, so "0" selects rows that are not deleted.
        return LitePal.where("delete = ? and ownerId = ? and cellId = ?", String.valueOf(0),
                String.valueOf(AppContent.getInstance().getSelfId()), String.valueOf(cellId)).count(FaceAddressDBEntity.class);
    }

    public List<FaceAddressDBEntity> getPageResources(long cellId, int pageIndex, int perCount) {
        return LitePal.where("delete = ? and ownerId = ? and cellId = ?", String.valueOf(0),
                String.valueOf(AppContent.getInstance().getSelfId()), String.valueOf(cellId))
                .order("updateTime desc").limit(perCount).offset((pageIndex - 1) * perCount).find(FaceAddressDBEntity.class);
    }

    public PageListEntity<FaceAddressDBEntity> getPackageData(long cellId, int pageIndex, int pageSize) {
        PageListEntity<FaceAddressDBEntity> pageListEntity = new PageListEntity<>();
        int countResult = getResourcesCount(cellId);
        // Ceiling division: 25 rows with pageSize 10 give 3 pages; a pageSize of 0 throws
        // ArithmeticException.
        int totalPage = (countResult % pageSize == 0 ? countResult / pageSize : countResult / pageSize + 1);
        pageListEntity.setTotalPages(totalPage);
        pageListEntity.setTotalElements(countResult);
        // Count and page come from separate queries, so a change between them can make the totals
        // disagree with the content.
        pageListEntity.setContent(getPageResources(cellId, pageIndex, pageSize));
        return pageListEntity;
    }

    public boolean makeAddressDefault(long cellId,String detailAddress,boolean beDefault){
        // Clearing runs even when beDefault is true, so the new default replaces any earlier one
        // in the cell.
        boolean unDefault = makeAllAddressUnDefault(cellId);
        if (beDefault){
            // This lookup does not filter on the delete flag, so a soft-deleted address can also
            // be made default.
            List<FaceAddressDBEntity> dbEntities = LitePal.where("ownerId = ? and cellId = ? and detailAddress = ?",
                    String.valueOf(AppContent.getInstance().getSelfId()), String.valueOf(cellId),detailAddress).find(FaceAddressDBEntity.class);
            if (dbEntities != null && dbEntities.size()>0){
                ContentValues values = new ContentValues();
                values.put("beDefault",true);
                return LitePal.updateAll(FaceAddressDBEntity.class,values,"ownerId = ? and cellId = ? and detailAddress = ?",
                        String.valueOf(AppContent.getInstance().getSelfId()), String.valueOf(cellId),detailAddress) > 0;
            }else {
                return false;
            }
        }else {
            // When only clearing, the result is false if no address in the cell was default.
            return unDefault;
        }
    }

    private boolean makeAllAddressUnDefault(long cellId){
        List<FaceAddressDBEntity> dbEntities = LitePal.where("ownerId = ? and cellId = ? and beDefault = ?",
                String.valueOf(AppContent.getInstance().getSelfId()), String.valueOf(cellId),String.valueOf(1)).find(FaceAddressDBEntity.class);
        if (dbEntities != null && dbEntities.size()>0){
            ContentValues values = new ContentValues();
            values.put("beDefault",false);
            return LitePal.updateAll(FaceAddressDBEntity.class,values,"ownerId = ? and cellId = ? and beDefault = ?",
                    String.valueOf(AppContent.getInstance().getSelfId()), String.valueOf(cellId),String.valueOf(1)) > 0;

        }else {
            return false;
        }
    }

    public FaceAddressDBEntity getCellDefault(long cellId){
        // Deleted rows are excluded; if several defaults exist, the most recently updated wins,
        // and null means the cell has none.
        List<FaceAddressDBEntity> dbEntities = LitePal.where("delete = ? and beDefault = ? and ownerId = ? and cellId = ?", String.valueOf(0),
                String.valueOf(1), String.valueOf(AppContent.getInstance().getSelfId()), String.valueOf(cellId))
                .order("updateTime desc").limit(1).offset(0).find(FaceAddressDBEntity.class);
        return dbEntities != null && dbEntities.size()>0?dbEntities.get(0):null;
    }
}
