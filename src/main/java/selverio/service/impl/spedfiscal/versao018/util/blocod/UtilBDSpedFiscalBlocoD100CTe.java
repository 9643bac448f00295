/*
 * Builds a BlocoD with the D100 record family for transport documents of model 57 or 08 that a
 * company issued within a date range, using HQL queries on the session from CoreBdUtil. The public
 * method first loads one RegD100 per document, then fills each one's grouped fiscal-book lines as
 * RegD190 lists, then loads the tomador participants as Reg150 records through a separate query.
 * Model 08 documents also get complementary (D130) and cargo (D160, with D161 and D162) children,
 * each loaded by its own query. The book step must run after the D100 step, because it reads the
 * identifiers that step sets.
 */
package selverio.service.impl.spedfiscal.versao018.util.blocod;

import selverio.model.vo.CtrcCargaTransportada;
import selverio.model.vo.CtrcColetaEntrega;
import selverio.model.vo.CtrcComplConhecimento;
import selverio.model.vo.CtrcDocumentosFiscais;
import selverio.model.vo.Empresa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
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
     * Assembles the block in a fixed order: D100 records, then their fiscal-book summaries added
     * in place, then participants, then an empty observation list so callers never get null there.
     * The participant query applies its own situation-code filter. It does not look at the D100
     * list.
     */
    public BlocoD getBlocoD100ConhecimentosSaidaTransporte(Empresa emp, Date dataIn, Date dataFim) {
        BlocoD b = new BlocoD();
        b.setRegistrosD100(getConhecimentosSaidaTransporteD100(dataIn, dataFim, emp));
        // Mutates the RegD100 objects just stored in the block, so it must follow the line above.
        getLivrosFiscaisConhecimentosSaidaD100(b.getRegistrosD100());
        b.setParticipantes(getParticipantesConhecimentosSaidaTransporteD100(dataIn, dataFim, emp));
        b.setObsLancFiscal(new ArrayList<>());
        return b;
    }

    /**
     * Turns each CT-e of model 57 or 08 into one RegD100. The left joins keep documents with no
     * type or no book lines, and those yield null type, account and CFOP. The inner join on
     * remetenteDestinatario drops any document without one. The emission date is cast to a date
     * before the inclusive between, so the time of day never excludes a document issued on the
     * last day.
     */
    private List getConhecimentosSaidaTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                            "select distinct  "
                                + "c.identificador as identificador, "
                                + "c.modeloDocFiscal.codigo as codModDocFiscal, "
                                + "c.situacaoDocumento.codigo as sitDoc, "
                                + "c.clienteTomador.pessoa.identificador as idPessoa,"
                                + " c.serie as serie,"
                                + " c.numero as numeroCte, "
                                + "c.chaveCte as chaveCte, "
                                + "c.dataEmissao as dataEmissao, "
                                + "tc.codigo as codTipoCte, "
                                + "c.indicadorTipoFrete as indTipoFrete, "
                                + "c.cteVlrImpostos.baseCalcIcms as bcIcms, "
                                + "c.cteVlrImpostos.vrIcms as vrIcms, "
                                + "c.cteVlrImpostos.percRedBaseCalcIcms as vrNaoTributado, "
                                + "c.cteVlrImpostos.vrReceber as valorTotal, "
                                + "c.cteVlrImpostos.vrDesconto as valorDesconto, "
                                + "lv.planoConta.identificador as planoConta, "
                                + "cf.codigo as cfop, "
                                + "r.pessoaRemetente.endereco.cidade.codIbgeCompleto as origem, "
                                + "r.pessoaDestinatario.endereco.cidade.codIbgeCompleto as destino "
                                + "from Cte c  "
                                + "left join c.tipoCte tc "
                                + "left join c.livrosFiscais lv left join lv.cfop cf "
                                + "inner join c.remetenteDestinatario r "
                                + "where  "
                                + "(c.modeloDocFiscal.codigo=:cod1 or"
                                + " c.modeloDocFiscal.codigo=:cod2)"
                                + " and "
                                + "(cast(c.dataEmissao as date)) between :dataIn and :dataFim "
                                + "and c.empresa=:empresa");
        // The codes are bound as strings, so the leading zero of "08" is part of the match.
        q.setString("cod1", "57");
        q.setString("cod2", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);

        // Each row becomes a map keyed by the aliases in the select clause, which is why the loop
        // below reads fields with h.get and the alias names.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        List toRet = new ArrayList();

        // Each row is one distinct combination of CT-e and joined fiscal-book line, so a CT-e with
        // several book lines in different accounts or CFOPs yields several rows; only the first
        // becomes a RegD100.
        Set<Long> idsLidos = new HashSet<>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            // HashSet.add returns false for an identifier already seen. For example, two rows for
            // id 10 with CFOPs 5353 and 6353 keep only the first, and its CFOP and account are the
            // ones recorded.
            if (!idsLidos.add((Long) h.get("identificador"))) {
                continue;
            }
            RegD100 r = new RegD100();
            r.setNumeroDoc((Long) h.get("numeroCte"));
            System.out.println("\n\nNr CTRC: " + r.getNumeroDoc().toString());
            r.setChaveNfe((String) h.get("chaveCte"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModDocFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEmissao"));
            // The type code is a Short in the query. It is stored as its decimal text, and the
            // field is left unset when the join found no type.
            Short tipo = (Short) h.get("codTipoCte");
            if (tipo != null) {
                r.setCodTipoCTe(tipo.toString());
            }
            // A missing freight indicator falls back to 9 rather than staying null.
            if ((Short) h.get("indTipoFrete") != null) {
                r.setIndicadorTipoFrete((Short) h.get("indTipoFrete"));
            } else {
                r.setIndicadorTipoFrete((short) 9);
            }
            r.setSerie((String) h.get("serie"));
            // bcIcms, vrIcms and valorTotal are unboxed with doubleValue, so these columns must be
            // non-null for every selected document. The discount is passed as a Double and may
            // stay null.
            r.setValorBCIcms(((Double) h.get("bcIcms")).doubleValue());
            r.setValorDesconto((Double) h.get("valorDesconto"));
            r.setValorICMS(((Double) h.get("vrIcms")).doubleValue());
            r.setValorDoc(((Double) h.get("valorTotal")).doubleValue());
            // The receivable total feeds both the document value and the goods value.
            r.setValorTotMercadorias(((Double) h.get("valorTotal")).doubleValue());
            r.setIdentificador((Long) h.get("identificador"));
            Long planoConta = (Long) h.get("planoConta");
            r.setPlanoConta(planoConta);

            // Only model 08 records get D130 and D160 children. Model 57 records leave them unset.
            // The where clause limits the model code to 57 or 08, so the equals call here has a
            // value to compare.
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
     * Path navigation through c.ctrc is an implicit inner join, so a CT-e with no linked ctrc
     * gives an empty list. Each complementary entity is wrapped unchanged in a RegD130.
     */
    private List<RegD130> getComplConhecimentos(Long idCte) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                            "select distinct  "
                                + "c.ctrc.complConhecimento "
                                + "from Cte c  "
                                + "where   c.identificador = :idCte");

        q.setLong("idCte", idCte);
        List ret = q.list();
        List toRet = new ArrayList();

        for (Object o : ret) {
            CtrcComplConhecimento c = (CtrcComplConhecimento) o;
            RegD130 r = new RegD130();

            r.setComplConhecimento(c);

            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Each cargo entity becomes a RegD160. The entity's own collect/delivery and fiscal-document
     * associations build its D161 and D162 children, with no further queries in this method.
     */
    private List<RegD160> getCargaTransportada(Long idCte) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                            "select distinct  "
                                + "c.ctrc.cargaTransportada "
                                + "from Cte c  "
                                + "where   c.identificador = :idCte");

        q.setLong("idCte", idCte);
        List ret = q.list();
        List toRet = new ArrayList();

        for (Object o : ret) {
            CtrcCargaTransportada c = (CtrcCargaTransportada) o;
            RegD160 r = new RegD160();

            r.setCargaTransportada(c);
            // Always creates a RegD161, even when the cargo has no collect/delivery entity, in
            // which case it wraps null.
            r.setRegistroD161(getColetaEntregaD161(c.getCtrcColetaEntrega()));
            r.setRegistrosD162(getDocFisais(c.getCtrcDocFiscais()));

            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Wraps the given entity as is. The entity may be null, and no copy is made.
     */
    private RegD161 getColetaEntregaD161(CtrcColetaEntrega c) {
        RegD161 r = new RegD161();
        r.setColetaEntrega(c);
        return r;
    }

    /**
     * Iterates the list directly, so the cargo's fiscal-document list must not be null. An empty
     * list gives an empty D162 list.
     */
    private List<RegD162> getDocFisais(List<CtrcDocumentosFiscais> docFiscais) {
        List toRet = new ArrayList();
        for (Object o : docFiscais) {
            CtrcDocumentosFiscais c = (CtrcDocumentosFiscais) o;
            RegD162 r = new RegD162();
            r.setDocFiscais(c);
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Runs one query per D100 record and replaces that record's book list with the result. Lines
     * are grouped by ICMS incidence, CFOP and rate, and the amounts in each group are summed.
     * Documents in situation 02 to 05 match no rows, so they get an empty list rather than keeping
     * an old one.
     */
    private void getLivrosFiscaisConhecimentosSaidaD100(List<RegD100> registrosD100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosD100) {
            RegD100 regD100 = (RegD100) o;
            Long idNota = regD100.getIdentificador();
            // Printed once per D100 record, before its book query runs.
            System.out.println("\nLIVRO FISCAL REFERENTE AO CTRC ID: " + idNota + "\n");
            Query q = s.createQuery(
                                "select "
                                    + "lv.incidenciaIcms.codigo as incidenciaIcms, "
                                    + "lv.cfop.codigo as cfop, "
                                    + "lv.aliquotaIcms as aliquotaIcms, "
                                    + "sum(lv.valorTotal) as valorTotal, "
                                    + "sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                                    + "sum(lv.valorIcmsIsento) as valorIcmsIsento,  "
                                    + "sum(lv.valorIcmsOutros) as valorIcmsOutros, "
                                    + "sum(lv.valorIcms) as valorIcms, "
                                    + "sum(lv.vrNaoTribIcms) as valorNaoTribIcms "
                                    + "from Cte n inner join n.livrosFiscais lv "
                                    + "where n.identificador  = :idNota "
                                    + "and (n.situacaoDocumento.codigo != :cod2 and n.situacaoDocumento.codigo != :cod3 and n.situacaoDocumento.codigo != :cod4 and n.situacaoDocumento.codigo != :cod5) "
                                    + "group by "
                                    + "lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms");
            q.setLong("idNota", idNota);
            q.setString("cod2", "02");
            q.setString("cod3", "03");
            q.setString("cod4", "04");
            q.setString("cod5", "05");
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List ret = q.list();
            // A fresh list is made for each document, so no book lines leak from one D100 into the
            // next.
            List toRet = new ArrayList();
            for (Object ob : ret) {
                HashMap h = (HashMap) ob;
                RegD190 r = new RegD190();
                r.setIncidenciaIcms((String) h.get("incidenciaIcms"));
                r.setCfop((String) h.get("cfop"));
                r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
                r.setValorOperacao((Double) h.get("valorTotal"));
                // The tax base is the sum of the taxed, exempt and other ICMS amounts. For
                // example, 100.0 taxed, 0.0 exempt and 20.0 other give a base of 120.0. All three
                // sums are unboxed by the addition, so none may be null.
                r.setBcCalculoIcms((Double) h.get("valorIcmsTributado") + (Double) h.get("valorIcmsIsento") + (Double) h.get("valorIcmsOutros"));
                r.setValorIcms((Double) h.get("valorIcms"));
                r.setValorNaoTribIcms((Double) h.get("valorNaoTribIcms"));
                toRet.add(r);
            }
            regD100.setLivrosFiscais(toRet);
        }
    }

    /**
     * Lists the distinct tomador people for the same models, period and company as the D100 query.
     * Unlike that query, it keeps only documents in situation 00, 01, 06, 07 or 08. The distinct
     * is applied to the whole selected row, so one person appears once as long as their address
     * and complement data are single-valued.
     */
    private List getParticipantesConhecimentosSaidaTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                            "select distinct  "
                                + "p.identificador as idPessoa, "
                                + "p.endereco.numero as numero, "
                                + "p.endereco.logradouro as logradouro, "
                                + "p.endereco.complemento as complemento,"
                                + " p.endereco.bairro as bairro, "
                                + "p.complemento.cnpj as cnpj,"
                                + " p.complemento.inscEst as inscEst,"
                                + " p.complemento.suframa as suframa,"
                                + " p.nome as nome,"
                                + " p.endereco.cidade.uf.pais.codIbge as codPais,"
                                + " p.endereco.cidade.uf.codIbge as codUf, "
                                + "p.endereco.cidade.codIbge as codCidade "
                                + " from Cte n "
                                + " inner join n.clienteTomador u inner join u.pessoa p "
                                + "where  "
                                + "(n.modeloDocFiscal.codigo=:cod1 "
                                + " or n.modeloDocFiscal.codigo=:cod2)"
                                + " and (cast(n.dataEmissao as date)) between :dataIn and :dataFim "
                                + "and n.empresa=:empresa "
                                + "and (n.situacaoDocumento.codigo = :codSitDoc1 "
                                + "or  n.situacaoDocumento.codigo = :codSitDoc2 "
                                + "or n.situacaoDocumento.codigo = :codSitDoc3 "
                                + "or n.situacaoDocumento.codigo = :codSitDoc4 "
                                + "or n.situacaoDocumento.codigo = :codSitDoc5 )");
        q.setString("cod1", "57");
        q.setString("cod2", "08");
        // Five separate parameters express the allowed situation set, because the query lists the
        // codes with "or" instead of an "in" clause.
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
            Reg150 r = new Reg150();

            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            // Country, state and city codes come from the IBGE columns of the address chain.
            // Implicit joins through p.endereco and p.complemento drop people missing either
            // association.
            r.setCodPais((String) h.get("codPais"));
            r.setCodUf((String) h.get("codUf"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setComplemento((String) h.get("complemento"));
            // The same cnpj column fills both the CNPJ and the CPF field. Any split between them
            // happens wherever Reg150 is consumed.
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
