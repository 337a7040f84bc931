package easy.device.cpu;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tidies the ABI lists that HardwareInfo builds from Build.SUPPORTED_*_ABIS.
 */
public class AbiUtil {

    /** Null becomes "", and the "_" separators become ", ". */
    public static String normalize(String abiList) {
        if (abiList == null) {
            return "";
        }
        return abiList.replace("_", ", ");
    }

    /** Trims the list and any trailing separator and spaces. */
    public static String format(String abiList) {
        if (abiList == null) {
            return "";
        }
        String result = abiList.trim();
        while (result.endsWith(",")) {
            result = result.substring(0, result.length() - 1).trim();
        }
        return result;
    }

    /** Drops null and empty entries. */
    public static String[] filter(String[] abis) {
        List<String> result = new ArrayList<>();
        if (abis != null) {
            for (String abi : abis) {
                if (!TextUtils.isEmpty(abi)) {
                    result.add(abi);
                }
            }
        }
        return result.toArray(new String[0]);
    }
}
