/*
 * Builds and caches one shared context per company for calling the tax authority's NF-e 4.00 web
 * services, then hands each operation to a dedicated helper class. getInstance fills the context
 * from the company's state, the billing options (environment and layout version), the user and
 * group, the financial options and the company's certificate configuration. The context is reused
 * until clear is called or a different company is passed. Every public instance method except the
 * single-note XML writer first loads the certificate configuration into
 * CertificadoConfClienteWebservice. Each method then creates a fresh helper and mostly passes it
 * the cached environment, state code, version and connection list.
 */
package selverio.service.impl.nfesefaz.versao400;

import selverio.model.vo.ConfConexaoNFeUF;
import selverio.model.vo.ConfiguracaoCertificado;
import selverio.model.vo.ConsultaNFeDest;
import selverio.model.vo.Empresa;
import selverio.model.vo.Grupo;
import selverio.model.vo.InutilizacaoNumeracaoNFe;
import selverio.model.vo.LoteEventosNFe;
import selverio.model.vo.LoteFaturamentoNFe;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesFaturamentoCliente;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesRelacionamento;
import selverio.model.vo.TipoEmissaoNFe;
import selverio.model.vo.UnidadeFederativa;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorclientwebservices.certificado.CertificadoConfClienteWebservice;
import com.touchcomp.basementorexceptions.exceptions.impl.certificado.ExceptionCertificado;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.service.impl.configuracaocertificado.ServiceConfiguracaoCertificadoImpl;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;

import nfe.constants.NFeConstTipoAmbiente;
import nfe.exception.NFeException;
import nfe.versao400.services.NFeConsRetRecepcaoLote;
import nfe.versao400.services.NFeConsultaCadastro;
import nfe.versao400.services.NFeConsultaNFe;
import nfe.versao400.services.NFeConsultaStatusServ;
import nfe.versao400.services.NFeDistribuicaoDFe;
import nfe.versao400.services.NFeInutilizacao;
import nfe.versao400.services.NFeRecepcao;
import nfe.versao400.services.NFeRecepcaoEventos;

public class UtilSefazNFe_V400 {

    private static final TLogger logger = TLogger.get(UtilSefazNFe_V400.class);
    /**
     * Environment (production or homologation) converted from the billing options' tipoAmbiente
     * when the instance is built.
     */
    private NFeConstTipoAmbiente tmAmb;
    /**
     * Connection configurations loaded for the company's state and the current version;
     * getInstance refuses to build without them.
     */
    private List<ConfConexaoNFeUF> confConexaoCTeUf;
    /**
     * Numeric IBGE code of the company's state, sent to every helper.
     */
    private int codUF;
    private UnidadeFederativa unidadeFederativa;
    private Usuario usuario;
    /**
     * Static, so it is shared by all callers and overwritten each time getInstance rebuilds the
     * instance; getConfConexaoNFe reads it directly.
     */
    private static String versao;
    /**
     * Cached context returned by getInstance; null until the first successful build, after clear,
     * or after a failed build.
     */
    private static UtilSefazNFe_V400 instance = null;
    private Empresa empresa;
    private OpcoesFaturamento opcoesFaturamento;
    private OpcoesRelacionamento opcoesRelacionamento;
    private OpcoesFaturamentoCliente opcoesFaturamentoCliente;
    private OpcoesFinanceiras opcoesFinanceiras;
    private ConfiguracaoCertificado configuracaoCertificado;
    private Grupo grupoUsuarios;

    /**
     * Forces the next getInstance call to rebuild from its arguments, for example after the
     * billing options or certificate change, because a same-company call otherwise returns the old
     * instance unchanged.
     */
    public static synchronized void clear() {
        instance = null;
    }

