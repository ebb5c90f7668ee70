/*
 * Host stand-in for the phone around the app, in Robolectric: the MediaStore and Contacts providers,
 * the internal storage volume, the battery level, the permissions the user grants and all-files
 * access. The start (AppStart) and the tests install it before the app's first screen.
 */
package com.selbero.zhitaiapp.host;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Process;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import static org.robolectric.Shadows.shadowOf;

public class Host {
    /** Installs the phone's providers, storage, battery and grants. */
    public static void install(int batteryPercent) {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(HostMediaProvider.class, "media");
        Robolectric.setupContentProvider(HostContactsProvider.class, "com.android.contacts");
        File internal = Environment.getExternalStorageDirectory();
        internal.mkdirs();
        ShadowEnvironment.addExternalDir(internal.getAbsolutePath());
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolume("emulated", internal,
                internal, "Internal shared storage", true, false, true, false, false, 0, UserHandle.of(0), null, null,
                Environment.MEDIA_MOUNTED));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        setBattery(batteryPercent);
    }

    /** The battery's level, as BatteryManager reports it and the sticky ACTION_BATTERY_CHANGED carries it. */
    public static void setBattery(int percent) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, percent);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, percent).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /** A file on the phone's external storage, such as "DCIM/Camera/a.jpg", with the given bytes and time. */
    public static File phoneFile(String path, byte[] content, long modified) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), content);
        f.setLastModified(modified);
        return f;
    }

    /** A song or video on the phone, whose metadata (read through MediaMetadataRetriever) gives its duration. */
    public static File phoneFile(String path, byte[] content, long modified, long durationMillis) throws IOException {
        File f = phoneFile(path, content, modified);
        ShadowMediaMetadataRetriever.addMetadata(f.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(durationMillis));
        return f;
    }
}
