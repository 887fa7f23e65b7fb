/*
 * View contract that adds one callback, which receives the FileInfo list to display.
 */
package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;

import java.util.List;

public interface FileListView2 extends BaseView {
    /** show files */
    void showFiles(List<FileInfo> files);
}
