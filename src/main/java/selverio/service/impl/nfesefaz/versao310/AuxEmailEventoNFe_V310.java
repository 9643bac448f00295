/*
 * Builds and sends the notification email for NF-e events, producing an email only for
 * cancellation and correction-letter events. criarEnviarEmailEventoNFe calls criarEmailEventoNFe,
 * which needs an email server and a template in the options and then passes the event through the
 * sendEmailEventoNFe gate. When the gate passes, it takes the subject from the template title and
 * fills the body with per-event token values. It attaches the event XML when the status is 135 and
 * gathers recipients from the client, an optional copy address and the carrier. A non-null email
 * is then sent with a log label built by getDadosLogEmail.
 */
package selverio.service.impl.nfesefaz.versao310;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import selverio.exceptions.ExceptionEmail;
import selverio.exceptions.ExceptionFileManipulation;
import selverio.exceptions.ExceptionService;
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
import selverio.tools.StringUtil;
import com.touchcomp.basementortools.model.string.StringToken;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.email.Email;
import selverio.utilities.impl.nfe.NFeBuildText;
import selverio.utilities.impl.xmlstore.UtilXMLStore;

import org.apache.log4j.Logger;

class AuxEmailEventoNFe_V310 {

    private static Logger logger = Logger.getLogger(AuxEmailEventoNFe_V310.class);

    /**
     * For cancellation and correction events, sending needs a non-empty client email list and
     * status 135, and any other event type passes. Each getter chain throws NullPointerException
     * if a link along it is null.
     */
    private static boolean sendEmailEventoNFe(EventoNFe ev, OpcoesRelacionamento op) throws ExceptionService {
        if (ev instanceof EvtNFeCancelamento) {
            EvtNFeCancelamento e = (EvtNFeCancelamento) ev;
            if (e.getNotaFiscalPropria().getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getEmails() == null)
                return false;
            if (e.getNotaFiscalPropria().getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getEmails().isEmpty())
                return false;

            if (e.getStatus() == null || !e.getStatus().equals((short) 135)) return false;
        } else if (ev instanceof EvtNFeCartaCorrecao) {
            EvtNFeCartaCorrecao e = (EvtNFeCartaCorrecao) ev;
            if (e.getNotaFiscalPropria().getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getEmails() == null)
                return false;
            if (e.getNotaFiscalPropria().getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getEmails().isEmpty())
                return false;
            if (e.getStatus() == null || !e.getStatus().equals((short) 135)) return false;
        }

        return true;
    }

    /**
     * A HashSet collapses addresses repeated across client, copy and carrier. An entry is used
     * only when both its active flag and its send-NF-e-data flag equal 1, and a null flag counts
     * as off.
     */
    private static HashSet<String> getRecipientesEventoNFE(Pessoa p, Transportador transportador, OpcoesRelacionamento op) {
        HashSet<String> emails = new HashSet<String>();

        if (p.getComplemento().getEmails() != null) {
            for (EmailPessoa o : p.getComplemento().getEmails()) {
                if (o.getAtivo() != null && o.getAtivo() == 1) {
                    if (o.getEnviarDadosNfe() != null && o.getEnviarDadosNfe() == 1) {
                        emails.add(o.getEmail());
                    }
                }
            }
        }
        String email = op.getEmailCopiaEventoNFe();

        // The copy address must be non-blank after trimming, but it is added untrimmed.
        if (op.getEnviarCopiaEventoNFe() != null && op.getEnviarCopiaEventoNFe() == 1 && email != null && email.trim().length() > 0) {
            emails.add(email);
        }

        // Carrier addresses are added only when the options flag for sending XML to the carrier
        // equals 1.
        if (transportador != null && op != null && op.getEnviarXMLNFeTransportadora() != null && op.getEnviarXMLNFeTransportadora() == 1) {
            if (transportador.getPessoa().getComplemento().getEmails() != null) {
                for (EmailPessoa o : transportador.getPessoa().getComplemento().getEmails()) {
                    if (o.getAtivo() != null && o.getAtivo() == 1) {
                        if (o.getEnviarDadosNfe() != null && o.getEnviarDadosNfe() == 1) {
                            emails.add(o.getEmail());
                        }
                    }
                }
            }
        }
        return emails;
    }

    private static File gerarXMLEventoNFe(EventoNFe e) throws ExceptionService {

        try {
            // A file-manipulation failure is logged and rethrown as ExceptionService, so callers
            // handle a single exception type.
            return UtilXMLStore.getNFeXMLEventoNFeFile(e);
        } catch (ExceptionFileManipulation ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao gerar o xml de Cancelamento.");
        }

    }

