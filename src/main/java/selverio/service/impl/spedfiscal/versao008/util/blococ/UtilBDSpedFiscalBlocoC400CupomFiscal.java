/*
 * Builds the C400 part of a SPED fiscal block C for one company and period by running Hibernate
 * queries and copying each alias-keyed result map into register objects. getBlocoC400CuponsFiscais
 * drives it: it finds the fiscal printers that issued coupons of model '02' or '2D', then loads
 * each printer's Z reductions, then attaches to each reduction its PIS/COFINS sum, partial
 * totalizers, optional coupon detail and fiscal-book summary, and finally loads the product and
 * unit lists. Every method takes the session from CoreBdUtil, and perfil chooses the detail
 * branches: 'A' adds coupon records, 'B' adds per-product totalizer summaries.
 */
package selverio.service.impl.spedfiscal.versao008.util.blococ;

import selverio.model.vo.Empresa;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao008.model2.Reg190;
import selverio.service.impl.spedfiscal.versao008.model2.Reg200;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC420;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC425;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC460;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC490;
import selverio.tools.ClearUtil;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Has no fields and keeps no state between calls, so one instance can serve several companies or
 * periods in turn.
 */
public class UtilBDSpedFiscalBlocoC400CupomFiscal {

    /**
     * Returns a BlocoC holding only C400 data plus the products and units used by those coupons.
     * When no printer qualifies, the product and unit setters are never called. Reductions are
     * attached in place to the RegC400 objects already stored in the block, which is why the
     * reduction step returns nothing.
     */
    public BlocoC getBlocoC400CuponsFiscais(Empresa emp, Date dataIn, Date dataFim, char perfil) {
        BlocoC b = new BlocoC();

        b.setRegistrosC400(getEquipamentosFiscaisBlocoC400(dataIn, dataFim, emp));
        if (b.getRegistrosC400() != null && !b.getRegistrosC400().isEmpty()) {
            // Must run after the printer query because each reduction lookup uses the idImpressora
            // stored in the RegC400 it belongs to.
            getReducoesZBlocoC405(b.getRegistrosC400(), dataIn, dataFim, emp, perfil);
            //Gerando registros
            b.setProdutos(getProdutosCuponsFiscaisBlocoC400(dataIn, dataFim, emp));
            // Products and units are queried over the whole period with the same coupon filters,
            // independently of the printers and reductions found above.
            b.setUnidMedidas(getUnidMedidasCuponsFiscaisBlocoC400(dataIn, dataFim, emp));
        }
        return b;
    }

