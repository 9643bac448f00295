/*
 * Builds the D100 part of a SPED Fiscal block from transport documents (Cte) with model code 57 or
 * 08, issued in the period for one company. getBlocoD100ConhecimentosSaidaTransporte loads the
 * RegD100 records first. It then adds each record's RegD190 tax-book summary in place, and finally
 * loads the service takers as Reg150 participants. Only model 08 records also get child records:
 * D130 complements, and D160 cargo records, each with a D161 pickup/delivery record and a list of
 * D162 fiscal documents. Every query runs through the session returned by CoreBdUtil.
 */
package selverio.service.impl.spedfiscal.versao011.util.blocod;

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
import selverio.service.impl.spedfiscal.versao011.model2.Reg150;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.RegD130;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.RegD160;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.RegD161;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.RegD162;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.RegD190;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

@SuppressWarnings("unchecked") public class UtilBDSpedFiscalBlocoD100CTe {

    /**
     * Unlike the C500 builder, this one always runs the summary and participant queries, even when
     * no document matched. With an empty list the summary step simply has nothing to loop over.
     */
    public BlocoD getBlocoD100ConhecimentosSaidaTransporte(Empresa emp, Date dataIn, Date dataFim) {
        BlocoD b = new BlocoD();
        b.setRegistrosD100(this.getConhecimentosSaidaTransporteD100(dataIn, dataFim, emp));
        // This must come after setRegistrosD100 because it reads each record's identificador and
        // stores the D190 list on that same object.
        this.getLivrosFiscaisConhecimentosSaidaD100(b.getRegistrosD100());
        b.setParticipantes(this.getParticipantesConhecimentosSaidaTransporteD100(dataIn, dataFim, emp));
        // The observation list is always empty for this block.
        b.setObsLancFiscal(new ArrayList());
        return b;
    }

