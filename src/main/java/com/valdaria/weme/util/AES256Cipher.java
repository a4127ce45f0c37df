/*
 * Encrypts and decrypts with AES through the JCE Cipher API in two independent ways. encode and
 * decode run CBC with PKCS5 padding on a key and IV supplied by the caller. encodeString and
 * decodeString derive a 128-bit key from a key string in getRawKey, use the provider's default AES
 * transformation, and carry ciphertext as uppercase hex through toHex and toByte. The public
 * methods log any exception and return null instead of throwing.
 */
package com.valdaria.weme.util;

import com.valdaria.weme.WmLog;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AES256Cipher {

    private static final String TAG              = "AES256Cipher";

    /**
     * Indexed by a nibble value 0–15, so hex output is always uppercase.
     */
    private static final String HEX              = "0123456789ABCDEF";

    /**
     * In encrypt and decrypt this is the whole transformation, so mode and padding there are the
     * provider's defaults rather than CBC/PKCS5.
     */
    private static final String ALGORITHM        = "AES";
    private static final String TRANSFORMATION   = "AES/CBC/PKCS5Padding";

    // Private constructor
    private AES256Cipher() {
    }

    /**
     * Masking after the shift strips sign extension: (byte) 0xA5 is -91, -91 >> 4 is -6, -6 & 0x0f
     * is 10 ("A"), and -91 & 0x0f is 5, giving "A5".
     */
    private static void appendHex(StringBuffer sb, byte b) {
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    public static byte[] decode(byte[] baSecureText, byte[] baIvv, byte[] baKey) {
        byte[] baDecodedText = null;
        try {
            IvParameterSpec oIvparameterSpec = new IvParameterSpec(baIvv);
            SecretKeySpec curKey = new SecretKeySpec(baKey, ALGORITHM);
            Cipher curCipher = Cipher.getInstance(TRANSFORMATION);
            curCipher.init(Cipher.DECRYPT_MODE, curKey, oIvparameterSpec);
            baDecodedText = curCipher.doFinal(baSecureText);
        } catch (Exception e) {
            WmLog.e(TAG, "decode", e);
        }
        return baDecodedText;
    }

    public static String decodeString(String cKey, String cSecureText) {
        String cResult = null;
        try {
            // Decoding recovers the text only when this key string derives the same key that
            // encodeString derived; both sides convert with the platform default charset.
            byte[] baRawKey = getRawKey(cKey.getBytes());
            byte[] baDecodedText = decrypt(baRawKey, toByte(cSecureText));
            cResult = new String(baDecodedText);
        } catch (Exception e) {
            WmLog.e(TAG, "decodeString", e);
        }
        return cResult;
    }

    private static byte[] decrypt(byte[] raw, byte[] baSecureText) throws //
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, //
            NoSuchPaddingException {
        SecretKeySpec oSpec = new SecretKeySpec(raw, ALGORITHM);
        Cipher oCipher = Cipher.getInstance(ALGORITHM);
        oCipher.init(Cipher.DECRYPT_MODE, oSpec);
        byte[] baDecoded = oCipher.doFinal(baSecureText);
        return baDecoded;
    }

    /**
     * The key must be 16, 24 or 32 bytes and the IV 16 bytes; padding adds 1–16 bytes, so 20
     * plaintext bytes become 32, and 16 also become 32.
     */
    public static byte[] encode(byte[] baPlainText, byte[] baIvv, byte[] baKey) {
        byte[] baCryptedText = null;
        try {
            IvParameterSpec oIvparameterSpec = new IvParameterSpec(baIvv);
            SecretKeySpec curKey = new SecretKeySpec(baKey, ALGORITHM);
            Cipher curCipher = Cipher.getInstance(TRANSFORMATION);
            curCipher.init(Cipher.ENCRYPT_MODE, curKey, oIvparameterSpec);
            baCryptedText = curCipher.doFinal(baPlainText);
        } catch (Exception e) {
            WmLog.e(TAG, "encode", e);
        }
        return baCryptedText;
    }

    public static String encodeString(String cKey, String cPlainText) {
        String cResult = null;
        try {
            byte[] baRawKey = getRawKey(cKey.getBytes());
            byte[] baCryptedText = encrypt(baRawKey, cPlainText.getBytes());
            cResult = toHex(baCryptedText);
        } catch (Exception e) {
            WmLog.e(TAG, "encodeString", e);
        }
        return cResult;
    }

    private static byte[] encrypt(byte[] raw, byte[] baPlainText) throws //
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, //
            IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec oSpec = new SecretKeySpec(raw, ALGORITHM);
        Cipher oCipher = Cipher.getInstance(ALGORITHM);
        oCipher.init(Cipher.ENCRYPT_MODE, oSpec);
        byte[] encrypted = oCipher.doFinal(baPlainText);
        return encrypted;
    }

    /**
     * Seeds SHA1PRNG with the key string bytes and lets KeyGenerator draw a 16-byte key from it; a
     * missing algorithm or provider makes getInstance throw, and the string methods then return
     * null.
     */
    private static byte[] getRawKey(byte[] baSeed) throws //
            NoSuchAlgorithmException, NoSuchProviderException {
        KeyGenerator kgen = KeyGenerator.getInstance(ALGORITHM);
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        sr.setSeed(baSeed);
        kgen.init(128, sr);
        SecretKey oSkey = kgen.generateKey();
        byte[] raw = oSkey.getEncoded();
        return raw;
    }

    /**
     * Reads two characters per byte, so "0AFF" gives {10, -1}; an odd last character is dropped,
     * and a non-hex pair throws NumberFormatException, which decodeString catches.
     */
    private static byte[] toByte(String hexString) {
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        return result;
    }

    private static String toHex(byte[] ba) {
        if (ba == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(ba.length * 2);
        for (int i = 0; i < ba.length; i++) {
            appendHex(sb, ba[i]);
        }
        return sb.toString();
    }
}
