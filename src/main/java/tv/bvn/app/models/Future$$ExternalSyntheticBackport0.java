/*
 * Declares an empty final class that holds no fields or methods.
 */
package tv.bvn.app.models;

public final class Future$$ExternalSyntheticBackport0 {
}
