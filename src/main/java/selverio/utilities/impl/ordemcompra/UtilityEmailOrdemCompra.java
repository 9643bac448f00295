/*
 * Builds and sends an email for an OrdemCompra. criarEmail chooses the mail server and template,
 * then renders the subject and body either through CompOBSDinamica or through token replacement in
 * getTextoEmail and getValueEmail. It gathers recipients with getDestinatariosContato and attaches
 * a PDF that getAnexos produces from the given BI before sending. Recipients come from the
 * fornecedor, optionally the transportador, the order's own address list and a copy address. In
 * solicitante-only mode they come instead from each NecessidadeCompra's UsuarioSolicitante;
 * entries are deduplicated and split on semicolons.
 */
package selverio.utilities.impl.ordemcompra;

import com.touchcomp.basementor.constants.enums.ConstEnumFormImprBI;
import com.touchcomp.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistema;
import selverio.model.vo.BusinessIntelligence;
import selverio.model.vo.EmailPessoa;
import selverio.model.vo.EmailsOrdemCompra;
import selverio.model.vo.Empresa;
import selverio.model.vo.Grupo;
import selverio.model.vo.ItemOrdemCompra;
import selverio.model.vo.ItemOrdemCompraNecCompra;
import selverio.model.vo.ModeloEmail;
import selverio.model.vo.OpcoesRelacionamento;
import selverio.model.vo.OrdemCompra;
import selverio.model.vo.ServidorEmail;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.touchcomp.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.touchcomp.basementorservice.components.businessintelligence.CompBIDefaultParams;
import com.touchcomp.basementorservice.components.obsdinamica.CompOBSDinamica;
import com.touchcomp.basementorservice.service.impl.buildbusinessintelligence.ServiceBuildBusinessIntelligenceImpl;
import com.touchcomp.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.model.string.StringToken;
import com.touchcomp.basementortools.tools.email.Email;
import com.touchcomp.basementortools.tools.email.ToolSendEmail;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import selverio.exceptions.ExceptionExportRelatorio;
import selverio.exceptions.ExceptionService;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.jasperreports.auxiliar.FormImpressaoExporterPDF;

public class UtilityEmailOrdemCompra {

    public void criarEmail(OrdemCompra vo, OpcoesRelacionamento op, BusinessIntelligence bi, Empresa empresa, Usuario usuario, Grupo grupoUsuarios, Boolean envSomenteSolicitante) throws ExceptionService, IOException, ExceptionExportRelatorio, Exception {
        Email e = new Email(false);
        ServidorEmail serv = null;
        ModeloEmail modeloEmail = null;
        // A flag value of 1 selects the user's own server and template. Whichever of the two is
        // still null afterwards falls back on its own to the OpcoesRelacionamento values below.
        if (op.getUtilizarServidorPrefUsuario() != null && op.getUtilizarServidorPrefUsuario().equals((short) 1)) {
            serv = usuario.getUsuarioConfiguracoes().getServidorEmail();
            modeloEmail = usuario.getUsuarioConfiguracoes().getModeloEmail();

        }
        if (serv == null) {
            serv = op.getServidorEmailOrdemCompra();
        }

        if (modeloEmail == null) {
            modeloEmail = op.getModeloEmailOrdemCompra();
        }
        // After the fallbacks both the server and the template must be non-null, because their
        // getters are called directly.
        e.setRemetente(serv.getEmail());
        // Dynamic rendering is used only when the template has an observation object bound to
        // OrdemCompra. The stored class is compared both as a Class and as its qualified name, so
        // either stored form matches.
        if (ToolMethods.isNotNull(modeloEmail.getObjectObsDinamica())
                && (ToolMethods.isEquals(modeloEmail.getObjectObsDinamica().getClasse(), Class.forName(OrdemCompra.class.getName())) || ToolMethods.isEquals(modeloEmail.getObjectObsDinamica().getClasse(), OrdemCompra.class.getName()))) {

            e.setAssunto(ConfApplicationContext.getBean(CompOBSDinamica.class).build(vo, modeloEmail.getTituloEmail()));
            e.setCorpoMensagem(ConfApplicationContext.getBean(CompOBSDinamica.class).build(vo, modeloEmail.getObjectObsDinamica().getObservacao()));
        } else {
            e.setAssunto(modeloEmail.getTituloEmail());
            // Otherwise the title is used verbatim, and only the body goes through token
            // replacement.
            e.setCorpoMensagem(getTextoEmail(String.valueOf(modeloEmail.getModelo()), vo));

        }
        // Copies every server setting, credentials included, into the email's own server
        // descriptor.
        e.setServidor(new Email.ServidorEmail(serv.getServidor(), serv.getServidorImap(), serv.getServidorPop(),
        serv.getEmail(), serv.getSenha(), serv.getPortaEmail(), serv.getNaoAutenticarEmail(), serv.getLogin(), serv.getServerProperties(),
        serv.getGerarArquivoExtensaoEml(), serv.getDebugServer()));

        // The transportador flag from the options decides whether transportador addresses are
        // added.
        e.setDestinatariosStr(getDestinatariosContato(vo, op.getEmailCopiaOrdemCompra(), op.getEnviarXMLNFeTransportadora(), envSomenteSolicitante));
        e.addAnexos(getAnexos(vo, bi, empresa, usuario, grupoUsuarios));

        // Any sending failure propagates to the caller as an exception; nothing is caught here.
        ToolSendEmail.sendEmailWithException(e);
    }

