/*
 * Builds a BlocoP for a date range from HQL aggregate queries over own-issued note items and
 * fiscal coupon items. getBlocoP100 is the entry point. It fills the P100 list through
 * getRegistrosP100, which merges note rows with coupon rows, and fills the account list through
 * getPlanosContasRegistrosP100. Every query takes its session from CoreBdUtil, filters by the date
 * range, and prefix-matches each product's activity code against the given codes. Each P100 row
 * then gets its return amount from a separate per-NCM query. No fields hold state, so the queries
 * depend only on their arguments.
 */
package selverio.service.impl.spedpiscofins.versao003.util.blocop;

import selverio.model.vo.CodigoAtividadeEcPisCofins;
import selverio.model.vo.Empresa;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao006.model.blocop.BlocoP;
import selverio.service.impl.spedpiscofins.versao006.model.blocop.RegP100;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDBlocoP {

    /**
     * The two lists are built by separate queries that use the same note filters, so the accounts
     * returned are those of the note items that fed the P100 rows. Coupon rows add no accounts.
     */
    public BlocoP getBlocoP100(Date dataIn, Date dataFim, Empresa emp, List codigosAtivEc) {
        BlocoP b = new BlocoP();
        b.setRegistrosP100(getRegistrosP100(dataIn, dataFim, emp, codigosAtivEc));
        b.setPlanoContas(getPlanosContasRegistrosP100(dataIn, dataFim, emp, codigosAtivEc));
        return b;
    }

    /**
     * Note rows come first, then coupon rows. The list may therefore hold a note row and a coupon
     * row for the same NCM.
     */
    private List<RegP100> getRegistrosP100(Date dataIn, Date dataFim, Empresa emp, List codigosAtivEc) {
        List registros = new ArrayList();
        Collection notas = getRegistrosNotasProprias(dataIn, dataFim, emp, codigosAtivEc);
        registros.addAll(notas);
        // The set holds the NCM codes of the note rows, because getRegistrosNotasProprias stores
        // COD_NCM in codAtividadeEconomica.
        Set ncmsNotas = new HashSet();
        for (Object o : notas) {
            ncmsNotas.add(((RegP100) o).getCodAtividadeEconomica());
        }
        for (Object o : getRegistrosCuponsFiscais(dataIn, dataFim, emp, codigosAtivEc)) {
            RegP100 r = (RegP100) o;
            // A coupon row whose NCM already has a note row drops its return amount and goes back
            // to its net value. For example, a coupon base of 500 with 20 in returns had a gross
            // of 520; here the exclusion becomes 0 and both gross fields become 500.
            if (ncmsNotas.contains(r.getCodAtividadeEconomica())) {
                r.setValorExclusao(0.0d);
                r.setValorReceitaBruta(r.getValorBaseCalculo());
                r.setValorReceitaBrutaTotal(r.getValorBaseCalculo());
            }
            registros.add(r);
        }
        return registros;
    }

    /**
     * Returns one RegP100 per distinct combination of NCM, rate and credit account code. Each one
     * is priced with the rate and tagged with that account code.
     */
    private Collection getRegistrosNotasProprias(Date dataIn, Date dataFim, Empresa emp, List codigosAtivEc) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The net revenue alias subtracts IPI (industry plus trade), ICMS ST and item discounts
        // from the summed item totals.
        String hql = " select i.produto.ncm.codigo as COD_NCM," // 0
                + " sum(i.itemNotaLivroFiscal.valorTotal)  - (sum(i.itemNotaLivroFiscal.vrIpiIndustria + i.itemNotaLivroFiscal.vrIpiComercio) + sum(i.itemNotaLivroFiscal.vrIcmsSt)  + sum(i.valorDesconto)) as VR_RECEITA_BRUTA," // 1
                + " i.produto.ncm.codigoAtividadeEcPisCofins.aliquota as ALIQUOTA," // 2
                + " p.codigo as COD_CONTA_CONTABIL" // 3
                + " from ItemNotaFiscalPropria i "
                + " inner join i.planoContaCred p "
                + " where "
                + "     i.itemNotaLivroFiscal.cfop.cfopReceitaVendaSped = :cfopReceitaVendaSped "
                + " and i.itemNotaLivroFiscal.cfop.codigo.cfopDevolucaoVenda = :naoCfopDevolucaoVenda"
                + " and i.notaFiscalPropria.dataEmissaoNota between :dataIn and :dataFim "
                + " and (  "
                + "   i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc1 "
                + "      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc2 "
                + "      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc3 "
                + "      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc4 "
                + "      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc5) and(";
        // Each activity code adds one "like :codN" clause joined by "or". The last clause closes
        // the parenthesis opened by "and(" above, so N runs from 1 up to the list size.
        int cont = 1;
        for (Object o : codigosAtivEc) {
            CodigoAtividadeEcPisCofins c = (CodigoAtividadeEcPisCofins) o;
            if (cont != codigosAtivEc.size()) {
                hql = hql + " i.produto.ncm.codigoAtividadeEcPisCofins.codigo like :cod" + cont + "  or";
            } else {
                hql = hql + " i.produto.ncm.codigoAtividadeEcPisCofins.codigo like :cod" + cont + ")";
            }
            cont++;
        }
        hql = hql + " group by i.produto.ncm.codigo,  i.produto.ncm.codigoAtividadeEcPisCofins.aliquota, p.codigo";
        Query q = s.createQuery(hql);
        // Keeps only items whose CFOP is flagged as sale revenue and not flagged as a sale return.
        // getVrDevolucaoNotasProprias uses the reverse flags.
        q.setShort("cfopReceitaVendaSped", (short) 1);
        q.setShort("naoCfopDevolucaoVenda", (short) 0);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        // These five document status codes are the only ones accepted. The same five appear in the
        // returns and accounts queries.
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        cont = 1;
        // Parameter names must follow the same 1..N order used when the clauses were appended. The
        // trailing "%" makes each code a prefix match, so "123" also matches "1234".
        for (Object o : codigosAtivEc) {
            CodigoAtividadeEcPisCofins c = (CodigoAtividadeEcPisCofins) o;
            q.setString("cod" + cont, c.getCodigo() + "%");
            cont++;
        }
        // Each result row becomes a map keyed by the select aliases, which is why the values are
        // read by COD_NCM, VR_RECEITA_BRUTA and the other alias names.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List toRet = new ArrayList();
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            RegP100 r = new RegP100();
            r.setDataInicial(dataIn);
            r.setDataFinal(dataFim);
            r.setCodAtividadeEconomica((String) h.get("COD_NCM"));
            // Returns are looked up by NCM and period only. When one NCM is sold under several
            // credit accounts, each of its rows gets the same return total.
            Double vrDevolucao = getVrDevolucaoNotasProprias(r.getDataInicial(), r.getDataFinal(), r.getCodAtividadeEconomica());
            r.setValorExclusao(vrDevolucao);
            Double vrReceitaBruta = (Double) h.get("VR_RECEITA_BRUTA");
            // Gross revenue is the net figure plus the returns, and the net figure stays as the
            // calculation base. For example, a net of 1000 with 50 in returns gives a gross of
            // 1050, a base of 1000, and at a rate of 2.0 an assessed value of 1000 × 0.02 = 20.
            r.setValorReceitaBruta(vrReceitaBruta + r.getValorExclusao());
            r.setValorReceitaBrutaTotal(vrReceitaBruta + r.getValorExclusao());
            r.setValorBaseCalculo(vrReceitaBruta);
            r.setAliquota((Double) h.get("ALIQUOTA"));
            r.setValorApurado(r.getValorBaseCalculo() * (r.getAliquota() / 100.0d));
            r.setContaContabil((String) h.get("COD_CONTA_CONTABIL"));

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Works like getRegistrosNotasProprias over coupon items, with no discount or tax deductions
     * and no account code. Rows are grouped only by NCM and rate.
     */
    private Collection getRegistrosCuponsFiscais(Date dataIn, Date dataFim, Empresa emp, List codigosAtivEc) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = " select i.produto.ncm.codigo as COD_NCM," // 0
                + " sum(i.valorTotal) as VR_RECEITA_BRUTA," // 1
                + " i.produto.ncm.codigoAtividadeEcPisCofins.aliquota as ALIQUOTA" // 2
                + " from ItemCupomFiscal i "
                + " where (i.cfop.cfopReceitaVendaSped = :cfopReceitaVendaSped) "
                + " and i.cfop.codigo.cfopDevolucaoVenda = :cfopDevolucaoVenda"
                + " and i.cupomFiscal.cupom.dataMovimentacao between :dataIn and :dataFim "
                + " and i.cancelado = :naoCancelado "
                + " and i.cupomFiscal.cancelado = :naoCancelado "
                + " and(";
        int cont = 1;
        for (Object o : codigosAtivEc) {
            CodigoAtividadeEcPisCofins c = (CodigoAtividadeEcPisCofins) o;
            if (cont != codigosAtivEc.size()) {
                hql = hql + " i.produto.ncm.codigoAtividadeEcPisCofins.codigo like :cod" + cont + "  or";
            } else {
                hql = hql + " i.produto.ncm.codigoAtividadeEcPisCofins.codigo like :cod" + cont + ")";
            }
            cont++;
        }
        // The group by leaves out the account, so each coupon row covers all of an NCM's sales at
        // one rate.
        hql = hql + " group by i.produto.ncm.codigo,  i.produto.ncm.codigoAtividadeEcPisCofins.aliquota";
        Query q = s.createQuery(hql);
        q.setShort("cfopReceitaVendaSped", (short) 1);
        q.setShort("cfopDevolucaoVenda", (short) 0);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        // The same zero value requires both the item and its coupon header to be uncancelled.
        q.setShort("naoCancelado", (short) 0);
        cont = 1;
        for (Object o : codigosAtivEc) {
            CodigoAtividadeEcPisCofins c = (CodigoAtividadeEcPisCofins) o;
            q.setString("cod" + cont, c.getCodigo() + "%");
            cont++;
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List toRet = new ArrayList();
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            RegP100 r = new RegP100();
            r.setDataInicial(dataIn);
            r.setDataFinal(dataFim);
            r.setCodAtividadeEconomica((String) h.get("COD_NCM"));
            // Returns are still looked up among own-issued notes for the coupon's NCM; when a note
            // row exists for the same NCM, getRegistrosP100 keeps the amount on the note row only.
            Double vrDevolucao = getVrDevolucaoNotasProprias(r.getDataInicial(), r.getDataFinal(), r.getCodAtividadeEconomica());
            r.setValorExclusao(vrDevolucao);
            Double vrReceitaBruta = (Double) h.get("VR_RECEITA_BRUTA");
            r.setValorReceitaBruta(vrReceitaBruta + r.getValorExclusao());
            r.setValorReceitaBrutaTotal(vrReceitaBruta + r.getValorExclusao());
            r.setValorBaseCalculo(vrReceitaBruta);
            r.setAliquota((Double) h.get("ALIQUOTA"));
            r.setValorApurado(r.getValorBaseCalculo() * (r.getAliquota() / 100.0d));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Sums the item totals on own-issued notes whose CFOP is flagged as a sale return and not as
     * sale revenue, for one NCM, in the period and the five accepted statuses.
     */
    private Double getVrDevolucaoNotasProprias(Date dataIn, Date dataFim, String codNCM) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Coalesce turns an empty match into 0 rather than null. This lets the callers add the
        // result to the net revenue without a null value.
        String hql = " select coalesce(sum(i.itemNotaLivroFiscal.valorTotal),0) "
                + " from ItemNotaFiscalPropria i "
                + " where "
                + "     i.itemNotaLivroFiscal.cfop.codigo.cfopDevolucaoVenda = :cfopDevolucaoVenda"
                + " and i.itemNotaLivroFiscal.cfop.codigo.cfopReceitaVendaSped   = :naoCfopReceitaVendaSped"
                + " and i.notaFiscalPropria.dataEmissaoNota between :dataIn and :dataFim "
                + " and i.produto.ncm.codigo = :codigoNCM"
                + " and (  "
                + "   i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc1 "
                + "      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc2 "
                + "      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc3 "
                + "      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc4 "
                + "      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc5)";
        Query q = s.createQuery(hql);
        q.setShort("cfopDevolucaoVenda", (short) 1);
        q.setShort("naoCfopReceitaVendaSped", (short) 0);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("codigoNCM",codNCM);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        Double vrDevolucao = (Double) q.uniqueResult();
        return vrDevolucao;
    }

    /**
     * Returns the distinct credit accounts linked to note items that pass the same filters as the
     * note P100 query.
     */
    private List<Reg500> getPlanosContasRegistrosP100(Date dataIn, Date dataFim, Empresa emp, List codigosAtivEc) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Distinct applies to the whole tuple of account fields, so an account appears once
        // however many items use it.
        String hql = " select distinct "
                + " i.planoContaCred.identificador as idPlanoCred," // 0
                + " i.planoContaCred.dataCadastro as dataCadastroCred," // 1
                + " i.planoContaCred.marca as marcaCred," // 2
                + " i.planoContaCred.codigo as codContaCred," // 3
                + " i.planoContaCred.descricao as descricaoContaCred," // 4
                + " i.planoContaCred.naturezaOperacaoPC.codigo as natOpPC" // 5
                + " from ItemNotaFiscalPropria i "
                + " where "
                + "     i.itemNotaLivroFiscal.cfop.cfopReceitaVendaSped = :cfopReceitaVendaSped "
                + " and i.itemNotaLivroFiscal.cfop.codigo.cfopDevolucaoVenda = :naoCfopDevolucaoVenda"
                + " and i.notaFiscalPropria.dataEmissaoNota between :dataIn and :dataFim "
                + " and (  "
                + "   i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc1 "
                + "      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc2 "
                + "      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc3 "
                + "      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc4 "
                + "      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc5) and(";
        // This condition list closes the query itself, since no group by follows it.
        int cont = 1;
        for (Object o : codigosAtivEc) {
            CodigoAtividadeEcPisCofins c = (CodigoAtividadeEcPisCofins) o;
            if (cont != codigosAtivEc.size()) {
                hql = hql + " i.produto.ncm.codigoAtividadeEcPisCofins.codigo like :cod" + cont + "  or";
            } else {
                hql = hql + " i.produto.ncm.codigoAtividadeEcPisCofins.codigo like :cod" + cont + ")";
            }
            cont++;
        }
        Query q = s.createQuery(hql);
        q.setShort("cfopReceitaVendaSped", (short) 1);
        q.setShort("naoCfopDevolucaoVenda", (short)0);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        cont = 1;
        for (Object o : codigosAtivEc) {
            CodigoAtividadeEcPisCofins c = (CodigoAtividadeEcPisCofins) o;
            q.setString("cod" + cont, c.getCodigo() + "%");
            cont++;
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List toRet = new ArrayList();
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Long idPlanoContaCred = (Long) h.get("idPlanoCred");
            // Rows with no account id or a non-positive id add no Reg500, so the result can be
            // shorter than the query result.
            if (idPlanoContaCred != null && idPlanoContaCred > 0) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas(idPlanoContaCred);
                r.setDataInclusao((Date) h.get("dataCadastroCred"));
                r.setDescricao((String) h.get("descricaoContaCred"));
                r.setMarca((Integer) h.get("marcaCred"));
                r.setCodigo((String) h.get("codContaCred"));
                r.setCodNaturezaContaSped((String) h.get("natOpPC"));
                toRet.add(r);
            }
        }
        return toRet;
    }

}
