/*
 * Builds, sends and records lots of NF-e events (EvtNFeCartaCorrecao, EvtNFeCancelamento,
 * EvtNFeManifestoDest and EvtNFeEpec) using the versao310 model. eventosNFe drives the flow:
 * getTLoteEventos maps a LoteEventosNFe to a TEnvEvento, and getURL picks the endpoint from the
 * per-UF connection settings. The prepared message's XML is split per event and stored before
 * NFeRecepcaoEventos sends it. The response is matched back to each EventoNFe by event type, NF-e
 * key and sequence number, handed to AuxProcessaDados_V310, and the lot is saved. Each event's Id
 * is "ID" plus that same type+key+sequence string and is used later to find the event again, so
 * the set* builders and both findEventoNFe overloads must stay in step.
 */
package selverio.service.impl.nfesefaz.versao310;

import contatocore.util.ContatoDateUtil;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.bind.JAXBException;

import selverio.constants.ConstantsEventoNFe;
import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.ConfConexaoNFeUF;
import selverio.model.vo.Empresa;
import selverio.model.vo.Endereco;
import selverio.model.vo.EventoNFe;
import selverio.model.vo.EvtNFeCancelamento;
import selverio.model.vo.EvtNFeCartaCorrecao;
import selverio.model.vo.EvtNFeEpec;
import selverio.model.vo.EvtNFeManifestoDest;
import selverio.model.vo.FusoHorario;
import selverio.model.vo.LoteEventosNFe;
import selverio.model.vo.LoteFaturamentoNFe;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesRelacionamento;
import selverio.model.vo.TipoEmissaoNFe;
import selverio.model.vo.UnidadeFatCliente;
import selverio.model.vo.Usuario;
import selverio.properties.LocalProperties;
import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;
import selverio.tools.StringUtil;

import nfe.constants.NFeConstTipoAmbiente;
import nfe.exception.NFeException;
import nfe.exception.NFeValidateException;
import nfe.versao310.model.TEnvEvento;
import nfe.versao310.model.TEnviNFe;
import nfe.versao310.model.TEvento;
import nfe.versao310.model.TEvento.InfEvento.DetEvento;
import nfe.versao310.model.TRetEvento;
import nfe.versao310.model.TUf;
import nfe.versao310.services.NFeRecepcao;
import nfe.versao310.services.NFeRecepcaoEventos;

import org.apache.log4j.Logger;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Namespace;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

import xmlstore.exceptions.XMLStoreException;
import xmlstore.service.XMLStoreService;
import xmlstore.vo.XMLEventoNFe;

/**
 * Holds no state apart from the shared logger; each call creates its own NFeRecepcaoEventos and
 * AuxProcessaDados_V310 instances.
 */
class UtilSefazNFeEventosNFe_V310 {

	private static Logger logger = Logger.getLogger(UtilSefazNFeEventosNFe_V310.class);
	
	/**
	 * Sends one lot and returns the exchanged message, with the saved lot in its auxiliar slot and
	 * a readable summary in msgProcesada. The steps run in a fixed order. The message is prepared
	 * first because atualizarAntesDadosEnvio reads its outgoing XML. Validation and EPEC note XML
	 * generation run before anything is stored, and the per-event sent XML is persisted before the
	 * remote call. Any exception is logged and passed to trataExcecoesNFe; null is returned only
	 * if that call returns normally.
	 */
	public NFeRecepcaoEventos.EncapsuledMessageRec eventosNFe(List<ConfConexaoNFeUF> confConexaoCTeUf, NFeConstTipoAmbiente tmAmb, int uf, String versao, LoteEventosNFe vo, LoteFaturamentoNFe loteFaturamento, 
			OpcoesFaturamento opcoesFaturamento, OpcoesRelacionamento opcoesRelacionamento, Usuario usuario) throws NFeException{
		try {						
			// The tpEvento argument passed to getURL is the lot type from vo.getTipoLote(), not a
			// single event's code.
			NFeRecepcaoEventos.EncapsuledMessageRec e = new NFeRecepcaoEventos().prepareMessage(getTLoteEventos(vo, versao, tmAmb.shortValue()), getURL(confConexaoCTeUf, tmAmb, vo.getTipoEmissaoNFe(), vo.getTipoLote(), vo.getTipoUrl()), uf);
			this.validarNotasEventoNFe(vo);
			// Does nothing when loteFaturamento is null; otherwise it stores the billing lot's
			// NF-e XML for EPEC without sending it.
			this.gerarXmlNotasEpec(loteFaturamento, tmAmb, uf, versao, confConexaoCTeUf, vo.getTipoUrl(), opcoesFaturamento);
			this.atualizarAntesDadosEnvio(vo, e);	
			
			new NFeRecepcaoEventos().recepcaoLoteEventos(e);
						
			// vo is replaced by the instance returned from saveOrUpdate, so the summary and the
			// auxiliar slot both use the persisted lot.
			vo = this.atualizarDadoEventos(e, vo, opcoesFaturamento, opcoesRelacionamento, usuario);
			e.setAuxiliar(vo);			
			
			// The summary lists the lot-level status, lot id, environment and reason, then one
			// block per returned event; the "Chave" in the header is the lot id, not an NF-e key.
			String msg = "Resultado do Processamento:\n";
			msg = msg + "\nStatus: " + e.getToReceive().getCStat();
			msg = msg + "\nChave: " + e.getToReceive().getIdLote();
			msg = msg + "\nTipo de Ambiente(1-Producao, 2-Homologacao): " + e.getToReceive().getTpAmb();			
			msg = msg + "\nMotivo: " + e.getToReceive().getXMotivo();
			msg = msg + "\nLote de Eventos: " + vo.getIdentificador().toString(); 

			for (TRetEvento t : e.getToReceive().getRetEvento()) {
				msg = msg + "\n\n";
				msg = msg + "\nChave: " + t.getInfEvento().getChNFe();
				msg = msg + "\nStatus: " + t.getInfEvento().getCStat();
				msg = msg + "\nEvento: " + t.getInfEvento().getXEvento();
				msg = msg + "\nMotivo: " + t.getInfEvento().getXMotivo();
			}				
			e.setMsgProcesada(msg);
			return e;
		} catch (Exception ex) {
			logger.error(ex.getClass(), ex);
			new AuxProcessaDados_V310().trataExcecoesNFe(ex);
			return null;
		}
	}	
	
