/*
 * Maps the score reply as three nested levels: the reply's code, a Data wrapper, then the score
 * details. Reading the score goes getData(), then getCustomerValidatedScoreRespBean(), then
 * getSocialSecurityScore(); either object step is null when not filled, so each needs a check.
 */
package com.rallevel.cjsbk.bean;

import com.rallevel.cjsbk.base.WeBaseResult;

import net.alrozo.welibrary.base.BaseEntity;

/**
 * Reply of the score request: code 0 means success (msg from WeBaseResult). Also posted on the
 * event bus to the home screen.
 */
public class ValidatedInsuranceOptimizeBean extends WeBaseResult {

    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data extends BaseEntity {
        private CustomerValidatedScoreRespBean customerValidatedScoreRespBean;

        public CustomerValidatedScoreRespBean getCustomerValidatedScoreRespBean() {
            return customerValidatedScoreRespBean;
        }
    }

    public static class CustomerValidatedScoreRespBean extends BaseEntity {
        /**
         * An int, so an unfilled score reads as 0, while scoreStatus and beatRatio are kept as
         * text and read null when unfilled.
         */
        private int socialSecurityScore;
        private String scoreStatus;
        private String beatRatio;

        public int getSocialSecurityScore() {
            return socialSecurityScore;
        }

        public String getScoreStatus() {
            return scoreStatus;
        }

        public String getBeatRatio() {
            return beatRatio;
        }
    }
}
