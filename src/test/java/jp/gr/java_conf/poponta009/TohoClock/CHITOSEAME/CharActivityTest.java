/*
 * Checks the character list, its rows and what choosing a character does. Choosing one saves it,
 * resets the saved type to 0, shows its name in a toast and redraws the widget. The redraw is
 * detected by the red channel of the pixel at (770, 320), which lies inside the character's shape
 * both in the drawing bitmap and on the home screen picture of id 0.
 */
package jp.gr.java_conf.poponta009.TohoClock.CHITOSEAME;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CharActivityTest {

    @Test
    public void tappingACharacterSavesItAndRedrawsTheWidgetWithIt() {
        CharActivity screen = Phone.screen(CharActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.char_listView1);
        assertEquals(2, list.getAdapter().getCount());
        // Builds row 1 directly from the adapter, passing no view to reuse.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Flandre", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("The Scarlet Sister", ((TextView) row.findViewById(R.id.futatsuna)).getText().toString());
        assertTrue(((ImageView) row.findViewById(R.id.char_image_view)).getDrawable() != null);
        // Before the choice, the pixel at (770, 320) is low in red.
        assertTrue(Color.red(ClockWidgetProviderLarge.g.getBitmap().getPixel(770, 320)) < 150);

        shadowOf(list).performItemClick(1);

        assertEquals(1, Phone.prefs().getInt("char", -1));
        // Choosing a character also saves type 0.
        assertEquals(0, Phone.prefs().getInt("type", -1));
        assertEquals("Flandre", ShadowToast.getTextOfLatestToast());
        assertTrue(Color.red(ClockWidgetProviderLarge.g.getBitmap().getPixel(770, 320)) > 200);
        // Picture id 0 is the widget that Phone.screen bound, so the change reaches the home
        // screen too.
        assertTrue(Color.red(Phone.picture(0).getPixel(770, 320)) > 200);
    }
}
