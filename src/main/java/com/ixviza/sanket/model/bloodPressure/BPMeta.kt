/*
 * Holds the JSON "creationDate" and "modificationDate" strings, each left empty when the key is
 * absent.
 */
package com.ixviza.sanket.model.bloodPressure

import com.google.gson.annotations.SerializedName

data class BPMeta(
    @field:SerializedName("creationDate")
    var creationDate: String = "",
    @field:SerializedName("modificationDate")
    var modificationDate: String = ""
)