	/**
	 * Resolves the event reception endpoint. It starts from the emission type's code. A
	 * cancellation or correction lot whose code is 2 to 7 and whose tipoUrl is TIPO_URL_SEFAZ is
	 * looked up as code 1 instead. The first configuration with that code wins; environment 2
	 * picks the homologation URL and any other value the production one. Manifest lots then ignore
	 * the configuration and get a fixed URL per environment. A null or blank result throws
	 * NFeException.
	 */
	private String getURL(List<ConfConexaoNFeUF> confConexaoNfeUf, NFeConstTipoAmbiente tmAmb, TipoEmissaoNFe tipoEmissao, Short tpEvento, Short tipoUrl) throws NFeException {
		String url = null;
		
		short codEmissaoNFe = tipoEmissao.getCodigo(); 
		//Quando um evento de Cancelamento or Carta de Correcao for efetivado funcionará apenas em ambiente normal funcionará 
		if (tpEvento != null && 
				(tpEvento.equals(ConstantsEventoNFe.TP_LOTE_EVENTOS_CANCELAMENTO) || tpEvento.equals(ConstantsEventoNFe.TP_LOTE_EVENTOS_CARTA_CORRECAO)) && 
				(codEmissaoNFe == 2 || codEmissaoNFe == 5 || codEmissaoNFe == 4 || codEmissaoNFe == 3 || codEmissaoNFe == 7 || codEmissaoNFe == 6 ) && 
				tipoUrl != null && tipoUrl.equals(ConstantsEventoNFe.TIPO_URL_SEFAZ)) {			
			
			// For example, a cancellation lot with emission code 5 and tipoUrl TIPO_URL_SEFAZ is
			// looked up with code 1.
			codEmissaoNFe = 1; 					
		}
		
		// If no entry matches, url stays null and the check below throws NFeException, unless the
		// lot is a manifest lot.
		for (ConfConexaoNFeUF c : confConexaoNfeUf) {
			if (c.getTipoEmissaoNFe().getCodigo() == codEmissaoNFe) {
				if (tmAmb.shortValue().shortValue() == 2) {					
					url = c.getUrlNFeRepEvtHom();
				} else {
					url = c.getUrlNFeRepEvtProd();		
				}
				break;
			}
		}
		
		if (tpEvento != null && tpEvento == ConstantsEventoNFe.TP_LOTE_EVENTOS_MANIFESTO_DEST) {
			if (tmAmb.shortValue().shortValue() == 2) {					
				url = "https://hom.nfe.fazenda.gov.br/RecepcaoEvento/RecepcaoEvento.asmx";					
			} else {
				url = "https://www.nfe.fazenda.gov.br/RecepcaoEvento/RecepcaoEvento.asmx";
			}
		}
		
		if (url == null || url.trim().length() <= 0){
			throw new NFeException("Nenhuma URL encontrada para envio das informações. Consulte suporte técnico.");
		}
		return url;
	}
	
