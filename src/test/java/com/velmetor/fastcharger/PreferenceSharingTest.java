package com.velmetor.fastcharger;


import org.robolectric.RuntimeEnvironment;

import com.velmetor.fastcharger.preference.MultiProcessConfig;
import com.velmetor.fastcharger.preference.PreferenceAccessor;
import com.velmetor.fastcharger.preference.Preferences.AppPrefs.ChargePrefs;
import com.velmetor.fastcharger.preference.Preferences.AppPrefs.ChargingCountPrefs;
import com.velmetor.fastcharger.preference.Preferences.AppPrefs.NotificationPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Values pass through PreferenceProvider into the one store of the provider's process, so what one
 * process writes the other reads.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceSharingTest {

    @Test
    public void valueWrittenInOneProcessIsReadInTheOther() throws Exception {
        RuntimeEnvironment.getApplication();
        TestSupport.finishStartWork();

        // The charging process counts a charge (ChargeReceiver); the main screen reads it.
        ChargingCountPrefs.incrementChargingCount();
        ChargingCountPrefs.incrementChargingCount();
        assertEquals(2, ChargingCountPrefs.getChargingCount());
        // The settings screen saves a switch; the charging process reads it.
        ChargePrefs.setAutoChargeAlarm(true);
        assertTrue(ChargePrefs.isAutoChargeAlarm());

        // Both values sit in the provider's own store.
        assertEquals(2, MultiProcessConfig.getInstance().getInt2("charging_count", 0));
        assertTrue(MultiProcessConfig.getInstance().getBoolean2("auto_charge_alarm", false));
    }

    @Test
    public void unsetStringReadsAsItsNullDefault() throws Exception {
        TestSupport.finishStartWork();
        assertNull(PreferenceAccessor.getString("never_set", null));
        PreferenceAccessor.putString("set", "text");
        assertEquals("text", PreferenceAccessor.getString("set", null));
    }

    @Test
    public void lastVisitTimeIsThePreviousVisit() throws Exception {
        TestSupport.finishStartWork();
        NotificationPrefs.recordVisit();
        assertEquals(0L, NotificationPrefs.getLastVisitTime());
        long before = System.currentTimeMillis();
        NotificationPrefs.recordVisit();
        long last = NotificationPrefs.getLastVisitTime();
        assertTrue(last > 0 && last <= before);
    }
}
