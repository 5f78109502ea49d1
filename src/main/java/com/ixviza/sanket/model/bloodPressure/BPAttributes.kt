/*
 * Holds one blood-pressure reading with the app, device and phone details sent alongside it, as a
 * flat Gson-mapped record nested under BPData's attributes key. Every field is a mutable var with
 * a default, so an instance can start empty and be filled in step by step.
 */
package com.ixviza.sanket.model.bloodPressure

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName keys fix the JSON names, so renaming a Kotlin property keeps the wire format.
 * The four calibration fields are strings that default to "0", unlike the Int systolic and
 * diastolic values.
 */
data class BPAttributes(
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
        @SerializedName("bpRawArray")
        var bpRawArray: List<Double> = listOf(),
        @SerializedName("username")
        var username: String = "",
        @SerializedName("bpCondition")
        var bpCondition: String = "",
        @SerializedName("systolicManualCalib")
        var systolicManualCalib : String = "0",
        @SerializedName("diastolicManualCalib")
        var diastolicManualCalib : String = "0",
        @SerializedName("systolicSystemCalib")
        var systolicSystemCalib : String = "0",
        @SerializedName("diastolicSystemCalib")
        var diastolicSystemCalib : String = "0"
)
