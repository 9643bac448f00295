/*
 * Applies the tax authority's replies for an electronic invoice and its events to the stored
 * invoice, event, XML and order records. It also turns failures into NFeException messages for the
 * user. atualizarConteudoAprovacao copies the protocol status and reason onto the invoice, then
 * branches: an authorized invoice gets its protocol XML stored, its order situation updated and an
 * e-mail sent; a denied invoice goes through the denial helper; any other status clears the
 * protocol number. The two atualizarDadosEventoNFe overloads fill the sent and received XML of the
 * same XMLEventoNFe record, keyed by the event identifier. On an accepted return, the received
 * overload dispatches by event subtype to cancellation, manifest or EPEC handling.
 */
package selverio.service.impl.nfesefaz.versao400;

import com.touchcomp.basementor.constants.enums.eventonfe.NFeConstStatusEventoNFe;
import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeStatus;
import selverio.model.vo.EventoNFe;
import selverio.model.vo.EvtNFeCancelamento;
import selverio.model.vo.EvtNFeEpec;
import selverio.model.vo.EvtNFeManifestoDest;
import selverio.model.vo.Grupo;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesRelacionamento;
import selverio.model.vo.SituacaoPedidos;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.helpers.impl.notapropria.HelperCancDenegaNotaPropria;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementorxml.model.XMLEventoNFe;
import com.touchcomp.basementorxml.model.XMLNfePropria;
import com.touchcomp.basementorxml.service.interfaces.ServiceXMLEventoNFe;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Date;

import javax.xml.bind.JAXBException;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.tools.DateUtil;
import selverio.util.ExceptionUtilities;
import selverio.utilities.impl.xmlstore.UtilXMLStore;

import nfe.exception.NFeException;
import nfe.exception.NFeValidateException;
import nfe.versao400.model.TEvento;
import nfe.versao400.model.TProtNFe;
import nfe.versao400.model.TRetCancNFe;
import nfe.versao400.model.TRetEvento;

import utilities.MarshallerUtil;

/**
 * Holds no state beyond the static logger, so callers such as the registry consultation utility
 * create a fresh instance for each use.
 */
class AuxProcessaDados_V400 {

    private static final TLogger logger = TLogger.get(AuxProcessaDados_V400.class);

    /**
     * The cStat string is parsed inside the try, so a missing or non-numeric status is wrapped
     * like any other failure. Any failure here, including XML storage, the order update or the
     * denial helper, is logged and rethrown as NFeException with the original as cause.
     */
    public void atualizarConteudoAprovacao(TProtNFe protocolo, NotaFiscalPropria nf, Usuario usuario, Grupo grupoUsuarios, OpcoesFaturamento opcoesFaturamento, OpcoesRelacionamento op, OpcoesFinanceiras opcoesFinanceiras) throws NFeException {

        try {
            nf.setStatus(Short.valueOf(protocolo.getInfProt().getCStat()));

            String motivo = protocolo.getInfProt().getXMotivo();
            // Caps the reason at 255 characters: a 300-character reason keeps its first 255, and a
            // null reason passes through unchanged.
            if ((motivo != null) && (motivo.length() > 255)) {
                motivo = motivo.substring(0, 255);
            }

            nf.setMotivo(motivo);

            // Parses cStat again to pick the branch; it is the same value already set as the
            // invoice status.
            Short status = Short.valueOf(protocolo.getInfProt().getCStat()).shortValue();
            if (EnumConstNFeStatus.isStatusAutorizada(status.intValue())) {
                nf.setLiberarImpDanfe(Short.valueOf((short) 1));
                nf.setNrProtocolo(protocolo.getInfProt().getNProt());

                // Gets the invoice's stored XML record, creating one if needed, and then links it
                // to the invoice identifier before saving the marshalled protocol.
                XMLNfePropria x = UtilXMLStore.findCreateXMLNfePropria(nf);

                x.setIdNotaPropria(nf.getIdentificador());
                x.setConteudoAprovacao(MarshallerUtil.mashall(protocolo));

                UtilXMLStore.saveOrUpdateXMLNotaPropria(x);

                // Runs before the e-mail step, which logs and swallows its own exceptions, so an
                // e-mail failure never reaches the catch below.
                atualizarSituacaoPedido(nf, opcoesFaturamento.getSituacaoPedidosFat());

                sendEmail(nf, usuario, grupoUsuarios, op, opcoesFinanceiras);
            } else if (EnumConstNFeStatus.isStatusDenegada(status.intValue())) {
                // A denied invoice keeps its protocol number but stays blocked for DANFE printing,
                // and its order takes the situation configured for inutilized or excluded orders.
                nf.setLiberarImpDanfe(Short.valueOf((short) 0));
                nf.setNrProtocolo(protocolo.getInfProt().getNProt());
                atualizaDadosNfeDenegada(nf, status, motivo, opcoesFaturamento.getSituacaoPedidosInutExc());
            } else {
                // Every other status leaves printing blocked and drops any previous protocol
                // number.
                nf.setLiberarImpDanfe(Short.valueOf((short) 0));
                nf.setNrProtocolo(null);
            }

        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            throw new NFeException("Erro ao atualizar os dados da NFe.", ex);
        }
    }

