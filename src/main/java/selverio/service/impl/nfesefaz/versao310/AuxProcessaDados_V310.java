/*
 * Applies the tax authority's NF-e 3.10 replies to local note and event records. Approval, denial,
 * cancellation, event and DPEC replies set status and motive and, where they apply, the protocol
 * and the DANFE print flag, and the marshalled XML goes to the separate XML store. Cancellation
 * and denial run the same unwinding on a note: physical movement off, titles cleared, fiscal books
 * flagged cancelled, accounting batch and third-party stock rows deleted, and the note written
 * back through the DAO. Order situations are pushed through the order DAO while the note still
 * links to a shipment. E-mail failures are only logged, and trataExcecoesNFe turns any other
 * failure into an NFeException with a user-facing message.
 */
package selverio.service.impl.nfesefaz.versao310;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Date;

import javax.xml.bind.JAXBException;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionEmail;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.DpecNFe;
import selverio.model.vo.EstoqueTerceiros;
import selverio.model.vo.EventoNFe;
import selverio.model.vo.EvtNFeCancelamento;
import selverio.model.vo.EvtNFeEpec;
import selverio.model.vo.EvtNFeManifestoDest;
import selverio.model.vo.GradeItemNotaFiscalPropria;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.LivroFiscal;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesRelacionamento;
import selverio.model.vo.SituacaoDocumento;
import selverio.model.vo.SituacaoPedidos;
import selverio.model.vo.Usuario;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.email.Email;
import selverio.utilities.impl.xmlstore.UtilXMLStore;

import nfe.exception.NFeException;
import nfe.exception.NFeValidateException;
import nfe.versao310.model.TEvento;
import nfe.versao310.model.TProtNFe;
import nfe.versao310.model.TRetCancNFeV200107;
import nfe.versao310.model.TRetEvento;
import nfe.versao310.model.dpec.TRetDPEC;

import org.apache.log4j.Logger;

import selverio.util.ExceptionUtilities;

import utilities.MarshallerUtil;

import xmlstore.exceptions.XMLStoreException;
import xmlstore.service.XMLStoreService;
import xmlstore.vo.XMLEventoNFe;
import xmlstore.vo.XMLNfePropria;

/**
 * Holds no state besides the static logger, so one instance can serve any number of calls. The
 * methods change the entities passed in, and some also persist them.
 */
class AuxProcessaDados_V310 {
	private static Logger logger = Logger.getLogger(AuxProcessaDados_V310.class);

