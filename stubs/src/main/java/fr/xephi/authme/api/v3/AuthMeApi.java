package fr.xephi.authme.api.v3;

/**
 * Stand-in for the AuthMe API (not served by Maven Central): the entry point that other plug-ins
 * fetch once AuthMe is loaded.
 */
public final class AuthMeApi {
    private static final AuthMeApi INSTANCE = new AuthMeApi();

    private AuthMeApi() {
    }

    public static AuthMeApi getInstance() {
        // Never null, unlike AuthMe when not enabled.
        return INSTANCE;
    }
}
