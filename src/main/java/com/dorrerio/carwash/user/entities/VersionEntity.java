/*
 * Extends VersionInfo without adding members, giving the type a name in this package.
 */
package com.dorrerio.carwash.user.entities;

import com.leo.afbaselibrary.nets.entities.VersionInfo;

public class VersionEntity extends VersionInfo {
}
