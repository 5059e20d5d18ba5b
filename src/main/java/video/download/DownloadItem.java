/*
 * Holds one download's fixed info URL, title and file name, plus the real download URL, which
 * stays null until setDownloadUrl supplies it.
 */
package video.download;

/**
 * One file to download: the info URL answers with JSON whose "url" is the real download URL.
 */
public class DownloadItem {
    private final String infoUrl;
    private final String title;
    private final String fileName;
    /**
     * Not final: unlike the other fields, it is set after construction.
     */
    private String downloadUrl;

    public DownloadItem(String infoUrl, String title, String fileName) {
        this.infoUrl = infoUrl;
        this.title = title;
        this.fileName = fileName;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
