/*
 * Builds the launcher activity, takes the intent it started from its shadow, resolves that
 * intent's target class by name and builds that activity with the same intent. It then walks the
 * new window's view tree depth-first to print visible texts. Finally it gives the decor view a
 * fixed 1080 by 1920 size, draws it into an ARGB bitmap of that size and writes the bitmap as a
 * PNG.
 */
package com.belvevia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvevia.activity.PublicLauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher with Robolectric as the host, follows the launcher to the
 * screen it opens, prints that screen (activity and visible texts) and saves a picture of it in
 * target/start-screen.png. The server stand-in starts in this process unless one already listens on
 * its port. Run with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        server.StubServer.start();
        Activity launcher = Robolectric.buildActivity(PublicLauncherActivity.class).setup().get();
        // The shadow hands back the intent the launcher started and removes it from its queue. If
        // the launcher starts nothing this is null, and the next step throws NullPointerException.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Class<? extends Activity> screenClass;
        try {
            // asSubclass throws ClassCastException if the named class exists but is not an
            // Activity.
            screenClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Building the screen with the launcher's intent passes on any extras the launcher set.
        Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();
        View root = screen.getWindow().getDecorView();

        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Screen: " + screenClass.getName());
        System.out.print(texts);

        // Exact measure specs force the root to the bitmap's size, and the layout call places it
        // at the origin, so draw fills the whole 1080 by 1920 picture.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory; the target folder must already
        // exist or FileOutputStream throws.
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }

    /**
     * A view that isn't VISIBLE is skipped together with all its children, and empty texts are
     * left out. Since buttons and edit fields extend TextView, their texts are listed too, in
     * view-tree order.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.append("  ").append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
