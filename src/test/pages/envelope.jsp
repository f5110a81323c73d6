<%@ page trimDirectiveWhitespaces="true" %>
<%@ taglib prefix="soap" uri="urn:com.cj.soap" %>
<soap:doSOAP url="${param.url}" id="quote">
	<soap:soapenv targeturi="urn:t" encodeuri="urn:e" namespaces='xmlns:xsi="urn:xsi" xmlns:xsd="urn:xsd"'>
		<soap:soapheaders uri="urn:h">
			<soap:soapheader name="first" mandatory="TRUE">1</soap:soapheader>
			<soap:soapheader name="second">2</soap:soapheader>
		</soap:soapheaders>
		<soap:soapbody><symbol>${param.sym}</symbol></soap:soapbody>
	</soap:soapenv>
</soap:doSOAP>
