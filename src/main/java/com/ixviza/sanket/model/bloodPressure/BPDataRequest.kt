/*
 * Request body holding a list of BPData records plus one shared BPInclude and BPMeta; the list
 * defaults to empty.
 */
package com.ixviza.sanket.model.bloodPressure

import com.google.gson.annotations.SerializedName

data class BPDataRequest(
        @SerializedName("data")
        var data: List<BPData> = listOf(),
        @SerializedName("include")
        var BPInclude: BPInclude = BPInclude(),
        @SerializedName("meta")
        var BPMeta: BPMeta = BPMeta()
)
