/*
 * Checks DeviceInfoActivity's seven tabs against values set in Robolectric's shadows: brand and
 * model, a named accelerometer, Wi-Fi off, and the camera permission and info. texts taps a tab,
 * finds its page fragment and collects the text of every visible TextView under the card
 * container, in tree order. after then reads the text that follows a label, since the cards place
 * each value right after its label. The xxhdpi 411x731 dp qualifiers fix the display values
 * checked.
 */
package com.velmetor.fastcharger.features.deviceinfo;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelvivel.fastcharger.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device-info tabs show what the platform (Robolectric's shadows) reports. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class DeviceInfoActivityTest {

    @Test
    public void tabsShowPlatformValues() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setBrand("Acme");
        ShadowBuild.setModel("Acme One");
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Sensor has no public setters for name and vendor, so the private fields are set by
        // reflection.
        ReflectionHelpers.setField(sensor, "mName", "Test Accelerometer");
        ReflectionHelpers.setField(sensor, "mVendor", "Acme Sensors");
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);

        DeviceInfoActivity activity = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        SlidingTabLayout tabs = activity.findViewById(R.id.tab);
        // Titles are compared exactly as shown, mixed case included.
        String[] expected = {"DEVICE", "SYSTEM", "CPU", "DISPLAY", "NETWORK", "Sensor", "Camera"};
        assertEquals(expected.length, tabs.getTabCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], tabs.getTitleView(i).getText().toString());
        }

        List<String> device = texts(activity, 0);
        // The device tab opens with a header, then brand and model.
        assertEquals("Device Name", device.get(0));
        assertEquals("Acme", device.get(1));
        assertEquals("Acme One", device.get(2));
        assertEquals("Acme One", after(device, "Model"));
        // The manufacturer is left at the Build default.
        assertEquals(Build.MANUFACTURER, after(device, "Manufacturer"));

        List<String> system = texts(activity, 1);
        assertEquals("Android " + Build.VERSION.RELEASE, system.get(0));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), after(system, "API Level"));
        assertEquals(Build.FINGERPRINT, after(system, "Build Fingerprint"));

        List<String> cpu = texts(activity, 2);
        // The expected ABI list comes from the same HardwareInfo class, not a literal.
        assertEquals(new easy.device.cpu.HardwareInfo().getAbiList(), after(cpu, "Supported ABIs"));
        // Every core counts, also one whose frequency file is missing (offline).
        File[] cores = new File("/sys/devices/system/cpu").listFiles((dir, name) -> name.matches("cpu[0-9]+"));
        // Counts entries named cpu plus digits, such as cpu0 and cpu7, and leaves out others like
        // cpufreq.
        assertEquals(String.valueOf(cores.length), after(cpu, "Cores"));

        List<String> display = texts(activity, 3);
        // xxhdpi is 480 dpi.
        assertEquals("480 dpi", after(display, "Density"));
        // 411 dp times 3 is 1233 px, and 731 dp times 3 is 2193 px.
        assertEquals("1233 x 2193 Pixels", after(display, "Resolution"));

        List<String> network = texts(activity, 4);
        assertEquals("No", after(network, "Wifi Enabled"));

        List<String> sensors = texts(activity, 5);
        // A sensor card is labelled with the sensor's name, followed by its vendor.
        assertEquals("Acme Sensors", after(sensors, "Test Accelerometer"));

        // No CAMERA permission: the placeholder card only.
        List<String> camera = texts(activity, 6);
        // The placeholder card has exactly two texts, the first being the no-permission message.
        assertEquals(2, camera.size());
        assertEquals("No camera permission", camera.get(0));
    }

    @Test
    public void cameraTabListsCamerasWithPermission() {
        Application app = RuntimeEnvironment.getApplication();
        // With the permission granted, the camera tab lists cameras instead of the placeholder.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        // Registers the front camera as camera id 0.
        ShadowCamera.addCameraInfo(0, front);

        DeviceInfoActivity activity = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        List<String> camera = texts(activity, 6);
        assertEquals("1", after(camera, "Number"));
        // Each camera line ends with a newline: id, facing, then orientation in degrees.
        assertEquals("Camera 0: Front, 270\u00b0\n", after(camera, "Cameras"));
    }

    /** Taps tab index and returns the texts of its cards, in order. */
    private static List<String> texts(DeviceInfoActivity activity, int index) {
        SlidingTabLayout tabs = activity.findViewById(R.id.tab);
        ((View) tabs.getTitleView(index).getParent()).performClick();
        // Lets the pager switch pages and attach the fragment.
        ShadowLooper.idleMainLooper();
        // FragmentPagerAdapter tags each page with the pager's id and the page's index.
        Fragment page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp + ":" + index);
        List<String> texts = new ArrayList<>();
        collect(page.getView().findViewById(R.id.card_container), texts);
        // Each tab must yield at least one text; an empty or hidden page fails here.
        assertTrue(texts.size() > 0);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Both invisible and gone views are skipped along with their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView is tested before ViewGroup, and its subclasses such as Button are collected
        // too.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static String after(List<String> texts, String label) {
        int i = texts.indexOf(label);
        assertTrue(label + " missing in " + texts, i >= 0);
        // Returns the next text after the label; a label that is last in the list makes this
        // throw.
        return texts.get(i + 1);
    }
}
