/*
 * Carries a tab position, set at construction, and an exit flag read through isExit.
 */
package com.dorrerio.carwash.user.entities;

public class TabEntity {
    private int pos;
    private boolean exit;

    public TabEntity(int pos) {
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }

    public boolean isExit() {
        return exit;
    }
}
