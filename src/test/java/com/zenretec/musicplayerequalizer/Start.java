package com.zenretec.musicplayerequalizer;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.zenretec.musicplayerequalizer.activities.MusicActivity;
import com.zenretec.musicplayerequalizer.services.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import standin.AudioOutput;
import standin.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on its host, Robolectric, and writes a picture of the screen:
 * mvn test -Dtest=Start [-Dmusic=DIR]. The tests start the app through launch().
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    /** The service that the last launch created and MusicActivity bound. */
    public static MusicService service;

    @Test
    public void start() throws Exception {
        // The music property overrides the folder. The qualifiers give 360x640 dp at 2 px per dp,
        // so a full-window decor view draws at 720x1280 px.
        View screen = launch(new File(System.getProperty("music", "stubs/music"))).get().getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels come out only because of the NATIVE graphics mode set on the class.
        screen.draw(new Canvas(picture));
        File png = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png);
    }

    /**
     * Does the host's part: the device's media store and audio output over musicFolder, the service
     * as the system creates and binds it, the launcher intent, Allow on each permission request,
     * and the clock until the library has loaded and the tabs exist.
     */
    @SuppressWarnings("unchecked")
    public static ActivityController<MusicActivity> launch(File musicFolder) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This must precede setupContentProvider, whose onCreate reads the folder.
        MediaStoreProvider.folder = musicFolder;
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // This must follow setupContentProvider, since it queries the provider for each song.
        AudioOutput.install(app);
        // AsyncTask background work then runs on the calling thread instead of a pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        service = Robolectric.buildService(MusicService.class).create().get();
        // Any bindService for MusicService now connects to this one instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), service.onBind(null));

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MusicActivity> controller = Robolectric.buildActivity(
                (Class<MusicActivity>) Class.forName(launcher.getComponent().getClassName()), launcher).setup();
        ShadowActivity.PermissionsRequest asked;
        // Each pass grants the last request and cycles pause/resume, as closing the system dialog
        // would; onRequestPermissionsResult is never driven. The loop ends once there is no
        // request or its first permission is granted.
        while ((asked = shadowOf(controller.get()).getLastRequestedPermission()) != null
                && app.checkSelfPermission(asked.requestedPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            controller.pause().resume();
        }
        TabLayout tabs = controller.get().findViewById(R.id.tabs);
        // The wait is at most 100 steps of 100 ms, which is 10 s of looper time, and if no tab
        // appears it returns anyway.
        for (int i = 0; i < 100 && tabs.getTabCount() == 0; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return controller;
    }
}
