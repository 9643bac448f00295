package selverio.service.impl.spedfiscal.versao005;
import selverio.model.vo.Empresa;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao005.model2.Reg190;
import selverio.service.impl.spedfiscal.versao005.model2.Reg220;
import selverio.service.impl.spedfiscal.versao005.model2.Reg400;
import selverio.service.impl.spedfiscal.versao005.model2.Reg500;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC420;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Reads SPED fiscal data for the given company and period from the Hibernate session and maps each
 * row onto the model2 register objects (Reg190, Reg220, Reg400, Reg500, C400 to C420).
 */
public class SpedBDConsult005 {

	/**
	 * Never touches the database: it always returns one Reg220 for the given unit with a
	 * conversion factor of 1.0, so every unit converts to itself.
	 */
	public List<Reg220> getFatoresConversao(String unidadeMedida) {
        
        List toRet = new ArrayList<>();
        
        Reg220 r = new Reg220();
        
        // The literal 01.0 is a plain double, 1.0; the leading zero does not make it octal.
        r.setFatorConversao(01.0);
        r.setUnidadeMedida(unidadeMedida);
        
        toRet.add(r);
        
        return toRet;
    
    }

    /**
     * Returns the distinct operation natures used by third-party note items with entry dates in
     * the period. Each nature comes once per distinct id and description pair, not once per note.
     */
    private List<Reg400> getNatOperacaoNotaTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        
        Session s = CoreBdUtil.getInstance().getSession();
    
