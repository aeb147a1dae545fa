/*
 * Encrypts text with AES in CBC mode under a fixed key and returns the result as Base64. The
 * caller supplies the initialization vector, which is placed in front of the cipher text so the
 * output carries it.
 */
package crypto

import android.util.Base64
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

internal object AesEncryptor {

    /**
     * Encrypt entry text using AES algorithm
     * @param text entry text
     * @param vector initialization vector, prepended to the cipher text
     *
     * @return encrypted string in base64 format
     */
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * The vector must be 16 bytes for AES/CBC, or init throws InvalidAlgorithmParameterException.
     */
    fun encrypt(text: String, vector: ByteArray): String {
        val secretKey = SecretKeySpec(Base64.decode("NGD9QChtVvTfG9DdLvU4ZSMyLMNbLVV7YWifLlGbLEm=", Base64.DEFAULT), "AES")
        // Kotlin encodes the string as UTF-8 here.
        val bytes = text.toByteArray()
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        val ivParameterSpec = IvParameterSpec(vector)
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec)
        // PKCS5 padding rounds up to whole 16-byte blocks, so 5 bytes of text give 16 bytes and 16
        // bytes give 32.
        val cipherText = cipher.doFinal(bytes)
        // copyOf keeps the vector bytes first and zero-fills the tail, which the next line
        // overwrites with the cipher text.
        val bytesJoined = vector.copyOf(newSize = vector.size + cipherText.size)
        System.arraycopy(cipherText, 0, bytesJoined, vector.size, cipherText.size)

        // With Base64.DEFAULT, Android inserts line breaks into long output.
        return Base64.encodeToString(bytesJoined, Base64.DEFAULT)
    }
}
