/*
 * Follows the app's launch path: every activity gets one second of main-looper time before its
 * next started intent is read. Starts posted within that second are followed, while a start posted
 * later ends the chain early. The last activity built is the one laid out, printed and drawn.
 * Native graphics mode gives the decor view real pixels to draw into the bitmap.
 */
package com.welteria.my_yoga;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric: the manifest's launcher activity, then the activity it
 * starts, if any. Prints the texts on the screen and saves a picture of it as target/start.png.
 * Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Robolectric's MediaPlayer shadow fails for a data source that has no media info. This
        // gives every source a 1000 ms length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        while (intent != null) {
            // The class is loaded by the component's name, and asSubclass throws if it is not an
            // Activity.
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // The decor view is measured and laid out at exactly 1080 by 1920, so widths and positions
        // are set before printing and drawing.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(root, 0);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target folder does not exist relative to the working
        // directory. For PNG the quality of 100 is ignored because the format is lossless.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }

    /**
     * Prints the texts of the visible views whose left edge x puts them on the screen (a pager's
     * other pages are not).
     */
    private void printTexts(View view, int x) {
        // x is the view's left edge on screen. A view starting at or past 1080, or ending at or
        // before 0, is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE || x >= 1080 || x + view.getWidth() <= 0) {
            return;
        }
        // Empty texts are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // A child's x is its parent's x plus its own left, less the parent's horizontal
                // scroll. For example, a pager scrolled to 1080 puts a page at left 1080 at x 0
                // and the page at left 0 at x -1080, which is then skipped.
                printTexts(child, x + child.getLeft() - view.getScrollX());
            }
        }
    }
}
