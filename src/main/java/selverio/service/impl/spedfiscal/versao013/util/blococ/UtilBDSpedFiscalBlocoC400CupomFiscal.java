/*
 * Assembles the fiscal-coupon part of a BlocoC for one company and date range by running HQL
 * queries through the session from CoreBdUtil and reading each result row as an alias-keyed map.
 * The public entry point first collects one RegC400 per fiscal printer that issued model "02" or
 * "2D" documents. Each RegC400 then gets its reductions Z as RegC405, and each RegC405 gets a
 * PIS/COFINS sum, partial totalizers, optionally its coupons with items, and fiscal book
 * summaries. Finally the products and units used by those coupons are attached. The nested
 * registers are filled in place by setters, so each step must run after the step that created its
 * parent.
 */
package selverio.service.impl.spedfiscal.versao013.util.blococ;

import selverio.model.vo.Empresa;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao013.model2.Reg190;
import selverio.service.impl.spedfiscal.versao013.model2.Reg200;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC420;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC425;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC460;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC490;
import selverio.tools.ClearUtil;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds no state; every method opens its work from the shared session and returns or mutates
 * register objects.
 */
public class UtilBDSpedFiscalBlocoC400CupomFiscal {

    /**
     * The perfil character selects the level of detail: 'A' adds coupons and their items under
     * each reduction, 'B' adds per-product item summaries under each taxed totalizer, and any
     * other value adds neither.
     */
    public BlocoC getBlocoC400CuponsFiscais(Empresa emp, Date dataIn, Date dataFim, char perfil) {
        BlocoC b = new BlocoC();
        b.setRegistrosC400(getEquipamentosFiscaisBlocoC400(dataIn, dataFim, emp));
        // Reductions, products and units are only loaded when at least one printer matched, so a
        // period without model 02/2D coupons yields a block whose only content is the empty C400
        // list.
        if (b.getRegistrosC400() != null && !b.getRegistrosC400().isEmpty()) {
            getReducoesZBlocoC405(b.getRegistrosC400(), dataIn, dataFim, emp, perfil);
            b.setProdutos(getProdutosCuponsFiscaisBlocoC400(dataIn, dataFim, emp));
            b.setUnidMedidas(getUnidMedidasCuponsFiscaisBlocoC400(dataIn, dataFim, emp));
        }

        return b;
    }

