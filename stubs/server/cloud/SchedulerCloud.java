/*
 * Stand-in for the device cloud's scheduler (timed tasks of the Wi-Fi remote-control centre), part of the cloud
 * stand-in (CloudServer). Tasks are kept in memory per device did.
 *   GET|POST /scheduler/create?did=D          POST body: the task as JSON, kept as sent -> {"id":"<task id>"}
 *                                               (no did -> {"id":""})
 *   GET /scheduler/delete?did=D&task_id=T      -> {"result":1} removed, {"result":2} the device has no such task
 *   GET /scheduler/list?did=D                  -> {"<task id>": task, ...} the device's tasks (what it will send)
 */
package cloud;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class SchedulerCloud {

	/** did -> task id -> task */
	private final Map<String, Map<String, String>> tasks = new HashMap<String, Map<String, String>>();
	private int lastId;

	public static void register(CloudServer server) {
		final SchedulerCloud cloud = new SchedulerCloud();
		server.handle("/scheduler/create", q -> cloud.create(q.getOrDefault("did", ""), q.getOrDefault("body", "")));
		server.handle("/scheduler/delete", q -> cloud.delete(q.getOrDefault("did", ""), q.getOrDefault("task_id", "")));
		server.handle("/scheduler/list", q -> cloud.list(q.getOrDefault("did", "")));
	}

	private synchronized JsonObject create(String did, String task) {
		JsonObject answer = new JsonObject();
		String id = "";
		if (did.length() > 0) {
			id = String.valueOf(++lastId);
			if (!tasks.containsKey(did)) {
				tasks.put(did, new HashMap<String, String>());
			}
			tasks.get(did).put(id, task);
		}
		answer.addProperty("id", id);
		return answer;
	}

	private synchronized JsonObject delete(String did, String taskId) {
		Map<String, String> mine = tasks.get(did);
		JsonObject answer = new JsonObject();
		answer.addProperty("result", mine != null && mine.remove(taskId) != null ? 1 : 2);
		return answer;
	}

	private synchronized JsonObject list(String did) {
		JsonObject answer = new JsonObject();
		if (tasks.containsKey(did)) {
			for (Map.Entry<String, String> task : tasks.get(did).entrySet()) {
				answer.add(task.getKey(), JsonParser.parseString(task.getValue()));
			}
		}
		return answer;
	}
}
