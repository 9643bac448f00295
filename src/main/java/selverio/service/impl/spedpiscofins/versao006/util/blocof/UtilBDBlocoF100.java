/*
 * Builds a BlocoF holding one F100 row per LancamentoSpedPisCofins entry of a company within a
 * date range, together with the participant, product, unit, cost-centre and account records those
 * entries refer to. Each list comes from its own HQL query over the same entity, run on the
 * session from CoreBdUtil with the same three parameters: an inclusive date range and an exact
 * company CNPJ match. Query results are copied field by field into register objects. The public
 * entry point stores the auxiliary-code flag in a field before any query runs, because both the
 * F100 mapping and the product mapping read it. The five support queries run only when at least
 * one F100 row is found.
 */
package selverio.service.impl.spedpiscofins.versao006.util.blocof;

import selverio.model.vo.LancamentoSpedPisCofins;
import selverio.model.vo.ProcessoFiscal;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao006.model.Reg150;
import selverio.service.impl.spedpiscofins.versao006.model.Reg190;
import selverio.service.impl.spedpiscofins.versao006.model.Reg200;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao006.model.Reg600;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.BlocoF;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF100;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF111;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDBlocoF100 {

    /**
     * Overwritten on every call of the public method and read by the F100 and product mappings, so
     * its value stays on the instance between calls.
     */
    private Boolean utilizaCodAux = false;

    /**
     * The returned BlocoF always has its F100 list set, possibly empty; the other lists stay unset
     * when the period has no entries. utilizaCodAux must not be null, because it is unboxed in the
     * if tests of both mappings.
     */
    public BlocoF getLancamentosBlocoF100(String cnpjEmpresa, Date dataIn, Date dataFim, Boolean utilizaCodAux) {
        // Must come before the queries below, since they read the field and not the parameter.
        this.utilizaCodAux = utilizaCodAux;
        BlocoF f = new BlocoF();
        f.setRegistrosF100(getLancamentosBlocoF100(dataIn, dataFim, cnpjEmpresa));
        // An empty period skips five database round trips and leaves the auxiliary lists unset.
        if ((f.getRegistrosF100() != null) && (!f.getRegistrosF100().isEmpty())) {
            f.setParticipantes(getParticipantesLancamentosF100(dataIn, dataFim, cnpjEmpresa));
            f.setProdutos(getProdutosLancamentosF100(dataIn, dataFim, cnpjEmpresa));
            f.setUnidadeMedidas(getUnidadeMedidaLancamentosF100(dataIn, dataFim, cnpjEmpresa));
            f.setCentroCustos(getCentroCustosLancamentosF100(dataIn, dataFim, cnpjEmpresa));
            f.setPlanoContas(getPlanoContasLancamentosF100(dataIn, dataFim, cnpjEmpresa));
        }
        return f;
    }

    /**
     * Returns one RegF100 per matching entry; the HQL has no order by, so rows come in whatever
     * order the database returns them.
     */
    private List<RegF100> getLancamentosBlocoF100(Date dataIn, Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();

        // between includes both ends of the range, and the CNPJ is compared as an exact string, so
        // its formatting must match the stored value.
        Query q = s.createQuery("from LancamentoSpedPisCofins l "
                + "where l.dataOper between :dataIn and :dataFim "
                + "and l.empresa.pessoa.complemento.cnpj = :cnpjEmpresa"
        );
        // setDate binds a SQL DATE, so any time of day carried in dataIn or dataFim is dropped.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);

        List ret = q.list();

        List toRet = new ArrayList();

        for (Object o : ret) {
            LancamentoSpedPisCofins l = (LancamentoSpedPisCofins) o;

            RegF100 r = new RegF100();
            r.setIndicadorTipoOperacao(l.getIndOper());
            // Participant, product, account and cost centre are optional on an entry; when one is
            // absent, its field on the row is not set.
            if (l.getParticipante() != null)
                r.setIdParticipante(l.getParticipante().getIdentificador());
            if (l.getProduto() != null) {
                // The key defaults to the numeric product id and is replaced only when the flag is
                // on and the auxiliary code is non-empty. For example, id 42 with code "A-7" gives
                // "A-7", while id 42 with an empty code gives "42". getProdutosLancamentosF100
                // applies the same rule, so this key matches the product list's idCodAuxProduto.
                r.setIdProduto(l.getProduto().getIdentificador().toString());
                if (utilizaCodAux) {
                    if ((l.getProduto().getCodigoAuxiliar() != null) && (!l.getProduto().getCodigoAuxiliar().isEmpty())) {
                        r.setIdProduto(l.getProduto().getCodigoAuxiliar());
                    }
                }
            }
            r.setDataOperacao(l.getDataOper());
            r.setVrOperacao(l.getVrOper());
            // CST PIS, CST COFINS and natBcCredito are dereferenced without checks, so every entry
            // in the period must have them or this throws NullPointerException.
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
            // Always sets a list, never null, holding zero or one RegF111.
            r.setProcessosReferenciados(getProcessosReferenciadosF100(l.getProcessoFiscal()));
            if (l.getPlanoConta() != null)
                r.setCodPlanoConta(l.getPlanoConta().getCodigo());
            if (l.getCentroCusto() != null)
                r.setCodCentroCusto(l.getCentroCusto().getCodigo());

            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Yields an empty list for a null process, otherwise a single RegF111. A non-null process must
     * have a tipoProcesso.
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
     * Package-private, unlike the other query helpers. The inner join drops entries without a
     * participant, and distinct over all selected columns leaves one row per person, even when
     * many entries in the period share that person.
     */
    List getParticipantesLancamentosF100(Date dataIn, Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                "select distinct "
                        + " p.identificador as idPessoa, "
                        + "p.endereco.numero as numero, "
                        + "p.endereco.logradouro as logradouro, "
                        + "p.endereco.complemento as complemento, "
                        + "p.endereco.bairro as bairro, "
                        + "p.complemento.cnpj as cnpj, "
                        + "p.complemento.inscEst as inscEst, "
                        + "p.complemento.suframa as suframa, "
                        + "p.nome as nome, "
                        + "p.endereco.cidade.uf.pais.codIbge as codPais, "
                        + "p.endereco.cidade.uf.codIbge as codUf, "
                        + "p.endereco.cidade.codIbge as codCidade "
                        + " from LancamentoSpedPisCofins n "
                        + " inner join n.participante p "
                        + "where  "
                        + "n.dataOper between :dataIn and :dataFim "
                        + "and n.empresa.pessoa.complemento.cnpj = :cnpjEmpresa"
        );

        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);

        // The transformer turns each result row into a map keyed by the "as" aliases in the query,
        // so the string keys read below must match those aliases exactly.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        List toRet = new ArrayList();
        for (Object o : ret) {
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
            // The identifier comes back as a Long; any other mapped type would fail this cast.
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
     * The inner join keeps only entries that have a product, while the left joins keep products
     * without an NCM, genre or exception rule, so those codes come back null. distinct leaves one
     * row per product.
     */
    private List<Reg200> getProdutosLancamentosF100(Date dataIn, Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                "select distinct "
                        + " i.identificador as idProduto, "
                        + "i.codigoAuxiliar as codAux, "
                        + "i.nome as nomeProduto, "
                        + "i.unidadeMedida.sigla as unidadeMedida, "
                        + "i.tipoIemSped.codigo as codTipoItemSped, "
                        + "nc.codigo as codNcm, "
                        + "g.codigo as codGenero, "
                        + "i.aliquotaIcms as aliquotaIcms, "
                        + "r.codigo as codEx "
                        + "from LancamentoSpedPisCofins n "
                        + " inner join n.produto i "
                        + "left join i.ncm nc "
                        + "left join i.genero g "
                        + "left join i.regraExcecaoNCM r "
                        + "where  "
                        + "n.dataOper between :dataIn and :dataFim "
                        + "and n.empresa.pessoa.complemento.cnpj = :cnpjEmpresa"
        );

        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            // Non-null here because it is the identifier of an inner-joined entity.
            Long idProduto = ((Long) h.get("idProduto"));
            // Both fields start as the numeric id, and only idCodAuxProduto may later change to
            // the auxiliary code. For example, id 42 with codAux "A-7" and the flag on gives
            // idCodAuxProduto "A-7" and identificador "42".
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto.toString());
            String codAux = (String) h.get("codAux");
            if (utilizaCodAux) {
                if ((codAux != null) && (!codAux.isEmpty())) {
                    r.setIdCodAuxProduto(codAux);
                }
            }
            // Every product row gets type 0 here; this value does not come from the query.
            r.setTipoItemProdServ((short) 0);
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodEx((String) h.get("codEx"));
            // The rate is cast to Double, so the mapped aliquotaIcms must be a Double.
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Returns one Reg500 per distinct account referenced by entries in the period. A row with a
     * null or non-positive id is skipped, so only a real account produces a record.
     */
    private List<Reg500> getPlanoContasLancamentosF100(Date dataIn, Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                "select distinct "
                        + " i.planoConta.identificador as idPlano, "
                        + "i.planoConta.dataCadastro as dataCadastro, "
                        + "i.planoConta.marca as marca, "
                        + "i.planoConta.codigo as codConta, "
                        + "i.planoConta.descricao as descricaoConta, "
                        + "i.planoConta.naturezaOperacaoPC.codigo as natOpPC "
                        + "from LancamentoSpedPisCofins i "
                        + " "
                        + "where "
                        + " "
                        + "i.dataOper between :dataIn and :dataFim "
                        + "and i.empresa.pessoa.complemento.cnpj = :cnpjEmpresa"
        );

        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idPlanoContaDeb = (Long) h.get("idPlano");
            // A null id with no guard would throw NullPointerException when unboxed for the >
            // comparison; the null test comes first to prevent this.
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
     * Same pattern as the account list: distinct account rows, keeping only those with a positive
     * cost-centre id.
     */
    private List<Reg600> getCentroCustosLancamentosF100(Date dataIn, Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                "select distinct "
                        + " i.centroCusto.identificador as idCentroCusto, "
                        + "i.centroCusto.dataCadastro as dataCadastro, "
                        + "i.centroCusto.codigo as codCentroCusto, "
                        + "i.centroCusto.nome as descricaoCentroCusto "
                        + "from LancamentoSpedPisCofins i "
                        + " "
                        + "where "
                        + " "
                        + "i.dataOper between :dataIn and :dataFim "
                        + "and i.empresa.pessoa.complemento.cnpj = :cnpjEmpresa"
        );

        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idCentroCusto = (Long) h.get("idCentroCusto");
            // Rows with a null or zero id produce no Reg600.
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
     * Returns the distinct units of the products on the entries. Unlike the account and
     * cost-centre lists, this one has no id filter, so every returned row becomes a Reg190.
     */
    private List<Reg190> getUnidadeMedidaLancamentosF100(Date dataIn, Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                "select distinct"
                        + " i.produto.unidadeMedida.identificador as idUnidMedida, "
                        + " i.produto.unidadeMedida.sigla as sigla, "
                        + "i.produto.unidadeMedida.descricao as descricao "
                        + "from LancamentoSpedPisCofins i "
                        + " "
                        + "where "
                        + " "
                        + "i.dataOper between :dataIn and :dataFim "
                        + "and i.empresa.pessoa.complemento.cnpj = :cnpjEmpresa"
        );

        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));

            toRet.add(r);
        }

        return toRet;
    }
}
