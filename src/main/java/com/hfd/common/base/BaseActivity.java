/*
 * Base for screens. onCreate sets the layout a subclass names, then calls its view, data and click
 * hooks in that order, so views found in setView are ready for setData and setClick. It also
 * offers view lookup, activity start, and a progress dialog held in one field. Its APK download to
 * the public Downloads folder also runs when a grant arrives for permission request code 1.
 */
package com.hfd.common.base;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.hfd.common.util.ToastUtil;

public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    /**
     * Must be set before showDownload, or before a granted result with code 1 arrives; Uri.parse
     * throws on null.
     */
    protected String downloadUrl;
    /**
     * Holds only the latest dialog, so a second showDialog before dismiss leaves the first one
     * unreachable from here.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(setLayout());
        setView();
        setData();
        setClick();
    }

    protected abstract String getPlacementName();

    protected abstract int setLayout();

    protected abstract void setView();

    protected abstract void setData();

    protected abstract void setClick();

    public <T extends View> T fvbi(int id) {
        return findViewById(id);
    }

    public void toClass(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void showDialog(String title, String msg) {
        loadingDialog = ProgressDialog.show(this, title, msg);
    }

    public void dismiss() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showDownload() {
        Uri uri = Uri.parse(downloadUrl);
        // The saved file takes the URL's last path segment as its name: a URL ending in
        // /puzzle.apk saves puzzle.apk.
        getSystemService(DownloadManager.class).enqueue(new DownloadManager.Request(uri)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment())
                .setMimeType("application/vnd.android.package-archive"));
        ToastUtil.showShortToast("开始下载");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled, and only the first grant result decides; an empty result
        // array counts as a denial.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showDownload();
            } else {
                ToastUtil.showShortToast("未获得存储权限");
            }
        }
    }
}
