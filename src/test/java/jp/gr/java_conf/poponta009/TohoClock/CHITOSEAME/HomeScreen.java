/*
 * HomeScreen's steps run in a fixed order. Id 0 is bound after the large widget is placed and
 * before the small one, because the app's screens redraw id 0. The tap intent from the large
 * widget is delivered to WidgetService, which gives the main screen's intent. That intent builds
 * TabLayoutActivity, and each tab's content intent names the activity class that is then built and
 * drawn.
 */
package jp.gr.java_conf.poponta009.TohoClock.CHITOSEAME;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, as a phone runs the app: mvn -q test -Dtest=HomeScreen. It places both widgets,
 * saves the large one's picture, fires its scheduled redraw, taps it, and opens the main screen
 * and each of its tabs, saving their pictures under target/. An example: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreen {

    @Test
    public void run() throws Exception {
        int large = Phone.place(ClockWidgetProviderLarge.class);
        // Binds id 0 to the large widget.
        Phone.bindScreensWidget();
        int small = Phone.place(ClockWidgetProvider.class);
        System.out.println("placed the large widget (id " + large + ") and the small one (id " + small + ")");
        save(Phone.picture(large), "widget-large.png");

        System.out.println("redraws scheduled: " + Phone.alarms().getScheduledAlarms().size());
        Phone.fireRedraws();
        save(ClockWidgetProviderLarge.g.getBitmap(), "widget-large-redrawn.png");

        // The tap reaches WidgetService, which starts the main screen, and that activity's intent
        // is returned.
        Intent main = Phone.deliver(Phone.tapIntent(large));
        System.out.println("the tap opened " + main.getComponent().getShortClassName());
        TabLayoutActivity tabs = Robolectric.buildActivity(TabLayoutActivity.class, main).setup().get();
        for (int i = 0; i < 4; i++) {
            Intent content = Phone.tab(tabs, i);
            Class<? extends Activity> type =
                    Class.forName(content.getComponent().getClassName()).asSubclass(Activity.class);
            Activity tab = Robolectric.buildActivity(type, content).setup().get();
            System.out.println("tab " + i + " opened " + type.getSimpleName());
            save(screen(tab), "tab-" + i + "-" + type.getSimpleName() + ".png");
        }
    }

    private static Bitmap screen(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's measured size, which setup has already laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void save(Bitmap bitmap, String name) throws IOException {
        File file = new File("target/home-screen", name);
        // Creates target/home-screen when it does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }
}