	/**
	 * Copies cStat and xMotivo onto the note, then branches on cStat. For 100 or 150 it releases
	 * printing, keeps the protocol number, stores the marshalled protocol, moves the order to the
	 * invoicing situation and tries the e-mail. For 301 or 302 it keeps the protocol and runs the
	 * denial unwinding. Any other code blocks printing and clears the protocol. Only the denial
	 * branch writes the note to the main database.
	 */
	public void atualizarConteudoAprovacao(TProtNFe t, NotaFiscalPropria nfe, Usuario usuario, OpcoesFaturamento opcoesFaturamento,
			OpcoesRelacionamento opcoesRelacionamento) throws NFeException {
		try {
			// Short.valueOf throws NumberFormatException for a non-numeric cStat, and it is not
			// caught here, so it reaches the caller unwrapped.
			nfe.setStatus(Short.valueOf(t.getInfProt().getCStat()));
			String motivo = t.getInfProt().getXMotivo();
			// A 300-character motive keeps characters 0 to 254, and this cut value is also what
			// the denial branch receives.
			if (motivo != null && motivo.length() > 255)
				motivo = motivo.substring(0, 255);
			nfe.setMotivo(motivo);
			
			Short status = new Short(t.getInfProt().getCStat()).shortValue();
			if (status == 100  || status == 150) {
				nfe.setLiberarImpDanfe((short) 1);
				nfe.setNrProtocolo(t.getInfProt().getNProt());
				// The whole protocol is kept as marshalled text on the XML record tied to this
				// note's identifier, not only the number.
				XMLNfePropria x = UtilXMLStore.findCreateXMLNfePropria(nfe);
				x.setIdNotaPropria(nfe.getIdentificador());
				x.setConteudoAprovacao(MarshallerUtil.mashall(t));
				UtilXMLStore.saveOrUpdateXMLNotaPropria(x);
				
				//Atualizar Situação do Pedido de Venda
				atualizarSituacaoPedido(nfe, opcoesFaturamento.getSituacaoPedidosFat());
				
				// Runs after the order update. E-mail failures are logged inside sendEmail and
				// never abort the approval.
				sendEmail(nfe, usuario, opcoesRelacionamento);
			} else if (status == 301 || status == 302) {
				nfe.setLiberarImpDanfe((short) 0);
				nfe.setNrProtocolo(t.getInfProt().getNProt());
				atualizaDadosNfeDenegada(nfe, status, motivo);
			} else {
				nfe.setLiberarImpDanfe((short) 0);
				nfe.setNrProtocolo(null);
			}
	
		} catch (JAXBException ex) {
			logger.error(ex.getClass(), ex);
			throw new NFeException("Erro ao atualizar os dados do Cte.", ex);
		} catch (XMLStoreException ex) {
			logger.error(ex.getClass(), ex);
			throw new NFeException("Erro ao atualizar os dados do Cte.", ex);
		}
	}
	

	/**
	 * Acts only when the reply carries cStat 101. For any other code the note comes back
	 * untouched, with no status or motive copied. The four checked failure types all become the
	 * same NFeException.
	 */
	public NotaFiscalPropria atualizarDadosCancelamentoNFe(TRetCancNFeV200107 t, NotaFiscalPropria nfe, Usuario usuario, OpcoesFaturamento opcoesFaturamento,
			OpcoesRelacionamento opcoesRelacionamento) throws NFeException {

		if (Short.valueOf(t.getInfCanc().getCStat()).shortValue() == 101) {
			try {

				XMLNfePropria x = UtilXMLStore.findCreateXMLNfePropria(nfe);
				x.setIdNotaPropria(nfe.getIdentificador());
				x.setConteudoCancelamento(MarshallerUtil.mashall(t));
				UtilXMLStore.saveOrUpdateXMLNotaPropria(x);

				// Passing the order cancellation situation lets the helper save the order while
				// the note still links to its shipment, since the helper drops that link right
				// after.
				atualizaDadosNfeCancelada(nfe, t.getInfCanc().getCStat(), t.getInfCanc().getXMotivo(), opcoesFaturamento.getSituacaoPedidosCanc());

				// Atualizando o pedido de venda para a situacao padrão informada na OpcoesFat.
				atualizarSituacaoPedido(nfe, opcoesFaturamento.getSituacaoPedidosCanc());

				sendEmail(nfe, usuario, opcoesRelacionamento);
				
				return nfe;

			} catch (XMLStoreException ex) {
				logger.error(ex.getClass(), ex);
				throw new NFeException("Erro ao atualizar os dados do NFe.", ex);
			} catch (JAXBException ex) {
				logger.error(ex.getClass(), ex);
				throw new NFeException("Erro ao atualizar os dados do NFe.", ex);
			} catch (ExceptionService ex) {
				logger.error(ex.getClass(), ex);
				throw new NFeException("Erro ao atualizar os dados do NFe.", ex);
			} catch (ExceptionDatabase ex) {
				logger.error(ex.getClass(), ex);
				throw new NFeException("Erro ao atualizar os dados do NFe.", ex);
			} 
		} else {
			return nfe;
		}
	}
	
