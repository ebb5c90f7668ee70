/*
 * Host stand-in for the encrypting USB disk as the phone sees it: a USB mass-storage device of the
 * vendor in UsbManager and its mounted, removable StorageVolume whose root is a folder of this
 * machine, with the attach, detach and media broadcasts. The disk's controller state (password,
 * lock, name, identity) is the native stand-in's state file (stubs/native/aeshelper.c); attaching a
 * disk that has a password locks it, as a real disk comes up after being plugged in.
 */
package com.selbero.zhitaiapp.host;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.ShadowUsbManager;

import static org.robolectric.Shadows.shadowOf;

public class HostDisk {
    public final File root;
    public final File state;
    public final String manufacturer;
    public final String serial;
    private UsbDevice device;
    private StorageVolume volume;

    /** The vendor's disk: its files under root, its controller state in the state file. */
    public HostDisk(File root, File state) {
        this(root, state, "SELBERO", "ZTE00000001");
    }

    public HostDisk(File root, File state, String manufacturer, String serial) {
        this.root = root;
        this.state = state;
        this.manufacturer = manufacturer;
        this.serial = serial;
        root.mkdirs();
        System.setProperty("aeshelper.state", state.getAbsolutePath());
    }

    /** Sets a controller value (name, model, sn, fw, digest, locked) in the state file. */
    public void setState(String key, String value) throws IOException {
        List<String> lines = state.exists() ? Files.readAllLines(state.toPath()) : new ArrayList<>();
        lines.removeIf(l -> l.startsWith(key + "="));
        lines.add(key + "=" + value);
        Files.write(state.toPath(), lines, StandardCharsets.UTF_8);
    }

    public String getState(String key) throws IOException {
        if (!state.exists()) return null;
        for (String l : Files.readAllLines(state.toPath())) if (l.startsWith(key + "=")) return l.substring(key.length() + 1);
        return null;
    }

    /** Plugs the disk in: the device (with or without the app's permission), then its volume. */
    public void attach(boolean permitted) throws IOException {
        String digest = getState("digest");
        if (digest != null && !digest.isEmpty()) setState("locked", "1");
        Application app = RuntimeEnvironment.getApplication();
        UsbEndpoint in = new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 1024, 0);
        UsbEndpoint out = new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 1024, 0);
        UsbInterface usbInterface = new UsbInterface(0, 0, "mass storage", UsbConstants.USB_CLASS_MASS_STORAGE, 6, 80);
        usbInterface.setEndpoints(new Parcelable[] {in, out});
        UsbConfiguration configuration = new UsbConfiguration(1, "default", 0x80, 250);
        configuration.setInterfaces(new Parcelable[] {usbInterface});
        String serialNumber = serial;
        device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x3f1b, 0x0001, 0, 0, 0, manufacturer, "PSSD", "1.00",
                new UsbConfiguration[] {configuration}, serialNumber, false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return serialNumber;
                    }
                });
        usbManager().addOrUpdateUsbDevice(device, permitted);
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
        volume = new StorageVolume("disk", root, root, "SELBERO PSSD", false, true, false, false, false,
                0, UserHandle.of(0), null, "1234-ABCD", Environment.MEDIA_MOUNTED);
        storageManager().addStorageVolume(volume);
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(root)));
    }

    /** Pulls the disk out: the volume goes, then the device. */
    public void detach() {
        Application app = RuntimeEnvironment.getApplication();
        if (volume != null) {
            ShadowStorageManager storage = storageManager();
            List<StorageVolume> rest = new ArrayList<>();
            for (StorageVolume v : RuntimeEnvironment.getApplication().getSystemService(StorageManager.class).getStorageVolumes())
                if (v != volume) rest.add(v);
            storage.resetStorageVolumeList();
            for (StorageVolume v : rest) storage.addStorageVolume(v);
            app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.fromFile(root)));
            volume = null;
        }
        if (device != null) {
            usbManager().removeUsbDevice(device);
            app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
            device = null;
        }
    }

    public UsbDevice device() {
        return device;
    }

    private static ShadowUsbManager usbManager() {
        return shadowOf((UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE));
    }

    private static ShadowStorageManager storageManager() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class));
    }
}
