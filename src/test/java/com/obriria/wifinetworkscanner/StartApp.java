/*
 * The program's start here: launches MainActivity under Robolectric on a Wi-Fi network on this
 * machine's loopback (127.0.0.x, where every address answers), lets its first scan finish, and
 * writes a picture of the screen to target/screen.png. Run it with `mvn -q test -Dtest=StartApp`.
 */
package com.obriria.wifinetworkscanner;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.obriria.wifinetworkscanner.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.resetStatics();
        shadowOf(TestSupport.app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        TestSupport.allowLocation();
        TestSupport.connectWifi("HomeNet", "127.0.0.1", "127.0.0.254");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TestSupport.await("scan end", 180_000, () -> Boolean.TRUE.equals(MainActivity.scanState.scanFinished.getValueOrDefault()));
        View root = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
