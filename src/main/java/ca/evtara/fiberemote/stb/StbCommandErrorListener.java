/*
 * Callback told which STBCommand failed; the annotation sets its Objective-C selector name.
 */
package ca.evtara.fiberemote.stb;

import com.google.j2objc.annotations.ObjectiveCName;

public interface StbCommandErrorListener {

    @ObjectiveCName("onStbCommandErrorForCommand:")
    void onStbCommandError(StbService.STBCommand stbCommand);

}
