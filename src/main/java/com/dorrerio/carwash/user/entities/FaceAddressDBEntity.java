/*
 * Stores an address, by cell id, cell name and detail text, as a LitePal table row, stamped with
 * its owner and last update time.
 */
package com.dorrerio.carwash.user.entities;

import com.dorrerio.carwash.user.application.AppContent;
import org.litepal.crud.LitePalSupport;

public class FaceAddressDBEntity extends LitePalSupport {
    private long ownerId;
    private long cellId;
    private String cellName;
    private String detailAddress;
    private long updateTime;
    private boolean delete;
    private boolean beDefault;

    public FaceAddressDBEntity() {
    }

    /**
     * Takes ownerId from AppContent, which gives 0 when no user is stored, and stamps updateTime
     * with the current clock in milliseconds.
     */
    public FaceAddressDBEntity(long cellId, String cellName, String detailAddress) {
        this.ownerId = AppContent.getInstance().getSelfId();
        this.cellId = cellId;
        this.cellName = cellName;
        this.detailAddress = detailAddress;
        this.updateTime = System.currentTimeMillis();
    }

    public long getCellId() {
        return cellId;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public boolean isBeDefault() {
        return beDefault;
    }
}
