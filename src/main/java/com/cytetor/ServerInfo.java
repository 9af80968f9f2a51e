package com.cytetor;

public class ServerInfo {
}
