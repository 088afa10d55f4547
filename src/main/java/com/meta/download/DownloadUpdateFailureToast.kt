/*
 * Shows a short toast saying the download failed for lack of storage.
 */
package com.meta.download

import com.meta.common.utils.ToastUtil

fun showDownloadUpdateFailureToast() {
    ToastUtil.showShort("下载失败,手机存储空间不足")
}
