/*
 * Queries the state of one invoice at the tax authority and writes the reply back to the stored
 * invoice, with a separate path for the DPEC query. Both query methods follow the same order:
 * reload the invoice if the persistence session does not hold it, build a request object, resolve
 * the endpoint URL, send through the library service, apply the reply to the invoice, and return
 * the message with a readable summary and the invoice attached. The standard query takes its URL
 * from the per-UF connection list by emission type and environment, while the DPEC query uses
 * fixed addresses chosen only by environment. The invoice updates themselves are delegated to
 * AuxProcessaDados_V310.
 */
package selverio.service.impl.nfesefaz.versao310;

import java.util.List;

import javax.xml.bind.JAXBException;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.ConfConexaoNFeUF;
import selverio.model.vo.EventoNFe;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesRelacionamento;
import selverio.model.vo.SituacaoPedidos;
import selverio.model.vo.TipoEmissaoNFe;
import selverio.model.vo.Usuario;
import selverio.properties.LocalProperties;

import nfe.constants.NFeConstTipoAmbiente;
import nfe.exception.NFeException;
import nfe.versao310.model.TConsSitNFe;
import nfe.versao310.model.TEvento;
import nfe.versao310.model.TProcEvento;
import nfe.versao310.model.dpec.TConsDPEC;
import nfe.versao310.services.NFeConsultaDpec;
import nfe.versao310.services.NFeConsultaNFe;

import org.apache.log4j.Logger;

import xmlstore.exceptions.XMLStoreException;

class UtilSefazNFeConsultaNFe_V310 {

	private static Logger logger = Logger.getLogger(UtilSefazNFeConsultaNFe_V310.class);


	/**
	 * Returns the library message holding both request and reply; its auxiliar is the invoice
	 * instance actually used, which may be the reloaded one rather than the argument. Unlike the
	 * DPEC path, this method makes no saveOrUpdate call of its own.
	 */
	NFeConsultaNFe.EncapsuledMessageRec consultaSituacaoNFe(List<ConfConexaoNFeUF> confConexaoNFeUf, NFeConstTipoAmbiente tmAmb, 
			int codUf, String versao, NotaFiscalPropria nfe, Usuario usuario, OpcoesFaturamento opcoesFaturamento, OpcoesRelacionamento opcoesRelacionamento) throws NFeException{
		try{

			// A detached invoice is replaced by a fresh load by primary key, so later reads and
			// updates work on the session's instance and the caller's object is left untouched.
			if(!CoreBdUtil.getInstance().getSession().contains(nfe)){
				nfe = (NotaFiscalPropria) CoreDAOFactory.getInstance().getDAONotaFiscalPropria().findByPrimaryKey(nfe.getIdentificador());
			}

			TConsSitNFe t = getTConsultaCte( nfe.getChaveNFE(),  versao,  tmAmb );

			// The URL depends on the emission type of the invoice's emission period, so an invoice
			// without a period or type fails here and ends in the catch block.
			NFeConsultaNFe.EncapsuledMessageRec e = 
					new NFeConsultaNFe().prepareMessage(t, getURL(confConexaoNFeUf, tmAmb, nfe.getPeriodoEmissaoNFe().getTipoEmissaoNfe()), codUf);

			// prepareMessage only builds the envelope; this send fills in the reply that is read
			// from e afterwards.
			NFeConsultaNFe nfeCo = new NFeConsultaNFe();
			nfeCo.consultaSituacaoNFe(e);

			atualizarNFe(nfe, e, usuario, opcoesFaturamento, opcoesRelacionamento);

			String ret = new String();

			ret+= "Resultado da Consulta do NFe " + nfe.getNumeroNota() + ":";
			ret+= "\nStatus: " + e.getToReceive().getCStat();
			ret+= "\nSUF: " + e.getToReceive().getCUF();
			ret+= "\nMotivo: " + e.getToReceive().getXMotivo();
			
			e.setMsgProcessada(ret);
			e.setAuxiliar(nfe);
			return e;

		}catch(Exception ex){
			// Any failure, including a missing URL, is logged and passed to trataExcecoesNFe;
			// return null is reached only when that handler returns normally.
			logger.error(ex.getClass(), ex);
			new AuxProcessaDados_V310().trataExcecoesNFe(ex);
		}		
		return null;
	}

