/*
 * Gson model of one skin: a code, a name, a light value, a version and a list of items, each with
 * a code, a color and an image. Fields are set only by deserialization, because there are no
 * setters. @Expose takes effect only when Gson is built to exclude fields without it.
 */
package jp.co.torverel.sotetsulineapplication.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Skin implements Serializable {

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("light")
    private int light;

    @Expose
    @SerializedName("version")
    private int version;

    /**
     * Gson leaves this null when the JSON has no "items" key, so callers must check before
     * iterating.
     */
    @Expose
    @SerializedName("items")
    private List<Item> items;
    public String getCode() {
        return code;
    }
    public String getName() {
        return name;
    }
    public int getLight() {
        return light;
    }
    public int getVersion() {
        return version;
    }
    public List<Item> getItems() {
        return items;
    }

    /**
     * One styled element of a skin; the color and image are kept as raw strings and are not parsed
     * here.
     */
    public static class Item implements Serializable {
        @Expose
        @SerializedName("code")
        private String code;
        @Expose
        @SerializedName("color")
        private String color;
        @Expose
        @SerializedName("image")
        private String image;
        public String getCode() {
            return code;
        }
        public String getColor() {
            return color;
        }
        public String getImage() {
            return image;
        }
    }
}
