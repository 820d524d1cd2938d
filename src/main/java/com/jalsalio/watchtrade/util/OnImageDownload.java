/*
 * Callback interface receiving a downloaded bitmap with its URL and target view.
 */
package com.jalsalio.watchtrade.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface OnImageDownload {

    /**
     * 图片下载成功之后进行处理
     */
    void onDownloadSucc(Bitmap mBitmap, String url, ImageView mImageView);
}
