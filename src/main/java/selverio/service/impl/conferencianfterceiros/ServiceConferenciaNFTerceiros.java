/*
 * Saves and removes the stock, quality, financial and fiscal releases of a third-party invoice
 * check, validates the checked item quantities, and lists technical-sheet model items for a
 * supplier over a date range. Each public method reads attributes from the CoreRequestContext
 * under fixed keys, casts them, and passes them to a new UtilConferenciaNFTerceiros or to a DAO
 * from CoreDAOFactory, returning what that call returns. The class keeps no instance state, so the
 * calls here do not depend on each other. A missing attribute reaches the helper as null, and an
 * attribute of the wrong type fails its cast with ClassCastException.
 */
package selverio.service.impl.conferencianfterceiros;

import selverio.model.vo.ConferenciaNFTerceiros;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.LiberacaoNFTerceirosFinanceiro;
import selverio.model.vo.LiberacaoNFTerceirosFiscal;
import selverio.model.vo.LiberacaoNFTerceirosQualidade;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.OpcoesCompraSuprimentos;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.UnidadeFatFornecedor;

import java.util.Date;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceConferenciaNFTerceiros extends CoreService {

    /**
     * The value of each constant equals the name of one method in this class, so keep each pair
     * matched when renaming.
     */
    public static final String SALVA_LIBERACAO_ESTOQUE_NF_TERCEIROS = "salvaLiberacaoEstoqueNFTerceiros";
    public static final String SALVA_LIBERACAO_QUALIDADE_NF_TERCEIROS = "salvaLiberacaoQualidadeNFTerceiros";
    public static final String SALVA_LIBERACAO_FINANCEIRA_NF_TERCEIROS = "salvaLiberacaoFinanceiraNFTerceiros";
    public static final String SALVA_LIBERACAO_FISCAL_NF_TERCEIROS = "salvaLiberacaoFiscalNFTerceiros";
    public static final String VALIDAR_QTDE_ITENS_NF_TERCEIROS_CONFERIDA = "validarQtdeItensNFTerceirosConferida";
    public static final String FIND_ITENS_MODELO_FICHA_TECNICA_CONF_NF_TERCEIROS = "findItensModeloFichaTecnicaConfNFTerceiros";
    public static final String EXCLUIR_LIBERACAO_ESTOQUE_NF_TERCEIROS = "excluirLiberacaoEstoqueNFTerceiros";
    public static final String EXCLUIR_LIBERACAO_QUALIDADE_NF_TERCEIROS = "excluirLiberacaoQualidadeNFTerceiros";
    public static final String EXCLUIR_LIBERACAO_FINANCEIRA_NF_TERCEIROS = "excluirLiberacaoFinanceiraNFTerceiros";
    public static final String EXCLUIR_LIBERACAO_FISCAL_NF_TERCEIROS = "excluirLiberacaoFiscalNFTerceiros";

    /**
     * The stock release is saved through the helper's salvaConferenciaNFTerceiros. The request
     * must carry the ConferenciaNFTerceiros under "conferenciaNFTerceiros", along with the company
     * accounting, purchase options and accounting options.
     */
    public ConferenciaNFTerceiros salvaLiberacaoEstoqueNFTerceiros(CoreRequestContext request) throws Exception {
        ConferenciaNFTerceiros vo = (ConferenciaNFTerceiros) request.getAttribute("conferenciaNFTerceiros");
        EmpresaContabilidade empresaContabil = (EmpresaContabilidade) request.getAttribute("empresaContabil");
        OpcoesCompraSuprimentos opcoesCompra = (OpcoesCompraSuprimentos) request.getAttribute("opcoesCompra");
        OpcoesContabeis opcoesContabeis = (OpcoesContabeis) request.getAttribute("opcoesContabeis");
        // A new helper is built on every call, so nothing carries over between requests, and the
        // helper's return value goes straight back to the caller.
        return new UtilConferenciaNFTerceiros().salvaConferenciaNFTerceiros(vo, opcoesCompra, empresaContabil, opcoesContabeis);
    }

    /**
     * Follows the same four-attribute pattern as the stock save, but reads the release itself from
     * "liberacaoQualidade".
     */
    public LiberacaoNFTerceirosQualidade salvaLiberacaoQualidadeNFTerceiros(CoreRequestContext request) throws Exception {
        LiberacaoNFTerceirosQualidade vo = (LiberacaoNFTerceirosQualidade) request.getAttribute("liberacaoQualidade");
        EmpresaContabilidade empresaContabil = (EmpresaContabilidade) request.getAttribute("empresaContabil");
        OpcoesCompraSuprimentos opcoesCompra = (OpcoesCompraSuprimentos) request.getAttribute("opcoesCompra");
        OpcoesContabeis opcoesContabeis = (OpcoesContabeis) request.getAttribute("opcoesContabeis");
        return new UtilConferenciaNFTerceiros().salvaLiberacaoQualidadeNFTerceiros(vo, opcoesCompra, empresaContabil, opcoesContabeis);
    }

    /**
     * Reads the financial release from "liberacaoFinanceira"; the other three attributes use the
     * same keys as every save method here.
     */
    public LiberacaoNFTerceirosFinanceiro salvaLiberacaoFinanceiraNFTerceiros(CoreRequestContext request) throws Exception {
        LiberacaoNFTerceirosFinanceiro vo = (LiberacaoNFTerceirosFinanceiro) request.getAttribute("liberacaoFinanceira");
        EmpresaContabilidade empresaContabil = (EmpresaContabilidade) request.getAttribute("empresaContabil");
        OpcoesCompraSuprimentos opcoesCompra = (OpcoesCompraSuprimentos) request.getAttribute("opcoesCompra");
        OpcoesContabeis opcoesContabeis = (OpcoesContabeis) request.getAttribute("opcoesContabeis");
        return new UtilConferenciaNFTerceiros().salvaLiberacaoFinanceiraNFTerceiros(vo, opcoesCompra, empresaContabil, opcoesContabeis);
    }

    /**
     * Reads the fiscal release from "liberacaoFiscal"; any exception from the helper propagates,
     * because the method declares Exception.
     */
    public LiberacaoNFTerceirosFiscal salvaLiberacaoFiscalNFTerceiros(CoreRequestContext request) throws Exception {
        LiberacaoNFTerceirosFiscal vo = (LiberacaoNFTerceirosFiscal) request.getAttribute("liberacaoFiscal");
        EmpresaContabilidade empresaContabil = (EmpresaContabilidade) request.getAttribute("empresaContabil");
        OpcoesCompraSuprimentos opcoesCompra = (OpcoesCompraSuprimentos) request.getAttribute("opcoesCompra");
        OpcoesContabeis opcoesContabeis = (OpcoesContabeis) request.getAttribute("opcoesContabeis");
        return new UtilConferenciaNFTerceiros().salvaLiberacaoFiscalNFTerceiros(vo, opcoesCompra, empresaContabil, opcoesContabeis);
    }

    /**
     * Returns nothing, so the only outcome a caller can see is whether the helper throws
     * ExceptionService for the invoice read from "notaTerceiros".
     */
    public void validarQtdeItensNFTerceirosConferida(CoreRequestContext request) throws ExceptionService {
        NotaFiscalTerceiros vo = (NotaFiscalTerceiros) request.getAttribute("notaTerceiros");
        new UtilConferenciaNFTerceiros().validarQtdeItensNFTerceirosConferida(vo);
    }

    /**
     * This read-only path skips the helper and goes straight to the DAO. The supplier comes from
     * the key "fornecedor", although its type is UnidadeFatFornecedor.
     */
    public Object findItensModeloFichaTecnicaConfNFTerceiros(CoreRequestContext request) {
        UnidadeFatFornecedor unidFatFornecedor = ((UnidadeFatFornecedor) request.getAttribute("fornecedor"));
        Date dataInicial = ((Date) request.getAttribute("dataInicial"));
        Date dataFinal = ((Date) request.getAttribute("dataFinal"));
        // Both dates are passed exactly as read, so a null or reversed range is left for the DAO
        // to handle.
        return CoreDAOFactory.getInstance().getDAOInfAdicionalItemConfNFTerc().findItensModeloFichaTecnicaConfNFTerceiros(unidFatFornecedor, dataInicial, dataFinal);
    }

    /**
     * Unlike the save methods, this removal reads no OpcoesContabeis and passes only three
     * arguments to the helper's excluirConferenciaNFTerceiros.
     */
    public Boolean excluirLiberacaoEstoqueNFTerceiros(CoreRequestContext request) throws ExceptionDatabase, ExceptionService {
        ConferenciaNFTerceiros vo = (ConferenciaNFTerceiros) request.getAttribute("conferenciaNFTerceiros");
        EmpresaContabilidade empresaContabil = (EmpresaContabilidade) request.getAttribute("empresaContabil");
        OpcoesCompraSuprimentos opcoesCompra = (OpcoesCompraSuprimentos) request.getAttribute("opcoesCompra");
        return new UtilConferenciaNFTerceiros().excluirConferenciaNFTerceiros(vo, opcoesCompra, empresaContabil);
    }

    /**
     * Quality removal has the same shape as the stock removal: the release comes from
     * "liberacaoQualidade" and no accounting options are read.
     */
    public Boolean excluirLiberacaoQualidadeNFTerceiros(CoreRequestContext request) throws ExceptionDatabase, ExceptionService {
        LiberacaoNFTerceirosQualidade vo = (LiberacaoNFTerceirosQualidade) request.getAttribute("liberacaoQualidade");
        EmpresaContabilidade empresaContabil = (EmpresaContabilidade) request.getAttribute("empresaContabil");
        OpcoesCompraSuprimentos opcoesCompra = (OpcoesCompraSuprimentos) request.getAttribute("opcoesCompra");
        return new UtilConferenciaNFTerceiros().excluirLiberacaoQualidadeNFTerceiros(vo, opcoesCompra, empresaContabil);
    }

    /**
     * Financial removal likewise passes no accounting options and declares only ExceptionDatabase
     * and ExceptionService.
     */
    public Boolean excluirLiberacaoFinanceiraNFTerceiros(CoreRequestContext request) throws ExceptionDatabase, ExceptionService {
        LiberacaoNFTerceirosFinanceiro vo = (LiberacaoNFTerceirosFinanceiro) request.getAttribute("liberacaoFinanceira");
        EmpresaContabilidade empresaContabil = (EmpresaContabilidade) request.getAttribute("empresaContabil");
        OpcoesCompraSuprimentos opcoesCompra = (OpcoesCompraSuprimentos) request.getAttribute("opcoesCompra");
        return new UtilConferenciaNFTerceiros().excluirLiberacaoFinanceiraNFTerceiros(vo, opcoesCompra, empresaContabil);
    }

    /**
     * Fiscal removal is the only removal that also reads "opcoesContabeis" and declares the broad
     * Exception, matching the fiscal save.
     */
    public Boolean excluirLiberacaoFiscalNFTerceiros(CoreRequestContext request) throws Exception {
        LiberacaoNFTerceirosFiscal vo = (LiberacaoNFTerceirosFiscal) request.getAttribute("liberacaoFiscal");
        EmpresaContabilidade empresaContabil = (EmpresaContabilidade) request.getAttribute("empresaContabil");
        OpcoesCompraSuprimentos opcoesCompra = (OpcoesCompraSuprimentos) request.getAttribute("opcoesCompra");
        OpcoesContabeis opcoesContabeis = (OpcoesContabeis) request.getAttribute("opcoesContabeis");
        return new UtilConferenciaNFTerceiros().excluirLiberacaoFiscalNFTerceiros(vo, opcoesCompra, empresaContabil, opcoesContabeis);
    }
}
