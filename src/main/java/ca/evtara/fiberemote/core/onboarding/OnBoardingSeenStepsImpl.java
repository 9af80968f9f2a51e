/*
 * Mutable holder for the seen-steps map. Equality and hashing depend only on that map, so two
 * holders with equal maps are equal and hash alike.
 */
package ca.evtara.fiberemote.core.onboarding;

import java.util.List;
import java.util.Map;

public class OnBoardingSeenStepsImpl implements OnBoardingSeenSteps
{
    private Map<OnBoardingSection, List<OnBoardingStep>> seenStepsMap;

    @Override
    public Map<OnBoardingSection, List<OnBoardingStep>> getSeenStepsMap()
    {
        return seenStepsMap;
    }

    public void setSeenStepsMap(Map<OnBoardingSection, List<OnBoardingStep>> seenStepsMap)
    {
        this.seenStepsMap = seenStepsMap;
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean result = true;

        if(this != obj)
        {
            // Requires the exact same class, so another OnBoardingSeenSteps implementation is
            // never equal to this one, even when it holds the same map.
            if(obj == null || getClass() != obj.getClass() )
            {
                result = false;
            }
            else
            {
                OnBoardingSeenSteps other =  (OnBoardingSeenSteps) obj;

                // Two null maps count as equal. Otherwise Map.equals compares the sections and
                // their step lists, and list comparison is order-sensitive.
                if (getSeenStepsMap() != null ? !getSeenStepsMap().equals(other.getSeenStepsMap()) : other.getSeenStepsMap() != null)
                {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode()
    {
        int result = 0;
        // Consistent with equals: a null map hashes to 0.
        result = (( getSeenStepsMap() != null ) ? getSeenStepsMap().hashCode() : 0 );
        return result;
    }

    @Override
    public String toString()
    {
        return "OnBoardingSeenSteps{" +
                "seenStepsMap=" + seenStepsMap +
                '}';
    }
}
