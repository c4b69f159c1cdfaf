/*
 * Supplies URI strings through a single method that returns an Iterable.
 */
package app.report;

/** A source of URI strings, such as the attachment URIs of a crash report configuration. */
public interface UriSource {
    Iterable<String> getUriStrings();
}
