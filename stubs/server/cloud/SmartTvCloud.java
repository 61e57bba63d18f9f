/*
 * Stand-in for the cloud's smart-TV content (part of CloudServer): pages of a category's items from data/smarttv.json
 * ({cid: [items]}).
 *   GET /smarttv/contents?cid=C&tvappid=T&page=P&size=N   items (P-1)*N .. P*N-1 of category C; [] past the end
 * (one TV app's contents only: tvappid is not looked at)
 */
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public class SmartTvCloud {

	public static void register(final CloudServer cloud) {
		cloud.handle("/smarttv/contents", q -> {
			JsonArray page = new JsonArray();
			JsonElement items = cloud.read("smarttv.json").getAsJsonObject().get(q.getOrDefault("cid", ""));
			if (items != null) {
				JsonArray all = items.getAsJsonArray();
				int size = Integer.parseInt(q.get("size"));
				int from = (Integer.parseInt(q.get("page")) - 1) * size;
				for (int i = Math.max(from, 0); i < Math.min(from + size, all.size()); i++) {
					page.add(all.get(i));
				}
			}
			return page;
		});
	}
}
