/*
 * Hosts the whole Compose UI. On creation it keeps the screen awake and forces sensor landscape on
 * television devices. It then draws the themed navigation graph, with an update overlay on top
 * whenever the update view model publishes info. Key presses are logged and then passed on to
 * normal handling.
 */
package xp.egybest.xp

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.rememberNavController
import dagger.hilt.android.AndroidEntryPoint
import xp.egybest.xp.presentation.navigation.AppNavGraph
import xp.egybest.xp.presentation.theme.StreamXPTheme
import xp.egybest.xp.presentation.update.UpdateScreen
import xp.egybest.xp.presentation.update.UpdateViewModel

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Keep the screen on while the activity is visible
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Lock landscape on TV devices
        if (packageManager.hasSystemFeature("android.hardware.type.television") ||
            packageManager.hasSystemFeature("android.software.leanback")) {
            // Either feature flag is enough to lock landscape; on other devices the orientation is
            // left at its default.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }

        enableEdgeToEdge()
        setContent {
            StreamXPTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    // Get update state from ViewModel
                    val updateViewModel: UpdateViewModel = hiltViewModel()
                    // collectAsState recomposes this Surface each time updateInfo changes, and a
                    // null value means no overlay is shown.
                    val updateInfo by updateViewModel.updateInfo.collectAsState()

                    val navController = rememberNavController()
                    // The graph is emitted before the update overlay, so inside the Surface's box
                    // the overlay draws over whichever destination is current.
                    AppNavGraph(navController = navController)

                    // Global Update Screen Overlay
                    updateInfo?.let { UpdateScreen(it) }
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Every key code is logged, then the default handling runs, so the return value and back
        // behaviour stay unchanged.
        Log.d("HERO_IPTV_KEYS", "Key Pressed: $keyCode")
        return super.onKeyDown(keyCode, event)
    }
}
