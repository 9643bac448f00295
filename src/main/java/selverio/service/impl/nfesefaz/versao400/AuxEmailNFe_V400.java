/*
 * Prepares the billing e-mail for an authorized NF-e. criarEmail checks the options and sendEmail,
 * then takes subject and body from either a dynamic-observation template or a token template. It
 * gathers attachments through getAnexos and hands everything to the
 * CompEmailBuilderNotaFiscalPropria bean. Attachments are boleto PDFs, then the DANFE PDF and the
 * XML, and they are produced only for authorized invoices. The caught service, e-mail, reflection,
 * data and class-lookup exceptions are logged, and the result becomes null.
 */
package selverio.service.impl.nfesefaz.versao400;

import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeStatus;
import selverio.model.vo.CarteiraCobranca;
import selverio.model.vo.Grupo;
import selverio.model.vo.InfPagamentoNfPropria;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesRelacionamento;
import selverio.model.vo.Titulo;
import selverio.model.vo.Usuario;
import selverio.exceptions.ExceptionGeracaoBoletos;
import selverio.exceptions.ExceptionGeracaoTitulos;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import selverio.exceptions.ExceptionEmail;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.components.email.builders.CompEmailBuilderNotaFiscalPropria;
import com.touchcomp.basementorservice.components.obsdinamica.CompOBSDinamica;
import com.touchcomp.basementorservice.service.impl.boletotitulo.ResultProcessGerBol;
import com.touchcomp.basementorservice.service.impl.boletotitulo.SCompCriacaoBoleto;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.model.string.StringToken;
import com.touchcomp.basementortools.tools.email.Email;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.utilities.impl.nfe.NFeBuildText;
import selverio.utilities.impl.xmlstore.UtilXMLStore;

public class AuxEmailNFe_V400 {

    private static final TLogger logger = TLogger.get(AuxEmailNFe_V400.class);

    /**
     * Returns the Email created on entry whenever no caught exception occurs, even when the
     * options lack a billing server or template or sendEmail refuses. The message content is
     * passed to comp.criarEmailAutorizado. A caught exception is logged by message only and yields
     * null.
     */
    public static Email criarEmail(NotaFiscalPropria n, Usuario usuario, Grupo grupoUsuarios,
            OpcoesRelacionamento op, OpcoesFinanceiras of) throws IOException, ExceptionGeracaoBoletos, ExceptionGeracaoTitulos {
        Email e = new Email();
        //valida se a nota fiscal pode ser enviada por email
        if ((op != null) && (op.getServidorEmailFaturamento() != null) && (op.getModeloEmailFaturamento() != null)) {
            try {
                if (sendEmail(n, op)) {
                    String assunto;
                    String corpoMensagem;
                    // The dynamic template applies when its class matches NotaFiscalPropria. The
                    // match is tested both against the loaded Class and against the class name
                    // string, so either form stored in getClasse matches.
                    if (ToolMethods.isNotNull(op.getModeloEmailFaturamento().getObjectObsDinamica())
                            && (ToolMethods.isEquals(op.getModeloEmailFaturamento().getObjectObsDinamica().getClasse(), Class.forName(NotaFiscalPropria.class.getName()))
                                    || ToolMethods.isEquals(op.getModeloEmailFaturamento().getObjectObsDinamica().getClasse(), NotaFiscalPropria.class.getName()))) {
                        // CompOBSDinamica renders both subject and body against the invoice.
                        // Unlike the token branch, line breaks are not converted to <BR>.
                        assunto = ConfApplicationContext.getBean(CompOBSDinamica.class).build(n, op.getModeloEmailFaturamento().getTituloEmail());
                        corpoMensagem = ConfApplicationContext.getBean(CompOBSDinamica.class).build(n, op.getModeloEmailFaturamento().getObjectObsDinamica().getObservacao());
                    } else {
                        assunto = op.getModeloEmailFaturamento().getTituloEmail();
                        // Tokens are filled from the invoice and user, then "A\nB" becomes
                        // "A<BR>B".
                        corpoMensagem = getTextoEmail(new String(op.getModeloEmailFaturamento().getModelo()), n, usuario); 
                        corpoMensagem = corpoMensagem.replace("\n", "<BR>");
                    }
                    CompEmailBuilderNotaFiscalPropria comp = ConfApplicationContext.getBean(CompEmailBuilderNotaFiscalPropria.class);
                    // Attachments are computed only after sendEmail has approved the invoice, so
                    // boleto, DANFE and XML generation run only for approved invoices.
                    comp.criarEmailAutorizado(n, op.getServidorEmailFaturamento(), op.getModeloEmailFaturamento(), assunto, corpoMensagem, op, getAnexos(n, of, usuario, grupoUsuarios));
                }
            } catch (ExceptionService | ExceptionEmail | ExceptionReflection | ExceptionInvalidData | ClassNotFoundException ex) {
                logger.error(ex.getMessage());
                return null;
            }
        }

        return e;
    }

