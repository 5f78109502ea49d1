/*
 * Wraps one reading's BPAttributes with an id, a type and a BPMeta. Each instance is one element
 * of BPDataRequest's data list.
 */
package com.ixviza.sanket.model.bloodPressure

import com.google.gson.annotations.SerializedName

/**
 * The property BPAttributes is read and written under the JSON key attributes.
 */
data class BPData(
        @SerializedName("attributes")
        var BPAttributes: BPAttributes = BPAttributes(),
        @SerializedName("id")
        var id: String = "",
        @SerializedName("meta")
        var BPMeta: BPMeta = BPMeta(),
        @SerializedName("type")
        var type: String = ""
)
