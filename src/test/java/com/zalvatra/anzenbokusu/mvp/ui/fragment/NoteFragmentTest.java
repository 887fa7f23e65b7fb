package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusu.db.entity.Note;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AddNoteActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusufake.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.SafeDataManager;

@RunWith(RobolectricTestRunner.class)
public class NoteFragmentTest {

    /** other threads run in real time: lets them, and moves the clock as far */
    public static void idle(long ms) throws InterruptedException {
        for (long t = 0; t <= ms; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    public static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** a tap (or long press) on the text, taken by the row (or button) that holds it */
    public static void tap(Activity a, String text, boolean... longPress) throws InterruptedException {
        View v = find(a.getWindow().getDecorView(), text);
        while (!(longPress.length > 0 ? v.isLongClickable() : v.isClickable())) v = (View) v.getParent();
        if (longPress.length > 0) v.performLongClick(); else v.performClick();
        idle(300);
    }

    /** the safe box from the start, then the drawer's item */
    public static SafeBoxActivity openTab(String item) throws InterruptedException {
        SafeBoxActivity box = Screens.open(SafeBoxActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SafeBoxActivity.class)).get();
        idle(300);
        tap(box, item);
        idle(500);
        return box;
    }

    public static void menu(Activity a, int id) throws InterruptedException {
        ((Toolbar) a.findViewById(R.id.a37)).getMenu().performIdentifierAction(id, 0);
        idle(200);
    }

    public static void confirm() throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(300);
    }

    private static List<String> contents() {
        List<String> out = new ArrayList<>();
        for (Note note : SafeDataManager.getInstance().getNotes()) out.add(note.getContent());
        return out;
    }

    /** the note screen that the box started, written in and left with back */
    private static void write(SafeBoxActivity box, String title, String content) throws InterruptedException {
        ActivityController<AddNoteActivity> note = Screens.open(AddNoteActivity.class, shadowOf(box).getNextStartedActivity());
        ((TextView) note.get().findViewById(R.id.note_title_et)).append(title);
        ((TextView) note.get().findViewById(R.id.note_content_et)).append(content);
        note.get().onBackPressed();
        note.pause().stop().destroy();
        idle(400);
    }

    @Test
    public void notesAreWrittenEditedSearchedSelectedAndDeleted() throws Exception {
        SafeBoxActivity box = openTab("Notes");
        int defaults = contents().size();
        assertTrue(defaults > 0);
        NoteFragment notes = (NoteFragment) box.getSupportFragmentManager().findFragmentById(R.id.m9);
        box.findViewById(R.id.kk).performClick();
        write(box, "Shopping", "Milk and bread");
        box.findViewById(R.id.kk).performClick();
        write(box, "", "");   // an empty note is not kept
        box.findViewById(R.id.kk).performClick();
        write(box, "", "Call the bank");
        assertEquals(List.of("Call the bank", "Milk and bread"), contents().subList(0, 2));
        assertEquals(defaults + 2, notes.getNoteCount());

        tap(box, "Milk and bread");
        Intent edit = shadowOf(box).peekNextStartedActivity();
        assertTrue(edit.getBooleanExtra("extra_alter_note", false));
        write(box, "", ", eggs");
        assertEquals(List.of("Milk and bread, eggs", "Call the bank"), contents().subList(0, 2));
        assertEquals("Milk and bread, eggs", notes.noteAdapter.getData().get(0).getContent());

        menu(box, R.id.bo);
        ((TextView) box.findViewById(R.id.z5).findFocus()).append("bank");
        assertEquals(1, notes.noteAdapter.getData().size());
        box.onBackPressed();
        idle(200);
        assertEquals(defaults + 2, notes.noteAdapter.getData().size());

        tap(box, "Milk and bread, eggs", true);
        tap(box, "Call the bank");
        assertEquals("2/" + (defaults + 2), ((Toolbar) box.findViewById(R.id.a37)).getTitle().toString());
        menu(box, R.id.hz);
        confirm();
        assertEquals(defaults, contents().size());
        assertEquals(defaults, notes.noteAdapter.getData().size());
        assertFalse(notes.selectMode);
    }

    @Test
    public void aNoteWrittenAfterASearchThatMatchedEveryNoteIsFoundByTheNextSearch() throws Exception {
        SafeBoxActivity box = openTab("Notes");
        NoteFragment notes = (NoteFragment) box.getSupportFragmentManager().findFragmentById(R.id.m9);
        menu(box, R.id.bo);
        ((TextView) box.findViewById(R.id.z5).findFocus()).append("note");
        assertEquals(contents().size(), notes.getNoteCount());   // every note matches
        box.onBackPressed();
        idle(200);
        box.findViewById(R.id.kk).performClick();
        write(box, "", "Call the bank");
        menu(box, R.id.bo);
        ((TextView) box.findViewById(R.id.z5).findFocus()).append("bank");
        assertEquals(1, notes.noteAdapter.getData().size());
    }

    @Test
    public void selectAllTogglesAndAnEmptySelectionIsNotDeleted() throws Exception {
        SafeBoxActivity box = openTab("Notes");
        NoteFragment notes = (NoteFragment) box.getSupportFragmentManager().findFragmentById(R.id.m9);
        int all = notes.getNoteCount();
        notes.mRecyclerView.getChildAt(0).performLongClick();
        idle(300);
        menu(box, R.id.zd);
        assertEquals(all + "/" + all, ((Toolbar) box.findViewById(R.id.a37)).getTitle().toString());
        menu(box, R.id.zd);
        assertEquals("0/" + all, ((Toolbar) box.findViewById(R.id.a37)).getTitle().toString());
        ShadowDialog.reset();
        menu(box, R.id.hz);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(box.getString(R.string.u0), ShadowToast.getTextOfLatestToast());
        assertEquals(all, contents().size());
    }
}
