package com.garviRia.utils.ffmpeg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Runs a command and hands its output lines and exit value to a callback.
 */
public class ShellUtils {

    public interface ShellCallback {
        void shellOut(String shellLine);

        void processComplete(int exitValue);
    }

    /** Runs cmd to its end (stderr merged into the output); returns its exit value. */
    public static int doShellCommand(List<String> cmd, ShellCallback sc) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (sc != null) {
                    sc.shellOut(line);
                }
            }
        } finally {
            reader.close();
        }
        int exitValue = process.waitFor();
        if (sc != null) {
            sc.processComplete(exitValue);
        }
        return exitValue;
    }
}
