package nl.telmelia.tag.sdk.tracker

/**
 * Tracks which recommendations were shown and which of them the user picked.
 */
interface RecommendationTracker {

    /**
     * For each individual recommendation that is shown (= for each individual square on the screen),
     * track that media was offered by calling offer()
     *
     * @param recommender The name of the source that generated the individual recommendation
     * (= for each individual square on the screen)
     *
     * @param targetId The unique identifier of the media object
     *
     * @param offerIndex The horizontal index of the individual recommendation in the grid that is shown
     */
    fun offer(recommender: String, targetId: String, offerIndex: Int)

    /**
     * Whenever an individual recommendation is clicked (= whenever the user clicks
     * any individual square on the screen), track that the media was chosen by calling choice()
     *
     * @param recommender The name of the source that generated the individual recommendation
     * (= for each individual square on the screen)
     *
     * @param targetId The unique identifier of the media object
     *
     * @param offerIndex The horizontal index of the individual recommendation in the grid that is shown
     */
    fun choice(recommender: String, targetId: String, offerIndex: Int)
}