    /**
     * Rebuilds only when no instance exists or the cached company differs from the argument; with
     * the same company, the user, group and options passed in are ignored and the cached ones are
     * kept.
     */
    public static synchronized UtilSefazNFe_V400 getInstance(Empresa empresa, Usuario usuario, Grupo grupoUsuarios,
                                                OpcoesFaturamento opcoesFaturamento, ConfiguracaoCertificado configCertificado, OpcoesFinanceiras opcoesFinanceiras) throws NFeException {
        // instance.empresa is assigned only after the connection lookup succeeds, so a cached
        // instance always has it set and the null test only guards that ordering.
        if (instance == null || (instance.empresa != null && !ToolMethods.isEquals(instance.empresa, empresa))) {
            try {
                instance = new UtilSefazNFe_V400();
                instance.unidadeFederativa = empresa.getPessoa().getEndereco().getCidade().getUf();
                instance.opcoesFaturamento = opcoesFaturamento;
                instance.tmAmb = NFeConstTipoAmbiente.fromValue(opcoesFaturamento.getTipoAmbiente());
                // The version must be stored before getConfConexaoNFe runs below, because that
                // lookup filters by the static versao.
                versao = opcoesFaturamento.getVersaoNFe().getCodigo();
                instance.usuario = usuario;
                instance.grupoUsuarios = grupoUsuarios;
                // The IBGE code of the company's state is parsed as an integer. A non-numeric code
                // throws NumberFormatException, which the last catch block handles by dropping the
                // half-built instance.
                instance.codUF = Integer.parseInt(empresa.getPessoa().getEndereco().getCidade().getUf().getCodIbge());
                // This can return null when the lookup fails with ExceptionService, and the
                // instance is then not built.
                instance.confConexaoCTeUf = UtilSefazNFe_V400.getConfConexaoNFe(instance.unidadeFederativa);
                if (instance.confConexaoCTeUf == null) {
                    throw new NFeException();
                }

                instance.empresa = empresa;

                // A failure in this lookup or the next one surfaces as ExceptionService and is
                // turned into a message-less NFeException by the second catch.
                instance.opcoesRelacionamento = UtilSefazNFe_V400.findOpcoesRelacionamento(empresa);
                instance.opcoesFaturamentoCliente = UtilSefazNFe_V400.findOpcoesFaturamentoCliente();
                instance.opcoesFinanceiras = opcoesFinanceiras;
                // The certificate configuration is fetched from the Spring context by company and
                // later loaded before each web service call.
                instance.configuracaoCertificado = ConfApplicationContext.getBean(ServiceConfiguracaoCertificadoImpl.class).getByEmpresa(empresa);
            } catch (NFeException e) {
                instance = null;
                throw e;
            } catch (ExceptionService e) {
                instance = null;
                throw new NFeException();
            } catch (RuntimeException e) {
                instance = null;
                throw e;
            }
        }
        return instance;
    }

    /**
     * Uses the environment and state given by the caller rather than the cached ones; the
     * connection list is looked up again for that state with the current static version.
     */
    public NFeConsultaStatusServ.EncapsuledMessageRec consultaStatusServico(Short tpAmb, UnidadeFederativa uf, TipoEmissaoNFe tipoEmissao) throws NFeException,
            ExceptionCertificado {
        CertificadoConfClienteWebservice.configure(this.configuracaoCertificado);
        return new UtilSefazNFeConsultaStServNFe_V400().verificarStatusServico(getConfConexaoNFe(uf), tpAmb, codUF, versao, tipoEmissao);
    }

    /**
     * Writes the XML of one note through the billing helper; unlike the other methods, no
     * certificate configuration is loaded first.
     */
    public String gerarArquivoNFeSemValidade(NotaFiscalPropria nota) throws NFeException {
        return new UtilSefazNFeLoteFatNFe_V400(tmAmb, versao, opcoesFaturamento, opcoesRelacionamento, usuario, grupoUsuarios, opcoesFaturamentoCliente, opcoesFinanceiras)
                .writeXMLNFeSemValidade(nota, versao);
    }

    public String gerarArquivoLoteEventosSemValidade(LoteEventosNFe lote) throws NFeException,
            ExceptionCertificado {
        CertificadoConfClienteWebservice.configure(this.configuracaoCertificado);
        return new UtilSefazNFeEventosNFe_V400().writeXMLNFESemValidade(confConexaoCTeUf, tmAmb, codUF, versao, lote);
    }

