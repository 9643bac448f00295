package selverio.service.impl.mentormobilesinc.auxiliar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.AvaliadorExpFormulas;
import selverio.model.vo.AvaliadorExpressoes;
import selverio.model.vo.Equipamento;
import selverio.model.vo.GrupoCidades;
import selverio.model.vo.GrupoCidadesCidade;
import selverio.model.vo.ItemAtivoCentroEstoque;
import selverio.model.vo.TabelaPrecosDinamica;
import selverio.model.vo.TabelaPrecosDinamicaCond;
import selverio.model.vo.TabelaPrecosDinamicaEmp;
import selverio.service.impl.mentormobilesinc.vo.AtivosCentroEstoqueLocal;
import selverio.service.impl.mentormobilesinc.vo.AtivosLocal;
import selverio.service.impl.mentormobilesinc.vo.AvaliadorExpressoesLocal;
import selverio.service.impl.mentormobilesinc.vo.GrupoCidadesCidadeLocal;
import selverio.service.impl.mentormobilesinc.vo.GrupoCidadesLocal;
import selverio.service.impl.mentormobilesinc.vo.TabelaPrecosDinamicaCondLocal;
import selverio.service.impl.mentormobilesinc.vo.TabelaPrecosDinamicaEmpLocal;
import selverio.service.impl.mentormobilesinc.vo.TabelaPrecosDinamicaLocal;
import selverio.tools.StringUtil;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;

// Query methods that count and fetch records changed since a given time, for mobile synchronization.
public class UtilMentorMobileSinc {

