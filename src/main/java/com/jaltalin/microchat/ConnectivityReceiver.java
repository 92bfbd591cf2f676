/*
 * Receives connectivity broadcasts for VitimeService and compares the new network's state and type
 * with the lastState and lastNetworkType the service keeps. The first connected event only records
 * the type. A reconnect on the same type after DISCONNECTED starts a DelayedReconnectTask thread.
 * A switch to another type either ends the current call, or, when the call state is 0 or 6, shows
 * the offline icon and starts a ReRegisterTask thread. Any state other than CONNECTED removes the
 * service's pending heartbeat callback, and every event with network info is saved as lastState.
 */
package com.jaltalin.microchat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

final class ConnectivityReceiver extends BroadcastReceiver {
	final VitimeService service;

	ConnectivityReceiver(VitimeService paramService) {
		this.service = paramService;
	}

	public final void onReceive(Context paramContext, Intent paramIntent) {
		// Broadcasts with any other action are ignored.
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(paramIntent
				.getAction())) {
			// 网络连接改变的消息。
			Log.d("VitimeService", "connectivity action.");
			// The intent must carry extras, since the bundle is used below without a null check.
			Bundle bundle = paramIntent.getExtras();
			NetworkInfo activeNetInfo = (NetworkInfo) bundle
					.get(ConnectivityManager.EXTRA_NETWORK_INFO);
			// Without active network info, lastState is left as it was, and only the other-network
			// extra is logged.
			if (null != activeNetInfo) {
				Log.d("VitimeService",
						"getDetailedState:" + activeNetInfo.getDetailedState());
				Log.d("VitimeService",
						"getExtraInfo:" + activeNetInfo.getExtraInfo());
				Log.d("VitimeService",
						"getReason:" + activeNetInfo.getReason());
				Log.d("VitimeService", "getState:" + activeNetInfo.getState());
				Log.d("VitimeService",
						"getSubtype:" + activeNetInfo.getSubtype());
				Log.d("VitimeService",
						"getSubtypeName:" + activeNetInfo.getSubtypeName());
				Log.d("VitimeService", "getType:" + activeNetInfo.getType());
				Log.d("VitimeService",
						"getTypeName:" + activeNetInfo.getTypeName());

				NetworkInfo.State curState = activeNetInfo.getState();
				int actNetType = activeNetInfo.getType(); // 获取连接的网络类型。

				// Only CONNECTED runs the reconnect logic; every other state falls through to the
				// branch that cancels the heartbeat.
				if (curState == NetworkInfo.State.CONNECTED) {
					// -1 is the starting value of lastNetworkType in VitimeService, so on the
					// first connected event the type is only recorded and no reconnect is
					// attempted.
					if (-1 == service.lastNetworkType) {
						Log.d("VitimeService",
								"如果原来的类型为-1，应该是第一次启动程序。要修改类型为：" + actNetType);
						service.lastNetworkType = activeNetInfo.getType();
					} else if (actNetType == service.lastNetworkType) {
						// 虽然原来连接的是这个类型，但是我要从断开状态中连接上。
						Log.d("VitimeService", "网络类型未改变。");
						// A reconnect happens only when the previous saved state was DISCONNECTED.
						// A repeated CONNECTED broadcast for the same type does nothing.
						if (service.lastState == NetworkInfo.State.DISCONNECTED) {
							// 原来连接是断开的，现在要重新连接。
							Log.d("VitimeService", "原来网络断开，现在网络恢复，重新连接");
							CallManager uaClient = CallManager
									.getInstance(service
											.getApplicationContext());
							// The reconnect runs on a new thread, so the 3-second sleep in
							// DelayedReconnectTask does not block onReceive.
							Thread reconnectThread = new Thread(
									new DelayedReconnectTask(service, uaClient));
							reconnectThread.start();
						}

					} else {
						Log.d("VitimeService", "网络类型改变了，日志记录。原来的类型："
								+ service.lastNetworkType + " 现在的类型："
								+ actNetType);
						// The new type is recorded before acting, so a later broadcast for this
						// same type is treated as unchanged.
						service.lastNetworkType = actNetType;
						CallManager uaService = CallManager
								.getInstance(service
										.getApplicationContext());
						// Call states 0 and 6 take the re-register branch. Any other value ends
						// the call and shows the network_change toast, and no re-registration is
						// started from here.
						if ((uaService.getCallState() != 0)
								&& ((uaService.getCallState() != 6))) {
							// 如果当前是空闲状态或者是通话断开状态，则不需要断开当前通话。否则要断开通话
							try {
								uaService.endCall();
								Log.d("VitimeService", "当前不是通话空闲状态，尝试将之前的通话结束。");
								Toast
										.makeText(
												service.getApplicationContext(),
												service.getApplicationContext()
														.getResources()
														.getString(
																R.string.network_change),
												Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								// Failures from endCall or the toast are printed and otherwise
								// ignored, and lastState is still updated below.
								e.printStackTrace();
							}
						} else {
							// The notification icon shows offline first; ReRegisterTask then
							// re-adds the account on its own thread.
							AppContext.getInstance().setNotificationIcon(
									R.drawable.service_offline, service);
							// 现在网络切换走了
							Thread reRegisterThread = new Thread(
									new ReRegisterTask(service, uaService));
							reRegisterThread.start();
						}
					}
				} else {
					// 网络断开, 删除原来的心跳。
					service.handler.removeCallbacks(service.heartbeatRunnable);
				}
				// 保存当前的状态。
				service.lastState = curState;
			}

			// The other-network extra is only logged and never changes the service state.
			NetworkInfo localNetInfo = (NetworkInfo) bundle
					.get(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
			Log.d("VitimeService", "EXTRA_OTHER_NETWORK_INFO:" + localNetInfo);

		}

	}

}
