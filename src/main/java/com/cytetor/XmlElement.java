package com.cytetor;

/**
 * One analytics event as the recorder writes it: the action, its position, its time stamp, an
 * optional value and the optional latitude, longitude and altitude of the device.
 */
final class XmlElement {
    final String id;
    final String type;
    final String value;
    final String label;
    final String source;
    final String target;
    final String key;

    /**
     * recorder and extra are accepted for the recorder's call; the event keeps only its own fields.
     */
    XmlElement(AnalyticsRecorder recorder, String id, String type, String value, String label,
            String source, String target, String key, String extra) {
        this.id = id;
        this.type = type;
        this.value = value;
        this.label = label;
        this.source = source;
        this.target = target;
        this.key = key;
    }

    /**
     * The text is escaped, so a value holding "<" or "&" cannot break the analytics XML.
     */
    final String wrapInTag(String text, String tag) {
        String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + tag + ">" + escaped + "</" + tag + ">";
    }
}
