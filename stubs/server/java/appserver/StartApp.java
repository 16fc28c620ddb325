package appserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.valmetra.aazadmatkagame.Splash;
import com.valmetra.aazadmatkagame.networkcall.CommonUrl;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's host run, not a test: the app's server stand-in on 127.0.0.1, then the
 * launcher activity Splash in Robolectric, its timer run out, and the screen it opened printed
 * and drawn to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppServer server = new AppServer(Paths.get("stubs/server/data.json"));
        server.start(0);
        CommonUrl.baseUrl = server.baseUrl();
        CommonUrl.cashfreeOrderUrl = server.baseUrl() + "pg/orders";
        try {
            Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
            // Splash's timer is a java.util.Timer: it runs on its own thread in real time.
            Thread.sleep(3500);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity shown = splash;
            if (next != null) {
                System.out.println("Splash opened " + next.getComponent().getClassName());
                shown = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                System.out.println("Splash opened no screen");
            }
            View root = shown.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen drawn to " + png.getPath());
        } finally {
            server.stop();
        }
    }
}
