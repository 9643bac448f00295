package selverio.service.impl.spedfiscal.versao005;

import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao005.model2.Reg150;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.BlocoD;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

@SuppressWarnings("UseOfObsoleteCollectionType")
public class SpedBDConsult005 {

    /**
     * Builds one C400 record per distinct combination of document model and printer model, serial
     * and id among the company's coupons in the period. Two coupons from the same printer and
     * model give a single record.
     */
    private List<RegC400> getEquipamentosFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct c.modeloDocFiscal.codigo as codModDocFiscal, "
                + "c.cupom.impressoraFiscal.modeloEcf as modeloImpressora, c.cupom.impressoraFiscal.serie as serieImpressora, "
                + "c.cupom.impressoraFiscal.identificador as idImpressora from CupomFiscal c "
                + "where c.cupom.dataEmissao between :dataIn and :dataFim  "
                + "and (c.modeloDocFiscal.codigo = :cod1 or c.modeloDocFiscal.codigo = :cod2) and c.cupom.empresa=:empresa");
        // setDate binds only the calendar day, so any time of day on dataIn or dataFim is dropped.
        // "between" includes both ends, so coupons issued on dataFim are included.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Only coupons whose document model code is exactly "02" or "2D" are read. The comparison
        // is an exact string match.
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List<RegC400> toRet = new ArrayList<RegC400>();
        Iterator i = ret.iterator();

        while (i.hasNext()) {

            // The alias-to-map transformer returns one map per row, keyed by the aliases in the
            // select clause. Every key read below must match an alias in the query text.
            HashMap h = (HashMap) i.next();
            RegC400 r = new RegC400();
            r.setModeloDocFiscal((String) h.get("codModDocFiscal"));
            r.setModeloECF((String) h.get("modeloImpressora"));
            r.setSerieECF((String) h.get("serieImpressora"));
            // The printer id is cast to Long, so the mapped identificador must be a Long column. A
            // different numeric type fails with a ClassCastException here.
            r.setIdImpressora((Long) h.get("idImpressora"));
            toRet.add(r);
        }

        return toRet;

    }

    public List getAliquotasSTIncrito(Empresa emp) {


        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select new selverio.service.impl.spedfical.versao005.model.Reg0015(u.uf.sigla, u.inscricaoEstadual) from DadosFiscaisUF u  "
                + "where u.inscritoEstado=:sim and u.empresa = :empresa");
        q.setShort("sim", (short)1);
        q.setEntity("empresa", emp);
        // Capped at one row, so the returned list is either empty or holds a single element, even
        // when several UF records match.
        q.setMaxResults(1);
        return q.list();
    }

    public EmpresaContabilidade getEmpresaContabilidade(Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO().getVOClass());
        c.add(Restrictions.eq("empresa", emp));
        // The one-row cap means uniqueResult never throws for several matches and returns null
        // when the company has no accounting record.
        c.setMaxResults(1);
        return (EmpresaContabilidade) c.uniqueResult();
    }

    BlocoC getBlocoC100NotasProprias(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        BlocoC b = new BlocoC();
        b.setRegistrosC100(getNotasFiscaisPropriasBloco011B0455(dataIn, dataFim, emp));
        // Must run after the C100 list is set, because it fills in data on the records that list
        // holds. It adds no records of its own.
        getLivrosFiscaisNotasPropriasBloco011B0455(b.getRegistrosC100());
        b.setParticipantes(getParticipantesNotasFiscaisPropriasBloco011B0455(dataIn, dataFim, emp));
        b.setProdutos(getProdutosNotaPropriaBloco011b0455(dataIn, dataFim, emp));
        b.setNaturezaOperacao(getNatOperacaoNotaPropriaBloco011B0455(dataIn, dataFim, emp));
        b.setPlanoContas(getPlanoContasNotaPropriaBloco011B0455(dataIn, dataFim, emp));
        b.setUnidMedidas(getUnidMedidasNotaPropriaBloco011B0455(dataIn, dataFim, emp));
        return b;
    }

    BlocoC getBlocoC100NotasTerceiros(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        BlocoC b = new BlocoC();
        b.setRegistrosC100(getNotasFiscaisTerceirosBloco011B0455(dataIn, dataFim, emp));
        getLivrosFiscaisNotasTerceirosBloco011B0455(b.getRegistrosC100());
        b.setParticipantes(getParticipantesNotasTerceirosBloco011B0455(dataIn, dataFim, emp));
        // Observations are derived from the C100 records, so this must come after the list is
        // loaded.
        b.setObservacoes(getInfComplNotasTerceirosBloco011B0455(b.getRegistrosC100()));
        b.setProdutos(getProdutosNotaTerceirosBloco011b0455(dataIn, dataFim, emp));
        b.setNaturezaOperacao(getNatOperacaoNotaTerceirosBloco011B0455(dataIn, dataFim, emp));
        b.setPlanoContas(getPlanoContasNotaTerceirosBloco011B0455(dataIn, dataFim, emp));
        b.setUnidMedidas(getUnidMedidasNotaTerceirosBloco011B0455(dataIn, dataFim, emp));
        return b;
    }

    BlocoC getBlocoC300NotasProprias(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        BlocoC b = new BlocoC();
        b.setRegistrosC300(getNotasFiscaisPropriasBlocoC300(dataIn, dataFim, emp));
        b.setProdutos(getProdutosNotaPropriaBlocoC300(dataIn, dataFim, emp));
        b.setUnidMedidas(getUnidMedidasNotaPropriaBlocoC300(dataIn, dataFim, emp));
        return b;
    }

    BlocoC getBlocoC500NotasTerceiros(Date dataIn, Date dataFim, Empresa emp) {
        BlocoC b = new BlocoC();
        b.setRegistrosC500(getNotasFiscaisTerceirosBloco062928(dataIn, dataFim, emp));
        getLivrosFiscaisNotasTerceirosBloco062928(b.getRegistrosC500());
        b.setParticipantes(getParticipantesNotasTerceirosBloco062928(dataIn, dataFim, emp));
        return b;
    }

    BlocoC getBlocoC400CuponsFiscais(Empresa emp, Date dataIn, Date dataFim, char perfil) {
        BlocoC b = new BlocoC();
        b.setRegistrosC400(getEquipamentosFiscaisBlocoC400(dataIn, dataFim, emp));
        // Fills reduction data into the C400 records just loaded, so it depends on the previous
        // line having run first.
        getReducoesZBlocoC405(b.getRegistrosC400(), dataIn, dataFim, emp, perfil);
        b.setProdutos(getProdutosCuponsFiscaisBlocoC400(dataIn, dataFim, emp));
        b.setUnidMedidas(getUnidMedidasCuponsFiscaisBlocoC400(dataIn, dataFim, emp));
        return b;
    }

    BlocoD getBlocoD100NotasTerceirosTransporte(Empresa emp, Date dataIn, Date dataFim) {
        BlocoD b = new BlocoD();
        b.setRegistrosD100(getNotasFiscaisTerceirosTransporteD100(dataIn, dataFim, emp));
        getLivrosFiscaisNotasTerceirosD100(b.getRegistrosD100());
        b.setParticipantes(getParticipantesNotasTerceirosTransporteD100(dataIn, dataFim, emp));
        return b;
    }

    BlocoD getBlocoD100ConhecimentosSaidaTransporte(Empresa emp, Date dataIn, Date dataFim) {
        BlocoD b = new BlocoD();
        b.setRegistrosD100(getConhecimentosSaidaTransporteD100(dataIn, dataFim, emp));
        getLivrosFiscaisConhecimentosSaidaD100(b.getRegistrosD100());
        b.setParticipantes(getParticipantesConhecimentosSaidaTransporteD100(dataIn, dataFim, emp));
        // An empty list rather than null is set, so consumers can iterate observations without a
        // null check.
        b.setObsLancFiscal(new ArrayList<>());
        return b;
    }

    BlocoD getBlocoD500NotasTerceirosTelecomunicacao(Date dataIn, Date dataFim, Empresa emp) {
        BlocoD b = new BlocoD();
        b.setRegistrosD500(getNotasTerceirosTelecomD500(dataIn, dataFim, emp));
        getLivrosFiscaisNotasTerceirosTelecomD500(b.getRegistrosD500());
        b.setParticipantes(getParticipantesNotasTerceirosTelecomD500(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Participants of third-party notes with document models "06", "28" and "29". Filtering is by
     * entry date, not issue date. Only the five situation codes bound below are included.
     */
    private List getParticipantesNotasTerceirosBloco062928(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();
        // "distinct" removes duplicates across all selected columns. A supplier appearing on many
        // notes yields one row, unless its address or complement data differs.
        Query q = s.createQuery(
                "select distinct  p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro, "
                + "p.endereco.complemento as complemento, p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, "
                + "p.complemento.inscEst as inscEst, p.complemento.suframa as suframa, "
                + "p.nome as nome, p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, "
                + "p.endereco.cidade.codIbge as codCidade " + " from NotaFiscalTerceiros n  inner join n.unidadeFatFornecedor u inner join u.fornecedor c inner join c.pessoa p "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3) and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + "or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "or n.situacaoDocumento.codigo = :codSitDoc5 )");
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
        // Returns a raw list of Reg150 objects.
        ArrayList toRet = new ArrayList();
        Iterator i = ret.iterator();
        while (i.hasNext()) {
            Reg150 r = new Reg150();
            HashMap h = (HashMap) i.next();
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
     * Participants of own notes are found through the customer, and the note issue date sets the
     * period. The third-party variant below uses the supplier and the entry date.
     */
    List getParticipantesNotasFiscaisPropriasBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {


        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct  p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro, "
                + "p.endereco.complemento as complemento, p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, "
                + "p.complemento.inscEst as inscEst, p.complemento.suframa as suframa, "
                + "p.nome as nome, p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, "
                + "p.endereco.cidade.codIbge as codCidade" + " from NotaFiscalPropria n  inner join n.unidadeFatCliente u inner join u.cliente c inner join c.pessoa p "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + "or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "or n.situacaoDocumento.codigo = :codSitDoc5 )");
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
        ArrayList toRet = new ArrayList();
        Iterator i = ret.iterator();
        while (i.hasNext()) {
            Reg150 r = new Reg150();
            HashMap h = (HashMap) i.next();
            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setCodUf((String) h.get("codUf"));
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
     * Uses the same model and situation filters as own notes, but reaches the person through the
     * supplier. The period is checked against the entry date.
     */
    List getParticipantesNotasTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {


        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                "select distinct  p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro, "
                + "p.endereco.complemento as complemento, p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, "
                + "p.complemento.inscEst as inscEst, p.complemento.suframa as suframa, "
                + "p.nome as nome, p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, "
                + "p.endereco.cidade.codIbge as codCidade" + " from NotaFiscalTerceiros n  inner join n.unidadeFatFornecedor u inner join u.fornecedor c inner join c.pessoa p "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + "or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "or n.situacaoDocumento.codigo = :codSitDoc5 )");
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
        ArrayList toRet = new ArrayList();
        Iterator i = ret.iterator();
        while (i.hasNext()) {
            Reg150 r = new Reg150();
            HashMap h = (HashMap) i.next();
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
     * Loads own notes of models "01", "1B", "04" and "55" issued in the period. There is no
     * situation filter, so every situation is returned and the cancelled check below decides item
     * loading.
     */
    List getNotasFiscaisPropriasBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();
        // The left joins keep notes that have no freight type or no payment condition. Those
        // aliases then come back null and are defaulted further down.
        Query q = s.createQuery("select n.naturezaOperacao.entradaSaida as entSai, n.modeloDocFiscal.codigo as codModFiscal, n.unidadeFatCliente.cliente.pessoa.identificador as idPessoa, tf.opcao as codTpFrete, n.situacaoDocumento.codigo as sitDoc,"
                + " n.serie as serie, n.numeroNota as numNota, n.chaveNFE as chaveNfe, n.dataEmissaoNota as dataEmissao, n.dataEntradaSaida as dataEntSai,"
                + " n.valoresNfPropria.valorTotal as valorTotal, "
                + "n.valoresNfPropria.valorProduto + n.valoresNfPropria.valorServico as valorProdServ, "
                + "cp.tpCondicao as tpCond,"
                + " n.valoresNfPropria.valorFrete as vlrFrete, n.valoresNfPropria.valorSeguro as vlrSeguro,"
                + " n.valoresNfPropria.valorDesconto as vlrDesconto, n.valoresNfPropria.valorDespAcess as vlrDespAcess,"
                + " n.valoresNfPropria.valorIcmsTributado as bcIcms, n.valoresNfPropria.valorIcms as vlrIcms,"
                + " n.valoresNfPropria.valorIcmsSt as vlrIcmsSt, n.valoresNfPropria.bcIcmsSt as bcIcmsSt,"
                + " n.valoresNfPropria.valorIpiIndustria as vlrIpi, n.valoresNfPropria.valorPis as vlrPis,"
                + " n.valoresNfPropria.valorCofins as vlrCofins, n.valoresNfPropria.valorCofinsSt as vlrCofinsST,"
                + " n.valoresNfPropria.valorPisSt as vlrPisST, n.identificador as identificador"
                + " from NotaFiscalPropria n  left join n.dadosTransNfPropria.tipoFrete tf left join n.condicaoPagamento cp "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        ArrayList toRet = new ArrayList();
        Iterator i = ret.iterator();
        while (i.hasNext()) {
            RegC100 r = new RegC100();
            HashMap h = (HashMap) i.next();
            r.setNumeroDoc((Integer) h.get("numNota"));
            // The note number must be non-null. toString on a null number throws a
            // NullPointerException and stops the whole export.
            System.out.println("Nr Nota Propria: " + r.getNumeroDoc().toString());
            r.setChaveNFe((String) h.get("chaveNfe"));
            // The nature-of-operation direction is unboxed directly, so a null value throws a
            // NullPointerException. Every selected note must have it filled.
            r.setEntSaiNatOP(((Short) h.get("entSai")).shortValue());
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // Every record built by this method gets emitter indicator 0.
            r.setIndTipoEmitente(((int) 0));
            // A missing payment condition becomes 9, so the indicator is never left unset.
            if ((Short) h.get("tpCond") != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento((short) 9);
            }
            // A missing freight type becomes 9, in the same way as the payment indicator.
            if ((Short) h.get("codTpFrete") != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete((short) 9);
            }
            r.setSerie((String) h.get("serie"));
            // The non-taxed abatement is always 0.0 for own notes. It is not read from the query.
            r.setValorAbatNT(0.0d);
            // These values are assigned as Double objects without unboxing. A null column passes
            // through as null, and it is up to the record to handle it.
            r.setValorBCIcms((Double) h.get("bcIcms"));
            r.setValorBCIcmsST((Double) h.get("bcIcmsSt"));
            r.setValorCofins((Double) h.get("vlrCofins"));
            r.setValorCofinsSt((Double) h.get("vlrCofinsST"));
            r.setValorDesconto((Double) h.get("vlrDesconto"));
            r.setValorDespAcessorias((Double) h.get("vlrDespAcess"));
            r.setValorDoc((Double) h.get("valorTotal"));
            r.setValorFrete((Double) h.get("vlrFrete"));
            r.setValorICMS((Double) h.get("vlrIcms"));
            r.setValorIcmsST((Double) h.get("vlrIcmsSt"));
            r.setValorIpi((Double) h.get("vlrIpi"));
            r.setValorPis((Double) h.get("vlrPis"));
            r.setValorPisSt((Double) h.get("vlrPisST"));
            r.setValorSeguro((Double) h.get("vlrSeguro"));
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));
            // Items are only loaded for non-cancelled documents of models 01, 1B and 04
            if (!isDocCancelado(r.getCodSituacaoDoc())) {
                // Items are loaded only for models "01", "1B" and "04". Model "55" notes are kept
                // without items. The model code must be non-null, or equals is called on null.
                if (r.getCodModDocFiscal().equals("01") || r.getCodModDocFiscal().equals("1B") || r.getCodModDocFiscal().equals("04")) {
                    getItensDocumentoNotaPropria(r);
                }
            }
            toRet.add(r);
        }

        return toRet;

    }

}
