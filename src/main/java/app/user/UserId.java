/*
 * Holds a user identifier for a report section. It compares equal to any Report.Section.User with
 * the same identifier string, whatever its concrete class.
 */
package app.user;

import androidx.annotation.NonNull;

public final class UserId extends Report.Section.User {
    /**
     * Must not be null, because equals and hashCode call methods on it directly.
     */
    public final String identifier;

    public UserId(String str) {
        this.identifier = str;
    }

    @Override
    @NonNull
    public final String getIdentifier() {
        return this.identifier;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj instanceof Report.Section.User) {
            // Going through getIdentifier lets two different User implementations with equal
            // identifiers count as equal.
            return this.identifier.equals(((Report.Section.User) obj).getIdentifier());
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // The XOR with 1000003 keeps equal identifiers hashing alike, as equals requires.
        return this.identifier.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        StringBuilder d10 = new StringBuilder("User{identifier=");
        d10.append(this.identifier);
        d10.append("}");
        return d10.toString();
    }
}
