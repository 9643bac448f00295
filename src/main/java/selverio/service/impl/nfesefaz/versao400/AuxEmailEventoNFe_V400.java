/*
 * Builds and sends e-mails for NF-e events; only cancellations and correction letters ever get
 * recipients. criarEmailEventoNFe is the entry point. It drops manifest and EPEC events, checks
 * the options and the event through sendEmailEventoNFe, then fills in the sender, subject, body,
 * server, attachments and recipients. The body comes from getTextoEmailEventoNFe, the attachments
 * from getAnexosEventoNFe and the recipients from getRecipientesEventoNFE.
 * criarEnviarEmailEventoNFe wraps creation and dispatch, so callers that need only the Email
 * object call criarEmailEventoNFe directly.
 */
package selverio.service.impl.nfesefaz.versao400;

import com.touchcomp.basementor.constants.enums.eventonfe.NFeConstStatusEventoNFe;
import selverio.model.vo.EmailPessoa;
import selverio.model.vo.EventoNFe;
import selverio.model.vo.EvtNFeCancelamento;
import selverio.model.vo.EvtNFeCartaCorrecao;
import selverio.model.vo.EvtNFeEpec;
import selverio.model.vo.EvtNFeManifestoDest;
import selverio.model.vo.OpcoesRelacionamento;
import selverio.model.vo.Pessoa;
import selverio.model.vo.ServidorEmail;
import selverio.model.vo.Transportador;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementortools.model.string.StringToken;
import com.touchcomp.basementortools.tools.email.Email;
import com.touchcomp.basementortools.tools.email.ToolSendEmail;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import selverio.exceptions.ExceptionFileManipulation;
import selverio.exceptions.ExceptionService;
import selverio.utilities.impl.nfe.NFeBuildText;
import selverio.utilities.impl.xmlstore.UtilXMLStore;

class AuxEmailEventoNFe_V400 {

    private static TLogger logger = TLogger.get(AuxEmailEventoNFe_V400.class);

