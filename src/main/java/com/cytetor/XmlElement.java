package com.cytetor;

public class XmlElement {
}
