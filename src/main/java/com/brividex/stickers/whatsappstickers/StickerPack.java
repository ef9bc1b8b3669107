/*
 * A Parcelable sticker pack: descriptive strings, a sticker list, a total byte size and a
 * whitelisted flag. setStickers derives totalSize by summing each sticker's size at that moment.
 * The parcel constructor reads the 13 values in exactly the order writeToParcel writes them, and
 * the stickers are nested through Sticker.CREATOR.
 */
package com.brividex.stickers.whatsappstickers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

class StickerPack implements Parcelable {

    /**
     * This must mirror writeToParcel field for field. Inserting or reordering one value shifts
     * every value read after it.
     */
    protected StickerPack(Parcel in) {
        this.identifier = in.readString();
        this.name = in.readString();
        this.publisher = in.readString();
        this.trayImageFile = in.readString();
        this.publisherEmail = in.readString();
        this.publisherWebsite = in.readString();
        this.privacyPolicyWebsite = in.readString();
        this.licenseAgreementWebsite = in.readString();
        this.imageDataVersion = in.readString();
        this.stickers = in.createTypedArrayList(Sticker.CREATOR);
        this.totalSize = in.readLong();
        this.androidPlayStoreLink = in.readString();
        // The flag travels as a byte; any nonzero value reads back as true.
        this.whitelisted = in.readByte() != 0;
    }

    /**
     * stickers stays null, totalSize 0 and whitelisted false until the setters are called, so
     * getStickers returns null before setStickers.
     */
    StickerPack(String identifier, String name, String publisher, String trayImageFile, String publisherEmail, String publisherWebsite, String privacyPolicyWebsite, String licenseAgreementWebsite) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
    }

    public void setAndroidPlayStoreLink(String androidPlayStoreLink) {
        this.androidPlayStoreLink = androidPlayStoreLink;
    }

    /**
     * Sums sizes at call time, so each sticker's setSize must run first. For example, sizes 1000
     * and 2500 give 3500. An empty list gives 0, and a null list throws in the loop.
     */
    void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
        totalSize = 0;
        for (Sticker s : this.stickers) {
            totalSize += s.size;
        }
    }


    void setWhitelisted(boolean whitelisted) {
        this.whitelisted = whitelisted;
    }

    boolean isWhitelisted() {
        return whitelisted;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public void setImageDataVersion(String imageDataVersion) {
        this.imageDataVersion = imageDataVersion;
    }

    public long getTotalSize() {
        return totalSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.identifier);
        dest.writeString(this.name);
        dest.writeString(this.publisher);
        dest.writeString(this.trayImageFile);
        dest.writeString(this.publisherEmail);
        dest.writeString(this.publisherWebsite);
        dest.writeString(this.privacyPolicyWebsite);
        dest.writeString(this.licenseAgreementWebsite);
        dest.writeString(this.imageDataVersion);
        // Each sticker is written with Sticker.writeToParcel and read back with Sticker.CREATOR.
        dest.writeTypedList(this.stickers);
        dest.writeLong(this.totalSize);
        dest.writeString(this.androidPlayStoreLink);
        // Stored as 1 for true, 0 for false.
        dest.writeByte((byte) (this.whitelisted ? 1 : 0));
    }

    String identifier;
    String name;
    String publisher;
    String trayImageFile;
    /**
     * These four are final, so only the constructors assign them.
     */
    final String publisherEmail;
    final String publisherWebsite;
    final String privacyPolicyWebsite;
    final String licenseAgreementWebsite;
    String imageDataVersion;
    private List<Sticker> stickers;
    private long totalSize;
    String androidPlayStoreLink;
    private boolean whitelisted;

    public static final Creator<StickerPack> CREATOR = new Creator<StickerPack>() {
        @Override
        public StickerPack createFromParcel(Parcel in) {
            return new StickerPack(in);
        }

        @Override
        public StickerPack[] newArray(int size) {
            return new StickerPack[size];
        }
    };
}