	/**
	 * The request carries the invoice access key, the environment as its numeric string, a fixed
	 * layout version and the application's formatted version code.
	 */
	private TConsDPEC getConsDpec(NotaFiscalPropria nf, NFeConstTipoAmbiente tmAmb){
		TConsDPEC t = new TConsDPEC();
		t.setChNFe(nf.getChaveNFE());
		t.setTpAmb(String.valueOf(tmAmb.shortValue()));
		t.setVersao("1.01");
		t.setVerAplic(LocalProperties.getInstance().getCodigoVersaoFormatado());
		return t;
	}
	
	/**
	 * Same flow as consultaSituacaoNFe, but the endpoint comes from getURLDpec by environment
	 * alone.
	 */
	NFeConsultaDpec.EncapsuledMessageRec consultaSituacaoNFeDpec(List<ConfConexaoNFeUF> confConexaoNFeUf, NFeConstTipoAmbiente tmAmb, 
			int codUf, String versao, NotaFiscalPropria nfe, SituacaoPedidos sitCanc) throws NFeException{
		try{

			if(!CoreBdUtil.getInstance().getSession().contains(nfe)){
				nfe = (NotaFiscalPropria) CoreDAOFactory.getInstance().getDAONotaFiscalPropria().findByPrimaryKey(nfe.getIdentificador());
			}

			TConsDPEC t = getConsDpec( nfe,  tmAmb );

			NFeConsultaDpec.EncapsuledMessageRec e = 
					new NFeConsultaDpec().prepareMessage(t, getURLDpec(tmAmb), codUf);



			NFeConsultaDpec nfeCo = new NFeConsultaDpec();
			nfeCo.consultaDpec(e);

			atualizarNFe(nfe, e);

			// The invoice is saved after the DPEC data is applied, and the returned instance
			// replaces the local one, so the summary and the auxiliar refer to the saved object.
			nfe = (NotaFiscalPropria) CoreDAOFactory.getInstance().getDAONotaFiscalPropria().saveOrUpdate(nfe);

			String ret = new String();

			ret+= "Resultado da Consulta do NFe " + nfe.getNumeroNota() + ":";
			ret+= "\nStatus: " + e.getToReceive().getCStat();

			ret+= "\nMotivo: " + e.getToReceive().getXMotivo();
			
			e.setMsgProcesada(ret);
			e.setAuxiliar(nfe);
			return e;

		}catch(Exception ex){
			logger.error(ex.getClass(), ex);
			new AuxProcessaDados_V310().trataExcecoesNFe(ex);
		}		
		return null;
	}



	/**
	 * The layout version comes from the library's VERSAO constant rather than the versao argument;
	 * the environment is written as its numeric string.
	 */
	private TConsSitNFe getTConsultaCte(String chave, String versao, NFeConstTipoAmbiente tmAmb) {
		TConsSitNFe t = new TConsSitNFe();
		t.setTpAmb(String.valueOf(tmAmb.shortValue()));
		t.setVersao(NFeConsultaNFe.VERSAO);
		t.setXServ("CONSULTAR");
		t.setChNFe(chave);
		return t;
	}
	
	
	/**
	 * Each part of the reply is applied on its own: a protocol goes to atualizarConteudoAprovacao
	 * and a non-empty event list goes to atualizarDadosEvento, so a reply with neither leaves the
	 * invoice unchanged.
	 */
	private void atualizarNFe(NotaFiscalPropria nfe, NFeConsultaNFe.EncapsuledMessageRec toReceive, Usuario usuario, 
			OpcoesFaturamento opcoesFaturamento, OpcoesRelacionamento opcoesRelacionamento) throws NFeException {
		if(toReceive.getToReceive().getProtNFe() != null){
			new AuxProcessaDados_V310().atualizarConteudoAprovacao(toReceive.getToReceive().getProtNFe(), nfe, usuario, opcoesFaturamento, opcoesRelacionamento);	
		}
		if(toReceive.getToReceive() != null && toReceive.getToReceive().getRetCancNFe() != null){
		
		}
		
		if(toReceive.getToReceive().getProcEventoNFe() != null && 
				toReceive.getToReceive().getProcEventoNFe().size() > 0){
			atualizarDadosEvento(toReceive.getToReceive().getProcEventoNFe(), nfe, opcoesFaturamento, opcoesRelacionamento, usuario);
		}
	
		
	}


	
	/**
	 * Only the first entry whose type code matches is consulted. Example: emission code 5 in
	 * environment 2 is folded to 1, the first entry with type code 1 is taken and its homologation
	 * query URL returned. A blank URL on that entry, no match, or an empty list all throw
	 * NFeException instead of trying another entry.
	 */
	private String getURL(List<ConfConexaoNFeUF> confConexaoNfeUf, NFeConstTipoAmbiente tmAmb, TipoEmissaoNFe tipoEmissao) throws NFeException {

		String url = null;

		short codEmissaoNFe = tipoEmissao.getCodigo();
		
		// Tipos de emissao 2, 4 e 5 usam as URLs do tipo 1.
		if(codEmissaoNFe == 2 || codEmissaoNFe == 5
				|| codEmissaoNFe == 4)
			codEmissaoNFe = 1;
		
		for(ConfConexaoNFeUF c : confConexaoNfeUf){
			
			if(c.getTipoEmissaoNFe().getCodigo().shortValue() == codEmissaoNFe){
				// Environment 2 selects the Hom field; every other value selects the Prod field.
				if(tmAmb.shortValue().shortValue() == 2){
					url = c.getUrlNFeConsultaHom();
				}else{
					url = c.getUrlNFeConsultaProd();
				}
				break;
			}

		}
		if(url == null || url.trim().length() <= 0)
			throw new NFeException("Nenhuma URL encontrada para envio das informações. Consulte suporte técnico.");

		return url;
	}