    public NFeDistribuicaoDFe.EncapsuledMessageRec consultaNfeEmitidas(ConsultaNFeDest consulta) throws NFeException, ExceptionCertificado {
        CertificadoConfClienteWebservice.configure(this.configuracaoCertificado);
        return new UtilSefazNFeDistribuicaoDFeDestNFe_V400().consultaNFeDest(confConexaoCTeUf, tmAmb, codUF, versao, consulta);
    }

    public NFeDistribuicaoDFe.EncapsuledMessageRec downloadXMLNFe(String cnpj, String chaveNFe) throws NFeException, ExceptionCertificado {
        CertificadoConfClienteWebservice.configure(this.configuracaoCertificado);
        return new UtilSefazNFeDistribuicaoDFeDestNFe_V400().downloadXMLNFe(confConexaoCTeUf, tmAmb, codUF, versao, cnpj, chaveNFe);
    }

    public String gerarArquivoNFeSemValidade(LoteFaturamentoNFe lote) throws NFeException, ExceptionCertificado {
        CertificadoConfClienteWebservice.configure(this.configuracaoCertificado);
        return new UtilSefazNFeLoteFatNFe_V400(tmAmb, versao, opcoesFaturamento, opcoesRelacionamento, usuario, grupoUsuarios, opcoesFaturamentoCliente, opcoesFinanceiras)
                .writeXMLNFeSemValidade(lote, versao);
    }

    /**
     * Sends the lot through the normal authorization path of the billing helper using the cached
     * connection list and state code.
     */
    public NFeRecepcao.EncapsuledMessageRec faturarLoteFaturamentoNormaScanSVC(LoteFaturamentoNFe lote) throws NFeException,
            ExceptionCertificado {
        CertificadoConfClienteWebservice.configure(this.configuracaoCertificado);
        return new UtilSefazNFeLoteFatNFe_V400(tmAmb, versao, opcoesFaturamento, opcoesRelacionamento, usuario, grupoUsuarios, opcoesFaturamentoCliente, opcoesFinanceiras)
                .enviaLoteFaturamento(confConexaoCTeUf, codUF, lote);
    }

    /**
     * Sends the lot through the helper's FS-DA contingency path with the same connection list and
     * state code.
     */
    public NFeRecepcao.EncapsuledMessageRec faturarLoteFaturamentoFSFSDA(LoteFaturamentoNFe lote) throws NFeException,
            ExceptionCertificado {
        CertificadoConfClienteWebservice.configure(this.configuracaoCertificado);
        return new UtilSefazNFeLoteFatNFe_V400(tmAmb, versao, opcoesFaturamento, opcoesRelacionamento, usuario, grupoUsuarios, opcoesFaturamentoCliente, opcoesFinanceiras)
                .envioContigenciaFSDA(confConexaoCTeUf, codUF, lote);
    }

    /**
     * Passes both lots so the events helper can relate the events to the billing lot, along with
     * the options, user and group it needs.
     */
    public NFeRecepcaoEventos.EncapsuledMessageRec enviarLoteEventos(LoteEventosNFe loteEventos, LoteFaturamentoNFe loteFaturamento) throws NFeException,
            ExceptionCertificado {
        CertificadoConfClienteWebservice.configure(this.configuracaoCertificado);
        return new UtilSefazNFeEventosNFe_V400().eventosNFe(confConexaoCTeUf, tmAmb, codUF, versao, loteEventos, loteFaturamento, opcoesFaturamento,
                opcoesRelacionamento, usuario, grupoUsuarios, opcoesFinanceiras);
    }

    /**
     * Queries the processing result of a lot already sent; the helper also receives the user,
     * group and options.
     */
    public NFeConsRetRecepcaoLote.EncapsuledMessageRec consultarLoteFaturamento(LoteFaturamentoNFe lote) throws NFeException,
            ExceptionCertificado {
        CertificadoConfClienteWebservice.configure(this.configuracaoCertificado);
        return new UtilSefazNFeConsultaLoteNFe_V400().consultaLoteFaturamento(confConexaoCTeUf, tmAmb, codUF, versao, lote, usuario, grupoUsuarios, opcoesFaturamento,
                opcoesRelacionamento, opcoesFinanceiras);
    }

