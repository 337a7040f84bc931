/*
 * Maps the device to one of the integer brand constants by matching lowercased Build.BRAND against
 * a fixed list of names, then trying the same list against Build.MANUFACTURER. The constants are
 * only identifiers and are not contiguous, and BRAND_RESERVED is never returned by getBrandId.
 */
package com.velmetor.fastcharger.battery;

import android.os.Build;
import android.text.TextUtils;

/**
 * 手机品牌区分工具类
 */
public class DeviceBrandUtils {
    /**
     * BRAND_UNKNOWN (0) is what getBrandId returns when neither build string matches a listed
     * name.
     */
    public static final int BRAND_UNKNOWN = 0;
    public static final int BRAND_GOOGLE = 1;
    public static final int BRAND_SAMSUNG = 2;
    public static final int BRAND_HTC = 3;
    public static final int BRAND_LG = 4;
    public static final int BRAND_XIAOMI = 11;
    public static final int BRAND_HUAWEI = 12;
    public static final int BRAND_VIVO = 13;
    public static final int BRAND_OPPO = 14;
    public static final int BRAND_MEIZU = 15;
    public static final int BRAND_RESERVED = 16;
    public static final int BRAND_ONEPLUS = 17;

    /**
     * 获取当前手机的品牌类型，品牌类型的定义参见本class顶部常量
     */
    public static int getBrandId() {
        // BRAND is tried first, so when BRAND and MANUFACTURER name different listed brands, the
        // BRAND match wins.
        String brand = Build.BRAND;
        if (TextUtils.isEmpty(brand) == false) {
            // Matching is exact after lowercasing: "Samsung" and "SAMSUNG" both match "samsung",
            // but a value with extra words or spaces does not.
            switch (brand.toLowerCase()) {
                case "google":
                    return BRAND_GOOGLE;
                case "samsung":
                    return BRAND_SAMSUNG;
                case "htc":
                    return BRAND_HTC;
                case "lg":
                    return BRAND_LG;
                case "xiaomi":
                    return BRAND_XIAOMI;
                case "huawei":
                    return BRAND_HUAWEI;
                case "vivo":
                    return BRAND_VIVO;
                case "oppo":
                    return BRAND_OPPO;
                case "meizu":
                    return BRAND_MEIZU;
                case "oneplus":
                    return BRAND_ONEPLUS;
                default:
                    break;
            }
        }

        // Reached only when BRAND is empty or unlisted; for example, an unlisted BRAND with
        // MANUFACTURER "HUAWEI" lowercases to "huawei" and returns BRAND_HUAWEI (12).
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer) == false) {
            switch (manufacturer.toLowerCase()) {
                case "google":
                    return BRAND_GOOGLE;
                case "samsung":
                    return BRAND_SAMSUNG;
                case "htc":
                    return BRAND_HTC;
                case "lg":
                    return BRAND_LG;
                case "xiaomi":
                    return BRAND_XIAOMI;
                case "huawei":
                    return BRAND_HUAWEI;
                case "vivo":
                    return BRAND_VIVO;
                case "oppo":
                    return BRAND_OPPO;
                case "meizu":
                    return BRAND_MEIZU;
                case "oneplus":
                    return BRAND_ONEPLUS;
                default:
                    break;
            }
        }

        // Both build strings are empty or unlisted.
        return BRAND_UNKNOWN;
    }
}
