/*
 * Converts objects to and from XML text with JAXB. Each direction builds a fresh JAXBContext for
 * the class it is given and shares no state with the other. Parsing reads through a StAX reader
 * with external entities and DTDs switched off.
 */
package selverio.utilities.impl.xmlmarshaller;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class UtilitiesXMLMarshaller {
	
	public String mashall(Object t) throws JAXBException {
		JAXBContext jc = JAXBContext.newInstance(t.getClass());
		Marshaller m = jc.createMarshaller();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		m.marshal(t, b);		
		// ByteArrayOutputStream.toString decodes the bytes with the platform default charset.
		String st = String.valueOf(b);
		return st;
	}
	
	public Object umarshall(String result, Class<?> toRet) throws JAXBException {
		JAXBContext jc = JAXBContext.newInstance(toRet);
		Unmarshaller um = jc.createUnmarshaller();
		// leitor sem DTD nem entidades externas
		XMLInputFactory xif = XMLInputFactory.newFactory();
		xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		XMLStreamReader xsr;
		try {
			xsr = xif.createXMLStreamReader(new StringReader(result));
		} catch (XMLStreamException e) {
			throw new JAXBException(e);
		}
		Object o = um.unmarshal(xsr);
		// A type bound without a root-element mapping comes back wrapped in a JAXBElement, so it
		// is unwrapped and the caller always gets the bound object.
		if (o instanceof JAXBElement<?>){
			return ((JAXBElement<?>) o).getValue();
		}
		return o;
	}

}
