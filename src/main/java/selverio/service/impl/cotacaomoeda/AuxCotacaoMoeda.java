/*
 * Fetches a currency's latest value through ClienteBCB and stores it as that currency's current
 * quote. consultarMoedaBancoCentral validates and loads the Moeda, requests XML by its
 * central-bank code, reads SERIE/VALOR under the root, parses the value in Brazilian format and
 * saves it into the quote from getCotacaoDataAtual, which either reuses a quote for the current
 * date or builds a new one.
 */
package selverio.service.impl.cotacaomoeda;

import cotacaodolar.ClienteBCB;

import java.io.ByteArrayInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.CotacaoMoeda;
import selverio.model.vo.Moeda;
import selverio.service.CoreService;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

class AuxCotacaoMoeda {

	public AuxCotacaoMoeda(){
		
	}
	
	/**
	 * Every failure, including the validation errors thrown inside the try, is printed and
	 * rethrown wrapped in a new ExceptionService, so callers get the original exception as its
	 * cause.
	 */
	CotacaoMoeda consultarMoedaBancoCentral(Long idMoeda) throws ExceptionService {
		try{
			if (idMoeda==null)
				throw new ExceptionService("Informe a moeda.");
			
			Moeda moeda = (Moeda) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOMoeda(),idMoeda);
			if (moeda==null)
				throw new ExceptionService("Moeda nao encontrada com o id "+idMoeda);
			
			if (moeda.getCodModedaBC()==null || moeda.getCodModedaBC().intValue()<=0)
				throw new ExceptionService("Codigo da Moeda nao informado no cadastro da moeda.");
			
			ClienteBCB c = ClienteBCB.getInstance();
			String xml = c.getUltimoValorXML(moeda.getCodModedaBC().intValue());
			// resposta externa: nao resolver entidades nem DTDs externos
			SAXBuilder builder = new SAXBuilder();
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document d = builder.build(new ByteArrayInputStream(xml.getBytes()));
			Element root = d.getRootElement();
			// getChild returns null when the element is absent, so a response without SERIE or
			// VALOR ends in an exception that the catch wraps.
			Element serie = root.getChild("SERIE");
			Element valor = serie.getChild("VALOR");
			
			CotacaoMoeda atual = getCotacaoDataAtual(moeda);
			// pt-BR symbols use the comma as decimal separator and the dot for grouping, so
			// "1.234,56" parses to 1234.56.
			NumberFormat nf = new DecimalFormat("#,##0.00",new DecimalFormatSymbols(new Locale("pt", "BR" )));
			atual.setValor(nf.parse(valor.getText()).doubleValue());
			atual = (CotacaoMoeda)CoreDAOFactory.getInstance().getDAOCotacaoMoeda().saveOrUpdate(atual);
			return atual;			
		}
		catch(Exception ex){
			ex.printStackTrace();
			throw new ExceptionService(ex);
		}
	}
	
	private CotacaoMoeda getCotacaoDataAtual(Moeda moeda){
		CotacaoMoeda found = CoreDAOFactory.getInstance().getDAOCotacaoMoeda().findCotacaoMoeda(moeda, new Date());
		if (found==null){
			found = new CotacaoMoeda();
			found.setDataCadastro(new Date());
			found.setDataCotacao(found.getDataCadastro());
			found.setMoeda(moeda);
		}
		
		return found;
	}
}
