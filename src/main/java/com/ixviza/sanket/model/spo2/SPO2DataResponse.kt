/*
 * Reads a reply that carries one record under data.
 */
package com.ixviza.sanket.model.spo2

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SPO2DataResponse(
    @field:Expose
    @field:SerializedName("data")
    var data: Data = Data()
)
