/*
 * Defers parsing: the text stored at construction goes to FirebaseFlags.parse only when invoke
 * runs, and every invoke parses it again.
 */
package app.text;

public final class ParseCallable implements kotlin.jvm.functions.Function0 {
    public final FirebaseFlags parser;
    public final CharSequence text;

    public ParseCallable(FirebaseFlags firebaseFlags, String str) {
        this.parser = firebaseFlags;
        this.text = str;
    }

    @Override // functions.ValueSupplier
    public final Object invoke() {
        FirebaseFlags firebaseFlags = this.parser;
        return firebaseFlags.parse(this.text);
    }
}