    private void sendEmailAutorizacao(NotaFiscalPropria nf, Usuario usuario, Grupo grupoUsuarios, OpcoesRelacionamento op, OpcoesFinanceiras opcoesFinanceiras) throws ExceptionService, IOException, Exception {
        AuxEmailNFe_V400.criarEmail(nf, usuario, grupoUsuarios, op, opcoesFinanceiras);
    }

    /**
     * Re-checks the status stored on the invoice, so it sends only for authorized invoices.
     * Exceptions are only logged, so a failed e-mail never fails the approval update.
     */
    private void sendEmail(NotaFiscalPropria nf, Usuario usuario, Grupo grupoUsuarios, OpcoesRelacionamento op, OpcoesFinanceiras opcoesFinanceiras) {
        try {
            if ((nf.getStatus() != null) && (EnumConstNFeStatus.isStatusAutorizada(nf.getStatus().intValue()))) {
                sendEmailAutorizacao(nf, usuario, grupoUsuarios, op, opcoesFinanceiras);
            }
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
        }
    }

    /**
     * Only the two registered-event codes and 155 store the received XML, set the protocol number
     * and run the subtype handling and e-mail. For any code the event still gets the returned
     * status and reason at the end, so a rejected event records why. A non-numeric cStat makes new
     * Short throw NumberFormatException.
     */
    void atualizarDadosEventoNFe(TRetEvento retEvento, EventoNFe p, OpcoesFaturamento opcoesFaturamento, OpcoesRelacionamento op, Usuario usuario) throws ExceptionService, ExceptionDatabase, JAXBException, Exception {
        short s = new Short(retEvento.getInfEvento().getCStat());

        if ((s == NFeConstStatusEventoNFe.EVENTO_REGISTRADO_VINC_NFE.getCodigo()) || (s == NFeConstStatusEventoNFe.EVENTO_REGISTRADO_NAO_VINC_NFE.getCodigo()) || (s == 155)) {
            ServiceXMLEventoNFe service = ConfApplicationContext.getBean(ServiceXMLEventoNFe.class);

            XMLEventoNFe xml = service.getOrCreateXMLEventoNFe(p.getIdentificador());
            xml.setConteudoRecebido(MarshallerUtil.mashall(retEvento));

            service.saveOrUpdate(xml);

            p.setNrProtocolo(retEvento.getInfEvento().getNProt());
            p.setStatus(s);

            // A cancellation is applied to the invoice only for the linked-registration code or
            // 155; with the not-linked code, the event is recorded but the invoice stays as it
            // was.
            if (((p instanceof EvtNFeCancelamento)) && ((p.getStatus().shortValue() == NFeConstStatusEventoNFe.EVENTO_REGISTRADO_VINC_NFE.getCodigo().shortValue()) || (p.getStatus().shortValue() == 155))) {
                EvtNFeCancelamento ec = (EvtNFeCancelamento) p;
                // The helper returns the cancelled invoice, which replaces the event's reference
                // before the order situation is set from it.
                ec.setNotaFiscalPropria(atualizaDadosNfeCancelada(ec.getNotaFiscalPropria(), retEvento.getInfEvento().getCStat(), retEvento.getInfEvento().getXMotivo(), opcoesFaturamento.getSituacaoPedidosCanc()));
                atualizarSituacaoPedido(ec.getNotaFiscalPropria(), opcoesFaturamento.getSituacaoPedidosCanc());
            } else if ((p instanceof EvtNFeManifestoDest)) {
                EvtNFeManifestoDest ec = (EvtNFeManifestoDest) p;
                atualizarNFeDestinada(ec);
            } else if ((p instanceof EvtNFeEpec)) {

                // For EPEC, the invoice is linked to the event, released for DANFE printing,
                // persisted, and then receives the returned XML in its xmlDpec field.
                EvtNFeEpec ev = (EvtNFeEpec) p;
                NotaFiscalPropria nota = ev.getNotaFiscalPropria();
                nota.setEvtentoEpec(ev);
                nota.setLiberarImpDanfe(Short.valueOf((short) 1));
                // The DAO's returned instance replaces the event's invoice, so the XML lookup
                // below works on the persisted object.
                nota = (NotaFiscalPropria) CoreDAOFactory.getInstance().getDAONotaFiscalPropria().update(nota);
                ev.setNotaFiscalPropria(nota);
                // Trata a data hora do evento.
                ev.setDataHoraProt(getDataHoraRegistroEvento(retEvento.getInfEvento().getDhRegEvento()));

                XMLNfePropria x = UtilXMLStore.findCreateXMLNfePropria(ev.getNotaFiscalPropria());
                x.setIdNotaPropria(ev.getNotaFiscalPropria().getIdentificador());
                x.setXmlDpec(MarshallerUtil.mashall(retEvento));

                UtilXMLStore.saveOrUpdateXMLNotaPropria(x);
            }
            // Sent for every accepted event type; failures are only logged.
            sendEmailEvento(p, op, usuario);
        }
        // Runs for accepted and rejected codes alike, after any subtype handling.
        p.setStatus(s);
        p.setMotivo(retEvento.getInfEvento().getXMotivo());
    }

