/*
 * Encrypts and decrypts strings with AES in CBC mode under a fixed key and a per-message IV.
 * encrypt zero-pads the plaintext bytes to a multiple of 16, puts the IV bytes in front of the
 * ciphertext and Base64-encodes the whole in URL-safe form. decrypt decodes that, uses the first
 * 16 bytes as the IV, decrypts the rest and strips the zero padding. Both directions print any
 * exception and return a fallback value instead of throwing.
 */
package com.talnenix.awardcode;

import android.util.Base64;
import android.util.Log;

import com.talnenix.awardcode.Util.DeviceUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public enum AESUtil {
    ;

    /**
     * makeKey uses the UTF-8 bytes of this string as the key, so its byte length must be 16, 24 or
     * 32 for AES to accept it.
     */
    private static final String ENCRYPTION_KEY = "YOUR_AES_KEY_16B";

    /**
     * With NoPadding the cipher rejects input whose length is not a multiple of 16 bytes, which is
     * why encrypt pads by hand.
     */
    private static final String algorithmStr = "AES/CBC/NoPadding";

    public static String encrypt(String src) {
        String result = null;
        try {
            Cipher cipher = Cipher.getInstance(algorithmStr);
            String ivStr = makeIvStr();

            int blocksize = 16;

            // Example: a 20-byte plaintext gives groups = 1 + 1 = 2, a 32-byte buffer and 12
            // trailing zeros. A 32-byte or empty plaintext goes unchanged to the else branch, and
            // empty input yields only the encoded IV.
            if ((src.getBytes().length % blocksize) != 0) {

                // Zero-pad the plaintext to a whole number of AES blocks
                int groups = src.getBytes().length / blocksize + (src.getBytes().length % blocksize == 0 ? 0 : 1);
                Log.i("aestest", "groups " + groups);
                byte[] tempByte = new byte[groups * blocksize];
                Arrays.fill(tempByte, (byte) 0);
                System.arraycopy(src.getBytes(), 0, tempByte, 0, src.getBytes().length);
                cipher.init(Cipher.ENCRYPT_MODE,
                        makeKey(), makeIv(ivStr));
                byte[] resultIv = getIvByte(ivStr);
                // The layout is IV then ciphertext, e.g. 16 + 32 = 48 bytes before Base64. Without
                // NO_WRAP the Android encoder also inserts line breaks.
                result = Base64.encodeToString(byteMergerAll(resultIv, cipher.doFinal(tempByte)), Base64.URL_SAFE);
            } else {
                cipher.init(Cipher.ENCRYPT_MODE,
                        makeKey(), makeIv(ivStr));
                byte[] resultIv = getIvByte(ivStr);
                result = Base64.encodeToString(byteMergerAll(resultIv, cipher.doFinal(src.getBytes())), Base64.URL_SAFE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Concatenates the arrays in argument order into one new array sized to their summed lengths.
     */
    private static byte[] byteMergerAll(byte[]... values) {
        int totalLength = 0;
        for (int i = 0; i < values.length; i++) {
            totalLength += values[i].length;
        }
        byte[] allBytes = new byte[totalLength];
        int countLength = 0;
        for (int i = 0; i < values.length; i++) {
            byte[] b = values[i];
            System.arraycopy(b, 0, allBytes, countLength, b.length);
            countLength += b.length;
        }
        return allBytes;

    }

    /**
     * Appends symbol until the length is at least strLength, so a longer symbol can overshoot:
     * ("ab", 5, "xy") gives "abxyxy".
     */
    public static String addSymbol(String str, int strLength, String symbol) {
        int strLen = str.length();
        while (strLen < strLength) {
            StringBuffer sb = new StringBuffer();
            sb.append(str).append(symbol);
            str = sb.toString();
            strLen = str.length();
        }
        return str;
    }


    public static byte[] getIvByte(String res) throws IOException {
        return res.getBytes();
    }

    public static AlgorithmParameterSpec getIv(String res) throws IOException {
        return new IvParameterSpec(res.getBytes());
    }

    /**
     * Recovers the IV that encrypt put in front by decoding the whole input and keeping its first
     * 16 bytes.
     */
    public static AlgorithmParameterSpec getIvDec(String res) throws IOException {
        byte[] ivBytes = subByte(Base64.decode(res.getBytes(), Base64.URL_SAFE), 0, 16);
        return new IvParameterSpec(ivBytes);
    }

    public static byte[] subByte(byte[] b, int off, int length) {
        byte[] b1 = new byte[length];
        System.arraycopy(b, off, b1, 0, length);
        return b1;

    }

    public static String decrypt(String src) {
        // Stays empty when decoding, cipher setup or decryption throws, including for input
        // shorter than 16 decoded bytes.
        String decrypted = "";
        try {
            Cipher cipher = Cipher.getInstance(algorithmStr);
            // The first 16 bytes of the decoded input are the IV
            cipher.init(Cipher.DECRYPT_MODE,
                    makeKey(), getIvDec(src));
            byte[] data = Base64.decode(src, Base64.URL_SAFE);
            byte[] outData = new byte[data.length - 16];
            System.arraycopy(data, 16, outData, 0, data.length - 16);
            decrypted = new String(cipher.doFinal(outData));
            // trim drops leading and trailing characters up to space, which includes NUL padding.
            // The replace then removes any NUL characters left inside the text.
            decrypted = decrypted.trim();
            byte[] zero = {0};
            String s1 = new String(zero);
            decrypted = decrypted.replace(s1, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypted;
    }

    public static String makeIvStr() {
        String randomStr = null;
        try {
            // If this throws, the IV string stays null, makeIv returns null and getIvByte throws
            // inside encrypt, which then returns null.
            randomStr = DeviceUtil.getRandomString(16);
        } catch (Exception e) {

        }
        return randomStr;
    }

    public static AlgorithmParameterSpec makeIv(String ivStr){
        AlgorithmParameterSpec iv = null;
        try {
            iv =new IvParameterSpec(ivStr.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iv;
    }

    static Key makeKey() {
        SecretKeySpec key = null;
        try {
            // The key is rebuilt on every call. UTF-8 is always supported, so the catch is not
            // expected to run.
            key = new SecretKeySpec(ENCRYPTION_KEY.getBytes("UTF-8"), "AES");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return key;
    }

}
