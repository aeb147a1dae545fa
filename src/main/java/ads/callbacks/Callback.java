/*
 * Declares an empty generic marker interface that has no methods to implement.
 */
package ads.callbacks;

public interface Callback<T> { }
