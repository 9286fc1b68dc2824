/*
 * Pairs a return summary with one page of rebate records so both travel together as a single
 * value.
 */
package com.dorrerio.carwash.user.entities;

import com.leo.afbaselibrary.nets.entities.PageListEntity;

public class ReturnRecordInfoData {
    private ReturnStatisticesEntity returnStatisticesEntity;
    /**
     * Generic page container whose items are RebateRecordEntity objects.
     */
    private PageListEntity<RebateRecordEntity> rebateEntity;

    /**
     * Stores both arguments as given, with no null checks, so either getter can return null.
     */
    public ReturnRecordInfoData(ReturnStatisticesEntity returnStatisticesEntity, PageListEntity<RebateRecordEntity> rebateEntity) {
        this.returnStatisticesEntity = returnStatisticesEntity;
        this.rebateEntity = rebateEntity;
    }

    public ReturnStatisticesEntity getReturnStatisticesEntity() {
        return returnStatisticesEntity;
    }

    public void setReturnStatisticesEntity(ReturnStatisticesEntity returnStatisticesEntity) {
        this.returnStatisticesEntity = returnStatisticesEntity;
    }

    public PageListEntity<RebateRecordEntity> getRebateEntity() {
        return rebateEntity;
    }

    public void setRebateEntity(PageListEntity<RebateRecordEntity> rebateEntity) {
        this.rebateEntity = rebateEntity;
    }
}
