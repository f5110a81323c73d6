package com.cj.soap;

import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * This tag sets aside one or more {@link SOAPheader} tags. It should be 
 * inside of the {@link SOAPenvelope} tag. The URI attribute should typically mirror 
 * the URI attribute of the {@link SOAPenvelope} tag.
 * <p>
 * In this example, the <code>&lt;soap:soapheaders&gt;</code> tag tells the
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
 *             &lt;soap:soapheader name=&#92;"test&#92;" mandatory=&#92;"TRUE&#92;" &gt;      
 *                 2.7182818284     
 *                 &lt;soap:testtag somevalue=&#92;"123&#92;"&gt;
 *             
 *                     this is the header inner value
 *             
 *                 &lt;/soap:testtag&gt;
 *                             
 *             &lt;/soap:soapheader&gt;
 *         
 *         &lt;/soap:soapheaders&gt;
 *         &lt;soap:soapbody&gt;
 *                        
 *              &lt;c:out value=&#92;"${param.sym}&#92;" /&gt;
 *                     
 *         &lt;/soap:soapbody&gt;
 *         
 *     &lt;/soap:soapenv&gt;
 *     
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
 */

public class SOAPheaders extends BodyTagSupport 
{
	/**
	 * Nested SOAPheader tags read this through findAncestorWithClass while this tag's body is
	 * being evaluated. It becomes their xmlns:h value and is not written on the Header element
	 * itself.
	 */
	private String uri = null;

	/**
	 * Sets the URI for all the {@link SOAPheader} attributes in the page.
	 *
	 * @param u the URI for all the {@link SOAPheader} attributes in the page
	 */
	public void setUri(String u)
	{
		uri = u;
	}

	/**
	 * Retrieves the URI for all the {@link SOAPheader} attributes in the page.
	 *
	 * @return the URI for all the {@link SOAPheader} attributes in the page
	 */
	public String getUri()
	{
		return uri;
	}

	/**
	 * Clearing the URI keeps a reused handler from passing an old namespace to later headers.
	 */
	public void release()
	{
		/*
		 * release any other resources...
		 */

		uri = null;
	}

	/**
	 * By the time this runs, the nested SOAPheader tags have written their elements into this
	 * tag's body content, so str already holds all of them. They are wrapped together in a single
	 * SOAP-ENV:Header element.
	 */
	public int doAfterBody()
	{
		BodyContent bodyContent = getBodyContent();
		String str;
		StringBuffer sb = new StringBuffer("");
		// With no body content, the output is an empty Header element.
		if (null == bodyContent)
		{
			str = "";
		}
		else
		{
			str = bodyContent.getString();
			if (null == str) str = "";
		}
		sb.append("<SOAP-ENV:Header>\n");
		sb.append(str);
		sb.append("\n");
		sb.append("</SOAP-ENV:Header>\n");
		try
		{				
			bodyContent.getEnclosingWriter().print(sb.toString());

		}
		catch(Exception e){
			// A failure is only logged, and the Header element is then absent from the envelope.
			System.out.println("could not save body");
		}

		// SKIP_BODY keeps the Header element from being written more than once.
		return SKIP_BODY;
	}
}
