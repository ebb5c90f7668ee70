/*
 * Host stand-in (Robolectric shadow) for the part of the phone's UsbManager that Robolectric lacks:
 * a permission request is answered at once, as a user tapping "allow" would, with the permission
 * broadcast the app's PendingIntent asks for.
 */
package com.selbero.zhitaiapp.host;

import android.app.PendingIntent;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbManager;

@Implements(UsbManager.class)
public class HostUsbManager extends ShadowUsbManager {
    /** Whether the user allows the disk when asked. */
    public static boolean allowOnRequest = true;

    @Implementation
    protected void requestPermission(UsbDevice device, PendingIntent pi) {
        if (allowOnRequest) addOrUpdateUsbDevice(device, true);
        Intent result = new Intent()
                .putExtra(UsbManager.EXTRA_DEVICE, device)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, allowOnRequest);
        try {
            pi.send(RuntimeEnvironment.getApplication(), 0, result);
        } catch (PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
    }
}
