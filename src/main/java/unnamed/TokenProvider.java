/*
 * Supplies a token string on each call to getToken.
 */
package unnamed;

public interface TokenProvider {
    String getToken();
}