	/**
	 * Maps the lot to a TEnvEvento with lot version "1.00" and idLote taken from the refined lot
	 * identifier. The receiving organ code is the IBGE code of the issuing company's state, or
	 * "91" for manifest lots. Each event gets a TEvento with the company document, then fields
	 * specific to its subclass. An EventoNFe of any other subclass is still added but holds only
	 * CNPJ or CPF. versao is not used here.
	 */
	private TEnvEvento getTLoteEventos(LoteEventosNFe vo, String versao, Short tpAmb) throws NFeException {
		TEnvEvento t = new TEnvEvento();
		t.setVersao("1.00");
		t.setIdLote(refina(vo.getIdentificador().toString()));
		
		String codOrgaoRec = vo.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getCodIbge();
		if (vo.getTipoLote() == ConstantsEventoNFe.TP_LOTE_EVENTOS_MANIFESTO_DEST){			
			codOrgaoRec = "91";
		}
		
		for (EventoNFe e : vo.getEventosNFe()) {
		
			TEvento te = new TEvento();
			// The TEvento is added before its InfEvento is filled; the list holds the same object,
			// so the later setters still reach the output.
			t.getEvento().add(te);
			TEvento.InfEvento i = new TEvento.InfEvento();
			te.setInfEvento(i);
			te.setVersao("1.00");
			
			// After refina, a document longer than 11 characters goes to CNPJ and any other to
			// CPF; for example, a 14-digit number is sent as CNPJ.
			String doc = this.refina(vo.getEmpresa().getPessoa().getComplemento().getCnpj());
			if(doc.length() > 11) {
				i.setCNPJ(doc);
			}else {
				i.setCPF(doc);
			}
					
			if (e instanceof EvtNFeCartaCorrecao){
				this.setDadosCartaCorrecao(i, e, vo.getEmpresa(), tpAmb, codOrgaoRec);
			} else if (e instanceof EvtNFeCancelamento){
				this.setDadosCancelamento(i, e, vo.getEmpresa(), tpAmb, codOrgaoRec);
			} else if (e instanceof EvtNFeManifestoDest){
				this.setDadosManifestoDest(i, e, vo.getEmpresa(), tpAmb, codOrgaoRec);
			} else if (e instanceof EvtNFeEpec) {
				this.setDadosEpec(i, e, vo.getEmpresa(), tpAmb, codOrgaoRec);
			}
		}
		
		return t;
	}
	

	private String refina(String texto) {
		return ClearUtil.refina(texto);
	}
	
	private String refinaXML(String texto) {
		return StringUtil.clearSpecialCharacXML(texto);
	}
	
	/**
	 * Formata data e hora no padrão ISO8601 para envio do xml da carta de correcao
	 * @param dataEvento
	 * @param tipoFusoHorario
	 * @param fusoHorario
	 * @return data formatada
	 */
	public String formatarDataEventoCartaCorrecao(Date dataEvento, Short tipoFusoHorario, FusoHorario fusoHorario) {
	
		// Builds "yyyy-MM-ddTHH:mm:ss" from the event date and appends a UTC offset; cancellation
		// and manifest events use it as well as correction letters. With tipoFusoHorario 0, the
		// offset comes from the JVM default zone and the current summer-time flag from
		// ContatoDateUtil. The listed western zones give -04:00 (-03:00 in summer time),
		// America/Noronha gives -02:00 (-01:00), and any other zone gives -03:00 (-02:00). Any
		// other tipoFusoHorario appends fusoHorario.getCodigo() as it is.
		String data = DateUtil.dateToStr(dataEvento,"yyyy-MM-dd");
		String hora = DateUtil.dateToStr(dataEvento,"HH:mm:ss");		
		
		String formatado = data + "T" + hora;
		
		// For example, tipoFusoHorario 0 with default zone America/Cuiaba and no summer time gives
		// a value ending in "T10:00:00-04:00" for a 10:00 event.
		if (tipoFusoHorario.equals(new Short("0"))){
							
			if (TimeZone.getDefault().getID().equalsIgnoreCase("America/Manaus") ||
					TimeZone.getDefault().getID().equalsIgnoreCase("America/Rio_Branco") ||
					TimeZone.getDefault().getID().equalsIgnoreCase("America/Eirunepe") ||
					TimeZone.getDefault().getID().equalsIgnoreCase("America/Boa_Vista") ||
					TimeZone.getDefault().getID().equalsIgnoreCase("America/Porto_Velho") ||
					TimeZone.getDefault().getID().equalsIgnoreCase("America/Santarem") ||
					TimeZone.getDefault().getID().equalsIgnoreCase("America/Cuiaba") ||
					TimeZone.getDefault().getID().equalsIgnoreCase("America/Campo_Grande") ) {					
				
				if (ContatoDateUtil.isHorarioVerao()) {
					formatado = formatado + "-03:00";
				} else {
					formatado = formatado + "-04:00";
				} 
				
			} else if (TimeZone.getDefault().getID().equalsIgnoreCase("America/Noronha")) {
				
				if (ContatoDateUtil.isHorarioVerao()) {
					formatado = formatado + "-01:00";
				} else {
					formatado = formatado + "-02:00";
				} 
				
			} else {
				if (ContatoDateUtil.isHorarioVerao()) {
					formatado = formatado + "-02:00";
				} else {
					formatado = formatado + "-03:00";
				} 
			}			
							
		} else {
			formatado = formatado + fusoHorario.getCodigo();
		}
		return formatado;
	}
	
	/**
	 * Copies the lot-level reason and status from the response, updates each event the response
	 * reports, then persists the lot. new Short throws NumberFormatException if cStat is not
	 * numeric. A response event with no matching lot entry aborts with NFeException before the lot
	 * is saved.
	 */
	private LoteEventosNFe atualizarDadoEventos(NFeRecepcaoEventos.EncapsuledMessageRec e, LoteEventosNFe vo, OpcoesFaturamento opcoesFaturamento, 
			OpcoesRelacionamento op, Usuario usuario) throws XMLStoreException, NFeException, JAXBException, ExceptionDatabase, ExceptionService {
		vo.setMotivoRetorno(e.getToReceive().getXMotivo());
		vo.setStatus(new Short(e.getToReceive().getCStat()));

		for (TRetEvento t : e.getToReceive().getRetEvento()) {			
			EventoNFe found = this.findEventoNFe(t.getInfEvento().getTpEvento(), t.getInfEvento().getChNFe(), t.getInfEvento().getNSeqEvento(), vo);
			new AuxProcessaDados_V310().atualizarDadosEventoNFe(t, found, opcoesFaturamento, op, usuario);
		}
		
		vo = (LoteEventosNFe) CoreDAOFactory.getInstance().getDAOLoteEventosNFe().saveOrUpdate(vo);
		return vo;
	}

