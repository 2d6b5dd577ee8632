// Stand-in for the buihha MP3 recorder's second form (a device; served by no registry): records silence like
// Mp3Recorder, but each recording goes to its own file in <external storage>/AudioRecorder2, named by its start
// time; getFileName() gives the name of the latest one.
package com.buihha.audiorecorder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Mp3Recorder2 extends Mp3Recorder {

    private String fileName;

    public String getFileName() {
        return fileName;
    }

    @Override
    String newFileName() {
        fileName = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date()) + ".mp3";
        return fileName;
    }
}