	/**
	 * Records whose local EventoNFe is found are updated and the rest are skipped. Any exception,
	 * including a non-numeric event type, is rethrown as NFeException wrapping the original, which
	 * stops the remaining records.
	 */
	private void atualizarDadosEvento(List<TProcEvento> procEventoNFe, NotaFiscalPropria nfe, OpcoesFaturamento opcoesFaturamento, 
			OpcoesRelacionamento op, Usuario usuario) throws NFeException {
		try{
			for(TProcEvento t : procEventoNFe){
				EventoNFe ev = getEventoNFe(t.getEvento());
				if(ev != null){
					new AuxProcessaDados_V310().atualizarDadosEventoNFe(t.getRetEvento(), ev, opcoesFaturamento, op, usuario);
				}
			}			
		}catch(Exception ex){
			logger.error(ex.getClass(), ex);
			throw new NFeException(ex.getMessage(), ex);
		}

	}


	/**
	 * Finds the stored event by access key and sequence number; each of three type codes selects
	 * its own DAO finder, and any other code or a null from the finder yields null. A non-numeric
	 * tipoEvento throws NumberFormatException from the Integer constructor.
	 */
	private EventoNFe getEventoNFe(TEvento evento) throws NFeException {
		
		String chaveNfe = evento.getInfEvento().getChNFe();
		String tipoEvento = evento.getInfEvento().getTpEvento();   
		String nrSeqEvento = evento.getInfEvento().getNSeqEvento();

		if(new Integer(tipoEvento).intValue() == 110111){
			EventoNFe e = CoreDAOFactory.getInstance().getDAOEventoNFe().findEventoNFeCancelamento( chaveNfe, nrSeqEvento);
			if(e != null)
				return e;
		}
		if(new Integer(tipoEvento).intValue() == 110110){
			EventoNFe e = CoreDAOFactory.getInstance().getDAOEventoNFe().findEventoNFeCartaCorrecao( chaveNfe, nrSeqEvento);
			if(e != null)
				return e;
		}
		if(new Integer(tipoEvento).intValue() == 110140){
			EventoNFe e = CoreDAOFactory.getInstance().getDAOEventoNFe().findEventoNFeEpec( chaveNfe, nrSeqEvento);
			if(e != null)
				return e;
		}

		return null;
	}
	
	// INICIO DPEC

		private String getURLDpec(NFeConstTipoAmbiente tpAmb){
			// Environment 2 gets the homologation address and any other value production; no
			// connection configuration is consulted.
			if(tpAmb.shortValue().shortValue() == 2){
				return "https://hom.nfe.fazenda.gov.br/SCEConsultaRFB/SCEConsultaRFB.asmx";
			}
			return "https://www.nfe.fazenda.gov.br/SCEConsultaRFB/SCEConsultaRFB.asmx";
		}
		
	
	/**
	 * The invoice changes only when the reply carries a retDPEC; otherwise the caller still saves
	 * it unchanged.
	 */
	private void atualizarNFe(NotaFiscalPropria nfe, NFeConsultaDpec.EncapsuledMessageRec e) throws JAXBException, XMLStoreException {
		if(e.getToReceive().getRetDPEC() != null){
			new AuxProcessaDados_V310().atualizarDpec(nfe, e.getToReceive().getRetDPEC());
		}
	}
	
	// FINAL DPEC
		
}