	/**
	 * Maps a note status to a document situation code: 101 gives code 02, and 205, 301 or 302 give
	 * 04. Anything else gives null, and callers store that null as it is.
	 */
	private SituacaoDocumento getSituacaoDoc(Short status) throws ExceptionService {
		if (status == 101) {
			return getSituacaoDocumento("02");
		} else if (status == 205 || status == 301 || status == 302) {
			return getSituacaoDocumento("04");
		}
		return null;
	}

	/**
	 * A service failure is logged and yields null instead of an exception, so the note can end up
	 * with no document situation.
	 */
	private SituacaoDocumento getSituacaoDocumento(String codigo) {
		try {
			CoreRequestContext cq = new CoreRequestContext();
			cq.setAttribute("codigo", codigo);
			return (SituacaoDocumento) CoreServiceFactory.getServiceSituacaoDocumento().execute(cq, "getSituacaoDocumento");

		} catch (ExceptionService ex) {
			logger.error(ex.getClass(), ex);
			return null;
		}
	}
	
	/**
	 * The subject handed to the e-mail utility is the identification line built by
	 * getDadosLogEmail.
	 */
	private void sendEmailAutorizacao(NotaFiscalPropria nfe, Usuario usuario, OpcoesRelacionamento opcoesRelacionamento) throws ExceptionService, IOException, ExceptionEmail {
		Email e = AuxEmailNFe_V310.criarEmail(nfe, usuario, opcoesRelacionamento);
		String assunto = getDadosLogEmail(nfe);
		CoreUtilityFactory.getUtilityEmail().sendEmail(e, usuario, assunto);
	}

	/**
	 * Sends only when the status already set on the note is 100 or 150. Every exception is caught
	 * and logged, including runtime ones such as a missing client in getDadosLogEmail, so a mail
	 * problem never interrupts the fiscal update.
	 */
	private void sendEmail(NotaFiscalPropria nfe, Usuario usuario, OpcoesRelacionamento opcoesRelacionamento) {
		try {
			if (nfe.getStatus() != null && (nfe.getStatus() == 100 || nfe.getStatus() == 150)) {
				sendEmailAutorizacao(nfe, usuario, opcoesRelacionamento);
			}
		} catch (Exception ex) {

			logger.error(ex.getClass(), ex);
		}
	}

	/**
	 * For cStat 135, 136 or 155, the reply is stored as the received content of the event's XML
	 * record, the protocol is kept, the type-specific follow-up runs and the event e-mail is
	 * attempted. Status and motive are copied for every code, so a rejected event still records
	 * why. Storage, marshalling and DAO exceptions pass through unwrapped.
	 */
	void atualizarDadosEventoNFe(TRetEvento t, EventoNFe p, OpcoesFaturamento opcoesFaturamento, OpcoesRelacionamento op, Usuario usuario)
			throws ExceptionService, ExceptionDatabase, XMLStoreException, JAXBException {

		short s = new Short(t.getInfEvento().getCStat());
		if (s == 135 || s == 136 || s == 155) {
			XMLEventoNFe xml = XMLStoreService.findOrCreateXMLEventoNFe(p.getIdentificador());
			xml.setConteudoRecebido(MarshallerUtil.mashall(t));
			XMLStoreService.saveOrUpdate(xml);
			p.setNrProtocolo(t.getInfEvento().getNProt());
			p.setStatus(s);
			
			// Only 135 and 155 cancel the note. A cancellation event answered with 136 is stored
			// and numbered but leaves the note as it was.
			if (p instanceof EvtNFeCancelamento && (p.getStatus() == 135 || p.getStatus() == 155)) {
				EvtNFeCancelamento ec = (EvtNFeCancelamento) p;
				ec.setNotaFiscalPropria(atualizaDadosNfeCancelada(ec.getNotaFiscalPropria(), t.getInfEvento().getCStat(), t.getInfEvento().getXMotivo(), opcoesFaturamento.getSituacaoPedidosCanc()));
				atualizarSituacaoPedido(ec.getNotaFiscalPropria(), opcoesFaturamento.getSituacaoPedidosCanc());
			} else if (p instanceof EvtNFeManifestoDest) {
				EvtNFeManifestoDest ec = (EvtNFeManifestoDest) p;
				atualizarNFeDestinada(ec);
			} else if (p instanceof EvtNFeEpec) {
				EvtNFeEpec ev = (EvtNFeEpec) p;
				// The note is saved with the event linked and printing released. The event then
				// takes the instance the DAO returns, so both point at the persisted copy.
				NotaFiscalPropria nota = ev.getNotaFiscalPropria();
				nota.setEvtentoEpec(ev);
				nota.setLiberarImpDanfe((short) 1);
				nota = (NotaFiscalPropria) CoreDAOFactory.getInstance().getDAONotaFiscalPropria().update(nota);
				ev.setNotaFiscalPropria(nota);
				// dhRegEvento arrives as text and is cut into date and time by
				// getDataHoraRegistroEvento.
				ev.setDataHoraProt(getDataHoraRegistroEvento(t.getInfEvento().getDhRegEvento()));

				XMLNfePropria x = UtilXMLStore.findCreateXMLNfePropria(ev.getNotaFiscalPropria());
				x.setIdNotaPropria(ev.getNotaFiscalPropria().getIdentificador());
				// The EPEC reply goes into the same DPEC slot of the note's XML record that
				// atualizarDpec fills.
				x.setXmlDpec(MarshallerUtil.mashall(t));
				UtilXMLStore.saveOrUpdateXMLNotaPropria(x);
			}

			sendEmailEvento(p, op, usuario);

		}
		p.setStatus(s);
		p.setMotivo(t.getInfEvento().getXMotivo());
	}
	
