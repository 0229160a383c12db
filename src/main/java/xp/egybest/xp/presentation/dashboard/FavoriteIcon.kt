/*
 * Draws an 18 dp heart icon: a filled red heart when isFavorite is true, otherwise an outlined
 * white heart.
 */
package xp.egybest.xp.presentation.dashboard

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun FavoriteIcon(isFavorite: Boolean) {
    // The shape and the tint both switch on the same flag, so they always agree.
    Icon(
        if (isFavorite) {
            Icons.Default.Favorite
        } else {
            Icons.Default.FavoriteBorder
        },
        contentDescription = "Favorite",
        modifier = Modifier.size(18.dp),
        tint = if (isFavorite) Color.Red else Color.White
    )
}
