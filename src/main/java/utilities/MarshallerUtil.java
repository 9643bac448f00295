/*
 * Static wrappers that build a new UtilitiesXMLMarshaller on each call and pass the object, or the
 * XML and target class, to it; no marshaller is kept between calls.
 */
package utilities;

import javax.xml.bind.JAXBException;
import selverio.utilities.impl.xmlmarshaller.UtilitiesXMLMarshaller;

/**
 * Static entry to the XML marshaller of the utilities (UtilitiesXMLMarshaller).
 */
public final class MarshallerUtil {

    private MarshallerUtil() {
    }

    public static String mashall(Object t) throws JAXBException {
        return new UtilitiesXMLMarshaller().mashall(t);
    }

    public static Object umarshall(String xml, Class<?> toRet) throws JAXBException {
        return new UtilitiesXMLMarshaller().umarshall(xml, toRet);
    }
}
