package selverio.service.impl.spedpiscofins.versao;

import selverio.model.vo.BemSpedPisCofins;
import selverio.model.vo.DeducoesDiversasSpedPisCofins;
import selverio.model.vo.Empresa;
import selverio.model.vo.EstoqueAberturaSpedPisCofins;
import selverio.model.vo.MovBemSpedPisCofins;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.ProcessoFiscal;
import selverio.model.vo.SpedPisCofins;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao.model.Reg500;
import selverio.service.impl.spedpiscofins.versao.model.Reg600;
import selverio.service.impl.spedpiscofins.versao.model.blocoa.RegA010;
import selverio.service.impl.spedpiscofins.versao.model.blocof.BlocoF;
import selverio.service.impl.spedpiscofins.versao.model.blocof.RegF129;
import selverio.service.impl.spedpiscofins.versao.model.blocof.RegF130;
import selverio.service.impl.spedpiscofins.versao.model.blocof.RegF139;
import selverio.service.impl.spedpiscofins.versao.model.blocof.RegF150;
import selverio.service.impl.spedpiscofins.versao.model.blocof.RegF600;
import selverio.service.impl.spedpiscofins.versao.model.blocof.RegF700;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Queries the database and assembles the block F and block A registers of the
 * SPED PIS/COFINS file, along with the plan-of-accounts and cost-centre records.
 */
public class SpedPisCofinsBDConsult {