	/**
	 * Finds the lot event that matches a response event by comparing type + key + sequence
	 * strings. The sequence is padded by StringUtil.completaZeros to 2 places on both sides, so
	 * the response's text sequence and the stored Long compare alike. Cancellation, correction and
	 * EPEC events use the fixed codes 110111, 110110 and 110140, the same codes their builders
	 * write. Manifest events use their own tipoEvento code. An event of another subclass keeps a
	 * null type and key and sequence 0. No match throws NFeException.
	 */
	private EventoNFe findEventoNFe(String tpEvento, String chave, String nrSeqInf, LoteEventosNFe vo) throws NFeException {
		for (EventoNFe e : vo.getEventosNFe()) {
			Long nrSeqAux = 0L;
			String tpEvntAux = null;
			String chaveAux = null; 
			
			if (e instanceof EvtNFeCancelamento) {
				EvtNFeCancelamento evt = (EvtNFeCancelamento) e;
				nrSeqAux = evt.getNumSeqEvento();
				tpEvntAux = String.valueOf(110111);
				chaveAux = evt.getChave();
			}else if (e instanceof EvtNFeCartaCorrecao) {
				EvtNFeCartaCorrecao evt = (EvtNFeCartaCorrecao) e;
				nrSeqAux = evt.getNumSeqEvento();
				tpEvntAux = String.valueOf(110110);
				chaveAux = evt.getChave();
			}else if (e instanceof EvtNFeEpec) {
				EvtNFeEpec evt = (EvtNFeEpec) e;
				nrSeqAux = evt.getNumSeqEvento();
				tpEvntAux = String.valueOf(110140);
				chaveAux = evt.getChave();
			}else if (e instanceof EvtNFeManifestoDest) {
				EvtNFeManifestoDest evt = (EvtNFeManifestoDest) e;
				nrSeqAux = evt.getNumSeqEvento();
				tpEvntAux = evt.getTipoEvento().getCodEvento();
				chaveAux = evt.getChave();
			}
			
			// For example, response type "110111", key K and sequence "1" match a cancellation
			// event with key K and numSeqEvento 1, because both sides pad the sequence the same
			// way.
			if ((tpEvento + chave + StringUtil.completaZeros(String.valueOf(nrSeqInf), 2, true)).equals(tpEvntAux + chaveAux + StringUtil.completaZeros(String.valueOf(nrSeqAux), 2, true))) {
				return e;
			}
		}
		throw new NFeException("Erro ao atualizar os dados do Evento da NFe.");
	}
	
	/**
	 * Same search as the overload above, but keyed by the infEvento Id attribute taken from the
	 * sent XML.
	 */
	private EventoNFe findEventoNFe(String id, LoteEventosNFe vo) throws NFeException {
		for (EventoNFe e : vo.getEventosNFe()) {
			Long nrSeq = 0L;
			String tpEvnt = null;
			String chave = null;
			
			if (e instanceof EvtNFeCancelamento) {
				EvtNFeCancelamento evt = (EvtNFeCancelamento) e;
				nrSeq = evt.getNumSeqEvento();
				tpEvnt = String.valueOf(110111);
				chave = evt.getChave();
			}else if (e instanceof EvtNFeCartaCorrecao) {
				EvtNFeCartaCorrecao evt = (EvtNFeCartaCorrecao) e;
				nrSeq = evt.getNumSeqEvento();
				tpEvnt = String.valueOf(110110);
				chave = evt.getChave();
			}else if (e instanceof EvtNFeManifestoDest) {
				EvtNFeManifestoDest evt = (EvtNFeManifestoDest) e;
				nrSeq = evt.getNumSeqEvento();
				tpEvnt = evt.getTipoEvento().getCodEvento();
				chave = evt.getChave();
			}else if (e instanceof EvtNFeEpec) {
				EvtNFeEpec evt = (EvtNFeEpec) e;
				nrSeq = evt.getNumSeqEvento();
				tpEvnt = String.valueOf(110140);
				chave = evt.getChave();
			}
			
			// substring(2) drops the "ID" prefix added by the set* builders, so "ID110110" + key +
			// padded sequence is compared with "110110" + key + padded sequence. An id shorter
			// than 2 characters throws StringIndexOutOfBoundsException.
			if (id.substring(2).equals(tpEvnt + chave + StringUtil.completaZeros(String.valueOf(nrSeq), 2, true) )) {
				return e;
			}
		}
		throw new NFeException("Erro ao atualizar os dados do Evento da NFe.");
	}
	
