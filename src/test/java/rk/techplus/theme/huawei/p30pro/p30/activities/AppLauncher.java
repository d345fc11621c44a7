/*
 * Drives one activity through Robolectric's lifecycle with no device. It resolves the class from
 * the activity property in this package and starts it with an intent carrying url. It then pumps
 * the main looper in real time so background replies land, and renders the decor view into a PNG.
 * Finally it pauses and stops the activity and reports notification 101 if leaving posted one.
 */
package rk.techplus.theme.huawei.p30pro.p30.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command, mvn -Prun: runs one activity under Robolectric, prints its log, writes a
 * screenshot to target/<activity>.png, then stops it. -Dactivity picks it (MainActivity,
 * Privew_Theme, or DetailsImage with -Durl).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        // Sends Log calls to standard output, so the activity's log lines appear in the run's
        // console.
        ShadowLog.stream = System.out;
        String name = System.getProperty("activity", "MainActivity");
        // The property must be a simple class name in this package; an unknown name throws
        // ClassNotFoundException. The cast is unchecked, hence the suppression above.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(getClass().getPackage().getName() + "." + name);
        // With no -Durl, getProperty gives null, so the extra holds null.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("url", System.getProperty("url"));
        // setup runs create, start, postCreate, resume and visible, so the window is attached and
        // laid out before the screenshot reads its size.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        Activity activity = controller.get();
        // Lets the lookup's reply and the image loads, which Picasso hands on after a delay, arrive.
        for (int i = 0; i < 40; i++) {
            // Both steps are needed: the sleep gives other threads real time to finish, and
            // idleFor runs what they posted while advancing the looper clock. The 40 rounds come
            // to about 4 seconds of each.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View decor = activity.getWindow().getDecorView();
        // Uses the decor's laid-out size. With NATIVE graphics mode, draw produces real pixels; a
        // zero width or height would make createBitmap throw.
        Bitmap screenshot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screenshot));
        // The path is relative to the working directory, so target must already exist or the
        // stream fails to open.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/" + name + ".png");
        // Leaving the screen, as a user does, posts MainActivity's store notification.
        controller.pause().stop();
        // getNotification gives null when nothing was posted under id 101, which is why the check
        // follows.
        Notification notification = shadowOf((NotificationManager) activity
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101);
        if (notification != null) {
            System.out.println("Notification 101: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " -> " + shadowOf(notification.contentIntent).getSavedIntent().getData());
        }
    }
}