    /**
     * Stores the outgoing event XML as conteudoEnviado on the record that the return overload
     * later fills with conteudoRecebido.
     */
    void atualizarDadosEventoNFe(TEvento evento, EventoNFe p) throws ExceptionService, ExceptionDatabase, JAXBException {
        ServiceXMLEventoNFe service = ConfApplicationContext.getBean(ServiceXMLEventoNFe.class);
        XMLEventoNFe xml = service.getOrCreateXMLEventoNFe(p.getIdentificador());
        xml.setConteudoEnviado(MarshallerUtil.mashall(evento));
        service.saveOrUpdate(xml);
    }

    /**
     * Blocks DANFE printing and leaves the invoice status as the returned cStat, because it is set
     * after the CANCELADA value. The helper then cancels the invoice with the given order
     * situation and returns the resulting invoice.
     */
    private NotaFiscalPropria atualizaDadosNfeCancelada(NotaFiscalPropria nf, String cStat, String xMotivo, SituacaoPedidos sitCanc) throws ExceptionDatabase, ExceptionService {
        nf.setStatus(EnumConstNFeStatus.CANCELADA.getValueShort());
        nf.setLiberarImpDanfe(Short.valueOf((short) 0));
        nf.setStatus(Short.valueOf(cStat));
        nf.setMotivo(xMotivo);
        return new HelperCancDenegaNotaPropria().build(nf).cancelarNotaFiscal(sitCanc);
    }

