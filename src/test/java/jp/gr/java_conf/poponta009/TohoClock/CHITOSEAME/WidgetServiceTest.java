/*
 * Checks the service that handles a tap on the widget: a tap intent for a placed widget opens the
 * main tab screen with that widget's id and the service stops itself, while other intents are
 * expected to do nothing.
 */
package jp.gr.java_conf.poponta009.TohoClock.CHITOSEAME;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetServiceTest {

    @Test
    public void theWidgetsTapOpensTheMainScreenWithTheWidgetId() {
        Phone.reset();
        int id = Phone.place(ClockWidgetProviderLarge.class);
        // startCommand(0, 1) delivers the intent with no flags and start id 1, as a system start
        // would.
        WidgetService service = Robolectric.buildService(WidgetService.class, Phone.tapIntent(id))
                .create().startCommand(0, 1).get();
        Intent opened = shadowOf(Phone.app()).getNextStartedActivity();
        assertEquals(TabLayoutActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getIntExtra("appWidgetId", -1));
        assertTrue(shadowOf(service).isStoppedBySelf());          // so the tap is not delivered again
    }

    @Test
    public void screenOffOtherActionsAndNoExtrasDoNothing() {
        // The screen-off action, an unknown action and an intent without extras are each expected
        // to give null from Phone.deliver.
        assertNull(Phone.deliver(new Intent(Intent.ACTION_SCREEN_OFF).putExtra("appWidgetId", 1)));
        assertNull(Phone.deliver(new Intent("other").putExtra("appWidgetId", 1)));
        Intent noExtras = new Intent(Phone.app().getString(R.string.button));
        // 2 is Service.START_NOT_STICKY, so a start without extras is not redelivered.
        assertEquals(2, Robolectric.buildService(WidgetService.class, noExtras).create()
                .get().onStartCommand(noExtras, 0, 1));
        assertNull(Phone.deliver(noExtras));
    }
}
