/*
 * The public getRegistrosBlocoF130 calls a private overload that takes the dates first and the
 * CNPJ last; that overload turns each asset movement into an F130 record. Then, only when that
 * list is not empty, two more queries gather the accounts and the cost centres. All three queries
 * share the same from and where clause, so the account and cost-centre lists cover the same
 * movements as the F130 records; changing the filter in one query without the others breaks that
 * match. Each query uses the session handed out by CoreBdUtil and does not close it.
 */
package selverio.service.impl.spedpiscofins.versao006.util.blocof;

import selverio.model.vo.BemSpedPisCofins;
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
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF130;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF139;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Builds the F130 part of block F (credits on the acquisition value of fixed assets) from the
 * asset movements of the CIAP depreciations whose period lies in the range and whose company has
 * the given CNPJ, with the accounts and cost centres those records point at.
 */
public class UtilBDBlocoF130 {

    public BlocoF getRegistrosBlocoF130(String cnpjEmpresa, Date dataIn, Date dataFim) {
        BlocoF f = new BlocoF();
        // Arguments must stay in the order dates, then CNPJ: passing the CNPJ first would select
        // this public overload itself and recurse without end.
        f.setRegistrosF130(getRegistrosBlocoF130(dataIn, dataFim, cnpjEmpresa));
        // With no movements in the range, accounts and cost centres are not queried and their
        // setters are not called, so BlocoF keeps whatever it starts with.
        if ((f.getRegistrosF130() != null) && (!f.getRegistrosF130().isEmpty())) {
            f.setPlanoContas(getPlanoContasRegistrosF130(dataIn, dataFim, cnpjEmpresa));
            f.setCentroCustos(getCentroCustosRegistrosF130(dataIn, dataFim, cnpjEmpresa));
        }
        return f;
    }

    private List<RegF130> getRegistrosBlocoF130(Date dataIn, Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        // distinct m returns each movement once even when several depreciation items of the period
        // reach it; the alias MOV_BEM_PIS_COFINS becomes the map key read below.
        Query q = s.createQuery(" select distinct m as MOV_BEM_PIS_COFINS "
                + "from DepreciacaoCiap c inner join c.itemCiapDepreciacaoBaixaBem i inner join i.movBemSpedPisCofins m "
                + "where c.periodo between :dataIn and :dataFim "
                + "and c.empresa.pessoa.complemento.cnpj = :cnpjEmpresa");
        // setDate binds a date without time, and between includes both ends, so a depreciation
        // whose periodo equals dataFim is included.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        // The transformer turns each result row into a map from alias to value, which is why each
        // element is cast to HashMap.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List<RegF130> toRet = new ArrayList<RegF130>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            MovBemSpedPisCofins m = (MovBemSpedPisCofins) h.get("MOV_BEM_PIS_COFINS");
            BemSpedPisCofins b = m.getBemSpedPisCofins();
            RegF130 r = new RegF130();
            // The nature, identification, use, origin, parcel-count and both CST lookups are
            // dereferenced without checks, so an asset lacking any of them stops the whole build
            // with a NullPointerException; only the account and the cost centre below are
            // optional.
            r.setCodNatBcCredito(b.getNaturezaBCCredito().getCodigo());
            r.setCodIdenBemImobilizado(b.getIdenBemImobilizado().getCodigo());
            r.setCodIndUtilizacaoBemImobilizado(b.getIndUtilBemImobilizado().getCodigo());
            r.setCodIndOrigemCredito(b.getIndOrigCredBemPisCofins().getCodigo());
            // Operation value, month, rates and description come from the asset, while the
            // non-credit portion, credit base and the PIS/COFINS bases and amounts come from the
            // movement, so two movements of one asset give two records that share the asset data.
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
            // Each record gets its own list, empty when the asset has no fiscal process and never
            // null.
            r.setProcessosReferenciados(getProcessosReferenciadosF139(b.getProcessoFiscal()));
            if (b.getPlanoConta() != null) {
                r.setCodPlanoConta(b.getPlanoConta().getCodigo());
            }
            // getBem() itself is not null-checked; only its cost centre is.
            if (b.getBem().getCentroCusto() != null) {
                r.setCodCentroCusto(b.getBem().getCentroCusto().getCodigo());
            }
            toRet.add(r);
        }
        return toRet;
    }

    private List<Reg500> getPlanoContasRegistrosF130(Date dataIn, Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Same filter as the F130 query, reading the asset's account columns; distinct collapses
        // identical rows, so an account used by several assets yields one Reg500.
        Query q = s.createQuery("select distinct  m.bemSpedPisCofins.planoConta.identificador as idPlano, "
                + "m.bemSpedPisCofins.planoConta.dataCadastro as dataCadastro, "
                + "m.bemSpedPisCofins.planoConta.marca as marca, "
                + "m.bemSpedPisCofins.planoConta.codigo as codConta, "
                + "m.bemSpedPisCofins.planoConta.descricao as descricaoConta, "
                + "m.bemSpedPisCofins.planoConta.naturezaOperacaoPC.codigo as codNatPC "
                + "from DepreciacaoCiap c inner join c.itemCiapDepreciacaoBaixaBem i inner join i.movBemSpedPisCofins m "
                + "where c.periodo between :dataIn and :dataFim "
                + "and c.empresa.pessoa.complemento.cnpj = :cnpjEmpresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List<Reg500> toRet = new ArrayList<Reg500>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idPlano = (Long) h.get("idPlano");
            // Rows whose account id is null or not positive produce no Reg500; for example idPlano
            // 0 is skipped, while idPlano 7 becomes a record.
            if (idPlano != null && idPlano > 0) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas(idPlano);
                r.setDataInclusao((Date) h.get("dataCadastro"));
                r.setDescricao((String) h.get("descricaoConta"));
                // Values are cast straight from the map, so each cast must match the entity's
                // mapped type or a ClassCastException is thrown.
                r.setMarca((Integer) h.get("marca"));
                r.setCodigo((String) h.get("codConta"));
                r.setCodNaturezaContaSped((String) h.get("codNatPC"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    private List<Reg600> getCentroCustosRegistrosF130(Date dataIn, Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The cost-centre counterpart reaches the centre through the asset's bem, and the centre's
        // nome becomes the description.
        Query q = s.createQuery("select distinct  m.bemSpedPisCofins.bem.centroCusto.identificador as idCentroCusto, "
                + "m.bemSpedPisCofins.bem.centroCusto.dataCadastro as dataCadastro, "
                + "m.bemSpedPisCofins.bem.centroCusto.codigo as codCentroCusto, "
                + "m.bemSpedPisCofins.bem.centroCusto.nome as descricaoCentroCusto "
                + "from DepreciacaoCiap c inner join c.itemCiapDepreciacaoBaixaBem i inner join i.movBemSpedPisCofins m "
                + "where c.periodo between :dataIn and :dataFim "
                + "and c.empresa.pessoa.complemento.cnpj = :cnpjEmpresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List<Reg600> toRet = new ArrayList<Reg600>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idCentroCusto = (Long) h.get("idCentroCusto");
            // As with accounts, null or non-positive ids are dropped.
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
     * Zero or one F139 record: the asset's fiscal process, when it has one.
     */
    private List getProcessosReferenciadosF139(ProcessoFiscal processoFiscal) {
        // A new list on every call, so no two F130 records share one.
        List lista = new ArrayList();
        if (processoFiscal != null) {
            RegF139 r = new RegF139();
            r.setCodOrigem(processoFiscal.getTipoProcesso().getCodigo());
            r.setNumeroProcesso(processoFiscal.getNrProcesso());
            lista.add(r);
        }
        return lista;
    }
}
