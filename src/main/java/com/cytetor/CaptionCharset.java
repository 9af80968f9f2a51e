/*
 * Maps numeric caption character-set codes 0 to 4 to constants; fromCode scans every constant and
 * returns null for any other code.
 */
package com.cytetor;

public enum CaptionCharset {
    UNICODE_UCS2(0),
    PRIVATE_1(1),
    PRIVATE_2(2),
    KSC_5601_1987(3),
    GB_2312_80(4)
    ;
    private int code;

    CaptionCharset(int code){
        this.code = code;
    }
    public static CaptionCharset fromCode(int code){
        for(CaptionCharset item : CaptionCharset.values()){
            if(item.code == code){
                return item;
            }
        }
        return null;
    }
}
