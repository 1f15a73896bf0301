/*
 * Posts a URL-encoded form with two fields, a target server address and an XML request, to a proxy
 * endpoint, then compares the whole reply body with an expected XML string. Both addresses come
 * from system properties with localhost defaults, so both servers must be running.
 */
package com.zaltetia.ezserver.proxy6;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Integration test that posts a form to the running proxy (system property proxy.url) naming the
 * EzServer (ezserver.url), and checks that the reply is the EzServer's RESPONSE to the posted xml.
 */
public class ProxyServletTest {

	@Test
	public void testGetProxy_post(){
		try {
			URL pServiceURL = new URL(System.getProperty("proxy.url", "http://localhost:8888/EzServerProxy/Proxy"));
			HttpURLConnection pConn=(HttpURLConnection)pServiceURL.openConnection();
			pConn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			pConn.setDoInput(true);
			pConn.setDoOutput(true);
			pConn.setRequestMethod("POST");
			
			StringBuffer sb = new StringBuffer();
			// Each field value is URL-encoded as UTF-8 so characters such as ':', '/', '<' and
			// quotes survive inside the form body.
			sb.append("url").append("=").append(URLEncoder.encode(System.getProperty("ezserver.url", "http://localhost:8889/EzServer6"), "UTF-8"));
			sb.append("&");
			sb.append("xml").append("=").append(URLEncoder.encode("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" + 
					"<EASYXML version=\"1.1\" xmlns=\"http://namespace.example\">\r\n" + 
					"	<REQUEST>\r\n" + 
					"		<GETMETADATA/>\r\n" + 
					"		<!--\r\n" + 
					"			<GETMETADATA objectname=\"SDE.*polygon\"></GETMETADATA>\r\n" + 
					"		-->\r\n" + 
					"	</REQUEST>\r\n" + 
					"</EASYXML>", "UTF-8"));
			
			OutputStream os = pConn.getOutputStream();
			try {
				// After URL encoding the body holds only ASCII characters, so the default-charset
				// bytes match UTF-8 here.
				os.write(sb.toString().getBytes());
			} finally {
				os.close();
			}

			InputStream is =  pConn.getInputStream();
			try {
				// The expected reply is the posted XML with REQUEST renamed to RESPONSE, compared
				// character for character, including tabs, CRLF line breaks and the comment block.
				assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<EASYXML version=\"1.1\" xmlns=\"http://namespace.example\">\r\n"
						+ "\t<RESPONSE>\r\n\t\t<GETMETADATA/>\r\n\t\t<!--\r\n\t\t\t<GETMETADATA objectname=\"SDE.*polygon\"></GETMETADATA>\r\n\t\t-->\r\n"
						+ "\t</RESPONSE>\r\n</EASYXML>", new String(toByteArray(is),"UTF-8"));
			} finally {
				is.close();
				pConn.disconnect();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// Any I/O error, such as a refused connection, becomes a test failure that carries the
			// exception text.
			fail(e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			fail(e.toString());
		}
	}

	private byte[] toByteArray(InputStream is) throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// Copies one byte at a time until read returns -1 at end of stream; an empty body yields
		// an empty array.
		int c = is.read();
		while(c!=-1){
			os.write(c);
			c = is.read();
		}
		return os.toByteArray();
	}
	
}
