/*
 * Lists the cameras through the legacy android.hardware.Camera API, by index from 0 to the camera
 * count minus one.
 */
package easy.device.cpu;

import android.hardware.Camera;

import java.util.ArrayList;

/**
 * The cameras the legacy camera API reports.
 */
public class CameraInfo {

    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    /** One name per camera, e.g. "Camera 0: Back, 90°". */
    public ArrayList<String> getCameraNames() {
        ArrayList<String> names = new ArrayList<>();
        // One info object is reused and refilled for each index.
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            // Any camera that does not face the front is reported as "Back".
            String facing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "Front" : "Back";
            // The orientation is the clockwise rotation, in degrees, that the camera's image needs
            // to appear upright.
            names.add("Camera " + i + ": " + facing + ", " + info.orientation + "\u00b0");
        }
        return names;
    }
}
