/*
 * Loading-capable view that receives a list of Bookmark entities to display.
 */
package unnamed;

import com.zalvatra.anzenbokusu.base.LoadingView;
import com.zalvatra.anzenbokusu.db.entity.Bookmark;

import java.util.List;

public interface BookmarkListView extends LoadingView {
    void showBookmarks(List<Bookmark> bookmarks);
}
