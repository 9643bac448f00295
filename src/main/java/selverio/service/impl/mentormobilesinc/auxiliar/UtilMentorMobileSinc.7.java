package selverio.service.impl.mentormobilesinc.auxiliar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.AvaliadorExpConstVar;
import selverio.model.vo.AvaliadorExpFormulas;
import selverio.model.vo.AvaliadorExpTabExp;
import selverio.model.vo.AvaliadorExpTabExpValor;
import selverio.model.vo.Especie;
import selverio.model.vo.ItemOrdemCompra;
import selverio.model.vo.RegiaoTabPrecoDinamica;
import selverio.model.vo.SubEspecie;
import selverio.model.vo.Titulo;
import selverio.service.impl.mentormobilesinc.vo.AvaliadorExpConstVarLocal;
import selverio.service.impl.mentormobilesinc.vo.AvaliadorExpFormulasLocal;
import selverio.service.impl.mentormobilesinc.vo.AvaliadorExpTabExpLocal;
import selverio.service.impl.mentormobilesinc.vo.AvaliadorExpTabExpValorLocal;
import selverio.service.impl.mentormobilesinc.vo.EspecieLocal;
import selverio.service.impl.mentormobilesinc.vo.ItemOrdemCompraLocal;
import selverio.service.impl.mentormobilesinc.vo.RegiaoTabPrecoDinamicaLocal;
import selverio.service.impl.mentormobilesinc.vo.SubespecieLocal;
import selverio.service.impl.mentormobilesinc.vo.TituloLocal;
import selverio.tools.StringUtil;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;

/**
 * Prepares data for the mobile synchronization. For several entities it counts
 * the records to send and fetches them in pages, mapping each result to a local
 * transfer object.
 */
public class UtilMentorMobileSinc {

