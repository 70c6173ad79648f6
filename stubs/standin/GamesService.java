package standin;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the games service (sign-in, leaderboard, achievements, scores, promo): no
 * service is reached; each request is kept in order so the caller's effect can be seen.
 */
public class GamesService {
    private final List<String> requests = new ArrayList<String>();
    private boolean signedIn;

    public void signIn() {
        signedIn = true;
        requests.add("signIn");
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public void request(String what) {
        requests.add(what);
    }

    public List<String> getRequests() {
        return new ArrayList<String>(requests);
    }
}
