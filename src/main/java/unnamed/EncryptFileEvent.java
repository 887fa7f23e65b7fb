package unnamed;

import com.zalvatra.anzenbokusu.db.entity.FileInfo;

import java.util.List;

/**
 * Files picked for import, posted by the pickers to the safe box screen of their task. The tags
 * are the picked folders, removed once their files are imported.
 */
public class EncryptFileEvent {

    private List<FileInfo> fileInfos;
    private int taskId;
    private String safeBoxName;
    private List<String> tags;

    public EncryptFileEvent(List<FileInfo> fileInfos, int taskId) {
        this.fileInfos = fileInfos;
        this.taskId = taskId;
    }

    public EncryptFileEvent(List<FileInfo> fileInfos, int taskId, List<String> tags) {
        this(fileInfos, taskId);
        this.tags = tags;
    }

    public List<FileInfo> getFileInfos() {
        return fileInfos;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getSafeBoxName() {
        return safeBoxName;
    }

    public List<String> getTags() {
        return tags;
    }

}