    /**
     * Decides whether an event qualifies for e-mail. A cancellation or correction letter needs at
     * least one e-mail registered on the invoice's client and a status accepted by isEventoValido.
     * Any other event type passes.
     */
    private static boolean sendEmailEventoNFe(EventoNFe ev, OpcoesRelacionamento op) throws ExceptionService {
        if (ev instanceof EvtNFeCancelamento) {
            EvtNFeCancelamento e = (EvtNFeCancelamento) ev;
            // Null and empty lists are checked separately, so isEmpty never runs on a null list.
            if (e.getNotaFiscalPropria().getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getEmails() == null) {
                return false;
            }
            if (e.getNotaFiscalPropria().getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getEmails().isEmpty()) {
                return false;
            }

            if (!NFeConstStatusEventoNFe.isEventoValido(e.getStatus())) {
                return false;
            }
        } else if (ev instanceof EvtNFeCartaCorrecao) {
            EvtNFeCartaCorrecao carta = (EvtNFeCartaCorrecao) ev;
            if (carta.getNotaFiscalPropria().getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getEmails() == null) {
                return false;
            }
            if (carta.getNotaFiscalPropria().getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getEmails().isEmpty()) {
                return false;
            }

            if (!NFeConstStatusEventoNFe.isEventoValido(carta.getStatus())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Collects addresses into a set, so an address registered on the client, given as the copy
     * address and registered on the carrier is sent only once. An EmailPessoa counts only when it
     * is active (1), flagged to receive NF-e data (1) and has a non-blank address. A null flag
     * counts as off.
     */
    private static HashSet<String> getRecipientesEventoNFE(Pessoa p, Transportador transportador, OpcoesRelacionamento op) {
        HashSet<String> emails = new HashSet<>();
        if (p.getComplemento().getEmails() != null) {
            for (EmailPessoa o : p.getComplemento().getEmails()) {
                if ((o.getAtivo() != null) && (o.getAtivo() == 1) && (o.getEnviarDadosNfe() != null)
                        && (o.getEnviarDadosNfe() == 1) && (o.getEmail() != null) && (o.getEmail().trim().length() > 0)) {
                    emails.add(o.getEmail());
                }
            }
        }
        // The copy address is added only when the options' copy flag is 1 and the address is
        // non-blank. Like the client addresses, it is added untrimmed.
        String email = op.getEmailCopiaEventoNFe();
        if ((op.getEnviarCopiaEventoNFe() != null) && (op.getEnviarCopiaEventoNFe() == 1)
                && (email != null) && (email.trim().length() > 0)) {
            emails.add(email);
        }
        // Carrier addresses join only when the invoice has a carrier and the options flag for
        // sending NF-e XML to carriers is 1. The same active, NF-e and non-blank filter applies.
        if ((transportador != null) && (op != null) && (op.getEnviarXMLNFeTransportadora() != null) && (op.getEnviarXMLNFeTransportadora() == 1)) {
            if (transportador.getPessoa().getComplemento().getEmails() != null) {
                for (EmailPessoa o : transportador.getPessoa().getComplemento().getEmails()) {
                    if ((o.getAtivo() != null) && (o.getAtivo() == 1) && (o.getEnviarDadosNfe() != null)
                            && (o.getEnviarDadosNfe() == 1) && (o.getEmail() != null) && (o.getEmail().trim().length() > 0)) {
                        emails.add(o.getEmail());
                    }
                }
            }
        }

        return emails;
    }

    /**
     * Loads the event's XML file from the XML store. A file-handling failure is logged and
     * rethrown as ExceptionService, so callers deal with one exception type.
     */
    private static File gerarXMLEventoNFe(EventoNFe e) throws ExceptionService {
        try {
            return UtilXMLStore.getNFeXMLEventoNFeFile(e);
        } catch (ExceptionFileManipulation ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao gerar o xml de Cancelamento.");
        }
    }

    /**
     * Attaches the event XML only once isStatusFinal accepts the event status. A null event, a
     * non-final status or a null file gives an empty list, and the e-mail then has no attachments.
     */
    private static List getAnexosEventoNFe(EventoNFe e) throws IOException, ExceptionService {
        List anexos = new ArrayList();
        if (e != null) {
            if (NFeConstStatusEventoNFe.isStatusFinal(e.getStatus())) {
                File f = gerarXMLEventoNFe(e);
                if (f != null) {
                    anexos.add(f);
                }
            }
        }

        return anexos;
    }

    /**
     * Returns null for manifest and EPEC events, and when the options lack an event e-mail server
     * or template or sendEmailEventoNFe refuses. Otherwise returns a populated Email, with
     * recipients set only for cancellations and correction letters.
     */
    public static Email criarEmailEventoNFe(EventoNFe ev, OpcoesRelacionamento op, Usuario usuario) throws ExceptionService, IOException {
        Email email = null;

        if (ev instanceof EvtNFeManifestoDest) {
            return null;
        }
        if (ev instanceof EvtNFeEpec) {
            return null;
        }

        //valida se a nota fiscal pode ser enviada por email
        if ((op != null) && (op.getServidorEmailEventoNFe() != null) && (op.getModeloEmailEventoNFe() != null) && sendEmailEventoNFe(ev, op)) {
            ServidorEmail servidor = op.getServidorEmailEventoNFe();
            email = new Email(true);
            email.setRemetente(servidor.getEmail());
            email.setAssunto(op.getModeloEmailEventoNFe().getTituloEmail());

            // The template is turned into text and its tokens are filled from the event. Line
            // breaks then become tags, so "A\nB" becomes "A<BR>B".
            String texto = getTextoEmailEventoNFe(new String(op.getModeloEmailEventoNFe().getModelo()), ev);
            texto = texto.replace("\n", "<BR>");
            email.setCorpoMensagem(texto);

            // Connection settings are copied from the configured ServidorEmail, including the
            // authentication, properties, EML-file and debug flags.
            email.setServidor(new Email.ServidorEmail(servidor.getServidor(), servidor.getServidorImap(), servidor.getServidorPop(),
                    servidor.getEmail(), servidor.getSenha(), servidor.getPortaEmail(), servidor.getNaoAutenticarEmail(),
                    servidor.getLogin(), servidor.getServerProperties(), servidor.getGerarArquivoExtensaoEml(),
                    servidor.getDebugServer()
            ));
            email.addAnexos(getAnexosEventoNFe(ev));
            // Attachments are zipped only when the server's ZiparEmails flag is 1; null counts as
            // off.
            email.setZiparAnexos((servidor.getZiparEmails() != null) && (servidor.getZiparEmails() == 1));

            //destinatarios
            if (ev instanceof EvtNFeCancelamento) {
                // The carrier comes from the invoice's transport data when present. Without
                // transport data, null is passed and carrier addresses are skipped.
                email.setDestinatariosStr(getRecipientesEventoNFE(((EvtNFeCancelamento) ev).getNotaFiscalPropria().getUnidadeFatCliente().getCliente().getPessoa(),
                        (((EvtNFeCancelamento) ev).getNotaFiscalPropria().getDadosTransNfPropria() != null
                                ? ((EvtNFeCancelamento) ev).getNotaFiscalPropria().getDadosTransNfPropria().getTransportador() : null), op));
            } else if (ev instanceof EvtNFeCartaCorrecao) {
                email.setDestinatariosStr(getRecipientesEventoNFE(((EvtNFeCartaCorrecao) ev).getNotaFiscalPropria().getUnidadeFatCliente().getCliente().getPessoa(),
                        (((EvtNFeCartaCorrecao) ev).getNotaFiscalPropria().getDadosTransNfPropria() != null
                                ? ((EvtNFeCartaCorrecao) ev).getNotaFiscalPropria().getDadosTransNfPropria().getTransportador() : null), op));
            }
        }
        return email;
    }

    /**
     * ToolString.getReplaceTokens finds the replace tokens in the template. Each key is resolved
     * against the event by NFeBuildText, and ToolString.build substitutes the collected key-value
     * map into the template.
     */
    private static String getTextoEmailEventoNFe(String modelo, EventoNFe e) {
        List tokens = ToolString.getReplaceTokens(modelo);
        HashMap values = new HashMap();
        for (Object o : tokens) {
            StringToken tk = (StringToken) o;
            String value = NFeBuildText.getInstance().getValueEmailEventoNFe(tk.getChave(), e);
            values.put(tk.getChave(), value);
        }

        return ToolString.build(modelo, values);
    }

    /**
     * Sends only when creation returned an Email. Errors from sending are not caught here and
     * reach the caller.
     */
    static void criarEnviarEmailEventoNFe(EventoNFe p, OpcoesRelacionamento op, Usuario usuario) throws ExceptionService, ExceptionService, IOException, Exception {
        Email e = criarEmailEventoNFe(p, op, usuario);
        if (e != null) {
            getDadosLogEmail(p);
            ToolSendEmail.sendEmailWithException(e);
        }
    }

    /**
     * Builds a label naming the event type followed by its identifier. Other event types get the
     * bare identifier.
     */
    private static String getDadosLogEmail(EventoNFe eventoNFe) {
        StringBuilder sb = new StringBuilder();
        if (eventoNFe instanceof EvtNFeCancelamento) {
            sb.append("Id Evento Cancelamento NFe: ");
        } else if (eventoNFe instanceof EvtNFeCartaCorrecao) {
            sb.append("Id Evento Carta Correcao NFe: ");
        } else if (eventoNFe instanceof EvtNFeManifestoDest) {
            sb.append("Id Evento Manifesto: ");
        }
        sb.append(eventoNFe.getIdentificador());
        return sb.toString();
    }
}
