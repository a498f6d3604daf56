// Stand-in for the analytics SDK's Model (see PianoAnalytics.kt): what getModel hands back.
package io.piano.analytics

class Model(val visitorId: String)
