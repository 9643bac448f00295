/*
 * Queries the processing result of an already sent NFe batch by its receipt number and applies the
 * outcome to the stored batch and its invoices. consultaLoteFaturamento reloads the batch and
 * polls NFeConsRetRecepcaoLote with pauses while cStat is 105. It then builds a readable summary,
 * and afterConsultLoteNFe copies the batch status and each protocol onto the matching
 * NotaFiscalPropria before the batch is saved. The batch travels between these steps inside the
 * message's auxiliary slot.
 */
package selverio.service.impl.nfesefaz.versao310;

import java.util.Iterator;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.ConfConexaoNFeUF;
import selverio.model.vo.LoteFaturamentoNFe;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesRelacionamento;
import selverio.model.vo.TipoEmissaoNFe;
import selverio.model.vo.Usuario;

import nfe.constants.NFeConstTipoAmbiente;
import nfe.exception.NFeException;
import nfe.versao310.model.TConsReciNFe;
import nfe.versao310.model.TProtNFe;
import nfe.versao310.model.TRetConsReciNFe;
import nfe.versao310.services.NFeConsRetRecepcaoLote;

import org.apache.log4j.Logger;

class UtilSefazNFeConsultaLoteNFe_V310 {
	
	private static Logger logger = Logger.getLogger(UtilSefazNFeConsultaStServNFe_V310.class);
	
	public UtilSefazNFeConsultaLoteNFe_V310() {
	}
	
	/**
	 * Requires a non-blank receipt number on the passed batch; otherwise NFeException is thrown
	 * without contacting the service. Exceptions inside the query are logged and passed to
	 * trataExcecoesNFe, and null is returned if that returns.
	 */
	NFeConsRetRecepcaoLote.EncapsuledMessageRec consultaLoteFaturamento(List<ConfConexaoNFeUF> confConexaoNFeUf, NFeConstTipoAmbiente tmAmb, int codUf, String versao, LoteFaturamentoNFe lote, Usuario usuario, OpcoesFaturamento opcoesFaturamento, OpcoesRelacionamento opcoesRelacionamento) throws NFeException {
		if(lote.getNumeroReciboLote() != null && lote.getNumeroReciboLote().trim().length() != 0) {
			try {
				// The batch is reloaded by identifier, so the stored record, including its
				// invoices and emission period, is used rather than the caller's copy.
				lote = (LoteFaturamentoNFe) CoreDAOFactory.getInstance().getDAOLoteFaturamentoNFe().findByPrimaryKey(lote.getIdentificador());
				int counter = 1;
				NFeConsRetRecepcaoLote.EncapsuledMessageRec e;
				// Repete a consulta enquanto o retorno for 105, com no máximo 4 tentativas
				do {
					// Attempts after the first wait 15 seconds each, so four attempts spend up to
					// 45 seconds sleeping.
					if(counter > 1) {
						Thread.sleep(15000L);
					}
					// A fresh request and message are built on each attempt from the reloaded
					// receipt number and the batch's emission type.
					TConsReciNFe t = getTConsStatServ(lote.getNumeroReciboLote(), versao, tmAmb.shortValue());
					e = new NFeConsRetRecepcaoLote().prepareMessage(t, getURL(confConexaoNFeUf, tmAmb, lote.getPeriodoEmissaoNfe().getTipoEmissaoNfe()), codUf);
					new NFeConsRetRecepcaoLote().consultaRecepcaoLote(e);
					counter++;
				}while(e.getToReceive().getCStat().equalsIgnoreCase("105") && counter < 5);
				String msg = "Resultado do envio do lote " + lote.getIdentificador();
				// counter is one more than the attempts made, so counter < 5 means the loop
				// stopped within three attempts; after the fourth attempt counter reaches 5 and
				// the else branch is taken.
				if(counter < 5) {
					msg = msg + "\nStatus: " + e.getToReceive().getCStat();
					msg = msg + "\nTipo de Ambiente(1- Produção, 2- Homologação): " + e.getToReceive().getTpAmb();
					msg = msg + "\nNr. recibo: " + e.getToReceive().getNRec();
					msg = msg + "\nMotivo: " + e.getToReceive().getXMotivo();
					TProtNFe tr;
					// The update clause appends each protocol's xMotivo after the body has added
					// key, status and protocol number, so every protocol block ends with its
					// reason.
					for(Iterator iterator = e.getToReceive().getProtNFe().iterator(); iterator.hasNext(); msg = msg + "\n\tMotivo: " + tr.getInfProt().getXMotivo()) {
						tr = (TProtNFe) iterator.next();
						msg = msg + "\n";
						msg = msg + "\n\tChave: " + tr.getInfProt().getChNFe();
						msg = msg + "\n\tStatus: " + tr.getInfProt().getCStat();
						msg = msg + "\n\tNr. Recibo: " + tr.getInfProt().getNProt();
					}
					
				} else {
					msg = msg + ". Não foi possível consultar o lote, pois o retorno está lento. Tente novamente mais tarde.";
				}
				// The batch is put into the message before afterConsultLoteNFe, which reads it
				// back through getAuxiliar; this runs in both summary branches.
				e.setAuxliar(lote);
				afterConsultLoteNFe(e, usuario, opcoesFaturamento, opcoesRelacionamento);
				e.setMsgProcessada(msg);
				// Status changes made by afterConsultLoteNFe are persisted here, and the saved
				// instance replaces the one held in the message.
				lote = (LoteFaturamentoNFe) CoreDAOFactory.getInstance().getDAOLoteFaturamentoNFe().saveOrUpdate(lote);
				e.setAuxliar(lote);
				return e;
			} catch(Exception ex) {
				logger.error(ex.getClass(), ex);
				new AuxProcessaDados_V310().trataExcecoesNFe(ex);
				return null;
			}
		} else {
			throw new NFeException("Lote ainda não enviado Sefaz.");
		}
	}
	
