/*
 * Holds one kill-switch response: an action, a message and a list of buttons, each with a type,
 * label and URL, all filled through setters. Each is-check compares the action with a single
 * KillswitchAction constant, so a null action makes all three false.
 */
package com.dralanor.gokillswitch.internal;

import com.dralanor.gokillswitch.KillswitchAction;
import com.dralanor.gokillswitch.KillswitchButtonType;

import java.util.List;

public class KillswitchInfo {
    private KillswitchAction action;
    /**
     * May stay null; KillswitchDialog checks for that before looping.
     */
    private List<Button> buttons;

    private String message;

    public void setAction(KillswitchAction action) {
        this.action = action;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setButtons(List<Button> buttons) {
        this.buttons = buttons;
    }

    public boolean isOk() {
        return action == KillswitchAction.OK;
    }

    public boolean isAlert() {
        return action == KillswitchAction.ALERT;
    }

    public boolean isKill() {
        return action == KillswitchAction.KILL;
    }

    public String getMessage() {
        return message;
    }

    public List<Button> getButtons() {
        return buttons;
    }

    public static class Button {
        private KillswitchButtonType type;
        private String label;
        private String url;

        public void setType(KillswitchButtonType type) {
            this.type = type;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * A null type makes both isCancel and isUrl false, so the dialog skips that button.
         */
        public boolean isCancel() {
            return type == KillswitchButtonType.CANCEL;
        }

        public boolean isUrl() {
            return type == KillswitchButtonType.URL;
        }

        public String getLabel() {
            return label;
        }

        public String getUrl() {
            return url;
        }
    }
}
