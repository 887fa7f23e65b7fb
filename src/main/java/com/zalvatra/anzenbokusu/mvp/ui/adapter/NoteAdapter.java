package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.Note;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

/**
 * Note cards of NoteFragment: title and text, plus a check icon while the fragment selects.
 */
public class NoteAdapter extends BaseQuickAdapter<Note, BaseViewHolder> {

    Activity activity;
    private boolean selectMode;
    private int accentColor;

    public NoteAdapter() {
        super(R.layout.item_note, null);
        accentColor = PreferenceUtils.getInt("accent_color", App.getAppContext().getResources().getColor(R.color.cr));
    }

    /**
     * Only stores the mode; the caller refreshes the items.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void resetCheckedState() {
        for (Note note : getData()) {
            note.setChecked(false);
        }
    }

    public void updateCheckIcon(ImageView checkIv, Note note) {
        checkIv.setVisibility(View.VISIBLE);
        checkIv.setImageResource(note.isChecked() ? R.mipmap.a4 : R.mipmap.ai);
        checkIv.setColorFilter(accentColor);
    }

    /**
     * Rereads "accent_color" and redraws the check icons with it.
     */
    public void applyAccentColor() {
        accentColor = PreferenceUtils.getInt("accent_color", App.getAppContext().getResources().getColor(R.color.cr));
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Note item) {
        helper.setText(R.id.note_title_tv, item.getTitle());
        helper.setGone(R.id.note_title_tv, TextUtils.isEmpty(item.getTitle()));
        helper.setText(R.id.note_content_tv, item.getContent());
        ImageView checkIv = helper.getView(R.id.zi);
        if (selectMode) {
            updateCheckIcon(checkIv, item);
        } else {
            checkIv.setVisibility(View.GONE);
        }
    }
}
