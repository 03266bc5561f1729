/*
 * Supplies a DataSource to whoever holds an implementation.
 */
package app.listeners;

import app.data.DataSource;

public interface DataSourceProvider {
    DataSource getDataSource();
}
