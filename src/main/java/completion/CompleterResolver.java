/*
 * Takes a Completer to set later and returns a tag object.
 */
package completion;

public interface CompleterResolver {
    Object attachCompleter(Completer completer);
}