	/**
	 * Stores the request as the sent content of the event's XML record. The reply overload writes
	 * the received content for the same event identifier, so request and reply sit on one record.
	 */
	void atualizarDadosEventoNFe(TEvento t, EventoNFe p) throws ExceptionService, ExceptionDatabase, XMLStoreException, JAXBException {
		XMLEventoNFe xml = XMLStoreService.findOrCreateXMLEventoNFe(p.getIdentificador());
		xml.setConteudoEnviado(MarshallerUtil.mashall(t));
		XMLStoreService.saveOrUpdate(xml);

	}

	/**
	 * Turns the note into a cancelled one: status 101, printing blocked, grades without physical
	 * movement, titles emptied, books flagged cancelled and the document situation for 101. It
	 * returns the instance the DAO update gives back, which the event path stores on the event.
	 */
	private NotaFiscalPropria atualizaDadosNfeCancelada(NotaFiscalPropria nfe, String cStat, String xMotivo, SituacaoPedidos sitCanc)
			throws ExceptionDatabase, ExceptionService {
		nfe.setStatus((short) 101);
		nfe.setLiberarImpDanfe((short) 0);
		nfe.setMotivo(xMotivo);
		for (ItemNotaFiscalPropria i : nfe.getItensNotaPropria()) {
			for (GradeItemNotaFiscalPropria g : i.getGradesNotaFiscalPropria()) {
				g.setMovimentacaoFisica((short) 0);
			}
		}

		nfe.getTitulos().clear();
		for (LivroFiscal lv : nfe.getLivrosFiscais()) {
			lv.setCancelado((short) 1);
		}
		
		nfe.setSituacaoDocumento(getSituacaoDoc(nfe.getStatus()));		

		// The order gets the cancellation situation and is saved before the shipment link is
		// cleared below. With no shipment, no order or a null situation, nothing is saved.
		if (nfe.getExpedicao() != null && nfe.getExpedicao().getPedido() != null && sitCanc != null) {
			nfe.getExpedicao().getPedido().setSituacaoPedido(sitCanc);
			CoreDAOFactory.getInstance().getDAOPedido().saveOrUpdate(nfe.getExpedicao().getPedido());
		}
		nfe.setExpedicao(null);

		// Each reference is taken off its owner before the delete, so the note saved at the end no
		// longer points at a removed accounting batch or third-party stock row.
		LoteContabil l = nfe.getLoteContabil();
		nfe.setLoteContabil(null);
		if (l != null) {
			CoreDAOFactory.getInstance().getDAOLoteContabil().delete(l);
		}
		for (ItemNotaFiscalPropria i : nfe.getItensNotaPropria()) {
			EstoqueTerceiros est = i.getEstoqueTerceiros();
			i.setEstoqueTerceiros(null);
			if (est != null) {
				CoreDAOFactory.getInstance().getDAOEstoqueTerceiros().delete(est);
			}

		}
		nfe = (NotaFiscalPropria) CoreDAOFactory.getInstance().getDAONotaFiscalPropria().update(nfe);
		return nfe;

	}

