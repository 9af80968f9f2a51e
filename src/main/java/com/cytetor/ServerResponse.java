package com.cytetor;

public class ServerResponse {
}
