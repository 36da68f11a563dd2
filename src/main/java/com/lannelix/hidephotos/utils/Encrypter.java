/*
 * Encrypts and decrypts whole byte arrays in one call, using AES in CBC mode with PKCS5 padding
 * and a caller-supplied key and IV. Each call creates a fresh Cipher, so no state is shared
 * between calls. Each of the six caught exceptions is logged or printed and turned into a null
 * result, which callers have to check.
 */
package com.lannelix.hidephotos.utils;

import android.util.Log;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class Encrypter {

    /**
     * Both directions use this transformation, and only the same key and IV on both sides return
     * the original bytes.
     */
    private static final String ALGO_VIDEO_ENCRYPTOR = "AES/CBC/PKCS5Padding";
    private static final int DEFAULT_READ_WRITE_BLOCK_BUFFER_SIZE = 1024;

    /**
     * doFinal handles the whole array at once and pads up to the next multiple of 16 bytes, always
     * adding at least one padding byte. For example, 1000 bytes become 1008 and 1024 bytes become
     * 1040.
     */
    public static byte[] encrypt(SecretKey secretKey, AlgorithmParameterSpec ivParameterSpec, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(ALGO_VIDEO_ENCRYPTOR);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
            return cipher.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            Log.e("NoSuchAlgorithm ", e.getMessage());
            return null;
        } catch (InvalidKeyException e) {
            Log.e("InvalidKeyException: ",e.getMessage());
            return null;
        } catch (InvalidAlgorithmParameterException e) {
            Log.e("InvalidAlgorithm: ",e.getMessage());
            return null;
        } catch (NoSuchPaddingException e) {
            Log.e("NoSuchPadding: ",e.getMessage());
            return null;
        } catch (BadPaddingException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * The input length has to be a multiple of 16 or IllegalBlockSizeException gives null. A wrong
     * key usually fails the padding check and also gives null, but a wrong IV changes only the
     * first 16 output bytes and returns them without any error.
     */
    public static byte[] decrypt(SecretKey secretKey,
                                 AlgorithmParameterSpec ivParameterSpec, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(ALGO_VIDEO_ENCRYPTOR);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
            return  cipher.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            Log.e("NoSuchAlgorithm ", e.getMessage());
            return null;
        } catch (InvalidKeyException e) {
            Log.e("InvalidKeyException: ",e.getMessage());
            return null;
        } catch (InvalidAlgorithmParameterException e) {
            Log.e("InvalidAlgorithm: ",e.getMessage());
            return null;
        } catch (NoSuchPaddingException e) {
            Log.e("NoSuchPadding: ",e.getMessage());
            return null;
        } catch (BadPaddingException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
            return null;
        }
    }

}
