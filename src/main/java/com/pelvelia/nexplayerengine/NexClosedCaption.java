package com.pelvelia.nexplayerengine;

import com.cytetor.CaptionColor;

/**
 * Closed caption data.
 */
public class NexClosedCaption {


    /**
     * Both grids are 16 rows by 32 columns. Rows 0 to 14 are caption rows and row 15 is the extra
     * row that callers ask for with -1. A cell's index is row * 32 + column.
     */
    private short[] m_charcode;

    /**
     * represent the number of row of roll-up captions
     */
    private int m_rollUpNumRows;
    /**
     * the base row from which roll-up captions are drawn
     */
    private int m_rollUpBaseRow;
    /**
     * stores attributes
     */
    private short[] m_attr;
    /**
     * caption type
     */
    private int mTextType;

    /**
     * Kept as int, so it is widened as unsigned when compared with the current time.
     */
    private int m_rollUpAnimationStartTime;

    /**
     * @param row    row index (0 to 14), or -1 for the extra row.
     * @param column column index.
     * @return background color, or null for an invalid row.
     */
    public CaptionColor getBGColor(int row, int column) {
        CaptionColor clrRetVal = null;
        if ((row >= 0 && row <= 14) ||
                (row == -1)
                ) {
            if (row == -1) {
                row = 15;
            }

            // With the top bit clear the background is transparent and the color bits are ignored.
            if ((m_attr[row * 32 + column] & 0x8000) == 0) {
                // Transparent
                clrRetVal = CaptionColor.TRANSPARENT;
            } else {
                // Opaque
                clrRetVal = CaptionColor.fromCode(((m_attr[row * 32 + column] >> 8) & 0xf));
            }

        }
        return clrRetVal;
    }

    /**
     * @param row    row index (0 to 14), or -1 for the extra row.
     * @param column column index.
     * @return character code, or 0 for an invalid row.
     */
    public char getCharCode(int row, int column) {
        char lRetBytes = 0;
        if ((row >= 0 && row <= 14) ||
                (row == -1)) {
            if (row == -1) {
                row = 15;
            }
            // The short is widened to char without sign extension, so 0xFFFF stays 65535.
            lRetBytes = (char) m_charcode[row * 32 + column];
        }
        return lRetBytes;
    }

    /**
     * @param row    row index (0 to 14), or -1 for the extra row.
     * @param column column index.
     * @return foreground color, or null for an invalid row.
     */
    public CaptionColor getFGColor(int row, int column) {
        CaptionColor clrRetVal = null;
        if ((row >= 0 && row <= 14) ||
                (row == -1)
                ) {
            if (row == -1) {
                row = 15;
            }
            clrRetVal = CaptionColor.fromCode((((m_attr[row * 32 + column] >> 4) & 0xf)));
        }
        return clrRetVal;
    }

    /**
     * @return base row
     */
    public int getRollUpBaseRow() {
        return m_rollUpBaseRow;
    }

    /**
     * @return elapsed time since the roll-up animation started.
     */
    public long getRollUpElapsedTime() {
        // The start time is treated as an unsigned 32-bit millisecond value. The result is the
        // difference in milliseconds.
        long time = System.currentTimeMillis() % 0xFFFFFFFFL;
        long test = m_rollUpAnimationStartTime & 0xFFFFFFFFL;
        return time - test;
    }

    /**
     * @return number of rows
     */
    public int getRollUpNumRows() {
        return m_rollUpNumRows;
    }

    /**
     * @return caption type
     */
    public int getTextType() {
        return mTextType;
    }

    /**
     * @param row    row index (0 to 14), or -1 for the extra row.
     * @param column column index.
     * @return blink status
     */
    public boolean isFlashing(int row, int column) {
        boolean flag = false;
        if ((row >= 0 && row <= 14) ||
                (row == -1)
                ) {
            if (row == -1) {
                row = 15;
            }
            if ((m_attr[row * 32 + column] & 0x4000) != 0) {
                // Character flashing
                flag = true;
            }
        }
        return flag;
    }

    /**
     * @param row    zero-based row index (0 to 14).
     * @param column zero-based column index (0 to 31).
     * @return <code>true</code> if the specified character is large.
     */
    public boolean isLarge(int row, int column) {
        boolean lRetBool = false;
        if ((row >= 0 && row <= 14) ||
                (row == -1)
                ) {
            if (row == -1) {
                row = 15;
            }

            if ((m_attr[row * 32 + column] & 8) != 0) {
                // Large
                lRetBool = true;
            }
        }

        return lRetBool;
    }

    /**
     * @param row    row index (0 to 14), or -1 for the extra row.
     * @param column column index.
     * @return <code>true</code> if the specified character is italic.
     */
    public boolean isItalic(int row, int column) {
        boolean lRetBool = false;
        if ((row >= 0 && row <= 14) ||
                (row == -1)
                ) {
            if (row == -1) {
                row = 15;
            }
            if ((m_attr[row * 32 + column] & 0x1000) != 0) {
                // Italicized
                lRetBool = true;
            }
        }
        return lRetBool;
    }

    /**
     * @param row    row index (0 to 14), or -1 for the extra row.
     * @param column column index.
     * @return <code>true</code> if the specified character is underlined.
     */
    public boolean isUnderline(int row, int column) {
        boolean lRetBool = false;
        if ((row >= 0 && row <= 14) ||
                (row == -1)
                ) {
            if (row == -1) {
                row = 15;
            }
            if ((m_attr[row * 32 + column] & 0x2000) != 0) {
                // Underline
                lRetBool = true;
            }
        }
        return lRetBool;
    }

    /**
     * Allocates zeroed grids. Every cell is then transparent, not flashing, not styled, with
     * character code 0. Any earlier content is replaced.
     */
    public void makeBlankData() {
        this.m_attr = new short[16 * 32];
        this.m_charcode = new short[16 * 32];
    }


}
