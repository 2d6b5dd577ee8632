package com.garviRia.view.yy;

/**
 * Recording stages. The recording itself is done by the record buttons with Mp3Recorder; this
 * holds the callback they implement for "ready to record".
 */
public class AudioManager {

    public interface AudioStageListener {
        void wellPrepared();
    }
}
