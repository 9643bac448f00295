/*
 * Builds the list of materials a production period needs. HQL queries sum the formula quantities
 * of open order subdivisions per material grade color and partner, and orders held only in memory
 * are added on top. Each row is a HashMap keyed by upper-case aliases such as ID_GRADE_COR,
 * PARCEIRO, QUANTIDADE, QTD_PREV_PRODUCAO and SALDO_QTD. The put* helpers fill these maps in a
 * fixed order: unsaved orders, forecast production, production needs, stock balances, optional
 * last purchase, then the shortage from a JEP expression set in OpcoesPCP. The rows are then
 * turned into PlanejProdLinProdPrevConsProd entities with dimension items and purchase and reserve
 * flags.
 */
package selverio.service.impl.gradeformulaproduto;

import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GradeFormulaProduto;
import selverio.model.vo.ItemGradeFormulaProduto;
import selverio.model.vo.ItemPlanejProdLinProdPrevConsProd;
import selverio.model.vo.NecessidadeProducao;
import selverio.model.vo.OpcoesPCP;
import selverio.model.vo.OrdemServicoProdLinhaProd;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanejProdLinProdPrevConsProd;
import selverio.model.vo.PlanejamentoProdLinhaProd;
import selverio.model.vo.SubdivisaoOSProdLinhaProd;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementortools.model.string.StringToken;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.nfunk.jep.JEP;
import org.nfunk.jep.Node;
import org.nfunk.jep.function.Abs;
import org.nfunk.jep.function.Ceil;
import org.nfunk.jep.function.Floor;
import org.nfunk.jep.function.Round;

/**
 * Its only fields are a logger and a report-type constant. Every working list is created per call
 * and passed between the private helpers, which change the row maps in place, so the order in
 * which the main method calls them matters.
 */
public class AuxCalculaFormulacaoProdutos {

    /**
     * Used only to log a failure while evaluating the consumption formula, just before that
     * failure is rethrown as ExceptionService.
     */
    private TLogger logger = TLogger.get(this.getClass());
    /**
     * Value of tipoRel that selects per-order handling in putOsNaoSalvas instead of
     * per-subdivision handling; the Short argument is unboxed for the comparison.
     */
    private short CALCULO_PREV_PROD_OS = 0;

    /**
     * Gathers, enriches and converts the material rows. When calcularApenasPlanej is null or 0 the
     * rows come from the database. Otherwise formProd starts empty and only osNaoSalva adds rows.
     * The result is a List of PlanejProdLinProdPrevConsProd returned as Object. ExceptionService
     * is thrown when at least one row exists and OpcoesPCP has no consumption formula.
     */
    Object calcularMaterialNecessarioSubOsAbertas(Short filtraProduto, Long prodInicial, Long prodFinal, Short filtraData,
            Date dataInicial, Date dataFinal, Short tipoRel, Date dataPosicao, Empresa empresa, Short filtraEspecie,
            Long especieInicial, Long especieFinal, Short filtraSubEspecie, Long subEspecieInicial, Long subEspecieFinal,
            Short filtraFabricante, Long fabricanteInicial, Long fabricanteFinal, Short filtrarLocalizacao, Long localizacaoInicial,
            Long localizacaoFinal, Short exibirUltCompra, Long periodoProducao, List osNaoSalva, Short tipoAnaliseCompra, OpcoesPCP opcoesPCP,
            Short calcularApenasPlanej, PlanejamentoProdLinhaProd pl) throws ExceptionDatabase, ExceptionService {
        // All three lists start empty, so when the database branch is skipped the merge steps
        // below find nothing to merge and leave formProd unchanged.
        List<HashMap> formProd = new LinkedList<HashMap>();
        List<HashMap> qtdPrevProd = new LinkedList<HashMap>();
        List<HashMap> qtdPrevProdNecProd = new LinkedList<HashMap>();
        // tipoRel is overwritten here, so the value passed in never chooses the branch. The
        // subdivision queries below run, and putOsNaoSalvas also takes its per-subdivision path.
        tipoRel = 1;
        if (calcularApenasPlanej == null || calcularApenasPlanej == 0) {
            if (tipoRel == 0) {
                formProd = getFormProdPOSLinha(filtraProduto, prodInicial, prodFinal,
                        filtraData, dataInicial, dataFinal, filtraEspecie,
                        especieInicial, especieFinal, filtraSubEspecie, subEspecieInicial, subEspecieFinal,
                        filtraFabricante, fabricanteInicial, fabricanteFinal,
                        periodoProducao);
                qtdPrevProd = getPrevQtdProdFormProdPOSLinha(filtraProduto, prodInicial, prodFinal,
                        filtraData, dataInicial, dataFinal, filtraEspecie,
                        especieInicial, especieFinal, filtraSubEspecie, subEspecieInicial, subEspecieFinal,
                        filtraFabricante, fabricanteInicial, fabricanteFinal,
                        periodoProducao);
            } else {
                // Material requirement per grade color and partner, summed over the period's open
                // subdivisions, leaving out those linked to planning pl when pl has a positive id.
                formProd = getFormProdPSubOS(filtraProduto, prodInicial, prodFinal,
                        filtraData, dataInicial, dataFinal, filtraEspecie,
                        especieInicial, especieFinal, filtraSubEspecie, subEspecieInicial, subEspecieFinal, filtraFabricante,
                        fabricanteInicial, fabricanteFinal,periodoProducao, pl);
                // Forecast output per produced grade color from the same open subdivisions;
                // putQtdPrev copies it into formProd by grade color id.
                qtdPrevProd = getPrevQtdProdFormProdPSubOS(filtraProduto, prodInicial, prodFinal,
                        filtraData, dataInicial, dataFinal, filtraEspecie,
                        especieInicial, especieFinal, filtraSubEspecie, subEspecieInicial, subEspecieFinal, filtraFabricante,
                        fabricanteInicial, fabricanteFinal,  periodoProducao);
                // The result of this query is kept in qtdPrevProdNecProd and added to the projected
                // production of formProd below.
                qtdPrevProdNecProd = getPrevQtdProdNecProducao(filtraProduto, prodInicial, prodFinal,
                        filtraData, dataInicial, dataFinal, filtraEspecie,
                        especieInicial, especieFinal, filtraSubEspecie, subEspecieInicial, subEspecieFinal, filtraFabricante,
                        fabricanteInicial, fabricanteFinal, periodoProducao);
            }
        }
        // Unsaved orders are merged before the forecast, balance and shortage steps, so any rows
        // they create are also filled by those steps.
        putOsNaoSalvas(osNaoSalva, formProd, tipoRel, calcularApenasPlanej);
        // Copies each forecast row into the first material row with the same grade color and
        // consumes it from qtdPrevProd.
        putQtdPrev(formProd, qtdPrevProd);
        // Adds each production-need total to every row of its grade color, on top of what
        // putQtdPrev already set.
        putQtdPrevNecProducao(formProd, qtdPrevProdNecProd);
        // Besides merging balances, this step fills every missing partner with the company's
        // person id. That id later decides own versus third-party stock and the purchase flag.
        putSaldosEstoque(formProd, dataPosicao, empresa, filtraProduto, prodInicial, prodFinal, filtraEspecie, especieInicial, especieFinal,
                filtraSubEspecie, subEspecieInicial, subEspecieFinal, filtraFabricante, fabricanteInicial, fabricanteFinal, filtrarLocalizacao,
                localizacaoInicial, localizacaoFinal);

        // Runs only when exibirUltCompra is exactly 1, because each row then costs one invoice
        // query plus one ordered-quantity lookup.
        if (exibirUltCompra != null && exibirUltCompra == 1) {
            for (Object o : formProd) {
                HashMap h = (HashMap) o;
                putDadosUltCompraProduto(h);

                // Ordered quantity for the row's grade color, looked up through the purchase-order
                // DAO and kept under QUANTIDADE_COMPRADA.
                h.put("QUANTIDADE_COMPRADA", CoreDAOFactory.getInstance().getDAOOrdemCompra().putDadosOrdemCompra((Number) h.get("ID_GRADE_COR")));
            }
        }
        // Must follow the balance and forecast merges, since the formula reads SALDO_QTD,
        // QUANTIDADE and QTD_PREV_PRODUCAO from each row.
        processarQtdNecessaria(formProd, tipoAnaliseCompra, opcoesPCP);
        // Each row becomes one entity, and GradeCor and partner Pessoa are reloaded by id for it.
        return convertHashToObject(formProd, empresa);
    }

