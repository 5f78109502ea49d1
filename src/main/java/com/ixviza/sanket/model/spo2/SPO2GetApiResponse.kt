/*
 * Reads a reply whose data key holds a list of records, which is empty by default.
 */
package com.ixviza.sanket.model.spo2

import com.google.gson.annotations.SerializedName

data class SPO2GetApiResponse(
    @field:SerializedName("data")
    var `data`: List<Data> = listOf()
)
