package tv.bvn.app.models;

/**
 * The "page" object of a PageResponse. No field of it is read, so none is mapped.
 */
public class Page {
}
