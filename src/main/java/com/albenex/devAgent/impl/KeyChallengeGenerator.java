/*
 * Turns a base64 OpenSSH-style "ssh-rsa" public key into an RSA PublicKey when constructed, then
 * issues challenges built from that key. Each challenge is a random 64-character string, encrypted
 * with RSA-OAEP (SHA-1, MGF1), base64-encoded and paired with its plaintext. The key blob is
 * parsed as consecutive big-endian, length-prefixed fields: the algorithm name, then the exponent,
 * then the modulus. readBytes does the raw reads, and readString and readBigInt build on it. The
 * cipher transformation name is chosen once, when the class loads.
 */
package com.albenex.devAgent.impl;

import com.albenex.devAgent.impl.dto.KeyDto;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class KeyChallengeGenerator {
  private static final String CIPHER_TRANSFORMATION1 = "RSA/None/OAEPWithSHA1AndMGF1Padding";
  private static final String CIPHER_TRANSFORMATION2 = "RSA/NONE/OAEPwithSHA-1andMGF1Padding";
  private static final String CIPHER_TRANSFORMATION;
  private static final SecureRandom RANDOM = new SecureRandom();

  static {
    // Only the first spelling is probed. Any Throwable from that probe selects the second
    // spelling, which is not probed here, so an unsupported name would surface as an exception
    // from createChallenge.
    String cipher = CIPHER_TRANSFORMATION1;
    try {
      Cipher.getInstance(CIPHER_TRANSFORMATION1);
    } catch (Throwable ex) {
      cipher = CIPHER_TRANSFORMATION2;
    }
    CIPHER_TRANSFORMATION = cipher;
  }

  private PublicKey publicKey;

  public KeyChallengeGenerator(KeyDto keyDto)
          throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {
    publicKey = extractPublicKey(keyDto);
  }

  private static String createRandomString() {
    int length = 64;
    char[] chars = new char[length];
    for (int x = 0; x < length; x++) {
      // Character codes fall in 32..127, each of which encodes to one UTF-8 byte. The plaintext is
      // therefore exactly 64 bytes, within the OAEP-SHA-1 limit of key bytes minus 42 (86 bytes
      // for a 1024-bit key).
      chars[x] = (char) (32 + RANDOM.nextInt(128 - 32));
    }
    return new String(chars);
  }

  private static PublicKey extractPublicKey(KeyDto keyDto)
          throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {
    byte[] publicBytes = Base64.decode(keyDto.publicKeyText.toCharArray());
    ByteBuffer bb = ByteBuffer.wrap(publicBytes);
    bb.order(ByteOrder.BIG_ENDIAN);

    String algo = readString(bb);
    if (!Util.areEqual(algo, "ssh-rsa")) {
      throw new IOException("Can't handle RSA public key '" + algo + "'");
    }

    BigInteger pubExp = readBigInt(bb);
    // In the ssh-rsa layout the exponent comes before the modulus, which is the reverse of
    // RSAPublicKeySpec's argument order below.
    BigInteger pubMod = readBigInt(bb);
    // Any bytes left after the modulus reject the key rather than being ignored.
    if (bb.remaining() != 0) {
      throw new IOException("Padding in RSA public key!");
    }

    KeyFactory factory = KeyFactory.getInstance("RSA");
    RSAPublicKeySpec keySpec = new RSAPublicKeySpec(pubMod, pubExp);
    return factory.generatePublic(keySpec);
  }

  public static BigInteger readBigInt(ByteBuffer bb) throws IOException {
    byte[] bytes = readBytes(bb);
    if (bytes.length == 0) return BigInteger.ZERO;
    // The bytes are read as big-endian two's complement. A modulus whose top bit is set therefore
    // needs a leading zero byte to stay positive.
    return new BigInteger(bytes);
  }

  private static byte[] readBytes(ByteBuffer bb) throws IOException {
    int len = bb.getInt();
    // getInt throws BufferUnderflowException when fewer than four bytes remain. This check rejects
    // declared lengths that run past the buffer.
    if (len > bb.remaining()) throw new IOException("Invalid length");
    byte[] bytes = new byte[len];
    bb.get(bytes);
    return bytes;
  }

  private static String readString(ByteBuffer bb) throws IOException {
    return new String(readBytes(bb), "ISO-8859-1");
  }

  public Challenge createChallenge() throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException {
    String challenge = createRandomString();
    byte[] challengeBytes = challenge.getBytes(StandardCharsets.UTF_8);
    Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
    cipher.init(Cipher.ENCRYPT_MODE, publicKey);

    byte[] encrypted = cipher.doFinal(challengeBytes);
    Challenge challenge1 = new Challenge();
    challenge1.challenge = Base64.encode(encrypted);
    // The plaintext is returned with the ciphertext, so a private-key holder can be checked by
    // comparing what it decrypts from challenge with this string.
    challenge1.expectedResponse = challenge;
    return challenge1;
  }

  /**
   * This is a non-static inner class, so each Challenge keeps a reference to the generator that
   * created it.
   */
  public class Challenge {
    public String challenge;
    public String expectedResponse;
  }
}
