/*
 * A plain data holder whose public fields other code sets and reads directly; setKey is its only
 * method and just stores the key, so nothing here checks or derives a value.
 */
package com.fontmoji.core.bean;

/**
 * One letter style of the keyboard: its font-table key ("1-i-0-0", without the "-0"/"-1" variant
 * suffix), the label its button shows, and how its table is stored.
 */
public class KeyBean {

    public String content;

    /**
     * The table is a JSONArray (FontTables.getArray) rather than a string (FontTables.getString).
     */
    public boolean array;

    /** The style has a shifted "-1" table besides its "-0" one. */
    public boolean two;

    public String key;

    public void setKey(String key) {
        this.key = key;
    }
}
