/*
 * View states that AVCallActivity2's timers check for the trying phase.
 */
package com.jaltalin.microchat.activity;

enum CallViewState {
	ViewNone,
	ViewTrying,
	ViewInCall,
	ViewProxSensor,
	ViewTermwait
}
