package com.cytetor;

public class HttpRequest {
}
