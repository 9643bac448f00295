package selverio.service.impl.mentormobilesinc.auxiliar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.Fornecedor;
import selverio.model.vo.GrupoUsuariosMobile;
import selverio.model.vo.InfAdicionalProdImg;
import selverio.model.vo.ItemInfAdicionalProdInf;
import selverio.model.vo.OrdemCompra;
import selverio.model.vo.TabelaPrecoBaseProduto;
import selverio.service.impl.mentormobilesinc.vo.GradeProdutoLocal;
import selverio.service.impl.mentormobilesinc.vo.GrupoUsuariosMobileLocal;
import selverio.service.impl.mentormobilesinc.vo.OrdemCompraLocal;
import selverio.service.impl.mentormobilesinc.vo.ProdutoLocal;
import selverio.service.impl.mentormobilesinc.vo.UnidadeFatFornecedorLocal;
import selverio.tools.StringUtil;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Builds the incremental sync payloads for the mobile client. Each entity has a paged find method
 * and a matching row count; every query reads from the session held by CoreBdUtil and selects only
 * rows whose update date is at or after lastSinc.
 */
public class UtilMentorMobileSinc {

    @SuppressWarnings("unchecked")
    public List<UnidadeFatFornecedorLocal> findDataUnidadeFatFornecedor(Long lastSinc, Integer registroInicial,
            Integer registroFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(Fornecedor.class);
        c.createAlias("pessoa", "p");
        c.createAlias("unidadesFatForn", "u");
        c.createAlias("u.endereco", "endU");
        c.createAlias("endU.cidade", "cidU");
        c.createAlias("cidU.uf", "uFU");
        ProjectionList fields = Projections.projectionList();
        // DISTINCT covers the whole projected row, not just the supplier id, so a supplier with
        // several billing units still yields one row per unit.
        fields.add(Projections.distinct(Projections.property("identificador")));
        fields.add(Projections.property("u.identificador"));
        fields.add(Projections.property("u.descricao"));
        fields.add(Projections.property("u.inscricaoEstadual"));
        fields.add(Projections.property("uFU.identificador"));
        fields.add(Projections.property("cidU.identificador"));
        // A row is sent when the supplier, its person, or the billing unit's address, city or
        // state changed at or after lastSinc; lastSinc is epoch milliseconds.
        c.add(Restrictions.or(
                Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("p.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("endU.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("cidU.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("uFU.dataAtualizacao", new Date(lastSinc))
                ));
        c.setProjection(fields);
        c.addOrder(Order.asc("identificador"));
        c.setFirstResult(registroInicial);
        // setMaxResults takes a row count, not an end index, so registroFinal is the page size;
        // with registroInicial 200 and registroFinal 100 the page holds rows 200 to 299.
        c.setMaxResults(registroFinal);

        List<Object[]> res = c.list();
        UnidadeFatFornecedorLocal unidade;
        List<UnidadeFatFornecedorLocal> toRet = new ArrayList<UnidadeFatFornecedorLocal>();
        for (Object[] data : res) {
            unidade = new UnidadeFatFornecedorLocal();
            unidade.setIdFornecedor((Long) data[0]);
            unidade.setIdentificador((Long) data[1]);
            unidade.setNome(StringUtil.clearInvalidUTF8Char((String) data[2]));
            unidade.setInscEstadual((String) data[3]);
            // Column 5 is the city and column 4 the state, the reverse of their order in the
            // projection, so the indexes here must follow the projection and not the setter order.
            unidade.setIdCidadeUnidadeFat((Long) data[5]);
            unidade.setIdUFUnidadeFat((Long) data[4]);
            toRet.add(unidade);
        }
        return toRet;
    }

    /**
     * Returns 0 when nothing matches; the count is narrowed to int.
     */
    public Integer rowCountUnidadeFatFornecedor(Long lastSinc) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(Fornecedor.class);
        c.createAlias("pessoa", "p");
        c.createAlias("p.complemento", "c");
        c.createAlias("p.endereco", "e");
        c.createAlias("e.cidade", "cid");
        c.createAlias("cid.uf", "uf");
        c.createAlias("unidadesFatForn", "u");
        c.createAlias("u.endereco", "endU");
        c.createAlias("endU.cidade", "cidU");
        c.createAlias("cidU.uf", "uFU");

        c.add(Restrictions.or(
                Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("p.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("c.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("cid.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("uf.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("endU.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("cidU.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("uFU.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("e.dataAtualizacao", new Date(lastSinc))));

        // This count joins the supplier's own address, complement, city and state and checks their
        // dates, which the paged query does not, so it can exceed what the paged query returns in
        // total; it also counts distinct suppliers while each paged row is one billing unit.
        c.setProjection(Projections.countDistinct("identificador"));
        Long ret = (Long) c.uniqueResult();
        if (ret == null) {
            ret = 0L;
        }
        return ret.intValue();
    }

    @SuppressWarnings({"unchecked"})
    public List<ProdutoLocal> findDataProduto(Long lastSinc, Integer registroInicial,
            Integer registroFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Products are reached through base price table entries, so only products that have a base
        // price are sent, and a change to the price entry alone is enough to resend the product.
        Criteria c = s.createCriteria(TabelaPrecoBaseProduto.class, "t");
        // Species and subspecies are inner joins here but not in rowCountProduto, so products
        // without them are counted but never returned.
        c.createAlias("produto", "p");
        c.createAlias("p.unidadeMedida", "u");
        c.createAlias("p.especie", "e");
        c.createAlias("p.subEspecie", "s");
        ProjectionList fields = Projections.projectionList();
        fields.add(Projections.distinct(Projections.property("p.identificador")));
        fields.add(Projections.property("p.nome"));
        fields.add(Projections.property("p.codigoAuxiliar"));
        fields.add(Projections.property("u.sigla"));
        fields.add(Projections.property("p.ativo"));
        fields.add(Projections.property("p.pesoUnitario"));
        fields.add(Projections.property("p.qtdMinVenda"));
        fields.add(Projections.property("p.volume"));
        fields.add(Projections.property("p.observacao"));
        fields.add(Projections.property("p.qtdVolume"));
        fields.add(Projections.property("p.qtdeNaoFracionada"));
        fields.add(Projections.property("e.identificador"));
        fields.add(Projections.property("s.identificador"));

        c.setProjection(fields);
        c.add(Restrictions.or(
                Restrictions.ge("t.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("p.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("u.dataAtualizacao", new Date(lastSinc))
                ));

        // An unqualified property resolves against the root alias, so this orders by the price
        // table row's id, not the product id projected first; paging is still stable but the
        // product order is not guaranteed.
        c.addOrder(Order.asc("identificador"));
        c.setFirstResult(registroInicial);
        c.setMaxResults(registroFinal);

        List<Object[]> res = c.list();
        ProdutoLocal produto;
        List<ProdutoLocal> toRet = new ArrayList<ProdutoLocal>();
        for (Object[] data : res) {
            produto = new ProdutoLocal();
            produto.setIdentificador((Long) data[0]);
            produto.setNome(StringUtil.clearInvalidUTF8Char((String) data[1]));
            produto.setCodigoAuxiliar(StringUtil.clearInvalidUTF8Char((String) data[2]));
            produto.setSiglaUN(StringUtil.clearInvalidUTF8Char((String) data[3]));
            // Casts assume the mapped types: Short for flag fields and Double for quantities; a
            // mapping change surfaces here as ClassCastException.
            produto.setAtivo((Short) data[4]);
            produto.setPesoUnitario((Double) data[5]);
            produto.setQtdMinVenda((Double) data[6]);
            produto.setVolume((Double) data[7]);
            produto.setObservacao((String) data[8]);
            produto.setQtdVolume((Double) data[9]);
            produto.setQtdeNaoFracionada((Short) data[10]);
            produto.setIdEspecie((Long) data[11]);
            produto.setIdSubespecie((Long) data[12]);
            toRet.add(produto);
        }
        return toRet;
    }

    public Integer rowCountProduto(Long lastSinc) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(TabelaPrecoBaseProduto.class, "t");
        c.createAlias("produto", "p");
        c.createAlias("p.unidadeMedida", "u");
        // Counts distinct price table rows, while findDataProduto returns distinct products, so
        // one product in several price tables is counted more than once.
        c.setProjection(Projections.countDistinct("identificador"));
        c.add(Restrictions.or(
                Restrictions.ge("t.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("p.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("u.dataAtualizacao", new Date(lastSinc))
                ));

        Long ret = (Long) c.uniqueResult();
        if (ret == null) {
            ret = 0L;
        }
        return ret.intValue();
    }

    @SuppressWarnings("unchecked")
    public List<GradeProdutoLocal> findDataGradesProduto(Long lastSinc, Integer registroInicial,
            Integer registroFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(TabelaPrecoBaseProduto.class, "t");
        c.createAlias("produto", "p");
        c.createAlias("p.gradesProduto", "gc");
        c.createAlias("gc.gradesCores", "g");
        c.createAlias("g.cor", "c");
        c.createAlias("p.unidadeMedida", "u");
        ProjectionList fields = Projections.projectionList();
        fields.add(Projections.distinct(Projections.property("g.identificador")));
        fields.add(Projections.property("p.identificador"));
        fields.add(Projections.property("c.nome"));
        fields.add(Projections.property("g.qtdGradeRateio"));
        fields.add(Projections.property("g.gradePreferencial"));
        c.setProjection(fields);
        // Main grade rows are left out of the paged query only; rowCountGradesProduto has no such
        // filter and counts distinct grade-product ids instead of grade-color ids, so the two
        // figures can differ.
        c.add(Restrictions.ne("g.gradePrincipal", (short) 1));
        c.add(Restrictions.or(
                Restrictions.ge("t.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("p.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("gc.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("g.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("c.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("u.dataAtualizacao", new Date(lastSinc))
                ));

        // Orders by the price table row id, the root alias.
        c.addOrder(Order.asc("identificador"));
        c.setFirstResult(registroInicial);
        c.setMaxResults(registroFinal);

        List<Object[]> res = c.list();
        GradeProdutoLocal grade;
        List<GradeProdutoLocal> grades = new ArrayList<GradeProdutoLocal>();
        for (Object[] data : res) {
            grade = new GradeProdutoLocal();
            grade.setIdentificador((Long) data[0]);
            grade.setIdProduto((Long) data[1]);
            grade.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[2]));
            grade.setQtdGradeRateio((Double) data[3]);
            grade.setGradePreferencial((Short) data[4]);
            grades.add(grade);
        }
        return grades;
    }

    public Integer rowCountGradesProduto(Long lastSinc) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(TabelaPrecoBaseProduto.class, "t");
        c.createAlias("produto", "p");
        c.createAlias("p.gradesProduto", "gc");
        c.createAlias("gc.gradesCores", "g");
        c.createAlias("g.cor", "c");
        c.createAlias("p.unidadeMedida", "u");
        c.setProjection(Projections.countDistinct("gc.identificador"));
        c.add(Restrictions.or(
                Restrictions.ge("t.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("p.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("gc.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("g.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("c.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("u.dataAtualizacao", new Date(lastSinc))
                ));

        Long ret = (Long) c.uniqueResult();
        if (ret == null) {
            ret = 0L;
        }
        return ret.intValue();
    }

    /**
     * Returns one map per distinct pair of model item description and value, keyed DESCRICAO and
     * VALOR, for the given product; the list is empty when nothing matches.
     */
    public List findFichaTecnicaProduto(Long idProd) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(ItemInfAdicionalProdInf.class);
        c.createAlias("itensModeloFichaTecnica", "i");
        c.createAlias("infAdicionalProdInf", "inf");
        c.createAlias("inf.infAdicionalProduto", "infProd");
        c.createAlias("infProd.produto", "prod");

        ProjectionList fields = Projections.projectionList();
        fields.add(Projections.distinct(Projections.alias(Projections.property("i.descricao"), "DESCRICAO")));
        fields.add(Projections.alias(Projections.property("valor"), "VALOR"));

        c.setProjection(fields);
        c.add(Restrictions.eq("prod.identificador", idProd));
        c.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return c.list();
    }

    /**
     * Returns one map per image, keyed IMAGEM; there is no paging, so every image of the product
     * is loaded at once.
     */
    public List findImagensProduto(Long idProd) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(InfAdicionalProdImg.class);
        c.createAlias("infAdicionalProduto", "infProd");
        c.createAlias("infProd.produto", "prod");

        ProjectionList fields = Projections.projectionList();
        fields.add(Projections.alias(Projections.property("imagem"), "IMAGEM"));
        c.setProjection(fields);
        c.add(Restrictions.eq("prod.identificador", idProd));
        c.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return c.list();
    }

    @SuppressWarnings("unchecked")
    public List<OrdemCompraLocal> findDataOrdemCompra(Long lastSinc, Integer registroInicial,
            Integer registroFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(OrdemCompra.class);
        c.createAlias("condicaoPagamento", "c");
        c.createAlias("unidadeFatFornecedor", "u");
        c.createAlias("empresa", "e");
        // Left outer join so orders with no release still appear; together with the isNull filter
        // below only unreleased orders remain, which leaves l.identificador and l.dataCadastro
        // always null in the result.
        c.createAlias("liberacaoOrdemCompra", "l", JoinType.LEFT_OUTER_JOIN);
        ProjectionList fields = Projections.projectionList();
        fields.add(Projections.distinct(Projections.property("identificador")));
        fields.add(Projections.property("dataCadastro"));
        fields.add(Projections.property("dataEmissao"));
        fields.add(Projections.property("dataPrevChegada"));
        fields.add(Projections.property("dataPrevFaturamento"));
        fields.add(Projections.property("observacao"));
        fields.add(Projections.property("valorProduto"));
        fields.add(Projections.property("valorTotal"));
        fields.add(Projections.property("valorFrete"));
        fields.add(Projections.property("valorSeguro"));
        fields.add(Projections.property("valorDespAcess"));
        fields.add(Projections.property("c.identificador"));
        fields.add(Projections.property("u.identificador"));
        fields.add(Projections.property("fechada"));
        fields.add(Projections.property("l.identificador"));
        fields.add(Projections.property("l.dataCadastro"));
        fields.add(Projections.property("parcelas"));
        fields.add(Projections.property("valorDesconto"));
        fields.add(Projections.property("e.identificador"));
        c.setProjection(fields);
        // Only orders still open, marked by fechada equal to 0, are synchronized.
        c.add(Restrictions.eq("fechada", (short) 0));
        c.add(Restrictions.isNull("l.identificador"));
        c.add(Restrictions.or(
                Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("l.dataAtualizacao", new Date(lastSinc))
                ));
        c.addOrder(Order.asc("identificador"));
        c.setFirstResult(registroInicial);
        c.setMaxResults(registroFinal);

        List<Object[]> res = c.list();
        OrdemCompraLocal ordemCompra;
        List<OrdemCompraLocal> toRet = new ArrayList<OrdemCompraLocal>();
        for (Object[] data : res) {
            ordemCompra = new OrdemCompraLocal();
            ordemCompra.setIdentificador((Long) data[0]);
            // Dates are sent as epoch milliseconds; a null date stays null rather than becoming 0.
            Date dataAux = (Date) data[1];
            ordemCompra.setDataCadastro(dataAux != null ? dataAux.getTime() : null);
            dataAux = (Date) data[2];
            ordemCompra.setDataEmissao(dataAux != null ? dataAux.getTime() : null);
            dataAux = (Date) data[3];
            ordemCompra.setDataPrevChegada(dataAux != null ? dataAux.getTime() : null);
            dataAux = (Date) data[4];
            ordemCompra.setDataPrevFaturamento(dataAux != null ? dataAux.getTime() : null);
            ordemCompra.setObservacao(StringUtil.clearInvalidUTF8Char((String) data[5]));
            // The valorProduto column feeds the net value field.
            ordemCompra.setValorLiquido((Double) data[6]);
            ordemCompra.setValorTotal((Double) data[7]);
            ordemCompra.setValorFrete((Double) data[8]);
            ordemCompra.setValorSeguro((Double) data[9]);
            ordemCompra.setValorDespAcess((Double) data[10]);
            ordemCompra.setIdCondicoesPagamento((Long) data[11]);
            ordemCompra.setIdUnidadeFatFornecedor((Long) data[12]);
            ordemCompra.setFechada((Short) data[13]);
            ordemCompra.setIdLiberacao((Long) data[14]);
            dataAux = (Date) data[15];
            ordemCompra.setDataLiberacao(dataAux != null ? dataAux.getTime() : null);
            ordemCompra.setParcelas(StringUtil.clearInvalidUTF8Char((String) data[16]));
            ordemCompra.setValorDesconto((Double) data[17]);
            ordemCompra.setIdEmpresa((Long) data[18]);
            toRet.add(ordemCompra);
        }
        return toRet;
    }

    public Integer rowCountOrdemCompra(Long lastSinc) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(OrdemCompra.class);
        c.createAlias("condicaoPagamento", "c");
        c.createAlias("unidadeFatFornecedor", "u");
        // Same filters as findDataOrdemCompra but without the company join, so an order whose
        // company reference is missing is counted yet not returned.
        c.createAlias("liberacaoOrdemCompra", "l", JoinType.LEFT_OUTER_JOIN);
        c.setProjection(Projections.countDistinct("identificador"));
        c.add(Restrictions.eq("fechada", (short) 0));
        c.add(Restrictions.isNull("l.identificador"));
        c.add(Restrictions.or(
                Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("l.dataAtualizacao", new Date(lastSinc))
                ));
        Long ret = (Long) c.uniqueResult();
        if (ret == null) {
            ret = 0L;
        }
        return ret.intValue();
    }

    @SuppressWarnings("unchecked")
    public List<GrupoUsuariosMobileLocal> findGrupoMobile(Long lastSinc, Integer registroInicial, Integer registroFinal) {

        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(GrupoUsuariosMobile.class);
        ProjectionList fields = Projections.projectionList();
        fields.add(Projections.distinct(Projections.property("identificador")));
        fields.add(Projections.property("descricao"));
        c.setProjection(fields);
        // The or holds a single condition, so it behaves like a plain date filter.
        c.add(Restrictions.or(
                Restrictions.ge("dataAtualizacao", new Date(lastSinc))
                ));
        c.addOrder(Order.asc("identificador"));
        c.setFirstResult(registroInicial);
        c.setMaxResults(registroFinal);

        List<Object[]> res = c.list();
        GrupoUsuariosMobileLocal grupo;
        List<GrupoUsuariosMobileLocal> toRet = new ArrayList<GrupoUsuariosMobileLocal>();
        for (Object[] data : res) {
            grupo = new GrupoUsuariosMobileLocal();
            grupo.setIdentificador((Long) data[0]);
            grupo.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
            toRet.add(grupo);
        }
        return toRet;
    }

    @SuppressWarnings("unchecked")
    public Integer rowCountGrupoUsuarios(Long lastSinc) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(GrupoUsuariosMobile.class);
        c.setProjection(Projections.countDistinct("identificador"));
        Long ret = (Long) c.uniqueResult();
        if (ret == null) {
            ret = 0L;
        }
        return ret.intValue();
    }

}
