/*
 * Stand-in for an SDK dependency-injection helper (not served): factory-pool pair (Factory.create() -> InstanceSource.newInstance()) in orphan ValueSupplier; origin not identifiable
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package factory;

public interface FactoryRegistry {
    public static interface Factory {
        default Object create() {
            return null;
        }
    }
}
