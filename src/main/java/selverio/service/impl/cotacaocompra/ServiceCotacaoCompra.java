/*
 * Entry points for purchase-quotation work: importing supplier spreadsheets, exporting them to a
 * directory or by e-mail, building purchase orders from quotations, building a quotation from
 * purchase needs and finding an item's preferred suppliers. Each method only reads typed
 * attributes from a CoreRequestContext and hands them to a Util object created for that call, and
 * the service itself has no fields. The keys differ between methods for similar values, such as
 * opcoesCompraSuprimentos, opcoesCompra and opcoesCotacoesCompra, so callers must use each
 * method's own keys.
 */
package selverio.service.impl.cotacaocompra;

import selverio.model.vo.CondicoesPagamento;
import selverio.model.vo.ConfPlanilhaExcelCotCompra;
import selverio.model.vo.CotacaoCompra;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.FornecedorItemCotacaoCompra;
import selverio.model.vo.ItemCotacaoCompra;
import selverio.model.vo.ModeloEmail;
import selverio.model.vo.OpcoesCompraSuprimentos;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesEstoque;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesGerenciais;
import selverio.model.vo.ServidorEmail;
import selverio.model.vo.UnidadeFatFornecedor;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.ExceptionBase;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorexceptions.exceptions.impl.titulo.ExceptionTitulo;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionParametrizacaoCtbModFiscalNotFound;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceCotacaoCompra extends CoreService {

    /**
     * Constant values equal the names of the methods below.
     */
    public static final String LER_PLANILHAS_COTACAO = "lerPlanilhasCotacao";
    public static final String LER_PLANILHAS_COTACAO_MODELO = "lerPlanilhasCotacaoModelo";
    public static final String GERAR_PLANILHAS_COTACAO = "gerarPlanilhasCotacao";
    public static final String GERAR_PLANILHAS_COTACAO_MODELO = "gerarPlanilhasCotacaoModelo";
    public static final String GERAR_PLANILHAS_COTACAO_ENVIAR_EMAIL = "gerarPlanilhasCotacaoEnviarEmail";
    public static final String GERAR_PLANILHAS_COTACAO_ENVIAR_EMAIL_MODELO = "gerarPlanilhasCotacaoEnviarEmailModelo";
    public static final String GERAR_ORDENS_COMPRA_COTACAO = "gerarOrdensCompraCotacao";
    public static final String GERAR_COTACAO_NECESSIDADE_COMPRA = "gerarCotacaoNecessidadeCompra";
    public static final String FIND_FORNECEDORES_COTACAO_PREFERENCIAIS = "findFornecedoresCotacaoPreferenciais";
    public static final String PRE_GERACAO_ORDENS_COMPRA_COTACAO = "preGeracaoOrdensCompraCotacao";

    /**
     * Imports the supplier spreadsheets in the files list, passing the payment condition under
     * condMutante and the purchasing options to the importer.
     */
    public List lerPlanilhasCotacao(CoreRequestContext cq) throws ExceptionService, IOException {
        List files = (List) cq.getAttribute("files");
        OpcoesCompraSuprimentos opcoesCompraSuprimentos = (OpcoesCompraSuprimentos) cq.getAttribute("opcoesCompraSuprimentos");
        CondicoesPagamento condicaoMutante = (CondicoesPagamento) cq.getAttribute("condMutante");
        return new UtilLLerPlanilhaCotacao().importarPlanilhaExcelFornecedores(files, condicaoMutante, opcoesCompraSuprimentos);
    }

    /**
     * Same import through the model-driven reader, which also gets the ConfPlanilhaExcelCotCompra
     * under modeloPlanilha; the result is returned as Object.
     */
    public Object lerPlanilhasCotacaoModelo(CoreRequestContext cq) throws ExceptionService, IOException {
        List files = (List) cq.getAttribute("files");
        OpcoesCompraSuprimentos opcoesCompraSuprimentos = (OpcoesCompraSuprimentos) cq.getAttribute("opcoesCompraSuprimentos");
        ConfPlanilhaExcelCotCompra conf = (ConfPlanilhaExcelCotCompra) cq.getAttribute("modeloPlanilha");
        CondicoesPagamento condicaoMutante = (CondicoesPagamento) cq.getAttribute("condMutante");
        return new UtilLLerPlanilhaCotacaoModelo().importarPlanilhaExcelFornecedores(files, conf, condicaoMutante, opcoesCompraSuprimentos);

    }

    /**
     * Writes the quotation's supplier spreadsheets into the given directory; TRUE only means the
     * helper returned without throwing.
     */
    public Object gerarPlanilhasCotacao(CoreRequestContext cq) throws ExceptionService {
        CotacaoCompra c = (CotacaoCompra) cq.getAttribute("cotacaoCompra");
        String diretorio = (String) cq.getAttribute("diretorio");
        new UtilGerarPlanilhaCotacao().exportarPlanilhaExcelFornecedores(c, diretorio);
        return Boolean.TRUE;
    }

    /**
     * Directory export laid out by the ConfPlanilhaExcelCotCompra under modeloPlanilha.
     */
    public Object gerarPlanilhasCotacaoModelo(CoreRequestContext cq) throws ExceptionService {
        CotacaoCompra c = (CotacaoCompra) cq.getAttribute("cotacaoCompra");
        String diretorio = (String) cq.getAttribute("diretorio");
        ConfPlanilhaExcelCotCompra modeloPlanilha = (ConfPlanilhaExcelCotCompra) cq.getAttribute("modeloPlanilha");
        new UtilGerarPlanilhaCotacaoModelo().exportarPlanilhaExcelFornecedores(c, diretorio, modeloPlanilha);
        return Boolean.TRUE;
    }

    /**
     * Builds the same spreadsheets as gerarPlanilhasCotacao but sends them with the given
     * ModeloEmail and ServidorEmail instead of writing them to a directory.
     */
    public Object gerarPlanilhasCotacaoEnviarEmail(CoreRequestContext cq) throws ExceptionService {
        CotacaoCompra cotacaoCompra = (CotacaoCompra) cq.getAttribute("cotacaoCompra");
        // Maps each UnidadeFatFornecedor to a set of e-mail strings; the generic cast is
        // unchecked, so a wrongly typed map only fails when its contents are read.
        HashMap<UnidadeFatFornecedor, HashSet<String>> emails = (HashMap<UnidadeFatFornecedor, HashSet<String>>) cq.getAttribute("emails");
        ModeloEmail modeloEmail = (ModeloEmail) cq.getAttribute("modeloEmail");
        ServidorEmail servidorEmail = (ServidorEmail) cq.getAttribute("servidorEmail");
        new UtilGerarPlanilhaCotacao().exportarPlanilhaExcelFornecedores(cotacaoCompra, emails, modeloEmail, servidorEmail);
        return Boolean.TRUE;
    }

    /**
     * Combines e-mail sending with the model-driven layout, so all five attributes below must be
     * present.
     */
    public Object gerarPlanilhasCotacaoEnviarEmailModelo(CoreRequestContext cq) throws ExceptionService {
        CotacaoCompra cotacaoCompra = (CotacaoCompra) cq.getAttribute("cotacaoCompra");
        HashMap<UnidadeFatFornecedor, HashSet<String>> emails = (HashMap<UnidadeFatFornecedor, HashSet<String>>) cq.getAttribute("emails");
        ModeloEmail modeloEmail = (ModeloEmail) cq.getAttribute("modeloEmail");
        ServidorEmail servidorEmail = (ServidorEmail) cq.getAttribute("servidorEmail");
        ConfPlanilhaExcelCotCompra modeloPlanilha = (ConfPlanilhaExcelCotCompra) cq.getAttribute("modeloPlanilha");
        new UtilGerarPlanilhaCotacaoModelo().exportarPlanilhaExcelFornecedores(cotacaoCompra, emails, modeloEmail, servidorEmail, modeloPlanilha);
        return Boolean.TRUE;
    }

    /**
     * Static, unlike the spreadsheet methods; turns the listed quotations into purchase orders,
     * passing the purchasing, financial, management and accounting options and the company
     * accounting setup to UtilGerarOrdemCompra.
     */
    public static List<CotacaoCompra> gerarOrdensCompraCotacao(CoreRequestContext cq) throws ExceptionService {
        List<CotacaoCompra> cotacoes = (List<CotacaoCompra>) cq.getAttribute("cotacoes");
        Usuario user = (Usuario) cq.getAttribute("user");
        Empresa emp = (Empresa) cq.getAttribute("empresa");
        OpcoesCompraSuprimentos opcoes = (OpcoesCompraSuprimentos) cq.getAttribute("opcoesCompra");
        OpcoesFinanceiras opcoesFin = (OpcoesFinanceiras) cq.getAttribute("opcoesFinanceiras");
        OpcoesGerenciais opcoesGerenciais = (OpcoesGerenciais) cq.getAttribute("opcoesGerenciais");
        OpcoesContabeis opcoesContabeis = (OpcoesContabeis) cq.getAttribute("opcoesContabeis");
        EmpresaContabilidade empresaContabilidade = (EmpresaContabilidade) cq.getAttribute("empresaContabilidade");
        return new UtilGerarOrdemCompra().buildOrdensCompraFromCotacoes(
                cotacoes, opcoes, user, emp, opcoesFin, opcoesGerenciais, empresaContabilidade, opcoesContabeis);
    }

    /**
     * Builds one CotacaoCompra from need rows given as raw HashMaps; database and
     * fiscal-parametrisation errors from the helper reach the caller unchanged.
     */
    public static CotacaoCompra gerarCotacaoNecessidadeCompra(CoreRequestContext cq) throws ExceptionService, ExceptionParametrizacaoCtbModFiscalNotFound, ExceptionDatabase {
        List<HashMap> necessidadesCompra = (List<HashMap>) cq.getAttribute("necessidadesCompra");
        Usuario user = (Usuario) cq.getAttribute("user");
        Empresa emp = (Empresa) cq.getAttribute("empresa");
        EmpresaContabilidade empresaContabilidade = (EmpresaContabilidade) cq.getAttribute("empresaContabilidade");
        OpcoesCompraSuprimentos opcoes = (OpcoesCompraSuprimentos) cq.getAttribute("opcoesCompra");
        OpcoesContabeis opcoesContabeis = (OpcoesContabeis) cq.getAttribute("opcoesContabeis");
        OpcoesEstoque opcoesEstoque = (OpcoesEstoque) cq.getAttribute("opcoesEstoque");
        return new UtilGerarCotacaoNecessidade().gerarCotacaoCompraFromNecessidade(necessidadesCompra, user, emp, opcoes, empresaContabilidade, opcoesContabeis, opcoesEstoque);
    }

    /**
     * Finds preferred supplier entries for one quotation item within the company, using the
     * options under opcoesCotacoesCompra.
     */
    public static List<FornecedorItemCotacaoCompra> findFornecedoresCotacaoPreferenciais(CoreRequestContext cq) throws ExceptionService {
        ItemCotacaoCompra item = (ItemCotacaoCompra) cq.getAttribute("itemCotacaoCompra");
        Empresa emp = (Empresa) cq.getAttribute("empresa");
        OpcoesCompraSuprimentos opcoesCotacoesCompra = (OpcoesCompraSuprimentos) cq.getAttribute("opcoesCotacoesCompra");
        return new UtilCarregarFornecedoresCotProduto().findFornecedoresItemCotacaoCompra(item, emp, opcoesCotacoesCompra);
    }

    /**
     * Reads the same attributes as gerarOrdensCompraCotacao but calls the pre-generation step of
     * UtilGerarOrdemCompra instead.
     */
    public static List<CotacaoCompra> preGeracaoOrdensCompraCotacao(CoreRequestContext cq) throws ExceptionService, ExceptionInvalidData {
        try {
            List<CotacaoCompra> cotacoes = (List<CotacaoCompra>) cq.getAttribute("cotacoes");
            Usuario user = (Usuario) cq.getAttribute("user");
            Empresa emp = (Empresa) cq.getAttribute("empresa");
            OpcoesCompraSuprimentos opcoes = (OpcoesCompraSuprimentos) cq.getAttribute("opcoesCompra");
            OpcoesFinanceiras opcoesFin = (OpcoesFinanceiras) cq.getAttribute("opcoesFinanceiras");
            OpcoesGerenciais opcoesGerenciais = (OpcoesGerenciais) cq.getAttribute("opcoesGerenciais");
            OpcoesContabeis opcoesContabeis = (OpcoesContabeis) cq.getAttribute("opcoesContabeis");
            EmpresaContabilidade empresaContabilidade = (EmpresaContabilidade) cq.getAttribute("empresaContabilidade");
            return new UtilGerarOrdemCompra().preGeracaoOrdensCompraFromCotacoes(cotacoes, opcoes, user, emp, opcoesFin, opcoesGerenciais, empresaContabilidade, opcoesContabeis);
        } catch (ExceptionTitulo | ExceptionInvalidData ex) {
            Logger.getLogger(ServiceCotacaoCompra.class.getName()).log(Level.SEVERE, null, ex);
            throw new ExceptionService(ex.getMessage(), ex);
        }
    }

}