    private static List getAnexosEventoNFe(EventoNFe e) throws IOException, ExceptionService {
        List anexos = new ArrayList();
        // Returns an empty list when the event is null or its status is not 135, and skips a null
        // file.
        if (e != null && e.getStatus() != null && e.getStatus().equals((short) 135)) {
            File f = null;
            f = gerarXMLEventoNFe(e);
            if (f != null) {
                anexos.add(f);
            }
        }
        return anexos;
    }

    public static Email criarEmailEventoNFe(EventoNFe ev, OpcoesRelacionamento op, Usuario usuario) throws ExceptionService, IOException {
        Email email = null;
        // Manifest and EPEC events never get an email, so this returns null before the options are
        // checked.
        if (ev instanceof EvtNFeManifestoDest || (ev instanceof EvtNFeEpec)) return null;

        // Without a server or a template the result stays null, which the sender treats as nothing
        // to send.
        if (op != null && op.getServidorEmailEventoNFe() != null && op.getModeloEmailEventoNFe() != null) {
            if (sendEmailEventoNFe(ev, op)) {
                ServidorEmail servidor = op.getServidorEmailEventoNFe();

                email = new Email(true);
                email.setRemetente(servidor.getEmail());

                email.setAssunto(op.getModeloEmailEventoNFe().getTituloEmail());

                String texto = getTextoEmailEventoNFe(new String(op.getModeloEmailEventoNFe().getModelo()), ev);
                // The newline replacement runs after token substitution, so newlines coming from
                // token values are converted as well.
                texto = texto.replace("\n", "<BR>");
                email.setCorpoMensagem(texto);
                email.setServidor(servidor);
                email.setAnexos(getAnexosEventoNFe(ev));
                // Attachments are zipped only when the server flag is exactly 1, and null counts
                // as off.
                email.setZiparAnexos(servidor.getZiparEmails() != null && servidor.getZiparEmails() == 1);
                if (ev instanceof EvtNFeCancelamento) {
                    // The carrier argument is null when the note has no transport data, which
                    // leaves only client and copy recipients.
                    email.setDestinatarios(getRecipientesEventoNFE(((EvtNFeCancelamento) ev).getNotaFiscalPropria().getUnidadeFatCliente().getCliente().getPessoa(),
                            ((EvtNFeCancelamento) ev).getNotaFiscalPropria().getDadosTransNfPropria() != null
                                    ? ((EvtNFeCancelamento) ev).getNotaFiscalPropria().getDadosTransNfPropria().getTransportador() : null, op));
                } else if (ev instanceof EvtNFeCartaCorrecao) {
                    email.setDestinatarios(getRecipientesEventoNFE(((EvtNFeCartaCorrecao) ev).getNotaFiscalPropria().getUnidadeFatCliente().getCliente()
                            .getPessoa(), ((EvtNFeCartaCorrecao) ev).getNotaFiscalPropria().getDadosTransNfPropria() != null
                                    ? ((EvtNFeCartaCorrecao) ev).getNotaFiscalPropria().getDadosTransNfPropria().getTransportador() : null, op));
                }

            }
        }
        return email;
    }

    private static String getTextoEmailEventoNFe(String modelo, EventoNFe e) {
        // Each token key in the template is resolved against the event by NFeBuildText, and a key
        // that appears twice overwrites the same map entry before StringUtil.build applies the
        // values.
        List tokens = StringUtil.getReplaceTokens(modelo);
        HashMap values = new HashMap();

        for (Object o : tokens) {
            StringToken tk = (StringToken) o;
            String value = NFeBuildText.getInstance().getValueEmailEventoNFe(tk.getChave(), e);
            values.put(tk.getChave(), value);
        }

        return StringUtil.build(modelo, values);
    }

    static void criarEnviarEmailEventoNFe(EventoNFe p, OpcoesRelacionamento op, Usuario usuario) throws ExceptionService, ExceptionService, IOException, ExceptionEmail {
        // A null email means one of the checks failed, and nothing is sent.
        Email e = criarEmailEventoNFe(p, op, usuario);

        if (e != null) {
            String assunto = getDadosLogEmail(p);
            CoreUtilityFactory.getUtilityEmail().sendEmail(e, usuario, assunto);
        }
    }

    /**
     * Builds the log label as a type prefix followed by the event identifier: a cancellation with
     * identifier 42 gives "Id Evento Cancelamento NFe: 42", and other event types get the bare
     * identifier.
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
