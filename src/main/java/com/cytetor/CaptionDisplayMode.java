/*
 * Maps numeric caption display-mode codes 0 to 4 to constants; fromCode scans every constant and
 * returns null for any other code.
 */
package com.cytetor;

public enum CaptionDisplayMode {
    None(0),
    RollUp(1),
    PopOn(2),
    PaintOn(3),
    Text(4)
    ;
    private int code;
    CaptionDisplayMode(int code){
        this.code = code;
    }
    public static CaptionDisplayMode fromCode(int code){
        for(CaptionDisplayMode item : CaptionDisplayMode.values()){
            if(item.code == code){
                return item;
            }
        }
        return null;
    }
}
