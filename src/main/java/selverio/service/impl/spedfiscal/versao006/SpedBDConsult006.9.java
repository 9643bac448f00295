package selverio.service.impl.spedfiscal.versao006;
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
import selverio.service.impl.spedfiscal.versao006.model2.Reg150;
import selverio.service.impl.spedfiscal.versao006.model2.Reg220;
import selverio.service.impl.spedfiscal.versao006.model2.Reg460;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD130;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD160;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD161;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD162;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD590;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

// Builds SPED fiscal register objects from database queries: complements, cargo,
// delivery, documents, tax ledgers, participants, observations and conversion factors.
public class SpedBDConsult006 {
    private List<RegD130> getComplConhecimentos2(Ctrc ctrc) {

        List<RegD130> toRet = new ArrayList<RegD130>();
        // A null collection yields an empty list rather than failing. An empty collection does the
        // same.
        if (ctrc.getComplConhecimento() != null) {

            // Elements are cast one by one, so a non-CtrcComplConhecimento element fails with
            // ClassCastException at that point.
            for (Object o : ctrc.getComplConhecimento()) {
                CtrcComplConhecimento c = ((CtrcComplConhecimento) o);
                RegD130 r = new RegD130();
                r.setComplConhecimento(c);
                toRet.add(r);
            }
        }
        return toRet;
    }

    private List<RegD160> getCargaTransportada(Long idCte) {

        Session s = CoreBdUtil.getInstance().getSession();

        // Distinct keeps one entry per cargo record even if several Cte rows share the same Ctrc.
        // An unknown idCte yields an empty list.
        Query q = s.createQuery("select distinct "
                + "  c.ctrc.cargaTransportada "
                + "from Cte c "
                + " where "
                + "   c.identificador = :idCte");


        // idCte is unboxed here, so a null id throws before the query runs.
        q.setLong("idCte", idCte);

        List ret = q.list();

        List<RegD160> toRet = new ArrayList<RegD160>();
        for (Object o : ret) {

            CtrcCargaTransportada c = ((CtrcCargaTransportada) o);

            RegD160 r = new RegD160();
            r.setCargaTransportada(c);
            // Each cargo record carries exactly one D161 built from its pickup and delivery data,
            // even when that data is null.
            r.setRegistroD161(getColetaEntregaD161(c.getCtrcColetaEntrega()));
            // getDocFisais iterates the collection directly, so a null document list on a cargo
            // record throws NullPointerException.
            r.setRegistrosD162(getDocFisais(c.getCtrcDocFiscais()));

            toRet.add(r);
        }

        return toRet;
    }

    private RegD161 getColetaEntregaD161(CtrcColetaEntrega c) {
        RegD161 r = new RegD161();
        r.setColetaEntrega(c);
        return r;
    }

    private List<RegD162> getDocFisais(List<CtrcDocumentosFiscais> docFiscais) {
        List<RegD162> toRet = new ArrayList<RegD162>();
        for (Object o : docFiscais) {
            CtrcDocumentosFiscais c = ((CtrcDocumentosFiscais) o);
            RegD162 r = new RegD162();
            r.setDocFiscais(c);
            toRet.add(r);
        }
        return toRet;
    }

