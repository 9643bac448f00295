/*
 * Builds the C400 section of a fiscal report for one company and date range from point-of-sale
 * receipt data, using HQL queries on the session from CoreBdUtil, each turned into alias-keyed
 * maps by AliasToEntityMapResultTransformer. The public entry first finds the fiscal printers that
 * issued model "02" or "2D" receipts, then walks each printer's Z reductions. For each reduction
 * it attaches PIS/COFINS sums, partial totalizers, ledger summaries and, for perfil 'A', the
 * receipts with their items. Products and units sold in the range are loaded last. The
 * utilizaCodAux flag set at entry is shared instance state read later by the item and product
 * mapping.
 */
package selverio.service.impl.spedfiscal.versao014.util.blococ;

import selverio.model.vo.Empresa;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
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

/**
 * Holds per-call state in a field, so two calls on one instance with different flag values would
 * overwrite each other's setting.
 */
public class UtilBDSpedFiscalBlocoC400CupomFiscal {

    /**
     * Overwritten at the start of every getBlocoC400CuponsFiscais call and unboxed in plain if
     * tests, so it must be non-null once items or products are mapped.
     */
    private Boolean utilizaCodAux = false;

    /**
     * Entry point that returns a BlocoC with printers, reductions and their children, plus the
     * product and unit lists. Perfil 'A' adds receipts and items under each reduction, and perfil
     * 'B' adds per-product summaries under each totalizer.
     */
    public BlocoC getBlocoC400CuponsFiscais(Empresa emp, Date dataIn, Date dataFim, char perfil, Boolean utilizaCodAux) {

        this.utilizaCodAux = utilizaCodAux;

        BlocoC b = new BlocoC();

        List<RegC400> registrosC400 = getEquipamentosFiscaisBlocoC400(dataIn, dataFim, emp);

        b.setRegistrosC400(registrosC400);

        // Products and units are only queried when at least one printer was found. For a period
        // with no receipts, the returned BlocoC carries just an empty C400 list, and its product
        // and unit lists are never set.
        if (b.getRegistrosC400() != null && !b.getRegistrosC400().isEmpty()) {

            // Fills the existing RegC400 objects in place, so no return value is needed.
            getReducoesZBlocoC405(b.getRegistrosC400(), dataIn, dataFim, emp, perfil);

            List<Reg200> produtosCuponsFiscais = getProdutosCuponsFiscaisBlocoC400(dataIn, dataFim, emp);

            b.setProdutos(produtosCuponsFiscais);

            List<Reg190> unidMedidasCuponsFiscais = getUnidMedidasCuponsFiscaisBlocoC400(dataIn, dataFim, emp);

            b.setUnidMedidas(unidMedidasCuponsFiscais);

        }

        return b;

    }

    /**
     * Lists one RegC400 per printer. The query is distinct over all four columns, so a printer
     * that issued both "02" and "2D" receipts comes back as two rows. The loop keeps only the
     * first row per printer id, and that row's model code is the one reported. There is no order
     * by, so which code wins follows the database's row order.
     */
    private List<RegC400> getEquipamentosFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();

