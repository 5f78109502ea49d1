package com.ixviza.sanket.model.bloodPressure

/**
 * A no-argument instance holds 0 for systolic, diastolic and batteryLevel and empty lists, so a 0
 * reading cannot be told apart from an unset one.
 */
data class Attributes(
        @p4.c_2("appVersion")
        var appVersion: String = "",
        @p4.c_2("batteryLevel")
        var batteryLevel: Int = 0,
        @p4.c_2("createdTs")
        var createdTs: String = "",
        @p4.c_2("deviceId")
        var deviceId: String = "",
        @p4.c_2("diastolic")
        var diastolic: Int = 0,
        @p4.c_2("diastolicArray")
        var diastolicArray: List<Int> = listOf(),
        @p4.c_2("firmwareVersion")
        var firmwareVersion: String = "",
        @p4.c_2("osVersion")
        var osVersion: String = "",
        @p4.c_2("phoneModel")
        var phoneModel: String = "",
        @p4.c_2("systolic")
        var systolic: Int = 0,
        @p4.c_2("systolicArray")
        var systolicArray: List<Int> = listOf(),
        @p4.c_2("username")
        var username: String = ""
)
