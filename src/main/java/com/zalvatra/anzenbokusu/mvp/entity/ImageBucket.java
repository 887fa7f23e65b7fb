package com.zalvatra.anzenbokusu.mvp.entity;

/**
 * One album (media bucket) of the local gallery: a folder that holds images or videos. Its bucket
 * id is the folder path, and its cover is the folder's first media file.
 */
public class ImageBucket {
    private String bucketId;
    private String bucketName;
    private String coverPath;
    private int count;

    public ImageBucket(String bucketId, String bucketName, String coverPath, int count) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.coverPath = coverPath;
        this.count = count;
    }

    public String getBucketId() {
        return bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public int getCount() {
        return count;
    }
}
