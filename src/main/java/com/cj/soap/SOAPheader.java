package com.cj.soap;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * This tag will set aside a portion of the page's content as a SOAP header
 * inside of the <code>&lt;soap:soapheaders&gt;</code> tag. It should be wrapped
 * inside of the the {@link SOAPheaders} tag. The header may have a name and may be 
 * 'mandatory.' 
 * <p>
 * In this example, the <code>&lt;soap:soapheader&gt;</code> tag tells the
 * web server which piece(s) of data should be inserted into the header of the XML stream:
 * <PRE CLASS="example">
 * &lt;soap:doSOAP action=&#92;"http://localhost:8080/quoteserver&#92;"  
 *      url=&#92;"http://localhost:8080/servlet/QuoteService&#92;" id=&#92;"quote&#92;"&gt;
 *     
 *     &lt;soap:soapenv
 *             targeturi=&#92;"urn:schemas-xmlsoap-org:soap.v1&#92;" 
 *             encodeuri=&#92;"http://schemas.xmlsoap.org/soap/encoding/&#92;" 
 *             namespaces=&#92;"xmlns:xsi=&#92;"http://www.w3.org/1999/XMLSchema-instance&#92;" 
 *                xmlns:xsd=&#92;"http://www.w3.org/1999/XMLSchema&#92;"&gt;
 *         &lt;soap:soapheaders  targeturi=&#92;"urn:schemas-xmlsoap-org:soap.v1&#92;"&gt;
 *                 
 *             &lt;soap:soapheader name=&#92;"test&#92;" mandatory=&#92;"true&#92;" &gt;
 *                 2.7182818284
 *                 &lt;soap:testtag somevalue=&#92;"123&#92;"&gt;
 *                     this is the header inner value
 *                 &lt;/soap:testtag&gt;     
 *             &lt;/soap:soapheader&gt;
 *         
 *         &lt;/soap:soapheaders&gt;
 *         &lt;soap:soapbody&gt;
 *                    
 *             &lt;%= Utils.name(request, "sym") %&gt;
 *                 
 *         &lt;/soap:soapbody&gt;
 *     &lt;/soap:soapenv&gt;
 * &lt;/soap:doSOAP&gt;
 *                     
 * &lt;%= quote %&gt;
 * </PRE>    
 * <p>
 * The raw XML string generated is:
 * <PRE CLASS="example">
 * &lt;?xml version=&#92;"1.0&#92;" encoding=&#92;"UTF-8&#92;"?&gt;
 * &lt;SOAP-ENV:Envelope
 *     SOAP-ENV:targetURI=&#92;"urn:schemas-xmlsoap-org:soap.v1&#92;"
 *     SOAP-ENV:encodeURI=&#92;"http://schemas.xmlsoap.org/soap/encoding/&#92;"
 *     xmlns:xsi=&#92;"http://www.w3.org/1999/XMLSchema-instance&#92;"
 *     xmlns:xsd=&#92;"http://www.w3.org/1999/XMLSchema&#92;"&gt;
 * &lt;SOAP-ENV:Header targeturi=&#92;"urn:schemas-xmlsoap-org:soap.v1&#92;"&gt;
 * &lt;h:test xmlns:h=&#92;"urn:schemas-xmlsoap-org:soap.v1&#92;" SOAP-ENV:mustUnderstand=&#92;"1&#92;"&gt;
 * 2.7182818284
 * &lt;h:testtag xmlns:h=&#92;"urn:schemas-xmlsoap-org:soap.v1&#92;" somevalue=&#92;"123&#92;"&gt;
 * this is the header inner value
 * &lt;/h:testtag&gt;
 * &lt;/h:test&gt;
 * &lt;/SOAP-ENV:Header&gt;
 * &lt;SOAP-ENV:Body&gt;
 * Financial Solutions
 * &lt;/SOAP-ENV:Body&gt;
 * &lt;/SOAP-ENV:Envelope&gt;
 * </PRE>    
 * 
 * <P>
 * If the mandatory is TRUE, the XML stream will have <code>SOAP-ENV:mustUnderstand="1"</code> 
 * added. If the mandatory is FALSE, that part of the XML stream will be omitted:
 * <PRE CLASS="example">
 * &lt;?xml version=&#92;"1.0&#92;" encoding=&#92;"UTF-8&#92;"?&gt;
 * &lt;SOAP-ENV:Envelope
 *     SOAP-ENV:targetURI=&#92;"urn:schemas-xmlsoap-org:soap.v1&#92;"
 *     SOAP-ENV:encodeURI=&#92;"http://schemas.xmlsoap.org/soap/encoding/&#92;"
 *     xmlns:xsi=&#92;"http://www.w3.org/1999/XMLSchema-instance&#92;"
 *     xmlns:xsd=&#92;"http://www.w3.org/1999/XMLSchema&#92;"&gt;
 * &lt;SOAP-ENV:Header targeturi="urn:schemas-xmlsoap-org:soap.v1"&gt;
 * &lt;h:test xmlns:h=&#92;"urn:schemas-xmlsoap-org:soap.v1&#92;"&gt;
 * 2.7182818284
 * &lt;h:testtag xmlns:h=&#92;"urn:schemas-xmlsoap-org:soap.v1&#92;" somevalue=&#92;"123&#92;"&gt;
 * this is the header inner value
 * &lt;/h:testtag&gt;
 * &lt;/h:test&gt;
 * &lt;/SOAP-ENV:Header&gt;
 * &lt;SOAP-ENV:Body&gt;
 * Financial Solutions
 * &lt;/SOAP-ENV:Body&gt;
 * &lt;/SOAP-ENV:Envelope&gt;
 * </PRE>
 */
