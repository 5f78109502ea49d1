package com.ixviza.sanket.model.bloodPressure

import com.google.gson.annotations.SerializedName as c_2

/**
 * Built without arguments, data is an empty list, so callers can iterate without a null check.
 */
data class BPGetApiResponse(
    @field:c_2("data")
    var data: List<BPData> = listOf()
)
