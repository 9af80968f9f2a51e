package com.cytetor;

/**
 * The licence server a licence message names: its host, the path of its licence service and its
 * port.
 */
public final class ServerInfo {
    public final String host;
    public final String path;
    public final int port;

    public ServerInfo(String host, String path, int port) {
        this.host = host;
        this.path = path;
        this.port = port;
    }
}
