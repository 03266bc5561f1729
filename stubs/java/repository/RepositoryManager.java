/*
 * Stand-in for the Tapsell ad SDK (not served): its ad request repository (request count, semaphore, request listener)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package repository;

import ir.tapsell.sdk.TapsellAdRequestListener;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

public class RepositoryManager {
    public AtomicInteger requestCount;

    public int maximumCount;

    public Semaphore semaphore;

    public TapsellAdRequestListener requestListener;

    public void executeRequest(RepositoryRequest p0) {}
}
