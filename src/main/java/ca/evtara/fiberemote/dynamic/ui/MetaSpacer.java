/*
 * Declares an empty spacing view whose size is observable; each Size constant carries a suggested
 * extent in dp.
 */
package ca.evtara.fiberemote.dynamic.ui;

import com.google.j2objc.annotations.ObjectiveCName;
import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface MetaSpacer extends MetaView
{
    enum Size
    {
        SMALL(4),
        MEDIUM(8),
        LARGE(16);

        /**
         * Suggested size in density-independent pixels; it doubles from one constant to the next:
         * 4, 8, 16.
         */
        private int suggestedSizeDp;

        @ObjectiveCName("initWithSuggestedSizeDp:")
        Size(int size)
        {
            this.suggestedSizeDp = size;
        }

        @ObjectiveCName("suggestedSizeDp")
        public int getSuggestedSizeDp()
        {
            return suggestedSizeDp;
        }
    }

    SCRATCHObservable<Size> size();
}
