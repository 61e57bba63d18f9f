/*
 * Stand-in for the smart TV on the LAN that SendMsgClient pushes to: a socket listener on 127.0.0.1 that reads one
 * KeyEvent (a JSON line) per connection, keeps it and answers "ok". A line that is not a JSON object gets no answer.
 * Start: java tv.TvListener PORT  (then store a TV with ip 127.0.0.1 and set the app's "wifi_tv_port" to PORT)
 */
package tv;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TvListener {

	private final ServerSocket server;
	private final List<JsonObject> received = new CopyOnWriteArrayList<JsonObject>();

	/** Listens on the port (0: a free one) until stop(). */
	public TvListener(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(this::serve, "tv-listener");
		t.setDaemon(true);
		t.start();
	}

	private void serve() {
		while (!server.isClosed()) {
			try (Socket s = server.accept()) {
				String line = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
				received.add(JsonParser.parseString(line).getAsJsonObject());
				s.getOutputStream().write("ok\n".getBytes(StandardCharsets.UTF_8));
			} catch (IOException | RuntimeException e) {
				// closed, or not a KeyEvent: no answer
			}
		}
	}

	/** The KeyEvents pushed so far, oldest first. */
	public List<JsonObject> received() {
		return received;
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void stop() throws IOException {
		server.close();
	}

	public static void main(String[] args) throws IOException {
		TvListener tv = new TvListener(Integer.parseInt(args[0]));
		System.out.println("TV stand-in on 127.0.0.1:" + tv.getPort());
	}
}
