package com.cj.soap;

import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * This tag wraps the {@link SOAPheaders} and {@link SOAPbody} tags of a SOAP
 * message in the XML declaration and the <code>SOAP-ENV:Envelope</code> element.
 * It should be inside of the {@link doSOAP} tag. The <code>targeturi</code> and
 * <code>encodeuri</code> attributes become the envelope's <code>SOAP-ENV:targetURI</code>
 * and <code>SOAP-ENV:encodeURI</code>; the <code>namespaces</code> attribute is
 * written into the start tag as the page gives it:
 * <PRE CLASS="example">
 * &lt;?xml version="1.0" encoding="UTF-8"?&gt;
 * &lt;SOAP-ENV:Envelope
 *     SOAP-ENV:targetURI="urn:schemas-xmlsoap-org:soap.v1"
 *     SOAP-ENV:encodeURI="http://schemas.xmlsoap.org/soap/encoding/"
 *     xmlns:xsi="http://www.w3.org/1999/XMLSchema-instance"
 *     xmlns:xsd="http://www.w3.org/1999/XMLSchema"&gt;
 * ...
 * &lt;/SOAP-ENV:Envelope&gt;
 * </PRE>
 */

public class SOAPenvelope extends BodyTagSupport
{
	private String targeturi = null;
	private String encodeuri = null;
	private String namespaces = null;

	/**
	 * The envelope's <code>SOAP-ENV:targetURI</code>.
	 *
	 * @param t the envelope's <code>SOAP-ENV:targetURI</code>
	 */
	public void setTargeturi(String t)
	{
		targeturi = t;
	}

	/**
	 * The envelope's <code>SOAP-ENV:encodeURI</code>.
	 *
	 * @param e the envelope's <code>SOAP-ENV:encodeURI</code>
	 */
	public void setEncodeuri(String e)
	{
		encodeuri = e;
	}

	/**
	 * The namespace declarations of the envelope, as they stand in its start tag.
	 *
	 * @param n the namespace declarations of the envelope
	 */
	public void setNamespaces(String n)
	{
		namespaces = n;
	}

	public void release()
	{
		/*
		 * release any other resources...
		 */

		targeturi = null;
		// Clears the attributes so that a pooled handler does not keep the values of its last use.
		encodeuri = null;
		namespaces = null;
	}

	/**
	 * The nested SOAPheaders and SOAPbody tags have written their elements into this tag's body
	 * content; they are wrapped together in the SOAP-ENV:Envelope element. An attribute that the
	 * page leaves out leaves out its part of the start tag.
	 */
	public int doAfterBody()
	{
		BodyContent bodyContent = getBodyContent();
		String str;
		StringBuffer sb = new StringBuffer("");
		// An empty tag body gives no body content; it is then written as an empty string.
		if (null == bodyContent)
		{
			str = "";
		}
		else
		{
			str = bodyContent.getString();
			if (null == str) str = "";
		}
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		sb.append("<SOAP-ENV:Envelope");
		if (null != targeturi)
		{
			sb.append("\n    SOAP-ENV:targetURI=\"" + targeturi + "\"");
		}
		if (null != encodeuri)
		{
			sb.append("\n    SOAP-ENV:encodeURI=\"" + encodeuri + "\"");
		}
		if (null != namespaces)
		{
			// The declarations are written exactly as the page gives them, for example
			// xmlns:xsi="urn:xsi" xmlns:xsd="urn:xsd".
			sb.append("\n    " + namespaces);
		}
		sb.append(">\n");
		sb.append(str);
		// This newline comes on top of any newline that ends the nested content, so a body ending
		// in "</SOAP-ENV:Body>\n" leaves a blank line before the closing tag.
		sb.append("\n");
		sb.append("</SOAP-ENV:Envelope>\n");
		try
		{
			// The envelope goes to the enclosing writer, so it replaces the tag's body in whatever
			// encloses this tag.
			bodyContent.getEnclosingWriter().print(sb.toString());

		}
		catch(Exception e){
			System.out.println("could not save body");
		}

		// The body is evaluated only once.
		return SKIP_BODY;
	}
}
