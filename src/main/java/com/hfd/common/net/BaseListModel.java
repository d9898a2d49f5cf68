/*
 * Common JSON reply shape; its fields are package-private so ConvertUtil reads them directly.
 */
package com.hfd.common.net;

import java.util.List;

public class BaseListModel<T> {
    int code;
    String msg;
    List<T> data;
}
