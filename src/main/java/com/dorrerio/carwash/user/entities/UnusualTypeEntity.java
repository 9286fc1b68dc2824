/*
 * Describes one named type with a numeric id and a flag telling whether a remark is needed.
 */
package com.dorrerio.carwash.user.entities;

public class UnusualTypeEntity {
    private String name;
    private long unusualId;
    private boolean needRemark;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUnusualId() {
        return unusualId;
    }

    public void setUnusualId(long unusualId) {
        this.unusualId = unusualId;
    }

    public boolean isNeedRemark() {
        return needRemark;
    }

    public void setNeedRemark(boolean needRemark) {
        this.needRemark = needRemark;
    }

    @Override
    public String toString() {
        return name;
    }
}
