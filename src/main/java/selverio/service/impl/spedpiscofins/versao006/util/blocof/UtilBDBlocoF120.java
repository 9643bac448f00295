/*
 * Builds a BlocoF with one F120 row per asset movement linked to a company's CIAP depreciations
 * within a period, plus the account and cost-centre records those assets reference. All three
 * queries start from DepreciacaoBem, join through the link row to MovBemSpedPisCofins, and filter
 * on the depreciation period and the company CNPJ with the same bound parameters. Amounts and
 * bases on each row come from the movement, while codes, CSTs and rates come from its
 * BemSpedPisCofins. The account and cost-centre queries run only when F120 rows exist.
 */
package selverio.service.impl.spedpiscofins.versao006.util.blocof;

import selverio.model.vo.BemSpedPisCofins;
import selverio.model.vo.DeprBemMovBemSpedPisCofins;
import selverio.model.vo.MovBemSpedPisCofins;
import selverio.model.vo.ProcessoFiscal;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao006.model.Reg600;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.BlocoF;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF120;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF129;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDBlocoF120 {

    /**
     * Always sets the F120 list, which may be empty. Participants, products and units are never
     * set here, only cost centres and accounts.
     */
    public BlocoF getRegistrosBlocoF120(String cnpjEmpresa, Date dataIn, Date dataFim) {
        BlocoF f = new BlocoF();
        f.setRegistrosF120(getRegistrosBlocoF120(dataIn, dataFim, cnpjEmpresa));
        if ((f.getRegistrosF120() != null) && (!f.getRegistrosF120().isEmpty())) {
            f.setCentroCustos(getCentroCustosRegistrosF120(dataIn, dataFim, cnpjEmpresa));
            f.setPlanoContas(getPlanoContasRegistrosF120(dataIn, dataFim, cnpjEmpresa));
        }
        return f;
    }

    /**
     * between on the depreciation period includes both ends, and setDate drops any time of day
     * from the bounds.
     */
    private List<RegF120> getRegistrosBlocoF120(Date dataIn, Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();

        // Selects the movement reached through the deprBemMovBemSpedPisCofins link row under an alias so that the map transformer
        // below can return it by that key; distinct stops one movement that is reached from
        // several depreciation rows from making several F120 rows.
        Query q = s.createQuery(
                " select distinct m as MOV_BEM_PIS_COFINS "
                        + "from "
                        + "DepreciacaoBem c "
                        + "inner join c.deprBemMovBemSpedPisCofins cm "
                        + "inner join cm.movBemSpedPisCofins m "
                        + "where "
                        + "c.itemCiapDepreciacaoBaixaBem.depreciacaoCiap.periodo between :dataIn and :dataFim "
                        + "and "
                        + "c.itemCiapDepreciacaoBaixaBem.depreciacaoCiap.empresa.pessoa.complemento.cnpj = :cnpjEmpresa"
        );

        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);

        // With a single aliased item selected, each map holds exactly one entry under that alias.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            // The movement is reached through the DeprBemMovBemSpedPisCofins link row; the queries
            // further below take the same two-step path with cm then
            // m.
            MovBemSpedPisCofins m = ((MovBemSpedPisCofins) h.get("MOV_BEM_PIS_COFINS"));
            // Every code object of the asset used below, and its getBem(), is dereferenced without
            // a check, so a movement whose asset lacks any of them throws NullPointerException.
            BemSpedPisCofins b = m.getBemSpedPisCofins();
            RegF120 r = new RegF120();
            r.setCodNatBcCredito(b.getNaturezaBCCredito().getCodigo());
            r.setCodIdenBemImobilizado(b.getIdenBemImobilizado().getCodigo());
            r.setCodIndUtilizacaoBemImobilizado(b.getIndUtilBemImobilizado().getCodigo());
            r.setCodIndOrigemCredito(b.getIndOrigCredBemPisCofins().getCodigo());
            // Two movements of the same asset give two rows with the same codes and rates but
            // their own amounts.
            r.setValorOperacao(m.getVrOperDep());
            r.setParcelaOperNaoBcCred(m.getParcOperNaoBcCred());
            r.setCodIncidenciaPis(b.getCstPis().getCodigo());
            r.setValorBcPis(m.getVrBcPis());
            r.setValorPis(m.getVrPis());
            r.setAliquotaPis(b.getAliquotaPis());
            r.setCodIncidenciaCofins(b.getCstCofins().getCodigo());
            r.setValorBcCofins(m.getVrBcCofins());
            r.setValorCofins(m.getVrCofins());
            r.setAliquotaCofins(b.getAliquotaCofins());
            if (b.getPlanoConta() != null)
                r.setCodPlanoConta(b.getPlanoConta().getCodigo());
            // The cost centre is read from the underlying Bem, the same path
            // getCentroCustosRegistrosF120 queries.
            if (b.getBem().getCentroCusto() != null)
                r.setCodCentroCusto(b.getBem().getCentroCusto().getCodigo());
            r.setDescricaoBemImobilizado(b.getDescricaoBemImobilizado());
            // Zero or one RegF129, taken from the asset's process and not from the movement's.
            r.setProcessosReferenciados(getProcessosReferenciadosF129(b.getProcessoFiscal()));

            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Follows the same join path and filters as the F120 query, so it lists only accounts of
     * assets whose movements fall in the period. distinct over all columns leaves one row per
     * account.
     */
    private List<Reg500> getPlanoContasRegistrosF120(Date dataIn, Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                "select distinct "
                        + " m.bemSpedPisCofins.planoConta.identificador as idPlano, "
                        + "m.bemSpedPisCofins.planoConta.dataCadastro as dataCadastro, "
                        + "m.bemSpedPisCofins.planoConta.marca as marca, "
                        + "m.bemSpedPisCofins.planoConta.codigo as codConta, "
                        + "m.bemSpedPisCofins.planoConta.descricao as descricaoConta, "
                        + "m.bemSpedPisCofins.planoConta.naturezaOperacaoPC.codigo as natOpPC "
                        + "from DepreciacaoBem c "
                        + "inner join c.deprBemMovBemSpedPisCofins cm "
                        + "inner join cm.movBemSpedPisCofins m"
                        + " "
                        + "where "
                        + "c.itemCiapDepreciacaoBaixaBem.depreciacaoCiap.periodo between :dataIn and :dataFim "
                        + "and c.itemCiapDepreciacaoBaixaBem.depreciacaoCiap.empresa.pessoa.complemento.cnpj = :cnpjEmpresa"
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
            // Null or non-positive ids are skipped, so an asset without an account adds nothing.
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
     * Reads the cost centre through bem.centroCusto, matching where the F120 rows take
     * codCentroCusto.
     */
    private List<Reg600> getCentroCustosRegistrosF120(Date dataIn, Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                "select distinct "
                        + " m.bemSpedPisCofins.bem.centroCusto.identificador as idCentroCusto, "
                        + "m.bemSpedPisCofins.bem.centroCusto.dataCadastro as dataCadastro, "
                        + "m.bemSpedPisCofins.bem.centroCusto.codigo as codCentroCusto, "
                        + "m.bemSpedPisCofins.bem.centroCusto.nome as descricaoCentroCusto "
                        + "from DepreciacaoBem c "
                        + "inner join c.deprBemMovBemSpedPisCofins cm "
                        + "inner join cm.movBemSpedPisCofins m"
                        + " "
                        + "where "
                        + "c.itemCiapDepreciacaoBaixaBem.depreciacaoCiap.periodo between :dataIn and :dataFim "
                        + "and c.itemCiapDepreciacaoBaixaBem.depreciacaoCiap.empresa.pessoa.complemento.cnpj = :cnpjEmpresa"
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
            // Rows without a positive cost-centre id produce no Reg600.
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
     * Returns an empty list for a null process, otherwise a single RegF129. A non-null process
     * must have a tipoProcesso.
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
}
