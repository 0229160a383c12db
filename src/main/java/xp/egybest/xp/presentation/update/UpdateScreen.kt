/*
 * Draws the update prompt for an UpdateInfo: the version in the heading, the message centered
 * below, and a button that hands the download link to the system as a view intent. It renders only
 * what it is given and holds no state.
 */
package xp.egybest.xp.presentation.update

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import xp.egybest.xp.domain.models.UpdateInfo

/**
 * Full-screen overlay drawn above the navigation content; the button opens the download link.
 */
@Composable
fun UpdateScreen(info: UpdateInfo) {
    val context = LocalContext.current
    // The background is the theme's background color at alpha 0xF2, about 95% opaque, so what lies
    // beneath stays faintly visible.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xF20B0D12))
            .padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("تحديث جديد ${info.version}", style = MaterialTheme.typography.headlineSmall, color = Color.White)
        Text(info.message, color = Color.White, textAlign = TextAlign.Center)
        // Uri.parse does not check the string; the intent goes to whatever activity handles
        // ACTION_VIEW for that Uri.
        Button(onClick = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info.download))) }) {
            Text("تحميل التحديث")
        }
    }
}
