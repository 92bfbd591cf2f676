/*
 * Reacts to one call event on the service's behalf, choosing by event type whether to update the
 * account notification, start or stop the ringback and ringtone, broadcast the event inside the
 * app, or open the call screen. State is shared through the service: its account for notifications
 * and call sounds, its engine for the peer number and conference flag, and its wake lock. Page
 * events differ from call events: they go out under their own action after the service handles the
 * event and plays a message sound.
 */
package com.jaltalin.microchat;

import android.content.Intent;
import android.util.Log;

import com.jaltalin.microchat.activity.AVCallActivity;
import com.jaltalin.microchat.events.NgnCallEventArgs;

/**
 * 处理呼叫事件
 */
final class CallEventHandler implements Runnable {
    /**
     * The event being dispatched, passed unchanged as an intent extra to receivers.
     */
    private final NgnCallEventArgs eventArgs;
    /**
     * Supplies the Android context and the account, engine and wake lock that every branch uses.
     */
    final SpeedyService service;

    CallEventHandler(SpeedyService service,NgnCallEventArgs eventArgs) {
        this.service = service;
        this.eventArgs = eventArgs;
    }

    @Override
    public final void run() {
        // This one intent carries the event args for every broadcasting branch except ON_PAGE,
        // which uses its own action.
        Intent eventIntent = new Intent(NgnCallEventArgs.ACTION_CALL_EVENT);
        // Limits delivery to receivers inside this app's own package.
        eventIntent.setPackage(service.getPackageName());
        eventIntent.putExtra(NgnCallEventArgs.EXTRA_KEY, eventArgs);
        switch (eventArgs.getEventType()) {
            case REQUEST_ENDCALL:
            case ON_CALL_END:
                // The notification is cleared before the tones are stopped and before receivers
                // hear of the end.
                service.account.cancelNotification(service);
                // A rejected, cancelled or ended call stops both tones too, not only a connect.
                service.account.getCallSound().stopRingback();
                service.account.getCallSound().stopRingtone();
                service.sendBroadcast(eventIntent);
                // Only logs the service's listener; nothing here calls it.
                Log.d("SpeedyService", "mVideoCallBack:" + service.listener);
                break;
            case ON_VIDEO_START:
                service.sendBroadcast(eventIntent);
                Log.d("SpeedyService", "广播出去啦ON_VIDEO_START");
                break;
            case ON_CALL_INCOMING:
                // 正在呼入
                service.account.showNotification(service
                        .getString(R.string.string_call_incoming),
                        service);
                Log.d("SpeedyService", "call incoming event:");
                // The call screen is started directly rather than by broadcast; a service needs
                // FLAG_ACTIVITY_NEW_TASK to start an activity.
                Intent callIntent = new Intent(service, AVCallActivity.class);
                // The peer number comes from the engine, so the engine must have set it before
                // this event is run.
                callIntent.putExtra("call_type", 4097);
                callIntent.putExtra("phonenumber", service.engine.peerNumber);
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(callIntent);
                // The null and isHeld checks keep the lock from being acquired twice; the argument
                // is a timeout in milliseconds, after which the lock releases itself.
                if (service.wakeLock != null && !service.wakeLock.isHeld()) {
                    service.wakeLock.acquire(10L);
                }
                // Ringing starts only after the call screen has been asked to open.
                service.startRinging();
                break;
            case ON_CALL_RINGBACK:
                // 呼叫振铃
                service.account.getCallSound().playRingback();
                service.sendBroadcast(eventIntent);
                break;
            case ON_CALL_CONNECT:
                // In a conference call the notification is left as it was, but the tones are still
                // stopped and the event is broadcast.
                if (!service.engine.conferenceCall) {
                    service.account.showNotification(
                            service.getString(R.string.string_incall),
                            service);
                }
                service.account.getCallSound().stopRingback();
                service.account.getCallSound().stopRingtone();
                service.sendBroadcast(eventIntent);
                break;
            case REQUEST_MAKECALL:
            case REQUEST_MAKEVIDEOCALL:
                // Both outgoing requests only update the notification; no broadcast is sent for
                // them.
                service.account.showNotification(
                        service.getString(R.string.string_call_outgoing),
                        service);
                Log.d("SpeedyService", "make call event.");
                break;
            case ON_PAGE:
                Intent messageIntent = new Intent("budy_msg");
                messageIntent.setPackage(service.getPackageName());
                messageIntent.putExtra(NgnCallEventArgs.EXTRA_KEY, eventArgs);
                // The service handles the event first, then the sound plays, then receivers of the
                // message action are told.
                service.handleCallEvent(eventArgs);
                service.playMessageSound();
                service.sendBroadcast(messageIntent);
                break;
            // Registration state, local hold, buddy state and every other type are ignored here.
            case ON_REGISTER_STATE:
            case ON_CALL_LOCALHOLD:
            case ON_BUDDY_STATE:
            default:
                break;
            // Java matches case labels before default, so this case is reached even though it
            // follows default; as the last case it needs no break.
            case CALL_FAILED:
                Log.d("SpeedyService", "CALL_FAILED");
                service.sendBroadcast(eventIntent);
        }
    }
}
