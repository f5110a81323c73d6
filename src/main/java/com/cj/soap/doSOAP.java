package com.cj.soap;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * This is the main SOAP tag.
 * <p>
 * To call upon the doSOAP Custom Action in a JSP page, 
 * begin the tag with the tag prefix declared for SOAP.tld
 * (the default prefix is "soap") and end with ":doSOAP." 
 * The action must specify the URL that the data should be 
 * posted to, represented as the value of <code>url</code>. 
 * Optional attributes of this action are: <code>id</code>, 
 * <code>method</code>, and <code>action</code>. The <code>method</code>
 * attribute sets the <code>SOAPMethodName</code> header on the HTTP
 * POST call; the <code>action</code> attribute does the same for 
 * <code>SOAPAction</code>. These values are represented as Strings
 * and will be typically assigned to specific SOAP implementations
 * from various SOAP packages.
 * <p>
 * This example assigns the name <code>getQuote</code> to the
 * method tag and <code>http://localhost:8080/quoteserver</code> to the 
 * action tag. The sample also assigns the value of the 
 * <code>&lt;%= quote %&gt;</code> variable to be a 
 * <code>String</code> object that is supplied by the doSOAP action.
 * <PRE CLASS="example">
 * &lt;soap:doSOAP method=&#92;"getQuote&#92;" 
 *      action=&#92;"http://localhost:8080/quoteserver&#92;" 
 *      url=&#92;"http://localhost:8080/servlet/QuoteService&#92;" 
 *      id=&#92;"quote&#92;"&gt;
 * 
 *         &lt;soap:soapenv
 *                 targeturi="urn:schemas-xmlsoap-org:soap.v1" 
 *                 encodeuri="http://schemas.xmlsoap.org/soap/encoding/" 
 *                 namespaces="xmlns:xsi=&#92;"http://www.w3.org/1999/XMLSchema-instance&#92;" 
 *                     xmlns:xsd=&#92;"http://www.w3.org/1999/XMLSchema&#92;""&gt;
 *                    
 *             &lt;soap:soapheaders  targeturi=&#92;"urn:schemas-xmlsoap-org:soap.v1&#92;"&gt;
 *                        
 *                 &lt;soap:soapheader name=&#92;"TEST&#92;" mandatory=&#92;"true&#92;" &gt;      
 *                     2.7182818284     
 *                     &lt;soap:testtag somevalue=&#92;"123&#92;"&gt;
 *                 
 *                         this is the header inner value
 *                 
 *                     &lt;/soap:testtag&gt;
 *                                 
 *                 &lt;/soap:soapheader&gt;
 *             
 *             &lt;/soap:soapheaders&gt;
 *             &lt;soap:soapbody&gt;
 *                            
 *                 &lt;M:getQuote xmlns:M="m9d663d2-FFEE-11d2-90DD-0060975FA3F7" 
 *                      xmlns:ENC="http://schemas.xmlsoap.org/soap/encoding/" 
 *                      ENC:encodingStyle="http://schemas.xmlsoap.org/soap/encoding/"&gt;
 *             
 *                     &lt;symbol&gt;&lt;c:out value="${param.sym}" /&gt;&lt;/symbol&gt;
 *                     &lt;field&gt;Current&lt;/field&gt;
 *             
 *                 &lt;/M:getQuote&gt;
 *             
 *             &lt;/soap:soapbody&gt;
 *             
 *         &lt;/soap:soapenv&gt;
 *         
 *     &lt;/soap:doSOAP&gt;
 *                     
 *     Financial Solutions
 * </PRE>
 * <p>
 * This example uses <code>soap:envelope</code>, <code>
 * soap:header</code>, and <code> soap:body </code> tags. These tags alter the behavior of
 * the XML stream that is inserted into 
 * the body of the message as follows:
 * <p>
 * <code> soap:envelope</code> is required and assigns to variables of the XML stream the 
 *	<code>targetURI</code>, the <code>
 * encodeURI</code> and any entries for the XML stream's <code>namespaces</code> declaration.
 * <p>
 * The <code>soap:header</code> tag includes the <code>uri</code> to assign to the SOAP
 *	envelope's targetURI variable.
 * <p>
 * The <code>soap:header</code> is where you list your headers for the SOAP envelope. The
 *	optional <code>name</code> is of the HTML-Variable type. The optional boolean (FALSE by 
 * default) <code>mandatory</code> adds <code>SOAP-ENV:mustUnderstand="1"</code> if TRUE and 
 * omits it otherwise:
 * <PRE CLASS="example">
 * &lt;?xml version=\"1.0\" encoding=\"UTF-8\"?&gt;
 * &lt;SOAP-ENV:Envelope
 *     SOAP-ENV:targetURI=\"urn:schemas-xmlsoap-org:soap.v1\"
 *     SOAP-ENV:encodeURI=\"http://schemas.xmlsoap.org/soap/encoding/\"
 *     xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\"
 *     xmlns:xsd=\"http://www.w3.org/1999/XMLSchema\"&gt;
 * &lt;SOAP-ENV:Header targeturi=\"urn:schemas-xmlsoap-org:soap.v1\"&gt;
 * &lt;h:TEST xmlns:h=\"urn:schemas-xmlsoap-org:soap.v1\" SOAP-ENV:mustUnderstand=\"1\"&gt;
 * 2.7182818284
 * &lt;h:testtag xmlns:h=\"urn:schemas-xmlsoap-org:soap.v1\" somevalue=\"123\"&gt;
 * this is the header inner value
 * &lt;/h:testtag&gt;
 * &lt;/h:TEST&gt;
 * &lt;/SOAP-ENV:Header&gt;
 * &lt;SOAP-ENV:Body&gt;
 * &lt;M:getQuote xmlns:M=\"m9d663d2-FFEE-11d2-90DD-0060975FA3F7\" 
 *  xmlns:ENC=\"http://schemas.xmlsoap.org/soap/encoding/\" 
 *  ENC:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"&gt;
 *
 * &lt;symbol&gt;IBM&lt;/symbol&gt;
 * &lt;field&gt;Current&lt;/field&gt;
 *
 * &lt;/M:getQuote&gt;
 * 
 * &lt;/SOAP-ENV:Body&gt;
 * &lt;/SOAP-ENV:Envelope&gt;
 * </PRE>
 * <p>
 * When the above tag and all other JSP tags are done processing, 
 * the entire XML stream would look like this:
 * <PRE class="listing">
 * &lt;?xml version="1.0" encoding="UTF-8"?&gt;
 * &lt;SOAP-ENV:Envelope
 *     SOAP-ENV:targetURI="urn:schemas-xmlsoap-org:soap.v1"
 *     SOAP-ENV:encodeURI="http://schemas.xmlsoap.org/soap/encoding/"
 *     xmlns:xsi="http://www.w3.org/1999/XMLSchema-instance"
 *     xmlns:xsd="http://www.w3.org/1999/XMLSchema"&gt;
 * &lt;SOAP-ENV:Header targeturi="urn:schemas-xmlsoap-org:soap.v1"&gt;
 * &lt;h:TEST xmlns:h="urn:schemas-xmlsoap-org:soap.v1" SOAP-ENV:mustUnderstand="1"&gt;
 * 2.7182818284
 * &lt;h:testtag xmlns:h="urn:schemas-xmlsoap-org:soap.v1" somevalue="123"&gt;
 * this is the header inner value
 * &lt;/h:testtag&gt;
 * &lt;/h:TEST&gt;
 * &lt;/SOAP-ENV:Header&gt;
 * &lt;SOAP-ENV:Body&gt;
 * &lt;M:getQuote xmlns:M="m9d663d2-FFEE-11d2-90DD-0060975FA3F7" 
 *  xmlns:ENC="http://schemas.xmlsoap.org/soap/encoding/" 
 *  ENC:encodingStyle="http://schemas.xmlsoap.org/soap/encoding/"&gt;
 *
 * &lt;symbol&gt;IBM&lt;/symbol&gt;
 * &lt;field&gt;Current&lt;/field&gt;
 *
 * &lt;/M:getQuote&gt;
 * 
 * &lt;/SOAP-ENV:Body&gt;
 * &lt;/SOAP-ENV:Envelope&gt;
 * </PRE>
 * <P>
 * This tag can also be used for asynchronous, one-way 
 * SOAP messages by assigning the <code>asynch</code> 
 * attribute of the <code>&lt;soap:doSOAP&gt;</code>
 * tag to "TRUE."
 */
