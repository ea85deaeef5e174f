package com.rallevel.cjsbk.bean;

import com.rallevel.cjsbk.base.WeBaseResult;

/**
 * Reply of the feedback request: code 0 means accepted, otherwise data holds the message.
 */
public class FeedBackBean extends WeBaseResult {

    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
