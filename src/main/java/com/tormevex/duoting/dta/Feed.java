package com.tormevex.duoting.dta;

/**
 * One feedback message; its getters become the request's fields.
 */
public class Feed {
    /**
     * This is null until set, and a blank message is kept exactly as given.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
