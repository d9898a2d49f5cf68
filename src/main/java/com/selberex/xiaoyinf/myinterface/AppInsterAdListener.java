package com.selberex.xiaoyinf.myinterface;

public interface AppInsterAdListener {
    void download(String url);

    void close();
}
