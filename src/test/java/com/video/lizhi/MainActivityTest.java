/*
 * Starts MainActivity under Robolectric and waits until the mediation SDK has an init response and
 * the news RecyclerView has child rows. It checks that main_container is visible and shown. It
 * then prints the decor view tree with each view's id, text and size, and writes a PNG of the
 * decor view to target/screenshot.png.
 */
package com.video.lizhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnotec.UniteAdInitManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import standin.Await;
import standin.StandInServer;

/**
 * Starts the app as a launcher would. Run alone it is the app's start: it prints what the screen
 * shows and saves a screenshot to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startLaunchesTheSdksAndShowsTheNewsList() throws Exception {
        StandInServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Await.until("mediation launched", () -> UniteAdInitManger.getInstance().getResponse() != null);
        // The first init request's body must carry the app id "md-app-1".
        assertTrue(StandInServer.received("/md/init").get(0).text().contains("md-app-1"));
        RecyclerView news = activity.findViewById(R.id.recyclerview);
        Await.until("news list", () -> news.getAdapter() != null && news.getAdapter().getItemCount() > 0);
        Await.until("news rows", () -> {
            // Each poll asks for a new layout so the RecyclerView creates child views once its
            // adapter has items.
            activity.getWindow().getDecorView().requestLayout();
            return news.getChildCount() > 0;
        });

        View container = activity.findViewById(R.id.main_container);
        assertNotNull(container);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(container.isShown());

        View root = activity.getWindow().getDecorView();
        System.out.println("Screen of " + activity.getClass().getName() + ":");
        print(root, "  ");
        // Each size is raised to at least 1 because Bitmap.createBitmap throws on a zero width or
        // height, which an unlaid-out decor view would give.
        Bitmap shot = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File file = new File("target/screenshot.png");
        // try-with-resources closes the stream even when compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Ids of zero or below, such as View.NO_ID, are skipped because getResourceEntryName needs
        // a real resource id.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first, adding two spaces of indent per level, so children print under their
            // parent.
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
