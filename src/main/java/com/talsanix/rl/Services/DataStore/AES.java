/*
 * Encryption and decryption derive the key the same way, so a text encrypted with one key text
 * decrypts only with that same key text. Every exception, bad padding or a failed tag included,
 * becomes a null result instead of being thrown.
 */
package com.talsanix.rl.Services.DataStore;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM under a key derived (SHA-256) from the key text. The output is Base64 of IV + cipher
 * text; text that is empty, malformed or made under another key decrypts to null.
 */
public class AES {
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    public static String encrypt(String strToEncrypt, String secret) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh random 12-byte IV on each call makes the same text under the same key give a
            // different output each time; it is stored in front so decrypt can read it back.
            new SecureRandom().nextBytes(iv);
            byte[] encrypted = GetCipher(Cipher.ENCRYPT_MODE, secret, iv).doFinal(strToEncrypt.getBytes(StandardCharsets.UTF_8));
            byte[] out = ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array();
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String strToDecrypt, String secret) {
        try {
            byte[] in = Base64.decode(strToDecrypt, Base64.NO_WRAP);
            // The first 12 bytes are taken as the IV and the rest as cipher text with its tag;
            // input shorter than that fails and gives null.
            Cipher cipher = GetCipher(Cipher.DECRYPT_MODE, secret, java.util.Arrays.copyOf(in, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher GetCipher(int nMode, String secret, byte[] iv) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(nMode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, iv));
        return cipher;
    }
}
