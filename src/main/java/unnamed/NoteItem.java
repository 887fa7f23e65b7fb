package unnamed;

import com.zalvatra.anzenbokusu.db.entity.Note;

/**
 * Carries a note that was edited.
 */
public class NoteItem {

    private Note note;

    public NoteItem(Note note) {
        this.note = note;
    }

    public Note getNote() {
        return note;
    }

}
