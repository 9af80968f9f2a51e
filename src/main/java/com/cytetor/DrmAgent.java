package com.cytetor;

public class DrmAgent {
}
