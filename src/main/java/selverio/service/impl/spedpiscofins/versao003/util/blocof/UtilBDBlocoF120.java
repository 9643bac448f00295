/*
 * Builds the F120 part of a PIS/COFINS block from depreciation data. It gathers the
 * MovBemSpedPisCofins movements linked to DepreciacaoBem rows whose CIAP depreciation period lies
 * in the given range for the company. Each movement is mapped to a RegF120: the values come from
 * the movement, and the codes and rates come from its BemSpedPisCofins, with zero or one RegF129
 * per asset. Only when at least one record exists does it query DepreciacaoCiap for the distinct
 * account plans and cost centers of those assets. Every query gets its Session from CoreBdUtil,
 * and nothing is shared between calls.
 */
package selverio.service.impl.spedpiscofins.versao003.util.blocof;

import selverio.model.vo.BemSpedPisCofins;
import selverio.model.vo.Empresa;
import selverio.model.vo.MovBemSpedPisCofins;
import selverio.model.vo.ProcessoFiscal;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao006.model.Reg600;
import selverio.service.impl.spedpiscofins.versao003.model.blocof.BlocoF;
import selverio.service.impl.spedpiscofins.versao003.model.blocof.RegF120;
import selverio.service.impl.spedpiscofins.versao003.model.blocof.RegF129;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDBlocoF120 {

    /**
     * Unlike the F100 builder, this fills only the F120 records, cost centers and account plans.
     * Participants, products and units are not set.
     */
    public BlocoF getRegistrosBlocoF120(Empresa emp, Date dataIn, Date dataFim) {
        BlocoF f = new BlocoF();
        f.setRegistrosF120(this.getRegistrosBlocoF120(dataIn, dataFim, emp));
        if ((f.getRegistrosF120() != null) && (!f.getRegistrosF120().isEmpty())) {
            f.setCentroCustos(getCentroCustosRegistrosF120(dataIn, dataFim, emp));
            f.setPlanoContas(getPlanoContasRegistrosF120(dataIn, dataFim, emp));
        }
        return f;
    }

    private List<RegF120> getRegistrosBlocoF120(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        // "select distinct m" with an alias makes the transformer yield a map holding that single
        // entity. "distinct" keeps a movement once even when several depreciation rows point to
        // it. The period and company are read through itemCiapDepreciacaoBaixaBem.depreciacaoCiap.
        Query q = s.createQuery(" select distinct "
                + " m as MOV_BEM_PIS_COFINS "
                + " from DepreciacaoBem c "
                + " inner join c.movBemSpedPisCofins m "
                + " where c.itemCiapDepreciacaoBaixaBem.depreciacaoCiap.periodo between :dataIn and :dataFim and c.itemCiapDepreciacaoBaixaBem.depreciacaoCiap.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            // The movement entity is taken out of the row map by the alias used in the select
            // clause.
            MovBemSpedPisCofins m = (MovBemSpedPisCofins) h.get("MOV_BEM_PIS_COFINS");
            BemSpedPisCofins b = m.getBemSpedPisCofins();

            RegF120 r = new RegF120();
            // These getter chains require the asset to have naturezaBCCredito, idenBemImobilizado,
            // indUtilBemImobilizado, indOrigCredBemPisCofins, cstPis and cstCofins set. The bem
            // read further down must also be non-null, or a NullPointerException is thrown.
            r.setCodNatBcCredito(b.getNaturezaBCCredito().getCodigo());
            r.setCodIdenBemImobilizado(b.getIdenBemImobilizado().getCodigo());
            r.setCodIndUtilizacaoBemImobilizado(b.getIndUtilBemImobilizado().getCodigo());
            r.setCodIndOrigemCredito(b.getIndOrigCredBemPisCofins().getCodigo());
            // The operation value, the portion outside the credit base, and the PIS/COFINS bases
            // and amounts come from the movement. The rates below come from the asset itself.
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
            if (b.getPlanoConta() != null) {
                r.setCodPlanoConta(b.getPlanoConta().getCodigo());
            }
            // The cost center is read from the underlying bem, while the account plan above is
            // read from the BemSpedPisCofins. This matches the paths the two supporting queries
            // select.
            if (b.getBem().getCentroCusto() != null) {
                r.setCodCentroCusto(b.getBem().getCentroCusto().getCodigo());
            }
            r.setDescricaoBemImobilizado(b.getDescricaoBemImobilizado());
            // Each asset yields zero or one RegF129, depending on whether it has a linked
            // ProcessoFiscal.
            r.setProcessosReferenciados(getProcessosReferenciadosF129(b.getProcessoFiscal()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Starts from DepreciacaoCiap with explicit joins and filters on c.periodo. The records above
     * were found through DepreciacaoBem instead. The implicit paths to planoConta and
     * naturezaOperacaoPC are inner joins, so assets without them produce no row.
     */
    private List<Reg500> getPlanoContasRegistrosF120(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " m.bemSpedPisCofins.planoConta.identificador as idPlano, "
                + " m.bemSpedPisCofins.planoConta.dataCadastro as dataCadastro, "
                + " m.bemSpedPisCofins.planoConta.marca as marca, "
                + " m.bemSpedPisCofins.planoConta.codigo as codConta, "
                + " m.bemSpedPisCofins.planoConta.descricao as descricaoConta, "
                + " m.bemSpedPisCofins.planoConta.naturezaOperacaoPC.codigo as natOpPC "
                + " from DepreciacaoCiap c "
                + " inner join c.itemCiapDepreciacaoBaixaBem i "
                + " inner join i.movBemSpedPisCofins m "
                + " where c.periodo between :dataIn and :dataFim and c.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idPlanoContaDeb = (Long) h.get("idPlano");
            // Only positive account plan identifiers are kept. For example, idPlano 0 is skipped
            // and idPlano 12 becomes a Reg500.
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
     * Reaches the cost center through m.bemSpedPisCofins.bem.centroCusto as implicit inner joins,
     * so assets without a cost center drop out. "distinct" yields one row per cost center.
     */
    private List<Reg600> getCentroCustosRegistrosF120(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " m.bemSpedPisCofins.bem.centroCusto.identificador as idCentroCusto, "
                + " m.bemSpedPisCofins.bem.centroCusto.dataCadastro as dataCadastro, "
                + " m.bemSpedPisCofins.bem.centroCusto.codigo as codCentroCusto, "
                + " m.bemSpedPisCofins.bem.centroCusto.nome as descricaoCentroCusto "
                + " from DepreciacaoCiap c "
                + " inner join c.itemCiapDepreciacaoBaixaBem i "
                + " inner join i.movBemSpedPisCofins m "
                + " where c.periodo between :dataIn and :dataFim and c.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idCentroCusto = (Long) h.get("idCentroCusto");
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
     * Returns a new list: empty when processoFiscal is null, otherwise holding one RegF129 built
     * from the process type code and number. When a process is present, its tipoProcesso must be
     * non-null.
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
