/*
 * Stand-in for GCM's endpoint (127.0.0.1:443) and APNs' binary gateway (127.0.0.1:2195), with the
 * default SSL context. Args: the GCM API key.
 */
package gateways;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class Gateways {

	public static final BlockingQueue<String> delivered = new LinkedBlockingQueue<String>();

	public static void main(String[] args) throws Exception {
		SSLContext ssl = SSLContext.getDefault();
		HttpsServer gcm = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		gcm.setHttpsConfigurator(new HttpsConfigurator(ssl));
		gcm.createContext("/gcm/send", exchange -> {
			int status = 200;
			String reply = "{\"results\":[{\"error\":\"MissingRegistration\"}]}";
			JSONObject body = (JSONObject) JSONValue.parse(new InputStreamReader(exchange.getRequestBody(), "UTF-8"));
			if (!("key=" + args[0]).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
				status = 401;
			} else if (!"".equals(body.getOrDefault("to", ""))) {
				// Any non-empty to counts as delivered here, unlike GCM, which rejects
				// registration tokens it does not know.
				deliver("GCM " + body.get("to") + " " + body.get("data"));
				reply = "{\"results\":[{\"message_id\":\"0:" + System.nanoTime() + "\"}]}";
			}
			byte[] bytes = reply.getBytes("UTF-8");
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		gcm.start();
		SSLServerSocket apns = (SSLServerSocket) ssl.getServerSocketFactory().createServerSocket(2195, 50, InetAddress.getByName("127.0.0.1"));
		apns.setNeedClientAuth(true);
		new Thread(() -> {
			while (true) {
				try (Socket socket = apns.accept(); DataInputStream in = new DataInputStream(socket.getInputStream())) {
					// Simple format: command, token length, token, payload length, payload.
					while (in.read() != -1) {
						// The command byte is ignored and every frame is read as the simple
						// format, unlike APNs, which also accepts the enhanced format.
						byte[] token = new byte[in.readUnsignedShort()];
						in.readFully(token);
						byte[] payload = new byte[in.readUnsignedShort()];
						in.readFully(payload);
						deliver("APNs " + String.format("%064x", new BigInteger(1, token)) + " " + new String(payload, "UTF-8"));
					}
				} catch (IOException e) {
					System.out.println("APNs " + e);
				}
			}
		}).start();
	}

	private static void deliver(String line) {
		System.out.println(line);
		delivered.add(line);
	}
}
