/*
 * Reads one company's fiscal documents for a date range through the Hibernate session from
 * CoreBdUtil and turns the result rows into register objects such as RegC100, RegC190, RegC170,
 * RegD100 and Reg150. The package-level getBloco* methods drive the work. Each one loads the
 * header registers first, then hands that same list to a get*LivrosFiscais* method that attaches
 * fiscal-book totals to the objects in place, and finally runs separate queries over the same
 * range for participants, products, units, natures of operation and accounts. Most queries use
 * AliasToEntityMapResultTransformer, so their rows come back as HashMaps keyed by the HQL aliases;
 * an alias renamed in the query but not in the matching h.get call silently yields null. Several
 * header loaders also run further queries per document for items, observations or child records,
 * so the query count grows with the number of documents found.
 */
package selverio.service.impl.spedfiscal.versao004;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.service.impl.spedfiscal.versao004.model2.Reg150;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao004.model2.blocod.BlocoD;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import selverio.model.impl.SaldoEstoqueGeral;
import selverio.model.vo.LogProduto;
import selverio.model.vo.ObsFaturamento;
import selverio.model.vo.Produto;
import java.math.BigDecimal;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC310;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC320;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC321;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao004.model2.blocoh.RegH010;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoQTD;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOCARREGAMENTO;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOSALDO;
import selverio.utilities.impl.saldoestoque.SaldoEstoqueUtilities;
import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC425;
import selverio.service.impl.spedfiscal.versao004.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao004.model2.blocod.RegD500;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaTerceiros;
import selverio.model.vo.Titulo;
import selverio.service.impl.spedfiscal.versao004.model2.Reg450;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC590;
import selverio.service.impl.spedfiscal.versao004.model2.Reg200;
import selverio.service.impl.spedfiscal.versao004.model2.Reg205;
import selverio.service.impl.spedfiscal.versao004.model2.Reg220;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC170;
import selverio.tools.DateUtil;
import java.util.Iterator;
import java.util.Objects;
import selverio.service.impl.spedfiscal.versao004.model2.Reg190;
import selverio.service.impl.spedfiscal.versao004.model2.Reg400;
import selverio.service.impl.spedfiscal.versao004.model2.Reg500;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC420;
import com.touchcomp.basementortools.tools.string.ToolString;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC460;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao004.model2.blocod.RegD190;
import selverio.tools.ClearUtil;
import selverio.model.vo.Ctrc;
import selverio.model.vo.CtrcCargaTransportada;
import selverio.model.vo.CtrcColetaEntrega;
import selverio.model.vo.CtrcComplConhecimento;
import selverio.model.vo.CtrcDocumentosFiscais;
import selverio.model.vo.ObservacaoLivroFiscal;
import selverio.service.impl.spedfiscal.versao004.model2.Reg460;
import selverio.service.impl.spedfiscal.versao004.model2.blocod.RegD130;
import selverio.service.impl.spedfiscal.versao004.model2.blocod.RegD160;
import selverio.service.impl.spedfiscal.versao004.model2.blocod.RegD161;
import selverio.service.impl.spedfiscal.versao004.model2.blocod.RegD162;
import selverio.service.impl.spedfiscal.versao004.model2.blocod.RegD590;
import selverio.model.vo.Pessoa;
import selverio.model.vo.UnidadeMedida;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC197;

