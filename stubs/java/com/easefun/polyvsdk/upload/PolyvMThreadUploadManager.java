// Stand-in for the Polyv SDK's upload manager (the Polyv SDK is served by no registry): one uploader per file path.
package com.easefun.polyvsdk.upload;

import java.util.HashMap;
import java.util.Map;

public class PolyvMThreadUploadManager {

    private static final Map<String, PolyvMTUploadVideo> UPLOADERS = new HashMap<>();

    public static synchronized PolyvMTUploadVideo getPolyvUploader(String path, String title, String desc) {
        PolyvMTUploadVideo uploader = UPLOADERS.get(path);
        if (uploader == null) {
            uploader = new PolyvMTUploadVideo(path, title, desc);
            UPLOADERS.put(path, uploader);
        }
        return uploader;
    }
}
