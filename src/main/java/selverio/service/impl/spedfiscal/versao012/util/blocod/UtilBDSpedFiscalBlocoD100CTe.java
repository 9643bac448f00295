/*
 * Builds the transport-document part of Bloco D for documents with model code "57" or "08" that a
 * company issued within a date range. It reads them through HQL on the session from CoreBdUtil.
 * Each document becomes a D100 register. Model "08" documents also get D130 and D160 children, and
 * each D160 carries one D161 and a list of D162. A second pass runs one grouped query per D100 to
 * attach its D190 book summaries. Participant 150 registers come from a separate query on the same
 * period and models. The D100 list must exist before the book pass, because that pass reads the
 * identifiers stored in it.
 */
package selverio.service.impl.spedfiscal.versao012.util.blocod;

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
import selverio.service.impl.spedfiscal.versao012.model2.Reg150;
import selverio.service.impl.spedfiscal.versao012.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao012.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao012.model2.blocod.RegD130;
import selverio.service.impl.spedfiscal.versao012.model2.blocod.RegD160;
import selverio.service.impl.spedfiscal.versao012.model2.blocod.RegD161;
import selverio.service.impl.spedfiscal.versao012.model2.blocod.RegD162;
import selverio.service.impl.spedfiscal.versao012.model2.blocod.RegD190;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoD100CTe {

    /**
     * Order matters here: the book pass iterates the list just set on the block, so it must run
     * after setRegistrosD100. Participants come from an independent query. The observation list is
     * set to an empty list rather than left unset.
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
     * One D100 is built per document, from its first result row. The left join on livrosFiscais
     * means a document with several book entries can yield several rows, and "distinct" only
     * merges rows whose selected columns, including CFOP and account plan, are all equal. A document with no book entry still
     * appears, with null CFOP and plan. The inner join on remetenteDestinatario drops documents
     * without one.
     */
    private List getConhecimentosSaidaTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select "
                + " distinct \n"
                + " c.identificador as identificador, "
                + " c.modeloDocFiscal.codigo as codModDocFiscal, "
                + " c.situacaoDocumento.codigo as sitDoc, "
                + " c.clienteTomador.cliente.pessoa.identificador as idPessoa, "
                + " c.serie as serie, "
                + " c.numero as numeroCte, "
                + " c.chaveCte as chaveCte, "
                + " c.dataEmissao as dataEmissao, "
                + " tc.codigo as codTipoCte, "
                + " c.indicadorTipoFrete as indTipoFrete, "
                + " c.cteVlrImpostos.baseCalcIcms as bcIcms, "
                + " c.cteVlrImpostos.vrIcms as vrIcms, "
                + " c.cteVlrImpostos.percRedBaseCalcIcms as vrNaoTributado, "
                + " c.cteVlrImpostos.vrReceber as valorTotal, "
                + " c.cteVlrImpostos.vrDesconto as valorDesconto, "
                + " lv.planoConta.identificador as planoConta, "
                + " cf.codigo as cfop, "
                + " r.pessoaRemetente.endereco.cidade.codIbgeCompleto as origem,"
                + " r.pessoaDestinatario.endereco.cidade.codIbgeCompleto as destino"
                + " "
                + "from Cte c "
                + " "
                + " left join c.tipoCte tc "
                + " left join c.livrosFiscais lv left join lv.cfop cf "
                + " inner join c.remetenteDestinatario r "
                + "where  (c.modeloDocFiscal.codigo=:cod1 or c.modeloDocFiscal.codigo=:cod2) and "
                + "(cast(c.dataEmissao as date)) between :dataIn and :dataFim and "
                + "c.empresa=:empresa");
        // Model codes are bound as strings. The dates are compared with cast(dataEmissao as date)
        // and "between", so the time of day is dropped and both dataIn and dataFim are inclusive.
        // A document issued late on dataFim is still included.
        q.setString("cod1", "57");
        q.setString("cod2", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // With this transformer each row comes back as a map keyed by the select aliases, so the
        // get calls below must use exactly those alias names.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        Set<Long> idsLidos = new HashSet<>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            // Set.add returns false for an identifier already seen, so only the first row of each
            // document builds a D100 and later rows are skipped. The query has no ordering, so
            // which row supplies CFOP and account plan when a document has several is left to the
            // database.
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
            // The entry/exit date is filled with the emission date as well, since the query
            // selects no separate date.
            r.setDataEntSaida((Date) h.get("dataEmissao"));

            // The type comes through a left join and may be null. In that case the type code on
            // the register stays unset instead of being converted to text.
            Short tipo = (Short) h.get("codTipoCte");
            if (tipo != null) {
                r.setCodTipoCTe(tipo.toString());
            }
            // A missing freight indicator is replaced with 9, so the register never carries a null
            // indicator.
            if ((Short) h.get("indTipoFrete") != null) {
                r.setIndicadorTipoFrete((Short) h.get("indTipoFrete"));
            } else {
                r.setIndicadorTipoFrete((short) 9);
            }
            r.setSerie((String) h.get("serie"));
            r.setValorBCIcms(((Double) h.get("bcIcms")));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            r.setValorICMS(((Double) h.get("vrIcms")));
            // The same total is used as both document value and goods value. The discount, ICMS
            // base and ICMS come straight from the document's tax values without adjustment.
            r.setValorDoc(((Double) h.get("valorTotal")));
            r.setValorTotMercadorias(((Double) h.get("valorTotal")));

            r.setIdentificador((Long) h.get("identificador"));

            Long planoConta = (Long) h.get("planoConta");
            r.setPlanoConta(planoConta);

            // The where clause only admits "57" or "08", so the model code is never null here.
            // Only "08" documents run the two extra queries for D130 and D160. "57" documents keep
            // whatever those lists default to in RegD100.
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
     * Navigates from the document to its linked ctrc and selects that ctrc's complement entity,
     * wrapping each distinct result in a RegD130. The path is an implicit join, so a document with
     * no linked ctrc or complement yields an empty list.
     */
    private List<RegD130> getComplConhecimentos(Long idCte) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select "
                + " distinct \n"
                + " c.ctrc.complConhecimento "
                + ""
                + "from Cte c "
                + " "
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
     * Loads the cargo entities of the document's linked ctrc. For each one it builds a D160
     * holding one D161 from the cargo's collection/delivery data and one D162 per fiscal document
     * attached to the cargo. No matching rows gives an empty list.
     */
    private List<RegD160> getCargaTransportada(Long idCte) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select "
                + " distinct \n"
                + " c.ctrc.cargaTransportada "
                + ""
                + "from Cte c "
                + " "
                + "where   c.identificador = :idCte");
        q.setLong("idCte", idCte);

        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            CtrcCargaTransportada c = (CtrcCargaTransportada) o;
            RegD160 r = new RegD160();
            r.setCargaTransportada(c);
            r.setRegistroD161(getColetaEntregaD161(c.getCtrcColetaEntrega()));
            r.setRegistrosD162(getDocFisais(c.getCtrcDocFiscais()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Only wraps the given collection/delivery object. The same object reference is stored, and a
     * null argument is stored as null.
     */
    private RegD161 getColetaEntregaD161(CtrcColetaEntrega c) {
        RegD161 r = new RegD161();
        r.setColetaEntrega(c);
        return r;
    }

    /**
     * Produces one D162 per element in the same order as the source list.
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
     * Runs one query per D100, so the number of round trips grows with the number of documents.
     * Book entries are grouped by ICMS incidence, CFOP and rate, with the amounts summed per
     * group. Documents whose situation code is "02", "03", "04" or "05", or that have no book
     * entry (inner join), get an empty list.
     */
    private void getLivrosFiscaisConhecimentosSaidaD100(List<RegD100> registrosD100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosD100) {
            RegD100 regD100 = (RegD100) o;

            Long idNota = regD100.getIdentificador();

            System.out.println("\nLIVRO FISCAL REFERENTE AO CTRC ID: " + idNota + "\n");
            Query q = s.createQuery(""
                    + "select "
                    + " lv.incidenciaIcms.codigo as incidenciaIcms, "
                    + " lv.cfop.codigo as cfop, "
                    + " lv.aliquotaIcms as aliquotaIcms, "
                    + " sum(lv.valorTotal) as valorTotal, "
                    + " sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                    + " sum(lv.valorIcmsIsento) as valorIcmsIsento, "
                    + " sum(lv.valorIcmsOutros) as valorIcmsOutros, "
                    + " sum(lv.valorIcms) as valorIcms, "
                    + " sum(lv.vrNaoTribIcms) as valorNaoTribIcms "
                    + ""
                    + "from Cte n "
                    + "inner join n.livrosFiscais lv "
                    + "where n.identificador  = :idNota and (n.situacaoDocumento.codigo != :cod2 and n.situacaoDocumento.codigo != :cod3 and n.situacaoDocumento.codigo != :cod4 and n.situacaoDocumento.codigo != :cod5) "
                    + "group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms"
                    + "");
            q.setLong("idNota", idNota);
            q.setString("cod2", "02");
            q.setString("cod3", "03");
            q.setString("cod4", "04");
            q.setString("cod5", "05");
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List ret = q.list();
            List toRet = new ArrayList();
            for (Object ob : ret) {
                HashMap h = (HashMap) ob;
                RegD190 r = new RegD190();
                r.setIncidenciaIcms((String) h.get("incidenciaIcms"));
                r.setCfop((String) h.get("cfop"));
                r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
                r.setValorOperacao((Double) h.get("valorTotal"));
                // The ICMS base is the sum of the taxed, exempt and other amounts of the group.
                // For example, taxed 100.0, exempt 0.0 and other 20.0 give a base of 120.0. The
                // summed valorIcmsTributado is not used on its own.
                r.setBcCalculoIcms((Double) h.get("valorIcmsTributado") + ((Double) h.get("valorIcmsIsento")) + ((Double) h.get("valorIcmsOutros")));
                r.setValorIcms((Double) h.get("valorIcms"));
                r.setValorNaoTribIcms((Double) h.get("valorNaoTribIcms"));
                toRet.add(r);
            }
            // The list is assigned even when empty, so after this pass every D100 has a book list
            // set.
            regD100.setLivrosFiscais(toRet);
        }
    }

    /**
     * Returns one Reg150 per distinct combination of the selected person columns for the billed
     * customer (tomador) of each matching document. Unlike the D100 query, this one also requires
     * a situation code of "00", "01", "06", "07" or "08". A D100 whose document has another
     * situation therefore has no participant from this list. The D100 query also requires a
     * sender/recipient link and this one does not, so some participants here have no matching
     * D100.
     */
    private List getParticipantesConhecimentosSaidaTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select "
                + " distinct \n"
                + " p.identificador as idPessoa, "
                + " p.endereco.numero as numero, "
                + " p.endereco.logradouro as logradouro, "
                + " p.endereco.complemento as complemento, "
                + " p.endereco.bairro as bairro, "
                + " p.complemento.cnpj as cnpj, "
                + " p.complemento.inscEst as inscEst, "
                + " p.complemento.suframa as suframa, "
                + " p.nome as nome, "
                + " p.endereco.cidade.uf.pais.codIbge as codPais, "
                + " p.endereco.cidade.uf.codIbge as codUf,"
                + " p.endereco.cidade.codIbge as codCidade "
                + " "
                + "from Cte n "
                + " inner join n.clienteTomador u "
                + " inner join u.pessoa p "
                + "where  (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2) and "
                + "(cast(n.dataEmissao as date)) between :dataIn and :dataFim and "
                + "n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or"
                + " n.situacaoDocumento.codigo = :codSitDoc3 or"
                + " n.situacaoDocumento.codigo = :codSitDoc4 or"
                + " n.situacaoDocumento.codigo = :codSitDoc5 )"
                + "");
        // Same model codes and inclusive date handling as the D100 query, so both queries cover
        // the same set of documents before the situation filter.
        q.setString("cod1", "57");
        q.setString("cod2", "08");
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
            r.setCodPais((String) h.get("codPais"));
            r.setCodUf((String) h.get("codUf"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setComplemento((String) h.get("complemento"));
            // The single cnpj column feeds both the CNPJ and the CPF fields, so both carry the
            // same value.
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
