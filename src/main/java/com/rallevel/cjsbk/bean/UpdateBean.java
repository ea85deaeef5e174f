package com.rallevel.cjsbk.bean;

import net.alrozo.welibrary.base.BaseEntity;

/**
 * Reply of the version check. successful is "1" on success, so it is a String here and the
 * class cannot take WeBaseResult (whose successful is an int).
 */
public class UpdateBean extends BaseEntity {

    private String successful;
    private String errorDescription;
    private UpdateData data;

    public String getSuccessful() {
        return successful;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public UpdateData getData() {
        return data;
    }
}
