package com.midevex.photogridmixer;

/**
 * A saved photo in the ViewFiles list: its file name, shown under the photo, and its file path,
 * which getImageUrl returns for loading, sharing and deleting. The url argument is not kept.
 */
public class PhotoItem {

    private String name;
    private String path;

    public PhotoItem(String name, String path, String url) {
        this.name = name;
        this.path = path;
    }

    public String getImageUrl() {
        return path;
    }

    public String getUserName() {
        return name;
    }
}
