/*
 * Stand-in for the cloud's channel line-up service (the app's cloud cannot be had here):
 *   GET /lineup?provider=NAME   [{"name": category, "channels": [channel names]}] of that operator,
 *                               from stubs/server/data/lineup.json; [] for an operator it does not know
 */
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public class LineupCloud {

	public static void register(final CloudServer server) {
		server.handle("/lineup", q -> {
			JsonElement lineup = server.read("lineup.json").getAsJsonObject().get(q.getOrDefault("provider", ""));
			return lineup != null ? lineup : new JsonArray();
		});
	}
}
