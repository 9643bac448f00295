/*
 * Builds the block C fiscal-coupon registers for one company and date range by running HQL queries
 * through a Hibernate session and copying each aliased result row into register objects. The
 * public entry point first lists the fiscal printers that issued coupons (C400), then loads each
 * printer's Z reductions for the period (C405). Each reduction is then filled with PIS/COFINS
 * sums, partial totalizers and fiscal-book summaries, plus either coupons with their items or
 * per-product summaries, depending on the profile character. Product (200) and unit (190) lists
 * are loaded only when at least one printer was found. The auxiliary-code flag passed to the entry
 * point is kept in a field and read later by the item and product builders, so both apply the same
 * item-code rule.
 */
package selverio.service.impl.spedfiscal.versao016.util.blococ;

import selverio.model.vo.Empresa;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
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
     * Overwritten at the start of each getBlocoC400CuponsFiscais call and read by
     * getItensCupomFiscalRegC470 and getProdutosCuponsFiscaisBlocoC400; a fresh instance starts
     * with false.
     */
    private Boolean utilizaCodAux = false;

    /**
     * The profile sets how much detail goes under each reduction: 'A' adds coupons with their
     * items, 'B' adds product summaries under each totalizer, and any other value adds neither.
     * dataIn and dataFim are inclusive bounds.
     */
    public BlocoC getBlocoC400CuponsFiscais(Empresa emp, Date dataIn, Date dataFim, char perfil, Boolean utilizaCodAux) {
        // Must run before any query below, because the item and product builders read this field
        // instead of taking a parameter.
        this.utilizaCodAux = utilizaCodAux;
        BlocoC b = new BlocoC();
        b.setRegistrosC400(getEquipamentosFiscaisBlocoC400(dataIn, dataFim, emp));
        // With no printer in the period, the block carries only the empty C400 list, and
        // reductions, products and units are not loaded at all.
        if (b.getRegistrosC400() != null && !b.getRegistrosC400().isEmpty()) {
            // Returns nothing; each C400 in the list is filled in place through setReducoes.
            getReducoesZBlocoC405(b.getRegistrosC400(), dataIn, dataFim, emp, perfil);
            //Produtos
            b.setProdutos(getProdutosCuponsFiscaisBlocoC400(dataIn, dataFim, emp));
            // Units come from the items of non-cancelled coupons of the same two document models
            // and period as the products.
            b.setUnidMedidas(getUnidMedidasCuponsFiscaisBlocoC400(dataIn, dataFim, emp));
        }
        return b;
    }

    /*REG C400-------------------------------------------------------------------------------------------------------------------------------------------*/
    private List<RegC400> getEquipamentosFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {

        // Selects distinct combinations of model code with printer model, series and id, so a
        // printer that issued coupons under both model codes yields two rows.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct c.modeloDocFiscal.codigo as codModDocFiscal, "
                        + "c.cupom.impressoraFiscal.modeloEcf as modeloImpressora, "
                        + "c.cupom.impressoraFiscal.serie as serieImpressora, "
                        + "c.cupom.impressoraFiscal.identificador as idImpressora "
                        + "from CupomFiscal c "
                        + "where c.cupom.dataEmissao between :dataIn and :dataFim  and (c.modeloDocFiscal.codigo = :cod1 or c.modeloDocFiscal.codigo = :cod2) and c.cupom.empresa=:empresa"
        );
        // setDate binds date-only values and between is inclusive, so coupons dated on dataIn and
        // on dataFim are both included.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Only these two document model codes are read; the coupon, product and unit queries use
        // the same pair, so all lists describe the same set of coupons.
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        // Turns each result row into a map keyed by the select aliases, which the loop below reads
        // back under those same keys.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret =            q.list();
        List toRet = new ArrayList();
        List<Long> impressorasLidas = new ArrayList<Long>();
        for(Object o : ret){
            HashMap h = (HashMap) o;
            // Keeps one C400 per printer id, so the first row read decides the model code. For
            // example, rows (02, printer 7) then (2D, printer 7) give one register for printer 7
            // with model 02.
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

    /*REG C405----------------------------------------------------------------------------------------------------------------------------------*/
    private void getReducoesZBlocoC405(List<RegC400> registrosC400, Date dataIn, Date dataFim, Empresa emp, char perfil) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Runs one reduction query per printer and stores the result on that printer's C400.
        for(Object o : registrosC400){
            RegC400 r = (RegC400) o;
            Long idImpressora = r.getIdImpressora();
            // Reductions are filtered by company, printer id and the same inclusive date range
            // used for the coupons.
            Query q = s.createQuery(
                    "select distinct p.dataEmissao as dataEmissao, p.contadorReinicio as contadorReinicio, "
                            + " p.contadorCRZ as contadorCRZ, "
                            + " p.ultimoCOO as ultimoCOO, "
                            + "p.valorTotalGeral as valorTotal, "
                            + "p.valorVendaBruta as valorVendaBruta, "
                            + "p.identificador as idReducaoZ, "
                            + " p.valorCancelamentoICMS as vrCanc, "
                            + "p.valorDescontoICMS as vrDesc, "
                            + "p.valorAcrescimoICMS as vrAcres "
                            + "from ReducaoZ p "
                            + "where p.dataEmissao between :dataIn and :dataFim and p.empresa=:empresa and p.impressoraFiscal.identificador = :idImpressora"
            );
            q.setDate("dataIn", dataIn);
            q.setDate("dataFim", dataFim);
            q.setEntity("empresa", emp);
            q.setLong("idImpressora", idImpressora);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List ret = q.list();
            List toRet = new ArrayList();
            for(Object ob : ret){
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

                // The PIS/COFINS sums are looked up only when gross sales are positive, so a
                // reduction with zero gross sales gets no C410.
                if (rC405.getValorVendaBruta() > 0) {
                    getPisCofinsRegC410(rC405);
                }
                // Totalizers and fiscal-book summaries are built for every reduction, but coupon
                // detail is built only for profile 'A'.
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

    /*REG C410----------------------------------------------------------------------------------------------------------------------------------*/
    private void getPisCofinsRegC410(RegC405 rC405) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idReducaoZ = rC405.getIdReducaoZ();
        // With no group by, the sum query returns one row even when the reduction has no books,
        // and in that case both sums come back null.
        Query q = s.createQuery(
                "select sum(lv.valorPis) as valorPis, sum(lv.valorCofins) as valorCofins "
                        + "from ReducaoZ p  "
                        + "inner join p.livrosFiscais lv "
                        + "where p.identificador = :idReducaoZ");
        q.setLong("idReducaoZ", idReducaoZ);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        for(Object ob : ret){
            HashMap h = (HashMap) ob;
            RegC410 r = new RegC410();
            r.setVrPis((Double) h.get("valorPis"));
            r.setVrCofins((Double) h.get("valorCofins"));
            // Only the first row is used; the break stops the loop after it.
            rC405.setPisCofins(r);
            break;
        }
    }

    /*REG C420----------------------------------------------------------------------------------------------------------------------------------*/
    private void getTotalizadoresParciaisRegC420(RegC405 r, Long idImpressora, Empresa emp, char perfil) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Totals are grouped by ICMS rate and taxation sign. They cover only non-cancelled items
        // of non-cancelled coupons issued by this printer, for this company, on the reduction's
        // movement date.
        Query q = s.createQuery(
                "select i.aliquotaICMS as ALIQUOTA_ICMS, i.tipoTributacaoItemCPFiscal.sigla as SIGLA, sum(i.valorFinal) as VALOR_TOTAL  "
                        + "from ItemCupomFiscal i "
                        + " where i.cupomFiscal.cupom.impressoraFiscal.identificador = :impressora "
                        + " and i.cupomFiscal.cupom.dataEmissao = :dataReducao "
                        + "and i.cupomFiscal.cupom.empresa = :empresa "
                        + "and i.cancelado = :cancelado  "
                        + "and i.cupomFiscal.cancelado= :cancelado  "
                        + "group by i.aliquotaICMS, i.tipoTributacaoItemCPFiscal.sigla");
        // Coupons must carry exactly the reduction's movement date, compared as a date-only value.
        q.setDate("dataReducao", r.getDataMovimento());
        q.setLong("impressora", idImpressora);
        q.setEntity("empresa", emp);
        q.setInteger("cancelado", 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        // Counter for taxed totalizers. It starts at 1 and advances only on 'TT' rows, so taxed
        // totalizers are numbered 1, 2, 3 in query order and their codes never collide.
        int total = 1;
        HashMap<String, RegC420> porCodigo = new HashMap<String, RegC420>();
        for(Object o : ret){
            HashMap h = (HashMap) o;
            // The code assumes every grouped row has a non-null sigla, or it throws a
            // NullPointerException when compared; a null rate leaves aliqIcms null.
            Double aliq = (Double) h.get("ALIQUOTA_ICMS");
            Double vrTotal = (Double) h.get("VALOR_TOTAL");
            String tribItem = (String) h.get("SIGLA");
            String aliqIcms = aliq == null ? null : aliq.toString();
            RegC420 rC420 = new RegC420();
            // A 'TT' row gets a numbered code built from the counter and the rate text, and the
            // length of that text picks the branch. Rate 7.0 gives "7.0" (length 3), so "T0" is
            // used with width 3. Rate 12.0 gives "12.0" (length 4), so "T" is used with width 4.
            if (tribItem.equalsIgnoreCase("TT")) {
                if (aliqIcms.length() <= 3) {
                    rC420.setCodigoTotalizador(ToolString.completaZeros(String.valueOf(total), 2, true) + "T0" + ToolString.completaZeros(ClearUtil.refinaAll(aliqIcms), 3));
                } else {
                    rC420.setCodigoTotalizador(ToolString.completaZeros(String.valueOf(total), 2, true) + "T" + ToolString.completaZeros(ClearUtil.refinaAll(aliqIcms), 4));
                }
                rC420.setValor(vrTotal);
                // For total 1 this gives "01"; with rate 7.0 the description reads "Tributado
                // 7.0%".
                rC420.setNrTotalizador("0" + total);
                rC420.setDescricao("Tributado " + aliqIcms + "%");
                total++;
            } else {
                // Any other sign is coded as its first character followed by "1", so sign "II"
                // becomes "I1" whatever its rate.
                rC420.setCodigoTotalizador(tribItem.substring(0, 1) + "1");
                rC420.setValor(vrTotal);
            }

            if (perfil == 'B') {
                // The summary query uses the same sign and rate as this row, including a null
                // rate, so each row's items add up to the same set as its total.
                rC420.setItens(getResumoItensRegC420(r.getDataMovimento(), idImpressora, emp, tribItem, aliq));
            }

            // Rows of the same sign with different rates are summed into one totalizer.
            RegC420 mesmoCodigo = porCodigo.get(rC420.getCodigoTotalizador());
            if (mesmoCodigo != null) {
                // For example, rows ("II", 0.0, 100) and ("II", null, 50) both code to "I1" and
                // end up as one totalizer worth 150.
                mesmoCodigo.setValor(mesmoCodigo.getValor() + rC420.getValor());
                if (perfil == 'B') {
                    // The merged totalizer also takes the items of the dropped row, so its product
                    // summary still covers both rates.
                    mesmoCodigo.getItens().addAll(rC420.getItens());
                }
                // The merged row is not added to the output list; only the first row with each
                // code appears there.
                continue;
            }
            porCodigo.put(rC420.getCodigoTotalizador(), rC420);
            toRet.add(rC420);
        }

        // Cancellation, discount and surcharge values from the reduction are appended after the
        // grouped totalizers under fixed codes. Each is added only when present and positive, and
        // none of them goes through the merge map.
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

        // The list is stored on the reduction even when it is empty.
        r.setTotalizadoresParciais(toRet);

    }

    /*REG C460-----------------------------------------------------------------------------------------------------------*/
    private void getCuponsFiscaisRegC460(RegC405 rC405, Long idImpressora, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Selects every coupon of the two models for this printer and company on the reduction
        // date, including cancelled ones, since this query has no cancellation filter.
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
                        + " from CupomFiscal c "
                        + "where c.cupom.dataEmissao = :dataEmissao "
                        + " and (c.modeloDocFiscal.codigo = :cod1 or  c.modeloDocFiscal.codigo = :cod2) "
                        + "and c.cupom.impressoraFiscal.identificador = :idImpressoraFiscal  and c.cupom.empresa=:empresa"
        );
        q.setDate("dataEmissao", rC405.getDataMovimento());
        q.setLong("idImpressoraFiscal", idImpressora);
        q.setEntity("empresa", emp);
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for(Object o : ret){
            HashMap h = (HashMap) o;
            RegC460 r = new RegC460();
            r.setIdCupomFiscal((Long) h.get("idCupomFiscal"));
            r.setCodModDocFiscal((String) h.get("codModeloDocFiscal"));
            // A cancelled coupon stays in the list with its flag copied; only its items are
            // filtered, in getItensCupomFiscalRegC470.
            r.setCancelado((Short) h.get("cancelado"));
            r.setCpfCnpj((String) h.get("cpfCliente"));
            r.setNomeCliente((String) h.get("nomeCliente"));
            r.setNumeroDoc((Long) h.get("nrCupom"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setValorTotal((Double) h.get("valorTotal"));
            r.setValorPis((Double) h.get("vrPis"));
            r.setValorCofins((Double) h.get("vrCofins"));

            // Runs one item query per coupon, so the number of queries grows with the number of
            // coupons in the period.
            r.setItensCupom(getItensCupomFiscalRegC470(r));
            toRet.add(r);
        }
        rC405.setCuponsFiscais(toRet);
    }

    /*REG C470-----------------------------------------------------------------------------------------------------------*/
    private List<RegC470> getItensCupomFiscalRegC470(RegC460 rC460) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Reads the items of one coupon, leaving out items whose own cancellation flag is not 0.
        Query q = s.createQuery(
                "select i.identificador as identificador, "
                        + " i.produto.identificador as idProduto, "
                        + " i.produto.codigoAuxiliar as codAux, "
                        + " i.quantidadeTotal as quantidade, "
                        + " i.produto.unidadeMedida.sigla as unidMedida, "
                        + " i.valorFinal as valorTotal, "
                        + " i.tributacaoItemProduto.tributacaoItem.incidenciaIcms.codigo as codIncidenciaIcms, "
                        + " i.cfop.codigo as cfop, "
                        + " i.aliquotaICMS as aliquotaIcms, "
                        + " i.vrPis as valorPis, "
                        + " i.vrCofins as valorCofins "
                        + "from ItemCupomFiscal i "
                        + "where i.cupomFiscal.identificador = :idCupomFiscal and i.cancelado = :cancelado "
        );
        q.setLong("idCupomFiscal", rC460.getIdCupomFiscal());
        q.setShort("cancelado", (short) 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for(Object o : ret){
            HashMap h = (HashMap) o;
            RegC470 r = new RegC470();
            Long idProduto = (Long) h.get("idProduto");
            // The item code defaults to the product id as text and is replaced by the auxiliary
            // code only when the flag is on and that code is non-empty. For example, product 15
            // with auxiliary code "A-9" gives "15" with the flag off and "A-9" with it on. The
            // product list applies the same rule, so item codes match it.
            r.setCodItem(idProduto.toString());
            String codAux = (String) h.get("codAux");
            if (utilizaCodAux && (codAux != null && (!codAux.isEmpty()))) {
                r.setCodItem(codAux);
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

    /*REG C490 --------------------------------------------------------------------------------------------------------------------------------------*/
    private void getLivrosFiscaisRegC490(RegC405 regC405) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Groups this reduction's book entries by ICMS incidence, CFOP, rate and observation. The
        // left join keeps entries with no observation, and those form their own groups with a null
        // observation id.
        Query q = s.createQuery(
                "select "
                        + " lv.incidenciaIcms.codigo as incidenciaIcms, "
                        + " lv.cfop.codigo as cfop, "
                        + " lv.aliquotaIcms as aliquotaIcms, "
                        + " sum(lv.valorTotal) as valorTotal, "
                        + " sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                        + " sum(lv.valorIcms) as valorIcms, "
                        + " obs.obsFaturamento.identificador as obsLivroFiscal "
                        + "from ReducaoZ n inner join n.livrosFiscais lv "
                        + "left join lv.obsLivroFiscal obs  "
                        + "where n.identificador  = :idReducaoZ "
                        + "group by lv.incidenciaIcms.codigo, lv.cfop.codigo, lv.aliquotaIcms, obs.obsFaturamento.identificador");
        // The reduction id comes from the C405 row, so this runs after that row is filled.
        q.setLong("idReducaoZ", regC405.getIdReducaoZ());
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for(Object ob : ret){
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

    /*REG C425----------------------------------------------------------------------------------------------------------------------------------*/
    public List getResumoItensRegC420(Date dataReducao, Long idImpressora, Empresa emp, String tribItem, Double aliquotaICMS) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select p.identificador as ID_PRODUTO, "
                        + "p.unidadeMedida.sigla as SIGLA,"
                        + " sum(i.quantidadeTotal) as QTDE, "
                        + "sum(i.valorFinal) as VALOR, "
                        + "sum(i.vrPis) as VR_PIS, "
                        + "sum(i.vrCofins) as VR_COFINS "
                        + " from ItemCupomFiscal i "
                        + " inner join i.produto p "
                        + "where i.cupomFiscal.cupom.impressoraFiscal.identificador = :impressora "
                        + " and i.cupomFiscal.cupom.dataEmissao = :dataReducao "
                        + " and i.cupomFiscal.cupom.empresa = :empresa "
                        + " and i.tipoTributacaoItemCPFiscal.sigla = :sigla"
                        + " and i.cupomFiscal.cancelado = :cancelado"
                        + " and i.cancelado = :cancelado"
                        + (aliquotaICMS == null ? " and i.aliquotaICMS is null" : " and i.aliquotaICMS = :aliquotaICMS")
                        + " group by p.identificador, p.unidadeMedida.sigla");
        q.setDate("dataReducao", dataReducao);
        q.setLong("impressora", idImpressora);
        q.setEntity("empresa", emp);
        q.setString("sigla", tribItem);
        q.setInteger("cancelado", 0);
        // The rate is bound only when the query text contains it, because Hibernate rejects a
        // named parameter that the query does not declare.
        if (aliquotaICMS != null) {
            q.setDouble("aliquotaICMS", aliquotaICMS);
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List dados = new ArrayList();
        for(Object o : ret){
            HashMap h = (HashMap) o;
            RegC425 r = new RegC425();
            r.setIdProduto(((Long) h.get("ID_PRODUTO")).longValue());
            r.setUnidadeMedida((String) h.get("SIGLA"));
            r.setQuantidade(((Double) h.get("QTDE")).doubleValue());
            r.setValorTotal(((Double) h.get("VALOR")).doubleValue());
            // A sum over items whose PIS values are all null comes back null, and it is stored as
            // 0.0 instead; COFINS is handled the same way below.
            if ((Double) h.get("VR_PIS") != null) {
                r.setValorPis(((Double) h.get("VR_PIS")).doubleValue());
            } else {
                r.setValorPis(0.0);
            }
            if ((Double) h.get("VR_COFINS") != null) {
                r.setValorCofins(((Double) h.get("VR_COFINS")).doubleValue());
            } else {
                r.setValorCofins(0.0);
            }
            dados.add(r);
        }
        return dados;
    }

    /*REG 200 - PRODUTOS ------------------------------------------------------------------------------------------------------*/
    private List<Reg200> getProdutosCuponsFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct p.identificador as ID_PRODUTO, "
                        + "p.codigoAuxiliar as COD_AUX, "
                        + "p.nome as NOME_PRODUTO, "
                        + "p.unidadeMedida.sigla as SIGLA, "
                        + "t.codigo as COD_TIPO_ITEM_SPED, "
                        + "n.codigo as COD_NCM, "
                        + "g.codigo as COD_GENERO, "
                        + "c.codigo as COD_CEST, "
                        + "p.aliquotaIcms as ALIQUOTA_ICMS "
                        + "from ItemCupomFiscal i "
                        + "inner join i.produto p "
                        + "left join p.ncm n "
                        + "left join p.genero g "
                        + "left join p.cest c "
                        + "left join p.tipoIemSped t "
                        + "where (i.cupomFiscal.modeloDocFiscal.codigo=:cod1 or i.cupomFiscal.modeloDocFiscal.codigo=:cod2) "
                        + "and i.cupomFiscal.cupom.dataEmissao between :dataIn and :dataFim "
                        + "and i.cupomFiscal.cupom.empresa =:empresa "
                        + "and i.cupomFiscal.cancelado = :cancelado "
                        + " and i.cancelado = :cancelado");
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setShort("cancelado", (short) 0);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for(Object o : ret){
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            Long idProduto = (Long) h.get("ID_PRODUTO");
            r.setIdCodAuxProduto(idProduto.toString());
            // The numeric id is kept apart from the printed code because the barcode lookup below
            // needs the id even when the auxiliary code replaces it.
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux && (codAux != null && (!codAux.isEmpty()))) {
                r.setIdCodAuxProduto(codAux);
            }
            r.setDescricao((String) h.get("NOME_PRODUTO"));
            r.setUnidadeMedida((String) h.get("SIGLA"));
            r.setTipoItem((String) h.get("COD_TIPO_ITEM_SPED"));
            r.setCodNcm((String) h.get("COD_NCM"));
            r.setCodGenero((String) h.get("COD_GENERO"));
            r.setCodCest((String) h.get("COD_CEST"));
            Double aliq = (Double) h.get("ALIQUOTA_ICMS");
            r.setAliquotaIcms(aliq);
            // Runs one barcode query per product; the result is null when the product has no
            // flagged barcode.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
            toRet.add(r);
        }
        return toRet;
    }

    /*REG 190 - Unidades ------------------------------------------------------------------------------------------------------*/
    private List<Reg190> getUnidMedidasCuponsFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct i.produto.unidadeMedida.identificador as idUnidMedida,  "
                        + "i.produto.unidadeMedida.sigla as sigla, "
                        + "i.produto.unidadeMedida.descricao as descricao "
                        + "from CupomFiscal n  "
                        + "inner join n.itemCupomFiscal i "
                        + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2) and n.cupom.dataEmissao between :dataIn and :dataFim and n.cupom.empresa=:empresa and n.cancelado = :cancelado");
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setShort("cancelado", (short) 0);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for(Object o : ret){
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
     * Returns the barcode of this product whose flag equals 1, or null when there is none.
     * setMaxResults(1) keeps uniqueResult from failing when several barcodes are flagged; with no
     * order by, which of them is returned is not fixed.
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
