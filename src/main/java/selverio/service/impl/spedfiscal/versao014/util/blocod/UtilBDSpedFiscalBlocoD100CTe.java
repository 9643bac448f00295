/*
 * Builds the D block of a SPED Fiscal file from the company's transport documents of models 57 and
 * 08 issued within a date range. The public method runs three steps in a fixed order. It loads one
 * RegD100 per document, with D130/D160 children for model 08. It then attaches grouped D190
 * fiscal-book totals to each of those records. Finally it loads the participant records for the
 * service takers. Every step asks CoreBdUtil for a Hibernate session on its own, and the D190 step
 * relies on the identifiers already set by the first step.
 */
package selverio.service.impl.spedfiscal.versao014.util.blocod;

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

/**
 * Holds no fields, so instances keep no state between calls; all data comes from the session
 * returned by CoreBdUtil.
 */
public class UtilBDSpedFiscalBlocoD100CTe {

    /**
     * The D190 step must run after setRegistrosD100 because it reads each record's identificador
     * and writes its livrosFiscais in place. The observation list is always set to an empty list.
     */
    public BlocoD getBlocoD100ConhecimentosSaidaTransporte(Empresa emp, Date dataIn, Date dataFim) {

        BlocoD b = new BlocoD();

        b.setRegistrosD100(getConhecimentosSaidaTransporteD100(dataIn, dataFim, emp));
        getLivrosFiscaisConhecimentosSaidaD100(b.getRegistrosD100());
        b.setParticipantes(getParticipantesConhecimentosSaidaTransporteD100(dataIn, dataFim, emp));
        b.setObsLancFiscal(new ArrayList());

        return b;
    }