    private List<Reg500> getPlanoContasRegistrosF120(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        // The account columns are reached by path navigation, so movements whose asset has no
        // account contribute no row. The distinct collapses many movements sharing one account
        // into a single Reg500.
        Query q = s.createQuery("select distinct  m.bemSpedPisCofins.planoConta.identificador as idPlano, "
                + "m.bemSpedPisCofins.planoConta.dataCadastro as dataCadastro, "
                + "m.bemSpedPisCofins.planoConta.marca as marca, "
                + "m.bemSpedPisCofins.planoConta.codigo as codConta, "
                + "m.bemSpedPisCofins.planoConta.descricao as descricaoConta, "
                + "m.bemSpedPisCofins.planoConta.naturezaOperacaoPC.codigo as codNatPC "
                + "from DepreciacaoCiap c inner join c.itemCiapDepreciacaoBaixaBem i inner join i.movBemSpedPisCofins m "
                + "where c.periodo between :dataIn and :dataFim "
                + "and c.empresa=:empresa");
        // setDate binds only the date part. The between clause includes both ends, so a period
        // from the 1st to the 31st covers both days.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Each row becomes a map keyed by the aliases in the select, which is why the loop reads
        // values by those alias names.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<Reg500>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idPlanoContaDeb = (Long) h.get("idPlano");
            // Rows without a positive account id are skipped, so the result holds only accounts
            // that can be referenced by id.
            if (idPlanoContaDeb != null && idPlanoContaDeb > 0) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas(idPlanoContaDeb);
                r.setDataInclusao((Date) h.get("dataCadastro"));
                r.setDescricao((String) h.get("descricaoConta"));
                r.setMarca((Integer) h.get("marca"));
                r.setCodigo((String) h.get("codConta"));
                r.setCodNaturezaContaSped((String) h.get("codNatPC"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    private List<Reg600> getCentroCustosRegistrosF120(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        // The cost centre is reached through the asset's bem, so movements whose bem has no cost
        // centre add no row. The distinct keeps one Reg600 per cost centre.
        Query q = s.createQuery("select distinct  m.bemSpedPisCofins.bem.centroCusto.identificador as idCentroCusto, "
                + "m.bemSpedPisCofins.bem.centroCusto.dataCadastro as dataCadastro, "
                + "m.bemSpedPisCofins.bem.centroCusto.codigo as codCentroCusto, "
                + "m.bemSpedPisCofins.bem.centroCusto.nome as descricaoCentroCusto "
                + "from DepreciacaoCiap c inner join c.itemCiapDepreciacaoBaixaBem i inner join i.movBemSpedPisCofins m "
                + "where c.periodo between :dataIn and :dataFim "
                + "and c.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<Reg600>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idCentroCusto = (Long) h.get("idCentroCusto");
            // Only cost centres with a positive id are turned into records.
            if (idCentroCusto != null && idCentroCusto > 0) {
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
     * The result is a list of zero or one element: empty when there is no fiscal process,
     * otherwise one record. The process type must be set whenever a process is present.
     */
    private List getProcessosReferenciadosF129(ProcessoFiscal processoFiscal) {
        List lista = new ArrayList();
        if (processoFiscal != null) {
            RegF129 r = new RegF129();
            r.setCodOrigem(processoFiscal.getTipoProcesso().getCodigo());
            r.setNumeroProcesso(processoFiscal.getNrProcesso());
            lista.add(r);
        }
        return lista;
    }

    /**
     * This builds one BlocoF holding the F130 records plus the accounts and cost centres they
     * reference. It runs three separate queries for the same company and period.
     */
    BlocoF getRegistrosBlocoF130(Empresa emp, Date dataIn, Date dataFim) {
        BlocoF f = new BlocoF();
        f.setRegistrosF130(getRegistrosBlocoF130(dataIn, dataFim, emp));
        f.setPlanoContas(getPlanoContasRegistrosF130(dataIn, dataFim, emp));
        f.setCentroCustos(getCentroCustosRegistrosF130(dataIn, dataFim, emp));
        return f;
    }

    private List<RegF130> getRegistrosBlocoF130(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The entity is selected under an alias so that the map result transformer keys it as
        // "MOV_BEM_PIS_COFINS"; renaming the alias here requires changing the lookup below. The
        // distinct keeps one row per movement when several depreciation items point to the same
        // movement.
        Query q = s.createQuery(" select distinct m as MOV_BEM_PIS_COFINS "
                + "from DepreciacaoCiap c inner join c.itemCiapDepreciacaoBaixaBem i inner join i.movBemSpedPisCofins m "
                + "where c.periodo between :dataIn and :dataFim "
                + "and c.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<RegF130>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            // Every navigation below has no null guard, so each movement needs a bem with nature
            // of credit, identification, utilisation, origin, installment indicator, PIS and
            // COFINS tax situations, and a bem with a non-null bem attached. Only the account and
            // cost centre are optional.
            MovBemSpedPisCofins m = (MovBemSpedPisCofins) h.get("MOV_BEM_PIS_COFINS");
            BemSpedPisCofins b = m.getBemSpedPisCofins();
            RegF130 r = new RegF130();
            r.setCodNatBcCredito(b.getNaturezaBCCredito().getCodigo());
            r.setCodIdenBemImobilizado(b.getIdenBemImobilizado().getCodigo());
            r.setCodIndUtilizacaoBemImobilizado(b.getIndUtilBemImobilizado().getCodigo());
            r.setCodIndOrigemCredito(b.getIndOrigCredBemPisCofins().getCodigo());
            r.setValorOperacao(b.getVrOperAquis());
            r.setMesAnoOperacao(b.getMesOperAquis());
            r.setParcelaOperNaoBcCred(m.getParcOperNaoBcCred());
            r.setVrBcCredito(m.getVrBcCred());
            r.setCodIndNrParcelas(b.getIndNrParcela().getCodigo());
            r.setCodIncidenciaPis(b.getCstPis().getCodigo());
            r.setValorBcPis(m.getVrBcPis());
            r.setValorPis(m.getVrPis());
            r.setAliquotaPis(b.getAliquotaPis());
            r.setCodIncidenciaCofins(b.getCstCofins().getCodigo());
            r.setValorBcCofins(m.getVrBcCofins());
            r.setValorCofins(m.getVrCofins());
            r.setAliquotaCofins(b.getAliquotaCofins());
            r.setDescricaoBemImobilizado(b.getDescricaoBemImobilizado());
            r.setProcessosReferenciados(getProcessosReferenciadosF139(b.getProcessoFiscal()));
            // The account and cost centre codes are left unset when the asset has none, so the
            // record is still emitted.
            if (b.getPlanoConta() != null) {
                r.setCodPlanoConta(b.getPlanoConta().getCodigo());
            }
            if (b.getBem().getCentroCusto() != null) {
                r.setCodCentroCusto(b.getBem().getCentroCusto().getCodigo());
            }
            toRet.add(r);
        }
        return toRet;
    }

    private List<Reg500> getPlanoContasRegistrosF130(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        // Unlike the F130 records, which are read through DepreciacaoCiap items, these accounts
        // are read through DepreciacaoBem and filter on the period and company of its
        // depreciacaoCiap.
        Query q = s.createQuery("select distinct  m.bemSpedPisCofins.planoConta.identificador as idPlano, "
                + "m.bemSpedPisCofins.planoConta.dataCadastro as dataCadastro, "
                + "m.bemSpedPisCofins.planoConta.marca as marca, "
                + "m.bemSpedPisCofins.planoConta.codigo as codConta, "
                + "m.bemSpedPisCofins.planoConta.descricao as descricaoConta, "
                + "m.bemSpedPisCofins.planoConta.naturezaOperacaoPC.codigo as codNatPC "
                + "from DepreciacaoBem c inner join c.movBemSpedPisCofins m "
                + "where c.depreciacaoCiap.periodo between :dataIn and :dataFim "
                + "and c.depreciacaoCiap.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<Reg500>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idPlanoContaDeb = (Long) h.get("idPlano");
            if (idPlanoContaDeb != null && idPlanoContaDeb > 0) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas(idPlanoContaDeb);
                r.setDataInclusao((Date) h.get("dataCadastro"));
                r.setDescricao((String) h.get("descricaoConta"));
                r.setMarca((Integer) h.get("marca"));
                r.setCodigo((String) h.get("codConta"));
                r.setCodNaturezaContaSped((String) h.get("codNatPC"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    private List<Reg600> getCentroCustosRegistrosF130(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct  m.bemSpedPisCofins.bem.centroCusto.identificador as idCentroCusto, "
                + "m.bemSpedPisCofins.bem.centroCusto.dataCadastro as dataCadastro, "
                + "m.bemSpedPisCofins.bem.centroCusto.codigo as codCentroCusto, "
                + "m.bemSpedPisCofins.bem.centroCusto.nome as descricaoCentroCusto "
                + "from DepreciacaoBem c inner join c.movBemSpedPisCofins m "
                + "where c.depreciacaoCiap.periodo between :dataIn and :dataFim "
                + "and c.depreciacaoCiap.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<Reg600>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idCentroCusto = (Long) h.get("idCentroCusto");
            if (idCentroCusto != null && idCentroCusto > 0) {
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
     * This has the same zero-or-one rule as the F129 helper, but it produces RegF139 records
     * attached to each F130.
     */
    private List getProcessosReferenciadosF139(ProcessoFiscal processoFiscal) {
        List lista = new ArrayList();
        if (processoFiscal != null) {
            RegF139 r = new RegF139();
            r.setCodOrigem(processoFiscal.getTipoProcesso().getCodigo());
            r.setNumeroProcesso(processoFiscal.getNrProcesso());
            lista.add(r);
        }
        return lista;
    }

    BlocoF getRegistrosBlocoF150(SpedPisCofins vo) {
        BlocoF f = new BlocoF();
        f.setRegistrosF150(getRegBlocoF150(vo));
        return f;
    }

    /**
     * A null list of opening stock entries yields an empty list rather than an error. Each entry
     * must carry both PIS and COFINS tax situations.
     */
    private List<RegF150> getRegBlocoF150(SpedPisCofins vo) {
        List<RegF150> dados = new ArrayList<RegF150>();
        if (vo.getRegistrosF150() != null) {
            for (Object o : vo.getRegistrosF150()) {
                EstoqueAberturaSpedPisCofins e = (EstoqueAberturaSpedPisCofins) o;
                RegF150 r = new RegF150();
                r.setAliquotaCofins(e.getAliqCofins());
                r.setAliquotaPis(e.getAliqPis());
                r.setCodIncidenciaCofins(e.getCstCofins().getCodigo());
                r.setCodIncidenciaPis(e.getCstPis().getCodigo());
                // Every F150 record gets the same fixed nature-of-credit code, whatever the stock
                // entry holds.
                r.setCodNatBcCredito("18");
                r.setDescricaoEstoque(e.getDescEst());
                r.setParcelaEstoqueImp(e.getEstImp());
                r.setValorBcEstoque(e.getVrBcEst());
                r.setValorBcMensalEstoque(e.getVrBcMenEst());
                r.setValorCredCofins(e.getVrCredCofins());
                r.setValorCredPis(e.getVrCredPis());
                r.setValorTotalEstoque(e.getVrTotEst());
                // The account is embedded in the record itself and may be null when the entry has
                // none.
                Reg500 pc = getPlanoContaLancamentoSpedPisCofins(e.getPlanoConta());
                r.setPlanoConta(pc);
                dados.add(r);
            }
        }
        return dados;
    }

    BlocoF getRegistrosBlocoF700(SpedPisCofins vo) {
        BlocoF f = new BlocoF();
        f.setRegistrosF700(getRegBlocoF700(vo));
        return f;
    }

    /**
     * A null list of deductions yields an empty list. The nature and origin of each deduction are
     * read without checks and must be present.
     */
    private List<RegF700> getRegBlocoF700(SpedPisCofins vo) {
        List<RegF700> dados = new ArrayList<RegF700>();
        if (vo.getRegistrosF700() != null) {
            for (Object o : vo.getRegistrosF700()) {
                DeducoesDiversasSpedPisCofins d = (DeducoesDiversasSpedPisCofins) o;
                RegF700 r = new RegF700();
                // The CNPJ is optional and is filled only when a person is linked. That person's
                // complemento must then exist.
                if (d.getPessoa() != null) {
                    r.setCnpj(d.getPessoa().getComplemento().getCnpj());
                }
                r.setIndNatDeducao(d.getNatDeducao().getCodigo());
                r.setIndOrigDeducao(d.getDedDiversas().getCodigo());
                r.setInformacoes(d.getInfCompl());
                r.setValorBcOperacao(d.getVrBcOper());
                r.setValorDeducaoCofins(d.getVrDedCofins());
                r.setValorDeducaoPis(d.getVrDedPis());
                dados.add(r);
            }
        }
        return dados;
    }

    /**
     * This returns null for a null account. For a non-null account, its operation nature must be
     * set, because its code is read without a check.
     */
    private Reg500 getPlanoContaLancamentoSpedPisCofins(PlanoConta pc) {
        if (pc != null) {
            Reg500 r = new Reg500();
            r.setIdPlanoContas(pc.getIdentificador());
            r.setCodigo(pc.getCodigo());
            r.setDescricao(pc.getDescricao());
            r.setDataInclusao(pc.getDataCadastro());
            r.setMarca(pc.getMarca());
            r.setCodNaturezaContaSped(pc.getNaturezaOperacaoPC().getCodigo());
            return r;
        }
        return null;
    }

    BlocoF getRegistrosBlocoF600(SpedPisCofins vo) {
        BlocoF b = new BlocoF();
        b.setRegistrosF600(getRegBlocoF600(vo));
        return b;
    }

    /**
     * The list starts empty and nothing is added to it, so F600 blocks built from this carry no
     * records.
     */
    private List<RegF600> getRegBlocoF600(SpedPisCofins vo) {
        List<RegF600> dados = new ArrayList<RegF600>();
        return dados;
    }

    /**
     * This returns every company, with no filter or ordering.
     */
    List getEmpresas() {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("from Empresa ");
        return q.list();
    }

    /**
     * The company must have a person with a complemento; the CNPJ is the only field filled.
     */
    private RegA010 getReg010(Empresa empresa) {
        RegA010 r = new RegA010();
        r.setCnpj(empresa.getPessoa().getComplemento().getCnpj());
        return r;
    }

    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The flag column is compared with a short, so the value bound below must stay a short 1.
        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        // Limiting the query to one row stops uniqueResult from throwing when several barcodes of
        // the product carry the flag. With no flagged barcode, the method returns null.
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

}
