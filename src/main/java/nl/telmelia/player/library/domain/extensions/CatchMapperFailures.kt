package nl.telmelia.player.library.domain.extensions

/**
 * This method catches errors that are thrown by the [MapperFailureCatcher] methods.
 * The reason this function is necessary is, to be able to chain mapping steps in a functional style
 * without having to check for success or failure in between those subsequent mapping steps.
 *
 * Note that you must wrap the entire mapping steps including the initializing of the subsequent (depended upon) error
 * in this method.
 *
 * Example usage:
 * ```
 * catchMapperFailures {
 *     val stepOneResult = stepOne(input)
 *     val stepTwoResult = stepTwo(stepOneResult.getOrReturn())
 *     stepThree(stepTwoResult.getOrReturn())
 * }
 * ```
 *
 * @param T The type that is being returned from the unsafe mapping operation.
 * @param fn The unsafe mapping steps to execute. These are run on the [MapperFailureCatcher].
 *
 * @return [TResult.Success] with the return value from [fn] if no [PreviousMapperError] was thrown. Otherwise, [TResult.Failure].
 */
fun <T> catchMapperFailures(fn: MapperFailureCatcher.() -> T): TResult<T> {
    // Only PreviousMapperError is caught here; any other exception thrown by fn still propagates
    // to the caller.
    return try {
        // The receiver is the MapperFailureCatcher object, which brings requireNotNull,
        // requireNotNullOrBlank and getOrReturn into scope inside fn.
        TResult.success(fn.invoke(MapperFailureCatcher))
    }
    catch (e: PreviousMapperError) { TResult.failure(e.exception) }
}
