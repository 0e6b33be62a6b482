package com.velnotix.senhaji.com;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start here: Robolectric, the host, launches App and MainActivity against the local API
 * replacement, prints what the screen shows and writes it to target/screen.png. With -Dquery=...
 * it types the query into the search view and submits it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        MainActivity activity = host.launch(new Intent(Intent.ACTION_MAIN));
        SmartTabLayout tabs = activity.findViewById(R.id.tabLayout);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++)
            System.out.println("tab: " + ((TextView) tabs.getTabAt(i)).getText());
        printRows(pager.getChildAt(0).findViewById(R.id.recyclerView), "Popular");

        String query = System.getProperty("query");
        if (query != null && !query.isEmpty()) {
            host.submit(query);
            printRows(pager.getChildAt(1).findViewById(R.id.recyclerView), "Search \"" + query + "\"");
        }

        // The pager's scroll and the thumbnails' loads finish before the picture is taken.
        host.frames();
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void printRows(RecyclerView list, String name) throws InterruptedException {
        AppHost.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        System.out.println(name + ": " + list.getAdapter().getItemCount() + " rows");
        for (int i = 0; i < list.getChildCount(); i++)
            System.out.println("  " + AppHost.row(list.getChildAt(i)));
    }
}