public class doSOAP extends BodyTagSupport
{	
	/**
	 * Set by setPageContext and used to store the result under the id attribute.
	 */
	PageContext pageContext;
	private String url = null;
	private String action = null;
	private String method = null;
	private String id = null;
	private boolean asynch = false;
	/**
	 * The constructor replaces this with the platform line separator, which is appended after each
	 * response line.
	 */
	private String NEWLINE = "\n";

	/*
	 * a simple constructor
	 */
	public doSOAP()
	{
		/*
		 * initialize stuff
		 */
		NEWLINE = System.getProperty("line.separator");
		asynch = false;
	}

	/**
	 * The <code>SOAPMethodName</code> header.
	 *
	 * @param m the <code>SOAPMethodName</code> header value
	 */
	public void setMethod(String m)
	{
		method = m;
	}

	/**
	 * The <code>SOAPMethodName</code> header.
	 *
	 * @return the <code>SOAPMethodName</code> header value
	 */
	public String getMethod()
	{
		return method;
	}

	/**
	 * The URL to POST the SOAP envelope to.
	 *
	 * @param u the URL to POST the SOAP envelope to
	 */
	public void setUrl(String u )
	{
		url = u;
	}

	/**
	 * The URL to POST the SOAP envelope to.
	 *
	 * @return the URL to POST the SOAP envelope to
	 */
	public String getUrl()
	{
		return url;
	}

	/**
	 * The collective return value of the tag.
	 *
	 * @param v the collective return value of the tag
	 */
	public void setId(String v)
	{
		id = v;
	}

