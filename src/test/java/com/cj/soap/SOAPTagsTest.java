/*
 * Runs the SOAP tags end to end: embedded Tomcat serves the test pages, and each page posts its
 * message to a loopback HttpServer. That server records each request in a shared queue and answers
 * with a reply made from the method name and body length. Each test requests a page through get,
 * then checks the page text and whatever the queue holds. The queue is static and shared by all
 * tests, so forget empties it before each one.
 */
package com.cj.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

/**
 * Runs the tags through the JSP pages under src/test/pages in embedded Tomcat. The pages post to
 * a loopback endpoint that records each request and answers with a reply made from it.
 */
public class SOAPTagsTest
{
	/** One request that reached the endpoint. */
	static class Received
	{
		Headers headers;
		String body;
	}

	/**
	 * Filled on the HttpServer's threads and drained by the tests with timed polls, so a test can
	 * wait for a message that arrives after its page has been answered.
	 */
	static final BlockingQueue<Received> received = new LinkedBlockingQueue<Received>();
	static HttpServer endpoint;
	static String endpointUrl;
	static Tomcat tomcat;

	@BeforeClass
	public static void start() throws Exception
	{
		// Port 0 lets the system pick a free port; endpointUrl is built from the port actually
		// bound.
		endpoint = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		endpoint.createContext("/soap", exchange ->
		{
			Received r = new Received();
			r.headers = exchange.getRequestHeaders();
			r.body = read(exchange.getRequestBody());
			received.add(r);
			// Only the length of the body reaches the reply: a 5-char body posted as getQuote
			// gives "reply to getQuote of 5 chars", so pages can be checked against the recorded
			// request.
			byte[] reply = ("reply to " + r.headers.getFirst("SOAPMethodName") + " of "
				+ r.body.length() + " chars").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		});
		endpoint.start();
		endpointUrl = "http://127.0.0.1:" + endpoint.getAddress().getPort() + "/soap";
		// Starts Tomcat after endpointUrl is set, on a free port, serving the pages under test.
		tomcat = Launcher.start(0, new File("src/test/pages"));
	}

	@AfterClass
	public static void stop() throws Exception
	{
		tomcat.stop();
		tomcat.destroy();
		endpoint.stop(0);
	}

	@Before
	public void forget()
	{
		received.clear();
	}

	static String read(InputStream in) throws java.io.IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Copies until read returns -1 at the end of the stream, then decodes all bytes at once so
		// multibyte UTF-8 characters are not split across buffers.
		for (int n; (n = in.read(buffer)) > 0; )
		{
			bytes.write(buffer, 0, n);
		}
		in.close();
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}

	/** Requests page with the given url parameter and returns the status code and the text. */
	static String[] get(String page, String url) throws Exception
	{
		int port = tomcat.getConnector().getLocalPort();
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/" + page
			+ "?sym=IBM&url=" + URLEncoder.encode(url, "UTF-8")).openConnection();
		int status = conn.getResponseCode();
		// HttpURLConnection throws from getInputStream on an error status, so error pages such as
		// a 500 are read from the error stream instead.
		InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
		return new String[] { String.valueOf(status), read(in) };
	}

	@Test
	public void envelopeWrapsHeadersAndBody() throws Exception
	{
		assertEquals("200", get("envelope.jsp", endpointUrl)[0]);
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<SOAP-ENV:Envelope\n"
			+ "    SOAP-ENV:targetURI=\"urn:t\"\n"
			+ "    SOAP-ENV:encodeURI=\"urn:e\"\n"
			+ "    xmlns:xsi=\"urn:xsi\" xmlns:xsd=\"urn:xsd\">\n"
			+ "<SOAP-ENV:Header>\n"
			+ "<h:first xmlns:h=\"urn:h\" SOAP-ENV:mustUnderstand=\"1\">1</h:first>\n"
			+ "<h:second xmlns:h=\"urn:h\">2</h:second>\n"
			+ "\n</SOAP-ENV:Header>\n"
			+ "<SOAP-ENV:Body>\n"
			+ "<symbol>IBM</symbol>\n"
			+ "</SOAP-ENV:Body>\n"
			+ "\n</SOAP-ENV:Envelope>\n", received.poll(5, TimeUnit.SECONDS).body);
	}

	@Test
	public void headerOutsideHeadersFailsThePage() throws Exception
	{
		String[] page = get("orphan.jsp", endpointUrl);
		assertEquals("500", page[0]);
		// Nothing may be sent when the page fails, so the queue must stay empty.
		assertTrue(page[1], page[1].contains("Could not find ancestor SOAPheaders"));
		assertTrue(received.isEmpty());
	}

	@Test
	public void replyIsKeptUnderId() throws Exception
	{
		String page = get("quote.jsp", endpointUrl)[1];
		// poll returns null after five seconds without a request, and the next line then throws.
		Received r = received.poll(5, TimeUnit.SECONDS);
		assertEquals("text/xml", r.headers.getFirst("Content-Type"));
		assertEquals("urn:quoteserver", r.headers.getFirst("SOAPAction"));
		assertEquals("getQuote", r.headers.getFirst("SOAPMethodName"));
		String envelope = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<SOAP-ENV:Envelope>\n"
			+ "<SOAP-ENV:Body>\nhello\n</SOAP-ENV:Body>\n\n</SOAP-ENV:Envelope>\n";
		assertEquals(envelope, r.body);
		assertTrue(page, page.contains("quote: reply to getQuote of " + envelope.length() + " chars"));
	}

	@Test
	public void unreachableUrlIsReportedInThePage() throws Exception
	{
		// Binds a free port and closes it at once, so nothing is expected to listen there when the
		// page posts.
		ServerSocket socket = new ServerSocket(0);
		String nowhere = "http://127.0.0.1:" + socket.getLocalPort() + "/soap";
		socket.close();
		String[] page = get("quote.jsp", nowhere);
		// A failed post still gives a 200 page; the error text stands where the reply would be.
		assertEquals("200", page[0]);
		assertTrue(page[1], page[1].contains("quote: Could not read response from " + nowhere));
	}

	@Test
	public void replyStandsInPlaceWithoutId() throws Exception
	{
		String page = get("inplace.jsp", endpointUrl)[1];
		assertTrue(page, page.contains("before reply to getQuote of 5 chars"));
		assertTrue(page, page.contains(" after"));
		// This page sends no SOAPAction header, so getFirst returns null.
		assertNull(received.poll(5, TimeUnit.SECONDS).headers.getFirst("SOAPAction"));
	}

	@Test
	public void oneWayMessageArrivesWithoutVariable() throws Exception
	{
		String page = get("oneway.jsp", endpointUrl)[1];
		assertTrue(page, page.contains("page done"));
		assertFalse(page, page.contains("reply to"));
		// The page returns without the reply, so the test waits up to ten seconds for the message
		// to reach the endpoint.
		Received r = received.poll(10, TimeUnit.SECONDS);
		assertNotNull("no one-way message arrived", r);
		assertEquals("notify", r.headers.getFirst("SOAPMethodName"));
		assertEquals("hello", r.body);
	}
}
