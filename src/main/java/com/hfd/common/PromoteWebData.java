/*
 * Holds putLink, which Gson reads from the config's promoteWebData object.
 */
package com.hfd.common;

public class PromoteWebData {
    private String putLink;

    public String getPutLink() {
        return putLink;
    }
}
