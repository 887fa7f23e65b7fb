package unnamed;

import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.base.LoadingSubscriber;
import com.zalvatra.anzenbokusu.db.entity.Note;
import com.zalvatra.anzenbokusu.utils.AppUtils2;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

/**
 * Loads and deletes the notes shown by NoteFragment.
 */
public class NoteListPresenter extends BasePresenter<NoteListView, Note> {

    /**
     * The default notes are added before the package checks of BasePresenter; a default whose
     * text is already stored is skipped.
     */
    @Override
    public void initData() {
        SafeDataManager.getInstance().createDefaultNotes();
        super.initData();
    }

    public void detachView(NoteListView view) {
        this.view = null;
    }

    /**
     * Reads the notes in the order of the "note_sort" preference.
     */
    public void refreshNotes() {
        Observable.create((ObservableOnSubscribe<List<Note>>) emitter -> {
            emitter.onNext(SafeDataManager.getInstance().getNotes());
            emitter.onComplete();
        }).compose(AppUtils2.applySchedulers())
                .subscribe(new LoadingSubscriber<List<Note>>(view, true) {
                    @Override
                    public void onNext(List<Note> notes) {
                        super.onNext(notes);
                        view.showNotes(notes);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addSubscription(d);
                    }
                });
    }

    /**
     * Runs at once, because the caller clears the list right after this call.
     */
    public void deleteNotes(List<Note> notes) {
        SafeDataManager.getInstance().deleteNotes(notes);
    }
}
