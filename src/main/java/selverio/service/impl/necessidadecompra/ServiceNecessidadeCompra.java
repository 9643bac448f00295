/*
 * Reads named attributes from a CoreRequestContext, casts them to the expected types and passes
 * them on. Most methods forward them to the necessidade-compra DAO from CoreDAOFactory. The
 * ressuprimento and almoxarifado methods hand them to generator helpers that build
 * NecessidadeCompra objects instead. The class holds no fields, so calls share no state and need
 * no order. Callers must set the exact attribute keys each method reads, and the keys differ
 * between methods, for example "opcoesComprasSup" versus "opcoesCompraSuprimentos", and
 * "centroCusto" versus "centroCustoCompra".
 */
package selverio.service.impl.necessidadecompra;

import selverio.model.vo.CentroCusto;
import selverio.model.vo.ClassificacaoAnaliseEstoque;
import selverio.model.vo.Empresa;
import selverio.model.vo.Especie;
import selverio.model.vo.Fabricante;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GrupoNecCompra;
import selverio.model.vo.GrupoProdutos;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.NecessidadeCompra;
import selverio.model.vo.OpcoesCompraSuprimentos;
import selverio.model.vo.PlanejamentoProdLinhaProd;
import selverio.model.vo.PlanejamentoProdSobEnc;
import selverio.model.vo.Produto;
import selverio.model.vo.SubEspecie;
import selverio.model.vo.Usuario;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceNecessidadeCompra extends CoreService {

    /**
     * Each constant's value equals the name of a public method of this class.
     * UtilNecessidadeCompraGrAnalEstoque passes FIND_SALDO_COMPRA_ABERTO_GRADE_COR to execute on
     * the factory-built service and reads the result as the Double from
     * findSaldoCompraAbertoGradeCor.
     */
    public static final String FIND_NECESSIDADES_COMPRA_ABERTAS = "findNecessidadesCompraAbertas";
    public static final String FIND_NECESSIDADES_COMPRA_ABERTAS_LIBERADAS = "findNecessidadesCompraAbertasLiberadas";
    public static final String FIND_NECESSIDADES_COMPRA_ATEND_PED_ALMOX_ABERTAS = "findNecessidadesCompraAtendPedAlmoxAbertas";
    public static final String GENERATE_NECESSIDADES_RESSUPRIMENTO = "generateNecessidadeRessuprimento";
    public static final String GENERATE_NECESSIDADES_RESSUPRIMENTO_PRODUTO = "generateNecessidadeRessuprimentoProduto";
    public static final String FIND_SALDO_COMPRA_ABERTO_GRADE_COR = "findSaldoCompraAbertoGradeCor";
    public static final String PESQUISAR_NECESSIDADES_COMPRA_NAO_LIBERADAS = "pesquisarNecCompraNaoLiberadas";
    public static final String PESQUISA_PLANEJAMENTOS_PROD_LIN_PROD_PARA_GERAR_NEC_COMPRA = "pesqPlanejProdLinProdParaGerarNecCompra";
    public static final String PESQUISA_PLANEJAMENTOS_PROD_SOB_ENC_PARA_GERAR_NEC_COMPRA = "pesqPlanejProdSobEncParaGerarNecCompra";
    public static final String GERA_NEC_COMPRA_PLANEJAMENTO_PROD_LIN_PROD = "geraNecCompraPlanejamentoProdLinProd";
    public static final String GERA_NEC_COMPRA_PLANEJAMENTO_PROD_SOB_ENC = "geraNecCompraPlanejamentoProdSobEnc";
    public static final String PESQUISAR_ULTIMOS_EMAIL_SOLICITANTE_GRUPO = "pesquisarUltimosEmailSolicitanteGrupo";
    public static final String PESQUISAR_ULTIMOS_EMAIL_SOLICITANTE_NECESSIDADE = "pesquisarUltimosEmailSolicitanteNecessidade";

    /**
     * Returns raw HashMap rows from the DAO, not entity objects. Each filter arrives as a pair: a
     * Short flag plus the value it filters by. Both go to the DAO unchanged, so the DAO decides
     * whether and how the flag switches the filter on. The options object is read under the key
     * "opcoesComprasSup".
     */
    public List findNecessidadesCompraAbertas(CoreRequestContext request) throws ExceptionService {
        Usuario usuario = (Usuario) request.getAttribute("usuario");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        OpcoesCompraSuprimentos opcoesCompraSuprimentos = (OpcoesCompraSuprimentos) request.getAttribute("opcoesComprasSup");

        // para filtrar por natureza de operacao
        Short filtrarNaturezaOperacao = (Short) request.getAttribute("filtrarNaturezaOperacao");
        NaturezaOperacao naturezaOperacao = (NaturezaOperacao) request.getAttribute("naturezaOperacao");

        //para filtrar por centro de custo
        Short filtrarCentroCusto = (Short) request.getAttribute("filtrarCentroCusto");
        CentroCusto centroCusto = (CentroCusto) request.getAttribute("centroCusto");

        //para filtrar por usuario solicitante
        Short filtrarUsuarioSolicitante = (Short) request.getAttribute("filtrarUsuarioSolicitante");
        Usuario usuarioSolicitante = (Usuario) request.getAttribute("usuarioSolicitante");

        //para filtrar por produto
        Short filtrarProduto = (Short) request.getAttribute("filtrarProduto");
        Produto produto = (Produto) request.getAttribute("produto");

        List<HashMap> necessidades = CoreDAOFactory.getInstance().getDAONecessidadeCompra().findNecessidadesCompraAbertas(usuario, empresa, opcoesCompraSuprimentos, filtrarNaturezaOperacao, naturezaOperacao, filtrarCentroCusto, centroCusto, filtrarUsuarioSolicitante, usuarioSolicitante, filtrarProduto, produto);
        return necessidades;
    }

    /**
     * Reads the same attributes under the same keys as findNecessidadesCompraAbertas and forwards
     * them in the same order. Only the DAO query differs, so a caller can switch between the two
     * by method name alone.
     */
    public List findNecessidadesCompraAbertasLiberadas(CoreRequestContext request) throws ExceptionService {
        Usuario usuario = (Usuario) request.getAttribute("usuario");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        OpcoesCompraSuprimentos opcoesCompraSuprimentos = (OpcoesCompraSuprimentos) request.getAttribute("opcoesComprasSup");

        // para filtrar por natureza de operacao
        Short filtrarNaturezaOperacao = (Short) request.getAttribute("filtrarNaturezaOperacao");
        NaturezaOperacao naturezaOperacao = (NaturezaOperacao) request.getAttribute("naturezaOperacao");

        //para filtrar por centro de custo
        Short filtrarCentroCusto = (Short) request.getAttribute("filtrarCentroCusto");
        CentroCusto centroCusto = (CentroCusto) request.getAttribute("centroCusto");

        //para filtrar por usuario solicitante
        Short filtrarUsuarioSolicitante = (Short) request.getAttribute("filtrarUsuarioSolicitante");
        Usuario usuarioSolicitante = (Usuario) request.getAttribute("usuarioSolicitante");

        //para filtrar por produto
        Short filtrarProduto = (Short) request.getAttribute("filtrarProduto");
        Produto produto = (Produto) request.getAttribute("produto");

        List<HashMap> necessidades = CoreDAOFactory.getInstance().getDAONecessidadeCompra().findNecessidadesCompraAbertasLiberadas(usuario, empresa, opcoesCompraSuprimentos, filtrarNaturezaOperacao, naturezaOperacao, filtrarCentroCusto, centroCusto, filtrarUsuarioSolicitante, usuarioSolicitante, filtrarProduto, produto);
        return necessidades;
    }

    /**
     * The list comes from a new UtilNecessidadeCompraPedAlmox, built on each call, not from a DAO
     * query. Here the cost centre is read from "centroCustoCompra" and the options from
     * "opcoesCompraSuprimentos", unlike the two methods above.
     */
    public List<NecessidadeCompra> findNecessidadesCompraAtendPedAlmoxAbertas(CoreRequestContext request) throws ExceptionService {
        Usuario usuario = (Usuario) request.getAttribute("usuario");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        CentroCusto centroCusto = (CentroCusto) request.getAttribute("centroCustoCompra");

        // para filtrar por data a partir de
        Date dataIn = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        // A Short flag forwarded as is to the generator. Its meaning is decided inside
        // UtilNecessidadeCompraPedAlmox.
        Short gerarNecCompraSepPedAlmox = (Short) request.getAttribute("gerarNecCompraSepPedAlmox");
        OpcoesCompraSuprimentos op = (OpcoesCompraSuprimentos) request.getAttribute("opcoesCompraSuprimentos");

        return new UtilNecessidadeCompraPedAlmox().generateNecessidadeRessuprimento(dataIn, dataFinal, usuario, centroCusto, empresa, gerarNecCompraSepPedAlmox, op);
    }

    /**
     * Delegates to the static own-stock builder. That builder returns new NecessidadeCompra
     * objects in a list and does not save them, so persisting them is left to the caller.
     */
    public List<NecessidadeCompra> generateNecessidadeRessuprimento(CoreRequestContext request) throws ExceptionService, ExceptionDatabase {
        Date dataRessuprimento = (Date) request.getAttribute("dataRessuprimento");
        Usuario usuarioSolicitante = (Usuario) request.getAttribute("usuarioSolicitante");
        CentroCusto centroCustoCompra = (CentroCusto) request.getAttribute("centroCustoCompra");
        Fabricante fabricante = (Fabricante) request.getAttribute("fabricante");
        Especie especie = (Especie) request.getAttribute("especie");
        SubEspecie subEspecie = (SubEspecie) request.getAttribute("subEspecie");
        GrupoProdutos grupoProdutos = (GrupoProdutos) request.getAttribute("grupoProdutos");
        // Only this variant takes a ClassificacaoAnaliseEstoque filter. The product variant below
        // has no such attribute.
        ClassificacaoAnaliseEstoque classificacao = (ClassificacaoAnaliseEstoque) request.getAttribute("classificacao");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Integer tipoProduto = (Integer) request.getAttribute("tipoProduto");
        OpcoesCompraSuprimentos opcoesCompra = (OpcoesCompraSuprimentos) request.getAttribute("opcoesCompraSuprimentos");

        return UtilNecessidadeCompraGrAnalEstoque.generateNecessidadeRessuprimento(dataRessuprimento, usuarioSolicitante, centroCustoCompra, fabricante, especie, subEspecie, grupoProdutos, classificacao, empresa, tipoProduto, opcoesCompra);
    }

    /**
     * Product-based counterpart of generateNecessidadeRessuprimento. It adds the Short
     * produtosSemMovimentacao flag and drops the classification filter.
     */
    public List<NecessidadeCompra> generateNecessidadeRessuprimentoProduto(CoreRequestContext request) throws ExceptionService, ExceptionDatabase {
        Date dataRessuprimento = (Date) request.getAttribute("dataRessuprimento");
        Usuario usuarioSolicitante = (Usuario) request.getAttribute("usuarioSolicitante");
        CentroCusto centroCustoCompra = (CentroCusto) request.getAttribute("centroCustoCompra");
        Fabricante fabricante = (Fabricante) request.getAttribute("fabricante");
        Especie especie = (Especie) request.getAttribute("especie");
        GrupoProdutos grupoProdutos = (GrupoProdutos) request.getAttribute("grupoProdutos");
        SubEspecie subEspecie = (SubEspecie) request.getAttribute("subEspecie");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Integer tipoProduto = (Integer) request.getAttribute("tipoProduto");
        Short produtosSemMovimentacao = (Short) request.getAttribute("produtosSemMovimentacao");
        OpcoesCompraSuprimentos op = (OpcoesCompraSuprimentos) request.getAttribute("opcoesCompraSuprimentos");
        // The argument order is subEspecie, then grupoProdutos, even though the attributes are
        // read the other way round. Keep this order if the helper signature changes.
        return UtilNecessidadeCompraProduto.generateNecessidadeRessuprimento(dataRessuprimento, usuarioSolicitante, centroCustoCompra, fabricante, especie, subEspecie, grupoProdutos, empresa, tipoProduto, produtosSemMovimentacao, op);
    }

    /**
     * Looks up the open purchase balance for one grade/colour within one company. The own-stock
     * builder reaches this once per generated row through execute, and uses the Double as the
     * already-purchased quantity.
     */
    public Double findSaldoCompraAbertoGradeCor(CoreRequestContext request) throws ExceptionService {
        GradeCor gradeCor = (GradeCor) request.getAttribute("gradeCor");
        Empresa empresa = (Empresa) request.getAttribute("empresa");

        return CoreDAOFactory.getInstance().getDAONecessidadeCompra().findSaldoCompraAbertoGradeCor(gradeCor, empresa);
    }

    /**
     * Date range plus three flag/value filter pairs: purchase-need group, requesting user and cost
     * centre. They are passed to the DAO in that order, after empresa.
     */
    public List<NecessidadeCompra> pesquisarNecCompraNaoLiberadas(CoreRequestContext request) throws ExceptionService {
        // para filtrar por data a partir de
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        Empresa empresa = (Empresa) request.getAttribute("empresa");

        //para filtrar por grupo necessidade de compra
        Short filtrarGrupoNecessidadeCompra = (Short) request.getAttribute("filtrarGrupoNecessidadeCompra");
        GrupoNecCompra grupoNecessidadeCompra = (GrupoNecCompra) request.getAttribute("grupoNecessidadeCompra");

        //para filtrar por usuario solicitante
        Short filtrarUsuarioSolicitante = (Short) request.getAttribute("filtrarUsuarioSolicitante");
        Usuario usuarioSolicitante = (Usuario) request.getAttribute("usuarioSolicitante");

        //para filtrar por centro de custo
        Short filtrarCentroCusto = (Short) request.getAttribute("filtrarCentroCusto");
        CentroCusto centroCusto = (CentroCusto) request.getAttribute("centroCusto");

        return CoreDAOFactory.getInstance().getDAONecessidadeCompra().pesquisarNecCompraNaoLiberadas(dataInicial, dataFinal, empresa, filtrarGrupoNecessidadeCompra, grupoNecessidadeCompra, filtrarUsuarioSolicitante, usuarioSolicitante, filtrarCentroCusto, centroCusto);
    }

    /**
     * The request is not read. The DAO query takes no arguments, so every call returns the same
     * candidate set for the current data.
     */
    public List<PlanejamentoProdLinhaProd> pesqPlanejProdLinProdParaGerarNecCompra(CoreRequestContext request) throws ExceptionService, ExceptionDatabase {
        return CoreDAOFactory.getInstance().getDAONecessidadeCompra().pesqPlanejProdLinProdParaGerarNecCompra();
    }

    public List<PlanejamentoProdLinhaProd> pesqPlanejProdSobEncParaGerarNecCompra(CoreRequestContext request) throws ExceptionService, ExceptionDatabase {
        // The query is the DAO's SobEnc variant, and its result is returned under the declared
        // List<PlanejamentoProdLinhaProd> type. The request is not read.
        return CoreDAOFactory.getInstance().getDAONecessidadeCompra().pesqPlanejProdLinProdParaGerarNecCompraSobEnc();
    }

    public void geraNecCompraPlanejamentoProdLinProd(CoreRequestContext request) throws ExceptionService, ExceptionDatabase {
        // An unchecked cast: the "planejamentos" attribute must hold PlanejamentoProdLinhaProd
        // elements, or a ClassCastException surfaces only when an element is used.
        List<PlanejamentoProdLinhaProd> planej = (List<PlanejamentoProdLinhaProd>) request.getAttribute("planejamentos");
        OpcoesCompraSuprimentos op = (OpcoesCompraSuprimentos) request.getAttribute("opcoesCompraSuprimentos");
        AuxGerarNecCompraPlanejamentoProdLinProd gera = new AuxGerarNecCompraPlanejamentoProdLinProd();
        // Returns nothing. Any result of generation lives in whatever gerarNecessidades does with
        // the planning list and options.
        gera.gerarNecessidades(planej, op);
    }

    public void geraNecCompraPlanejamentoProdSobEnc(CoreRequestContext request) throws ExceptionService, ExceptionDatabase {
        // Same unchecked-cast rule as above, but the elements must be PlanejamentoProdSobEnc. A
        // new helper instance is built on each call.
        List<PlanejamentoProdSobEnc> planej = (List<PlanejamentoProdSobEnc>) request.getAttribute("planejamentos");
        OpcoesCompraSuprimentos op = (OpcoesCompraSuprimentos) request.getAttribute("opcoesCompraSuprimentos");
        new AuxGerarNecCompraPlanejamentoProdSobEnc().gerarNecessidades(planej, op);
    }

    /**
     * Only the requesting user is passed. The DAO returns rows as HashMap, grouped by
     * purchase-need group judging by the DAO method name.
     */
    public List<HashMap> pesquisarUltimosEmailSolicitanteGrupo(CoreRequestContext request) throws ExceptionService {
        Usuario usuarioSolicitante = (Usuario) request.getAttribute("usuarioSolicitante");
        return CoreDAOFactory.getInstance().getDAONecessidadeCompra().pesquisarUltimosEmailSolicitanteGrupo(usuarioSolicitante);
    }

    /**
     * Same input as the group variant, but it calls the DAO's per-need query.
     */
    public List<HashMap> pesquisarUltimosEmailSolicitanteNecessidade(CoreRequestContext request) throws ExceptionService {
        Usuario usuarioSolicitante = (Usuario) request.getAttribute("usuarioSolicitante");
        return CoreDAOFactory.getInstance().getDAONecessidadeCompra().pesquisarUltimosEmailSolicitanteNecessidade(usuarioSolicitante);
    }

}
