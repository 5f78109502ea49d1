/*
 * Maps a JSON body whose "data" key holds a single BPData object.
 */
package com.ixviza.sanket.model.bloodPressure

import com.google.gson.annotations.SerializedName

data class BPDataResponse(
    @field:SerializedName("data")
    var BPData: BPData = BPData()
)
