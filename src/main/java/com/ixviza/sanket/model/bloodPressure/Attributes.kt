package com.ixviza.sanket.model.bloodPressure

import com.google.gson.annotations.SerializedName as c_2

/**
 * A no-argument instance holds 0 for systolic, diastolic and batteryLevel and empty lists, so a 0
 * reading cannot be told apart from an unset one.
 */
data class Attributes(
        @c_2("appVersion")
        var appVersion: String = "",
        @c_2("batteryLevel")
        var batteryLevel: Int = 0,
        @c_2("createdTs")
        var createdTs: String = "",
        @c_2("deviceId")
        var deviceId: String = "",
        @c_2("diastolic")
        var diastolic: Int = 0,
        @c_2("diastolicArray")
        var diastolicArray: List<Int> = listOf(),
        @c_2("firmwareVersion")
        var firmwareVersion: String = "",
        @c_2("osVersion")
        var osVersion: String = "",
        @c_2("phoneModel")
        var phoneModel: String = "",
        @c_2("systolic")
        var systolic: Int = 0,
        @c_2("systolicArray")
        var systolicArray: List<Int> = listOf(),
        @c_2("username")
        var username: String = ""
)