    /**
     * Always throws. Message-text checks run before the type checks, so a JAXBException whose
     * message contains "timeout" gets the connection message and not the format message. Only the
     * final fallback keeps the original throwable as cause.
     */
    public void trataExcecoesNFe(Throwable e) throws NFeException {
        logger.error(e.getClass(), e);
        String erroConexao = "Não foi possível estabelecer conexão com o servidor NFe. Verifique:\n\n"
                + "1 - Sua conexão com a internet;\n"
                + "2 - Houve mudanças na configuração/estrutura da rede/internet, tais como proxy, firewall\n"
                + "3 - O serviço da nfe está disponível (cheque disponibilidade no site da sefaz).\n"
                + "4 - Reinicie seu computador e tente novamente. \n"
                + "Caso não haja os problemas acima, aguarde 10 minutos e tente novamente. "
                + "Se o problema persistir, refaça os passos anteriores. "
                + "Posteriormente entre em contato com o suporte.";
        // The timeout, unknown host, handshake and AxisFault texts all map to the same connection
        // checklist.
        if (ExceptionUtilities.findMessage(e, "timeout")) {
            throw new NFeException(erroConexao);
        }

        if (ExceptionUtilities.findMessage(e, "UnknownHostException")) {
            throw new NFeException(erroConexao);
        }

        if (ExceptionUtilities.findMessage(e, "handshake_failure")) {
            throw new NFeException(erroConexao);
        }

        if (ExceptionUtilities.findMessage(e, "AxisFault")) {
            throw new NFeException(erroConexao);
        }

        // An access-denied response is reported as a certificate problem: expired, or its
        // activation bit set.
        if (ExceptionUtilities.findMessage(e, "Forbidden")) {
            throw new NFeException("O seu certificado não oferece acesso ao serviço da Sefaz. Ele pode estar vencido, ou o bit de ativação ligado. "
                    + " Caso seja o bit de ativação, importe e exporte o certificado pelo internet explorer e adicione ao mentor novamente. ");
        }
        // A locked token PIN and a missing PKCS11 module each get their own certificate message.
        if (ExceptionUtilities.findMessage(e, "CKR_PIN_LOCKED")) {
            throw new NFeException("Seu certificado está bloqueado por tentativas incorretas através da senha informada. "
                    + "\n1 - Desbloqueie seu token através do aplicativo do mesmo"
                    + "2 - Confirme a senha cadastrada no Mentor");
        }

        if (ExceptionUtilities.findMessage(e, "PKCS11 not found")) {
            throw new NFeException("Seu certificado(Token/leitora) não está conectado ou configurado incorretamente. "
                    + "\n1 - Conecte seu certificado2 - Se estiver conectado: desconecte, feche o Mentor, conecte, e abra o Mentor novamente."
                    + "3 - Verifique se houve instalação de novos drivers/programas e até outros certificados que possam entrar em conflito. Faça a restauração do sistema ou desinstale todos os aplicativos relacionados e instale somente o do certificado.");
        }

        // The validation exception's message is appended so the user sees which structure rule
        // failed.
        if ((e instanceof NFeValidateException)) {
            throw new NFeException("O registro enviado possui inconsistências em sua estrutura:\n" + e.getMessage());
        }
        if ((e instanceof MalformedURLException)) {
            throw new NFeException("A URL de conexão com o webservice da sefaz é inválida:\n\n Entre em contato com suporte técnico." + e.getMessage());
        }
        if ((e instanceof JAXBException)) {
            throw new NFeException("A mensagem enviada ou recebida não está no padrão esperado pelo sistema:\n\n Entre em contato com suporte técnico." + e.getMessage());
        }
        if (((e instanceof ExceptionService)) || ((e instanceof ExceptionService))) {
            throw new NFeException("Erro ao salvar atualizar os registros no seu banco de dados:\n1 - Verifique se sua rede está funcionando;2 - Verifique se o servidor está ligado;\n Entre em contato com suporte técnico." + e.getMessage());
        }

        throw new NFeException("Erro ainda não tratado. Entre em contato com o suporte tecnico: " + e.getMessage(), e);

    }

