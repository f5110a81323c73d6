<%@ taglib prefix="soap" uri="urn:com.cj.soap" %>
before <soap:doSOAP url="${param.url}" method="getQuote">hello</soap:doSOAP> after
