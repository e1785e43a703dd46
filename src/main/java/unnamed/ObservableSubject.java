package unnamed;

import io.reactivex.subjects.PublishSubject;

public final class ObservableSubject {
    public final PublishSubject<Boolean> subject = PublishSubject.create();

    public void onNext(Boolean value) {
        subject.onNext(value);
    }
}
