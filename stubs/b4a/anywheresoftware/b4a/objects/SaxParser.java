// Stand-in for the B4A runtime (written from this app's callers): an XML SAX parser that raises
// <event>_startelement(uri, name, attributes) for each element.
package anywheresoftware.b4a.objects;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class SaxParser {
    private BA ba;

    public void Initialize(BA ba) {
        this.ba = ba;
    }

    public void Parse(InputStream in, String eventPrefix) throws Exception {
        final String event = eventPrefix.toLowerCase(BA.cul) + "_startelement";
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        // Only element starts raise an event here, while B4A's SaxParser also raises
        // <prefix>_EndElement(uri, name, text) at each element's end.
        factory.newSAXParser().parse(in, new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                AttributesWrapper a = new AttributesWrapper();
                a.setObject(attributes);
                ba.raiseEvent(null, event, uri, localName, a);
            }
        });
    }

    public static class AttributesWrapper extends AbsObjectWrapper<Attributes> {
        /** The value of the attribute, "" when the element lacks it. */
        public String GetValue2(String uri, String name) {
            String v = getObject().getValue(uri, name);
            return v == null ? "" : v;
        }
    }
}