	/**
	 * Splits the outgoing lot XML into its evento elements. Each element is serialized on its own
	 * and stored as the sent content of the XMLEventoNFe record for the matching EventoNFe. Parse
	 * and I/O errors and store failures are rethrown as NFeException with the cause attached.
	 */
	private void atualizarAntesDadosEnvio(LoteEventosNFe lote, NFeRecepcaoEventos.EncapsuledMessageRec tRet) throws NFeException {
		Document doc = null;
		SAXBuilder builder = new SAXBuilder();
         
         try {
        	// Elements are looked up in the NF-e portal namespace; plain unqualified names would
        	// match nothing in this document.
        	Namespace n = Namespace.getNamespace("http://www.portalfiscal.inf.br/nfe");
        	doc = (builder.build(new StringReader(tRet.getXmlSend())));
     		Element e = doc.detachRootElement();
     		List<Element> l = e.getChildren("evento", n);
     		// getChildren returns JDOM's live list, and detach removes the element from it, so the
     		// loop runs over a copy.
     		List<Element> aux = new ArrayList<Element>(l);
     		
     		for (Element el : aux) {
				String chave = el.getChild("infEvento", n).getAttributeValue("Id");
				EventoNFe found = this.findEventoNFe(chave, lote);
				el = el.detach();
				StringWriter s = new StringWriter();
				XMLOutputter xout = new XMLOutputter();
				xout.output(el, s);
				
				// The record returned for the event's identifier has its sent content replaced by
				// this serialized element.
				XMLEventoNFe xml = XMLStoreService.findOrCreateXMLEventoNFe(found.getIdentificador());
				xml.setConteudoEnviado(s.toString());
				XMLStoreService.saveOrUpdate(xml);
			}
     		
		} catch (JDOMException ex) {
			throw new NFeException("Erro ao processar o xml de retorno.", ex);
		} catch (IOException ex) {
			throw new NFeException("Erro ao processar o xml de retorno.", ex);
		} catch (XMLStoreException ex) {
			throw new NFeException("Erro ao salvar o xml do Nfe.", ex);
		}
	}
	
	/**
	 * Only cancellation and correction events are checked. Their NotaFiscalPropria must have
	 * status 100; a null status also fails. The first failing note stops the lot with
	 * NFeValidateException naming its number. EPEC and manifest events pass unchecked.
	 */
	private void validarNotasEventoNFe(LoteEventosNFe vo) throws NFeValidateException {
		for (EventoNFe e : vo.getEventosNFe()) {
			NotaFiscalPropria nf = null;
			if (e instanceof EvtNFeCancelamento) {
				nf = ((EvtNFeCancelamento) e).getNotaFiscalPropria();
				if( !(nf.getStatus() != null && nf.getStatus().shortValue() == 100)) {
					throw new NFeValidateException("Para efetivar um evento de uma NFe, a mesma deve ter sido autorizada. Verifique a nota: " + nf.getNumeroNota());
				}
			} else if (e instanceof EvtNFeCartaCorrecao) {
				nf = ((EvtNFeCartaCorrecao) e).getNotaFiscalPropria();
				if( !(nf.getStatus() != null && nf.getStatus().shortValue() == 100)) {
					throw new NFeValidateException("Para efetivar um evento de uma NFe, a mesma deve ter sido autorizada. Verifique a nota: " + nf.getNumeroNota());
				}
			}
		}
	}

	/**
	 * Reloads the lot by primary key and returns its event XML, built by getTLoteEventos and
	 * passed through NFeRecepcaoEventos.gerarXMLSemValidade. codUF and confConexaoCTeUf are not
	 * used. Errors are logged and passed to trataExcecoesNFe; null is returned if that call
	 * returns.
	 */
	String writeXMLNFESemValidade(List<ConfConexaoNFeUF> confConexaoCTeUf, NFeConstTipoAmbiente tmAmb, int codUF, String versao, LoteEventosNFe loteEventos) throws NFeException {
		try {					
			loteEventos = (LoteEventosNFe) CoreDAOFactory.getInstance().getDAOLoteEventosNFe().findByPrimaryKey(loteEventos.getIdentificador());			
      		String e = new NFeRecepcaoEventos().gerarXMLSemValidade(this.getTLoteEventos(loteEventos, versao, tmAmb.shortValue()));			
			return e;
		} catch (Exception ex) {
			logger.error(ex.getClass(), ex);
			new AuxProcessaDados_V310().trataExcecoesNFe(ex);
			return null;
		}		
		
	}

	 
	/**
	 * Fills a correction-letter InfEvento: the key comes from the own note, the receiving organ
	 * from the caller, the code is 110110, and the event time comes from
	 * formatarDataEventoCartaCorrecao. The Id is built last because it reads back tpEvento, chNFe
	 * and nSeqEvento, which must already be set.
	 */
	private void setDadosCartaCorrecao(TEvento.InfEvento i, EventoNFe e, Empresa emp, short tpAmb, String codOrgaoRec) throws NFeException {
		EvtNFeCartaCorrecao ev = (EvtNFeCartaCorrecao) e;
		i.setChNFe(ev.getNotaFiscalPropria().getChaveNFE());
		i.setCOrgao(codOrgaoRec); 
		i.setNSeqEvento(this.refina(ev.getNumSeqEvento().toString()) );
		i.setTpAmb(String.valueOf(tpAmb));
		i.setTpEvento(String.valueOf(110110));
		i.setVerEvento("1.00");
		i.setDhEvento(this.formatarDataEventoCartaCorrecao(ev.getDataEvento(), emp.getEmpresaDados().getTipoFusoHorario(), emp.getEmpresaDados().getFusoHorario()));
		// For example, type 110110, key K and sequence "2" give the Id "ID110110" + K + the
		// sequence padded to 2 places.
		i.setId("ID" + i.getTpEvento() + i.getChNFe() + StringUtil.completaZeros(i.getNSeqEvento(), 2, true));
		i.setDetEvento(this.getDetEventoCartaCorrecao(ev));
		
	}

