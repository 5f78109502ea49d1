package com.ixviza.sanket.model.bloodPressure

import com.google.gson.annotations.SerializedName as c_2

/**
 * Holds a single BPData; the default BPData() means a Kotlin-side instance never starts with a
 * null value.
 */
data class BPDataResponse(
    @field:c_2("data")
    var BPData: BPData = BPData()
)
