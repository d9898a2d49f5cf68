/*
 * Home screen with only a layout: its view, data and click hooks do nothing, and it reports 首页 as
 * its placement name.
 */
package com.selberex.xiaoyinf.activity;

import com.hfd.common.base.BaseActivity;
import com.selberex.xiaoyinf.R;

public class MainActivity extends BaseActivity {
    @Override
    protected String getPlacementName() {
        return "首页";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void setView() {
    }

    @Override
    protected void setData() {
    }

    @Override
    protected void setClick() {
    }
}
