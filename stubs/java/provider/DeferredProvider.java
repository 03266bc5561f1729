/*
 * Stand-in for Firebase components (not served): firebase-components LazySet / OptionalProvider — package-private in the library, and the merged bodies touch their private fields
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package provider;

public class DeferredProvider {
    public Object delegate;

    public static DeferredProvider EMPTY;

    public DeferredHandler handler;
}
