/*
 * Maps caption color codes to constants that each carry a foreground and a background ARGB value
 * packed into an int; fromCode finds a code by scanning the constants in order.
 */
package com.cytetor;

public enum CaptionColor {
    WHITE(0,0xffffffff,0xffeeeeee),
    WHITE_SEMITRANS(1,0xffffffff,0x77ffffff),
    GREEN(2,0xff00ff00,0xff007700),
    GREEN_SEMITRANS(3,0xff00ff00,0x7700ff00),
    BLUE(4,0xff0000ff,0xff000077),
    BLUE_SEMITRANS(5,0xff0000ff,0x770000ff),
    CYAN(6,0xff00ffff,0xff007777),
    CYAN_SEMITRANS(7,0xff00ffff,0x7700ffff),
    RED(8,0xffff0000,0xff770000),
    RED_SEMITRANS(9,0xffff0000,0x77ff0000),
    YELLOW(10,0xffffff00,0xff777700),
    YELLOW_SEMITRANS(11,0xffffff00,0x77ffff00),
    MAGENTA(12,0xffff00ff,0xff770077),
    MAGENTA_SEMITRANS(13,0xffff00ff,0x77ff00ff),
    BLACK(14,0xff000000,0xff000000),
    BLACK_SEMITRANS(15,0xff000000,0x77000000),
    TRANSPARENT(0xff,0x00000000,0x00000000),
    ;

    private int code;
    /**
     * These packed ARGB ints are public and non-final, so callers read them directly, and every
     * user of a constant sees the same values.
     */
    public int foregroundArgb,backgroundArgb;
    CaptionColor(int code,int fore,int back){
        this.code = code;
        this.foregroundArgb = fore;
        this.backgroundArgb = back;
    }
    /**
     * Negative codes and codes 16 to 254 return null; 0xff gives TRANSPARENT.
     */
    public static CaptionColor fromCode(int code){
        for(CaptionColor item : CaptionColor.values()){
            if(item.code == code){
                return item;
            }
        }
        return null;
    }
}