    /**
     * Returns one page of equipment changed since lastSinc, flattened into AtivosLocal with text
     * fields passed through clearInvalidUTF8Char.
     */
    public List<AtivosLocal> findDataAtivos(Long lastSinc, Integer registroInicial, Integer registroFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(Equipamento.class);
        c.createAlias("empresa", "e");
        // Left outer join so equipment with no vehicle is still returned, with a null plate in
        // column 4.
        c.createAlias("veiculo", "v", JoinType.LEFT_OUTER_JOIN);
        ProjectionList fields = Projections.projectionList();
        // Distinct applies to the whole projected row, so an identifier repeats if a join yields
        // differing values in the other columns.
        fields.add(Projections.distinct(Projections.property("identificador")));
        fields.add(Projections.property("e.identificador"));
        fields.add(Projections.property("nome"));
        fields.add(Projections.property("modelo"));
        fields.add(Projections.property("v.placa"));
        fields.add(Projections.property("codigo"));
        c.setProjection(fields);
        // A row qualifies if either the equipment or its linked vehicle changed since lastSinc;
        // equipment without a vehicle still matches through its own date because the vehicle join
        // is a left outer join.
        c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc)), Restrictions.ge("v.dataAtualizacao", new Date(lastSinc))));
        c.addOrder(Order.asc("identificador"));
        // Paging is stable only because results are ordered by identificador; removing the order
        // lets pages overlap or skip rows between calls.
        c.setFirstResult(registroInicial);
        // setMaxResults takes a row count, not an end index, so registroFinal acts as the page
        // size; with registroInicial 200 and registroFinal 100 the page holds rows 201 to 300.
        c.setMaxResults(registroFinal);
        List<Object[]> res = c.list();
        List<AtivosLocal> toRet = new ArrayList<AtivosLocal>();
        for (Object[] data : res) {
            AtivosLocal ativos = new AtivosLocal();
            ativos.setIdentificador((Long) data[0]);
            ativos.setIdEmpresa((Long) data[1]);
            ativos.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[2]));
            ativos.setModelo(StringUtil.clearInvalidUTF8Char((String) data[3]));
            ativos.setPlaca(StringUtil.clearInvalidUTF8Char((String) data[4]));
            ativos.setCodigo(StringUtil.clearInvalidUTF8Char((String) data[5]));
            toRet.add(ativos);
        }
        return toRet;
    }

    /**
     * Counts distinct item records updated since lastSinc, so the caller can plan pages for
     * findDataAtivoCentroEstoque with the same filter.
     */
    public Integer rowCountAtivoCentroEstoque(Long lastSinc) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(ItemAtivoCentroEstoque.class);
        // An or with a single condition behaves as that condition alone; it matches records
        // updated at or after lastSinc, which is epoch milliseconds.
        c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
        c.setProjection(Projections.countDistinct("identificador"));
        // A count projection returns a Long; the null check turns an absent result into zero, and
        // intValue truncates counts above Integer.MAX_VALUE.
        Long ret = (Long) c.uniqueResult();
        if (ret == null) {
            ret = 0L;
        }
        return ret.intValue();
    }

    /**
     * Returns one page of item records with the identifiers of the asset, asset good, stock
     * centre, rental contract, grade colour and product; the array indexes below must follow the
     * projection order.
     */
    public List<AtivosCentroEstoqueLocal> findDataAtivoCentroEstoque(Long lastSinc, Integer registroInicial, Integer registroFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(ItemAtivoCentroEstoque.class);
        // Every alias here is an inner join, so an item missing any link in the chain from
        // ativoCentroEstoque to produto, or missing centroEstoque, is left out of the page while
        // still being counted by rowCountAtivoCentroEstoque.
        c.createAlias("ativoCentroEstoque", "ac");
        c.createAlias("ac.ativoBem", "ab");
        c.createAlias("ab.contratoLocacao", "c");
        c.createAlias("ab.ativo", "a");
        c.createAlias("centroEstoque", "cc");
        c.createAlias("gradeCor", "gc");
        c.createAlias("gc.produtoGrade", "pg");
        c.createAlias("pg.produto", "p");
        ProjectionList fields = Projections.projectionList();
        fields.add(Projections.distinct(Projections.property("identificador")));
        fields.add(Projections.property("a.identificador"));
        fields.add(Projections.property("ab.identificador"));
        fields.add(Projections.property("cc.identificador"));
        fields.add(Projections.property("c.identificador"));
        fields.add(Projections.property("gc.identificador"));
        fields.add(Projections.property("p.identificador"));
        fields.add(Projections.property("quantidadeMaxima"));
        c.setProjection(fields);
        c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
        c.addOrder(Order.asc("identificador"));
        c.setFirstResult(registroInicial);
        c.setMaxResults(registroFinal);
        List<Object[]> res = c.list();
        List<AtivosCentroEstoqueLocal> toRet = new ArrayList<AtivosCentroEstoqueLocal>();
        for (Object[] data : res) {
            AtivosCentroEstoqueLocal rota = new AtivosCentroEstoqueLocal();
            rota.setIdentificador((Long) data[0]);
            rota.setIdAtivo((Long) data[1]);
            rota.setIdAtivoBem((Long) data[2]);
            rota.setIdCentroEstoque((Long) data[3]);
            rota.setIdContratoLocacao((Long) data[4]);
            rota.setIdGradeCor((Long) data[5]);
            rota.setIdProduto((Long) data[6]);
            // quantidadeMaxima is cast to Double, so the mapped property type must stay Double or
            // this cast fails at runtime.
            rota.setQuantidadeMaxima((Double) data[7]);
            toRet.add(rota);
        }
        return toRet;
    }

    public Integer rowCountGrupoCidade(Long lastSinc) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(GrupoCidades.class);
        c.setProjection(Projections.countDistinct("identificador"));
        c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
        Long ret = (Long) c.uniqueResult();
        if (ret == null) {
            ret = 0L;
        }
        return ret.intValue();
    }

    /**
     * Returns one page of city groups changed since lastSinc, ordered by identificador for stable
     * paging.
     */
    public List<GrupoCidadesLocal> findGrupoCidades(Long lastSinc, Integer registroInicial, Integer registroFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(GrupoCidades.class);
        ProjectionList fields = Projections.projectionList();
        fields.add(Projections.distinct(Projections.property("identificador")));
        fields.add(Projections.property("descricao"));
        c.setProjection(fields);
        c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
        c.addOrder(Order.asc("identificador"));
        c.setFirstResult(registroInicial);
        c.setMaxResults(registroFinal);
        List<Object[]> res = c.list();
        List<GrupoCidadesLocal> toRet = new ArrayList<GrupoCidadesLocal>();
        for (Object[] data : res) {
            GrupoCidadesLocal ativos = new GrupoCidadesLocal();
            ativos.setIdentificador((Long) data[0]);
            ativos.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
            toRet.add(ativos);
        }
        return toRet;
    }

    public Integer rowCountGrupoCidadeCidade(Long lastSinc) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(GrupoCidadesCidade.class);
        c.setProjection(Projections.countDistinct("identificador"));
        c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
        Long ret = (Long) c.uniqueResult();
        if (ret == null) {
            ret = 0L;
        }
        return ret.intValue();
    }

    /**
     * Inner joins on group and city leave out links whose group or city is missing, which the
     * matching count still includes.
     */
    public List<GrupoCidadesCidadeLocal> findGrupoCidadeCidade(Long lastSinc, Integer registroInicial, Integer registroFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(GrupoCidadesCidade.class);
        c.createAlias("grupoCidades", "g");
        c.createAlias("cidade", "c");
        ProjectionList fields = Projections.projectionList();
        fields.add(Projections.distinct(Projections.property("identificador")));
        fields.add(Projections.property("g.identificador"));
        fields.add(Projections.property("c.identificador"));
        fields.add(Projections.property("ativo"));
        c.setProjection(fields);
        c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
        c.addOrder(Order.asc("identificador"));
        c.setFirstResult(registroInicial);
        c.setMaxResults(registroFinal);
        List<Object[]> res = c.list();
        List<GrupoCidadesCidadeLocal> toRet = new ArrayList<GrupoCidadesCidadeLocal>();
        for (Object[] data : res) {
            GrupoCidadesCidadeLocal ativos = new GrupoCidadesCidadeLocal();
            ativos.setIdentificador((Long) data[0]);
            ativos.setIdGrupoCidades((Long) data[1]);
            ativos.setIdCidade((Long) data[2]);
            // The ativo flag is read as Short; changing its mapped type breaks this cast.
            ativos.setAtivo((Short) data[3]);
            toRet.add(ativos);
        }
        return toRet;
    }

    public Integer rowCountTabelaPrecosDinamica(Long lastSinc) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(TabelaPrecosDinamica.class);
        c.setProjection(Projections.countDistinct("identificador"));
        c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
        Long ret = (Long) c.uniqueResult();
        if (ret == null) {
            ret = 0L;
        }
        return ret.intValue();
    }

    /**
     * Returns one page of dynamic price tables changed since lastSinc with their cleaned
     * description.
     */
    public List<TabelaPrecosDinamicaLocal> findTabelaPrecosDinamica(Long lastSinc, Integer registroInicial, Integer registroFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(TabelaPrecosDinamica.class);
        ProjectionList fields = Projections.projectionList();
        fields.add(Projections.distinct(Projections.property("identificador")));
        fields.add(Projections.property("descricao"));
        c.setProjection(fields);
        c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
        c.addOrder(Order.asc("identificador"));
        c.setFirstResult(registroInicial);
        c.setMaxResults(registroFinal);
        List<Object[]> res = c.list();
        List<TabelaPrecosDinamicaLocal> toRet = new ArrayList<TabelaPrecosDinamicaLocal>();
        for (Object[] data : res) {
            TabelaPrecosDinamicaLocal ativos = new TabelaPrecosDinamicaLocal();
            ativos.setIdentificador((Long) data[0]);
            ativos.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
            toRet.add(ativos);
        }
        return toRet;
    }

    public Integer rowCountTabelaPrecosDinamicaCond(Long lastSinc) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(TabelaPrecosDinamicaCond.class);
        c.setProjection(Projections.countDistinct("identificador"));
        c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
        Long ret = (Long) c.uniqueResult();
        if (ret == null) {
            ret = 0L;
        }
        return ret.intValue();
    }

    /**
     * Only the table join is inner; base table, expression evaluators, region and person are
     * optional, so their identifiers may be null in the result.
     */
    public List<TabelaPrecosDinamicaCondLocal> findTabelaPrecosDinamicaCond(Long lastSinc, Integer registroInicial, Integer registroFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(TabelaPrecosDinamicaCond.class);
        c.createAlias("tabelaPrecDinamica", "t");
        c.createAlias("tabelaPrecoBase", "tb", JoinType.LEFT_OUTER_JOIN);
        c.createAlias("avaliadorExpressoes", "a", JoinType.LEFT_OUTER_JOIN);
        c.createAlias("avaliadorExpressoesComissao", "ac", JoinType.LEFT_OUTER_JOIN);
        c.createAlias("regiaoTabPrecoDinamica", "r", JoinType.LEFT_OUTER_JOIN);
        c.createAlias("pessoa", "p", JoinType.LEFT_OUTER_JOIN);
        ProjectionList fields = Projections.projectionList();
        // The projection order fixes the indexes read in the loop below; add new columns at the
        // end or renumber every read.
        fields.add(Projections.distinct(Projections.property("identificador")));
        fields.add(Projections.property("descricao"));
        fields.add(Projections.property("ativo"));
        fields.add(Projections.property("t.identificador"));
        fields.add(Projections.property("tb.identificador"));
        fields.add(Projections.property("a.identificador"));
        fields.add(Projections.property("ac.identificador"));
        fields.add(Projections.property("r.identificador"));
        fields.add(Projections.property("p.identificador"));
        c.setProjection(fields);
        c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
        c.addOrder(Order.asc("identificador"));
        c.setFirstResult(registroInicial);
        c.setMaxResults(registroFinal);
        List<Object[]> res = c.list();
        List<TabelaPrecosDinamicaCondLocal> toRet = new ArrayList<TabelaPrecosDinamicaCondLocal>();
        for (Object[] data : res) {
            TabelaPrecosDinamicaCondLocal ativos = new TabelaPrecosDinamicaCondLocal();
            ativos.setIdentificador((Long) data[0]);
            ativos.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
            ativos.setAtivo((Short) data[2]);
            ativos.setIdTabelaPrecDinamica((Long) data[3]);
            ativos.setIdTabelaPrecoBase((Long) data[4]);
            ativos.setIdAvaliadorExpressoes((Long) data[5]);
            ativos.setIdAvaliadorExpressoesComissao((Long) data[6]);
            ativos.setIdRegiaoTabPrecoDinamica((Long) data[7]);
            ativos.setIdPessoa((Long) data[8]);
            toRet.add(ativos);
        }
        return toRet;
    }

    public Integer rowCountTabelaPrecosDinamicaEmp(Long lastSinc) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(TabelaPrecosDinamicaEmp.class);
        c.setProjection(Projections.countDistinct("identificador"));
        c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
        Long ret = (Long) c.uniqueResult();
        if (ret == null) {
            ret = 0L;
        }
        return ret.intValue();
    }

    /**
     * Both joins are inner, so a link row missing its table or company is skipped here while the
     * count still includes it.
     */
    public List<TabelaPrecosDinamicaEmpLocal> findTabelaPrecosDinamicaEmp(Long lastSinc, Integer registroInicial, Integer registroFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(TabelaPrecosDinamicaEmp.class);
        c.createAlias("tabelaPrecosDinamica", "t");
        c.createAlias("empresa", "e");
        ProjectionList fields = Projections.projectionList();
        fields.add(Projections.distinct(Projections.property("identificador")));
        fields.add(Projections.property("t.identificador"));
        fields.add(Projections.property("e.identificador"));
        fields.add(Projections.property("ativo"));
        c.setProjection(fields);
        c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
        c.addOrder(Order.asc("identificador"));
        c.setFirstResult(registroInicial);
        c.setMaxResults(registroFinal);
        List<Object[]> res = c.list();
        List<TabelaPrecosDinamicaEmpLocal> toRet = new ArrayList<TabelaPrecosDinamicaEmpLocal>();
        for (Object[] data : res) {
            TabelaPrecosDinamicaEmpLocal ativos = new TabelaPrecosDinamicaEmpLocal();
            ativos.setIdentificador((Long) data[0]);
            ativos.setIdTabelaPrecosDinamica((Long) data[1]);
            ativos.setIdEmpresa((Long) data[2]);
            ativos.setAtivo((Short) data[3]);
            toRet.add(ativos);
        }
        return toRet;
    }

    public Integer rowCountAvaliadorExpressoes(Long lastSinc) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(AvaliadorExpressoes.class);
        c.setProjection(Projections.countDistinct("identificador"));
        c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
        Long ret = (Long) c.uniqueResult();
        if (ret == null) {
            ret = 0L;
        }
        return ret.intValue();
    }

    /**
     * The left join on avaliadorExpTabExp keeps evaluators without one, leaving a null identifier
     * in column 2.
     */
    public List<AvaliadorExpressoesLocal> findAvaliadorExpressoes(Long lastSinc, Integer registroInicial, Integer registroFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(AvaliadorExpressoes.class);
        c.createAlias("avaliadorExpTabExp", "tab", JoinType.LEFT_OUTER_JOIN);
        ProjectionList fields = Projections.projectionList();
        fields.add(Projections.distinct(Projections.property("identificador")));
        fields.add(Projections.property("descricao"));
        fields.add(Projections.property("tab.identificador"));
        c.setProjection(fields);
        c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
        c.addOrder(Order.asc("identificador"));
        c.setFirstResult(registroInicial);
        c.setMaxResults(registroFinal);
        List<Object[]> res = c.list();
        List<AvaliadorExpressoesLocal> toRet = new ArrayList<AvaliadorExpressoesLocal>();
        for (Object[] data : res) {
            AvaliadorExpressoesLocal ativos = new AvaliadorExpressoesLocal();
            ativos.setIdentificador((Long) data[0]);
            ativos.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
            ativos.setIdAvaliadorExpTabExp((Long) data[2]);
            toRet.add(ativos);
        }
        return toRet;
    }

    /**
     * Counts distinct formula records updated since lastSinc, using the same date filter as the
     * other counts.
     */
    public Integer rowCountAvaliadorExpressoesFormulas(Long lastSinc) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(AvaliadorExpFormulas.class);
        c.setProjection(Projections.countDistinct("identificador"));
        c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
        Long ret = (Long) c.uniqueResult();
        if (ret == null) {
            ret = 0L;
        }
        return ret.intValue();
    }

}
