/*
 * Stand-in for Firebase components internals (the library is served, but these members are private or package-private
 * there): firebase-components LazySet / OptionalProvider — package-private in the library, and the merged bodies touch their private fields
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package components;

import com.google.firebase.inject.Provider;
import java.util.Set;

public class LazySet {
    public Set<Object> actualSet;

    public Set<Provider> providers;
}
