/*
 * Relays a form post to a remote XML service: the target address and the XML text come from
 * request parameters, the XML is posted as UTF-8, and the reply bytes are copied unchanged to the
 * client.
 */
package com.zaltetia.ezserver.proxy6;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Posts the form's xml to the EzServer at the form's url and writes the server's reply back.
 */
@WebServlet("/Proxy")
public class ProxyServlet extends HttpServlet {

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Must run before the first getParameter call, or the parameters are decoded with the
		// container's default charset.
		request.setCharacterEncoding("UTF-8");
		URL pServiceURL = new URL(request.getParameter("url"));
		HttpURLConnection pConn=(HttpURLConnection)pServiceURL.openConnection();
		pConn.setRequestProperty("Content-Type","text/xml; charset=UTF-8");
		pConn.setDoOutput(true);
		pConn.setRequestMethod("POST");
		pConn.getOutputStream().write(request.getParameter("xml").getBytes("UTF-8"));

		response.setContentType("text/xml; charset=UTF-8");
		// Sends the request; a 4xx or 5xx status makes this throw an IOException.
		InputStream is = pConn.getInputStream();
		OutputStream os = response.getOutputStream();
		// Copies byte by byte until read returns -1, so the reply's UTF-8 bytes pass through
		// unchanged.
		int c = is.read();
		while(c!=-1){
			os.write(c);
			c = is.read();
		}
	}
}
