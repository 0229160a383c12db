/*
 * Sets ANDROID_ID in Robolectric's settings and checks the values DeviceHardwareId derives: a
 * MAC-style device id, an eight-digit activation code, and a six-digit device key kept in the
 * hero_activation preferences.
 */
package xp.egybest.xp.data

import android.content.Context
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import xp.egybest.xp.data.utils.DeviceHardwareId

@RunWith(RobolectricTestRunner::class)
class DeviceHardwareIdTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun androidId(id: String) = Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, id)

    @Test
    fun aShortAndroidIdIsPaddedToAMacForm() {
        androidId("ab-12")
        // The two pairs AB and 12 fill the first groups, upper-cased, and the four missing groups
        // are 00.
        assertEquals("AB:12:00:00:00:00", DeviceHardwareId.getDeviceId(context))
    }

    @Test
    fun theActivationCodeHasEightDigitsAndIsStable() {
        androidId("9774d56d682e549c")
        val code = DeviceHardwareId.getActivationCode(context)
        // A first digit of 1 to 9 keeps the code eight digits long: 10000000 to 99999999.
        assertTrue(code, code.matches(Regex("[1-9]\\d{7}")))
        assertEquals(code, DeviceHardwareId.getActivationCode(context))
    }

    @Test
    fun theDeviceKeyIsMadeOnceAndKept() {
        val key = DeviceHardwareId.getDeviceKey(context)
        assertTrue(key, key.matches(Regex("\\d{6}")))
        assertEquals(key, DeviceHardwareId.getDeviceKey(context))
        assertEquals(key, context.getSharedPreferences("hero_activation", Context.MODE_PRIVATE).getString("device_key", null))
    }
}
