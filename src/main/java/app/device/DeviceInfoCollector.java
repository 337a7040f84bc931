/*
 * Gathers device facts into ordered lists of CardItem rows, one list per topic: cameras, CPU,
 * device and settings, display, network and SIM, system build, and sensors. Each method builds its
 * own helper objects from the easy.device.cpu package, reads values from them and wraps each one
 * as a label and value InfoItem, some lists led by a DetailedInfoItem header. The methods share no
 * state, so they can be called in any order, and each call reads values afresh. Row order in every
 * list follows the order of the add calls.
 */
package app.device;

import android.content.Context;
import android.hardware.Sensor;
import android.telephony.TelephonyManager;

import app.device.core.AppContext;
import app.device.util.FileSizeFormatter;
import easy.device.cpu.BluetoothInfo;
import easy.device.cpu.CameraInfo;
import easy.device.cpu.DeviceBuildInfo;
import easy.device.cpu.DisplayInfo;
import easy.device.cpu.HardwareInfo;
import easy.device.cpu.NetworkInfo;
import easy.device.cpu.NfcInfo;
import easy.device.cpu.SensorInfo;
import easy.device.cpu.SimInfo;
import easy.device.cpu.SystemSettingsInfo;
import base.modules.deviceinfo.R;
import base.modules.deviceinfo.model.CardItem;
import base.modules.deviceinfo.model.DetailedInfoItem;
import base.modules.deviceinfo.model.InfoItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DeviceInfoCollector {

    /**
     * Returns a count row, then one Cameras row that joins every name with a newline after each;
     * names A and B give "A\nB\n", and an empty name list gives an empty value.
     */
    public ArrayList<CardItem> getCameraInfo(Context context) {
        ArrayList<CardItem> list = new ArrayList<CardItem>();
        CameraInfo cameraInfo = new CameraInfo();

        list.add(new InfoItem("Number", String.valueOf(cameraInfo.getNumberOfCameras())));
        ArrayList<String> names = cameraInfo.getCameraNames();
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            sb.append(name + "\n");
        }
        list.add(new InfoItem("Cameras", sb.toString()));
        return list;
    }

    public ArrayList<CardItem> getCpuInfo() {
        ArrayList<CardItem> list = new ArrayList<CardItem>();
        HardwareInfo hardwareInfo = new HardwareInfo();
        HardwareInfo.CpuDetails cpuDetails = hardwareInfo.getCpuInfo();
        // The header row pairs the chip name with an empty second text and the icon from the CPU
        // details.
        list.add(new DetailedInfoItem("Processor Name", cpuDetails.chipName, "", cpuDetails.icon));

        list.add(new InfoItem("CPU Hardware", cpuDetails.hardware));
        list.add(new InfoItem("Processor", cpuDetails.processor));
        ArrayList<Integer> cpuFrequencies = hardwareInfo.getCpuFrequencies();
        // The core count is the number of frequency entries rather than a separate reading, so it
        // always matches the number of Running CPUs lines.
        list.add(new InfoItem("Cores", String.valueOf(cpuFrequencies.size())));
        StringBuilder sb = new StringBuilder();
        // The text starts with a newline and puts a blank line after each core; frequencies 1800
        // and 2400 give "\nCore 0  1800 MHz\n\nCore 1  2400 MHz\n\n".
        sb.append("\n");
        for (int i = 0; i < cpuFrequencies.size(); i++) {
            Integer freq = cpuFrequencies.get(i);
            sb.append("Core " + i + "  ");
            sb.append(freq);
            sb.append(" MHz\n\n");
        }
        list.add(new InfoItem("Running CPUs", sb.toString()));
        list.add(new InfoItem("Supported ABIs", hardwareInfo.getAbiList()));
        list.add(new InfoItem("Cpu Temperature", hardwareInfo.getCpuTemperature()));
        return list;
    }

    public ArrayList<CardItem> getDeviceInfo(Context context) {
        ArrayList<CardItem> list = new ArrayList<CardItem>();
        DeviceBuildInfo buildInfo = new DeviceBuildInfo(context);

        // The header shows the brand as the main text and the model as the second line, with the
        // device icon.
        list.add(new DetailedInfoItem("Device Name", buildInfo.getBrand(), buildInfo.getModel(),
                buildInfo.getDeviceIcon()));
        list.add(new InfoItem("Model", buildInfo.getModel()));
        list.add(new InfoItem("Manufacturer", buildInfo.getManufacturer()));
        list.add(new InfoItem("Brand", buildInfo.getBrand()));
        list.add(new InfoItem("Device", buildInfo.getDevice()));
        list.add(new InfoItem("Board", buildInfo.getBoard()));
        list.add(new InfoItem("Hardware", buildInfo.getHardware()));

        BluetoothInfo bluetoothInfo = new BluetoothInfo(context);
        // If reading the Bluetooth address throws, the stack trace is printed and that row is left
        // out, so the list continues with the Bluetooth LE row and has one entry fewer.
        try {
            list.add(new InfoItem("Bluetooth Address", bluetoothInfo.getBluetoothAddress()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        list.add(new InfoItem("Bluetooth LE", bluetoothInfo.isBluetoothLeSupported() ? "Yes" : "No"));

        NfcInfo nfcInfo = new NfcInfo(context);
        list.add(new InfoItem("NFC Present", nfcInfo.isNfcPresent() ? "Yes" : "No"));
        list.add(new InfoItem("NFC Enabled", nfcInfo.isNfcEnabled() ? "Yes" : "No"));

        SystemSettingsInfo systemSettingsInfo = new SystemSettingsInfo(context);
        list.add(new InfoItem("Ring Mode", systemSettingsInfo.getRingMode()));
        // Date.toLocaleString formats the time, so the text depends on the JVM default locale.
        list.add(new InfoItem("System Time", systemSettingsInfo.getSystemTime().toLocaleString()));

        list.add(new InfoItem("Brightness Level", systemSettingsInfo.getBrightnessLevel()));
        list.add(new InfoItem("Brightness Mode", systemSettingsInfo.isBrightnessAutomatic() ? "Automatic" : "Manual"));

        list.add(new InfoItem("Orientation", systemSettingsInfo.getOrientation()));
        list.add(new InfoItem("Sdcard Exist", systemSettingsInfo.isSdcardExist() ? "Yes" : "No"));
        list.add(new InfoItem("Emulator", systemSettingsInfo.isEmulator() ? "Yes" : "No"));
        return list;
    }

    public ArrayList<CardItem> getDisplayInfo(Context context) {
        ArrayList<CardItem> list = new ArrayList<CardItem>();
        DisplayInfo displayInfo = new DisplayInfo(context);

        list.add(new InfoItem("Density", displayInfo.getDensity()));
        list.add(new InfoItem("Resolution", displayInfo.getPixels() + " Pixels"));
        // Physical size and refresh rate both go through FileSizeFormatter, with 2 and 1 passed as
        // its second argument; only the refresh rate gets a unit suffix.
        list.add(new InfoItem("Physical Size\uff1a", FileSizeFormatter.format(displayInfo.getPhysicalSize(), 2)));

        float refreshRate = displayInfo.getRefreshRate();
        list.add(new InfoItem("Refresh Rate\uff1a", FileSizeFormatter.format(refreshRate, 1) + " Hz"));

        return list;
    }

    public ArrayList<CardItem> getNetworkInfo(Context context) {
        ArrayList<CardItem> list = new ArrayList<CardItem>();
        NetworkInfo networkInfo = new NetworkInfo(context);
        list.add(new InfoItem("Network Available", networkInfo.isNetworkAvailable() ? "Yes" : "No"));
        list.add(new InfoItem("Network Type", networkInfo.getNetworkType()));
        list.add(new InfoItem("Wifi Enabled", networkInfo.isWifiEnabled() ? "Yes" : "No"));
        list.add(new InfoItem("Wifi BSSID", networkInfo.getWifiBssid()));
        list.add(new InfoItem("Wifi Link Speed", networkInfo.getWifiLinkSpeed()));
        list.add(new InfoItem("Wifi SSID", networkInfo.getWifiSsid()));
        list.add(new InfoItem("Wifi Mac Address", networkInfo.getWifiMacAddress()));
        list.add(new InfoItem("IP Address", networkInfo.getIpAddress()));
        list.add(new InfoItem("IPv6 Address", networkInfo.getIpv6Address()));
        // SIM country and carrier rows are appended to the network list, after the address rows.
        SimInfo simInfo = new SimInfo(context);
        // The ISO code is upper-cased with the default locale, so "us" becomes "US".
        list.add(new InfoItem("Sim Country", simInfo.getCountryIso().toUpperCase()));
        list.add(new InfoItem("Sim Carrier", simInfo.getCarrierName()));
        return list;
    }

    public ArrayList<CardItem> getSystemInfo(Context context) {
        ArrayList<CardItem> list = new ArrayList<CardItem>();
        DeviceBuildInfo buildInfo = new DeviceBuildInfo(context);

        // The header has an empty title, "Android " plus the release, and the build time passed to
        // Date as epoch milliseconds in locale format; its icon comes from AppContext resources
        // rather than the passed context.
        list.add(new DetailedInfoItem("", "Android " + buildInfo.getAndroidRelease(), new Date(buildInfo.getBuildTime()).toLocaleString(),
                AppContext.getContext().getResources().getDrawable(R.drawable.android_icon)));
        list.add(new InfoItem("Android Version", buildInfo.getAndroidVersion()));
        list.add(new InfoItem("API Level", String.valueOf(buildInfo.getApiLevel())));
        list.add(new InfoItem("Bootloader", buildInfo.getBootloader()));
        list.add(new InfoItem("Product", buildInfo.getProduct()));
        list.add(new InfoItem("Host", buildInfo.getHost()));
        list.add(new InfoItem("User", buildInfo.getUser()));
        list.add(new InfoItem("Build Tags", buildInfo.getBuildTags()));
        list.add(new InfoItem("Build Fingerprint", buildInfo.getBuildFingerprint()));
        list.add(new InfoItem("Language", buildInfo.getLanguage()));
        list.add(new InfoItem("Code Name", "Android " + buildInfo.getAndroidRelease()));
        // Unlike the header, this row formats the same build time with Date.toString.
        list.add(new InfoItem("Released Time", new Date(buildInfo.getBuildTime()).toString()));

        // Only GSM, CDMA and SIP add a Device Type row; any other value, such as PHONE_TYPE_NONE,
        // adds nothing, so the list length can vary by one.
        switch (buildInfo.getPhoneType()) {
            case TelephonyManager.PHONE_TYPE_GSM:
                list.add(new InfoItem("Device Type", "GSM"));
                break;
            case TelephonyManager.PHONE_TYPE_CDMA:
                list.add(new InfoItem("Device Type", "CDMA"));
                break;
            case TelephonyManager.PHONE_TYPE_SIP:
                list.add(new InfoItem("Device Type", "SIP"));
                break;
        }

        list.add(new InfoItem("Root Access", buildInfo.isRooted() ? "Yes" : "No"));

        return list;
    }

    public ArrayList<CardItem> getSensorInfo(Context context) {
        ArrayList<CardItem> list = new ArrayList<CardItem>();
        SensorInfo sensorInfo = new SensorInfo(context);
        // Each sensor becomes one row with its name as the label and its vendor as the value; an
        // empty sensor list gives an empty result.
        List<Sensor> sensorList = sensorInfo.getSensors();
        for (Sensor sensor : sensorList) {
            list.add(new InfoItem(sensor.getName(), sensor.getVendor()));
        }

        return list;
    }

}
