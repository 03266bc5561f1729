/*
 * Implements four callbacks over two stored objects. call writes a whole byte array to a wrapped
 * stream and reports its length. invoke forwards to a_2.s. run binds a Transaction to a Scope only
 * if none is bound. apply, inside a database operation, loads a batch of persisted events, first
 * for the target's priority and then for the others. It then attaches the stored metadata rows to
 * each event.
 */
package com.applovin.exoplayer2.a;

import android.database.sqlite.SQLiteDatabase;

import com.applovin.exoplayer2.l.p_2;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

import io.sentry.android.core.f_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Set;

import monitoring.LogLevel;
import monitoring.Options;
import monitoring.Scope;
import monitoring.ScopeCallback;
import monitoring.Transaction;

import persistence.EventStore;
import persistence.MetadataCollector;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;

import com.google.android.datatransport.Priority;

public final class s0_2 implements p_2.a_2, EventStore.Operation, ScopeCallback, io.sentry.instrumentation.file.a_2.a_3 {
    public final Object c;
    public final Object d;

    @Override // io.sentry.instrumentation.file.a_2.a_3
    public final Object call() throws IOException {
        io.sentry.instrumentation.file.i_2 stream = (io.sentry.instrumentation.file.i_2) this.c;
        // The length is read before writing and returned as the count, so a successful call
        // reports the full array size.
        int length = ((byte[]) this.d).length;
        stream.c.write((byte[]) this.d);
        return Integer.valueOf(length);
    }

    @Override // com.applovin.exoplayer2.l.p_2.a_2
    public final void invoke(Object obj) {
        a_2.s((b_2.a_2) this.c, (com.applovin.exoplayer2.c.e_2) this.d, (b_2) obj);
    }

    @Override // persistence.EventStore.Operation
    public final Object apply(Object obj) {
        EventStore store = (EventStore) this.c;
        TransportContext target = (TransportContext) this.d;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        // Events for the target's own priority are loaded first and may take the whole batch.
        ArrayList events = store.loadEvents(database, target, store.config.getLoadBatchSize());
        for (Priority priority : Priority.values()) {
            if (priority != target.getPriority()) {
                // Each other priority only fills what is left: with a batch size of 100 and 70
                // loaded, the next priority can add at most 30.
                int remaining = store.config.getLoadBatchSize() - events.size();
                // Once the batch is full, the remaining priorities are skipped.
                if (remaining <= 0) {
                    break;
                }
                events.addAll(store.loadEvents(database, target.withPriority(priority), remaining));
            }
        }
        HashMap hashMap = new HashMap();
        // Builds the filter from the loaded ids, so ids 3 and 7 give "event_id IN (3,7)"; the
        // comma is left off after the last id.
        StringBuilder sb = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            sb.append(((PersistedEvent) events.get(i)).getId());
            if (i < events.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        // MetadataCollector fills hashMap with the metadata of each matching row, grouped as a set
        // per event id.
        EventStore.consumeCursor(database.query("event_metadata", new String[]{"event_id", "name", "value"}, sb.toString(), null, null, null, null), new MetadataCollector(hashMap));
        ListIterator listIterator = events.listIterator();
        while (listIterator.hasNext()) {
            PersistedEvent persistedEvent = (PersistedEvent) listIterator.next();
            // Events with no metadata rows stay in the list unchanged.
            if (hashMap.containsKey(persistedEvent.getId())) {
                EventInternal.Builder builder = persistedEvent.getEvent().toBuilder();
                for (EventStore.Metadata metadata : (Set<EventStore.Metadata>) hashMap.get(persistedEvent.getId())) {
                    builder.addMetadata(metadata.key, metadata.value);
                }
                // The event is rebuilt with the extra metadata and set back at the same position,
                // so the order from loading is kept.
                listIterator.set(PersistedEvent.create(persistedEvent.getId(), persistedEvent.getTransportContext(), builder.build()));
            }
        }
        return events;
    }

    @Override // monitoring.ScopeCallback
    public final void run(Scope scope) {
        f_2 integration = (f_2) this.c;
        Transaction transaction = (Transaction) this.d;
        integration.getClass();
        synchronized (scope.lock) {
            if (scope.transaction == null) {
                synchronized (scope.lock) {
                    scope.transaction = transaction;
                }
                return;
            }
            // If the integration has no options, the already-bound case returns without logging
            // anything.
            Options options = integration.e;
            if (options != null) {
                options.getLogger().log(LogLevel.DEBUG, "Transaction '%s' won't be bound to the Scope since there's one already in there.", transaction.getName());
            }
        }
    }

    public s0_2(Object obj, Object obj2) {
        this.c = obj;
        this.d = obj2;
    }
}
