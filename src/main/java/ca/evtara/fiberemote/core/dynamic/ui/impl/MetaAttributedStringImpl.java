/*
 * Attributed text held as an ordered list of ranges, each pairing a run of characters with its
 * attributes. Builder methods append ranges in call order and return this for chaining. toString
 * joins the characters of every range and drops the attributes, while equals and hashCode compare
 * the range lists element by element, so order matters.
 */
package ca.evtara.fiberemote.core.dynamic.ui.impl;

import ca.evtara.fiberemote.core.dynamic.ui.MetaAttributedString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MetaAttributedStringImpl implements MetaAttributedString {
    
    private final List<Range> ranges = new ArrayList<Range>();
    
    public MetaAttributedStringImpl()
    {}
    
    public MetaAttributedStringImpl(MetaAttributedString attributedString)
    {
        // Copies range references from the source list; the ranges themselves are shared, and the
        // source's getRanges() must not return null.
        ranges.addAll(attributedString.getRanges());
    }
    
    public MetaAttributedStringImpl(String characters)
    {
        addRange(characters);
    }
    
    
    @Override
    public List<Range> getRanges() 
    {
        // Returns the live list, so callers that modify it change this string's content, equality
        // and hash code.
        return ranges;
    }

    public MetaAttributedStringImpl addRange(String characters) 
    {
        // A range built this way carries an empty immutable attribute list.
        addRange(new RangeImpl(characters));
        return this;
    }
    
    public MetaAttributedStringImpl addRange(String characters, List<Attribute> attributes)
    {
        addRange(new RangeImpl(characters, attributes));
        return this;
    }
    
    public MetaAttributedStringImpl addRange(Range range)
    {
        ranges.add(range);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class match, so an instance of a subclass never equals an instance of this class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MetaAttributedStringImpl that = (MetaAttributedStringImpl) o;

        return ranges.equals(that.ranges);
    }

    @Override
    public int hashCode() {
        return ranges.hashCode();
    }

    /**
     * Inner, not static, class: constructing one needs an enclosing MetaAttributedStringImpl,
     * though equality ignores which one.
     */
    public class RangeImpl implements Range
    {
        private String characters;
        private List<Attribute> attributes;
        
        public RangeImpl(String characters)
        {
            this(characters, Collections.<Attribute>emptyList());
        }
        
        public RangeImpl(String characters, List<Attribute> attributes)
        {
            this.characters = characters;
            this.attributes = attributes;
        }
        
        @Override
        public String getCharacters() {
            return characters;
        }

        @Override
        public List<Attribute> getAttributes()
        {
            return attributes;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            RangeImpl range = (RangeImpl) o;

            // Both fields must be non-null; a null characters or attributes value throws
            // NullPointerException here and in hashCode.
            return characters.equals(range.characters) && attributes.equals(range.attributes);
        }

        @Override
        public int hashCode() {
            // Combines both field hashes with the usual 31 multiplier, matching the fields equals
            // compares.
            int result = characters.hashCode();
            result = 31 * result + attributes.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "RangeImpl{" +
                    "characters='" + characters + '\'' +
                    ", attributes=" + attributes +
                    '}';
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Range range : ranges)
        {
            // Example: ranges "Hello, " and "world" yield "Hello, world"; a null characters value
            // is appended as "null".
            sb.append(range.getCharacters());
        }
        return sb.toString();
    }
}
