/*
 * Stand-in for Firebase components internals (the library is served, but these members are private or package-private
 * there): firebase-components LazySet / OptionalProvider — package-private in the library, and the merged bodies touch their private fields
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package provider;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public class DeferredProvider {
    public Provider delegate;

    public static Provider EMPTY;

    public Deferred.DeferredHandler handler;
}
