/*
 * Wraps one Note given at construction and exposes it through getNote, with no setter.
 */
package unnamed;

import com.zalvatra.anzenbokusu.db.entity.Note;

public class NoteHolder {

    private Note note;

    public NoteHolder(Note note) {
        this.note = note;
    }

    public Note getNote() {
        return note;
    }

}
