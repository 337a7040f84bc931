/*
 * Checks CpuCoolerActivity. A sticky ACTION_BATTERY_CHANGED sets the battery temperature, and the
 * thermometer must show it in degrees. After the cooling button and 1.5 s of main-looper time, the
 * shown value drops and the result page starts with come_from 5. A second launch right after goes
 * straight to the result and finishes. thermometerValue reads the view's shownValue field through
 * reflection.
 */
package com.velmetor.fastcharger.features.cpucooler;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import com.pelvivel.fastcharger.pro.R;
import com.velmetor.fastcharger.features.resultpage.NewResultPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CPU cooler: battery temperature on the thermometer, cool down, result; then the 10-minute shortcut. */
@RunWith(RobolectricTestRunner.class)
public class CpuCoolerTest {

    @Test
    public void showsTemperatureAndCoolsToResult() {
        Application app = RuntimeEnvironment.getApplication();
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius: 415 means 41.5.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 415));

        CpuCoolerActivity activity = Robolectric.buildActivity(CpuCoolerActivity.class).setup().get();
        // Advances the main looper clock 1.5 s so the thermometer finishes animating to its value.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(41.5f, thermometerValue(activity), 0.01f);
        // Nothing is started before the button is tapped.
        assertNull(shadowOf(app).getNextStartedActivity());

        activity.findViewById(R.id.bottom_button_layout).findViewById(R.id.single_button).performClick();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        float cooled = thermometerValue(activity);
        // Accepts a drop of 1 or 2 degrees: 41.5 to 40.5 or to 39.5.
        assertTrue("shown " + cooled, cooled == 39.5f || cooled == 40.5f);
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(NewResultPageActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(5, result.getIntExtra("come_from", -1));
        // The cooler closes once the result page is started.
        assertTrue(activity.isFinishing());

        // Within ten minutes of cooling, the screen goes straight to the result.
        CpuCoolerActivity again = Robolectric.buildActivity(CpuCoolerActivity.class).setup().get();
        // The shortcut also sends come_from 5.
        assertEquals(5, shadowOf(app).getNextStartedActivity().getIntExtra("come_from", -1));
        assertTrue(again.isFinishing());
    }

    private static float thermometerValue(CpuCoolerActivity activity) {
        // Reads the private shownValue field of the thermometer view by name; renaming that field
        // breaks this lookup.
        return ReflectionHelpers.<Float>getField(activity.findViewById(R.id.tv_thermometer), "shownValue");
    }
}