    /**
     * Returns one page of formulas changed since lastSinc, each mapped to a local object with its
     * parent expression id. The page starts at row registroInicial (zero based) and holds at most
     * registroFinal rows, so registroFinal is a page size, not an end position. For example, 100
     * and 50 return at most rows 101 to 150 of the ordered result.
     */
    public List<AvaliadorExpFormulasLocal> findAvaliadorExpressoesFormulas(Long lastSinc, Integer registroInicial, Integer registroFinal) {
	Session s = CoreBdUtil.getInstance().getSession();
	Criteria c = s.createCriteria(AvaliadorExpFormulas.class);
	// createAlias makes an inner join, so formulas without a linked avaliadorExpressoes are never
	// returned.
	c.createAlias("avaliadorExpressoes", "a");

	ProjectionList fields = Projections.projectionList();
	// DISTINCT applies to the whole projected row, not only to identificador. The column positions
	// added here must match the data[] indexes read below.
	fields.add(Projections.distinct(Projections.property("identificador")));
	fields.add(Projections.property("descricao"));

	fields.add(Projections.property("condAplicacao"));
	fields.add(Projections.property("formula"));

	fields.add(Projections.property("a.identificador"));
	fields.add(Projections.property("ativo"));

	c.setProjection(fields);

	// lastSinc is a time in epoch milliseconds; rows updated at exactly that instant are included
	// because the comparison is ge. A null lastSinc throws when it is unboxed for the Date.
	c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));

	// A stable order by identificador keeps consecutive pages from overlapping or skipping rows
	// while the data is unchanged.
	c.addOrder(Order.asc("identificador"));
	c.setFirstResult(registroInicial);
	c.setMaxResults(registroFinal);

	List<Object[]> res = c.list();
	List<AvaliadorExpFormulasLocal> toRet = new ArrayList<AvaliadorExpFormulasLocal>();
	for (Object[] data : res) {
	    AvaliadorExpFormulasLocal ativos = new AvaliadorExpFormulasLocal();

	    ativos.setIdentificador((Long) data[0]);
	    // Text columns pass through clearInvalidUTF8Char before they are sent to the device.
	    ativos.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));

	    ativos.setCondAplicacao(StringUtil.clearInvalidUTF8Char((String) data[2]));
	    ativos.setFormula(StringUtil.clearInvalidUTF8Char((String) data[3]));

	    ativos.setIdAvaliadorExpressoes((Long) data[4]);
	    
	    ativos.setAtivo((Short) data[5]);
	    
	    toRet.add(ativos);
	}
	return toRet;
    }
    
    /**
     * Counts the distinct constants and variables updated since lastSinc, so the caller can plan
     * the pages.
     */
    public Integer rowCountAvaliadorExpConstVar(Long lastSinc) {
	Session s = CoreBdUtil.getInstance().getSession();
	Criteria c = s.createCriteria(AvaliadorExpConstVar.class);

	c.setProjection(Projections.countDistinct("identificador"));
	c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
	Long ret = (Long) c.uniqueResult();
	// uniqueResult can yield null when there is no row, so the count falls back to zero. intValue
	// keeps only the low 32 bits of the long count.
	if (ret == null) {
	    ret = 0l;
	}
	return ret.intValue();
    }

    /**
     * Same paging rules as the formula query. The column order in the projection defines the
     * data[] indexes used in the loop.
     */
    public List<AvaliadorExpConstVarLocal> findAvaliadorExpConstVar(Long lastSinc, Integer registroInicial, Integer registroFinal) {
	Session s = CoreBdUtil.getInstance().getSession();
	Criteria c = s.createCriteria(AvaliadorExpConstVar.class);
        c.createAlias("avaliadorExpressoes", "a");

	ProjectionList fields = Projections.projectionList();
	fields.add(Projections.distinct(Projections.property("identificador")));
	fields.add(Projections.property("nome"));
	fields.add(Projections.property("tipo"));
	fields.add(Projections.property("valor"));

	fields.add(Projections.property("clazz"));
	fields.add(Projections.property("descClazz"));
	fields.add(Projections.property("field"));
	fields.add(Projections.property("descField"));
        
        fields.add(Projections.property("a.identificador"));
        
	c.setProjection(fields);
	c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
	c.addOrder(Order.asc("identificador"));
	c.setFirstResult(registroInicial);
	c.setMaxResults(registroFinal);

	List<Object[]> res = c.list();
	List<AvaliadorExpConstVarLocal> toRet = new ArrayList<AvaliadorExpConstVarLocal>();
	for (Object[] data : res) {
	    AvaliadorExpConstVarLocal ativos = new AvaliadorExpConstVarLocal();

	    ativos.setIdentificador((Long) data[0]);
	    ativos.setNome(StringUtil.clearInvalidUTF8Char((String) data[1]));
	    ativos.setTipo((Short) data[2]);
	    ativos.setValor((Double) data[3]);

	    ativos.setClazz(StringUtil.clearInvalidUTF8Char((String) data[4]));
	    ativos.setDescClazz(StringUtil.clearInvalidUTF8Char((String) data[5]));
	    ativos.setField(StringUtil.clearInvalidUTF8Char((String) data[6]));
	    ativos.setDescField(StringUtil.clearInvalidUTF8Char((String) data[7]));

            ativos.setIdAvaliadorExpressoes((Long) data[8]);           
	    
	    toRet.add(ativos);
	}
	return toRet;
    }
    
    /**
     * Counts every distinct table value; lastSinc is not used in this query.
     */
    public Integer rowCountAvaliadorExpTabExpValor(Long lastSinc) {
	Session s = CoreBdUtil.getInstance().getSession();
	Criteria c = s.createCriteria(AvaliadorExpTabExpValor.class);

	c.setProjection(Projections.countDistinct("identificador"));
	Long ret = (Long) c.uniqueResult();
	if (ret == null) {
	    ret = 0l;
	}
	return ret.intValue();
    }

    /**
     * Pages through all table values ordered by identificador; lastSinc is not used in this query.
     * The inner join to avaliadorExpTabExp drops values that have no parent table.
     */
    public List<AvaliadorExpTabExpValorLocal> findAvaliadorExpTabExpValor(Long lastSinc, Integer registroInicial, Integer registroFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
	Criteria c = s.createCriteria(AvaliadorExpTabExpValor.class);
        c.createAlias("avaliadorExpTabExp", "a");

	ProjectionList fields = Projections.projectionList();
	fields.add(Projections.distinct(Projections.property("identificador")));
	fields.add(Projections.property("descricao"));
	fields.add(Projections.property("chave"));
	fields.add(Projections.property("clazz"));
        
        fields.add(Projections.property("chaveMobile"));
	fields.add(Projections.property("clazzMobile"));
	fields.add(Projections.property("usarReflection"));
	fields.add(Projections.property("a.identificador"));
        
	c.setProjection(fields);

	c.addOrder(Order.asc("identificador"));
	c.setFirstResult(registroInicial);
	c.setMaxResults(registroFinal);

	List<Object[]> res = c.list();
	List<AvaliadorExpTabExpValorLocal> toRet = new ArrayList<AvaliadorExpTabExpValorLocal>();
	for (Object[] data : res) {
	    AvaliadorExpTabExpValorLocal ativos = new AvaliadorExpTabExpValorLocal();
	    
            ativos.setIdentificador((Long) data[0]);
	    ativos.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
	    ativos.setChave(StringUtil.clearInvalidUTF8Char((String) data[2]));
	    ativos.setClazz(StringUtil.clearInvalidUTF8Char((String) data[3]));
	    
            ativos.setChaveMobile(StringUtil.clearInvalidUTF8Char((String) data[4]));
            ativos.setClazzMobile(StringUtil.clearInvalidUTF8Char((String) data[5]));
	    
	    ativos.setUsarReflection((Short) data[6]);
	    // data[7] is the identificador of the joined avaliadorExpTabExp.
	    ativos.setIdAvaliadorExpTabExpValor((Long) data[7]);
	    
	    toRet.add(ativos);
	}
	return toRet;
    }

    /**
     * Counts every distinct expression table, regardless of lastSinc.
     */
    public Integer rowCountAvaliadorExpTabExp(Long lastSinc) {
	Session s = CoreBdUtil.getInstance().getSession();
	Criteria c = s.createCriteria(AvaliadorExpTabExp.class);

	c.setProjection(Projections.countDistinct("identificador"));
	Long ret = (Long) c.uniqueResult();
	if (ret == null) {
	    ret = 0l;
	}
	return ret.intValue();
    }

    /**
     * Pages through all expression tables with only id and description; lastSinc is not used in
     * this query.
     */
    public List<AvaliadorExpTabExpLocal> findAvaliadorExpTabExp(Long lastSinc, Integer registroInicial, Integer registroFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
	Criteria c = s.createCriteria(AvaliadorExpTabExp.class);

	ProjectionList fields = Projections.projectionList();
	fields.add(Projections.distinct(Projections.property("identificador")));
	fields.add(Projections.property("descricao"));
	c.setProjection(fields);

	c.addOrder(Order.asc("identificador"));
	c.setFirstResult(registroInicial);
	c.setMaxResults(registroFinal);

	List<Object[]> res = c.list();
	List<AvaliadorExpTabExpLocal> toRet = new ArrayList<AvaliadorExpTabExpLocal>();
	for (Object[] data : res) {
	    AvaliadorExpTabExpLocal ativos = new AvaliadorExpTabExpLocal();

	    ativos.setIdentificador((Long) data[0]);
	    ativos.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
	    toRet.add(ativos);
	}
	return toRet;
    }
    
    /**
     * Counts the dynamic price regions updated since lastSinc.
     */
    public Integer rowCountRegiaoTabPrecoDinamica(Long lastSinc) {
	Session s = CoreBdUtil.getInstance().getSession();
	Criteria c = s.createCriteria(RegiaoTabPrecoDinamica.class);

	c.setProjection(Projections.countDistinct("identificador"));
	c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
	Long ret = (Long) c.uniqueResult();
	if (ret == null) {
	    ret = 0l;
	}
	return ret.intValue();
    }

    /**
     * The inner join to grupoCidades leaves out regions without a city group, and it can repeat a
     * region once per group. For that reason the page size limits rows, not distinct regions.
     */
    public List<RegiaoTabPrecoDinamicaLocal> findRegiaoTabPrecoDinamica(Long lastSinc, Integer registroInicial, Integer registroFinal) {
	Session s = CoreBdUtil.getInstance().getSession();
	Criteria c = s.createCriteria(RegiaoTabPrecoDinamica.class);
	c.createAlias("grupoCidades", "g");

	ProjectionList fields = Projections.projectionList();
	fields.add(Projections.distinct(Projections.property("identificador")));
	fields.add(Projections.property("descricao"));
	fields.add(Projections.property("g.identificador"));
	c.setProjection(fields);

	c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));

	c.addOrder(Order.asc("identificador"));
	c.setFirstResult(registroInicial);
	c.setMaxResults(registroFinal);

	List<Object[]> res = c.list();
	List<RegiaoTabPrecoDinamicaLocal> toRet = new ArrayList<RegiaoTabPrecoDinamicaLocal>();
	for (Object[] data : res) {
	    RegiaoTabPrecoDinamicaLocal ativos = new RegiaoTabPrecoDinamicaLocal();

	    ativos.setIdentificador((Long) data[0]);
	    ativos.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
	    ativos.setIdGrupoCidades((Long) data[2]);
	    toRet.add(ativos);
	}
	return toRet;
    }
    
    /**
     * Counts species updated since lastSinc.
     */
    public Integer rowCountTabelaEspecie(Long lastSinc) {
	Session s = CoreBdUtil.getInstance().getSession();
	Criteria c = s.createCriteria(Especie.class);

	c.setProjection(Projections.countDistinct("identificador"));
	c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
	Long ret = (Long) c.uniqueResult();
	if (ret == null) {
	    ret = 0l;
	}
	return ret.intValue();
    }

    public List<EspecieLocal> findEspecie(Long lastSinc, Integer registroInicial, Integer registroFinal) {
	Session s = CoreBdUtil.getInstance().getSession();
	Criteria c = s.createCriteria(Especie.class);

	ProjectionList fields = Projections.projectionList();
	fields.add(Projections.distinct(Projections.property("identificador")));
	// The nome column is stored in the local descricao field.
	fields.add(Projections.property("nome"));

	c.setProjection(fields);

	c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));

	c.addOrder(Order.asc("identificador"));
	c.setFirstResult(registroInicial);
	c.setMaxResults(registroFinal);

	List<Object[]> res = c.list();
	List<EspecieLocal> toRet = new ArrayList<EspecieLocal>();
	for (Object[] data : res) {
	    EspecieLocal especies = new EspecieLocal();

	    especies.setIdentificador((Long) data[0]);
	    especies.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
	    toRet.add(especies);
	}
	return toRet;
    }

    /**
     * Counts subspecies updated since lastSinc.
     */
    public Integer rowCountTabelaSubEspecie(Long lastSinc) {
	Session s = CoreBdUtil.getInstance().getSession();
	Criteria c = s.createCriteria(SubEspecie.class);

	c.setProjection(Projections.countDistinct("identificador"));
	c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
	Long ret = (Long) c.uniqueResult();
	if (ret == null) {
	    ret = 0l;
	}
	return ret.intValue();
    }
    
    public List<SubespecieLocal> findSubEspecie(Long lastSinc, Integer registroInicial, Integer registroFinal) {
	Session s = CoreBdUtil.getInstance().getSession();
	Criteria c = s.createCriteria(SubEspecie.class);
	// The inner join to especie excludes subspecies without a species, and data[2] carries that
	// species id.
	c.createAlias("especie", "e");

	ProjectionList fields = Projections.projectionList();
	fields.add(Projections.distinct(Projections.property("identificador")));
	fields.add(Projections.property("nome"));
	fields.add(Projections.property("e.identificador"));
	c.setProjection(fields);

	c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));

	c.addOrder(Order.asc("identificador"));
	c.setFirstResult(registroInicial);
	c.setMaxResults(registroFinal);

	List<Object[]> res = c.list();
	List<SubespecieLocal> toRet = new ArrayList<SubespecieLocal>();
	for (Object[] data : res) {
	    SubespecieLocal especies = new SubespecieLocal();

	    especies.setIdentificador((Long) data[0]);
	    especies.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
	    especies.setIdEspecie((Long) data[2]);
	    toRet.add(especies);
	}
	return toRet;
    }
    
    /**
     * The count uses the same joins as the listing for the order and its release, so that count
     * and pages agree on released orders.
     */
    public Integer rowCountItemOrdemCompra(Long lastSinc) {
	Session s = CoreBdUtil.getInstance().getSession();
	Criteria c = s.createCriteria(ItemOrdemCompra.class);
	c.createAlias("ordemCompra", "oc");
        // A left outer join keeps orders without a release row; the isNull test then selects
        // exactly those.
        c.createAlias("oc.liberacaoOrdemCompra","l", JoinType.LEFT_OUTER_JOIN);

	c.setProjection(Projections.countDistinct("identificador"));
	c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
	Long ret = (Long) c.uniqueResult();
	if (ret == null) {
	    ret = 0l;
	}
	return ret.intValue();
    }

    /**
     * Lists items of open, unreleased purchase orders in which the item or its order changed since
     * lastSinc. The inner joins require a product, a unit and an itemOrdemCompraLF for each item.
     */
    public List<ItemOrdemCompraLocal> findItemOrdemCompra(Long lastSinc, Integer registroInicial, Integer registroFinal) {
	Session s = CoreBdUtil.getInstance().getSession();
	Criteria c = s.createCriteria(ItemOrdemCompra.class);
	c.createAlias("ordemCompra", "oc");
	c.createAlias("produto", "p");
	c.createAlias("unidadeMedida", "un");
	c.createAlias("itemOrdemCompraLF", "i");
        c.createAlias("oc.liberacaoOrdemCompra","l", JoinType.LEFT_OUTER_JOIN);

	ProjectionList fields = Projections.projectionList();
	fields.add(Projections.distinct(Projections.property("identificador")));
	fields.add(Projections.property("observacoes"));
	fields.add(Projections.property("p.identificador"));
	fields.add(Projections.property("quantidadeTotal"));
	fields.add(Projections.property("un.sigla"));
	fields.add(Projections.property("valorDesconto"));
	fields.add(Projections.property("valorFrete"));
	fields.add(Projections.property("i.valorTotal"));
	fields.add(Projections.property("valorUnitario"));

	fields.add(Projections.property("vrProduto"));
	fields.add(Projections.property("vrServico"));

	c.setProjection(fields);

	// An item is sent again when only its parent order changed, so the device also receives items
	// of recently edited orders.
	c.add(Restrictions.or(
		Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
		Restrictions.ge("oc.dataAtualizacao", new Date(lastSinc))));

	// fechada equal to 0 limits the result to orders that are not closed.
	c.add(Restrictions.eq("oc.fechada", (short) 0));
        // Keeps only orders with no liberacaoOrdemCompra row, which is possible because of the
        // left join above.
        c.add(Restrictions.isNull("l.identificador"));
	c.addOrder(Order.asc("identificador"));
	c.setFirstResult(registroInicial);
	c.setMaxResults(registroFinal);

	List<Object[]> res = c.list();
	List<ItemOrdemCompraLocal> toRet = new ArrayList<ItemOrdemCompraLocal>();
	for (Object[] data : res) {
	    ItemOrdemCompraLocal ic = new ItemOrdemCompraLocal();

	    ic.setIdentificador((Long) data[0]);
	    ic.setObservacoes(StringUtil.clearInvalidUTF8Char((String) data[1]));
	    ic.setIdProduto((Long) data[2]);

	    ic.setQuantidadeTotal((Double) data[3]);
	    // The unit is sent as its sigla, not as an id.
	    ic.setUnidadeMedida((String) data[4]);
	    ic.setValorDesconto((Double) data[5]);
	    ic.setValorFrete((Double) data[6]);
	    // The total value comes from the joined itemOrdemCompraLF, not from the item itself.
	    ic.setValorTotal((Double) data[7]);
	    ic.setValorUnitario((Double) data[8]);

	    ic.setVrProduto((Double) data[9]);
	    ic.setVrServico((Double) data[10]);

	    toRet.add(ic);
	}
	return toRet;
    }
    
     /**
      * Counts titles updated since lastSinc with pagRec equal to 0, filtered on the release alias
      * in the same way as findTitulos.
      */
     public Integer rowCountTitulos(Long lastSinc) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(Titulo.class);
        c.createAlias("liberacaoTitulos", "l");
        c.setProjection(Projections.countDistinct("identificador"));
        c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
        c.add(Restrictions.eq("pagRec", (short) 0));
        c.add(Restrictions.isNull("l.identificador"));
        Long ret = (Long) c.uniqueResult();
        if (ret == null) {
            ret = 0l;
        }
        return ret.intValue();
    }

    /**
     * Pages titles with the same filters as rowCountTitulos, ordered by identificador.
     */
    public List<TituloLocal> findTitulos(Long lastSinc, Integer registroInicial, Integer registroFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(Titulo.class);
        c.createAlias("liberacaoTitulos", "l");
        ProjectionList fields = Projections.projectionList();
        fields.add(Projections.distinct(Projections.property("identificador")));
        fields.add(Projections.property("nome"));
        fields.add(Projections.property("e.identificador"));
        c.setProjection(fields);
        c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
        c.add(Restrictions.eq("pagRec", (short) 0));
        c.add(Restrictions.isNull("l.identificador"));

        c.addOrder(Order.asc("identificador"));
        c.setFirstResult(registroInicial);
        c.setMaxResults(registroFinal);

        List<Object[]> res = c.list();
        List<TituloLocal> toRet = new ArrayList<TituloLocal>();

        for (Object[] data : res) {
            // Dates leave as epoch milliseconds. A null date stays null instead of becoming 0.
            Date dataEmissao = (Date) data[3];
            Date dataVencimento = (Date) data[4];
 
            TituloLocal tit = new TituloLocal();
            tit.setIdentificador((Long) data[0]);
            tit.setCpfCnpjPessoa(StringUtil.clearInvalidUTF8Char((String) data[1]));
            tit.setDataCompetencia((Long) data[2]);
            tit.setDataEmissao(dataEmissao != null ? dataEmissao.getTime() : null);
            tit.setDataVencimento(dataVencimento != null ? dataVencimento.getTime() : null);
            tit.setNomePessoa((String)data[5]);
            tit.setObservacao((String)data[6]);
            tit.setTipoDocumento((String)data[7]);
            tit.setValor((Double)data[8]);

            toRet.add(tit);
        }
        return toRet;
    }
}
