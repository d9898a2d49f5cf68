/*
 * Unwraps a list reply: code 200 returns its data, and any other code toasts msg and returns null.
 */
package com.hfd.common.net;

import android.content.Context;
import android.widget.Toast;

import java.util.List;

public class ConvertUtil<T> {
    private final Context context;

    public ConvertUtil(Context context) {
        this.context = context;
    }

    public List<T> convert(BaseListModel<T> model) {
        // Data from a 200 reply may itself be null or empty, so callers check both.
        if (model.code == 200) {
            return model.data;
        }
        Toast.makeText(context, model.msg, Toast.LENGTH_SHORT).show();
        return null;
    }
}
