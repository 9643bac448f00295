package selverio.service.impl.spedfiscal.versao006;

import selverio.model.vo.Empresa;
import com.touchcomp.basementortools.tools.string.ToolString;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao006.model2.Reg190;
import selverio.service.impl.spedfiscal.versao006.model2.Reg500;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC420;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC460;
import selverio.tools.ClearUtil;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class SpedBDConsult006 {

    /**
     * Collects the units of measure used by third-party invoice items in the period. This covers
     * models 01, 1B, 04 and 55 and situations 00, 01, 06, 07 and 08, filtered by entry date. It
     * yields one Reg190 for the item unit and, when different, a second one for the product unit.
     */
    private List<Reg190> getUnidMedidasNotaTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " i.unidadeMedida.identificador as idUnidMedida, "
                + " i.unidadeMedida.sigla as sigla, "
                + " i.unidadeMedida.descricao as descricao,"
                + " i.produto.unidadeMedida.identificador as idUnidMedidaProd,"
                + " i.produto.unidadeMedida.sigla as siglaProd,"
                + " i.produto.unidadeMedida.descricao as descricaoProd"
                + " from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i "
                + " where (n.modeloDocFiscal.codigo=:cod1 "
                + " or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 "
                + " or n.modeloDocFiscal.codigo=:cod4) "
                + " and n.dataEntrada between :dataIn and :dataFim "
                + " and n.empresa=:empresa"
                + " and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + " or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + " or n.situacaoDocumento.codigo = :codSitDoc3 "
                + " or n.situacaoDocumento.codigo = :codSitDoc4 "
                + " or n.situacaoDocumento.codigo = :codSitDoc5 )");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        // The query's distinct applies to whole rows. The same unit can therefore still appear
        // more than once here, through different rows or once as the item unit and once as the
        // product unit.
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            // The item unit is always added. The product unit is added only when its id differs,
            // so one query row yields one or two entries.
            toRet.add(r);
            // unidade do produto, quando difere da unidade do item
            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            if (!Objects.equals(idUnidMedItens, idUnidMedProd)) {
                r = new Reg190();
                r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
                r.setCodUnidMedida((String) h.get("siglaProd"));
                r.setDescUnidMedida((String) h.get("descricaoProd"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Same as the third-party version but for own invoices. This variant filters by issue date and
     * covers models 01, 1B and 04 only.
     */
    private List<Reg190> getUnidMedidasNotaPropriaBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + "    i.unidadeMedida.identificador           as idUnidMedida, "
                + "    i.unidadeMedida.sigla                   as sigla, "
                + "    i.unidadeMedida.descricao               as descricao, "
                + "    i.produto.unidadeMedida.identificador   as idUnidMedidaProd, "
                + "    i.produto.unidadeMedida.sigla           as siglaProd, "
                + "    i.produto.unidadeMedida.descricao       as descricaoProd "
                + "from NotaFiscalPropria n "
                + "inner join n.itensNotaPropria i "
                + "where "
                + "    (  n.modeloDocFiscal.codigo=:cod1 "
                + "    or n.modeloDocFiscal.codigo=:cod2 "
                + "    or n.modeloDocFiscal.codigo=:cod3 "
                + "    ) "
                + "    and n.dataEmissaoNota between :dataIn and :dataFim "
                + "    and n.empresa=:empresa "
                + "    and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + "      or n.situacaoDocumento.codigo = :codSitDoc2 "
                + "      or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "      or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "      or n.situacaoDocumento.codigo = :codSitDoc5 "
                + "    )");

        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);


        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();

            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
            // unidade do produto, quando difere da unidade do item
            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            if (!Objects.equals(idUnidMedItens, idUnidMedProd)) {
                r = new Reg190();
                r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
                r.setCodUnidMedida((String) h.get("siglaProd"));
                r.setDescUnidMedida((String) h.get("descricaoProd"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Collects the debit accounts of third-party invoice items, with the same model, situation and
     * date filters as the unit query. Rows without an account id, or with a non-positive one, are
     * skipped.
     */
    private List<Reg500> getPlanoContasNotaTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " i.planoContaDeb.identificador as idPlanoDeb, "
                + " i.planoContaDeb.dataCadastro as dataCadastroDeb, "
                + " i.planoContaDeb.marca as marcaDeb, "
                + " i.planoContaDeb.codigo as codContaDeb, "
                + " i.planoContaDeb.descricao as descricaoContaDeb, "
                + " i.planoContaDeb.naturezaOperacaoPC.codigo as codNatPC "
                + " from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i "
                + " where (n.modeloDocFiscal.codigo=:cod1 "
                + " or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 "
                + " or n.modeloDocFiscal.codigo=:cod4) "
                + " and n.dataEntrada between :dataIn and :dataFim "
                + " and n.empresa=:empresa"
                + " and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + " or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + " or n.situacaoDocumento.codigo = :codSitDoc3 "
                + " or n.situacaoDocumento.codigo = :codSitDoc4 "
                + " or n.situacaoDocumento.codigo = :codSitDoc5 )");

        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;

            Long idPlanoContaDeb = (Long) h.get("idPlanoDeb");
            // Items without a linked debit account come back with a null id; they are skipped
            // rather than producing an empty Reg500.
            if (idPlanoContaDeb == null || idPlanoContaDeb <= 0) {
                continue;
            }
            Reg500 r = new Reg500();
            r.setIdPlanoContas((Long) idPlanoContaDeb);
            r.setDataInclusao((Date) h.get("dataCadastroDeb"));
            r.setDescricao((String) h.get("descricaoContaDeb"));
            r.setMarca((Integer) h.get("marcaDeb"));
            r.setCodigo((String) h.get("codContaDeb"));
            r.setCodNatPC((String) h.get("codNatPC"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Collects the credit accounts of own-invoice items. Unlike the third-party variant it does
     * not read the nature-of-operation code, so codNatPC stays unset on these Reg500 entries.
     */
    private List<Reg500> getPlanoContasNotaPropriaBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + "    i.planoContaCred.identificador  as idPlanoCred, "
                + "    i.planoContaCred.dataCadastro   as dataCadastroCred, "
                + "    i.planoContaCred.marca          as marcaCred, "
                + "    i.planoContaCred.codigo         as codContaCred, "
                + "    i.planoContaCred.descricao      as descricaoContaCred "
                + "from NotaFiscalPropria n "
                + "inner join n.itensNotaPropria i "
                + "where "
                + "    (  n.modeloDocFiscal.codigo=:cod1 "
                + "    or n.modeloDocFiscal.codigo=:cod2 "
                + "    or n.modeloDocFiscal.codigo=:cod3 "
                + "    ) "
                + "    and n.dataEmissaoNota between :dataIn and :dataFim "
                + "    and n.empresa=:empresa "
                + "    and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + "     or n.situacaoDocumento.codigo = :codSitDoc2 "
                + "     or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "     or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "     or n.situacaoDocumento.codigo = :codSitDoc5 "
                + "    )");

        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;

            Long idPlanoContaCred = (Long) h.get("idPlanoCred");
            if (idPlanoContaCred == null || idPlanoContaCred <= 0) {
                continue;
            }
            Reg500 r = new Reg500();
            r.setIdPlanoContas((Long) idPlanoContaCred);
            r.setDataInclusao((Date) h.get("dataCadastroCred"));
            r.setDescricao((String) h.get("descricaoContaCred"));
            r.setMarca((Integer) h.get("marcaCred"));
            r.setCodigo((String) h.get("codContaCred"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * For each C400 printer, loads the Z reductions issued in the period and attaches them, with
     * their child registers, to that printer's record. One query runs per printer, plus further
     * queries per reduction.
     */
    private void getReducoesZBlocoC405(List<RegC400> registrosC400, Date dataIn, Date dataFim, Empresa emp, char perfil) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosC400) {
            RegC400 r = (RegC400) o;
            Long idImpressora = r.getIdImpressora();
            Query q = s.createQuery("select distinct p.dataEmissao as dataEmissao, "
                    + " p.contadorReinicio as contadorReinicio, "
                    + " p.contadorCRZ as contadorCRZ, "
                    + " p.ultimoCOO as ultimoCOO,"
                    + " p.valorTotalGeral as valorTotal,"
                    + " p.valorVendaBruta as valorVendaBruta,"
                    + " p.identificador as idReducaoZ, "
                    + " p.valorCancelamentoICMS as vrCanc,"
                    + " p.valorDescontoICMS as vrDesc, "
                    + " p.valorAcrescimoICMS as vrAcres "
                    + " from ReducaoZ p "
                    + " where p.dataEmissao between :dataIn and :dataFim "
                    + " and p.empresa=:empresa "
                    + " and p.impressoraFiscal.identificador = :idImpressora");
            q.setDate("dataIn", dataIn);
            q.setDate("dataFim", dataFim);
            q.setEntity("empresa", emp);
            // setLong takes a primitive, so a C400 with a null printer id throws on unboxing.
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
                // Unboxes a nullable Double, so a null valorVendaBruta throws here. PIS/COFINS
                // totals (C410) are looked up only when gross sales are strictly positive; a
                // zero-sale reduction gets no C410.
                if (rC405.getValorVendaBruta() > 0) {
                    getPisCofinsRegC410(rC405);
                }
                getTotalizadoresParciaisRegC420(rC405, idImpressora, emp, perfil);
                // Coupon detail (C460) is loaded only for profile 'A'. Per-item summaries under
                // C420 are loaded only for profile 'B' (see getTotalizadoresParciaisRegC420).
                if (perfil == 'A') {
                    getCuponsFiscaisRegC460(rC405, idImpressora, emp);
                }
                getLivrosFiscaisRegC490(rC405);
                toRet.add(rC405);
            }
            // Replaces the printer's reductions with a new list on every call. A printer with no
            // reductions in the period gets an empty list, not null.
            r.setReducoes(toRet);
        }

    }

    private void getPisCofinsRegC410(RegC405 rC405) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idReducaoZ = rC405.getIdReducaoZ();
        // An aggregate without group by returns a single row. When the reduction has no fiscal
        // book entries, both sums are null and C410 is built with null values.
        Query q = s.createQuery("select sum(lv.valorPis) as valorPis, sum(lv.valorCofins) as valorCofins from ReducaoZ p "
                + " inner join p.livrosFiscais lv "
                + " where p.identificador = :idReducaoZ");
        q.setLong("idReducaoZ", idReducaoZ);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        // apenas a primeira linha do resultado é usada
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC410 r = new RegC410();
            r.setVrPis((Double) h.get("valorPis"));
            r.setVrCofins((Double) h.get("valorCofins"));
            rC405.setPisCofins(r);
            break;
        }
    }

    private void getTotalizadoresParciaisRegC420(RegC405 r, Long idImpressora, Empresa emp, char perfil) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select i.aliquotaICMS as ALIQUOTA_ICMS,"
                + " i.tipoTributacaoItemCPFiscal.sigla as SIGLA, sum(i.valorFinal) as VALOR_TOTAL "
                + " from ItemCupomFiscal i "
                + " where i.cupomFiscal.impressoraFiscal.identificador = :impressora "
                + " and i.cupomFiscal.cupom.dataEmissao = :dataReducao"
                + " and i.cupomFiscal.cupom.empresa = :empresa"
                + " and i.cancelado = :cancelado "
                + " and i.cupomFiscal.cancelado= :cancelado "
                + " group by i.aliquotaICMS, i.tipoTributacaoItemCPFiscal.sigla");
        q.setDate("dataReducao", r.getDataMovimento());
        q.setLong("impressora", idImpressora);
        q.setEntity("empresa", emp);
        // The same parameter filters both the item and the coupon, so only non-cancelled items on
        // non-cancelled coupons are summed.
        q.setInteger("cancelado",0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        // Sequence number for taxed ("TT") totalizers only, starting at 1 and advanced once per
        // taxed group. Non-taxed groups do not consume a number.
        int total = 1;
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Double aliq = (Double) h.get("ALIQUOTA_ICMS");
            Double vrTotal = (Double) h.get("VALOR_TOTAL");
            String tribItem = (String) h.get("SIGLA");
            // The rate must be non-null; a null ICMS rate on a grouped row throws here.
            String aliqIcms = aliq.toString();
            RegC420 rC420 = new RegC420();
            if (tribItem.equalsIgnoreCase("TT")) {
                // aliq.toString() of a Double always has a decimal point, e.g. 7.0 gives "7.0"
                // (length 3) and 12.0 gives "12.0" (length 4). Short rates take an extra "0" after
                // "T" so both branches produce a four-digit rate field after the two-digit
                // counter.
                if (aliqIcms.length() <= 3) {
                    // Worked number: first taxed group (total = 1) at 7.0 gives the counter "01"
                    // plus "T0" plus the cleaned rate padded to 3, so the rate part lines up with
                    // the four-digit form of the else branch.
                    rC420.setCodigoTotalizador(ToolString.completaZeros(String.valueOf(total), 2, true) + "T0" + ToolString.completaZeros(ClearUtil.refinaAll(aliqIcms), 3));
                } else {
                    rC420.setCodigoTotalizador(ToolString.completaZeros(String.valueOf(total), 2, true) + "T" + ToolString.completaZeros(ClearUtil.refinaAll(aliqIcms), 4));
                }
                rC420.setValor(vrTotal);
                // Plain "0" prefix, not zero padding, so from the tenth taxed group this yields
                // "010" rather than a two-character number, unlike the code built above.
                rC420.setNrTotalizador("0" + total);
                rC420.setDescricao("Tributado " + aliqIcms + "%");
                total++;
            } else {
                // Non-taxed groups use the first character of the tax-type sigla followed by "1".
                // The sigla must be non-null and non-empty or this throws.
                rC420.setCodigoTotalizador(tribItem.substring(0, 1) + "1");
                rC420.setValor(vrTotal);
            }
            if (perfil == 'B') {
                rC420.setItens(getResumoItensRegC420(r.getDataMovimento(), idImpressora, emp, tribItem, aliq));
            }
            toRet.add(rC420);
        }
        // cancelamentos de ICMS
        if (r.getVrCancelamentoIcms() != null && r.getVrCancelamentoIcms() > 0) {
            RegC420 reg = new RegC420();
            reg.setCodigoTotalizador("Can-T");
            reg.setValor(r.getVrCancelamentoIcms());
            toRet.add(reg);
        }
        // descontos de ICMS
        if (r.getVrDescontoIcms() != null && r.getVrDescontoIcms() > 0) {
            RegC420 reg = new RegC420();
            reg.setCodigoTotalizador("DT");
            reg.setValor(r.getVrDescontoIcms());
            toRet.add(reg);
        }
        // acréscimos de ICMS
        if (r.getVrAcrescimoIcms() != null && r.getVrAcrescimoIcms() > 0) {
            RegC420 reg = new RegC420();
            reg.setCodigoTotalizador("AT");
            reg.setValor(r.getVrAcrescimoIcms());
            toRet.add(reg);
        }
        r.setTotalizadoresParciais(toRet);
    }

    /**
     * Loads coupons of models 02 and 2D issued on the reduction's date by this printer and
     * company. Cancelled coupons are included, and each carries its cancelled flag. Each coupon's
     * items are loaded with one further query.
     */
    private void getCuponsFiscaisRegC460(RegC405 rC405, Long idImpressora, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select  "
                + " c.identificador as idCupomFiscal, "
                + " c.cupom.nrCOO as nrCupom,"
                + " c.modeloDocFiscal.codigo as codModeloDocFiscal, "
                + " c.cancelado as cancelado, "
                + " c.cupom.dataEmissao as dataEmissao, "
                + " c.valorTotal as valorTotal, "
                + " c.valorPis as vrPis, "
                + " c.valorCofins as vrCofins, "
                + " c.cpfCliente as cpfCliente, "
                + " c.nomeCliente as nomeCliente "
                + " from CupomFiscal c "
                + " where c.cupom.dataEmissao = :dataEmissao"
                + " and (c.modeloDocFiscal.codigo = :cod1 or "
                + " c.modeloDocFiscal.codigo = :cod2)"
                + " and c.cupom.impressoraFiscal.identificador = :idImpressoraFiscal "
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
            // The cancelled field is read as Short here, while the C420 query binds it as an
            // Integer 0. The mapped type decides which cast succeeds.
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

}
