/*
 * Reads purchase needs and related purchasing data through Criteria and HQL queries on the session
 * returned by CoreBdUtil. The listing methods return rows as maps keyed by projection aliases.
 * They share one filter pattern: optional equality filters are applied only when their flag equals
 * the SIM value, and needs whose desativarNecessidade is 1 are excluded. Three open-balance
 * queries (needs not yet quoted, open quotations, unreceived order quantity) are added together
 * per grade colour and company. Other queries average supplier delivery time, select plannings
 * that still need a purchase group, and fetch the e-mails of a requester's latest group or need.
 */
package selverio.dao.impl;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.CotacaoCompra;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GrupoNecCompra;
import selverio.model.vo.ItemNotaTerceiros;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.NecessidadeCompra;
import selverio.model.vo.OpcoesCompraSuprimentos;
import selverio.model.vo.OrdemCompra;
import selverio.model.vo.PlanejamentoProdLinhaProd;
import selverio.model.vo.PlanejamentoProdSobEnc;
import selverio.model.vo.Produto;
import selverio.model.vo.Usuario;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;
import selverio.tools.DateUtil;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * The entity class returned by getVOClass lets CoreBaseDAO's generic operations work on
 * NecessidadeCompra.
 */
public class DAONecessidadeCompra extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return NecessidadeCompra.class;
    }

    /**
     * Lists open needs of one company as maps, whether released or not. The liberation, cost
     * centre, group and buyer joins are left outer joins, so a need without them still appears
     * with nulls in those keys. Grade colour, product grade, product and unit are inner joins, so
     * a need missing any of them is dropped.
     */
    public List<HashMap> findNecessidadesCompraAbertas(Usuario usuario, Empresa empresa, OpcoesCompraSuprimentos opcoesCompraSuprimentos,
            Short filtrarNaturezaOperacao, NaturezaOperacao naturezaOperacao,
            Short filtrarCentroCusto, CentroCusto centroCusto,
            Short filtrarUsuarioSolicitante, Usuario usuarioSolicitante,
            Short filtrarProduto, Produto produto) {
        Criteria criteria = CoreBdUtil.getInstance().getSession().createCriteria(NecessidadeCompra.class);
        criteria.createAlias("liberacaoNecCompraItem", "libItem", JoinType.LEFT_OUTER_JOIN);
        criteria.createAlias("libItem.liberacaoNecCompra", "lib", JoinType.LEFT_OUTER_JOIN);
        criteria.createAlias("gradeCor", "gc", JoinType.INNER_JOIN);
        criteria.createAlias("gc.produtoGrade", "pg", JoinType.INNER_JOIN);
        criteria.createAlias("pg.produto", "pr", JoinType.INNER_JOIN);
        criteria.createAlias("pr.unidadeMedida", "un", JoinType.INNER_JOIN);
        criteria.createAlias("centroCusto", "cc", JoinType.LEFT_OUTER_JOIN);
        criteria.createAlias("grupoNecCompra", "gnc", JoinType.LEFT_OUTER_JOIN);
        criteria.createAlias("usuarioComprador", "uc", JoinType.LEFT_OUTER_JOIN);
        criteria.createAlias("uc.usuarioBasico", "ub", JoinType.LEFT_OUTER_JOIN);
        criteria.createAlias("ub.pessoa", "pe", JoinType.LEFT_OUTER_JOIN);
        ProjectionList projections = Projections.projectionList();
        projections.add(Projections.property("identificador").as("idNecessidadeCompra"));
        projections.add(Projections.property("gc.identificador").as("idGradeCor"));
        projections.add(Projections.property("pr.identificador").as("idProduto"));
        projections.add(Projections.property("pr.codigoAuxiliar").as("codigoAuxiliar"));
        projections.add(Projections.property("pr.nome").as("nomeProduto"));
        projections.add(Projections.property("un.sigla").as("unidadeMedida"));
        projections.add(Projections.property("quantidadeNecessidade").as("quantidadeNecessidade"));
        projections.add(Projections.property("dataCadastro").as("dataCadastro"));
        projections.add(Projections.property("dataNecessidade").as("dataNecessidade"));
        projections.add(Projections.property("tipoNecessidade").as("tipoNecessidade"));
        projections.add(Projections.property("cc.codigo").as("codigoCentroCusto"));
        projections.add(Projections.property("cc.nome").as("nomeCentroCusto"));
        projections.add(Projections.property("gnc.identificador").as("idGrupoNecCompra"));
        projections.add(Projections.property("observacao").as("observacao"));
        projections.add(Projections.property("pe.nome").as("nomeUsuarioComprador"));
        projections.add(Projections.property("lib.dataCadastro").as("dataLiberacaoNecessidade"));
        criteria.setProjection(projections);
        // When the option to show other users' needs equals NAO, only needs bought by the given
        // user or with no buyer yet are kept. Otherwise no buyer condition is put into the
        // disjunction.
        Disjunction disjunction = Restrictions.disjunction();
        if (opcoesCompraSuprimentos.getExibirNecCompraOutrosUs().equals(EnumConstantsMentorSimNao.NAO.value)) {
            disjunction.add(Restrictions.eq("usuarioComprador", usuario));
            disjunction.add(Restrictions.isNull("usuarioComprador"));
        }
        criteria.add(disjunction);
        // Each optional filter needs its flag equal to SIM; with any other flag the matching
        // entity argument is ignored.
        if (ToolMethods.isEquals(filtrarNaturezaOperacao, EnumConstantsMentorSimNao.SIM.getValue())) {
            criteria.add(Restrictions.eq("naturezaOperacao", naturezaOperacao));
        }
        if (ToolMethods.isEquals(filtrarCentroCusto, EnumConstantsMentorSimNao.SIM.getValue())) {
            criteria.add(Restrictions.eq("centroCusto", centroCusto));
        }
        if (ToolMethods.isEquals(filtrarUsuarioSolicitante, EnumConstantsMentorSimNao.SIM.getValue())) {
            criteria.add(Restrictions.eq("usuarioSolicitante", usuarioSolicitante));
        }
        if (ToolMethods.isEquals(filtrarProduto, EnumConstantsMentorSimNao.SIM.getValue())) {
            // Filters through the product-grade alias because the need reaches its product only
            // via gradeCor and produtoGrade.
            criteria.add(Restrictions.eq("pg.produto", produto));
        }
        // A need that already produced a quotation item is no longer open.
        criteria.add(Restrictions.isNull("itemCotacaoCompraGerada"));
        criteria.add(Restrictions.eq("empresa", empresa));
        // Keeps needs whose desativarNecessidade differs from 1 or is null; the null branch is
        // required because a null column fails the "<> 1" test in SQL.
        Disjunction disjunction1 = Restrictions.disjunction();
        disjunction1.add(Restrictions.ne("desativarNecessidade", (short) 0x01));
        disjunction1.add(Restrictions.isNull("desativarNecessidade"));
        criteria.add(disjunction1);
        // Turns each projected row into a map keyed by the aliases above, such as
        // "idNecessidadeCompra" or "nomeProduto".
        criteria.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return criteria.list();
    }

    /**
     * Same projection and filters as the open-needs listing, but only for needs already released.
     * The liberation joins are inner joins here, and dataLiberacaoNecessidade is read from the
     * liberation header aliased libNec.
     */
    public List<HashMap> findNecessidadesCompraAbertasLiberadas(Usuario usuario, Empresa empresa, OpcoesCompraSuprimentos opcoesCompraSuprimentos,
            Short filtrarNaturezaOperacao, NaturezaOperacao naturezaOperacao,
            Short filtrarCentroCusto, CentroCusto centroCusto,
            Short filtrarUsuarioSolicitante, Usuario usuarioSolicitante,
            Short filtrarProduto, Produto produto) {
        Criteria criteria = CoreBdUtil.getInstance().getSession().createCriteria(NecessidadeCompra.class);
        criteria.createAlias("liberacaoNecCompraItem", "lib", JoinType.INNER_JOIN);
        criteria.createAlias("lib.liberacaoNecCompra", "libNec", JoinType.INNER_JOIN);
        criteria.createAlias("gradeCor", "gc", JoinType.INNER_JOIN);
        criteria.createAlias("gc.produtoGrade", "pg", JoinType.INNER_JOIN);
        criteria.createAlias("pg.produto", "pr", JoinType.INNER_JOIN);
        criteria.createAlias("pr.unidadeMedida", "un", JoinType.INNER_JOIN);
        criteria.createAlias("centroCusto", "cc", JoinType.LEFT_OUTER_JOIN);
        criteria.createAlias("grupoNecCompra", "gnc", JoinType.LEFT_OUTER_JOIN);
        criteria.createAlias("usuarioComprador", "uc", JoinType.LEFT_OUTER_JOIN);
        criteria.createAlias("uc.usuarioBasico", "ub", JoinType.LEFT_OUTER_JOIN);
        criteria.createAlias("ub.pessoa", "pe", JoinType.LEFT_OUTER_JOIN);
        ProjectionList projections = Projections.projectionList();
        projections.add(Projections.property("identificador").as("idNecessidadeCompra"));
        projections.add(Projections.property("gc.identificador").as("idGradeCor"));
        projections.add(Projections.property("pr.identificador").as("idProduto"));
        projections.add(Projections.property("pr.codigoAuxiliar").as("codigoAuxiliar"));
        projections.add(Projections.property("pr.nome").as("nomeProduto"));
        projections.add(Projections.property("un.sigla").as("unidadeMedida"));
        projections.add(Projections.property("quantidadeNecessidade").as("quantidadeNecessidade"));
        projections.add(Projections.property("dataCadastro").as("dataCadastro"));
        projections.add(Projections.property("dataNecessidade").as("dataNecessidade"));
        projections.add(Projections.property("tipoNecessidade").as("tipoNecessidade"));
        projections.add(Projections.property("cc.codigo").as("codigoCentroCusto"));
        projections.add(Projections.property("cc.nome").as("nomeCentroCusto"));
        projections.add(Projections.property("gnc.identificador").as("idGrupoNecCompra"));
        projections.add(Projections.property("observacao").as("observacao"));
        projections.add(Projections.property("pe.nome").as("nomeUsuarioComprador"));
        projections.add(Projections.property("libNec.dataCadastro").as("dataLiberacaoNecessidade"));
        criteria.setProjection(projections);
        Disjunction disjunction = Restrictions.disjunction();
        if (opcoesCompraSuprimentos.getExibirNecCompraOutrosUs().equals(EnumConstantsMentorSimNao.NAO.value)) {
            disjunction.add(Restrictions.eq("usuarioComprador", usuario));
            disjunction.add(Restrictions.isNull("usuarioComprador"));
        }
        criteria.add(disjunction);
        if (ToolMethods.isEquals(filtrarNaturezaOperacao, EnumConstantsMentorSimNao.SIM.getValue())) {
            criteria.add(Restrictions.eq("naturezaOperacao", naturezaOperacao));
        }
        if (ToolMethods.isEquals(filtrarCentroCusto, EnumConstantsMentorSimNao.SIM.getValue())) {
            criteria.add(Restrictions.eq("centroCusto", centroCusto));
        }
        if (ToolMethods.isEquals(filtrarUsuarioSolicitante, EnumConstantsMentorSimNao.SIM.getValue())) {
            criteria.add(Restrictions.eq("usuarioSolicitante", usuarioSolicitante));
        }
        if (ToolMethods.isEquals(filtrarProduto, EnumConstantsMentorSimNao.SIM.getValue())) {
            criteria.add(Restrictions.eq("pg.produto", produto));
        }
        criteria.add(Restrictions.isNull("itemCotacaoCompraGerada.identificador"));
        // Together with the inner join, this keeps only needs that have a liberation item.
        criteria.add(Restrictions.isNotNull("lib.identificador"));
        criteria.add(Restrictions.eq("empresa", empresa));
        Disjunction disjunction1 = Restrictions.disjunction();
        disjunction1.add(Restrictions.ne("desativarNecessidade", (short) 0x01));
        disjunction1.add(Restrictions.isNull("desativarNecessidade"));
        criteria.add(disjunction1);
        criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
        // Rows come back as maps keyed by the projection aliases.
        criteria.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return criteria.list();
    }

    /**
     * Adds the open quantity for one grade colour in one company across three stages: needs not
     * yet quoted, quotations without orders, and the unreceived part of open orders. Each part
     * returns 0.0 when it has no rows. For example, needs of 10, open quotations of 5 and an order
     * of 20 with 8 received give 10 + 5 + 12 = 27.
     */
    public Double findSaldoCompraAbertoGradeCor(GradeCor gradeCor, Empresa empresa) {
        Double saldoCompraAberto = 0.0;
        saldoCompraAberto += findSaldoCompraAbertoNecessidadeCompra(gradeCor, empresa);
        saldoCompraAberto += findSaldoCompraAbertoCotacaoCompra(gradeCor, empresa);
        saldoCompraAberto += findSaldoCompraAbertoOrdemCompra(gradeCor, empresa);
        return saldoCompraAberto;
    }

    /**
     * Sums quantidadeNecessidade of active needs that are not yet quoted for the grade colour and
     * company. Empresa and gradeCor are matched by identificador, so both arguments must be
     * non-null.
     */
    public Double findSaldoCompraAbertoNecessidadeCompra(GradeCor gradeCor, Empresa empresa) {
        Criteria criteria = CoreBdUtil.getInstance().getSession().createCriteria(NecessidadeCompra.class);
        criteria = criteria.createAlias("gradeCor", "gradeCor");
        criteria = criteria.createAlias("empresa", "empresa");
        criteria.setProjection(Projections.sum("quantidadeNecessidade"));
        // As in the listing queries, a null desativarNecessidade is matched explicitly, since it
        // fails "<> 1" in SQL.
        criteria.add(Restrictions.isNull("itemCotacaoCompraGerada"));
        criteria.add(Restrictions.eq("gradeCor.identificador", gradeCor.getIdentificador()));
        Disjunction disjunction1 = Restrictions.disjunction();
        disjunction1.add(Restrictions.ne("desativarNecessidade", (short) 0x01));
        disjunction1.add(Restrictions.isNull("desativarNecessidade"));
        criteria.add(disjunction1);
        criteria.add(Restrictions.eq("empresa.identificador", empresa.getIdentificador()));
        // A SUM over no rows yields null, which is mapped to 0.0.
        Double ret = (Double) criteria.uniqueResult();
        return ret != null ? ret.doubleValue() : 0.0;
    }

    /**
     * Sums item quantities of quotations that are still open (fechada = 0) and have no purchase
     * order yet. Only items of the given grade colour count, and a quotation with items of other
     * colours contributes just the matching items.
     */
    public Double findSaldoCompraAbertoCotacaoCompra(GradeCor gradeCor, Empresa empresa) {
        Criteria criteria = CoreBdUtil.getInstance().getSession().createCriteria(CotacaoCompra.class);
        criteria = criteria.createAlias("itensCotacaoCompra", "itemCotacaoCompra");
        criteria = criteria.createAlias("itemCotacaoCompra.gradeCor", "gradeCor");
        criteria = criteria.createAlias("empresa", "empresa");
        criteria.setProjection(Projections.sum("itemCotacaoCompra.quantidade"));
        criteria.add(Restrictions.isEmpty("ordensCompra"));
        criteria.add(Restrictions.eq("fechada", (short) 0x00));
        criteria.add(Restrictions.eq("gradeCor.identificador", gradeCor.getIdentificador()));
        criteria.add(Restrictions.eq("empresa.identificador", empresa.getIdentificador()));
        Double ret = (Double) criteria.uniqueResult();
        return ret != null ? ret.doubleValue() : 0.0;
    }

    /**
     * Returns ordered minus received quantity for order items of the grade colour that are open on
     * both the order status (0) and the item (fechado = 0).
     */
    public Double findSaldoCompraAbertoOrdemCompra(GradeCor gradeCor, Empresa empresa) {
        Criteria criteria = CoreBdUtil.getInstance().getSession().createCriteria(OrdemCompra.class);
        criteria = criteria.createAlias("itemOrdemCompra", "itemOrdemCompra");
        criteria = criteria.createAlias("itemOrdemCompra.gradeItemOrdemCompra", "gradeItemOrdemCompra");
        criteria = criteria.createAlias("gradeItemOrdemCompra.gradeCor", "gradeCor");
        // Receipts are outer joined so that orders with nothing received still count. Each receipt
        // row repeats its item row, so the ordered quantidadeTotal is summed by a separate query
        // without the receipt joins.
        criteria = criteria.createAlias("itemOrdemCompra.itemRecepcaoMercadorias", "itemRecepcaoMercadorias", JoinType.LEFT_OUTER_JOIN);
        criteria = criteria.createAlias("itemRecepcaoMercadorias.gradeItemRecMercadorias", "gradeItemRecMercadorias", JoinType.LEFT_OUTER_JOIN);
        criteria = criteria.createAlias("statusOrdemCompra", "statusOrdemCompra");
        criteria = criteria.createAlias("empresa", "empresa");
        ProjectionList projections = Projections.projectionList();
        projections.add(Projections.sum("itemOrdemCompra.quantidadeTotal").as("quantidadeTotal"));
        projections.add(Projections.sum("gradeItemRecMercadorias.quantidade").as("quantidadeRecebida"));
        criteria.setProjection(projections);
        criteria.add(Restrictions.eq("statusOrdemCompra.status", (short) 0x00));
        criteria.add(Restrictions.eq("itemOrdemCompra.fechado", (short) 0x00));
        criteria.add(Restrictions.eq("gradeCor.identificador", gradeCor.getIdentificador()));
        criteria.add(Restrictions.eq("empresa.identificador", empresa.getIdentificador()));
        criteria.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // Only quantidadeRecebida is read from this map; its quantidadeTotal is inflated by the
        // receipt rows.
        HashMap<String, Double> ret = (HashMap) criteria.uniqueResult();
        // Repeats the same joins and filters minus the receipt joins, so each ordered quantity is
        // counted once.
        Criteria criteriaTotal = CoreBdUtil.getInstance().getSession().createCriteria(OrdemCompra.class);
        criteriaTotal = criteriaTotal.createAlias("itemOrdemCompra", "itemOrdemCompra");
        criteriaTotal = criteriaTotal.createAlias("itemOrdemCompra.gradeItemOrdemCompra", "gradeItemOrdemCompra");
        criteriaTotal = criteriaTotal.createAlias("gradeItemOrdemCompra.gradeCor", "gradeCor");
        criteriaTotal = criteriaTotal.createAlias("statusOrdemCompra", "statusOrdemCompra");
        criteriaTotal = criteriaTotal.createAlias("empresa", "empresa");
        criteriaTotal.setProjection(Projections.sum("itemOrdemCompra.quantidadeTotal"));
        criteriaTotal.add(Restrictions.eq("statusOrdemCompra.status", (short) 0x00));
        criteriaTotal.add(Restrictions.eq("itemOrdemCompra.fechado", (short) 0x00));
        criteriaTotal.add(Restrictions.eq("gradeCor.identificador", gradeCor.getIdentificador()));
        criteriaTotal.add(Restrictions.eq("empresa.identificador", empresa.getIdentificador()));
        Double somaTotal = (Double) criteriaTotal.uniqueResult();
        Double quantidadeTotal = somaTotal != null ? somaTotal.doubleValue() : 0.0;
        Double quantidadeRecebida = ret.get("quantidadeRecebida") != null ? ret.get("quantidadeRecebida").doubleValue() : 0.0;
        // Example: an item of 100 received in two lots of 30 and 20. The first query sees two rows
        // and sums received to 50, and the second returns 100, giving 50. An over-received item
        // can make the result negative.
        return quantidadeTotal - quantidadeRecebida;
    }

    /**
     * Averages the day difference, as computed by DateUtil, between issue date and entry date over
     * every third-party invoice item of the grade colour. The average uses integer division; for
     * example, 4, 5 and 7 days give 16 / 3 = 5. It returns null when there are no items or the
     * average is zero or negative.
     */
    public Integer findPrazoMedioEntregaProdutoNotaFiscalTerceiros(GradeCor gradeCor) {
        Integer ret = 0;
        Criteria criteria = CoreBdUtil.getInstance().getSession().createCriteria(ItemNotaTerceiros.class);
        criteria = criteria.createAlias("notaFiscalTerceiros", "notaFiscalTerceiros");
        criteria = criteria.createAlias("grade", "grade");
        criteria = criteria.createAlias("grade.gradeCor", "gradeCor");
        ProjectionList projections = Projections.projectionList();
        projections.add(Projections.property("notaFiscalTerceiros.dataEmissao").as("dataEmissao"));
        projections.add(Projections.property("notaFiscalTerceiros.dataEntrada").as("dataEntrada"));
        criteria.setProjection(projections);
        criteria.add(Restrictions.eq("gradeCor.identificador", gradeCor.getIdentificador()));
        criteria.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap<String, Date>> results = criteria.list();
        if ((results != null) && (!results.isEmpty())) {
            for (HashMap<String, Date> map : results) {
                Date dataEmissao = map.get("dataEmissao");
                Date dataEntrada = map.get("dataEntrada");
                ret = ret.intValue() + DateUtil.diferenceDayBetweenDates(dataEmissao, dataEntrada).intValue();
            }
            ret = ret / results.size();
        }
        return ((ret == null) || (ret <= 0)) ? null : ret;
    }

    /**
     * Returns whole NecessidadeCompra entities of the company whose dataNecessidade lies in the
     * range (both ends inclusive under SQL BETWEEN) and that are still active. Filters on group,
     * requester and cost centre are applied only when their flags equal SIM.
     */
    public List pesquisarNecCompraNaoLiberadas(Date dataInicial, Date dataFinal, Empresa empresa, Short filtrarGrupoNecessidadeCompra,
            GrupoNecCompra grupoNecessidadeCompra, Short filtrarUsuarioSolicitante, Usuario usuarioSolicitante,
            Short filtrarCentroCusto, CentroCusto centroCusto) {
        Criteria criteria = CoreBdUtil.getInstance().getSession().createCriteria(NecessidadeCompra.class);
        criteria.createAlias("liberacaoNecCompraItem", "lib", JoinType.LEFT_OUTER_JOIN);
        criteria.add(Restrictions.between("dataNecessidade", dataInicial, dataFinal));
        criteria.add(Restrictions.eq("empresa", empresa));
        if (ToolMethods.isEquals(filtrarGrupoNecessidadeCompra, EnumConstantsMentorSimNao.SIM.getValue())) {
            criteria.add(Restrictions.eq("grupoNecCompra", grupoNecessidadeCompra));
        }
        if (ToolMethods.isEquals(filtrarUsuarioSolicitante, EnumConstantsMentorSimNao.SIM.getValue())) {
            criteria.add(Restrictions.eq("usuarioSolicitante", usuarioSolicitante));
        }
        if (ToolMethods.isEquals(filtrarCentroCusto, EnumConstantsMentorSimNao.SIM.getValue())) {
            criteria.add(Restrictions.eq("centroCusto", centroCusto));
        }
        // With the left outer join, a null liberation id keeps only needs that were never
        // released.
        criteria.add(Restrictions.isNull("lib.identificador"));
        Disjunction disjunction1 = Restrictions.disjunction();
        disjunction1.add(Restrictions.ne("desativarNecessidade", (short) 0x01));
        disjunction1.add(Restrictions.isNull("desativarNecessidade"));
        criteria.add(disjunction1);
        return criteria.list();
    }

    /**
     * Selects production plannings marked to release purchases (liberarCompras = 1) that have no
     * purchase-need group yet.
     */
    public List<PlanejamentoProdLinhaProd> pesqPlanejProdLinProdParaGerarNecCompra() {
        Criteria criteria = CoreBdUtil.getInstance().getSession().createCriteria(PlanejamentoProdLinhaProd.class);
        criteria.add(Restrictions.eq("liberarCompras", (short) 1));
        criteria.add(Restrictions.isNull("grupoNecCompra"));
        return criteria.list();
    }

    /**
     * Applies the same two conditions to PlanejamentoProdSobEnc rows.
     */
    public List<PlanejamentoProdLinhaProd> pesqPlanejProdLinProdParaGerarNecCompraSobEnc() {
        Criteria criteria = CoreBdUtil.getInstance().getSession().createCriteria(PlanejamentoProdSobEnc.class);
        criteria.add(Restrictions.eq("liberarCompras", (short) 1));
        criteria.add(Restrictions.isNull("grupoNecCompra"));
        return criteria.list();
    }

    /**
     * The subquery picks the highest-identifier group of this requester that has at least one
     * e-mail row. The outer query returns every e-mail of that group as maps keyed "EMAIL". If the
     * requester has no such group, MAX yields null, the equality matches nothing and the list is
     * empty.
     */
    public List<HashMap> pesquisarUltimosEmailSolicitanteGrupo(Usuario usuarioSolicitante) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("SELECT e.email AS EMAIL FROM GrupoNecCompra g INNER JOIN g.emailGrupoNecCompra e "
                + "WHERE g.identificador = "
                + "( SELECT MAX(n.identificador) FROM GrupoNecCompra n INNER JOIN n.emailGrupoNecCompra c WHERE "
                + "n.usuarioSolicitante = :usuarioSolicitante AND c IS NOT NULL)");
        q.setEntity("usuarioSolicitante", usuarioSolicitante);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Same lookup as the group version, but over NecessidadeCompra and its emailGrupoNecCompra
     * collection: it returns the e-mails of the requester's highest-identifier need that has any.
     */
    public List<HashMap> pesquisarUltimosEmailSolicitanteNecessidade(Usuario usuarioSolicitante) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("SELECT e.email AS EMAIL FROM NecessidadeCompra g INNER JOIN g.emailGrupoNecCompra e "
                + "WHERE g.identificador = ( SELECT MAX(n.identificador) FROM NecessidadeCompra n "
                + "INNER JOIN n.emailGrupoNecCompra c WHERE n.usuarioSolicitante = :usuarioSolicitante AND c IS NOT NULL)");
        q.setEntity("usuarioSolicitante", usuarioSolicitante);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }
}
