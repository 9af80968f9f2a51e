package com.cytetor;

public class HttpTransaction {
}