    /**
     * Returns the distinct addresses to send to. envSomenteSolicitante is unboxed, so it must not
     * be null. A person's address counts only when its EnviarDadosCotacao flag equals 1 and the
     * address is not blank. Duplicates are skipped by exact, case-sensitive comparison.
     */
    private HashSet<String> getDestinatariosContato(OrdemCompra vo, String emailCopiaOC, Short enviarEmailTransportador, Boolean envSomenteSolicitante) {
        List<String> emails = new ArrayList<String>();
        if(!envSomenteSolicitante){
            for (EmailPessoa e : vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getComplemento().getEmails()) {
                if (e.getEnviarDadosCotacao() != null
                        && e.getEnviarDadosCotacao().shortValue() == (short) 1
                        && e.getEmail() != null && e.getEmail().trim().length() > 0
                        && !emails.contains(e.getEmail())) {
                    emails.add(e.getEmail());
                }
            }
            if (enviarEmailTransportador != null && enviarEmailTransportador.shortValue() == (short) 1 && vo.getTransportador() != null) {
                for (EmailPessoa e : vo.getTransportador().getPessoa().getComplemento().getEmails()) {
                    if (e.getEnviarDadosCotacao() != null
                            && e.getEnviarDadosCotacao().shortValue() == (short) 1
                            && e.getEmail() != null && e.getEmail().trim().length() > 0
                            && !emails.contains(e.getEmail())) {
                        emails.add(e.getEmail());
                    }
                }
            }
            // Addresses listed on the order itself are added without the flag or blank checks.
            for (EmailsOrdemCompra e : vo.getEmailsOrdemCompra()) {
                if (!emails.contains(e.getEmail())) {
                    emails.add(e.getEmail());
                }
            }
        }
        else{
            // Solicitante-only mode walks every item, then each of its linked NecessidadeCompra,
            // then the solicitante's person addresses, applying the same flag and blank rules.
            for(ItemOrdemCompra i: vo.getItemOrdemCompra()){
                for(ItemOrdemCompraNecCompra o: i.getItemOrdemCompraNecCompra()){
                    for (EmailPessoa e : o.getNecessidadeCompra().getUsuarioSolicitante().getUsuarioBasico().getPessoa().getComplemento().getEmails()){
                        if (e.getEnviarDadosCotacao() != null
                            && e.getEnviarDadosCotacao().shortValue() == (short) 1
                            && e.getEmail() != null && e.getEmail().trim().length() > 0
                            && !emails.contains(e.getEmail())) {
                                emails.add(e.getEmail());
                        }
                    }
                }

            }
        }
        // The copy address is added in both modes when present.
        if (emailCopiaOC != null && !emails.contains(emailCopiaOC)) {
            emails.add(emailCopiaOC);
        }
        HashSet r = new HashSet();
        emails.forEach(email -> {
            r.addAll(separarEmails(email));
        });
        return r;

    }