    private List getConhecimentosSaidaTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The left joins keep documents that have no type or no fiscal-book entries, while the
        // inner join drops any document without a sender/recipient link. A document with several
        // book entries comes back as several rows that differ in cfop or planoConta, which is why
        // the loop below deduplicates. Casting dataEmissao to a date lets emissions at any hour of
        // dataFim still match.
        Query q = s.createQuery("select distinct "
                + " c.identificador as identificador, c.modeloDocFiscal.codigo as codModDocFiscal, c.situacaoDocumento.codigo as sitDoc, "
                + " c.clienteTomador.pessoa.identificador as idPessoa, "
                + " c.serie as serie, c.numero as numeroCte, c.chaveCte as chaveCte, c.dataEmissao as dataEmissao, tc.codigo as codTipoCte, c.indicadorTipoFrete as indTipoFrete,"
                + " c.cteVlrImpostos.baseCalcIcms as bcIcms,  c.cteVlrImpostos.vrIcms as vrIcms, c.cteVlrImpostos.percRedBaseCalcIcms as vrNaoTributado, "
                + " c.cteVlrImpostos.vrReceber as valorTotal,  c.cteVlrImpostos.vrDesconto as valorDesconto, lv.planoConta.identificador as planoConta, "
                + " cf.codigo as cfop, r.pessoaRemetente.endereco.cidade.codIbgeCompleto as origem, r.pessoaDestinatario.endereco.cidade.codIbgeCompleto as destino "
                + " from Cte c  "
                + " left join c.tipoCte tc "
                + " left join c.livrosFiscais lv left join lv.cfop cf "
                + " inner join c.remetenteDestinatario r "
                + " where "
                + " (c.modeloDocFiscal.codigo=:cod1 or c.modeloDocFiscal.codigo=:cod2) and (cast(c.dataEmissao as date)) between :dataIn and :dataFim and c.empresa=:empresa");
        // Only model codes 57 and 08 are selected, and no document-situation filter is applied
        // here.
        q.setString("cod1", "57");
        q.setString("cod2", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Each result row becomes a map keyed by the select aliases, which the loop reads with
        // h.get.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        // Keeps only the first row seen per document. For example, rows A and B for identifier 10
        // with different cfop values give a single RegD100 carrying A's cfop and planoConta.
        Set<Long> idsLidos = new HashSet<>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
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
            // codTipoCte is mapped as a Short and stored as text. When the document has no type,
            // the field is left unset.
            Short tipo = (Short) h.get("codTipoCte");
            if (tipo != null) {
                r.setCodTipoCTe(tipo.toString());
            }
            // A missing freight indicator is replaced by 9, so the record never holds a null
            // indicator.
            if ((Short) h.get("indTipoFrete") != null) {
                r.setIndicadorTipoFrete((Short) h.get("indTipoFrete"));
            } else {
                r.setIndicadorTipoFrete((short) 9);
            }
            r.setSerie((String) h.get("serie"));
            r.setValorBCIcms(((Double) h.get("bcIcms")).doubleValue());
            r.setValorDesconto((Double) h.get("valorDesconto"));
            r.setValorICMS(((Double) h.get("vrIcms")).doubleValue());
            // vrReceber fills both the document value and the merchandise total.
            r.setValorDoc(((Double) h.get("valorTotal")).doubleValue());
            r.setValorTotMercadorias(((Double) h.get("valorTotal")).doubleValue());
            r.setIdentificador((Long) h.get("identificador"));
            Long planoConta = (Long) h.get("planoConta");
            r.setPlanoConta(planoConta);
            // Modelo 08 (CTRC) carrega complementos e carga transportada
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
     * Wraps each complement entity reachable through the document's ctrc in its own RegD130,
     * without copying fields.
     */
    private List<RegD130> getComplConhecimentos(Long idCte) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " c.ctrc.complConhecimento from Cte c "
                + " where "
                + "  c.identificador = :idCte");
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
     * Turns each transported-cargo entity into a RegD160. That record holds the cargo itself, one
     * D161 for its collection/delivery data and one D162 per linked fiscal document.
     */
    private List<RegD160> getCargaTransportada(Long idCte) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " c.ctrc.cargaTransportada from Cte c "
                + " where "
                + "  c.identificador = :idCte");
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
     * Only wraps the given entity; the value passed in is stored as is.
     */
    private RegD161 getColetaEntregaD161(CtrcColetaEntrega c) {
        RegD161 r = new RegD161();
        r.setColetaEntrega(c);
        return r;
    }

    /**
     * Produces one RegD162 per entry, in the list's order.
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
     * Runs one grouped query per D100 record and replaces that record's livrosFiscais with the
     * result. Documents in situations 02, 03, 04 or 05 match no rows, so they get an empty list.
     */
    private void getLivrosFiscaisConhecimentosSaidaD100(List<RegD100> registrosD100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosD100) {
            RegD100 regD100 = (RegD100) o;
            Long idNota = regD100.getIdentificador();
            System.out.println("\nLIVRO FISCAL REFERENTE AO CTRC ID: " + idNota + "\n");
            Query q = s.createQuery("select  "
                    + "lv.incidenciaIcms.codigo as incidenciaIcms, lv.cfop.codigo as cfop, lv.aliquotaIcms as aliquotaIcms, "
                    + "sum(lv.valorTotal) as valorTotal, sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                    + "sum(lv.valorIcmsIsento) as valorIcmsIsento,  sum(lv.valorIcmsOutros) as valorIcmsOutros, "
                    + "sum(lv.valorIcms) as valorIcms, sum(lv.vrNaoTribIcms) as valorNaoTribIcms "
                    + "from Cte n "
                    + "inner join n.livrosFiscais lv "
                    + "where n.identificador  = :idNota and (n.situacaoDocumento.codigo != :cod2 and n.situacaoDocumento.codigo != :cod3 and n.situacaoDocumento.codigo != :cod4 and n.situacaoDocumento.codigo != :cod5) "
                    + "group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms");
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
                // The base is the sum of the taxed, exempt and other ICMS amounts. For example,
                // 100.0 + 20.0 + 30.0 gives a base of 150.0.
                r.setBcCalculoIcms((Double) h.get("valorIcmsTributado") + (Double) h.get("valorIcmsIsento") + (Double) h.get("valorIcmsOutros"));
                r.setValorIcms((Double) h.get("valorIcms"));
                r.setValorNaoTribIcms((Double) h.get("valorNaoTribIcms"));
                toRet.add(r);
            }
            regD100.setLivrosFiscais(toRet);
        }
    }

    /**
     * Participants are the people behind each document's service taker. Unlike the D100 query,
     * only situations 00, 01, 06, 07 and 08 count here, and distinct collapses a taker shared by
     * several documents into one row.
     */
    private List getParticipantesConhecimentosSaidaTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro, "
                + " p.endereco.complemento as complemento, p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, "
                + " p.complemento.inscEst as inscEst,p.complemento.suframa as suframa,p.nome as nome,"
                + "p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, p.endereco.cidade.codIbge as codCidade "
                + " from Cte n  "
                + " inner join n.clienteTomador u inner join u.pessoa p "
                + " where "
                + " (n.modeloDocFiscal.codigo=:cod1  "
                + " or n.modeloDocFiscal.codigo=:cod2) and (cast(n.dataEmissao as date)) between :dataIn and :dataFim "
                + "and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");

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
        // Reads the rows as alias-keyed maps, as in the D100 query.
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
