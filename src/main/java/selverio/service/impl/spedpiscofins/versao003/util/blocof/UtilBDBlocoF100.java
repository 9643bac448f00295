/*
 * Builds the F100 part of a PIS/COFINS block from the LancamentoSpedPisCofins entries of one
 * company whose operation date falls within a period. Each entry is converted into a RegF100,
 * which carries a list of RegF111 records for its linked fiscal process. Only when at least one
 * entry is found does the code run five more queries with the same three filters. These collect
 * the distinct participants, products, units of measure, cost centers and account plans that the
 * entries reference. Each query opens its Session through the CoreBdUtil singleton, and no state
 * is kept between calls, so the helpers depend only on their parameters.
 */
package selverio.service.impl.spedpiscofins.versao003.util.blocof;

import selverio.model.vo.Empresa;
import selverio.model.vo.LancamentoSpedPisCofins;
import selverio.model.vo.ProcessoFiscal;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao006.model.Reg150;
import selverio.service.impl.spedpiscofins.versao003.model.Reg190;
import selverio.service.impl.spedpiscofins.versao003.model.Reg200;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao006.model.Reg600;
import selverio.service.impl.spedpiscofins.versao003.model.blocof.BlocoF;
import selverio.service.impl.spedpiscofins.versao003.model.blocof.RegF100;
import selverio.service.impl.spedpiscofins.versao003.model.blocof.RegF111;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDBlocoF100 {

    /**
     * Public entry point. If the period has no entries, the participant, product, unit, cost
     * center and account plan fields of the returned BlocoF are not set and keep whatever BlocoF
     * starts with.
     */
    public BlocoF getLancamentosBlocoF100(Empresa emp, Date dataIn, Date dataFim) {
        BlocoF f = new BlocoF();
        // This calls the private overload, which takes its arguments in the order (Date, Date,
        // Empresa).
        f.setRegistrosF100(this.getLancamentosBlocoF100(dataIn, dataFim, emp));
        if ((f.getRegistrosF100() != null) && (!f.getRegistrosF100().isEmpty())) {
            f.setParticipantes(this.getParticipantesLancamentosF100(dataIn, dataFim, emp));
            f.setProdutos(this.getProdutosLancamentosF100(dataIn, dataFim, emp));
            f.setUnidadeMedidas(this.getUnidadeMedidaLancamentosF100(dataIn, dataFim, emp));
            f.setCentroCustos(getCentroCustosLancamentosF100(dataIn, dataFim, emp));
            f.setPlanoContas(getPlanoContasLancamentosF100(dataIn, dataFim, emp));
        }
        return f;
    }

    /**
     * Maps each entry to a RegF100 field by field. Participant, product, account plan and cost
     * center are optional and are left unset when null. CST PIS, CST COFINS and natBcCredito are
     * dereferenced directly, so every entry in the period must have them, or a
     * NullPointerException is thrown.
     */
    private List<RegF100> getLancamentosBlocoF100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // "between" includes both ends. Because setDate binds a date-only value, any time of day
        // in dataIn or dataFim is dropped. For example, entries dated on dataFim itself are
        // included.
        Query q = s.createQuery("from LancamentoSpedPisCofins l where l.dataOper between :dataIn and :dataFim and l.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            LancamentoSpedPisCofins l = (LancamentoSpedPisCofins) o;
            RegF100 r = new RegF100();
            r.setIndicadorTipoOperacao(l.getIndOper());
            if (l.getParticipante() != null) {
                r.setIdParticipante(l.getParticipante().getIdentificador());
            }
            if (l.getProduto() != null) {
                r.setIdProduto(l.getProduto().getIdentificador());
            }
            r.setDataOperacao(l.getDataOper());
            r.setVrOperacao(l.getVrOper());

            r.setCodIncidenciaPis(l.getCstPis().getCodigo());
            r.setCodIncidenciaCofins(l.getCstCofins().getCodigo());

            r.setVrPis(l.getVrPis());
            r.setVrCofins(l.getVrCofins());

            r.setVrBcPis(l.getVrBcPis());
            r.setVrBcCofins(l.getVrBcCofins());

            r.setAliquotaCofins(l.getAliqCofins());
            r.setAliquotaPis(l.getAliqPis());

            r.setCodNatBCCredito(l.getNatBcCredito().getCodigo());
            r.setIndicadorOrigemCredito(l.getIndOrigCred());

            r.setDescricaoDocumento(l.getDescDocOper());
            r.setIdentificador(l.getIdentificador());

            // Each entry gets zero or one RegF111, depending on whether a ProcessoFiscal is linked
            // to it.
            r.setProcessosReferenciados(getProcessosReferenciadosF100(l.getProcessoFiscal()));

            if (l.getPlanoConta() != null) {
                r.setCodPlanoConta(l.getPlanoConta().getCodigo());
            }
            if (l.getCentroCusto() != null) {
                r.setCodCentroCusto(l.getCentroCusto().getCodigo());
            }
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns a new list: empty when p is null, otherwise holding one RegF111 with the process
     * type code and process number. When p is present, its tipoProcesso must be non-null.
     */
    private List getProcessosReferenciadosF100(ProcessoFiscal p) {
        List toRet = new ArrayList();
        if (p != null) {
            RegF111 r = new RegF111();
            r.setCodOrigem(p.getTipoProcesso().getCodigo());
            r.setNumeroProcesso(p.getNrProcesso());
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Unlike the other helpers, this one is package-private. The inner join on participante means
     * entries without a participant add no row. "distinct" collapses repeated rows when several
     * entries share a participant whose selected columns are identical.
     */
    List getParticipantesLancamentosF100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The address, city, state, country and complemento are left joined, so a participant
        // lacking any of them still appears in the list with those fields null.
        Query q = s.createQuery(
                "select distinct "
                + " p.identificador as idPessoa, "
                + " e.numero as numero, "
                + " e.logradouro as logradouro, "
                + " e.complemento as complemento, "
                + " e.bairro as bairro, "
                + " cp.cnpj as cnpj, "
                + " cp.inscEst as inscEst, "
                + " cp.suframa as suframa, "
                + " p.nome as nome, "
                + " pa.codIbge as codPais, "
                + " u.codIbge as codUf, "
                + " ci.codIbge as codCidade "
                + " from LancamentoSpedPisCofins n "
                + " inner join n.participante p "
                + " left join p.endereco e "
                + " left join e.cidade ci "
                + " left join ci.uf u "
                + " left join u.pais pa "
                + " left join p.complemento cp "
                + " where  n.dataOper between :dataIn and :dataFim and n.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            // AliasToEntityMapResultTransformer produces one map per row, keyed by the HQL
            // aliases. Each key read below must match an alias in the query exactly, and each cast
            // must match the mapped type of that column.
            HashMap h = (HashMap) o;
            Reg150 r = new Reg150();
            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodUf((String) h.get("codUf"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setComplemento((String) h.get("complemento"));
            // Complemento keeps the CPF of a natural person in its cnpj column.
            r.setCpf((String) h.get("cnpj"));
            r.setEndereco((String) h.get("logradouro"));
            r.setIdPessoa((Long) h.get("idPessoa"));
            r.setInscricaoEstadual((String) h.get("inscEst"));
            r.setNomePessoa((String) h.get("nome"));
            r.setNumero((String) h.get("numero"));
            r.setSuframa((String) h.get("suframa"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Collects the products of the entries. Besides the explicit inner join on produto, the paths
     * i.unidadeMedida and i.tipoIemSped are implicit inner joins in HQL. A product lacking a unit
     * or an item type therefore produces no row. NCM and genero are left joined and simply come
     * back null.
     */
    private List<Reg200> getProdutosLancamentosF100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " i.identificador as idProduto, "
                + " i.nome as nomeProduto,  "
                + " i.unidadeMedida.sigla as unidadeMedida, "
                + " i.tipoIemSped.codigo as codTipoItemSped, "
                + " nc.codigo as codNcm, "
                + " g.codigo as codGenero, "
                + " i.aliquotaIcms as aliquotaIcms"
                + " from LancamentoSpedPisCofins n "
                + " inner join n.produto i "
                + " left join i.ncm nc"
                + " left join i.genero g"
                + " where  n.dataOper between :dataIn and :dataFim "
                + "and n.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            Long idProduto = (Long) h.get("idProduto");
            // idProduto comes from the product identifier through an inner join, so it is non-null
            // here, and toString turns it into the string form that Reg200 expects.
            r.setIdProduto(idProduto.toString());
            // Every product gets tipoItemProdServ 0. The literal 00 is octal but its value is
            // still zero.
            r.setTipoItemProdServ((short) 00);
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            // Can hold null when the product has no ICMS rate, because the value is cast to Double
            // and not unboxed.
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * The paths i.planoConta and i.planoConta.naturezaOperacaoPC are implicit inner joins. Entries
     * without an account plan, or whose plan has no nature, drop out of the result instead of
     * producing null rows.
     */
    private List<Reg500> getPlanoContasLancamentosF100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " i.planoConta.identificador as idPlano, "
                + " i.planoConta.dataCadastro as dataCadastro, "
                + " i.planoConta.marca as marca, "
                + " i.planoConta.codigo as codConta, "
                + " i.planoConta.descricao as descricaoConta, "
                + " i.planoConta.naturezaOperacaoPC.codigo as natOpPC "
                + " from LancamentoSpedPisCofins i "
                + " where  i.dataOper between :dataIn and :dataFim and i.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idPlanoContaDeb = (Long) h.get("idPlano");
            // Only positive identifiers become Reg500 records. For example, a row with idPlano 0
            // is skipped, while a row with idPlano 7 is kept.
            if ((idPlanoContaDeb != null) && (idPlanoContaDeb > 0)) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas(idPlanoContaDeb);
                r.setDataInclusao((Date) h.get("dataCadastro"));
                r.setDescricao((String) h.get("descricaoConta"));
                r.setMarca((Integer) h.get("marca"));
                r.setCodigo((String) h.get("codConta"));
                r.setCodNaturezaContaSped((String) h.get("natOpPC"));
                toRet.add(r);
            }

        }
        return toRet;
    }

    /**
     * Same pattern as the account plan query. The implicit join through i.centroCusto excludes
     * entries without a cost center, and "distinct" keeps one row per cost center, because all
     * four selected columns come from that cost center.
     */
    private List<Reg600> getCentroCustosLancamentosF100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " i.centroCusto.identificador as idCentroCusto, "
                + " i.centroCusto.dataCadastro as dataCadastro, "
                + " i.centroCusto.codigo as codCentroCusto, "
                + " i.centroCusto.nome as descricaoCentroCusto "
                + " from LancamentoSpedPisCofins i "
                + " where  i.dataOper between :dataIn and :dataFim and i.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idCentroCusto = (Long) h.get("idCentroCusto");
            // A row is added only when the identifier is non-null and greater than zero. For
            // example, idCentroCusto 3 is kept, while 0 or a negative value is skipped.
            if ((idCentroCusto != null) && (idCentroCusto > 0)) {
                Reg600 r = new Reg600();
                r.setIdCentroCusto(idCentroCusto);
                r.setDataInclusao((Date) h.get("dataCadastro"));
                r.setDescricao((String) h.get("descricaoCentroCusto"));
                r.setCodigo((String) h.get("codCentroCusto"));
                toRet.add(r);
            }

        }
        return toRet;
    }

    /**
     * The path i.produto.unidadeMedida is an implicit inner join, so entries without a product, or
     * whose product has no unit, contribute nothing. Unlike the account plan and cost center
     * helpers, this one applies no identifier filter.
     */
    private List<Reg190> getUnidadeMedidaLancamentosF100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + "i.produto.unidadeMedida.identificador as idUnidMedida, "
                + " i.produto.unidadeMedida.sigla as sigla,"
                + " i.produto.unidadeMedida.descricao as descricao"
                + " from LancamentoSpedPisCofins i "
                + " where  i.dataOper between :dataIn and :dataFim and i.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            // The identifier is cast to Long, which matches the Long used for the other entity
            // identifiers in this class.
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
        }
        return toRet;
    }
}