    /**
     * StringTokenizer drops empty pieces, so "a;;b" gives two entries. Surrounding spaces are
     * kept, so "a; b" yields " b".
     */
    private Collection separarEmails(String emails) {
        StringTokenizer sk = new StringTokenizer(emails, ";");
        List r = new ArrayList();
        while (sk.hasMoreTokens()) {
            r.add(sk.nextToken());
        }
        return r;
    }

    /**
     * Renders the order as a PDF through the given BI and returns it as a one-element list.
     */
    private List<File> getAnexos(OrdemCompra vo, BusinessIntelligence bi, Empresa empresa, Usuario usuario, Grupo grupoUsuario) throws ExceptionService, IOException, ExceptionExportRelatorio {
        try {
            CompBIDefaultParams comp = Context.get(CompBIDefaultParams.class);
            // Default parameters are built from company, user, group and the order as the only
            // object. They are built once to fill the BI's defaults and again for the generation
            // call.
            comp.buildDefValuesParams(bi, CompBIDefaultParams.getDefParamsMap(empresa, usuario, grupoUsuario, new Object[]{vo}), vo);
            DataOutputBI out = ConfApplicationContext.getBean(ServiceBuildBusinessIntelligenceImpl.class).gerarConverterFormatoImpBI(bi, ConstEnumFormImprBI.PDF, EnumConstTipoSistema.DESKTOP, CompBIDefaultParams.getDefParamsMap(empresa, usuario, grupoUsuario, new Object[]{vo}));
            // createTempFile inserts generated characters between the prefix and ".pdf", so
            // repeated sends for the same order do not overwrite each other.
            File f = File.createTempFile("Ordem Compra " + vo.getIdentificador().toString(), ".pdf");
            CoreUtilityFactory.getUtilityJasperReports().export(new FormImpressaoExporterPDF(), out, f);
            List<File> list = new ArrayList<File>();
            list.add(f);
            return list;
        } catch (ExceptionBuildBI | ExceptionIO e) {
            Logger.getLogger(UtilityEmailOrdemCompra.class.getName()).log(Level.SEVERE, null, e);
            throw new ExceptionService(e);
        }
    }

    /**
     * Collects the template's tokens, resolves each key through getValueEmail and substitutes the
     * values. For a numero token and identifier 15 the text receives "15", and unknown keys become
     * empty.
     */
    private String getTextoEmail(String modelo, OrdemCompra ordemCompra) {
        List tokens = ToolString.getReplaceTokens(modelo);
        HashMap values = new HashMap();
        for (Object o : tokens) {
            StringToken tk = (StringToken) o;
            String value = getValueEmail(tk.getChave(), ordemCompra);
            values.put(tk.getChave(), value);
        }
        return ToolString.build(modelo, values);
    }

    /**
     * Matches token names ignoring case and formats dates with DateUtil.dateToStr. Null inputs or
     * unknown names give an empty string.
     */
    private String getValueEmail(String token, OrdemCompra vo) {
        if (token != null && vo != null) {
            if (token.equalsIgnoreCase("numero")) {
                return vo.getIdentificador().toString();
            } else if (token.equalsIgnoreCase("fornecedor")) {
                return vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome();
            } else if (token.equalsIgnoreCase("dataPrevFaturamento")) {
                return DateUtil.dateToStr(vo.getDataPrevFaturamento());
            } else if (token.equalsIgnoreCase("dataPrevChegada")) {
                return DateUtil.dateToStr(vo.getDataPrevChegada());
            } else if (token.equalsIgnoreCase("dataEmissao")) {
                return DateUtil.dateToStr(vo.getDataEmissao());
            } else if (token.equalsIgnoreCase("usuarioComprador")) {
                return vo.getUsuario().getUsuarioBasico().getPessoa().getNome();
            } else {
                return "";
            }

        } else {
            return "";
        }

    }
}
