/*
 * Gathers CPU facts from sysfs, /proc/cpuinfo and Build fields. Callers use a HardwareInfo
 * instance to reach each query. getCpuFrequencies reports the current clock of each core directory
 * in MHz. getCpuInfo parses cpuinfo key/value lines into a CpuDetails and then calls its
 * resolveIcon, which maps the hardware string to a vendor label and drawable. The ABI methods join
 * or pass along the Build ABI arrays through AbiUtil, and fall back to DeviceConfig.hardwareName
 * on older platforms.
 */
package easy.device.cpu;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.device.core.AppContext;
import app.device.util.FileUtils;
import easy.device.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class HardwareInfo {
    public static final String QUALCOMM_SNAPDRAGON = "Qualcomm Snapdragon";
    public static final String MEDIATEK_HELIO = "MediaTek Helio";
    public static final String HISILICON_KIRIN = "HiSilicon Kirin";
    public static final String SAMSUNG_EXYNOS = "Samsung Exynos";
    public static final String NVIDIA_TEGRA = "Nvidia Tegra";
    public static final String INTEL_ATOM = "Intel Atom";
    public static final String ROCKCHIP = "Rockchip";

    /**
     * Adds one entry per cpuN directory, in the unsorted order listFiles returns, dividing kHz by
     * 1000 with integer division, so 1804800 becomes 1804.
     */
    public ArrayList<Integer> getCpuFrequencies() {
        ArrayList<Integer> frequencies = new ArrayList<>();

        try {
            FileFilter cpuFilter = new FileFilter() {
                public boolean accept(File pathname) {
                    String name = pathname.getName();
                    // Pattern.matches needs the whole name to match, so cpu0 and cpu12 pass while
                    // cpufreq and cpuidle are skipped.
                    return Pattern.matches("cpu[0-9]+", name);
                }
            };

            File[] coreDir = new File("/sys/devices/system/cpu/").listFiles(cpuFilter);

            // A missing or unreadable directory gives null here without throwing, so the list
            // comes back empty and the 2400 default is not added.
            if (coreDir != null && coreDir.length>0) {
                for (File file : coreDir) {
                    String freqFilePath = file + "/cpufreq/scaling_cur_freq";
                    try {
                        Integer frequencyKhz = Integer.valueOf(FileUtils.readText(new File(freqFilePath)));
                        frequencies.add(frequencyKhz / 1000);
                    } catch (Exception e) {
                        // An offline core has no frequency file; it still counts, at 0 MHz.
                        frequencies.add(0);
                    }
                }
            }

        } catch (Exception exception) {
            // Only a failure to list the cores lands here, and appends 2400 as a default.
            exception.printStackTrace();
            frequencies.add(2400);
        }

        return frequencies;
    }

    /**
     * Inner, non-static class, so it is created through a HardwareInfo instance; every field
     * starts null except processor.
     */
    public class CpuDetails {
        public String processor;
        public String hardware;
        public String chipName;
        public Drawable icon;

        public CpuDetails() {
            processor = "unknown";
        }

        /**
         * Starts from the generic cpu_icon and tests vendors in a fixed order, where the first
         * match wins. For example "mt6765" matches the "mt" prefix and becomes MediaTek. Unmatched
         * text is copied raw into chipName, and if both hardware and Build.HARDWARE are empty,
         * chipName stays null.
         */
        public Drawable resolveIcon() {
            // Call this after the details are populated by getCpuInfo().

            icon = AppContext.getContext().getResources().getDrawable(R.drawable.cpu_icon);

            if (TextUtils.isEmpty(hardware)) {
                // Fall back to the build's hardware name.
                hardware = Build.HARDWARE;
            }

            if (!TextUtils.isEmpty(hardware)) {
                String lowerCaseHardware = hardware.toLowerCase();
                if (lowerCaseHardware.contains("qualcomm")) {
                    chipName = QUALCOMM_SNAPDRAGON;
                    icon = AppContext.getContext().getResources().getDrawable(R.drawable.ic_qual);
                } else if (lowerCaseHardware.contains("mediatek") || lowerCaseHardware.startsWith("mt")) {
                    chipName = MEDIATEK_HELIO;
                    icon = AppContext.getContext().getResources().getDrawable(R.drawable.ic_mediatek);
                } else if (lowerCaseHardware.contains("hisilicon")) {
                    chipName = HISILICON_KIRIN;
                    icon = AppContext.getContext().getResources().getDrawable(R.drawable.ic_kirin);
                } else if (lowerCaseHardware.contains("samsung")) {
                    chipName = SAMSUNG_EXYNOS;
                    icon = AppContext.getContext().getResources().getDrawable(R.drawable.ic_exynos);
                } else if (lowerCaseHardware.contains("nvidia")) {
                    chipName = NVIDIA_TEGRA;
                    icon = AppContext.getContext().getResources().getDrawable(R.drawable.ic_tegra);
                } else if (lowerCaseHardware.contains("intel")) {
                    chipName = INTEL_ATOM;
                    icon = AppContext.getContext().getResources().getDrawable(R.drawable.ic_atom);
                } else if (lowerCaseHardware.contains("rockchip")) {
                    chipName = ROCKCHIP;
                    icon = AppContext.getContext().getResources().getDrawable(R.drawable.ic_rockchip);
                } else {
                    chipName = hardware;
                }
            }
            return icon;
        }
    }

    /**
     * Each line is split at the first colon followed by whitespace. The limit of 2 keeps values
     * that contain ": " whole. A line ending in a bare colon has no following whitespace, so it
     * splits into one part and is ignored.
     */
    public CpuDetails getCpuInfo() {
        CpuDetails cpuDetails = new CpuDetails();
        String line;

        FileReader fr = null;
        BufferedReader br = null;

        try {
            fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr);

            while ((line = br.readLine()) != null) {
                Log.i("CpuInfo", line);
                String[] data = line.split(":\\s+", 2);

                if (data != null && data.length == 2) {
                    // Keys keep their padding, as in "Hardware\t", so trim() is needed before
                    // comparing.
                    if (data[0] != null && data[0].trim().equals("Processor")) {
                        cpuDetails.processor = data[1];
                    } else if (data[0] != null && data[0].trim().equals("Hardware")) {
                        cpuDetails.hardware = data[1];
                    } else if (data[0] != null && data[0].trim().equals("model name")
                            && TextUtils.isEmpty(cpuDetails.hardware)) {
                        cpuDetails.hardware = data[1];
                    }
                }
            }
            // Runs only if reading finished without an exception. Otherwise the result keeps
            // processor "unknown" with null hardware, chipName and icon.
            cpuDetails.resolveIcon();

        } catch (FileNotFoundException fileNotFoundException) {
            fileNotFoundException.printStackTrace();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return cpuDetails;
    }

    /**
     * Reads the first line of thermal zone 9. The value is cut to one decimal by truncation:
     * 45399/100 = 453, then 453/10.0f gives "45.3". The method returns "0" on an IOException and
     * null for an empty file. Non-numeric text throws NumberFormatException, which is not caught
     * here.
     */
    public String getCpuTemperature() {
        String temperature = "0";
        try {
            FileReader fileReader = new FileReader("/sys/class/thermal/thermal_zone9/subsystem/thermal_zone9/temp");

            BufferedReader br = new BufferedReader(fileReader);
            temperature = br.readLine();

            if (!TextUtils.isEmpty(temperature)) {
                temperature = (Integer.valueOf(temperature) / 100) / 10.0f + "";
            }

            br.close();
        } catch (IOException ioe) {
        }

        return temperature;
    }


    /**
     * Joins the ABIs with "_" and then drops the trailing separator: armeabi-v7a, armeabi becomes
     * "armeabi-v7a_armeabi". An empty array gives "", and before Lollipop null goes to
     * AbiUtil.normalize.
     */
    public final String getAbis32Bit() {

        String abiList = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] cpuAbis = Build.SUPPORTED_32_BIT_ABIS;
            StringBuilder abiListBuilder = new StringBuilder();
            if (cpuAbis.length > 0) {
                for (String anAbiLabel : cpuAbis) {
                    abiListBuilder.append(anAbiLabel);
                    abiListBuilder.append("_");
                }
                // The last "_" is always the one appended after the final ABI, so only that one is
                // removed.
                abiListBuilder.deleteCharAt(abiListBuilder.lastIndexOf("_"));
            } else {
                abiListBuilder.append("");
            }
            abiList = abiListBuilder.toString();
        }

        return AbiUtil.format(AbiUtil.normalize(abiList));

    }

    /**
     * Same join as getAbis32Bit over the 64-bit list; on a 32-bit-only device the array is empty
     * and "" is passed on.
     */
    public final String getAbis64Bit() {

        String abiList = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] cpuAbis = Build.SUPPORTED_64_BIT_ABIS;
            StringBuilder abiListBuilder = new StringBuilder();
            if (cpuAbis.length > 0) {
                for (String anAbiLabel : cpuAbis) {
                    abiListBuilder.append(anAbiLabel);
                    abiListBuilder.append("_");
                }
                abiListBuilder.deleteCharAt(abiListBuilder.lastIndexOf("_"));
            } else {
                abiListBuilder.append("");
            }
            abiList = abiListBuilder.toString();
        }

        return AbiUtil.format(AbiUtil.normalize(abiList));

    }

    /**
     * Uses " , " as the separator, but only the final comma is deleted. So arm64-v8a, armeabi-v7a
     * gives "arm64-v8a , armeabi-v7a" followed by two spaces, and this list skips normalize.
     */
    public final String getAbiList() {

        String abiList = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] cpuAbis = Build.SUPPORTED_ABIS;
            StringBuilder abiListBuilder = new StringBuilder();
            if (cpuAbis.length > 0) {
                for (String anAbiLabel : cpuAbis) {
                    abiListBuilder.append(anAbiLabel);
                    abiListBuilder.append(" , ");
                }
                abiListBuilder.deleteCharAt(abiListBuilder.lastIndexOf(","));
            } else {
                abiListBuilder.append("");
            }
            abiList = abiListBuilder.toString();
        }

        return AbiUtil.format(abiList);
    }

    /**
     * Before Lollipop the single entry is DeviceConfig.hardwareName, which is "UNKNOWN" unless
     * configure() or setHardwareName() changed it.
     */
    public final String[] get32BitAbiArray() {
        String[] cpuAbis = {DeviceConfig.hardwareName};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cpuAbis = Build.SUPPORTED_32_BIT_ABIS;
        }

        return AbiUtil.filter(cpuAbis);
    }

    /**
     * Same fallback as get32BitAbiArray, over the 64-bit ABI list.
     */
    public final String[]  get64BitAbiArray() {
        String[] cpuAbis = {DeviceConfig.hardwareName};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cpuAbis = Build.SUPPORTED_64_BIT_ABIS;
        }

        return AbiUtil.filter(cpuAbis);
    }

    /**
     * Same fallback, over every supported ABI in Build's preference order.
     */
    public final String[]  getAbiArray() {
        String[] cpuAbis = {DeviceConfig.hardwareName};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cpuAbis = Build.SUPPORTED_ABIS;
        }

        return AbiUtil.filter(cpuAbis);
    }
}
