/*
 * Wraps the support library's runtime permission calls for reading storage, recording audio and
 * changing audio settings. Each check is true only while the permission is currently granted. Each
 * request asks for exactly that one permission and returns at once; the answer arrives later in
 * the activity's permission-result callback.
 */
package com.zenretec.musicplayerequalizer.supportclasses;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks and asks for the runtime permissions the player needs, one at a time.
 */
public class MarshmallowPermission {
    /**
     * All three requests share this code, so a result handler tells them apart by the permission
     * named in the result, not by the code.
     */
    private static final int REQUEST_CODE = 1;
    private final Activity activity;

    public MarshmallowPermission(Activity activity) {
        this.activity = activity;
    }

    public boolean checkPermissionForReadStorage() {
        return isGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public boolean checkPermissionForRecord() {
        return isGranted(Manifest.permission.RECORD_AUDIO);
    }

    public boolean checkPermissionForModifyAudio() {
        return isGranted(Manifest.permission.MODIFY_AUDIO_SETTINGS);
    }

    public void requestPermissionForReadStorage() {
        request(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public void requestPermissionForRecord() {
        request(Manifest.permission.RECORD_AUDIO);
    }

    public void requestPermissionForModifyAudio() {
        request(Manifest.permission.MODIFY_AUDIO_SETTINGS);
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void request(String permission) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
    }
}
