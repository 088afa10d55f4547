package app.unpack;

import android.text.TextUtils;
import android.util.Base64;

import com.meta.p4n.trace.L;

import java.nio.charset.StandardCharsets;

public class LinkDecoder {
    // XOR key applied to the Base64-decoded link bytes
    public static final byte[] XOR_KEY = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    public static boolean isHttpUrl(String link) {
        if (TextUtils.isEmpty(link)) {
            return false;
        } else {
            return link.toLowerCase().startsWith("http://") ||
                    link.toLowerCase().startsWith("https://");
        }
    }

    public static String decodeLink(String encodedLink) {
        return decodeLink(encodedLink, XOR_KEY);
    }

    public static String decodeLink(String encodedLink, byte[] xor_key) {
        if (TextUtils.isEmpty(encodedLink)) {
            return "";
        }
        // Bad Base64 input, a null key, an empty key with non-empty data, or any other exception
        // yields an empty string. A result that is not an http or https link yields an empty
        // string too.
        try {
            byte[] encodedBytes = Base64.decode(encodedLink.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE);

            for (int i = 0; i < encodedBytes.length; i++) {
                // The key repeats by index: with a 3-byte key, byte 4 uses key[1].
                encodedBytes[i] ^= xor_key[i % xor_key.length];
            }
            String outLink = new String(encodedBytes, StandardCharsets.UTF_8);
            L.d("out_link decode", outLink);
            return isHttpUrl(outLink) ? outLink : "";

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
