package unnamed;

import com.zalvatra.anzenbokusu.db.entity.FileInfo;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Builds the record of a file picked for import and adds it to the list. The record holds the
 * original path, name, suffix and type; the folder and encryption fields are filled in when the
 * file is imported.
 */
public class FileInfoUtils {

    public static void addFileInfo(List<FileInfo> fileInfos, String path, int type, String folderName, String account) {
        File file = new File(path);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        FileInfo fileInfo = new FileInfo();
        fileInfo.setOriginPath(path);
        fileInfo.setOriginName(name);
        fileInfo.setSuffix(dot >= 0 ? name.substring(dot).toLowerCase(Locale.ROOT) : "");
        fileInfo.setType(type);
        fileInfo.setFolderName(folderName);
        fileInfo.setAccount(account);
        fileInfo.setMockSpace(SafeDataManager.isMockSpace());
        fileInfos.add(fileInfo);
    }
}
