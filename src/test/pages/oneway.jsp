<%@ taglib prefix="soap" uri="urn:com.cj.soap" %>
<% String note = "page done"; %>
<soap:doSOAP url="${param.url}" method="notify" id="note" asynch="True">hello</soap:doSOAP>
<%= note %>
