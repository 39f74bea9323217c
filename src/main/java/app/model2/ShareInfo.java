/*
 * Holds a set of string, int and Bitmap fields and makes them Parcelable, so instances can be
 * written to and rebuilt from an Android Parcel. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order, and CREATOR is what the platform calls to rebuild
 * instances and arrays.
 */
package app.model2;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ShareInfo implements Parcelable {
    public String title = StringDecoder.decode(new byte[]{28}, 44);
    public int count = 0;
    public int width = 1;
    public int height = 0;
    public int status = 1;
    public int level = 1;
    public String url = EncryptedStringDecoder.decryptString(new byte[]{}, 230);
    public String subtitle = "";
    public String description = "";
    public String author = null;
    public String tag;
    public String imageUrl = null;
    public Bitmap icon = null;
    public int sort = 1;
    public int scene;
    public int rate;

    public ShareInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with level before status in
     * both; scene and rate are not written, so a rebuilt object has them at 0.
     */
    public ShareInfo(Parcel in) {
        title = in.readString();
        url = in.readString();
        count = in.readInt();
        width = in.readInt();
        height = in.readInt();
        level = in.readInt();
        status = in.readInt();
        subtitle = in.readString();
        description = in.readString();
        author = in.readString();
        tag = in.readString();
        imageUrl = in.readString();
        // The Bitmap class loader is needed to rebuild the bitmap; a null icon written by
        // writeParcelable reads back as null.
        icon = in.readParcelable(Bitmap.class.getClassLoader());
        sort = in.readInt();
    }

    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel in) {
            return new ShareInfo(in);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeInt(count);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(level);
        dest.writeInt(status);
        dest.writeString(subtitle);
        dest.writeString(description);
        dest.writeString(author);
        dest.writeString(tag);
        dest.writeString(imageUrl);
        dest.writeParcelable(icon, 0);
        dest.writeInt(sort);
    }
}
