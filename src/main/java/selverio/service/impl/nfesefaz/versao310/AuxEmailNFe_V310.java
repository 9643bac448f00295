/*
 * Builds the billing email for an issued NF-e from the options' billing server and template. The
 * sendEmail gate decides whether anything is sent. Recipients come from the client, an optional
 * copy address and, when enabled, the carrier. When the status is 100, the DANFE and the XML are
 * attached in that order. An ExceptionService from the gate or from attachment generation is
 * logged and turns the result into null, while an IOException propagates.
 */
package selverio.service.impl.nfesefaz.versao310;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.EmailPessoa;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesRelacionamento;
import selverio.model.vo.Pessoa;
import selverio.model.vo.ServidorEmail;
import selverio.model.vo.Usuario;
import selverio.tools.StringUtil;
import com.touchcomp.basementortools.model.string.StringToken;
import selverio.utilities.impl.email.Email;
import selverio.utilities.impl.nfe.NFeBuildText;
import selverio.utilities.impl.xmlstore.UtilXMLStore;

import org.apache.log4j.Logger;

public class AuxEmailNFe_V310 {

    private static Logger logger = Logger.getLogger(AuxEmailNFe_V310.class);

    public static Email criarEmail(NotaFiscalPropria n, Usuario usuario, OpcoesRelacionamento op) throws IOException {
        Email email = null;
        if (op != null && op.getServidorEmailFaturamento() != null && op.getModeloEmailFaturamento() != null) {
            try {
                if (sendEmail(n, op)) {
                    ServidorEmail servidor = op.getServidorEmailFaturamento();

                    email = new Email(true);
                    email.setRemetente(servidor.getEmail());
                    // The set returned here is then extended in place, so an address shared by
                    // client and carrier appears once.
                    email.setDestinatarios(getRecipientes(n.getUnidadeFatCliente().getCliente().getPessoa()));

                    String aux = op.getEmailCopiaFaturamento();

                    // The copy address must be non-blank after trimming, and it is added
                    // untrimmed.
                    if (op.getEnviarCopiaFaturamento() != null && op.getEnviarCopiaFaturamento() == 1 && aux != null && aux.trim().length() > 0) {
                        email.getDestinatarios().add(aux);
                    }

                    // Carrier addresses go through the same active and send-NF-e-data filters as
                    // the client's.
                    if (n.getDadosTransNfPropria() != null && n.getDadosTransNfPropria().getTransportador() != null && op != null && op.getEnviarXMLNFeTransportadora() != null && op.getEnviarXMLNFeTransportadora() == 1) {
                        email.getDestinatarios().addAll(getRecipientes(n.getDadosTransNfPropria().getTransportador().getPessoa()));
                    }

                    email.setAssunto(op.getModeloEmailFaturamento().getTituloEmail());

                    // Template tokens are filled per note and user before newlines become <BR>
                    // tags.
                    String texto = getTextoEmail(new String(op.getModeloEmailFaturamento().getModelo()), n, usuario);
                    texto = texto.replace("\n", "<BR>");
                    email.setCorpoMensagem(texto);
                    email.setServidor(servidor);
                    email.setAnexos(getAnexos(n));
                    email.setZiparAnexos(servidor.getZiparEmails() != null && servidor.getZiparEmails() == 1);
                }
            } catch (ExceptionService ex) {
                logger.error(ex.getMessage());
                return null;
            }
        }

        return email;
    }

    private static String getTextoEmail(String modelo, NotaFiscalPropria nota, Usuario usuario) {
        List tokens = StringUtil.getReplaceTokens(modelo);
        HashMap values = new HashMap();

        for (Object o : tokens) {
            StringToken tk = (StringToken) o;
            String value = NFeBuildText.getInstance().getValueEmail(tk.getChave(), nota, usuario);
            values.put(tk.getChave(), value);
        }

        return StringUtil.build(modelo, values);
    }

    private static List getAnexos(NotaFiscalPropria nf) throws IOException, ExceptionService {
        List anexos = new ArrayList();
        // Only status 100 yields attachments, and a null DANFE or XML file is skipped without
        // affecting the other.
        if (nf != null && nf.getStatus() != null && nf.getStatus() == 100) {
            File f = null;
            f = UtilXMLStore.gerarDANFE(nf);
            if (f != null) {
                anexos.add(f);
            }

            f = UtilXMLStore.gerarXML(nf);
            if (f != null) {
                anexos.add(f);
            }
        }
        return anexos;
    }

    /**
     * The client needs a non-empty email list, or else the carrier fallback applies when its
     * options flag is 1 and its list is non-empty. Status 100 is required in every case. For
     * example, a client with no emails, a carrier with one and the flag set to 1 give true at
     * status 100 and false at a null status.
     */
    private static boolean sendEmail(NotaFiscalPropria p, OpcoesRelacionamento op) throws ExceptionService {
        Boolean retValue = true;
        if (p.getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getEmails() == null)
            retValue = false;
        else if (p.getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getEmails().isEmpty())
            retValue = false;

        if (!retValue && p.getDadosTransNfPropria() != null && p.getDadosTransNfPropria().getTransportador() != null && op != null && op.getEnviarXMLNFeTransportadora() != null && op.getEnviarXMLNFeTransportadora() == 1 && p.getDadosTransNfPropria().getTransportador().getPessoa().getComplemento().getEmails() != null
                && !p.getDadosTransNfPropria().getTransportador().getPessoa().getComplemento().getEmails().isEmpty()) {
            retValue = true;
        }
        
        Short aux = p.getStatus();
        // The null check runs first, so the unboxing in aux != 100 cannot throw.
        if (aux == null || aux != 100) retValue = false;

        return retValue;
    }

    /**
     * Keeps an address only when both its active and send-NF-e-data flags equal 1, and the HashSet
     * drops duplicates.
     */
    private static HashSet<String> getRecipientes(Pessoa p) {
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
        return emails;
    }

}