/**
 * Declares no fields, so instances carry no state between calls. Each method takes the session
 * from CoreBdUtil.getInstance().getSession(), and none of them closes it or opens a transaction,
 * which leaves session and transaction lifetime to the caller. The suppressed warnings cover the
 * raw List and HashMap casts applied to the query results.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class SpedBDConsult004 {

    // Binds inscritoEstado to 1 and the company, so only the UF entries of this company that carry
    // that flag value come back. The result is the raw list built by the constructor projection,
    // with no further processing.
    public List getAliquotasSTIncrito(Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Projects into a Reg0015 constructor, so the path and argument order must match that
        // class. Every matching row is returned.
        Query q = s.createQuery("select new selverio.service.impl.spedfiscal.versao004.model.Reg0015(u.uf.sigla, u.inscricaoEstadual) from DadosFiscaisUF u "
                + " where u.inscritoEstado=:sim and u.empresa = :empresa");
        q.setShort("sim", (short) 1);
        // setEntity binds the company entity, so Hibernate compares the association by the
        // entity's identifier.
        q.setEntity("empresa", emp);
        return q.list();
    }

    // Delegates to CoreService with the EmpresaContabilidade DAO and the empresa property and
    // expects at most one accounting configuration per company. An ExceptionService from that
    // lookup propagates unchanged.
    public EmpresaContabilidade getEmpresaContabilidade(Empresa empresa) throws ExceptionService {
        return (EmpresaContabilidade) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO(), "empresa", empresa, 0);
    }

    // Builds the block for the company's own notes. The C100 list is loaded first and already
    // carries C170 items where getNotasFiscaisPropriasBloco011B0455 loads them. Each remaining
    // setter runs an independent query over the same emission-date range.
    BlocoC getBlocoC100NotasProprias(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        BlocoC b = new BlocoC();
        b.setRegistrosC100(getNotasFiscaisPropriasBloco011B0455(dataIn, dataFim, emp));
        // Fills the C190 totals of the C100 objects in place. It reads the list back from the
        // block, so it must run after the C100 list has been stored.
        getLivrosFiscaisNotasPropriasBloco011B0455(b.getRegistrosC100());
        // Participants, products, natures, accounts and units are selected with situation codes
        // 00, 01, 06, 07 and 08, but the C100 query has no situation filter. A note in another
        // situation can therefore appear in C100 without its participant being listed.
        b.setParticipantes(getParticipantesNotasFiscaisPropriasBloco011B0455(dataIn, dataFim, emp));
        b.setProdutos(getProdutosNotaPropriaBloco011b0455(dataIn, dataFim, emp));
        b.setNaturezaOperacao(getNatOperacaoNotaPropriaBloco011B0455(dataIn, dataFim, emp));
        b.setPlanoContas(getPlanoContasNotaPropriaBloco011B0455(dataIn, dataFim, emp));
        b.setUnidMedidas(getUnidMedidasNotaPropriaBloco011B0455(dataIn, dataFim, emp));
        return b;
    }

    // Follows the same sequence as the own-note block, but for third-party notes selected by entry
    // date. Loading the C100 list also attaches C110 to C114, C140 and C170 to the notes that
    // isDocCancelado does not flag.
    BlocoC getBlocoC100NotasTerceiros(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        BlocoC b = new BlocoC();
        b.setRegistrosC100(getNotasFiscaisTerceirosBloco011B0455(dataIn, dataFim, emp));
        getLivrosFiscaisNotasTerceirosBloco011B0455(b.getRegistrosC100());
        b.setParticipantes(getParticipantesNotasTerceirosBloco011B0455(dataIn, dataFim, emp));
        // Must follow the C100 load, because it walks the C110 records that
        // getNotasFiscaisTerceirosBloco011B0455 attached to each note and turns their observations
        // into Reg450 entries.
        b.setObservacoes(getInfComplNotasTerceirosBloco011B0455(b.getRegistrosC100()));
        b.setProdutos(getProdutosNotaTerceirosBloco011b0455(dataIn, dataFim, emp));
        b.setNaturezaOperacao(getNatOperacaoNotaTerceirosBloco011B0455(dataIn, dataFim, emp));
        b.setPlanoContas(getPlanoContasNotaTerceirosBloco011B0455(dataIn, dataFim, emp));
        b.setUnidMedidas(getUnidMedidasNotaTerceirosBloco011B0455(dataIn, dataFim, emp));
        return b;
    }

    // Covers own notes of model 02. The C300 loader already attaches C310, C320 and C321 to each
    // row, so unlike the C100 blocks there is no separate fiscal-book pass.
    BlocoC getBlocoC300NotasProprias(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        BlocoC b = new BlocoC();
        b.setRegistrosC300(getNotasFiscaisPropriasBlocoC300(dataIn, dataFim, emp));
        b.setProdutos(getProdutosNotaPropriaBlocoC300(dataIn, dataFim, emp));
        b.setUnidMedidas(getUnidMedidasNotaPropriaBlocoC300(dataIn, dataFim, emp));
        return b;
    }

    // Covers third-party notes of models 06, 28 and 29 selected by entry date. C590 totals are
    // attached in place after the list is built, and the participants come from a separate query
    // over the same range.
    BlocoC getBlocoC500NotasTerceiros(Date dataIn, Date dataFim, Empresa emp) {
        BlocoC b = new BlocoC();
        b.setRegistrosC500(getNotasFiscaisTerceirosBloco062928(dataIn, dataFim, emp));
        getLivrosFiscaisNotasTerceirosBloco062928(b.getRegistrosC500());
        b.setParticipantes(getParticipantesNotasTerceirosBloco062928(dataIn, dataFim, emp));
        return b;
    }

    // Coupon block: C400 holds one entry per distinct printer and model, and getReducoesZBlocoC405
    // hangs reductions, totalizers and books under each entry. The perfil character sets the level
    // of detail: 'A' adds C460 coupons with their C470 items, and 'B' adds C425 item summaries
    // under each totalizer.
    BlocoC getBlocoC400CuponsFiscais(Empresa emp, Date dataIn, Date dataFim, char perfil) {
        BlocoC b = new BlocoC();
        b.setRegistrosC400(getEquipamentosFiscaisBlocoC400(dataIn, dataFim, emp));
        // Mutates the RegC400 objects already stored in the block, so it must run after they are
        // set.
        getReducoesZBlocoC405(b.getRegistrosC400(), dataIn, dataFim, emp, perfil);
        b.setProdutos(getProdutosCuponsFiscaisBlocoC400(dataIn, dataFim, emp));
        b.setUnidMedidas(getUnidMedidasCuponsFiscaisBlocoC400(dataIn, dataFim, emp));
        return b;
    }

    // Covers third-party transport documents of nine model codes, with D190 totals attached in
    // place to the loaded D100 list.
    BlocoD getBlocoD100NotasTerceirosTransporte(Empresa emp, Date dataIn, Date dataFim) {
        BlocoD b = new BlocoD();
        b.setRegistrosD100(getNotasFiscaisTerceirosTransporteD100(dataIn, dataFim, emp));
        getLivrosFiscaisNotasTerceirosD100(b.getRegistrosD100());
        b.setParticipantes(getParticipantesNotasTerceirosTransporteD100(dataIn, dataFim, emp));
        return b;
    }

    // Covers outgoing CT-e documents. The D100 loader already attaches the D130 and D160 children,
    // and the observation list is set to a new empty list instead of being loaded.
    BlocoD getBlocoD100ConhecimentosSaidaTransporte(Empresa emp, Date dataIn, Date dataFim) {
        BlocoD b = new BlocoD();
        b.setRegistrosD100(getConhecimentosSaidaTransporteD100(dataIn, dataFim, emp));
        getLivrosFiscaisConhecimentosSaidaD100(b.getRegistrosD100());
        b.setParticipantes(getParticipantesConhecimentosSaidaTransporteD100(dataIn, dataFim, emp));
        b.setObsLancFiscal(new ArrayList<>());
        return b;
    }

    // Covers third-party telecom notes of models 21 and 22, with their D590 totals attached in
    // place.
    BlocoD getBlocoD500NotasTerceirosTelecomunicacao(Date dataIn, Date dataFim, Empresa emp) {
        BlocoD b = new BlocoD();
        b.setRegistrosD500(getNotasTerceirosTelecomD500(dataIn, dataFim, emp));
        getLivrosFiscaisNotasTerceirosTelecomD500(b.getRegistrosD500());
        b.setParticipantes(getParticipantesNotasTerceirosTelecomD500(dataIn, dataFim, emp));
        return b;
    }

    //***********************************************REGISTROS DO BLOCO C*********************************************************
    //***********************************************BLOCO C 400*********************************************
    private List<RegC400> getEquipamentosFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {

        // Returns one RegC400 per distinct combination of model code, ECF model, serial and
        // printer identifier among coupons of models 02 and 2D issued in the range. The printer
        // identifier stored here is the key getReducoesZBlocoC405 later uses to fetch that
        // printer's reductions, so it must stay in the select.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct c.modeloDocFiscal.codigo as codModDocFiscal, c.cupom.impressoraFiscal.modeloEcf as modeloImpressora, c.cupom.impressoraFiscal.serie as serieImpressora, c.cupom.impressoraFiscal.identificador as idImpressora "
                + "from CupomFiscal c "
                + "where c.cupom.dataEmissao between :dataIn and :dataFim  and (c.modeloDocFiscal.codigo = :cod1 or c.modeloDocFiscal.codigo = :cod2) and c.cupom.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // These are the coupon model codes; the product, unit and C460 queries of the C400 block
        // bind the same pair.
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC400 r = new RegC400();
            r.setModeloDocFiscal((String) h.get("codModDocFiscal"));
            r.setModeloECF((String) h.get("modeloImpressora"));
            r.setSerieECF((String) h.get("serieImpressora"));
            // The alias idImpressora carries the printer entity's identifier, hence the cast to
            // Long.
            r.setIdImpressora((Long) h.get("idImpressora"));
            toRet.add(r);
        }
        return toRet;
    }

    //********************************PARTICIPANTES C100 PROPRIA********************************************************
    List getParticipantesNotasFiscaisPropriasBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        // Lists the distinct persons behind the client billing units of own notes with model 01,
        // 1B, 04 or 55, an emission date in the range and one of the five situation codes bound
        // below. The inner joins drop notes whose billing unit, client or person is missing.
        // Distinct over the selected columns merges a person used by several notes into one
        // Reg150.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro, "
                + // verificar codigo do endereco
                "p.endereco.complemento as complemento, p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, "
                + "p.complemento.inscEst as inscEst, p.complemento.suframa as suframa, p.nome as nome, "
                + "p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, "
                + "p.endereco.cidade.codIbge as codCidade "
                + "from NotaFiscalPropria n  inner join n.unidadeFatCliente u inner join u.cliente c inner join c.pessoa p where "
                + "(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4)"
                + " and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or "
                + "n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or "
                + "n.situacaoDocumento.codigo = :codSitDoc5 )");
        // These are the same four models the own-note C100 loader uses, so the participants match
        // the notes it returns in those models.
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        // Only these five situation codes are accepted; a note in any other situation, such as 02
        // to 05, leaves its partner out of the list.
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
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setCodUf((String) h.get("codUf"));
            r.setComplemento((String) h.get("complemento"));
            // CPF and CNPJ both receive the single cnpj column of the person's complement, since
            // the query selects no separate CPF column.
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

//________________________________Participantes Notas Fiscais Terceiros Bloco C 100____________________________________________
    List getParticipantesNotasTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        // Supplier-side counterpart of the own-note participant query. It reaches persons through
        // the supplier billing unit of third-party notes of the same four models, filters by entry
        // date instead of emission date, and uses the same five situation codes.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro, "
                + // verificar codigo do endereco
                "p.endereco.complemento as complemento, p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, "
                + "p.complemento.inscEst as inscEst, p.complemento.suframa as suframa, p.nome as nome, "
                + "p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, "
                + "p.endereco.cidade.codIbge as codCidade "
                + "from NotaFiscalTerceiros n  inner join n.unidadeFatFornecedor u inner join u.fornecedor c inner join c.pessoa p where "
                + "(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4)"
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or "
                + "n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or "
                + "n.situacaoDocumento.codigo = :codSitDoc5 )");
        // Same model and situation lists as the own-note participant query.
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
            Reg150 r = new Reg150();
            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodUf((String) h.get("codUf"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setComplemento((String) h.get("complemento"));
            // As in the other participant builders, CPF and CNPJ are both filled from the cnpj
            // column.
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

    //________________________________Participantes Notas Fiscais Terceiros Bloco C 500____________________________________________
    private List getParticipantesNotasTerceirosBloco062928(Date dataIn, Date dataFim, Empresa emp) {
        // Lists the participants of the C500 block: suppliers of third-party notes of models 06,
        // 28 and 29, selected by entry date. The model codes match those of
        // getNotasFiscaisTerceirosBloco062928, so each C500 participant found there is listed here
        // when its note has an accepted situation.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro, "
                + // verificar codigo do endereco
                "p.endereco.complemento as complemento, p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, "
                + "p.complemento.inscEst as inscEst, p.complemento.suframa as suframa, p.nome as nome, "
                + "p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, "
                + "p.endereco.cidade.codIbge as codCidade "
                + " from NotaFiscalTerceiros n  inner join n.unidadeFatFornecedor u inner join u.fornecedor c inner join c.pessoa p where "
                + "(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3)"
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or "
                + "n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or "
                + "n.situacaoDocumento.codigo = :codSitDoc5 )");
        // These are the C500 model codes; they are bound in a different order from the loader but
        // cover the same three values.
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
//__________________________________________________________BLOCO C 100 NOTAS FISCAIS PROPRIAS_____________________________________________

    List getNotasFiscaisPropriasBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        // Loads own notes of models 01, 1B, 04 and 55 by emission date with no situation filter,
        // so canceled notes are included as headers. The nature of operation and the values record
        // are inner joins, so a note missing either is left out. Transport data, freight type and
        // payment condition are left joins; when they are absent the aliases come back null and
        // are handled below.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select na.entradaSaida as entSai, n.modeloDocFiscal.codigo as codModFiscal, n.unidadeFatCliente.cliente.pessoa.identificador as idPessoa,"
                + " tf.opcao as codTpFrete, n.situacaoDocumento.codigo as sitDoc,"
                + " n.serie as serie, n.numeroNota as numNota, n.chaveNFE as chaveNfe, n.dataEmissaoNota as dataEmissao,"
                + " n.dataEntradaSaida as dataEntSai, v.valorTotal as valorTotal, v.valorProduto + v.valorServico as valorProdServ,"
                + " cp.tpCondicao as tpCond, v.valorFrete as vlrFrete,"
                + " v.valorSeguro as vlrSeguro, v.valorDesconto as vlrDesconto, v.valorDespAcess as vlrDespAcess,"
                + " v.valorIcmsTributado as bcIcms, v.valorIcms as vlrIcms,"
                + " v.valorIcmsSt as vlrIcmsSt, v.bcIcmsSt as bcIcmsSt,"
                + " v.valorIpiIndustria as vlrIpi, v.valorPis as vlrPis, v.valorCofins as vlrCofins,"
                + " v.valorCofinsSt as vlrCofinsST, v.valorPisSt as vlrPisST, n.identificador as identificador"
                + " from NotaFiscalPropria n  inner join n.naturezaOperacao na"
                + " inner join n.valoresNfPropria v left join n.dadosTransNfPropria d left join d.tipoFrete tf"
                + " left join n.condicaoPagamento cp"
                + " where"
                + " (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4)"
                + " and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa");
        // No situation codes are bound here, unlike the participant, product and unit queries of
        // the same block.
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC100 r = new RegC100();
            r.setNumeroDoc((Integer) h.get("numNota"));
            // Prints each note number to the console; getNumeroDoc must be non-null here, or the
            // toString call throws.
            System.out.println("Nr Nota Propria: " + r.getNumeroDoc().toString());
            r.setChaveNFe((String) h.get("chaveNfe"));
            // Unboxes entradaSaida from the nature of operation, so a nature without that flag
            // raises a NullPointerException here.
            r.setEntSaiNatOP(((Short) h.get("entSai")).shortValue());
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc")); // Verificar o codigo correspondente com o layout sped
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // Emitter indicator 0 marks notes issued by the company itself; the third-party
            // loaders set 1.
            r.setIndTipoEmitente(0);
            // Without a payment condition the indicator falls back to 9. For example, a note whose
            // left join on condicaoPagamento found nothing gets 9, while one with tpCondicao 0
            // gets 0.
            if ((Short) h.get("tpCond") != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento(9);
            }
            // Freight uses the same fallback: with no transport data or no freight type, the
            // indicator becomes 9.
            if ((Short) h.get("codTpFrete") != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete(9);
            }
            r.setSerie((String) h.get("serie"));
            // The abatement value has no source column and is fixed at zero.
            r.setValorAbatNT(0d);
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
            // The query computes valorProdServ as valorProduto plus valorServico; for example,
            // 100.00 plus 20.00 gives 120.00. If either column is null, the SQL sum is null.
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));
            // Items are loaded only when isDocCancelado is false for the situation code and the
            // model is 01, 1B or 04. Model 55 notes and notes in those situations get no C170 list
            // from this loader.
            if (!isDocCancelado(r.getCodSituacaoDoc())) {
                if (r.getCodModDocFiscal().equals("01") || r.getCodModDocFiscal().equals("1B") || r.getCodModDocFiscal().equals("04")) {
                    getItensDocumentoNotaPropria(r);
                }
            }
            toRet.add(r);
        }
        return toRet;
    }

/**
 * Queries the database to build SPED fiscal register objects.
 */
    // <editor-fold defaultstate="collapsed" desc="BlocoC">

    
    List getNotasFiscaisPropriasBlocoC300(Date dataIn, Date dataFim, Empresa emp) {
        // Summarizes own notes of model 02 by model, serie, emission date and number. Because the
        // note number is part of the grouping, each row stands for a single number. Several notes
        // that share the number, serie and date are summed into one row.
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select  n.modeloDocFiscal.codigo as codModFiscal, "
                + "n.serie as serie, "
                + "n.numeroNota as numeroNota, "
                + "n.dataEmissaoNota as dataEmissao, "
                + "sum(v.valorTotal) as valorTotal, "
                + "sum(v.valorPis) as valorPis, "
                + "sum(v.valorCofins) as valorCofins "
                + "from NotaFiscalPropria n inner join n.valoresNfPropria v where (n.modeloDocFiscal.codigo=:cod1) "
                + "and n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.empresa=:empresa "
                + "group by n.modeloDocFiscal.codigo, n.serie, n.dataEmissaoNota, n.numeroNota";

        Query q = s.createQuery(hql);
        // Only model 02 feeds the C300 summary.
        q.setString("cod1", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC300 r = new RegC300();

            r.setCodModeloDocFiscal((String) h.get("codModFiscal"));
            r.setSerie((String) h.get("serie"));
            // Initial and final number both come from the grouped numeroNota, so each C300 covers
            // a range of exactly one document.
            r.setNumDocInicial((Integer) h.get("numeroNota"));
            r.setNumDocFinal((Integer) h.get("numeroNota"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setValorTotal((Double) h.get("valorTotal"));
            r.setValorCofins((Double) h.get("valorCofins"));
            r.setValorPis((Double) h.get("valorPis"));
            // Three further queries run per summary row, keyed by emission date and note number
            // rather than by identifier. The C320 and C321 queries have no model filter, so they
            // also see other notes of the company that share that date and number.
            r.setRegistrosC310(getRegistrosC310(r.getDataEmissao(), r.getNumDocInicial(), emp));
            r.setRegistrosC320(getRegistrosC320(r.getDataEmissao(), r.getNumDocInicial(), emp));
            r.setRegistrosC321(getRegistrosC321(r.getDataEmissao(), r.getNumDocInicial(), emp));
            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Returns one RegC310 per note of model 02 with situation code 02 on the given date and with
     * the given number; there is no date range, only an exact day match.
     */
    private List<RegC310> getRegistrosC310(Date dataEmissao, Integer numeroNota, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select  n.numeroNota as numeroNota"
                + " from NotaFiscalPropria n  where (n.modeloDocFiscal.codigo=:cod1) "
                + " and n.situacaoDocumento.codigo = :codSitDoc "
                + "and n.dataEmissao  = :data "
                + "and n.numeroNota = :numeroNota "
                + "and n.empresa=:empresa";

        Query q = s.createQuery(hql);
        q.setString("cod1", "02");
        q.setString("codSitDoc", "02");
        q.setDate("data", dataEmissao);
        q.setInteger("numeroNota", numeroNota);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC310 r = new RegC310();
            // Each matching note yields one RegC310 holding its number.
            r.setNumDocCanc((Integer) h.get("numeroNota"));
            toRet.add(r);
        }

        return toRet;
    }

    // Totals the fiscal books of the company's notes with the given emission date and number, one
    // RegC320 per incidence code, CFOP and ICMS rate. No model filter is applied, so any note of
    // the company with that number and date adds to the sums. The four sums map to total, ICMS
    // base, ICMS value and non-taxed value.
    private List<RegC320> getRegistrosC320(Date dataEmissao, Integer numeroNota, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select lv.incidenciaIcms.codigo as incidenciaIcms, "
                + "lv.cfop.codigo as cfop, "
                + "lv.aliquotaIcms as aliquotaIcms, "
                + "sum(lv.valorTotal) as valorTotal, "
                + "sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                + "sum(lv.valorIcms) as valorIcms, "
                + "sum(lv.vrNaoTribIcms) as valorNaoTribIcms "
                + "from NotaFiscalPropria n inner join n.livrosFiscais lv "
                + "where n.dataEmissao = :data "
                + "and n.empresa = :empresa "
                + "and n.numeroNota = :numeroNota "
                + "group by lv.incidenciaIcms.codigo, lv.cfop.codigo, lv.aliquotaIcms";

        Query q = s.createQuery(hql);
        q.setDate("data", dataEmissao);
        q.setEntity("empresa", emp);
        q.setInteger("numeroNota", numeroNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC320 r = new RegC320();

            r.setCodIncidenciaIcms((String) h.get("incidenciaIcms"));
            r.setCfop((String) h.get("cfop"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            r.setValorTotal((Double) h.get("valorTotal"));
            r.setValorBCIcms((Double) h.get("valorIcmsTributado"));
            r.setValorIcms((Double) h.get("valorIcms"));
            r.setValorNaoTributado((Double) h.get("valorNaoTribIcms"));

            toRet.add(r);
        }

        return toRet;

    }

    // Native SQL summary of items: one row per product and unit sigla over the items of own notes
    // with the given emission date and number. It sums quantity, discount, total, PIS, COFINS,
    // ICMS and ICMS base from the item fiscal-book table.
    private List<RegC321> getRegistrosC321(Date dataEmissao, Integer numerNota, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select p.id_produto as ID_PRODUTO, "
                + "um.sigla as SIGLA, "
                + "sum(g.quantidade) as QTDE, "
                + "sum(i.valor_desconto) as VR_DESCONTO, "
                + "sum(ilv.vr_total) as VR_TOTAL, "
                + "sum(ilv.vr_pis) as VR_PIS, "
                + "sum(ilv.vr_cofins) as VR_COFINS, "
                + "sum(ilv.vr_icms) as VR_ICMS, "
                + "sum(ilv.VR_icms_tributado) as VR_BC_ICMS "
                + "from item_nota i inner join item_nota_livro_fiscal ilv on i.id_item_nota = ilv.id_item_nota  "
                + "inner join item_estnota ie on i.id_item_nota =  ie.id_item_estnota  "
                + "inner join estnota e on ie.id_estnota = e.id_estnota  "
                + "inner join nota_propria c on e.id_estnota = c.id_nota_propria  "
                + "inner join nota n on n.id_nota = c.id_nota_propria  "
                + "inner join situacao_documento s on s.id_situacao_documento = n.id_situacao_documento "
                + "inner join produto p on p.id_produto = ie.id_produto  "
                + "inner join (select id_item_estnota, sum(quantidade) as quantidade from grade_item_estnota group by id_item_estnota) g on g.id_item_estnota = ie.id_item_estnota  "
                + "inner join unidade_medida um on um.id_unidade_medida =ie.id_unidade_medida  "
                + "where   e.data_emissao = :data "
                + " and e.id_empresa = :empresa and c.numero_Nota = :numero "
                + "group by p.id_produto, um.sigla;";

        // Grade quantities are pre-summed per item in the derived table g, so the join yields one
        // row per item and the item values are not repeated once per grade row before the outer
        // sums. The company is bound by its numeric identifier because a native query cannot take
        // the entity.
        Query q = s.createSQLQuery(hql);
        q.setDate("data", dataEmissao);
        q.setInteger("empresa", emp.getIdentificador().intValue());
        q.setInteger("numero", numerNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC321 r = new RegC321();
            // The casts assume the driver returns the product id as Integer and the sums as
            // BigDecimal. A null sum, such as a product whose discount column is null on each of
            // its items, would throw on doubleValue.
            r.setCodProduto(((Integer) h.get("ID_PRODUTO")).longValue());
            r.setUnidMedida((String) h.get("SIGLA"));
            r.setQuantidade(((BigDecimal) h.get("QTDE")).doubleValue());
            r.setValorItem(((BigDecimal) h.get("VR_TOTAL")).doubleValue());
            r.setValorDesconto(((BigDecimal) h.get("VR_DESCONTO")).doubleValue());
            r.setValorBCIcms(((BigDecimal) h.get("VR_BC_ICMS")).doubleValue());
            r.setValorIcms(((BigDecimal) h.get("VR_ICMS")).doubleValue());
            r.setValorPis(((BigDecimal) h.get("VR_PIS")).doubleValue());
            r.setValorCofins(((BigDecimal) h.get("VR_COFINS")).doubleValue());
            toRet.add(r);
        }
        return toRet;

    }

    // Loads third-party notes of models 01, 1B, 04 and 55 by entry date, again with no situation
    // filter. Values are read through the n.valoresNfTerceiros path, which Hibernate joins
    // implicitly as an inner join, while freight type and payment condition are left joins. The
    // literal 0 selected as entSai and the payment condition's entrada and numeroParcelas travel
    // with each row; the last two feed the invoice check in getFatura.
    List getNotasFiscaisTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select 0 as entSai, "
                + "n.modeloDocFiscal.codigo as codModFiscal, "
                + "n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, "
                + "tf.opcao as codTpFrete, "
                + "n.situacaoDocumento.codigo as sitDoc, "
                + "n.serie as serie, "
                + "n.numeroNota as numNota, "
                + "n.chaveNFE as chaveNfe, "
                + "n.dataEmissao as dataEmissao, "
                + "n.dataEntrada as dataEntSai, "
                + "n.valoresNfTerceiros.valorTotal as valorTotal, "
                + "n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, "
                + "cp.tpCondicao as tpCond, "
                + "n.valoresNfTerceiros.valorFrete as vlrFrete, "
                + "n.valoresNfTerceiros.valorSeguro as vlrSeguro, "
                + "n.valoresNfTerceiros.valorDesconto as vlrDesconto, "
                + "n.valoresNfTerceiros.valorDespAcess as vlrDespAcess, "
                + "n.valoresNfTerceiros.valorIcmsTributado as bcIcms, "
                + "n.valoresNfTerceiros.valorIcms as vlrIcms, "
                + "n.valoresNfTerceiros.valorIcmsSt as vlrIcmsSt, "
                + "n.valoresNfTerceiros.bcIcmsSt as bcIcmsSt, "
                + "n.valoresNfTerceiros.valorIpiIndustria as vlrIpi, "
                + "n.valoresNfTerceiros.valorPis as vlrPis, "
                + "n.valoresNfTerceiros.valorCofins as vlrCofins, "
                + "n.valoresNfTerceiros.valorCofinsST as vlrCofinsST, "
                + "n.valoresNfTerceiros.valorPisSt as vlrPisST,  "
                + "n.identificador as identificador, "
                + "cp.entrada as efetuaEntrada, "
                + "cp.numeroParcelas as numeroParcelas "
                + "from NotaFiscalTerceiros n  left join n.tipoFrete tf left join n.condicoesPagamento cp "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa=:empresa";

        Query q = s.createQuery(hql);

        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC100 r = new RegC100();

            r.setNumeroDoc((Integer) h.get("numNota"));
            // Prints each note number to the console; a note without a number fails on toString.
            System.out.println("Nr Nota Terceiros: " + r.getNumeroDoc().toString());
            r.setChaveNFe((String) h.get("chaveNfe"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // Notas de terceiros sempre com tipo de emitente 1
            r.setIndTipoEmitente(1);
            // A missing payment condition or freight type falls back to 9, the same default the
            // own-note loader uses; the cast to short only sets the argument type.
            if ((Short) h.get("tpCond") != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento((short) 9);
            }
            if ((Short) h.get("codTpFrete") != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete((short) 9);
            }
            r.setSerie((String) h.get("serie"));
            r.setValorAbatNT(0.0);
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
            // Both values come from the left-joined payment condition and stay null when it is
            // absent, which makes getFatura skip the invoice.
            r.setEfetuaEntrada((Integer) h.get("efetuaEntrada"));
            r.setNumParcelas((Integer) h.get("numeroParcelas"));

            // Documentos cancelados não carregam informações complementares, fatura nem itens
            if (!this.isDocCancelado(r.getCodSituacaoDoc())) {
                // This call must come first among these three: it sets the C110 list that decides
                // whether the referenced-document queries run, and the Reg450 builder later reads
                // that list.
                getInformacoesComplementares(r);
                getFatura(r);
                getItensDocumento(r);
            }


            toRet.add(r);
        }

        return toRet;
    }

    // Loads third-party notes of models 06, 29 and 28 by entry date. Energy connection type,
    // voltage group and consumption type are left joins, so notes without them still appear, with
    // null codes.
    List getNotasFiscaisTerceirosBloco062928(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select 0 as entSai, "
                + "n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, "
                + "n.modeloDocFiscal.codigo as codModFiscal, "
                + "n.situacaoDocumento.codigo as sitDoc, "
                + "n.serie as serie, "
                + "n.numeroNota as numNota, "
                + "n.dataEmissao as dataEmissao, "
                + "n.dataEntrada as dataEntSai, "
                + "n.valoresNfTerceiros.valorTotal as valorTotal, "
                + "n.valoresNfTerceiros.valorDesconto as valorDesconto, "
                + "n.valoresNfTerceiros.valorDespAcess as valorDespAcess, "
                + "n.valoresNfTerceiros.valorIcmsTributado as bcIcms, "
                + "n.valoresNfTerceiros.valorIcms as vlrIcms, "
                + "n.valoresNfTerceiros.valorIcmsSt as vlrIcmsSt, "
                + "n.valoresNfTerceiros.bcIcmsSt as bcIcmsSt, "
                + "n.valoresNfTerceiros.valorPis as vlrPis, "
                + "n.valoresNfTerceiros.valorCofins as vlrCofins, "
                + "t.codigo as tipoLigacao, "
                + "g.codigo as grupoTensao, "
                + "tc.codigo as tipoConsumoEnergia, "
                + "n.identificador as identificador "
                + "from NotaFiscalTerceiros n "
                + "left join n.tipoLigacaoEnergia t "
                + "left join n.grupoTensaoEnergia g "
                + "left join n.tipoConsumoEnergia tc "
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3) "
                + "and n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa=:empresa";
        Query q = s.createQuery(hql);

        q.setString("cod1", "06");
        q.setString("cod2", "29");
        q.setString("cod3", "28");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC500 r = new RegC500();
            // The literal 0 is not a mapped Short column, so it is read through toString and
            // parsed rather than cast to Short.
            r.setEntSaiNatOP(Short.valueOf(Short.parseShort(h.get("entSai").toString())).shortValue());
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setSerie((String) h.get("serie"));
            r.setCodConsumoEnergia((String) h.get("tipoConsumoEnergia"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // Notas de terceiros sempre com tipo de emitente 1
            r.setIndTipoEmitente(1);
            r.setNumeroDoc((Integer) h.get("numNota"));
            r.setValorDoc((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            r.setValorDespAcessorias((Double) h.get("valorDespAcess"));
            r.setValorBCIcms((Double) h.get("bcIcms"));
            r.setValorBCIcmsST((Double) h.get("bcIcmsSt"));
            r.setValorCofins((Double) h.get("vlrCofins"));
            r.setValorICMS((Double) h.get("vlrIcms"));
            r.setValorIcmsST((Double) h.get("vlrIcmsSt"));
            r.setValorPis((Double) h.get("vlrPis"));
            r.setTipoLigacao((String) h.get("tipoLigacao"));
            r.setGrupoTensao((String) h.get("grupoTensao"));
            r.setIdentificador((Long) h.get("identificador"));

            // One extra query per note picks the note's billing observation; the value is null
            // when the note has none.
            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);

            toRet.add(r);
        }

        return toRet;
    }
    // </editor-fold>

    List getAlteracoesParticipante(Long idPessoa, Date dataIn, Date dataFim) {
        // Returns the LogPessoa entities of one person whose change date falls in the range, as
        // full entities rather than alias maps.
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "from LogPessoa l where l.pessoa.identificador=:idPessoa and l.dataAlteracao  between :dataIn and :dataFim";
        Query q = s.createQuery(hql);
        q.setLong("idPessoa", idPessoa);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        return q.list();
    }

    // Persists the log through the product-log DAO and returns whatever saveOrUpdate returns; the
    // caller keeps that result in place of its argument.
    private LogProduto salvarAtualizarLogProduto(LogProduto l) throws ExceptionDatabase {
        return (LogProduto) CoreDAOFactory.getInstance().getDAOLogProduto().saveOrUpdate(l);
    }

    // Runs a Criteria query on the class reported by the CIAP depreciation DAO, restricted to the
    // company and to periods between the two dates (between includes both ends).
    List getMovimentoCiap(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(CoreDAOFactory.getInstance().getDAODepreciacaoCiap().getVOClass());
        c.add(Restrictions.between("periodo", dataIn, dataFim));
        c.add(Restrictions.eq("empresa", emp));
        return c.list();
    }

    // Builds one RegH010 per SaldoEstoqueGeral that SaldoEstoqueUtilities returns for the
    // inventory date, over own stock centres of any availability and with the quantity and load
    // options given by the constants. Product and unit are converted with the public helpers
    // below, which means one barcode query per balance line.
    public List findSaldoTodosProdutosProprio(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil) throws ExceptionService {
        List saldos = SaldoEstoqueUtilities.findSaldoProdutoLista(
                null, null, dataInventario, empresa,
                empresa,
                EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO,
                EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_MAIOR_0,
                EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_TUDO,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(),
                EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(),
                null);

        List dados = new ArrayList();
        for (Object o : saldos) {
            SaldoEstoqueGeral h = (SaldoEstoqueGeral) o;
            RegH010 r = new RegH010();
            // getProduto and its unit are dereferenced without checks, and createReg200FromProduto
            // also needs a SPED item type, so each balance must carry a product with both.
            Produto p = h.getProduto();

            r.setProduto(createReg200FromProduto(p));
            r.setUnidadeMedida(createReg190FromUnidMedida(p.getUnidadeMedida()));
            r.setQuantidade(h.getQuantidade());
            r.setValorItem(h.getValor());
            r.setValorUnitItem(h.getValorMedio());
            // The stock type is fixed at 0; the balance query is restricted to own stock centres.
            r.setTipoEstoque((short) 0);

            //Considerar sempre a conta de disponível para estoque da própria empresa.
            r.setPlanoConta(contabil.getPlanoContaEstProprio());
            dados.add(r);
        }
        return dados;
    }

    // Sums ICMS, ICMS ST, freight ICMS and rate-difference ICMS over the CIAP depreciation rows of
    // the latest period strictly before the given one. For example, if that period has two rows
    // totalling 13.00 and 5.00, the result is 18.00. coalesce turns the case with no earlier
    // period into 0, which keeps the unboxing on return from failing.
    Double getSaldoIcmsPeriodoAnt(Date periodo) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select coalesce(sum((db.vlrTotIcms +  db.vlrTotIcmsSt +  db.vlrTotIcmsFrete +  db.vlrTotIcmsDifAliq)),0) from DepreciacaoCiap db where db.periodo=(select max (d1.periodo) from DepreciacaoCiap d1 where d1.periodo<:periodo)");
        q.setDate("periodo", periodo);
        Double valorCiap = (Double) q.uniqueResult();
        return valorCiap.doubleValue();
    }

    // Loads third-party transport documents of nine model codes by entry date, with no situation
    // filter. tipoCte and tipoFrete are left joins, so documents without them keep null codes that
    // are handled below; the implicit paths to supplier and values act as inner joins.
    private List getNotasFiscaisTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select distinct n.identificador as identificador, "
                + " n.modeloDocFiscal.codigo as codModFiscal, "
                + " n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, "
                + " n.situacaoDocumento.codigo as sitDoc, "
                + " n.serie as serie, n.numeroNota as numNota, "
                + " n.chaveNFE as chaveNfe, "
                + " n.dataEmissao as dataEmissao, "
                + " n.dataEntrada as dataEntSai, "
                + " tc.codigo as codigoTipoCte, "
                + " n.valoresNfTerceiros.valorTotal as valorTotal, "
                + " n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, "
                + " tf.opcao as codTpFrete, "
                + " n.valoresNfTerceiros.valorDesconto as vlrDesconto, "
                + " n.valoresNfTerceiros.valorIcmsTributado as bcIcms, "
                + " n.valoresNfTerceiros.valorIcms as vlrIcms "
                + " from NotaFiscalTerceiros n  left join n.tipoFrete tf left join n.tipoCte tc"
                + " where  (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4 or n.modeloDocFiscal.codigo=:cod5"
                + " or n.modeloDocFiscal.codigo=:cod6 or n.modeloDocFiscal.codigo=:cod7 or n.modeloDocFiscal.codigo=:cod8 or n.modeloDocFiscal.codigo=:cod9 ) and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa");
        // These nine transport model codes are repeated in the participant and observation queries
        // of the D100 block.
        q.setString("cod1", "07");
        q.setString("cod2", "08");
        q.setString("cod3", "8B");
        q.setString("cod4", "09");
        q.setString("cod5", "10");
        q.setString("cod6", "11");
        q.setString("cod7", "26");
        q.setString("cod8", "27");
        q.setString("cod9", "57");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegD100 r = new RegD100();
            // The note number is an Integer in the query result but RegD100 stores a Long, so it
            // is widened explicitly.
            r.setNumeroDoc(Long.valueOf(((Integer) h.get("numNota")).longValue()));
            System.out.println("Nr Nota Terceiros de Transporte: " + r.getNumeroDoc().toString());
            r.setChaveNfe((String) h.get("chaveNfe"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            // The CT-e type code is a Short; it is stored as text only when present and is
            // otherwise left unset.
            if (((Short)h.get("codigoTipoCte")) != null) {
                r.setCodTipoCTe(((Short)h.get("codigoTipoCte")).toString());
            }
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // An absent freight type yields 9, the same default the C100 loaders use.
            if (((Short) h.get("codTpFrete")) != null) {
                r.setIndicadorTipoFrete((Short) h.get("codTpFrete"));
            } else {
                r.setIndicadorTipoFrete((short) 9);
            }
            r.setSerie((String) h.get("serie"));
            r.setValorBCIcms((Double) h.get("bcIcms"));
            r.setValorDesconto((Double) h.get("vlrDesconto"));
            r.setValorDoc((Double) h.get("valorTotal"));
            r.setValorICMS((Double) h.get("vlrIcms"));
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));
            // Two extra queries run per document: one for its observation and one for the first
            // non-null plan account among its fiscal books.
            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);
            Long pc = getPlanoContaNota(r.getIdentificador());
            r.setPlanoConta(pc);
            toRet.add(r);
        }
        return toRet;
    }

    // Loads third-party telecom notes of models 21 and 22 by entry date. The subscriber type is a
    // left join, so notes without it still appear. As in the transport loader, the observation and
    // the plan account each come from one follow-up query per note.
    List getNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct n.identificador as identificador, "
                + " n.modeloDocFiscal.codigo as codModFiscal, "
                + " n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, "
                + " n.situacaoDocumento.codigo as sitDoc, "
                + " n.serie as serie, n.numeroNota as numNota, "
                + " n.chaveNFE as chaveNfe, "
                + " n.dataEmissao as dataEmissao, "
                + " n.dataEntrada as dataEntSai, "
                + " n.valoresNfTerceiros.valorTotal as valorTotal, "
                + " n.valoresNfTerceiros.valorDesconto as vlrDesconto, "
                + " n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, "
                + " n.valoresNfTerceiros.valorDespAcess as vlrDespAcess, "
                + " n.valoresNfTerceiros.valorIcmsTributado as bcIcms, "
                + " n.valoresNfTerceiros.valorIcms as vlrIcms, "
                + " n.valoresNfTerceiros.valorPis as vlrPis, "
                + " n.valoresNfTerceiros.valorCofins as vlrCofins, "
                + " t.codigo as codTipoAssinante "
                + " from NotaFiscalTerceiros n "
                + " left join n.tipoAssinanteTelefone t  "
                + " where (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2) and " +
" n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa");
        q.setString("cod1", "21");
        q.setString("cod2", "22");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegD500 r = new RegD500();
            r.setIdentificador((Long) h.get("identificador"));
            r.setNumeroDoc((Integer) h.get("numNota"));
            System.out.println("Nr Nota Terceiros Telecomunicacao: " + r.getNumeroDoc().toString());
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            r.setSerie((String) h.get("serie"));
            r.setValorCofins((Double) h.get("vlrCofins"));
            r.setValorDesconto((Double) h.get("vlrDesconto"));
            r.setValorDespAcessorias((Double) h.get("vlrDespAcess"));
            r.setValorDoc((Double) h.get("valorTotal"));
            r.setValorICMS((Double) h.get("vlrIcms"));
            r.setValorPis((Double) h.get("vlrPis"));
            r.setValorBCIcms((Double) h.get("bcIcms"));
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));
            r.setCodTipoAssinante((String) h.get("codTipoAssinante"));
            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);
            Long idPlanoConta = getPlanoContaNota(r.getIdentificador());
            r.setPlanoConta(idPlanoConta);
            toRet.add(r);
        }
        return toRet;

    }

    // Returns the ICMS apportionments of type 0 whose anoMes falls in the range.
    // getApuracoesIcmsST runs the same query with type 1.
    List getApuracoesIcms(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from ApuracaoICMS p where p.anoMes between :dataIn and :dataFim and p.tipoApuracao=:tp and p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        // Type 0 here, type 1 in getApuracoesIcmsST; the two lists do not overlap.
        q.setShort("tp", (short) 0);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    List getApuracoesIcmsST(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from ApuracaoICMS p where p.anoMes between :dataIn and :dataFim and p.empresa=:empresa and p.tipoApuracao=:tp");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("tp", (short) 1);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    // This query has no type filter, so each IPI apportionment of the company in the range is
    // returned.
    List getApuracoesIpi(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from ApuracaoIPI p where p.anoMes between :dataIn and :dataFim and p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    // Returns the records as entities; distinct removes duplicate references, and the rows are not
    // ordered.
    List getInutilizacoesNFe(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from InutilizacaoNumeracaoNFe p where p.periodo between :dataIn and :dataFim and p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        return q.list();

    }

    // Loads outgoing CT-e documents of models 57 and 08 by emission date, with no situation
    // filter. The taker's person is reached through implicit inner joins, so a CT-e without a
    // taker does not appear.
    private List getConhecimentosSaidaTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The plan account comes from a left join on the fiscal books, so a CT-e with several
        // books can produce several rows. Only the first row of each CT-e becomes a D100.
        Query q = s.createQuery("select distinct "
                + " c.identificador as identificador, "
                + " c.modeloDocFiscal.codigo as codModDocFiscal, "
                + " c.situacaoDocumento.codigo as sitDoc, "
                + " c.clienteTomador.cliente.pessoa.identificador as idPessoa, "
                + " c.serie as serie, "
                + " c.numero as numeroCte, c.chaveCte as chaveCte, "
                + " c.dataEmissao as dataEmissao, "
                + " tc.codigo as codTipoCte, "
                + " c.indicadorTipoFrete as indTipoFrete, "
                + " c.cteVlrImpostos.baseCalcIcms as bcIcms, "
                + " c.cteVlrImpostos.vrIcms as vrIcms, "
                + " c.cteVlrImpostos.percRedBaseCalcIcms as vrNaoTributado, "
                + " c.cteVlrImpostos.vrReceber as valorTotal, "
                + " c.cteVlrImpostos.vrDesconto as valorDesconto, "
                + " lv.planoConta.identificador as planoConta  "
                + " from Cte c  left join c.tipoCte tc left join c.livrosFiscais lv "
                + " where  (c.modeloDocFiscal.codigo=:cod1 or c.modeloDocFiscal.codigo=:cod2) and c.dataEmissao between :dataIn and :dataFim and c.empresa=:empresa ");

        q.setString("cod1", "57");
        q.setString("cod2", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        // Holds the identifiers already turned into a D100, so that each CT-e yields one register.
        Set<Long> idsLidos = new HashSet<>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            // HashSet.add returns false for an identifier already seen, so later rows of the same
            // CT-e are skipped. For example, a CT-e with books on accounts 30 and 31 yields two
            // rows and only the first becomes a D100. Which account survives depends on row order,
            // and the query has no ORDER BY.
            if (!idsLidos.add((Long) h.get("identificador"))) {
                continue;
            }
            RegD100 r = new RegD100();
            r.setNumeroDoc((Long) h.get("numeroCte"));
            // Prints the CT-e number to the console; numero must be non-null.
            System.out.println("\n\nNr CTRC: " + r.getNumeroDoc().toString());
            r.setChaveNfe((String) h.get("chaveCte"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModDocFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            // This query has no separate entry date, so the emission date is used for both fields.
            r.setDataEntSaida((Date) h.get("dataEmissao"));
            Short tipo = (Short) h.get("codTipoCte");
            if (tipo != null) {
                r.setCodTipoCTe(tipo.toString());
            }
            if (((Short) h.get("indTipoFrete")) != null) {
                r.setIndicadorTipoFrete((Short) h.get("indTipoFrete"));
            } else {
                r.setIndicadorTipoFrete((short) 9);
            }
            r.setSerie((String) h.get("serie"));
            // bcIcms, vrIcms and valorTotal are unboxed, so the tax values record must hold them;
            // a null raises a NullPointerException before the D100 is added.
            r.setValorBCIcms(((Double) h.get("bcIcms")).doubleValue());
            r.setValorDesconto((Double) h.get("valorDesconto"));
            r.setValorICMS(((Double) h.get("vrIcms")).doubleValue());
            r.setValorDoc(((Double) h.get("valorTotal")).doubleValue());
            // The merchandise total reuses vrReceber, the same value as the document total.
            r.setValorTotMercadorias(((Double) h.get("valorTotal")).doubleValue());
            r.setIdentificador((Long) h.get("identificador"));

            Long planoConta = (Long) h.get("planoConta");

            r.setPlanoConta(planoConta);
            // Two more queries per CT-e attach its complement (D130) and cargo (D160) records.
            r.setRegistrosD130(getComplConhecimentos(r.getIdentificador()));
            r.setRegistrosD160(getCargaTransportada(r.getIdentificador()));
            toRet.add(r);
        }

        return toRet;
    }

    // Returns the ReducaoZ entities of one printer in the range; the C405 builder runs its own
    // projection instead.
    List getReducoesZBlocoC3(Empresa emp, Date dataIn, Date dataFim, Long idImpressora) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from ReducaoZ p where p.dataEmissao between :dataIn and :dataFim and p.empresa=:empresa and p.impressoraFiscal.identificador = :idImpressora");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setLong("idImpressora", idImpressora);
        List ret = q.list();
        return ret;
    }
    
    // Native SQL variant of getResumoItensRegC420. It sums quantity, total, PIS and COFINS per
    // product and unit for non-canceled items of non-canceled coupons of one printer, day,
    // taxation sigla and ICMS rate. It reads the unit from the product, binds the company by
    // identifier and binds the rate as BigDecimal, matching the rates that
    // getTotalizadoresParciaisRegC420_Teste reads.
    public List getResumoItensRegC420_Teste(Date dataReducao, Long idImpressora, Empresa emp, String tribItem, BigDecimal aliquotaICMS) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createSQLQuery(""
                + "select p.id_produto as ID_PRODUTO, um.sigla as SIGLA, sum(g.quantidade) as QTDE, sum(i.valor_total) as VALOR, sum(i.vlr_pis) as VR_PIS, sum(i.vlr_cofins) as VR_COFINS"
                + "  from item_cupom_fiscal i"
                + "  inner join item_estnota ie on i.id_item_cp_fiscal =  ie.id_item_estnota"
                + "  inner join estnota e on ie.id_estnota = e.id_estnota"
                + "  inner join cupom_fiscal c on e.id_estnota = c.id_cupom_fiscal"
                + "  inner join tipo_tributacao_item_cp_f t on i.id_tipo_tributacao_item_cp_f = t.id_tipo_tributacao_item_cp_f"
                + "  inner join produto p on p.id_produto = ie.id_produto "
                + "  inner join grade_item_estnota g on g.id_item_estnota = ie.id_item_estnota "
                + "  inner join unidade_medida um on um.id_unidade_medida = p.id_unidade_medida "
                + "  where c.id_impressora_fiscal = :impressora "
                + "  and e.data_emissao = :dataReducao "
                + "  and e.id_empresa = :empresa "
                + "  and t.sigla = :sigla and c.cancelado = :cancelado and i.cancelado = :cancelado and i.aliquota_icms = :aliquotaICMS group by p.id_produto, um.sigla;");
        q.setDate("dataReducao", dataReducao);
        q.setLong("impressora", idImpressora);
        q.setLong("empresa", emp.getIdentificador());
        q.setString("sigla", tribItem);
        // The one cancelado parameter is compared with both the coupon flag and the item flag, so
        // both must be 0.
        q.setInteger("cancelado", 0);
        q.setBigDecimal("aliquotaICMS", aliquotaICMS);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List dados = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC425 r = new RegC425();
            // The native results arrive under the upper-case aliases as an Integer id and
            // BigDecimal sums, hence these casts.
            r.setIdProduto(((Integer)h.get("ID_PRODUTO")).longValue());
            r.setUnidadeMedida((String) h.get("SIGLA"));
            r.setQuantidade(((BigDecimal) h.get("QTDE")).doubleValue());
            r.setValorTotal(((BigDecimal) h.get("VALOR")).doubleValue());
            // The PIS and COFINS sums are null when none of the items has a value, so they default
            // to 0.0; quantity and total are unboxed without that guard.
            if (((BigDecimal) h.get("VR_PIS")) != null) {
                r.setValorPis(((BigDecimal) h.get("VR_PIS")).doubleValue());
            } else {
                r.setValorPis(0.0);
            }
            if (((BigDecimal) h.get("VR_COFINS")) != null) {
                r.setValorCofins(((BigDecimal) h.get("VR_COFINS")).doubleValue());
            } else {
                r.setValorCofins(0.0);
            }
            dados.add(r);
        }
        return dados;
    }

    // Builds the item summary for one totalizer. It groups non-canceled items of non-canceled
    // coupons of one printer and day by product and unit, restricted to the sigla and ICMS rate of
    // the RegC420 that asked for it. Those two filters tie each summary to exactly one totalizer.
    public List getResumoItensRegC420(Date dataReducao, Long idImpressora, Empresa emp, String tribItem, Double aliquotaICMS) {
        Session s = CoreBdUtil.getInstance().getSession();
        // NAO REMOVA AITEM DA QUERY, PARA NAO EMPACOTAR ITENS SOMANDO ALIQ ICMS
        Query q = s.createQuery(""
                + "select p.identificador as ID_PRODUTO, "
                + "p.unidadeMedida.sigla as SIGLA, "
                + "sum(g.quantidade) as QTDE, "
                + "sum(i.valorTotal) as VALOR, "
                + "sum(i.vrPis) as VR_PIS, "
                + "sum(i.vrCofins) as VR_COFINS "
                + " from ItemCupomFiscal i "
                + " inner join i.produto p inner join i.grade g "
                + " where i.cupomFiscal.cupom.impressoraFiscal.identificador = :impressora "
                + " and i.cupomFiscal.cupom.dataEmissao = :dataReducao "
                + " and i.cupomFiscal.cupom.empresa = :empresa "
                + " and i.tipoTributacaoItemCPFiscal.sigla = :sigla and i.cupomFiscal.cancelado = :cancelado and i.cancelado = :cancelado and i.aliquotaICMS = :aliquotaICMS group by p.identificador, p.unidadeMedida.sigla");
        q.setDate("dataReducao", dataReducao);
        q.setLong("impressora", idImpressora);
        q.setEntity("empresa", emp);
        q.setString("sigla", tribItem);
        // Both the coupon flag and the item flag are compared with this single 0.
        q.setInteger("cancelado", 0);
        q.setDouble("aliquotaICMS", aliquotaICMS);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List dados = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC425 r = new RegC425();
            // HQL returns the product identifier as Long and the sums as Double, unlike the native
            // variant.
            r.setIdProduto(((Long) h.get("ID_PRODUTO")).longValue());
            r.setUnidadeMedida((String) h.get("SIGLA"));
            r.setQuantidade(((Double) h.get("QTDE")).doubleValue());
            r.setValorTotal(((Double) h.get("VALOR")).doubleValue());
            // With no PIS or COFINS values on the matched items, the sum is null and the register
            // gets 0.0.
            if (((Double) h.get("VR_PIS")) != null) {
                r.setValorPis(((Double) h.get("VR_PIS")).doubleValue());
            } else {
                r.setValorPis(0.0);
            }
            if (((Double) h.get("VR_COFINS")) != null) {
                r.setValorCofins(((Double) h.get("VR_COFINS")).doubleValue());
            } else {
                r.setValorCofins(0.0);
            }
            dados.add(r);
        }
        return dados;
    }

    /**
     * preeenche a lista de RegC100 com o RegC190.
     *
     * @param registrosC100
     */
    private void getLivrosFiscaisNotasPropriasBloco011B0455(List<RegC100> registrosC100) {
        // For each own note, totals its fiscal books by incidence, CFOP and ICMS rate. The
        // observation ids are also in the grouping, so one combination can come back as several
        // rows. getRegC190 finds the RegC190 already built for that combination, and the row's
        // values are added to it.
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosC100) {
            RegC100 regC100 = (RegC100) o;
            Long idNota = regC100.getIdentificador();
            Query q = s.createQuery(""
                    + " select lv.incidenciaIcms.codigo as incidenciaIcms,  "
                    + "lv.cfop.codigo as cfop, lv.aliquotaIcms as aliquotaIcms,  "
                    + "sum(lv.valorTotal) as valorTotal, "
                    + " sum(lv.valorIcmsTributado) as valorIcmsTributado,  "
                    + " sum(lv.valorIcms) as valorIcms,  "
                    + " sum(lv.valorBCIcmsSt) as valorBCIcmsSt,  "
                    + " sum(lv.valorIcmsSt) as valorIcmsSt,  "
                    + " sum(lv.vrNaoTribIcms) as valorNaoTribIcms,  "
                    + " sum(lv.valorIpiIndustria + lv.valorIpiComercio) as valorIpi,  "
                    + " obs.obsFaturamento.identificador as obsLivroFiscal,  "
                    + "obs.identificador as idObservacao  "
                    + " from NotaFiscalPropria n  "
                    + " inner join n.livrosFiscais lv   "
                    + " left join lv.obsLivroFiscal obs  "
                    + " where n.identificador  = :idNota   "
                    + " group by lv.incidenciaIcms.codigo,  "
                    + "          lv.cfop.codigo, "
                    + "lv.aliquotaIcms,obs.obsFaturamento.identificador,  "
                    + "obs.identificador ");

            // The note is matched by identifier, so the totals belong to this note alone.
            q.setLong("idNota", idNota);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List ret = q.list();
            List toRet = new ArrayList();
            for (Object ob : ret) {//Percorre os livros fiscais agrupados da nota
                HashMap h = (HashMap) ob;
                String inc = (String) h.get("incidenciaIcms");
                String cfop = (String) h.get("cfop");
                Double aliqIcms = (Double) h.get("aliquotaIcms");
                // The lookup searches only this note's list, so equal combinations in different
                // notes stay separate.
                RegC190 r = getRegC190(inc, cfop, aliqIcms, toRet);
                // A new RegC190 takes the row's observation ids even when they are null. A later
                // row of the same combination overwrites them only when it carries an observation,
                // so the last non-null observation wins.
                if (r == null) {
                    //Se nao existe adiciona um registro;
                    r = new RegC190();
                    toRet.add(r);
                    r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
                    r.setIdObsRegC195((Long) h.get("idObservacao"));
                } else {
                    if (h.get("obsLivroFiscal") != null) {
                        r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
                        r.setIdObsRegC195((Long) h.get("idObservacao"));
                    }
                }
                r.setIncidenciaIcms(inc);
                r.setCfop(cfop);
                r.setAliquotaIcms(aliqIcms);
                // Each value is added to the register's running total; on a new RegC190 the
                // getters supply the starting value. For example, rows of 100.00 with no
                // observation and 50.00 with observation 4 for the same incidence, CFOP and rate
                // give one RegC190 with 150.00 and observation 4. A null sum in a row fails on
                // unboxing.
                r.setValorOperacao((Double) h.get("valorTotal") + r.getValorOperacao());
                r.setBcCalculoIcms((Double) h.get("valorIcmsTributado") + r.getBcCalculoIcms());
                r.setValorIcms((Double) h.get("valorIcms") + r.getValorIcms());
                r.setBcCalculoIcmsSt((Double) h.get("valorBCIcmsSt") + r.getBcCalculoIcmsSt());
                r.setValorIcmsST((Double) h.get("valorIcmsSt") + r.getValorIcmsST());
                r.setValorNaoTribIcms((Double) h.get("valorNaoTribIcms") + r.getValorNaoTribIcms());
                // IPI combines the industry and commerce amounts summed in the query.
                r.setValorIpi((Double) h.get("valorIpi") + r.getValorIpi());
            }
            regC100.setRegC190(toRet);
        }
    }

    // Third-party counterpart of the own-note C190 builder, with the same grouping and the same
    // merge of rows that differ only by observation.
    private void getLivrosFiscaisNotasTerceirosBloco011B0455(List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (RegC100 regC100 : registrosC100) {
            Long idNota = regC100.getIdentificador();
            Query q = s.createQuery(
                    "select "
                    + "lv.incidenciaIcms.codigo as incidenciaIcms, "
                    + "lv.cfop.codigo as cfop, "
                    + "lv.aliquotaIcms as aliquotaIcms, "
                    + "sum(lv.valorTotal) as valorTotal, "
                    + "sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                    + "sum(lv.valorIcms) as valorIcms, "
                    + "sum(lv.valorBCIcmsSt) as valorBCIcmsSt, "
                    + "sum(lv.valorIcmsSt) as valorIcmsSt, "
                    + "sum(lv.vrNaoTribIcms) as valorNaoTribIcms, "
                    + "sum(lv.valorIpiIndustria + lv.valorIpiComercio) as valorIpi, "
                    + "obs.obsFaturamento.identificador as obsLivroFiscal , "
                    + "obs.identificador as idObservacao "
                    + "from NotaFiscalTerceiros n "
                    + "inner join n.livrosFiscais lv "
                    + "left join lv.obsLivroFiscal obs "
                    + "where n.identificador  = :idNota "
                    + "group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms, obs.obsFaturamento.identificador, obs.identificador ");
            q.setLong("idNota", idNota);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List ret = q.list();
            List toRet = new ArrayList();
            for (Object ob : ret) {
                HashMap h = (HashMap) ob;
                String inc = (String) h.get("incidenciaIcms");
                String cfop = (String) h.get("cfop");
                Double aliqIcms = (Double) h.get("aliquotaIcms");
                // The same merge rule applies: match by incidence, CFOP and rate within this note,
                // create a new register on first sight, and replace the observation only with a
                // non-null one.
                RegC190 r = getRegC190(inc, cfop, aliqIcms, toRet);
                if (r == null) {
                    r = new RegC190();
                    toRet.add(r);
                    r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
                    r.setIdObsRegC195((Long) h.get("idObservacao"));
                } else if (h.get("obsLivroFiscal") != null) {
                    r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
                    r.setIdObsRegC195((Long) h.get("idObservacao"));
                }
                r.setIncidenciaIcms(inc);
                r.setCfop(cfop);
                r.setAliquotaIcms(aliqIcms);
                r.setValorOperacao((Double) h.get("valorTotal") + r.getValorOperacao());
                r.setBcCalculoIcms((Double) h.get("valorIcmsTributado") + r.getBcCalculoIcms());
                r.setValorIcms((Double) h.get("valorIcms") + r.getValorIcms());
                r.setBcCalculoIcmsSt((Double) h.get("valorBCIcmsSt") + r.getBcCalculoIcmsSt());
                r.setValorIcmsST((Double) h.get("valorIcmsSt") + r.getValorIcmsST());
                r.setValorNaoTribIcms((Double) h.get("valorNaoTribIcms") + r.getValorNaoTribIcms());
                r.setValorIpi((Double) h.get("valorIpi") + r.getValorIpi());
            }
            regC100.setRegC190(toRet);
        }
    }

    // Builds the C590 totals of each C500 note. There is no merge step, so a combination of
    // incidence, CFOP and rate whose books carry different observations yields one RegC590 per
    // observation. No IPI total is read.
    private void getLivrosFiscaisNotasTerceirosBloco062928(List<RegC500> registrosC500) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (RegC500 regC500 : registrosC500) {
            Long idNota = regC500.getIdentificador();
            Query q = s.createQuery(
                    "select "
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
                    + "from NotaFiscalTerceiros n "
                    + "inner join n.livrosFiscais lv "
                    + "left join lv.obsLivroFiscal obs "
                    + "where n.identificador  = :idNota "
                    + "group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms, obs.obsFaturamento.identificador");
            q.setLong("idNota", idNota);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List ret = q.list();
            List toRet = new ArrayList();
            for (Object ob : ret) {
                HashMap h = (HashMap) ob;
                RegC590 r = new RegC590();
                r.setIncidenciaIcms((String) h.get("incidenciaIcms"));
                r.setCfop((String) h.get("cfop"));
                r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
                r.setValorOperacao((Double) h.get("valorTotal"));
                r.setBcCalculoIcms((Double) h.get("valorIcmsTributado"));
                r.setValorIcms((Double) h.get("valorIcms"));
                r.setBcCalculoIcmsSt((Double) h.get("valorBCIcmsSt"));
                r.setValorIcmsST((Double) h.get("valorIcmsSt"));
                r.setValorNaoTribIcms((Double) h.get("valorNaoTribIcms"));
                r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
                toRet.add(r);
            }
            regC500.setRegC590(toRet);
        }
    }

    // Returns true for situation codes 02, 03, 04 and 05, compared ignoring case. Other codes,
    // including the 00, 01, 06, 07 and 08 accepted by the participant queries, count as active. A
    // null code throws a NullPointerException.
    private boolean isDocCancelado(String sitDoc) {
        boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
        return docCancInut;
    }

    // Collects the note's fiscal observations and its note observations in two queries, one object
    // per row. When either list has content, it wraps them in a single RegC110, so the note's C110
    // list is either empty or holds one element. The C111 to C114 lookups run only when that list
    // is not empty.
    private void getInformacoesComplementares(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();

        List toRet = new ArrayList();
        Query q = s.createQuery(
                "select "
                + "n.observacoesIntFisco as obsIntFisco "
                + " from NotaFiscalTerceiros n "
                + "where n.identificador  = :idNota ");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List obsIntFisco = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            ObservacaoIntFiscoNFTerceiros obs = (ObservacaoIntFiscoNFTerceiros) h.get("obsIntFisco");
            obsIntFisco.add(obs);
        }

        q = s.createQuery(
                "select "
                + "n.observacaoNotaTerceiros as obsNotaTerceiros "
                + "from NotaFiscalTerceiros n "
                + "where n.identificador  = :idNota ");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();
        List obsNotaTerceiros = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            ObservacaoNotaTerceiros obs = (ObservacaoNotaTerceiros) h.get("obsNotaTerceiros");
            obsNotaTerceiros.add(obs);
        }

        // One RegC110 holds both lists; an empty side is kept as an empty list rather than null.
        if (!obsIntFisco.isEmpty() || !obsNotaTerceiros.isEmpty()) {
            RegC110 r = new RegC110();
            r.setObsIntFiscoNFTerceiros(obsIntFisco);
            r.setObsNotaTerceiros(obsNotaTerceiros);
            toRet.add(r);
        }
        regC100.setRegC110(toRet);
        // Notes without any observation skip the four referenced-document queries, so their C111
        // to C114 lists stay unset.
        if (!regC100.getRegC110().isEmpty()) {
            getProcessosReferenciados(regC100);
            getDocArrecadacaoReferenciados(regC100);
            getDocFiscalReferenciados(regC100);
            getCuponsReferenciados(regC100);
        }

    }

    // Turns the observations of each note's C110 into Reg450 entries, taking id and name from the
    // linked ObsFaturamento. Only the first C110 is read, which is the one the loader creates.
    // Entries are not deduplicated, so an observation used on two notes appears twice.
    private List getInfComplNotasTerceirosBloco011B0455(List<RegC100> regC100) {
        List toRet = new ArrayList();
        for (Object o : regC100) {
            RegC100 r = (RegC100) o;
            if (r.getRegC110() != null && !r.getRegC110().isEmpty()) {
                RegC110 regC110 = r.getRegC110().get(0);
                for (Object ob : regC110.getObsNotaTerceiros()) {
                    ObservacaoNotaTerceiros obsNotaTerceiros = (ObservacaoNotaTerceiros) ob;
                    Reg450 reg450 = new Reg450();
                    // getObsFaturamento is dereferenced without a check, so each observation must
                    // link to a billing observation.
                    reg450.setIdObservacao(obsNotaTerceiros.getObsFaturamento().getIdentificador());
                    reg450.setDescricao(obsNotaTerceiros.getObsFaturamento().getNome());
                    toRet.add(reg450);
                }
                for (Object obj : regC110.getObsIntFiscoNFTerceiros()) {
                    ObservacaoIntFiscoNFTerceiros obsIntFiscoNFTerceiros = (ObservacaoIntFiscoNFTerceiros) obj;
                    Reg450 reg450 = new Reg450();
                    reg450.setIdObservacao(obsIntFiscoNFTerceiros.getObsFaturamento().getIdentificador());
                    reg450.setDescricao(obsIntFiscoNFTerceiros.getObsFaturamento().getNome());
                    toRet.add(reg450);
                }
            }
        }
        return toRet;
    }

    // Loads the note's referenced processes as C111 entries: the process number and the origin
    // code taken from the process type.
    private void getProcessosReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
                "select "
                + "p.nrProcesso as nrProcesso, "
                + "p.tipoProcesso.codigo as codTipoProcesso "
                + "from NotaFiscalTerceiros n "
                + "inner join n.processosReferenciados p "
                + "where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC111 r = new RegC111();
            r.setNumeroProcesso((String) h.get("nrProcesso"));
            r.setCodOrigem((Short) h.get("codTipoProcesso"));
            toRet.add(r);
        }
        // Assigns the list even when it is empty, so the note's C111 list is non-null after this
        // call.
        regC100.setRegC111(toRet);
    }

    // Loads the referenced collection documents as C112 entries, with type code, UF sigla, number,
    // bank authentication, amount, due date and payment date.
    private void getDocArrecadacaoReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
                "select "
                + "p.tipoDocArrecadacao.codigo as codDocArrecadacao, "
                + "p.unidadeFederativa.sigla as uf, "
                + "p.numeroDocumento as nrDoc, "
                + "p.codigoAutenticacaoBanc as codAutBanco, "
                + "p.valorDocArrecadacao as valorDocArrecadacao, "
                + "p.dataVencimento as dataVencimento, "
                + "p.dataPagamento as dataPagamento "
                + "from NotaFiscalTerceiros n "
                + "inner join n.docArrecadacaoReferenciados p "
                + "where n.identificador  = :idNota ");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC112 r = new RegC112();
            r.setCodigoProc((Short) h.get("codDocArrecadacao"));
            r.setUf((String) h.get("uf"));
            r.setNrDocArrecadacao((String) h.get("nrDoc"));
            r.setCodAutenticacao((String) h.get("codAutBanco"));
            r.setValorDoc((Double) h.get("valorDocArrecadacao"));
            r.setDataPagamento((Date) h.get("dataPagamento"));
            r.setDataVencimento((Date) h.get("dataVencimento"));
            toRet.add(r);
        }
        // As with C111, an empty list is stored rather than null.
        regC100.setRegC112(toRet);
    }

    // Looks up each referenced note identifier among own notes and adds the resulting C113
    // entries. An identifier that is not an own note adds nothing.
    private void getDocFiscalReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
                "select "
                + "p.identificador as idNotaRef "
                + "from NotaFiscalTerceiros n "
                + "inner join n.notaReferenciada p "
                + "where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            Long idNotaRef = (Long) h.get("idNotaRef");
            // addAll keeps the C113 entries of the referenced notes in the order the references
            // were read.
            toRet.addAll(getNotasPropriasReferenciadas(idNotaRef));
        }
        regC100.setRegC113(toRet);
    }

    // Builds C113 entries for an own note: the operation indicator from the note's entradaSaida,
    // emitter indicator 0, and the client's person as participant.
    private List getNotasPropriasReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select "
                + "n.entradaSaida as entSai, "
                + "n.unidadeFatCliente.cliente.pessoa.identificador as idPessoa, "
                + "n.modeloDocFiscal.codigo as codModeloDocFiscal, "
                + "n.serie as serie, "
                + "n.numeroNota as numeroNota, "
                + "n.dataEmissaoNota as dataEmissao "
                + "from NotaFiscalPropria n "
                + "where n.identificador  = :idNota ");
        q.setLong("idNota", idNotaRef);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC113 r = new RegC113();
            r.setIndicadorOperacao((Short) h.get("entSai"));
            r.setIndicadorEmitente((short) 0);
            r.setCodParticipante((Long) h.get("idPessoa"));
            r.setCodModFiscal((String) h.get("codModeloDocFiscal"));
            r.setSerie((String) h.get("serie"));
            r.setNumDocumento((Integer) h.get("numeroNota"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            toRet.add(r);
        }
        return toRet;
    }

    // Third-party counterpart: operation indicator 0, emitter indicator 1, and the supplier's
    // person as participant.
    private List getNotasTerceirosReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select "
                + " n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, "
                + "n.modeloDocFiscal.codigo as codModeloDocFiscal, "
                + "n.serie as serie, "
                + "n.numeroNota as numeroNota, "
                + "n.dataEmissao as dataEmissao "
                + "from NotaFiscalTerceiros n "
                + "where n.identificador  = :idNota");
        q.setLong("idNota", idNotaRef);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC113 r = new RegC113();
            r.setIndicadorOperacao((short) 0);
            r.setIndicadorEmitente((short) 1);
            r.setCodParticipante((Long) h.get("idPessoa"));
            r.setCodModFiscal((String) h.get("codModeloDocFiscal"));
            r.setSerie((String) h.get("serie"));
            r.setNumDocumento((Integer) h.get("numeroNota"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            toRet.add(r);
        }
        return toRet;
    }

    // Loads the referenced coupons as C114 entries: model code, printer serial, COO, the ECF
    // sequence number as cash register number, and emission date.
    private void getCuponsReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
                "select "
                + "p.cupomFiscal.modeloDocFiscal.codigo as modDocFiscal, "
                + "p.cupomFiscal.cupom.impressoraFiscal.serie as serie, "
                + "p.cupomFiscal.cupom.nrCOO as nrSeq, "
                + "p.cupomFiscal.cupom.impressoraFiscal.nrSequencialEcf as nrCaixa, "
                + "p.cupomFiscal.cupom.dataEmissao as dataEmissao "
                + "from NotaFiscalTerceiros n "
                + "inner join n.cuponsReferenciados p "
                + "where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC114 r = new RegC114();
            r.setCodModeloDocFiscal((String) h.get("modDocFiscal"));
            r.setNrSerieFabECF((String) h.get("serie"));
            r.setNrDocumento((Integer) h.get("nrSeq"));
            r.setNrCaixa((Short) h.get("nrCaixa"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            toRet.add(r);
        }
        regC100.setRegC114(toRet);
    }

    // Builds a C140 invoice only for notes of model 01 or 1A whose payment condition has
    // efetuaEntrada set and different from 1, and numeroParcelas set and different from 1. For
    // example, model 01 with efetuaEntrada 0 and three installments builds one. The same note with
    // one installment, or with no payment condition (both values null), builds none and leaves
    // C140 unset.
    private void getFatura(RegC100 regC100) {
        String codModDocFiscal = regC100.getCodModDocFiscal();
        Integer efetuaEntrada = regC100.getEfetuaEntrada();
        Integer numParcelas = regC100.getNumParcelas();
        if ((codModDocFiscal.equalsIgnoreCase("01") || codModDocFiscal.equalsIgnoreCase("1A")) && (efetuaEntrada != null && efetuaEntrada != 1) && (numParcelas != null && numParcelas != 1)) {
            Session s = CoreBdUtil.getInstance().getSession();
            Long idNota = regC100.getIdentificador();
            Query q = s.createQuery("select n.titulos as titulos from NotaFiscalTerceiros n where n.identificador  = :idNota");
            q.setLong("idNota", idNota);
            // Selecting the titulos collection returns one Titulo per row, so the list size is the
            // number of titles actually linked to the note.
            List ret = q.list();
            // Running sum of title values; with no titles the C140 is still created, with zero
            // parcels and a 0.0 total.
            Double valorTotalTit = 0.0;
            Integer tam = ret.size();
            List dadosTitulos = new ArrayList();
            for (Object o : ret) {
                Titulo t = (Titulo) o;
                valorTotalTit = valorTotalTit + t.getValor();
                // Each title is copied into a small map, from which getVencimentoFatura builds the
                // C141 entries.
                HashMap h = new HashMap();
                h.put(("numParcela"), t.getNumParcTituloEstnota());
                h.put("dataVencimento", t.getDataVencimento());
                h.put("valorParcela", t.getValor());
                dadosTitulos.add(h);
            }
            RegC140 regC140 = new RegC140();
            regC140.setIndicadorEmitente((short) 1);
            regC140.setIndicadorTipoTitulo("00");
            // The title number is the note's identifier, and the parcel count is the number of
            // titles found rather than numParcelas. For example, titles of 100.00, 100.00 and
            // 50.00 give three parcels and 250.00.
            regC140.setNumeroTitulo(idNota);
            regC140.setNumeroParcelas(tam.shortValue());
            regC140.setValorTitulos(valorTotalTit);
            regC140.setRegC141(getVencimentoFatura(dadosTitulos));
            regC100.setRegC140(regC140);
        }
    }

    // Maps each title map to a C141 with due date, value and parcel number, keeping the order of
    // the titles.
    private List getVencimentoFatura(List dadosTitulos) {
        List toRet = new ArrayList();
        for (Object o : dadosTitulos) {
            HashMap h = (HashMap) o;
            RegC141 regC141 = new RegC141();
            regC141.setDataVencimento((Date) h.get("dataVencimento"));
            regC141.setValorTitulo((Double) h.get("valorParcela"));
            regC141.setNumParcela((Short) h.get("numParcela"));
            toRet.add(regC141);
        }
        return toRet;
    }

    //Itens do documento de nota de terceiros
    private void getItensDocumento(RegC100 regC100) {
        // Reads the items of a third-party note with their fiscal-book values. Every column except
        // the grade quantity is in the group by, so each item yields one row per distinct
        // movimentacaoFisica of its grades, with those grades' quantities summed. The left join
        // keeps items that have no grade.
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();

        Query q = s.createQuery(
                "select "
                //Identificador
                + "distinct  p.produto.identificador as idProduto, "
                //Numero do  Item
                + "p.numeroItem as numeroItem, "
                //Descrição do Item
                + "p.produto.nome as nomeProduto, "
                //Qtde
                + "sum(g.quantidade) as quantidade, "
                //Unidade de Medida sigla
                + "p.unidadeMedida.sigla as sigla, "
                //ValorTotal
                + "p.itemNotaLivroFiscal.valorTotal as valorTotal, "
                //Valor Dsconto
                + "p.valorDesconto as valorDesconto, "
                //Movimentacao Fisica Produto
                + "g.movimentacaoFisica as movimentacaoFisica, "
                //Codigo da Icidencia Icms
                + "p.incidenciaIcms.codigo as codIncidenciaIcms, "
                //CFOP
                + "p.itemNotaLivroFiscal.cfop.codigo as cfop, "
                // ID natureza operacao
                + "p.naturezaOperacao.identificador as idNatOperacao, "
                //Valor Icms Tributado
                + "p.itemNotaLivroFiscal.vrIcmsTributado as vrIcmsTrib, "
                //Aliquota Icms
                + "p.itemNotaLivroFiscal.aliquotaIcms as aliquotaIcms, "
                //Valor ICms
                + "p.itemNotaLivroFiscal.vrIcms as valorIcms, "
                //Valor BC Icms ST
                + "p.itemNotaLivroFiscal.vrBcCalculoIcmsSt as vrBcCalculoIcmsSt, "
                //Aliquota Icms ST
                + "p.itemNotaLivroFiscal.aliquotaIcmsST as aliquotaIcmsSt, "
                //Valor Icms ST
                + "p.itemNotaLivroFiscal.vrIcmsSt as valorIcmsSt, "
                //Codigo Incidencia IPI
                + "p.incidenciaIpi.codigo as codIncidenciaIpi, "
                //Base de Calculo IPI
                + "p.itemNotaLivroFiscal.vrIpiTributado as vrIpiTributado, "
                //Aliquota IPI
                + "p.itemNotaLivroFiscal.aliquotaIpi as aliquotaIpi, "
                //Vlr IPI Industria 
                + "p.itemNotaLivroFiscal.vrIpiIndustria as vrIpiIndustria, "
                //Vlr IPI Comercio 
                + "p.itemNotaLivroFiscal.vrIpiComercio as vrIpiComercio, "
                //Codigo Imcidencia Pis Confins
                + "p.incidenciaPisCofins.codigo as codIncidenciaPisCofins, "
                //Base de Calculo geral PISCOFINS
                + "(p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral, "
                //Aliquota PIS
                + " p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, "
                //Valor PIS
                + "p.itemNotaLivroFiscal.vrPis as vrPis, "
                // Aliquota Cofins
                + "p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, "
                // VAlor Cofins
                + "p.itemNotaLivroFiscal.vrCofins as vrCofins, "
                //Plano Credito
                + "p.planoContaCred.identificador as planoContaCred, "
                //Plano Debito
                + "p.planoContaDeb.identificador as planoContaDeb, "
                //Entrada / Saida
                + "p.naturezaOperacao.entradaSaida as natEntSaida "
                //Tabelas
                + "from NotaFiscalTerceiros n inner join n.itemNotaTerceiros p left join p.grade g "
                //Condicial para trazer itens da nota selecionada
                + "where n.identificador  = :idNota "
                //Agrupamento para trazer resultado distinto
                + "group by p.numeroItem, p.produto.identificador, p.produto.nome, p.unidadeMedida.sigla, p.itemNotaLivroFiscal.valorTotal, p.valorDesconto, "
                //Agrupamento grade
                + " g.movimentacaoFisica, p.incidenciaIcms.codigo, p.itemNotaLivroFiscal.cfop.codigo, p.naturezaOperacao.identificador, "
                + "p.itemNotaLivroFiscal.vrIcmsTributado, p.itemNotaLivroFiscal.vrIcms, p.itemNotaLivroFiscal.aliquotaIcms, p.itemNotaLivroFiscal.vrBcCalculoIcmsSt, p.itemNotaLivroFiscal.vrIcmsSt, p.itemNotaLivroFiscal.aliquotaIcmsST,"
                //Agrupameto Incidencia IPI
                + "p.incidenciaIpi.codigo, p.itemNotaLivroFiscal.vrIpiTributado, p.itemNotaLivroFiscal.aliquotaIpi,  p.itemNotaLivroFiscal.vrIpiIndustria, p.itemNotaLivroFiscal.vrIpiComercio, p.incidenciaPisCofins.codigo, "
                //Agrupamento BC Geral, PIS Cofins
                + " (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto), p.itemNotaLivroFiscal.aliquotaPis, p.itemNotaLivroFiscal.vrPis, p.itemNotaLivroFiscal.aliquotaCofins, p.itemNotaLivroFiscal.vrCofins, p.planoContaCred.identificador, p.planoContaDeb.identificador, p.naturezaOperacao.entradaSaida   ");


        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC170 r = new RegC170();

            r.setCodigoItem(((Long) h.get("idProduto")));
            r.setNumeroItem(((Integer) h.get("numeroItem")));
            r.setDescricaoComp(((String) h.get("nomeProduto")));

            // An item without grade rows has a null sum and gets quantity 0.0.
            if (h.get("quantidade") != null) {
                r.setQuantidade(((Double) h.get("quantidade")));
            } else {
                r.setQuantidade(0.0);
            }

            r.setUnidadeMedida(((String) h.get("sigla")));
            r.setValorItem(((Double) h.get("valorTotal")));
            r.setValorDesconto(((Double) h.get("valorDesconto")));


            // Without grade rows there is no movimentacaoFisica either, and the item defaults to
            // 1.
            if (h.get("movimentacaoFisica") != null) {
                r.setMovimentacaoFisica(((Short) h.get("movimentacaoFisica")));
            } else {
                r.setMovimentacaoFisica(((short) 1));
            }

            r.setCfop((String) h.get("cfop"));
            // Here the nature of operation comes from the item, whereas the own-note item query
            // takes it from the note header.
            r.setCodNatOperacao((Long) h.get("idNatOperacao"));

            r.setCstIcms((String) h.get("codIncidenciaIcms"));
            r.setValorBCIcms((Double) h.get("vrIcmsTrib"));
            r.setAliqIcms((Double) h.get("aliquotaIcms"));
            r.setVlrIcms((Double) h.get("valorIcms"));


            r.setVlrBCIcmsST((Double) h.get("vrBcCalculoIcmsSt"));
            r.setVlrIcmsSt((Double) h.get("valorIcmsSt"));
            r.setAliquotaST((Double) h.get("aliquotaIcmsSt"));

            r.setCstIpi((String) h.get("codIncidenciaIpi"));
            r.setVlrBCIpi((Double) h.get("vrIpiTributado"));
            r.setAliqIpi((Double) h.get("aliquotaIpi"));
            // The IPI value is industry plus commerce IPI; both must be non-null, or the unboxing
            // fails.
            r.setVlrIpi((Double) h.get("vrIpiIndustria") + (Double) h.get("vrIpiComercio"));

            r.setCstPis((String) h.get("codIncidenciaPisCofins"));
            // BCGeral is the query expression product plus insurance plus service plus accessory
            // expenses plus freight minus discount; for example, 100 + 5 + 0 + 3 + 10 - 8 = 110.
            // The same base is used for PIS and COFINS.
            r.setVlrBCPis((Double) h.get("BCGeral"));
            r.setAliqPis((Double) h.get("aliquotaPis"));
            r.setVlrPis((Double) h.get("vrPis"));

            // The COFINS CST reuses the item's single PIS/COFINS incidence code.
            r.setCstCofins((String) h.get("codIncidenciaPisCofins"));
            r.setBcCofins((Double) h.get("BCGeral"));
            r.setAliqCofins((Double) h.get("aliquotaCofins"));
            r.setVlrCofins((Double) h.get("vrCofins"));

            r.setEntSaiNatOperacao((Short) h.get("natEntSaida"));

            r.setPlanoCred((Long) h.get("planoContaCred"));
            r.setPlanoDeb((Long) h.get("planoContaDeb"));


            toRet.add(r);

        }

        regC100.setRegC170(toRet);

    }

    //Itens do documento de nota propria
    private void getItensDocumentoNotaPropria(RegC100 regC100) {
        // Own-note item query with the same columns and grouping as the third-party one, except
        // that the nature of operation and its entry/exit flag come from the note. The grade is an
        // inner join here, so items without grade rows are not returned. Quantity and
        // movimentacaoFisica are read without the null defaults of the third-party version.
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();

        Query q = s.createQuery(
                "select "
                //Identificador
                + "distinct  p.produto.identificador as idProduto, "
                //Numero do  Item
                + "p.numeroItem as numeroItem, "
                //Descrição do Item
                + "p.produto.nome as nomeProduto, "
                //Qtde
                + "sum(g.quantidade) as quantidade, "
                //Unidade de Medida sigla
                + "p.unidadeMedida.sigla as sigla, "
                //ValorTotal
                + "p.itemNotaLivroFiscal.valorTotal as valorTotal, "
                //Valor Desconto
                + "p.valorDesconto as valorDesconto, "
                //Movimentacao Fisica Produto
                + "g.movimentacaoFisica as movimentacaoFisica, "
                //Codigo da Icidencia Icms
                + "p.incidenciaIcms.codigo as codIncidenciaIcms, "
                //CFOP
                + "p.itemNotaLivroFiscal.cfop.codigo as cfop, "
                // ID natureza operacao
                + "n.naturezaOperacao.identificador as idNatOperacao, "
                //Valor Icms Tributado
                + "p.itemNotaLivroFiscal.vrIcmsTributado as vrIcmsTrib, "
                //Aliquota Icms
                + "p.itemNotaLivroFiscal.aliquotaIcms as aliquotaIcms, "
                //Valor ICms
                + "p.itemNotaLivroFiscal.vrIcms as valorIcms, "
                //Valor BC Icms ST
                + "p.itemNotaLivroFiscal.vrBcCalculoIcmsSt as vrBcCalculoIcmsSt, "
                //Aliquota Icms ST
                + "p.itemNotaLivroFiscal.aliquotaIcmsST as aliquotaIcmsSt, "
                //Valor Icms ST
                + "p.itemNotaLivroFiscal.vrIcmsSt as valorIcmsSt, "
                //Codigo Incidencia IPI
                + "p.incidenciaIpi.codigo as codIncidenciaIpi, "
                //Base de Calculo IPI
                + "p.itemNotaLivroFiscal.vrIpiTributado as vrIpiTributado, "
                //Aliquota IPI
                + "p.itemNotaLivroFiscal.aliquotaIpi as aliquotaIpi, "
                //Vlr IPI Industria 
                + "p.itemNotaLivroFiscal.vrIpiIndustria as vrIpiIndustria, "
                //Vlr IPI Comercio 
                + "p.itemNotaLivroFiscal.vrIpiComercio as vrIpiComercio, "
                //Codigo Imcidencia Pis Confins
                + "p.incidenciaPisCofins.codigo as codIncidenciaPisCofins, "
                //Base de Calculo geral PISCOFINS
                + "(p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral, "
                //Aliquota PIS
                + " p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, "
                //Valor PIS
                + "p.itemNotaLivroFiscal.vrPis as vrPis, "
                // Aliquota Cofins
                + "p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, "
                // VAlor Cofins
                + "p.itemNotaLivroFiscal.vrCofins as vrCofins, "
                //Plano Credito
                + "p.planoContaCred.identificador as planoContaCred, "
                //Plano Debito
                + "p.planoContaDeb.identificador as planoContaDeb, "
                //Entrada / Saida
                + "n.naturezaOperacao.entradaSaida as natEntSaida "
                //Tabelas
                + "from NotaFiscalPropria n inner join n.itensNotaPropria p inner join p.gradesNotaFiscalPropria g "
                //Condicial para trazer itens da nota selecionada
                + "where n.identificador  = :idNota "
                //Agrupamento para trazer resultado distinto
                + "group by p.numeroItem, p.produto.identificador, p.produto.nome, p.unidadeMedida.sigla, p.itemNotaLivroFiscal.valorTotal, p.valorDesconto, "
                //Agrupamento grade
                + " g.movimentacaoFisica, p.incidenciaIcms.codigo, p.itemNotaLivroFiscal.cfop.codigo, n.naturezaOperacao.identificador, "
                + "p.itemNotaLivroFiscal.vrIcmsTributado, p.itemNotaLivroFiscal.vrIcms, p.itemNotaLivroFiscal.aliquotaIcms, p.itemNotaLivroFiscal.vrBcCalculoIcmsSt, p.itemNotaLivroFiscal.vrIcmsSt, p.itemNotaLivroFiscal.aliquotaIcmsST,"
                //Agrupameto Incidencia IPI
                + "p.incidenciaIpi.codigo, p.itemNotaLivroFiscal.vrIpiTributado, p.itemNotaLivroFiscal.aliquotaIpi,  p.itemNotaLivroFiscal.vrIpiIndustria, p.itemNotaLivroFiscal.vrIpiComercio, p.incidenciaPisCofins.codigo, "
                //Agrupamento BC Geral, PIS Cofins
                + " (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto), p.itemNotaLivroFiscal.aliquotaPis, p.itemNotaLivroFiscal.vrPis, p.itemNotaLivroFiscal.aliquotaCofins, p.itemNotaLivroFiscal.vrCofins, p.planoContaCred.identificador, p.planoContaDeb.identificador, n.naturezaOperacao.entradaSaida   ");


        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            
            RegC170 r = new RegC170();
            r.setCodigoItem(((Long) h.get("idProduto")));
            r.setNumeroItem(((Integer) h.get("numeroItem")));
            r.setDescricaoComp(((String) h.get("nomeProduto")));
            // There is no null default here; the inner join on grades is what keeps the sum
            // present.
            r.setQuantidade(((Double) h.get("quantidade")));
            r.setUnidadeMedida(((String) h.get("sigla")));
            r.setValorItem(((Double) h.get("valorTotal")));
            r.setValorDesconto(((Double) h.get("valorDesconto")));

            r.setMovimentacaoFisica(((Short) h.get("movimentacaoFisica")));

            r.setCfop((String) h.get("cfop"));
            r.setCodNatOperacao((Long) h.get("idNatOperacao"));

            r.setCstIcms((String) h.get("codIncidenciaIcms"));
            r.setValorBCIcms((Double) h.get("vrIcmsTrib"));
            r.setAliqIcms((Double) h.get("aliquotaIcms"));
            r.setVlrIcms((Double) h.get("valorIcms"));


            r.setVlrBCIcmsST((Double) h.get("vrBcCalculoIcmsSt"));
            r.setVlrIcmsSt((Double) h.get("valorIcmsSt"));
            r.setAliquotaST((Double) h.get("aliquotaIcmsSt"));

            r.setCstIpi((String) h.get("codIncidenciaIpi"));
            r.setVlrBCIpi((Double) h.get("vrIpiTributado"));
            r.setAliqIpi((Double) h.get("aliquotaIpi"));
            r.setVlrIpi((Double) h.get("vrIpiIndustria") + (Double) h.get("vrIpiComercio"));

            r.setCstPis((String) h.get("codIncidenciaPisCofins"));
            r.setVlrBCPis((Double) h.get("BCGeral"));
            r.setAliqPis((Double) h.get("aliquotaPis"));
            r.setVlrPis((Double) h.get("vrPis"));

            r.setCstCofins((String) h.get("codIncidenciaPisCofins"));
            r.setBcCofins((Double) h.get("BCGeral"));
            r.setAliqCofins((Double) h.get("aliquotaCofins"));
            r.setVlrCofins((Double) h.get("vrCofins"));

            r.setEntSaiNatOperacao((Short) h.get("natEntSaida"));

            r.setPlanoCred((Long) h.get("planoContaCred"));
            r.setPlanoDeb((Long) h.get("planoContaDeb"));

            toRet.add(r);

        }

        regC100.setRegC170(toRet);

    }

    //Itens da Nota de Terceiros
    private List<Reg200> getProdutosNotaTerceirosBloco011b0455(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {

        // Lists the distinct products in items of third-party notes with the C100 models, an entry
        // date in the range and one of the five active situation codes. NCM and genre are left
        // joins and may be null. The paths to unit and SPED item type are implicit inner joins, so
        // a product missing either is left out.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct "
                + " i.produto.identificador as idProduto,"
                + " i.produto.nome as nomeProduto, "
                + "i.produto.unidadeMedida.sigla as unidadeMedida, "
                + "i.produto.tipoIemSped.codigo as codTipoItemSped, "
                + "nc.codigo as codNcm, "
                + "g.codigo as codGenero, "
                + "i.produto.aliquotaIcms as aliquotaIcms "
                + "from NotaFiscalTerceiros n  inner join n.itemNotaTerceiros i left join i.produto.ncm nc left join i.produto.genero g "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + "or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + "or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "or n.situacaoDocumento.codigo = :codSitDoc5 "
                + ")");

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

            Reg200 r = new Reg200();
            r.setIdProduto(((Long) h.get("idProduto")));
            r.setDescricao(((String) h.get("nomeProduto")));
            r.setUnidadeMedida(((String) h.get("unidadeMedida")));
            r.setTipoItem(((String) h.get("codTipoItemSped")));
            r.setCodNcm(((String) h.get("codNcm")));
            r.setCodGenero(((String) h.get("codGenero")));
            r.setAliquotaIcms(((Double) h.get("aliquotaIcms")));
            // One barcode query runs per product.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            toRet.add(r);
        }

        return toRet;

    }
    
    //Itens da Nota propria
    private List<Reg200> getProdutosNotaPropriaBloco011b0455(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {

        // Own-note product list over models 01, 1B and 04 by emission date, with the same five
        // situation codes. Model 55 is not among them, which matches the models for which the
        // own-note loader reads items.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct "
                + " i.produto.identificador as idProduto,"
                + " i.produto.nome as nomeProduto, "
                + "i.produto.unidadeMedida.sigla as unidadeMedida, "
                + "i.produto.tipoIemSped.codigo as codTipoItemSped, "
                + "nc.codigo as codNcm, "
                + "g.codigo as codGenero, "
                + "i.produto.aliquotaIcms as aliquotaIcms "
                + "from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i left join i.produto.ncm nc left join i.produto.genero g "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3) "
                + "and n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + "or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + "or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "or n.situacaoDocumento.codigo = :codSitDoc5 "
                + ")");



        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");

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

            Reg200 r = new Reg200();
            r.setIdProduto(((Long) h.get("idProduto")));
            r.setDescricao(((String) h.get("nomeProduto")));
            r.setUnidadeMedida(((String) h.get("unidadeMedida")));
            r.setTipoItem(((String) h.get("codTipoItemSped")));
            r.setCodNcm(((String) h.get("codNcm")));
            r.setCodGenero(((String) h.get("codGenero")));
            r.setAliquotaIcms(((Double) h.get("aliquotaIcms")));
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            toRet.add(r);
        }

        return toRet;

    }

    // Builds a Reg205 from the most recent product log, by highest identifier, whose
    // dataFimUtilDesc falls between dataIn and the day before dataFim, so the result has at most
    // one element. A log without an end date is given dataFim and saved through the DAO before the
    // register is built, which is why this method can throw ExceptionDatabase.
    public List getAlteracoesProduto(Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("from LogProduto l where l.produto.identificador=:idProduto and l.dataFimUtilDesc  between :dataIn and :dataFim and "
                + "l.identificador=(select max(lp.identificador) from LogProduto lp  where lp.produto.identificador=:idProduto and lp.dataFimUtilDesc between :dataIn and :dataFim)");
        q.setLong("idProduto", idProduto);
        q.setDate("dataIn", dataIn);
        // The upper bound is moved back one day; for example, a period ending on day 31 accepts
        // end dates only up to day 30.
        q.setDate("dataFim", DateUtil.previousDays(dataFim, 1));

        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {

            LogProduto l = (LogProduto) o;

            if (l.getDataFimUtilDesc() == null){
                l.setDataFimUtilDesc(dataFim);
                l=salvarAtualizarLogProduto(l);
            }

            Reg205 r = new Reg205();

            r.setDescricaoAnterior(l.getConteudoAnterior());
            r.setDataInicial(l.getDataIniUtilDesc());
            r.setDataFinal(l.getDataFimUtilDesc());

            toRet.add(r);
        }

        return toRet;
    }

    // Returns a single conversion factor of 1.0 for the given unit, so the unit converts to
    // itself.
    public List<Reg220> getFatoresConversao(String unidadeMedida) {
        List toRet = new ArrayList();
        Reg220 r = new Reg220();
        r.setFatorConversao(1.0);
        r.setUnidadeMedida(unidadeMedida);
        toRet.add(r);
        return toRet;
    }

    // Takes the natures of operation from the items of third-party notes in the C100 filter, one
    // Reg400 per distinct identifier and description.
    private List<Reg400> getNatOperacaoNotaTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  " +
                " i.naturezaOperacao.identificador as idNatOperacao," +
                " i.naturezaOperacao.descricao as descNatOperacao" +
                " from NotaFiscalTerceiros n " +
                " inner join n.itemNotaTerceiros i" +
                " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4)" +
                " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa" +
                " and (n.situacaoDocumento.codigo = :codSitDoc1 or " +
                "  n.situacaoDocumento.codigo = :codSitDoc2 or" +
                " n.situacaoDocumento.codigo = :codSitDoc3 or" +
                " n.situacaoDocumento.codigo = :codSitDoc4 or" +
                " n.situacaoDocumento.codigo = :codSitDoc5 )");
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
            Reg400 r = new Reg400();
            r.setIdNatOperacao((Long) h.get("idNatOperacao"));
            r.setDescricaoNatOperacao((String) h.get("descNatOperacao"));
            toRet.add(r);
        }
        return toRet;
    }


    // Own-note natures come from the note header rather than from the items, over models 01, 1B
    // and 04.
    private List<Reg400> getNatOperacaoNotaPropriaBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  " +
                " n.naturezaOperacao.identificador as idNatOperacao," +
                " n.naturezaOperacao.descricao as descNatOperacao" +
                " from NotaFiscalPropria n " +
                " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3)" +
                " and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa" +
                " and (n.situacaoDocumento.codigo = :codSitDoc1 or " +
                "  n.situacaoDocumento.codigo = :codSitDoc2 or" +
                " n.situacaoDocumento.codigo = :codSitDoc3 or" +
                " n.situacaoDocumento.codigo = :codSitDoc4 or" +
                " n.situacaoDocumento.codigo = :codSitDoc5 )");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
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
            Reg400 r = new Reg400();
            r.setIdNatOperacao((Long) h.get("idNatOperacao"));
            r.setDescricaoNatOperacao((String) h.get("descNatOperacao"));
            toRet.add(r);
        }
        return toRet;
    }

    // Lists the debit accounts of third-party note items in the C100 filter. The i.planoContaDeb
    // path joins implicitly, so items without a debit account produce no row, and the check below
    // also skips a null or non-positive identifier. Only this third-party variant reads the
    // account's nature code.
    private List<Reg500> getPlanoContasNotaTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  " +
                " i.planoContaDeb.identificador as idPlanoDeb, " +
                " i.planoContaDeb.dataCadastro as dataCadastroDeb, " +
                " i.planoContaDeb.marca as marcaDeb, " +
                " i.planoContaDeb.codigo as codContaDeb, " +
                " i.planoContaDeb.descricao as descricaoContaDeb, " +
                " i.planoContaDeb.naturezaOperacaoPC.codigo as codNatPc " +
                " from NotaFiscalTerceiros n " +
                " inner join n.itemNotaTerceiros i" +
                " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4)" +
                " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa" +
                " and (n.situacaoDocumento.codigo = :codSitDoc1 or " +
                "  n.situacaoDocumento.codigo = :codSitDoc2 or" +
                " n.situacaoDocumento.codigo = :codSitDoc3 or" +
                " n.situacaoDocumento.codigo = :codSitDoc4 or" +
                " n.situacaoDocumento.codigo = :codSitDoc5 )");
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
            Long idPlanoContaDeb = (Long) h.get("idPlanoDeb");

            // A null or non-positive identifier adds no Reg500.
            if (idPlanoContaDeb != null && idPlanoContaDeb > 0) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas(idPlanoContaDeb);
                r.setDataInclusao((Date) h.get("dataCadastroDeb"));
                r.setDescricao((String) h.get("descricaoContaDeb"));
                r.setMarca((Integer) h.get("marcaDeb"));
                r.setCodigo((String) h.get("codContaDeb"));
                r.setCodNatBc((String) h.get("codNatPc"));
                toRet.add(r);
            }

        }
        return toRet;
    }

    // Own notes use the items' credit account instead, with the same positive-identifier check and
    // no nature code.
    private List<Reg500> getPlanoContasNotaPropriaBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  " +
                " i.planoContaCred.identificador as idPlanoCred, " +
                " i.planoContaCred.dataCadastro as dataCadastroCred, " +
                " i.planoContaCred.marca as marcaCred, " +
                " i.planoContaCred.codigo as codContaCred, " +
                " i.planoContaCred.descricao as descricaoContaCred " +
                " from NotaFiscalPropria n " +
                " inner join n.itensNotaPropria i" +
                " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3)" +
                " and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa" +
                " and (n.situacaoDocumento.codigo = :codSitDoc1 or " +
                "  n.situacaoDocumento.codigo = :codSitDoc2 or" +
                " n.situacaoDocumento.codigo = :codSitDoc3 or" +
                " n.situacaoDocumento.codigo = :codSitDoc4 or" +
                " n.situacaoDocumento.codigo = :codSitDoc5 )");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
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
            Long idPlanoContaCred = (Long) h.get("idPlanoCred");

            if (idPlanoContaCred != null && idPlanoContaCred > 0) {

                Reg500 r = new Reg500();
                r.setIdPlanoContas(idPlanoContaCred);
                r.setDataInclusao((Date) h.get("dataCadastroCred"));
                r.setDescricao((String) h.get("descricaoContaCred"));
                r.setMarca((Integer) h.get("marcaCred"));
                r.setCodigo((String) h.get("codContaCred"));
                toRet.add(r);
            }

        }
        return toRet;
    }

    // Lists the units of third-party note items. Each distinct pair of item unit and product unit
    // yields the item unit, plus the product unit when its identifier differs. Duplicates are not
    // removed, so rows (KG, KG) and (CX, KG) produce KG, CX and KG.
    private List<Reg190> getUnidMedidasNotaTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct " +
                "i.unidadeMedida.identificador as idUnidMedida, " +
                " i.unidadeMedida.sigla as sigla," +
                " i.unidadeMedida.descricao as descricao," +
                " i.produto.unidadeMedida.identificador as idUnidMedidaProd," +
                " i.produto.unidadeMedida.sigla as siglaProd," +
                " i.produto.unidadeMedida.descricao as descricaoProd" +
                " from NotaFiscalTerceiros n " +
                " inner join n.itemNotaTerceiros i" +
                " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4)" +
                " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa" +
                " and (n.situacaoDocumento.codigo = :codSitDoc1 or " +
                "  n.situacaoDocumento.codigo = :codSitDoc2 or" +
                " n.situacaoDocumento.codigo = :codSitDoc3 or" +
                " n.situacaoDocumento.codigo = :codSitDoc4 or" +
                " n.situacaoDocumento.codigo = :codSitDoc5 )");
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
            Reg190 r = new Reg190();
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
            // the product's own unit is also listed when it differs from the item's unit
            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            if (!Objects.equals(idUnidMedItens, idUnidMedProd)) {
                r = new Reg190();
                r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
                r.setCodUnidMedida((String) h.get("siglaProd"));
                r.setDescUnidMedida((String) h.get("descricaoProd"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    // Applies the same two-unit rule to own-note items over models 01, 1B and 04.
    private List<Reg190> getUnidMedidasNotaPropriaBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct " +
                "i.unidadeMedida.identificador as idUnidMedida, " +
                " i.unidadeMedida.sigla as sigla," +
                " i.unidadeMedida.descricao as descricao," +
                " i.produto.unidadeMedida.identificador as idUnidMedidaProd," +
                " i.produto.unidadeMedida.sigla as siglaProd," +
                " i.produto.unidadeMedida.descricao as descricaoProd" +
                " from NotaFiscalPropria n " +
                " inner join n.itensNotaPropria i" +
                " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3)" +
                " and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa" +
                " and (n.situacaoDocumento.codigo = :codSitDoc1 or " +
                "  n.situacaoDocumento.codigo = :codSitDoc2 or" +
                " n.situacaoDocumento.codigo = :codSitDoc3 or" +
                " n.situacaoDocumento.codigo = :codSitDoc4 or" +
                " n.situacaoDocumento.codigo = :codSitDoc5 )");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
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
            Reg190 r = new Reg190();
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
            // the product's own unit is also listed when it differs from the item's unit
            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            if (!Objects.equals(idUnidMedItens, idUnidMedProd)) {
                r = new Reg190();
                r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
                r.setCodUnidMedida((String) h.get("siglaProd"));
                r.setDescUnidMedida((String) h.get("descricaoProd"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    // For each C400 printer, loads its Z reductions in the range as C405 entries and attaches four
    // kinds of children. C410 PIS/COFINS is added when gross sales exceed zero, C420 totalizers
    // are added in every case, C460 coupons only for profile 'A', and then the C490 book totals.
    // The C420 step also receives the profile, which decides whether it loads item summaries.
    private void getReducoesZBlocoC405(List<RegC400> registrosC400, Date dataIn, Date dataFim, Empresa emp, char perfil) {
        Session s = CoreBdUtil.getInstance().getSession();

        for (Object o : registrosC400) {
            RegC400 r = (RegC400) o;
            Long idImpressora = r.getIdImpressora();
            Query q = s.createQuery("select distinct " +
                    " p.dataEmissao as dataEmissao," +
                    " p.contadorReinicio as contadorReinicio, " +
                    " p.contadorCRZ as contadorCRZ, " +
                    " p.ultimoCOO as ultimoCOO," +
                    " p.valorTotalGeral as valorTotal," +
                    " p.valorVendaBruta as valorVendaBruta," +
                    " p.identificador as idReducaoZ, " +
                    " p.valorCancelamentoICMS as vrCanc," +
                    " p.valorDescontoICMS as vrDesc," +
                    " p.valorAcrescimoICMS as vrAcres" +
                    " from ReducaoZ p " +
                    " where p.dataEmissao between :dataIn and :dataFim and p.empresa=:empresa and " +
                    " p.impressoraFiscal.identificador = :idImpressora");
            q.setDate("dataIn", dataIn);
            q.setDate("dataFim", dataFim);
            q.setEntity("empresa", emp);
            q.setLong("idImpressora", idImpressora);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

            List ret = q.list();
            List toRet = new ArrayList();
            for (Object ob : ret) {
                HashMap h = (HashMap) ob;
                RegC405 rC405 = new RegC405();
                rC405.setDataMovimento((Date) h.get("dataEmissao"));
                rC405.setContadorCRZ((Long) h.get("contadorCRZ"));
                rC405.setUltimoCOO((Long) h.get("ultimoCOO"));
                rC405.setContadorReinicio((Long) h.get("contadorReinicio"));
                rC405.setValorTotalGeral((Double) h.get("valorTotal"));
                rC405.setValorVendaBruta((Double) h.get("valorVendaBruta"));
                rC405.setIdReducaoZ((Long) h.get("idReducaoZ"));
                rC405.setVrCancelamentoIcms((Double) h.get("vrCanc"));
                rC405.setVrDescontoIcms((Double) h.get("vrDesc"));
                rC405.setVrAcrescimoIcms((Double) h.get("vrAcres"));

                // getValorVendaBruta is unboxed for the comparison, so a reduction without gross
                // sales raises a NullPointerException here.
                if (rC405.getValorVendaBruta() > 0) {
                    getPisCofinsRegC410(rC405);
                }

                getTotalizadoresParciaisRegC420(rC405, idImpressora, emp, perfil);

                if (perfil == 'A') {
                    getCuponsFiscaisRegC460(rC405, idImpressora, emp);
                }
                getLivrosFiscaisRegC490(rC405);
                toRet.add(rC405);
            }
            r.setReducoes(toRet);
        }
    }

    // Sums PIS and COFINS over the reduction's fiscal books. An aggregate without group by returns
    // one row even when there are no books, so the branch runs whenever the query succeeds, and in
    // that case the values are null.
    private void getPisCofinsRegC410(RegC405 rC405) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idReducaoZ = rC405.getIdReducaoZ();
        Query q = s.createQuery("select sum(lv.valorPis) as valorPis," +
                " sum(lv.valorCofins) as valorCofins" +
                " from ReducaoZ p " +
                " inner join p.livrosFiscais lv" +
                " where p.identificador = :idReducaoZ");
        q.setLong("idReducaoZ", idReducaoZ);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        Iterator iterator = ret.iterator();
        if (iterator.hasNext()) {
            Object ob = iterator.next();
            HashMap h = (HashMap) ob;
            RegC410 r = new RegC410();
            r.setVrPis((Double) h.get("valorPis"));
            r.setVrCofins((Double) h.get("valorCofins"));
            rC405.setPisCofins(r);
        }
    }

    // Native SQL variant of the C420 builder that reads rates as BigDecimal and builds totalizer
    // codes by slicing the rate text. Rows are grouped by rate and taxation sigla over
    // non-canceled items of non-canceled coupons of the printer on the reduction day.
    private void getTotalizadoresParciaisRegC420_Teste(RegC405 r, Long idImpressora, Empresa emp, char perfil) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createSQLQuery("select i.aliquota_icms as ALIQUOTA_ICMS, t.sigla as SIGLA, sum(i.valor_total) as VALOR_TOTAL " +
                " from item_cupom_fiscal i " +
                " inner join item_estnota ie on i.id_item_cp_fiscal =  ie.id_item_estnota " +
                " inner join estnota e on ie.id_estnota = e.id_estnota" +
                " inner join cupom_fiscal c on e.id_estnota = c.id_cupom_fiscal " +
                " inner join tipo_tributacao_item_cp_f t on i.id_tipo_tributacao_item_cp_f = t.id_tipo_tributacao_item_cp_f " +
                " where c.id_impressora_fiscal = :impressora " +
                " and e.data_emissao = :dataReducao " +
                " and e.id_empresa = :empresa and i.cancelado = :cancelado " +
                " and c.cancelado = :cancelado " +
                " group by i.aliquota_icms, t.sigla");
        q.setDate("dataReducao", r.getDataMovimento());
        q.setLong("impressora", idImpressora);
        // The company is bound by its numeric identifier because this is a native query.
        q.setLong("empresa", emp.getIdentificador());
        q.setInteger("cancelado", 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        int total = 1;
        RegC420 rC420 = null;
        for (Object o : ret) {
            HashMap h = (HashMap) o;

            BigDecimal aliq = (BigDecimal) h.get("ALIQUOTA_ICMS");
            BigDecimal vr = (BigDecimal) h.get("VALOR_TOTAL");
            String tribItem = (String) h.get("SIGLA");

            // The code below slices this text, so it depends on the rate's decimal scale; with two
            // decimals, 7.00 has length 4 and 18.00 has length 5.
            String aliqIcms = aliq.toString();
            Double vrTotal = vr.doubleValue();
            rC420 = new RegC420();
            if (tribItem.equalsIgnoreCase("TT")) {
                // code: sequence number, taxation letter, two-digit rate and "00"
                if (aliqIcms.length() == 4) {
                    // For the first TT row, rate text 7.00 gives 01T0700 and 18.00 gives 01T1800;
                    // the counter total increases after each TT row.
                    rC420.setCodigoTotalizador("0" + total + tribItem.substring(0, 1) + "0" + aliqIcms.substring(0, 1)
                            + "00");
                } else {
                    rC420.setCodigoTotalizador("0" + total + tribItem.substring(0, 1) + aliqIcms.substring(0, 2) + "00");
                }
                rC420.setValor(vrTotal);
                rC420.setNrTotalizador("0" + total);
                rC420.setDescricao("Tributado " + aliqIcms + "%");
                total++;
            } else {
                // Other siglas use their first letter plus 1; for example, FF gives F1. They do
                // not advance the counter.
                rC420.setCodigoTotalizador(tribItem.substring(0, 1) + "1");
                rC420.setValor(vrTotal);
            }

            // Item summaries are attached only in profile B, reusing this row's sigla and
            // BigDecimal rate.
            if (perfil == 'B') {
                rC420.setItens(getResumoItensRegC420_Teste(r.getDataMovimento(), idImpressora, emp, tribItem, aliq));
            }

            toRet.add(rC420);

        }


        // The reduction's cancellation, discount and increase amounts become extra totalizers
        // Can-T, DT and AT when positive; null or zero amounts add nothing.
        if (r.getVrCancelamentoIcms() != null && r.getVrCancelamentoIcms() > 0) {
            RegC420 reg = new RegC420();
            reg.setCodigoTotalizador("Can-T");
            reg.setValor(r.getVrCancelamentoIcms());
            toRet.add(reg);
        }
        if (r.getVrDescontoIcms() != null && r.getVrDescontoIcms() > 0) {
            RegC420 reg = new RegC420();
            reg.setCodigoTotalizador("DT");
            reg.setValor(r.getVrDescontoIcms());
            toRet.add(reg);
        }
        if (r.getVrAcrescimoIcms() != null && r.getVrAcrescimoIcms() > 0) {
            RegC420 reg = new RegC420();
            reg.setCodigoTotalizador("AT");
            reg.setValor(r.getVrAcrescimoIcms());
            toRet.add(reg);
        }
        r.setTotalizadoresParciais(toRet);
    }


    // Builds the C420 totalizers of one reduction from item sums grouped by ICMS rate and taxation
    // sigla. A TT row gets a numbered code made of the counter, the letter T and the rate text
    // padded to four characters; other siglas get their first letter plus 1. Profile 'B' attaches
    // the item summary for the same sigla and rate, and positive cancellation, discount and
    // increase amounts are appended at the end.
    private void getTotalizadoresParciaisRegC420(RegC405 r, Long idImpressora, Empresa emp, char perfil) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select i.aliquotaICMS as ALIQUOTA_ICMS, i.tipoTributacaoItemCPFiscal.sigla as SIGLA, sum(i.valorTotal) as VALOR_TOTAL "
                + " from ItemCupomFiscal i "
                + " where i.cupomFiscal.cupom.impressoraFiscal.identificador = :impressora "
                + " and i.cupomFiscal.cupom.dataEmissao = :dataReducao and i.cupomFiscal.cupom.empresa = :empresa and i.cancelado = :cancelado "
                + " and i.cupomFiscal.cancelado= :cancelado "
                + " group by i.aliquotaICMS, i.tipoTributacaoItemCPFiscal.sigla");
        q.setDate("dataReducao", r.getDataMovimento());
        q.setLong("impressora", idImpressora);
        q.setEntity("empresa", emp);
        q.setInteger("cancelado", 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        // Counter for TT totalizers; it starts at 1 and advances after each TT row.
        int total = 1;
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Double aliq = (Double) h.get("ALIQUOTA_ICMS");
            Double vrTotal = (Double) h.get("VALOR_TOTAL");
            String tribItem = (String) h.get("SIGLA");
            // Double.toString gives text such as 18.0, which ClearUtil.refinaAll and completaZeros
            // then shape into the rate part of the code; completaZeros also pads the counter to
            // two characters.
            String aliqIcms = aliq.toString();
            RegC420 rC420 = new RegC420();
            if (tribItem.equalsIgnoreCase("TT")) {
                rC420.setCodigoTotalizador(ToolString.completaZeros(String.valueOf(total), 2, true) + "T" + ToolString.completaZeros(ClearUtil.refinaAll(aliqIcms), 4));
                rC420.setValor(vrTotal);
                // The totalizer number is 0 followed by the counter, for example 01 for the first
                // TT row.
                rC420.setNrTotalizador("0" + total);
                rC420.setDescricao("Tributado " + aliqIcms + "%");
                total++;
            } else {
                rC420.setCodigoTotalizador(tribItem.substring(0, 1) + "1");
                rC420.setValor(vrTotal);
            }
            if (perfil == 'B') {
                rC420.setItens(getResumoItensRegC420(r.getDataMovimento(), idImpressora, emp, tribItem, aliq));
            }
            toRet.add(rC420);
        }
        if (r.getVrCancelamentoIcms() != null && r.getVrCancelamentoIcms() > 0) {
            RegC420 reg = new RegC420();
            reg.setCodigoTotalizador("Can-T");
            reg.setValor(r.getVrCancelamentoIcms());
            toRet.add(reg);
        }
        if (r.getVrDescontoIcms() != null && r.getVrDescontoIcms() > 0) {
            RegC420 reg = new RegC420();
            reg.setCodigoTotalizador("DT");
            reg.setValor(r.getVrDescontoIcms());
            toRet.add(reg);
        }
        if (r.getVrAcrescimoIcms() != null && r.getVrAcrescimoIcms() > 0) {
            RegC420 reg = new RegC420();
            reg.setCodigoTotalizador("AT");
            reg.setValor(r.getVrAcrescimoIcms());
            toRet.add(reg);
        }
        r.setTotalizadoresParciais(toRet);
    }

    // Loads the coupons of models 02 and 2D of the printer on the reduction day as C460, with no
    // cancellation filter, so canceled coupons are included along with their cancelado flag. Each
    // coupon triggers one C470 item query.
    private void getCuponsFiscaisRegC460(RegC405 rC405, Long idImpressora, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select  c.identificador as idCupomFiscal, "
                + " c.cupom.nrCOO as nrCupom, c.modeloDocFiscal.codigo as codModeloDocFiscal, "
                + " c.cancelado as cancelado, c.cupom.dataEmissao as dataEmissao, c.valorTotal as valorTotal, "
                + " c.valorPis as vrPis, c.valorCofins as vrCofins, c.cpfCliente as cpfCliente, c.nomeCliente as nomeCliente "
                + " from CupomFiscal c "
                + " where c.cupom.dataEmissao = :dataEmissao "
                + " and (c.modeloDocFiscal.codigo = :cod1 or  c.modeloDocFiscal.codigo = :cod2) "
                + " and c.cupom.impressoraFiscal.identificador = :idImpressoraFiscal "
                + " and c.cupom.empresa=:empresa");
        q.setDate("dataEmissao", rC405.getDataMovimento());
        q.setLong("idImpressoraFiscal", idImpressora);
        q.setEntity("empresa", emp);
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC460 r = new RegC460();
            r.setIdCupomFiscal((Long) h.get("idCupomFiscal"));
            r.setCodModDocFiscal((String) h.get("codModeloDocFiscal"));
            r.setCancelado((Short) h.get("cancelado"));
            r.setCpfCnpj((String) h.get("cpfCliente"));
            r.setNomeCliente((String) h.get("nomeCliente"));
            r.setNumeroDoc((Long) h.get("nrCupom"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setValorTotal((Double) h.get("valorTotal"));
            r.setValorPis((Double) h.get("vrPis"));
            r.setValorCofins((Double) h.get("vrCofins"));
            r.setItensCupom(getItensCupomFiscalRegC470(r));
            toRet.add(r);
        }
        rC405.setCuponsFiscais(toRet);
    }

    // Sums grade quantities per non-canceled item of one coupon. The item identifier is part of
    // the grouping, so items with the same product stay in separate rows. The cancelado flag is
    // bound as a short here, while the totalizer queries bind it as an integer.
    private List<RegC470> getItensCupomFiscalRegC470(RegC460 rC460) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select i.identificador as identificador, "
                + " i.produto.identificador as idProduto, sum(g.quantidade) as quantidade, "
                + " i.produto.unidadeMedida.sigla as unidMedida, i.valorTotal as valorTotal, "
                + " i.tributacaoItemProduto.tributacaoItem.incidenciaIcms.codigo as codIncidenciaIcms, "
                + " i.cfop.codigo as cfop, i.aliquotaICMS as aliquotaIcms, "
                + " i.vrPis as valorPis, i.vrCofins as valorCofins "
                + " from ItemCupomFiscal i inner join i.grade g where i.estNota.identificador = :idCupomFiscal "
                + " and i.cancelado = :cancelado "
                + " group by i.produto.identificador,i.produto.unidadeMedida.sigla, i.valorTotal, "
                + " i.tributacaoItemProduto.tributacaoItem.incidenciaIcms.codigo, "
                + " i.cfop.codigo, i.aliquotaICMS, i.vrPis, i.vrCofins, i.identificador");
        q.setLong("idCupomFiscal", rC460.getIdCupomFiscal());
        q.setShort("cancelado", (short) 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC470 r = new RegC470();
            r.setCodItem((Long) h.get("idProduto"));
            r.setQuantidade((Double) h.get("quantidade"));
            r.setUnidMedida((String) h.get("unidMedida"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setIncidenciaIcms((String) h.get("codIncidenciaIcms"));
            r.setCfop((String) h.get("cfop"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            r.setValorPis((Double) h.get("valorPis"));
            r.setValorCofins((Double) h.get("valorCofins"));
            toRet.add(r);
        }
        return toRet;
    }

    // Totals the reduction's fiscal books by incidence, CFOP, rate and observation into C490
    // entries, one per combination, without merging.
    private void getLivrosFiscaisRegC490(RegC405 regC405) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select lv.incidenciaIcms.codigo as incidenciaIcms, "
                + " lv.cfop.codigo as cfop, lv.aliquotaIcms as aliquotaIcms, "
                + " sum(lv.valorTotal) as valorTotal, sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                + " sum(lv.valorIcms) as valorIcms,  obs.obsFaturamento.identificador as obsLivroFiscal"
                + " from ReducaoZ n inner join n.livrosFiscais lv "
                + " left join lv.obsLivroFiscal obs "
                + " where n.identificador  = :idReducaoZ "
                + " group by lv.incidenciaIcms.codigo, lv.cfop.codigo, lv.aliquotaIcms, obs.obsFaturamento.identificador");

        q.setLong("idReducaoZ", regC405.getIdReducaoZ());
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC490 r = new RegC490();
            r.setIncidenciaIcms((String) h.get("incidenciaIcms"));
            r.setCfop((String) h.get("cfop"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            r.setValorOperacao((Double) h.get("valorTotal"));
            r.setBcCalculoIcms((Double) h.get("valorIcmsTributado"));
            r.setValorIcms((Double) h.get("valorIcms"));
            r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
            toRet.add(r);
        }
        regC405.setLivrosFiscais(toRet);
    }

    // Native SQL variant of the coupon product list. It binds the company by identifier and reads
    // ids as Integer and rates as BigDecimal; the rate is unboxed, so a product without
    // aliquota_icms fails here.
    private List<Reg200> getProdutosCuponsFiscaisBlocoC400_Teste(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createSQLQuery("select distinct p.id_produto as ID_PRODUTO, p.nome as NOME_PRODUTO, un.sigla as SIGLA, t.codigo as COD_TIPO_ITEM_SPED, "
                + " n.codigo as COD_NCM, g.codigo as COD_GENERO, p.aliquota_icms as ALIQUOTA_ICMS "
                + " from Item_cupom_fiscal I inner join item_estnota IE on ie.id_item_estnota = i.id_item_cp_fiscal "
                + " inner join produto P on ie.id_produto = p.id_produto "
                + " inner join unidade_medida UN on un.id_unidade_medida = p.id_unidade_medida "
                + " left join ncm N on n.id_ncm = p.id_ncm "
                + " left join genero G on g.id_genero = p.id_genero "
                + " left join tipo_item_sped T on t.id_tipo_item_sped = p.id_tipo_item_sped "
                + " inner join estnota E on e.id_estnota = ie.id_estnota "
                + " inner join cupom_fiscal C on c.id_cupom_fiscal = e.id_estnota  "
                + " inner join modelo_doc_fiscal M on m.id_modelo_doc_fiscal = c.id_modelo_doc_fiscal "
                + " where (m.codigo=:cod1 or m.codigo=:cod2) and e.data_emissao between :dataIn and :dataFim and e.id_empresa =:empresa and c.cancelado = :cancelado  and i.cancelado = :cancelado");
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setShort("cancelado", (short) 0);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setLong("empresa", emp.getIdentificador());
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            r.setIdProduto(((Integer) h.get("ID_PRODUTO")).longValue());
            r.setDescricao((String) h.get("NOME_PRODUTO"));
            r.setUnidadeMedida((String) h.get("SIGLA"));
            r.setTipoItem((String) h.get("COD_TIPO_ITEM_SPED"));
            r.setCodNcm((String) h.get("COD_NCM"));
            r.setCodGenero((String) h.get("COD_GENERO"));
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            BigDecimal aliq = (BigDecimal) h.get("ALIQUOTA_ICMS");
            r.setAliquotaIcms(aliq.doubleValue());
            toRet.add(r);
        }
        return toRet;
    }

    // Lists the distinct products of non-canceled items of non-canceled coupons of models 02 and
    // 2D in the range. NCM, genre and SPED item type are left joins and may be null, and one
    // barcode query runs per product.
    private List<Reg200> getProdutosCuponsFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p.identificador as ID_PRODUTO, p.nome as NOME_PRODUTO, p.unidadeMedida.sigla as SIGLA, t.codigo as COD_TIPO_ITEM_SPED, "
                + " n.codigo as COD_NCM, g.codigo as COD_GENERO, p.aliquotaIcms as ALIQUOTA_ICMS "
                + " from ItemCupomFiscal i "
                + " inner join i.produto p "
                + " left join p.ncm n "
                + " left join p.genero g "
                + " left join p.tipoIemSped t "
                + " where (i.cupomFiscal.modeloDocFiscal.codigo=:cod1 or i.cupomFiscal.modeloDocFiscal.codigo=:cod2) and i.cupomFiscal.cupom.dataEmissao "
                + " between :dataIn and :dataFim and i.cupomFiscal.cupom.empresa =:empresa "
                + " and i.cupomFiscal.cancelado = :cancelado  "
                + " and i.cancelado = :cancelado");
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setShort("cancelado", (short) 0);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            r.setIdProduto(((Long) h.get("ID_PRODUTO")).longValue());
            r.setDescricao((String) h.get("NOME_PRODUTO"));
            r.setUnidadeMedida((String) h.get("SIGLA"));
            r.setTipoItem((String) h.get("COD_TIPO_ITEM_SPED"));
            r.setCodNcm((String) h.get("COD_NCM"));
            r.setCodGenero((String) h.get("COD_GENERO"));
            Double aliq = (Double) h.get("ALIQUOTA_ICMS");
            r.setAliquotaIcms(aliq);
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            toRet.add(r);
        }
        return toRet;
    }

    // Lists the units of coupon products, read from the product rather than from the item. Only
    // the coupon's cancelado flag is filtered, so a unit seen only on canceled items of an active
    // coupon is still listed.
    private List<Reg190> getUnidMedidasCuponsFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct i.produto.unidadeMedida.identificador as idUnidMedida, "
                + " i.produto.unidadeMedida.sigla as sigla, i.produto.unidadeMedida.descricao as descricao"
                + " from CupomFiscal n  inner join n.itemCupomFiscal i"
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2)"
                + " and n.cupom.dataEmissao between :dataIn and :dataFim and n.cupom.empresa=:empresa"
                + " and n.cancelado = :cancelado");
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setShort("cancelado", (short) 0);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
        }
        return toRet;
    }

    // Lists the suppliers of third-party transport documents, using the nine model codes of the
    // D100 loader plus the five active situation codes; the loader itself has no situation filter.
    List getParticipantesNotasTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  p.identificador as idPessoa, "
                + " p.endereco.numero as numero, p.endereco.logradouro as logradouro, p.endereco.complemento as complemento,"
                + " p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, "
                + " p.complemento.inscEst as inscEst, p.complemento.suframa as suframa, p.nome as nome, "
                + " p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, p.endereco.cidade.codIbge as codCidade"
                + " from NotaFiscalTerceiros n  inner join n.unidadeFatFornecedor u "
                + " inner join u.fornecedor c inner join c.pessoa p where  (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4 or n.modeloDocFiscal.codigo=:cod5 or n.modeloDocFiscal.codigo=:cod6 "
                + " or n.modeloDocFiscal.codigo=:cod7 or n.modeloDocFiscal.codigo=:cod8 or n.modeloDocFiscal.codigo=:cod9) "
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa "
                + " and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + " or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 "
                + " or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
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

    // Builds the D190 totals of each third-party transport document, grouped by incidence, CFOP,
    // rate and observation, one register per group without merging.
    private void getLivrosFiscaisNotasTerceirosD100(List<RegD100> registrosD100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosD100) {
            RegD100 regD100 = (RegD100) o;
            Long idNota = regD100.getIdentificador();
            Query q = s.createQuery("select lv.incidenciaIcms.codigo as incidenciaIcms, "
                    + " lv.cfop.codigo as cfop, lv.aliquotaIcms as aliquotaIcms, "
                    + " sum(lv.valorTotal) as valorTotal, sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                    + " sum(lv.valorIcms) as valorIcms, sum(lv.vrNaoTribIcms) as valorNaoTribIcms, obs.obsFaturamento.identificador as obsLivroFiscal"
                    + " from NotaFiscalTerceiros n inner join n.livrosFiscais lv "
                    + " left join lv.obsLivroFiscal obs "
                    + " where n.identificador  = :idNota "
                    + " group by lv.incidenciaIcms.codigo, lv.cfop.codigo, lv.aliquotaIcms, obs.obsFaturamento.identificador");
            q.setLong("idNota", idNota);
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
                r.setBcCalculoIcms((Double) h.get("valorIcmsTributado"));
                r.setValorIcms((Double) h.get("valorIcms"));
                r.setValorNaoTribIcms((Double) h.get("valorNaoTribIcms"));
                r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
                toRet.add(r);
            }
            regD100.setLivrosFiscais(toRet);
        }
    }

    // Builds the D190 totals of each CT-e grouped by incidence, CFOP and rate only, so there is
    // one register per combination and no observation is attached.
    private void getLivrosFiscaisConhecimentosSaidaD100(List<RegD100> registrosD100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosD100) {
            RegD100 regD100 = (RegD100) o;
            Long idNota = regD100.getIdentificador();

            // Prints the identifier of each CT-e to the console.
            System.out.println("\nLIVRO FISCAL REFERENTE AO CTRC ID: " + idNota + "\n");

            // totais dos livros fiscais do CT-e, agrupados por incidencia, CFOP e aliquota
            Query q = s.createQuery("select lv.incidenciaIcms.codigo as incidenciaIcms, lv.cfop.codigo as cfop, "
                    + "lv.aliquotaIcms as aliquotaIcms, sum(lv.valorTotal) as valorTotal, sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                    + "sum(lv.valorIcms) as valorIcms, sum(lv.vrNaoTribIcms) as valorNaoTribIcms "
                    + "from Cte n inner join n.livrosFiscais lv where n.identificador  = :idNota "
                    + "group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms");

            q.setLong("idNota", idNota);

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
                r.setBcCalculoIcms((Double) h.get("valorIcmsTributado"));
                r.setValorIcms((Double) h.get("valorIcms"));
                r.setValorNaoTribIcms((Double) h.get("valorNaoTribIcms"));
                toRet.add(r);
            }
            regD100.setLivrosFiscais(toRet);
        }
    }

    // The CT-e loader has no situation filter, but this taker list keeps only the five active
    // situation codes.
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

    // Selecting the complConhecimento collection through c.ctrc returns one complement per row;
    // each is wrapped unchanged in a RegD130.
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

    // In-memory variant that wraps the complements of an already loaded Ctrc and returns an empty
    // list when the collection is null.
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

    // Reads the cargo records of the CT-e's Ctrc and wraps each one in a D160, which also carries
    // its collection/delivery record (D161) and its fiscal documents (D162).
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
            r.setRegistroD161(getColetaEntregaD161(c.getCtrcColetaEntrega()));

            // getDocFisais iterates the list directly, so each cargo record must have a non-null
            // document list.
            r.setRegistrosD162(getDocFisais(c.getCtrcDocFiscais()));
            toRet.add(r);
        }
        return toRet;
    }

    // Variant over a loaded Ctrc: a null Ctrc gives an empty list, but its cargo collection must
    // not be null.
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

    // Wraps the collection/delivery object as it is, including null.
    private RegD161 getColetaEntregaD161(CtrcColetaEntrega c) {
        RegD161 r = new RegD161();
        r.setColetaEntrega(c);
        return r;
    }

    // Wraps each fiscal document in its own RegD162, keeping list order.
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

    // Builds the D590 totals of each telecom note: one register per group of incidence, CFOP, rate
    // and observation, including the ICMS ST base and value.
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
                r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
                toRet.add(r);
            }
            regD500.setLivrosFiscais(toRet);
        }
    }

    // The D500 loader has no situation filter, but this supplier list keeps only the five active
    // situation codes.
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

    // Returns the observation entity by identifier, or null when uniqueResult finds no row.
    ObservacaoLivroFiscal getObservacaoLivroFiscal(Long idObsLancFiscal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" from ObservacaoLivroFiscal n "
                + " where n.identificador  = :idObs");

        q.setLong("idObs", idObsLancFiscal);

        return (ObservacaoLivroFiscal) q.uniqueResult();
    }

    // Lists the distinct observations of the fiscal books of telecom notes in the range. The left
    // join keeps books without an observation, and distinct collapses them into a single Reg460
    // with null id and description.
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

    // The same Reg460 lookup for own notes of models 01, 1B, 04 and 55. The date filter is on
    // dataEmissao, while the own-note C100 loader filters on dataEmissaoNota.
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

    // Third-party variant for the C100 models. It filters on emission date, while the C100
    // third-party loader uses entry date, so a note issued in one period and entered in the next
    // falls into different sets.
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

    // Lists the observations of C500 notes, filtered by entry date with the same model codes as
    // the C500 loader; books without an observation collapse into one null entry.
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

    
    // Lists the observations of the Z reductions' fiscal books in the range, with no printer
    // filter; a book without an observation again produces one null entry.
    private List<Reg460> getObsLancFiscalBlocoC400(
            Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " obs.obsFaturamento.identificador as idObsLancFiscal, "
                + "obs.obsFaturamento.nome as nomeObsLancFiscal "
                + " from ReducaoZ p "
                + " inner join p.livrosFiscais lv "
                + "left join lv.obsLivroFiscal obs"
                + " where p.dataEmissao between :dataIn and :dataFim and p.empresa=:empresa");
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

    
    // Lists the observations of third-party transport documents with the nine D100 model codes and
    // the five active situations.
    private List<Reg460> getObsLancFiscalNotasTerceirosTransporteD100(
            Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " obs.obsFaturamento.identificador as idObsLancFiscal, "
                + "obs.obsFaturamento.nome as nomeObsLancFiscal "
                + " from NotaFiscalTerceiros n "
                + " inner join n.livrosFiscais lv "
                + "left join lv.obsLivroFiscal obs"
                + " where "
                + " (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 "
                + "or n.modeloDocFiscal.codigo=:cod4 or n.modeloDocFiscal.codigo=:cod5 "
                + "or n.modeloDocFiscal.codigo=:cod6 or n.modeloDocFiscal.codigo=:cod7 "
                + "or n.modeloDocFiscal.codigo=:cod8 or n.modeloDocFiscal.codigo=:cod9)"
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + "or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + "or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "or n.situacaoDocumento.codigo = :codSitDoc5 )");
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

    // Returns the distinct conversion factors, each with the item's unit sigla, from grades of
    // third-party items of the product whose entry/exit date lies in the range. An empty list
    // means no such grade exists.
    List getFatoresConversao(String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " g.fatorConversao as fatorConversao, "
                + "g.itemNotaTerceiros.unidadeMedida.sigla as sigla"
                + " from GradeItemNotaTerceiros g "
                + " where "
                + " g.dataEntradaSaida between :dataIn and :dataFim and g.empresa=:empresa "
                + "and g.itemNotaTerceiros.produto.identificador = :idProduto");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg220 r = new Reg220();
            r.setFatorConversao((Double) h.get("fatorConversao"));
            r.setUnidadeMedida((String) h.get("sigla"));
            toRet.add(r);
        }
        return toRet;
    }

    
    // Returns the first non-null observation it finds, checking the note observation before the
    // fiscal observation within each row. Both are left joins, so a note with two observations of
    // each kind yields four rows. For example, if the first row is (null, B), the method returns B
    // at once, even when a later row holds a note observation A. With no observation at all it
    // returns null.
    private ObsFaturamento getObservacoesNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select obs1 as obsEstNota, obs2 as obsIntFisco "
                + " from NotaFiscalTerceiros n "
                + "left join n.observacaoNotaTerceiros as obsEstNota "
                + "left join obsEstNota.obsFaturamento obs1 "
                + "left join n.observacoesIntFisco as obsIntFisco "
                + " left join obsIntFisco.obsFaturamento obs2 "
                + "where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            ObsFaturamento obsEstNota = (ObsFaturamento) h.get("obsEstNota");
            if (obsEstNota != null) {
                return obsEstNota;
            }
            ObsFaturamento obsIntFisco = (ObsFaturamento) h.get("obsIntFisco");
            if (obsIntFisco != null) {
                return obsIntFisco;
            }
        }
        return null;
    }

    
    // Returns the plan account of the first fiscal book that has one, or null. The books are not
    // ordered, so when there are several accounts the one returned depends on row order.
    private Long getPlanoContaNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select lv.planoConta.identificador as idPlanoConta"
                + " from NotaFiscalTerceiros n "
                + "inner join n.livrosFiscais lv "
                + "where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long pc = (Long) h.get("idPlanoConta");
            if (pc != null) {
                return pc;
            }
        }
        return null;
    }

    
    // Builds a Reg150 directly from a loaded Pessoa, following endereco, cidade, uf and pais; each
    // link is dereferenced without checks. Unlike the query-based builders, it does not fill the
    // CPF field.
    public Reg150 createReg150dromPessoa(Pessoa p) {
        Reg150 r = new Reg150();
        r.setIdPessoa(p.getIdentificador());
        r.setNomePessoa(p.getNome());
        r.setBairro(p.getEndereco().getBairro());
        r.setCnpj(p.getComplemento().getCnpj());
        r.setCodPais(p.getEndereco().getCidade().getUf().getPais().getCodIbge());
        r.setCodUf(p.getEndereco().getCidade().getUf().getCodIbge());
        r.setCodigoMunicipio(p.getEndereco().getCidade().getCodIbge());
        r.setComplemento(p.getEndereco().getComplemento());
        r.setEndereco(p.getEndereco().getLogradouro());
        r.setInscricaoEstadual(p.getComplemento().getInscEst());
        r.setNumero(p.getEndereco().getNumero());
        r.setSuframa(p.getComplemento().getSuframa());
        return r;
    }

    
    // Builds a Reg200 from a loaded Produto. Unit and SPED item type are required because they are
    // dereferenced directly, while NCM and genre are copied only when present. The barcode is
    // fetched with its own query.
    public Reg200 createReg200FromProduto(Produto p) {
        Reg200 r = new Reg200();
        r.setIdProduto(p.getIdentificador());
        r.setDescricao(p.getNome());
        r.setUnidadeMedida(p.getUnidadeMedida().getSigla());
        r.setTipoItem(p.getTipoIemSped().getCodigo());
        if (p.getNcm() != null && p.getNcm().getCodigo() != null) {
            r.setCodNcm(p.getNcm().getCodigo());
        }
        if (p.getGenero() != null && p.getGenero().getCodigo() != null) {
            r.setCodGenero(p.getGenero().getCodigo());
        }
        r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
        r.setAliquotaIcms(p.getAliquotaIcms());
        return r;
    }

    // Returns the barcode flagged as principal for the product, or null when none is flagged;
    // setMaxResults(1) keeps uniqueResult from failing when more than one is flagged.
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim"
                + " and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim",(short) 1);
        q.setMaxResults(1);        
        return (String) q.uniqueResult();
    }

    
    // Copies identifier, sigla and description of a loaded unit; a null unit throws on the first
    // getter.
    public Reg190 createReg190FromUnidMedida(UnidadeMedida u) {
        Reg190 r = new Reg190();
        r.setIdUnidMedida(u.getIdentificador());
        r.setCodUnidMedida(u.getSigla());
        r.setDescUnidMedida(u.getDescricao());
        return r;
    }

    // Searches the list linearly for the RegC190 with the same ICMS rate (compared with ==),
    // incidence and CFOP (compared ignoring case). For example, a register with 18.0, 000 and 5102
    // matches a row with 18.0, 000 and 5102, but not one with rate 12.0. A null rate on either
    // side raises a NullPointerException.
    private RegC190 getRegC190(String inc, String cfop, Double aliqIcms, List toRet) {
        for (Object o : toRet) {
            RegC190 r = (RegC190) o;
            if ((r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue())
                    && (r.getIncidenciaIcms().equalsIgnoreCase(inc))
                    && (r.getCfop().equalsIgnoreCase(cfop))) {
                return r;
            }
        }
        return null;
    }

    // Lists the products of the C300 block: items of own notes of model 02 by emission date, with
    // no situation filter and one barcode query per product.
    private List<Reg200> getProdutosNotaPropriaBlocoC300(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " i.produto.identificador as idProduto, "
                + "i.produto.nome as nomeProduto, "
                + "i.produto.unidadeMedida.sigla as unidadeMedida, "
                + "i.produto.tipoIemSped.codigo as codTipoItemSped, "
                + "nc.codigo as codNcm, g.codigo as codGenero, i.produto.aliquotaIcms as aliquotaIcms"
                + " from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i left join i.produto.ncm nc left join i.produto.genero g"
                + " where (n.modeloDocFiscal.codigo=:cod1)"
                + " and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa");
        q.setString("cod1", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            r.setIdProduto((Long) h.get("idProduto"));
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            toRet.add(r);
        }
        return toRet;
    }

    // Lists the units of the C300 block with the same rule as the C100 variants: the item unit,
    // plus the product unit when it differs.
    private List<Reg190> getUnidMedidasNotaPropriaBlocoC300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + "i.unidadeMedida.identificador as idUnidMedida, "
                + " i.unidadeMedida.sigla as sigla, "
                + "i.unidadeMedida.descricao as descricao, "
                + "i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                + "i.produto.unidadeMedida.sigla as siglaProd, "
                + "i.produto.unidadeMedida.descricao as descricaoProd"
                + " from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i"
                + " where "
                    + "(n.modeloDocFiscal.codigo=:cod1)"
                + " and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa");
        q.setString("cod1", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            if (!Objects.equals(idUnidMedItens, idUnidMedProd)) {
                r = new Reg190();
                r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
                r.setCodUnidMedida((String) h.get("siglaProd"));
                r.setDescUnidMedida((String) h.get("descricaoProd"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    // Reads one billing observation by identifier. uniqueResult returns null for an unknown id,
    // and the map access then throws, so callers must pass an existing identifier.
    public Reg460 getObsLancFiscal(Long idObsFat) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select  "
                + " obs.identificador as idObsLancFiscal, "
                + "obs.nome as nomeObsLancFiscal "
                + " from ObsFaturamento  obs "
                + " where obs.identificador = :idObs");
        q.setLong("idObs", idObsFat);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        Reg460 r = new Reg460();
        r.setIdObservacao((Long) h.get("idObsLancFiscal"));
        r.setDescricao((String) h.get("nomeObsLancFiscal"));
        return r;
    }

    // Builds RegC197 objects through a constructor expression whose class name is read from the
    // class itself; the seven selected values must keep the order and types of that constructor.
    List getOutrasObrigLvFiscal(Long idObsLancFiscal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select new "+RegC197.class.getCanonicalName()+"("
                + " out.produto.identificador as idProduto, "
                + "out.tipoAjusteIcmsDocFiscal.codigo as codigo, "
                + "out.descricaoComp as descricaoComp, "
                + "out.vlrBCIcmsIcmsST as vlrBCIcmsIcmsST, "
                + "out.vlrIcmsIcmsST as vlrIcmsIcmsST, "
                + "out.aliquotaIcms as aliquotaIcms, "
                + "out.vlrOutros as vlrOutros"
                + ")"
                + " from OutrasObrigLivroFiscal  out "
                + " where out.observacaoLivroFiscal.identificador = :idObs");
        q.setLong("idObs", idObsLancFiscal);
        List h = q.list();
        return h;
    }

    // Returns the supplier person, serie, model entity, number and emission date of a third-party
    // note under upper-case keys, or null when the identifier matches no note.
    HashMap findDadosNotaTerceiros(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select  "
                + " n.unidadeFatFornecedor.fornecedor.pessoa as PESSOA, "
                + "n.serie as SERIE, "
                + "n.modeloDocFiscal as MOD_DOC_FISCAL, "
                + "n.numeroNota as NUMERO_NOTA, "
                + "n.dataEmissao as DATA_EMISSAO "
                + " from NotaFiscalTerceiros  n "
                + " where n.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        return h;
    }

    // Own-note counterpart that returns the client person; it reads dataEmissao rather than the
    // dataEmissaoNota used by the own-note loaders.
    HashMap findDadosNotaPropria(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select  "
                + " n.unidadeFatCliente.cliente.pessoa as PESSOA, "
                + "n.serie as SERIE, "
                + "n.modeloDocFiscal as MOD_DOC_FISCAL, "
                + "n.numeroNota as NUMERO_NOTA, "
                + "n.dataEmissao as DATA_EMISSAO "
                + " from NotaFiscalPropria  n "
                + " where n.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        return h;
    }

}
