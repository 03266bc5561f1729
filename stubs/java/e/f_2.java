/*
 * Stand-in for the AdColony SDK (not served): AdColonyAppOptions (e.f_2 is the obfuscated name of the same class)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package e;

public class f_2 {
    public Object b;

    public void d(Object p0) {}
}
