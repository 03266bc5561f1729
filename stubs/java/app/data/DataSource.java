/*
 * Stand-in for an unidentified library type (obfuscated to app.data.DataSource) that the first-commit piece
 * DataSourceProvider hands out. Nothing in the app calls it.
 */
package app.data;

public interface DataSource {
}
