/*
 * Draws one item as a fixed-width card. The whole column is clickable, the poster is cropped to
 * 2:3 under a rounded clip, an optional heart button sits in its top-end corner, and the title
 * takes at most two lines. The card keeps no state; the heart's look comes only from isFavorite.
 */
package xp.egybest.xp.presentation.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import xp.egybest.xp.domain.models.MediaItem

/**
 * Poster and title of one item. A null onFavoriteClick draws no heart.
 */
@Composable
internal fun MediaCard(
    item: MediaItem,
    isFavorite: Boolean,
    onClick: () -> Unit,
    onFavoriteClick: (() -> Unit)?,
) {
    // Width is fixed at 120dp, so in an Adaptive(120.dp) grid cell wider than that the card does
    // not stretch. After the 6dp padding the content is 108dp wide.
    Column(
        modifier = Modifier
            .width(120.dp)
            .padding(6.dp)
            .clickable(onClick = onClick)
    ) {
        Box {
            // aspectRatio derives the height from the width: 108dp wide gives 162dp tall. The
            // background is painted inside the clip under the image, so it shows until the poster
            // draws.
            AsyncImage(
                model = item.posterUrl,
                contentDescription = item.title,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(2f / 3f)
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color(0xFF1A1E28))
            )
            if (onFavoriteClick != null) {
                // Placed after the image in the Box so it draws on top; as a clickable of its own
                // it takes its taps, which then do not open the item.
                IconButton(
                    onClick = onFavoriteClick,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(4.dp)
                        .size(30.dp)
                        .background(Color.Black.copy(alpha = 0.5f), CircleShape)
                ) {
                    FavoriteIcon(isFavorite)
                }
            }
        }
        Text(
            text = item.title,
            color = Color.White,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(top = 4.dp)
        )
    }
}