	/**
	 * The detail carries the condition-of-use text and the justification, cleaned for XML, as
	 * xCorrecao.
	 */
	private DetEvento getDetEventoCartaCorrecao(EvtNFeCartaCorrecao ev) throws NFeException {
		
		DetEvento detEvento = new DetEvento();
		detEvento.setVersaoEvento("1.00");
		detEvento.setDescEvento("Carta de Correcao");
		detEvento.setxCondUso(ev.getCondicaoUso().getConteudo());
		detEvento.setxCorrecao(this.refinaXML(ev.getJustificativaEvento()));
		
		if (ev.getJustificativaEvento() != null && ev.getJustificativaEvento().length() > 1000) {			
			detEvento.setxCorrecao(this.refinaXML(ev.getJustificativaEvento().substring(0, 999)));
		}	
		
		return detEvento;
	}
	
	/**
	 * Same layout as setDadosCartaCorrecao but with code 110111; the detail carries the note's
	 * protocol number and the cleaned justification.
	 */
	private void setDadosCancelamento(TEvento.InfEvento i, EventoNFe e, Empresa empresa, Short tpAmb, String codOrgao) throws NFeException {
		EvtNFeCancelamento ev = (EvtNFeCancelamento) e;
		i.setChNFe(ev.getNotaFiscalPropria().getChaveNFE());
		i.setCOrgao(codOrgao);
		i.setNSeqEvento(this.refina(ev.getNumSeqEvento().toString()));
		i.setTpAmb(String.valueOf(tpAmb));
		i.setTpEvento(String.valueOf(110111));
		i.setVerEvento("1.00");
		i.setDhEvento(this.formatarDataEventoCartaCorrecao(ev.getDataEvento(), empresa.getEmpresaDados().getTipoFusoHorario(), empresa.getEmpresaDados().getFusoHorario()));
		i.setId("ID" + i.getTpEvento() + i.getChNFe() + StringUtil.completaZeros(i.getNSeqEvento(), 2, true));
		i.setDetEvento(this.getDetEventoCancelamento(ev));
		
	}

	private DetEvento getDetEventoCancelamento(EvtNFeCancelamento ev) throws NFeException {
		DetEvento detEvento = new DetEvento();
		detEvento.setVersaoEvento("1.00");
		detEvento.setDescEvento("Cancelamento");
		detEvento.setNProt(ev.getNotaFiscalPropria().getNrProtocolo());
		detEvento.setXJust(this.refinaXML(ev.getJustificativaEvento()));
		if (ev.getJustificativaEvento() != null && ev.getJustificativaEvento().length() > 255) {			
			detEvento.setXJust(this.refinaXML(ev.getJustificativaEvento().substring(0, 254)));
		}	
		
		return detEvento;
		
	}

	/**
	 * Manifest events take the key from the event itself, not from a note, and the code from their
	 * tipoEvento, so the code can differ from event to event.
	 */
	private void setDadosManifestoDest(TEvento.InfEvento i, EventoNFe e, Empresa empresa, Short tpAmb, String codOrgao) throws NFeException {
		EvtNFeManifestoDest ev = (EvtNFeManifestoDest) e;
		i.setChNFe(ev.getChave());
		i.setCOrgao(codOrgao);
		i.setNSeqEvento(this.refina(ev.getNumSeqEvento().toString()));
		i.setTpAmb(String.valueOf(tpAmb));				
		i.setTpEvento(ev.getTipoEvento().getCodEvento());
		i.setVerEvento("1.00");	
		i.setDhEvento(this.formatarDataEventoCartaCorrecao(ev.getDataEvento(), empresa.getEmpresaDados().getTipoFusoHorario(), empresa.getEmpresaDados().getFusoHorario()));
		i.setChNFe(e.getChave());					
		i.setId("ID" + i.getTpEvento() + i.getChNFe() + StringUtil.completaZeros(i.getNSeqEvento(), 2, true));
		i.setDetEvento(this.getDetEventoManisfesto(ev));
	}

	/**
	 * The description comes from the event type, and xJust is set only for code "210240".
	 */
	private DetEvento getDetEventoManisfesto(EvtNFeManifestoDest ev) throws NFeException {
		DetEvento detEvento = new DetEvento();		
		detEvento.setVersaoEvento("1.00");
		detEvento.setDescEvento( ev.getTipoEvento().getDescricao() );
		//Somente para operacao nao realizada
		if (ev.getTipoEvento().getCodEvento().equalsIgnoreCase("210240" )) {		
			detEvento.setXJust(this.refinaXML(ev.getJustificativaEvento()));
		} 		
		return detEvento;
	}
	
