/*
 * Supplies subclasses with one AES key held in the Android Keystore under the context's keyAlias.
 * loadOrCreateKey returns the stored key, or on first use generates one for encryption and
 * decryption in CBC mode with PKCS7 padding.
 */
package app.settings.crypto

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import app.keyAlias
import com.dramelin.ugotoru.App
import java.security.Key
import javax.crypto.KeyGenerator

abstract class KeystoreBase(val context: Context) {

    fun loadOrCreateKey(): Key {
        // The alias check is what makes the key persist: generating again under the same alias
        // would replace the key and leave data encrypted earlier unreadable.
        return if (App.keyStore().containsAlias(context.keyAlias)) {
            App.keyStore().getKey(context.keyAlias, null)
        } else {
            val generator =
                KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
            generator.init(
                KeyGenParameterSpec.Builder(
                    context.keyAlias,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build()
            )
            generator.generateKey()
        }
    }
}