    /**
     * Returns one map per material grade color and partner. QUANTIDADE is summed as (perc/100 *
     * qty + qty) * subdivision reference quantity; for example, 2 units with 10% extra in a
     * subdivision of 5 give (0.2 + 2) * 5 = 11. Only subdivisions of the given period with no
     * dataFechamento are counted. The map keys are the select aliases.
     */
    private List<HashMap> getFormProdPSubOS(Short filtraProduto, Long prodInicial, Long prodFinal, Short filtraData, Date dataInicial, Date dataFinal,
            Short filtraEspecie, Long especieInicial, Long especieFinal, Short filtraSubEspecie, Long subEspecieInicial, Long subEspecieFinal,
            Short filtraFabricante, Long fabricanteInicial, Long fabricanteFinal, Long periodoProducao, PlanejamentoProdLinhaProd pl) {
        // The double casts make the division by 100 floating point. The partner is left-joined, so
        // an order without one yields a row with null PARCEIRO. The planning joins are left joins
        // too, so unplanned subdivisions stay unless the pl condition is added.
        String st = "select "
                + "pr.identificador as ID_PRODUTO, "
                + "pr.codigoAuxiliar as CODIGO_AUXILIAR, "
                + "pr.nome as PRODUTO, "
                + "cor.nome as GRADE, "
                + "gc.identificador as ID_GRADE_COR, "
                + "sum(((cast(itForm.percAdicional as double)/100 * cast(itForm.quantidade as double)) +itForm.quantidade) * s.quantidadeRefPrevProd) as QUANTIDADE, "
                + "pr.qtdMin as QTD_MIN, "
                + "pr.qtdMax as QTD_MAX, "
                + "esp.nome as ESPECIE, "
                + "sub.nome as SUB_ESPECIE, "
                + "unid.sigla as UNIDADE_MEDIDA, "
                + "pr.pontoRessupEstoque as PTO_RESSUPRIMENTO, "
                + "parc.identificador as PARCEIRO "
                + " from SubdivisaoOSProdLinhaProd s "
                + "inner join s.gradeFormulaProduto form "
                + "inner join form.itemGradeFormulaProduto itForm "
                + "inner join itForm.gradeCor gc "
                + "inner join gc.cor cor "
                + "inner join gc.produtoGrade pg "
                + "inner join pg.produto pr "
                + "inner join pr.unidadeMedida unid "
                + "inner join pr.especie esp "
                + "inner join pr.subEspecie sub "
                + "inner join pr.fabricante fab "
                + "inner join s.ordemServicoProdLinhaProd o "
                + "inner join o.periodoProducao periodo "
                + "left join o.pessoaParceiro parc "
                + "left join o.itemPlanProducaoOSLinProd i "
                + "left join i.itemPlanejamentoProducao ip "
                + "left join ip.planejamentoProdLinProd p "
                + "where s.dataFechamento is null and periodo.identificador = :periodo ";
        // Each optional filter applies only when its flag is exactly 1; a null flag or any other
        // value leaves that range open.
        if (filtraData != null && filtraData == 1) {
            st += " and s.dataPrevisao between :dataInicial and :dataFinal";
        }
        if (filtraProduto != null && filtraProduto == 1) {
            st += " and pr.identificador between :idInicial and :idFinal";
        }
        if (filtraEspecie != null && filtraEspecie == 1) {
            st += " and esp.identificador between :idEspecieInicial and :idEspecieFinal";
        }
        if (filtraSubEspecie != null && filtraSubEspecie == 1) {
            st += " and sub.identificador between :idSubEspecieInicial and :idSubEspecieFinal";
        }
        if (filtraFabricante != null && filtraFabricante == 1) {
            st += " and fab.identificador between :idFabricanteInicial and :idFabricanteFinal";
        }
        // Leaves out subdivisions whose order is linked to planning pl. Under SQL comparison
        // rules, a subdivision with no linked planning has a null p.identificador, so this
        // condition also leaves it out.
        if(pl != null && pl.getIdentificador() > 0 ){
            st += " and p.identificador<>:planejamento";            
        }
        // Grouping by partner as well as by grade color keeps a separate row for the same material
        // at each partner; putSaldosEstoque later uses that partner to pick own or third-party
        // stock.
        st += " group by pr.identificador, pr.codigoAuxiliar, pr.nome, cor.nome, gc.identificador, pr.qtdMin, pr.qtdMax, pr.pontoRessupEstoque, esp.nome, unid.sigla, sub.nome, parc.identificador";
        st += " order by pr.nome";
        // Parameters are bound under the same flag checks that appended their clauses, because
        // every named parameter in the final string must have a value before list() runs.
        Query q = CoreBdUtil.getInstance().getSession().createQuery(st);
        q.setLong("periodo", periodoProducao);
        if (filtraData != null && filtraData == 1) {
            q.setDate("dataInicial", dataInicial);
            q.setDate("dataFinal", dataFinal);
        }
        if (filtraProduto != null && filtraProduto == 1) {
            q.setLong("idInicial", prodInicial);
            q.setLong("idFinal", prodFinal);
        }
        if (filtraEspecie != null && filtraEspecie == 1) {
            q.setLong("idEspecieInicial", especieInicial);
            q.setLong("idEspecieFinal", especieFinal);
        }
        if (filtraSubEspecie != null && filtraSubEspecie == 1) {
            q.setLong("idSubEspecieInicial", subEspecieInicial);
            q.setLong("idSubEspecieFinal", subEspecieFinal);
        }
        if (filtraFabricante != null && filtraFabricante == 1) {
            q.setLong("idFabricanteInicial", fabricanteInicial);
            q.setLong("idFabricanteFinal", fabricanteFinal);
        }
        // Must repeat the exact check at the planning clause above, or the planejamento parameter
        // would be bound without its clause or left unbound.
        if(pl != null && pl.getIdentificador() > 0 ){
            q.setLong("planejamento", pl.getIdentificador());            
        }
        // The transformer turns each result row into a map from alias to value, the row format
        // every helper in this class reads and writes.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Order-level counterpart of getFormProdPSubOS. It sums formula quantity times the order's
     * reference quantity over every OrdemServicoProdLinhaProd of the period, with no closing-date
     * check and no planning exclusion. It runs only when tipoRel is 0.
     */
    private List<HashMap> getFormProdPOSLinha(Short filtraProduto, Long prodInicial, Long prodFinal, Short filtraData, Date dataInicial, Date dataFinal,
            Short filtraEspecie, Long especieInicial, Long especieFinal, Short filtraSubEspecie, Long subEspecieInicial, Long subEspecieFinal,
            Short filtraFabricante, Long fabricanteInicial, Long fabricanteFinal, Long periodoProducao) {
        String st = "select "
                + "itemForm.gradeCor.produtoGrade.produto.identificador as ID_PRODUTO, "
                + "itemForm.gradeCor.produtoGrade.produto.codigoAuxiliar as CODIGO_AUXILIAR, "
                + "itemForm.gradeCor.produtoGrade.produto.nome as PRODUTO, "
                + "itemForm.gradeCor.cor.nome as GRADE, "
                + "itemForm.gradeCor.identificador as ID_GRADE_COR, "
                + "itemForm.gradeCor.produtoGrade.produto.especie.nome as ESPECIE, "
                + "itemForm.gradeCor.produtoGrade.produto.subEspecie.nome as SUB_ESPECIE, "
                + "sum(((itemForm.percAdicional/100 * itemForm.quantidade)+itemForm.quantidade) *  s.quantidadeRefPrevProd) as QUANTIDADE, "
                + "itemForm.gradeCor.produtoGrade.produto.qtdMin as QTD_MIN, "
                + "itemForm.gradeCor.produtoGrade.produto.qtdMax as QTD_MAX, "
                + "itemForm.gradeCor.produtoGrade.produto.pontoRessupEstoque as PTO_RESSUPRIMENTO, "
                + "itemForm.gradeCor.produtoGrade.produto.unidadeMedida.sigla as UNIDADE_MEDIDA, "
                + "s.pessoaParceiro.identificador as PARCEIRO "
                + "from OrdemServicoProdLinhaProd s "
                + "inner join s.gradeFormulaProduto form "
                + "inner join form.itemGradeFormulaProduto itemForm "
                + "where  s.periodoProducao.identificador = :periodo";
        if (filtraData != null && filtraData == 1) {
            st += " and s.dataPrevisao between :dataInicial and :dataFinal";
        }
        if (filtraProduto != null && filtraProduto == 1) {
            st += " and itemForm.gradeCor.produtoGrade.produto.identificador between :idInicial and :idFinal";
        }
        if (filtraEspecie != null && filtraEspecie == 1) {
            st += " and itemForm.gradeCor.produtoGrade.produto.especie.identificador between :idEspecieInicial and :idEspecieFinal";
        }
        if (filtraSubEspecie != null && filtraSubEspecie == 1) {
            st += " and itemForm.gradeCor.produtoGrade.produto.subEspecie.identificador between :idSubEspecieInicial and :idSubEspecieFinal";
        }
        if (filtraFabricante != null && filtraFabricante == 1) {
            // Unlike the other filters, which test the material, the manufacturer range is tested
            // against the product that the order itself produces, s.gradeCor.
            st += " and s.gradeCor.produtoGrade.produto.fabricante.identificador between :idFabricanteInicial and :idFabricanteFinal";
        }
        st += " group by itemForm.gradeCor.produtoGrade.produto.identificador, itemForm.gradeCor.produtoGrade.produto.codigoAuxiliar, itemForm.gradeCor.produtoGrade.produto.nome, itemForm.gradeCor.cor.nome, itemForm.gradeCor.identificador, itemForm.gradeCor.produtoGrade.produto.qtdMin, itemForm.gradeCor.produtoGrade.produto.qtdMax, itemForm.gradeCor.produtoGrade.produto.pontoRessupEstoque, itemForm.gradeCor.produtoGrade.produto.especie.nome, itemForm.gradeCor.produtoGrade.produto.subEspecie.nome, itemForm.gradeCor.produtoGrade.produto.unidadeMedida.sigla, s.pessoaParceiro.identificador";
        st += " order by itemForm.gradeCor.produtoGrade.produto.nome ";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(st);
        q.setLong("periodo", periodoProducao);
        if (filtraData != null && filtraData == 1) {
            q.setDate("dataInicial", dataInicial);
            q.setDate("dataFinal", dataFinal);
        }
        if (filtraProduto != null && filtraProduto == 1) {
            q.setLong("idInicial", prodInicial);
            q.setLong("idFinal", prodFinal);
        }
        if (filtraEspecie != null && filtraEspecie == 1) {
            q.setLong("idEspecieInicial", especieInicial);
            q.setLong("idEspecieFinal", especieFinal);
        }
        if (filtraSubEspecie != null && filtraSubEspecie == 1) {
            q.setLong("idSubEspecieInicial", subEspecieInicial);
            q.setLong("idSubEspecieFinal", subEspecieFinal);
        }
        if (filtraFabricante != null && filtraFabricante == 1) {
            q.setLong("idFabricanteInicial", fabricanteInicial);
            q.setLong("idFabricanteFinal", fabricanteFinal);
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Merges the first stock-balance row found for each material into its map and makes sure
     * SALDO_QTD is present, using 0.0 when no balance is found.
     */
    private void putSaldosEstoque(List<HashMap> formProd, Date dataPosicao, Empresa empresa, Short filtraProduto, Long prodInicial, Long prodFinal, Short filtraEspecie, Long especieInicial, Long especieFinal, Short filtraSubEspecie, Long subEspecieInicial, Long subEspecieFinal, Short filtraFabricante, Long fabricanteInicial, Long fabricanteFinal, Short filtrarLocalizacao, Long localizacaoInicial, Long localizacaoFinal) {
        if (filtraEspecie == null || filtraEspecie != 1) {
            especieFinal = null;
            especieInicial = null;
        }
        if (filtraSubEspecie == null || filtraSubEspecie != 1) {
            subEspecieFinal = null;
            subEspecieInicial = null;
        }
        if (filtraFabricante == null || filtraFabricante != 1) {
            fabricanteFinal = null;
            fabricanteInicial = null;
        }
        if (filtraProduto == null || filtraProduto != 1) {
            prodFinal = null;
            prodInicial = null;
        }
        if (filtrarLocalizacao == null || filtrarLocalizacao != 1) {
            localizacaoFinal = null;
            localizacaoInicial = null;
        }
        // After this call every row has a non-null PARCEIRO, so the comparison below always has a
        // partner id to compare.
        setarParceiros(formProd, empresa);
        for (Object o : formProd) {
            HashMap itemFormulacao = (HashMap) o;
            Long idParceiro = (Long) itemFormulacao.get("PARCEIRO");
            Long idProduto = (Long) itemFormulacao.get("ID_PRODUTO");
            Long idGradeCor = (Long) itemFormulacao.get("ID_GRADE_COR");
            List hashProdutos;
            // A partner other than the company's own person means a third party holds the
            // material, so its balance comes from that partner's third-party stock centers.
            // Otherwise the balance comes from the company's own centers with no partner filter.
            if (idParceiro != null && !idParceiro.equals(empresa.getPessoa().getIdentificador())) {
                hashProdutos = getSaldoProduto(dataPosicao, idProduto, idGradeCor, idParceiro, empresa, EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_TERCEIROS.getValue());
            } else {
                hashProdutos = getSaldoProduto(dataPosicao, idProduto, idGradeCor, null, empresa, EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue());
            }
            // Only the first balance row is used. putAll copies all of its keys over the row's,
            // including SALDO_QTD and any key with the same name.
            if (hashProdutos != null && hashProdutos.size() > 0) {
                Map saldo = (Map) hashProdutos.get(0);
                itemFormulacao.putAll(saldo);

            }
            // Ensures a numeric balance for the shortage formula when the lookup returned no rows
            // or a row without SALDO_QTD.
            if (itemFormulacao.get("SALDO_QTD") == null) {
                itemFormulacao.put("SALDO_QTD", 0.0);
            }
        }
    }

    /**
     * Asks the own-stock DAO for one product and one grade color: both bounds of the product range
     * and both bounds of the grade-color range are the same id. The disponibility constant
     * requests available centers, and tipoCentroEstoqueParc with idParceiro selects own stock
     * (null partner) or one third party.
     */
    private List<Map> getSaldoProduto(Date dataPosicao, Long idProduto, Long idGradeCor, Long idParceiro, Empresa empresa,
            Short tipoCentroEstoqueParc) {
        return CoreDAOFactory.getInstance().getDAOSaldoEstProprio().getSaldoProdutoEstoqueDisponivelOrNaoDisponivielProprioOrTerceiros(dataPosicao, idProduto,
                idProduto, 0l, 999999999l, 0l, 999999999l, 0l, 999999999l,
                0l, 999999999l, 0l, 999999999l, idGradeCor, idGradeCor, 0, 99, (short) 2,
                empresa.getIdentificador(), EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_DISPONIVEL.getValue(), tipoCentroEstoqueParc,idParceiro);
    }

    /**
     * Loads every third-party invoice item for the grade color dated on its latest entry date, so
     * several invoices from that same day are all kept in NOTAS_FISCAIS. VALOR_MEDIO is the plain
     * average of their unit values; for example, 10.0 and 12.0 give 11.0.
     */
    private void putDadosUltCompraProduto(HashMap h) {
        Number idGradeCor = (Number) h.get("ID_GRADE_COR");
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + " n.dataEntrada as DATA_ENTRADA, "
                + "n.unidadeFatFornecedor.fornecedor.pessoa.nome as FORNECEDOR, "
                + "n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj as CNPJ, "
                + "i.valorUnitario as VALOR_UNITARIO, "
                + "n.numeroNota as NUMERO_NOTA, "
                + "n.unidadeFatFornecedor.fornecedor.pessoa.complemento.fone1 as FONE "
                + "from ItemNotaTerceiros i "
                + " inner join i.grade g "
                + "inner join i.notaFiscalTerceiros n "
                + "where n.dataEntrada = (select max(nn.dataEntrada) "
                + "from ItemNotaTerceiros ii "
                + "inner join ii.grade gg "
                + " inner join ii.notaFiscalTerceiros nn "
                + " where gg.gradeCor.identificador=:id_grade) "
                + "and g.gradeCor.identificador=:id_grade");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // The same id is bound for both uses of :id_grade, in the max-date subquery and in the
        // outer filter, so the latest date is computed for this grade color only.
        q.setLong("id_grade", idGradeCor.longValue());
        List notas = q.list();
        h.put("NOTAS_FISCAIS", notas);
        double vlr = 0;
        double contador = 0;
        for (Object o : notas) {
            HashMap hash = (HashMap) o;
            // Unboxing requires each returned item to have a unit value.
            double vlrUnitario = (Double) hash.get("VALOR_UNITARIO");
            vlr += vlrUnitario;
            contador++;
        }
        // With no invoices the divisor becomes 1, so VALOR_MEDIO is 0.0 instead of the result of
        // dividing by zero.
        if (contador <= 0) {
            contador = 1;
        }
        h.put("VALOR_MEDIO", vlr / contador)         ;
    }

    /**
     * Adds orders that exist only in memory to the rows; a null list leaves formProd unchanged.
     * With tipoRel equal to CALCULO_PREV_PROD_OS, the order's own formula and produced grade color
     * are used. Otherwise each subdivision adds its formula quantities, its produced quantity and
     * its production needs.
     */
    private void putOsNaoSalvas(List osNaoSalva, List<HashMap> formProd, Short tipoRel, Short processarPlanejamento) throws ExceptionDatabase {
        if (osNaoSalva == null) {
            return;
        }
        for (Object o : osNaoSalva) {
            OrdemServicoProdLinhaProd os = (OrdemServicoProdLinhaProd) o;
            if (tipoRel == CALCULO_PREV_PROD_OS) {
                putGradesTemporarias(os.getGradeFormulaProduto(), os.getQuantidadeRefPrevProd(), formProd, os);
                putProducaoProdutosTemporario(os.getGradeCor(), os.getQuantidadeRefPrevProd(), formProd);
            } else {
                // Creates the missing material rows first, so putGradesTemporarias finds a row
                // keyed by grade color and the order's partner for each formula item of each
                // subdivision.
                definirModeoFormProduto(os, formProd);
                for (SubdivisaoOSProdLinhaProd s : os.getSubDivisoesOS()) {
                    putGradesTemporarias(s.getGradeFormulaProduto(), s.getQuantidadeRefPrevProd(), formProd, s.getOrdemServicoProdLinhaProd());
                    // Produced output and each production need both add to QTD_PREV_PRODUCAO of
                    // rows with a matching grade color; a grade color that has no row gets
                    // nothing.
                    putProducaoProdutosTemporario(s.getGradeCor(), s.getQuantidadeRefPrevProd(), formProd);
                    for (NecessidadeProducao nec : s.getNecessidadesProducao()) {
                        putProducaoProdutosTemporario(nec.getGradeCor(), nec.getQuantidade(), formProd);
                    }
                }
            }
        }
    }

    /**
     * Ensures a row exists for each formula item and OS partner. A missing partner matches a row
     * without a PARCEIRO key.
     */
    private void definirModeoFormProduto(OrdemServicoProdLinhaProd os, List<HashMap> formProd) {
        Long idParceiro;
        for (SubdivisaoOSProdLinhaProd subOs : os.getSubDivisoesOS()) {
            GradeFormulaProduto gf = subOs.getGradeFormulaProduto();
            for (ItemGradeFormulaProduto it : gf.getItemGradeFormulaProduto()) {
                idParceiro = null;
                Long idGradeCor = it.getGradeCor().getIdentificador();
                if (os.getPessoaParceiro() != null) {
                    idParceiro = os.getPessoaParceiro().getIdentificador();
                }
                final Long idParceiroF = idParceiro;

                // Row identity is grade color plus partner, the same key putGradesTemporarias
                // uses, so this loop adds at most one row per pair.
                Optional found = formProd.stream().filter(i-> ToolMethods.isEqualsNumber(idGradeCor, (Number) i.get("ID_GRADE_COR"))
                        && ToolMethods.isEqualsNumber(idParceiroF, (Number) i.get("PARCEIRO"))).findFirst();
                if (!found.isPresent()) {
                    // A new row starts from the grade color's base data, with zero QUANTIDADE,
                    // empty DESCRICAO_CALC and an empty LIST_PRODUTOS. These are the keys
                    // putGradesTemporarias later adds to.
                    HashMap hash = getDadosBaseGradeCor(it.getGradeCor());
                    if (os.getPessoaParceiro() != null) {
                        hash.put("PARCEIRO", idParceiro);
                    }
                    hash.put("QUANTIDADE", 0.0);
                    hash.put("DESCRICAO_CALC", "");
                    hash.put("LIST_PRODUTOS", new ArrayList<>());
                    // HashMap equality compares contents, so a row identical to one already in the
                    // list is not appended a second time.
                    if (!formProd.contains(hash)) {
                        formProd.add(hash);
                    }
                }
            }
        }
    }

    /**
     * For each item of formula gf, adds (perc/100 * qty + qty) * qtd to QUANTIDADE of the row with
     * the item's grade color and the order's partner, creating that row when it is absent. It also
     * records the amount per dimension set in LIST_PRODUTOS and appends a line explaining the
     * calculation to DESCRICAO_CALC. A null formula adds nothing.
     */
    private void putGradesTemporarias(GradeFormulaProduto gf, Double qtd, List<HashMap> formProd, OrdemServicoProdLinhaProd os) throws ExceptionDatabase {
        if (gf == null) {
            return;
        }
        for (ItemGradeFormulaProduto it : gf.getItemGradeFormulaProduto()) {
            HashMap found = null;
            GradeCor gc = it.getGradeCor();
            for (HashMap h : formProd) {
                Long idParceiro = (Long) h.get("PARCEIRO");
                // Rows with a null partner match an OS without a partner.
                if (h.get("ID_GRADE_COR").equals(gc.getIdentificador())) {
                    if ((idParceiro == null && os.getPessoaParceiro() == null)
                            || ((idParceiro != null)
                            && (os.getPessoaParceiro() != null)
                            && (idParceiro.equals(os.getPessoaParceiro().getIdentificador())))) {
                        found = h;
                        break;
                    }
                }
            }
            // A created row carries the order's partner only when the order has one, which matches
            // the null-partner rule used in the search above.
            if (found == null) {
                found = getDadosBaseGradeCor(gc);
                if (os.getPessoaParceiro() != null) {
                    found.put("PARCEIRO", os.getPessoaParceiro().getIdentificador());
                }
                found.put("QUANTIDADE", 0.0);
                found.put("DESCRICAO_CALC", "");
                found.put("LIST_PRODUTOS", new ArrayList<HashMap>());
                formProd.add(found);
            }
            Double calc = 0.0;
            try {
                // Example: quantity 3 with 20% extra and qtd 10 gives (0.6 + 3) * 10 = 36. A null
                // quantity, percentage or qtd fails on unboxing and is reported as
                // ExceptionDatabase naming the product and the formula.
                calc = (it.getPercAdicional() / 100 * it.getQuantidade() + it.getQuantidade()) * qtd;
            } catch (Exception ex) {
                throw new ExceptionDatabase("Verifique os campos da formulação/item, onde devem estar nulos ou preenchidos incorretamente: " + it.getGradeCor().getProdutoGrade().getProduto() + "/" + it.getGradeFormulaProduto());
            }
            // The amount adds to whatever QUANTIDADE the row already held, whether it came from
            // the database sum or from earlier unsaved orders.
            found.put("QUANTIDADE", ((Double) found.get("QUANTIDADE")) + calc);


            List<HashMap> listProdutos = (List<HashMap>) found.get("LIST_PRODUTOS");
            criarItemProdutosGradesTemporarias(listProdutos, it, calc, qtd);

            // The text grows by one line for each formula item and order, and later becomes the
            // entity's observation. Prod is the product the order produces, not the material of
            // this row.
            String desc = (String) found.get("DESCRICAO_CALC");
            desc += "\n ";
            desc += " Prod: " + os.getGradeCor().getProdutoGrade().getProduto().getIdentificador();
            desc += " Form: " + gf.getIdentificador();
            desc += " Fator: " + ContatoFormatUtil.formataNumero(gf.getQuantidadeReferenciaProd(), 10);
            desc += " Qtd Form: " + ContatoFormatUtil.formataNumero(it.getQuantidade(), 6);
            desc += " % Adic: " + ContatoFormatUtil.formataNumero(it.getPercAdicional(), 6);
            desc += " Qtd OS: " + ContatoFormatUtil.formataNumero(qtd, 6);
            desc += " Calc: " + ContatoFormatUtil.formataNumero(calc, 6);
            found.put("DESCRICAO_CALC", desc);
        }
    }

    /**
     * Groups an item's contribution by exact dimensions. An entry whose comprimento, altura and
     * largura are all equal by Double.equals gets calc and qtd added; otherwise a new entry is
     * appended. For example, two 1.0 x 2.0 x 3.0 items adding 4 and 6 leave one entry with
     * QUANTIDADE 10. VOLUME comes from the item that created the entry and is not summed.
     */
    private void criarItemProdutosGradesTemporarias(List<HashMap> listProdutos, ItemGradeFormulaProduto it, Double calc, Double qtd) {
        Boolean b = true;
        for (HashMap h : listProdutos) {
            Double comprimento = (Double) h.get("COMPRIMENTO");
            Double altura = (Double) h.get("ALTURA");
            Double largura = (Double) h.get("LARGURA");
            if (comprimento.equals(it.getComprimento()) && altura.equals(it.getAltura()) && largura.equals(it.getLargura())) {
                h.put("QUANTIDADE", ((Double) h.get("QUANTIDADE")) + calc);
                h.put("QTD_REFERENCIA", ((Double) h.get("QTD_REFERENCIA")) + qtd);
                b = false;
                break;
            }
        }
        if (b) {
            HashMap ha = new HashMap<>();
            ha.put("QUANTIDADE", calc);
            ha.put("QTD_REFERENCIA", qtd);
            ha.put("COMPRIMENTO", it.getComprimento());
            ha.put("ALTURA", it.getAltura());
            ha.put("LARGURA", it.getLargura());
            ha.put("VOLUME", it.getVolume());

            listProdutos.add(ha);
        }
    }

    /**
     * Returns the descriptive columns the list queries select, for one grade color, without
     * QUANTIDADE or PARCEIRO; the callers add those. The grade color is matched as an entity, and
     * uniqueResult returns a single map.
     */
    private HashMap getDadosBaseGradeCor(GradeCor gc) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + " gc.produtoGrade.produto.identificador as ID_PRODUTO, "
                + " gc.produtoGrade.produto.codigoAuxiliar as CODIGO_AUXILIAR, "
                + " gc.produtoGrade.produto.nome as PRODUTO, "
                + " gc.cor.nome as GRADE, "
                + " gc.identificador as ID_GRADE_COR, "
                + " gc.produtoGrade.produto.qtdMin as QTD_MIN, "
                + " gc.produtoGrade.produto.qtdMax as QTD_MAX, "
                + " gc.produtoGrade.produto.especie.nome as ESPECIE, "
                + " gc.produtoGrade.produto.subEspecie.nome as SUB_ESPECIE, "
                + " gc.produtoGrade.produto.unidadeMedida.sigla as UNIDADE_MEDIDA, "
                + " gc.produtoGrade.produto.pontoRessupEstoque as PTO_RESSUPRIMENTO "
                + "from GradeCor gc where gc=:gc");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        q.setEntity("gc", gc);
        return (HashMap) q.uniqueResult();
    }

