package com.cytetor;

import android.app.Activity;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Builds the player the manager's IMC_PROPERTY_PLAYER selects: 0 the native Android player (its
 * live variant for live media), 1 NexPlayer, 3 VisualOn.
 */
final class PlayerFactory {
    private PlayerFactory() {
    }

    static BasePlayer create(String mediaUrl, Activity activity, int playerType, RollResponse media,
            SurfaceView surfaceView, TextStyle style) throws ManifestException, IOException {
        BasePlayer player;
        switch (playerType) {
            case 0:
                if (media.isLive()) {
                    player = new LiveNativePlayer(mediaUrl, activity, media, surfaceView);
                } else {
                    player = new NativePlayer(mediaUrl, activity, media, surfaceView);
                }
                break;
            case 1:
                player = new NextStreamingPlayer(mediaUrl, activity, media);
                break;
            case 3:
                player = new PlayerConfig(mediaUrl, activity, media, surfaceView);
                break;
            default:
                throw new ManifestException("100", "unknown player type " + playerType);
        }
        player.setTextStyle(style);
        return player;
    }
}
