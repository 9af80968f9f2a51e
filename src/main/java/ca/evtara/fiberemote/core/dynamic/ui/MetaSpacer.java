package ca.evtara.fiberemote.core.dynamic.ui;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface MetaSpacer extends MetaView
{
    enum Size
    {
        /**
         * Suggested sizes in DP double with each step: 4, 8, 16. Each platform converts them to
         * pixels.
         */
        SMALL(4),
        MEDIUM(8),
        LARGE(16);

        private final int suggestedSizeDp;

        /**
         * the size in DP (number of virtual pixel). The final size in pixels will depends on each platform implementation.
         * @param suggestedSizeDp
         */
        Size(int suggestedSizeDp)
        {
            this.suggestedSizeDp = suggestedSizeDp;
        }

        public int getSuggestedSizeDp()
        {
            return suggestedSizeDp;
        }
    }

    SCRATCHObservable<Size> size();
}
