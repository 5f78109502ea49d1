/*
 * Maps the JSON "data" array to BPData items, left empty when the key is missing.
 */
package com.ixviza.sanket.model.bloodPressure

import com.google.gson.annotations.SerializedName

data class BPGetApiResponse(
    @field:SerializedName("data")
    var data: List<BPData> = listOf()
)
