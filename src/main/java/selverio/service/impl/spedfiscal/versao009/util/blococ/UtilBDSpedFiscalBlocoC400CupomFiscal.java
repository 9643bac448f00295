/*
 * Reads fiscal coupon data (document models "02" and "2D") for one company and date range from the
 * database and builds a BlocoC tree of C400 to C490 registers, plus the product (Reg200) and unit
 * (Reg190) lists they refer to. The public entry point loads the fiscal printers first. It then
 * fills each printer's Z reductions in place, and each reduction gets its PIS/COFINS sum, partial
 * totalizers, coupons and fiscal book summaries. The perfil char decides between per-coupon detail
 * ('A') and per-product totalizer summaries ('B'). Every query takes the session from the
 * CoreBdUtil singleton and reads result rows as maps keyed by the HQL aliases.
 */
package selverio.service.impl.spedfiscal.versao009.util.blococ;

import selverio.model.vo.Empresa;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao009.model2.Reg190;
import selverio.service.impl.spedfiscal.versao009.model2.Reg200;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC420;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC425;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC460;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC490;
import selverio.tools.ClearUtil;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoC400CupomFiscal {

    /**
     * Products and units are loaded only when at least one printer row was found; otherwise the
     * returned BlocoC holds just the empty C400 list. The product and unit queries cover the whole
     * period and company and are not limited to the printers found.
     */
    public BlocoC getBlocoC400CuponsFiscais(Empresa emp, Date dataIn, Date dataFim, char perfil) {
        BlocoC b = new BlocoC();

        b.setRegistrosC400(getEquipamentosFiscaisBlocoC400(dataIn, dataFim, emp));
        if (b.getRegistrosC400() != null && !b.getRegistrosC400().isEmpty()) {
            // Attaches reductions to the RegC400 objects already stored in b, so nothing is
            // returned; perfil is used only from this call downwards.
            getReducoesZBlocoC405(b.getRegistrosC400(), dataIn, dataFim, emp, perfil);

            b.setProdutos(getProdutosCuponsFiscaisBlocoC400(dataIn, dataFim, emp));
            b.setUnidMedidas(getUnidMedidasCuponsFiscaisBlocoC400(dataIn, dataFim, emp));
        }
        return b;
    }

    /**
     * One row per distinct model/ECF model/series/printer combination. A printer that used both
     * models "02" and "2D" in the period is kept only once, with the first model read.
     */
    private List<RegC400> getEquipamentosFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct c.modeloDocFiscal.codigo as codModDocFiscal, "
                + "c.cupom.impressoraFiscal.modeloEcf as modeloImpressora, "
                + "c.cupom.impressoraFiscal.serie as serieImpressora, "
                + "c.cupom.impressoraFiscal.identificador as idImpressora "
                + "from CupomFiscal c where c.cupom.dataEmissao between :dataIn and :dataFim  "
                + "and (c.modeloDocFiscal.codigo = :cod1 or c.modeloDocFiscal.codigo = :cod2) and c.cupom.empresa=:empresa");
        // setDate binds a date-only value, so the period is compared by calendar day on both ends.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setString("cod1", "02");
        q.setString("cod2", "2D");

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        // Printer ids already turned into a RegC400; the query has no order by, so which model row
        // counts as the first one depends on the database's row order.
        List<Long> impressorasLidas = new ArrayList<Long>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            if (impressorasLidas.contains((Long) h.get("idImpressora"))) {
                continue;
            }
            impressorasLidas.add((Long) h.get("idImpressora"));
            RegC400 r = new RegC400();
            r.setModeloDocFiscal((String) h.get("codModDocFiscal"));
            r.setModeloECF((String) h.get("modeloImpressora"));
            r.setSerieECF((String) h.get("serieImpressora"));
            r.setIdImpressora((Long) h.get("idImpressora"));

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Runs one reduction query per printer and, for each reduction row, further queries in a fixed
     * order: C410, C420, C460 (profile 'A' only) and C490. Every printer gets a reductions list
     * set, which is empty when it has no reduction in the period.
     */
    private void getReducoesZBlocoC405(List<RegC400> registrosC400, Date dataIn, Date dataFim, Empresa emp, char perfil) {
        Session s = CoreBdUtil.getInstance().getSession();

        for (Object o : registrosC400) {
            RegC400 r = (RegC400) o;

            Long idImpressora = r.getIdImpressora();

            Query q = s.createQuery(
                    "select distinct p.dataEmissao as dataEmissao, "
                    + "p.contadorReinicio as contadorReinicio, "
                    + " p.contadorCRZ as contadorCRZ, "
                    + " p.ultimoCOO as ultimoCOO, "
                    + "p.valorTotalGeral as valorTotal, "
                    + "p.valorVendaBruta as valorVendaBruta, "
                    + "p.identificador as idReducaoZ, "
                    + " p.valorCancelamentoICMS as vrCanc, "
                    + "p.valorDescontoICMS as vrDesc, "
                    + "p.valorAcrescimoICMS as vrAcres "
                                         + "from ReducaoZ p where p.dataEmissao between "
                    + ":dataIn and :dataFim and p.empresa=:empresa and p.impressoraFiscal.identificador = :idImpressora");
            q.setDate("dataIn", dataIn);
            q.setDate("dataFim", dataFim);
            q.setEntity("empresa", emp);
            q.setLong("idImpressora", idImpressora);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List ret = q.list();
            List toRet = new ArrayList();
            for (Object ob : ret) {
                HashMap h = (HashMap) ob;

                RegC405 rC405 = new RegC405();
                rC405.setDataMovimento((Date) h.get("dataEmissao"));
                rC405.setContadorCRZ((Long) h.get("contadorCRZ"));
                rC405.setUltimoCOO((Long) h.get("ultimoCOO"));
                rC405.setContadorReinicio((Long) h.get("contadorReinicio"));
                rC405.setValorTotalGeral((Double) h.get("valorTotal"));
                rC405.setValorVendaBruta((Double) h.get("valorVendaBruta"));
                rC405.setIdReducaoZ((Long) h.get("idReducaoZ"));
                rC405.setVrCancelamentoIcms((Double) h.get("vrCanc"));
                rC405.setVrDescontoIcms((Double) h.get("vrDesc"));
                rC405.setVrAcrescimoIcms((Double) h.get("vrAcres"));

                // The PIS/COFINS register is attached only when gross sales is above zero, so
                // reductions with no sales have no C410.
                if (rC405.getValorVendaBruta() > 0.00) {
                    getPisCofinsRegC410(rC405);
                }
                // Totalizers are built for every profile; perfil is passed on because only profile
                // 'B' adds the per-product C425 items.
                getTotalizadoresParciaisRegC420(rC405, idImpressora, emp, perfil);
                if (perfil == 'A') {
                    getCuponsFiscaisRegC460(rC405, idImpressora, emp);
                }
                // Fiscal book summaries are read by the reduction id, not by date and printer like
                // the totalizers and coupons.
                getLivrosFiscaisRegC490(rC405);

                toRet.add(rC405);
            }
            r.setReducoes(toRet);
        }
    }

    /**
     * The query sums over all fiscal books of one reduction without a group by, so it yields a
     * single row, and the loop stops after it. If the reduction has no books, the sums come back
     * null and C410 holds null values.
     */
    private void getPisCofinsRegC410(RegC405 rC405) {
        Session s = CoreBdUtil.getInstance().getSession();

        Long idReducaoZ = rC405.getIdReducaoZ();

        Query q = s.createQuery("select sum(lv.valorPis) as valorPis, sum(lv.valorCofins) as valorCofins from ReducaoZ p  inner join p.livrosFiscais lv where p.identificador = :idReducaoZ");
        q.setLong("idReducaoZ", idReducaoZ);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC410 r = new RegC410();
            r.setVrPis((Double) h.get("valorPis"));
            r.setVrCofins((Double) h.get("valorCofins"));

            rC405.setPisCofins(r);
            break;
        }
    }

    /**
     * Groups the non-cancelled items of non-cancelled coupons of one printer, issued on the
     * reduction's date, by ICMS rate and taxation sign. Each "TT" row becomes its own numbered
     * totalizer. Other signs are merged into one totalizer per first letter. Fixed totalizers for
     * cancellations, discounts and surcharges are then added from the reduction's own values.
     */
    private void getTotalizadoresParciaisRegC420(RegC405 r, Long idImpressora, Empresa emp, char perfil) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                "select i.aliquotaICMS as ALIQUOTA_ICMS, "
                + "i.tipoTributacaoItemCPFiscal.sigla as SIGLA, "
                + "sum(i.valorFinal) as VALOR_TOTAL  "
                + "from ItemCupomFiscal i  where i.cupomFiscal.cupom.impressoraFiscal.identificador = :impressora  "
                + "and i.cupomFiscal.cupom.dataEmissao = :dataReducao "
                + "and i.cupomFiscal.cupom.empresa = :empresa and i.cancelado = :cancelado  and i.cupomFiscal.cancelado= :cancelado "
                + " group by i.aliquotaICMS, i.tipoTributacaoItemCPFiscal.sigla");
        q.setDate("dataReducao", r.getDataMovimento());
        q.setLong("impressora", idImpressora);
        q.setEntity("empresa", emp);
        q.setInteger("cancelado", 0);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        // Sequence number for "TT" totalizers, starting at 1 and raised only by "TT" rows, so
        // other signs leave no gaps in it.
        int total = 1;
        // These three maps are keyed by the code built from the sign's first letter and hold the
        // totalizer, its running sum and its item list for that code.
        HashMap<String, RegC420> totalizadoresPorSigla = new HashMap<String, RegC420>();
        HashMap<String, Double> valoresPorSigla = new HashMap<String, Double>();
        HashMap<String, List> itensPorSigla = new HashMap<String, List>();
        for (Object o : ret) {

            HashMap h = (HashMap) o;

            // The grouped sign is dereferenced without a null check, so a row with a null sign
            // throws a NullPointerException; a null aliquota leaves aliqIcms null.
            Double aliq = (Double) h.get("ALIQUOTA_ICMS");
            Double vrTotal = (Double) h.get("VALOR_TOTAL");
            String tribItem = (String) h.get("SIGLA");
            String aliqIcms = aliq == null ? null : aliq.toString();

            RegC420 rC420 = new RegC420();
            if (tribItem.equalsIgnoreCase("TT")) {
                // Double.toString always writes a decimal point, so a rate of 7.0 gives "7.0" (3
                // characters) and takes the "T0" branch with width 3. A rate of 18.0 gives "18.0"
                // (4 characters) and takes the "T" branch with width 4. In both, the first part is
                // the sequence number passed through completaZeros with width 2.
                if (aliqIcms.length() <= 3) {
                    rC420.setCodigoTotalizador(ToolString.completaZeros(String.valueOf(total), 2, true) + "T0" + ToolString.completaZeros(ClearUtil.refinaAll(aliqIcms), 3));
                } else {
                    rC420.setCodigoTotalizador(ToolString.completaZeros(String.valueOf(total), 2, true) + "T" + ToolString.completaZeros(ClearUtil.refinaAll(aliqIcms), 4));
                }
                rC420.setValor(vrTotal);
                // For total 1 this gives "01", for total 2 "02".
                rC420.setNrTotalizador("0" + total);
                // The description uses the rate's toString text, e.g. "Tributado 18.0%".
                rC420.setDescricao("Tributado " + aliqIcms + "%");
                total = total + 1;
            } else {
                // The first letter of the sign is joined to the int 1 by string concatenation,
                // e.g. "F" becomes "F1". An empty sign would throw here, and these rows get no
                // number and no description.
                // Rows of the same sign with different rates are summed into one totalizer.
                String codigo = tribItem.substring(0, 1) + 1;
                if (totalizadoresPorSigla.containsKey(codigo)) {
                    // The running sum lives in valoresPorSigla and is written back to the
                    // totalizer already in toRet, so that object's value always reflects every row
                    // merged so far.
                    Double soma = somarValores(valoresPorSigla.get(codigo), vrTotal);
                    valoresPorSigla.put(codigo, soma);
                    totalizadoresPorSigla.get(codigo).setValor(soma);
                    if (perfil == 'B') {
                        // Appends to the same list object that was stored and set on the first
                        // totalizer of this code, so the setItens call that follows sets that same
                        // list again.
                        itensPorSigla.get(codigo).addAll(getResumoItensRegC420(r.getDataMovimento(), idImpressora, emp, tribItem, aliq));
                        totalizadoresPorSigla.get(codigo).setItens(itensPorSigla.get(codigo));
                    }
                    // Skips adding a second register for a code already in toRet.
                    continue;
                }
                rC420.setCodigoTotalizador(codigo);
                rC420.setValor(vrTotal);
                totalizadoresPorSigla.put(codigo, rC420);
                // Starts the running sum for the code with this row's total, which may be null;
                // somarValores treats null as zero on later merges.
                valoresPorSigla.put(codigo, vrTotal);
            }

            if (perfil == 'B') {
                List itens = getResumoItensRegC420(r.getDataMovimento(), idImpressora, emp, tribItem, aliq);
                rC420.setItens(itens);
                // Stores the item list under the same key as codigo, so later rows with that code
                // can append to it.
                itensPorSigla.put(tribItem.substring(0, 1) + 1, itens);
            }

            toRet.add(rC420);
        }
        // Cancellation, discount and surcharge totalizers are added only when the reduction value
        // is non-null and above zero, and always after the grouped rows.
        if (r.getVrCancelamentoIcms() != null && r.getVrCancelamentoIcms() > 0.00) {
            RegC420 reg = new RegC420();
            reg.setCodigoTotalizador("Can-T");
            reg.setValor(r.getVrCancelamentoIcms());
            toRet.add(reg);
        }
        if (r.getVrDescontoIcms() != null && r.getVrDescontoIcms() > 0.00) {
            RegC420 reg = new RegC420();
            reg.setCodigoTotalizador("DT");
            reg.setValor(r.getVrDescontoIcms());
            toRet.add(reg);
        }
        if (r.getVrAcrescimoIcms() != null && r.getVrAcrescimoIcms() > 0.00) {
            RegC420 reg = new RegC420();
            reg.setCodigoTotalizador("AT");
            reg.setValor(r.getVrAcrescimoIcms());
            toRet.add(reg);
        }
        r.setTotalizadoresParciais(toRet);
    }

    /**
     * Treats null as zero on either side, e.g. somarValores(null, 5.0) gives 5.0 and
     * somarValores(null, null) gives 0.0.
     */
    private Double somarValores(Double a, Double b) {
        return (a != null ? a : 0.0) + (b != null ? b : 0.0);
    }

    /**
     * Loads the coupons of models "02" and "2D" from the reduction's printer and date. The query
     * has no cancelado filter, so cancelled coupons are included and carry their flag as a Short.
     * Each coupon then runs its own item query.
     */
    private void getCuponsFiscaisRegC460(RegC405 rC405, Long idImpressora, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                "select  c.identificador as idCupomFiscal, "
                + " c.cupom.nrCOO as nrCupom, "
                + "c.modeloDocFiscal.codigo as codModeloDocFiscal, "
                + "c.cancelado as cancelado, "
                + "c.cupom.dataEmissao as dataEmissao, "
                + "c.valorTotal as valorTotal, "
                + "c.valorPis as vrPis, "
                + "c.valorCofins as vrCofins, "
                + "c.cpfCliente as cpfCliente, "
                + "c.nomeCliente as nomeCliente "
                + " from CupomFiscal c where c.cupom.dataEmissao = :dataEmissao "
                + " and (c.modeloDocFiscal.codigo = :cod1 or  c.modeloDocFiscal.codigo = :cod2) and c.cupom.impressoraFiscal.identificador = :idImpressoraFiscal "
                + " and c.cupom.empresa=:empresa");
        q.setDate("dataEmissao", rC405.getDataMovimento());
        q.setLong("idImpressoraFiscal", idImpressora);
        q.setEntity("empresa", emp);
        q.setString("cod1", "02");
        q.setString("cod2", "2D");

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC460 r = new RegC460();
            r.setIdCupomFiscal((Long) h.get("idCupomFiscal"));
            r.setCodModDocFiscal((String) h.get("codModeloDocFiscal"));
            r.setCancelado(((Short) h.get("cancelado")));
            r.setCpfCnpj((String) h.get("cpfCliente"));
            r.setNomeCliente((String) h.get("nomeCliente"));
            r.setNumeroDoc((Long) h.get("nrCupom"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setValorTotal((Double) h.get("valorTotal"));
            r.setValorPis((Double) h.get("vrPis"));
            r.setValorCofins((Double) h.get("vrCofins"));

            r.setItensCupom(getItensCupomFiscalRegC470(r));

            toRet.add(r);
        }
        rC405.setCuponsFiscais(toRet);
    }

    /**
     * Returns the non-cancelled items of one coupon. The product id, not the item id, is stored as
     * the item code.
     */
    private List<RegC470> getItensCupomFiscalRegC470(RegC460 rC460) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select i.identificador as identificador, "
                + "i.produto.identificador as idProduto, "
                + "i.quantidadeTotal as quantidade, "
                + "i.produto.unidadeMedida.sigla as unidMedida, "
                + "i.valorFinal as valorTotal, "
                + "i.tributacaoItemProduto.tributacaoItem.incidenciaIcms.codigo as codIncidenciaIcms, "
                + "i.cfop.codigo as cfop, "
                + "i.aliquotaICMS as aliquotaIcms, "
                + "i.vrPis as valorPis, "
                + "i.vrCofins as valorCofins "
                + "from ItemCupomFiscal i where i.cupomFiscal.identificador = :idCupomFiscal and i.cancelado = :cancelado ");
        q.setLong("idCupomFiscal", rC460.getIdCupomFiscal());
        q.setShort("cancelado", (short) 0);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC470 r = new RegC470();
            r.setCodItem((Long) h.get("idProduto"));
            r.setQuantidade((Double) h.get("quantidade"));
            r.setUnidMedida((String) h.get("unidMedida"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setIncidenciaIcms((String) h.get("codIncidenciaIcms"));
            r.setCfop((String) h.get("cfop"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            r.setValorPis((Double) h.get("valorPis"));
            r.setValorCofins((Double) h.get("valorCofins"));
            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Sums the fiscal books of one reduction per incidence code, CFOP, ICMS rate and observation.
     * The left join keeps books without an observation, which then get a null observation id. The
     * summed valorIcmsTributado is stored as the ICMS calculation base.
     */
    private void getLivrosFiscaisRegC490(RegC405 regC405) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select lv.incidenciaIcms.codigo as incidenciaIcms, "
                + "lv.cfop.codigo as cfop, "
                + "lv.aliquotaIcms as aliquotaIcms, "
                + "sum(lv.valorTotal) as valorTotal, "
                + "sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                + "sum(lv.valorIcms) as valorIcms,  "
                + "obs.obsFaturamento.identificador as obsLivroFiscal "
                + "from ReducaoZ n inner join n.livrosFiscais lv left join lv.obsLivroFiscal obs where n.identificador  = :idReducaoZ "
                + "group by lv.incidenciaIcms.codigo, lv.cfop.codigo, lv.aliquotaIcms, obs.obsFaturamento.identificador");
        q.setLong("idReducaoZ", regC405.getIdReducaoZ());
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC490 r = new RegC490();
            r.setIncidenciaIcms((String) h.get("incidenciaIcms"));
            r.setCfop((String) h.get("cfop"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            r.setValorOperacao((Double) h.get("valorTotal"));
            r.setBcCalculoIcms((Double) h.get("valorIcmsTributado"));
            r.setValorIcms((Double) h.get("valorIcms"));
            r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
            toRet.add(r);
        }
        regC405.setLivrosFiscais(toRet);
    }

    /**
     * Sums quantity, value, PIS and COFINS per product and unit for the items of one sign and rate
     * on a reduction date. It uses the same printer, company and cancellation filters as the
     * totalizer query, so the rows split that query's group.
     */
    public List getResumoItensRegC420(Date dataReducao, Long idImpressora, Empresa emp, String tribItem, Double aliquotaICMS) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select p.identificador as ID_PRODUTO, "
                + "p.unidadeMedida.sigla as SIGLA, "
                + "sum(i.quantidadeTotal) as QTDE, "
                + "sum(i.valorFinal) as VALOR, "
                + "sum(i.vrPis) as VR_PIS, "
                + "sum(i.vrCofins) as VR_COFINS "
                + " from ItemCupomFiscal i  "
                + "inner join i.produto p "
                + "where i.cupomFiscal.cupom.impressoraFiscal.identificador = :impressora  "
                + "and i.cupomFiscal.cupom.dataEmissao = :dataReducao  "
                + "and i.cupomFiscal.cupom.empresa = :empresa  "
                + "and i.tipoTributacaoItemCPFiscal.sigla = :sigla and i.cupomFiscal.cancelado = :cancelado and i.cancelado = :cancelado "
                + (aliquotaICMS == null ? "and i.aliquotaICMS is null " : "and i.aliquotaICMS = :aliquotaICMS ")
                + "group by p.identificador, p.unidadeMedida.sigla");
        q.setDate("dataReducao", dataReducao);
        q.setLong("impressora", idImpressora);
        q.setEntity("empresa", emp);
        q.setString("sigla", tribItem);
        q.setInteger("cancelado", 0);
        // The :aliquotaICMS placeholder exists only in the non-null branch of the query text, so
        // it is bound only then.
        if (aliquotaICMS != null) {
            q.setDouble("aliquotaICMS", aliquotaICMS);
        }

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List dados = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC425 r = new RegC425();
            r.setIdProduto(((Long) h.get("ID_PRODUTO")).longValue());
            r.setUnidadeMedida((String) h.get("SIGLA"));
            r.setQuantidade(((Double) h.get("QTDE")).doubleValue());
            r.setValorTotal(((Double) h.get("VALOR")).doubleValue());

            // PIS and COFINS sums can be null when the items carry no value, so they fall back to
            // 0.00; id, quantity and value are unboxed directly.
            if (((Double) h.get("VR_PIS")) != null) {
                r.setValorPis(((Double) h.get("VR_PIS")).doubleValue());
            } else {
                r.setValorPis(0.00);
            }
            if (((Double) h.get("VR_COFINS")) != null) {
                r.setValorCofins(((Double) h.get("VR_COFINS")).doubleValue());
            } else {
                r.setValorCofins(0.00);
            }
            dados.add(r);
        }
        return dados;
    }

    /**
     * Lists each distinct product sold on non-cancelled items of non-cancelled "02"/"2D" coupons
     * in the period. NCM, genre and SPED item type are left-joined, so products without them keep
     * null codes. Distinct applies to all selected columns together.
     */
    private List<Reg200> getProdutosCuponsFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                "select distinct p.identificador as ID_PRODUTO, "
                + "p.nome as NOME_PRODUTO, "
                + "p.unidadeMedida.sigla as SIGLA, "
                + "t.codigo as COD_TIPO_ITEM_SPED, "
                + "n.codigo as COD_NCM, "
                + "g.codigo as COD_GENERO, "
                + "p.aliquotaIcms as ALIQUOTA_ICMS "
                + "from ItemCupomFiscal i "
                + "inner join i.produto p "
                + "left join p.ncm n "
                + "left join p.genero g "
                + "left join p.tipoIemSped t "
                + "where (i.cupomFiscal.modeloDocFiscal.codigo=:cod1 or i.cupomFiscal.modeloDocFiscal.codigo=:cod2) "
                + "and i.cupomFiscal.cupom.dataEmissao between :dataIn and :dataFim "
                + "and i.cupomFiscal.cupom.empresa =:empresa and i.cupomFiscal.cancelado = :cancelado  and i.cancelado = :cancelado");
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setShort("cancelado", (short) 0);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            r.setIdProduto(((Long) h.get("ID_PRODUTO")).longValue());
            r.setDescricao((String) h.get("NOME_PRODUTO"));
            r.setUnidadeMedida((String) h.get("SIGLA"));
            r.setTipoItem((String) h.get("COD_TIPO_ITEM_SPED"));
            r.setCodNcm((String) h.get("COD_NCM"));
            r.setCodGenero((String) h.get("COD_GENERO"));

            Double aliq = (Double) h.get("ALIQUOTA_ICMS");
            r.setAliquotaIcms(aliq);
            // Runs one extra barcode query per product row.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));

            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Lists the distinct units of products on non-cancelled "02"/"2D" coupons in the period. Here
     * the filter is on the coupon's cancelado flag only, not on the item's.
     */
    private List<Reg190> getUnidMedidasCuponsFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct i.produto.unidadeMedida.identificador as idUnidMedida, "
                + " i.produto.unidadeMedida.sigla as sigla, "
                + "i.produto.unidadeMedida.descricao as descricao "
                + "from CupomFiscal n  inner join n.itemCupomFiscal i where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2) "
                + "and n.cupom.dataEmissao between :dataIn and :dataFim "
                + "and n.cupom.empresa=:empresa and n.cancelado = :cancelado");
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setShort("cancelado", (short) 0);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);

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

    /**
     * Returns the barcode flagged with 1 in usarComoCodPrincTrib for the product, or null when
     * there is none. setMaxResults(1) makes uniqueResult return at most one row even if several
     * are flagged, and without an order by, which one is returned is not fixed.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

}