public class SOAPheader extends BodyTagSupport 
{

	/**
	 * Both attributes go back to their defaults in dropData after each tag, so a reused handler
	 * carries no name or mandatory flag into the next header.
	 */
	private String name = null;
	private boolean mandatory = false;

	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void setMandatory(boolean mand)
	{
		mandatory = mand;
	}

	public boolean getMandatory()
	{
		return mandatory;
	}

	/**
	 * Clears the attributes the same way doEndTag does.
	 */
	public void release()
	{
		/*
		 * release any other resources...
		 */
		dropData();
	}

	private void dropData()
	{
		name = null;
		mandatory = false;
	}

	/**
	 * Wraps the body in an element named by the name attribute. The prefix h is bound to the URI
	 * of the nearest enclosing SOAPheaders tag. Example: name "test", uri "urn:x", mandatory true
	 * and body "42" give <h:test xmlns:h="urn:x" SOAP-ENV:mustUnderstand="1">42</h:test> followed
	 * by a newline.
	 */
	public int doAfterBody() throws JspException
	{
		BodyContent bodyContent = getBodyContent();
		String str;
		StringBuffer sb = new StringBuffer("");
		if (null == bodyContent)
		{
			str = "";
		}
		else
		{
			str = bodyContent.getString();
			if (null == str) str = "";
		}

		// Without an enclosing SOAPheaders tag, the tag fails with a JspException before anything
		// is written.
		SOAPheaders soapheaders = 
			(SOAPheaders) findAncestorWithClass(this, SOAPheaders.class);
		if (null == soapheaders)
		{
			throw new JspException("Could not find ancestor SOAPheaders");
		}
		sb.append("<h:");
		sb.append(getName());
		sb.append(" xmlns:h=\"");
		sb.append(soapheaders.getUri());
		sb.append("\"");
		// The attribute is added only when mandatory is true. False, the default, leaves it out
		// entirely rather than writing "0".
		if (mandatory == true)
		{
			sb.append(" SOAP-ENV:mustUnderstand=\"1\"");
		}
		sb.append(">");
		// The body text is inserted as it is, so nested tags in it end up as child elements of the
		// header.
		sb.append(str);
		sb.append("</h:");
		sb.append(getName());
		// Each header ends with a newline, so several headers inside one SOAPheaders body land on
		// separate lines.
		sb.append(">\n");
		try
		{				
			bodyContent.getEnclosingWriter().print(sb.toString());

		}
		catch(Exception e){
			System.out.println("could not save body");
		}
		// Returning SKIP_BODY means the header is written once.
		return SKIP_BODY;
	}

	/**
	 * Release any resources used, because the object will probably be 
	 * re-used.
	 */
	public int doEndTag() throws JspException
	{

		// clean up
		dropData();
		// The attributes are cleared here because the container may reuse this handler for another
		// soapheader tag.
		return EVAL_PAGE;
	}
}
