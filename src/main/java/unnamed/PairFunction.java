/*
 * A function of two untyped values returning an untyped result.
 */
package unnamed;

public interface PairFunction {
    Object apply(Object first, Object second);
}