	/**
	 * EPEC events always use organ code "91" and code 110140, while the lot's receiving organ code
	 * goes into the detail as cOrgaoAutor. Unlike the other events, dhEvento is the note's
	 * emission date and time from formatarData, not the event date.
	 */
	private void setDadosEpec(TEvento.InfEvento i, EventoNFe e, Empresa empresa, Short tpAmb, String codOrgaoRec) {
		EvtNFeEpec ev = (EvtNFeEpec) e;
		i.setChNFe(ev.getNotaFiscalPropria().getChaveNFE());
		i.setCOrgao("91"); 
		i.setNSeqEvento(this.refina(ev.getNumSeqEvento().toString()) );
		i.setTpAmb(String.valueOf(tpAmb));
		i.setTpEvento(String.valueOf(110140));
		i.setVerEvento("1.00");
		i.setDhEvento(this.formatarData(ev.getNotaFiscalPropria().getDataEmissaoNota(), ev.getNotaFiscalPropria().getHoraEmissao(), empresa.getEmpresaDados().getTipoFusoHorario(), empresa.getEmpresaDados().getFusoHorario()));				
		i.setId("ID" + i.getTpEvento() + i.getChNFe() + StringUtil.completaZeros(i.getNSeqEvento(), 2, true));
		i.setDetEvento(this.getDetEventoEpec(ev, codOrgaoRec, empresa));
	}

	/**
	 * Retorna os detalhes do Epec
	 */
	private DetEvento getDetEventoEpec(EvtNFeEpec ev, String codOrgao, Empresa empresa) {
		// Builds the EPEC detail from the note and its billing unit. It holds the emission time
		// and the issuer's state registration. For the recipient it holds the UF, document, the
		// foreign id when the UF is "EX", the state registration, and the ICMS, total and ICMS-ST
		// values with two decimals. tpAutor and tpNF are fixed to "1".
		DetEvento detEvento = new DetEvento();
		detEvento.setVersaoEvento("1.00");
		detEvento.setDescEvento("EPEC");
		detEvento.setcOrgaoAutor(codOrgao);
		detEvento.setTpAutor("1");
		detEvento.setVerAplic(LocalProperties.getInstance().getCodigoVersaoFormatado());
		detEvento.setDhEmi(this.formatarData(ev.getNotaFiscalPropria().getDataEmissaoNota(), ev.getNotaFiscalPropria().getHoraEmissao(), empresa.getEmpresaDados().getTipoFusoHorario(), empresa.getEmpresaDados().getFusoHorario()));				
		detEvento.setTpNF("1");
		detEvento.setIE(this.refina(ev.getNotaFiscalPropria().getEmpresa().getPessoa().getComplemento().getInscEst()));
		
 		UnidadeFatCliente unidFatCliente = ev.getNotaFiscalPropria().getUnidadeFatCliente();
		Endereco end = unidFatCliente.getEndereco();
		
		DetEvento.Dest dest = new DetEvento.Dest();
		
		// Enum.valueOf throws IllegalArgumentException when the state abbreviation is not a TUf
		// constant.
		dest.setUF(TUf.valueOf(unidFatCliente.getEndereco().getCidade().getUf().getSigla()));
		
		// After refina, a value longer than 11 characters is sent as CNPJ, exactly 11 as CPF, and
		// a shorter one sets neither.
		String cpfCnpj = this.refina(unidFatCliente.getCliente().getPessoa().getComplemento().getCnpj()); 
		if(cpfCnpj.trim().length() > 11) {
			dest.setCNPJ(cpfCnpj);
		}else if(cpfCnpj.trim().length() == 11) {
			dest.setCPF(cpfCnpj);
		}	
		
		//Inserir idEstrangeiro caso possua
		if(end.getCidade().getUf().getSigla().equals("EX")){
			if(unidFatCliente.getCliente().getPessoa().getComplemento().getPassaporte() != null && 
					unidFatCliente.getCliente().getPessoa().getComplemento().getPassaporte().trim().length() > 0 ){
				dest.setIdestrangeiro(this.refina(unidFatCliente.getCliente().getPessoa().getComplemento().getPassaporte()));
			} else {
				dest.setIdestrangeiro("");
			}			
		}
		
		// The state registration is sent only when present, non-blank and not "ISENTO" in any
		// letter case.
		if ( unidFatCliente.getInscricaoEstadual() != null &&
			 unidFatCliente.getInscricaoEstadual().trim().length() > 0 && 
			!unidFatCliente.getInscricaoEstadual().equalsIgnoreCase("ISENTO")){			
			dest.setIe(this.refina(unidFatCliente.getInscricaoEstadual()));
		}
		
		dest.setVICMS( formatarNumeros(ev.getNotaFiscalPropria().getValoresNfPropria().getValorIcms(), 2));
		dest.setVNF( formatarNumeros(ev.getNotaFiscalPropria().getValoresNfPropria().getValorTotal(), 2));
		dest.setVST( formatarNumeros(ev.getNotaFiscalPropria().getValoresNfPropria().getValorIcmsSt(), 2));
		
		detEvento.setDest(dest);
		
		return detEvento;
	}
	
