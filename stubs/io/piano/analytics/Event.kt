// Stand-in for the analytics SDK's Event (see PianoAnalytics.kt): a name and its properties.
package io.piano.analytics

class Event(val name: String, val data: Map<String, Any?>)
