/*
 * Stand-in for the event web service, which can't be reached from here: a small working server
 * on this machine (port 80; stubs/hosts points the app's hosts at 127.0.0.1). It answers the
 * paths in Constants that the app posts to from the data in stubs/service/data.json, changes
 * that data as the calls ask, and serves the files under stubs/service/static.
 */
package eventservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventService implements HttpHandler {

	private static final String FOLDER = "/client/webservice";
	private static final File HOME = new File("stubs/service");

	private final HttpServer server;
	private final JSONObject data;

	private EventService() throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(new File(HOME, "data.json").toPath()), "UTF-8"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", this);
		server.start();
	}

	/** Starts the service with a fresh copy of its data. */
	public static EventService start() throws IOException, JSONException {
		return new EventService();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if ("POST".equals(exchange.getRequestMethod()) && path.startsWith(FOLDER + "/")) {
				JSONObject answer = answer(path.substring(FOLDER.length()), form(exchange.getRequestBody()));
				send(exchange, 200, answer.toString().getBytes("UTF-8"));
			} else {
				File file = new File(new File(HOME, "static"), path);
				if (file.isFile() && !path.contains("..")) {
					send(exchange, 200, Files.readAllBytes(file.toPath()));
				} else {
					send(exchange, 404, "Not found".getBytes("UTF-8"));
				}
			}
		} catch (JSONException e) {
			send(exchange, 500, e.toString().getBytes("UTF-8"));
		}
	}

	private JSONObject answer(String call, Map<String, String> form) throws JSONException {
		String token = form.get("api_access_token");
		JSONObject attendee = data.getJSONObject("attendees").optJSONObject(token == null ? "" : token);
		if (attendee == null) {
			return reply("error", "Invalid access token");
		}
		if (!data.getJSONObject("event").getString("event_id").equals(form.get("event_id"))) {
			return reply("error", "No such event");
		}
		if (call.equals("/event_info")) {
			return reply("success", "Event details").put("data", new JSONArray().put(data.getJSONObject("event")));
		} else if (call.equals("/speaker_question_list")) {
			return reply("success", "Questions").put("data", questions(token));
		} else if (call.equals("/add_speaker_question")) {
			String text = form.get("question");
			if (text == null || text.isEmpty()) {
				return reply("error", "Question is empty");
			}
			JSONArray questions = data.getJSONArray("questions");
			questions.put(new JSONObject().put("id", String.valueOf(questions.length() + 1))
					.put("question", text).put("attendee", token).put("speaker_name", "").put("reply", "")
					.put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
					.put("likes", new JSONArray()));
			return reply("success", "Question posted successfully");
		} else if (call.equals("/question_update_like")) {
			if (!toggleLike(data.getJSONArray("questions"), form.get("question_id"), token)) {
				return reply("error", "No such question");
			}
			return reply("success", "Like updated").put("data", questions(token));
		} else if (call.equals("/agenda_update_like")) {
			JSONArray agenda = data.getJSONArray("agenda_questions");
			if (!toggleLike(agenda, form.get("question_id"), token)) {
				return reply("error", "No such question");
			}
			JSONArray list = new JSONArray();
			for (int i = 0; i < agenda.length(); i++) {
				JSONObject question = agenda.getJSONObject(i);
				list.put(likes(new JSONObject().put("id", question.getString("id"))
						.put("question", question.getString("question")), question, token));
			}
			return reply("success", "Like updated").put("data", list);
		}
		return reply("error", "Unknown call " + call);
	}

	/** The speaker questions as the attendee with this token sees them. */
	private JSONArray questions(String token) throws JSONException {
		JSONArray questions = data.getJSONArray("questions");
		JSONArray list = new JSONArray();
		for (int i = 0; i < questions.length(); i++) {
			JSONObject question = questions.getJSONObject(i);
			JSONObject author = data.getJSONObject("attendees").getJSONObject(question.getString("attendee"));
			list.put(likes(new JSONObject().put("id", question.getString("id"))
					.put("question", question.getString("question"))
					.put("created", question.getString("created"))
					.put("attendee_name", author.getString("name"))
					.put("attendee_designation", author.getString("designation"))
					.put("reply", question.getString("reply"))
					.put("speaker_name", question.getString("speaker_name")), question, token));
		}
		return list;
	}

	/** Adds total_likes and like ("1" when this attendee likes it, else "0"). */
	private static JSONObject likes(JSONObject item, JSONObject question, String token) throws JSONException {
		JSONArray likes = question.getJSONArray("likes");
		String liked = "0";
		for (int i = 0; i < likes.length(); i++) {
			if (likes.getString(i).equals(token)) {
				liked = "1";
			}
		}
		return item.put("total_likes", String.valueOf(likes.length())).put("like", liked);
	}

	private static boolean toggleLike(JSONArray questions, String id, String token) throws JSONException {
		for (int i = 0; i < questions.length(); i++) {
			JSONObject question = questions.getJSONObject(i);
			if (question.getString("id").equals(id)) {
				JSONArray likes = question.getJSONArray("likes");
				for (int j = 0; j < likes.length(); j++) {
					if (likes.getString(j).equals(token)) {
						likes.remove(j);
						return true;
					}
				}
				likes.put(token);
				return true;
			}
		}
		return false;
	}

	private static JSONObject reply(String status, String msg) throws JSONException {
		return new JSONObject().put("status", status).put("msg", msg);
	}

	private static Map<String, String> form(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			body.write(buffer, 0, n);
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