	/**
	 * Reuses the note's DPEC record or creates one, fills it from the reply and releases printing,
	 * whatever the cStat. Nothing goes to the main database here; only the reply XML is written,
	 * to the XML store.
	 */
	void atualizarDpec(NotaFiscalPropria nf, TRetDPEC t) throws JAXBException, XMLStoreException {
		DpecNFe d = nf.getDpecNFe();
		if (d == null)
			d = new DpecNFe();
		d.setMotivo(t.getInfDPECReg().getXMotivo());
		if (d.getMotivo().length() > 255)
			d.setMotivo(d.getMotivo().substring(0, 255));

		d.setNotaFiscalPropria(nf);
		d.setNrProtocolo(t.getInfDPECReg().getNRegDPEC().toString());
		d.setStatus(Short.valueOf(t.getInfDPECReg().getCStat()));
		// The registration time comes from the XML calendar value, converted through
		// GregorianCalendar to a Date for the same instant.
		d.setDataHoraProt(t.getInfDPECReg().getDhRegDPEC().toGregorianCalendar().getTime());
		nf.setDpecNFe(d);
		nf.setLiberarImpDanfe((short) 1);

		XMLNfePropria x = UtilXMLStore.findCreateXMLNfePropria(nf);
		x.setIdNotaPropria(nf.getIdentificador());
		x.setXmlDpec(MarshallerUtil.mashall(t));
		UtilXMLStore.saveOrUpdateXMLNotaPropria(x);
	}

