package com.cytetor;

public class DrmLicense {
}
