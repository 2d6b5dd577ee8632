package com.garviRia.utils.ffmpeg;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Video compression with the ffmpeg program: the one installed in the given app directory, or
 * else the one on the PATH.
 */
public class FfmpegController {

    private final String ffmpegBin;

    public FfmpegController(Context context, File fileAppRoot) {
        File bin = new File(fileAppRoot, "ffmpeg");
        ffmpegBin = bin.canExecute() ? bin.getAbsolutePath() : "ffmpeg";
    }

    /**
     * Cuts the frame from (x, y) to its right and bottom edges, scales it to 480 pixels wide and
     * writes it as H.264/AAC MP4 to out. Blocks until ffmpeg ends; its output lines and exit value
     * go to sc.
     */
    public void compress_clipVideo(String in, String out, int x, int y, ShellUtils.ShellCallback sc) throws Exception {
        List<String> cmd = new ArrayList<String>();
        cmd.add(ffmpegBin);
        cmd.add("-y");
        cmd.add("-i");
        cmd.add(in);
        cmd.add("-vf");
        cmd.add("crop=in_w-" + x + ":in_h-" + y + ":" + x + ":" + y + ",scale=480:-2");
        cmd.add("-c:v");
        cmd.add("libx264");
        cmd.add("-preset");
        cmd.add("ultrafast");
        cmd.add("-crf");
        cmd.add("28");
        cmd.add("-c:a");
        cmd.add("aac");
        cmd.add(out);
        ShellUtils.doShellCommand(cmd, sc);
    }
}
