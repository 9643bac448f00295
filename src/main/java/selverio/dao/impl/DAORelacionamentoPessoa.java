/*
 * Runs Hibernate queries that gather, for one person and a date range, the records linked to that
 * person: purchase and sales quotations, purchase orders, third-party and own invoices, RPS, goods
 * receptions, titles, sales orders, bank movements, earlier relationships and route entries. It
 * also draws protocol numbers, lists classifications and origins by user sector, clears a
 * relationship's archived document and averages delivery time. Every query runs on the session
 * handed out by the CoreBdUtil singleton, and the DAO keeps no state of its own. Most finders
 * build the same person-or-group filter by string concatenation, then bind parameters under the
 * same conditions used to append the clauses.
 */
package selverio.dao.impl;

import selverio.model.vo.Empresa;
import selverio.model.vo.Pedido;
import selverio.model.vo.Pessoa;
import selverio.model.vo.RelacionamentoPessoa;
import selverio.model.vo.SetorUsuario;
import selverio.model.vo.Usuario;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Query;
import org.hibernate.Session;

public class DAORelacionamentoPessoa extends CoreBaseDAO {

    /**
     * Names RelacionamentoPessoa as the entity class this DAO is bound to.
     */
    @Override
    public Class getVOClass() {
        return RelacionamentoPessoa.class;
    }

    /**
     * Returns distinct RelacionamentoPessoaGC rows whose relationship falls in the range and that
     * have no linked planejamentoProdSobEnc.
     */
    public List getRelacionamentosAT(Date dataInicial, Date dataFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The left join plus "p is null" keeps only entries with no planning record. Casting
        // dataRelacionamento to date drops the time of day, so a relationship at 17:30 on the
        // final date still matches the date-only bounds.
        Query q = s.createQuery("select distinct gc from RelacionamentoPessoaGC gc inner join gc.relacionamentoPessoa r left join gc.planejamentoProdSobEnc p where p is null and cast(r.dataRelacionamento as date) between :dataIn and :dataFim");
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        return q.list();
    }

    /**
     * Draws the next protocol number from a database generator. Each call advances the generator
     * by one, so a number is used up even if the caller never saves it.
     */
    public Object findNrProtocolo() {

        // gen_id with rdb$database is Firebird syntax, so this native SQL ties the method to that
        // database.
        Query q = CoreBdUtil.getInstance().getSession().createSQLQuery("select gen_id(GEN_REL_PESSOA_PROTOCOLO,1) from rdb$database");
        // The driver's numeric type is read through Number, so whichever integer class it returns
        // converts to the Long passed back as Object.
        Number b = (Number) q.uniqueResult();
        return b.longValue();
    }

    /**
     * pessoa must not be null, because its group is read. pedidosGrupoPessoa must not be null,
     * because comparing it with 1 unboxes it. empresa is optional here.
     */
    public List findCotacoes(Date dataIn, Date dataFim, Pessoa pessoa, Empresa empresa, Short pedidosGrupoPessoa) {

        // The joins reach the person through each item's supplier billing unit. A quotation with
        // several matching items or suppliers would appear once per match, hence the distinct.
        String query = "select distinct c from CotacaoCompra c "
                + " inner join c.itensCotacaoCompra i inner join i.fornecedoresItemCotacaoCompra f "
                + " inner join f.unidadeFaturamentoFornecedor u inner join u.fornecedor f inner join f.pessoa p left join p.grupoPessoas gp where c.dataCotacaoCompra between :dataIn and :dataFim "
                + "and ((0 = :pedidosGrupoPessoa and p.identificador = :pessoa) ";

        // With flag 1 and a group set, the OR matches any supplier whose person is in the same
        // group. With flag 1 and no group, the OR repeats the person test, so only that person
        // matches. Either branch closes both open parentheses.
        if (pessoa.getGrupoPessoas() != null && pedidosGrupoPessoa == 1) {
            query += " or (1 = :pedidosGrupoPessoa and gp.identificador = :grupoPessoa))";
        } else if (pessoa.getGrupoPessoas() == null && pedidosGrupoPessoa == 1) {
            query += " or (1 = :pedidosGrupoPessoa and  p.identificador = :pessoa))";
        } else {
            query += " )";
        }

        // A null empresa adds no company clause, so quotations of every company are returned.
        if (ToolMethods.isNotNull(empresa)) {
            query += " and c.empresa = :empresa";
        }

        Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
        // Each bind below runs under the same condition that added its name to the string, so
        // every named parameter in the final HQL gets a value. grupoPessoa is bound only when its
        // clause exists.
        q.setShort("pedidosGrupoPessoa", pedidosGrupoPessoa);
        // setEntity binds the person's identifier, which is what the p.identificador comparison
        // needs.
        q.setEntity("pessoa", pessoa);
        if (pessoa.getGrupoPessoas() != null && pedidosGrupoPessoa == 1) {
            q.setEntity("grupoPessoa", pessoa.getGrupoPessoas());
        }
        // setDate binds date-only values to both bounds of the between.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        if (ToolMethods.isNotNull(empresa)) {
            q.setEntity("empresa", empresa);
        }

