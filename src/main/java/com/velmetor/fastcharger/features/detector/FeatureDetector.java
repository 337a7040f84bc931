/*
 * Collects the device checks into one list and runs them in order, reporting each to a listener.
 * registerFeatures fills the list. runDetection then walks it on the calling thread, asking each
 * item to refresh its enabled flag and passing it to the listener between a start and a finish
 * callback. The list is the only state the two methods share, so registerFeatures must run first;
 * otherwise a run reports only the start and finish callbacks.
 */
package com.velmetor.fastcharger.features.detector;

import com.velmetor.fastcharger.features.detector.checks.AirplaneModeFeature;
import com.velmetor.fastcharger.features.detector.checks.AutoStartFeature;
import com.velmetor.fastcharger.features.detector.checks.BluetoothFeature;
import com.velmetor.fastcharger.features.detector.checks.BrightnessFeature;
import com.velmetor.fastcharger.features.detector.checks.DetectItem;
import com.velmetor.fastcharger.features.detector.checks.GpsFeature;
import com.velmetor.fastcharger.features.detector.checks.OverheatFeature;
import com.velmetor.fastcharger.features.detector.checks.PowerFeature;
import com.velmetor.fastcharger.features.detector.checks.ShortcutFeature;
import com.velmetor.fastcharger.features.detector.checks.SyncFeature;
import com.velmetor.fastcharger.features.detector.checks.WifiFeature;

import java.util.ArrayList;

public class FeatureDetector {
    /**
     * Holds the checks in registration order, which is also the order in which runDetection
     * reports them.
     */
    private ArrayList<DetectItem> features = new ArrayList<>();
    
    /**
     * Appends without clearing, so a second call adds all ten checks again and each is then
     * reported twice per run.
     */
    public void registerFeatures() {
        DetectItem gps = new GpsFeature();
        DetectItem wifi = new WifiFeature();
        DetectItem bluetooth = new BluetoothFeature();
        DetectItem sync = new SyncFeature();
        DetectItem airplane = new AirplaneModeFeature();
        DetectItem brightness = new BrightnessFeature();
        DetectItem overheat = new OverheatFeature();
        DetectItem power = new PowerFeature();
        DetectItem autoStart = new AutoStartFeature();
        DetectItem shortcut = new ShortcutFeature();

        features.add(gps);
        features.add(wifi);
        features.add(bluetooth);
        features.add(sync);
        features.add(airplane);
        features.add(brightness);
        features.add(overheat);
        features.add(power);
        features.add(autoStart);
        features.add(shortcut);
    }

    public void runDetection(DetectionListener listener) {
        listener.onDetectionStarted();
        for (DetectItem item : features) {
            item.updateState();
            listener.onFeatureChecked(item);
        }
        listener.onDetectionFinished();
    }

    public interface DetectionListener {
        void onDetectionStarted();
        void onFeatureChecked(DetectItem item);
        void onDetectionFinished();
    }
}