    /**
     * Each replace token's key is resolved against the invoice and user by NFeBuildText.
     * ToolString.build then substitutes the collected map into the template.
     */
    private static String getTextoEmail(String modelo, NotaFiscalPropria nota, Usuario usuario) {
        List tokens = ToolString.getReplaceTokens(modelo);
        HashMap values = new HashMap();
        for (Object o : tokens) {
            StringToken tk = (StringToken) o;
            String value = NFeBuildText.getInstance().getValueEmail(tk.getChave(), nota, usuario);
            values.put(tk.getChave(), value);
        }

        return ToolString.build(modelo, values);
    }

    /**
     * A null invoice or any status other than AUTORIZADA gives an empty list. Otherwise the order
     * is boletos, DANFE PDF, then XML, each file added only when non-null.
     */
    private static List getAnexos(NotaFiscalPropria nf, OpcoesFinanceiras of, Usuario usuario, Grupo grupoUsuarios) throws ExceptionInvalidData, ExceptionService {
        List anexos = new ArrayList();
        if (nf != null) {
            if ((nf.getStatus() == null) || (nf.getStatus() != EnumConstNFeStatus.AUTORIZADA.getValueShort())) {
                return anexos;
            }
            anexos.addAll(getAnexosBoleto(nf, of, usuario, grupoUsuarios));
            //pdf...
            File f = UtilXMLStore.gerarDANFE(nf);
            if (f != null) {
                anexos.add(f);
            }
            //xml...
            f = UtilXMLStore.gerarXML(nf);
            if (f != null) {
                anexos.add(f);
            }
        }
        return anexos;
    }

    /**
     * The client needs at least one e-mail. Failing that, the carrier counts when the carrier XML
     * flag is 1 and the carrier has e-mails. Example: a client without e-mails, a carrier with
     * one, the flag at 1 and an authorized status give true. A null or non-authorized status
     * always forces false.
     */
    private static boolean sendEmail(NotaFiscalPropria p, OpcoesRelacionamento op) throws ExceptionService {
        Boolean retValue = true;
        if (p.getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getEmails() == null) {
            retValue = false;
        } else if (p.getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getEmails().isEmpty()) {
            retValue = false;
        }
        if (!retValue && p.getDadosTransNfPropria() != null && p.getDadosTransNfPropria().getTransportador() != null && op != null
                && op.getEnviarXMLNFeTransportadora() != null
                && op.getEnviarXMLNFeTransportadora() == 1
                && p.getDadosTransNfPropria().getTransportador().getPessoa().getComplemento().getEmails() != null
                && !p.getDadosTransNfPropria().getTransportador().getPessoa().getComplemento().getEmails().isEmpty()) {
            retValue = true;
        }
        Short aux = p.getStatus();
        if (aux == null || !EnumConstNFeStatus.isStatusAutorizada(aux.intValue())) {
            retValue = false;
        }
        return retValue;
    }

    /**
     * Boletos are attached only when the financial options flag is 1. Titles come from payment
     * entries whose payment type code is "15". A title qualifies when its destination collection
     * portfolio, or its own portfolio if no destination is set, has the flag at 1.
     */
    private static List<File> getAnexosBoleto(NotaFiscalPropria nf, OpcoesFinanceiras of, Usuario usuario, Grupo grupoUsuarios) throws ExceptionInvalidData {
        if (!ToolMethods.isEquals(of.getEnviarBoletoJuntoNFe(), (short) 1)) {
            return new LinkedList<>();
        }
        List<Titulo> titulos = new ArrayList<>();
        for (InfPagamentoNfPropria i : nf.getInfPagamentoNfPropria()) {
            if (ToolMethods.isEquals(i.getTipoPagamentoNFe().getCodigo(), "15")) {
                titulos.addAll(i.getTitulos());
            }
        }
        List<Titulo> titulosAGerarBoleto = new ArrayList<>();
        for (Titulo titulo : titulos) {
            CarteiraCobranca c = titulo.getCartCobrancaDestino();
            if (ToolMethods.isNull(c)) {
                c = titulo.getCarteiraCobranca();
            }
            if (ToolMethods.isEquals(c.getEnviarBoletoJuntoNFe(), (short) 1)) {
                titulosAGerarBoleto.add(titulo);
            }
        }
        SCompCriacaoBoleto serviceBoleto = Context.get(SCompCriacaoBoleto.class);
        // With no qualifying titles, an empty list is returned before any boleto work. Otherwise
        // the service fetches or creates the boleto PDFs and returns all resulting files.
        if (!ToolMethods.isWithData(titulosAGerarBoleto)) {
            return new LinkedList<>();
        }
        ResultProcessGerBol resultado = serviceBoleto.getOrCreateBoletoTituloPDF(titulosAGerarBoleto, usuario, grupoUsuarios);
        return resultado.getTodosArquivos();
    }
}
