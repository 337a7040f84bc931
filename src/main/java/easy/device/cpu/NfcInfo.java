package easy.device.cpu;

import android.content.Context;
import android.nfc.NfcAdapter;

/**
 * Whether the device has NFC and whether it is switched on.
 */
public class NfcInfo {
    private final NfcAdapter nfcAdapter;

    public NfcInfo(Context context) {
        nfcAdapter = NfcAdapter.getDefaultAdapter(context);
    }

    public boolean isNfcPresent() {
        return nfcAdapter != null;
    }

    public boolean isNfcEnabled() {
        return nfcAdapter != null && nfcAdapter.isEnabled();
    }
}
