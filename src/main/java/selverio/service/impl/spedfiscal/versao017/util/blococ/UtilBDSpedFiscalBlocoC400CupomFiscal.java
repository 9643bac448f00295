/*
 * Builds the coupon-fiscal part of a SPED Bloco C for one company and date range from Hibernate
 * HQL queries on the session that CoreBdUtil supplies, each mapping rows as alias-keyed maps into
 * register objects. getBlocoC400CuponsFiscais loads one RegC400 per printer, then fills each with
 * its RegC405 Z reductions. Each reduction gets a RegC410 PIS/COFINS sum, RegC420 totalizers,
 * RegC460 coupons with RegC470 items under perfil 'A', and RegC490 book summaries. RegC420
 * totalizers carry RegC425 product summaries under perfil 'B'. Product and unit lists follow. The
 * utilizaCodAux field, set on entry, decides whether products are coded by id or by auxiliary
 * code.
 */
package selverio.service.impl.spedfiscal.versao017.util.blococ;

import selverio.model.vo.Empresa;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao020.model2.Reg190;
import selverio.service.impl.spedfiscal.versao020.model2.Reg200;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC420;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC425;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC460;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC490;
import selverio.tools.ClearUtil;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoC400CupomFiscal {

    /**
     * Overwritten at the start of every getBlocoC400CuponsFiscais call and read afterwards by
     * getItensCupomFiscalRegC470 and getProdutosCuponsFiscaisBlocoC400, so the flag of the most
     * recent call governs both; getResumoItensRegC420 does not read it.
     */
    private Boolean utilizaCodAux = false;

    public BlocoC getBlocoC400CuponsFiscais(Empresa emp, Date dataIn, Date dataFim, char perfil, Boolean utilizaCodAux) {
        // Stored before any query runs because the item and product mappers read the field rather
        // than a parameter.
        this.utilizaCodAux = utilizaCodAux;
        BlocoC b = new BlocoC();
        b.setRegistrosC400(getEquipamentosFiscaisBlocoC400(dataIn, dataFim, emp));
        // getEquipamentosFiscaisBlocoC400 always returns a list, so in practice this checks for
        // emptiness; with no coupons in the period no further query runs and the products and
        // units are left as BlocoC holds them by default.
        if ((b.getRegistrosC400() != null) && (!b.getRegistrosC400().isEmpty())) {
            // Works on the list already stored in b, removing repeated printers in place and
            // attaching reductions to the survivors, so nothing needs to be set back.
            getReducoesZBlocoC405(b.getRegistrosC400(), dataIn, dataFim, emp, perfil);
            b.setProdutos(getProdutosCuponsFiscaisBlocoC400(dataIn, dataFim, emp));
            b.setUnidMedidas(getUnidMedidasCuponsFiscaisBlocoC400(dataIn, dataFim, emp));
        }
        return b;
    }

    /**
     * One row per distinct combination of document model, ECF model, serial and printer id; a
     * printer that issued both "02" and "2D" coupons in the period yields two rows, and
     * getReducoesZBlocoC405 keeps only the first.
     */
    private List<RegC400> getEquipamentosFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // setDate binds the bounds as SQL dates without time, and between includes both ends, so
        // coupons issued on dataFim are counted.
        Query q = s.createQuery("select distinct c.modeloDocFiscal.codigo as codModDocFiscal, c.cupom.impressoraFiscal.modeloEcf as modeloImpressora, c.cupom.impressoraFiscal.serie as serieImpressora, c.cupom.impressoraFiscal.identificador as idImpressora from CupomFiscal c where c.cupom.dataEmissao between :dataIn and :dataFim  and (c.modeloDocFiscal.codigo = :cod1 or c.modeloDocFiscal.codigo = :cod2) and c.cupom.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC400 r = new RegC400();
            r.setModeloDocFiscal((String) h.get("codModDocFiscal"));
            r.setModeloECF((String) h.get("modeloImpressora"));
            r.setSerieECF((String) h.get("serieImpressora"));
            // The printer id is the key for the duplicate removal in getReducoesZBlocoC405 and for
            // every later per-printer query.
            r.setIdImpressora((Long) h.get("idImpressora"));
            toRet.add(r);
        }

        return toRet;
    }

    private void getReducoesZBlocoC405(List<RegC400> registrosC400, Date dataIn, Date dataFim, Empresa emp, char perfil) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Set.add returns false for an id already seen, so later rows of the same printer are
        // dropped; removal goes through the iterator because removing from the list inside a
        // for-each would throw ConcurrentModificationException. Example: rows (02,P1), (2D,P1),
        // (02,P2) leave (02,P1) and (02,P2). The query has no order by, so which model code
        // survives depends on the database's row order.
        HashSet<Long> impressoras = new HashSet<Long>();
        for (Iterator<RegC400> it = registrosC400.iterator(); it.hasNext();) {
            if (!impressoras.add(it.next().getIdImpressora())) {
                it.remove();
            }
        }
        // For each printer one query fetches its reductions, and each reduction then triggers up
        // to four more lookups, plus one per coupon under perfil 'A' or one per totalizer row
        // under 'B'.
        for (Object o : registrosC400) {
            RegC400 r = (RegC400) o;
            Long idImpressora = r.getIdImpressora();

            Query q = s.createQuery("select distinct p.dataEmissao as dataEmissao, p.contadorReinicio as contadorReinicio,  p.contadorCRZ as contadorCRZ,  p.ultimoCOO as ultimoCOO,"
                    + " p.valorTotalGeral as valorTotal, p.valorVendaBruta as valorVendaBruta, p.identificador as idReducaoZ, "
                    + " p.valorCancelamentoICMS as vrCanc, p.valorDescontoICMS as vrDesc, p.valorAcrescimoICMS as vrAcres"
                    + " from ReducaoZ p where p.dataEmissao between :dataIn and :dataFim and p.empresa=:empresa and p.impressoraFiscal.identificador = :idImpressora");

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

                // Only reductions with positive gross sales get a RegC410; for the rest pisCofins
                // stays unset.
                if (rC405.getValorVendaBruta() > 0) {
                    getPisCofinsRegC410(rC405);
                }

                getTotalizadoresParciaisRegC420(rC405, idImpressora, emp, perfil);

                // Perfil 'A' adds coupon detail here and perfil 'B' adds product summaries inside
                // the totalizers; any other value gets neither.
                if (perfil == 'A') {
                    getCuponsFiscaisRegC460(rC405, idImpressora, emp);
                }

                getLivrosFiscaisRegC490(rC405);

                toRet.add(rC405);
            }
            // Replaces the printer's reductions; a printer with no reduction in the period gets an
            // empty list.
            r.setReducoes(toRet);
        }
    }

    private void getPisCofinsRegC410(RegC405 rC405) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idReducaoZ = rC405.getIdReducaoZ();
        // An aggregate without group by returns exactly one row, so the loop runs once; if the
        // reduction has no book entries the sums come back null and a RegC410 with null values is
        // still attached.
        Query q = s.createQuery("select sum(lv.valorPis) as valorPis, sum(lv.valorCofins) as valorCofins from ReducaoZ p "
                + " inner join p.livrosFiscais lv where p.identificador = :idReducaoZ");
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
     * Sums the non-cancelled items of non-cancelled coupons printed on this printer on the
     * reduction's exact date, one row per rate and tax sign, then turns each row into a totalizer
     * code and appends the reduction's own cancellation, discount and surcharge amounts.
     */
    private void getTotalizadoresParciaisRegC420(RegC405 r, Long idImpressora, Empresa emp, char perfil) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select i.aliquotaICMS as ALIQUOTA_ICMS, i.tipoTributacaoItemCPFiscal.sigla as SIGLA, sum(i.valorFinal) as VALOR_TOTAL "
                + " from ItemCupomFiscal i "
                + " where i.cupomFiscal.cupom.impressoraFiscal.identificador = :impressora "
                + " and i.cupomFiscal.cupom.dataEmissao = :dataReducao"
                + " and i.cupomFiscal.cupom.empresa = :empresa and i.cancelado = :cancelado "
                + " and i.cupomFiscal.cancelado= :cancelado "
                + " group by i.aliquotaICMS, i.tipoTributacaoItemCPFiscal.sigla");
        q.setDate("dataReducao", r.getDataMovimento());
        q.setLong("impressora", idImpressora);
        q.setEntity("empresa", emp);
        q.setInteger("cancelado", 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        // Numbers the "TT" totalizers 1, 2, 3 in the order rows arrive; the query has no order by,
        // so that order is whatever the database returns.
        int total = 1;
        HashMap<String, RegC420> porCodigo = new HashMap<String, RegC420>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Double aliq = (Double) h.get("ALIQUOTA_ICMS");
            Double vrTotal = (Double) h.get("VALOR_TOTAL");
            String tribItem = (String) h.get("SIGLA");

            // Double.toString gives the text used below, e.g. 17.0 becomes "17.0" and 12.25
            // becomes "12.25".
            String aliqIcms = aliq == null ? null : aliq.toString();

            RegC420 rC420 = new RegC420();
            if (tribItem.equalsIgnoreCase("TT")) {
                // Rates whose text has at most three characters, such as "7.0", use the "T0"
                // prefix with width argument 3; longer ones, such as "17.0", use "T" with 4.
                if (aliqIcms.length() <= 3) {
                    rC420.setCodigoTotalizador(
                            new StringBuilder()
                            .append(ToolString.completaZeros(String.valueOf(total), 2, true))
                            .append("T0")
                            .append(ToolString.completaZeros(ClearUtil.refinaAll(aliqIcms), 3))
                            .toString());
                } else {
                    rC420.setCodigoTotalizador(
                            new StringBuilder()
                            .append(ToolString.completaZeros(String.valueOf(total), 2, true))
                            .append("T")
                            .append(ToolString.completaZeros(ClearUtil.refinaAll(aliqIcms), 4))
                            .toString());
                }
                rC420.setValor(vrTotal);
                // For the first three taxed rows this yields "01", "02", "03".
                rC420.setNrTotalizador("0" + total);
                rC420.setDescricao("Tributado " + aliqIcms + "%");
                // Only "TT" rows advance the counter, so other signs do not consume numbers.
                total++;
            } else {
                // Other signs keep only their first character plus "1", e.g. a sign "II" becomes
                // "I1", whatever the rate.
                rC420.setCodigoTotalizador(new StringBuilder().append(tribItem.substring(0, 1)).append("1").toString());
                rC420.setValor(vrTotal);
            }
            if (perfil == 'B') {
                // The summary is filtered by the same sign and rate as this grouped row, so its
                // products add up to this row's value.
                rC420.setItens(getResumoItensRegC420(r.getDataMovimento(), idImpressora, emp, tribItem, aliq));
            }
            // Rows of the same sign with different rates are summed into one totalizer.
            RegC420 mesmoCodigo = porCodigo.get(rC420.getCodigoTotalizador());
            if (mesmoCodigo != null) {
                // Each "TT" row takes a new counter value, so "TT" codes never repeat and merging
                // only happens among other signs; e.g. two "II" rows of 10.0 and 5.0 at different
                // rates become one "I1" of 15.0.
                mesmoCodigo.setValor(mesmoCodigo.getValor() + rC420.getValor());
                if (perfil == 'B') {
                    // Under perfil 'B' the kept totalizer's list was set when it was first built,
                    // so it is not null; a product sold at both rates then appears twice in it.
                    mesmoCodigo.getItens().addAll(rC420.getItens());
                }
                continue;
            }
            porCodigo.put(rC420.getCodigoTotalizador(), rC420);
            toRet.add(rC420);
        }

        // Adjustment totalizers come from the reduction's own fields, not from items, and are
        // added after all item totalizers only when present and above zero.
        if ((r.getVrCancelamentoIcms() != null) && (r.getVrCancelamentoIcms() > 0.0D)) {
            RegC420 reg = new RegC420();
            reg.setCodigoTotalizador("Can-T");
            reg.setValor(r.getVrCancelamentoIcms());
            toRet.add(reg);
        }

        if ((r.getVrDescontoIcms() != null) && (r.getVrDescontoIcms() > 0.0D)) {
            RegC420 reg = new RegC420();
            reg.setCodigoTotalizador("DT");
            reg.setValor(r.getVrDescontoIcms());
            toRet.add(reg);
        }

        if ((r.getVrAcrescimoIcms() != null) && (r.getVrAcrescimoIcms() > 0.0D)) {
            RegC420 reg = new RegC420();
            reg.setCodigoTotalizador("AT");
            reg.setValor(r.getVrAcrescimoIcms());
            toRet.add(reg);
        }

        r.setTotalizadoresParciais(toRet);
    }

    private void getCuponsFiscaisRegC460(RegC405 rC405, Long idImpressora, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Unlike the totalizer and product queries, this one has no cancelled filter, so cancelled
        // coupons are listed too and carry their flag.
        Query q = s.createQuery("select  c.identificador as idCupomFiscal,"
                + "  c.cupom.nrCOO as nrCupom,"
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
                + " c.modeloDocFiscal.codigo = :cod2) and c.cupom.impressoraFiscal.identificador = :idImpressoraFiscal "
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
            r.setIdCupomFiscal(((Long) h.get("idCupomFiscal")));
            r.setCodModDocFiscal((String) h.get("codModeloDocFiscal"));
            // The cast to Short assumes the mapped cancelled property is a short, as the (short) 0
            // bindings elsewhere in this class also assume.
            r.setCancelado((Short) h.get("cancelado"));
            r.setCpfCnpj((String) h.get("cpfCliente"));
            r.setNomeCliente((String) h.get("nomeCliente"));
            r.setNumeroDoc((Long) h.get("nrCupom"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setValorTotal((Double) h.get("valorTotal"));
            r.setValorPis((Double) h.get("vrPis"));
            r.setValorCofins((Double) h.get("vrCofins"));

            // One item query per coupon; a cancelled coupon still gets its non-cancelled items.
            r.setItensCupom(getItensCupomFiscalRegC470(r));
            toRet.add(r);
        }
        rC405.setCuponsFiscais(toRet);
    }

    private List<RegC470> getItensCupomFiscalRegC470(RegC460 rC460) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select i.identificador as identificador, i.produto.identificador as idProduto,"
                + " i.produto.codigoAuxiliar as codAux, i.quantidadeTotal as quantidade,"
                + " i.produto.unidadeMedida.sigla as unidMedida, i.valorFinal as valorTotal,"
                + " i.tributacaoItemProduto.tributacaoItem.incidenciaIcms.codigo as codIncidenciaIcms, i.cfop.codigo as cfop,"
                + " i.aliquotaICMS as aliquotaIcms, i.vrPis as valorPis, i.vrCofins as valorCofins"
                + " from ItemCupomFiscal i where i.cupomFiscal.identificador = :idCupomFiscal and i.cancelado = :cancelado ");

        q.setLong("idCupomFiscal", rC460.getIdCupomFiscal());
        q.setShort("cancelado", (short) 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC470 r = new RegC470();
            Long idProduto = (Long) h.get("idProduto");
            // The product id text is the default code; the auxiliary code replaces it only when
            // the flag is on and the code is non-empty, the same rule used for Reg200, so item
            // codes here match the product list.
            r.setCodItem(idProduto.toString());

            String codAux = (String) h.get("codAux");
            if (utilizaCodAux) {
                if ((codAux != null) && (!codAux.isEmpty())) {
                    r.setCodItem(codAux);
                }
            }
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

    private void getLivrosFiscaisRegC490(RegC405 regC405) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The left join keeps book entries without an observation; they are grouped under a null
        // observation id, while entries with one are split per observation.
        Query q = s.createQuery("select lv.incidenciaIcms.codigo as incidenciaIcms, lv.cfop.codigo as cfop, lv.aliquotaIcms as aliquotaIcms, sum(lv.valorTotal) as valorTotal,"
                + " sum(lv.valorIcmsTributado) as valorIcmsTributado, sum(lv.valorIcms) as valorIcms,  obs.obsFaturamento.identificador as obsLivroFiscal from ReducaoZ n inner join n.livrosFiscais lv left join lv.obsLivroFiscal obs"
                + " where n.identificador  = :idReducaoZ group by lv.incidenciaIcms.codigo, lv.cfop.codigo, lv.aliquotaIcms, obs.obsFaturamento.identificador");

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
            // The base amount is filled from the summed taxed ICMS value.
            r.setBcCalculoIcms((Double) h.get("valorIcmsTributado"));
            r.setValorIcms((Double) h.get("valorIcms"));
            r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
            toRet.add(r);
        }
        regC405.setLivrosFiscais(toRet);
    }

    /**
     * Public, and also called per totalizer row under perfil 'B'. The HQL text changes with the
     * rate because "= :param" bound to null matches nothing in SQL, so a null rate becomes "is
     * null" and its parameter is not bound, as binding a name absent from the query fails in
     * Hibernate.
     */
    public List getResumoItensRegC420(Date dataReducao, Long idImpressora, Empresa emp, String tribItem, Double aliquotaICMS) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select p.identificador as ID_PRODUTO, p.unidadeMedida.sigla as SIGLA,"
                + " sum(i.quantidadeTotal) as QTDE, sum(i.valorFinal) as VALOR,"
                + " sum(i.vrPis) as VR_PIS, sum(i.vrCofins) as VR_COFINS "
                + " from ItemCupomFiscal i "
                + " inner join i.produto p where i.cupomFiscal.cupom.impressoraFiscal.identificador = :impressora "
                + " and i.cupomFiscal.cupom.dataEmissao = :dataReducao "
                + " and i.cupomFiscal.cupom.empresa = :empresa "
                + " and i.tipoTributacaoItemCPFiscal.sigla = :sigla and i.cupomFiscal.cancelado = :cancelado and i.cancelado = :cancelado"
                + (aliquotaICMS == null ? " and i.aliquotaICMS is null" : " and i.aliquotaICMS = :aliquotaICMS") + " group by p.identificador, p.unidadeMedida.sigla");

        q.setDate("dataReducao", dataReducao);
        q.setLong("impressora", idImpressora);
        q.setEntity("empresa", emp);
        q.setString("sigla", tribItem);
        q.setInteger("cancelado", 0);
        if (aliquotaICMS != null) {
            q.setDouble("aliquotaICMS", aliquotaICMS);
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List dados = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;

            RegC425 r = new RegC425();
            // Quantity and value sums are unboxed directly, while PIS and COFINS below fall back
            // to 0.0 because their sums are null when every summed item lacks the value.
            r.setIdProduto(((Long) h.get("ID_PRODUTO")).longValue());
            r.setUnidadeMedida((String) h.get("SIGLA"));
            r.setQuantidade(((Double) h.get("QTDE")).doubleValue());
            r.setValorTotal(((Double) h.get("VALOR")).doubleValue());

            if ((Double) h.get("VR_PIS") != null) {
                r.setValorPis(((Double) h.get("VR_PIS")).doubleValue());
            } else {
                r.setValorPis(0.0D);
            }

            if ((Double) h.get("VR_COFINS") != null) {
                r.setValorCofins(((Double) h.get("VR_COFINS")).doubleValue());
            } else {
                r.setValorCofins(0.0D);
            }
            dados.add(r);
        }

        return dados;
    }

    private List<Reg200> getProdutosCuponsFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        // Distinct products from non-cancelled items of non-cancelled coupons of both model codes
        // in the period; the left joins keep products lacking NCM, genre, CEST or item type,
        // leaving those fields null.
        Query q = s.createQuery("select distinct p.identificador as ID_PRODUTO, p.codigoAuxiliar as COD_AUX, p.nome as NOME_PRODUTO,"
                + " p.unidadeMedida.sigla as SIGLA, t.codigo as COD_TIPO_ITEM_SPED,"
                + " n.codigo as COD_NCM, g.codigo as COD_GENERO, c.codigo as COD_CEST,"
                + " p.aliquotaIcms as ALIQUOTA_ICMS"
                + " from ItemCupomFiscal i inner join i.produto p left join p.ncm n left join p.genero g left join p.cest c left join p.tipoIemSped t "
                + " where (i.cupomFiscal.modeloDocFiscal.codigo=:cod1 or i.cupomFiscal.modeloDocFiscal.codigo=:cod2)"
                + " and i.cupomFiscal.cupom.dataEmissao between :dataIn and :dataFim and i.cupomFiscal.cupom.empresa =:empresa "
                + " and i.cupomFiscal.cancelado = :cancelado  and i.cancelado = :cancelado");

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
            Long idProduto = (Long) h.get("ID_PRODUTO");

            // The numeric id is kept in identificador even when the auxiliary code is shown,
            // because the barcode lookup below needs it.
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux) {
                if ((codAux != null) && (!codAux.isEmpty())) {
                    r.setIdCodAuxProduto(codAux);
                }
            }

            r.setDescricao((String) h.get("NOME_PRODUTO"));
            r.setUnidadeMedida((String) h.get("SIGLA"));
            r.setTipoItem((String) h.get("COD_TIPO_ITEM_SPED"));
            r.setCodNcm((String) h.get("COD_NCM"));
            r.setCodGenero((String) h.get("COD_GENERO"));
            r.setCodCest(((String) h.get("COD_CEST")));
            Double aliq = (Double) h.get("ALIQUOTA_ICMS");
            r.setAliquotaIcms(aliq);
            // One extra query per product.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));

            toRet.add(r);
        }
        return toRet;
    }

    private List<Reg190> getUnidMedidasCuponsFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Only the coupon's cancelled flag is checked here, not the item's.
        Query q = s.createQuery("select distinct i.produto.unidadeMedida.identificador as idUnidMedida, "
                + " i.produto.unidadeMedida.sigla as sigla, i.produto.unidadeMedida.descricao as descricao"
                + " from CupomFiscal n "
                + " inner join n.itemCupomFiscal i "
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2) and n.cupom.dataEmissao between :dataIn and :dataFim and n.cupom.empresa=:empresa and n.cancelado = :cancelado");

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
     * Returns the barcode flagged 1 as the product's main tax code, or null when none is flagged;
     * setMaxResults(1) keeps uniqueResult from throwing when several are flagged, and which one is
     * returned then depends on the database's row order.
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
