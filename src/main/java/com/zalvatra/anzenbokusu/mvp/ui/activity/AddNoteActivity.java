package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.Note;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusufake.R;

import org.greenrobot.eventbus.EventBus;

import unnamed.NoteHolder;
import unnamed.NoteItem;
import unnamed.SafeDataManager;

/**
 * Writes a new note, or edits the note in "extra_note" when "extra_alter_note" is true. The note
 * is saved when the screen closes (back or up), and NoteFragment hears of it through NoteHolder (new note) or
 * NoteItem (edited note).
 */
public class AddNoteActivity extends BaseActivity {

    private EditText mTitleEt;
    private EditText mContentEt;
    private boolean alterNote;
    private Note note;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_note;
    }

    @Override
    public void setupEvents() {
    }

    @Override
    public void initListeners() {
        mTitleEt = findViewById(R.id.note_title_et);
        mContentEt = findViewById(R.id.note_content_et);
    }

    @Override
    public void initData() {
        toolbar.setTitle(R.string.z4);
        alterNote = getIntent().getBooleanExtra("extra_alter_note", false);
        note = getIntent().getParcelableExtra("extra_note");
        if (alterNote) {
            mTitleEt.setText(note.getTitle());
            mContentEt.setText(note.getContent());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            saveNote();
        }
    }

    /**
     * An edited note is written only when its text changed, and a new note only when it has
     * text. New notes belong to the current account, like the default notes.
     */
    private void saveNote() {
        String title = mTitleEt.getText().toString();
        String content = mContentEt.getText().toString();
        long now = System.currentTimeMillis();
        if (alterNote) {
            if (title.equals(note.getTitle()) && content.equals(note.getContent())) {
                return;
            }
            note.setTitle(title);
            note.setContent(content);
            note.setUpdateTime(now);
            SafeDataManager.getInstance().updateNote(note);
            EventBus.getDefault().post(new NoteItem(note));
        } else if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
            Note newNote = new Note(null, AppUtils.getDeviceInfo(), "", 0, 0, title, content, now, now);
            SafeDataManager.getInstance().saveNoteRecord(newNote);
            EventBus.getDefault().post(new NoteHolder(newNote));
        }
    }
}
