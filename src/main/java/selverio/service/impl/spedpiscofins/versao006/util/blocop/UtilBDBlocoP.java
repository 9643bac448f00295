/*
 * Builds the P block data for a date range: P100 records holding gross revenue and contribution
 * per NCM code and account, plus the Reg500 account entries behind them. Both are drawn from
 * own-issued invoice items that are revenue sales and not sales returns. The items must be issued
 * in the range, carry one of five document situation codes, and have a product NCM linked to an
 * activity code that starts with one of the given codes. Each P100 row then takes a per-NCM return
 * total and a rate from separate queries. The list of activity codes drives an OR clause built as
 * text, and its named parameters are bound in a second pass over the same list.
 */
package selverio.service.impl.spedpiscofins.versao006.util.blocop;

import selverio.model.vo.CodigoAtividadeEcPisCofins;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao006.model.blocop.BlocoP;
import selverio.service.impl.spedpiscofins.versao006.model.blocop.RegP100;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDBlocoP {

    /**
     * Runs the record query and the account query separately with the same arguments. The account
     * list is not derived from the records, so the two stay consistent only while their filter
     * text matches.
     */
    public BlocoP getBlocoP100(Date dataIn, Date dataFim, List codigosAtivEc){
        BlocoP b = new BlocoP();
        b.setRegistrosP100(getRegistrosP100(dataIn, dataFim, codigosAtivEc));
        b.setPlanoContas(getPlanosContasRegistrosP100(dataIn, dataFim, codigosAtivEc));
        return b;
    }
    
    /**
     * Copies the own-invoice records into a new list, which forms the whole P100 result.
     */
    private List<RegP100> getRegistrosP100(Date dataIn, Date dataFim, List codigosAtivEc) {

        List registros = new ArrayList();
        registros.addAll(getRegistrosNotasProprias(dataIn, dataFim, codigosAtivEc));

        return registros;

    }

    /*
     O registro tem como finalidade especificar a receita bruta (RBT) e os valores da Contribuição Previdenciária sobre a Receita 
     Bruta (CPRB). E gerado um registro para cada NCM e Código Contábil das notas próprias do período, 
     descontando as devoluções de venda como exclusão.
     */
    private Collection getRegistrosNotasProprias(Date dataIn, Date dataFim, List codigosAtivEc) {
        // Gross revenue per group is the item total minus the summed IPI (industry plus trade),
        // ICMS-ST and discounts. For example, items totalling 1000 with IPI 50, ICMS-ST 30 and
        // discount 20 give 900. The explicit inner join on planoContaCred drops items that have no
        // credit account.
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = " select i.produto.ncm.codigo as COD_NCM,"
                + " sum(i.itemNotaLivroFiscal.valorTotal)  - (sum(i.itemNotaLivroFiscal.vrIpiIndustria + i.itemNotaLivroFiscal.vrIpiComercio) + sum(i.itemNotaLivroFiscal.vrIcmsSt)  + sum(i.valorDesconto)) as VR_RECEITA_BRUTA,"
                + " p.codigo as COD_CONTA_CONTABIL"
                + " from ItemNotaFiscalPropria i "
                + " inner join i.planoContaCred p "
                + " where "
                + "     i.itemNotaLivroFiscal.cfop.cfopReceitaVendaSped = :cfopReceitaVendaSped "
                + " and i.itemNotaLivroFiscal.cfop.codigo.cfopDevolucaoVenda = :naoCfopDevolucaoVenda"
                + " and i.notaFiscalPropria.dataEmissaoNota between :dataIn and :dataFim "
                + " and (   i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc1\n"
                + "       or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc2\n"
                + "       or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc3\n"
                + "       or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc4\n"
                + "       or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc5)"
                + " and(";
        // Appends one exists subquery per activity code, joined by or, and the last one also
        // closes the parenthesis opened by " and(". With two codes the tail reads "( exists ...
        // like :cod1)) or (exists ... like :cod2)))". The list must therefore hold at least one
        // code for the clause to be closed, and each element must be a CodigoAtividadeEcPisCofins.
        int cont = 1;
        for (Object o : codigosAtivEc) {
            CodigoAtividadeEcPisCofins c = (CodigoAtividadeEcPisCofins) o;
            if (cont != codigosAtivEc.size()) {
                hql = hql + " ( exists (select cc.identificador from Ncm cc "
                        + " where cc.identificador  = i.produto.ncm.identificador  and cc.codigoAtividadeEcPisCofins.codigo like :cod" + cont + ")) or";
            } else {
                hql = hql + " (exists (select cc.identificador from Ncm cc "
                        + " where cc.identificador  = i.produto.ncm.identificador  and cc.codigoAtividadeEcPisCofins.codigo like :cod" + cont + "))) ";
            }
            cont++;
        }
        // Grouping by NCM and account code yields one row per pair, so the same NCM can appear in
        // several rows when its items use different accounts.
        hql = hql + " group by i.produto.ncm.codigo, p.codigo";
        Query q = s.createQuery(hql);
        // These two flags select CFOPs that count as revenue sales and are not sales returns; the
        // returns query binds the opposite pair.
        q.setShort("cfopReceitaVendaSped", (short) 1);
        q.setShort("naoCfopDevolucaoVenda", (short) 0);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        // Only items on invoices whose situation code is one of these five are counted, and the
        // returns and account queries use the same five codes.
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");

        // The counter restarts at 1, so :codN pairs with the N-th element of the list, in the same
        // order used when the text was built. Each code is bound with a trailing % so that like
        // matches it as a prefix.
        cont = 1;
        for (Object o : codigosAtivEc) {
            CodigoAtividadeEcPisCofins c = (CodigoAtividadeEcPisCofins) o;
            q.setString("cod" + cont, c.getCodigo() + "%");
            cont++;
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List toRet = new ArrayList();
        List ncmsComExclusao = new ArrayList();
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            RegP100 r = new RegP100();
            r.setDataInicial(dataIn);
            r.setDataFinal(dataFim);
            // The NCM code is stored in the activity-code field, and that field then serves as the
            // key for both the return total and the rate lookups.
            r.setCodAtividadeEconomica((String) h.get("COD_NCM"));
            // The return total is looked up by NCM only, so for an NCM grouped under two accounts
            // only the first record gets the return amount.
            Double vrDevolucao = 0.0;
            if (!ncmsComExclusao.contains(r.getCodAtividadeEconomica())) {
                vrDevolucao = getVrDevolucaoNotasProprias(r.getDataInicial(), r.getDataFinal(), r.getCodAtividadeEconomica());
                ncmsComExclusao.add(r.getCodAtividadeEconomica());
            }
            r.setValorExclusao(vrDevolucao);
            Double vrReceitaBruta = (Double) h.get("VR_RECEITA_BRUTA");
            // Gross revenue is the sales total, while the base subtracts the returns.
            // Example: sales 1000, returns 100 give gross 1000 and base 900.
            r.setValorReceitaBruta(vrReceitaBruta);
            r.setValorReceitaBrutaTotal(vrReceitaBruta);
            r.setValorBaseCalculo(vrReceitaBruta - r.getValorExclusao());
            r.setAliquota(getAliquotaCodigoAtividadeEconomica(r.getCodAtividadeEconomica(), dataIn, dataFim));
            // The contribution is the base times the rate, read as a percentage. Continuing the
            // example in the comment above, a base of 900 at a rate of 1.5 gives 13.5.
            r.setValorApurado(r.getValorBaseCalculo() * (r.getAliquota() / 100));
            r.setContaContabil((String) h.get("COD_CONTA_CONTABIL"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Sums the total value of own-invoice items for one NCM that are sales returns and not revenue
     * sales, issued in the range with the same five situation codes. It does not filter by account
     * or activity code. coalesce makes the result 0 rather than null when no return exists.
     */
    private Double getVrDevolucaoNotasProprias(Date dataIn, Date dataFim, String codNCM) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = " select coalesce(sum(i.itemNotaLivroFiscal.valorTotal),0) "
                + " from ItemNotaFiscalPropria i "
                + " where "
                + "     i.itemNotaLivroFiscal.cfop.codigo.cfopDevolucaoVenda = :cfopDevolucaoVenda "
                + " and i.itemNotaLivroFiscal.cfop.codigo.cfopReceitaVendaSped   = :naoCfopReceitaVendaSped "
                + " and i.notaFiscalPropria.dataEmissaoNota between :dataIn and :dataFim "
                + " and i.produto.ncm.codigo = :codigoNCM "
                + " and (   i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc1\n"
                + "       or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc2\n"
                + "       or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc3\n"
                + "       or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc4\n"
                + "       or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc5)";
        Query q = s.createQuery(hql);
        q.setShort("cfopDevolucaoVenda", (short) 1);
        q.setShort("naoCfopReceitaVendaSped", (short) 0);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("codigoNCM", codNCM);

        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");

        Double vrDevolucao = (Double) q.uniqueResult();
        return vrDevolucao;
    }

    /**
     * Applies the same where clause and activity-code or-clause as the P100 record query, without
     * grouping, and returns each distinct credit account of the matching items. The account is
     * read through path expressions, so items without a credit account or without its nature link
     * are not returned. Rows with a null id, or one of zero or below, are skipped.
     */
    private List<Reg500> getPlanosContasRegistrosP100(Date dataIn, Date dataFim, List codigosAtivEc) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = " select distinct "
                + " i.planoContaCred.identificador as idPlanoCred,"
                + " i.planoContaCred.dataCadastro as dataCadastroCred,"
                + " i.planoContaCred.marca as marcaCred,"
                + " i.planoContaCred.codigo as codContaCred,"
                + " i.planoContaCred.descricao as descricaoContaCred,"
                + " i.planoContaCred.naturezaOperacaoPC.codigo as natOpPC"
                + " from ItemNotaFiscalPropria i "
                + " where "
                + "     i.itemNotaLivroFiscal.cfop.cfopReceitaVendaSped = :cfopReceitaVendaSped "
                + " and i.itemNotaLivroFiscal.cfop.codigo.cfopDevolucaoVenda = :naoCfopDevolucaoVenda"
                + " and i.notaFiscalPropria.dataEmissaoNota between :dataIn and :dataFim "
                + " and (   i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc1\n"
                + "       or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc2\n"
                + "       or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc3\n"
                + "       or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc4\n"
                + "       or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc5)"
                + " and(";
        // Builds the same or-clause as the record query. A change to one copy must be made in the
        // other, or the accounts and the records will cover different items.
        int cont = 1;
        for (Object o : codigosAtivEc) {
            CodigoAtividadeEcPisCofins c = (CodigoAtividadeEcPisCofins) o;
            if (cont != codigosAtivEc.size()) {
                hql = hql + " ( exists (select cc.identificador from Ncm cc "
                        + " where cc.identificador  = i.produto.ncm.identificador  and cc.codigoAtividadeEcPisCofins.codigo like :cod" + cont + ")) or";
            } else {
                hql = hql + " (exists (select cc.identificador from Ncm cc "
                        + " where cc.identificador  = i.produto.ncm.identificador  and cc.codigoAtividadeEcPisCofins.codigo like :cod" + cont + "))) ";
            }
            cont++;
        }
        Query q = s.createQuery(hql);
        q.setShort("cfopReceitaVendaSped", (short) 1);
        q.setShort("naoCfopDevolucaoVenda", (short) 0);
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
    
    

    /**
     * Aliquota do Codigo da Atividade Economica para PIS\COFINS
     * vinculado ao NCM no periodo de escrituracao
     */
    private Double getAliquotaCodigoAtividadeEconomica(String codNcm, Date dataIn, Date dataFim) {
        // Picks the rate of the activity code linked to the NCM whose validity window covers the
        // whole range: the window must start on or before dataIn and end on or after dataFim. A
        // range that runs past the window on either side finds nothing. coalesce turns a null rate
        // into 0.
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = " select coalesce(cc.codigoAtividadeEcPisCofins.aliquota,0) as ALIQUOTA "
                + " from Ncm cc"
                + " where cc.codigo  = :codNcm "
                + " and cc.codigoAtividadeEcPisCofins.dataInicialEscrituracao <= :dataInicial "
                + " and cc.codigoAtividadeEcPisCofins.dataFinalEscrituracao >= :dataFinal";
        Query q = s.createQuery(hql);
        // Because of the one-row limit, several matching NCM rows do not raise an error; one of
        // them is returned. uniqueResult gives null when no row matches.
        q.setMaxResults(1);
        q.setString("codNcm", codNcm);
        q.setDate("dataInicial", dataIn);
        q.setDate("dataFinal", dataFim);
        Double aliquota = (Double) q.uniqueResult();
        return aliquota;
    }

}
