package com.cytetor;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Hashtable;

public final class Cea708Decoder {
    public static String logTag = "CCExtractor";
    public static String captionText = "";
    private static int penColor = -1;
    private static Hashtable charTable = null;
    // CEA-608 extended characters of the pairs 0x12 0x20..0x3F, then of 0x13 0x20..0x3F
    private static String extendedChars = "\u00c1\u00c9\u00d3\u00da\u00dc\u00fc\u2018\u00a1*'\u2014\u00a9\u2120\u2022\u201c\u201d\u00c0\u00c2\u00c7\u00c8\u00ca\u00cb\u00eb\u00ce\u00cf\u00ef\u00d4\u00d9\u00f9\u00db\u00ab\u00bb"
            + "\u00c3\u00e3\u00cd\u00cc\u00ec\u00d2\u00f2\u00d5\u00f5{}\\^_|~\u00c4\u00e4\u00d6\u00f6\u00df\u00a5\u00a4\u00a6\u00c5\u00e5\u00d8\u00f8\u250c\u2510\u2514\u2518";
    private static byte[] parityTable = null;
    public static boolean tablesReady = true;
    private static int[] commandLengths = new int[]{1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 1, 1, 3, 4, 3, 1, 1, 1, 1, 5, 7, 7, 7, 7, 7, 7, 7, 7};
    private static int[] colorTable = new int[]{-1, -16711936, -16776961, -16711681, -65536, -256, -65281};
    private static int[] opacityTable = new int[]{0, 2, 1, 3};
    private static int[] channelTable = new int[]{11, -1, 1, 2, 3, 4, 12, 13, 14, 15, 5, 6, 7, 8, 9, 10};
    public long lastTimestamp;
    private int currentChannel;
    private int nextAction = 1;
    private int lastChannel = 0;
    private int expectedChannel = 1;
    private int savedChannel = 1;
    private int currentChannelMode = 1;
    private int penOpacity = 0;
    private boolean skipData = false;
    private Charset utf8 = Charset.forName("UTF-8");
    public int windowIndex = 0;
    public int activeWindow = 0;
    public int serviceIndex = 0;
    public byte[] packetBuffer = new byte[128];
    public int packetLength = 0;
    public int lastPacketSeq = -1;
    public CaptionWindow[] windows = null;
    public Boolean use708 = false;
    private int pendingDisplayCount = 0;
    private int pendingWindowMask = 0;
    private int pendingDeleteCount = 0;
    private int pendingDeleteMask = 0;
    private String pendingText = null;
    private int[][] penAttrTable = new int[][]{{0, 0, 0}, {0, 2, 0}, {1, 0, 0}, {1, 2, 0}, {2, 0, 0}, {2, 2, 0}, {3, 0, 0}, {3, 2, 0}, {4, 0, 0}, {4, 2, 0}, {5, 0, 0}, {5, 2, 0}, {6, 0, 0}, {6, 2, 0}, {0, 1, 0}, {0, 3, 0}, {0, 0, 0}, {0, 2, 0}, {0, 0, 4}, {0, 2, 4}, {0, 0, 8}, {0, 2, 8}, {0, 0, 12}, {0, 2, 12}, {0, 0, 16}, {0, 2, 16}, {0, 0, 20}, {0, 2, 20}, {0, 0, 24}, {0, 2, 24}, {0, 0, 28}, {0, 2, 28}};
    private int resolveNextState(int cmd, int arg) throws Exception {
        int nextState = 1;
        this.currentChannelMode = this.savedChannel;
        if (this.currentChannelMode == this.expectedChannel && cmd != 21) {

            if (cmd != 20 && cmd != 28 || arg != 44) {
                if (cmd != 20 && cmd != 28 || arg != 32) {
                    if (cmd != 20 && cmd != 28 || arg != 47) {
                        if (cmd != 20 && cmd != 28 || arg != 34) {
                            if (cmd != 20 && cmd != 28 || arg != 35) {
                                if (cmd != 23 && cmd != 31 || arg != 33) {
                                    if (cmd != 23 && cmd != 31 || arg != 34) {
                                        if (cmd != 23 && cmd != 31 || arg != 35) {
                                            if (cmd != 20 && cmd != 28 || arg != 37) {
                                                if (cmd != 20 && cmd != 28 || arg != 38) {
                                                    if (cmd != 20 && cmd != 28 || arg != 39) {
                                                        if (cmd != 20 && cmd != 28 || arg != 45) {
                                                            if (cmd != 20 && cmd != 28 || arg != 46) {
                                                                if (cmd != 20 && cmd != 28 || arg != 33) {
                                                                    if ((cmd == 20 || cmd == 28) && arg == 43) {
                                                                        nextState = 14;
                                                                    }
                                                                } else {
                                                                    nextState = 13;
                                                                }
                                                            } else {
                                                                nextState = 12;
                                                            }
                                                        } else {
                                                            nextState = 11;
                                                        }
                                                    } else {
                                                        nextState = 10;
                                                    }
                                                } else {
                                                    nextState = 9;
                                                }
                                            } else {
                                                nextState = 8;
                                            }
                                        } else {
                                            nextState = 7;
                                        }
                                    } else {
                                        nextState = 6;
                                    }
                                } else {
                                    nextState = 5;
                                }
                            } else {
                                nextState = 16;
                            }
                        } else {
                            nextState = 15;
                        }
                    } else {
                        nextState = 4;
                    }
                } else {
                    nextState = 3;
                }
            } else {
                nextState = 2;
            }
        }

        return nextState;
    }
    private void flushPacket() {
        if (this.windows != null && this.packetBuffer != null) {
            int seq = (Utils.unsignedByte(this.packetBuffer[0]) & 192) >> 6;
            int size = Utils.unsignedByte(this.packetBuffer[0]) & 63;
            int len;
            if (packetLength != 0) {
                if (size == 0) {
                    len = 128;
                } else {
                    len = size * 2;
                }

                if (packetLength != len) {
                    Logger2.warn(logTag, "cc708Reset currPktLen=" + packetLength + ",len=" + len);
                }

                if (lastPacketSeq != -1 && (lastPacketSeq + 1) % 4 != seq) {
                    Logger2.warn(logTag, "cc708Reset lastSeq=" + lastPacketSeq + ",seq=" + seq);
                }

                lastPacketSeq = seq;

                int pos = 0;
                for (pos = 1; pos < len + 0; ) {
                    int serviceNumber = (Utils.unsignedByte(this.packetBuffer[pos]) & 224) >> 5;
                    int blockSize = Utils.unsignedByte(this.packetBuffer[pos]) & 31;
                    // extended service number in the following byte
                    if (serviceNumber == 7) {
                        ++pos;
                        if (pos >= this.packetBuffer.length) {
                            Logger2.warn(logTag, "Extended service number beyond packet end");
                            break;
                        }
                        serviceNumber = Utils.unsignedByte(this.packetBuffer[pos]) & 63;
                        if (serviceNumber < 7) {
                            Logger2.warn(logTag, "Wrong service number?? : " + serviceNumber);
                        }
                    }

                    ++pos;
                    if (serviceNumber == 0 && blockSize != 0) {
                        pos = len + 0;
                        break;
                    }

                    if (pos + blockSize > this.packetBuffer.length) {
                        Logger2.warn(logTag, "Service block size " + blockSize + " exceeds packet at pos=" + pos);
                        break;
                    }

                    if (serviceNumber > 0) {
                        serviceIndex = serviceNumber - 1;
                        byte[] block = new byte[blockSize];
                        System.arraycopy(this.packetBuffer, pos, block, 0, blockSize);
                        decodeServiceBlock(this.windows[serviceNumber - 1], block, blockSize);
                    }
                    pos += blockSize;
                }

                packetLength = 0;
                this.packetBuffer = null;
                this.packetBuffer = new byte[128];
                if (pos != len + 0) {
                    Logger2.debug(logTag, "cc708Reset currPktPos + len=" + (len + 0) + ",pos=" + pos);
                }
            }
        }
    }
    private void handleSetPenColor(byte ccData, byte ccType) throws Exception {
        if (this.savedChannel > 2) {
            this.savedChannel -= 2;
        }

        this.currentChannelMode = this.savedChannel;
        if (this.currentChannelMode == this.expectedChannel) {
            int firstByte = Utils.unsignedByte(ccData);
            int secondByte = Utils.unsignedByte(ccType);
            this.currentChannel = channelTable[(firstByte << 1 & 14) + (secondByte >> 5 & 1)];
            byte i;
            if (ccType >= 64 && ccType <= 95) {
                i = (byte) (ccType - 64);
            } else {
                if (ccType < 96 || ccType > 127) {
                    return;
                }

                i = (byte) (ccType - 96);
            }

            int attrIndex = Utils.unsignedByte(i);
            int penColorValue = this.penAttrTable[attrIndex][0];
            int penOpacityValue = this.penAttrTable[attrIndex][1];
            penColor = colorTable[penColorValue];
            this.penOpacity = opacityTable[penOpacityValue];
        }
    }
    private void applyWindowStyle(CaptionData data) {
        if (this.windows != null) {
            data.setStyle(
                    this.windows[serviceIndex].slots[activeWindow].caption.fontStyle,
                    this.windows[serviceIndex].slots[activeWindow].caption.fontSize,
                    this.windows[serviceIndex].slots[activeWindow].caption.penSize,
                    this.windows[serviceIndex].slots[activeWindow].caption.penOffset,
                    this.windows[serviceIndex].slots[activeWindow].caption.penRow,
                    this.windows[serviceIndex].slots[activeWindow].caption.underline,
                    this.windows[serviceIndex].slots[activeWindow].caption.italics,
                    this.windows[serviceIndex].slots[activeWindow].caption.edgeType,
                    this.windows[serviceIndex].slots[activeWindow].caption.backgroundColor,
                    this.windows[serviceIndex].slots[activeWindow].caption.foregroundColor,
                    this.windows[serviceIndex].slots[activeWindow].caption.foregroundOpacity,
                    this.windows[serviceIndex].slots[activeWindow].caption.backgroundOpacity
            );
        }
    }
    private void resetWindow(CaptionWindow window) {
        if (window != null && window.slots != null) {

            for (int i = 0; i < 8; ++i) {
                if (window.slots[i] == null) {
                    window.slots[i] = new WindowSlot(this);
                    window.slots[i].caption = new CaptionText(this);
                    window.slots[i].caption.text = "";
                    window.slots[i].caption.indent = 0;
                    window.slots[i].caption.displayed = false;
                    window.slots[i].caption.hidden = true;
                } else {
                    window.slots[i].state = 0;
                    if (window.slots[i].caption == null) {
                        window.slots[i].caption = new CaptionText(this);
                    }
                    window.slots[i].caption.text = "";
                    window.slots[i].caption.indent = 0;
                    window.slots[i].caption.displayed = false;
                    window.slots[i].caption.hidden = true;
                }
            }

            window.currentSlot = -1;
        }
    }
    private void appendChar(CaptionWindow window, char ch) {
        if (window != null && window.currentSlot >= 0) {
            int slot = window.currentSlot;
            window.slots[slot].caption.displayed = false;
            window.slots[slot].caption.hidden = false;
            CaptionText caption = window.slots[slot].caption;
            String chText = String.valueOf(ch);
            caption.text = caption.text + chText;
        }
    }
    private void setCurrentWindow(CaptionWindow window, int index) {
        if (window != null) {
            if (this.windowIndex == index && !this.windows[this.serviceIndex].slots[this.windowIndex].caption.displayed && !this.windows[this.serviceIndex].slots[this.windowIndex].caption.hidden) {
                this.nextAction = 18;
                this.activeWindow = this.windowIndex;
                this.pendingDisplayCount = 1;
                this.pendingWindowMask = 1 << this.activeWindow;
                this.pendingText = this.windows[this.serviceIndex].slots[this.windowIndex].caption.text;
                this.windows[this.serviceIndex].slots[this.windowIndex].caption.displayed = true;
                this.windows[this.serviceIndex].slots[this.windowIndex].caption.hidden = true;
                this.windows[this.serviceIndex].slots[this.windowIndex].caption.text = "";
            } else if (this.windows[this.serviceIndex].slots[this.windowIndex].caption.displayed || this.windows[this.serviceIndex].slots[this.windowIndex].caption.hidden) {
                this.windows[this.serviceIndex].slots[this.windowIndex].caption.displayed = true;
                this.windows[this.serviceIndex].slots[this.windowIndex].caption.hidden = true;
                this.windows[this.serviceIndex].slots[this.windowIndex].caption.text = "";
            }

            Logger2.debug(logTag, "handleSetCurrentWindow " + index);
            this.windowIndex = index;
            window.currentSlot = index;
        }

    }
    private void handleSetPenLocation(CaptionWindow window, byte[] block) {
        if (window != null && window.currentSlot >= 0 && window.slots[window.currentSlot].caption != null) {

            int slot = window.currentSlot;
            int row = Utils.unsignedByte(block[1]) & 15;
            int column = Utils.unsignedByte(block[2]) & 63;

            if (window.slots[slot].caption.indent < row) {
                CaptionText caption = window.slots[slot].caption;
                caption.text = caption.text + "\n";
            }

            window.slots[slot].caption.indent = row;

            for (int i = 0; i < column; ++i) {
                CaptionText caption = window.slots[slot].caption;
                caption.text = caption.text + " ";
            }
        }

    }
    private void decodeServiceBlock(CaptionWindow window, byte[] block, int len) {
        int used;
        for (int pos = 0; pos < len; pos = used + pos) {
            byte ext1 = ControlCode.EXT1.code;
            int code = (byte) (block[pos] & 0xff) & 0xff;
            if (code != ext1) {
                if (code >= 0 && code <= 31) {
                    // C0 control codes
                    byte[] commandBytes = new byte[len - pos];
                    System.arraycopy(block, pos, commandBytes, 0, len - pos);
                    int available = len - pos;
                    used = -1;
                    byte commandByte = (byte) Utils.unsignedByte(commandBytes[0]);
                    if (commandByte >= 0 && commandByte <= 15) {
                        // carriage return
                        if (commandByte == 13) {
                            if (window != null && window.currentSlot >= 0) {
                                int slot = window.currentSlot;
                                CaptionText caption = window.slots[slot].caption;
                                caption.text = caption.text + "\n";
                                ++window.slots[slot].caption.indent;
                            }
                        }

                        used = 1;
                    } else if (commandByte >= 16 && commandByte <= 23) {
                        used = 2;
                    } else if (commandByte >= 24 && commandByte <= 31) {
                        used = 3;
                    }

                    if (used == -1) {
                        Logger2.warn(logTag, "In handleC0708. Len == -1");
                        used = -1;
                    } else if (used > available) {
                        Logger2.warn(logTag, "handleC0708, command is " + used + " bytes long but we only have " + available);
                        used = -1;
                    }
                } else if (code >= 32 && code <= 127) {
                    byte[] commandBytes = new byte[len - pos];
                    System.arraycopy(block, pos, commandBytes, 0, len - pos);
                    used = handleGraphicChar(window, commandBytes, len - pos);
                } else if (code >= 128 && code <= 159) {
                    // C1 control codes
                    byte[] commandBytes = new byte[len - pos];
                    System.arraycopy(block, pos, commandBytes, 0, len - pos);
                    int command = Utils.unsignedByte(commandBytes[0]) - 128;
                    if (commandLengths[command] > len - pos) {
                        Logger2.warn(logTag, "handleC1708, command is " + commandLengths[command] + " bytes long but we only have " + (len - pos));
                        resetWindow(window);
                        return;
                    }
                    switch (command) {
                        case 0:
                            setCurrentWindow(window, 0);
                            break;
                        case 1:
                            setCurrentWindow(window, 1);
                            break;
                        case 2:
                            setCurrentWindow(window, 2);
                            break;
                        case 3:
                            setCurrentWindow(window, 3);
                            break;
                        case 4:
                            setCurrentWindow(window, 4);
                            break;
                        case 5:
                            setCurrentWindow(window, 5);
                            break;
                        case 6:
                            setCurrentWindow(window, 6);
                            break;
                        case 7:
                            setCurrentWindow(window, 7);
                            break;
                        case 8:
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                            break;
                        case 9:
                            handleDisplayWindows(window, (byte) Utils.unsignedByte(commandBytes[1]));
                            break;
                        case 10:
                            handleHideWindows(window, (byte) Utils.unsignedByte(commandBytes[1]));
                            break;
                        case 11:
                            handleToggleWindows(window, (byte) Utils.unsignedByte(commandBytes[1]));
                            break;
                        case 12:
                            handleDeleteWindows(window, (byte) Utils.unsignedByte(commandBytes[1]));
                            break;
                        case 13: {
                            byte delay = (byte) Utils.unsignedByte(commandBytes[1]);
                            Logger2.warn(logTag, "handleDelay, delay for " + (int) delay);
                            break;
                        }
                        case 14:
                            Logger2.warn(logTag, "handleDelayCancel");
                            break;
                        case 15:
                            resetWindow(window);
                            break;
                        case 16:
                            if (window != null && window.currentSlot >= 0) {
                                int idx = window.currentSlot;
                                int backgroundOpacity = Utils.unsignedByte(commandBytes[1]) & 3;
                                int foregroundOpacity = Utils.unsignedByte(commandBytes[1]) >> 2 & 3;
                                int foreColor = Utils.unsignedByte(commandBytes[1]) >> 4 & 15;
                                int backColor = Utils.unsignedByte(commandBytes[2]) & 7;
                                int edgeType = Utils.unsignedByte(commandBytes[2]) >> 3 & 7;
                                int italics = Utils.unsignedByte(commandBytes[2]) >> 7 & 1;
                                int underline = Utils.unsignedByte(commandBytes[2]) >> 6 & 1;
                                window.slots[idx].caption.underline = underline;
                                window.slots[idx].caption.italics = italics;
                                window.slots[idx].caption.edgeType = edgeType;
                                window.slots[idx].caption.backgroundColor = backColor;
                                window.slots[idx].caption.foregroundColor = foreColor;
                                window.slots[idx].caption.foregroundOpacity = foregroundOpacity;
                                window.slots[idx].caption.backgroundOpacity = backgroundOpacity;
                            }
                            break;
                        case 17:
                            if (window != null && window.currentSlot >= 0) {
                                int slot = window.currentSlot;
                                int fontStyle = Utils.unsignedByte(commandBytes[1]) & 63;
                                int penSize = Utils.unsignedByte(commandBytes[1]) >> 6 & 3;
                                int fontSize = Utils.unsignedByte(commandBytes[2]) & 63;
                                int direction = Utils.unsignedByte(commandBytes[2]) >> 6 & 3;
                                int penRow = Utils.unsignedByte(commandBytes[3]) >> 3 & 63;
                                window.slots[slot].caption.penSize = penSize;
                                window.slots[slot].caption.penOffset = direction;
                                window.slots[slot].caption.penRow = penRow;
                                window.slots[slot].caption.fontStyle = fontStyle;
                                window.slots[slot].caption.fontSize = fontSize;
                            }
                            break;
                        case 18:
                            handleSetPenLocation(window, commandBytes);
                            break;
                        case 24:
                        case 25:
                        case 26:
                        case 27:
                        case 28:
                        case 29:
                        case 30:
                        case 31:
                            setCurrentWindow(window, command - 24 & 255);
                            break;
                        default:
                            Logger2.warn(logTag, "handleC1708, wrong command? " + command);
                            break;
                    }

                    used = commandLengths[command];
                } else {
                    byte[] commandBytes = new byte[len - pos];
                    System.arraycopy(block, pos, commandBytes, 0, len - pos);
                    appendChar(window, (char) Utils.unsignedByte(commandBytes[0]));
                    used = 1;
                }

                if (used == -1) {
                    Logger2.warn(logTag, "used=" + used);
                    resetWindow(window);
                    return;
                }
            } else {
                // extended code set following the EXT1 byte
                byte[] extendedBytes = new byte[len - pos];
                System.arraycopy(block, pos + 1, extendedBytes, 0, len - pos - 1);
                int b = Utils.unsignedByte(extendedBytes[0]);
                if (b >= 0 && b <= 31) {
                    if ((byte) Utils.unsignedByte(extendedBytes[0]) <= 7) {
                        used = 1;
                    } else if ((byte) Utils.unsignedByte(extendedBytes[0]) <= 15) {
                        used = 2;
                    } else if ((byte) Utils.unsignedByte(extendedBytes[0]) <= 23) {
                        used = 3;
                    } else {
                        used = 4;
                    }
                } else if (b >= 32 && b <= 127) {
                    char ch = (char) b;
                    appendChar(window, ch >= ' ' && ch <= '?' ? (char) ((byte) ch - 32)
                            : ch >= '`' && ch <= '\u007f' ? (char) ((byte) ch + 32) : ' ');
                    used = 1;
                } else if (b >= 128 && b <= 159) {
                    if (b < 128 || b > 159) {
                        Logger2.warn(logTag, "handleC3708 wrong byte?");
                    }

                    if (b <= 135) {
                        used = 5;
                    } else if (b <= 143) {
                        used = 6;
                    } else {
                        used = 1;
                    }
                } else {
                    appendChar(window, (char) b == '\u00a0' ? '\u0006' : ' ');
                    used = 1;
                }
                used++;
            }
        }
    }
    private void handleDisplayWindows(CaptionWindow window, int flag) {
        Logger2.debug(logTag, "handleDisplayWindows " + flag);
        this.pendingWindowMask = 0;
        this.pendingDisplayCount = 0;
        if (window != null && flag != 0) {

            this.pendingWindowMask = flag;

            for (int i = 0; i < 8; ++i) {
                String text = window.slots[i].caption.text;
                if (((byte) flag & 1) == 1 && text != null && text.length() > 2) {
                    if (window.slots[i].state == 1) {
                        window.slots[i].state = 0;
                    } else {
                        window.slots[i].state = 1;
                    }

                    Logger2.debug(logTag, "Display:" + i + "," + text);
                    this.nextAction = 4;
                    this.activeWindow = i;
                    ++this.pendingDisplayCount;
                    window.slots[i].caption.displayed = true;
                    window.slots[i].caption.hidden = false;
                }
                flag >>= 1;
            }
        }
    }
    private void handleHideWindows(CaptionWindow window, int flag) {
        Logger2.debug(logTag, "handleHideWindows " + flag);
        if (window != null && flag != 0) {

            for (int i = 0; i < 8; ++i) {
                if (((byte) flag & 1) == 1 && window.slots[i].state > 0) {
                    window.slots[i].state = 0;
                }

                flag >>= 1;
            }
        }
    }
    private void handleDeleteWindows(CaptionWindow window, int flag) {
        this.pendingDeleteCount = 0;
        this.pendingDeleteMask = 0;
        if (window != null && flag != 0) {
            this.pendingDeleteMask = flag;

            for (int i = 0; i < 8; ++i) {
                String text = window.slots[i].caption.text;
                if (((byte) flag & 1) == 1 && text != null && text.length() > 2) {
                    Logger2.debug(logTag, "DeleteWindow:" + i + "," + text);
                    ++this.pendingDeleteCount;
                    this.nextAction = 17;
                }

                flag >>= 1;
            }

        }
    }
    private void handleToggleWindows(CaptionWindow window, int flag) {
        Logger2.debug(logTag, "handleToggleWindows " + flag);
        this.pendingWindowMask = 0;
        this.pendingDisplayCount = 0;
        if (window != null && flag != 0) {
            this.pendingWindowMask = flag;

            for (int i = 0; i < 8; ++i) {
                String text = window.slots[i].caption.text;
                if (((byte) flag & 1) == 1 && text != null && text.length() > 2) {
                    if (window.slots[i].state == 1) {
                        window.slots[i].state = 0;
                    } else {
                        window.slots[i].state = 1;
                    }

                    Logger2.debug(logTag, "ToggleDisplay:" + i + "," + text);
                    this.nextAction = 4;
                    this.activeWindow = i;
                    ++this.pendingDisplayCount;
                }
                flag >>= 1;
            }
        }
    }
    private int handleGraphicChar(CaptionWindow window, byte[] data, int len) {
        byte ccData = (byte) Utils.unsignedByte(data[0]);
        char ch1 = (char) ccData;
        // 0x7F is the music note
        if (ccData == 127) {
            byte[] noteBytes = null;
            try {
                noteBytes = "\u266a".getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            ch1 = new String(noteBytes, this.utf8).charAt(0);
        }

        appendChar(window, ch1);
        return 1;
    }
    private void handlePacketData(byte[] data, int index, byte ccData, byte ccType) {
        if (this.packetBuffer == null) {
            this.packetBuffer = new byte[128];
        }

        switch (ccData) {
            default:
                Logger2.warn(logTag, "708: shouldn't be here - ccType: " + (int) ccData);
                break;
            case 2:
                if (ccType == 0) {
                    this.flushPacket();
                } else {
                    if (this.packetLength >= 128) {
                        Logger2.warn(logTag, "Warning: Legal packet size exceeded, data not added.");
                        return;
                    }

                    byte dataByte1 = (byte) (Utils.unsignedByte(data[index + 1]) & 255);
                    byte dataByte2 = (byte) (Utils.unsignedByte(data[index + 2]) & 255);
                    this.packetBuffer[this.packetLength++] = dataByte1;
                    this.packetBuffer[this.packetLength++] = dataByte2;
                }
                break;
            case 3:
                this.flushPacket();
                if (ccType <= 0) {
                    return;
                }

                if (this.packetLength >= 128) {
                    Logger2.warn(logTag, "Warning: Legal packet size exceeded, data not added.");
                    return;
                }

                byte pData1 = (byte) (Utils.unsignedByte(data[index + 1]) & 255);
                byte pData2 = (byte) (Utils.unsignedByte(data[index + 2]) & 255);
                this.packetBuffer[this.packetLength++] = pData1;
                this.packetBuffer[this.packetLength++] = pData2;
        }

    }
    public final ArrayList decodeCaptions(ArrayList packets) throws Exception {
        if (tablesReady) {
            this.ensureWindows();
            parityTable = new byte[256];

            // parity of the 7 data bits, and its inverse for the high bit set
            for (byte i = 0; i <= 127 && i >= 0; ++i) {
                int bitCount = 0;

                for (int mask = 0; mask < 7; ++mask) {
                    if ((1 << mask & i) > 0) {
                        ++bitCount;
                        bitCount = (byte) bitCount;
                    }
                }

                byte parity = (byte) (bitCount & 1);
                int index = Utils.unsignedByte(i);
                parityTable[index] = parity;
                parityTable[index | 128] = parity == 0 ? (byte) 1 : (byte) 0;
            }

            charTable = new Hashtable();

            for (int c = 32; c < 128 && c > 0; c++, c = (byte) c) {
                charTable.put((byte) c, (char) c);
            }

            byte[] spanishBytes = null;

            try {
                spanishBytes = "\u00e1\u00e9\u00ed\u00f3\u00fa\u00e7\u00f7\u00d1\u00f1\u2588".getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String spanish = new String(spanishBytes, this.utf8);
            Number[] specialCharvalues = new Number[]{(byte) 42, (byte) 92, (byte) 94, (byte) 95, (byte) 96, (byte) 123, (byte) 124, (byte) 125, (byte) 126, (byte) 127};

            for (int j = 0; j < specialCharvalues.length; ++j) {
                charTable.put(specialCharvalues[j], spanish.charAt(j));
            }

            tablesReady = false;
        }
        if (this.windows == null) {
            this.ensureWindows();
        }
        ArrayList captions608 = new ArrayList();
        ArrayList captions708 = new ArrayList();

        for (PesPacket packet : (ArrayList<PesPacket>) packets) {
            int offset = 0;
            if (packet.data[4] != 4) {
                while (offset < packet.data.length && Utils.unsignedByte(packet.data[offset]) != 181) {
                    ++offset;
                }
            }

            if (offset > 6) {
                byte[] scaledata = new byte[packet.data.length - (offset - 6)];
                System.arraycopy(packet.data, offset - 6, scaledata, 0, scaledata.length);
                packet.data = scaledata;
            }

            if (packet.data[4] == 4) {
                int headercode = Utils.unsignedByte(packet.data[6]);
                int typecode = (Utils.unsignedByte(packet.data[7]) << 8) + Utils.unsignedByte(packet.data[8]);
                if (headercode == 181) {
                    switch (typecode) {
                        case 49:
                            // "GA94" user data
                            if (Utils.unsignedByte(packet.data[9]) == 71 && Utils.unsignedByte(packet.data[10]) == 65 && Utils.unsignedByte(packet.data[11]) == 57 && Utils.unsignedByte(packet.data[12]) == 52) {
                                switch (Utils.unsignedByte(packet.data[13])) {
                                    case 3:
                                        int bitBlockSize = Utils.unsignedByte(packet.data[14]) & 31;
                                        int flag = (Utils.unsignedByte(packet.data[14]) & 64) >> 6;
                                        if (16 + bitBlockSize * 3 < packet.data.length && Utils.unsignedByte(packet.data[16 + bitBlockSize * 3]) == 255) {
                                            byte[] bitBlock = new byte[bitBlockSize * 3];
                                            System.arraycopy(packet.data, 16, bitBlock, 0, bitBlock.length);

                                            for (int i = 0; i < bitBlockSize * 3; i += 3) {
                                                byte ccType = (byte) ((Utils.unsignedByte(bitBlock[i]) & 4) >> 2);
                                                byte ccData = (byte) (Utils.unsignedByte(bitBlock[i]) & 3);
                                                if (ccType == 1 || ccData == 3) {
                                                    switch (ccData) {
                                                        case 0:
                                                        case 1:
                                                            if (parityTable[Utils.unsignedByte(bitBlock[i + 2])] != 0 && !this.use708) {
                                                                decode608Pair(bitBlock, i, ccType, ccData);
                                                                switch (this.nextAction - 1) {
                                                                    case 1:
                                                                        captions608.add(new CaptionData(4, packet.timestamp));
                                                                        break;
                                                                    case 3:
                                                                        if (captionText != null && captionText.length() != 0) {
                                                                            captions608.add(new CaptionData(1, captionText, packet.timestamp, penColor, this.penOpacity));
                                                                            captionText = "";
                                                                        }
                                                                        break;
                                                                    case 7:
                                                                        if (captionText != null && captionText.length() != 0) {
                                                                            captions608.add(new CaptionData(2, captionText, packet.timestamp, penColor, this.penOpacity));
                                                                            captionText = "";
                                                                        }
                                                                        break;
                                                                    case 8:
                                                                    case 9:
                                                                        if (captionText != null && captionText.length() != 0) {
                                                                            captions608.add(new CaptionData(3, captionText, packet.timestamp, penColor, this.penOpacity));
                                                                            captionText = "";
                                                                        }
                                                                        break;
                                                                    case 11:
                                                                        captionText = "";
                                                                        break;
                                                                    default:
                                                                        break;
                                                                }
                                                            }
                                                            break;
                                                        case 2:
                                                        case 3:
                                                            this.nextAction = 1;
                                                            this.use708 = true;
                                                            this.handlePacketData(bitBlock, i, ccData, ccType);
                                                            CaptionData justWindow = null;

                                                            switch (this.nextAction - 1) {
                                                                case 1:
                                                                    captions708.add(new CaptionData(4, packet.timestamp));
                                                                    break;
                                                                case 2:
                                                                    captions708.add(new CaptionData(4, packet.timestamp));
                                                                    break;
                                                                case 3:
                                                                    if (this.windows != null && this.pendingDisplayCount > 0) {
                                                                        for (int k = 0; k < 8; ++k) {
                                                                            int selected = (byte) this.pendingWindowMask & 1;
                                                                            String caption = this.windows[this.serviceIndex].slots[k].caption.text;
                                                                            if (selected == 1 && caption != null && caption.length() > 2) {
                                                                                long timestamp = packet.timestamp;
                                                                                this.windows[this.serviceIndex].slots[k].caption.timestamp = timestamp;
                                                                                if (this.pendingDisplayCount > 2) {
                                                                                    justWindow = new CaptionData(justWindow, 3, caption, timestamp, penColor, this.penOpacity, 2, k);
                                                                                } else if (this.pendingDisplayCount > 1) {
                                                                                    justWindow = new CaptionData(justWindow, 2, caption, timestamp, penColor, this.penOpacity, 2, k);
                                                                                } else {
                                                                                    justWindow = new CaptionData(justWindow, 1, caption, timestamp, penColor, this.penOpacity, 2, k);
                                                                                }

                                                                                int savedActive = this.activeWindow;
                                                                                this.activeWindow = k;
                                                                                this.applyWindowStyle(justWindow);
                                                                                this.activeWindow = savedActive;
                                                                                captions708.add(justWindow);
                                                                            }

                                                                            this.pendingWindowMask >>= 1;
                                                                        }

                                                                        this.pendingWindowMask = 0;
                                                                        this.pendingDisplayCount = 0;
                                                                    }
                                                                    break;
                                                                case 7: {
                                                                    String text = null;
                                                                    if (this.windows != null) {
                                                                        if (this.activeWindow >= 0) {
                                                                            text = this.windows[this.serviceIndex].slots[this.activeWindow].caption.text;
                                                                        }

                                                                        if (text != null) {
                                                                            this.lastTimestamp = packet.timestamp;
                                                                            this.windows[this.serviceIndex].slots[this.activeWindow].caption.timestamp = this.lastTimestamp;
                                                                            CaptionData data = new CaptionData(null, 2, text, this.lastTimestamp, penColor, this.penOpacity, 2, this.activeWindow);
                                                                            this.applyWindowStyle(data);
                                                                            captions708.add(data);
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                case 8:
                                                                case 9: {
                                                                    String text = null;
                                                                    if (this.windows != null) {
                                                                        if (this.activeWindow >= 0) {
                                                                            text = this.windows[this.serviceIndex].slots[this.activeWindow].caption.text;
                                                                        }

                                                                        if (text != null) {
                                                                            this.lastTimestamp = packet.timestamp;
                                                                            this.windows[this.serviceIndex].slots[this.activeWindow].caption.timestamp = this.lastTimestamp;
                                                                            CaptionData data = new CaptionData(null, 3, text, this.lastTimestamp, penColor, this.penOpacity, 2, this.activeWindow);
                                                                            this.applyWindowStyle(data);
                                                                            captions708.add(data);
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                case 16:
                                                                    if (this.pendingDeleteCount > 0) {
                                                                        for (int k = 0; k < 8; ++k) {
                                                                            int selected = (byte) this.pendingDeleteMask & 1;
                                                                            String deletedText = this.windows[this.serviceIndex].slots[k].caption.text;
                                                                            if (selected == 1 && deletedText != null && deletedText.length() > 2) {
                                                                                CaptionText cap = this.windows[this.serviceIndex].slots[k].caption;
                                                                                cap.text = "";
                                                                                cap.indent = 0;
                                                                                cap.displayed = false;
                                                                                cap.hidden = true;
                                                                                long deleteTime = packet.timestamp;
                                                                                // keep a just-shown caption visible a little longer
                                                                                if (deleteTime > cap.timestamp && deleteTime - cap.timestamp <= 1000L) {
                                                                                    deleteTime += 2000L;
                                                                                }

                                                                                captions708.add(new CaptionData(5, deleteTime, deletedText, k, 2));
                                                                            }

                                                                            this.pendingDeleteMask >>= 1;
                                                                        }

                                                                        this.pendingDeleteMask = 0;
                                                                        this.pendingDeleteCount = 0;
                                                                    }
                                                                    break;
                                                                case 17:
                                                                    if (this.pendingText != null && this.pendingText != "") {
                                                                        long ts = packet.timestamp;
                                                                        int windowBit = this.activeWindow;
                                                                        CaptionData data = new CaptionData(null, 1, this.pendingText, ts, penColor, this.penOpacity, 2, windowBit);
                                                                        this.applyWindowStyle(data);
                                                                        captions708.add(data);
                                                                        this.pendingWindowMask = 0;
                                                                        this.pendingDisplayCount = 0;
                                                                        this.pendingText = "";
                                                                    }
                                                                    break;
                                                                default:
                                                                    break;
                                                            }
                                                            break;
                                                        default:
                                                            Logger2.debug(logTag, "CANNOT REACH HERE");
                                                            break;
                                                    }
                                                }
                                            }
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        if (this.use708) {
            Logger2.debug(logTag, "using708");
        } else {
            Logger2.debug(logTag, "using608");
            captions708 = captions608;
        }
        return captions708;
    }
    private void ensureWindows() {
        if (this.windows == null) {
            this.windows = new CaptionWindow[63];
        }

        for (int i = 0; i < 63; ++i) {
            if (this.windows[i] == null) {
                this.windows[i] = new CaptionWindow(this);
                this.resetWindow(this.windows[i]);
            }
        }

    }
    private void handleMidRowCode(byte ccData, byte ccType) throws Exception {
        if (this.savedChannel > 2) {
            this.savedChannel -= 2;
        }

        this.currentChannelMode = this.savedChannel;
        if (this.currentChannelMode == this.expectedChannel) {
            if (ccData == 17 || ccData == 25) {
                if (ccType >= 32 && ccType <= 47) {
                    int i = ccType - 32;
                    int penColorValue = this.penAttrTable[i][0];
                    int penOpacityValue = this.penAttrTable[i][1];
                    penColor = colorTable[penColorValue];
                    this.penOpacity = opacityTable[penOpacityValue];
                }
            }
        }

    }
    private void decode608Pair(byte[] data, int index, byte ccData, byte ccType) throws Exception {
        this.nextAction = 1;
        if ((data[index + 0] != 250 || (data[index + 1] & 127) != 0 || (data[index + 2] & 127) != 0) && ccData == 1 && (ccType == 0 || ccType == 1)) {
            int j = index;
            int trim;
            // find the first byte after a 0xFC marker
            while (true) {
                if (j >= data.length - 1) {
                    trim = j;
                    break;
                }
                trim = j + 1;
                if (Utils.unsignedByte(data[j]) == 252) {
                    break;
                }
                j = trim;
            }

            if (trim < index + 3 && trim + 1 < data.length) {
                if (data != null) {
                    for (int pair = 0; pair < 2; pair = 2) {
                        byte c1 = (byte) (data[trim + 0] & 127);
                        byte c2 = (byte) (data[trim + 0 + 1] & 127);
                        if (c1 != 0 || c2 != 0) {
                            if (c1 > 0 && c1 <= 14) {
                                this.currentChannelMode = 3;
                                this.skipData = true;
                            }

                            if (c1 == 15 && this.skipData) {
                                this.skipData = false;
                                this.currentChannelMode = this.savedChannel;
                            } else if (c1 >= 16 && c1 < 31) {
                                this.nextAction = 1;
                                int mode = this.currentChannelMode;

                                if (c1 >= 16 && c1 <= 23) {
                                    mode = 1;
                                } else if (c1 >= 24 && c1 <= 30) {
                                    mode = 2;
                                }

                                this.savedChannel = mode;
                                if (c1 >= 24 && c1 <= 31) {
                                    c1 -= 8;
                                }

                                if (c1 == 16) {
                                    if (c2 >= 64 && c2 <= 95) {
                                        this.handleSetPenColor(c1, c2);
                                    }
                                } else if (c1 == 17) {
                                    if (c2 >= 32 && c2 <= 47) {
                                        this.handleMidRowCode(c1, c2);
                                    }

                                    // special characters
                                    if (c2 >= 48 && c2 <= 63 && c2 >= 48 && c2 <= 63) {
                                        int extended = c2 + 80;
                                        if (extended >= 128 && extended <= 143) {
                                            captionText = captionText
                                                    + "\u00ae\u00b0\u00bd\u00bf\u2122\u00a2\u00a3\u266a\u00e0\u00a0\u00e8\u00e2\u00ea\u00ee\u00f4\u00fb"
                                                    .charAt(extended - 128);
                                        } else {
                                            captionText = captionText + (char) extended;
                                        }
                                    }

                                    if (c2 >= 64 && c2 <= 127) {
                                        this.handleSetPenColor(c1, c2);
                                    }
                                } else if (c1 != 18 && c1 != 19) {
                                    if (c1 != 20 && c1 != 21) {
                                        if (c1 == 22) {
                                            if (c2 >= 64 && c2 <= 127) {
                                                this.handleSetPenColor(c1, c2);
                                            }
                                        } else if (c1 == 23) {
                                            if (c2 >= 33 && c2 <= 35) {
                                                this.nextAction = this.resolveNextState((int) c1, (int) c2);
                                            }

                                            if (c2 >= 46 && c2 <= 47) {
                                                this.handleMidRowCode(c1, c2);
                                            }

                                            if (c2 >= 64 && c2 <= 127) {
                                                this.handleSetPenColor(c1, c2);
                                            }
                                        }
                                    } else {
                                        if (c2 >= 32 && c2 <= 47) {
                                            this.nextAction = this.resolveNextState((int) c1, (int) c2);
                                        }

                                        if (c2 >= 64 && c2 <= 127) {
                                            this.handleSetPenColor(c1, c2);
                                        }
                                    }
                                } else {
                                    // extended characters replace the previous character
                                    if (c2 >= 32 && c2 <= 63) {
                                        if (this.savedChannel > 2) {
                                            this.savedChannel -= 2;
                                        }

                                        this.currentChannelMode = this.savedChannel;
                                        if (this.currentChannelMode == this.expectedChannel) {
                                            byte extendedChar = 0;
                                            if (c2 >= 32 && c2 <= 63 && (c1 == 18 || c1 == 19)) {
                                                if (c1 == 18) {
                                                    extendedChar = (byte) (c2 + 112);
                                                } else if (c1 == 19) {
                                                    extendedChar = (byte) (c2 + 144);
                                                }
                                                captionText = captionText.substring(0, captionText.length() - 1);
                                                captionText = captionText + extendedChars.charAt(Utils.unsignedByte(extendedChar) - 144);
                                            }
                                        }
                                    }

                                    if (c2 >= 64 && c2 <= 127) {
                                        this.handleSetPenColor(c1, c2);
                                    }
                                }
                            } else if (!this.skipData && c1 >= 32) {
                                if (this.currentChannel > this.lastChannel && !captionText.isEmpty() && captionText.length() > 2) {
                                    captionText = captionText + "\n";
                                }

                                captionText = captionText + charTable.get(c1);
                                captionText = captionText + (c2 < 32 ? ' ' : ((Character) charTable.get(Byte.valueOf(c2))).charValue());
                                this.lastChannel = this.currentChannel;
                            }
                        }
                    }
                }
            }

            this.nextAction = this.nextAction;
        }
    }
}
