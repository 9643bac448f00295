/*
 * Exposes stock-balance, average-price and manufacturing-lot queries as request handlers. Each
 * public method reads its inputs from a CoreRequestContext by string key, casts them, and passes
 * them to the DAO that it fetches from CoreDAOFactory.getInstance().getDAOSaldoEstProprio() on
 * every call. The class declares no fields, so the methods share no state here and can be called
 * in any order. Most balance methods turn entity attributes into Long identifiers with null-safe
 * ternaries before calling the DAO, while the lot methods pass the entities themselves. Only the
 * two average-price methods do anything with the DAO result before returning it.
 */
package selverio.service.impl.saldoestproprio;

import selverio.model.impl.SaldoEstoqueGeralBasico;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;
import selverio.model.vo.LoteFabricacao;
import selverio.model.vo.Produto;

import java.util.Date;
import java.util.HashMap;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

/**
 * No method here calls into CoreService. What each one returns depends only on the request
 * attributes it reads and on the DAO call it makes.
 */
public class ServiceSaldoEstProprio extends CoreService {

    /**
     * Each constant's value spells the name of exactly one public method of this class; for
     * example, FIND_LOTE_FABRICACAO_ABERTOS holds findLotesAbertos. The constant names do not
     * always mirror those values, so pair them by the string value and keep it identical to the
     * method name whenever either one is renamed.
     */
    public static final String FIND_LOTE_FABRICACAO_ABERTOS = "findLotesAbertos";
    public static final String GET_MAX_ID_PROD_ANALISE_ESTOQUE = "getMaxIdProdAnaliseEstoque";
    public static final String FIND_MELHOR_LOTE_FABRICACAO = "findMelhorLoteFabricacao";
    public static final String FIND_MELHOR_LOTE_FABRICACAO_POR_CENTRO_ESTOQUE = "findMelhorLoteFabricacaoPorCentroEstoque";
    public static final String FIND_LOTE_FABRICACAO_ABERTOS_POR_CENTRO_ESTOQUE = "findLotesAbertosPorCentroEstoque";
    public static final String FIND_LOTES_FABRICACAO = "findLotesFabricacao";
    public static final String FIND_LOTES_FABRICACAO_POR_CENTRO_ESTOQUE = "findLotesFabricacaoPorCentroEstoque";
    public static final String GET_SALDO_EST_PROPRIO_DISPONIVEL_BASICO = "getSaldoEstProprioDisponivelBasico";
    public static final String REPROCESSAR_ESTOQUE = "reprocessarEstoque";
    /**
     * The value leaves out "Por" and matches findPrecoMedioProduto, not the wording of the
     * constant's own name.
     */
    public static final String FIND_PRECO_MEDIO_POR_PRODUTO = "findPrecoMedioProduto";
    public static final String FIND_PRECO_MEDIO_POR_ID_PRODUTO = "findPrecoMedioIdProduto";
    public static final String FIND_SALDO_GRADE_COR = "findSaldoGradeCor";
    public static final String FIND_SALDO_ID_GRADE_COR_LISTA = "findSaldoIdGradeCorLista";
    public static final String FIND_SALDO_ID_GRADE_COR_LISTA_BASICO = "findSaldoIdGradeCorListaBasico";
    public static final String FIND_SALDO_PRODUTO_BASICO = "findSaldoProdutoBasico";
    public static final String FIND_SALDO_PRODUTO_LISTA = "findSaldoProdutoLista";
    public static final String FIND_SALDO_PRODUTO_LISTA_BASICO = "findSaldoProdutoListaBasico";
    /**
     * The value has no "Basico" suffix; it matches the method findSaldoGradeCorCentroEstoque.
     */
    public static final String FIND_SALDO_GRADE_COR_CENTRO_ESTOQUE_BASICO = "findSaldoGradeCorCentroEstoque";
    public static final String FIND_SALDO_GRADE_COR_CENTRO_ESTOQUE_LISTA_BASICO = "findSaldoGradeCorCentroEstoqueLista";
    public static final String FIND_SALDO_ID_PRODUTO_ID_CENTRO_ESTOQUE = "findSaldoIdProdutoIdCentroEstoque";
    /**
     * The value ends in "Lote", not "LoteFab"; it matches findSaldoGradeCentroEstoqueLote.
     */
    public static final String FIND_SALDO_GRADE_CENTRO_ESTOQUE_LOTE_FAB = "findSaldoGradeCentroEstoqueLote";
    public static final String FIND_SALDO_GRADE_CENTRO_ESTOQUE_LOTE_FAB_LISTA = "findSaldoGradeCentroEstoqueLoteLista";

