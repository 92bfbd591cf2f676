package com.jaltalin.microchat;

import android.content.Intent;
import android.util.Log;

import com.jaltalin.microchat.activity.AVCallActivity;
import com.jaltalin.microchat.events.CallEventType;
import com.jaltalin.microchat.events.NgnCallEventArgs;

/**
 * 处理呼叫事件
 */
final class CallEventHandler implements Runnable {
    /**
     * Arguments of a single event. The handler is built per event and posted to run once.
     */
    private final NgnCallEventArgs eventArgs;
    /**
     * Table from event type to case number, built lazily and shared by all handlers.
     */
    private static int[] eventIndexMap;
    final SpeedyService service;

    CallEventHandler(SpeedyService service,NgnCallEventArgs eventArgs) {
        this.service = service;
        this.eventArgs = eventArgs;
    }

    /**
     * Maps each event type to the case number used in {@link #run()}.
     */
    private static int[] getEventIndexMap() {
        // Built on first use, then cached. Two threads arriving together may each build a table,
        // but both fill it with the same values.
        int[] arrayofInt = eventIndexMap;
        if (arrayofInt == null) {
            arrayofInt = new int[CallEventType.values().length];
            // Each entry has its own try. A constant missing from the CallEventType loaded at run
            // time then throws NoSuchFieldError and skips only that entry. Unmapped types keep 0
            // and fall to the default case in run().
            try {
                arrayofInt[CallEventType.CALL_FAILED.ordinal()] = 19;
            } catch (NoSuchFieldError localNoSuchFieldError19) {
            }
            try {
                arrayofInt[CallEventType.EVENT_COUNT.ordinal()] = 18;
            } catch (NoSuchFieldError localNoSuchFieldError18) {
            }
            try {
                arrayofInt[CallEventType.ON_BUDDY_STATE.ordinal()] = 14;
            } catch (NoSuchFieldError localNoSuchFieldError17) {
            }
            try {
                arrayofInt[CallEventType.ON_CALL_CONNECT.ordinal()] = 11;
            } catch (NoSuchFieldError localNoSuchFieldError16) {
            }
            try {
                arrayofInt[CallEventType.ON_CALL_END.ordinal()] = 8;
            } catch (NoSuchFieldError localNoSuchFieldError15) {
            }
            try {
                arrayofInt[CallEventType.ON_CALL_INCOMING
                        .ordinal()] = 7;
            } catch (NoSuchFieldError localNoSuchFieldError14) {
            }
            try {
                arrayofInt[CallEventType.ON_CALL_LOCALHOLD
                        .ordinal()] = 13;
            } catch (NoSuchFieldError localNoSuchFieldError13) {
            }
            try {
                arrayofInt[CallEventType.ON_CALL_REMOTEHOLD
                        .ordinal()] = 12;
            } catch (NoSuchFieldError localNoSuchFieldError12) {
            }
            try {
                arrayofInt[CallEventType.ON_CALL_RINGBACK
                        .ordinal()] = 10;
            } catch (NoSuchFieldError localNoSuchFieldError11) {
            }
            try {
                arrayofInt[CallEventType.ON_PAGE
                        .ordinal()] = 15;
            } catch (NoSuchFieldError localNoSuchFieldError10) {
            }
            try {
                arrayofInt[CallEventType.ON_REGISTER_STATE
                        .ordinal()] = 9;
            } catch (NoSuchFieldError localNoSuchFieldError9) {
            }
            try {
                arrayofInt[CallEventType.ON_REMOTE_VIDEO_STATE
                        .ordinal()] = 17;
            } catch (NoSuchFieldError localNoSuchFieldError8) {
            }
            try {
                arrayofInt[CallEventType.ON_VIDEO_START
                        .ordinal()] = 16;
            } catch (NoSuchFieldError localNoSuchFieldError7) {
            }
            try {
                arrayofInt[CallEventType.REQUEST_ANSWERCALL
                        .ordinal()] = 4;
            } catch (NoSuchFieldError localNoSuchFieldError6) {
            }
            try {
                arrayofInt[CallEventType.REQUEST_ENDCALL
                        .ordinal()] = 3;
            } catch (NoSuchFieldError localNoSuchFieldError5) {
            }
            try {
                arrayofInt[CallEventType.REQUEST_MAKECALL
                        .ordinal()] = 1;
            } catch (NoSuchFieldError localNoSuchFieldError4) {
            }
            try {
                arrayofInt[CallEventType.REQUEST_MAKEVIDEOCALL.ordinal()] = 2;
            } catch (NoSuchFieldError localNoSuchFieldError3) {
            }
            try {
                arrayofInt[CallEventType.REQUEST_SENDDTMF
                        .ordinal()] = 6;
            } catch (NoSuchFieldError localNoSuchFieldError2) {
            }
            try {
                arrayofInt[CallEventType.REQUEST_SENDIM
                        .ordinal()] = 5;
            } catch (NoSuchFieldError localNoSuchFieldError1) {
            }
            eventIndexMap = arrayofInt;
        }
        return arrayofInt;
    }

