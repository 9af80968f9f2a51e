package com.cytetor;

public class LicenseResponse {
}
