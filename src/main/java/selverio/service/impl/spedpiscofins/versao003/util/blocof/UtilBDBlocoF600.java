/*
 * Builds the F600 records, which are withholding-at-source totals, by reading from Hibernate the
 * PIS and then the COFINS withholding links stored for the given SpedPisCofins and merging them
 * into one list. Links that share the same retention nature code, revenue code, revenue nature,
 * declarant indicator and CNPJ fall into a single RegF600. The PIS pass runs first and records
 * each settled title (BaixaTitulo) on its group. The COFINS pass then uses those recorded titles
 * so that a title's base value is not added a second time.
 */
package selverio.service.impl.spedpiscofins.versao003.util.blocof;

import selverio.model.vo.BaixaTitulo;
import selverio.model.vo.BaixaTituloSpedCofins;
import selverio.model.vo.BaixaTituloSpedPis;
import selverio.model.vo.SpedPisCofins;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao003.model.blocof.BlocoF;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF600;

import org.hibernate.Query;
import org.hibernate.Session;

public class UtilBDBlocoF600 {

    /**
     * The returned BlocoF carries only the F600 list; the other record lists are left as a new
     * BlocoF sets them.
     */
    @SuppressWarnings("rawtypes")
    public BlocoF getRegistrosBlocoF600(SpedPisCofins vo) {
        BlocoF b = new BlocoF();
        b.setRegistrosF600(getRegBlocoF600(vo));
        return b;
    }

    @SuppressWarnings("rawtypes")
    private List<RegF600> getRegBlocoF600(SpedPisCofins vo) {
        // The same raw list is passed through both passes, so COFINS links can merge into groups
        // the PIS pass created.
        List dados = new ArrayList();
        dados = getRegBlocoF600Pis(vo, dados);
        // The order matters: only the PIS pass fills RegF600.getBaixas(), which the COFINS pass
        // checks before adding a base value.
        dados = getRegBlocoF600Cofins(vo, dados);
        return dados;
    }

