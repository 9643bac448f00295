/*
 * Builds an outgoing email for an order when its status carries an email template. gerarEmail
 * first checks the order, the relationship options and the client's emails through
 * isValidToCreateEmail. It then takes the sender and server settings from the options' mail
 * server, the recipients from the client's person and the subject from the template title. The
 * body is made by replacing template tokens with order values from PedidoBuildText. The order and
 * options are fixed at construction and read by every step.
 */
package selverio.utilities.impl.pedido;

import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeStatus;
import selverio.model.vo.EmailPessoa;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesRelacionamento;
import selverio.model.vo.Pedido;
import selverio.model.vo.Pessoa;
import selverio.model.vo.ServidorEmail;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementortools.model.string.StringToken;
import com.touchcomp.basementortools.tools.email.Email;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.utilities.impl.nfe.NFeBuildText;

class AuxEmailPedido {

    private final TLogger logger = TLogger.get(AuxEmailPedido.class);

    private final Pedido pedido;
    private final OpcoesRelacionamento opcoesRelacionamento;
    /**
     * Set only by the three-argument constructor; stays null with the two-argument one.
     */
    private Usuario usuario;

    /**
     * Construtor padrão
     *
     * @param p -> Pedido que sera validado podendo ser enviado email
     * @param opcoes -> Opcoes do servidor de email
     */
    public AuxEmailPedido(Pedido p, OpcoesRelacionamento opcoes) {
        pedido = p;
        opcoesRelacionamento = opcoes;
    }

    /**
     * Construtor com usuario
     *
     * @param p -> Pedido que sera validado podendo ser enviado email
     * @param opcoes -> Opcoes do servidor de email
     * @param usuario -> Usuario
     */
    public AuxEmailPedido(Pedido p, OpcoesRelacionamento opcoes, Usuario usuario) {
        pedido = p;
        opcoesRelacionamento = opcoes;
        this.usuario = usuario;
    }


    /**
     * Gera email para pedido
     *
     * @return Email -> null pode estar faltando algumas informacoes para que o email possa ser montado
     */
    public Email gerarEmail() throws ExceptionService {
        Email email = null;
        // Without a status or a template the method returns null and runs no validation.
        if (pedido.getSituacaoPedido() != null && pedido.getSituacaoPedido().getModeloEmail() != null) {
            if (isValidToCreateEmail(pedido)) {
                try {
                    ServidorEmail servidor = opcoesRelacionamento.getServidorEmail();
                    email = new Email(true);
                    email.setRemetente(servidor.getEmail());
                    // Recipients may still be empty here: validation only requires a non-empty
                    // email list, not an active entry flagged for sending.
                    email.setDestinatariosStr(getRecipientes(pedido.getUnidadeFatCliente().getCliente().getPessoa()));
                    email.setAssunto(pedido.getSituacaoPedido().getModeloEmail().getTituloEmail());
                    // The body is the template with each token replaced by the value
                    // PedidoBuildText gives for this order.
                    String texto = getTextoEmail(new String(pedido.getSituacaoPedido().getModeloEmail().getModelo()), pedido);
                    email.setCorpoMensagem(texto);
                    email.setServidor(new Email.ServidorEmail(servidor.getServidor(), servidor.getServidorImap(), servidor.getServidorPop(), servidor.getEmail(), servidor.getSenha(), servidor.getPortaEmail(), servidor.getNaoAutenticarEmail(), servidor.getLogin(), servidor.getServerProperties(),servidor.getGerarArquivoExtensaoEml(), servidor.getDebugServer()));
                    email.addAnexos(getAnexos(pedido));
                    // Zipping is on only when getZiparEmails is exactly 1; null counts as off.
                    email.setZiparAnexos(servidor.getZiparEmails() != null && servidor.getZiparEmails() == 1);
                } catch (IOException ex) {
                    logger.error(ex.getClass(), ex);
                    throw new ExceptionService(ex);
                }
            }
        }
        return email;
    }

