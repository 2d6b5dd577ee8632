package com.garviRia.view.photoview.show;

/**
 * EventBus event of the picture viewer: content is the picture's path, type "100" means the
 * user deleted it there.
 */
public class ContentJavaBean {

    private String content;
    private String type;

    public ContentJavaBean(String content, String type) {
        this.content = content;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }
}
