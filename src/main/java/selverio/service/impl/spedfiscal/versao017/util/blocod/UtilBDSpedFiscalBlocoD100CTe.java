/*
 * Builds a SPED Fiscal block D for one company and date range from the Cte entities whose model
 * code is 57 or 08, using Hibernate queries on the session from CoreBdUtil. D100 records are read
 * first; the D190 step then fills each of them with summed book totals, and participant (Reg150)
 * rows are queried on their own afterwards. Only model 08 documents also get D130 and D160
 * children, and each D160 carries one D161 and a D162 list. Most queries return alias-keyed maps
 * that are copied field by field into the register objects.
 */
package selverio.service.impl.spedfiscal.versao017.util.blocod;

import selverio.model.vo.CtrcCargaTransportada;
import selverio.model.vo.CtrcColetaEntrega;
import selverio.model.vo.CtrcComplConhecimento;
import selverio.model.vo.CtrcDocumentosFiscais;
import selverio.model.vo.Empresa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD130;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD160;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD161;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD162;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD190;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoD100CTe {

    /**
     * The D190 step must run after setRegistrosD100, because it changes the records in that same
     * list. The participant query repeats the model, date and company filters but also filters on
     * situation codes, so its rows need not match the D100 set one to one.
     */
    public BlocoD getBlocoD100ConhecimentosSaidaTransporte(Empresa emp, Date dataIn, Date dataFim) {
        BlocoD b = new BlocoD();
        b.setRegistrosD100(getConhecimentosSaidaTransporteD100(dataIn, dataFim, emp));
        getLivrosFiscaisConhecimentosSaidaD100(b.getRegistrosD100());
        b.setParticipantes(getParticipantesConhecimentosSaidaTransporteD100(dataIn, dataFim, emp));
        b.setObsLancFiscal(new ArrayList());
        return b;
    }

    /**
     * Returns one RegD100 per Cte identificador. Unlike the D190 and participant queries, it has
     * no situation filter, so cancelled or denied documents are kept here too.
     */
    private List getConhecimentosSaidaTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // "distinct" applies to the whole projected row. Because of the left join to
        // livrosFiscais, a CTe whose books differ in plan or CFOP yields one row per combination,
        // and only the first becomes a D100.
        // A CTe with no book yields one row, with null plan and CFOP.
        Query q = s.createQuery("select distinct  "
                + " c.identificador as identificador, "
                + " c.modeloDocFiscal.codigo as codModDocFiscal, "
                + " c.situacaoDocumento.codigo as sitDoc, "
                + " c.clienteTomador.pessoa.identificador as idPessoa, "
                + " c.serie as serie, "
                + " c.numero as numeroCte, "
                + " c.chaveCte as chaveCte, "
                + " c.dataEmissao as dataEmissao, "
                + " tc.codigo as codTipoCte, "
                + " c.indicadorTipoFrete  as indTipoFrete, "
                + " c.cteVlrImpostos.baseCalcIcms  as bcIcms, "
                + " c.cteVlrImpostos.vrIcms  as vrIcms, "
                + " c.cteVlrImpostos.percRedBaseCalcIcms  as vrNaoTributado,"
                + " c.cteVlrImpostos.vrReceber  as valorTotal, "
                + " c.cteVlrImpostos.vrDesconto  as valorDesconto, "
                + " lv.planoConta.identificador as planoConta, "
                + " cf.codigo as cfop, "
                + " r.pessoaRemetente.endereco.cidade.codIbgeCompleto as origem, "
                + " r.pessoaDestinatario.endereco.cidade.codIbgeCompleto as destino "
                + " from Cte c "
                + " left join c.tipoCte tc "
                + " left join c.livrosFiscais lv left join lv.cfop cf "
                + " inner join c.remetenteDestinatario r "
                + " where "
                + " (c.modeloDocFiscal.codigo=:cod1 or c.modeloDocFiscal.codigo=:cod2) and "
                + " (cast(c.dataEmissao as date)) between :dataIn and :dataFim and  "
                + " c.empresa=:empresa ");

        // Model codes are bound as strings, so "08" has to keep its leading zero to match.
        q.setString("cod1", "57");
        q.setString("cod2", "08");
        // setDate binds only the date part, and the HQL casts dataEmissao to date. The time of day
        // is ignored and both ends of the range are inclusive.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        Iterator it = ret.iterator();
        // idsLidos keeps only the first row for each identificador. Later rows for the same CTe,
        // which differ only in plan or CFOP, are skipped.
        Set<Long> idsLidos = new HashSet<>();
        while (it.hasNext()) {
            HashMap h = (HashMap) it.next();
            if (!idsLidos.add((Long) h.get("identificador"))) {
                continue;
            }
            RegD100 r = new RegD100();
            r.setNumeroDoc((Long) h.get("numeroCte"));
            // Writes each document number to standard output. A null numeroCte would throw a
            // NullPointerException here.
            System.out.println("\n\nNr CTRC: " + r.getNumeroDoc().toString());
            r.setChaveNfe((String) h.get("chaveCte"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModDocFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            // The entry/exit date is set to the emission date.
            r.setDataEntSaida((Date) h.get("dataEmissao"));
            // tc comes from a left join, so codTipoCte can be null, and then the CTe type stays
            // unset.
            Short tipo = (Short) h.get("codTipoCte");
            if (tipo != null) {
                r.setCodTipoCTe(tipo.toString());
            }
            // A missing freight indicator is replaced by 9.
            if ((Short) h.get("indTipoFrete") != null) {
                r.setIndicadorTipoFrete((Short) h.get("indTipoFrete"));
            } else {
                r.setIndicadorTipoFrete((short) 9);
            }
            r.setSerie((String) h.get("serie"));
            // bcIcms, vrIcms and valorTotal are unboxed with doubleValue(), so a null in any of
            // them throws a NullPointerException.
            r.setValorBCIcms(((Double) h.get("bcIcms")).doubleValue());
            r.setValorDesconto((Double) h.get("valorDesconto"));
            r.setValorICMS(((Double) h.get("vrIcms")).doubleValue());
            r.setValorDoc(((Double) h.get("valorTotal")).doubleValue());
            // vrReceber is used as both the document value and the goods total.
            r.setValorTotMercadorias(((Double) h.get("valorTotal")).doubleValue());
            r.setIdentificador((Long) h.get("identificador"));
            // planoConta and cfop come from the single row kept for this CTe. Both are null when
            // the CTe has no fiscal book.
            Long planoConta = (Long) h.get("planoConta");
            r.setPlanoConta(planoConta);
            // D130 and D160 are loaded only for model 08, with extra queries for each document.
            // Model 57 records keep whatever those lists hold by default.
            if (r.getCodModDocFiscal().equals("08")) {
                r.setRegistrosD130(getComplConhecimentos(r.getIdentificador()));
                r.setRegistrosD160(getCargaTransportada(r.getIdentificador()));
            }
            r.setCodMunicipioOrigem((String) h.get("origem"));
            r.setCodMunicipioDestino((String) h.get("destino"));
            r.setCfop((String) h.get("cfop"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Wraps each distinct complConhecimento reached through the CTe's ctrc in a RegD130. When the
     * query returns no rows, the result is an empty list.
     */
    private List<RegD130> getComplConhecimentos(Long idCte) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  "
                + " c.ctrc.complConhecimento "
                + " from Cte c "
                + " where  " + " c.identificador = :idCte");
        q.setLong("idCte", idCte);
        List ret = q.list();
        List toRet = new ArrayList();
        Iterator it = ret.iterator();
        while (it.hasNext()) {
            CtrcComplConhecimento c = (CtrcComplConhecimento) it.next();
            RegD130 r = new RegD130();
            r.setComplConhecimento(c);
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Each distinct cargaTransportada becomes a RegD160. Its D161 and D162 children are built in
     * memory from the loaded entity's own associations, with no further query.
     */
    private List<RegD160> getCargaTransportada(Long idCte) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  c.ctrc.cargaTransportada"
                + " from Cte c "
                + " where  c.identificador = :idCte");
        q.setLong("idCte", idCte);
        List ret = q.list();
        List toRet = new ArrayList();
        Iterator it = ret.iterator();
        while (it.hasNext()) {
            CtrcCargaTransportada c = (CtrcCargaTransportada) it.next();
            RegD160 r = new RegD160();
            r.setCargaTransportada(c);
            // getDocFisais iterates the list without a null check, so a null getCtrcDocFiscais()
            // would throw a NullPointerException.
            r.setRegistroD161(getColetaEntregaD161(c.getCtrcColetaEntrega()));
            r.setRegistrosD162(getDocFisais(c.getCtrcDocFiscais()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Wraps the given collection/delivery object as it is, null included.
     */
    private RegD161 getColetaEntregaD161(CtrcColetaEntrega c) {
        RegD161 r = new RegD161();
        r.setColetaEntrega(c);
        return r;
    }

    /**
     * Produces one RegD162 per fiscal document, in list order.
     */
    private List<RegD162> getDocFisais(List<CtrcDocumentosFiscais> docFiscais) {
        List toRet = new ArrayList();
        Iterator it = docFiscais.iterator();
        while (it.hasNext()) {
            CtrcDocumentosFiscais c = (CtrcDocumentosFiscais) it.next();
            RegD162 r = new RegD162();
            r.setDocFiscais(c);
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Runs one grouped query per D100 and replaces that record's livrosFiscais with the resulting
     * RegD190 list. Documents with situation 02, 03, 04 or 05 match no rows, so they get an empty
     * list. Documents with no book also get an empty list, because of the inner join.
     */
    private void getLivrosFiscaisConhecimentosSaidaD100(List<RegD100> registrosD100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Iterator it = registrosD100.iterator(); it.hasNext();) {
            RegD100 regD100 = (RegD100) it.next();
            Long idNota = regD100.getIdentificador();
            System.out.println("\nLIVRO FISCAL REFERENTE AO CTRC ID: " + idNota + "\n");
            // Rows are grouped by ICMS incidence code, CFOP and rate. For example, two books with
            // CFOP 5353 at 12% and values 100 and 50 give one D190 with valorTotal 150.
            Query q = s.createQuery("select lv.incidenciaIcms.codigo as incidenciaIcms, lv.cfop.codigo as cfop,"
                    + " lv.aliquotaIcms as aliquotaIcms, sum(lv.valorTotal) as valorTotal, "
                    + " sum(lv.valorIcmsTributado) as valorIcmsTributado, sum(lv.valorIcmsIsento) as valorIcmsIsento, "
                    + " sum(lv.valorIcmsOutros) as valorIcmsOutros, sum(lv.valorIcms) as valorIcms , sum(lv.vrNaoTribIcms) as valorNaoTribIcms "
                    + " from Cte n  "
                    + " inner join n.livrosFiscais lv "
                    + " where n.identificador  = :idNota "
                    + " and (n.situacaoDocumento.codigo != :cod2 and n.situacaoDocumento.codigo != :cod3 and "
                    + "n.situacaoDocumento.codigo != :cod4 and n.situacaoDocumento.codigo != :cod5) "
                    + " group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms");
            q.setLong("idNota", idNota);
            q.setString("cod2", "02");
            q.setString("cod3", "03");
            q.setString("cod4", "04");
            q.setString("cod5", "05");
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List ret = q.list();
            List toRet = new ArrayList();
            for (Iterator it2 = ret.iterator(); it2.hasNext();) {
                HashMap h = (HashMap) it2.next();
                RegD190 r = new RegD190();
                r.setIncidenciaIcms((String) h.get("incidenciaIcms"));
                r.setCfop((String) h.get("cfop"));
                r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
                r.setValorOperacao((Double) h.get("valorTotal"));
                // The ICMS base is the sum of the taxed, exempt and "other" amounts, for example
                // 100 + 0 + 20 = 120. A null in any of the three throws a NullPointerException
                // when it is unboxed.
                r.setBcCalculoIcms((Double) h.get("valorIcmsTributado") + (Double) h.get("valorIcmsIsento") + (Double) h.get("valorIcmsOutros"));
                r.setValorIcms((Double) h.get("valorIcms"));
                r.setValorNaoTribIcms((Double) h.get("valorNaoTribIcms"));
                toRet.add(r);
            }
            regD100.setLivrosFiscais(toRet);
        }
    }

    /**
     * Reads the distinct persons behind clienteTomador for CTe of model 57 or 08 in the range,
     * limited to situation codes 00, 01, 06, 07 and 08. Because distinct applies to the whole
     * projected row, one person yields one Reg150 as long as its address and complement fields are
     * single-valued.
     */
    private List getParticipantesConhecimentosSaidaTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " p.identificador as idPessoa, "
                + " p.endereco.numero as numero,"
                + " p.endereco.logradouro as logradouro,"
                + " p.endereco.complemento as complemento,"
                + " p.endereco.bairro as bairro,"
                + " p.complemento.cnpj as cnpj,"
                + " p.complemento.inscEst as inscEst,"
                + " p.complemento.suframa as suframa,"
                + " p.nome as nome,"
                + " p.endereco.cidade.uf.pais.codIbge as codPais,"
                + " p.endereco.cidade.uf.codIbge as codUf,"
                + " p.endereco.cidade.codIbge as codCidade "
                + " from Cte n "
                + " inner join n.clienteTomador u "
                + "inner join u.pessoa p"
                + " where "
                + " (n.modeloDocFiscal.codigo=:cod1 "
                + " or n.modeloDocFiscal.codigo=:cod2) and"
                + " (cast(n.dataEmissao as date)) between :dataIn and :dataFim and "
                + "n.empresa=:empresa and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or"
                + " n.situacaoDocumento.codigo = :codSitDoc3 or"
                + " n.situacaoDocumento.codigo = :codSitDoc4 or"
                + " n.situacaoDocumento.codigo = :codSitDoc5 )");
        q.setString("cod1", "57");
        q.setString("cod2", "08");
        // These situation codes are the ones allowed here, while the D190 query excludes 02 to 05.
        // A document with a situation outside both lists, such as 09, is dropped here but still
        // gets D190 rows.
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
        Iterator it = ret.iterator();
        while (it.hasNext()) {
            HashMap h = (HashMap) it.next();
            Reg150 r = new Reg150();
            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodUf((String) h.get("codUf"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setComplemento((String) h.get("complemento"));
            // CPF and CNPJ are both filled from the same cnpj column.
            r.setCpf((String) h.get("cnpj"));
            r.setEndereco((String) h.get("logradouro"));
            r.setIdPessoa((Long) h.get("idPessoa"));
            r.setInscricaoEstadual((String) h.get("inscEst"));
            r.setNomePessoa((String) h.get("nome"));
            r.setNumero((String) h.get("numero"));
            r.setSuframa((String) h.get("suframa"));
            toRet.add(r);
        }
        return toRet;
    }

}
