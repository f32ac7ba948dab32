/*
 * Starts the app through Host, prints the decor view's visible text and the toolbar's menu titles
 * to standard output, then opens the navigation drawer and prints its text as well. After each
 * stage, save draws the whole window into a bitmap and writes it as a PNG. NATIVE graphics mode
 * makes that drawing produce real pixels. The qualifiers fix a 400 by 720 dp screen at xhdpi, two
 * pixels per dp.
 */
package com.belbelio.edu.spotlight;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the app as the launcher would, prints the visible text
 * and the toolbar menu, and writes target/screen.png and, with the drawer open, target/drawer.png.
 * Not part of the test suite: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp-xhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        Activity activity = Host.launch().get();
        View screen = activity.getWindow().getDecorView();
        System.out.println("== Screen ==\n" + Host.visibleText(screen));
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        StringBuilder items = new StringBuilder("== Toolbar menu ==\n");
        for (int i = 0; i < menu.size(); i++) {
            items.append(menu.getItem(i).getTitle()).append('\n');
        }
        System.out.println(items);
        save(screen, "target/screen.png");

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // false turns off the opening animation, so the drawer is fully open after one idle.
        drawer.openDrawer(GravityCompat.START, false);
        Host.idle();
        System.out.println("== Drawer ==\n" + Host.visibleText(activity.findViewById(R.id.navigation_drawer)));
        save(screen, "target/drawer.png");
        System.out.println("Screens written to target/screen.png and target/drawer.png");
    }

    /**
     * The bitmap takes the view's laid-out size, so the view must already be measured; Host.launch
     * calls setup, which does this. For PNG, the quality argument 100 has no effect because PNG is
     * lossless.
     */
    private static void save(View view, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream does not create a
        // missing target folder.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
