package selverio.service.impl.spedfiscal.versao004;
import selverio.model.vo.Empresa;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao004.model2.Reg190;
import selverio.service.impl.spedfiscal.versao004.model2.Reg400;
import selverio.service.impl.spedfiscal.versao004.model2.Reg500;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC420;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class SpedBDConsult004 {

    /**
     * Lists the distinct operation natures found on the items of third-party invoices entered in
     * the period. The same nature shows up once per distinct id and description pair.
     */
    private List<Reg400> getNatOperacaoNotaTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  " +
                " i.naturezaOperacao.identificador as idNatOperacao," +
                " i.naturezaOperacao.descricao as descNatOperacao" +
                " from NotaFiscalTerceiros n " +
                " inner join n.itemNotaTerceiros i" +
                " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4)" +
                " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa" +
                " and (n.situacaoDocumento.codigo = :codSitDoc1 or " +
                "  n.situacaoDocumento.codigo = :codSitDoc2 or" +
                " n.situacaoDocumento.codigo = :codSitDoc3 or" +
                " n.situacaoDocumento.codigo = :codSitDoc4 or" +
                " n.situacaoDocumento.codigo = :codSitDoc5 )");
        // Third-party notes accept four model codes, including "55". The own-note queries accept
        // only the first three, so keep the two lists aligned only where that difference is meant.
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        // setDate sends only the date part, and "between" includes both ends, so notes dated on
        // dataFim are included.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg400 r = new Reg400();
            r.setIdNatOperacao((Long) h.get("idNatOperacao"));
            r.setDescricaoNatOperacao((String) h.get("descNatOperacao"));
            toRet.add(r);
        }
        return toRet;
    }


    /**
     * Own notes are filtered by issue date (dataEmissaoNota), while third-party notes are filtered
     * by entry date (dataEntrada). The nature is taken from the note header, not from its items.
     */
    private List<Reg400> getNatOperacaoNotaPropriaBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  " +
                " n.naturezaOperacao.identificador as idNatOperacao," +
                " n.naturezaOperacao.descricao as descNatOperacao" +
                " from NotaFiscalPropria n " +
                " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3)" +
                " and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa" +
                " and (n.situacaoDocumento.codigo = :codSitDoc1 or " +
                "  n.situacaoDocumento.codigo = :codSitDoc2 or" +
                " n.situacaoDocumento.codigo = :codSitDoc3 or" +
                " n.situacaoDocumento.codigo = :codSitDoc4 or" +
                " n.situacaoDocumento.codigo = :codSitDoc5 )");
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
            Reg400 r = new Reg400();
            r.setIdNatOperacao((Long) h.get("idNatOperacao"));
            r.setDescricaoNatOperacao((String) h.get("descNatOperacao"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Collects the debit accounts of third-party items. Only this variant also carries the
     * account's operation nature code (codNatPc).
     */
    private List<Reg500> getPlanoContasNotaTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  " +
                " i.planoContaDeb.identificador as idPlanoDeb, " +
                " i.planoContaDeb.dataCadastro as dataCadastroDeb, " +
                " i.planoContaDeb.marca as marcaDeb, " +
                " i.planoContaDeb.codigo as codContaDeb, " +
                " i.planoContaDeb.descricao as descricaoContaDeb, " +
                " i.planoContaDeb.naturezaOperacaoPC.codigo as codNatPc " +
                " from NotaFiscalTerceiros n " +
                " inner join n.itemNotaTerceiros i" +
                " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4)" +
                " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa" +
                " and (n.situacaoDocumento.codigo = :codSitDoc1 or " +
                "  n.situacaoDocumento.codigo = :codSitDoc2 or" +
                " n.situacaoDocumento.codigo = :codSitDoc3 or" +
                " n.situacaoDocumento.codigo = :codSitDoc4 or" +
                " n.situacaoDocumento.codigo = :codSitDoc5 )");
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

            // Items with no debit account, or an id that is not positive, add no record.
            if (idPlanoContaDeb != null && idPlanoContaDeb > 0) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas((Long) idPlanoContaDeb);
                r.setDataInclusao((Date) h.get("dataCadastroDeb"));
                r.setDescricao((String) h.get("descricaoContaDeb"));
                r.setMarca((Integer) h.get("marcaDeb"));
                r.setCodigo((String) h.get("codContaDeb"));
                r.setCodNatBc((String) h.get("codNatPc"));
                toRet.add(r);
            }

        }
        return toRet;
    }

    /**
     * Collects the credit accounts of own-note items. No operation nature code is set here, unlike
     * the third-party variant.
     */
    private List<Reg500> getPlanoContasNotaPropriaBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  " +
                " i.planoContaCred.identificador as idPlanoCred, " +
                " i.planoContaCred.dataCadastro as dataCadastroCred, " +
                " i.planoContaCred.marca as marcaCred, " +
                " i.planoContaCred.codigo as codContaCred, " +
                " i.planoContaCred.descricao as descricaoContaCred " +
                " from NotaFiscalPropria n " +
                " inner join n.itensNotaPropria i" +
                " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3)" +
                " and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa" +
                " and (n.situacaoDocumento.codigo = :codSitDoc1 or " +
                "  n.situacaoDocumento.codigo = :codSitDoc2 or" +
                " n.situacaoDocumento.codigo = :codSitDoc3 or" +
                " n.situacaoDocumento.codigo = :codSitDoc4 or" +
                " n.situacaoDocumento.codigo = :codSitDoc5 )");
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

            if (idPlanoContaCred != null && idPlanoContaCred > 0) {

                Reg500 r = new Reg500();
                r.setIdPlanoContas((Long) idPlanoContaCred);
                r.setDataInclusao((Date) h.get("dataCadastroCred"));
                r.setDescricao((String) h.get("descricaoContaCred"));
                r.setMarca((Integer) h.get("marcaCred"));
                r.setCodigo((String) h.get("codContaCred"));
                toRet.add(r);
            }

        }
        return toRet;
    }

    /**
     * Each result row can add one or two units. "distinct" removes only repeated rows, so the same
     * unit may still appear more than once in the returned list.
     */
    private List<Reg190> getUnidMedidasNotaTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct " +
                "i.unidadeMedida.identificador as idUnidMedida, " +
                " i.unidadeMedida.sigla as sigla," +
                " i.unidadeMedida.descricao as descricao," +
                " i.produto.unidadeMedida.identificador as idUnidMedidaProd," +
                " i.produto.unidadeMedida.sigla as siglaProd," +
                " i.produto.unidadeMedida.descricao as descricaoProd" +
                " from NotaFiscalTerceiros n " +
                " inner join n.itemNotaTerceiros i" +
                " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4)" +
                " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa" +
                " and (n.situacaoDocumento.codigo = :codSitDoc1 or " +
                "  n.situacaoDocumento.codigo = :codSitDoc2 or" +
                " n.situacaoDocumento.codigo = :codSitDoc3 or" +
                " n.situacaoDocumento.codigo = :codSitDoc4 or" +
                " n.situacaoDocumento.codigo = :codSitDoc5 )");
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
            Reg190 r = new Reg190();
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
            // the product's own unit is also listed when it differs from the item's unit
            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            // Objects.equals treats two null ids as equal, so no second record is added in that
            // case.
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

    private List<Reg190> getUnidMedidasNotaPropriaBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct " +
                "i.unidadeMedida.identificador as idUnidMedida, " +
                " i.unidadeMedida.sigla as sigla," +
                " i.unidadeMedida.descricao as descricao," +
                " i.produto.unidadeMedida.identificador as idUnidMedidaProd," +
                " i.produto.unidadeMedida.sigla as siglaProd," +
                " i.produto.unidadeMedida.descricao as descricaoProd" +
                " from NotaFiscalPropria n " +
                " inner join n.itensNotaPropria i" +
                " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3)" +
                " and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa" +
                " and (n.situacaoDocumento.codigo = :codSitDoc1 or " +
                "  n.situacaoDocumento.codigo = :codSitDoc2 or" +
                " n.situacaoDocumento.codigo = :codSitDoc3 or" +
                " n.situacaoDocumento.codigo = :codSitDoc4 or" +
                " n.situacaoDocumento.codigo = :codSitDoc5 )");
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
            // the product's own unit is also listed when it differs from the item's unit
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
     * For every C400 printer, this loads that printer's Z reductions in the period and replaces
     * its reduction list with the new one. It makes one query per printer. The child records are
     * filled in a fixed order: PIS/COFINS, partial totalizers, coupons for profile 'A', then
     * fiscal books.
     */
    private void getReducoesZBlocoC405(List<RegC400> registrosC400, Date dataIn, Date dataFim, Empresa emp, char perfil) {
        Session s = CoreBdUtil.getInstance().getSession();

        for (Object o : registrosC400) {
            RegC400 r = (RegC400) o;
            Long idImpressora = r.getIdImpressora();
            Query q = s.createQuery("select distinct " +
                    " p.dataEmissao as dataEmissao," +
                    " p.contadorReinicio as contadorReinicio, " +
                    " p.contadorCRZ as contadorCRZ, " +
                    " p.ultimoCOO as ultimoCOO," +
                    " p.valorTotalGeral as valorTotal," +
                    " p.valorVendaBruta as valorVendaBruta," +
                    " p.identificador as idReducaoZ, " +
                    " p.valorCancelamentoICMS as vrCanc," +
                    " p.valorDescontoICMS as vrDesc," +
                    " p.valorAcrescimoICMS as vrAcres" +
                    " from ReducaoZ p " +
                    " where p.dataEmissao between :dataIn and :dataFim and p.empresa=:empresa and " +
                    " p.impressoraFiscal.identificador = :idImpressora");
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

                // PIS/COFINS totals are queried only when gross sales are positive. Otherwise the
                // reduction keeps no C410 record.
                if (rC405.getValorVendaBruta() > 0) {
                    getPisCofinsRegC410(rC405);
                }

                // Totalizers are built for every reduction, whatever the gross sales value.
                getTotalizadoresParciaisRegC420(rC405, idImpressora, emp, perfil);

                // Coupons are loaded only for profile 'A'. The profile is also passed on to the
                // totalizers, where 'B' triggers the item summaries.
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
     * An aggregate without "group by" returns one row. When the reduction has no fiscal books,
     * both sums in that row are null, and null is what C410 receives.
     */
    private void getPisCofinsRegC410(RegC405 rC405) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idReducaoZ = rC405.getIdReducaoZ();
        Query q = s.createQuery("select sum(lv.valorPis) as valorPis," +
                " sum(lv.valorCofins) as valorCofins" +
                " from ReducaoZ p " +
                " inner join p.livrosFiscais lv" +
                " where p.identificador = :idReducaoZ");
        q.setLong("idReducaoZ", idReducaoZ);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        Iterator iterator = ret.iterator();
        if (iterator.hasNext()) {
            Object ob = iterator.next();
            HashMap h = (HashMap) ob;
            RegC410 r = new RegC410();
            r.setVrPis((Double) h.get("valorPis"));
            r.setVrCofins((Double) h.get("valorCofins"));
            rC405.setPisCofins(r);
        }
    }

    /**
     * Builds C420 partial totalizers from the non-cancelled coupon items of this printer, company
     * and movement date. They are grouped by ICMS rate and taxation letters, and the adjustment
     * totalizers come from the reduction itself.
     */
    private void getTotalizadoresParciaisRegC420_Teste(RegC405 r, Long idImpressora, Empresa emp, char perfil) {
        Session s = CoreBdUtil.getInstance().getSession();
        // This is native SQL, so the company is bound by its raw identifier instead of by entity.
        Query q = s.createSQLQuery("select i.aliquota_icms as ALIQUOTA_ICMS, t.sigla as SIGLA, sum(i.valor_total) as VALOR_TOTAL " +
                " from item_cupom_fiscal i " +
                " inner join item_estnota ie on i.id_item_cp_fiscal =  ie.id_item_estnota " +
                " inner join estnota e on ie.id_estnota = e.id_estnota" +
                " inner join cupom_fiscal c on e.id_estnota = c.id_cupom_fiscal " +
                " inner join tipo_tributacao_item_cp_f t on i.id_tipo_tributacao_item_cp_f = t.id_tipo_tributacao_item_cp_f " +
                " where c.id_impressora_fiscal = :impressora " +
                " and e.data_emissao = :dataReducao " +
                " and e.id_empresa = :empresa and i.cancelado = :cancelado " +
                " and c.cancelado = :cancelado " +
                " group by i.aliquota_icms, t.sigla");
        q.setDate("dataReducao", r.getDataMovimento());
        q.setLong("impressora", idImpressora);
        q.setLong("empresa", emp.getIdentificador());
        // The same flag is bound for both the item and the coupon, so a row is counted only if
        // neither is cancelled.
        q.setInteger("cancelado", 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        // The sequence counter advances only for "TT" rows. Other taxation types do not consume a
        // number.
        int total = 1;
        RegC420 rC420 = null;
        for (Object o : ret) {
            HashMap h = (HashMap) o;

            BigDecimal aliq = (BigDecimal) h.get("ALIQUOTA_ICMS");
            BigDecimal vr = (BigDecimal) h.get("VALOR_TOTAL");
            String tribItem = (String) h.get("SIGLA");

            // The rate comes from BigDecimal.toString, so its length depends on the column scale.
            // For example, 7 with scale 2 gives "7.00" (length 4), and 18 gives "18.00".
            String aliqIcms = aliq.toString();
            Double vrTotal = vr.doubleValue();
            rC420 = new RegC420();
            if (tribItem.equalsIgnoreCase("TT")) {
                // code: sequence number, taxation letter, two-digit rate and "00"
                if (aliqIcms.length() == 4) {
                    // A one-digit rate is padded with a leading zero. For example, total 1 with
                    // "7.00" gives "01" + "T" + "07" + "00" = "01T0700".
                    rC420.setCodigoTotalizador("0" + total + tribItem.substring(0, 1) + "0" + aliqIcms.substring(0, 1)
                            + "00");
                } else {
                    // With a two-digit rate, for example total 2 and "18.00", the code is
                    // "02T1800".
                    rC420.setCodigoTotalizador("0" + total + tribItem.substring(0, 1) + aliqIcms.substring(0, 2) + "00");
                }
                rC420.setValor(vrTotal);
                rC420.setNrTotalizador("0" + total);
                rC420.setDescricao("Tributado " + aliqIcms + "%");
                total++;
            } else {
                // For taxation types other than "TT", the code is the first letter plus "1". For
                // example, "FF" gives "F1". No number or description is set in this case.
                rC420.setCodigoTotalizador(tribItem.substring(0, 1) + "1");
                rC420.setValor(vrTotal);
            }

            if (perfil == 'B') {
                // The per-item summary uses the same date, printer, taxation letters and rate as
                // this group.
                rC420.setItens(getResumoItensRegC420_Teste(r.getDataMovimento(), idImpressora, emp, tribItem, aliq));
            }

            toRet.add(rC420);

        }


        // Cancellation, discount and surcharge totals are appended after the rate totalizers, and
        // only when they are positive. A null or zero value adds nothing.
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
        // This replaces any totalizers already set on the reduction.
        r.setTotalizadoresParciais(toRet);
    }
}