    public NFeConsultaNFe.EncapsuledMessageRec consultarStatusNFe(NotaFiscalPropria nf) throws NFeException, ExceptionCertificado {
        CertificadoConfClienteWebservice.configure(this.configuracaoCertificado);
        return new UtilSefazNFeConsultaNFe_V400().consultaSituacaoNFe(confConexaoCTeUf, tmAmb, codUF, versao, nf, usuario, grupoUsuarios, opcoesFaturamento, opcoesRelacionamento, opcoesFinanceiras);

    }

    /**
     * Follows the same path as inutilizarNumNFe below.
     */
    public NFeInutilizacao.EncapsuledMessageRec inutilizaNumeracaoNFe(InutilizacaoNumeracaoNFe vo) throws NFeException, ExceptionCertificado {
        CertificadoConfClienteWebservice.configure(this.configuracaoCertificado);
        return new UtilSefazNFeInutilizaNFe_V400().inutilizaNumeracaoNFe(confConexaoCTeUf, tmAmb, codUF, versao, vo);
    }

    /**
     * Returns the list when it has entries, and throws NFeException naming the state when it is
     * null or empty. Returns null when the service fails with ExceptionService, after logging it.
     * Callers must handle that null, as getInstance does.
     */
    private static List<ConfConexaoNFeUF> getConfConexaoNFe(UnidadeFederativa unidadeFederativa) throws NFeException {
        try {
            // The service call receives the state and the static version as request attributes;
            // the result is used as a raw List.
            List confs = (List) CoreServiceFactory.getServiceConfConexaoNFeUF().execute(CoreRequestContext.newInstance().setAttribute("uf", unidadeFederativa).setAttribute("versaoNFe", versao), "getConfConexaoNFeUFTPAmb");
            if ((confs == null) || (confs.isEmpty())) {
                throw new NFeException("Nenhum URL de conexão cadastrada para a UF " + unidadeFederativa.getDescricao() + ". Entre em contato com o suporte técnico.");
            }
            return confs;
        } catch (ExceptionService ex) {
            logger.error(ex.getMessage(), ex);
        }
        return null;
    }

    public NFeInutilizacao.EncapsuledMessageRec inutilizarNumNFe(InutilizacaoNumeracaoNFe nf) throws NFeException, ExceptionCertificado {
        CertificadoConfClienteWebservice.configure(this.configuracaoCertificado);
        return new UtilSefazNFeInutilizaNFe_V400().inutilizaNumeracaoNFe(confConexaoCTeUf, tmAmb, codUF, versao, nf);
    }

    /**
     * The query does not use the cached connection list; the helper receives the state and
     * emission type given by the caller together with the cached environment, state code and
     * version.
     */
    public NFeConsultaCadastro.EncapsuledMessageRec consultaCadastro(String cpfCnpj, String inscEst, UnidadeFederativa uf, TipoEmissaoNFe tipo) throws NFeException, ExceptionCertificado {
        CertificadoConfClienteWebservice.configure(this.configuracaoCertificado);
        return new UtilSefazNFeConsultaCadastro_V400().consultaCadastro(tmAmb, codUF, versao, cpfCnpj, inscEst, uf, tipo);
    }

    /**
     * Looks up the single relationship options record whose empresa field equals the given
     * company.
     */
    private static OpcoesRelacionamento findOpcoesRelacionamento(Empresa empresa) throws ExceptionService {
        return (OpcoesRelacionamento) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getOpcoesRelacionamentoDAO(), "empresa", empresa, 0);
    }

    /**
     * Loads every billing-options-per-client record and takes the first one. Returns null when
     * ToolMethods.isWithData reports no data, so opcoesFaturamentoCliente can be null in the
     * helpers.
     */
    private static OpcoesFaturamentoCliente findOpcoesFaturamentoCliente() throws ExceptionService {
        List lista = (List) CoreService.simpleFindAll(CoreDAOFactory.getInstance().getDAOOpcoesFaturamentoCliente());
        if (ToolMethods.isWithData(lista)) {
            return (OpcoesFaturamentoCliente) lista.get(0);
        }
        return null;
    }
}
