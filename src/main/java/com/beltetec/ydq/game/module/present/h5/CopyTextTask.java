/*
 * Puts a string on the system clipboard and confirms with a toast; it is posted through
 * runOnUiThread by CopyToClipboardHandler.
 */
package com.beltetec.ydq.game.module.present.h5;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

class CopyTextTask implements Runnable {
    final CopyToClipboardHandler handler;
    private final String data;

    CopyTextTask(CopyToClipboardHandler handler, String data) {
        this.handler = handler;
        this.data = data;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void run() {
        ClipboardManager clipboard = (ClipboardManager) handler.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // API level 11 is the first with ClipData; older devices use the deprecated setText on the
        // same manager, which is why deprecation warnings are suppressed on this method.
        if (Build.VERSION.SDK_INT >= 11) {
            //android.content.ClipboardManager.ClipboardManager为Android3.0新增的，以前的版本API不支持，
            //所以会提示找不到ClipboardManager类，如果引用时因为不知其所在包而找不到。
            ClipData clipData = ClipData.newPlainText("jsCopy", data);
            clipboard.setPrimaryClip(clipData);
        } else {
            clipboard.setText(data);
        }
        Toast.makeText(handler.activity, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
    }
}
