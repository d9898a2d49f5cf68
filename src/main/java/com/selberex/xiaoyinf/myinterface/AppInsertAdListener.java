/*
 * Receives a popup ad's download URL on tap and a call when the popup closes.
 */
package com.selberex.xiaoyinf.myinterface;

public interface AppInsertAdListener {
    void download(String url);

    void close();
}
