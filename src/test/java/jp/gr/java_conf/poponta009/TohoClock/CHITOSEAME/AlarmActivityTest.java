package jp.gr.java_conf.poponta009.TohoClock.CHITOSEAME;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {

    @Test
    public void showsFourRows() {
        Intent intent = new Intent().putExtra("appWidgetId", 0);
        AlarmActivity a = Robolectric.buildActivity(AlarmActivity.class, intent).setup().get();
        assertEquals("00:00", ((TextView) a.findViewById(R.id.alarmTextTime4)).getText().toString());
    }
}
