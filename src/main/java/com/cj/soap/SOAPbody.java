package com.cj.soap;

import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * This tag will mark a portion of a JSP page's content as the body of a SOAP
 * message. It must be used within the {@link SOAPenvelope} tag.
 * <p>
 * In this example, the <code>&lt;soap:soapbody&gt;</code> tag tells the
 * web server which piece(s) of data should be inserted into the body of the 
 * XML stream:
 * <PRE CLASS="example">
 * &lt;soap:doSOAP action="http://localhost:8080/quoteserver" 
 *      url="http://localhost:8080/servlet/QuoteService" id="quote"&gt;
 *
 *     &lt;soap:soapenv
 *             targeturi="urn:schemas-xmlsoap-org:soap.v1"
 *             encodeuri="http://schemas.xmlsoap.org/soap/encoding/"
 *             namespaces="xmlns:xsi=&#92;"http://www.w3.org/1999/XMLSchema-instance&#92;" 
 *                xmlns:xsd=&#92;"http://www.w3.org/1999/XMLSchema-instance&#92;""&gt;
 *         &lt;soap:soapheaders  targeturi="urn:schemas-xmlsoap-org:soap.v1"&gt;
 *
 *             &lt;soap:soapheader name="test" mandatory="true" &gt;
 *                  2.7182818284
 *                 &lt;soap:testtag somevalue="123"&gt;
 *                     this is the header inner value
 *                 &lt;/soap:testtag&gt;
 *             &lt;/soap:soapheader&gt;
 * 
 *         &lt;/soap:soapheaders&gt;
 *         &lt;soap:soapbody&gt;
 * 
 *             &lt;c:out value="${param.sym}" /&gt;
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
 */


public class SOAPbody extends BodyTagSupport
{

    /**
     * Runs once after the body has been evaluated. It wraps the body text in a SOAP-ENV:Body
     * element and writes it to the enclosing writer, so the surrounding envelope tag receives it
     * as part of its own body content.
     */
    public int doAfterBody()
    {
        BodyContent bodyContent = getBodyContent();
        String str;
        StringBuffer sb = new StringBuffer("");
        // A missing body content and a null string both become an empty body, giving
        // "<SOAP-ENV:Body>\n\n</SOAP-ENV:Body>\n".
        if (null == bodyContent)
        {
            str = "";
        }
        else
        {
            str = bodyContent.getString();
            if (null == str) str = "";
        }
        sb.append("<SOAP-ENV:Body>\n");
        sb.append(str);
        // This newline keeps the closing tag on its own line even when the body text does not end
        // with one.
        sb.append("\n");
        sb.append("</SOAP-ENV:Body>\n");
        try
        {				
            bodyContent.getEnclosingWriter().print(sb.toString());

        }
        catch(Exception e){
            // A write failure is only logged to standard output, and the Body element is then left
            // out of the envelope.
            System.out.println("could not save body");
        }

        // SKIP_BODY stops the body from being evaluated again, so it is wrapped exactly once.
        return SKIP_BODY;
    }
}
