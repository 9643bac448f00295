/*
 * Builds and sends the e-mail of an authorized own invoice in one call. The sender and connection
 * settings come from the ServidorEmail, the recipients from the client's e-mails and the billing
 * copy option, and the attachments from the given list. Recipients are gathered in an
 * insertion-ordered set, so duplicates are dropped and the client's addresses come before the copy
 * address.
 */
package com.touchcomp.basementorservice.components.email.builders;

import com.touchcomp.basementortools.tools.email.Email;
import com.touchcomp.basementortools.tools.email.ToolSendEmail;
import java.io.File;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.springframework.stereotype.Component;
import selverio.exceptions.ExceptionEmail;
import selverio.model.vo.EmailPessoa;
import selverio.model.vo.ModeloEmail;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesRelacionamento;
import selverio.model.vo.Pessoa;
import selverio.model.vo.ServidorEmail;

/**
 * E-mail of an authorized own invoice (NF-e) to its client.
 */
@Component
public class CompEmailBuilderNotaFiscalPropria {

    /**
     * Builds the e-mail with the given subject, body (HTML) and attachments, from the billing
     * mail server, to the client's active addresses marked to receive NF-e data plus the billing
     * copy address (each may hold several addresses separated by ";"), and sends it.
     */
    public Email criarEmailAutorizado(NotaFiscalPropria nf, ServidorEmail serv, ModeloEmail modelo, String assunto, String corpoMensagem,
            OpcoesRelacionamento op, List anexos) throws ExceptionEmail {
        Email e = new Email(true);
        e.setRemetente(serv.getEmail());
        e.setAssunto(assunto);
        e.setCorpoMensagem(corpoMensagem);
        e.setServidor(new Email.ServidorEmail(serv.getServidor(), serv.getServidorImap(), serv.getServidorPop(), serv.getEmail(),
                serv.getSenha(), serv.getPortaEmail(), serv.getNaoAutenticarEmail(), serv.getLogin(), serv.getServerProperties(),
                serv.getGerarArquivoExtensaoEml(), serv.getDebugServer()));
        // LinkedHashSet keeps the order in which addresses were added and drops any repeated
        // address.
        Set<String> destinatarios = new LinkedHashSet<>();
        // A missing billing unit gives no person, so only the copy address can become a recipient.
        Pessoa pessoa = nf.getUnidadeFatCliente() != null ? nf.getUnidadeFatCliente().getPessoa() : null;
        if (pessoa != null && pessoa.getComplemento() != null && pessoa.getComplemento().getEmails() != null) {
            for (EmailPessoa ep : pessoa.getComplemento().getEmails()) {
                // A null active flag counts as active, while the NF-e flag must be exactly 1, so a
                // null there means the address is left out.
                if ((ep.getAtivo() == null || ep.getAtivo() == 1) && ep.getEnviarDadosNfe() != null && ep.getEnviarDadosNfe() == 1) {
                    add(destinatarios, ep.getEmail());
                }
            }
        }
        if (op != null) {
            add(destinatarios, op.getEmailCopiaFaturamento());
        }
        e.setDestinatariosStr(destinatarios);
        // Only File entries are attached; any other object in the raw list is skipped silently.
        if (anexos != null) {
            for (Object o : anexos) {
                if (o instanceof File) {
                    e.getAnexos().add((File) o);
                }
            }
        }
        // Sends synchronously; on failure ExceptionEmail propagates and the built Email is not
        // returned.
        ToolSendEmail.sendEmailWithException(e);
        return e;
    }

    private static void add(Set<String> destinatarios, String emails) {
        if (emails == null) {
            return;
        }
        // Example: "a; ;b" adds a and b; blank pieces are skipped, and the trimmed pieces collapse
        // in the set when repeated.
        for (String s : emails.split(";")) {
            if (!s.trim().isEmpty()) {
                destinatarios.add(s.trim());
            }
        }
    }
}
