/*
 * Describes which onboarding steps have been seen, grouped by section, and provides the JSON
 * converter for that map. Serializing writes one child node per section under the given property,
 * and each child holds a "stepsList" array of step constant names. Deserializing reads the same
 * shape back and turns keys and strings into enum constants by name. Both directions depend on the
 * constant names, so renaming a section or a step breaks data that is already saved.
 */
package ca.evtara.fiberemote.core.onboarding;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface OnBoardingSeenSteps
{
    public abstract Map<OnBoardingSection, List<OnBoardingStep>> getSeenStepsMap();


    public static class OnBoardingStepsSerializer
    {

        /**
         * Returns an empty map, not null, when the property is absent. Each key must be an exact
         * OnBoardingSection name, because valueOf throws IllegalArgumentException on an unknown
         * one, so a single bad key fails the whole read.
         */
        public Map<OnBoardingSection, List<OnBoardingStep>> deserialize(SCRATCHJsonNode jsonNode, String propertyName)
        {
            Map<OnBoardingSection, List<OnBoardingStep>> sectionStepsMap = new HashMap<>();
            SCRATCHJsonNode seenStepJsonNode = jsonNode.getJsonNode(propertyName);
            if (seenStepJsonNode != null)
            {
                Set<String> keys = seenStepJsonNode.keySet();
                for (String sectionName : keys)
                {
                    OnBoardingSection onBoardingSection = OnBoardingSection.valueOf(sectionName);
                    sectionStepsMap.put(onBoardingSection, mapASection(seenStepJsonNode, onBoardingSection));
                }
            }

            return sectionStepsMap;
        }

        /**
         * Expects the section's node to hold a "stepsList" array, and keeps the stored order. For
         * example, ["HOME_FILTER","HOME_PAIRING"] gives a list with HOME_FILTER first.
         */
        private ArrayList<OnBoardingStep> mapASection(SCRATCHJsonNode seenStepJsonNode, OnBoardingSection onBoardingSection) {
            SCRATCHJsonArray jsonArray = seenStepJsonNode.getJsonNode(onBoardingSection.name()).getJsonArray("stepsList");
            int arraySize = jsonArray.size();

            ArrayList<OnBoardingStep> onBoardingSteps = new ArrayList<>();
            for (int i = 0; i < arraySize; i++)
            {
                // valueOf throws IllegalArgumentException on a step name that is not an
                // OnBoardingStep constant.
                onBoardingSteps.add(OnBoardingStep.valueOf(jsonArray.getString(i)));
            }
            return onBoardingSteps;
        }

        /**
         * Sets the property to a newly built node that holds only the sections present in the map,
         * each under its constant name.
         */
        public void serialize(SCRATCHMutableJsonNode jsonNode, String propertyName, Map<OnBoardingSection, List<OnBoardingStep>> sectionSetMap) {
            SCRATCHJsonFactory jsonFactory = SCRATCHConfiguration.jsonFactory();
            SCRATCHMutableJsonNode rootNode = jsonFactory.newMutableJsonNode();

            for (OnBoardingSection onBoardingSection : sectionSetMap.keySet())
            {
                serializeASection(sectionSetMap, jsonFactory, rootNode, onBoardingSection);
            }

        jsonNode.setJsonNode(propertyName, rootNode);
    }

        private void serializeASection(Map<OnBoardingSection, List<OnBoardingStep>> sectionSetMap, SCRATCHJsonFactory jsonFactory, SCRATCHMutableJsonNode rootNode, OnBoardingSection onBoardingSection) {
            SCRATCHMutableJsonNode sectionNode = jsonFactory.newMutableJsonNode();
            // Each key's list must be non-null, because the loop below iterates it directly.
            List<OnBoardingStep> onBoardingStepsSet = sectionSetMap.get(onBoardingSection);
            SCRATCHMutableJsonArray stepsJsonArray = jsonFactory.newMutableJsonArray();

            for (OnBoardingStep onBoardingStep : onBoardingStepsSet)
            {
                stepsJsonArray.addString(onBoardingStep.name());
            }
            sectionNode.setJsonArray("stepsList", stepsJsonArray);
            rootNode.setJsonNode(onBoardingSection.name(), sectionNode);
        }
    }
}
