/*
 * Stand-in for Picasso's Callback under the shrinker's name: told when an image is in its view.
 */
package app.imageloader;

public interface Callback {
    void onSuccess();
}
