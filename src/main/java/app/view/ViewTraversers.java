/*
 * Field initializers run in order, so rootTraverser receives the already-created childTraverser.
 */
package app.view;

public final class ViewTraversers {
    public final ChildViewTraverser childTraverser = new ChildViewTraverser();
    public final RootViewTraverser rootTraverser = new RootViewTraverser(this.childTraverser);
}
