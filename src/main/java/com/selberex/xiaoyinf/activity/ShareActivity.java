/*
 * Same as MainActivity, placement name included, but with the share layout.
 */
package com.selberex.xiaoyinf.activity;

import com.selberex.xiaoyinf.R;

public class ShareActivity extends MainActivity {
    @Override
    protected int setLayout() {
        return R.layout.activity_share;
    }
}
