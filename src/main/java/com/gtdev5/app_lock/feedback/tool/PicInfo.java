package com.gtdev5.app_lock.feedback.tool;

/**
 * A picture to upload: the object name it gets on the server and the local file path.
 */
public class PicInfo {
    private String name;
    private String path;

    public PicInfo(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
