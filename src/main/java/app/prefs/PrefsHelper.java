/*
 * Maps small integer slot ids to MmkvStore keys and stores byte arrays or ints under them,
 * converting bytes to and from strings with Utils. Byte slots are 19 to 22, 24 and 25; int slots
 * are 12 and 23. Any other id is ignored on save and yields an empty array or 0 on read. init does
 * nothing.
 */
package app.prefs;

import app.assets.loader.MmkvStore;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;

import com.sztz.agh.xxy.wqe.xxx.Utils;

public final class PrefsHelper {

  public static void init(Context context) {
  }

  /**
   * Unknown ids return before touching storage, so nothing is written; saveBytes(23, data) does
   * nothing because 23 is only an int slot.
   */
  public static void saveBytes(int i, byte[] bArr) {
    String decode;
    switch (i) {
      case 19:
        {
        decode = EncryptedStringDecoder.decryptString(new byte[] {}, 229);
        break;
      }
      case 20:
        {
        decode = EncryptedStringDecoder.decryptString(new byte[] {}, 41);
        break;
      }
      case 21:
        {
        decode = StringDecoder.decode(new byte[] {}, 8);
        break;
      }
      case 22:
        {
        decode = EncryptedStringDecoder.decryptString(new byte[] {}, 197);
        break;
      }
      case 24:
        {
        decode = EncryptedStringDecoder.decryptString(new byte[] {}, 177);
        break;
      }
      case 25:
        {
        decode = EncryptedStringDecoder.decryptString(new byte[] {}, 52);
        break;
      }
      default:
        return;
    }
    MmkvStore.putString(decode, Utils.bytesToString(bArr));
  }

  /**
   * An unknown id returns a new empty array; a known id with no stored value converts the
   * empty-string default through Utils.stringToBytes.
   */
  public static byte[] readBytes(int i) {
    String decode;
    switch (i) {
      case 19:
        {
        decode = EncryptedStringDecoder.decryptString(new byte[] {}, 91);
        break;
      }
      case 20:
        {
        decode = StringDecoder.decode(new byte[] {}, 199);
        break;
      }
      case 21:
        {
        decode = StringDecoder.decode(new byte[] {}, 8);
        break;
      }
      case 22:
        {
        decode = EncryptedStringDecoder.decryptString(new byte[] {}, 221);
        break;
      }
      case 24:
        {
        decode = EncryptedStringDecoder.decryptString(new byte[] {}, 82);
        break;
      }
      case 25:
        {
        decode = StringDecoder.decode(new byte[] {}, 27);
        break;
      }
      default:
        return "".getBytes();
    }

    return Utils.stringToBytes(MmkvStore.getString(decode, ""));
  }

  /**
   * Only ids 12 and 23 choose a key; every other id returns without writing.
   */
  public static void saveInt(int i, int value) {
    String decryptString;
    if (i != 12) {
      if (i != 23) {
        return;
      }
      decryptString = EncryptedStringDecoder.decryptString(new byte[] {}, 36);
    } else {
      decryptString = EncryptedStringDecoder.decryptString(new byte[] {}, 99);
    }
    MmkvStore.putInt(decryptString, value);
  }

  /**
   * Each step is wrapped so any exception from key decoding or the store is printed and turned
   * into 0, the same result as an unknown id or a missing value.
   */
  public static int readInt(int i) {
    String decryptString;
    if (i != 12) {
      if (i != 23) {
        return 0;
      }
      try {
        decryptString = EncryptedStringDecoder.decryptString(new byte[] {}, 220);
      } catch (Exception e) {
        e.printStackTrace();
        return 0;
      }
    } else {
      try {
        decryptString = EncryptedStringDecoder.decryptString(new byte[] {}, 186);
      } catch (Exception e2) {
        e2.printStackTrace();
        return 0;
      }
    }

    try {
      return MmkvStore.getInt(decryptString, 0);
    } catch (Exception e3) {
      e3.printStackTrace();
    }
    return 0;
  }

}
