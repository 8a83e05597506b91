package com.qq.e.comm.compliance;

import android.app.Activity;

/**
 * Stand-in: asked before a GDT download starts; the app calls the callback once the user agrees.
 */
public interface DownloadConfirmListener {

    interface DownloadConfirmCallBack {
        void onConfirm();

        void onCancel();
    }

    void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack);
}
