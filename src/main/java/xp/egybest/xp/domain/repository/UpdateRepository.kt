package xp.egybest.xp.domain.repository

import xp.egybest.xp.domain.models.UpdateInfo

/**
 * Suspends while checking for an update and yields an UpdateInfo or null.
 */
interface UpdateRepository {
    suspend fun checkUpdate(): UpdateInfo?
}