    private void getLivrosFiscaisNotasTerceirosTelecomD500(List<RegD500> registrosD500) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Runs one query per D500 register, so the number of round trips grows with the list size.
        // An empty list makes no query and changes nothing.
        for (Object o : registrosD500) {
            RegD500 regD500 = (RegD500) o;
            Long idNota = regD500.getIdentificador();
            // Rows are grouped by ICMS incidence code, CFOP, ICMS rate and observation id, so each
            // distinct combination becomes one RegD590 whose money columns are sums over the
            // invoice's ledger lines. For example, two lines with the same CFOP, rate and
            // observation valued 100.0 and 50.0 give one row with valorTotal 150.0.
            Query q = s.createQuery("select "
                    + "lv.incidenciaIcms.codigo as incidenciaIcms, "
                    + "lv.cfop.codigo as cfop, "
                    + "lv.aliquotaIcms as aliquotaIcms, "
                    + "sum(lv.valorTotal) as valorTotal, "
                    + "sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                    + "sum(lv.valorIcms) as valorIcms, "
                    + "sum(lv.valorBCIcmsSt) as valorBCIcmsSt, "
                    + "sum(lv.valorIcmsSt) as valorIcmsSt, "
                    + "sum(lv.vrNaoTribIcms) as valorNaoTribIcms, "
                    + "obs.obsFaturamento.identificador as obsLivroFiscal "
                    + "from NotaFiscalTerceiros n inner join n.livrosFiscais lv left join lv.obsLivroFiscal obs "
                    + "where n.identificador  = :idNota "
                    + "group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms, obs.obsFaturamento.identificador");


            q.setLong("idNota", idNota);
            // The transformer turns each row into a map keyed by the select aliases, so every
            // h.get key below must match an alias in the query text exactly.
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

            List ret = q.list();

            List<RegD590> toRet = new ArrayList<RegD590>();

            for (Object ob : ret) {

                // The cast relies on the transformer producing a HashMap. A missing alias only
                // returns null; it does not throw.
                HashMap h = (HashMap) ob;

                RegD590 r = new RegD590();

                r.setIncidenciaIcms((String) h.get("incidenciaIcms"));
                r.setCfop((String) h.get("cfop"));
                // Sums come back as Double only while the mapped ledger fields are Double. A
                // different mapped type would make these casts throw ClassCastException.
                r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
                r.setValorOperacao((Double) h.get("valorTotal"));
                r.setBcCalculoIcms((Double) h.get("valorIcmsTributado"));
                r.setValorIcms((Double) h.get("valorIcms"));
                r.setBcCalculoIcmsSt((Double) h.get("valorBCIcmsSt"));
                r.setValorIcmsST((Double) h.get("valorIcmsSt"));
                r.setValorNaoTribIcms((Double) h.get("valorNaoTribIcms"));
                // The left join leaves this null for ledger lines without an observation, so a
                // null observation forms its own group.
                r.setObservacoesLv((Long) h.get("obsLivroFiscal"));

                toRet.add(r);
            }

            // Replaces whatever ledger list the register held before. An invoice with no ledger
            // lines gets an empty list, not null.
            regD500.setLivrosFiscais(toRet);
        }
    }

    /**
     * Collects the suppliers behind third-party invoices in the period for the given company, one
     * Reg150 per distinct combination of the selected person and address fields.
     */
    private List getParticipantesNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        // Distinct applies to the whole selected tuple. The same person with differing address
        // fields would appear more than once.
        Query q = s.createQuery("select distinct "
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
                + " p.endereco.cidade.uf.codIbge as codUf, "
                + " p.endereco.cidade.codIbge as codCidade "
                + " from NotaFiscalTerceiros n "
                + " inner join n.unidadeFatFornecedor u inner join u.fornecedor c inner join c.pessoa p where "
                + "(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2)"
                + " and n.dataEntrada between :dataIn and :dataFim"
                + " and n.empresa=:empresa"
                + " and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + " or  n.situacaoDocumento.codigo = :codSitDoc2"
                + " or n.situacaoDocumento.codigo = :codSitDoc3"
                + " or n.situacaoDocumento.codigo = :codSitDoc4"
                + " or n.situacaoDocumento.codigo = :codSitDoc5 )");

        // The model and situation codes are fixed here, so the filter depends on nothing the
        // caller passes except the period and the company.
        q.setString("cod1", "21");
        q.setString("cod2", "22");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        // setDate binds only the date part, and between is inclusive on both ends, so invoices
        // entered on dataFim are included.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        // The list is declared raw, so callers receive an untyped List of Reg150 objects.
        List toRet = new ArrayList<Reg150>();
        for (Object o : ret) {
            HashMap<String, Object> h = (HashMap<String, Object>) o;
            Reg150 r = new Reg150();
            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodUf((String) h.get("codUf"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setComplemento((String) h.get("complemento"));
            r.setCpf((String) h.get("dataEntSai"));
            r.setEndereco((String) h.get("logradouro"));
            r.setIdPessoa(((Long) h.get("idPessoa")));
            r.setInscricaoEstadual((String) h.get("inscEst"));
            r.setNomePessoa((String) h.get("nome"));
            r.setNumero((String) h.get("numero"));
            r.setSuframa((String) h.get("suframa"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Same model, situation, date and company filter as the participant query above, but it
     * returns the distinct observations attached to those invoices' ledger lines.
     */
    private List<Reg460> getObsLancFiscalNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        // Because the observation join is a left join, ledger lines without an observation produce
        // a row whose id and name are null, and that row becomes a Reg460 with null fields.
        Query q = s.createQuery("select distinct "
                + " obs.obsFaturamento.identificador as idObsLancFiscal, "
                + " obs.obsFaturamento.nome as nomeObsLancFiscal "
                + " from NotaFiscalTerceiros n "
                + " inner join n.livrosFiscais lv left join lv.obsLivroFiscal obs where "
                + "(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2)"
                + " and n.dataEntrada between :dataIn and :dataFim"
                + " and n.empresa=:empresa"
                + " and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + " or  n.situacaoDocumento.codigo = :codSitDoc2"
                + " or n.situacaoDocumento.codigo = :codSitDoc3"
                + " or n.situacaoDocumento.codigo = :codSitDoc4"
                + " or n.situacaoDocumento.codigo = :codSitDoc5 )");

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

        List<Reg460> toRet = new ArrayList<Reg460>();
        for (Object o : ret) {
            HashMap<String, Object> h = (HashMap<String, Object>) o;
            Reg460 r = new Reg460();
            r.setIdObservacao(((Long) h.get("idObsLancFiscal")));
            r.setDescricao((String) h.get("nomeObsLancFiscal"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Observations for the company's own invoices. The period is matched against the issue date,
     * dataEmissaoNota, not an entry date.
     */
    private List<Reg460> getObsLancFiscalNotasFiscaisPropriasBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                "select distinct obs.obsFaturamento.identificador as idObsLancFiscal,    "
                        + " obs.obsFaturamento.nome          as nomeObsLancFiscal"
                        + "  from NotaFiscalPropria n inner "
                        + "    join n.livrosFiscais lv left "
                        + "   join lv.obsLivroFiscal obs "
                        + "  where                            "
                        + "       (   n.modeloDocFiscal.codigo=:cod1     "
                        + "       or n.modeloDocFiscal.codigo=:cod2      "
                        + "       or n.modeloDocFiscal.codigo=:cod3      "
                        + "       or n.modeloDocFiscal.codigo=:cod4      "
                        + "      )                                        "
                        + "     and n.dataEmissaoNota between :dataIn and :dataFim "
                        + "     and n.empresa=:empresa"
                        + "     and (n.situacaoDocumento.codigo = :codSitDoc1 "
                        + "      or n.situacaoDocumento.codigo = :codSitDoc2"
                        + "      or n.situacaoDocumento.codigo = :codSitDoc3"
                        + "      or n.situacaoDocumento.codigo = :codSitDoc4"
                        + "      or n.situacaoDocumento.codigo = :codSitDoc5 )");

        // Four model codes are accepted here, against two in the third-party telecom query, so the
        // two result sets are not interchangeable.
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

        List<Reg460> toRet = new ArrayList<Reg460>();
        for (Object o : ret) {
            HashMap<String, Object> h = (HashMap<String, Object>) o;
            Reg460 r = new Reg460();
            r.setIdObservacao(((Long) h.get("idObsLancFiscal")));
            r.setDescricao((String) h.get("nomeObsLancFiscal"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Uses the same four model codes as the own-invoice query but reads third-party invoices and
     * filters on dataEmissao, the issue date, not dataEntrada.
     */
    private List<Reg460> getObsLancFiscalNotaTerceirosBloco011B455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct "
                + " obs.obsFaturamento.identificador as idObsLancFiscal, "
                + " obs.obsFaturamento.nome as nomeObsLancFiscal "
                + " from NotaFiscalTerceiros n "
                + " inner join n.livrosFiscais lv left join lv.obsLivroFiscal obs where "
                + "(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4)"
                + " and n.dataEmissao between :dataIn and :dataFim"
                + " and n.empresa=:empresa"
                + " and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + " or  n.situacaoDocumento.codigo = :codSitDoc2"
                + " or n.situacaoDocumento.codigo = :codSitDoc3"
                + " or n.situacaoDocumento.codigo = :codSitDoc4"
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

        List<Reg460> toRet = new ArrayList<Reg460>();
        for (Object o : ret) {
            HashMap<String, Object> h = (HashMap<String, Object>) o;
            Reg460 r = new Reg460();
            r.setIdObservacao(((Long) h.get("idObsLancFiscal")));
            r.setDescricao((String) h.get("nomeObsLancFiscal"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Third-party observations for a separate set of three model codes, filtered on the entry
     * date.
     */
    private List<Reg460> getObsLancFiscalNotasTerceirosBloco062928(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct "
                + " obs.obsFaturamento.identificador as idObsLancFiscal, "
                + " obs.obsFaturamento.nome as nomeObsLancFiscal "
                + " from NotaFiscalTerceiros n "
                + " inner join n.livrosFiscais lv left join lv.obsLivroFiscal obs where "
                + "(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3)"
                + " and n.dataEntrada between :dataIn and :dataFim"
                + " and n.empresa=:empresa"
                + " and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + " or  n.situacaoDocumento.codigo = :codSitDoc2"
                + " or n.situacaoDocumento.codigo = :codSitDoc3"
                + " or n.situacaoDocumento.codigo = :codSitDoc4"
                + " or n.situacaoDocumento.codigo = :codSitDoc5 )");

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

        List<Reg460> toRet = new ArrayList<Reg460>();
        for (Object o : ret) {
            HashMap<String, Object> h = (HashMap<String, Object>) o;
            Reg460 r = new Reg460();
            r.setIdObservacao(((Long) h.get("idObsLancFiscal")));
            r.setDescricao((String) h.get("nomeObsLancFiscal"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Observations from ReducaoZ ledger lines. There is no model or situation filter here, only
     * the issue period and the company.
     */
    private List<Reg460> getObsLancFiscalBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct "
                + " obs.obsFaturamento.identificador as idObsLancFiscal, "
                + " obs.obsFaturamento.nome as nomeObsLancFiscal "
                + " from ReducaoZ p "
                + " inner join p.livrosFiscais lv left join lv.obsLivroFiscal obs where "
                + " p.dataEmissao between :dataIn and :dataFim"
                + " and p.empresa=:empresa");

        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        List<Reg460> toRet = new ArrayList<Reg460>();
        for (Object o : ret) {
            HashMap<String, Object> h = (HashMap<String, Object>) o;
            Reg460 r = new Reg460();
            r.setIdObservacao(((Long) h.get("idObsLancFiscal")));
            r.setDescricao((String) h.get("nomeObsLancFiscal"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Third-party transport observations across nine model codes, filtered on the entry date and
     * the same five situation codes.
     */
    private List<Reg460> getObsLancFiscalNotasTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct "
                + " obs.obsFaturamento.identificador as idObsLancFiscal, "
                + " obs.obsFaturamento.nome as nomeObsLancFiscal "
                + " from NotaFiscalTerceiros n "
                + " inner join n.livrosFiscais lv left join lv.obsLivroFiscal obs where "
                + " (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4 or n.modeloDocFiscal.codigo=:cod5 or n.modeloDocFiscal.codigo=:cod6 or n.modeloDocFiscal.codigo=:cod7 or n.modeloDocFiscal.codigo=:cod8 or n.modeloDocFiscal.codigo=:cod9)"
                + " and n.dataEntrada between :dataIn and :dataFim"
                + " and n.empresa=:empresa"
                + " and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + " or  n.situacaoDocumento.codigo = :codSitDoc2"
                + " or n.situacaoDocumento.codigo = :codSitDoc3"
                + " or n.situacaoDocumento.codigo = :codSitDoc4"
                + " or n.situacaoDocumento.codigo = :codSitDoc5 )");

        q.setString("cod1", "07");
        q.setString("cod2", "08");
        // The codes are compared as strings, so values that carry a letter, such as the ones with
        // B, must match exactly, including case.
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

        List<Reg460> toRet = new ArrayList<Reg460>();
        for (Object o : ret) {
            HashMap<String, Object> h = (HashMap<String, Object>) o;
            Reg460 r = new Reg460();
            r.setIdObservacao(((Long) h.get("idObsLancFiscal")));
            r.setDescricao((String) h.get("nomeObsLancFiscal"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns distinct pairs of conversion factor and unit abbreviation found on third-party
     * invoice items of this product entered in the period. The unidadeMedida argument is not used
     * in the query.
     */
    List getFatoresConversao(String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        // Distinct is applied to the pair, so the same unit with two different factors gives two
        // Reg220 entries.
        Query q = s.createQuery("select distinct "
                + "     it.fatorConversao as fatorConversao, "
                + "   it.unidadeMedida.sigla as sigla "
                + "from ItemNotaTerceiros it "
                + " where         "
                + "         it.notaFiscalTerceiros.dataEntrada between :dataIn and :dataFim"
                + "    and it.notaFiscalTerceiros.empresa=:empresa"
                + "    and it.produto.identificador = :idProduto");

        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // idProduto is unboxed here, so a null product id throws before the query runs.
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        // The list is raw as in the participant query, and callers must cast its elements to
        // Reg220.
        List toRet = new ArrayList<Reg220>();
        for (Object o : ret) {
            HashMap<String, Object> h = (HashMap<String, Object>) o;
            Reg220 r = new Reg220();
            r.setFatorConversao((Double) h.get("fatorConversao"));
            r.setUnidadeMedida((String) h.get("sigla"));
            toRet.add(r);
        }
        return toRet;
    }
}