    /**
     * Queries distinct combinations of model code and printer data for the period, then keeps one
     * RegC400 per printer id. Because the model code is part of the distinct tuple, a printer that
     * issued both '02' and '2D' coupons yields two rows, and only the first row returned survives,
     * so its model code is the one recorded.
     */
    private List<RegC400> getEquipamentosFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
            "select distinct "
                + "c.modeloDocFiscal.codigo as codModDocFiscal, "
                +
                "c.cupom.impressoraFiscal.modeloEcf as modeloImpressora, "
                +
                "c.cupom.impressoraFiscal.serie as serieImpressora, "
                +
                "c.cupom.impressoraFiscal.identificador as idImpressora "
                +
                "from CupomFiscal c "
                +
                "where c.cupom.dataEmissao between :dataIn and :dataFim  "
                +
                " and (c.modeloDocFiscal.codigo = :cod1 or c.modeloDocFiscal.codigo = :cod2)"
                +
                " and c.cupom.empresa=:empresa");
        // setDate binds the values as a date without time of day, so any time part of dataIn and
        // dataFim is dropped.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        // Each row comes back as a map keyed by the select aliases, so the keys read below must
        // match the alias strings exactly, and the casts assume the mapped property types, such as
        // Long for identifiers.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        // Ids of printers already turned into a record; checked before creating a RegC400 so each
        // printer appears once.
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
     * Runs one reduction query per printer and replaces each RegC400's reduction list with the
     * C405 records found, each already filled with its child registers. Child registers are filled
     * in a fixed order per reduction: C410 only when gross sales are positive, C420 always, C460
     * only for perfil 'A', then C490. Each of these issues its own queries, so the number of
     * queries grows with printers, reductions and coupons.
     */
    private void getReducoesZBlocoC405(List<RegC400> registrosC400, Date dataIn, Date dataFim, Empresa emp, char perfil) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosC400) {
            RegC400 r = (RegC400) o;
            Long idImpressora = r.getIdImpressora();
            Query q = s.createQuery("select distinct "
                                        + "p.dataEmissao as dataEmissao, "
                                        + "p.contadorReinicio as contadorReinicio,  "
                                        + "p.contadorCRZ as contadorCRZ,  "
                                        + "p.ultimoCOO as ultimoCOO, "
                                        + "p.valorTotalGeral as valorTotal, "
                                        + "p.valorVendaBruta as valorVendaBruta, "
                                        + "p.identificador as idReducaoZ,  "
                                        + "p.valorCancelamentoICMS as vrCanc, "
                                        + "p.valorDescontoICMS as vrDesc, "
                                        + "p.valorAcrescimoICMS as vrAcres "
                                        + "from ReducaoZ p where p.dataEmissao between :dataIn and :dataFim "
                                        + "and p.empresa=:empresa and p.impressoraFiscal.identificador = :idImpressora");
            q.setDate("dataIn", dataIn);
            q.setDate("dataFim", dataFim);
            q.setEntity("empresa", emp);
            // The printer id links the reduction to the RegC400 currently being processed; the
            // company filter is repeated here because reductions are filtered by company directly.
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

                // A reduction with zero gross sales gets no PIS/COFINS record at all, so its C410
                // stays unset rather than holding zeros.
                if (rC405.getValorVendaBruta() > 0)
                    getPisCofinsRegC410(rC405);
                getTotalizadoresParciaisRegC420(rC405, idImpressora, emp, perfil);
                if (perfil == 'A')
                    getCuponsFiscaisRegC460(rC405, idImpressora, emp);
                getLivrosFiscaisRegC490(rC405);

                toRet.add(rC405);
            }
            // Set even when the printer had no reduction in the period, in which case the list is
            // empty.
            r.setReducoes(toRet);
        }
    }

    /**
     * Sums PIS and COFINS over the fiscal-book entries joined to one reduction. An aggregate query
     * with no group by returns a single row, so the loop reads that row and breaks; when the
     * reduction has no book entries the sums come back null and the C410 record holds nulls.
     */
    private void getPisCofinsRegC410(RegC405 rC405) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idReducaoZ = rC405.getIdReducaoZ();
        Query q = s.createQuery("select sum(lv.valorPis) as valorPis, "
                                    + "sum(lv.valorCofins) as valorCofins "
                                    + "from ReducaoZ p  "
                                    + "inner join p.livrosFiscais lv "
                                    + "where p.identificador = :idReducaoZ");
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
     * Builds the C420 partial totalizers for one reduction from non-cancelled items of
     * non-cancelled coupons printed on this printer on the reduction's date, grouped by ICMS rate
     * and taxation sign. Rows whose sign is 'TT' get a numbered rate-based code; other signs get
     * their first letter plus '1'. Cancel, discount and surcharge totals taken from the reduction
     * itself are appended at the end, each only when positive.
     */
    private void getTotalizadoresParciaisRegC420(RegC405 r, Long idImpressora, Empresa emp, char perfil) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select i.aliquotaICMS as ALIQUOTA_ICMS,  "
                                    + "i.tipoTributacaoItemCPFiscal.sigla as SIGLA, "
                                    + "sum(i.valorFinal) as VALOR_TOTAL  "
                                    + "from ItemCupomFiscal i  "
                                    + "where i.cupomFiscal.cupom.impressoraFiscal.identificador = :impressora  "
                                    + "and i.cupomFiscal.cupom.dataEmissao = :dataReducao "
                                    + "and i.cupomFiscal.cupom.empresa = :empresa "
                                    + "and i.cancelado = :cancelado  "
                                    + "and i.cupomFiscal.cancelado= :cancelado  group by i.aliquotaICMS, i.tipoTributacaoItemCPFiscal.sigla");
        // Coupons are tied to the reduction only by matching their emission date with the
        // reduction's movement date on the same printer.
        q.setDate("dataReducao", r.getDataMovimento());
        q.setLong("impressora", idImpressora);
        q.setEntity("empresa", emp);
        // Bound as an Integer here while other queries bind a Short; in both cases the flag must
        // equal zero.
        q.setInteger("cancelado", 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        // Running number for taxed totalizers; it starts at 1 and advances only on 'TT' rows, so
        // taxed rates are numbered in the order the rows come back.
        int total = 1;
        // Maps a totalizer code to the first record emitted with it, so later rows producing the
        // same code can be folded into that record.
        HashMap<String, RegC420> porCodigo = new HashMap<String, RegC420>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Double aliq = (Double) h.get("ALIQUOTA_ICMS");
            Double vrTotal = (Double) h.get("VALOR_TOTAL");
            String tribItem = (String) h.get("SIGLA");
            // A grouped item with a null ICMS rate is shown with a zero rate. tribItem is used
            // with no null check just below.
            String aliqIcms = aliq != null ? aliq.toString() : "0.0";
            RegC420 rC420 = new RegC420();
            if (tribItem.equalsIgnoreCase("TT")) {
                //Adiciona um zero a esquerda.
                if (aliqIcms.length() <= 3) {
                    // Double.toString gives '7.0' for a 7% rate, length 3, so this branch puts an
                    // extra '0' after 'T' and asks for a width of 3; a rate of 18 gives '18.0',
                    // length 4, and takes the else branch with a width of 4.
                    rC420.setCodigoTotalizador(ToolString.completaZeros(String.valueOf(total), 2, true) + "T0"
                                                   + ToolString.completaZeros(ClearUtil.refinaAll(aliqIcms), 3));
                } else {
                    rC420.setCodigoTotalizador(ToolString.completaZeros(String.valueOf(total), 2, true) + "T"
                                                   + ToolString.completaZeros(ClearUtil.refinaAll(aliqIcms), 4));
                }
                rC420.setValor(vrTotal);
                // For total 1 this yields '01'.
                rC420.setNrTotalizador("0" + total);
                // Uses the unpadded rate string, so a rate of 18 gives 'Tributado 18.0%'.
                rC420.setDescricao("Tributado " + aliqIcms + "%");
                // Advanced before the merge check below; since each taxed code begins with a
                // different running number, taxed rows never match an existing code.
                total++;
            } else {
                // A non-taxed sign keeps only its first letter plus '1', so a sign starting with
                // 'F' gives 'F1'; two signs sharing a first letter produce the same code and are
                // merged below.
                rC420.setCodigoTotalizador(tribItem.substring(0, 1) + "1");
                rC420.setValor(vrTotal);
            }
            // Passes the raw rate rather than its string form, so a null rate selects the items
            // whose rate is null, not those with a zero rate.
            if (perfil == 'B')
                rC420.setItens(getResumoItensRegC420(r.getDataMovimento(), idImpressora, emp, tribItem, aliq));
            // Rows of the same sign with different rates are summed into one totalizer.
            RegC420 mesmoCodigo = porCodigo.get(rC420.getCodigoTotalizador());
            // On a match, the existing record stays in the list and map and the new one is
            // dropped; only its value and, for perfil 'B', its item summaries are carried over.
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
        // These three totalizers come from the reduction's own ICMS fields rather than from items,
        // follow the item totalizers in the list and carry no item summaries even for perfil 'B'.
        // A null or zero field adds nothing.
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
        // The list may be empty when the day had no qualifying items and no positive adjustments.
        r.setTotalizadoresParciais(toRet);
    }

    /**
     * Summarises, per product and unit, the non-cancelled items of non-cancelled coupons for one
     * printer, day, taxation sign and ICMS rate. Quantity, value, PIS and COFINS are summed; PIS
     * and COFINS sums that come back null become zero, while quantity and value are copied as
     * returned. Within this document it is called from the C420 step, only for perfil 'B'.
     */
    public List getResumoItensRegC420(Date dataReducao, Long idImpressora, Empresa emp, String tribItem, Double aliquotaICMS) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select p.identificador as ID_PRODUTO, "
                                    + "p.unidadeMedida.sigla as SIGLA, "
                                    + "sum(i.quantidadeTotal) as QTDE, "
                                    + "sum(i.valorFinal) as VALOR, "
                                    + "sum(i.vrPis) as VR_PIS, "
                                    + "sum(i.vrCofins) as VR_COFINS  "
                                    + "from ItemCupomFiscal i  "
                                    + "inner join i.produto p "
                                    + "where i.cupomFiscal.cupom.impressoraFiscal.identificador = :impressora  "
                                    + "and i.cupomFiscal.cupom.dataEmissao = :dataReducao  "
                                    + "and i.cupomFiscal.cupom.empresa = :empresa "
                                    + " and i.tipoTributacaoItemCPFiscal.sigla = :sigla "
                                    + " and i.cupomFiscal.cancelado = :cancelado "
                                    + " and i.cancelado = :cancelado "
                                    + (aliquotaICMS != null ? " and i.aliquotaICMS = :aliquotaICMS " : " and i.aliquotaICMS is null ")
                                    + "group by p.identificador, p.unidadeMedida.sigla");
        q.setDate("dataReducao", dataReducao);
        q.setLong("impressora", idImpressora);
        q.setEntity("empresa", emp);
        q.setString("sigla", tribItem);
        q.setInteger("cancelado", 0);
        // Bound only when the rate is present, matching the query text built above: SQL equality
        // never matches null, so the null case uses 'is null' and has no parameter, and binding
        // one that the query lacks would raise an error.
        if (aliquotaICMS != null)
            q.setDouble("aliquotaICMS", aliquotaICMS);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List dados = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC425 r = new RegC425();

            r.setIdProduto(((Long) h.get("ID_PRODUTO")));
            r.setUnidadeMedida(((String) h.get("SIGLA")));
            r.setQuantidade(((Double) h.get("QTDE")));
            r.setValorTotal(((Double) h.get("VALOR")));

            // A sum over rows whose PIS values are all null is null, so zero is stored in its
            // place; COFINS below is handled the same way.
            if (((Double) h.get("VR_PIS")) != null)
                r.setValorPis(((Double) h.get("VR_PIS")));
            else
                r.setValorPis(0D);
            if (((Double) h.get("VR_COFINS")) != null)
                r.setValorCofins(((Double) h.get("VR_COFINS")));
            else
                r.setValorCofins(0D);
            dados.add(r);
        }
        return dados;
    }

    /**
     * Loads every coupon of model '02' or '2D' issued on the reduction's day by this printer,
     * cancelled coupons included with their flag copied to the record, and fills each with its
     * items through one further query per coupon. The result replaces the reduction's coupon list.
     */
    private void getCuponsFiscaisRegC460(RegC405 rC405, Long idImpressora, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select  c.identificador as idCupomFiscal, "
                                    + " c.cupom.nrCOO as nrCupom,"
                                    + " c.modeloDocFiscal.codigo as codModeloDocFiscal, "
                                    + " c.cancelado as cancelado, "
                                    + " c.cupom.dataEmissao as dataEmissao, "
                                    + " c.valorTotal as valorTotal, "
                                    + " c.valorPis as vrPis, "
                                    + " c.valorCofins as vrCofins, "
                                    + " c.cpfCliente as cpfCliente, "
                                    + " c.nomeCliente as nomeCliente "
                                    + " from CupomFiscal c where c.cupom.dataEmissao = :dataEmissao "
                                    + " and (c.modeloDocFiscal.codigo = :cod1 or "
                                    + " c.modeloDocFiscal.codigo = :cod2) "
                                    + " and c.cupom.impressoraFiscal.identificador = :idImpressoraFiscal  "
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
            // The flag is read as Short, the same type the item query binds for its own cancel
            // flag.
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
     * Returns the non-cancelled items of one coupon without grouping, one C470 per item row, so a
     * product sold twice in the same coupon appears twice.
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
                                    + "from ItemCupomFiscal i "
                                    + "where i.cupomFiscal.identificador = :idCupomFiscal "
                                    + "and i.cancelado = :cancelado ");
        q.setLong("idCupomFiscal", rC460.getIdCupomFiscal());
        // Only the item flag is checked here; whether the coupon itself is cancelled is carried on
        // the parent C460.
        q.setShort("cancelado", (short) 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC470 r = new RegC470();

            r.setCodItem(((Long) h.get("idProduto")));
            r.setQuantidade(((Double) h.get("quantidade")));
            r.setUnidMedida(((String) h.get("unidMedida")));
            r.setValorItem(((Double) h.get("valorTotal")));
            r.setIncidenciaIcms(((String) h.get("codIncidenciaIcms")));
            r.setCfop(((String) h.get("cfop")));
            r.setAliquotaIcms(((Double) h.get("aliquotaIcms")));
            r.setValorPis(((Double) h.get("valorPis")));
            r.setValorCofins(((Double) h.get("valorCofins")));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Groups the fiscal-book entries of one reduction by ICMS incidence, CFOP, rate and
     * observation, summing operation value, ICMS base and ICMS. The left join keeps entries that
     * have no observation, grouped under a null observation id; the result replaces the
     * reduction's C490 list.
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
                                    + "from ReducaoZ n "
                                    + "inner join n.livrosFiscais lv "
                                    + "left join lv.obsLivroFiscal obs "
                                    + "where n.identificador  = :idReducaoZ "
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
            // The summed taxed-ICMS value of the book entries is what the record stores as the
            // ICMS calculation base.
            r.setBcCalculoIcms((Double) h.get("valorIcmsTributado"));
            r.setValorIcms((Double) h.get("valorIcms"));
            r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
            toRet.add(r);
        }
        regC405.setLivrosFiscais(toRet);
    }

    /**
     * Lists each distinct product sold in a non-cancelled item of a non-cancelled coupon of the
     * two models in the period, with unit, item type, NCM, genre and product ICMS rate, then
     * fetches a barcode for each with one extra query per product. Left joins keep products
     * lacking NCM, genre or item type, leaving those fields null.
     */
    private List<Reg200> getProdutosCuponsFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
            "select distinct "
                + "p.identificador as ID_PRODUTO, "
                + "p.nome as NOME_PRODUTO, "
                + "p.unidadeMedida.sigla as SIGLA, "
                + "t.codigo as COD_TIPO_ITEM_SPED, "
                + "n.codigo as COD_NCM, "
                + "g.codigo as COD_GENERO, "
                + "p.aliquotaIcms as ALIQUOTA_ICMS "
                + "from ItemCupomFiscal i inner join i.produto p left join p.ncm n left join p.genero g left join p.tipoIemSped t "
                + "where (i.cupomFiscal.modeloDocFiscal.codigo=:cod1 or i.cupomFiscal.modeloDocFiscal.codigo=:cod2) "
                + "and i.cupomFiscal.cupom.dataEmissao between :dataIn and :dataFim "
                + "and i.cupomFiscal.cupom.empresa =:empresa"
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
            r.setIdProduto((Long) h.get("ID_PRODUTO"));
            r.setDescricao((String) h.get("NOME_PRODUTO"));
            r.setUnidadeMedida((String) h.get("SIGLA"));
            r.setTipoItem((String) h.get("COD_TIPO_ITEM_SPED"));
            r.setCodNcm((String) h.get("COD_NCM"));
            r.setCodGenero((String) h.get("COD_GENERO"));
            Double aliq = (Double) h.get("ALIQUOTA_ICMS");
            r.setAliquotaIcms(aliq);
            // Null when the product has no barcode flagged for this use.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists each distinct unit of measure of products found on non-cancelled coupons of the two
     * models in the period, joining through the coupon's items and reading the unit from each
     * item's product.
     */
    private List<Reg190> getUnidMedidasCuponsFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
            "select distinct "
                + "i.produto.unidadeMedida.identificador as idUnidMedida, "
                + " i.produto.unidadeMedida.sigla as sigla, "
                + " i.produto.unidadeMedida.descricao as descricao "
                + "from CupomFiscal n  inner join n.itemCupomFiscal i "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2) "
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
     * Returns the barcode whose usarComoCodPrincTrib flag equals 1 for the product, or null when
     * there is none. setMaxResults(1) limits the query to one row, so uniqueResult returns the
     * first match instead of throwing when several barcodes carry the flag.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select c.codigoBarras "
                                    + "from CodigoBarras c "
                                    + "where c.usarComoCodPrincTrib=:sim "
                                    + "and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }
}
