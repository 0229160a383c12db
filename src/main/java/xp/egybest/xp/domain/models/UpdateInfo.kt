/*
 * Holds an update's version name, integer version code, download string and message text.
 */
package xp.egybest.xp.domain.models

data class UpdateInfo(
    val version: String,
    val versionCode: Int,
    val download: String,
    val message: String
)
