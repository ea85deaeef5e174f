package com.rallevel.cjsbk.bean;

import net.alrozo.welibrary.base.BaseEntity;

/**
 * The data part of the version check reply.
 */
public class UpdateData extends BaseEntity {

    private String downloadURL;
    /** 1: the update is forced. */
    private int isForce;
    /** Release notes. */
    private String message;
    /** true when this build is already the latest. */
    private boolean latest;
    private String latestVersion;

    public String getDownloadURL() {
        return downloadURL;
    }

    public int getIsForce() {
        return isForce;
    }

    public String getMessage() {
        return message;
    }

    public boolean getLatest() {
        return latest;
    }

    public String getLatestVersion() {
        return latestVersion;
    }
}
