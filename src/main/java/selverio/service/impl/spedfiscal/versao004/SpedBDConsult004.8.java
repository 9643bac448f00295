package selverio.service.impl.spedfiscal.versao004;
import selverio.model.vo.Ctrc;
import selverio.model.vo.CtrcCargaTransportada;
import selverio.model.vo.CtrcColetaEntrega;
import selverio.model.vo.CtrcComplConhecimento;
import selverio.model.vo.CtrcDocumentosFiscais;
import selverio.model.vo.Empresa;
import selverio.model.vo.ObservacaoLivroFiscal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao004.model2.Reg150;
import selverio.service.impl.spedfiscal.versao004.model2.Reg460;
import selverio.service.impl.spedfiscal.versao004.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao004.model2.blocod.RegD130;
import selverio.service.impl.spedfiscal.versao004.model2.blocod.RegD160;
import selverio.service.impl.spedfiscal.versao004.model2.blocod.RegD161;
import selverio.service.impl.spedfiscal.versao004.model2.blocod.RegD162;
import selverio.service.impl.spedfiscal.versao004.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao004.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao004.model2.blocod.RegD590;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class SpedBDConsult004 {

    /**
     * Fills in the D190 list of each D100 already built by the caller, so it returns nothing. It
     * runs one grouped query per D100, so a list of N conhecimentos costs N round trips on the
     * same session. An empty list runs no query.
     */
    private void getLivrosFiscaisConhecimentosSaidaD100(List<RegD100> registrosD100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosD100) {
            RegD100 regD100 = (RegD100) o;
            Long idNota = regD100.getIdentificador();

            System.out.println("\nLIVRO FISCAL REFERENTE AO CTRC ID: " + idNota + "\n");

            // totais dos livros fiscais do CT-e, agrupados por incidencia, CFOP e aliquota
            Query q = s.createQuery("select lv.incidenciaIcms.codigo as incidenciaIcms, lv.cfop.codigo as cfop, "
                    + "lv.aliquotaIcms as aliquotaIcms, sum(lv.valorTotal) as valorTotal, sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                    + "sum(lv.valorIcms) as valorIcms, sum(lv.vrNaoTribIcms) as valorNaoTribIcms "
                    + "from Cte n inner join n.livrosFiscais lv where n.identificador  = :idNota "
                    + "group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms");

            q.setLong("idNota", idNota);

            // The alias map transformer turns each grouped row into a map keyed by the "as"
            // aliases. The getters below must use those exact names, or they silently read null.
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

            List ret = q.list();
            List toRet = new ArrayList();
            // Each row is one distinct combination of incidencia, CFOP and aliquota, so a CT-e
            // whose livros share all three yields a single D190 holding the summed values.
            for (Object ob : ret) {
                HashMap h = (HashMap) ob;
                RegD190 r = new RegD190();
                r.setIncidenciaIcms((String) h.get("incidenciaIcms"));
                r.setCfop((String) h.get("cfop"));
                r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
                // The sums come back as Double only because the summed properties are floating
                // point. If a property type changes, these casts fail at runtime.
                r.setValorOperacao((Double) h.get("valorTotal"));
                r.setBcCalculoIcms((Double) h.get("valorIcmsTributado"));
                r.setValorIcms((Double) h.get("valorIcms"));
                r.setValorNaoTribIcms((Double) h.get("valorNaoTribIcms"));
                toRet.add(r);
            }
            // The list is replaced, not appended to. A second call on the same D100 rebuilds it
            // from the database.
            regD100.setLivrosFiscais(toRet);
        }
    }

    /**
     * Returns untyped Reg150 entries, one per distinct tomador of the CT-es in the period. They
     * are looked up through clienteTomador, cliente and pessoa using inner joins, so a CT-e
     * missing any of those links drops out.
     */
    private List getParticipantesConhecimentosSaidaTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        //pesquisa os tomadores dos conhecimentos modelo 57 e 08
        Query q = s.createQuery("select distinct  p.identificador as idPessoa, p.endereco.numero as numero, "
                + "p.endereco.logradouro as logradouro, p.endereco.complemento as complemento, p.endereco.bairro as bairro, "
                + "p.complemento.cnpj as cnpj, p.complemento.inscEst as inscEst, p.complemento.suframa as suframa, p.nome as nome, "
                + "p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, "
                + "p.endereco.cidade.codIbge as codCidade "
                + " from Cte n "
                + " inner join n.clienteTomador u inner join u.cliente c inner join c.pessoa p "
                + "where  (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2) and n.dataEmissao between :dataIn and :dataFim "
                + "and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");

        q.setString("cod1", "57");
        q.setString("cod2", "08");

        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        // setDate binds only the date part, so the whole of the final day is included when the
        // column holds dates.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        // Because the query selects distinct values, a pessoa appears once even when it takes many
        // CT-es in the period.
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
     * Loads the complement records of the Ctrc tied to one Cte through a query.
     * getComplConhecimentos2 builds the same D130 list from an already loaded Ctrc instead.
     */
    private List<RegD130> getComplConhecimentos(Long idCte) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  c.ctrc.complConhecimento from Cte c  "
                + "where   c.identificador = :idCte");

        q.setLong("idCte", idCte);

        List ret = q.list();
        List<RegD130> toRet = new ArrayList();
        for (Object o : ret) {
            CtrcComplConhecimento c = (CtrcComplConhecimento) o;
            RegD130 r = new RegD130();
            r.setComplConhecimento(c);
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * A null collection yields an empty list rather than an error.
     */
    private List<RegD130> getComplConhecimentos2(Ctrc ctrc) {
        List<RegD130> toRet = new ArrayList();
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

    /**
     * Builds one D160 per carga transportada of the Ctrc behind the Cte. Each D160 carries its
     * D161 for coleta/entrega and its D162 list for the documentos fiscais.
     */
    private List<RegD160> getCargaTransportada(Long idCte) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  c.ctrc.cargaTransportada from Cte c  "
                + "where   c.identificador = :idCte");

        q.setLong("idCte", idCte);

        List ret = q.list();
        List<RegD160> toRet = new ArrayList();
        for (Object o : ret) {
            CtrcCargaTransportada c = (CtrcCargaTransportada) o;
            RegD160 r = new RegD160();
            r.setCargaTransportada(c);
            // A D161 is always created, even when the coleta/entrega is null, so callers receive a
            // wrapper holding null rather than a null D161.
            r.setRegistroD161(getColetaEntregaD161(c.getCtrcColetaEntrega()));

            r.setRegistrosD162(getDocFisais(c.getCtrcDocFiscais()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * This variant works from an already loaded Ctrc and skips the query. A null Ctrc gives an
     * empty list.
     */
    private List<RegD160> getCargaTransportada2(Ctrc ctrc) {
        List<RegD160> toRet = new ArrayList();
        if (ctrc != null) {
            for (Object o : ctrc.getCargaTransportada()) {
                CtrcCargaTransportada c = (CtrcCargaTransportada) o;
                RegD160 r = new RegD160();
                r.setCargaTransportada(c);
                r.setRegistroD161(getColetaEntregaD161(c.getCtrcColetaEntrega()));
                r.setRegistrosD162(getDocFisais(c.getCtrcDocFiscais()));
                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Wraps the coleta/entrega as given and does no lookup.
     */
    private RegD161 getColetaEntregaD161(CtrcColetaEntrega c) {
        RegD161 r = new RegD161();
        r.setColetaEntrega(c);
        return r;
    }

    /**
     * Produces one D162 per documento fiscal, in list order.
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
     * This is the D500 counterpart of the D100 method. Besides incidencia, CFOP and aliquota, it
     * also groups by the observation's obsFaturamento id, so the same combination with different
     * observations yields separate D590 entries.
     */
    private void getLivrosFiscaisNotasTerceirosTelecomD500(List<RegD500> registrosD500) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosD500) {
            RegD500 regD500 = (RegD500) o;
            Long idNota = regD500.getIdentificador();

            // totais dos livros fiscais da nota, agrupados por incidencia, CFOP, aliquota e observacao
            Query q = s.createQuery("select lv.incidenciaIcms.codigo as incidenciaIcms, lv.cfop.codigo as cfop, "
                    + "lv.aliquotaIcms as aliquotaIcms, sum(lv.valorTotal) as valorTotal, sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                    + "sum(lv.valorIcms) as valorIcms, sum(lv.valorBCIcmsSt) as valorBCIcmsSt, sum(lv.valorIcmsSt) as valorIcmsSt, "
                    + "sum(lv.vrNaoTribIcms) as valorNaoTribIcms, obs.obsFaturamento.identificador as obsLivroFiscal "
                    + "from NotaFiscalTerceiros n inner join n.livrosFiscais lv left join lv.obsLivroFiscal obs where n.identificador  = :idNota "
                    + "group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms, obs.obsFaturamento.identificador");

            q.setLong("idNota", idNota);

            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

            List ret = q.list();
            List toRet = new ArrayList();
            for (Object ob : ret) {
                HashMap h = (HashMap) ob;
                RegD590 r = new RegD590();
                r.setIncidenciaIcms((String) h.get("incidenciaIcms"));
                r.setCfop((String) h.get("cfop"));
                r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
                r.setValorOperacao((Double) h.get("valorTotal"));
                r.setBcCalculoIcms((Double) h.get("valorIcmsTributado"));
                r.setValorIcms((Double) h.get("valorIcms"));
                r.setBcCalculoIcmsSt((Double) h.get("valorBCIcmsSt"));
                r.setValorIcmsST((Double) h.get("valorIcmsSt"));
                r.setValorNaoTribIcms((Double) h.get("valorNaoTribIcms"));
                // The observation id links this D590 to the Reg460 entries built by
                // getObsLancFiscalNotasTerceirosTelecomD500 for the same notes.
                r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
                toRet.add(r);
            }
            regD500.setLivrosFiscais(toRet);
        }
    }

    /**
     * This is the same Reg150 mapping as the CT-e version. The participants are instead the
     * fornecedores of third-party notes of models 21 and 22, and the period is filtered on
     * dataEntrada rather than dataEmissao.
     */
    private List getParticipantesNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        //pesquisa os fornecedores das notas de terceiros modelo 21 e 22
        Query q = s.createQuery("select distinct  p.identificador as idPessoa, p.endereco.numero as numero, "
                + "p.endereco.logradouro as logradouro, p.endereco.complemento as complemento, p.endereco.bairro as bairro, "
                + "p.complemento.cnpj as cnpj, p.complemento.inscEst as inscEst, p.complemento.suframa as suframa, p.nome as nome, "
                + "p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, "
                + "p.endereco.cidade.codIbge as codCidade "
                + " from NotaFiscalTerceiros n "
                + " inner join n.unidadeFatFornecedor u inner join u.fornecedor c inner join c.pessoa p "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2) and n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");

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
     * Returns null when no observation has this id. It throws if more than one row matches.
     */
    ObservacaoLivroFiscal getObservacaoLivroFiscal(Long idObsLancFiscal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" from ObservacaoLivroFiscal n "
                + " where n.identificador  = :idObs");

        q.setLong("idObs", idObsLancFiscal);

        return (ObservacaoLivroFiscal) q.uniqueResult();
    }

    /**
     * Gives one Reg460 per distinct observation used in the livros of third-party notes of models
     * 21 and 22 in the period. The notes are selected with the same filters as the D500
     * participant query, so both lists cover the same documents.
     */
    private List<Reg460> getObsLancFiscalNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        //pesquisa as observações das notas de terceiros modelo 21 e 22
        Query q = s.createQuery("select distinct  obs.obsFaturamento.identificador as idObsLancFiscal, obs.obsFaturamento.nome as nomeObsLancFiscal  from NotaFiscalTerceiros n  inner join n.livrosFiscais lv left join lv.obsLivroFiscal obs "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2) and n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");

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
     * This is the same observation lookup for the company's own notes of models 01, 1B, 04 and 55,
     * filtered on dataEmissao.
     */
    private List<Reg460> getObsLancFiscalNotasFiscaisPropriasBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        //pesquisa as observações das notas proprias modelo 01, 1B, 04 e 55
        Query q = s.createQuery("select distinct  obs.obsFaturamento.identificador as idObsLancFiscal, obs.obsFaturamento.nome as nomeObsLancFiscal  from NotaFiscalPropria n  inner join n.livrosFiscais lv left join lv.obsLivroFiscal obs "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and n.dataEmissao between :dataIn and :dataFim "
                + "and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 "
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
     * This is the same lookup for third-party notes of models 01, 1B, 04 and 55. Unlike the other
     * third-party queries, it filters on dataEmissao rather than dataEntrada, so a note entered in
     * the period but issued earlier is excluded.
     */
    private List<Reg460> getObsLancFiscalNotaTerceirosBloco011B455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        //pesquisa as observações das notas de terceiros modelo 01, 1B, 04 e 55
        Query q = s.createQuery("select distinct  obs.obsFaturamento.identificador as idObsLancFiscal, obs.obsFaturamento.nome as nomeObsLancFiscal  from NotaFiscalTerceiros n  inner join n.livrosFiscais lv left join lv.obsLivroFiscal obs "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and n.dataEmissao between :dataIn and :dataFim "
                + "and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 "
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
     * This is the third-party lookup for models 06, 28 and 29, filtered on dataEntrada like the
     * D500 queries.
     */
    private List<Reg460> getObsLancFiscalNotasTerceirosBloco062928(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        //pesquisa as observações das notas de terceiros modelo 06, 28 e 29
        Query q = s.createQuery("select distinct  obs.obsFaturamento.identificador as idObsLancFiscal, obs.obsFaturamento.nome as nomeObsLancFiscal  from NotaFiscalTerceiros n  inner join n.livrosFiscais lv left join lv.obsLivroFiscal obs "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3) and n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");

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

}