    @Override
    public final void run() {
        // This one intent carries the event args for every broadcasting branch except case 15,
        // which uses its own action.
        Intent localIntent = new Intent(NgnCallEventArgs.ACTION_CALL_EVENT);
        // setPackage limits the broadcast to this app's own receivers.
        localIntent.setPackage(service.getPackageName());
        localIntent.putExtra(NgnCallEventArgs.EXTRA_KEY2, eventArgs);
        // Case numbers come from getEventIndexMap(): 3 and 8 are REQUEST_ENDCALL and ON_CALL_END,
        // 16 is ON_VIDEO_START, 7 is ON_CALL_INCOMING, 10 is ON_CALL_RINGBACK and 11 is
        // ON_CALL_CONNECT. 1 and 2 are the make-call requests, 15 is ON_PAGE and 19 is
        // CALL_FAILED. Changing a number there means changing its case here.
        switch (getEventIndexMap()[eventArgs.getEventType().ordinal()]) {
            case 3:
            case 8:
                // Whether the end was requested or reported, the notification is cleared before
                // listeners hear of it.
                service.account.cancelNotification(service);
                // A rejected, cancelled or ended call stops both tones too, not only a connect.
                service.account.getCallSound().stopRingback();
                service.account.getCallSound().stopRingtone();
                service.sendBroadcast(localIntent);
                Log.d("SpeedyService", "mVideoCallBack:" + service.listener);
                break;
            case 16:
                service.sendBroadcast(localIntent);
                Log.d("SpeedyService", "广播出去啦ON_VIDEO_START");
                break;
            case 7:
                // 正在呼入
                service.account.showNotification(service
                        .getString(R.string.string_call_incoming),
                        service);
                Log.d("SpeedyService", "call incoming event:");
                // The call screen is started directly rather than by broadcast. 268435456 is
                // Intent.FLAG_ACTIVITY_NEW_TASK, which is required when starting an activity from
                // a service.
                Intent test = new Intent(service, AVCallActivity.class);
                test.putExtra("call_type", 4097);
                test.putExtra("phonenumber", service.engine.peerNumber);
                test.setFlags(268435456);
                service.startActivity(test);
                // Wakes the device for the call. The timed acquire releases itself after 10 ms,
                // and the held check avoids stacking acquires.
                if (service.wakeLock != null && !service.wakeLock.isHeld()) {
                    service.wakeLock.acquire(10L);
                }
                service.startRinging();
                break;
            case 10:
                // 呼叫振铃
                service.account.getCallSound().playRingback();
                service.sendBroadcast(localIntent);
                break;
            case 11:
                if (!service.engine.conferenceCall) {
                    service.account.showNotification(
                            service.getString(R.string.string_incall),
                            service);
                }
                // Both tones are stopped because a connect can follow either an outgoing ringback
                // or an incoming ringtone.
                service.account.getCallSound().stopRingback();
                service.account.getCallSound().stopRingtone();
                service.sendBroadcast(localIntent);
                break;
            // Make-call requests only update the notification. Nothing is broadcast.
            case 1:
            case 2:
                service.account.showNotification(
                        service.getString(R.string.string_call_outgoing),
                        service);
                Log.d("SpeedyService", "make call event.");
                break;
            case 15:
                // ON_PAGE goes out on the "budy_msg" action, not ACTION_CALL_EVENT.
                Intent localIntent2 = new Intent("budy_msg");
                localIntent2.setPackage(service.getPackageName());
                localIntent2.putExtra(NgnCallEventArgs.EXTRA_KEY2, eventArgs);
                service.handleCallEvent(eventArgs);
                service.playMessageSound();
                service.sendBroadcast(localIntent2);
                break;
            // Registration state, local hold, buddy state and every other type are ignored here,
            // including unmapped ones with value 0.
            case 9:
            case 13:
            case 14:
            default:
                break;
            // This is the last case, so no break is needed.
            case 19:
                Log.d("SpeedyService", "CALL_FAILED");
                service.sendBroadcast(localIntent);
        }
    }
}
