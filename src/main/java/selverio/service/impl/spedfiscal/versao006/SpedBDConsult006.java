package selverio.service.impl.spedfiscal.versao006;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao006.model2.Reg150;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.BlocoD;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class SpedBDConsult006 {

    public List getAliquotasSTIncrito(Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select new selverio.service.impl.spedfical.versao006.model.Reg0015"
                + "(u.uf.sigla, u.inscricaoEstadual)"
                + " from DadosFiscaisUF u "
                + " where u.inscritoEstado=:sim "
                + "and u.empresa = :empresa");
        // The flag is compared as a short, with 1 taken as "registered in the state".
        q.setShort("sim", (short) 1);
        q.setEntity("empresa", emp);
        // Only the first matching row is kept, so a company registered in several states yields a
        // list with at most one entry.
        q.setMaxResults(1);
        return q.list();
    }

    public EmpresaContabilidade getEmpresaContabilidade(Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO().getVOClass());
        c.add(Restrictions.eq("empresa", emp));
        // Limits the result to one row so uniqueResult does not throw when a company has more than
        // one accounting record; which record is returned then is not ordered.
        c.setMaxResults(1);
        // Returns null when the company has no accounting record.
        return (EmpresaContabilidade) c.uniqueResult();
    }

    /**
     * Builds the C block for own notes; all parts use the same date window and company, so the
     * participant, product and nature lists describe the same set of documents as the C100
     * records.
     */
    BlocoC getBlocoC100NotasProprias(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        BlocoC b = new BlocoC();
        b.setRegistrosC100(getNotasFiscaisPropriasBloco011B0455(dataIn, dataFim, emp));
        // The book entries are filled into the C100 records already loaded, so this call must
        // follow setRegistrosC100 and works on that same list.
        getLivrosFiscaisNotasPropriasBloco011B0455(b.getRegistrosC100());
        b.setParticipantes(getParticipantesNotasFiscaisPropriasBloco011B0455(dataIn, dataFim, emp));
        b.setProdutos(getProdutosNotaPropriaBloco011b0455(dataIn, dataFim, emp));
        b.setNaturezaOperacao(getNatOperacaoNotaPropriaBloco011B0455(dataIn, dataFim, emp));
        b.setPlanoContas(getPlanoContasNotaPropriaBloco011B0455(dataIn, dataFim, emp));
        b.setUnidMedidas(getUnidMedidasNotaPropriaBloco011B0455(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Builds the C block for third-party notes with the same window and company for every part.
     */
    BlocoC getBlocoC100NotasTerceiros(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        BlocoC b = new BlocoC();
        b.setRegistrosC100(getNotasFiscaisTerceirosBloco011B0455(dataIn, dataFim, emp));
        // Same ordering as for own notes: the book entries are attached to the C100 list just
        // loaded, not queried on their own.
        getLivrosFiscaisNotasTerceirosBloco011B0455(b.getRegistrosC100());
        b.setParticipantes(getParticipantesNotasTerceirosBloco011B0455(dataIn, dataFim, emp));
        // Reads the C100 records set above, so it has to stay after the notes and their book
        // entries are loaded.
        b.setObservacoes(getInfComplNotasTerceirosBloco011B0455(b.getRegistrosC100()));
        b.setProdutos(getProdutosNotaTerceirosBloco011b0455(dataIn, dataFim, emp));
        b.setNaturezaOperacao(getNatOperacaoNotaTerceirosBloco011B0455(dataIn, dataFim, emp));
        b.setPlanoContas(getPlanoContasNotaTerceirosBloco011B0455(dataIn, dataFim, emp));
        b.setUnidMedidas(getUnidMedidasNotaTerceirosBloco011B0455(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Builds the C block with C300 records plus the products and measurement units they use.
     */
    BlocoC getBlocoC300NotasProprias(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        BlocoC b = new BlocoC();
        b.setRegistrosC300(getNotasFiscaisPropriasBlocoC300(dataIn, dataFim, emp));
        b.setProdutos(getProdutosNotaPropriaBlocoC300(dataIn, dataFim, emp));
        b.setUnidMedidas(getUnidMedidasNotaPropriaBlocoC300(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Builds the C block with C500 records, their book entries and their participants.
     */
    BlocoC getBlocoC500NotasTerceiros(Date dataIn, Date dataFim, Empresa emp) {
        BlocoC b = new BlocoC();
        b.setRegistrosC500(getNotasFiscaisTerceirosBloco062928(dataIn, dataFim, emp));
        // Depends on the C500 list set on the line before; moving it earlier would work on an
        // empty or null list.
        getLivrosFiscaisNotasTerceirosBloco062928(b.getRegistrosC500());
        b.setParticipantes(getParticipantesNotasTerceirosBloco062928(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Note the parameter order here is company first, then dates, unlike the note-based builders.
     */
    BlocoC getBlocoC400CuponsFiscais(Empresa emp, Date dataIn, Date dataFim, char perfil) {
        BlocoC b = new BlocoC();
        b.setRegistrosC400(getEquipamentosFiscaisBlocoC400(dataIn, dataFim, emp));
        // Runs after the C400 list is set because the Z reductions are attached to those equipment
        // records; with an empty list nothing is attached.
        getReducoesZBlocoC405(b.getRegistrosC400(), dataIn, dataFim, emp, perfil);
        b.setProdutos(getProdutosCuponsFiscaisBlocoC400(dataIn, dataFim, emp));
        b.setUnidMedidas(getUnidMedidasCuponsFiscaisBlocoC400(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Builds the D block from third-party transport notes, their book entries and participants.
     */
    BlocoD getBlocoD100NotasTerceirosTransporte(Empresa emp, Date dataIn, Date dataFim) {
        BlocoD b = new BlocoD();
        b.setRegistrosD100(getNotasFiscaisTerceirosTransporteD100(dataIn, dataFim, emp));
        // Fills the D100 records set above in place, so it must follow setRegistrosD100.
        getLivrosFiscaisNotasTerceirosD100(b.getRegistrosD100());
        b.setParticipantes(getParticipantesNotasTerceirosTransporteD100(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Builds the D block from outgoing transport conhecimentos, their book entries and
     * participants.
     */
    BlocoD getBlocoD100ConhecimentosSaidaTransporte(Empresa emp, Date dataIn, Date dataFim) {
        BlocoD b = new BlocoD();
        b.setRegistrosD100(getConhecimentosSaidaTransporteD100(dataIn, dataFim, emp));
        // Fills the D100 records loaded on the previous line, so the order of these two calls
        // matters.
        getLivrosFiscaisConhecimentosSaidaD100(b.getRegistrosD100());
        b.setParticipantes(getParticipantesConhecimentosSaidaTransporteD100(dataIn, dataFim, emp));
        // The observation list is set to an empty list, so readers of this block get a list with
        // no entries rather than null.
        b.setObsLancFiscal(new ArrayList<>());
        return b;
    }

    /**
     * Builds the D block from third-party telecom notes, their book entries and participants.
     */
    BlocoD getBlocoD500NotasTerceirosTelecomunicacao(Date dataIn, Date dataFim, Empresa emp) {
        BlocoD b = new BlocoD();
        b.setRegistrosD500(getNotasTerceirosTelecomD500(dataIn, dataFim, emp));
        // Operates on the D500 list set just above, so this call must come after it.
        getLivrosFiscaisNotasTerceirosTelecomD500(b.getRegistrosD500());
        b.setParticipantes(getParticipantesNotasTerceirosTelecomD500(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Returns an empty list when no cupom in the window matches, never null.
     */
    private List<RegC400> getEquipamentosFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // "distinct" collapses the many cupons of one printer into a single row per model code,
        // ECF model, serie and printer id, so the list has one entry per equipment and model.
        Query q = s.createQuery(
                "select distinct c.modeloDocFiscal.codigo as codModDocFiscal, "
                + "c.cupom.impressoraFiscal.modeloEcf as modeloImpressora, "
                + "c.cupom.impressoraFiscal.serie as serieImpressora, "
                + "c.cupom.impressoraFiscal.identificador as idImpressora from CupomFiscal c "
                + "where c.cupom.dataEmissao between :dataIn and :dataFim  "
                + "and (c.modeloDocFiscal.codigo = :cod1 or c.modeloDocFiscal.codigo = :cod2) and c.cupom.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Only cupons whose fiscal document model is one of these two codes are read, so each
        // distinct printer and model pair becomes one C400 record.
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        // The alias-to-map transformer is what lets the loop below read columns by name instead of
        // by position in an Object array.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List<RegC400> toRet = new ArrayList();
        // Each row arrives as a map keyed by the HQL aliases, so the keys read here must match the
        // "as" names in the select exactly; a renamed alias yields null rather than an error.
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC400 r = new RegC400();
            r.setModeloDocFiscal((String) h.get("codModDocFiscal"));
            r.setModeloECF((String) h.get("modeloImpressora"));
            r.setSerieECF((String) h.get("serieImpressora"));
            // The printer identifier is mapped as a Long, so the cast relies on that entity id
            // type; any other type throws ClassCastException here.
            r.setIdImpressora((Long) h.get("idImpressora"));
            toRet.add(r);
        }
        return toRet;
    }

    List getParticipantesNotasFiscaisPropriasBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Participants are the people behind the client billing units of own notes in the period;
        // "distinct" keeps one row per person even when they appear on many notes.
        Query q = s.createQuery(
                "select distinct "
                + "     p.identificador                     as idPessoa, "
                + "    p.endereco.numero                   as numero, "
                + "    p.endereco.logradouro               as logradouro, "
                + "    p.endereco.complemento              as complemento, "
                + "    p.endereco.bairro                   as bairro, "
                + "    p.complemento.cnpj                  as cnpj, "
                + "    p.complemento.inscEst               as inscEst, "
                + "    p.complemento.suframa               as suframa, "
                + "    p.nome                              as nome, "
                + "    p.endereco.cidade.uf.pais.codIbge   as codPais, "
                + "    p.endereco.cidade.uf.codIbge        as codUf, "
                + "    p.endereco.cidade.codIbge           as codCidade "
                + "from NotaFiscalPropria n "
                + "inner join n.unidadeFatCliente u "
                + "inner join u.cliente c "
                + "inner join c.pessoa p "
                + "where "
                + "    (   n.modeloDocFiscal.codigo=:cod1  "
                + "    or n.modeloDocFiscal.codigo=:cod2  "
                + "    or n.modeloDocFiscal.codigo=:cod3  "
                + "    or n.modeloDocFiscal.codigo=:cod4  "
                + "    )"
                + "     and n.dataEmissaoNota between :dataIn and :dataFim "
                + "    and n.empresa=:empresa "
                + "    and (  n.situacaoDocumento.codigo = :codSitDoc1 "
                + "        or n.situacaoDocumento.codigo = :codSitDoc2 "
                + "        or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "        or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "        or n.situacaoDocumento.codigo = :codSitDoc5 "
                + "        )");
        // The model and situation codes here must stay equal to those used by the matching C100
        // own-note query, or the participant list and the notes would not cover the same
        // documents.
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        // setDate binds only the date part, so "between" includes whole days at both ends only if
        // the stored emission date has no time part.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // Each map becomes one Reg150; an empty result gives an empty list.
        List ret = q.list();
        List<Reg150> toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg150 r = new Reg150();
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

    List getParticipantesNotasTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Same participant shape as for own notes, but reached through the supplier billing unit
        // and filtered by entry date instead of emission date.
        Query q = s.createQuery(
                "select distinct  "
                + "p.identificador as idPessoa, "
                + "p.endereco.numero as numero, "
                + "p.endereco.logradouro as logradouro, "
                + "p.endereco.complemento as complemento, "
                + "p.endereco.bairro as bairro, "
                + "p.complemento.cnpj as cnpj, "
                + "p.complemento.inscEst as inscEst, "
                + "p.complemento.suframa as suframa, "
                + "p.nome as nome, "
                + "p.endereco.cidade.uf.pais.codIbge as codPais, "
                + "p.endereco.cidade.uf.codIbge as codUf, "
                + "p.endereco.cidade.codIbge as codCidade "
                + "from NotaFiscalTerceiros n  "
                + "inner join n.unidadeFatFornecedor u "
                + "inner join u.fornecedor c "
                + "inner join c.pessoa p "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + "or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + "or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "or n.situacaoDocumento.codigo = :codSitDoc5 "
                + ")");
        // These filters must match the third-party C100 note query so every listed supplier
        // belongs to a reported note.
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
        List<Reg150> toRet = new ArrayList();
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
     * Participants for third-party notes with the three model codes bound below, using the same
     * situation codes and entry date window as the C100 third-party query.
     */
    private List getParticipantesNotasTerceirosBloco062928(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct  p.identificador as idPessoa, "
                + "p.endereco.numero as numero, "
                + "p.endereco.logradouro as logradouro, "
                + "p.endereco.complemento as complemento, "
                + "p.endereco.bairro as bairro, "
                + "p.complemento.cnpj as cnpj, "
                + "p.complemento.inscEst as inscEst, "
                + "p.complemento.suframa as suframa, "
                + "p.nome as nome, "
                + "p.endereco.cidade.uf.pais.codIbge as codPais, "
                + "p.endereco.cidade.uf.codIbge as codUf, "
                + "p.endereco.cidade.codIbge as codCidade  "
                + "from NotaFiscalTerceiros n  "
                + "inner join n.unidadeFatFornecedor u "
                + "inner join u.fornecedor c "
                + "inner join c.pessoa p "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3) "
                + "and n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + "or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + "or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "or n.situacaoDocumento.codigo = :codSitDoc5 "
                + ")");
        // Only three model codes are bound here, unlike the four in the C100 participant queries.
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
        List<Reg150> toRet = new ArrayList();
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
}
