/*
 * LoadingView contract with one extra callback that receives the notes to display.
 */
package unnamed;

import com.zalvatra.anzenbokusu.base.LoadingView;
import com.zalvatra.anzenbokusu.db.entity.Note;

import java.util.List;

public interface NoteListView extends LoadingView {
    void showNotes(List<Note> notes);

}
