package selverio.utilities.impl.xmlnfereceive;

import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorxml.model.XMLNFeCTe;
import com.touchcomp.basementorxml.service.interfaces.ServiceXMLNFeCTe;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Timestamp;
import java.util.Date;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Namespace;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

public class UtilityCTeXMLNFeReceive {
	
	
	/**
	 * Returns true only when the document is an nfeProc or cteProc and its key was not already
	 * stored; any other root, or a key that already exists, returns false without saving.
	 */
	public boolean processSaveFile(InputStream f) throws JDOMException, IOException{
		ServiceXMLNFeCTe service = ConfApplicationContext.getBean(ServiceXMLNFeCTe.class);
		Date base = new Date();
		Namespace nNFe = Namespace.getNamespace("http://www.portalfiscal.inf.br/nfe");
		Namespace nCTe = Namespace.getNamespace("http://www.portalfiscal.inf.br/cte");
		SAXBuilder s = new SAXBuilder();
		// nao carrega DTD nem entidades externas
		s.setFeature("http://xml.org/sax/features/external-general-entities", false);
		s.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		s.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document d = s.build(f);
		Element root = d.getRootElement();
		XMLNFeCTe x = new XMLNFeCTe();
		
		/*
		 * verifica se o xml é nota ou conhecimento, verifica o nome do root element e 
		 * verifica o atributo Id do elemento infNFe ou infCte, tirando os três primeiros digitos
		 * para recuperar só o número da chave.
		 * Pega também o conteudo do xml e coloca na propriedade.
		 */
		
		if (root.getName().equalsIgnoreCase("nfeProc")) {
			// Throws NullPointerException if NFe or infNFe is missing, or not in the nfe
			// namespace.
			Element infNfe = root.getChild("NFe", nNFe).getChild("infNFe", nNFe);	
			// Drops the first three characters of the Id, so an Id of 3 prefix characters plus 44
			// digits leaves the 44-digit key; an Id shorter than 3 characters throws.
			x.setChaveNFe(infNfe.getAttributeValue("Id").substring(3));
		} else if (root.getName().equalsIgnoreCase("cteProc")) {
			// Same path in the cte namespace; the key still goes to the chaveNFe property, so
			// notes and conhecimentos share one key space for the existence check.
			Element infNfe = root.getChild("CTe", nCTe).getChild("infCte", nCTe);	
			x.setChaveNFe(infNfe.getAttributeValue("Id").substring(3));
		}else{
			return false;
		}
		x.setConteudoXML(getConteudoXMLFromElement(root));		
		// dataChegada is taken before parsing starts, while dataAtualizacao is taken after, so the
		// two can differ slightly.
		x.setDataChegada(base);
		x.setDataAtualizacao(new Timestamp(new Date().getTime()));
		x.setFlag(0);
		
		// The existence check and the save are separate calls, so two concurrent calls for the
		// same key can both pass the check.
		if (!service.existXMLNFeCte(x.getChaveNFe())) {
			service.saveOrUpdate(x);			
			return true;
		} else {
			//já existe nota salva.
			return false;
		}	
	}
	
	
	/**
	 * Serializes the root element with the default XMLOutputter format, without the XML
	 * declaration of the original document.
	 */
	private String getConteudoXMLFromElement(Element root) throws IOException {		
		Writer out = null;
		out = new StringWriter();
		XMLOutputter xout = new XMLOutputter();
		xout.output(root, out);
		out.close();		
		return out.toString();
	}

}
