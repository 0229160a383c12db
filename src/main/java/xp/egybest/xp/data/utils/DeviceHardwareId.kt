package xp.egybest.xp.data.utils

import android.content.Context
import android.provider.Settings
import java.security.SecureRandom
import kotlin.random.asKotlinRandom

object DeviceHardwareId {

    /**
     * 1. يُنشئ معرف جهاز وهمي بتنسيق MAC ثابت استناداً إلى ANDROID_ID
     * لضمان عدم تغييره أبداً.
     */
    fun getDeviceId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

        // Every device without an ANDROID_ID shares this fixed value.
        if (androidId.isNullOrBlank()) {
            // في حالة نادرة جداً إذا فشل نظام أندرويد في إعطاء الـ ID، نترك قيمة افتراضية
            return "00:11:22:33:44:55"
        }

        // تحويل الـ ANDROID_ID إلى تنسيق MAC كلاسيكي مقروء
        return formatAsMac(androidId)
    }

    /**
     * 2. توليد كود تفعيل (activation_code) ثابت 8 أرقام.
     */
    fun getActivationCode(context: Context): String {
        // Only null falls back here. A blank ID is still hashed, unlike in getDeviceId.
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            ?: return "12345678"
        
        // تحويل الهاش إلى رقم موجب ثابت مكوّن من 8 أرقام
        val hash = androidId.hashCode().toLong()
        // The hash is widened to Long first, so negating Int.MIN_VALUE cannot overflow.
        val positiveHash = if (hash < 0) -hash else hash
        // The result is always in 10000000..99999999, e.g. hash -5 gives 10000005. It is stable
        // per ID because String.hashCode is fixed.
        val eightDigitCode = (positiveHash % 90000000) + 10000000
        
        return eightDigitCode.toString()
    }

    /**
     * 3. يجلب المفتاح (key) العشوائي السري للجهاز أو يقوم بإنشائه وحفظه مرة واحدة (مكوّن من 6 أرقام).
     */
    fun getDeviceKey(context: Context): String {
        val sharedPrefs = context.getSharedPreferences("hero_activation", Context.MODE_PRIVATE)
        var deviceKey = sharedPrefs.getString("device_key", null)
        
        // The key is generated once and reused across launches. apply() writes asynchronously.
        if (deviceKey == null) {
            // توليد مفتاح من 6 أرقام عشوائي
            deviceKey = (100000..999999).random(SecureRandom().asKotlinRandom()).toString()
            sharedPrefs.edit().putString("device_key", deviceKey).apply()
        }
        
        return deviceKey
    }

    /**
     * تحويل معرف الـ Android ID إلى تنسيق العنوان الفيزيائي الكلاسيكي XX:XX:XX:XX:XX:XX
     */
    private fun formatAsMac(id: String): String {
        // إزالة أي رموز غريبة وجعلها أحرف كبيرة
        val cleanHex = id.uppercase().filter { it.isLetterOrDigit() }
        
        // أخذ أول 12 حرفاً لتكوين الـ MAC
        val validHexStr = StringBuilder()
        for (i in 0 until minOf(cleanHex.length, 12) step 2) {
            if (validHexStr.isNotEmpty()) validHexStr.append(":")
            validHexStr.append(cleanHex.substring(i, i + 2))
        }

        // إذا كان الـ ID أقل من 12 حرف، نقوم بإضافة أصفار لإكمال الـ MAC لطوله الكلاسيكي
        while (validHexStr.length < 17) {
            // Pads to 17 chars, putting a colon after each complete pair, e.g. "AB:CD" becomes
            // "AB:CD:00:00:00:00".
            if (validHexStr.length % 3 == 2) {
                validHexStr.append(":")
            }
            validHexStr.append("0")
        }
        
        return validHexStr.toString()
    }
}