	/**
	 * The collective return value of the tag.
	 *
	 * @return the collective return value of the tag
	 */
	public String getId()
	{
		return id;
	}

	/**
	 * The <code>SOAPAction</code> header.
	 *
	 * @param v the <code>SOAPAction</code> header value
	 */
	public void setAction(String v)
	{
		action = v;
	}

	/**
	 * The <code>SOAPAction</code> header.
	 *
	 * @return  the <code>SOAPAction</code> header value
	 */
	public String getAction()
	{
		return action;
	}

	/**
	 * Whether the message should be sent asynchronously.
	 *
	 * @return  whether the message should be sent asynchronously
	 */
	public boolean getAsynch()
	{
		return asynch;
	}

	/**
	 * Whether the message should be sent asynchronously.
	 *
	 * @param v if TRUE, the message will be sent asynchronously.
	 */
	public void setAsynch(boolean v)
	{
		asynch = v;
	}

	/**
	 *  Stores the page context of the page using this tag.
	 *
	 *  @param   pc   a <code>PageContext</code> object
	 */

	public void setPageContext(PageContext pc) 
	{
		// Stores the context in this class's own field, which doEndTag uses.
		pageContext = pc;
	}

	/**
	 * The JSP page will call this method when the object of this class receives the 
	 * closing </doSOAP> tag. 
	 *
	 *  @exception JspException On General Error
	 */

	public int doEndTag() throws JspException 
	{
		// All work happens at the end tag. By then the nested envelope tags have written the
		// complete envelope into this tag's body content, and that text becomes the POST payload
		// unchanged.
		String str;
		String result = "";

		String u = getUrl();
		BodyContent bodyContent = getBodyContent();
		if (null == bodyContent)
		{
			str = "";
		}
		else
		{
			str = bodyContent.getString();
			if (null == str) str = "";
		}

		// In asynchronous mode the envelope goes to an aSOAP thread and the tag returns at once.
		// No response is read, and nothing is stored under id, which matches strVariable declaring
		// no variable in this mode.
		if (asynch == true)
		{
			aSOAP soap = new aSOAP(u, str, getAction(), getMethod());
			soap.start();
			return EVAL_PAGE;
		}
		// conn stays null if creating the URL or opening the connection throws.
		URLConnection conn = null;
		try
		{
			URL url1 = new URL(u);
			conn = url1.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "text/xml");
			// The fields are tested, but the getters supply the values. Each header is added only
			// when its value is not null.
			if (action != null)
			{
				conn.setRequestProperty("SOAPAction", getAction());
			}
			if (method != null)
			{
				conn.setRequestProperty("SOAPMethodName", getMethod());
			}				
			// The envelope is encoded with the platform default charset.
			PrintWriter mywriter = new PrintWriter(conn.getOutputStream());					
			mywriter.print(str);
			mywriter.close();
		}
		catch (Exception e)
		{
			/*
			 * oops. An error!
			 */				
			result = "Could not post data to " + u;
		}

		/*
		 * get the response from the SOAP server/servlet
		 * Note: if SOAP is not listening, this may throw an exception...
		 */
		BufferedReader in;
		// Reading the input stream is what obtains the server's reply. Each line gets NEWLINE
		// appended, so a reply "a\nb" becomes "a" + separator + "b" + separator.
		try
		{
			in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			try
			{
				while ((line = in.readLine()) != null) 
				{
					result += line + NEWLINE;

				}
			}
			catch (Exception e)
			{
				// A read failure replaces any lines already collected with the error message
				// instead of appending to them.
				result = "Could not read response from " + u;
			}
			in.close();
		}
		catch (Exception e)
		{
			result = "Could not read response from " + u;
		}

		// With id set, the result is stored in page scope under that name, matching the String
		// variable strVariable declares AT_END. Without id, the result text is written to the
		// enclosing output where the tag stood.
		if (null != id)
		{
			pageContext.setAttribute(id, result, PageContext.PAGE_SCOPE);
		}
		else
		{
			try
			{
				// Only the result is written here; the envelope itself is never echoed. At the end
				// tag the page's writer is the one the tag stands in, with or without body content.
				// A write failure becomes a JspException carrying the original message.
				pageContext.getOut().write(result);
			}
			catch ( Exception e )
			{
				throw new JspException(e.getMessage());
			}
		}

		/*
		 * clean up any internal resources/vars
		 */
		dropData();

		// and evaluate the rest of the page
		return EVAL_PAGE;
	}

	/**
	 *  Close the object and release all of the objects allocated resources.
	 *  This method will set the object to a base state and release
	 *  allocated resources.
	 */
	public void release()
	{
		/*
		 * release any other resources...
		 */
		dropData();
	}

	/**
	 * Resets every attribute to its default, with asynch false, so a reused handler starts each
	 * tag as if freshly constructed. NEWLINE and pageContext are left as they are.
	 */
	private void dropData()
	{
		url = null;
		action = null;
		method = null;
		id = null;
		asynch = false;
	}
}
