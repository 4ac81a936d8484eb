/*
 * Generates and uses RSA key pairs whose keys and cipher text are carried as Base64 strings.
 * generateKey returns a pair in exactly the formats that getEncryption (public key) and
 * getDecryption (private key) decode, so its output feeds straight into the other two. Each call
 * builds its own KeyFactory and Cipher, and the class keeps no state, so calls are independent.
 */
package com.peltevo.serverapi.encryption;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * RSA for the old server's credential exchange. Keys and cipher text travel as Base64: public keys
 * in X.509 form, private keys in PKCS#8 form.
 */
public class EncryptionService {
	private static final String ALGORITHM = "RSA";
	/**
	 * With PKCS#1 v1.5 padding, one call encrypts a single block. For a 2048-bit key the limit is
	 * 256 − 11 = 245 bytes of UTF-8 input, and longer input throws.
	 */
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	/** Returns {public key, private key}, or null when no key pair can be made. */
	public static ArrayList<String> generateKey() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance(ALGORITHM);
			// A 2048-bit modulus yields 256-byte cipher texts, which are 344 Base64 characters.
			generator.initialize(2048);
			KeyPair pair = generator.generateKeyPair();
			ArrayList<String> keys = new ArrayList<String>();
			// Index 0 holds the public key and index 1 the private key.
			keys.add(Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
			keys.add(Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()));
			return keys;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getEncryption(String plainText, String publicKey) throws Exception {
		// The MIME decoder skips line breaks, so a key wrapped over several lines still decodes.
		PublicKey key = KeyFactory.getInstance(ALGORITHM).generatePublic(
				new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKey)));
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// Characters outside ASCII take several UTF-8 bytes, and each byte counts toward the
		// 245-byte limit. The output is unwrapped Base64.
		return Base64.getEncoder().encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")));
	}

	public static String getDecryption(String cipherText, String privateKey) throws Exception {
		PrivateKey key = KeyFactory.getInstance(ALGORITHM).generatePrivate(
				new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(privateKey)));
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, key);
		// A wrong key or corrupted text makes doFinal throw, and the exception reaches the caller.
		return new String(cipher.doFinal(Base64.getMimeDecoder().decode(cipherText)), "UTF-8");
	}
}