    /**
     * Reads produto, grade, empresa and tipoCentroEstPropTerc and forwards the entity objects
     * themselves, not their identifiers. A value of another type under any of these keys fails
     * with ClassCastException at its cast, before the DAO is reached. The DAO result is returned
     * unchanged, typed as Object.
     */
    public Object findLotesAbertos(CoreRequestContext request) throws ExceptionDatabase {
        Produto p = (Produto) request.getAttribute("produto");
        GradeCor g = (GradeCor) request.getAttribute("grade");
        Empresa e = (Empresa) request.getAttribute("empresa");
        // The tipo value is cast to Short. An int literal stored under this key is autoboxed to
        // Integer and fails the cast.
        Short tipoCentroEstPropTerc = (Short) request.getAttribute("tipoCentroEstPropTerc");
        return CoreDAOFactory.getInstance().getDAOSaldoEstProprio().findLotesAbertos(p, g, e, tipoCentroEstPropTerc);
    }

    /**
     * The request is not read at all, so any context works, including an empty one. The result is
     * the single Long that the DAO returns.
     */
    public Long getMaxIdProdAnaliseEstoque(CoreRequestContext r) throws ExceptionDatabase {
        return CoreDAOFactory.getInstance().getDAOSaldoEstProprio().getMaxIdProdAnaliseEstoque();
    }

    /**
     * Reads no product attribute; the grade is the only item key passed. The DAO takes grade,
     * date, empresa, tipo, with the date before the company, so any new parameter must follow
     * findMelhorLote's own order and not the order of the attribute reads.
     */
    public Object findMelhorLoteFabricacao(CoreRequestContext r) throws ExceptionDatabase {
        GradeCor g = (GradeCor) r.getAttribute("grade");
        Empresa e = (Empresa) r.getAttribute("empresa");
        Date d = (Date) r.getAttribute("data");
        Short tipoCentroEstPropTerc = (Short) r.getAttribute("tipoCentroEstPropTerc");
        return CoreDAOFactory.getInstance().getDAOSaldoEstProprio().findMelhorLote(g, d, e, tipoCentroEstPropTerc);
    }

    /**
     * Takes the same inputs as findMelhorLoteFabricacao plus a CentroEstoque entity read from
     * centroEstoque. That entity goes to the DAO between empresa and the tipo value.
     */
    public Object findMelhorLoteFabricacaoPorCentroEstoque(CoreRequestContext r) throws ExceptionDatabase {
        GradeCor g = (GradeCor) r.getAttribute("grade");
        Empresa e = (Empresa) r.getAttribute("empresa");
        Date d = (Date) r.getAttribute("data");
        CentroEstoque c = (CentroEstoque) r.getAttribute("centroEstoque");
        Short tipoCentroEstPropTerc = (Short) r.getAttribute("tipoCentroEstPropTerc");
        return CoreDAOFactory.getInstance().getDAOSaldoEstProprio().findMelhorLotePorCentroEstoque(g, d, e, c, tipoCentroEstPropTerc);
    }

    /**
     * Per-centre counterpart of findLotesAbertos. The CentroEstoque entity from centroEstoque is
     * passed between empresa and tipoCentroEstPropTerc.
     */
    public Object findLotesAbertosPorCentroEstoque(CoreRequestContext request) throws ExceptionDatabase {
        Produto p = (Produto) request.getAttribute("produto");
        GradeCor g = (GradeCor) request.getAttribute("grade");
        Empresa e = (Empresa) request.getAttribute("empresa");
        CentroEstoque c = (CentroEstoque) request.getAttribute("centroEstoque");
        Short tipoCentroEstPropTerc = (Short) request.getAttribute("tipoCentroEstPropTerc");
        return CoreDAOFactory.getInstance().getDAOSaldoEstProprio().findLotesAbertosPorCentroEstoque(p, g, e, c, tipoCentroEstPropTerc);
    }

    public Object findLotesFabricacao(CoreRequestContext request) throws ExceptionDatabase {
        Produto p = (Produto) request.getAttribute("produto");
        GradeCor g = (GradeCor) request.getAttribute("grade");
        Empresa e = (Empresa) request.getAttribute("empresa");
        // Precondition: this method reads its tipo value under the key tipoCentroEstoquePropTerc,
        // while the other lot methods in this class read tipoCentroEstPropTerc. A value stored
        // only under the shorter key is not seen here.
        Short tipoCentroEstoquePropTerc = (Short) request.getAttribute("tipoCentroEstoquePropTerc");
        return CoreDAOFactory.getInstance().getDAOSaldoEstProprio().findLotes(p, g, e, tipoCentroEstoquePropTerc);
    }

    /**
     * Takes the same inputs as findLotesFabricacao plus the CentroEstoque. Its tipo key is
     * tipoCentroEstPropTerc, the same as the other lot methods.
     */
    public Object findLotesFabricacaoPorCentroEstoque(CoreRequestContext request) throws ExceptionDatabase {
        Produto p = (Produto) request.getAttribute("produto");
        GradeCor g = (GradeCor) request.getAttribute("grade");
        Empresa e = (Empresa) request.getAttribute("empresa");
        CentroEstoque c = (CentroEstoque) request.getAttribute("centroEstoque");
        Short tipoCentroEstPropTerc = (Short) request.getAttribute("tipoCentroEstPropTerc");
        return CoreDAOFactory.getInstance().getDAOSaldoEstProprio().findLotesPorCentroEstoque(p, g, e, c, tipoCentroEstPropTerc);
    }

