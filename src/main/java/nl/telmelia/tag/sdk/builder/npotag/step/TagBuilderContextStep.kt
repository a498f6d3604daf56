/*
 * Entry point of the staged tag builder. It creates the first BuilderContext, which later steps
 * copy and extend.
 */
package nl.telmelia.tag.sdk.builder.npotag.step

import android.content.Context
import nl.telmelia.tag.sdk.builder.npotag.BuilderContext
import nl.telmelia.tag.sdk.builder.npotag.NpoTagFactory

class TagBuilderContextStep internal constructor(private val npoTagFactory: NpoTagFactory) {

    fun withContext(context: Context): TagBuilderBrandStep {
        // Only the application context is stored, never the Context passed in, so an Activity
        // passed here is not kept by the builder.
        val appContext = context.applicationContext
        return TagBuilderBrandStep(BuilderContext(applicationContext = appContext), npoTagFactory)
    }
}
