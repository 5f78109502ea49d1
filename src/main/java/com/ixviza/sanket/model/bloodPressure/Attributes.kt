/*
 * Holds one blood pressure reading plus the device, app and user details sent with it, mapped to
 * and from JSON by Gson through the SerializedName keys.
 */
package com.ixviza.sanket.model.bloodPressure

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can use,
 * which leaves absent JSON fields at their empty or zero defaults.
 */
data class Attributes(
        @SerializedName("appVersion")
        var appVersion: String = "",
        @SerializedName("batteryLevel")
        var batteryLevel: Int = 0,
        @SerializedName("createdTs")
        var createdTs: String = "",
        @SerializedName("deviceId")
        var deviceId: String = "",
        @SerializedName("diastolic")
        var diastolic: Int = 0,
        @SerializedName("diastolicArray")
        var diastolicArray: List<Int> = listOf(),
        @SerializedName("firmwareVersion")
        var firmwareVersion: String = "",
        @SerializedName("osVersion")
        var osVersion: String = "",
        @SerializedName("phoneModel")
        var phoneModel: String = "",
        @SerializedName("systolic")
        var systolic: Int = 0,
        @SerializedName("systolicArray")
        var systolicArray: List<Int> = listOf(),
        @SerializedName("username")
        var username: String = ""
)
