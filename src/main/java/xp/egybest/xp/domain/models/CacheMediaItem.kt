package xp.egybest.xp.domain.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One entry of the cached movie or series JSON lists. Every field may be missing in the JSON, so
 * all are nullable. Serializable because LocalCacheManager also keeps the parsed list as a .bin.
 */
data class CacheMediaItem(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("stream_icon") val streamIcon: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("slug") val slug: String? = null,
    @SerializedName("language_id") val languageId: Int? = null,
    @SerializedName("section_num") val sectionNum: Int? = null
) : Serializable
