/*
 * Builds the coupon part of a SPED Fiscal C block by running HQL queries on the session from
 * CoreBdUtil and mapping each alias-map row into a register object. The public entry method first
 * finds the fiscal printers that issued coupons in the period (C400). For each printer it loads
 * the Z reductions (C405), and for each reduction it loads the PIS/COFINS sums (C410), the partial
 * totalizers (C420, with per-product summaries under profile 'B'), the coupons and their items
 * (C460/C470, under profile 'A' only) and the grouped book entries (C490). Product (Reg200) and
 * unit (Reg190) lists for the whole period are added last. The utilizaCodAux field is set by the
 * entry call and read later by the item and product mapping to choose the item code.
 */
package selverio.service.impl.spedfiscal.versao018.util.blococ;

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
     * Set by each call of the entry method and read by getItensCupomFiscalRegC470 and
     * getProdutosCuponsFiscaisBlocoC400. When it is true, a non-empty product auxiliary code
     * replaces the product id as the item code, so C470 items and Reg200 products use the same
     * code. Calls on the same instance see the value from the most recent entry call.
     */
    private Boolean utilizaCodAux = false;

    /**
     * Stores the code flag, then fills C400 first, because only a non-empty printer list leads on
     * to the reductions, products and units. When no printer is found in the period, the block
     * holds just the empty C400 list and products and units are never set. The perfil char is
     * passed down and decides which detail registers are loaded.
     */
    public BlocoC getBlocoC400CuponsFiscais(Empresa emp, Date dataIn, Date dataFim, char perfil, Boolean utilizaCodAux) {
        this.utilizaCodAux = utilizaCodAux;

        BlocoC b = new BlocoC();
        b.setRegistrosC400(getEquipamentosFiscaisBlocoC400(dataIn, dataFim, emp));

        if ((b.getRegistrosC400() != null) && !b.getRegistrosC400().isEmpty()) {
            getReducoesZBlocoC405(b.getRegistrosC400(), dataIn, dataFim, emp, perfil);
            // Products and units are queried over the whole period by the same two model codes,
            // separately from the printer list.
            b.setProdutos(getProdutosCuponsFiscaisBlocoC400(dataIn, dataFim, emp));
            b.setUnidMedidas(getUnidMedidasCuponsFiscaisBlocoC400(dataIn, dataFim, emp));
        }

        return b;
    }

    /**
     * Returns one C400 per fiscal printer that issued a coupon of either model code for the
     * company in the period. setDate binds a DATE value, so the between filter compares whole days
     * and includes both ends.
     */
    private List<RegC400> getEquipamentosFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                " select distinct                                       "
                + " c.modeloDocFiscal.codigo as codModDocFiscal,          "
                + " c.cupom.impressoraFiscal.modeloEcf as modeloImpressora,    "
                + " c.cupom.impressoraFiscal.serie as serieImpressora,    "
                + " c.cupom.impressoraFiscal.identificador as idImpressora  "
                + " from CupomFiscal c                 "
                + " where c.cupom.dataEmissao between :dataIn and :dataFim "
                + " and (c.modeloDocFiscal.codigo = :cod1 or c.modeloDocFiscal.codigo = :cod2)"
                + " and c.cupom.empresa=:empresa");

        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList<>();
        List<Long> impressorasLidas = new ArrayList<Long>();
        // The distinct clause keeps one row per combination of the four columns, so a printer used
        // with both model codes comes back twice. The idImpressora list keeps only the first row
        // seen for each printer, and that row's model code is the one reported. For example, rows
        // (02, P1) and (2D, P1) give a single C400 with the first row's code.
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
     * Attaches to each C400 the Z reductions of its printer in the period, one C405 each, and
     * fills every C405's children through the helper queries. The C410 and C490 helpers look up by
     * reduction id, while C420 and C460 match coupons by the reduction's date. Both dataMovimento
     * and idReducaoZ must therefore be set before those calls.
     */
    private void getReducoesZBlocoC405(List<RegC400> registrosC400, Date dataIn, Date dataFim, Empresa emp, char perfil) {
        Session s = CoreBdUtil.getInstance().getSession();

        for (Object o : registrosC400) {
            RegC400 r = (RegC400) o;

            Long idImpressora = r.getIdImpressora();

            Query q = s.createQuery(" select distinct "
                    + " p.dataEmissao as dataEmissao, "
                    + " p.contadorReinicio as contadorReinicio, "
                    + " p.contadorCRZ as contadorCRZ, "
                    + " p.ultimoCOO as ultimoCOO, "
                    + " p.valorTotalGeral as valorTotal, "
                    + " p.valorVendaBruta as valorVendaBruta, "
                    + " p.identificador as idReducaoZ,  "
                    + " p.valorCancelamentoICMS as vrCanc, "
                    + " p.valorDescontoICMS as vrDesc, "
                    + " p.valorAcrescimoICMS as vrAcres "
                    + " from ReducaoZ p "
                    + " where p.dataEmissao between :dataIn and :dataFim "
                    + " and p.empresa=:empresa"
                    + " and p.impressoraFiscal.identificador = :idImpressora");

            q.setDate("dataIn", dataIn);
            q.setDate("dataFim", dataFim);
            q.setEntity("empresa", emp);
            q.setLong("idImpressora", idImpressora);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

            List ret = q.list();
            List toRet = new ArrayList<>();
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

                // The PIS/COFINS summary is looked up only when the reduction's gross sales are
                // positive. With zero gross sales the C405 gets no C410.
                if (rC405.getValorVendaBruta() > 0) {
                    getPisCofinsRegC410(rC405);
                }

                getTotalizadoresParciaisRegC420(rC405, idImpressora, emp, perfil);
                // Only profile 'A' lists every coupon of the day in C460. Profile 'B' gets product
                // summaries inside C420 instead.
                if (perfil == 'A') {
                    getCuponsFiscaisRegC460(rC405, idImpressora, emp);
                }
                getLivrosFiscaisRegC490(rC405);
                toRet.add(rC405);
            }
            // Sets the reductions list even when it is empty, so a printer with coupons but no
            // reduction in the period ends with an empty list.
            r.setReducoes(toRet);
        }
    }

    /**
     * Sums PIS and COFINS over all book entries of one reduction. An aggregate query without group
     * by returns a single row, which the loop takes once. When no book entry matches, SQL still
     * returns that one row with null sums, which gives a C410 holding null values.
     */
    private void getPisCofinsRegC410(RegC405 rC405) {
        Session s = CoreBdUtil.getInstance().getSession();

        Long idReducaoZ = rC405.getIdReducaoZ();

        Query q = s.createQuery(" select sum(lv.valorPis) as valorPis,  "
                + " sum(lv.valorCofins) as valorCofins  "
                + " from ReducaoZ p  inner join p.livrosFiscais lv "
                + " where p.identificador = :idReducaoZ");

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
     * Builds the partial totalizers for one reduction day. It reads the non-cancelled items of
     * non-cancelled coupons from that printer, company and date, grouped by ICMS rate and tax
     * sign. It then appends the cancellation, discount and surcharge totalizers taken from the
     * reduction itself.
     */
    private void getTotalizadoresParciaisRegC420(RegC405 r, Long idImpressora, Empresa emp, char perfil) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(" select i.aliquotaICMS as ALIQUOTA_ICMS, "
                + " i.tipoTributacaoItemCPFiscal.sigla as SIGLA, "
                + " sum(i.valorFinal) as VALOR_TOTAL  "
                + " from ItemCupomFiscal i  "
                + " where i.cupomFiscal.cupom.impressoraFiscal.identificador = :impressora "
                + " and i.cupomFiscal.cupom.dataEmissao = :dataReducao "
                + " and i.cupomFiscal.cupom.empresa = :empresa "
                + " and i.cancelado = :cancelado "
                + " and i.cupomFiscal.cancelado= :cancelado "
                + " group by i.aliquotaICMS, i.tipoTributacaoItemCPFiscal.sigla");

        q.setDate("dataReducao", r.getDataMovimento());
        q.setLong("impressora", idImpressora);
        q.setEntity("empresa", emp);
        q.setInteger("cancelado", 0);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList<>();

        // Sequence number for taxed totalizers. It starts at 1 and advances only on 'TT' rows, so
        // non-taxed rows leave the numbering unchanged.
        int total = 1;
        // Maps each totalizer code to the first RegC420 emitted with it, so later rows with the
        // same code can be merged into that one.
        HashMap<String, RegC420> porCodigo = new HashMap<String, RegC420>();

        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Double aliq = (Double) h.get("ALIQUOTA_ICMS");
            Double vrTotal = (Double) h.get("VALOR_TOTAL");
            String tribItem = (String) h.get("SIGLA");

            // A null ICMS rate on a grouped row leaves aliqIcms null. The string form of the Double
            // decides which code layout follows.
            String aliqIcms = aliq == null ? null : aliq.toString();

            RegC420 rC420 = new RegC420();

            // A taxed row's code is the counter, then 'T', then the rate passed through
            // ClearUtil.refinaAll and completaZeros. The length of the rate's string form picks
            // the layout. Rate 7.0 prints as "7.0" (length 3) and gets "T0" with width 3, while
            // 18.0 prints as "18.0" (length 4) and gets "T" with width 4. The counter goes through
            // completaZeros with width 2.
            if (tribItem.equalsIgnoreCase("TT")) {
                if (aliqIcms.length() <= 3) {
                    rC420.setCodigoTotalizador(ToolString.completaZeros(String.valueOf(total), 2, true) + "T0" + ToolString.completaZeros(ClearUtil.refinaAll(aliqIcms), 3));
                } else {
                    rC420.setCodigoTotalizador(ToolString.completaZeros(String.valueOf(total), 2, true) + "T" + ToolString.completaZeros(ClearUtil.refinaAll(aliqIcms), 4));
                }
                rC420.setValor(vrTotal);
                // nrTotalizador is the counter with a '0' in front; counter 1 gives "01".
                rC420.setNrTotalizador("0" + total);
                rC420.setDescricao("Tributado " + aliqIcms + "%");
                total++;

            } else {
                // Any other sign gets its first character plus '1', so a sign starting with 'F'
                // gives "F1" whatever its rate.
                rC420.setCodigoTotalizador(tribItem.substring(0, 1) + "1");
                rC420.setValor(vrTotal);
            }

            if (perfil == 'B') {
                // Under profile 'B', each grouped row fetches its own product summary filtered by
                // the same sign and rate. When rows merge below, all their items end up in the
                // first totalizer.
                rC420.setItens(getResumoItensRegC420(r.getDataMovimento(), idImpressora, emp, tribItem, aliq));
            }

            // Rows of the same sign with different rates are summed into one totalizer.
            RegC420 mesmoCodigo = porCodigo.get(rC420.getCodigoTotalizador());
            if (mesmoCodigo != null) {
                mesmoCodigo.setValor(mesmoCodigo.getValor() + rC420.getValor());
                if (perfil == 'B') {
                    mesmoCodigo.getItens().addAll(rC420.getItens());
                }
                continue;
            }
            porCodigo.put(rC420.getCodigoTotalizador(), rC420);
            toRet.add(rC420);
        }

        // Cancellation, discount and surcharge come from the reduction's ICMS figures, not from
        // the items. Each is added only when it is present and positive, after all item
        // totalizers.
        if ((r.getVrCancelamentoIcms() != null) && (r.getVrCancelamentoIcms() > 0)) {
            RegC420 reg = new RegC420();
            reg.setCodigoTotalizador("Can-T");
            reg.setValor(r.getVrCancelamentoIcms());
            toRet.add(reg);
        }
        if ((r.getVrDescontoIcms() != null) && (r.getVrDescontoIcms() > 0)) {
            RegC420 reg = new RegC420();
            reg.setCodigoTotalizador("DT");
            reg.setValor(r.getVrDescontoIcms());
            toRet.add(reg);
        }
        if ((r.getVrAcrescimoIcms() != null) && (r.getVrAcrescimoIcms() > 0)) {
            RegC420 reg = new RegC420();
            reg.setCodigoTotalizador("AT");
            reg.setValor(r.getVrAcrescimoIcms());
            toRet.add(reg);
        }

        r.setTotalizadoresParciais(toRet);
    }

    /**
     * Loads every coupon of either model code issued by this printer and company on the
     * reduction's date. There is no filter on the cancelled flag, so cancelled coupons are listed
     * as well, with their flag copied. Each coupon then runs one more query for its items.
     */
    private void getCuponsFiscaisRegC460(RegC405 rC405, Long idImpressora, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(" select  c.identificador as idCupomFiscal, "
                + " c.cupom.nrCOO as nrCupom,    "
                + " c.modeloDocFiscal.codigo as codModeloDocFiscal,    "
                + " c.cancelado as cancelado,    "
                + " c.cupom.dataEmissao as dataEmissao, "
                + " c.valorTotal as valorTotal,    "
                + " c.valorPis as vrPis, "
                + " c.valorCofins as vrCofins, "
                + " c.cpfCliente as cpfCliente, "
                + " c.nomeCliente as nomeCliente  "
                + " from CupomFiscal c "
                + " where c.cupom.dataEmissao = :dataEmissao  "
                + "and (c.modeloDocFiscal.codigo = :cod1 or  c.modeloDocFiscal.codigo = :cod2) "
                + " and c.cupom.impressoraFiscal.identificador = :idImpressoraFiscal  "
                + " and c.cupom.empresa=:empresa ");

        q.setDate("dataEmissao", rC405.getDataMovimento());
        q.setLong("idImpressoraFiscal", idImpressora);
        q.setEntity("empresa", emp);
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList<>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC460 r = new RegC460();
            r.setIdCupomFiscal((Long) h.get("idCupomFiscal"));
            r.setCodModDocFiscal((String) h.get("codModeloDocFiscal"));
            // The cancelled flag is read as a Short, the same type that is bound as 0 in the item
            // queries.
            r.setCancelado((Short) h.get("cancelado"));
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
     * Lists the non-cancelled items of one coupon as C470 rows. The item code starts as the
     * product id in text form and is replaced by the auxiliary code only when utilizaCodAux is on
     * and that code is non-empty. For example, product 15 with auxiliary code "A-15" gives "A-15"
     * with the flag on and "15" with it off.
     */
    private List<RegC470> getItensCupomFiscalRegC470(RegC460 rC460) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(" select i.identificador as identificador, "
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
                + " from ItemCupomFiscal i "
                + " where i.cupomFiscal.identificador = :idCupomFiscal and i.cancelado = :cancelado ");

        q.setLong("idCupomFiscal", rC460.getIdCupomFiscal());
        q.setShort("cancelado", (short) 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList<>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC470 r = new RegC470();
            Long idProduto = (Long) h.get("idProduto");
            r.setCodItem(idProduto.toString());

            String codAux = (String) h.get("codAux");

            if ((utilizaCodAux == true) && ((codAux != null) && !codAux.isEmpty())) {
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

    /**
     * Groups the reduction's book entries by ICMS incidence, CFOP, rate and observation, summing
     * operation value, ICMS base and ICMS. The left join on the observation keeps entries that
     * have none; those form their own group with a null obsLivroFiscal.
     */
    private void getLivrosFiscaisRegC490(RegC405 regC405) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(" select lv.incidenciaIcms.codigo as incidenciaIcms, "
                + " lv.cfop.codigo as cfop,  "
                + " lv.aliquotaIcms as aliquotaIcms,  "
                + " sum(lv.valorTotal) as valorTotal,  "
                + " sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                + " sum(lv.valorIcms) as valorIcms,  "
                + " obs.obsFaturamento.identificador as obsLivroFiscal "
                + " from ReducaoZ n inner join n.livrosFiscais lv left join lv.obsLivroFiscal obs "
                + " where n.identificador  = :idReducaoZ "
                + " group by lv.incidenciaIcms.codigo, lv.cfop.codigo, lv.aliquotaIcms, obs.obsFaturamento.identificador");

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
            r.setBcCalculoIcms((Double) h.get("valorIcmsTributado"));
            r.setValorIcms((Double) h.get("valorIcms"));
            r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
            toRet.add(r);
        }

        regC405.setLivrosFiscais(toRet);
    }

    /**
     * Summarizes, per product and unit, the quantity, value, PIS and COFINS of non-cancelled items
     * on non-cancelled coupons. Rows must match one day, printer, company, tax sign and ICMS rate.
     * The C420 loop calls it for profile 'B', once per grouped row.
     */
    public List getResumoItensRegC420(Date dataReducao, Long idImpressora, Empresa emp, String tribItem, Double aliquotaICMS) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(" select p.identificador as ID_PRODUTO, "
                + " p.unidadeMedida.sigla as SIGLA,  "
                + " sum(i.quantidadeTotal) as QTDE,  "
                + " sum(i.valorFinal) as VALOR, "
                + " sum(i.vrPis) as VR_PIS, "
                + " sum(i.vrCofins) as VR_COFINS "
                + " from ItemCupomFiscal i "
                + " inner join i.produto p "
                + " where i.cupomFiscal.cupom.impressoraFiscal.identificador = :impressora "
                + " and i.cupomFiscal.cupom.dataEmissao = :dataReducao "
                + " and i.cupomFiscal.cupom.empresa = :empresa "
                + " and i.tipoTributacaoItemCPFiscal.sigla = :sigla "
                + " and i.cupomFiscal.cancelado = :cancelado and i.cancelado = :cancelado "
                + (aliquotaICMS == null ? " and i.aliquotaICMS is null " : " and i.aliquotaICMS = :aliquotaICMS ")
                + " group by p.identificador, p.unidadeMedida.sigla ");

        q.setDate("dataReducao", dataReducao);
        q.setLong("impressora", idImpressora);
        q.setEntity("empresa", emp);
        q.setString("sigla", tribItem);
        q.setInteger("cancelado", 0);
        // A null rate switches the filter to "is null", because "=" against a null parameter
        // matches no row in SQL. The aliquotaICMS parameter appears in the query text only when
        // the rate is non-null, so it is bound only then.
        if (aliquotaICMS != null) {
            q.setDouble("aliquotaICMS", aliquotaICMS);
        }

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List dados = new ArrayList<>();

        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC425 r = new RegC425();
            r.setIdProduto((Long) h.get("ID_PRODUTO"));
            r.setUnidadeMedida((String) h.get("SIGLA"));
            r.setQuantidade((Double) h.get("QTDE"));
            r.setValorTotal((Double) h.get("VALOR"));

            // A null PIS or COFINS sum, as when no matched item carries a value, becomes 0.0.
            // Quantity and value are passed on as returned.
            if ((Double) h.get("VR_PIS") != null) {
                r.setValorPis((Double) h.get("VR_PIS"));
            } else {
                r.setValorPis(0.0);
            }

            if ((Double) h.get("VR_COFINS") != null) {
                r.setValorCofins((Double) h.get("VR_COFINS"));
            } else {
                r.setValorCofins(0.0);
            }

            dados.add(r);
        }

        return dados;
    }

    /**
     * Gathers each distinct product sold on non-cancelled items of non-cancelled coupons of either
     * model code in the period. The left joins to NCM, genre, CEST and item type keep products
     * that lack them, with null codes.
     */
    private List<Reg200> getProdutosCuponsFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(" select distinct p.identificador as ID_PRODUTO, "
                + " p.codigoAuxiliar as COD_AUX, "
                + " p.nome as NOME_PRODUTO, "
                + " p.unidadeMedida.sigla as SIGLA, "
                + " t.codigo as COD_TIPO_ITEM_SPED, "
                + " n.codigo as COD_NCM, "
                + " g.codigo as COD_GENERO, "
                + " c.codigo as COD_CEST, "
                + " p.aliquotaIcms as ALIQUOTA_ICMS "
                + " from ItemCupomFiscal i "
                + " inner join i.produto p "
                + " left join p.ncm n "
                + " left join p.genero g "
                + " left join p.cest c "
                + " left join p.tipoIemSped t "
                + " where (i.cupomFiscal.modeloDocFiscal.codigo=:cod1 or i.cupomFiscal.modeloDocFiscal.codigo=:cod2)"
                + " and i.cupomFiscal.cupom.dataEmissao between :dataIn and :dataFim and i.cupomFiscal.cupom.empresa =:empresa "
                + " and i.cupomFiscal.cancelado = :cancelado "
                + " and i.cancelado = :cancelado");

        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setShort("cancelado", (short) 0);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList<>();

        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();

            Long idProduto = ((Long) h.get("ID_PRODUTO"));
            // identificador always holds the product id. idCodAuxProduto follows the same rule as
            // the C470 item code, so both registers name a product by the same code.
            r.setIdCodAuxProduto(idProduto.toString());

            r.setIdentificador(idProduto);

            String codAux = (String) h.get("COD_AUX");
            if ((utilizaCodAux == true) && ((codAux != null) && !codAux.isEmpty())) {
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

            // Runs one extra query per product to fetch its barcode.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));

            toRet.add(r);
        }

        return toRet;

    }

    /**
     * Lists the distinct units of measure of products on non-cancelled coupons of either model
     * code in the period. Unlike the product query, it checks only the coupon's cancelled flag,
     * not the item's.
     */
    private List<Reg190> getUnidMedidasCuponsFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(" select distinct i.produto.unidadeMedida.identificador as idUnidMedida, "
                + " i.produto.unidadeMedida.sigla as sigla, "
                + " i.produto.unidadeMedida.descricao as descricao "
                + " from CupomFiscal n "
                + " inner join n.itemCupomFiscal i "
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2) "
                + " and n.cupom.dataEmissao between :dataIn and :dataFim and n.cupom.empresa=:empresa "
                + " and n.cancelado = :cancelado");

        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setShort("cancelado", (short) 0);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList<>();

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
     * Returns the barcode flagged with usarComoCodPrincTrib = 1 for the product, or null when
     * there is none. setMaxResults(1) caps the result at one row, so uniqueResult does not receive
     * several rows when more than one barcode carries the flag.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select c.codigoBarras from CodigoBarras c "
                + " where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

}
