package com.cj.soap;

import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

/**
 *
 *  The asynchronous portion of the SOAP one-way message. Using
 *  the data passed in from the JSP page, this thread creates
 *  a <code>URLConnection</code>, posts the SOAP envelope, and dies.
 */

public class aSOAP extends Thread
{

	/**
	 * POST the envelope to this URL.
	 */
	private String url;
	/**
	 * POST this XML stream as data to the URL.
	 */
	private String envelope;
	/**
	 * Set the 'SOAPAction' header to this action. This can be null.
	 */
	private String action;
	/**
	 * Set the 'SOAPMethodName' header to this method. This can be null.
	 */
	private String method;

	/**
	 *  Creates the one-way message thread.
	 *
	 *  @param      h                        The URL to connect to 
	 *                                       in order to POST the envelope
	 *  @param      e                        the SOAP envelope
	 *  @param      a                        the value for the 'SOAPAction' header
	 *  @param      m                        the value for the 'SOAPMethodName' header
	 *
	 */

	public aSOAP(String h, String e, String a, String m) 
	{
		url = h;
		envelope = e;
		action = a;
		method = m;
	}

	/**
	 * A one-way SOAP message has a <code>run()</code> method that
	 * sends out the message and then dies. This allows it to 
	 * act independently of the server, so that the server can 
	 * complete processing of the JSP page and send it to the client.
	 */
	public void run()
	{
		URLConnection conn = null;
		try
		{
			// url must be a complete URL because it goes straight to java.net.URL. A malformed
			// value ends the thread quietly through the catch below.
			URL url1 = new URL(url);
			conn = url1.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "text/xml");
			// The SOAPAction and SOAPMethodName headers are sent only when their values are not
			// null.
			if (action != null)
			{
				conn.setRequestProperty("SOAPAction", action);
			}
			if (method != null)
			{
				conn.setRequestProperty("SOAPMethodName", method);
			}				
			// PrintWriter encodes the envelope with the platform default charset.
			PrintWriter mywriter = new PrintWriter(conn.getOutputStream());					
			mywriter.print(envelope);
			mywriter.close();
			// The connection sends the request only once its response is asked for. The reply
			// itself is not read.
			conn.getInputStream().close();
		}
		catch (Exception e)
		{
			/*
			 * errors are silently ignored
			 */				

		}
		// Nothing is reported back to the page; the thread just ends.
		return;
	}

}
