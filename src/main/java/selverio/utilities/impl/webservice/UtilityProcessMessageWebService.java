/*
 * Wraps a text payload in a small XML envelope with versao, content, status and descricao
 * elements, and unwraps it again. The builder can hex-encode the content, and the reader can
 * hex-decode it. Both use the platform default charset. The reader throws ExceptionService when
 * status is "0" or when the message version differs from the expected one. The encode and decode
 * flags must agree on both ends for the content to round-trip.
 */
package selverio.utilities.impl.webservice;

import java.io.ByteArrayInputStream;

import selverio.exceptions.ExceptionService;

import org.apache.commons.codec.binary.Hex;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class UtilityProcessMessageWebService {

	public String buildDefaultSendMessage(String contentStr, String descricaoStr, String statusStr, String versaoStr, boolean encode) {
		Element root = new Element("mentor");
		Element versao = new Element("versao");
		Element content = new Element("content");
		Element status = new Element("status");
		Element descricao = new Element("descricao");

		// Each byte becomes two lowercase hex digits, so "Ab" becomes "4162"; getBytes uses the
		// default charset, so non-ASCII text depends on platform settings.
		if (encode)
			contentStr = Hex.encodeHexString(contentStr.getBytes());

		root.addContent(versao).addContent(content).addContent(status).addContent(descricao);

		versao.setText(versaoStr);
		content.setText(contentStr);
		status.setText(statusStr);
		descricao.setText(descricaoStr);

		// The pretty format adds indentation and line breaks around the elements, but the element
		// texts themselves are left as set.
		return new XMLOutputter(Format.getPrettyFormat()).outputString(new Document(root));
	}

	public String getContentFromMessage(String msg, String versaoWebService, boolean decode) throws ExceptionService {
		try {
			SAXBuilder builder = new SAXBuilder();
			// Messages never carry a DOCTYPE; rejecting it blocks external entities
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document documento = builder.build(new ByteArrayInputStream(msg.getBytes()));
			Element root = documento.getRootElement();
			Element versao = root.getChild("versao");
			Element content = root.getChild("content");
			Element status = root.getChild("status");
			Element descricao = root.getChild("descricao");
			// A status of "0" means failure, and its descricao becomes the exception message; the
			// version check runs only after that.
			if (status.getText().equalsIgnoreCase("0"))
				throw new ExceptionService(descricao.getText());
			else if (!versaoWebService.equalsIgnoreCase(versao.getText()))
				throw new ExceptionService("Versao do webservice difere da vers\u00e3o da mensagem. Vers\u00e3o Webservice: " + versaoWebService + " Versao mensagem: " + versao.getText());
			else {
				msg = content.getText();
				if (decode)
					msg = new String(Hex.decodeHex(msg.toCharArray()));
				return msg;
			}
		} catch (ExceptionService ex) {
			// Rethrown unchanged so the generic handler below does not wrap it a second time.
			throw ex;
		} catch (JDOMException ex) {
			throw new ExceptionService(ex);
		} catch (Exception ex) {
			throw new ExceptionService(ex);
		}
	}

}