    @SuppressWarnings("unchecked")
    private List<RegF600> getRegBlocoF600Pis(SpedPisCofins vo, List dados) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "from BaixaTituloSpedPis b where b.spedPisCofins = :spedPisCofins";
        Query q = s.createQuery(hql);
        q.setEntity("spedPisCofins", vo);
        List reg600 = q.list();
        if (reg600 != null) {
            // Each link is checked against every group built so far, a linear scan, so the cost
            // grows with links times groups.
            for (Iterator it = reg600.iterator(); it.hasNext();) {
                BaixaTituloSpedPis b = (BaixaTituloSpedPis) it.next();
                boolean exists = false;
                for (Iterator it1 = dados.iterator(); it1.hasNext();) {
                    RegF600 rr = (RegF600) it1.next();
                    // All five key fields must be equal for a link to join a group; the comparison
                    // calls equals on the group's values, so those group fields must be non-null
                    // once set.
                    if ((rr.getCodIndNatRetencao().equals(b.getIndicadorNaturezaRetencaoFonte().getCodigo())) &&
                            (rr.getCodReceita().equals(b.getCodRec())) &&
                            (rr.getCodIndNatReceita().equals(b.getIndNatRec()))  &&
                            (rr.getIndDeclarante().equals(b.getIndDec()))  &&
                            (rr.getCnpj().equals(b.getCnpj()))) {
                        // The base adds each title's full value; the PIS total and the overall
                        // total both grow by the title's PIS amount.
                        rr.setVrBcRetencao(rr.getVrBcRetencao() + b.getBaixaTitulo().getValor());
                        rr.setValorRetidoPis(rr.getValorRetidoPis() + b.getBaixaTitulo().getVrPis());
                        rr.setVrTotalRetencao(rr.getVrTotalRetencao() + b.getBaixaTitulo().getVrPis());
                        exists = true;
                        // Recording the title lets the COFINS pass recognise it later; a title
                        // seen twice here is counted twice, since no duplicate check is made in
                        // this pass.
                        rr.getBaixas().add(b.getBaixaTitulo());
                        break;
                    }
                }
                if (!exists) {
                    RegF600 r = new RegF600();
                    r.setCodIndNatRetencao(b.getIndicadorNaturezaRetencaoFonte().getCodigo());
                    // The retention date is the period's final date, not the date of any title.
                    r.setDataRetencao(vo.getDataFinal());
                    r.setVrBcRetencao(b.getBaixaTitulo().getValor());
                    r.setVrTotalRetencao(b.getBaixaTitulo().getVrPis());
                    r.setValorRetidoPis(b.getBaixaTitulo().getVrPis());
                    r.setCodReceita(b.getCodRec());
                    r.setCodIndNatReceita(b.getIndNatRec());
                    r.setIndDeclarante(b.getIndDec());
                    r.setCnpj(b.getCnpj());
                    r.getBaixas().add(b.getBaixaTitulo());
                    dados.add(r);
                }
            }
        }
        return dados;
    }

    @SuppressWarnings("unchecked")
    private List<RegF600> getRegBlocoF600Cofins(SpedPisCofins vo, List dados) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "from BaixaTituloSpedCofins b where b.spedPisCofins = :spedPisCofins";
        Query q = s.createQuery(hql);
        q.setEntity("spedPisCofins", vo);
        List reg600 = q.list();
        if (reg600 != null) {
            for (Iterator it = reg600.iterator(); it.hasNext();) {
                BaixaTituloSpedCofins b = (BaixaTituloSpedCofins) it.next();
                boolean exists = false;
                for (Iterator it1 = dados.iterator(); it1.hasNext();) {
                    RegF600 rr = (RegF600) it1.next();
                    if ((rr.getCodIndNatRetencao().equals(b.getIndicadorNaturezaRetencaoFonte().getCodigo())) &&
                            (rr.getCodReceita().equals(b.getCodRec())) &&
                            (rr.getCodIndNatReceita().equals(b.getIndNatRec()))  &&
                            (rr.getIndDeclarante().equals(b.getIndDec()))  &&
                            (rr.getCnpj().equals(b.getCnpj()))) {
                        // The base is added only for a title the PIS pass has not already counted.
                        // For example, a title of 1000 with PIS 6.50 and COFINS 30.00 in one group
                        // gives a base of 1000 and a total of 36.50, not a base of 2000.
                        if (!existeBaixas(rr.getBaixas(), b.getBaixaTitulo())) {
                            rr.setVrBcRetencao(rr.getVrBcRetencao() + b.getBaixaTitulo().getValor());
                        }
                        // COFINS amounts are always added, even when the base is skipped.
                        rr.setValorRetidoCofins(rr.getValorRetidoCofins() + b.getBaixaTitulo().getVrConfins());
                        rr.setVrTotalRetencao(rr.getVrTotalRetencao() + b.getBaixaTitulo().getVrConfins());
                        exists = true;
                        break;
                    }
                }
                // A COFINS link with no matching PIS group starts its own record, with a zero PIS
                // amount left at whatever default RegF600 has.
                if (!exists) {
                    RegF600 r = new RegF600();
                    r.setCodIndNatRetencao(b.getIndicadorNaturezaRetencaoFonte().getCodigo());
                    r.setDataRetencao(vo.getDataFinal());
                    r.setVrBcRetencao(b.getBaixaTitulo().getValor());
                    r.setVrTotalRetencao(b.getBaixaTitulo().getVrConfins());
                    r.setValorRetidoCofins(b.getBaixaTitulo().getVrConfins());
                    r.setCodReceita(b.getCodRec());
                    r.setCodIndNatReceita(b.getIndNatRec());
                    r.setIndDeclarante(b.getIndDec());
                    r.setCnpj(b.getCnpj());
                    // Titles are not added to the baixas of groups created here, so their baixas
                    // list stays as RegF600 starts it.
                    dados.add(r);
                }
            }
        }
        return dados;
    }

    /**
     * Matches titles by getIdentificador with equals, not by object identity, so two loaded
     * instances of the same title count as one.
     */
    @SuppressWarnings("rawtypes")
    private boolean existeBaixas(List baixas, BaixaTitulo baixaTitulo) {
        for (Iterator it = baixas.iterator(); it.hasNext();) {
            BaixaTitulo b = (BaixaTitulo) it.next();
            if (b.getIdentificador().equals(baixaTitulo.getIdentificador())) {
                return true;
            }
        }
        return false;
    }
}
