/*
 * Reads two integer counters kept encrypted in a settings SharedPreferences file, along with a
 * stored version number and a second preferences file for video data. Each counter is saved as
 * Base64 ciphertext with its own Base64 IV. The getters decrypt it with AES/CBC/PKCS7 under
 * keySpec, which is not the keystore key from the base class. They then parse the UTF-8 text as an
 * Int. A missing entry, or a failed decryption or parse, yields -1.
 */
package app.settings.crypto

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class SettingsStore(context: Context): KeystoreBase(context) {

    val keySpec = SecretKeySpec("PLACEHOLDER_KEY1".toByteArray(), "AES")

    val settingsPrefs : SharedPreferences get() =
        context.getSharedPreferences("com.dramelin.ugotoru.settings", Context.MODE_PRIVATE)

    internal val videoPrefs : SharedPreferences get() =
                context.getSharedPreferences("com.dramelin.ugotoru.video_info", Context.MODE_PRIVATE)

    /**
     * Gives 0 when no version has been saved yet.
     */
    val latestLoadedVersion : Int get() =
        settingsPrefs.getInt("SETTINGS_LATEST_LOADED_VERSION", 0)

    // The names App's legacy migration reads these values under.
    val point: Int get() = getDecryptedPoint()

    val totalPoint: Int get() = getDecryptedTotalPoint()

    val version: Int get() = latestLoadedVersion

    val preferences: SharedPreferences get() = settingsPrefs

    val secretKey: SecretKeySpec get() = keySpec

    fun getDecryptedPoint(): Int {
        val pref = settingsPrefs
        val point = pref.getString("SETTINGS_POINT", null) ?: return -1
        val iv = pref.getString("SETTINGS_POINT_IV", null) ?: return -1
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        // The IV decode and cipher init sit outside the try block. A malformed IV therefore throws
        // to the caller instead of returning -1.
        cipher.init(Cipher.DECRYPT_MODE, keySpec, IvParameterSpec(Base64.decode(iv, Base64.DEFAULT)))
        return try {
            // Example: ciphertext that decrypts to the text "250" returns 250. Text that is not
            // numeric throws NumberFormatException, which is caught below.
            cipher.doFinal(Base64.decode(point, Base64.DEFAULT)).toString(Charsets.UTF_8).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
    }

    fun getDecryptedTotalPoint(): Int {
        val pref = settingsPrefs
        val point = pref.getString("SETTINGS_TOTAL_POINT", null) ?: return -1
        val iv = pref.getString("SETTINGS_TOTAL_POINT_IV", null) ?: return -1
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        cipher.init(Cipher.DECRYPT_MODE, keySpec, IvParameterSpec(Base64.decode(iv, Base64.DEFAULT)))
        return try {
            cipher.doFinal(Base64.decode(point, Base64.DEFAULT)).toString(Charsets.UTF_8).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
    }
}