    /**
     * The distinct applies to all four selected columns, so a printer that issued both model codes
     * comes back as two rows and is reduced to one RegC400 by the id check below.
     */
    private List<RegC400> getEquipamentosFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct c.modeloDocFiscal.codigo as codModDocFiscal,"
                        + " c.cupom.impressoraFiscal.modeloEcf as modeloImpressora, "
                        + "c.cupom.impressoraFiscal.serie as serieImpressora, "
                        + "c.cupom.impressoraFiscal.identificador as idImpressora from CupomFiscal c where c.cupom.dataEmissao between :dataIn and :dataFim "
                        + " and (c.modeloDocFiscal.codigo = :cod1 or c.modeloDocFiscal.codigo = :cod2) and c.cupom.empresa=:empresa");
        // setDate binds only the date part, and between includes both ends, so coupons issued on
        // dataIn and on dataFim are both counted.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        Iterator it = ret.iterator();
        List toRet = new ArrayList<>();
        List<Long> impressorasLidas = new ArrayList<Long>();
        RegC400 r;
        while (it.hasNext()) {
            HashMap h = (HashMap) it.next();
            // The first row seen for a printer wins; for a printer with rows for "02" and "2D",
            // the RegC400 keeps whichever model code the query returned first.
            if (impressorasLidas.contains((Long) h.get("idImpressora"))) {
                continue;
            }
            impressorasLidas.add((Long) h.get("idImpressora"));
            r = new RegC400();
            r.setModeloDocFiscal((String) h.get("codModDocFiscal"));
            r.setModeloECF((String) h.get("modeloImpressora"));
            r.setSerieECF((String) h.get("serieImpressora"));
            r.setIdImpressora((Long) h.get("idImpressora"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Runs one reduction Z query per printer and replaces that RegC400's reductions list; the
     * reduction's issue date becomes dataMovimento, which the later queries use to match coupons
     * and items of the same day.
     */
    private void getReducoesZBlocoC405(List<RegC400> registrosC400, Date dataIn, Date dataFim, Empresa emp, char perfil) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosC400) {
            RegC400 r = (RegC400) o;
            Long idImpressora = r.getIdImpressora();
            Query q = s.createQuery(
                    "select distinct p.dataEmissao as dataEmissao, p.contadorReinicio as contadorReinicio,  p.contadorCRZ as contadorCRZ,  p.ultimoCOO as ultimoCOO, p.valorTotalGeral as valorTotal, "
                            + "p.valorVendaBruta as valorVendaBruta, p.identificador as idReducaoZ,  p.valorCancelamentoICMS as vrCanc, p.valorDescontoICMS as vrDesc, p.valorAcrescimoICMS as vrAcres from ReducaoZ p where p.dataEmissao between "
                            + ":dataIn and :dataFim and p.empresa=:empresa and p.impressoraFiscal.identificador = :idImpressora");
            q.setDate("dataIn", dataIn);
            q.setDate("dataFim", dataFim);
            q.setEntity("empresa", emp);
            q.setLong("idImpressora", idImpressora);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List ret = q.list();
            Iterator it = ret.iterator();

            List toRet = new ArrayList<>();
            RegC405 rC405;
            while (it.hasNext()) {
                HashMap h = (HashMap) it.next();
                rC405 = new RegC405();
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

                // A reduction with zero gross sales gets no C410, so its PIS/COFINS record stays
                // unset.
                if (rC405.getValorVendaBruta() > 0) {
                    getPisCofinsRegC410(rC405);
                }
                // Totalizers and book summaries are built for every reduction regardless of
                // profile, while coupons are only loaded for profile 'A'.
                getTotalizadoresParciaisRegC420(rC405, idImpressora, emp, perfil);
                if (perfil == 'A') {
                    getCuponsFiscaisRegC460(rC405, idImpressora, emp);
                }
                getLivrosFiscaisRegC490(rC405);

                toRet.add(rC405);
            }
            r.setReducoes(toRet);
        }
    }

    /**
     * The query has aggregates and no group by, so it yields a single row; the loop keeps only
     * that first row through break.
     */
    private void getPisCofinsRegC410(RegC405 rC405) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idReducaoZ = rC405.getIdReducaoZ();
        // If the reduction has no book entries the inner join gives no rows to sum, and the sums
        // come back null in the single row.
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
     * Groups the day's non-canceled items of non-canceled coupons on this printer by ICMS rate and
     * taxation sign, turns each group into a RegC420, then appends cancellation, discount and
     * surcharge totalizers from the reduction's own values.
     */
    private void getTotalizadoresParciaisRegC420(RegC405 r, Long idImpressora, Empresa emp, char perfil) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select i.aliquotaICMS as ALIQUOTA_ICMS, i.tipoTributacaoItemCPFiscal.sigla as SIGLA, "
                + "sum(i.valorFinal) as VALOR_TOTAL  "
                + "from ItemCupomFiscal i  where i.cupomFiscal.cupom.impressoraFiscal.identificador = :impressora  and i.cupomFiscal.cupom.dataEmissao = :dataReducao and "
                + "i.cupomFiscal.cupom.empresa = :empresa and i.cancelado = :cancelado  and i.cupomFiscal.cancelado= :cancelado  group by i.aliquotaICMS, i.tipoTributacaoItemCPFiscal.sigla");
        q.setDate("dataReducao", r.getDataMovimento());
        q.setLong("impressora", idImpressora);
        q.setEntity("empresa", emp);
        q.setInteger("cancelado", 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<>();
        RegC420 rC420;
        // Counter of taxed ("TT") totalizers; it is only incremented on the TT path, so TT codes
        // are numbered 1, 2, 3 in the order the query returns the groups.
        int total = 1;
        HashMap<String, RegC420> porCodigo = new HashMap<String, RegC420>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            // Both values are unboxed later or used with toString; a null rate is only tolerated
            // for non-taxed groups.
            Double aliq = (Double) h.get("ALIQUOTA_ICMS"), vrTotal = (Double) h.get("VALOR_TOTAL");
            String tribItem = (String) h.get("SIGLA"), aliqIcms = aliq == null ? null : aliq.toString();
            rC420 = new RegC420();

            // Taxed rows get a code of counter plus rate; the branch depends on the rate's text
            // length, so 7.0 ("7.0", 3 chars) takes the "T0" form with the refined rate padded to
            // 3, while 12.0 ("12.0", 4 chars) takes the "T" form padded to 4.
            if (tribItem.equalsIgnoreCase("TT")) {
                if (aliqIcms.length() <= 3) {
                    // The counter is zero-padded to two digits, so the first taxed group starts
                    // its code with the padded form of 1.
                    rC420.setCodigoTotalizador(ToolString.completaZeros(String.valueOf(total), 2, true) + "T0" + ToolString.completaZeros(ClearUtil.refinaAll(aliqIcms), 3));
                } else {
                    rC420.setCodigoTotalizador(ToolString.completaZeros(String.valueOf(total), 2, true) + "T" + ToolString.completaZeros(ClearUtil.refinaAll(aliqIcms), 4));
                }
                rC420.setValor(vrTotal);
                // Prefixes a single "0", giving "01" for the first taxed group.
                rC420.setNrTotalizador("0" + total);
                rC420.setDescricao("Tributado " + aliqIcms + "%");
                total++;
            } else {
                // Non-taxed groups ignore the rate and use the sign's first letter plus "1", so
                // sign "XY" gives "X1" for every rate; this is why the merge below is needed.
                rC420.setCodigoTotalizador(tribItem.substring(0, 1) + "1");
                rC420.setValor(vrTotal);
            }
            if (perfil == 'B') {
                // The raw rate is passed, not its text, so a null rate selects items whose rate is
                // null.
                rC420.setItens(getResumoItensRegC420(r.getDataMovimento(), idImpressora, emp, tribItem, aliq));
            }
            // Rows of the same sign with different rates are summed into one totalizer.
            RegC420 mesmoCodigo = porCodigo.get(rC420.getCodigoTotalizador());
            if (mesmoCodigo != null) {
                mesmoCodigo.setValor(mesmoCodigo.getValor() + rC420.getValor());
                if (perfil == 'B') {
                    // Appends the duplicate's item summaries into the kept totalizer's list, which
                    // relies on that list being the mutable list returned by
                    // getResumoItensRegC420.
                    mesmoCodigo.getItens().addAll(rC420.getItens());
                }
                // The duplicate RegC420 is dropped after its value and items are folded in, so
                // toRet holds one entry per code.
                continue;
            }
            porCodigo.put(rC420.getCodigoTotalizador(), rC420);
            toRet.add(rC420);
        }
        // These fixed-code totalizers are only added when the reduction value is positive, are
        // never merged, and carry no item summaries even under profile 'B'.
        if (r.getVrCancelamentoIcms() != null && r.getVrCancelamentoIcms() > 0) {
            RegC420 reg = new RegC420();
            reg.setCodigoTotalizador("Can-T");
            reg.setValor(r.getVrCancelamentoIcms());
            toRet.add(reg);
        }
        if (r.getVrDescontoIcms() != null && r.getVrDescontoIcms() > 0) {
            RegC420 reg = new RegC420();
            reg.setCodigoTotalizador("DT");
            reg.setValor(r.getVrDescontoIcms());
            toRet.add(reg);
        }

        if (r.getVrAcrescimoIcms() != null && r.getVrAcrescimoIcms() > 0) {
            RegC420 reg = new RegC420();
            reg.setCodigoTotalizador("AT");
            reg.setValor(r.getVrAcrescimoIcms());
            toRet.add(reg);
        }

        r.setTotalizadoresParciais(toRet);
    }

    /**
     * Lists every model 02/2D coupon of the printer on the reduction day, canceled ones included,
     * with the cancel flag copied into RegC460; each coupon then runs its own item query.
     */
    private void getCuponsFiscaisRegC460(RegC405 rC405, Long idImpressora, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + " c.identificador as idCupomFiscal, "
                + " c.cupom.nrCOO as nrCupom,"
                + " c.modeloDocFiscal.codigo as codModeloDocFiscal,"
                + " c.cancelado as cancelado,"
                + " c.cupom.dataEmissao as dataEmissao,"
                + " c.valorTotal as valorTotal,"
                + " c.valorPis as vrPis,"
                + " c.valorCofins as vrCofins,"
                + " c.cpfCliente as cpfCliente,"
                + " c.nomeCliente as nomeCliente "
                + " from CupomFiscal c where c.cupom.dataEmissao = :dataEmissao "
                + " and (c.modeloDocFiscal.codigo = :cod1 or "
                + " c.modeloDocFiscal.codigo = :cod2) "
                + "and c.cupom.impressoraFiscal.identificador = :idImpressoraFiscal "
                + " and c.cupom.empresa=:empresa");
        q.setDate("dataEmissao", rC405.getDataMovimento());
        q.setLong("idImpressoraFiscal", idImpressora);
        q.setEntity("empresa", emp);
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        Iterator it = ret.iterator();
        List toRet = new ArrayList();
        RegC460 r;
        while (it.hasNext()) {
            HashMap h = (HashMap) it.next();
            r = new RegC460();
            r.setIdCupomFiscal((Long) h.get("idCupomFiscal"));
            r.setCodModDocFiscal((String) h.get("codModeloDocFiscal"));
            // The flag is read as a Short here, matching how the item queries bind their cancel
            // parameter with setShort.
            r.setCancelado((Short) h.get("cancelado"));
            r.setCpfCnpj((String) h.get("cpfCliente"));
            r.setNomeCliente((String) h.get("nomeCliente"));
            r.setNumeroDoc((Long) h.get("nrCupom"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setValorTotal((Double) h.get("valorTotal"));
            r.setValorPis((Double) h.get("vrPis"));
            r.setValorCofins((Double) h.get("vrCofins"));
            // One extra query per coupon, so the query count grows with the number of coupons in
            // the period.
            r.setItensCupom(getItensCupomFiscalRegC470(r));
            toRet.add(r);
        }
        rC405.setCuponsFiscais(toRet);
    }

    /**
     * Loads the non-canceled items of one coupon; the product identifier becomes the item code of
     * each RegC470.
     */
    private List<RegC470> getItensCupomFiscalRegC470(RegC460 rC460) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + "i.identificador as identificador, "
                + "i.produto.identificador as idProduto, "
                + "i.quantidadeTotal as quantidade, "
                + "i.produto.unidadeMedida.sigla as unidMedida, "
                + "i.valorFinal as valorTotal, "
                + "i.tributacaoItemProduto.tributacaoItem.incidenciaIcms.codigo as codIncidenciaIcms, "
                + "i.cfop.codigo as cfop, "
                + "i.aliquotaICMS as aliquotaIcms, "
                + "i.vrPis as valorPis, "
                + "i.vrCofins as valorCofins from ItemCupomFiscal i where i.cupomFiscal.identificador = :idCupomFiscal "
                + "and i.cancelado = :cancelado ");
        q.setLong("idCupomFiscal", rC460.getIdCupomFiscal());
        q.setShort("cancelado", (short) 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        Iterator it = ret.iterator();
        List toRet = new ArrayList<>();
        RegC470 r;
        while (it.hasNext()) {
            HashMap h = (HashMap) it.next();
            r = new RegC470();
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
     * Groups the reduction's fiscal book entries by ICMS incidence code, CFOP, rate and
     * observation, summing operation value, ICMS base and ICMS per group.
     */
    private void getLivrosFiscaisRegC490(RegC405 regC405) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select lv.incidenciaIcms.codigo as incidenciaIcms, lv.cfop.codigo as cfop, lv.aliquotaIcms as aliquotaIcms, sum(lv.valorTotal) as valorTotal,"
                + " sum(lv.valorIcmsTributado) as valorIcmsTributado, sum(lv.valorIcms) as valorIcms,"
                + "  obs.obsFaturamento.identificador as obsLivroFiscal from ReducaoZ n inner join n.livrosFiscais lv left join lv.obsLivroFiscal obs"
                + " where n.identificador  = :idReducaoZ group by lv.incidenciaIcms.codigo, lv.cfop.codigo, lv.aliquotaIcms, obs.obsFaturamento.identificador");
        q.setLong("idReducaoZ", regC405.getIdReducaoZ());
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<>();

        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC490 r = new RegC490();
            r.setIncidenciaIcms((String) h.get("incidenciaIcms"));
            r.setCfop((String) h.get("cfop"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            r.setValorOperacao((Double) h.get("valorTotal"));
            // The base is taken from the summed valorIcmsTributado column.
            r.setBcCalculoIcms((Double) h.get("valorIcmsTributado"));
            r.setValorIcms((Double) h.get("valorIcms"));
            r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
            toRet.add(r);
        }
        regC405.setLivrosFiscais(toRet);
    }

    /**
     * Summarises the day's non-canceled items of one printer for one taxation sign and rate, one
     * RegC425 per product and unit, with quantities, values and PIS/COFINS summed.
     */
    public List getResumoItensRegC420(Date dataReducao, Long idImpressora, Empresa emp, String tribItem, Double aliquotaICMS) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select p.identificador as ID_PRODUTO, p.unidadeMedida.sigla as SIGLA, sum(i.quantidadeTotal) as QTDE,"
                + " sum(i.valorFinal) as VALOR, sum(i.vrPis) as VR_PIS, sum(i.vrCofins) as VR_COFINS "
                + " from ItemCupomFiscal i  inner join i.produto p where i.cupomFiscal.cupom.impressoraFiscal.identificador = :impressora "
                + " and i.cupomFiscal.cupom.dataEmissao = :dataReducao  and i.cupomFiscal.cupom.empresa = :empresa "
                + " and i.tipoTributacaoItemCPFiscal.sigla = :sigla and i.cupomFiscal.cancelado = :cancelado and i.cancelado = :cancelado"
                + (aliquotaICMS == null ? " and i.aliquotaICMS is null" : " and i.aliquotaICMS = :aliquotaICMS")
                + " group by p.identificador, p.unidadeMedida.sigla");
        q.setDate("dataReducao", dataReducao);
        q.setLong("impressora", idImpressora);
        q.setEntity("empresa", emp);
        q.setString("sigla", tribItem);
        q.setInteger("cancelado", 0);
        // Bound only when the rate is present, because the "is null" form of the query has no such
        // parameter.
        if (aliquotaICMS != null) {
            q.setDouble("aliquotaICMS", aliquotaICMS);
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        Iterator it = ret.iterator();
        List dados = new ArrayList<>();
        while (it.hasNext()) {
            HashMap h = (HashMap) it.next();
            RegC425 r = new RegC425();
            r.setIdProduto((Long) h.get("ID_PRODUTO"));
            r.setUnidadeMedida((String) h.get("SIGLA"));
            r.setQuantidade((Double) h.get("QTDE"));
            r.setValorTotal((Double) h.get("VALOR"));
            // A sum over only null values yields null, so missing PIS or COFINS sums are stored as
            // zero.
            if ((Double) h.get("VR_PIS") != null) {
                r.setValorPis((Double) h.get("VR_PIS"));
            } else {
                r.setValorPis(0D);
            }
            if ((Double) h.get("VR_COFINS") != null) {
                r.setValorCofins((Double) h.get("VR_COFINS"));
            } else {
                r.setValorCofins(0D);
            }
            dados.add(r);
        }
        return dados;
    }

    /**
     * Collects the distinct products sold on non-canceled items of non-canceled model 02/2D
     * coupons in the period, one Reg200 each.
     */
    private List<Reg200> getProdutosCuponsFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p.identificador as ID_PRODUTO, p.nome as NOME_PRODUTO, p.unidadeMedida.sigla as SIGLA, t.codigo as COD_TIPO_ITEM_SPED,"
                + " n.codigo as COD_NCM, g.codigo as COD_GENERO, c.codigo as COD_CEST, p.aliquotaIcms as ALIQUOTA_ICMS from "
                + "ItemCupomFiscal i inner join i.produto p left join p.ncm n left join p.genero g left join p.cest c left join p.tipoIemSped t "
                + "where (i.cupomFiscal.modeloDocFiscal.codigo=:cod1 or i.cupomFiscal.modeloDocFiscal.codigo=:cod2) and i.cupomFiscal.cupom.dataEmissao between"
                + " :dataIn and :dataFim and i.cupomFiscal.cupom.empresa =:empresa and i.cupomFiscal.cancelado = :cancelado  and i.cancelado = :cancelado");
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setShort("cancelado", (short) 0);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        Iterator it = ret.iterator();
        List toRet = new ArrayList<>();
        Reg200 r;
        while (it.hasNext()) {
            HashMap h = (HashMap) it.next();
            r = new Reg200();
            r.setIdProduto((Long) h.get("ID_PRODUTO"));
            r.setDescricao((String) h.get("NOME_PRODUTO"));
            r.setUnidadeMedida((String) h.get("SIGLA"));
            r.setTipoItem((String) h.get("COD_TIPO_ITEM_SPED"));
            r.setCodNcm((String) h.get("COD_NCM"));
            r.setCodGenero((String) h.get("COD_GENERO"));
            r.setCodCest((String) h.get("COD_CEST"));
            Double aliq = (Double) h.get("ALIQUOTA_ICMS");
            r.setAliquotaIcms(aliq);
            // Runs a separate barcode query for each product row.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Collects the distinct units of measure of products on non-canceled model 02/2D coupons in
     * the period; the filter covers the coupon's cancel flag only, not the item's.
     */
    private List<Reg190> getUnidMedidasCuponsFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + "i.produto.unidadeMedida.identificador as idUnidMedida, "
                + " i.produto.unidadeMedida.sigla as sigla, i.produto.unidadeMedida.descricao as descricao "
                + "from CupomFiscal n  inner join n.itemCupomFiscal i where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2)"
                + " and n.cupom.dataEmissao between :dataIn and :dataFim and n.cupom.empresa=:empresa and n.cancelado = :cancelado");
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setShort("cancelado", (short) 0);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        Iterator it = ret.iterator();
        List toRet = new ArrayList<>();
        Reg190 r;
        while (it.hasNext()) {
            HashMap h = (HashMap) it.next();
            r = new Reg190();
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns the barcode flagged with value 1 as the main tax code for the product, or null when
     * none exists.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        // Limiting to one row keeps uniqueResult from throwing when several barcodes carry the
        // flag; which one is returned then depends on the database order.
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }
}
