package tv.bvn.app.fragments

import android.widget.ImageView
import com.bumptech.glide.Glide
import tv.bvn.app.models.GuideProgram

fun ImageView.updateHeaderImageFromGuideResponse(guideProgram: GuideProgram) {

    val first = guideProgram.past?.firstOrNull()
    val second = guideProgram.future?.firstOrNull()
    // Prefers either entry's series media over any full image URL, so a past full image loses to a
    // future series media.
    val seriesMedia =
        (first?.pomsSeriesMedia
            ?: second?.pomsSeriesMedia
            ?: first?.fullImageUrl
            ?: second?.fullImageUrl)

    // With no candidate the view keeps its current image.
    if (seriesMedia != null) {
        Glide.with(this.context)
            .load("https://images.poms.omroep.nl/image/s400/c400x225/$seriesMedia")
            .into(this)
    }

}