        // The between test includes both range ends, and the empresa filter restricts rows to the
        // given company entity.
        Query q = s.createQuery("select distinct c.modeloDocFiscal.codigo as codModDocFiscal, c.cupom.impressoraFiscal.modeloEcf as modeloImpressora, c.cupom.impressoraFiscal.serie as serieImpressora, c.cupom.impressoraFiscal.identificador as idImpressora from CupomFiscal c where c.cupom.dataEmissao between :dataIn and :dataFim  and (c.modeloDocFiscal.codigo = :cod1 or c.modeloDocFiscal.codigo = :cod2) and c.cupom.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        // Printer ids already emitted. This guards against the duplicate rows described above.
        List<Long> impressorasLidas = new ArrayList<Long>();
        for (Iterator it = ret.iterator(); it.hasNext();) {
            Object o = it.next();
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
     * For each printer, loads its reductions in the range and builds every child record before
     * adding the RegC405 to the printer's list. Each reduction triggers several further queries,
     * one per child kind.
     */
    private void getReducoesZBlocoC405(List<RegC400> registrosC400, Date dataIn, Date dataFim, Empresa emp, char perfil) {

        Session s = CoreBdUtil.getInstance().getSession();

        for (Iterator it = registrosC400.iterator(); it.hasNext();) {
            Object o = it.next();
            RegC400 r = (RegC400) o;
            Long idImpressora = r.getIdImpressora();

            // Reductions are matched by their own emission date, company and printer id. The
            // selected idReducaoZ is the key the C410 and C490 queries use later.
            Query q = s.createQuery("select distinct p.dataEmissao as dataEmissao, p.contadorReinicio as contadorReinicio,  p.contadorCRZ as contadorCRZ,  p.ultimoCOO as ultimoCOO, p.valorTotalGeral as valorTotal, p.valorVendaBruta as valorVendaBruta, p.identificador as idReducaoZ,  p.valorCancelamentoICMS as vrCanc, p.valorDescontoICMS as vrDesc, p.valorAcrescimoICMS as vrAcres from ReducaoZ p where p.dataEmissao between :dataIn and :dataFim and p.empresa=:empresa and p.impressoraFiscal.identificador = :idImpressora");
            q.setDate("dataIn", dataIn);
            q.setDate("dataFim", dataFim);
            q.setEntity("empresa", emp);
            q.setLong("idImpressora", idImpressora);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List ret = q.list();
            List toRet = new ArrayList();
            for (Iterator itt = ret.iterator(); itt.hasNext();) {
                Object ob = itt.next();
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
                // The PIS/COFINS record is only fetched for positive gross sales. For example, a
                // reduction with valorVendaBruta 0.0 keeps no C410. The Double is unboxed here, so
                // a null gross-sales value would throw.
                if (rC405.getValorVendaBruta() > 0) {
                    getPisCofinsRegC410(rC405);
                }
                // Totalizers are built from receipt items matched by printer and by the
                // reduction's date, not by the reduction id. Every non-cancelled item of that
                // printer on that day counts toward them.
                getTotalizadoresParciaisRegC420(rC405, idImpressora, emp, perfil);
                if (perfil == 'A') {
                    getCuponsFiscaisRegC460(rC405, idImpressora, emp);
                }
                // Ledger summaries are attached for every reduction, whatever the perfil.
                getLivrosFiscaisRegC490(rC405);
                toRet.add(rC405);
            }
            r.setReducoes(toRet);
        }

    }

    /**
     * Sums PIS and COFINS over the ledger entries joined to one reduction. The aggregate has no
     * group by, so it yields a single row; the loop reads that row and breaks. When no ledger
     * entries match, the sums arrive as null, which is the SQL result of sum over no rows.
     */
    private void getPisCofinsRegC410(RegC405 rC405) {

        Session s = CoreBdUtil.getInstance().getSession();

        Long idReducaoZ = rC405.getIdReducaoZ();

        Query q = s.createQuery("select sum(lv.valorPis) as valorPis, sum(lv.valorCofins) as valorCofins from ReducaoZ p  inner join p.livrosFiscais lv where p.identificador = :idReducaoZ");
        q.setLong("idReducaoZ", idReducaoZ);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        for (Iterator it = ret.iterator(); it.hasNext();) {
            Object o = it.next();
            HashMap h = (HashMap) o;
            RegC410 r = new RegC410();
            r.setVrPis((Double) h.get("valorPis"));
            r.setVrCofins((Double) h.get("valorCofins"));
            rC405.setPisCofins(r);
            break;
        }

    }

    /**
     * Builds the partial totalizers of one reduction. Amounts of non-cancelled items in
     * non-cancelled receipts are grouped by ICMS rate and tax sigla. Extra cancellation, discount
     * and surcharge totalizers are appended from the reduction's own values.
     */
    private void getTotalizadoresParciaisRegC420(RegC405 r, Long idImpressora, Empresa emp, char perfil) {

        Session s = CoreBdUtil.getInstance().getSession();

        // Both cancelled filters share one :cancelado parameter, bound once to 0.
        Query q = s.createQuery("select i.aliquotaICMS as ALIQUOTA_ICMS, i.tipoTributacaoItemCPFiscal.sigla as SIGLA, sum(i.valorFinal) as VALOR_TOTAL  from ItemCupomFiscal i  where i.cupomFiscal.cupom.impressoraFiscal.identificador = :impressora  and i.cupomFiscal.cupom.dataEmissao = :dataReducao and i.cupomFiscal.cupom.empresa = :empresa and i.cancelado = :cancelado  and i.cupomFiscal.cancelado= :cancelado  group by i.aliquotaICMS, i.tipoTributacaoItemCPFiscal.sigla");
        q.setDate("dataReducao", r.getDataMovimento());
        q.setLong("impressora", idImpressora);
        q.setEntity("empresa", emp);
        q.setInteger("cancelado", 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        // Counter for "TT" totalizers only. It starts at 1 and advances once per TT row, so TT
        // groups are numbered 1, 2, 3 in query result order, while other siglas leave it
        // unchanged.
        int total = 1;
        HashMap<String, RegC420> porCodigo = new HashMap<String, RegC420>();

        for (Iterator it = ret.iterator(); it.hasNext();) {
            Object o = it.next();

            HashMap h = (HashMap) o;

            Double aliq = (Double) h.get("ALIQUOTA_ICMS");
            Double vrTotal = (Double) h.get("VALOR_TOTAL");
            String tribItem = (String) h.get("SIGLA");
            // A null rate stays null here. The TT branch calls length() on it, so TT rows need a
            // rate. For other siglas, the null is passed on to the C425 query, which then matches
            // items with no rate.
            String aliqIcms = aliq == null ? null : aliq.toString();

            RegC420 rC420 = new RegC420();

            if (tribItem.equalsIgnoreCase("TT")) {
                // The branch depends on the rate's Double text. A rate of 7.0 gives "7.0", length
                // 3, and goes through the "T0" prefix with width 3. A rate of 18.0 gives "18.0",
                // length 4, and goes through the plain "T" prefix with width 4.
                if (aliqIcms.length() <= 3) {
                    rC420.setCodigoTotalizador(ToolString.completaZeros(String.valueOf(total), 2, true) + "T0" + ToolString.completaZeros(ClearUtil.refinaAll(aliqIcms), 3));
                } else {
                    rC420.setCodigoTotalizador(ToolString.completaZeros(String.valueOf(total), 2, true) + "T" + ToolString.completaZeros(ClearUtil.refinaAll(aliqIcms), 4));
                }
                rC420.setValor(vrTotal);
                // Only TT totalizers get a number and a description. Rows from the other branch
                // leave both unset.
                rC420.setNrTotalizador("0" + total);
                rC420.setDescricao("Tributado " + aliqIcms + "%");
                total++;
            } else {
                // Non-taxed groups use the first letter of the sigla followed by "1"; a null or
                // empty sigla throws here.
                rC420.setCodigoTotalizador(tribItem.substring(0, 1) + "1");
                rC420.setValor(vrTotal);
            }

            // The item summary is queried with the same sigla and exact rate as this group, so it
            // covers exactly the items summed into vrTotal.
            if (perfil == 'B') {
                rC420.setItens(getResumoItensRegC420(r.getDataMovimento(), idImpressora, emp, tribItem, aliq));
            }

            // Rows of the same sign with different rates are summed into one totalizer.
            RegC420 mesmoCodigo = porCodigo.get(rC420.getCodigoTotalizador());
            // A TT row's code holds a counter value no other TT row gets, so TT rows do not merge
            // with each other. When rows merge, the first row keeps its description and number.
            if (mesmoCodigo != null) {
                mesmoCodigo.setValor(mesmoCodigo.getValor() + rC420.getValor());
                if (perfil == 'B') {
                    // Appends to the list returned for the first row. With perfil 'B' every row
                    // has a list from getResumoItensRegC420, so getItens() is non-null here.
                    mesmoCodigo.getItens().addAll(rC420.getItens());
                }
                continue;
            }
            porCodigo.put(rC420.getCodigoTotalizador(), rC420);
            toRet.add(rC420);
        }

        // These three totalizers come from the reduction's stored amounts, not from items. Each is
        // added only when its amount is present and positive, and always after the grouped
        // totalizers.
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
     * Lists the model "02"/"2D" receipts of one printer on the reduction's date. There is no
     * cancelled filter, so cancelled receipts are included and carry their flag in RegC460. Each
     * receipt's items are loaded right away through getItensCupomFiscalRegC470.
     */
    private void getCuponsFiscaisRegC460(RegC405 rC405, Long idImpressora, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select  c.identificador as idCupomFiscal,  c.cupom.nrCOO as nrCupom, c.modeloDocFiscal.codigo as codModeloDocFiscal, c.cancelado as cancelado, c.cupom.dataEmissao as dataEmissao, c.valorTotal as valorTotal, c.valorPis as vrPis, c.valorCofins as vrCofins, c.cpfCliente as cpfCliente, c.nomeCliente as nomeCliente  from CupomFiscal c where c.cupom.dataEmissao = :dataEmissao  and (c.modeloDocFiscal.codigo = :cod1 or  c.modeloDocFiscal.codigo = :cod2) and c.cupom.impressoraFiscal.identificador = :idImpressoraFiscal  and c.cupom.empresa=:empresa");
        q.setDate("dataEmissao", rC405.getDataMovimento());
        q.setLong("idImpressoraFiscal", idImpressora);
        q.setEntity("empresa", emp);
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();

        for (Iterator it = ret.iterator(); it.hasNext();) {
            Object o = it.next();
            HashMap h = (HashMap) o;
            RegC460 r = new RegC460();
            r.setIdCupomFiscal((Long) h.get("idCupomFiscal"));
            r.setCodModDocFiscal((String) h.get("codModeloDocFiscal"));
            // The cancelled column comes back as a Short, and it is stored as is.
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
     * Maps the non-cancelled items of one receipt. The item code is chosen by the same rule as the
     * product list, so item codes match the product records.
     */
    private List<RegC470> getItensCupomFiscalRegC470(RegC460 rC460) {

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select i.identificador as identificador, i.produto.identificador as idProduto, i.produto.codigoAuxiliar as codAux, i.quantidadeTotal as quantidade, i.produto.unidadeMedida.sigla as unidMedida, i.valorFinal as valorTotal, i.tributacaoItemProduto.tributacaoItem.incidenciaIcms.codigo as codIncidenciaIcms, i.cfop.codigo as cfop, i.aliquotaICMS as aliquotaIcms, i.vrPis as valorPis, i.vrCofins as valorCofins from ItemCupomFiscal i where i.cupomFiscal.identificador = :idCupomFiscal and i.cancelado = :cancelado ");
        q.setLong("idCupomFiscal", rC460.getIdCupomFiscal());
        q.setShort("cancelado", (short) 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();

        for (Iterator it = ret.iterator(); it.hasNext();) {
            Object o = it.next();
            HashMap h = (HashMap) o;
            RegC470 r = new RegC470();
            Long idProduto = (Long) h.get("idProduto");
            // Defaults to the product id. For example, product 1523 with codAux "A-77" yields
            // "1523" when the flag is false and "A-77" when it is true. A null or empty codAux
            // keeps "1523".
            r.setCodItem(idProduto.toString());
            String codAux = (String) h.get("codAux");
            if (utilizaCodAux) {
                if (codAux != null && !codAux.isEmpty()) {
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

    /**
     * Summarises one reduction's ledger entries by ICMS incidence, CFOP, rate and observation id.
     * The observation join is a left join, so entries without an observation still appear, grouped
     * under a null obsLivroFiscal.
     */
    private void getLivrosFiscaisRegC490(RegC405 regC405) {

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select lv.incidenciaIcms.codigo as incidenciaIcms, lv.cfop.codigo as cfop, lv.aliquotaIcms as aliquotaIcms, sum(lv.valorTotal) as valorTotal, sum(lv.valorIcmsTributado) as valorIcmsTributado, sum(lv.valorIcms) as valorIcms,  obs.obsFaturamento.identificador as obsLivroFiscal from ReducaoZ n inner join n.livrosFiscais lv left join lv.obsLivroFiscal obs where n.identificador  = :idReducaoZ group by lv.incidenciaIcms.codigo, lv.cfop.codigo, lv.aliquotaIcms, obs.obsFaturamento.identificador");
        q.setLong("idReducaoZ", regC405.getIdReducaoZ());
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Iterator it = ret.iterator(); it.hasNext();) {
            Object ob = it.next();
            HashMap h = (HashMap) ob;
            RegC490 r = new RegC490();
            r.setIncidenciaIcms((String) h.get("incidenciaIcms"));
            r.setCfop((String) h.get("cfop"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            r.setValorOperacao((Double) h.get("valorTotal"));
            // The summed valorIcmsTributado is stored as the ICMS calculation base.
            r.setBcCalculoIcms((Double) h.get("valorIcmsTributado"));
            r.setValorIcms((Double) h.get("valorIcms"));
            r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
            toRet.add(r);
        }
        regC405.setLivrosFiscais(toRet);
    }

    /**
     * Returns RegC425 summaries, one per product and unit, for a single totalizer group. A group
     * is identified by printer, day, company, sigla and rate. Items and receipts must both be
     * non-cancelled.
     */
    public List getResumoItensRegC420(Date dataReducao, Long idImpressora, Empresa emp, String tribItem, Double aliquotaICMS) {

        Session s = CoreBdUtil.getInstance().getSession();
        // A null rate switches the query text to "is null", because an equality test against a
        // null parameter matches no rows in SQL. Rates of 18.0 and null therefore select disjoint
        // item sets.
        Query q = s.createQuery("select p.identificador as ID_PRODUTO, p.unidadeMedida.sigla as SIGLA, sum(i.quantidadeTotal) as QTDE, sum(i.valorFinal) as VALOR, sum(i.vrPis) as VR_PIS, sum(i.vrCofins) as VR_COFINS  from ItemCupomFiscal i  inner join i.produto p where i.cupomFiscal.cupom.impressoraFiscal.identificador = :impressora  and i.cupomFiscal.cupom.dataEmissao = :dataReducao  and i.cupomFiscal.cupom.empresa = :empresa  and i.tipoTributacaoItemCPFiscal.sigla = :sigla and i.cupomFiscal.cancelado = :cancelado and i.cancelado = :cancelado " + (aliquotaICMS == null ? "and i.aliquotaICMS is null" : "and i.aliquotaICMS = :aliquotaICMS") + " group by p.identificador, p.unidadeMedida.sigla");
        q.setDate("dataReducao", dataReducao);
        q.setLong("impressora", idImpressora);
        q.setEntity("empresa", emp);
        q.setString("sigla", tribItem);
        q.setInteger("cancelado", 0);
        // The :aliquotaICMS parameter only exists in the non-null variant of the query, so it is
        // bound only then.
        if (aliquotaICMS != null) {
            q.setDouble("aliquotaICMS", aliquotaICMS);
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List dados = new ArrayList();

        for (Iterator it = ret.iterator(); it.hasNext();) {

            Object o = it.next();
            HashMap h = (HashMap) o;

            RegC425 r = new RegC425();

            // Product id, quantity and value are unboxed directly. PIS and COFINS sums can be null
            // when every summed item lacks them, and then default to 0.0.
            r.setIdProduto(((Long) h.get("ID_PRODUTO")).longValue());
            r.setUnidadeMedida((String) h.get("SIGLA"));
            r.setQuantidade(((Double) h.get("QTDE")).doubleValue());
            r.setValorTotal(((Double) h.get("VALOR")).doubleValue());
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

    /**
     * Lists the distinct products on non-cancelled items of non-cancelled "02"/"2D" receipts in
     * the range. The NCM, genre, CEST and item-type joins are left joins, so products missing them
     * still appear, with null codes.
     */
    private List<Reg200> getProdutosCuponsFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p.identificador as ID_PRODUTO, p.codigoAuxiliar as COD_AUX, p.nome as NOME_PRODUTO, p.unidadeMedida.sigla as SIGLA, t.codigo as COD_TIPO_ITEM_SPED, n.codigo as COD_NCM, g.codigo as COD_GENERO, c.codigo as COD_CEST, p.aliquotaIcms as ALIQUOTA_ICMS from ItemCupomFiscal i inner join i.produto p left join p.ncm n left join p.genero g left join p.cest c left join p.tipoIemSped t where (i.cupomFiscal.modeloDocFiscal.codigo=:cod1 or i.cupomFiscal.modeloDocFiscal.codigo=:cod2) and i.cupomFiscal.cupom.dataEmissao between :dataIn and :dataFim and i.cupomFiscal.cupom.empresa =:empresa and i.cupomFiscal.cancelado = :cancelado  and i.cancelado = :cancelado");
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setShort("cancelado", (short) 0);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Iterator it = ret.iterator(); it.hasNext();) {
            Object o = it.next();
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            Long idProduto = (Long) h.get("ID_PRODUTO");
            // Uses the same code rule as the receipt items: the product id by default, replaced by
            // a non-empty codAux when the flag is set.
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux) {
                if (codAux != null && !codAux.isEmpty()) {
                    r.setIdCodAuxProduto(codAux);
                }
            }
            r.setDescricao((String) h.get("NOME_PRODUTO"));
            r.setUnidadeMedida((String) h.get("SIGLA"));
            r.setTipoItem((String) h.get("COD_TIPO_ITEM_SPED"));
            r.setCodNcm((String) h.get("COD_NCM"));
            r.setCodGenero((String) h.get("COD_GENERO"));
            r.setCodCest((String) h.get("COD_CEST"));
            Double aliq = (Double) h.get("ALIQUOTA_ICMS");
            r.setAliquotaIcms(aliq);
            // Runs one extra barcode query per product row.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
            toRet.add(r);
        }
        return toRet;

    }

    /**
     * Lists the distinct units of products on non-cancelled "02"/"2D" receipts in the range. Each
     * unit comes back once, with its id, sigla and description.
     */
    private List<Reg190> getUnidMedidasCuponsFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct i.produto.unidadeMedida.identificador as idUnidMedida,  i.produto.unidadeMedida.sigla as sigla, i.produto.unidadeMedida.descricao as descricao from CupomFiscal n  inner join n.itemCupomFiscal i where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2) and n.cupom.dataEmissao between :dataIn and :dataFim and n.cupom.empresa=:empresa and n.cancelado = :cancelado");
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setShort("cancelado", (short) 0);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Iterator it = ret.iterator(); it.hasNext();) {
            Object o = it.next();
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
     * Returns the barcode flagged with usarComoCodPrincTrib = 1 for the product, or null when none
     * is flagged. setMaxResults(1) keeps uniqueResult from failing when several barcodes carry the
     * flag; the one returned then follows the database's row order.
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
