package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.NoteAdapter;

import unnamed.Injector;
import unnamed.NoteListPresenter;

/**
 * Static setters assign the noteAdapter and presenter fields directly, with no null checks.
 */
public final class NoteFragmentMembersInjector implements Injector<NoteFragment> {
  public static void injectAdapter(NoteFragment instance, NoteAdapter adapter) {
    instance.noteAdapter = adapter;
  }

  public static void injectPresenter(NoteFragment instance, NoteListPresenter presenter) {
    instance.presenter = presenter;
  }
}
