/*
 * Reply envelope whose data field is a single string.
 */
package com.solderio.tk.base;

public class StringDataModel extends BaseModel {

    private String data;

    public String getData() {
        return data;
    }
}
