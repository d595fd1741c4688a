/*
 * start() resolves the launcher activity and then polls for five seconds, launching each activity
 * that the current one starts and following it from there. printTexts walks the final decor view
 * depth-first.
 */
package jp.co.torverel.sotetsulineapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The README's start command (mvn test -Dtest=StartApp): starts the app as Android does, from the
 * activity the manifest names MAIN/LAUNCHER, against the API server stand-in; follows the screens
 * it starts for a few seconds, then prints the screen that shows with its texts and saves a PNG of
 * it as target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestSupport {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager's launch intent names the MAIN/LAUNCHER activity in its component,
        // and the class is loaded from that name.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        // The loop always runs the full five seconds. Each pass moves the main looper on by 50 ms
        // so that posted callbacks and timers fire, and earlier activities are not finished.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent without a component has no class name to launch, so it is skipped.
            if (next != null && next.getComponent() != null) {
                activity = launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            }
        }
        System.out.println("Showing: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // createBitmap throws on a zero width or height, for example when the decor view was never
        // laid out, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The buildDirectory system property can set the output folder; otherwise it is "target"
        // under the working directory.
        File png = new File(System.getProperty("buildDirectory", "target"), "start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Only the view's own visibility is checked; a hidden or gone view is skipped along with
        // all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
