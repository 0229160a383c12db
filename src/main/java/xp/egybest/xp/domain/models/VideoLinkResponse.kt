/*
 * Gson fills this class from a JSON video-link reply, matching the serialized names; every field
 * is nullable and has a default.
 */
package xp.egybest.xp.domain.models

import com.google.gson.annotations.SerializedName

data class VideoLinkResponse(
    @SerializedName("success") val success: Boolean? = false,
    @SerializedName("id") val id: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("original_url") val originalUrl: String? = null,
    @SerializedName("direct_url") val directUrl: String? = null,
    @SerializedName("error") val error: String? = null
)
