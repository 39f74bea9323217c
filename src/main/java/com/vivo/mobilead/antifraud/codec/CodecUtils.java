/*
 * Provides simple string checks plus a byte encoding that flips every bit. decodeHexString parses
 * pairs of hex digits into bytes, flips each byte's bits and builds a string from the result with
 * the default charset. toInvertedHex goes the other way: it flips the bits of a string's bytes and
 * writes each byte as hex. Both directions share invertBytes. buildTimestampId formats the current
 * time in milliseconds together with a random number from 0 to 99999.
 */
package com.vivo.mobilead.antifraud.codec;

import app.crypto.strings.EncryptedStringDecoder;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

public final class CodecUtils {
   public static String buildTimestampId() {
      return String.format(Locale.CHINA,
              EncryptedStringDecoder.decryptString(new byte[]{}, 37),
              new Object[]{System.currentTimeMillis(),
              new Random().nextInt(100000)});
   }

   private static String randomLetters(int count) {
      char[] letters = new char[count];
      Random random = new Random();

      for (int index = 0; index < count; ++index) {
         // 97 is the code of 'a', so every character is a lowercase letter from a to z; for
         // example, nextInt returning 2 gives 'c'.
         letters[index] = (char) (97 + random.nextInt(26));
      }

      return new String(letters);
   }

   private static String toHex(byte[] bytes) {
      StringBuilder result = new StringBuilder(bytes.length << 1);
      byte[] copy = bytes;
      int length = bytes.length;

      for (int index = 0; index < length; ++index) {
         int value;
         // Adds 256 to a negative byte to get its unsigned value, so (byte) 0xF0, which is -16,
         // becomes 240; since a byte is never below -128, the loop body runs at most once.
         for (value = copy[index]; value < 0; value += 256) {
         }

         // Integer.toString gives a single digit for values 0 to 15, so a decoded prefix string is
         // appended before such values.
         if (value < 16) {
            result.append(EncryptedStringDecoder.decryptString(new byte[]{}, 0));
         }

         result.append(Integer.toString(value, 16));
      }

      return result.toString();
   }

   public static boolean isBlank(String value) {
      // Only null and "" count as blank here; a whitespace-only string is not blank unless it
      // first goes through the trimming variants below.
      return value == null || value.isEmpty();
   }

   public static boolean isSameText(String left, String right) {
      return TextUtils.equals(left, right);
   }

   public static String decodeHexString(String value) {
      return new String(invertBytes(hexToBytes(value)));
   }

   private static String trimOrNull(String value) {
      return value == null ? null : value.trim();
   }

   public static boolean isNotEmpty(String value) {
      return !isBlank(value);
   }

   private static byte[] invertBytes(byte[] bytes) {
      byte[] result = new byte[bytes.length];

      for (int index = 0; index < bytes.length; ++index) {
         // Bitwise NOT of each byte, so 0x41 becomes 0xBE; applying this twice restores the
         // original bytes, which lets encoding and decoding share it.
         result[index] = (byte) (~bytes[index]);
      }

      return result;
   }

   private static boolean isBlankTrimmed(String value) {
      String trimmed = value == null ? null : value.trim();
      return isBlank(trimmed);
   }

   private static String nullToEmpty(String value) {
      return value == null ? "" : value;
   }

   private static byte[] hexToBytes(String hex) {
      byte[] source = hex.getBytes();
      int length = source.length;
      // The input needs an even length: with an odd length the last pair reads past the end and
      // throws, and any non-hex character makes parseInt throw NumberFormatException; for example,
      // "4a" gives the byte 74.
      byte[] result = new byte[length / 2];

      for (int index = 0; index < length; index += 2) {
         String pair = new String(source, index, 2);
         result[index / 2] = (byte) Integer.parseInt(pair, 16);
      }

      return result;
   }

   private static boolean isNotBlankTrimmed(String value) {
      String trimmed = value == null ? null : value.trim();
      return !isBlank(trimmed);
   }

   private static String toInvertedHex(String value) {
      byte[] bytes = invertBytes(value.getBytes());
      StringBuilder result = new StringBuilder(bytes.length << 1);
      byte[] copy = bytes;
      int length = bytes.length;

      for (int index = 0; index < length; ++index) {
         int current;
         // Same unsigned conversion as in toHex, so a flipped byte of -66 becomes 190 before being
         // written as hex.
         for (current = copy[index]; current < 0; current += 256) {
         }

         if (current < 16) {
            result.append(EncryptedStringDecoder.decryptString(new byte[]{}, 51));
         }

         result.append(Integer.toString(current, 16));
      }

      return result.toString();
   }
}
