// Stand-in for the app's REST server: the predict-and-win game (match list, the caller's predictions).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The matches in memory, each with its kick-off time, and each caller's pick per match:
 *
 * <pre>
 * GET  api/v2/WC2018/GetMatches          the matches (MatchId, FirstTeam, SecondTeam, KickOff, Closed)
 *                                        with the caller's PredictedResult where there is one
 * POST api/WC2018/AddMatchPredictions    stores the caller's PredictedResult (FirstTeam, SecondTeam
 *                                        or Draw) for MatchId; refused once the match has kicked off
 * </pre>
 *
 * A caller is its user, or its guest token. Both need a bearer token.
 */
public final class PredictionHandlers {
    private static final List<String> RESULTS = Arrays.asList("FirstTeam", "SecondTeam", "Draw");

    /** One match of the game. */
    private static final class Match {
        final int id;
        final String firstTeam;
        final String secondTeam;
        final Instant kickOff;

        Match(int id, String firstTeam, String secondTeam, Instant kickOff) {
            this.id = id;
            this.firstTeam = firstTeam;
            this.secondTeam = secondTeam;
            this.kickOff = kickOff;
        }
    }

    private final AuthEndpoints auth;
    private final Map<Integer, Match> matches = new LinkedHashMap<>();
    /** Caller, then match id, to the predicted result. */
    private final Map<String, Map<Integer, String>> predictions = new HashMap<>();

    PredictionHandlers(AuthEndpoints auth) {
        this.auth = auth;
        Instant now = Instant.now();
        add(new Match(1, "Brazil", "Germany", now.plusSeconds(86400)));
        add(new Match(2, "France", "Argentina", now.plusSeconds(2 * 86400)));
        add(new Match(3, "Spain", "Portugal", now.minusSeconds(3600)));
    }

    private void add(Match match) {
        matches.put(match.id, match);
    }

    void register(CartHandlers.Router router) {
        router.route("GET", "api/v2/WC2018/GetMatches", this::matchList);
        router.route("POST", "api/WC2018/AddMatchPredictions", this::addPrediction);
    }

    private String caller(Request request) {
        Tokens.Session session = auth.requireSession(request);
        return session.userId != null ? "user:" + session.userId : "guest:" + session.accessToken;
    }

    synchronized Reply matchList(Request request) {
        Map<Integer, String> mine = predictions.getOrDefault(caller(request), new HashMap<>());
        JsonArray list = new JsonArray();
        for (Match match : matches.values()) {
            JsonObject item = new JsonObject();
            item.addProperty("MatchId", match.id);
            item.addProperty("FirstTeam", match.firstTeam);
            item.addProperty("SecondTeam", match.secondTeam);
            item.addProperty("KickOff", match.kickOff.toString());
            item.addProperty("Closed", !Instant.now().isBefore(match.kickOff));
            if (mine.containsKey(match.id)) {
                item.addProperty("PredictedResult", mine.get(match.id));
            }
            list.add(item);
        }
        return Reply.ok(list);
    }

    synchronized Reply addPrediction(Request request) {
        String caller = caller(request);
        Match match;
        try {
            match = matches.get(Integer.parseInt(request.params.text("MatchId")));
        } catch (NumberFormatException e) {
            match = null;
        }
        if (match == null) {
            throw ApiError.badRequest("The match was not found.");
        }
        String result = request.params.text("PredictedResult");
        if (!RESULTS.contains(result)) {
            throw ApiError.badRequest("The predicted result must be FirstTeam, SecondTeam or Draw.");
        }
        if (!Instant.now().isBefore(match.kickOff)) {
            throw ApiError.badRequest("Predictions for this match are closed.");
        }
        predictions.computeIfAbsent(caller, k -> new HashMap<>()).put(match.id, result);
        JsonObject body = new JsonObject();
        body.addProperty("MatchId", match.id);
        body.addProperty("PredictedResult", result);
        body.addProperty("Message", "Your prediction is saved.");
        return Reply.ok(body);
    }

    /** Every caller's pick for the match ("caller result"). */
    public synchronized List<String> predictionsFor(int matchId) {
        List<String> found = new ArrayList<>();
        predictions.forEach((caller, picks) -> {
            if (picks.containsKey(matchId)) {
                found.add(caller + " " + picks.get(matchId));
            }
        });
        return found;
    }
}
