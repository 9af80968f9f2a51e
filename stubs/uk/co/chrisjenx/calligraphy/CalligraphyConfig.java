// Stand-in for Calligraphy's CalligraphyConfig (uk.co.chrisjenx.calligraphy): the default font, the font attribute and the view plugins.
package uk.co.chrisjenx.calligraphy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CalligraphyConfig {

    private static CalligraphyConfig instance;

    final String fontPath;
    final int attrId;
    final List<CalligraphyFactoryPlugin> plugins;

    private CalligraphyConfig(Builder builder) {
        this.fontPath = builder.fontPath;
        this.attrId = builder.attrId;
        this.plugins = Collections.unmodifiableList(new ArrayList<CalligraphyFactoryPlugin>(builder.plugins));
    }

    public static synchronized void initDefault(CalligraphyConfig config) {
        instance = config;
    }

    /**
     * The config set by initDefault; until then, no font and no plugin.
     */
    static synchronized CalligraphyConfig get() {
        if (instance == null) {
            instance = new Builder().build();
        }
        return instance;
    }

    public static class Builder {
        private String fontPath;
        private int attrId;
        private final List<CalligraphyFactoryPlugin> plugins = new ArrayList<CalligraphyFactoryPlugin>();

        /** Asset path of the font that text views get when their XML names none. */
        public Builder setDefaultFontPath(String fontPath) {
            this.fontPath = fontPath;
            return this;
        }

        /** The attribute that names a view's font asset in XML or in its style. */
        public Builder setFontAttrId(int attrId) {
            this.attrId = attrId;
            return this;
        }

        /** Plugins see every inflated view, in the order they were added. */
        public Builder addFactoryPlugin(CalligraphyFactoryPlugin plugin) {
            plugins.add(plugin);
            return this;
        }

        public CalligraphyConfig build() {
            return new CalligraphyConfig(this);
        }
    }
}