	/**
	 * Locale.ENGLISH gives a dot as the decimal separator, and the pattern has no grouping;
	 * decimalSize then fixes both the minimum and maximum fraction digits. A null value is treated
	 * as 0. For example, 1234.5 with decimalSize 2 gives "1234.50", and null gives "0.00".
	 */
	private String formatarNumeros(Double num, int decimalSize){
		if(num == null) num = 0D;

		DecimalFormat form = new DecimalFormat();
		form = (DecimalFormat) DecimalFormat.getInstance(Locale.ENGLISH);
		
		form.setMaximumIntegerDigits(15);
		form.applyPattern("###0.00");
		form.setMaximumFractionDigits(decimalSize);
		form.setMinimumFractionDigits(decimalSize);
		
		String aux = form.format(num);
		
		return aux;
	}
	
	/**
	 * Formata a data no formato solicitado para o XML de nota fiscal eletrônica
	 * @param dataNota - data de emissao
	 * @param horaNota - hora de emissao
	 * @param tipoFusoHorario - tipo de fuso horario ( 0 = automatico ,  1 = escolher fuso horario)
	 * @param fusoHorario - fuso horario
	 * @return data formatada
	 */
	private String formatarData(Date dataNota,Date horaNota, Short tipoFusoHorario, FusoHorario fusoHorario){
		// Uses the same offset rules as formatarDataEventoCartaCorrecao, but the date and time
		// come from separate values: only the date part of dataNota and only the time part of
		// horaNota are used. A null dataNota returns null, so dhEvento or dhEmi is set to null.
		if (dataNota == null){
			return null;
		}
		
		String data = DateUtil.dateToStr(dataNota,"yyyy-MM-dd");
		String hora = DateUtil.dateToStr(horaNota,"HH:mm:ss");		
		
		String formatado = data + "T" + hora;
		
		if (tipoFusoHorario.equals(new Short("0"))){
							
			if (TimeZone.getDefault().getID().equalsIgnoreCase("America/Manaus") ||
				TimeZone.getDefault().getID().equalsIgnoreCase("America/Rio_Branco") ||
				TimeZone.getDefault().getID().equalsIgnoreCase("America/Eirunepe") ||
				TimeZone.getDefault().getID().equalsIgnoreCase("America/Boa_Vista") ||
				TimeZone.getDefault().getID().equalsIgnoreCase("America/Porto_Velho") ||
				TimeZone.getDefault().getID().equalsIgnoreCase("America/Santarem") ||
				TimeZone.getDefault().getID().equalsIgnoreCase("America/Cuiaba") ||
				TimeZone.getDefault().getID().equalsIgnoreCase("America/Campo_Grande") ) {					
				
				if (ContatoDateUtil.isHorarioVerao()) {
					formatado = formatado + "-03:00";
				} else {
					formatado = formatado + "-04:00";
				} 
				
			} else if (TimeZone.getDefault().getID().equalsIgnoreCase("America/Noronha")) {
					
				if (ContatoDateUtil.isHorarioVerao()) {
					formatado = formatado + "-01:00";
				} else {
					formatado = formatado + "-02:00";
				} 
				
			} else {
				if (ContatoDateUtil.isHorarioVerao()) {
					formatado = formatado + "-02:00";
				} else {
					formatado = formatado + "-03:00";
				} 
			}			
							
		} else {
			formatado = formatado + fusoHorario.getCodigo();
		}
		return formatado;
	}
	
	/**
	 * Works only when a billing lot is given. It builds the lot's TEnviNFe and prepares an
	 * NFeRecepcao message with the URL for an EPEC lot and the billing period's emission type.
	 * UtilSefazNFeLoteFatNFe_V310 then stores the XML ahead of sending. No request is sent here.
	 * Checked exceptions are rethrown as NFeException carrying only their message.
	 */
	private void gerarXmlNotasEpec(LoteFaturamentoNFe loteFaturamento, NFeConstTipoAmbiente tpAmb, int uf, String versao, List<ConfConexaoNFeUF> confConexaoCTeUf, 
			Short tipoUrl, OpcoesFaturamento opcoesFaturamento) throws NFeException {
		
		if (loteFaturamento != null) {
			try {
				UtilSefazNFeLoteFatNFe_V310 u = new UtilSefazNFeLoteFatNFe_V310(tpAmb, versao, opcoesFaturamento);
				TEnviNFe t = u.getRecepcaoLote(loteFaturamento, versao, tpAmb.shortValue());
				NFeRecepcao.EncapsuledMessageRec en = new NFeRecepcao().prepareMessage(t, this.getURL(confConexaoCTeUf, tpAmb, loteFaturamento.getPeriodoEmissaoNfe().getTipoEmissaoNfe(), 
						ConstantsEventoNFe.TP_LOTE_EVENTOS_EPEC, tipoUrl), uf);
				u.salvaGeraXMLLoteNFeAntesEnvio(loteFaturamento, en);
			} catch (NFeException ex) {			
				throw new NFeException(ex.getMessage());
			}
			catch (MalformedURLException ex) {			
				throw new NFeException(ex.getMessage());
			} catch (JAXBException ex) {
				throw new NFeException(ex.getMessage());
			} catch (NFeValidateException ex) {
				throw new NFeException(ex.getMessage());
			} catch (XMLStoreException ex) {
				throw new NFeException(ex.getMessage());
			}
		}
	}
			

}