    /**
     * Nearly every filter is a pair of bounds: Long initial/final ids for product, species,
     * sub-species, stock centre, manufacturer, location and grade, and Integer bounds for product
     * type. The company is a single idEmpresa. All 22 values are passed by position, so their
     * order must match the DAO signature exactly. The key produtoInicial holds a Long here, while
     * findSaldoProdutoLista reads the same key as a Produto entity.
     */
    public Object getSaldoEstProprioDisponivelBasico(CoreRequestContext r) throws ExceptionDatabase {
        Date data = (Date) r.getAttribute("data");
        Long produtoInicial = (Long) r.getAttribute("produtoInicial");
        Long produtoFinal = (Long) r.getAttribute("produtoFinal");
        Long especieInicial = (Long) r.getAttribute("especieInicial");
        Long especieFinal = (Long) r.getAttribute("especieFinal");
        Long subEspecieInicial = (Long) r.getAttribute("subEspecieInicial");
        Long subEspecieFinal = (Long) r.getAttribute("subEspecieFinal");
        Long centroEstInicial = (Long) r.getAttribute("centroEstInicial");
        Long centroEstFinal = (Long) r.getAttribute("centroEstFinal");
        Long fabricanteInicial = (Long) r.getAttribute("fabricanteInicial");
        Long fabricanteFinal = (Long) r.getAttribute("fabricanteFinal");
        Long localizacaoInicial = (Long) r.getAttribute("localizacaoInicial");
        Long localizacaoFinal = (Long) r.getAttribute("localizacaoFinal");
        Long gradeInicial = (Long) r.getAttribute("gradeInicial");
        Long gradeFinal = (Long) r.getAttribute("gradeFinal");
        // The product-type bounds are cast to Integer, not Long. A Long stored under these keys
        // throws ClassCastException.
        Integer tipoProdutoInicial = (Integer) r.getAttribute("tipoProdutoInicial");
        Integer tipoProdutoFinal = (Integer) r.getAttribute("tipoProdutoFinal");
        Short tipoPesquisa = (Short) r.getAttribute("tipoPesquisa");
        Long idEmpresa = (Long) r.getAttribute("idEmpresa");
        Short tipoDisponibilidade = (Short) r.getAttribute("tipoDisponibilidade");
        Short tipoEstoqueCentroEstoque = (Short) r.getAttribute("tipoEstoqueCentroEstoque");
        Long idParceiro = (Long) r.getAttribute("idParceiro");
        return CoreDAOFactory.getInstance().getDAOSaldoEstProprio().getSaldoProdutoEstoqueDisponivelOrNaoDisponivielProprioOrTerceirosBasico(data,
                produtoInicial, produtoFinal, especieInicial, especieFinal, subEspecieInicial, subEspecieFinal, centroEstInicial,
                centroEstFinal, fabricanteInicial, fabricanteFinal, localizacaoInicial, localizacaoFinal, gradeInicial, gradeFinal,
                tipoProdutoInicial, tipoProdutoFinal, tipoPesquisa, idEmpresa, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
    }

    /**
     * Passes the date from data and the id bounds idInicial and idFinal straight to the DAO's
     * reprocessarEstoque, and returns its result as is.
     */
    public Object reprocessarEstoque(CoreRequestContext r) throws ExceptionDatabase {
        Date d = (Date) r.getAttribute("data");
        Long idInicial = (Long) r.getAttribute("idInicial");
        Long idFinal = (Long) r.getAttribute("idFinal");
        return CoreDAOFactory.getInstance().getDAOSaldoEstProprio().reprocessarEstoque(d, idInicial, idFinal);
    }

    /**
     * Resolves the product and company entities to ids, with null staying null. It asks
     * findSaldoProdutoUnicoBasico for one basic balance record and returns that record's
     * getValorMedio. When the DAO returns null, the method returns 0.0, so the caller cannot tell
     * a missing record from an average of zero. For example, product 10 with no record for the
     * given date yields 0.0.
     */
    public Double findPrecoMedioProduto(CoreRequestContext r) {
        Produto p = (Produto) r.getAttribute("produto");
        Empresa e = (Empresa) r.getAttribute("empresa");
        Date data = (Date) r.getAttribute("data");
        Integer tipoSaldo = (Integer) r.getAttribute("tipoSaldo");
        Integer tipoQtde = (Integer) r.getAttribute("tipoQtde");
        Integer tipoCarregamento = (Integer) r.getAttribute("tipoCarregamento");
        // tipoSaldo, tipoQtde and tipoCarregamento are cast to Integer, while tipoDisponibilidade
        // and tipoEstoqueCentroEstoque are cast to Short. Callers must box each value to the
        // matching wrapper type.
        Short tipoDisponibilidade = (Short) r.getAttribute("tipoDisponibilidade");
        Short tipoEstoqueCentroEstoque = (Short) r.getAttribute("tipoEstoqueCentroEstoque");
        Long idParceiro = (Long) r.getAttribute("idParceiro");
        // A null produto does not fail here. The DAO receives a null product id instead, and what
        // that matches is decided inside findSaldoProdutoUnicoBasico.
        Long idProduto = p != null ? p.getIdentificador() : null;
        Long idEmpresa = e != null ? e.getIdentificador() : null;
        SaldoEstoqueGeralBasico saldo = CoreDAOFactory.getInstance().getDAOSaldoEstProprio().findSaldoProdutoUnicoBasico(idProduto, data, idEmpresa,
                tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
        if (saldo != null) {
            return saldo.getValorMedio();
        }
        return 0.0;

    }

    /**
     * Does the same lookup with the same 0.0 fallback as findPrecoMedioProduto, but idProduto and
     * idEmpresa arrive as Long ids, so nothing is unwrapped. Keep both methods in step if the DAO
     * signature changes.
     */
    public Double findPrecoMedioIdProduto(CoreRequestContext r) {
        Date data = (Date) r.getAttribute("data");
        Integer tipoSaldo = (Integer) r.getAttribute("tipoSaldo");
        Integer tipoQtde = (Integer) r.getAttribute("tipoQtde");
        Integer tipoCarregamento = (Integer) r.getAttribute("tipoCarregamento");
        Short tipoDisponibilidade = (Short) r.getAttribute("tipoDisponibilidade");
        Short tipoEstoqueCentroEstoque = (Short) r.getAttribute("tipoEstoqueCentroEstoque");
        Long idParceiro = (Long) r.getAttribute("idParceiro");
        Long idProduto = (Long) r.getAttribute("idProduto");
        Long idEmpresa = (Long) r.getAttribute("idEmpresa");
        SaldoEstoqueGeralBasico saldo = CoreDAOFactory.getInstance().getDAOSaldoEstProprio().findSaldoProdutoUnicoBasico(idProduto, data, idEmpresa,
                tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
        if (saldo != null) {
            return saldo.getValorMedio();
        }
        return 0.0;


    }

    /**
     * Looks up one balance for a product and grade. It unwraps produto, grade and empresa to ids
     * (null stays null) and passes product, date, company, grade, with the grade id after the
     * company. The DAO object is returned untouched.
     */
    public Object findSaldoGradeCor(CoreRequestContext request) {
        Produto produto = (Produto) request.getAttribute("produto");
        GradeCor grade = (GradeCor) request.getAttribute("grade");
        Date data = (Date) request.getAttribute("data");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Integer tipoSaldo = (Integer) request.getAttribute("tipoSaldo");
        Integer tipoQtde = (Integer) request.getAttribute("tipoQtde");
        Integer tipoCarregamento = (Integer) request.getAttribute("tipoCarregamento");
        Short tipoDisponibilidade = (Short) request.getAttribute("tipoDisponibilidade");
        Short tipoEstoqueCentroEstoque = (Short) request.getAttribute("tipoEstoqueCentroEstoque");
        Long idParceiro = (Long) request.getAttribute("idParceiro");
        Long idProduto = produto != null ? produto.getIdentificador() : null;
        Long idGrade = grade != null ? grade.getIdentificador() : null;
        Long idEmpresa = empresa != null ? empresa.getIdentificador() : null;
        return CoreDAOFactory.getInstance().getDAOSaldoEstProprio().findSaldoProdutoPorGradeUnicoBasico(idProduto, data, idEmpresa, idGrade, tipoSaldo,
                tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
    }

    /**
     * Range query over product, grade and company ids, all read directly as Long under id-prefixed
     * keys (idEmpresaInicial and idEmpresaFinal, not empresaInicial). It is the only balance
     * method that also forwards the map under paramsAdicionais. This method does not read that
     * map.
     */
    public Object findSaldoIdGradeCorLista(CoreRequestContext request) {
        Long idProdutoInicial = (Long) request.getAttribute("idProdutoInicial");
        Long idProdutoFinal = (Long) request.getAttribute("idProdutoFinal");
        Long idGradeCorInicial = (Long) request.getAttribute("idGradeCorInicial");
        Long idGradeCorFinal = (Long) request.getAttribute("idGradeCorFinal");
        Date data = (Date) request.getAttribute("data");
        Long empresaInicial = (Long) request.getAttribute("idEmpresaInicial");
        Long empresaFinal = (Long) request.getAttribute("idEmpresaFinal");
        Integer tipoSaldo = (Integer) request.getAttribute("tipoSaldo");
        Integer tipoQtde = (Integer) request.getAttribute("tipoQtde");
        Integer tipoCarregamento = (Integer) request.getAttribute("tipoCarregamento");
        Short tipoDisponibilidade = (Short) request.getAttribute("tipoDisponibilidade");
        Short tipoEstoqueCentroEstoque = (Short) request.getAttribute("tipoEstoqueCentroEstoque");
        Long idParceiro = (Long) request.getAttribute("idParceiro");
        // The cast is to the raw HashMap class, so any other Map implementation stored under this
        // key throws ClassCastException.
        HashMap paramsAdicionais = (HashMap) request.getAttribute("paramsAdicionais");
        return CoreDAOFactory.getInstance().getDAOSaldoEstProprio().findSaldoProdutoPorGrade(idProdutoInicial, idProdutoFinal,
                data, empresaInicial, empresaFinal, idGradeCorInicial, idGradeCorFinal, tipoSaldo, tipoQtde, tipoCarregamento,
                tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro, paramsAdicionais);
    }

    /**
     * Reads the same inputs as findSaldoIdGradeCorLista except paramsAdicionais, which is not
     * read. It calls findSaldoProdutoPorGradeBasico, whose argument list has no extra map.
     */
    public Object findSaldoIdGradeCorListaBasico(CoreRequestContext request) {
        Long idProdutoInicial = (Long) request.getAttribute("idProdutoInicial");
        Long idProdutoFinal = (Long) request.getAttribute("idProdutoFinal");
        Long idGradeCorInicial = (Long) request.getAttribute("idGradeCorInicial");
        Long idGradeCorFinal = (Long) request.getAttribute("idGradeCorFinal");
        Date data = (Date) request.getAttribute("data");
        Long empresaInicial = (Long) request.getAttribute("idEmpresaInicial");
        Long empresaFinal = (Long) request.getAttribute("idEmpresaFinal");
        Integer tipoSaldo = (Integer) request.getAttribute("tipoSaldo");
        Integer tipoQtde = (Integer) request.getAttribute("tipoQtde");
        Integer tipoCarregamento = (Integer) request.getAttribute("tipoCarregamento");
        Short tipoDisponibilidade = (Short) request.getAttribute("tipoDisponibilidade");
        Short tipoEstoqueCentroEstoque = (Short) request.getAttribute("tipoEstoqueCentroEstoque");
        Long idParceiro = (Long) request.getAttribute("idParceiro");

        return CoreDAOFactory.getInstance().getDAOSaldoEstProprio().findSaldoProdutoPorGradeBasico(idProdutoInicial, idProdutoFinal,
                data, empresaInicial, empresaFinal, idGradeCorInicial, idGradeCorFinal, tipoSaldo, tipoQtde, tipoCarregamento,
                tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
    }

    /**
     * Makes the same DAO call as findPrecoMedioProduto but returns the whole balance record
     * instead of only its average. There is no 0.0 fallback: whatever the DAO returns, including
     * null, reaches the caller.
     */
    public Object findSaldoProdutoBasico(CoreRequestContext request) {
        Produto produto = (Produto) request.getAttribute("produto");
        Date data = (Date) request.getAttribute("data");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Integer tipoSaldo = (Integer) request.getAttribute("tipoSaldo");
        Integer tipoQtde = (Integer) request.getAttribute("tipoQtde");
        Integer tipoCarregamento = (Integer) request.getAttribute("tipoCarregamento");
        Short tipoDisponibilidade = (Short) request.getAttribute("tipoDisponibilidade");
        Short tipoEstoqueCentroEstoque = (Short) request.getAttribute("tipoEstoqueCentroEstoque");
        Long idParceiro = (Long) request.getAttribute("idParceiro");
        Long idProduto = produto != null ? produto.getIdentificador() : null;
        Long idEmpresa = empresa != null ? empresa.getIdentificador() : null;
        return CoreDAOFactory.getInstance().getDAOSaldoEstProprio().findSaldoProdutoUnicoBasico(idProduto, data,
                idEmpresa, tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);


    }

    /**
     * The range bounds arrive as Produto and Empresa entities under produtoInicial/produtoFinal
     * and empresaInicial/empresaFinal, and each is unwrapped to an id; a null bound becomes a null
     * id. The DAO method here is findSaldoProduto.
     */
    public Object findSaldoProdutoLista(CoreRequestContext request) {
        Produto produtoInicial = (Produto) request.getAttribute("produtoInicial");
        Produto produtoFinal = (Produto) request.getAttribute("produtoFinal");
        Date data = (Date) request.getAttribute("data");
        Empresa empresaInicial = (Empresa) request.getAttribute("empresaInicial");
        Empresa empresaFinal = (Empresa) request.getAttribute("empresaFinal");
        Integer tipoSaldo = (Integer) request.getAttribute("tipoSaldo");
        Integer tipoQtde = (Integer) request.getAttribute("tipoQtde");
        Integer tipoCarregamento = (Integer) request.getAttribute("tipoCarregamento");
        Short tipoDisponibilidade = (Short) request.getAttribute("tipoDisponibilidade");
        Short tipoEstoqueCentroEstoque = (Short) request.getAttribute("tipoEstoqueCentroEstoque");
        Long idParceiro = (Long) request.getAttribute("idParceiro");
        Long idProdutoInicial = produtoInicial != null ? produtoInicial.getIdentificador() : null;
        Long idProdutoFinal = produtoFinal != null ? produtoFinal.getIdentificador() : null;
        Long idEmpresaInicial = empresaInicial != null ? empresaInicial.getIdentificador() : null;
        Long idEmpresaFinal = empresaFinal != null ? empresaFinal.getIdentificador() : null;
        return CoreDAOFactory.getInstance().getDAOSaldoEstProprio().findSaldoProduto(idProdutoInicial, idProdutoFinal,
                data, idEmpresaInicial, idEmpresaFinal, tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
    }

    /**
     * Unwraps its inputs exactly as findSaldoProdutoLista does; the only difference is that it
     * calls findSaldoProdutoBasico.
     */
    public Object findSaldoProdutoListaBasico(CoreRequestContext request) {
        Produto produtoInicial = (Produto) request.getAttribute("produtoInicial");
        Produto produtoFinal = (Produto) request.getAttribute("produtoFinal");
        Date data = (Date) request.getAttribute("data");
        Empresa empresaInicial = (Empresa) request.getAttribute("empresaInicial");
        Empresa empresaFinal = (Empresa) request.getAttribute("empresaFinal");
        Integer tipoSaldo = (Integer) request.getAttribute("tipoSaldo");
        Integer tipoQtde = (Integer) request.getAttribute("tipoQtde");
        Integer tipoCarregamento = (Integer) request.getAttribute("tipoCarregamento");
        Short tipoDisponibilidade = (Short) request.getAttribute("tipoDisponibilidade");
        Short tipoEstoqueCentroEstoque = (Short) request.getAttribute("tipoEstoqueCentroEstoque");
        Long idParceiro = (Long) request.getAttribute("idParceiro");
        Long idProdutoInicial = produtoInicial != null ? produtoInicial.getIdentificador() : null;
        Long idProdutoFinal = produtoFinal != null ? produtoFinal.getIdentificador() : null;
        Long idEmpresaInicial = empresaInicial != null ? empresaInicial.getIdentificador() : null;
        Long idEmpresaFinal = empresaFinal != null ? empresaFinal.getIdentificador() : null;
        return CoreDAOFactory.getInstance().getDAOSaldoEstProprio().findSaldoProdutoBasico(idProdutoInicial, idProdutoFinal,
                data, idEmpresaInicial, idEmpresaFinal, tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
    }

    /**
     * Looks up one balance for a product, grade and stock centre. Here centroEstoque must hold a
     * CentroEstoque entity. The DAO receives product, date, company, grade and centre ids in that
     * order.
     */
    public Object findSaldoGradeCorCentroEstoque(CoreRequestContext request) {
        Produto produto = (Produto) request.getAttribute("produto");
        GradeCor grade = (GradeCor) request.getAttribute("grade");
        Date data = (Date) request.getAttribute("data");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        CentroEstoque centro = (CentroEstoque) request.getAttribute("centroEstoque");
        Integer tipoSaldo = (Integer) request.getAttribute("tipoSaldo");
        Integer tipoQtde = (Integer) request.getAttribute("tipoQtde");
        Integer tipoCarregamento = (Integer) request.getAttribute("tipoCarregamento");
        Short tipoDisponibilidade = (Short) request.getAttribute("tipoDisponibilidade");
        Short tipoEstoqueCentroEstoque = (Short) request.getAttribute("tipoEstoqueCentroEstoque");
        Long idParceiro = (Long) request.getAttribute("idParceiro");
        Long idProduto = produto != null ? produto.getIdentificador() : null;
        Long idCentroEstoque = centro != null ? centro.getIdentificador() : null;
        Long idGradeCor = grade != null ? grade.getIdentificador() : null;
        Long idEmpresa = empresa != null ? empresa.getIdentificador() : null;
        return CoreDAOFactory.getInstance().getDAOSaldoEstProprio().findSaldoProdutoPorGradeCentroEstoqueUnicoBasico(idProduto, data,
                idEmpresa, idGradeCor, idCentroEstoque, tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
    }

    /**
     * Range query over product, grade, company and centre. The centre bounds come from
     * centroEstoqueInicial and centroEstoqueFinal, not from the centroInicial and centroFinal keys
     * that findSaldoGradeCentroEstoqueLoteLista reads.
     */
    public Object findSaldoGradeCorCentroEstoqueLista(CoreRequestContext request) {
        Produto produtoInicial = (Produto) request.getAttribute("produtoInicial");
        Produto produtoFinal = (Produto) request.getAttribute("produtoFinal");
        GradeCor gradeInicial = (GradeCor) request.getAttribute("gradeInicial");
        GradeCor gradeFinal = (GradeCor) request.getAttribute("gradeFinal");
        Date data = (Date) request.getAttribute("data");
        Empresa empresaInicial = (Empresa) request.getAttribute("empresaInicial");
        Empresa empresaFinal = (Empresa) request.getAttribute("empresaFinal");
        CentroEstoque centroInicial = (CentroEstoque) request.getAttribute("centroEstoqueInicial");
        CentroEstoque centroFinal = (CentroEstoque) request.getAttribute("centroEstoqueFinal");
        Integer tipoSaldo = (Integer) request.getAttribute("tipoSaldo");
        Integer tipoQtde = (Integer) request.getAttribute("tipoQtde");
        Integer tipoCarregamento = (Integer) request.getAttribute("tipoCarregamento");
        Short tipoDisponibilidade = (Short) request.getAttribute("tipoDisponibilidade");
        Short tipoEstoqueCentroEstoque = (Short) request.getAttribute("tipoEstoqueCentroEstoque");
        Long idParceiro = (Long) request.getAttribute("idParceiro");
        Long idProdutoInicial = produtoInicial != null ? produtoInicial.getIdentificador() : null;
        Long idProdutoFinal = produtoFinal != null ? produtoFinal.getIdentificador() : null;
        Long idCentroEstoqueInicial = centroInicial != null ? centroInicial.getIdentificador() : null;
        Long idCentroEstoqueFinal = centroFinal != null ? centroFinal.getIdentificador() : null;
        // Only the grade bounds get defaults instead of null. A missing gradeInicial becomes 0 and
        // a missing gradeFinal becomes 999999999, so with neither set the DAO receives the range 0
        // to 999999999. The product, centre and company bounds stay null.
        Long idGradeCorInicial = gradeInicial != null ? gradeInicial.getIdentificador() : 0L;
        Long idGradeCorFinal = gradeFinal != null ? gradeFinal.getIdentificador() : 999999999L;
        Long idEmpresaInicial = empresaInicial != null ? empresaInicial.getIdentificador() : null;
        Long idEmpresaFinal = empresaFinal != null ? empresaFinal.getIdentificador() : null;
        return CoreDAOFactory.getInstance().getDAOSaldoEstProprio().findSaldoProdutoPorGradeCentroEstoqueBasico(idProdutoInicial, idProdutoFinal,
                data, idEmpresaInicial, idEmpresaFinal, idGradeCorInicial, idGradeCorFinal, idCentroEstoqueInicial, idCentroEstoqueFinal,
                tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
    }

    /**
     * Reads plain Long ids under the keys prod, empresa and centroEstoque. Elsewhere in this
     * class, empresa and centroEstoque hold Empresa and CentroEstoque entities, so a context
     * prepared for one of those methods throws ClassCastException here. It reuses the
     * grade-and-centre lookup with a null grade id. Its declared return type,
     * SaldoEstoqueGeralBasico, requires the DAO method to return that type.
     */
    public SaldoEstoqueGeralBasico findSaldoIdProdutoIdCentroEstoque(CoreRequestContext request) {
        Long p = (Long) request.getAttribute("prod");
        Date d = (Date) request.getAttribute("data");
        Long e = (Long) request.getAttribute("empresa");
        Long centroEstoque = (Long) request.getAttribute("centroEstoque");
        Integer tipoSaldo = (Integer) request.getAttribute("tipoSaldo");
        Integer tipoQtde = (Integer) request.getAttribute("tipoQtde");
        Integer tipoCarregamento = (Integer) request.getAttribute("tipoCarregamento");
        Short tipoDisponibilidade = (Short) request.getAttribute("tipoDisponibilidade");
        Short tipoEstoqueCentroEstoque = (Short) request.getAttribute("tipoEstoqueCentroEstoque");
        Long idParceiro = (Long) request.getAttribute("idParceiro");
        return CoreDAOFactory.getInstance().getDAOSaldoEstProprio().findSaldoProdutoPorGradeCentroEstoqueUnicoBasico(p, d,
                e, null, centroEstoque, tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
    }

    /**
     * Builds a single-record lookup on top of a range DAO method. The product, company, centre and
     * grade ids are each passed twice, as lower and upper bound, which collapses every range to
     * one value; the lot id is passed once. Precondition: empresa must be non-null, because
     * empresa.getIdentificador() is called without the null check the other attributes get. The
     * centre is read from the key centro.
     */
    public Object findSaldoGradeCentroEstoqueLote(CoreRequestContext request) throws ExceptionDatabase {
        Produto produto = (Produto) request.getAttribute("produto");
        GradeCor grade = (GradeCor) request.getAttribute("grade");
        Date data = (Date) request.getAttribute("data");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        LoteFabricacao lote = (LoteFabricacao) request.getAttribute("lote");
        CentroEstoque centro = (CentroEstoque) request.getAttribute("centro");
        // For example, product 7, grade 3 and centre 2 become the bounds 7..7, 3..3 and 2..2. A
        // null product gives null..null.
        Long idProduto = produto != null ? produto.getIdentificador() : null;
        Long idCentroEstoque = centro != null ? centro.getIdentificador() : null;
        Long idGradeCor = grade != null ? grade.getIdentificador() : null;
        Long idLote = lote != null ? lote.getIdentificador() : null;
        Integer tipoSaldo = (Integer) request.getAttribute("tipoSaldo");
        Integer tipoQtde = (Integer) request.getAttribute("tipoQtde");
        Integer tipoCarregamento = (Integer) request.getAttribute("tipoCarregamento");
        Short tipoDisponibilidade = (Short) request.getAttribute("tipoDisponibilidade");
        Short tipoEstoqueCentroEstoque = (Short) request.getAttribute("tipoEstoqueCentroEstoque");
        Long idParceiro = (Long) request.getAttribute("idParceiro");
        return CoreDAOFactory.getInstance().getDAOSaldoEstProprio().findSaldoProdutoPorGradeCentroEstoqueLoteUnico(idProduto, idProduto,
                data, empresa.getIdentificador(), empresa.getIdentificador(), idCentroEstoque, idCentroEstoque, idGradeCor, idGradeCor, idLote,
                tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
    }

    /**
     * List form of the lot lookup: each dimension keeps separate initial and final bounds, and a
     * null entity gives a null bound. That includes the grades, which
     * findSaldoGradeCorCentroEstoqueLista instead defaults to 0 and 999999999. The centre bounds
     * come from centroInicial and centroFinal, and the lot is one optional id, not a range.
     */
    public Object findSaldoGradeCentroEstoqueLoteLista(CoreRequestContext request) throws ExceptionDatabase {
        Produto produtoInicial = (Produto) request.getAttribute("produtoInicial");
        Produto produtoFinal = (Produto) request.getAttribute("produtoFinal");
        GradeCor gradeInicial = (GradeCor) request.getAttribute("gradeInicial");
        GradeCor gradeFinal = (GradeCor) request.getAttribute("gradeFinal");
        Date data = (Date) request.getAttribute("data");
        Empresa empresaInicial = (Empresa) request.getAttribute("empresaInicial");
        Empresa empresaFinal = (Empresa) request.getAttribute("empresaFinal");
        LoteFabricacao lote = (LoteFabricacao) request.getAttribute("lote");
        CentroEstoque centroInicial = (CentroEstoque) request.getAttribute("centroInicial");
        CentroEstoque centroFinal = (CentroEstoque) request.getAttribute("centroFinal");
        Short tipoDisponibilidade = (Short) request.getAttribute("tipoDisponibilidade");
        Short tipoEstoqueCentroEstoque = (Short) request.getAttribute("tipoEstoqueCentroEstoque");
        Long idParceiro = (Long) request.getAttribute("idParceiro");
        Long idProdutoInicial = produtoInicial != null ? produtoInicial.getIdentificador() : null;
        Long idProdutoFinal = produtoFinal != null ? produtoFinal.getIdentificador() : null;
        Long idCentroEstoqueInicial = centroInicial != null ? centroInicial.getIdentificador() : null;
        Long idCentroEstoqueFinal = centroFinal != null ? centroFinal.getIdentificador() : null;
        Long idGradeCorInicial = gradeInicial != null ? gradeInicial.getIdentificador() : null;
        Long idGradeCorFinal = gradeFinal != null ? gradeFinal.getIdentificador() : null;
        // The company bounds go through the same null check as the others, so a null
        // empresaInicial or empresaFinal reaches the DAO as null instead of throwing, unlike in
        // findSaldoGradeCentroEstoqueLote.
        Long idEmpresaInicial = empresaInicial != null ? empresaInicial.getIdentificador() : null;
        Long idEmpresaFinal = empresaFinal != null ? empresaFinal.getIdentificador() : null;
        Long idLote = lote != null ? lote.getIdentificador() : null;
        Integer tipoSaldo = (Integer) request.getAttribute("tipoSaldo");
        Integer tipoQtde = (Integer) request.getAttribute("tipoQtde");
        Integer tipoCarregamento = (Integer) request.getAttribute("tipoCarregamento");
        // The DAO takes product bounds, date, company bounds, centre bounds, grade bounds, the
        // lot, then the five tipo values and idParceiro. Centre comes before grade here, whereas
        // findSaldoProdutoPorGradeCentroEstoqueBasico takes the grade bounds before the centre
        // bounds.
        return CoreDAOFactory.getInstance().getDAOSaldoEstProprio().findSaldoProdutoPorGradeCentroEstoqueLoteLista(idProdutoInicial, idProdutoFinal,
                data, idEmpresaInicial, idEmpresaFinal, idCentroEstoqueInicial, idCentroEstoqueFinal, idGradeCorInicial, idGradeCorFinal, idLote,
                tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoEstoqueCentroEstoque, idParceiro);
    }
}
