/*
 * Stand-in for Tencent IM TUIKit (com.tencent.qcloud.tim.uikit, not served): the voice message
 * player. The stand-in chat has text messages only, so nothing is ever playing.
 */
package com.tencent.qcloud.tim.uikit.component;

public class AudioPlayer {

    private static final AudioPlayer instance = new AudioPlayer();

    public static AudioPlayer getInstance() {
        return instance;
    }

    public void stopPlay() {
    }
}