        // The third-party queries accept four document model codes, while the own-note queries
        // accept only the first three. Keep each list of codes in step with the matching cod
        // parameters set below.
        Query q = s.createQuery("select distinct "
                + " i.naturezaOperacao.identificador as idNatOperacao, "
                + "i.naturezaOperacao.descricao as descNatOperacao"
                + " from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa=:empresa and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
        
        // Every named parameter in the query must be bound before list() runs, or Hibernate
        // throws. Adding or removing a code therefore means changing both the query text and these
        // calls.
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        
        // setDate binds only the date part, and between includes both ends, so notes dated on
        // dataIn or on dataFim are both included.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        
        // Each row comes back as a map keyed by the HQL aliases, so the keys read below must match
        // the "as" names in the query exactly.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        
        List ret = q.list();
        
        List toRet = new ArrayList<>();
        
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
     * Same as the third-party variant, but it reads the nature straight from the own note, filters
     * on the issue date rather than the entry date, and accepts one fewer document model.
     */
    private List<Reg400> getNatOperacaoNotaPropriaBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        
        Session s = CoreBdUtil.getInstance().getSession();
    
        Query q = s.createQuery("select distinct "
                + " n.naturezaOperacao.identificador as idNatOperacao, "
                + "n.naturezaOperacao.descricao as descNatOperacao"
                + " from NotaFiscalPropria n "
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3) and n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.empresa=:empresa and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
  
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
        
        List toRet = new ArrayList<>();
        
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
     * Returns the debit accounts of third-party note items in the period. Rows without a debit
     * account id, or with an id of zero or less, are skipped.
     */
    private List<Reg500> getPlanoContasNotaTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        
        Session s = CoreBdUtil.getInstance().getSession();
    
        // Listing planoContaDeb.naturezaOperacaoPC.codigo as a path makes an implicit inner join,
        // so an item whose debit account has no naturezaOperacaoPC drops out of the result.
        Query q = s.createQuery("select distinct "
                + " i.planoContaDeb.identificador as idPlanoDeb, "
                + "i.planoContaDeb.dataCadastro as dataCadastroDeb, "
                 + "i.planoContaDeb.marca as marcaDeb, "
                 + "i.planoContaDeb.codigo as codContaDeb, "
                 + "i.planoContaDeb.descricao as descricaoContaDeb, i.planoContaDeb.naturezaOperacaoPC.codigo as codNatPC"
                + " from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa=:empresa and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
        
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
        
        List toRet = new ArrayList<>();
        
        for (Object o : ret) {
        
            HashMap h = (HashMap) o;
            
            Long idPlanoContaDeb = (Long) h.get("idPlanoDeb");
            
            // The null check comes first because unboxing a null Long in the comparison would
            // throw a NullPointerException.
            if (idPlanoContaDeb != null && idPlanoContaDeb > 0) {
            
                Reg500 r = new Reg500();
                
                r.setIdPlanoContas(idPlanoContaDeb);
                r.setDataInclusao((Date) h.get("dataCadastroDeb"));
                r.setDescricao((String) h.get("descricaoContaDeb"));
                r.setMarca((Integer) h.get("marcaDeb"));
                r.setCodigo((String) h.get("codContaDeb"));
                r.setCodNatPC((String) h.get("codNatPC"));
                
                toRet.add(r);
                
            }
            
        }
        
        return toRet;
        
    }
    
    /**
     * Credit-account counterpart for own notes. It does not select the nature code, so codNatPC
     * stays unset on these Reg500s.
     */
    private List<Reg500> getPlanoContasNotaPropriaBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        
        Session s = CoreBdUtil.getInstance().getSession();
    
        Query q = s.createQuery("select distinct "
                + " i.planoContaCred.identificador as idPlanoCred, "
                + "i.planoContaCred.dataCadastro as dataCadastroCred, "
                + "i.planoContaCred.marca as marcaCred, "
                + "i.planoContaCred.codigo as codContaCred, "
                + "i.planoContaCred.descricao as descricaoContaCred"
                + " from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3) and n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
        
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
        
        List toRet = new ArrayList<>();
        
        for (Object o : ret) {
        
            HashMap h = (HashMap) o;
            
            Long idPlanoContaCred = (Long) h.get("idPlanoCred");
            
            if (idPlanoContaCred != null && idPlanoContaCred > 0) {
            
                Reg500 r = new Reg500();
                
                r.setIdPlanoContas(idPlanoContaCred);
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
     * Each row may yield two Reg190s: the item's unit, and the product's unit when the two differ.
     * The list is not deduplicated, so the same unit can appear more than once across rows.
     */
    private List<Reg190> getUnidMedidasNotaTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        
        Session s = CoreBdUtil.getInstance().getSession();
    
        // The distinct applies to the whole six-column tuple. A unit is repeated whenever it pairs
        // with different product units.
        Query q = s.createQuery("select distinct "
                + "i.unidadeMedida.identificador as idUnidMedida, " 
                + " i.unidadeMedida.sigla as sigla, "
                + "i.unidadeMedida.descricao as descricao, "
                + "i.produto.unidadeMedida.identificador as idUnidMedidaProd, " 
                + "i.produto.unidadeMedida.sigla as siglaProd, "
                + "i.produto.unidadeMedida.descricao as descricaoProd "
                + "from NotaFiscalTerceiros n  "
                + "inner join n.itemNotaTerceiros i "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and "
                + "n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa=:empresa and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
        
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
        
        List toRet = new ArrayList<>();
        
        for (Object o : ret) {
        
            HashMap h = (HashMap) o;
            
            Reg190 r = new Reg190();
            
            // Objects.equals treats two nulls as equal and never throws, so an item with no
            // product unit id and no item unit id adds only one entry.
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            
            toRet.add(r);
            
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
     * Own-note counterpart of the third-party unit lookup, filtered on issue date and three
     * document models.
     */
    private List<Reg190> getUnidMedidasNotaPropriaBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        
        Session s = CoreBdUtil.getInstance().getSession();
    
        Query q = s.createQuery("select distinct "
                + "i.unidadeMedida.identificador as idUnidMedida, " 
                + " i.unidadeMedida.sigla as sigla, "
                + "i.unidadeMedida.descricao as descricao, "
                + "i.produto.unidadeMedida.identificador as idUnidMedidaProd, " 
                + "i.produto.unidadeMedida.sigla as siglaProd, "
                + "i.produto.unidadeMedida.descricao as descricaoProd "
                + "from NotaFiscalPropria n  "
                + "inner join n.itensNotaPropria i "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3) and n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.empresa=:empresa and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
  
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
        
        List toRet = new ArrayList<>();
        
        for (Object o : ret) {
        
            HashMap h = (HashMap) o;
            
            Reg190 r = new Reg190();
            
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            
            toRet.add(r);
            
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
     * Fills each C400 in place with its C405 Z-reductions from the period. It runs one query per
     * printer, plus the nested lookups for each reduction, and returns nothing.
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
                    + "p.valorTotalGeral as valorTotal, p.valorVendaBruta as valorVendaBruta, "
                    + "p.identificador as idReducaoZ,  "
                    + "p.valorCancelamentoICMS as vrCanc, "
                    + "p.valorDescontoICMS as vrDesc, "
                    + "p.valorAcrescimoICMS as vrAcres "
                    + "from ReducaoZ p "
                    + "where "
                    + "p.dataEmissao between :dataIn and :dataFim "
                    + "and p.empresa=:empresa and p.impressoraFiscal.identificador = :idImpressora");

            q.setDate("dataIn", dataIn);
            q.setDate("dataFim", dataFim);
            q.setEntity("empresa", emp);
            // setLong takes a primitive long, so a C400 without a printer id throws a
            // NullPointerException here.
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

                // Unboxes valorVendaBruta without a null check, so a Z-reduction with no gross
                // sales value throws here. A reduction with zero gross sales gets no C410.
                if (rC405.getValorVendaBruta() > 0) {

                    this.getPisCofinsRegC410(rC405);

                }
                
                //RegC420

                this.getTotalizadoresParciaisRegC420(rC405, idImpressora, emp, perfil);
                
                if (perfil == 'A') {
                
                    this.getCuponsFiscaisRegC460(rC405, idImpressora, emp);
                
                }
                
                this.getLivrosFiscaisRegC490(rC405);
                toRet.add(rC405);

            }
            
            // Replaces the reductions list of the C400. A printer with no Z-reduction in the
            // period ends up with an empty list, not null.
            r.setReducoes(toRet);
            
        }
        
    }
    
    /**
     * Sums PIS and COFINS over the fiscal book entries of one Z-reduction and attaches the totals
     * as its C410.
     */
    private void getPisCofinsRegC410(RegC405 rC405) {
        
        Session s = CoreBdUtil.getInstance().getSession();

        Long idReducaoZ = rC405.getIdReducaoZ();

        // The aggregate has no group by, so at most one row comes back. With no book entries the
        // sums are null, and the C410 then carries null values.
        Query q = s.createQuery("select "
                + "sum(lv.valorPis) as valorPis, sum(lv.valorCofins) as valorCofins "
                + "from ReducaoZ p  "
                + "inner join p.livrosFiscais lv "
                + "where "
                + "p.identificador = :idReducaoZ");

        q.setLong("idReducaoZ", idReducaoZ);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        for (Iterator iterator = ret.iterator(); iterator.hasNext();) {

            Object ob = (Object) iterator.next();

            HashMap h = (HashMap) ob;

            RegC410 r = new RegC410();

            r.setVrPis((Double) h.get("valorPis"));
            r.setVrCofins((Double) h.get("valorCofins"));

            rC405.setPisCofins(r);

            // Only the first row is used, which is consistent with the single aggregate row.
            break;
        }

    }

    /**
     * Builds the C420 partial totalizers with native SQL. The rows are grouped by ICMS rate and
     * taxation acronym, taking non-cancelled items from non-cancelled coupons issued on the
     * reduction's date.
     */
    private void getTotalizadoresParciaisRegC420_Teste(RegC405 r, Long idImpressora, Empresa emp, char perfil) {

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createSQLQuery(
                "select "
                + "i.aliquota_icms as ALIQUOTA_ICMS, "
                + "t.sigla as SIGLA, "
                + "sum(i.valor_total) as VALOR_TOTAL "
                + " from item_cupom_fiscal i "
                + " inner join item_estnota ie on i.id_item_cp_fiscal =  ie.id_item_estnota "
                + " inner join estnota e on ie.id_estnota = e.id_estnota"
                + " inner join cupom_fiscal c on e.id_estnota = c.id_cupom_fiscal "
                + " inner join tipo_tributacao_item_cp_f t on i.id_tipo_tributacao_item_cp_f = t.id_tipo_tributacao_item_cp_f "
                + " where c.id_impressora_fiscal = :impressora "
                + " and e.data_emissao = :dataReducao "
                + " and e.id_empresa = :empresa and i.cancelado = :cancelado "
                + " and c.cancelado = :cancelado "
                + " group by i.aliquota_icms, t.sigla");

        q.setDate("dataReducao", r.getDataMovimento());
        q.setLong("impressora", idImpressora);
        q.setLong("empresa", emp.getIdentificador());
        // The one cancelado parameter filters both the item flag and the coupon flag, with 0
        // standing for not cancelled.
        q.setInteger("cancelado", 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        List toRet = new ArrayList<>();

        // Sequence number for the taxed ("TT") totalizers. It starts at 1 and increases only for
        // TT rows, so the order of the rows decides the numbering.
        int total = 1;

        for (Object o : ret) {

            HashMap h = (HashMap) o;

            BigDecimal aliq = (BigDecimal) h.get("ALIQUOTA_ICMS");
            BigDecimal vr = (BigDecimal) h.get("VALOR_TOTAL");
            String tribItem = (String) h.get("SIGLA");

            // The totalizer code is built from the text of the BigDecimal, so its scale matters.
            // For example, 7.00 has length 4 and gives "01T0700", while 18.00 has length 5 and
            // gives "01T1800".
            String aliqIcms = aliq.toString();
            Double vrTotal = vr.doubleValue();

            RegC420 rC420 = new RegC420();

            if (tribItem.equalsIgnoreCase("TT")) {

                if (aliqIcms.length() == 4) {

                    // The "0" + total prefix assumes a single digit, so a tenth TT totalizer
                    // produces a three-character number. An aliquota or sigla of the wrong shape
                    // makes substring throw.
                    rC420.setCodigoTotalizador("0" + total + tribItem.substring(0, 1) + "0" + aliqIcms.substring(0, 1) + "00");

                } else {

                    rC420.setCodigoTotalizador("0" + total + tribItem.substring(0, 1) + aliqIcms.substring(0, 2) + "00");

                }

                rC420.setValor(vrTotal);
                rC420.setNrTotalizador("0" + total);
                rC420.setDescricao("Tributado " + aliqIcms + "%");

                ++total;

            } else {

                // Non-taxed rows are coded by the first letter of their acronym followed by "1".
                // They carry no sequence number or description.
                rC420.setCodigoTotalizador(tribItem.substring(0, 1) + "1");
                rC420.setValor(vrTotal);

            }

            // Only profile 'B' lists the items behind each totalizer.
            if (perfil == 'B') {

                rC420.setItens(this.getResumoItensRegC420_Teste(r.getDataMovimento(), idImpressora, emp, tribItem, aliq));
                
            }

            toRet.add(rC420);

        }

        // Each adjustment totalizer (cancellations, discounts, additions) is appended after the
        // rate totalizers only when its Z-reduction value is present and positive.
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

}
