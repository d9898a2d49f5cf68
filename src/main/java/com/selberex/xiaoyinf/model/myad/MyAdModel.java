/*
 * Fixes T to MyAdData, so Gson, given this class, parses data entries as MyAdData objects.
 */
package com.selberex.xiaoyinf.model.myad;

import com.hfd.common.net.BaseListModel;

public class MyAdModel extends BaseListModel<MyAdData> {
}
