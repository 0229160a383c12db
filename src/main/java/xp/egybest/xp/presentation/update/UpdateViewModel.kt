/*
 * Holds the one piece of state the update overlay needs. It starts the check as soon as the
 * ViewModel is created and exposes the result read-only through updateInfo.
 */
package xp.egybest.xp.presentation.update

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import xp.egybest.xp.domain.models.UpdateInfo
import xp.egybest.xp.domain.repository.UpdateRepository

/**
 * Asks for version.json once; updateInfo is set only when its versionCode is above the installed
 * one, and stays null otherwise (no overlay).
 */
@HiltViewModel
class UpdateViewModel @Inject constructor(
    private val updateRepository: UpdateRepository,
    @ApplicationContext private val context: Context
) : ViewModel() {
    private val _updateInfo = MutableStateFlow<UpdateInfo?>(null)
    val updateInfo: StateFlow<UpdateInfo?> = _updateInfo.asStateFlow()

    init {
        viewModelScope.launch {
            // A null result ends the check and leaves updateInfo null.
            val info = updateRepository.checkUpdate() ?: return@launch
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // The comparison is strictly greater: installed 41 and remote 42 sets updateInfo,
            // while 42 against 42 leaves it null. getLongVersionCode reads the code the same way
            // on every API level.
            if (info.versionCode > PackageInfoCompat.getLongVersionCode(packageInfo)) {
                _updateInfo.value = info
            }
        }
    }
}
