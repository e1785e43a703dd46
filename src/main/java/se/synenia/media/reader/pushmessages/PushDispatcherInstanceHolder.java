/*
 * Gives one shared dispatcher that registers or unregisters this device's UUID for push messages.
 * After each call it stores the new activation state and posts a non-silent
 * NotificationStatusChangedEvent.
 */
package se.synenia.media.reader.pushmessages;

import se.synenia.media.reader.activity.SyneniaReaderApplication;
import se.synenia.media.reader.event.NotificationStatusChangedEvent;
import se.synenia.media.reader.repository.Repository;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.media.reader.utils.Preferences;
import stubs.push.PushStandIn;

/**
 * Gives the dispatcher that registers this device for push messages, or unregisters it.
 */
public final class PushDispatcherInstanceHolder {
    private static final PushDispatcher dispatcher = new PushDispatcher();

    private PushDispatcherInstanceHolder() {
    }

    public static PushDispatcher pushMessagesDispatcher(Repository repository) {
        return dispatcher;
    }

    public static final class PushDispatcher {
        public void registerForPushMessages() {
            PushStandIn.register(SyneniaReaderApplication.getDeviceUuidString());
            setActivated(true);
        }

        public void unRegisterForPushMessages() {
            PushStandIn.unregister(SyneniaReaderApplication.getDeviceUuidString());
            setActivated(false);
        }

        /**
         * The preference is written before the post, so subscribers that read it see the new
         * state. silent is false, so subscribers treat this as a full change.
         */
        private static void setActivated(boolean activated) {
            Preferences.setNotificationsActivated(activated);
            EventBus.getDefault().post(new NotificationStatusChangedEvent(false, activated));
        }
    }
}