        return q.list();
    }

    /**
     * Same person-or-group filter as the other finders, applied through the purchase order's
     * supplier billing unit. Here the company clause is fixed in the HQL, so empresa is always
     * bound and must be given.
     */
    public List findOrdensCompra(Date dataIn, Date dataFim, Pessoa pessoa, Empresa empresa, Short pedidosGrupoPessoa) {

        String hql = "select distinct c from OrdemCompra c "
                + " inner join c.unidadeFatFornecedor u inner join u.fornecedor f inner join f.pessoa p left join p.grupoPessoas gp where c.dataEmissao between :dataIn and :dataFim and c.empresa = :empresa "
                + "and ((0 = :pedidosGrupoPessoa and p.identificador = :pessoa) ";

        if (pessoa.getGrupoPessoas() != null && pedidosGrupoPessoa == 1) {
            hql += " or (1 = :pedidosGrupoPessoa and gp.identificador = :grupoPessoa))";
        } else if (pessoa.getGrupoPessoas() == null && pedidosGrupoPessoa == 1) {
            hql += " or (1 = :pedidosGrupoPessoa and  p.identificador = :pessoa))";
        } else {
            hql += " )";
        }

        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
        q.setShort("pedidosGrupoPessoa", pedidosGrupoPessoa);
        q.setEntity("pessoa", pessoa);
        if (pessoa.getGrupoPessoas() != null && pedidosGrupoPessoa == 1) {
            q.setEntity("grupoPessoa", pessoa.getGrupoPessoas());
        }
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    /**
     * Third-party invoices filtered by entry date, reaching the person through the supplier
     * billing unit, with the optional company clause.
     */
    public List findNotasTerceiro(Date dataIn, Date dataFim, Pessoa pessoa, Empresa empresa, Short pedidosGrupoPessoa) {
        String query = "select distinct c from NotaFiscalTerceiros c "
                + " inner join c.unidadeFatFornecedor u inner join u.fornecedor f inner join f.pessoa p left join p.grupoPessoas gp where c.dataEntrada between :dataIn and :dataFim "
                + "and ((0 = :pedidosGrupoPessoa and p.identificador = :pessoa) ";

        if (pessoa.getGrupoPessoas() != null && pedidosGrupoPessoa == 1) {
            query += " or (1 = :pedidosGrupoPessoa and gp.identificador = :grupoPessoa))";
        } else if (pessoa.getGrupoPessoas() == null && pedidosGrupoPessoa == 1) {
            query += " or (1 = :pedidosGrupoPessoa and  p.identificador = :pessoa))";
        } else {
            query += " )";
        }

        if (ToolMethods.isNotNull(empresa)) {
            query += " and c.empresa = :empresa";
        }

        Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
        q.setShort("pedidosGrupoPessoa", pedidosGrupoPessoa);
        q.setEntity("pessoa", pessoa);
        if (pessoa.getGrupoPessoas() != null && pedidosGrupoPessoa == 1) {
            q.setEntity("grupoPessoa", pessoa.getGrupoPessoas());
        }
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        if (ToolMethods.isNotNull(empresa)) {
            q.setEntity("empresa", empresa);
        }
        return q.list();
    }

    /**
     * Own invoices filtered by issue date, reaching the person through the customer billing unit
     * rather than a supplier.
     */
    public List findNotasProprias(Date dataIn, Date dataFim, Pessoa pessoa, Empresa empresa, Short pedidosGrupoPessoa) {
        String query = "select distinct c from NotaFiscalPropria c "
                + " inner join c.unidadeFatCliente u inner join u.cliente f inner join f.pessoa p left join p.grupoPessoas gp where c.dataEmissaoNota between :dataIn and :dataFim "
                + "and ((0 = :pedidosGrupoPessoa and p.identificador = :pessoa) ";

        if (pessoa.getGrupoPessoas() != null && pedidosGrupoPessoa == 1) {
            query += " or (1 = :pedidosGrupoPessoa and gp.identificador = :grupoPessoa))";
        } else if (pessoa.getGrupoPessoas() == null && pedidosGrupoPessoa == 1) {
            query += " or (1 = :pedidosGrupoPessoa and  p.identificador = :pessoa))";
        } else {
            query += " )";
        }

        if (ToolMethods.isNotNull(empresa)) {
            query += " and c.empresa = :empresa";
        }

        Query q = CoreBdUtil.getInstance().getSession().createQuery(query);

        q.setShort("pedidosGrupoPessoa", pedidosGrupoPessoa);
        q.setEntity("pessoa", pessoa);
        if (pessoa.getGrupoPessoas() != null && pedidosGrupoPessoa == 1) {
            q.setEntity("grupoPessoa", pessoa.getGrupoPessoas());
        }
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        if (ToolMethods.isNotNull(empresa)) {
            q.setEntity("empresa", empresa);
        }
        return q.list();
    }

    /**
     * RPS records filtered by issue date, reaching the person through the tomador/prestador unit.
     * The optional company test is on the RPS itself.
     */
    public List findRps(Date dataIn, Date dataFim, Pessoa pessoa, Empresa empresa, Short pedidosGrupoPessoa) {
        String query = "select distinct r from Rps r "
                + " inner join r.unidadeTomPrestRPS u inner join u.tomadorPrestadorRPS t inner join t.pessoa p left join p.grupoPessoas gp where r.dataEmissao between :dataIn and :dataFim "
                + "and ((0 = :pedidosGrupoPessoa and p.identificador = :pessoa) ";

        if (pessoa.getGrupoPessoas() != null && pedidosGrupoPessoa == 1) {
            query += " or (1 = :pedidosGrupoPessoa and gp.identificador = :grupoPessoa))";
        } else if (pessoa.getGrupoPessoas() == null && pedidosGrupoPessoa == 1) {
            query += " or (1 = :pedidosGrupoPessoa and  p.identificador = :pessoa))";
        } else {
            query += " )";
        }

        if (ToolMethods.isNotNull(empresa)) {
            query += " and r.empresa = :empresa";
        }

        Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
        q.setShort("pedidosGrupoPessoa", pedidosGrupoPessoa);
        q.setEntity("pessoa", pessoa);
        if (pessoa.getGrupoPessoas() != null && pedidosGrupoPessoa == 1) {
            q.setEntity("grupoPessoa", pessoa.getGrupoPessoas());
        }
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        if (ToolMethods.isNotNull(empresa)) {
            q.setEntity("empresa", empresa);
        }
        return q.list();
    }

    /**
     * Receptions are found through their third-party invoice. Both the date range and the person
     * come from that invoice, while the optional company test applies to the reception.
     */
    public List findRecepcoes(Date dataIn, Date dataFim, Pessoa pessoa, Empresa empresa, Short pedidosGrupoPessoa) {
        String hql = "select distinct r from RecepcaoMercadorias r "
                + " inner join r.notaFiscalTerceiros c inner join c.unidadeFatFornecedor u inner join u.fornecedor f inner join f.pessoa p left join p.grupoPessoas gp where c.dataEntrada between :dataIn and :dataFim "
                + "and ((0 = :pedidosGrupoPessoa and p.identificador = :pessoa) ";

        if (pessoa.getGrupoPessoas() != null && pedidosGrupoPessoa == 1) {
            hql += " or (1 = :pedidosGrupoPessoa and gp.identificador = :grupoPessoa))";
        } else if (pessoa.getGrupoPessoas() == null && pedidosGrupoPessoa == 1) {
            hql += " or (1 = :pedidosGrupoPessoa and  p.identificador = :pessoa))";
        } else {
            hql += " )";
        }

        if (ToolMethods.isNotNull(empresa)) {
            hql += " and r.empresa = :empresa";
        }

        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
        q.setShort("pedidosGrupoPessoa", pedidosGrupoPessoa);
        q.setEntity("pessoa", pessoa);
        if (pessoa.getGrupoPessoas() != null && pedidosGrupoPessoa == 1) {
            q.setEntity("grupoPessoa", pessoa.getGrupoPessoas());
        }
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        if (ToolMethods.isNotNull(empresa)) {
            q.setEntity("empresa", empresa);
        }
        return q.list();
    }

    /**
     * The document type of each title must be linked to the user's group through
     * the exists subquery. Titles of other types are left out even when every other filter
     * matches.
     */
    public List findTitulos(Date dataIn, Date dataFim, Pessoa pessoa, Usuario usuario, Empresa empresa, Short pesquisarTitOutrasEmp, Short pagRec, Short pedidosGrupoPessoa) {

        // Titles are matched directly on their own person and filtered by due date, not by issue
        // or payment date.
        String hql = "select distinct t from Titulo t "
                + " inner join t.pessoa p left join p.grupoPessoas gp where t.dataVencimento between :dataIn and :dataFim "
                + "and ((0 = :pedidosGrupoPessoa and p.identificador = :pessoa) ";

        if (pessoa.getGrupoPessoas() != null && pedidosGrupoPessoa == 1) {
            hql += " or (1 = :pedidosGrupoPessoa and gp.identificador = :grupoPessoa))";
        } else if (pessoa.getGrupoPessoas() == null && pedidosGrupoPessoa == 1) {
            hql += " or (1 = :pedidosGrupoPessoa and  p.identificador = :pessoa))";
        } else {
            hql += " )";
        }

        // provisao is bound to 1 below, and pagRec is passed through unchanged. The exists
        // subquery ties the title's tipoDoc to the tipoDoc set of the given user's group.
        hql += " and t.provisao = :realizado and t.pagRec = :pagRec "
                + "and  exists( "
                + "select u.identificador "
                + "         from Usuario u "
                + "         inner join u.grupo g "
                + "        inner join g.tiposDoc td "
                + "         where u = :usuario and td = t.tipoDoc)";

        // pesquisarTitOutrasEmp must not be null. Only the value 1 drops the company filter; any
        // other value restricts to empresa, which must then be given.
        if (pesquisarTitOutrasEmp != 1) {
            hql += " and t.empresa = :empresa";
        }

        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
        q.setShort("pedidosGrupoPessoa", pedidosGrupoPessoa);
        q.setEntity("pessoa", pessoa);
        if (pessoa.getGrupoPessoas() != null && pedidosGrupoPessoa == 1) {
            q.setEntity("grupoPessoa", pessoa.getGrupoPessoas());
        }
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("usuario", usuario);
        q.setShort("pagRec", pagRec);
        q.setShort("realizado", (short) 1);
        if (pesquisarTitOutrasEmp != 1) {
            q.setEntity("empresa", empresa);
        }
        return q.list();
    }

    /**
     * Same filter as findTitulos, with one extra test that keeps only titles whose balance differs
     * from their value.
     */
    public List findTitulosBaixados(Date dataIn, Date dataFim, Pessoa pessoa, Usuario usuario, Empresa empresa, Short pesquisarTitOutrasEmp, Short pagRec, Short pedidosGrupoPessoa) {

        String hql = "select distinct t    from Titulo t "
                + " inner join t.pessoa p left join p.grupoPessoas gp  "
                + " where t.dataVencimento between :dataIn and :dataFim "
                + "and ((0 = :pedidosGrupoPessoa and p.identificador = :pessoa) ";

        if (pessoa.getGrupoPessoas() != null && pedidosGrupoPessoa == 1) {
            hql += " or (1 = :pedidosGrupoPessoa and gp.identificador = :grupoPessoa))";
        } else if (pessoa.getGrupoPessoas() == null && pedidosGrupoPessoa == 1) {
            hql += " or (1 = :pedidosGrupoPessoa and  p.identificador = :pessoa))";
        } else {
            hql += " )";
        }

        // The saldo test selects titles with any amount settled. For example, valor 100 with saldo
        // 40 is kept, while valor 100 with saldo 100 is left out.
        hql += "   and t.valorSaldo <> t.valor "
                + "  and t.provisao = :realizado "
                + "  and t.pagRec = :pagRec "
                + "and  exists( "
                + "select u.identificador "
                + "         from Usuario u "
                + "         inner join u.grupo g "
                + "        inner join g.tiposDoc td "
                + "         where u = :usuario and td = t.tipoDoc)";

        // As in findTitulos, only pesquisarTitOutrasEmp equal to 1 searches across companies.
        if (pesquisarTitOutrasEmp != 1) {
            hql += "   and t.empresa = :empresa";
        }

        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
        q.setShort("pedidosGrupoPessoa", pedidosGrupoPessoa);
        q.setEntity("pessoa", pessoa);
        if (pessoa.getGrupoPessoas() != null && pedidosGrupoPessoa == 1) {
            q.setEntity("grupoPessoa", pessoa.getGrupoPessoas());
        }
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("realizado", (short) 1);
        q.setShort("pagRec", pagRec);
        q.setEntity("usuario", usuario);
        if (pesquisarTitOutrasEmp != 1) {
            q.setEntity("empresa", empresa);
        }

        return q.list();
    }

    /**
     * Sales orders filtered by issue date through the customer billing unit. The newline
     * characters inside the HQL only act as whitespace.
     */
    public List findPedidos(Date dataIn, Date dataFim, Pessoa pessoa, Empresa empresa, Short pedidosGrupoPessoa) {
        String query = "select distinct c from Pedido c "
                + " inner join c.unidadeFatCliente u inner join u.cliente f inner join f.pessoa p "
                + "    left join p.grupoPessoas gp\n"
                + " where c.dataEmissao between :dataIn and :dataFim\n"
                + " and ((0 = :pedidosGrupoPessoa and p.identificador = :pessoa) ";

        if (pessoa.getGrupoPessoas() != null && pedidosGrupoPessoa == 1) {
            query += " or (1 = :pedidosGrupoPessoa and gp.identificador = :grupoPessoa))";
        } else if (pessoa.getGrupoPessoas() == null && pedidosGrupoPessoa == 1) {
            query += " or (1 = :pedidosGrupoPessoa and  p.identificador = :pessoa))";
        } else {
            query += " )";
        }

        if (ToolMethods.isNotNull(empresa)) {
            query += " and c.empresa = :empresa";
        }

        // Orders with a unificacaoPedido are excluded, so only orders with no unification link are
        // returned.
        query += " and c.unificacaoPedido is null";

        Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
        q.setShort("pedidosGrupoPessoa", pedidosGrupoPessoa);
        q.setEntity("pessoa", pessoa);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        if (ToolMethods.isNotNull(empresa)) {
            q.setEntity("empresa", empresa);
        }
        // Named parameters may be bound in any order. grupoPessoa still follows the same condition
        // that added its clause.
        if (pessoa.getGrupoPessoas() != null && pedidosGrupoPessoa == 1) {
            q.setEntity("grupoPessoa", pessoa.getGrupoPessoas());
        }
        List<Pedido> list = q.list();
        return (list);
    }

    /**
     * Bank movements reach the person through the account's agency, not through a customer or
     * supplier. The company is fixed in the HQL, so empresa is required.
     */
    public List findMovimentosFinanceiros(Date dataIn, Date dataFim, Pessoa pessoa, Empresa empresa, Short pedidosGrupoPessoa) {
        String hql = "select distinct c from MovimentoBancario c "
                + " inner join c.contaValor cc inner join cc.agenciaValor a inner join a.pessoa p left join p.grupoPessoas gp where c.dataLancamento between :dataIn and :dataFim  and c.empresa = :empresa "
                + "and ((0 = :pedidosGrupoPessoa and p.identificador = :pessoa) ";

        if (pessoa.getGrupoPessoas() != null && pedidosGrupoPessoa == 1) {
            hql += " or (1 = :pedidosGrupoPessoa and gp.identificador = :grupoPessoa))";
        } else if (pessoa.getGrupoPessoas() == null && pedidosGrupoPessoa == 1) {
            hql += " or (1 = :pedidosGrupoPessoa and  p.identificador = :pessoa))";
        } else {
            hql += " )";
        }

        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
        q.setShort("pedidosGrupoPessoa", pedidosGrupoPessoa);
        q.setEntity("pessoa", pessoa);
        if (pessoa.getGrupoPessoas() != null && pedidosGrupoPessoa == 1) {
            q.setEntity("grupoPessoa", pessoa.getGrupoPessoas());
        }
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    /**
     * Earlier relationships of the person, or of the group, by relationship date. Unlike
     * getRelacionamentosAT, no cast strips the time from dataRelacionamento here.
     */
    public List findUltimosRelacionamentos(Date dataIn, Date dataFim, Pessoa pessoa, Short pedidosGrupoPessoa) {
        String hql = "select distinct c from RelacionamentoPessoa c "
                + " inner join c.pessoa p left join p.grupoPessoas gp where c.dataRelacionamento between :dataIn and :dataFim  "
                + "and ((0 = :pedidosGrupoPessoa and p.identificador = :pessoa) ";

        if (pessoa.getGrupoPessoas() != null && pedidosGrupoPessoa == 1) {
            hql += " or (1 = :pedidosGrupoPessoa and gp.identificador = :grupoPessoa))";
        } else if (pessoa.getGrupoPessoas() == null && pedidosGrupoPessoa == 1) {
            hql += " or (1 = :pedidosGrupoPessoa and  p.identificador = :pessoa))";
        } else {
            hql += " )";
        }

        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
        q.setShort("pedidosGrupoPessoa", pedidosGrupoPessoa);
        q.setEntity("pessoa", pessoa);
        if (pessoa.getGrupoPessoas() != null && pedidosGrupoPessoa == 1) {
            q.setEntity("grupoPessoa", pessoa.getGrupoPessoas());
        }
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        return q.list();
    }

    /**
     * Returns, typed as Object, the list of active marketing classifications linked to the sector,
     * ordered by description. The "sim" parameter is bound to 1 as the active value.
     */
    public Object findClassificacoesSetores(SetorUsuario vo) {
        Query q = CoreBdUtil.getInstance().getSession().createQuery(" select distinct m "
                + " from ClassificacaoMarketing m inner join m.setoresUsuario s "
                + " where s = :setor and m.ativo = :sim "
                + " ORDER BY m.descricao");
        q.setEntity("setor", vo);
        q.setShort("sim", (short) 1);
        return q.list();
    }

    /**
     * Returns, typed as Object, the list of solicitation origins linked to the sector through
     * their sector association, ordered by description, with no active filter.
     */
    public Object findProcedenciasSetores(SetorUsuario setorUsuario) {
        Query q = CoreBdUtil.getInstance().getSession().createQuery(" select distinct p "
                + " from ProcedenciaSolicitacao p inner join p.procedenciaSolicitacaoSetorUsuario s "
                + " where s.setorUsuario = :setorUsuario ORDER BY p.descricao");

        q.setEntity("setorUsuario", setorUsuario);
        return q.list();
    }

    /**
     * Clears arquivamentoDoc for one relationship with a bulk HQL update executed at once. A bulk
     * update skips the session's loaded objects, so the rel instance in memory keeps its old
     * arquivamentoDoc until reloaded.
     */
    public void atualizaArquivoDocumento(RelacionamentoPessoa rel) {
        Query q = CoreBdUtil.getInstance().getSession().createQuery("update RelacionamentoPessoa r set r.arquivamentoDoc = null where r = :rel");
        q.setEntity("rel", rel);
        q.executeUpdate();
    }

    /**
     * Sales quotations filtered by issue date through the customer billing unit, with the optional
     * company clause.
     */
    public List findCotacoesVenda(Date dataIn, Date dataFim, Pessoa pessoa, Empresa empresa, Short pedidosGrupoPessoa) {
        String query = "select distinct c from CotacaoVendas c "
                + " inner join c.unidadeFatCliente u inner join u.cliente f inner join f.pessoa p left join p.grupoPessoas gp where c.dataEmissao between :dataIn and :dataFim "
                + "and ((0 = :pedidosGrupoPessoa and p.identificador = :pessoa) ";

        if (pessoa.getGrupoPessoas() != null && pedidosGrupoPessoa == 1) {
            query += " or (1 = :pedidosGrupoPessoa and gp.identificador = :grupoPessoa))";
        } else if (pessoa.getGrupoPessoas() == null && pedidosGrupoPessoa == 1) {
            query += " or (1 = :pedidosGrupoPessoa and  p.identificador = :pessoa))";
        } else {
            query += " )";
        }

        if (ToolMethods.isNotNull(empresa)) {
            query += " and c.empresa = :empresa";
        }

        Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
        q.setShort("pedidosGrupoPessoa", pedidosGrupoPessoa);
        q.setEntity("pessoa", pessoa);
        if (pessoa.getGrupoPessoas() != null && pedidosGrupoPessoa == 1) {
            q.setEntity("grupoPessoa", pessoa.getGrupoPessoas());
        }
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        if (ToolMethods.isNotNull(empresa)) {
            q.setEntity("empresa", empresa);
        }
        return q.list();
    }

    /**
     * Returns route entries whose orders belong to the person or group. The date range applies to
     * the parent route's issue date, and the company to the order. empresa is always bound.
     */
    public List findRotaClientePedidos(Date dataIn, Date dataFim, Pessoa pessoa, Empresa empresa, Short pedidosGrupoPessoa) {

        String hql = "select distinct rc"
                + "  from RotaClientePedidoPedido rc "
                + " inner join rc.pedido c inner join c.unidadeFatCliente u inner join u.cliente f inner join f.pessoa p left join p.grupoPessoas gp where rc.rotaClientePedido.dataEmissao between :dataIn and :dataFim and c.empresa = :empresa "
                + "and ((0 = :pedidosGrupoPessoa and p.identificador = :pessoa) ";

        if (pessoa.getGrupoPessoas() != null && pedidosGrupoPessoa == 1) {
            hql += " or (1 = :pedidosGrupoPessoa and gp.identificador = :grupoPessoa))";
        } else if (pessoa.getGrupoPessoas() == null && pedidosGrupoPessoa == 1) {
            hql += " or (1 = :pedidosGrupoPessoa and  p.identificador = :pessoa))";
        } else {
            hql += " )";
        }

        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
        q.setShort("pedidosGrupoPessoa", pedidosGrupoPessoa);
        q.setEntity("pessoa", pessoa);
        if (pessoa.getGrupoPessoas() != null && pedidosGrupoPessoa == 1) {
            q.setEntity("grupoPessoa", pessoa.getGrupoPessoas());
        }
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    public Double findPrazoMedioEntrega(Date dataIn, Date dataFim, Pessoa pessoa, Empresa empresa) {

        // Averages the days between invoice issue and delivery over the person's own invoices in
        // the range for the company. For example, gaps of 3 and 5 days give 4.0. The filter
        // matches the person only, with no group option.
        Query q = CoreBdUtil.getInstance().getSession().createQuery(" select AVG(CAST(ss.dataEntrega - np.dataEmissaoNota as double))"
                + " from SaidaNotasSaida ss  inner join ss.notaFiscalPropria np "
                + "inner join np.unidadeFatCliente un inner join un.cliente cl "
                + "inner join cl.pessoa p where np.dataEmissaoNota between :dataIn and :dataFim and p = :pessoa and np.empresa = :empresa "
                + " and ss.identificador is not null ");
        q.setEntity("pessoa", pessoa);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        // An aggregate query returns a single row, and AVG is null when no invoice matches.
        Object media = q.uniqueResult();
        // A null average becomes 0.0, so callers cannot tell "no deliveries" apart from a zero-day
        // average.
        return media != null ? (Double) media : 0.0;
    }

}
