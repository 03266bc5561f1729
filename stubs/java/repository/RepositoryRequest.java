/*
 * Stand-in for the Tapsell ad SDK (not served): a queued ad request of its repository
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package repository;

public class RepositoryRequest {
}
