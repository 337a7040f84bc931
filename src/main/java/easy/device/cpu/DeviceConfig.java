/*
 * Holds static settings shared by the whole process. The static block sets their defaults once,
 * when the class loads. Before Lollipop, HardwareInfo uses hardwareName as the only ABI entry.
 */
package easy.device.cpu;

public class DeviceConfig {

    public static String hardwareName;

    public static String permissionMessage;

    public static boolean enabled;

    public static final String TAG = "EasyDeviceInfo";

    private DeviceConfig(){}

    static
    {
        hardwareName = "UNKNOWN";
        permissionMessage  = "No permission";
    }

    public static void enable() {
        enabled = true;
    }

    /**
     * Sets both fields in one call; enabled stays false until this or enable() sets it.
     */
    public static void configure(String deviceName,boolean enable) {
        hardwareName = deviceName;
        enabled = enable;
    }

    public static void setHardwareName(String name) {
        hardwareName = name;
    }
}