	/**
	 * Builds the receipt query from the environment code as text, the caller's versao and the
	 * receipt number.
	 */
	private TConsReciNFe getTConsStatServ(String nrRec, String versao, Short tpAmb) {
		TConsReciNFe t = new TConsReciNFe();
		t.setTpAmb(String.valueOf(tpAmb));
		t.setVersao(versao);
		t.setNRec(nrRec);
		return t;
	}
	
	/**
	 * Copies xMotivo and cStat onto the batch and flags it as sent; cStat must parse as a short or
	 * NumberFormatException is raised. Nothing is saved here.
	 */
	private void atualizarLoteFaturamento(LoteFaturamentoNFe lote, TRetConsReciNFe loteCTeRes) throws ExceptionService {
		lote.setMotivo(loteCTeRes.getXMotivo());
		lote.setStatusLote(Short.parseShort(loteCTeRes.getCStat()));
		lote.setEnviadoReceita((short) 1);
	}
	
	/**
	 * Applies a reply already held in e to the batch stored in its auxiliary slot, which must hold
	 * a LoteFaturamentoNFe.
	 */
	public void afterConsultLoteNFe(NFeConsRetRecepcaoLote.EncapsuledMessageRec e, Usuario usuario, OpcoesFaturamento opcoesFaturamento, OpcoesRelacionamento opcoesRelacionamento) throws ExceptionService, NFeException {
		LoteFaturamentoNFe lote = (LoteFaturamentoNFe) e.getAuxiliar();
		atualizarLoteFaturamento(lote, e.getToReceive());
		atualizarConhecimentosEnviados(lote, e.getToReceive(), usuario, opcoesFaturamento, opcoesRelacionamento);
	}
	
	/**
	 * Matches protocols to invoices by access key, ignoring case, and hands each match to
	 * atualizarConteudoAprovacao. Every protocol is compared with every invoice, so an invoice is
	 * updated once per protocol bearing its key; protocols without infProt are skipped.
	 */
	private void atualizarConhecimentosEnviados(LoteFaturamentoNFe lote, TRetConsReciNFe loteCTeRes, Usuario usuario, OpcoesFaturamento opcoesFaturamento, OpcoesRelacionamento opcoesRelacionamento) throws ExceptionService, NFeException {
		if(loteCTeRes.getProtNFe() == null)
			return;
		for(TProtNFe n : loteCTeRes.getProtNFe()) {
			for(NotaFiscalPropria nf : lote.getNotasFiscais()) {
				if(n.getInfProt() != null && nf.getChaveNFE().equalsIgnoreCase(n.getInfProt().getChNFe())) {
					new AuxProcessaDados_V310().atualizarConteudoAprovacao(n, nf, usuario, opcoesFaturamento, opcoesRelacionamento);
				}
			}
		}
	}
	
	/**
	 * Returns the batch-return URL. Emission types 2, 4 and 5 use type-1 entries, environment 2
	 * takes the homologation URL and any other takes production, and the first matching entry
	 * wins.
	 */
	private String getURL(List<ConfConexaoNFeUF> confConexaoNfeUf, NFeConstTipoAmbiente tmAmb, TipoEmissaoNFe tipoEmissaoNFe) throws NFeException {
		String url = null;
		short codEmissaoNFe = tipoEmissaoNFe.getCodigo();
		// Tipos de emissão 2, 5 e 4 usam as URLs do tipo 1
		if(codEmissaoNFe == 2 || codEmissaoNFe == 5 || codEmissaoNFe == 4)
			codEmissaoNFe = 1;
		// The do/while(true) loop stops at the first matching entry or when the list is exhausted;
		// a non-matching entry moves on to the next.
		Iterator iterator = confConexaoNfeUf.iterator();
		do {
			if(!iterator.hasNext())
				break;
			ConfConexaoNFeUF c = (ConfConexaoNFeUF) iterator.next();
			if(c.getTipoEmissaoNFe().getCodigo().shortValue() != codEmissaoNFe)
				continue;
			if(tmAmb.shortValue() == 2)
				url = c.getUrlNFeRetRecepcaoHom();
			else
				url = c.getUrlNFeRetRecepcaoProd();
			break;
		} while(true);
		// No match or a blank URL raises NFeException.
		if(url == null || url.trim().length() <= 0)
			throw new NFeException("Nenhuma URL encontrada para envio das informações. Consulte suporte técnico.");
		else
			return url;
	}
}
