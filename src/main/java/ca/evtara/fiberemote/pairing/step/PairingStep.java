/*
 * Lists the pairing screens in order and maps each to a stable int id and to a method that builds
 * its fragment. A static map built from every constant lets a stored id be turned back into its
 * step, and createInstance lets the caller create the right fragment without a switch.
 */
package ca.evtara.fiberemote.pairing.step;

import android.app.Activity;
import android.support.v4.app.Fragment;

import ca.evtara.fiberemote.app.pairing.PairingViewData;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum PairingStep {
    /**
     * Ids run 0 to 7 in declaration order and are all distinct, so the lookup map keeps one entry
     * per step.
     */
    INTRO(0) {
        @Override
        public Fragment createInstance(Activity activity, PairingViewData pairingViewData) {
            return IntroPairingStepFragment.newInstance(activity, pairingViewData);
        }
    },
    NETWORK(1) {
        @Override
        public Fragment createInstance(Activity activity, PairingViewData pairingViewData) {
            return NetworkPairingStepFragment.newInstance(activity, pairingViewData);
        }
    },
    CODE(2) {
        @Override
        public Fragment createInstance(Activity activity, PairingViewData pairingViewData) {
            return CodePairingStepFragment.newInstance(activity, pairingViewData);
        }
    },
    STB_NAME(3) {
        @Override
        public Fragment createInstance(Activity activity, PairingViewData pairingViewData) {
            return StbNamePairingStepFragment.newInstance(activity, pairingViewData);
        }
    },
    DEVICE_NAME(4) {
        @Override
        public Fragment createInstance(Activity activity, PairingViewData pairingViewData) {
            return DeviceNamePairingStepFragment.newInstance(activity, pairingViewData);
        }
    },
    LOADING(5) {
        @Override
        public Fragment createInstance(Activity activity, PairingViewData pairingViewData) {
            return LoadingPairingStepFragment.newInstance(activity, pairingViewData);
        }
    },
    FINAL(6) {
        @Override
        public Fragment createInstance(Activity activity, PairingViewData pairingViewData) {
            return ResultPairingStepFragment.newInstance(activity, pairingViewData);
        }
    },
    FINAL_ERROR_DETAIL(7) {
        @Override
        public Fragment createInstance(Activity activity, PairingViewData pairingViewData) {
            return ErrorDetailPairingStepFragment.newInstance(activity, pairingViewData);
        }
    };

    /**
     * Static fields of an enum are initialized after its constants, so the constants exist when
     * the static block fills the map.
     */
    private static final Map<Integer, PairingStep> lookup = new HashMap<>();
    static {
        for (PairingStep s : EnumSet.allOf(PairingStep.class))
            lookup.put(s.getStepId(), s);
    }

    /**
     * The id is separate from ordinal, so reordering the constants does not change the ids they
     * carry.
     */
    private int stepId;

    private PairingStep(int stepId) {
        this.stepId = stepId;
    }

    public int getStepId() {
        return stepId;
    }   

    /**
     * Returns null for an id with no step, for example 8 or -1, so callers must check the result.
     */
    public static PairingStep get(int stepId) { 
        return lookup.get(stepId); 
    }

    /**
     * Each constant overrides this to call its fragment's newInstance with the same activity and
     * pairing data.
     */
    abstract public Fragment createInstance(Activity activity, PairingViewData pairingViewData);

}
