<%@ taglib prefix="soap" uri="urn:com.cj.soap" %>
<soap:doSOAP url="${param.url}" id="quote">
	<soap:soapheader name="lost">1</soap:soapheader>
</soap:doSOAP>
