/*
 * Groups a byte payload with a name and a value string, all package-visible.
 */
package com.cytetor;

public final class PayloadBundle {
    byte[] data;
    String name;
    String value;

    public PayloadBundle(byte[] data,String name, String value){
        this.data = data;
        this.name = name;
        this.value = value;
    }
}
