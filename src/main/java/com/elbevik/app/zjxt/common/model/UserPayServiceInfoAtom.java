/*
 * Serializable holder for a single payment expiry time string, stored and returned exactly as
 * given, without parsing.
 */
package com.elbevik.app.zjxt.common.model;

import java.io.Serializable;

public class UserPayServiceInfoAtom implements Serializable {

    private String PayExpiredTime;

    public String getPayExpiredTime() {
        return PayExpiredTime;
    }

    public void setPayExpiredTime(String payExpiredTime) {
        PayExpiredTime = payExpiredTime;
    }
}
