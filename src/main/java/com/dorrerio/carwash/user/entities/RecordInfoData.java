/*
 * Pairs a records summary with one page of record entries so both can be handed on as a single
 * value.
 */
package com.dorrerio.carwash.user.entities;

import com.leo.afbaselibrary.nets.entities.PageListEntity;

public class RecordInfoData {
    private RecordsStatisticsEntity recordsStatisticsEntity;
    /**
     * Generic page container whose items are RecordsEntity objects.
     */
    private PageListEntity<RecordsEntity> recordsEntity;

    /**
     * Both parts are stored exactly as given, with no null checks, so either getter may return
     * null.
     */
    public RecordInfoData(RecordsStatisticsEntity recordsStatisticsEntity, PageListEntity<RecordsEntity> recordsEntity) {
        this.recordsStatisticsEntity = recordsStatisticsEntity;
        this.recordsEntity = recordsEntity;
    }

    public RecordsStatisticsEntity getRecordsStatisticsEntity() {
        return recordsStatisticsEntity;
    }

    public void setRecordsStatisticsEntity(RecordsStatisticsEntity recordsStatisticsEntity) {
        this.recordsStatisticsEntity = recordsStatisticsEntity;
    }

    public PageListEntity<RecordsEntity> getRecordsEntity() {
        return recordsEntity;
    }

    public void setRecordsEntity(PageListEntity<RecordsEntity> recordsEntity) {
        this.recordsEntity = recordsEntity;
    }
}