    /**
     * Adds quantidadePrevProd to QTD_PREV_PRODUCAO of every row for gradeCor, whatever its
     * partner, starting from 0.0 when the key is absent. Rows for partners A and B of the same
     * grade color each gain the full amount.
     */
    private void putProducaoProdutosTemporario(GradeCor gradeCor,
            Double quantidadePrevProd, List<HashMap> formProd) {
        for (Object o : formProd) {
            HashMap h = (HashMap) o;
            Long idGradeCor = (Long) h.get("ID_GRADE_COR");
            if (idGradeCor.equals(gradeCor.getIdentificador())) {
                if (h.get("QTD_PREV_PRODUCAO") == null) {
                    h.put("QTD_PREV_PRODUCAO", 0.0);
                }
                h.put("QTD_PREV_PRODUCAO", ((Double) h.get("QTD_PREV_PRODUCAO")) + quantidadePrevProd);
            }
        }
    }

    /**
     * Sums the forecast reference quantity of the period's open subdivisions per produced grade
     * color, s.gradeCor, not per formula material. The inner join on the formula keeps only
     * subdivisions that have one. The rows carry no partner, and putQtdPrev merges them by grade
     * color id.
     */
    private List<HashMap> getPrevQtdProdFormProdPSubOS(Short filtraProduto, Long prodInicial, Long prodFinal, Short filtraData, Date dataInicial, Date dataFinal,
            Short filtraEspecie, Long especieInicial, Long especieFinal, Short filtraSubEspecie, Long subEspecieInicial, Long subEspecieFinal,
            Short filtraFabricante, Long fabricanteInicial, Long fabricanteFinal, Long periodoProducao) {
        String st = "select p.identificador as ID_PRODUTO, "
                + "p.codigoAuxiliar as CODIGO_AUXILIAR, "
                + "p.nome as PRODUTO, "
                + "c.nome as GRADE, "
                + "gc.identificador as ID_GRADE_COR, "
                + "sum(s.quantidadeRefPrevProd) as QTD_PREV_PRODUCAO, "
                + "p.qtdMin as QTD_MIN, "
                + "p.qtdMax as QTD_MAX, "
                + "e.nome as ESPECIE, "
                + "su.nome as SUB_ESPECIE, "
                + "un.sigla as UNIDADE_MEDIDA, "
                + "p.pontoRessupEstoque as PTO_RESSUPRIMENTO " + "from SubdivisaoOSProdLinhaProd s "
                + "inner join s.gradeFormulaProduto form "
                + "inner join s.gradeCor gc "
                + "inner join gc.cor c "
                + "inner join gc.produtoGrade pg "
                + "inner join pg.produto p "
                + "inner join p.especie e "
                + "inner join p.subEspecie su "
                + "inner join p.fabricante f "
                + "inner join p.unidadeMedida un "
                + "inner join s.ordemServicoProdLinhaProd os "
                + "inner join os.periodoProducao pp "
                + "where s.dataFechamento is null and pp.identificador = :periodo ";
        if (filtraData != null && filtraData == 1) {
            st += " and s.dataPrevisao between :dataInicial and :dataFinal";
        }
        if (filtraProduto != null && filtraProduto == 1) {
            st += " and p.identificador between :idInicial and :idFinal";
        }
        if (filtraEspecie != null && filtraEspecie == 1) {
            st += " and e.identificador between :idEspecieInicial and :idEspecieFinal";
        }
        if (filtraSubEspecie != null && filtraSubEspecie == 1) {
            st += " and su.identificador between :idSubEspecieInicial and :idSubEspecieFinal";
        }
        if (filtraFabricante != null && filtraFabricante == 1) {
            st += " and f.identificador between :idFabricanteInicial and :idFabricanteFinal";
        }
        st += " group by p.identificador, p.codigoAuxiliar, p.nome, c.nome, gc.identificador, p.qtdMin, p.qtdMax, p.pontoRessupEstoque, e.nome, un.sigla, su.nome";
        st += " order by gc.identificador";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(st);
        q.setLong("periodo", periodoProducao);
        if (filtraData != null && filtraData == 1) {
            q.setDate("dataInicial", dataInicial);
            q.setDate("dataFinal", dataFinal);
        }
        if (filtraProduto != null && filtraProduto == 1) {
            q.setLong("idInicial", prodInicial);
            q.setLong("idFinal", prodFinal);
        }
        if (filtraEspecie != null && filtraEspecie == 1) {
            q.setLong("idEspecieInicial", especieInicial);
            q.setLong("idEspecieFinal", especieFinal);
        }
        if (filtraSubEspecie != null && filtraSubEspecie == 1) {
            q.setLong("idSubEspecieInicial", subEspecieInicial);
            q.setLong("idSubEspecieFinal", subEspecieFinal);
        }
        if (filtraFabricante != null && filtraFabricante == 1) {
            q.setLong("idFabricanteInicial", fabricanteInicial);
            q.setLong("idFabricanteFinal", fabricanteFinal);
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Order-level version of the forecast query: sums quantidadeRefPrevProd of every order in the
     * period per produced grade color, with no closing-date filter.
     */
    private List<HashMap> getPrevQtdProdFormProdPOSLinha(Short filtraProduto, Long prodInicial, Long prodFinal, Short filtraData, Date dataInicial, Date dataFinal,
            Short filtraEspecie, Long especieInicial, Long especieFinal, Short filtraSubEspecie, Long subEspecieInicial, Long subEspecieFinal,
            Short filtraFabricante, Long fabricanteInicial, Long fabricanteFinal, Long periodoProducao) {
        String st = "select s.gradeCor.produtoGrade.produto.identificador as ID_PRODUTO, "
                + "s.gradeCor.produtoGrade.produto.codigoAuxiliar as CODIGO_AUXILIAR, "
                + "s.gradeCor.produtoGrade.produto.nome as PRODUTO, "
                + "s.gradeCor.cor.nome as GRADE, "
                + "s.gradeCor.identificador as ID_GRADE_COR, "
                + "s.gradeCor.produtoGrade.produto.especie.nome as ESPECIE, "
                + "s.gradeCor.produtoGrade.produto.subEspecie.nome as SUB_ESPECIE, "
                + "sum(s.quantidadeRefPrevProd) as QTD_PREV_PRODUCAO, "
                + "s.gradeCor.produtoGrade.produto.qtdMin as QTD_MIN, "
                + "s.gradeCor.produtoGrade.produto.qtdMax as QTD_MAX, "
                + "s.gradeCor.produtoGrade.produto.pontoRessupEstoque as PTO_RESSUPRIMENTO, "
                + "s.gradeCor.produtoGrade.produto.unidadeMedida.sigla as UNIDADE_MEDIDA " + "from OrdemServicoProdLinhaProd s "
                + "where  s.periodoProducao.identificador = :periodo";
        if (filtraData != null && filtraData == 1) {
            st += " and s.dataPrevisao between :dataInicial and :dataFinal";
        }
        if (filtraProduto != null && filtraProduto == 1) {
            st += " and s.gradeCor.produtoGrade.produto.identificador between :idInicial and :idFinal";
        }
        if (filtraEspecie != null && filtraEspecie == 1) {
            st += " and s.gradeCor.produtoGrade.produto.especie.identificador between :idEspecieInicial and :idEspecieFinal";
        }
        if (filtraSubEspecie != null && filtraSubEspecie == 1) {
            st += " and s.gradeCor.produtoGrade.produto.subEspecie.identificador between :idSubEspecieInicial and :idSubEspecieFinal";
        }
        if (filtraFabricante != null && filtraFabricante == 1) {
            st += " and s.gradeCor.produtoGrade.produto.fabricante.identificador between :idFabricanteInicial and :idFabricanteFinal";
        }
        st += " group by s.gradeCor.produtoGrade.produto.identificador, s.gradeCor.produtoGrade.produto.codigoAuxiliar, s.gradeCor.produtoGrade.produto.nome, s.gradeCor.cor.nome, s.gradeCor.identificador, s.gradeCor.produtoGrade.produto.qtdMin, s.gradeCor.produtoGrade.produto.qtdMax, s.gradeCor.produtoGrade.produto.pontoRessupEstoque, s.gradeCor.produtoGrade.produto.especie.nome, s.gradeCor.produtoGrade.produto.subEspecie.nome, s.gradeCor.produtoGrade.produto.unidadeMedida.sigla";
        st += " order by s.gradeCor.identificador";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(st);
        q.setLong("periodo", periodoProducao);
        if (filtraData != null && filtraData == 1) {
            q.setDate("dataInicial", dataInicial);
            q.setDate("dataFinal", dataFinal);
        }
        if (filtraProduto != null && filtraProduto == 1) {
            q.setLong("idInicial", prodInicial);
            q.setLong("idFinal", prodFinal);
        }
        if (filtraEspecie != null && filtraEspecie == 1) {
            q.setLong("idEspecieInicial", especieInicial);
            q.setLong("idEspecieFinal", especieFinal);
        }
        if (filtraSubEspecie != null && filtraSubEspecie == 1) {
            q.setLong("idSubEspecieInicial", subEspecieInicial);
            q.setLong("idSubEspecieFinal", subEspecieFinal);
        }
        if (filtraFabricante != null && filtraFabricante == 1) {
            q.setLong("idFabricanteInicial", fabricanteInicial);
            q.setLong("idFabricanteFinal", fabricanteFinal);
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Sums NecessidadeProducao quantities per grade color for needs whose subdivision belongs to
     * an order of the period. The date range tests the order's forecast date. Although the joins
     * are left joins, the period condition on o drops any need without a subdivision or order.
     */
    private List<HashMap> getPrevQtdProdNecProducao(Short filtraProduto, Long prodInicial, Long prodFinal, Short filtraData, Date dataInicial, Date dataFinal,
            Short filtraEspecie, Long especieInicial, Long especieFinal, Short filtraSubEspecie, Long subEspecieInicial, Long subEspecieFinal,
            Short filtraFabricante, Long fabricanteInicial, Long fabricanteFinal, Long periodoProducao) {
        String st = "select s.gradeCor.produtoGrade.produto.identificador as ID_PRODUTO, "
                + "s.gradeCor.produtoGrade.produto.codigoAuxiliar as CODIGO_AUXILIAR, "
                + "s.gradeCor.produtoGrade.produto.nome as PRODUTO, "
                + "s.gradeCor.cor.nome as GRADE, "
                + "s.gradeCor.identificador as ID_GRADE_COR, "
                + "s.gradeCor.produtoGrade.produto.especie.nome as ESPECIE, "
                + "s.gradeCor.produtoGrade.produto.subEspecie.nome as SUB_ESPECIE, "
                + "sum(s.quantidade) as QTD_PREV_PRODUCAO, "
                + "s.gradeCor.produtoGrade.produto.qtdMin as QTD_MIN, "
                + "s.gradeCor.produtoGrade.produto.qtdMax as QTD_MAX, "
                + "s.gradeCor.produtoGrade.produto.pontoRessupEstoque as PTO_RESSUPRIMENTO, "
                + "s.gradeCor.produtoGrade.produto.unidadeMedida.sigla as UNIDADE_MEDIDA " + "from NecessidadeProducao s "
                + "left join s.subdivisaoOSLinhaProd sub "
                + "left join sub.ordemServicoProdLinhaProd o "
                + "where  o.periodoProducao.identificador = :periodo";
        if (filtraData != null && filtraData == 1) {
            st += " and o.dataPrevisao between :dataInicial and :dataFinal";
        }
        if (filtraProduto != null && filtraProduto == 1) {
            st += " and s.gradeCor.produtoGrade.produto.identificador between :idInicial and :idFinal";
        }
        if (filtraEspecie != null && filtraEspecie == 1) {
            st += " and s.gradeCor.produtoGrade.produto.especie.identificador between :idEspecieInicial and :idEspecieFinal";
        }
        if (filtraSubEspecie != null && filtraSubEspecie == 1) {
            st += " and s.gradeCor.produtoGrade.produto.subEspecie.identificador between :idSubEspecieInicial and :idSubEspecieFinal";
        }
        if (filtraFabricante != null && filtraFabricante == 1) {
            st += " and s.gradeCor.produtoGrade.produto.fabricante.identificador between :idFabricanteInicial and :idFabricanteFinal";
        }
        st += " group by s.gradeCor.produtoGrade.produto.identificador, s.gradeCor.produtoGrade.produto.codigoAuxiliar, s.gradeCor.produtoGrade.produto.nome, s.gradeCor.cor.nome, s.gradeCor.identificador, s.gradeCor.produtoGrade.produto.qtdMin, s.gradeCor.produtoGrade.produto.qtdMax, s.gradeCor.produtoGrade.produto.pontoRessupEstoque, s.gradeCor.produtoGrade.produto.especie.nome, s.gradeCor.produtoGrade.produto.subEspecie.nome, s.gradeCor.produtoGrade.produto.unidadeMedida.sigla";
        st += " order by s.gradeCor.identificador";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(st);
        q.setLong("periodo", periodoProducao);
        if (filtraData != null && filtraData == 1) {
            q.setDate("dataInicial", dataInicial);
            q.setDate("dataFinal", dataFinal);
        }
        if (filtraProduto != null && filtraProduto == 1) {
            q.setLong("idInicial", prodInicial);
            q.setLong("idFinal", prodFinal);
        }
        if (filtraEspecie != null && filtraEspecie == 1) {
            q.setLong("idEspecieInicial", especieInicial);
            q.setLong("idEspecieFinal", especieFinal);
        }
        if (filtraSubEspecie != null && filtraSubEspecie == 1) {
            q.setLong("idSubEspecieInicial", subEspecieInicial);
            q.setLong("idSubEspecieFinal", subEspecieFinal);
        }
        if (filtraFabricante != null && filtraFabricante == 1) {
            q.setLong("idFabricanteInicial", fabricanteInicial);
            q.setLong("idFabricanteFinal", fabricanteFinal);
        }

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * For each row, finds the first forecast row with the same grade color, copies all its keys
     * into the row and removes it from qtdPrevProd. Because of the removal, a forecast row is
     * attached to at most one material row; with rows for partners A and B of one grade color,
     * only the first in list order gets it.
     */
    private void putQtdPrev(List<HashMap> formProd, List<HashMap> qtdPrevProd) {
        for (Object o : formProd) {
            HashMap h = (HashMap) o;
            Long idGrade = (Long) h.get("ID_GRADE_COR");
            HashMap hEst = null;
            for (Object ob : qtdPrevProd) {
                hEst = (HashMap) ob;
                Long idGradeEst = (Long) hEst.get("ID_GRADE_COR");
                // Long.equals with the autoboxed long compares values. hEst is reset to null on
                // each mismatch, so only a matching row survives the loop.
                if (idGrade.equals(idGradeEst.longValue())) {
                    break;
                }
                hEst = null;
            }
            if (hEst != null) {
                qtdPrevProd.remove(hEst);
                h.putAll(hEst);
            }
        }
    }

    /**
     * Sets PONTO_ESTOQUE and QUANTIDADE_FALTA on each row, treating any missing number as 0.0. The
     * stock point is the maximum when tipoAnaliseCompra is 2, the minimum when it is 0, and the
     * resupply point in every other case, null included.
     */
    private void processarQtdNecessaria(List<HashMap> formProd, Short tipoAnaliseCompra, OpcoesPCP opcoesPCP) throws ExceptionService {
        for (Object o : formProd) {
            HashMap h = (HashMap) o;
            Number qtdMax = (Number) h.get("QTD_MAX");
            Number qtdMin = (Number) h.get("QTD_MIN");
            Number qtdPtoSup = (Number) h.get("PTO_RESSUPRIMENTO");
            Number qtdComprada = (Number) h.get("QUANTIDADE_COMPRADA");
            Number qtd = (Number) h.get("QUANTIDADE");
            Number saldoQtd = (Number) h.get("SALDO_QTD");
            Number qtdPrevProd = (Number) h.get("QTD_PREV_PRODUCAO");
            qtdMax = qtdMax == null ? 0.0 : qtdMax;
            qtdMin = qtdMin == null ? 0.0 : qtdMin;
            qtdPtoSup = qtdPtoSup == null ? 0.0 : qtdPtoSup;
            saldoQtd = saldoQtd == null ? 0.0 : saldoQtd;
            qtdComprada = qtdComprada == null ? 0.0 : qtdComprada;
            qtd = qtd == null ? 0.0 : qtd;
            qtdPrevProd = qtdPrevProd == null ? 0.0 : qtdPrevProd;
            double qtdAnalCompra = 0;
            if (tipoAnaliseCompra != null && tipoAnaliseCompra == 2) {
                qtdAnalCompra = qtdMax.doubleValue();
            } else if (tipoAnaliseCompra != null && tipoAnaliseCompra == 0) {
                qtdAnalCompra = qtdMin.doubleValue();
            } else {
                qtdAnalCompra = qtdPtoSup.doubleValue();
            }
            // The formula is required for each row, so with no formula configured the first row
            // throws. An empty formProd never reaches this check.
            String formula = opcoesPCP.getFormulaCalculoPrevisaoConsumo();
            double aux = 0;

            if (formula != null && !formula.isEmpty()) {
                aux = getTotalFormulaCalculoQtdeProduzida(formula, qtdMin, qtdMax, qtdPtoSup, saldoQtd, qtd, qtdPrevProd);
            } else {
                throw new ExceptionService("Primeiro, informe a fórmula de cálculo de previsão de consumo de materiais em Opções de PCP!");
            }

            // a negative result of the formula is the missing quantity
            if (aux < 0) {
                // Example: for a formula of stock minus formulation quantity, stock 30 and
                // requirement 50 give -20, which is stored as 20; stock 60 gives 10, which is
                // stored as 0.
                aux *= -1;
            } else {
                aux = 0;
            }
            // PONTO_ESTOQUE is only stored for display and conversion; the formula gets the
            // minimum, maximum and resupply point separately.
            h.put("PONTO_ESTOQUE", qtdAnalCompra);
            h.put("QUANTIDADE_FALTA", aux);
        }
    }

    /**
     * Adds each production-need total to QTD_PREV_PRODUCAO of every row with the same grade color,
     * for all partners, keeping what putQtdPrev already set. Need rows with no quantity or no
     * grade color are skipped. For example, a forecast of 40 plus a need of 15 gives 55.
     */
    private void putQtdPrevNecProducao(List<HashMap> formProd, List<HashMap> qtdPrevProdNecProd) {
        for (HashMap nec : qtdPrevProdNecProd) {
            Number qtdNec = (Number) nec.get("QTD_PREV_PRODUCAO");
            Number idGradeNec = (Number) nec.get("ID_GRADE_COR");
            if (qtdNec == null || idGradeNec == null) {
                continue;
            }
            for (HashMap h : formProd) {
                Long idGrade = (Long) h.get("ID_GRADE_COR");
                if (idGrade.equals(idGradeNec.longValue())) {
                    Number atual = (Number) h.get("QTD_PREV_PRODUCAO");
                    h.put("QTD_PREV_PRODUCAO", (atual != null ? atual.doubleValue() : 0.0) + qtdNec.doubleValue());
                }
            }
        }
    }

    /**
     * Rows without a partner get the company's person id, so from here on "no partner" and "the
     * company itself" are the same key.
     */
    private void setarParceiros(List<HashMap> formProd, Empresa empresa) {
        for (HashMap h : formProd) {
            Long idParceiro = (Long) h.get("PARCEIRO");
            if (idParceiro == null) {
                h.put("PARCEIRO", empresa.getPessoa().getIdentificador());
            }
        }
    }

    /**
     * Builds one PlanejProdLinProdPrevConsProd per row, copying the numeric keys with null read as
     * 0.0 and using DESCRICAO_CALC as the observation. GradeCor and the partner Pessoa are loaded
     * by id through the DAOs.
     */
    private List<PlanejProdLinProdPrevConsProd> convertHashToObject(List<HashMap> formProd, Empresa emp) throws ExceptionDatabase {
        List ret = new LinkedList<PlanejProdLinProdPrevConsProd>();
        for (Object o : formProd) {
            HashMap h = (HashMap) o;
            PlanejProdLinProdPrevConsProd p = new PlanejProdLinProdPrevConsProd();
            Double qtd = (Double) h.get("QUANTIDADE");
            String descCalc = (String) h.get("DESCRICAO_CALC");
            Number pontoEstoque = (Number) h.get("PONTO_ESTOQUE");
            Number qtdPrevProd = (Number) h.get("QTD_PREV_PRODUCAO");
            Number saldoQtd = (Number) h.get("SALDO_QTD");
            Number qtdFalta = (Number) h.get("QUANTIDADE_FALTA");
            Number qtdMin = (Number) h.get("QTD_MIN");
            Number qtdRessuprimento = (Number) h.get("PTO_RESSUPRIMENTO");
            Number qtdMax = (Number) h.get("QTD_MAX");
            Number vlrPrecoMedio = (Number) h.get("VLR_PRECO_MEDIO");
            Number idGradeCor = (Number) h.get("ID_GRADE_COR");
            Number idParceiro = (Number) h.get("PARCEIRO");
            List notasFiscais = (List) h.get("NOTAS_FISCAIS");
            List<HashMap> listProdutos = (List<HashMap>) h.get("LIST_PRODUTOS");
            GradeCor gc = (GradeCor) CoreDAOFactory.getInstance().getDAOGradeCor().findByPrimaryKey(idGradeCor.longValue());
            p.setGradeCor(gc);
            if (idParceiro != null) {
                Pessoa par = (Pessoa) CoreDAOFactory.getInstance().getDAOPessoa().findByPrimaryKey(idParceiro.longValue());
                p.setParceiro(par);
            }
            p.setQuantidade(qtd);
            p.setPontoEstoque((pontoEstoque != null ? pontoEstoque.doubleValue() : 0.0));
            p.setQtdePrevProducao((qtdPrevProd != null ? qtdPrevProd.doubleValue() : 0.0));
            p.setQtdeSaldo((saldoQtd != null ? saldoQtd.doubleValue() : 0.0));
            p.setQtdeFalta((qtdFalta != null ? qtdFalta.doubleValue() : 0.0));
            p.setQtdeMin(qtdMin != null ? qtdMin.doubleValue() : 0.0);
            p.setQtdeMax(qtdMax != null ? qtdMax.doubleValue() : 0.0);
            p.setQtdeRessuprimento(qtdRessuprimento != null  ? qtdRessuprimento.doubleValue() : 0.0);
            p.setVlrPrecoMedio((vlrPrecoMedio != null ? vlrPrecoMedio.doubleValue() : 0.0));
            p.setObservacao(descCalc);
            // A shortage goes to purchasing only for material the company itself holds: no
            // partner, or a partner equal to the company's Pessoa. A third party's shortage is
            // listed but not flagged for purchase.
            if (qtdFalta != null && qtdFalta.doubleValue() > 0 && (p.getParceiro() == null || p.getParceiro().equals(emp.getPessoa()))) {
                p.setQtdCompra(qtdFalta.doubleValue());
                p.setEnviarParaCompras((short) 1);
            }
            // The reserve is the smaller of balance and requirement: balance 8 with requirement 5
            // reserves 5, and balance 3 with requirement 5 reserves 3. Nothing is reserved when
            // either value is zero or missing.
            if (saldoQtd != null && saldoQtd.doubleValue() > 0 && qtd != null && qtd > 0) {
                Double aux = saldoQtd.doubleValue() > qtd ? qtd : saldoQtd.doubleValue();
                p.setQtdReserva(aux);
                p.setEnviarParaReserva((short) 1);
            }
            p.setNotasFiscais(notasFiscais);
            // Each dimension entry becomes a child item linked to p in both directions, through
            // its parent reference and through p's item list.
            if (listProdutos != null) {
                for (HashMap ha : listProdutos) {
                    Double quantidade = (Double) ha.get("QUANTIDADE");
                    Double qtdReferencia = (Double) ha.get("QTD_REFERENCIA");
                    Double comprimento = (Double) ha.get("COMPRIMENTO");
                    Double altura = (Double) ha.get("ALTURA");
                    Double largura = (Double) ha.get("LARGURA");
                    Double volume = (Double) ha.get("VOLUME");
                    ItemPlanejProdLinProdPrevConsProd i = new ItemPlanejProdLinProdPrevConsProd();
                    i.setQuantidade(quantidade);
                    i.setQtdReferencia(qtdReferencia);
                    i.setComprimento(comprimento);
                    i.setAltura(altura);
                    i.setLargura(largura);
                    i.setVolume(volume);
                    i.setPlanejProdLinProdPrevConsProd(p);
                    p.getItemPlanejProdLinProdPrevConsProd().add(i);
                }
            }
            ret.add(p);
        }
        return ret;
    }    

    /**
     * Replaces each token of the expression with a value. The six recognised names map to stock,
     * maximum, minimum, resupply point, formulation quantity and forecast production, and any
     * other token becomes 0. JEP then evaluates the result with arredondar, teto and piso
     * registered for round, ceil and floor, plus abs.
     */
    private Double getTotalFormulaCalculoQtdeProduzida(String expressao, Number estoqueMinimo, Number estoqueMaximo, Number pontoRessuprimento, Number qtdeEstoque, Number qtdeFormulacao, Number qtdePrevistaProducao) throws ExceptionService {
        List token = ToolString.getReplaceTokens(expressao);
        HashMap m = new HashMap<String, String>();
        for (Object o : token) {
            StringToken sk = (StringToken) o;
            String chave = sk.getChave();
            String valor = "0";
            if (chave.equals("estoque")) {
                // Number.toString gives the replacement text, so a Double balance of 30 becomes
                // 30.0 in the expression.
                valor = qtdeEstoque.toString();
            } else if (chave.equals("estoque_maximo")) {
                valor = estoqueMaximo.toString();
            } else if (chave.equals("estoque_minimo")) {
                valor = estoqueMinimo.toString();
            } else if (chave.equals("ponto_ressuprimento")) {
                valor = pontoRessuprimento.toString();
            } else if (chave.equals("qtde_formulacao")) {
                valor = qtdeFormulacao.toString();
            } else if (chave.equals("qtde_prevista_producao")) {
                valor = qtdePrevistaProducao.toString();
            }
            m.put(chave, valor);
        }
        expressao = ToolString.build(expressao, m);

        // A new parser is built on every call, so the functions registered below apply only to
        // this evaluation.
        JEP myParser = new JEP();
        myParser.addFunction("arredondar", new Round());
        myParser.addFunction("teto", new Ceil());
        myParser.addFunction("piso", new Floor());
        myParser.addFunction("abs", new Abs());
        // Parse errors, evaluation errors and a result that is not a Double all end in the catch
        // below. The cause is logged, and ExceptionService is thrown with the substituted
        // expression.
        try {
            Node node = myParser.parse(expressao);
            Double b = (Double) myParser.evaluate(node);
            return b;
        } catch (Throwable ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao avaliar a expressao: " + expressao);
        }
    }


}
