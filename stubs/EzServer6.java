// Stand-in for the EzServer6 map server, which this project does not hold: on port 8889 at
// /EzServer6 it answers each posted EASYXML document with that document, its REQUEST made a RESPONSE.
// Start it with: java stubs/EzServer6.java
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

public class EzServer6 {

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8889), 0);
		server.createContext("/EzServer6", exchange -> {
			String xml = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			byte[] reply = xml.replaceAll("<(/?)REQUEST\\b", "<$1RESPONSE").getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
	}
}
