/*
 * Supplies a SafeActivityEmbeddingComponentProvider result for code 0, or for any other code a new
 * FairFaxEventsRepository wired to the event DAO of the database for the stored Context.
 */
package androidx.window.embedding;

import android.content.Context;

import com.lorrafen.analytics.fairfax.data.storage.db.FairFaxDatabase;

import analytics.fairfax.FairFaxEventsRepository;

import kotlin.jvm.functions.Function0;

import mappers.EventMapper;

/** Supplies one of several values, chosen by {@link #b}. */
public final class s1 implements Function0 {
    public final int b;
    public final Object c;

    public s1(Object target, int type) {
        this.b = type;
        this.c = target;
    }

    @Override
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return SafeActivityEmbeddingComponentProvider.L((SafeActivityEmbeddingComponentProvider) this.c);
            default:
                Context context = (Context) this.c;
                // Each call builds a new repository and EventMapper, while the DAO is obtained
                // through FairFaxDatabase.Companion.getInstance for that context.
                return new FairFaxEventsRepository(FairFaxDatabase.Companion.getInstance(context).eventDao(), new EventMapper());
        }
    }
}
