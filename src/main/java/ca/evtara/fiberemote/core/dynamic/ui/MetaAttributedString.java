/*
 * Models text as a list of ranges, each pairing its characters with a list of attributes; two
 * shared immutable single-element lists cover the superscript and subscript cases.
 */
package ca.evtara.fiberemote.core.dynamic.ui;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public interface MetaAttributedString extends Serializable {
    public static final List<Attribute> SUPERSCRIPT = Collections.singletonList(Attribute.SUPERSCRIPT);
    public static final List<Attribute> SUBSCRIPT = Collections.singletonList(Attribute.SUBSCRIPT);

    List<Range> getRanges();

    public interface Range extends Serializable {
        String getCharacters();

        List<Attribute> getAttributes();
    }

    enum Attribute {
        SUPERSCRIPT,
        SUBSCRIPT
    }

}