    /*
        Valida Pedido para envio por email
     */
    private boolean isValidToCreateEmail(Pedido p) throws ExceptionService {
        // Checks run in this order and the first failing one returns false: the client has emails,
        // the options and mail server exist, the status email flag is 1, then the approved-invoice
        // rules.
        if (p.getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getEmails() == null) {
            return false;
        }
        if (p.getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getEmails().isEmpty()) {
            return false;
        }
        if (opcoesRelacionamento == null) {
            return false;
        }
        if (opcoesRelacionamento.getServidorEmail() == null) {
            return false;
        }
        if (!(p.getSituacaoPedido().getEmail() != null && p.getSituacaoPedido().getEmail() == 1)) {
            return (false);
        }

        // When the status demands an approved invoice, only the first expedition is consulted; no
        // expedition, or no own invoice on it, blocks the email.
        if (p.getSituacaoPedido().getEnviarSomenteNfAprovada() != null && p.getSituacaoPedido().getEnviarSomenteNfAprovada() == 1) {
            if (p.getExpedicao() == null || p.getExpedicao().isEmpty() || p.getExpedicao().get(0).getNotaFiscalPropria() == null) {
                return false;
            }
        }

        // Reached only with that same flag set and an invoice on the first expedition; its status
        // must be present and count as authorized by EnumConstNFeStatus, otherwise false.
        if ((p.getExpedicao() != null && !p.getExpedicao().isEmpty()) &&
                ((p.getExpedicao().get(0).getNotaFiscalPropria() != null) && (
                (p.getSituacaoPedido().getEnviarSomenteNfAprovada() != null && p.getSituacaoPedido().getEnviarSomenteNfAprovada() == 1))))
            {
            HashMap h = new HashMap();
            h.put("nota", p.getExpedicao().get(0).getNotaFiscalPropria());

            Short aux = p.getExpedicao().get(0).getNotaFiscalPropria().getStatus();
            if (!(aux != null && EnumConstNFeStatus.isStatusAutorizada(aux.intValue()))) {
                return false;
            }
        }

        return true;
    }

    /*
        carrega os emails dos destinatarios (email para envio)
     */
    private HashSet<String> getRecipientes(Pessoa p) {
        HashSet<String> emails = new HashSet<>();

        // Only entries with both ativo and enviarDadosNfe equal to 1 are used, and the HashSet
        // drops duplicate addresses.
        if (p.getComplemento().getEmails() != null) {
            for (EmailPessoa o : p.getComplemento().getEmails()) {
                if (o.getAtivo() != null && o.getAtivo() == 1) {
                    if (o.getEnviarDadosNfe() != null && o.getEnviarDadosNfe() == 1) {
                        emails.add(o.getEmail());
                    }
                }
            }
        }
        String email = opcoesRelacionamento.getEmailCopia();
        // The copy address is added when enviarCopia is 1 and the address is not blank. Example:
        // an active flagged entry A, an inactive entry B and copy address C give {A, C}.
        if (opcoesRelacionamento.getEnviarCopia() != null && opcoesRelacionamento.getEnviarCopia() == 1) {
            if (email != null && !email.trim().isEmpty()) {
                emails.add(email);
            }
        }

        return emails;
    }

    /**
     * Replace dos tokens de email
     */
    private String getTextoEmail(String modelo, NotaFiscalPropria nota, Usuario usuario) {
        // Each token found in the template is resolved through NFeBuildText with the invoice and
        // user, and ToolString.build substitutes the collected values.
        List tokens = ToolString.getReplaceTokens(modelo);
        HashMap values = new HashMap();
        for (Object o : tokens) {
            StringToken tk = (StringToken) o;
            String value = NFeBuildText.getInstance().getValueEmail(tk.getChave(), nota, usuario);
            values.put(tk.getChave(), value);
        }
        return ToolString.build(modelo, values);
    }

    /*
        Lista de anexos do email (atualmente vazia)
     */
    private List getAnexos(Pedido p) throws IOException, ExceptionService {
        List anexos = new ArrayList();
        return anexos;
    }

    /**
     * Order-based variant used by gerarEmail; tokens PedidoBuildText does not know resolve to an
     * empty string, so they are blanked in the body.
     */
    private String getTextoEmail(String modelo, Pedido pedido) {
        List tokens = ToolString.getReplaceTokens(modelo);
        HashMap values = new HashMap();
        for (Object o : tokens) {
            StringToken tk = (StringToken) o;
            String value = PedidoBuildText.getInstance().getValue(tk.getChave(), pedido);
            values.put(tk.getChave(), value);
        }
        return ToolString.build(modelo, values);
    }

}
