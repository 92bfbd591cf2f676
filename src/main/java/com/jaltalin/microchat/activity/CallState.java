/*
 * View states compared by AVCallActivity's call timeout in TimeoutRunnable.
 */
package com.jaltalin.microchat.activity;

enum CallState {
	ViewNone,
	ViewTrying,
	ViewInCall,
	ViewProxSensor,
	ViewTermwait
}
