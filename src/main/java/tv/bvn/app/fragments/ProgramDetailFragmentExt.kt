/*
 * Adds an ImageView extension that loads, via Glide, a header image picked from the first past or
 * first future entry of a guide response.
 */
package tv.bvn.app.fragments

import android.widget.ImageView
import com.bumptech.glide.Glide
import tv.bvn.app.models.GuideProgram
import tv.bvn.app.models.Program

fun ImageView.updateHeaderImageFromGuideResponse(guideProgram: GuideProgram) {

    val first = guideProgram.past?.firstOrNull()
    val second = guideProgram.future?.firstOrNull()
    // Series media from either entry wins over any full image URL, so a future entry's series
    // media beats the past entry's full image URL.
    val imageUrl =
        (first?.pomsSeriesMedia
            ?: second?.pomsSeriesMedia)?.let { Program.IMAGE_URL + it }
            ?: first?.fullImageUrl
            ?: second?.fullImageUrl

    // When no URL is found, nothing is loaded and the view keeps its current image.
    if (imageUrl != null) {
        Glide.with(this.context)
            .load(imageUrl)
            .into(this)
    }

}
