/*
 * Maps the customer status reply: an int code plus a nested Data with status text, a city code and
 * the authorisation flag. With no setters, only code that writes fields directly, such as a JSON
 * parser, fills them; object fields stay null otherwise.
 */
package com.rallevel.cjsbk.bean;

import com.rallevel.cjsbk.base.WeBaseResult;

import net.alrozo.welibrary.base.BaseEntity;

/**
 * Reply of the customer status request: code 0 means success (msg from WeBaseResult).
 */
public class UserStatebean extends WeBaseResult {

    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data extends BaseEntity {
        private String status;
        private String cityCode;
        /** 1: social security authorised. */
        private int socialSecurityAuth;

        public String getStatus() {
            return status;
        }

        public String getCityCode() {
            return cityCode;
        }

        public int getSocialSecurityAuth() {
            return socialSecurityAuth;
        }
    }
}
