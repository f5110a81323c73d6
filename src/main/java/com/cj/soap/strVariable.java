package com.cj.soap;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * Declares the scripting variable named by the <code>id</code> attribute as a
 * <code>String</code> available after the end tag, unless no <code>id</code>
 * is given or <code>asynch</code> is TRUE.
 */

public class strVariable extends TagExtraInfo 
{
    /**
     * Returns null, which declares no variable, when the id attribute is absent.
     */
    public VariableInfo [] getVariableInfo(TagData data) 
    {
        String id = data.getAttributeString("id");
        String asynch = data.getAttributeString("asynch");
        if (null == id) return null;
        if (null != asynch)
        {
            // The upper-case comparison makes "true", "True" and "TRUE" all suppress the variable,
            // since doSOAP stores nothing in asynchronous mode.
            if ("TRUE".equals(asynch.toUpperCase()))
            {
                return null;
            }
        }
        // AT_END makes the String visible only after the closing tag, once doEndTag has stored it.
        VariableInfo returnVI = new VariableInfo(id, "java.lang.String",
	                true, VariableInfo.AT_END);
        return new VariableInfo [] {returnVI};
    }
}
