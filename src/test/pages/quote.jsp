<%@ page trimDirectiveWhitespaces="true" %>
<%@ taglib prefix="soap" uri="urn:com.cj.soap" %>
<soap:doSOAP url="${param.url}" method="getQuote" action="urn:quoteserver" id="quote">
	<soap:soapenv>
		<soap:soapbody>hello</soap:soapbody>
	</soap:soapenv>
</soap:doSOAP>
quote: <%= quote %>
