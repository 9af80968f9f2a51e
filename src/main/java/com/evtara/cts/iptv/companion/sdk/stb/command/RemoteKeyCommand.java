/*
 * Sends a single key press to the paired STB, either a named RemoteKey or a raw character. The
 * request carries an op=remotekey query, and any non-null response counts as success.
 */
package com.evtara.cts.iptv.companion.sdk.stb.command;

import com.evtara.cts.iptv.companion.sdk.stb.impl.PairedSTBImpl;

public class RemoteKeyCommand extends STBBaseCommand {
    private RemoteKey remoteKey;
    private char character;

    /**
     * Only this constructor sets remoteKey; the char constructor leaves it null, and that null
     * picks the character branch.
     */
    public RemoteKeyCommand(RemoteKey remoteKey) {
        this.remoteKey = remoteKey;
    }

    public RemoteKeyCommand(char keyCode) {
        this.character = keyCode;
    }

    @Override
    protected void executeWithSender(PairedSTBImpl pairedSTB, CommandCallback callback, STBCommandSender stbCommandSender, STBCommandErrorHandler stbCommandErrorHandler) {
        try {
            String response;
            if (remoteKey != null) {
                response = stbCommandSender.sendCommandToSTB(pairedSTB, "op=remotekey&key=" + remoteKey.key, stbCommandErrorHandler);
            } else {
                // The char is appended as itself, so 'a' sends "op=remotekey&key=a".
                response = stbCommandSender.sendCommandToSTB(pairedSTB, "op=remotekey&key=" + character, stbCommandErrorHandler);
            }

            // A null response means the STB reported an error, so it is reported as a
            // CommandException.
            if (response != null) {
                callback.success();
            } else {
                callback.failure(new CommandException("STB error response"));
            }
        } catch (CommandException e) {
            callback.failure(e);
        }
    }

    /**
     * Each constant carries the key string that is sent, and some strings differ from the constant
     * name: FORWARD sends "ffwd", REWIND sends "rwd" and SKIPFORWARD sends "skipfwd".
     */
    public enum RemoteKey {
        POWER("power"),
        POWERON("poweron"),
        POWEROFF("poweroff"),

        MENU("menu"),
        GUIDE("guide"),
        EXIT("exit"),

        APP1("app1"),
        APP2("app2"),
        APP3("app3"),
        APP4("app4"),
        APP5("app5"),
        APP6("app6"),

        BACK("back"),
        BLUE("blue"),
        CHANNELDOWN("channeldown"),
        CHANNELUP("channelup"),
        CLEAR("clear"),
        DOWN("down"),
        ENTER("enter"),
        FORWARD("ffwd"),
        FAVORITES("favorites"),
        GREEN("green"),
        HELP("help"),
        INFO("info"),
        LEFT("left"),
        MUTE("mute"),
        SELECT("select"),
        OPTIONS("options"),
        PAUSE("pause"),
        PLAY("play"),
        PLAYPAUSE("playpause"),
        RED("red"),
        RECENT("recent"),
        RECORD("record"),
        RECORDEDTV("recordedtv"),
        SKIPBACK("skipback"),
        REWIND("rwd"),
        RIGHT("right"),
        SEARCH("search"),
        SKIPFORWARD("skipfwd"),
        STOP("stop"),
        TELETEXT("teletext"),
        UP("up"),
        VOD("vod"),

        VOLUMEUP("volumeup"),
        VOLUMEDOWN("volumedown"),
        YELLOW("yellow");


        private String key;

        RemoteKey(String key){
            this.key = key;
        }
    }


}
