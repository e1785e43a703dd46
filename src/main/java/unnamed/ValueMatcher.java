/*
 * Namespaces Condition, a predicate testing one untyped value.
 */
package unnamed;

public interface ValueMatcher {
    interface Condition {
        boolean test(Object value);
    }
}
