/*
 * Registration and unregistration outcomes; NgnRegistrationEventArgs writes each constant's name
 * into a Parcel.
 */
package com.jaltalin.microchat.events;

public enum RegistrationState {
    REGISTRATION_OK,				//注册成功
    REGISTRATION_NOK,				//注册失败
    REGISTRATION_INPROGRESS,		//正在注册
    UNREGISTRATION_OK,				//注销成功
    UNREGISTRATION_NOK,				//注销失败
    UNREGISTRATION_INPROGRESS		//正在注销
}