	/**
	 * Always throws. It logs e, then tests it in a fixed order, and the first match decides the
	 * NFeException text. The message searches run before the type tests, so an exception found to
	 * carry "timeout" gets the connection advice even if its type is tested further down. Only the
	 * final branch keeps e as the cause; the type-based branches append e's message instead.
	 */
	public void trataExcecoesNFe(Throwable e) throws NFeException {
		logger.error(e.getClass(), e);
		String erroConexao = "Não foi possível estabelecer conexão com o servidor NFe. Verifique:"
				+ "\n\n1 - Sua conexão com a internet;" + "\n2 - Houve mudanças na configuração/estrutura da rede/internet, tais como proxy, firewall"
				+ "\n3 - O serviço da nfe está disponível (cheque disponibilidade no site da sefaz)."
				+ "\n4 - Reinicie seu computador e tente novamente."+
				" \nCaso não haja os problemas acima, aguarde 10 minutos e tente novamente. Se o problema persistir, refaça os passos anteriores. Posteriormente entre em contato com o suporte.";
		// Timeouts, unknown hosts, handshake failures and Axis faults all share the same
		// connection checklist.
		if (ExceptionUtilities.findMessage(e, "timeout")) {
			throw new NFeException(erroConexao);
		} else if (ExceptionUtilities.findMessage(e, "UnknownHostException")) {
			throw new NFeException(erroConexao);
		} else if (ExceptionUtilities.findMessage(e, "handshake_failure")) {
			throw new NFeException(erroConexao);
		} else if (ExceptionUtilities.findMessage(e, "AxisFault")) {
			throw new NFeException(erroConexao);
		} else if (ExceptionUtilities.findMessage(e, "Forbidden")) {
			throw new NFeException("O seu certificado não oferece acesso ao serviço da Sefaz. "
					+ "Ele pode estar vencido, ou o bit de ativação ligado.  Caso seja o bit de ativação,"
					+ " importe e exporte o certificado pelo internet explorer e adicione ao mentor novamente. ");

		} else if (ExceptionUtilities.findMessage(e, "CKR_PIN_LOCKED")) {
			throw new NFeException("Seu certificado está bloqueado por tentativas incorretas através da senha informada. "
					+ "\n1 - Desbloqueie seu token através do aplicativo do mesmo"
					+ "2 - Confirme a senha cadastrada no Mentor");
		} else if (ExceptionUtilities.findMessage(e, "PKCS11 not found"))
			throw new NFeException("Seu certificado(Token/leitora) não está conectado ou configurado incorretamente. "
					+ "\n1 - Conecte seu certificado" + "2 - Se estiver conectado: desconecte, feche o Mentor, conecte, e abra o Mentor novamente."
					+ "3 - Verifique se houve instalação de novos drivers/programas e até outros certificados que possam entrar em conflito."
					+ " Faça a restauração do sistema ou desinstale todos os aplicativos relacionados e instale somente o do certificado.");
		else if (e instanceof NFeValidateException) {
			throw new NFeException("O registro enviado possui inconsistências em sua estrutura:\n" + e.getMessage());
		} else if (e instanceof XMLStoreException)
			throw new NFeException("Não foi possível conectar no banco auxiliar de arquivamento de XMLs:\n"
					+ "1 - Verifique se sua rede está funcionando\n Entre em contato com suporte técnico." + e.getMessage());
		else if (e instanceof MalformedURLException) {
			throw new NFeException("A URL de conexão com o webservice da sefaz é inválida:"
					+ "\n\n Entre em contato com suporte técnico." + e.getMessage());
		} else if (e instanceof JAXBException) {
			throw new NFeException("A mensagem enviada ou recebida não está no padrão esperado pelo sistema:"
					+ "\n\n Entre em contato com suporte técnico." + e.getMessage());
		} else if (e instanceof ExceptionService || e instanceof ExceptionService)
			throw new NFeException("Erro ao salvar atualizar os registros no seu banco de dados:"
					+ "\n1 - Verifique se sua rede está funcionando;2 - Verifique se o servidor está ligado;"
					+ "\n Entre em contato com suporte técnico." + e.getMessage());
		else {
			throw new NFeException("Erro ainda não tratado. Entre em contato com o suporte tecnico: " + e.getMessage(), e);
		}
	}

	/**
	 * Catches only the three checked exception types of the e-mail helper. A runtime exception
	 * from it still propagates into atualizarDadosEventoNFe after the event fields were set.
	 */
	private void sendEmailEvento(EventoNFe p, OpcoesRelacionamento op, Usuario usuario) {
		try {
			AuxEmailEventoNFe_V310.criarEnviarEmailEventoNFe(p, op, usuario);
		} catch (ExceptionEmail ex) {

			logger.error(ex.getClass(), ex);
		} catch (ExceptionService ex) {

			logger.error(ex.getClass(), ex);
		} catch (IOException ex) {

			logger.error(ex.getClass(), ex);
		}
	}


	private void atualizarNFeDestinada(EvtNFeManifestoDest ec) throws ExceptionService {
	}
	
	/**
	 * Does nothing when the note has no shipment or the shipment has no order. Otherwise the order
	 * takes situation s, and the order DAO's situation update writes it.
	 */
	public void atualizarSituacaoPedido(NotaFiscalPropria nfe, SituacaoPedidos s) {
		if (nfe.getExpedicao() != null && nfe.getExpedicao().getPedido() != null) {
			nfe.getExpedicao().getPedido().setSituacaoPedido(s);
			
			CoreDAOFactory.getInstance().getDAOPedido().atualizarSituacaoPedido(nfe.getExpedicao().getPedido());
		}
		
	}
	
