// Stand-in for the sign-in SDK of the app config's auth module, which is not available here: no
// sign-in screen, it gives the access token of the configured user (system property
// "signin.access_token", default "demo-access-token"), which the API stand-in's users.json maps to
// a user token.
package stubs.signin;

public final class SignInStandIn {
    private SignInStandIn() {
    }

    public static String signIn() {
        return System.getProperty("signin.access_token", "demo-access-token");
    }
}
