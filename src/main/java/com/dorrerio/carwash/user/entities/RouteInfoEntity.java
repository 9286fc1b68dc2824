/*
 * Describes one route entry: its id, creation time, remark, a list of image strings, and the
 * UserSimpleInfo of its staff member, all read through getters.
 */
package com.dorrerio.carwash.user.entities;

import java.util.List;

public class RouteInfoEntity {
    private long routeId;
    private long routeCreateTime;
    private String remark;
    private List<String> images;
    private UserSimpleInfo staff;

    public long getRouteId() {
        return routeId;
    }

    public long getRouteCreateTime() {
        return routeCreateTime;
    }

    public String getRemark() {
        return remark;
    }

    public List<String> getImages() {
        return images;
    }

    public UserSimpleInfo getStaff() {
        return staff;
    }
}
