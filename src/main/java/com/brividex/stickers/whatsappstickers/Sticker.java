/*
 * A Parcelable record of one sticker: its image file name, its emoji list and its byte size. The
 * parcel constructor reads the string, the string list and the long in the same order that
 * writeToParcel writes them.
 */
package com.brividex.stickers.whatsappstickers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

class Sticker implements Parcelable {

    /**
     * The read order must match writeToParcel exactly, or each later field takes the wrong value.
     */
    protected Sticker(Parcel in) {
        this.imageFileName = in.readString();
        this.emojis = in.createStringArrayList();
        this.size = in.readLong();
    }

    /**
     * size starts at 0 and is only filled in by setSize.
     */
    Sticker(String imageFileName, List<String> emojis) {
        this.imageFileName = imageFileName;
        this.emojis = emojis;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageFileName);
        dest.writeStringList(this.emojis);
        dest.writeLong(this.size);
    }

    /**
     * Android uses this to rebuild Sticker objects, including those nested in a StickerPack
     * through createTypedArrayList.
     */
    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel in) {
            return new Sticker(in);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };

    String imageFileName;
    List<String> emojis;
    long size;
}
