package com.zalvatra.anzenbokusu.mvp.entity;

/**
 * A file or directory row of the directory browser. Item type 3 is the row that goes up a level.
 */
public class DirectoryFile {
    private int itemType;
    private String name;
    private String path;
    private String suffix;
    private boolean directory;
    private boolean back;
    private boolean checked;

    public DirectoryFile(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public boolean isDirectory() {
        return directory;
    }

    public void setDirectory(boolean directory) {
        this.directory = directory;
    }

    public boolean isBack() {
        return back;
    }

    public void setBack(boolean back) {
        this.back = back;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
