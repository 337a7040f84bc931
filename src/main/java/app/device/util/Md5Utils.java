/*
 * Hashes a string with MD5 and returns the digest as lowercase hex, or "" if anything throws, such
 * as a null input.
 */
package app.device.util;

import java.security.MessageDigest;

/**
 * MD5加密工具类
 *
 */
public class Md5Utils {

    public static String md5(String string){
        try {
            byte[] hash;
            StringBuffer sb = new StringBuffer();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
            // that charset.
            messageDigest.update(string.getBytes());
            hash = messageDigest.digest();
            for (int i = 0; i < hash.length; i++) {
                int j = hash[i];
                // Adding 256 maps a negative byte into 0..255; for example -1 becomes 255, giving
                // "ff".
                if (j < 0)
                    j = 256 + j;
                // Values below 16 get a leading zero, so the result is always 32 characters long.
                if (j < 16)
                    sb.append("0");
                sb.append(Integer.toHexString(j));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }
}