    /**
     * All three catch arms only log, so e-mail failures never reach the caller.
     */
    private void sendEmailEvento(EventoNFe p, OpcoesRelacionamento op, Usuario usuario) {
        try {
            AuxEmailEventoNFe_V400.criarEnviarEmailEventoNFe(p, op, usuario);
        } catch (ExceptionService ex) {
            logger.error(ex.getClass(), ex);
        } catch (IOException ex) {
            logger.error(ex.getClass(), ex);
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
        }
    }

    private void atualizarNFeDestinada(EvtNFeManifestoDest ec) throws ExceptionService {
    }

    /**
     * Does nothing when the invoice has no expedition or the expedition has no order. Otherwise,
     * it sets the situation on the in-memory order and persists it through the order DAO.
     */
    public void atualizarSituacaoPedido(NotaFiscalPropria nf, SituacaoPedidos s) {
        if ((nf.getExpedicao() != null) && (nf.getExpedicao().getPedido() != null)) {
            nf.getExpedicao().getPedido().setSituacaoPedido(s);
            CoreDAOFactory.getInstance().getDAOPedido().atualizarSituacaoPedido(nf.getExpedicao().getPedido(), s);
        }
    }

    /**
     * Unlike the cancellation path, the helper's result is not used, so the caller keeps its own
     * invoice instance.
     */
    private void atualizaDadosNfeDenegada(NotaFiscalPropria nf, Short status, String motivo, SituacaoPedidos s) {
        nf.setStatus(status);
        nf.setMotivo(motivo);
        new HelperCancDenegaNotaPropria().build(nf).denegarNotaFiscal(s);
    }

    /**
     * Builds a line such as "Id Nota Propria: 10, Nr Nota: 55, Serie: 1, Cliente: X". The client
     * name requires the billing unit, client and person to be non-null.
     */
    private String getDadosLogEmail(NotaFiscalPropria nf) {
        StringBuilder sb = new StringBuilder();
        sb.append("Id Nota Propria: ");
        sb.append(nf.getIdentificador());
        sb.append(", ");
        sb.append("Nr Nota: ");
        sb.append(nf.getNumeroNota());
        sb.append(", ");
        sb.append("Serie: ");
        sb.append(nf.getSerie());
        sb.append(", ");
        sb.append("Cliente: ");
        sb.append(nf.getUnidadeFatCliente().getCliente().getPessoa().getNome());
        return sb.toString();
    }

    /**
     * Takes characters 0 to 9 as the date and 11 to 18 as the time, dropping the separator at
     * index 10 and any offset after index 18. A string shorter than 19 characters throws
     * StringIndexOutOfBoundsException.
     */
    private Date getDataHoraRegistroEvento(String dhRegEvento) {
        String data = dhRegEvento.substring(0, 10);
        String hora = dhRegEvento.substring(11, 19);
        return DateUtil.strToDate(data + " " + hora, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Handles a cancellation reply that comes without an event. Only the CANCELADA and
     * CANCELADA_FORA_DO_PRAZO values cancel the invoice and set the cancellation order situation;
     * any other status leaves the invoice untouched.
     */
    void atualizarDadosCancelamentoNFeSemRetornoEvento(TRetCancNFe retCanc, NotaFiscalPropria nf, OpcoesFaturamento opcoesFaturamento, OpcoesRelacionamento op, Usuario usuario) throws ExceptionService, ExceptionDatabase, JAXBException, Exception {
        Integer status = new Integer(retCanc.getInfCanc().getCStat());

        if ((ToolMethods.isEquals(EnumConstNFeStatus.CANCELADA.getValue(), status)) || (ToolMethods.isEquals(EnumConstNFeStatus.CANCELADA_FORA_DO_PRAZO.getValue(), status))) {
            atualizaDadosNfeCancelada(nf, retCanc.getInfCanc().getCStat(), retCanc.getInfCanc().getXMotivo(), opcoesFaturamento.getSituacaoPedidosCanc());
            atualizarSituacaoPedido(nf, opcoesFaturamento.getSituacaoPedidosCanc());
        }
    }
}
