package selverio.service.impl.spedfiscal.versao005;
import selverio.model.vo.Ctrc;
import selverio.model.vo.CtrcCargaTransportada;
import selverio.model.vo.CtrcColetaEntrega;
import selverio.model.vo.CtrcComplConhecimento;
import selverio.model.vo.CtrcDocumentosFiscais;
import selverio.model.vo.Empresa;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao005.model2.Reg150;
import selverio.service.impl.spedfiscal.versao005.model2.Reg460;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD130;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD160;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD161;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD162;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD590;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Query-based helpers that load participant, observation and fiscal-line
 * data and turn the results into SPED register objects.
 */
public class SpedBDConsult005 {

    /**
     * Returns Reg150 objects, one per distinct participant found in the period for the given
     * company.
     */
    private List getParticipantesConhecimentosSaidaTransporteD100(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();

        // Participants are the people behind the CT-e taker (tomador) client. "distinct" makes a
        // person taken by several documents appear once. The filter is on emission date, and both
        // ends of "between" are inclusive.
        Query q = s.createQuery(
                "select distinct "
                + " p.identificador as idPessoa,"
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
                + " inner join n.clienteTomador u inner join u.cliente c inner join c.pessoa p where "
                + " (n.modeloDocFiscal.codigo=:cod1 "
                + " or n.modeloDocFiscal.codigo=:cod2) "
                + " and n.dataEmissao between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
        // Document model and situation codes are compared as strings. Leading zeros are
        // significant: "08" does not match "8".
        q.setString("cod1", "57");
        q.setString("cod2", "08");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        // setDate binds a date-only value, so any time of day on the bounds is not used in the
        // comparison.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // With this transformer each row becomes a map keyed by the "as" aliases in the select.
        // Every h.get key below must match an alias exactly, or the field comes back null.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            // The cast to HashMap depends on the map type this transformer builds for each row.
            HashMap h = (HashMap) o;
            Reg150 r = new Reg150();
            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodUf((String) h.get("codUf"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setComplemento((String) h.get("complemento"));
            r.setCpf((String) h.get("dataEntSai"));
            r.setEndereco((String) h.get("logradouro"));
            // The person identifier comes back as a Long. The id-based lookups that consume Reg150
            // depend on that type.
            r.setIdPessoa((Long) h.get("idPessoa"));
            r.setInscricaoEstadual((String) h.get("inscEst"));
            r.setNomePessoa((String) h.get("nome"));
            r.setNumero((String) h.get("numero"));
            r.setSuframa((String) h.get("suframa"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * The returned RegD130 objects only wrap the complement entities; no fields are copied out of
     * them.
     */
    private List<RegD130> getComplConhecimentos(Long idCte) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct "
                + " c.ctrc.complConhecimento"
                + " from Cte c "
                + " where "
                + "  c.identificador = :idCte");
        // All CT-e complement rows are reached through the Cte's ctrc. The list is empty when the
        // Cte has none or the id does not exist.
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
     * This variant reads the already-loaded ctrc collection instead of querying, so it depends on
     * that collection being accessible from the current session.
     */
    private List<RegD130> getComplConhecimentos2(Ctrc ctrc) {
        List toRet = new ArrayList();
        // A null complement collection yields an empty list rather than an exception. This matches
        // the query-based variant above, which also returns an empty list when nothing is found.
        if (ctrc.getComplConhecimento() != null) {
            for (Object o : ctrc.getComplConhecimento()) {
                CtrcComplConhecimento c = (CtrcComplConhecimento) o;
                RegD130 r = new RegD130();
                r.setComplConhecimento(c);
                toRet.add(r);
            }
        }
        return toRet;
    }

    private List<RegD160> getCargaTransportada(Long idCte) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct "
                + " c.ctrc.cargaTransportada"
                + " from Cte c "
                + " where "
                + "  c.identificador = :idCte");
        // One D160 is built per distinct transported-cargo row. Each one carries its own D161 and
        // D162 children, built from that cargo's own associations.
        q.setLong("idCte", idCte);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            CtrcCargaTransportada c = (CtrcCargaTransportada) o;
            RegD160 r = new RegD160();
            r.setCargaTransportada(c);
            // A D161 is always created, even when the cargo has no pickup/delivery entity; in that
            // case it wraps null.
            r.setRegistroD161(getColetaEntregaD161(c.getCtrcColetaEntrega()));
            // The document list must not be null: getDocFisais iterates it directly.
            r.setRegistrosD162(getDocFisais(c.getCtrcDocFiscais()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * The D161 simply wraps the given entity, with no checks on it.
     */
    private RegD161 getColetaEntregaD161(CtrcColetaEntrega c) {
        RegD161 r = new RegD161();
        r.setColetaEntrega(c);
        return r;
    }

    /**
     * Each fiscal document becomes one D162, in list order. An empty list yields an empty result.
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

    // Fills each D500 register with its D590 lines, grouped by ICMS incidence, CFOP, rate and observation.
    private void getLivrosFiscaisNotasTerceirosTelecomD500(List<RegD500> registrosD500) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosD500) {
            RegD500 regD500 = (RegD500) o;
            Long idNota = regD500.getIdentificador();
            // One query per D500 register, keyed by its identifier, so the lines of one note never
            // mix with those of another. Rows are grouped by ICMS incidence, CFOP, rate and
            // observation, and the money columns are summed. For example, two book lines with the
            // same incidence, CFOP and rate, no observation, and totals of 100.00 and 50.00 yield
            // one D590 with an operation value of 150.00.
            Query q = s.createQuery(
                    "select lv.incidenciaIcms.codigo as incidenciaIcms, lv.cfop.codigo as cfop,"
                    + " lv.aliquotaIcms as aliquotaIcms, sum(lv.valorTotal) as valorTotal,"
                    + " sum(lv.valorIcmsTributado) as valorIcmsTributado, sum(lv.valorIcms) as valorIcms,"
                    + " sum(lv.valorBCIcmsSt) as valorBCIcmsSt, sum(lv.valorIcmsSt) as valorIcmsSt,"
                    + " sum(lv.vrNaoTribIcms) as valorNaoTribIcms,"
                    + " obs.obsFaturamento.identificador as obsLivroFiscal"
                    + " from NotaFiscalTerceiros n inner join n.livrosFiscais lv"
                    + " left join lv.obsLivroFiscal obs"
                    + " where n.identificador = :idNota"
                    + " group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms, obs.obsFaturamento.identificador");
            q.setLong("idNota", idNota);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List ret = q.list();
            List toRet = new ArrayList();
            for (Object ob : ret) {
                HashMap h = (HashMap) ob;
                RegD590 r = new RegD590();
                r.setIncidenciaIcms((String) h.get("incidenciaIcms"));
                r.setCfop((String) h.get("cfop"));
                // The rate is a grouping key, not a sum. Each distinct rate for the same incidence
                // and CFOP therefore becomes a separate D590 line.
                r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
                r.setValorOperacao((Double) h.get("valorTotal"));
                r.setBcCalculoIcms((Double) h.get("valorIcmsTributado"));
                r.setValorIcms((Double) h.get("valorIcms"));
                r.setBcCalculoIcmsSt((Double) h.get("valorBCIcmsSt"));
                r.setValorIcmsST((Double) h.get("valorIcmsSt"));
                r.setValorNaoTribIcms((Double) h.get("valorNaoTribIcms"));
                // Book lines with no observation join to nothing. They form their own group, with
                // a null observation id, kept apart from lines that do carry one.
                r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
                toRet.add(r);
            }
            // This replaces whatever list the register already held. A note with no book lines
            // gets an empty list, not null.
            regD500.setLivrosFiscais(toRet);
        }
    }

    private List getParticipantesNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();

        // Same participant shape as the CT-e query, but taken from the supplier of third-party
        // notes. It filters on entry date, not emission date, so a note issued before the period
        // and entered within it is included.
        Query q = s.createQuery(
                "select distinct "
                + " p.identificador as idPessoa,"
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
                + " from NotaFiscalTerceiros n "
                + " inner join n.unidadeFatFornecedor u inner join u.fornecedor c inner join c.pessoa p where"
                + " (n.modeloDocFiscal.codigo=:cod1"
                + " or n.modeloDocFiscal.codigo=:cod2)"
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
        // Only these two third-party note models are read here. The observation query for the same
        // D500 set must use the same model and situation codes, or the observation list and the
        // note list will disagree.
        q.setString("cod1", "21");
        q.setString("cod2", "22");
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
            r.setCpf((String) h.get("dataEntSai"));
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

    /**
     * Uses the same period, company, model and situation filters as the D500 participant query, so
     * both lists cover the same notes.
     */
    private List<Reg460> getObsLancFiscalNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        // Distinct observations across the book lines of the matching notes. Because of the left
        // join, if any line has no observation, one entry with a null id and a null description is
        // produced as well.
        Query q = s.createQuery(
                "select distinct "
                + " obs.obsFaturamento.identificador as idObsLancFiscal,"
                + " obs.obsFaturamento.nome as nomeObsLancFiscal"
                + " from NotaFiscalTerceiros n "
                + " inner join n.livrosFiscais lv left join lv.obsLivroFiscal obs where"
                + " (n.modeloDocFiscal.codigo=:cod1"
                + " or n.modeloDocFiscal.codigo=:cod2)"
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
        q.setString("cod1", "21");
        q.setString("cod2", "22");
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
            Reg460 r = new Reg460();
            r.setIdObservacao((Long) h.get("idObsLancFiscal"));
            r.setDescricao((String) h.get("nomeObsLancFiscal"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Own notes are filtered by dataEmissaoNota. Four models are accepted here, with the same five
     * situation codes used throughout this class.
     */
    private List<Reg460> getObsLancFiscalNotasFiscaisPropriasBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                "select distinct "
                + " obs.obsFaturamento.identificador as idObsLancFiscal,"
                + " obs.obsFaturamento.nome as nomeObsLancFiscal"
                + " from NotaFiscalPropria n "
                + " inner join n.livrosFiscais lv left join lv.obsLivroFiscal obs where"
                + " (n.modeloDocFiscal.codigo=:cod1"
                + " or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4)"
                + " and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
        // "1B" is matched as a literal code string, alongside the numeric-looking ones.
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
            Reg460 r = new Reg460();
            r.setIdObservacao((Long) h.get("idObsLancFiscal"));
            r.setDescricao((String) h.get("nomeObsLancFiscal"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Same models as the own-note query, but on third-party notes and by emission date rather than
     * entry date.
     */
    private List<Reg460> getObsLancFiscalNotaTerceirosBloco011B455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                "select distinct "
                + " obs.obsFaturamento.identificador as idObsLancFiscal,"
                + " obs.obsFaturamento.nome as nomeObsLancFiscal"
                + " from NotaFiscalTerceiros n "
                + " inner join n.livrosFiscais lv left join lv.obsLivroFiscal obs where"
                + " (n.modeloDocFiscal.codigo=:cod1"
                + " or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4)"
                + " and n.dataEmissao between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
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
            Reg460 r = new Reg460();
            r.setIdObservacao((Long) h.get("idObsLancFiscal"));
            r.setDescricao((String) h.get("nomeObsLancFiscal"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Third-party notes are filtered here by entry date, for a separate set of three models.
     */
    private List<Reg460> getObsLancFiscalNotasTerceirosBloco062928(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                "select distinct "
                + " obs.obsFaturamento.identificador as idObsLancFiscal,"
                + " obs.obsFaturamento.nome as nomeObsLancFiscal"
                + " from NotaFiscalTerceiros n "
                + " inner join n.livrosFiscais lv left join lv.obsLivroFiscal obs where"
                + " (n.modeloDocFiscal.codigo=:cod1"
                + " or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3)"
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
        q.setString("cod1", "06");
        q.setString("cod2", "28");
        q.setString("cod3", "29");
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
            Reg460 r = new Reg460();
            r.setIdObservacao((Long) h.get("idObsLancFiscal"));
            r.setDescricao((String) h.get("nomeObsLancFiscal"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Reduction Z records have no model or situation filter. Every record of the company inside
     * the emission-date range contributes its book-line observations.
     */
    private List<Reg460> getObsLancFiscalBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                "select distinct "
                + " obs.obsFaturamento.identificador as idObsLancFiscal,"
                + " obs.obsFaturamento.nome as nomeObsLancFiscal"
                + " from ReducaoZ p "
                + " inner join p.livrosFiscais lv left join lv.obsLivroFiscal obs where"
                + " p.dataEmissao between :dataIn and :dataFim and p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg460 r = new Reg460();
            r.setIdObservacao((Long) h.get("idObsLancFiscal"));
            r.setDescricao((String) h.get("nomeObsLancFiscal"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Nine models are accepted here, all filtered by entry date. "8B" is a literal code next to
     * "08".
     */
    private List<Reg460> getObsLancFiscalNotasTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                "select distinct "
                + " obs.obsFaturamento.identificador as idObsLancFiscal,"
                + " obs.obsFaturamento.nome as nomeObsLancFiscal"
                + " from NotaFiscalTerceiros n "
                + " inner join n.livrosFiscais lv left join lv.obsLivroFiscal obs where "
                + " (n.modeloDocFiscal.codigo=:cod1 "
                + " or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4 "
                + " or n.modeloDocFiscal.codigo=:cod5 or n.modeloDocFiscal.codigo=:cod6 or n.modeloDocFiscal.codigo=:cod7 or n.modeloDocFiscal.codigo=:cod8 or n.modeloDocFiscal.codigo=:cod9)"
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
        // The bound names cod1..cod9 must stay in step with the placeholders in the query text. If
        // a name is bound that the query does not contain, or a placeholder is left unbound,
        // Hibernate rejects the query.
        q.setString("cod1", "07");
        q.setString("cod2", "08");
        q.setString("cod3", "8B");
        q.setString("cod4", "09");
        q.setString("cod5", "10");
        q.setString("cod6", "11");
        q.setString("cod7", "26");
        q.setString("cod8", "27");
        q.setString("cod9", "57");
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
            Reg460 r = new Reg460();
            r.setIdObservacao((Long) h.get("idObsLancFiscal"));
            r.setDescricao((String) h.get("nomeObsLancFiscal"));
            toRet.add(r);
        }
        return toRet;
    }

}