    /**
     * Returns one RegD100 per document. The query left-joins livrosFiscais and selects its
     * planoConta, so a document whose tax-book lines use two accounts yields two rows, of which only
     * the first becomes a RegD100.
     */
    private List getConhecimentosSaidaTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        // dataEmissao is cast to a date so that a document issued at any hour on dataFim still
        // falls inside BETWEEN.
        Query q = s.createQuery(
                "select distinct \n"
                + " c.identificador as identificador, \n"
                + " c.modeloDocFiscal.codigo as codModDocFiscal, \n"
                + " c.situacaoDocumento.codigo as sitDoc, \n"
                + " c.clienteTomador.cliente.pessoa.identificador as idPessoa, \n"
                + " c.serie as serie, \n"
                + " c.numero as numeroCte, \n"
                + " c.chaveCte as chaveCte, \n"
                + " c.dataEmissao as dataEmissao, \n"
                + " tc.codigo as codTipoCte, \n"
                + " c.indicadorTipoFrete as indTipoFrete, \n"
                + " c.cteVlrImpostos.baseCalcIcms as bcIcms, \n"
                + " c.cteVlrImpostos.vrIcms as vrIcms, \n"
                + " c.cteVlrImpostos.percRedBaseCalcIcms  as vrNaoTributado, \n"
                + " c.cteVlrImpostos.vrReceber as valorTotal, \n"
                + " c.cteVlrImpostos.vrDesconto as valorDesconto, \n"
                + " lv.planoConta.identificador as planoConta  \n"
                + " from Cte c \n"
                + " left join c.tipoCte tc \n"
                + " left join c.livrosFiscais lv \n"
                + " where  \n"
                + " (c.modeloDocFiscal.codigo=:cod1 or c.modeloDocFiscal.codigo=:cod2) and \n"
                + " (cast(c.dataEmissao as date)) between :dataIn and :dataFim and \n"
                + " c.empresa=:empresa  \n"
        );
        q.setString("cod1", "57");
        q.setString("cod2", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        // Set.add returns false for an identifier already seen, so later rows for the same
        // document are skipped.
        Set<Long> idsLidos = new HashSet<>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            if (!idsLidos.add((Long) h.get("identificador"))) {
                continue;
            }
            RegD100 r = new RegD100();
            r.setNumeroDoc((Long) h.get("numeroCte"));
            System.out.println("\n\nNr CTRC: " + r.getNumeroDoc().toString());
            r.setChaveNfe(((String) h.get("chaveCte")));
            r.setIdParticipante(((Long) h.get("idPessoa")));
            r.setCodModDocFiscal(((String) h.get("codModDocFiscal")));
            r.setCodSituacaoDoc(((String) h.get("sitDoc")));
            r.setDataEmissao(((Date) h.get("dataEmissao")));
            r.setDataEntSaida(((Date) h.get("dataEmissao")));

            // A null Cte type leaves codTipoCTe unset. Otherwise the short value becomes its
            // decimal text, so 0 becomes "0".
            Short tipo = ((Short) h.get("codTipoCte"));
            if (tipo != null) {
                r.setCodTipoCTe(tipo.toString());
            }

            // A missing freight indicator is written as 9.
            if (((Short) h.get("indTipoFrete")) != null) {
                r.setIndicadorTipoFrete(((Short) h.get("indTipoFrete")));
            } else {
                r.setIndicadorTipoFrete((short) 9);
            }
            r.setSerie(((String) h.get("serie")));
            r.setValorBCIcms(((Double) h.get("bcIcms")));
            r.setValorDesconto(((Double) h.get("valorDesconto")));
            r.setValorICMS((((Double) h.get("vrIcms"))));
            // vrReceber fills both the document value and the goods total, and dataEmissao also
            // fills the entry/exit date above.
            r.setValorDoc((((Double) h.get("valorTotal"))));
            r.setValorTotMercadorias((((Double) h.get("valorTotal"))));
            r.setIdentificador((Long) h.get("identificador"));

            Long planoConta = (Long) h.get("planoConta");
            r.setPlanoConta(planoConta);

            // Only model 08 records load their complement and cargo children. Model 57 records
            // leave those lists unset.
            if (r.getCodModDocFiscal().equals("08")) {
                r.setRegistrosD130(this.getComplConhecimentos(r.getIdentificador()));
                r.setRegistrosD160(this.getCargaTransportada(r.getIdentificador()));
            }

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Wraps each distinct complement entity linked to the Cte's ctrc in a RegD130, without copying
     * any fields.
     */
    private List<RegD130> getComplConhecimentos(Long idCte) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct \n"
                + " c.ctrc.complConhecimento \n"
                + " from Cte c \n"
                + " where   c.identificador = :idCte \n"
        );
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
     * Wraps each distinct cargo entity in a RegD160. Its pickup/delivery entity and its fiscal
     * document list are read straight from the loaded entity, not through extra queries.
     */
    private List<RegD160> getCargaTransportada(Long idCte) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct \n"
                + " c.ctrc.cargaTransportada \n"
                + " from Cte c \n"
                + " where   c.identificador = :idCte \n"
        );
        q.setLong("idCte", idCte);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            CtrcCargaTransportada c = (CtrcCargaTransportada) o;
            RegD160 r = new RegD160();
            r.setCargaTransportada(c);
            r.setRegistroD161(this.getColetaEntregaD161(c.getCtrcColetaEntrega()));
            r.setRegistrosD162(this.getDocFisais(c.getCtrcDocFiscais()));

            toRet.add(r);
        }
        return toRet;
    }

    private RegD161 getColetaEntregaD161(CtrcColetaEntrega c) {
        RegD161 r = new RegD161();
        r.setColetaEntrega(c);
        return r;
    }

    /**
     * Wraps each fiscal document in its own RegD162, keeping the order of the source list.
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
     * Runs one query per document and replaces its tax-book list with RegD190 summaries grouped by
     * ICMS incidence, CFOP and ICMS rate. A document without tax-book lines, or one excluded by
     * its situation code, ends up with an empty list.
     */
    private void getLivrosFiscaisConhecimentosSaidaD100(List<RegD100> registrosD100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosD100) {
            RegD100 regD100 = (RegD100) o;
            Long idNota = regD100.getIdentificador();

            System.out.println("\nLIVRO FISCAL REFERENTE AO CTRC ID: " + idNota + "\n");

            Query q = s.createQuery(
                    "select lv.incidenciaIcms.codigo as incidenciaIcms, \n"
                    + "lv.cfop.codigo as cfop, \n"
                    + "lv.aliquotaIcms as aliquotaIcms, \n"
                    + "sum(lv.valorTotal) as valorTotal, \n"
                    + "sum(lv.valorIcmsTributado) as valorIcmsTributado, \n"
                    + "sum(lv.valorIcmsIsento) as valorIcmsIsento,  \n"
                    + "sum(lv.valorIcmsOutros) as valorIcmsOutros, \n"
                    + "sum(lv.valorIcms) as valorIcms, \n"
                    + "sum(lv.vrNaoTribIcms) as valorNaoTribIcms \n"
                    + "from Cte n inner join n.livrosFiscais lv \n"
                    + "where n.identificador  = :idNota and \n"
                    + "(n.situacaoDocumento.codigo != :cod2 and "
                    + "n.situacaoDocumento.codigo != :cod3 and "
                    + "n.situacaoDocumento.codigo != :cod4 and "
                    + "n.situacaoDocumento.codigo != :cod5 ) "
                    + "group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms"
            );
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
                // The ICMS base is the sum of the taxed, exempt and other amounts. For example,
                // 100 taxed, 20 exempt and 5 other give a base of 125.
                r.setBcCalculoIcms(((Double) h.get("valorIcmsTributado")) + ((Double) h.get("valorIcmsIsento")) + ((Double) h.get("valorIcmsOutros")));
                r.setValorIcms(((Double) h.get("valorIcms")));
                r.setValorNaoTribIcms((Double) h.get("valorNaoTribIcms"));
                toRet.add(r);
            }
            regD100.setLivrosFiscais(toRet);
        }
    }

    /**
     * Loads the distinct persons who are service takers on the period's documents as Reg150
     * participants. It uses the same model and date filters as the D100 query, plus a situation
     * filter of 00, 01, 06, 07 or 08 that the D100 query does not apply.
     */
    private List getParticipantesConhecimentosSaidaTransporteD100(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                "select distinct \n"
                + " p.identificador as idPessoa, \n"
                + "p.endereco.numero as numero, \n"
                + "p.endereco.logradouro as logradouro, \n"
                + "p.endereco.complemento as complemento, \n"
                + "p.endereco.bairro as bairro, \n"
                + "p.complemento.cnpj as cnpj, \n"
                + "p.complemento.inscEst as inscEst, \n"
                + "p.complemento.suframa as suframa, \n"
                + "p.nome as nome, \n"
                + "p.endereco.cidade.uf.pais.codIbge as codPais, \n"
                + "p.endereco.cidade.uf.codIbge as codUf, \n"
                + "p.endereco.cidade.codIbge as codCidade \n"
                + " from Cte n \n "
                + " inner join n.clienteTomador u inner join u.cliente c inner join c.pessoa p where  \n"
                + " (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2) and \n"
                + " (cast(n.dataEmissao as date)) between :dataIn and :dataFim and \n"
                + " n.empresa=:empresa and \n"
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or  \n"
                + " n.situacaoDocumento.codigo = :codSitDoc2 or \n"
                + "n.situacaoDocumento.codigo = :codSitDoc3 or \n"
                + "n.situacaoDocumento.codigo = :codSitDoc4 or \n"
                + "n.situacaoDocumento.codigo = :codSitDoc5 ) "
        );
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
            // As in the C500 builder, the cnpj column fills both the CNPJ and the CPF field.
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
