package se.synenia.media.reader.screens.startpage;

import androidx.lifecycle.ViewModel;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import kotlin.Unit;

/**
 * Start page state, fed by StartPageActivity: whether the title picker shows, and the signals to
 * open it, rebuild the page, update its media and reload thumbnails.
 */
public class StartPageViewModel extends ViewModel {
    public final PublishSubject<Object> openUserTitlePickerFlow = PublishSubject.create();
    public final PublishSubject<Object> updateStartPageFlow = PublishSubject.create();
    public final PublishSubject<Object> startPageMediaUpdatedFlow = PublishSubject.create();
    public final PublishSubject<Object> reloadThumbnailsIfNeededFlow = PublishSubject.create();
    private final BehaviorSubject<Boolean> titlePickerShown = BehaviorSubject.createDefault(false);

    public Observable<Boolean> showTitlePicker() {
        return titlePickerShown.hide();
    }

    /**
     * The picker shows when the app config has more than one title.
     */
    public void setTitleCount(int count) {
        titlePickerShown.onNext(count > 1);
    }

    public void userTitlePickerClicked() {
        openUserTitlePickerFlow.onNext(Unit.INSTANCE);
    }

    public void startPageScreenResumed() {
        reloadThumbnailsIfNeededFlow.onNext(Unit.INSTANCE);
    }
}
