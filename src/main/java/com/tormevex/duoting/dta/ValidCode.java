/*
 * Holds a digest id and a Long ts value with getters and setters. @Expose marks both fields for
 * Gson when it serializes only exposed fields.
 */
package com.tormevex.duoting.dta;

import com.google.gson.annotations.Expose;

public class ValidCode {

    @Expose
    private String digestId;

    @Expose
    private Long ts;

    public String getDigestId() {
        return digestId;
    }

    public void setDigestId(String digestId) {
        this.digestId = digestId;
    }

    public Long getTs() {
        return ts;
    }

    public void setTs(Long ts) {
        this.ts = ts;
    }
}
