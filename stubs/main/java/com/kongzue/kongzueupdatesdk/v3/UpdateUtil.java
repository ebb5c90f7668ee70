// Stand-in for the Kongzue update SDK's UpdateUtil (com.kongzue.kongzueupdatesdk.v3), which no registry serves:
// android.app.DownloadManager downloads the APK into the app's Download folder, and once done the installer opens it.
package com.kongzue.kongzueupdatesdk.v3;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.ContextCompat;

public class UpdateUtil {

    private final Context context;

    public UpdateUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public void start(String url) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        long downloadId = downloadManager.enqueue(new DownloadManager.Request(uri)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment()));
        ContextCompat.registerReceiver(context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) return;
                receiverContext.unregisterReceiver(this);
                Uri apk = downloadManager.getUriForDownloadedFile(downloadId);
                if (apk == null) return;
                receiverContext.startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(apk, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED);
    }
}