	/**
	 * Same unwinding as a cancellation, with two differences. The denial status is kept, and the
	 * order is not updated here; the shipment link is simply dropped. Failures are logged and
	 * rethrown as NFeException, so the caller does not proceed as if the update succeeded.
	 */
	private void atualizaDadosNfeDenegada(NotaFiscalPropria nfe, Short status, String motivo) throws NFeException {
		try {			
			// The denial code, 301 or 302 from atualizarConteudoAprovacao, stays as the status and
			// maps to document situation 04 in getSituacaoDoc.
			nfe.setStatus(status);
			nfe.setLiberarImpDanfe((short) 0);
			nfe.setMotivo(motivo);
			for (ItemNotaFiscalPropria i : nfe.getItensNotaPropria()) {
				for (GradeItemNotaFiscalPropria g : i.getGradesNotaFiscalPropria()) {
					g.setMovimentacaoFisica((short) 0);
				}
			}

			nfe.getTitulos().clear();
			for (LivroFiscal lv : nfe.getLivrosFiscais()) {
				lv.setCancelado((short) 1);
			}
			
			nfe.setSituacaoDocumento(getSituacaoDoc(nfe.getStatus()));
			
			nfe.setExpedicao(null);
			
			LoteContabil l = nfe.getLoteContabil();
			nfe.setLoteContabil(null);
			if (l != null) {
				CoreDAOFactory.getInstance().getDAOLoteContabil().delete(l);
			}
			for (ItemNotaFiscalPropria i : nfe.getItensNotaPropria()) {
				EstoqueTerceiros est = i.getEstoqueTerceiros();
				i.setEstoqueTerceiros(null);
				if (est != null) {
					CoreDAOFactory.getInstance().getDAOEstoqueTerceiros().delete(est);
				}
			}
			
			nfe = (NotaFiscalPropria) CoreDAOFactory.getInstance().getDAONotaFiscalPropria().update(nfe);
		} catch (ExceptionService ex) {
			logger.error(ex.getClass(), ex);
			throw new NFeException("Erro ao atualizar os dados do NFe.", ex);
		} catch (ExceptionDatabase ex) {
			logger.error(ex.getClass(), ex);
			throw new NFeException("Erro ao atualizar os dados do NFe.", ex);
		}
	}
	
	/**
	 * Builds a line such as "Id Nota Propria: 5, Nr Nota: 120, Serie: 1, Cliente: " followed by
	 * the client name. The client chain is followed without null checks, so a missing billing
	 * unit, client or person throws NullPointerException, which sendEmail logs.
	 */
	private String getDadosLogEmail(NotaFiscalPropria nfe) {
		StringBuilder sb = new StringBuilder();
		sb.append("Id Nota Propria: ");
		sb.append(nfe.getIdentificador());
		sb.append(", ");
		sb.append("Nr Nota: ");
		sb.append(nfe.getNumeroNota());
		sb.append(", ");
		sb.append("Serie: ");
		sb.append(nfe.getSerie());
		sb.append(", ");
		sb.append("Cliente: ");
		sb.append(nfe.getUnidadeFatCliente().getCliente().getPessoa().getNome());
		
		return sb.toString();
	}
	
	/**
	 * Takes characters 0 to 9 as the date and 11 to 18 as the time, skipping the separator at
	 * index 10. Anything after index 18, such as a zone offset in yyyy-MM-ddTHH:mm:ss-03:00, is
	 * dropped. Text shorter than 19 characters throws StringIndexOutOfBoundsException.
	 */
	private Date getDataHoraRegistroEvento(String dhRegEvento) {
		String data = dhRegEvento.substring(0, 10);
		String hora = dhRegEvento.substring(11, 19);
		return DateUtil.strToDate(data + " " + hora, "yyyy-MM-dd HH:mm:ss");
	}

}
