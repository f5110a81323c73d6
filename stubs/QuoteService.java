/*
 * Stand-in for the SOAP service that the examples post to (outside code: any real SOAP endpoint
 * takes its place). It prints what it gets and answers with a SOAP envelope whose Body holds a
 * METHODResponse element around the Body content of the envelope that it got.
 */

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class QuoteService extends HttpServlet
{
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		String method = request.getHeader("SOAPMethodName");
		StringBuilder envelope = new StringBuilder();
		BufferedReader in = request.getReader();
		for (String line; (line = in.readLine()) != null; )
		{
			envelope.append(line).append('\n');
		}
		System.out.println("SOAPAction: " + request.getHeader("SOAPAction"));
		System.out.println("SOAPMethodName: " + method);
		System.out.println(envelope);

		String text = envelope.toString();
		int start = text.indexOf("<SOAP-ENV:Body>");
		int end = text.indexOf("</SOAP-ENV:Body>");
		String body = start < 0 || end < start ? "" : text.substring(start + "<SOAP-ENV:Body>".length(), end);

		response.setContentType("text/xml");
		PrintWriter out = response.getWriter();
		out.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">\n"
			+ "<SOAP-ENV:Body>\n"
			+ "<" + method + "Response>" + body + "</" + method + "Response>\n"
			+ "</SOAP-ENV:Body>\n"
			+ "</SOAP-ENV:Envelope>\n");
	}
}
