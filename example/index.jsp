<%@ page contentType="text/plain" trimDirectiveWhitespaces="true" %>
<%@ taglib prefix="soap" uri="urn:com.cj.soap" %>
<soap:doSOAP method="getQuote"
	action="http://localhost:8080/quoteserver"
	url="http://localhost:8080/servlet/QuoteService"
	id="quote">
	<soap:soapenv
		targeturi="urn:schemas-xmlsoap-org:soap.v1"
		encodeuri="http://schemas.xmlsoap.org/soap/encoding/"
		namespaces='xmlns:xsi="http://www.w3.org/1999/XMLSchema-instance"
			xmlns:xsd="http://www.w3.org/1999/XMLSchema"'>
		<soap:soapheaders uri="urn:schemas-xmlsoap-org:soap.v1">
			<soap:soapheader name="TEST" mandatory="true">2.7182818284</soap:soapheader>
		</soap:soapheaders>
		<soap:soapbody>
			<M:getQuote xmlns:M="m9d663d2-FFEE-11d2-90DD-0060975FA3F7"
				xmlns:ENC="http://schemas.xmlsoap.org/soap/encoding/"
				ENC:encodingStyle="http://schemas.xmlsoap.org/soap/encoding/">
				<symbol>${param.sym}</symbol>
				<field>Current</field>
			</M:getQuote>
		</soap:soapbody>
	</soap:soapenv>
</soap:doSOAP>
<%= quote %>
