/*
 * Models one selectable language with id, name, description, code, resource-bundle path and a
 * selected flag. It moves between Android components through the Parcel constructor and
 * writeToParcel, which must read and write the same six fields in the same order. toJSON turns it
 * into JSON with the same annotated keys that Gson uses when reading it back.
 */
package com.teltavex.fighttv.model.language;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * A language the app can be shown in. Parcelable, so a list of them can go in a Bundle; the
 * preferred one is stored as JSON (toJSON) and read back with Gson under the same keys.
 */
public class Language implements Parcelable {
    @SerializedName("language_id")
    private String language_id;
    @SerializedName("language_name")
    private String language_name;
    @SerializedName("language_description")
    private String language_description;
    @SerializedName("language_code")
    private String language_code;
    @SerializedName("rsrc_bundle_path")
    private String rsrc_bundle_path;
    /**
     * Whether the language is the one picked in a language list.
     */
    @SerializedName("selected")
    private boolean selected;

    /**
     * The no-arg constructor serves both manual building and Gson, which can use it when it
     * creates instances.
     */
    public Language() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * one on either side misaligns every later field.
     */
    protected Language(Parcel in) {
        language_id = in.readString();
        language_name = in.readString();
        language_description = in.readString();
        language_code = in.readString();
        rsrc_bundle_path = in.readString();
        // Booleans travel as a byte: any non-zero byte reads back as true, matching the 1 or 0
        // that writeToParcel writes.
        selected = in.readByte() != 0;
    }

    /**
     * Android finds this by the public static field name CREATOR when unparcelling, so the field
     * must keep that name.
     */
    public static final Creator<Language> CREATOR = new Creator<Language>() {
        @Override
        public Language createFromParcel(Parcel in) {
            return new Language(in);
        }

        @Override
        public Language[] newArray(int size) {
            // Returns an array of nulls of the requested size; the framework fills it.
            return new Language[size];
        }
    };

    public String getLanguage_id() {
        return language_id;
    }

    public void setLanguage_id(String language_id) {
        this.language_id = language_id;
    }

    public String getLanguage_name() {
        return language_name;
    }

    public void setLanguage_name(String language_name) {
        this.language_name = language_name;
    }

    public void setLanguage_description(String language_description) {
        this.language_description = language_description;
    }

    public String getLanguage_code() {
        return language_code;
    }

    public void setLanguage_code(String language_code) {
        this.language_code = language_code;
    }

    public String getRsrc_bundle_path() {
        return rsrc_bundle_path;
    }

    public void setRsrc_bundle_path(String rsrc_bundle_path) {
        this.rsrc_bundle_path = rsrc_bundle_path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Builds a new Gson on each call and uses the SerializedName keys, so the selected flag is
     * included; null string fields are left out under Gson's default settings.
     */
    public String toJSON() {
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(language_id);
        dest.writeString(language_name);
        dest.writeString(language_description);
        dest.writeString(language_code);
        dest.writeString(rsrc_bundle_path);
        // The byte written here is decoded by the != 0 test in the Parcel constructor.
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
