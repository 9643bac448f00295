/*
 * Reads a company's tax documents for a period through Hibernate HQL, Criteria and native SQL,
 * along with their fiscal ledger entries, participants, products, units, natures of operation,
 * account plans and stock balances. Each result row becomes a register object of the SPED fiscal
 * layout. The package-level getBloco... methods are the entry points: each creates a BlocoC,
 * BlocoD or Bloco1, loads the header registers, walks that list to attach child registers, and
 * adds the lists of participants, products, units, natures and accounts the headers refer to. Most
 * queries use AliasToEntityMapResultTransformer, so every row arrives as a HashMap keyed by the
 * select aliases and is copied field by field. The class holds no state, and every method takes
 * the current session from CoreBdUtil.
 */
package selverio.service.impl.spedfiscal.versao006;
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
import selverio.service.impl.spedfiscal.versao006.model2.Reg150;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.BlocoD;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import java.math.BigDecimal;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC310;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC320;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC321;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.touchcomp.basementor.constants.enums.spedfiscal.EnumConstSpedFiscalTpPropEstoque;
import selverio.model.impl.SaldoEstoqueGeral;
import selverio.model.vo.InventarioSped;
import selverio.model.vo.LogProduto;
import selverio.model.vo.ObsFaturamento;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD100;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoQTD;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOCARREGAMENTO;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOSALDO;
import selverio.utilities.impl.saldoestoque.SaldoEstoqueUtilities;
import selverio.model.vo.LivroFiscal;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC425;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC590;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD500;
import selverio.model.vo.ObservacaoEstNota;
import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaTerceiros;
import selverio.model.vo.Titulo;
import selverio.service.impl.spedfiscal.versao006.model2.Reg450;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao006.model2.Reg200;
import selverio.service.impl.spedfiscal.versao006.model2.Reg205;
import selverio.service.impl.spedfiscal.versao006.model2.Reg220;
import selverio.service.impl.spedfiscal.versao006.model2.Reg400;
import selverio.tools.DateUtil;
import com.touchcomp.basementortools.tools.string.ToolString;
import java.util.Objects;
import selverio.service.impl.spedfiscal.versao006.model2.Reg190;
import selverio.service.impl.spedfiscal.versao006.model2.Reg500;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC420;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC460;
import selverio.tools.ClearUtil;
import selverio.model.vo.CtrcComplConhecimento;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD130;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD190;
import selverio.model.vo.Ctrc;
import selverio.model.vo.CtrcCargaTransportada;
import selverio.model.vo.CtrcColetaEntrega;
import selverio.model.vo.CtrcDocumentosFiscais;
import selverio.service.impl.spedfiscal.versao006.model2.Reg460;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD160;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD161;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD162;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD590;
import selverio.model.vo.ObservacaoLivroFiscal;
import selverio.model.vo.OutrasObrigLivroFiscal;
import selverio.model.vo.UnidadeMedida;
import selverio.service.impl.spedfiscal.versao006.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao006.model2.bloco1.Reg1600;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC197;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD197;

/**
 * Has no fields, and every method asks CoreBdUtil for the session on each call and builds new
 * lists. Nothing is cached, so calling a loader twice runs its queries twice. Only the getBloco...
 * methods fix an order of calls; the public helpers can be used on their own.
 */
public class SpedBDConsult006 {

    /**
     * Returns one Reg0015 per DadosFiscaisUF row of the company whose inscritoEstado flag equals
     * 1. The HQL constructor expression builds each register directly from the state acronym and
     * the state registration, so no alias map is involved. The list is empty when the company has
     * no such rows.
     */
    public List getAliquotasSTIncrito(Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The class in the select is named by its full package path because HQL constructor
        // expressions need the fully qualified name; it is not imported here.
        Query q = s.createQuery(
                "select new selverio.service.impl.spedfiscal.versao006.model.Reg0015"
                + "(u.uf.sigla, u.inscricaoEstadual)"
                + " from DadosFiscaisUF u "
                + " where u.inscritoEstado=:sim "
                + "and u.empresa = :empresa");
        q.setShort("sim", (short) 1);
        q.setEntity("empresa", emp);
        return q.list();
    }

    /**
     * Looks up the company's accounting configuration with a Criteria on the DAO's entity class.
     * setMaxResults(1) keeps uniqueResult from throwing when several rows match, so the first row
     * found is returned, or null when there is none.
     */
    public EmpresaContabilidade getEmpresaContabilidade(Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO().getVOClass());
        c.add(Restrictions.eq("empresa", emp));
        c.setMaxResults(1);
        return (EmpresaContabilidade) c.uniqueResult();
    }

    /**
     * Fills a C block from the company's own notes of the period. The C100 list is set first
     * because the ledger step walks it and attaches C190 totals to each register in place. The
     * remaining lists are independent queries over the same period and company.
     */
    BlocoC getBlocoC100NotasProprias(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        BlocoC b = new BlocoC();
        b.setRegistrosC100(getNotasFiscaisPropriasBloco011B0455(dataIn, dataFim, emp));
        // Returns nothing and changes the registers already held by the block, so it must run
        // after setRegistrosC100 and before the block is used.
        getLivrosFiscaisNotasPropriasBloco011B0455(b.getRegistrosC100());
        b.setParticipantes(getParticipantesNotasFiscaisPropriasBloco011B0455(dataIn, dataFim, emp));
        b.setProdutos(getProdutosNotaPropriaBloco011b0455(dataIn, dataFim, emp));
        b.setNaturezaOperacao(getNatOperacaoNotaPropriaBloco011B0455(dataIn, dataFim, emp));
        b.setPlanoContas(getPlanoContasNotaPropriaBloco011B0455(dataIn, dataFim, emp));
        b.setUnidMedidas(getUnidMedidasNotaPropriaBloco011B0455(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Fills a C block from third-party notes filtered by entry date. Order matters twice: C190
     * totals are attached to the loaded C100 list, and the observation list is derived from the
     * C110 registers that getNotasFiscaisTerceirosBloco011B0455 already attached to each note
     * outside the isDocCancelado set.
     */
    BlocoC getBlocoC100NotasTerceiros(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        BlocoC b = new BlocoC();
        b.setRegistrosC100(getNotasFiscaisTerceirosBloco011B0455(dataIn, dataFim, emp));
        getLivrosFiscaisNotasTerceirosBloco011B0455(b.getRegistrosC100());
        b.setParticipantes(getParticipantesNotasTerceirosBloco011B0455(dataIn, dataFim, emp));
        // Reads only data already held in the C100 registers, not the database, so it has to
        // follow the loading of the C100 list.
        b.setObservacoes(getInfComplNotasTerceirosBloco011B0455(b.getRegistrosC100()));
        b.setProdutos(getProdutosNotaTerceirosBloco011b0455(dataIn, dataFim, emp));
        b.setNaturezaOperacao(getNatOperacaoNotaTerceirosBloco011B0455(dataIn, dataFim, emp));
        b.setPlanoContas(getPlanoContasNotaTerceirosBloco011B0455(dataIn, dataFim, emp));
        b.setUnidMedidas(getUnidMedidasNotaTerceirosBloco011B0455(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Fills a C block from the company's own model 02 notes. The C300 rows carry their C310, C320
     * and C321 children, and products and units come from separate queries over the same model
     * code, period and company.
     */
    BlocoC getBlocoC300NotasProprias(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        BlocoC b = new BlocoC();
        b.setRegistrosC300(getNotasFiscaisPropriasBlocoC300(dataIn, dataFim, emp));
        b.setProdutos(getProdutosNotaPropriaBlocoC300(dataIn, dataFim, emp));
        b.setUnidMedidas(getUnidMedidasNotaPropriaBlocoC300(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Fills a C block with C500 registers for third-party notes of model codes 06, 28 and 29. It
     * then attaches C590 ledger totals to each register and adds the suppliers of those notes as
     * participants.
     */
    BlocoC getBlocoC500NotasTerceiros(Date dataIn, Date dataFim, Empresa emp) {
        BlocoC b = new BlocoC();
        b.setRegistrosC500(getNotasFiscaisTerceirosBloco062928(dataIn, dataFim, emp));
        getLivrosFiscaisNotasTerceirosBloco062928(b.getRegistrosC500());
        b.setParticipantes(getParticipantesNotasTerceirosBloco062928(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Builds the C400 tree: one register per fiscal printer and model code seen in the period,
     * then the Z reductions of each printer with their children, and the products and units of the
     * non-cancelled coupons. The perfil character travels down to decide which optional children
     * are built.
     */
    BlocoC getBlocoC400CuponsFiscais(Empresa emp, Date dataIn, Date dataFim, char perfil) {
        BlocoC b = new BlocoC();
        b.setRegistrosC400(getEquipamentosFiscaisBlocoC400(dataIn, dataFim, emp));
        // Sets the reductions on each C400 in place. Perfil 'A' adds coupon registers under each
        // reduction, and perfil 'B' adds item summaries under each C420.
        getReducoesZBlocoC405(b.getRegistrosC400(), dataIn, dataFim, emp, perfil);
        b.setProdutos(getProdutosCuponsFiscaisBlocoC400(dataIn, dataFim, emp));
        b.setUnidMedidas(getUnidMedidasCuponsFiscaisBlocoC400(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Fills a D block with third-party transport notes: the D100 registers, their D190 ledger
     * totals and the suppliers that issued them.
     */
    BlocoD getBlocoD100NotasTerceirosTransporte(Empresa emp, Date dataIn, Date dataFim) {
        BlocoD b = new BlocoD();
        b.setRegistrosD100(getNotasFiscaisTerceirosTransporteD100(dataIn, dataFim, emp));
        getLivrosFiscaisNotasTerceirosD100(b.getRegistrosD100());
        b.setParticipantes(getParticipantesNotasTerceirosTransporteD100(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Fills a D block with the company's outgoing CTe of model codes 57 and 08: the D100
     * registers, their D190 ledger totals and the service takers as participants.
     */
    BlocoD getBlocoD100ConhecimentosSaidaTransporte(Empresa emp, Date dataIn, Date dataFim) {
        BlocoD b = new BlocoD();
        b.setRegistrosD100(getConhecimentosSaidaTransporteD100(dataIn, dataFim, emp));
        getLivrosFiscaisConhecimentosSaidaD100(b.getRegistrosD100());
        b.setParticipantes(getParticipantesConhecimentosSaidaTransporteD100(dataIn, dataFim, emp));
        // Outgoing CTe blocks always get an empty observation list; nothing in this path loads
        // observations for them.
        b.setObsLancFiscal(new ArrayList<>());
        return b;
    }

    /**
     * Fills a D block with third-party telecom notes of model codes 21 and 22: the D500 registers,
     * their D590 totals and the issuing suppliers.
     */
    BlocoD getBlocoD500NotasTerceirosTelecomunicacao(Date dataIn, Date dataFim, Empresa emp) {
        BlocoD b = new BlocoD();
        b.setRegistrosD500(getNotasTerceirosTelecomD500(dataIn, dataFim, emp));
        getLivrosFiscaisNotasTerceirosTelecomD500(b.getRegistrosD500());
        b.setParticipantes(getParticipantesNotasTerceirosTelecomD500(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Returns one RegC400 per distinct combination of model code, ECF model, serial and printer id
     * among the coupons of models 02 and 2D issued in the period. A printer used with both model
     * codes yields two registers. Reductions are later looked up by printer id alone, so both
     * registers receive the same reductions.
     */
    private List<RegC400> getEquipamentosFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct c.modeloDocFiscal.codigo as codModDocFiscal, "
                + "c.cupom.impressoraFiscal.modeloEcf as modeloImpressora, "
                + "c.cupom.impressoraFiscal.serie as serieImpressora, "
                + "c.cupom.impressoraFiscal.identificador as idImpressora from CupomFiscal c "
                + "where c.cupom.dataEmissao between :dataIn and :dataFim  "
                + "and (c.modeloDocFiscal.codigo = :cod1 or c.modeloDocFiscal.codigo = :cod2) and c.cupom.empresa=:empresa");
        // Query.setDate binds the values as a date-only type, and between includes both bounds.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        // With this transformer each row becomes a HashMap keyed by the select aliases. That is
        // why the loop reads values by alias name and casts them to the mapped property types.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List<RegC400> toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC400 r = new RegC400();
            r.setModeloDocFiscal((String) h.get("codModDocFiscal"));
            r.setModeloECF((String) h.get("modeloImpressora"));
            r.setSerieECF((String) h.get("serieImpressora"));
            // getReducoesZBlocoC405 later uses this printer id to find the reductions of the
            // register, so it must not be null.
            r.setIdImpressora((Long) h.get("idImpressora"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the customers of own notes of models 01, 1B, 04 and 55 emitted in the period whose
     * situation code is 00, 01, 06, 07 or 08. It builds one Reg150 per distinct person and address
     * combination. The joins are inner, so notes without a billing unit, customer or person are
     * left out.
     */
    List getParticipantesNotasFiscaisPropriasBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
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
        // These are the same four model codes the own-note C100 query binds, so the participants
        // cover the same document models.
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        // Only these five situation codes are admitted, so customers that appear only on notes in
        // other situations are not listed.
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
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setCodUf((String) h.get("codUf"));
            r.setComplemento((String) h.get("complemento"));
            // The CPF field is filled from the same cnpj column, so both fields always hold the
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

    /**
     * Same Reg150 mapping as the own-note version, but over third-party notes. It joins through
     * the supplier billing unit and filters by entry date rather than emission date.
     */
    List getParticipantesNotasTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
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

    /**
     * Suppliers of third-party notes with model codes 06, 28 and 29 and an admitted situation,
     * entered in the period. Used for the participants of the C500 block.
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

    /**
     * Loads one RegC100 per own note of models 01, 1B, 04 and 55 emitted in the period. There is
     * no filter on situation, so every situation code reaches a register. Freight type and payment
     * condition come through left joins and may be null, in which case defaults are set.
     */
    List getNotasFiscaisPropriasBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // valorProdServ is computed in the query as product value plus service value. A null
        // operand makes that sum null.
        Query q = s.createQuery(""
                + "select "
                + "     n.naturezaOperacao.entradaSaida           as entSai, "
                + "     n.modeloDocFiscal.codigo                  as codModFiscal, "
                + "     n.unidadeFatCliente.cliente.pessoa.identificador as idPessoa, "
                + "     tf.opcao                                  as codTpFrete, "
                + "     n.situacaoDocumento.codigo                as sitDoc, "
                + "     n.serie                                   as serie, "
                + "     n.numeroNota                              as numNota, "
                + "     n.chaveNFE                                as chaveNfe, "
                + "     n.dataEmissaoNota                         as dataEmissao, "
                + "     n.dataEntradaSaida                        as dataEntSai, "
                + "     n.valoresNfPropria.valorTotal             as valorTotal, "
                + "     n.valoresNfPropria.valorProduto + n.valoresNfPropria.valorServico as valorProdServ, "
                + "     cp.tpCondicao                             as tpCond, "
                + "     n.valoresNfPropria.valorFrete             as vlrFrete, "
                + "     n.valoresNfPropria.valorSeguro            as vlrSeguro, "
                + "     n.valoresNfPropria.valorDesconto          as vlrDesconto, "
                + "     n.valoresNfPropria.valorDespAcess         as vlrDespAcess, "
                + "     n.valoresNfPropria.valorIcmsTributado     as bcIcms, "
                + "     n.valoresNfPropria.valorIcms              as vlrIcms, "
                + "     n.valoresNfPropria.valorIcmsSt            as vlrIcmsSt, "
                + "     n.valoresNfPropria.bcIcmsSt               as bcIcmsSt, "
                + "     n.valoresNfPropria.valorIpiIndustria      as vlrIpi, "
                + "     n.valoresNfPropria.valorPis               as vlrPis, "
                + "     n.valoresNfPropria.valorCofins            as vlrCofins, "
                + "     n.valoresNfPropria.valorCofinsSt          as vlrCofinsST, "
                + "     n.valoresNfPropria.valorPisSt             as vlrPisST, "
                + "     n.identificador                           as identificador "
                + "from NotaFiscalPropria n "
                + " left join n.dadosTransNfPropria.tipoFrete tf "
                + " left join n.condicaoPagamento cp "
                + "where "
                + "     (" //Grupo de OR
                + "       n.modeloDocFiscal.codigo=:cod1 "
                + "    or n.modeloDocFiscal.codigo=:cod2 "
                + "    or n.modeloDocFiscal.codigo=:cod3 "
                + "    or n.modeloDocFiscal.codigo=:cod4 "
                + "    )" //Fim OR
                + " and n.dataEmissaoNota between :dataIn and :dataFim "
                + " and n.empresa=:empresa");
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
            // Prints each note number as it is loaded; the number must be non-null or toString
            // throws.
            System.out.println("Nr Nota Propria: " + r.getNumeroDoc().toString());

            r.setChaveNFe((String) h.get("chaveNfe"));
            // The operation direction comes from the note's nature of operation and is unboxed, so
            // that column must not be null.
            r.setEntSaiNatOP(((Short) h.get("entSai")).shortValue());
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // Own notes get issuer indicator 0; the third-party loader sets 1.
            r.setIndTipoEmitente(0);
            // Without a payment condition the payment indicator is 2, and without a freight type
            // the freight indicator is 9. Example: a note with condition type 0 and freight option
            // 1 gets 0 and 1, while a note with neither gets 2 and 9.
            if ((Short) h.get("tpCond") != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento(2);
            }
            if ((Short) h.get("codTpFrete") != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete(9);
            }
            r.setSerie((String) h.get("serie"));
            // The non-taxed rebate is always 0.0 for these registers; it is not read from the
            // note.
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

            // Items are loaded only when the situation is outside the isDocCancelado set and the
            // model is 01, 1B or 04. Example: a model 55 note in situation 00 gets no items here,
            // and neither does a model 01 note in situation 02.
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
     * Groups own model 02 notes of the period by model, series, emission date and number, summing
     * total, PIS and COFINS. Notes sharing all four keys therefore merge into one RegC300. Each
     * register then costs three more queries, one each for C310, C320 and C321.
     */
    List getNotasFiscaisPropriasBlocoC300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + " select "
                + "     n.modeloDocFiscal.codigo            as codModFiscal, "
                + "     n.serie                             as serie, "
                + "     n.numeroNota                        as numeroNota, "
                + "     n.dataEmissaoNota                   as dataEmissao, "
                + "     sum(n.valoresNfPropria.valorTotal)  as valorTotal, "
                + "     sum(n.valoresNfPropria.valorPis)    as valorPis, "
                + "     sum(n.valoresNfPropria.valorCofins) as valorCofins "
                + "from NotaFiscalPropria n "
                + " where "
                + "       n.modeloDocFiscal.codigo=:cod1 "
                + " and n.dataEmissaoNota between :dataIn and :dataFim "
                + " and n.empresa=:empresa "
                + " group by "
                + "     n.modeloDocFiscal.codigo, "
                + "     n.serie, "
                + "     n.dataEmissaoNota, "
                + "      n.numeroNota");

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
            // Initial and final number are the same value because the note number is part of the
            // grouping key.
            r.setNumDocInicial((Integer) h.get("numeroNota"));
            r.setNumDocFinal((Integer) h.get("numeroNota"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setValorTotal((Double) h.get("valorTotal"));
            r.setValorCofins((Double) h.get("valorCofins"));
            r.setValorPis((Double) h.get("valorPis"));

            // C310 is looked up by emission date and note number, so each C300 row gets only
            // its own note, when that note is cancelled.
            r.setRegistrosC310(getRegistrosC310(r.getDataEmissao(), r.getNumDocInicial(), emp));
            r.setRegistrosC320(getRegistrosC320(r.getDataEmissao(), r.getNumDocInicial(), emp));
            r.setRegistrosC321(getRegistrosC321(r.getDataEmissao(), r.getNumDocInicial(), emp));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns one C310 per own model 02 note with situation code 02 emitted on the given day with
     * the given number for the company, so only the C300 of that note gets it.
     */
    private List<RegC310> getRegistrosC310(Date dataEmissao, Integer numeroNota, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select "
                + "     n.numeroNota as numeroNota "
                + "from NotaFiscalPropria n "
                + " where "
                + "         n.modeloDocFiscal.codigo=:cod1 "
                + "    and n.situacaoDocumento.codigo = :codSitDoc "
                + "    and n.dataEmissaoNota  = :data "
                + "    and n.numeroNota = :numeroNota and n.empresa=:empresa");

        // Only notes of model 02 whose situation code is 02 match, so most C300 registers get an
        // empty C310 list.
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
            r.setNumDocCanc((Integer) h.get("numeroNota"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Sums the ledger entries of the company's own notes with this emission date and number,
     * producing one RegC320 per ICMS incidence, CFOP and rate. The match uses date, company and
     * number only; the model code is not part of the filter.
     */
    private List<RegC320> getRegistrosC320(Date dataEmissao, Integer numeroNota, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select  lv.incidenciaIcms.codigo   as incidenciaIcms, "
                + "     lv.cfop.codigo             as cfop, "
                + "     lv.aliquotaIcms            as aliquotaIcms, "
                + "     sum(lv.valorTotal)         as valorTotal, "
                + "     sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                + "     sum(lv.valorIcms)          as valorIcms, "
                + "     sum(lv.vrNaoTribIcms)      as valorNaoTribIcms "
                + " from NotaFiscalPropria n "
                + " inner join n.livrosFiscais lv "
                + "where "
                + "       n.dataEmissaoNota = :data "
                + "  and n.empresa = :empresa "
                + "  and n.numeroNota = :numeroNota "
                + "group by "
                + "     lv.incidenciaIcms.codigo, "
                + "     lv.cfop.codigo, "
                + "     lv.aliquotaIcms");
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

    /**
     * Native SQL summary of the items of the company's own notes with this date and number. It
     * produces one RegC321 per product id and unit acronym, with quantity from the grade rows and
     * money values from the item ledger rows.
     */
    private List<RegC321> getRegistrosC321(Date dataEmissao, Integer numerNota, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The derived table g sums grade quantities per item before the join, so each item meets
        // exactly one g row. This keeps the discount and ledger sums from repeating once per
        // grade. Example: an item with grades of 2 and 3 contributes quantity 5 and its discount
        // once.
        Query q = s.createSQLQuery(""
                + "select "
                + "     p.id_produto                as ID_PRODUTO, "
                + "     um.sigla                    as SIGLA, "
                + "     sum(g.quantidade)           as QTDE, "
                + "     sum(i.valor_desconto)       as VR_DESCONTO, "
                + "     sum(ilv.vr_total)           as VR_TOTAL, "
                + "     sum(ilv.vr_pis)             as VR_PIS, "
                + "     sum(ilv.vr_cofins)          as VR_COFINS, "
                + "     sum(ilv.vr_icms)             as VR_ICMS, "
                + "     sum(ilv.VR_icms_tributado)  as VR_BC_ICMS "
                + " from ITEM_NOTA_PROPRIA i  "
                + " inner join item_nota_livro_fiscal  ilv on (i.ID_ITEM_NOTA_PROPRIA       = ilv.ID_ITEM_NOTA_FISCAL_PROPRIA)  "
                + " inner join nota_propria              c on (i.ID_NOTA_FISCAL_PROPRIA     = c.ID_NOTA_PROPRIA)  "
                + " inner join situacao_documento        s on (s.id_situacao_documento      = c.id_situacao_documento)  "
                + " inner join produto                   p on (p.id_produto                 = i.id_produto)  "
                + " inner join (select ID_ITEM_NOTA_FISCAL_PROPRIA, sum(quantidade) as quantidade from GRADE_ITEM_NOTA_PROPRIA group by ID_ITEM_NOTA_FISCAL_PROPRIA) g on (g.ID_ITEM_NOTA_FISCAL_PROPRIA= i.ID_ITEM_NOTA_PROPRIA)  "
                + " inner join unidade_medida           um on (um.id_unidade_medida         = i.id_unidade_medida)  "
                + "where "
                + "        c.data_emissao = :data "
                + "     and c.id_empresa = :empresa "
                + "     and c.numero_Nota = :numero "
                + "group by "
                + "    p.id_produto, "
                + "    um.sigla; ");

        q.setDate("data", dataEmissao);
        // A native query has no mapped association to compare against, so the company is bound by
        // its numeric id as an int rather than as an entity.
        q.setInteger("empresa", emp.getIdentificador().intValue());
        q.setInteger("numero", numerNota);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC321 r = new RegC321();
            // Native results arrive as the database's types: the id is read as Integer and the
            // sums as BigDecimal, then converted. A null sum would make doubleValue throw, so
            // every summed column must have a value.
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

    /**
     * Loads one RegC100 per third-party note of models 01, 1B, 04 and 55 entered in the period,
     * again without a situation filter. Besides the fields shared with own notes, it reads the
     * payment condition's entry flag and installment count, which getFatura needs. Notes outside
     * the isDocCancelado set also get their C110 group, invoice and items.
     */
    List getNotasFiscaisTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select "
                + "     0                                         as entSai, " //Tipo de Entrada --> Valor fixo = 0
                + "     n.modeloDocFiscal.codigo                  as codModFiscal, " //"01", "1B", "04", "55"
                + "     n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, " //--> Identificador da Pessoa relacionada a nota
                + "     tf.opcao                                  as codTpFrete, " //--> Código do tipo de frete relacionado a nota
                + "     n.situacaoDocumento.codigo                as sitDoc, " // Situação do documento
                + "     n.serie                                   as serie, " // Nr Serie
                + "     n.numeroNota                              as numNota, " // Numero da Nota.
                + "     n.chaveNFE                                as chaveNfe, " //--> Chave de acesso
                + "     n.dataEmissao                             as dataEmissao, " //--> Emissão da nota
                + "     n.dataEntrada                             as dataEntSai, " //--> Data da entrada/saida
                + "     n.valoresNfTerceiros.valorTotal           as valorTotal, " //--> Valor total da nota
                + "     n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, " //--> Valor dos produtos + valor do serviços
                + "     cp.tpCondicao                             as tpCond, " //--> tipo da condicao de pagamento
                + "     n.valoresNfTerceiros.valorFrete           as vlrFrete, " //--> valor do frete
                + "     n.valoresNfTerceiros.valorSeguro          as vlrSeguro, " //--> valor do seguro
                + "     n.valoresNfTerceiros.valorDesconto        as vlrDesconto, " //--> valor do desconto
                + "     n.valoresNfTerceiros.valorDespAcess       as vlrDespAcess, " //--> valor do despesas acessorias
                + "     n.valoresNfTerceiros.valorIcmsTributado   as bcIcms, " //--> valor da base de calculo do icms
                + "     n.valoresNfTerceiros.valorIcms            as vlrIcms, " //--> valor do icms
                + "     n.valoresNfTerceiros.valorIcmsSt          as vlrIcmsSt, " //--> valor do icms substituicao tributaria
                + "     n.valoresNfTerceiros.bcIcmsSt             as bcIcmsSt, " //--> valor da base de calculo do icms - substituicao tributaria
                + "     n.valoresNfTerceiros.valorIpiIndustria    as vlrIpi, " //--> valor do ipi
                + "     n.valoresNfTerceiros.valorPis             as vlrPis, " //--> valor do pis
                + "     n.valoresNfTerceiros.valorCofins          as vlrCofins, " //--> valor do cofins
                + "     n.valoresNfTerceiros.valorCofinsST        as vlrCofinsST, " //--> Valor da COFINS de transação ST
                + "     n.valoresNfTerceiros.valorPisSt           as vlrPisST, " //--> Valor do PIS da transação ST
                + "     n.identificador                           as identificador, " //--> Identificador da nota fiscal de terceiro
                + "     cp.entrada                                as efetuaEntrada, " //--> Indica se a condicao de pagamento tem entrada
                + "     cp.numeroParcelas                         as numeroParcelas " //--> Numero de parcelas da condicao de pagamento
                + "from NotaFiscalTerceiros n "
                + " left join n.tipoFrete tf "
                + " left join n.condicoesPagamento cp "
                + "where ("
                + "       n.modeloDocFiscal.codigo=:cod1 "
                + "    or n.modeloDocFiscal.codigo=:cod2 "
                + "    or n.modeloDocFiscal.codigo=:cod3 "
                + "    or n.modeloDocFiscal.codigo=:cod4) "
                + " and n.dataEntrada between :dataIn and :dataFim "
                + " and n.empresa=:empresa");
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
            // Progress print; the note number must be non-null.
            System.out.println("Nr Nota Terceiros: " + r.getNumeroDoc().toString());
            r.setChaveNFe((String) h.get("chaveNfe"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // Third-party notes get issuer indicator 1, against 0 for own notes.
            r.setIndTipoEmitente(1);
            if ((Short) h.get("tpCond") != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento(2);
            }
            if ((Short) h.get("codTpFrete") != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete(9);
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
            // Both values come from a left-joined payment condition and may be null; getFatura
            // skips the invoice when either is null.
            r.setEfetuaEntrada((Integer) h.get("efetuaEntrada"));
            r.setNumParcelas((Integer) h.get("numeroParcelas"));

            // Complementary information must come first because it decides whether C111 to C114
            // are read. Invoice and items do not depend on it. Unlike own notes, items are loaded
            // here for every model code.
            if (!isDocCancelado(r.getCodSituacaoDoc())) {
                getInformacoesComplementares(r);
                getFatura(r);
                getItensDocumento(r);
            }
            toRet.add(r);
        }
        return toRet;
    }

	/**
	 * Loads one RegC500 per third-party note of model codes 06, 29 and 28 entered in the period,
	 * without a situation filter. Connection type, voltage group and consumption type come through
	 * left joins and stay null when the note has none. Each register also receives the first
	 * billing observation found by getObservacoesNota.
	 */
	List getNotasFiscaisTerceirosBloco062928(Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		String query = "select "
				+ " 0 as entSai, "
				+ " n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, "
				+ " n.modeloDocFiscal.codigo as codModFiscal, "
				+ " n.situacaoDocumento.codigo as sitDoc, "
				+ " n.serie as serie, "
				+ " n.numeroNota as numNota, "
				+ " n.dataEmissao as dataEmissao, "
				+ " n.dataEntrada as dataEntSai, "
				+ " n.valoresNfTerceiros.valorTotal as valorTotal, "
				+ " n.valoresNfTerceiros.valorDesconto as valorDesconto, "
				+ " n.valoresNfTerceiros.valorDespAcess as valorDespAcess, "
				+ " n.valoresNfTerceiros.valorIcmsTributado as bcIcms, "
				+ " n.valoresNfTerceiros.valorIcms as vlrIcms, "
				+ " n.valoresNfTerceiros.valorIcmsSt as vlrIcmsSt, "
				+ " n.valoresNfTerceiros.bcIcmsSt as bcIcmsSt, "
				+ " n.valoresNfTerceiros.valorPis as vlrPis, "
				+ " n.valoresNfTerceiros.valorCofins as vlrCofins, "
				+ " t.codigo as tipoLigacao, "
				+ " g.codigo as grupoTensao, "
				+ " tc.codigo as tipoConsumoEnergia, "
				+ " n.identificador as identificador "
				+ " from NotaFiscalTerceiros n left join n.tipoLigacaoEnergia t "
				+ " left join n.grupoTensaoEnergia g left join n.tipoConsumoEnergia tc "
				+ " where (n.modeloDocFiscal.codigo=:cod1 or "
				+ " n.modeloDocFiscal.codigo=:cod2 or "
				+ " n.modeloDocFiscal.codigo=:cod3 ) "
				+ " and n.dataEntrada between :dataIn and :dataFim "
				+ " and n.empresa=:empresa";

		Query q = s.createQuery(query);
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
			// entSai is the literal 0 from the select, read back as Integer, so every register
			// gets the same value.
			r.setEntSaiNatOP((Integer) h.get("entSai"));
			r.setIdParticipante((Long) h.get("idPessoa"));
			r.setCodModDocFiscal((String) h.get("codModFiscal"));
			r.setCodSituacaoDoc((String) h.get("sitDoc"));
			r.setSerie((String) h.get("serie"));
			r.setCodConsumoEnergia((String) h.get("tipoConsumoEnergia"));
			r.setDataEmissao((Date) h.get("dataEmissao"));
			r.setDataEntSaida((Date) h.get("dataEntSai"));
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

			// Costs one extra query per note; the result is null when the note has no linked
			// billing observation.
			ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
			r.setObsFaturamento(obs);
			toRet.add(r);
		}
		return toRet;
	}

	/**
	 * Returns the LogPessoa entities of one person whose alteration date lies in the period, both
	 * ends included.
	 */
	List getAlteracoesParticipante(Long idPessoa, Date dataIn, Date dataFim) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("from LogPessoa l where l.pessoa.identificador=:idPessoa and l.dataAlteracao  between :dataIn and :dataFim");
		q.setLong("idPessoa", idPessoa);
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		return q.list();
	}

	/**
	 * Saves or updates the log through the DAO and returns the instance the DAO hands back, which
	 * the caller then keeps using.
	 */
	private LogProduto salvarAtualizarLogProduto(LogProduto l) throws ExceptionDatabase {
		return (LogProduto) CoreDAOFactory.getInstance().getDAOLogProduto().saveOrUpdate(l);
	}

	/**
	 * Returns the CIAP depreciation entities of the company whose period lies between the two
	 * dates inclusive, using a Criteria on the DAO's entity class.
	 */
	List getMovimentoCiap(Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(CoreDAOFactory.getInstance().getDAODepreciacaoCiap().getVOClass());
		c.add(Restrictions.between("periodo", dataIn, dataFim));
		c.add(Restrictions.eq("empresa", emp));
		return c.list();
	}

	/**
	 * Concatenates three inventory lists in a fixed order: own stock, then third-party stock of
	 * type 2, then of type 6. The first list receives the others through addAll. An exception from
	 * any part, such as a missing account plan, aborts the whole result.
	 */
	public List getSaldoTodosProdutos(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil) throws ExceptionService, SpedWritterException {
		List result = findSaldoTodosProdutosProprio(dataInventario, empresa, contabil);
		result.addAll(findSaldoTodosProdutosPoderInformante(dataInventario, empresa, contabil));
		result.addAll(findSaldoTodosProdutosPoderTerceiros(dataInventario, empresa, contabil));
		return result;
	}

	private List findSaldoTodosProdutosProprio(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil) throws ExceptionService {
		// Own stock comes from SaldoEstoqueUtilities rather than SQL. The company is passed twice,
		// and the constants shown select product balance, the quantity filter, full loading, every
		// availability and own stock centres.
		List saldos = SaldoEstoqueUtilities.findSaldoProdutoLista(null, null, dataInventario, empresa, empresa, EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO, EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_MAIOR_0, EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_TUDO, EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(), EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(), null);
		List dados = new ArrayList();
		for (Object o : saldos) {
			SaldoEstoqueGeral h = (SaldoEstoqueGeral) o;
			InventarioSped r = new InventarioSped();
			Produto p = h.getProduto();
			r.setProduto(p);
			r.setQuantidade(h.getQuantidade());
			r.setVlrItem(h.getValor());
			r.setVlrUnitario(h.getValorMedio());
			// Every own-stock row gets the own-property indicator and the company's own-stock
			// account plan. This path has no check that stops the run when that plan is null.
			r.setIndicadorPropriedade(EnumConstSpedFiscalTpPropEstoque.ESTOQUE_PROPRIO_0.getValue());
			r.setPlanoConta(contabil.getPlanoContaEstProprio());
			dados.add(r);
		}
		return dados;
	}

	/**
	 * Native SQL over the database function saldo_estoque_terceiros_2014. The function is used
	 * twice in a union: once through grades of own-note items and once through grades of
	 * third-party items, each grouped by person and product. Every row becomes an InventarioSped
	 * whose product and person are loaded by primary key, so each row costs two extra lookups.
	 */
	private List findSaldoTodosProdutosTerc(Date dataInventario, Empresa empresa, int tpEstoque, EmpresaContabilidade contabil) throws ExceptionService, SpedWritterException {
		Session s = CoreBdUtil.getInstance().getSession();
		// Value is quantity times unit price over conversion factor, cast to six decimals per
		// unit. The average is the two-decimal total value divided by total quantity. Example:
		// balance 3 at price 10.00 with factor 2 gives unit 5.000000, value 15.00 and average
		// 5.00. Balances of 2 at 10.00 and 1 at 4.00, both with factor 1, give value 24.00 and
		// average 8.00.
		String sql = "select  sum(s.qtd_saldo) as sum_quantidade,  "
				+ " sum(s.qtd_saldo * cast(ip.valor_unitario / ip.fator_conversao  as numeric(18,6))) as sum_valor,  "
				+ " cast(cast(sum(s.qtd_saldo * cast(ip.valor_unitario / ip.fator_conversao  as numeric(18,6)))  as numeric(12,2))  "
				+ " / sum(s.qtd_saldo) as numeric(12,2)) as valor_medio,  "
				+ " s.id_pessoa as id_pessoa,  "
				+ " ip.id_produto as id_produto  "
				+ " from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s  "
				+ " inner join grade_item_nota_propria gip on gip.id_grade_item_nota_propria = s.id_grade_item_nota_propria "
				+ " inner join item_nota_propria ip on ip.id_item_nota_propria = gip.id_item_nota_fiscal_propria "
				+ " group by s.id_pessoa, ip.id_produto "
				+ " union all "
				+ " select  sum(s.qtd_saldo) as sum_quantidade,  "
				+ " sum(s.qtd_saldo * cast(it.valor_unitario / it.fator_conversao  as numeric(18,6))) as sum_valor,  "
				+ " cast(cast(sum(s.qtd_saldo * cast(it.valor_unitario / it.fator_conversao  as numeric(18,6)))  as numeric(12,2))  "
				+ " / sum(s.qtd_saldo) as numeric(12,2)) as valor_medio,  "
				+ " s.id_pessoa as id_pessoa,  "
				+ " it.id_produto as id_produto  "
				+ " from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s  "
				+ " inner join grade_item_nota_terceiros git on git.id_grade_item_nota_terceiros = s.id_grade_item_nota_terceiros "
				+ " inner join item_nota_terceiros it on it.id_item_nota_terceiros = git.id_item_nota_terceiros "
				+ " group by s.id_pessoa, it.id_produto ";
		// union all keeps both branches, so a person and product reached through both own and
		// third-party items appears as two rows.
		Query q = s.createSQLQuery(sql);
		q.setDate("dataInventario", dataInventario);
		q.setEntity("empresa", empresa);
		q.setInteger("tipoEstoque", tpEstoque);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List prod = q.list();
		List dados = new ArrayList();
		for (Object o : prod) {
			HashMap h = (HashMap) o;
			InventarioSped r = new InventarioSped();
			// Keys are read in upper case and ids as Integer, then widened to Long for the
			// primary-key lookup.
			Produto produto = (Produto) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getProdutoDAO(), Long.valueOf(((Integer) h.get("ID_PRODUTO")).longValue()));
			r.setProduto(produto);
			r.setQuantidade(((BigDecimal) h.get("SUM_QUANTIDADE")).doubleValue());
			r.setVlrItem(((BigDecimal) h.get("SUM_VALOR")).doubleValue());
			r.setVlrUnitario(((BigDecimal) h.get("VALOR_MEDIO")).doubleValue());
			// Type 6 rows get EST_TERCEIROS_EM_MEU_PODER_2 and the plan from
			// getPlanoContaEstTercOutros. Any other type gets EST_TERCEIROS_EM_PODER_TERCEIROS_1
			// and the plan from getPlanoContaEstTercMeu; the only other caller passes 2. A missing
			// plan throws SpedWritterException on the first row, so an empty result never checks
			// the plan.
			if (tpEstoque == 6) {
				if (contabil.getPlanoContaEstTercOutros() == null) {
					throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque de Terceiros de outros em meu poder.");
				}
				r.setIndicadorPropriedade(EnumConstSpedFiscalTpPropEstoque.EST_TERCEIROS_EM_MEU_PODER_2.getValue());
				r.setPlanoConta(contabil.getPlanoContaEstTercOutros());
			} else {
				if (contabil.getPlanoContaEstTercMeu() == null) {
					throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque de Terceiros meu em poder dos outros.");
				}
				r.setIndicadorPropriedade(EnumConstSpedFiscalTpPropEstoque.EST_TERCEIROS_EM_PODER_TERCEIROS_1.getValue());
				r.setPlanoConta(contabil.getPlanoContaEstTercMeu());
			}
			Pessoa p = (Pessoa) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOPessoa(), Long.valueOf(((Integer) h.get("ID_PESSOA")).longValue()));
			r.setPessoa(p);
			dados.add(r);
		}
		return dados;
	}

	/**
	 * Third-party stock query with type 2.
	 */
	private List findSaldoTodosProdutosPoderInformante(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil) throws ExceptionService, SpedWritterException {
		return findSaldoTodosProdutosTerc(dataInventario, empresa, 2, contabil);
	}

	/**
	 * Third-party stock query with type 6; public, so it can also be called apart from
	 * getSaldoTodosProdutos.
	 */
	public List findSaldoTodosProdutosPoderTerceiros(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil) throws ExceptionService, SpedWritterException {
		return findSaldoTodosProdutosTerc(dataInventario, empresa, 6, contabil);
	}

	/**
	 * Sums ICMS, ICMS ST, freight ICMS and differential-rate ICMS over the CIAP rows of the latest
	 * period strictly before the given one. The query has no company filter. Example: with periods
	 * P1 < P2 < P3 stored and a call for P3, only P2's rows count.
	 */
	Double getSaldoIcmsPeriodoAnt(Date periodo) {
		Session s = CoreBdUtil.getInstance().getSession();
		// When no earlier period exists the subquery is null, no row matches, and coalesce returns
		// 0. A row with any of the four values null adds nothing, because the addition is null and
		// sum skips it.
		Query q = s.createQuery("select coalesce(sum((db.vlrTotIcms + "
				+ " db.vlrTotIcmsSt + "
				+ " db.vlrTotIcmsFrete + "
				+ " db.vlrTotIcmsDifAliq)),0)  from DepreciacaoCiap db where db.periodo=(select max (d1.periodo) from DepreciacaoCiap d1 where d1.periodo<:periodo)");
		q.setDate("periodo", periodo);
		Double valorCiap = (Double) q.uniqueResult();
		// coalesce guarantees a value, so this unboxing never meets null.
		return valorCiap.doubleValue();
	}

	/**
	 * Loads one RegD100 per third-party note of the nine transport model codes entered in the
	 * period, without a situation filter. CTe type and freight option come through left joins. The
	 * observation and the account plan are then fetched per note with two more queries.
	 */
	private List getNotasFiscaisTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(" select distinct "
				+ " n.identificador as identificador, "
				+ " n.modeloDocFiscal.codigo as codModFiscal, "
				+ " n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, "
				+ " n.situacaoDocumento.codigo as sitDoc, "
				+ " n.serie as serie, "
				+ " n.numeroNota as numNota, "
				+ " n.chaveNFE as chaveNfe, "
				+ " n.dataEmissao as dataEmissao, "
				+ " n.dataEntrada as dataEntSai, "
				+ " tc.codigo as codigoTipoCte, "
				+ " n.valoresNfTerceiros.valorTotal as valorTotal, "
				+ " n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, "
				+ " tf.opcao as codTpFrete, "
				+ " n.valoresNfTerceiros.valorDesconto as vlrDesconto, "
				+ " n.valoresNfTerceiros.valorIcmsTributado as bcIcms, "
				+ " n.valoresNfTerceiros.valorIcms as vlrIcms  "
				+ " from NotaFiscalTerceiros n  "
				+ " left join n.tipoFrete tf left join n.tipoCte tc "
				+ " where  (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4 "
				+ " or n.modeloDocFiscal.codigo=:cod5 or n.modeloDocFiscal.codigo=:cod6 or n.modeloDocFiscal.codigo=:cod7 or n.modeloDocFiscal.codigo=:cod8 "
				+ " or n.modeloDocFiscal.codigo=:cod9) "
				+ " and n.dataEntrada between :dataIn and :dataFim"
				+ " and n.empresa=:empresa");

		// AS notas são de serviços (NFST) emitidas por empresas de transporte;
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
			// The note number is widened to Long because RegD100 stores a Long; the outgoing CTe
			// loader fills the same field.
			r.setNumeroDoc(((Integer) h.get("numNota")).longValue());
			System.out.println("Nr Nota Terceiros de Transporte: " + r.getNumeroDoc().toString());
			r.setChaveNfe((String) h.get("chaveNfe"));
			r.setIdParticipante((Long) h.get("idPessoa"));
			r.setCodModDocFiscal((String) h.get("codModFiscal"));
			r.setCodSituacaoDoc((String) h.get("sitDoc"));
			// The CTe type code is stored as its decimal text, so 0 becomes "0"; without a type
			// the field stays unset.
			if ((Short) h.get("codigoTipoCte") != null) {
				r.setCodTipoCTe(((Short) h.get("codigoTipoCte")).toString());
			}
			r.setDataEmissao((Date) h.get("dataEmissao"));
			r.setDataEntSaida((Date) h.get("dataEntSai"));
			// Without a freight type the indicator defaults to 9, the same default the C100
			// loaders use.
			if ((Short) h.get("codTpFrete") != null) {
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
			ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
			r.setObsFaturamento(obs);
			// The account plan is the first non-null plan among the note's ledger entries in the
			// order the query returns them, or null.
			Long pc = getPlanoContaNota(r.getIdentificador());
			r.setPlanoConta(pc);
			toRet.add(r);
		}
		return toRet;
	}

// Query-based loaders for tax documents and ledger entries used by the SPED fiscal export.

    List getNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa emp) {
        // Loads one RegD500 per third-party note of model codes 21 and 22 entered in the period,
        // without a situation filter. The subscriber type comes through a left join and stays null
        // when absent. Each register then costs two more queries, for the observation and the
        // account plan.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select "
                + "distinct "
                + "n.identificador as identificador, "
                + "n.modeloDocFiscal.codigo as codModFiscal, "
                + "n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, "
                + "n.situacaoDocumento.codigo as sitDoc, "
                + "n.serie as serie, "
                + "n.numeroNota as numNota, "
                + "n.chaveNFE as chaveNfe, "
                + "n.dataEmissao as dataEmissao, "
                + "n.dataEntrada as dataEntSai, "
                + "n.valoresNfTerceiros.valorTotal as valorTotal, "
                + "n.valoresNfTerceiros.valorDesconto as vlrDesconto, "
                + "n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, "
                + "n.valoresNfTerceiros.valorDespAcess as vlrDespAcess, "
                + "n.valoresNfTerceiros.valorIcmsTributado as bcIcms, "
                + "n.valoresNfTerceiros.valorIcms as vlrIcms, "
                + "n.valoresNfTerceiros.valorPis as vlrPis, "
                + "n.valoresNfTerceiros.valorCofins as vlrCofins, "
                + "t.codigo as codTipoAssinante "
                + "from NotaFiscalTerceiros n "
                + "left join n.tipoAssinanteTelefone t "
                + "where (n.modeloDocFiscal.codigo=:cod1 "
                + " or n.modeloDocFiscal.codigo=:cod2) "
                + " and  n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa");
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

    /**
     * Returns the company's ICMS assessments whose anoMes lies in the period and whose
     * tipoApuracao is 0. getApuracoesIcmsST runs the same query with 1.
     */
    List getApuracoesIcms(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from ApuracaoICMS p where p.anoMes between :dataIn and :dataFim and p.tipoApuracao=:tp and p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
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

    /**
     * Returns IPI assessments whose final date lies in the period, of any type.
     */
    List getApuracoesIpi(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from ApuracaoIPI p where p.dataFinal between :dataIn and :dataFim and p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    /**
     * Returns the company's InutilizacaoNumeracaoNFe entities whose period lies in the range.
     */
    List getInutilizacoesNFe(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from InutilizacaoNumeracaoNFe p where p.periodo between :dataIn and :dataFim and p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        return q.list();
    }

    /**
     * Loads one RegD100 per outgoing CTe of models 57 and 08 emitted in the period, without a
     * situation filter. The service taker is the participant.
     */
    private List getConhecimentosSaidaTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The left join on livrosFiscais yields one row per fiscal ledger entry; "distinct" only
        // collapses rows that are identical in every column, so a CTe whose entries carry
        // different account plans comes back as several rows with the same identificador; only
        // the first row of each identificador becomes a RegD100.
        Query q = s.createQuery(" select "
                + " distinct "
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
                + " lv.planoConta.identificador as planoConta "
                + " from Cte c "
                + " left join c.tipoCte tc "
                + " left join c.livrosFiscais lv "
                + " where "
                + " (c.modeloDocFiscal.codigo=:cod1 or c.modeloDocFiscal.codigo=:cod2) "
                + " and c.dataEmissao between :dataIn and :dataFim and c.empresa=:empresa");
        q.setString("cod1", "57");
        q.setString("cod2", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        Set<Long> idsLidos = new HashSet<>();

        for (Object o : ret) {
            HashMap h = (HashMap) o;
            // HashSet.add returns false for an id already present, which is what skips the later
            // rows.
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
            // An outgoing CTe has no separate entry date, so the emission date fills both dates.
            r.setDataEntSaida((Date) h.get("dataEmissao"));

            Short tipo = (Short) (h.get("codTipoCte"));
            if (tipo != null) {
                r.setCodTipoCTe(tipo.toString());
            }

            if ((Short) (h.get("indTipoFrete")) != null) {
                r.setIndicadorTipoFrete((Short) (h.get("indTipoFrete")));
            } else {
                r.setIndicadorTipoFrete((short) 9);
            }
            r.setSerie((String) h.get("serie"));

            // Base, ICMS and amount to receive are unboxed and must not be null; the discount is
            // passed on as a Double and may be null.
            r.setValorBCIcms(((Double) h.get("bcIcms")).doubleValue());
            r.setValorDesconto((Double) h.get("valorDesconto"));
            r.setValorICMS(((Double) h.get("vrIcms")).doubleValue());
            r.setValorDoc(((Double) h.get("valorTotal")).doubleValue());
            // The goods total is set to the amount to receive, the same value as the document
            // total.
            r.setValorTotMercadorias(((Double) h.get("valorTotal")).doubleValue());

            r.setIdentificador((Long) h.get("identificador"));

            // The plan comes from the ledger row of the first query row kept for this CTe. It is
            // null when the CTe has no ledger entries, because of the left join.
            Long planoConta = (Long) h.get("planoConta");
            r.setPlanoConta(planoConta);

            // Only model 08 documents get complement and cargo registers, each loaded by the CTe
            // id with its own query.
            if (r.getCodModDocFiscal().equals("08")) {
                r.setRegistrosD130(getComplConhecimentos(r.getIdentificador()));
                r.setRegistrosD160(getCargaTransportada(r.getIdentificador()));
            }

            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Returns the ReducaoZ entities of one printer and company in the period; distinct removes
     * repeats of the same entity.
     */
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

    /**
     * Native SQL form of getResumoItensRegC420. Per product and unit, it sums quantity, total, PIS
     * and COFINS of the non-cancelled items on non-cancelled coupons of one printer, day and
     * company that share the given taxation acronym and ICMS rate.
     */
    public List getResumoItensRegC420_Teste(Date dataReducao, Long idImpressora, Empresa emp, String tribItem, BigDecimal aliquotaICMS) {
        final Session s = CoreBdUtil.getInstance().getSession();

        // Quantity comes from the grade rows, and the unit from the product record rather than the
        // item.
        Query q = s.createSQLQuery(
                " select p.id_produto as ID_PRODUTO, "
                + "um.sigla as SIGLA, "
                + "sum(g.quantidade) as QTDE, "
                + "sum(i.valor_total) as VALOR, "
                + "sum(i.vlr_pis) as VR_PIS, "
                + "sum(i.vlr_cofins) as VR_COFINS "
                + " from item_cupom_fiscal i "
                + " inner join item_estnota ie on i.id_item_cp_fiscal =  ie.id_item_estnota "
                + " inner join estnota e on ie.id_estnota = e.id_estnota "
                + " inner join cupom_fiscal c on e.id_estnota = c.id_cupom_fiscal "
                + " inner join tipo_tributacao_item_cp_f t on i.id_tipo_tributacao_item_cp_f = t.id_tipo_tributacao_item_cp_f "
                + " inner join produto p on p.id_produto = ie.id_produto "
                + " inner join grade_item_estnota g on g.id_item_estnota = ie.id_item_estnota "
                + " inner join unidade_medida um on um.id_unidade_medida = p.id_unidade_medida "
                + " where c.id_impressora_fiscal = :impressora "
                + " and e.data_emissao = :dataReducao "
                + " and e.id_empresa = :empresa "
                + " and t.sigla = :sigla"
                + " and c.cancelado = :cancelado "
                + " and i.cancelado = :cancelado "
                + " and i.aliquota_icms = :aliquotaICMS "
                + " group by p.id_produto, um.sigla;");
        // Company and printer are bound as numeric ids and the rate as BigDecimal. The single
        // cancelado parameter, bound to 0, serves both the coupon filter and the item filter.
        q.setDate("dataReducao", dataReducao);
        q.setLong("impressora", idImpressora);
        q.setLong("empresa", emp.getIdentificador());
        q.setString("sigla", tribItem);
        q.setInteger("cancelado", 0);
        q.setBigDecimal("aliquotaICMS", aliquotaICMS);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List dados = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC425 r = new RegC425();
            r.setIdProduto(((Integer) h.get("ID_PRODUTO")).longValue());
            r.setUnidadeMedida((String) h.get("SIGLA"));
            r.setQuantidade(((BigDecimal) h.get("QTDE")).doubleValue());
            r.setValorTotal(((BigDecimal) h.get("VALOR")).doubleValue());
            // PIS and COFINS sums are null when no item carries a value and then default to 0.0,
            // while quantity and total are unboxed without a check.
            if (((BigDecimal) h.get("VR_PIS") != null)) {
                r.setValorPis(((BigDecimal) h.get("VR_PIS")).doubleValue());
            } else {
                r.setValorPis(0.0);
            }
            if (((BigDecimal) h.get("VR_COFINS") != null)) {
                r.setValorCofins(((BigDecimal) h.get("VR_COFINS")).doubleValue());
            } else {
                r.setValorCofins(0.0);
            }
            dados.add(r);
        }

        return dados;
    }

    /**
     * HQL summary of the items behind one C420 total, used with perfil 'B'. Per product and unit
     * it gives the quantity from the item grade, plus total, PIS and COFINS. It covers
     * non-cancelled items on non-cancelled coupons of the printer, day and company, filtered by
     * taxation acronym and ICMS rate.
     */
    public List getResumoItensRegC420(Date dataReducao, Long idImpressora, Empresa emp, String tribItem, Double aliquotaICMS) {
        final Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                " select p.identificador as ID_PRODUTO, "
                + "p.unidadeMedida.sigla as SIGLA, "
                + "sum(g.quantidade) as QTDE, "
                + "sum(i.valorTotal) as VALOR, "
                + "sum(i.vrPis) as VR_PIS, "
                + "sum(i.vrCofins) as VR_COFINS "
                + " from ItemCupomFiscal i "
                + " inner join i.produto p "
                + " inner join i.grade g "
                + " where i.cupomFiscal.cupom.impressoraFiscal.identificador = :impressora "
                + " and i.cupomFiscal.cupom.dataEmissao = :dataReducao "
                + " and i.cupomFiscal.cupom.empresa = :empresa "
                + " and i.tipoTributacaoItemCPFiscal.sigla = :sigla"
                + " and i.cupomFiscal.cancelado = :cancelado "
                + " and i.cancelado = :cancelado "
                + " and i.aliquotaICMS = :aliquotaICMS "
                + " group by p.identificador, p.unidadeMedida.sigla");
        q.setDate("dataReducao", dataReducao);
        q.setLong("impressora", idImpressora);
        q.setEntity("empresa", emp);
        q.setString("sigla", tribItem);
        q.setInteger("cancelado", 0);
        // The rate is matched by equality on a Double. The caller in this class passes the rate
        // exactly as getTotalizadoresParciaisRegC420 grouped it.
        q.setDouble("aliquotaICMS", aliquotaICMS);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List dados = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC425 r = new RegC425();
            // HQL returns Long ids and Double sums here, unlike the native variant; null PIS or
            // COFINS sums become 0.0.
            r.setIdProduto(((Long) h.get("ID_PRODUTO")).longValue());
            r.setUnidadeMedida((String) h.get("SIGLA"));
            r.setQuantidade(((Double) h.get("QTDE")).doubleValue());
            r.setValorTotal(((Double) h.get("VALOR")).doubleValue());
            if (((Double) h.get("VR_PIS") != null)) {
                r.setValorPis(((Double) h.get("VR_PIS")).doubleValue());
            } else {
                r.setValorPis(0.0);
            }
            if (((Double) h.get("VR_COFINS") != null)) {
                r.setValorCofins(((Double) h.get("VR_COFINS")).doubleValue());
            } else {
                r.setValorCofins(0.0);
            }
            dados.add(r);
        }

        return dados;
    }

    /**
     * For each own-note C100, loads that note's LivroFiscal entities with one query and sets its
     * C190 list to the merged totals from getRegC190. A note without ledger entries gets an empty
     * list.
     */
    private void getLivrosFiscaisNotasPropriasBloco011B0455(List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosC100) {
            RegC100 regC100 = (RegC100) o;
            Long idNota = regC100.getIdentificador();
            Query q = s.createQuery(
                    "select "
                    + "     distinct lv "
                    + " from NotaFiscalPropria n inner join n.livrosFiscais lv where "
                    + "     n.identificador  = :idNota");

            q.setLong("idNota", idNota);
            List ret = q.list();
            regC100.setRegC190(getRegC190(ret));
        }
    }

    /**
     * Merges ledger entries into one RegC190 per ICMS incidence, CFOP and rate, keeping the order
     * in which each key first appears. Example: entries (000, 5102, 18.0) with totals 100 and 50
     * and (000, 5102, 12.0) with 30 produce two registers, holding 150 and 30. Incidence, CFOP and
     * rate of every entry must be set, since they are dereferenced and unboxed.
     */
    private List getRegC190(List livrosFiscais) {
        List toRet = new ArrayList();
        for (Object ob : livrosFiscais) {
            LivroFiscal h = (LivroFiscal) ob;
            // Linear search of the registers built so far; rate is compared with == on doubles,
            // incidence and CFOP ignoring case.
            RegC190 r = getRegC190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            if (r == null) {
                r = new RegC190();
                toRet.add(r);
            }

            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());
            // Each value is added to what the register already holds, so the first entry of a key
            // starts from a new register's initial values. IPI adds industrial and commercial IPI
            // together.
            r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setBcCalculoIcmsSt(h.getValorBCIcmsSt() + r.getBcCalculoIcmsSt());
            r.setValorIcmsST(h.getValorIcmsSt() + r.getValorIcmsST());
            r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());
            r.setValorIpi(h.getValorIpiIndustria() + h.getValorIpiComercio() + r.getValorIpi());
            // Observation registers are appended to the C190's existing list, not replaced. A key
            // fed by three entries with one observation each ends with three C195. getRegC195
            // appends to the list it receives, so a new RegC190 must return a list here.
            r.setRegC195(getRegC195(r.getRegC195(), h.getObsLivroFiscal()));

        }
        return toRet;
    }

    /**
     * Third-party counterpart of the own-note ledger step: the same per-note query over
     * NotaFiscalTerceiros and the same C190 merge.
     */
    private void getLivrosFiscaisNotasTerceirosBloco011B0455(List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosC100) {
            RegC100 regC100 = (RegC100) o;
            Long idNota = regC100.getIdentificador();
            Query q = s.createQuery(
                    "select distinct lv"
                    + " from NotaFiscalTerceiros n inner join n.livrosFiscais lv where "
                    + " n.identificador  = :idNota");

            q.setLong("idNota", idNota);
            List ret = q.list();
            regC100.setRegC190(getRegC190(ret));
        }
    }

    /**
     * For each C500, aggregates the note's ledger entries in the database into RegC590 rows. The
     * grouping includes the observation id from a left join. One incidence, CFOP and rate with two
     * different observations therefore yields two rows, and entries without an observation form
     * their own row with a null id.
     */
    private void getLivrosFiscaisNotasTerceirosBloco062928(List<RegC500> registrosC500) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosC500) {
            RegC500 regC500 = (RegC500) o;
            Long idNota = regC500.getIdentificador();
            Query q = s.createQuery(
                    "select "
                    + "     lv.incidenciaIcms.codigo as incidenciaIcms, "
                    + "     lv.cfop.codigo as cfop, "
                    + "     lv.aliquotaIcms as aliquotaIcms, "
                    + "     sum(lv.valorTotal) as valorTotal, "
                    + "     sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                    + "     sum(lv.valorIcms) as valorIcms, "
                    + "     sum(lv.valorBCIcmsSt) as valorBCIcmsSt, "
                    + "     sum(lv.valorIcmsSt) as valorIcmsSt, "
                    + "     sum(lv.vrNaoTribIcms) as valorNaoTribIcms, "
                    + "     obs.obsFaturamento.identificador as obsLivroFiscal "
                    + " from NotaFiscalTerceiros n inner join n.livrosFiscais lv "
                    + " left join lv.obsLivroFiscal obs "
                    + " where "
                    + " n.identificador  = :idNota "
                    + " group by "
                    + "     lv.incidenciaIcms.codigo, "
                    + "     lv.cfop.codigo,"
                    + "lv.aliquotaIcms, "
                    + " obs.obsFaturamento.identificador");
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

    /**
     * True for situation codes 02, 03, 04 and 05, compared ignoring case; callers use it to skip
     * loading children. A null code throws NullPointerException.
     */
    private boolean isDocCancelado(String sitDoc) {
        boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
        return docCancInut;
    }


    /**
     * Builds the C110 group of a third-party note from two queries, one per observation
     * collection. A single RegC110 holding both lists is created only when at least one list has
     * an entry, so the C110 list has zero or one element. C111 to C114 are read only when that
     * element exists.
     */
    private void getInformacoesComplementares(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();

        List toRet = new ArrayList();

        // Selecting a collection-valued path returns its elements one per row, which the alias map
        // holds under obsIntFisco.
        Query q = s.createQuery(
                "select n.observacoesIntFisco as obsIntFisco "
                + " from NotaFiscalTerceiros n "
                + "where n.identificador  = :idNota");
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
                "select n.observacaoNotaTerceiros as obsEstNota "
                + "from NotaFiscalTerceiros n "
                + "where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();
        List obsEstNota = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            ObservacaoNotaTerceiros obs = (ObservacaoNotaTerceiros) h.get("obsEstNota");
            obsEstNota.add(obs);
        }

        if ((!obsIntFisco.isEmpty()) || (!obsEstNota.isEmpty())) {
            RegC110 r = new RegC110();
            r.setObsIntFiscoNFTerceiros(obsIntFisco);
            r.setObsNotaTerceiros(obsEstNota);
            toRet.add(r);
        }

        regC100.setRegC110(toRet);

        // A note without observations gets no referenced processes, collection documents, fiscal
        // documents or coupons, whatever it references.
        if (!regC100.getRegC110().isEmpty()) {
            // REG C111
            getProcessosReferenciados(regC100);
            // REG C112
            getDocArrecadacaoReferenciados(regC100);
            // REG C113
            getDocFiscalReferenciados(regC100);
            // REG C114
            getCuponsReferenciados(regC100);
        }
    }

    /**
     * Turns the observations already held in each note's first C110 into Reg450 entries carrying
     * the billing observation's id and name. Nothing is deduplicated, so an observation used on
     * two notes appears twice; notes without a C110 add nothing.
     */
    private List getInfComplNotasTerceirosBloco011B0455(List<RegC100> regC100) {

        List toRet = new ArrayList();

        for (Object o : regC100) {
            RegC100 r = (RegC100) o;
            if ((r.getRegC110() != null) && (!r.getRegC110().isEmpty())) {
                // Only the first C110 is read; getInformacoesComplementares never creates more
                // than one.
                RegC110 regC110 = r.getRegC110().get(0);
                for (Object ob : regC110.getObsEstNota()) {
                    ObservacaoEstNota obsEstNota = (ObservacaoEstNota) ob;

                    Reg450 reg450 = new Reg450();
                    // Each observation must have a billing observation attached, since its id and
                    // name are read without a null check.
                    reg450.setIdObservacao(obsEstNota.getObsFaturamento().getIdentificador());
                    reg450.setDescricao(obsEstNota.getObsFaturamento().getNome());

                    toRet.add(reg450);
                }

                for (Object obj : regC110.getObsIntFisco()) {
                    ObservacaoIntFiscalNotaFiscalPropria obsIntFisco = (ObservacaoIntFiscalNotaFiscalPropria) obj;

                    Reg450 reg450 = new Reg450();
                    reg450.setIdObservacao(obsIntFisco.getObsFaturamento().getIdentificador());
                    reg450.setDescricao(obsIntFisco.getObsFaturamento().getNome());

                    toRet.add(reg450);
                }
            }
        }

        return toRet;
    }

    /**
     * Builds one RegC111 per referenced process of the note, with the process number and the
     * process type code as origin.
     */
    private void getProcessosReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
                "select p.nrProcesso as nrProcesso, p.tipoProcesso.codigo as codTipoProcesso from NotaFiscalTerceiros n inner join n.processosReferenciados p where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC111 r = new RegC111();
            r.setNumeroProcesso((String) (h.get("nrProcesso")));
            r.setCodOrigem((Short) h.get("codTipoProcesso"));
            toRet.add(r);
        }

        regC100.setRegC111(toRet);
    }

    /**
     * Builds one RegC112 per referenced collection document: type code, state acronym, number,
     * bank authentication code, amount, and due and payment dates.
     */
    private void getDocArrecadacaoReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
                "select p.tipoDocArrecadacao.codigo as codDocArrecadacao, p.unidadeFederativa.sigla as uf, p.numeroDocumento as nrDoc,"
                + " p.codigoAutenticacaoBanc as codAutBanco, p.valorDocArrecadacao as valorDocArrecadacao, p.dataVencimento as dataVencimento,"
                + " p.dataPagamento as dataPagamento from NotaFiscalTerceiros n "
                + "inner join n.docArrecadacaoReferenciados p where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC112 r = new RegC112();
            r.setCodigoProc((Short) (h.get("codDocArrecadacao")));
            r.setUf((String) (h.get("uf")));
            r.setNrDocArrecadacao((String) (h.get("nrDoc")));
            r.setCodAutenticacao((String) (h.get("codAutBanco")));
            r.setValorDoc((Double) (h.get("valorDocArrecadacao")));
            r.setDataPagamento((Date) (h.get("dataPagamento")));
            r.setDataVencimento((Date) (h.get("dataVencimento")));
            toRet.add(r);
        }
        regC100.setRegC112(toRet);
    }

    /**
     * Reads the ids of the notes this third-party note references and resolves each one as an own
     * note. An id that matches no own note adds nothing, so the C113 list can be shorter than the
     * reference list.
     */
    private void getDocFiscalReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
                "select p.identificador as idNotaRef from NotaFiscalTerceiros n " +
                "inner join n.notaReferenciada p where n.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();

        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            Long idNotaRef = (Long) h.get("idNotaRef");
            toRet.addAll(getNotasPropriasReferenciadas(idNotaRef));
        }

        regC100.setRegC113(toRet);

    }

    /**
     * Builds the C113 register for one own note by id: operation direction from its nature, issuer
     * indicator 0, the customer as participant, and model, series, number and emission date.
     */
    private List getNotasPropriasReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + "     n.naturezaOperacao.entradaSaida                      as entSai,"
                + "     n.unidadeFatCliente.cliente.pessoa.identificador as idPessoa,"
                + "     n.modeloDocFiscal.codigo                         as codModeloDocFiscal,"
                + "     n.serie                                          as serie,"
                + "     n.numeroNota                                     as numeroNota,"
                + "     n.dataEmissaoNota                                as dataEmissao"
                + " from NotaFiscalPropria n where "
                + "     n.identificador  = :idNota");
        q.setLong("idNota", idNotaRef);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC113 r = new RegC113();
            r.setIndicadorOperacao((Short) (h.get("entSai")));
            r.setIndicadorEmitente((short) (0));
            r.setCodParticipante((Long) h.get("idPessoa"));
            r.setCodModFiscal((String) h.get("codModeloDocFiscal"));
            r.setSerie((String) (h.get("serie")));
            r.setNumDocumento((Integer) (h.get("numeroNota")));
            r.setDataEmissao((Date) (h.get("dataEmissao")));

            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Third-party form of the referenced-note builder: issuer indicator 1, operation indicator
     * fixed at 0, and the supplier as participant.
     */
    private List getNotasTerceirosReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + " n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa,"
                + " n.modeloDocFiscal.codigo as codModeloDocFiscal,"
                + " n.serie as serie,"
                + " n.numeroNota as numeroNota,"
                + " n.dataEmissao as dataEmissao"
                + " from NotaFiscalTerceiros n where "
                + "n.identificador  = :idNota");
        q.setLong("idNota", idNotaRef);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC113 r = new RegC113();
            r.setIndicadorOperacao((short) (0));
            r.setIndicadorEmitente((short) (1));
            r.setCodParticipante((Long) h.get("idPessoa"));
            r.setCodModFiscal((String) h.get("codModeloDocFiscal"));
            r.setSerie((String) (h.get("serie")));
            r.setNumDocumento((Integer) (h.get("numeroNota")));
            r.setDataEmissao((Date) (h.get("dataEmissao")));

            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Builds one RegC114 per coupon referenced by the note: model code, ECF serial, COO number,
     * the ECF sequential number as cash register, and emission date.
     */
    private void getCuponsReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
                "select p.cupomFiscal.modeloDocFiscal.codigo as modDocFiscal, "
                + "p.cupomFiscal.cupom.impressoraFiscal.serie as serie, "
                + "p.cupomFiscal.cupom.nrCOO as nrSeq, "
                + "p.cupomFiscal.cupom.impressoraFiscal.nrSequencialEcf as nrCaixa, "
                + "p.cupomFiscal.cupom.dataEmissao as dataEmissao "
                + "from NotaFiscalTerceiros n "
                + "inner join n.cuponsReferenciados p where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC114 r = new RegC114();
            r.setCodModeloDocFiscal((String) (h.get("modDocFiscal")));
            r.setNrSerieFabECF((String) (h.get("serie")));
            r.setNrDocumento((Integer) (h.get("nrSeq")));
            r.setNrCaixa((Short) (h.get("nrCaixa")));
            r.setDataEmissao((Date) (h.get("dataEmissao")));
            toRet.add(r);
        }
        regC100.setRegC114(toRet);
    }

    /**
     * Builds the C140 invoice and its C141 installments for a third-party note. This happens only
     * for model 01 or 1A when the payment condition's entry flag and installment count are both
     * non-null and both differ from 1. Example: flag 0 with 3 installments builds the invoice; 1
     * installment, or no condition at all, builds none.
     */
    private void getFatura(RegC100 regC100) {
        String codModDocFiscal = regC100.getCodModDocFiscal();
        Integer efetuaEntrada = regC100.getEfetuaEntrada();
        Integer numParcelas = regC100.getNumParcelas();

        //condições para gerar as informações de fatura
        if (((codModDocFiscal.equalsIgnoreCase("01")) || (codModDocFiscal.equalsIgnoreCase("1A")))
                && (efetuaEntrada != null && efetuaEntrada != 1)
                && (numParcelas != null && numParcelas != 1)) {

            Session s = CoreBdUtil.getInstance().getSession();
            Long idNota = regC100.getIdentificador();
            Query q = s.createQuery("select n.titulos as titulos from NotaFiscalTerceiros n where n.identificador  = :idNota");
            q.setLong("idNota", idNota);
            List ret = q.list();

            Double valorTotalTit = 0d;
            // The installment count written is the number of titles found, not the condition's
            // count, and the value is their sum. Example: titles of 100, 100 and 50 give 3
            // installments and 250.
            Integer tam = ret.size();
            List dadosTitulos = new ArrayList();
            for (Object o : ret) {
                Titulo t = (Titulo) o;
                valorTotalTit += t.getValor();
                HashMap h = new HashMap();
                h.put("numParcela", t.getNumParcTituloEstnota());
                h.put("dataVencimento", t.getDataVencimento());
                h.put("valorParcela", t.getValor());
                dadosTitulos.add(h);
            }

            RegC140 regC140 = new RegC140();

            regC140.setIndicadorEmitente((short) 1);
            regC140.setIndicadorTipoTitulo("00");
            // The note's own id is used as the title number.
            regC140.setNumeroTitulo(idNota);
            regC140.setNumeroParcelas(tam.shortValue());
            regC140.setValorTitulos(valorTotalTit);
            // Installments keep the order in which the titles were returned. Every title must have
            // a value, because the total adds it by unboxing.
            regC140.setRegC141(getVencimentoFatura(dadosTitulos));

            regC100.setRegC140(regC140);
        }
    }

    /**
     * Converts the intermediate maps built by getFatura into RegC141 rows: due date, value and
     * installment number.
     */
    private List getVencimentoFatura(List dadosTitulos) {
        List toRet = new ArrayList();
        for (Object o : dadosTitulos) {
            HashMap h = (HashMap) o;
            RegC141 regC141 = new RegC141();
            regC141.setDataVencimento((Date) (h.get("dataVencimento")));
            regC141.setValorTitulo((Double) (h.get("valorParcela")));
            regC141.setNumParcela(((Short) (h.get("numParcela"))));
            toRet.add(regC141);
        }
        return toRet;
    }

    /**
     * Loads the items of a third-party note as RegC170, one per item and physical-movement flag.
     * The grade is left-joined, so items without grades still appear, with a null quantity sum and
     * a null flag.
     */
    private void getItensDocumento(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();

        // Every non-aggregated column also sits in the group by; SQL requires that, so a column
        // added to the select must be added there too. Because g.movimentacaoFisica is a grouping
        // key, an item whose grades differ in that flag is split: grades of 2 with flag 0 and 3
        // with flag 1 give two C170 with quantities 2 and 3.
        Query q = s.createQuery("select distinct "
                + " p.produto.identificador as idProduto,"
                + " p.numeroItem as numeroItem,"
                + " p.produto.nome as nomeProduto,"
                + " sum(g.quantidade) as quantidade,"
                + " p.unidadeMedida.sigla as sigla,"
                + " p.itemNotaLivroFiscal.valorTotal as valorTotal,"
                + " p.valorDesconto as valorDesconto,"
                + " g.movimentacaoFisica as movimentacaoFisica,"
                + " p.incidenciaIcms.codigo as codIncidenciaIcms,"
                + " p.itemNotaLivroFiscal.cfop.codigo as cfop,"
                + " p.naturezaOperacao.identificador as idNatOperacao,"
                + " p.itemNotaLivroFiscal.vrIcmsTributado as vrIcmsTrib,"
                + " p.itemNotaLivroFiscal.aliquotaIcms as aliquotaIcms,"
                + " p.itemNotaLivroFiscal.vrIcms as valorIcms,"
                + " p.itemNotaLivroFiscal.vrBcCalculoIcmsSt as vrBcCalculoIcmsSt,"
                + " p.itemNotaLivroFiscal.aliquotaIcmsST as aliquotaIcmsSt,"
                + " p.itemNotaLivroFiscal.vrIcmsSt as valorIcmsSt,"
                + " p.incidenciaIpi.codigo as codIncidenciaIpi,"
                + " p.itemNotaLivroFiscal.vrIpiTributado as vrIpiTributado,"
                + " p.itemNotaLivroFiscal.aliquotaIpi as aliquotaIpi,"
                + " p.itemNotaLivroFiscal.vrIpiIndustria as vrIpiIndustria,"
                + " p.itemNotaLivroFiscal.vrIpiComercio as vrIpiComercio,"
                + " p.incidenciaPisCofins.codigo as codIncidenciaPisCofins,"
                + " (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral, " //Base de Cálculo geral
                + " p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis,"
                + " p.itemNotaLivroFiscal.vrPis as vrPis,"
                + " p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins,"
                + " p.itemNotaLivroFiscal.vrCofins as vrCofins,"
                + " p.planoContaCred.identificador as planoContaCred,"
                + " p.planoContaDeb.identificador as planoContaDeb,"
                + " p.naturezaOperacao.entradaSaida as natEntSaida"
                + " from NotaFiscalTerceiros n "
                + "inner join n.itemNotaTerceiros p left join p.grade g "
                + "where n.identificador  = :idNota "
                + "group by"
                + " p.numeroItem,"
                + " p.produto.identificador,"                               //id do produto
                + " p.produto.nome,"                                        //nome do produto
                + " p.unidadeMedida.sigla,"
                + " p.itemNotaLivroFiscal.valorTotal,"                      // Valor total ou valor contabil
                + " p.valorDesconto, "                                      //desconto
                + " g.movimentacaoFisica,"
                + " p.incidenciaIcms.codigo,"                               //códido situação tributaria icms
                + " p.itemNotaLivroFiscal.cfop.codigo,"
                + " p.naturezaOperacao.identificador,"
                + " p.itemNotaLivroFiscal.vrIcmsTributado,"
                + " p.itemNotaLivroFiscal.vrIcms,"
                + " p.itemNotaLivroFiscal.aliquotaIcms,"
                + " p.itemNotaLivroFiscal.vrBcCalculoIcmsSt,"
                + " p.itemNotaLivroFiscal.vrIcmsSt,"
                + " p.itemNotaLivroFiscal.aliquotaIcmsST,"
                //IPI
                + "p.incidenciaIpi.codigo,"
                + " p.itemNotaLivroFiscal.vrIpiTributado,"
                + " p.itemNotaLivroFiscal.aliquotaIpi, "
                + " p.itemNotaLivroFiscal.vrIpiIndustria,"
                + " p.itemNotaLivroFiscal.vrIpiComercio,"
                //PIS e COFINS
                + " p.incidenciaPisCofins.codigo, "
                + " (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto),"
                + " p.itemNotaLivroFiscal.aliquotaPis,"
                + " p.itemNotaLivroFiscal.vrPis,"
                + " p.itemNotaLivroFiscal.aliquotaCofins,"
                + " p.itemNotaLivroFiscal.vrCofins,"
                + " p.planoContaCred.identificador,"
                + " p.planoContaDeb.identificador,"
                + " p.naturezaOperacao.entradaSaida   ");

        q.setLong("idNota", idNota);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();

        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC170 r = new RegC170();
            r.setCodigoItem((Long) (h.get("idProduto")));
            r.setNumeroItem((Integer) (h.get("numeroItem")));
            r.setDescricaoComp((String) (h.get("nomeProduto")));
            // An item with no grade gets quantity 0.
            if (h.get("quantidade") != null) {
                r.setQuantidade((Double) h.get("quantidade"));
            } else {
                r.setQuantidade(0d);
            }

            r.setUnidadeMedida((String) h.get("sigla"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            // No grade also means no flag, and the default is 1.
            if (h.get("movimentacaoFisica") != null) {
                r.setMovimentacaoFisica((Short) (h.get("movimentacaoFisica")));
            } else {
                r.setMovimentacaoFisica((short) 1);
            }
            r.setCfop((String) (h.get("cfop")));
            r.setCodNatOperacao((Long) (h.get("idNatOperacao")));
            //ICMS
            r.setCstIcms((String) (h.get("codIncidenciaIcms")));
            r.setValorBCIcms((Double) (h.get("vrIcmsTrib")));
            r.setAliqIcms((Double) (h.get("aliquotaIcms")));
            r.setVlrIcms((Double) (h.get("valorIcms")));
            r.setVlrBCIcmsST((Double) (h.get("vrBcCalculoIcmsSt")));
            r.setVlrIcmsSt((Double) (h.get("valorIcmsSt")));
            r.setAliquotaST((Double) (h.get("aliquotaIcmsSt")));
            //IPI
            r.setCstIpi((String) (h.get("codIncidenciaIpi")));
            r.setVlrBCIpi((Double) (h.get("vrIpiTributado")));
            r.setAliqIpi((Double) (h.get("aliquotaIpi")));
            // IPI is industrial plus commercial IPI; both must be non-null, as they are unboxed.
            r.setVlrIpi((Double) (h.get("vrIpiIndustria")) + ((Double) (h.get("vrIpiComercio"))));
            //PIS e COFINS
            r.setCstPis((String) (h.get("codIncidenciaPisCofins")));
            // The same general base is used for PIS and COFINS: product plus insurance plus
            // service plus accessory expenses plus freight minus discount. Example: 100 + 0 + 0 +
            // 5 + 10 − 15 gives 100 for both. The PIS/COFINS incidence code fills both CST fields.
            r.setVlrBCPis((Double) (h.get("BCGeral")));
            r.setAliqPis((Double) (h.get("aliquotaPis")));
            r.setVlrPis((Double) (h.get("vrPis")));
            r.setCstCofins((String) (h.get("codIncidenciaPisCofins")));
            r.setBcCofins((Double) (h.get("BCGeral")));
            r.setAliqCofins((Double) (h.get("aliquotaCofins")));
            r.setVlrCofins((Double) (h.get("vrCofins")));
            r.setEntSaiNatOperacao((Short) h.get("natEntSaida"));
            r.setPlanoCred((Long) (h.get("planoContaCred")));
            r.setPlanoDeb((Long) (h.get("planoContaDeb")));

            toRet.add(r);
        }
        regC100.setRegC170(toRet);

    }

    /**
     * Own-note version of the item loader. Grades are inner-joined, so an item without grade rows
     * yields no C170. Nature of operation and direction come from the note header, not from the
     * item.
     */
    private void getItensDocumentoNotaPropria(RegC100 regC100) {
	Session s = CoreBdUtil.getInstance().getSession();
	Long idNota = regC100.getIdentificador();
	Query q = s.createQuery(""
		+ "select distinct "
		+ "     p.produto.identificador                 as idProduto, "
		+ "     p.numeroItem                            as numeroItem, "
		+ "     p.produto.nome                          as nomeProduto, "
		+ "     sum(g.quantidade)                       as quantidade, "
		+ "     p.unidadeMedida.sigla                   as sigla, "
		+ "     p.itemNotaLivroFiscal.valorTotal        as valorTotal, "
		+ "     p.valorDesconto                         as valorDesconto, "
		+ "     g.movimentacaoFisica                    as movimentacaoFisica, "
		+ "     p.incidenciaIcms.codigo                 as codIncidenciaIcms, "
		+ "     p.itemNotaLivroFiscal.cfop.codigo       as cfop, "
		+ "     p.notaFiscalPropria.naturezaOperacao.identificador        as idNatOperacao, "
		+ "     p.itemNotaLivroFiscal.vrIcmsTributado   as vrIcmsTrib, "
		+ "     p.itemNotaLivroFiscal.aliquotaIcms      as aliquotaIcms, "
		+ "     p.itemNotaLivroFiscal.vrIcms            as valorIcms, "
		+ "     p.itemNotaLivroFiscal.vrBcCalculoIcmsSt as vrBcCalculoIcmsSt, "
		+ "     p.itemNotaLivroFiscal.aliquotaIcmsST    as aliquotaIcmsSt, "
		+ "     p.itemNotaLivroFiscal.vrIcmsSt          as valorIcmsSt, "
		+ "     p.incidenciaIpi.codigo                  as codIncidenciaIpi, "
		+ "     p.itemNotaLivroFiscal.vrIpiTributado    as vrIpiTributado, "
		+ "     p.itemNotaLivroFiscal.aliquotaIpi       as aliquotaIpi, "
		+ "     p.itemNotaLivroFiscal.vrIpiIndustria    as vrIpiIndustria, "
		+ "     p.itemNotaLivroFiscal.vrIpiComercio     as vrIpiComercio, "
		+ "     p.incidenciaPisCofins.codigo            as codIncidenciaPisCofins, "
		+ "     (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral, "
		+ "     p.itemNotaLivroFiscal.aliquotaPis       as aliquotaPis, "
		+ "     p.itemNotaLivroFiscal.vrPis             as vrPis, "
		+ "     p.itemNotaLivroFiscal.aliquotaCofins    as aliquotaCofins, "
		+ "     p.itemNotaLivroFiscal.vrCofins          as vrCofins, "
		+ "     p.planoContaCred.identificador          as planoContaCred, "
		+ "     p.planoContaDeb.identificador           as planoContaDeb, "
		+ "     p.notaFiscalPropria.naturezaOperacao.entradaSaida         as natEntSaida "
		+ "from NotaFiscalPropria n "
		+ "inner join n.itensNotaPropria p "
		+ "inner join p.gradesNotaFiscalPropria g "
		+ "where "
		+ "     n.identificador  = :idNota "
		+ "group by "
		+ "     p.numeroItem, "
		+ "     p.produto.identificador, "
		+ "     p.produto.nome, "
		+ "     p.unidadeMedida.sigla, "
		+ "     p.itemNotaLivroFiscal.valorTotal, "
		+ "     p.valorDesconto, "
		+ "     g.movimentacaoFisica, "
		+ "     p.incidenciaIcms.codigo, "
		+ "     p.itemNotaLivroFiscal.cfop.codigo, "
		+ "     p.notaFiscalPropria.naturezaOperacao.identificador, "
		+ "     p.itemNotaLivroFiscal.vrIcmsTributado, "
		+ "     p.itemNotaLivroFiscal.vrIcms, "
		+ "     p.itemNotaLivroFiscal.aliquotaIcms, "
		+ "     p.itemNotaLivroFiscal.vrBcCalculoIcmsSt, "
		+ "     p.itemNotaLivroFiscal.vrIcmsSt, "
		+ "     p.itemNotaLivroFiscal.aliquotaIcmsST, "
		+ "     p.incidenciaIpi.codigo, "
		+ "     p.itemNotaLivroFiscal.vrIpiTributado, "
		+ "     p.itemNotaLivroFiscal.aliquotaIpi, "
		+ "     p.itemNotaLivroFiscal.vrIpiIndustria, "
		+ "     p.itemNotaLivroFiscal.vrIpiComercio, "
		+ "     p.incidenciaPisCofins.codigo, "
		+ "     (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto), "
		+ "     p.itemNotaLivroFiscal.aliquotaPis, "
		+ "     p.itemNotaLivroFiscal.vrPis, "
		+ "     p.itemNotaLivroFiscal.aliquotaCofins, "
		+ "     p.itemNotaLivroFiscal.vrCofins, "
		+ "     p.planoContaCred.identificador, "
		+ "     p.planoContaDeb.identificador,  "
		+ "     p.notaFiscalPropria.naturezaOperacao.entradaSaida");

	q.setLong("idNota", idNota);
	q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
	List ret = q.list();
	List toRet = new ArrayList();

	for (Object ob : ret) {
	    HashMap h = (HashMap) ob;
	    RegC170 r = new RegC170();
	    r.setCodigoItem((Long) h.get("idProduto"));
	    r.setNumeroItem((Integer) h.get("numeroItem"));
	    r.setDescricaoComp((String) h.get("nomeProduto"));
	    // No defaults here: quantity and flag are stored as the query returns them.
	    r.setQuantidade((Double) h.get("quantidade"));
	    r.setUnidadeMedida((String) h.get("sigla"));
	    r.setValorItem((Double) h.get("valorTotal"));
	    r.setValorDesconto((Double) h.get("valorDesconto"));
	    r.setMovimentacaoFisica((Short) h.get("movimentacaoFisica"));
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
	    // IPI adds industrial and commercial values; a null in either throws on unboxing.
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

    /**
     * Distinct products of items on third-party notes of models 01, 1B, 04 and 55 with an admitted
     * situation, entered in the period. NCM and genre are left-joined and may be null. Item type
     * and unit are reached by path, which HQL turns into inner joins, so products lacking them do
     * not appear.
     */
    private List<Reg200> getProdutosNotaTerceirosBloco011b0455(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
	Session s = CoreBdUtil.getInstance().getSession();
	Query q = s.createQuery(""
		+ "select distinct "
		+ " i.produto.identificador as idProduto, i.produto.nome as nomeProduto, "
		+ " i.produto.unidadeMedida.sigla as unidadeMedida, i.produto.tipoIemSped.codigo as codTipoItemSped, "
		+ " nc.codigo as codNcm, g.codigo as codGenero, "
		+ " i.produto.aliquotaIcms as aliquotaIcms "
		+ "from NotaFiscalTerceiros n "
		+ " inner join n.itemNotaTerceiros i "
		+ " left join i.produto.ncm nc "
		+ " left join i.produto.genero g "
		+ "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
		+ "and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa "
		+ "and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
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
	    r.setIdProduto((Long) h.get("idProduto"));
	    r.setDescricao((String) h.get("nomeProduto"));
	    r.setUnidadeMedida((String) h.get("unidadeMedida"));
	    r.setTipoItem((String) h.get("codTipoItemSped"));
	    r.setCodNcm((String) h.get("codNcm"));
	    r.setCodGenero((String) h.get("codGenero"));
	    r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
	    // Costs one extra query per product for its main tax barcode, which is null when the
	    // product has none.
	    r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
	    toRet.add(r);
	}
	return toRet;
    }

    /**
     * Same Reg200 mapping for own notes, but over models 01, 1B and 04 only, and by emission date.
     */
    private List<Reg200> getProdutosNotaPropriaBloco011b0455(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {

	Session s = CoreBdUtil.getInstance().getSession();
	Query q = s.createQuery(""
		+ "select distinct "
		+ "     i.produto.identificador         as idProduto, "
		+ "     i.produto.nome                  as nomeProduto, "
		+ "     i.produto.unidadeMedida.sigla   as unidadeMedida, "
		+ "     i.produto.tipoIemSped.codigo    as codTipoItemSped, "
		+ "     nc.codigo                       as codNcm, "
		+ "     g.codigo                        as codGenero, "
		+ "     i.produto.aliquotaIcms          as aliquotaIcms "
		+ "from NotaFiscalPropria n "
		+ " inner join n.itensNotaPropria i "
		+ " left  join i.produto.ncm nc "
		+ " left  join i.produto.genero g "
		+ "where "
		+ "     (   n.modeloDocFiscal.codigo=:cod1 "
		+ "     or n.modeloDocFiscal.codigo=:cod2 "
		+ "     or n.modeloDocFiscal.codigo=:cod3 "
		+ "     ) "
		+ "     and n.dataEmissaoNota between :dataIn and :dataFim "
		+ "     and n.empresa = :empresa "
		+ "     and (  n.situacaoDocumento.codigo = :codSitDoc1 "
		+ "         or n.situacaoDocumento.codigo = :codSitDoc2 "
		+ "         or n.situacaoDocumento.codigo = :codSitDoc3 "
		+ "         or n.situacaoDocumento.codigo = :codSitDoc4 "
		+ "         or n.situacaoDocumento.codigo = :codSitDoc5 "
		+ "         )");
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

    /**
     * Returns the product's latest LogProduto, chosen by highest identificador, whose end-of-use
     * date lies in the range. It becomes a Reg205 with the previous description and its validity
     * dates, so at most one register is produced.
     */
    public List getAlteracoesProduto(Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {
	Session s = CoreBdUtil.getInstance().getSession();
	Query q = s.createQuery(""
		+ "from LogProduto l "
		+ "where l.produto.identificador=:idProduto and l.dataFimUtilDesc  between :dataIn and :dataFim and l.identificador=(select max(lp.identificador) from LogProduto lp  where lp.produto.identificador=:idProduto and lp.dataFimUtilDesc between :dataIn and :dataFim)");
	q.setLong("idProduto", idProduto);
	q.setDate("dataIn", dataIn);
	// The upper bound is DateUtil.previousDays(dataFim, 1), not dataFim itself; it applies to both
	// the outer filter and the subquery.
	q.setDate("dataFim", DateUtil.previousDays(dataFim, 1));
	List ret = q.list();
	List toRet = new ArrayList();
	for (Object o : ret) {
	    LogProduto l = (LogProduto) o;
	    // an open description period is closed at the end date and saved
	    if (l.getDataFimUtilDesc() == null) {
		l.setDataFimUtilDesc(dataFim);
		l = salvarAtualizarLogProduto(l);
	    }

	    Reg205 r = new Reg205();
	    r.setDescricaoAnterior(l.getConteudoAnterior());
	    r.setDataInicial(l.getDataIniUtilDesc());
	    r.setDataFinal(l.getDataFimUtilDesc());
	    toRet.add(r);
	}
	return toRet;
    }

    /**
     * Returns a single Reg220 with factor 1.0 for the given unit, without querying.
     */
    public List<Reg220> getFatoresConversao(String unidadeMedida) {
	List toRet = new ArrayList();
	Reg220 r = new Reg220();
	r.setFatorConversao(1.0D);
	r.setUnidadeMedida(unidadeMedida);
	toRet.add(r);
	return toRet;
    }

    /**
     * Distinct natures of operation taken from the items of third-party notes with the usual model
     * codes and situations, entered in the period.
     */
    private List<Reg400> getNatOperacaoNotaTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {

	Session s = CoreBdUtil.getInstance().getSession();
	Query q = s.createQuery(""
		+ "select distinct "
		+ " i.naturezaOperacao.identificador as idNatOperacao, i.naturezaOperacao.descricao as descNatOperacao "
		+ "from NotaFiscalTerceiros n "
		+ " inner join n.itemNotaTerceiros i "
		+ "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
		+ "and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa "
		+ "and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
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

    /**
     * Own-note natures come from the note header instead of the items. The inner join on items
     * only requires the note to have at least one item.
     */
    private List<Reg400> getNatOperacaoNotaPropriaBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
	Session s = CoreBdUtil.getInstance().getSession();
	Query q = s.createQuery(""
		+ "select distinct "
		+ "    n.naturezaOperacao.identificador as idNatOperacao, "
		+ "    n.naturezaOperacao.descricao     as descNatOperacao "
		+ "from NotaFiscalPropria n "
		+ "inner join n.itensNotaPropria i "
		+ "where "
		+ "    (  n.modeloDocFiscal.codigo=:cod1 "
		+ "    or n.modeloDocFiscal.codigo=:cod2 "
		+ "    or n.modeloDocFiscal.codigo=:cod3 "
		+ "    ) "
		+ "    and n.dataEmissaoNota between :dataIn and :dataFim "
		+ "    and n.empresa=:empresa "
		+ "    and (  n.situacaoDocumento.codigo = :codSitDoc1 "
		+ "    or n.situacaoDocumento.codigo = :codSitDoc2 "
		+ "    or n.situacaoDocumento.codigo = :codSitDoc3 "
		+ "    or n.situacaoDocumento.codigo = :codSitDoc4 "
		+ "    or n.situacaoDocumento.codigo = :codSitDoc5 "
		+ "    )");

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

    /**
     * For each distinct pair of item unit and product unit on third-party notes, adds a Reg190 for
     * the item unit, and another for the product unit when the ids differ. The list is not
     * deduplicated. Example: items in CX of a product in UN add CX and UN, and a later row with UN
     * on both adds UN again.
     */
    private List<Reg190> getUnidMedidasNotaTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " i.unidadeMedida.identificador as idUnidMedida, "
                + " i.unidadeMedida.sigla as sigla, "
                + " i.unidadeMedida.descricao as descricao,"
                + " i.produto.unidadeMedida.identificador as idUnidMedidaProd,"
                + " i.produto.unidadeMedida.sigla as siglaProd,"
                + " i.produto.unidadeMedida.descricao as descricaoProd"
                + " from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i "
                + " where (n.modeloDocFiscal.codigo=:cod1 "
                + " or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 "
                + " or n.modeloDocFiscal.codigo=:cod4) "
                + " and n.dataEntrada between :dataIn and :dataFim "
                + " and n.empresa=:empresa"
                + " and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + " or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + " or n.situacaoDocumento.codigo = :codSitDoc3 "
                + " or n.situacaoDocumento.codigo = :codSitDoc4 "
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
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
            // unidade do produto, quando difere da unidade do item
            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            // Objects.equals compares the Long values, not references, so two equal ids held in
            // distinct Long instances do not add a second register.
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

    /**
     * Own-note version over models 01, 1B and 04 by emission date, with the same pairing of item
     * unit and product unit.
     */
    private List<Reg190> getUnidMedidasNotaPropriaBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + "    i.unidadeMedida.identificador           as idUnidMedida, "
                + "    i.unidadeMedida.sigla                   as sigla, "
                + "    i.unidadeMedida.descricao               as descricao, "
                + "    i.produto.unidadeMedida.identificador   as idUnidMedidaProd, "
                + "    i.produto.unidadeMedida.sigla           as siglaProd, "
                + "    i.produto.unidadeMedida.descricao       as descricaoProd "
                + "from NotaFiscalPropria n "
                + "inner join n.itensNotaPropria i "
                + "where "
                + "    (  n.modeloDocFiscal.codigo=:cod1 "
                + "    or n.modeloDocFiscal.codigo=:cod2 "
                + "    or n.modeloDocFiscal.codigo=:cod3 "
                + "    ) "
                + "    and n.dataEmissaoNota between :dataIn and :dataFim "
                + "    and n.empresa=:empresa "
                + "    and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + "      or n.situacaoDocumento.codigo = :codSitDoc2 "
                + "      or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "      or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "      or n.situacaoDocumento.codigo = :codSitDoc5 "
                + "    )");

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
            // unidade do produto, quando difere da unidade do item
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

    /**
     * Distinct debit account plans of third-party note items under the usual filters. Each becomes
     * a Reg500 with registration date, mark, code, description and nature code. Rows with a null
     * or non-positive id are skipped.
     */
    private List<Reg500> getPlanoContasNotaTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " i.planoContaDeb.identificador as idPlanoDeb, "
                + " i.planoContaDeb.dataCadastro as dataCadastroDeb, "
                + " i.planoContaDeb.marca as marcaDeb, "
                + " i.planoContaDeb.codigo as codContaDeb, "
                + " i.planoContaDeb.descricao as descricaoContaDeb, "
                + " i.planoContaDeb.naturezaOperacaoPC.codigo as codNatPC "
                + " from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i "
                + " where (n.modeloDocFiscal.codigo=:cod1 "
                + " or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 "
                + " or n.modeloDocFiscal.codigo=:cod4) "
                + " and n.dataEntrada between :dataIn and :dataFim "
                + " and n.empresa=:empresa"
                + " and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + " or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + " or n.situacaoDocumento.codigo = :codSitDoc3 "
                + " or n.situacaoDocumento.codigo = :codSitDoc4 "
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
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;

            Long idPlanoContaDeb = (Long) h.get("idPlanoDeb");
            if (idPlanoContaDeb == null || idPlanoContaDeb <= 0) {
                continue;
            }
            Reg500 r = new Reg500();
            r.setIdPlanoContas(idPlanoContaDeb);
            r.setDataInclusao((Date) h.get("dataCadastroDeb"));
            r.setDescricao((String) h.get("descricaoContaDeb"));
            r.setMarca((Integer) h.get("marcaDeb"));
            r.setCodigo((String) h.get("codContaDeb"));
            r.setCodNatPC((String) h.get("codNatPC"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Own-note version, reading credit account plans over models 01, 1B and 04. The nature code is
     * not selected, so it stays unset.
     */
    private List<Reg500> getPlanoContasNotaPropriaBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + "    i.planoContaCred.identificador  as idPlanoCred, "
                + "    i.planoContaCred.dataCadastro   as dataCadastroCred, "
                + "    i.planoContaCred.marca          as marcaCred, "
                + "    i.planoContaCred.codigo         as codContaCred, "
                + "    i.planoContaCred.descricao      as descricaoContaCred "
                + "from NotaFiscalPropria n "
                + "inner join n.itensNotaPropria i "
                + "where "
                + "    (  n.modeloDocFiscal.codigo=:cod1 "
                + "    or n.modeloDocFiscal.codigo=:cod2 "
                + "    or n.modeloDocFiscal.codigo=:cod3 "
                + "    ) "
                + "    and n.dataEmissaoNota between :dataIn and :dataFim "
                + "    and n.empresa=:empresa "
                + "    and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + "     or n.situacaoDocumento.codigo = :codSitDoc2 "
                + "     or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "     or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "     or n.situacaoDocumento.codigo = :codSitDoc5 "
                + "    )");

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
            if (idPlanoContaCred == null || idPlanoContaCred <= 0) {
                continue;
            }
            Reg500 r = new Reg500();
            r.setIdPlanoContas(idPlanoContaCred);
            r.setDataInclusao((Date) h.get("dataCadastroCred"));
            r.setDescricao((String) h.get("descricaoContaCred"));
            r.setMarca((Integer) h.get("marcaCred"));
            r.setCodigo((String) h.get("codContaCred"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * For each C400, loads the printer's Z reductions in the period and builds one RegC405 per
     * distinct row. Every reduction gets C420 totals and C490 ledger totals. It gets C410 only
     * when gross sales are above zero, and C460 coupons only with perfil 'A'. Each child costs at
     * least one query per reduction.
     */
    private void getReducoesZBlocoC405(List<RegC400> registrosC400, Date dataIn, Date dataFim, Empresa emp, char perfil) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosC400) {
            RegC400 r = (RegC400) o;
            Long idImpressora = r.getIdImpressora();
            Query q = s.createQuery("select distinct p.dataEmissao as dataEmissao, "
                    + " p.contadorReinicio as contadorReinicio, "
                    + " p.contadorCRZ as contadorCRZ, "
                    + " p.ultimoCOO as ultimoCOO,"
                    + " p.valorTotalGeral as valorTotal,"
                    + " p.valorVendaBruta as valorVendaBruta,"
                    + " p.identificador as idReducaoZ, "
                    + " p.valorCancelamentoICMS as vrCanc,"
                    + " p.valorDescontoICMS as vrDesc, "
                    + " p.valorAcrescimoICMS as vrAcres "
                    + " from ReducaoZ p "
                    + " where p.dataEmissao between :dataIn and :dataFim "
                    + " and p.empresa=:empresa "
                    + " and p.impressoraFiscal.identificador = :idImpressora");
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
                // Gross sales are unboxed, so a null value throws; a value of zero skips the C410.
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

    /**
     * Sums PIS and COFINS over the reduction's ledger entries. An aggregate without group by
     * returns one row even when nothing matches, so the C410 is set once, possibly with null sums.
     */
    private void getPisCofinsRegC410(RegC405 rC405) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idReducaoZ = rC405.getIdReducaoZ();
        Query q = s.createQuery("select sum(lv.valorPis) as valorPis, sum(lv.valorCofins) as valorCofins from ReducaoZ p "
                + " inner join p.livrosFiscais lv "
                + " where p.identificador = :idReducaoZ");
        q.setLong("idReducaoZ", idReducaoZ);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        // apenas a primeira linha do resultado é usada
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC410 r = new RegC410();
            r.setVrPis((Double) h.get("valorPis"));
            r.setVrCofins((Double) h.get("valorCofins"));
            rC405.setPisCofins(r);
            break;
        }
    }

    /**
     * Builds the C420 partial totals of one reduction from the non-cancelled items of
     * non-cancelled coupons of that printer, day and company, grouped by ICMS rate and taxation
     * acronym. It then appends fixed totals for ICMS cancellations, discounts and additions when
     * the reduction carries positive values.
     */
    private void getTotalizadoresParciaisRegC420(RegC405 r, Long idImpressora, Empresa emp, char perfil) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select i.aliquotaICMS as ALIQUOTA_ICMS,"
                + " i.tipoTributacaoItemCPFiscal.sigla as SIGLA, sum(i.valorFinal) as VALOR_TOTAL "
                + " from ItemCupomFiscal i "
                + " where i.cupomFiscal.cupom.impressoraFiscal.identificador = :impressora "
                + " and i.cupomFiscal.cupom.dataEmissao = :dataReducao"
                + " and i.cupomFiscal.cupom.empresa = :empresa"
                + " and i.cancelado = :cancelado "
                + " and i.cupomFiscal.cancelado= :cancelado "
                + " group by i.aliquotaICMS, i.tipoTributacaoItemCPFiscal.sigla");
        q.setDate("dataReducao", r.getDataMovimento());
        q.setLong("impressora", idImpressora);
        q.setEntity("empresa", emp);
        q.setInteger("cancelado",0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        // Counts taxed totals only, numbering the TT rows in result order starting at 1.
        int total = 1;
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Double aliq = (Double) h.get("ALIQUOTA_ICMS");
            Double vrTotal = (Double) h.get("VALOR_TOTAL");
            String tribItem = (String) h.get("SIGLA");
            // Double.toString gives text such as "7.0" or "18.0", and its length picks the code
            // layout below. A null rate throws here.
            String aliqIcms = aliq.toString();
            RegC420 rC420 = new RegC420();
            // TT rows get a numbered code. Any other acronym becomes its first letter plus "1", so
            // "FF" gives "F1" and "NN" gives "N1". An empty acronym would throw in substring.
            if (tribItem.equalsIgnoreCase("TT")) {
                // Three-character rate texts such as "7.0" take the "T0" form, with the rate
                // passed through ClearUtil.refinaAll and ToolString.completaZeros at width 3.
                // Longer ones such as "18.0" or "12.5" take "T" with width 4. The counter,
                // processed at width 2, leads the code.
                if (aliqIcms.length() <= 3) {
                    rC420.setCodigoTotalizador(ToolString.completaZeros(String.valueOf(total), 2, true) + "T0" + ToolString.completaZeros(ClearUtil.refinaAll(aliqIcms), 3));
                } else {
                    rC420.setCodigoTotalizador(ToolString.completaZeros(String.valueOf(total), 2, true) + "T" + ToolString.completaZeros(ClearUtil.refinaAll(aliqIcms), 4));
                }
                rC420.setValor(vrTotal);
                // The totaliser number is "0" followed by the counter: 1 gives "01", 9 gives "09"
                // and 10 gives "010".
                rC420.setNrTotalizador("0" + total);
                rC420.setDescricao("Tributado " + aliqIcms + "%");
                total++;
            } else {
                rC420.setCodigoTotalizador(tribItem.substring(0, 1) + "1");
                rC420.setValor(vrTotal);
            }
            // With perfil 'B', each total also carries its item summary, queried with the same
            // acronym and the unformatted rate.
            if (perfil == 'B') {
                rC420.setItens(getResumoItensRegC420(r.getDataMovimento(), idImpressora, emp, tribItem, aliq));
            }
            toRet.add(rC420);
        }
        // cancelamentos de ICMS
        if (r.getVrCancelamentoIcms() != null && r.getVrCancelamentoIcms() > 0) {
            RegC420 reg = new RegC420();
            reg.setCodigoTotalizador("Can-T");
            reg.setValor(r.getVrCancelamentoIcms());
            toRet.add(reg);
        }
        // descontos de ICMS
        if (r.getVrDescontoIcms() != null && r.getVrDescontoIcms() > 0) {
            RegC420 reg = new RegC420();
            reg.setCodigoTotalizador("DT");
            reg.setValor(r.getVrDescontoIcms());
            toRet.add(reg);
        }
        // acréscimos de ICMS
        if (r.getVrAcrescimoIcms() != null && r.getVrAcrescimoIcms() > 0) {
            RegC420 reg = new RegC420();
            reg.setCodigoTotalizador("AT");
            reg.setValor(r.getVrAcrescimoIcms());
            toRet.add(reg);
        }
        // The built list replaces whatever totals the reduction held before.
        r.setTotalizadoresParciais(toRet);
    }

    /**
     * Loads every coupon of models 02 and 2D for the reduction's day, printer and company,
     * cancelled ones included with their cancelled flag. Each coupon gets its non-cancelled items
     * as C470.
     */
    private void getCuponsFiscaisRegC460(RegC405 rC405, Long idImpressora, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select  "
                + " c.identificador as idCupomFiscal, "
                + " c.cupom.nrCOO as nrCupom,"
                + " c.modeloDocFiscal.codigo as codModeloDocFiscal, "
                + " c.cancelado as cancelado, "
                + " c.cupom.dataEmissao as dataEmissao, "
                + " c.valorTotal as valorTotal, "
                + " c.valorPis as vrPis, "
                + " c.valorCofins as vrCofins, "
                + " c.cpfCliente as cpfCliente, "
                + " c.nomeCliente as nomeCliente "
                + " from CupomFiscal c "
                + " where c.cupom.dataEmissao = :dataEmissao"
                + " and (c.modeloDocFiscal.codigo = :cod1 or "
                + " c.modeloDocFiscal.codigo = :cod2)"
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
            // Costs one more query per coupon, to load its items.
            r.setItensCupom(getItensCupomFiscalRegC470(r));
            toRet.add(r);
        }
        rC405.setCuponsFiscais(toRet);
    }

    /**
     * Returns the non-cancelled items of one coupon as C470: product, total quantity, product
     * unit, final value, ICMS incidence of the item's taxation, CFOP, rate, PIS and COFINS. The
     * incidence is reached by path through the taxation, so items without one are not returned.
     */
    private List<RegC470> getItensCupomFiscalRegC470(RegC460 rC460) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select i.identificador as identificador, i.produto.identificador as idProduto, i.quantidadeTotal as quantidade, i.produto.unidadeMedida.sigla as unidMedida, i.valorFinal as valorTotal, i.tributacaoItemProduto.tributacaoItem.incidenciaIcms.codigo as codIncidenciaIcms, i.cfop.codigo as cfop, i.aliquotaICMS as aliquotaIcms, i.vrPis as valorPis, i.vrCofins as valorCofins from ItemCupomFiscal i where i.cupomFiscal.identificador = :idCupomFiscal and i.cancelado = :cancelado ");
        q.setLong("idCupomFiscal", rC460.getIdCupomFiscal());
        // Bound as a short here, while the C420 queries bind the same flag with setInteger.
        q.setShort("cancelado", ((short) (0)));
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = ((HashMap) (o));
            RegC470 r = new RegC470();
            r.setCodItem(((Long) (h.get("idProduto"))));
            r.setQuantidade(((Double) (h.get("quantidade"))));
            r.setUnidMedida(((String) (h.get("unidMedida"))));
            r.setValorItem(((Double) (h.get("valorTotal"))));
            r.setIncidenciaIcms(((String) (h.get("codIncidenciaIcms"))));
            r.setCfop(((String) (h.get("cfop"))));
            r.setAliquotaIcms(((Double) (h.get("aliquotaIcms"))));
            r.setValorPis(((Double) (h.get("valorPis"))));
            r.setValorCofins(((Double) (h.get("valorCofins"))));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Aggregates the reduction's ledger entries into C490 rows per incidence, CFOP, rate and
     * observation id. Entries without an observation group under a null id.
     */
    private void getLivrosFiscaisRegC490(RegC405 regC405) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select lv.incidenciaIcms.codigo as incidenciaIcms, lv.cfop.codigo as cfop, lv.aliquotaIcms as aliquotaIcms, sum(lv.valorTotal) as valorTotal, sum(lv.valorIcmsTributado) as valorIcmsTributado, sum(lv.valorIcms) as valorIcms,  obs.obsFaturamento.identificador as obsLivroFiscal from ReducaoZ n inner join n.livrosFiscais lv left join lv.obsLivroFiscal obs where n.identificador  = :idReducaoZ group by lv.incidenciaIcms.codigo, lv.cfop.codigo, lv.aliquotaIcms, obs.obsFaturamento.identificador");
        q.setLong("idReducaoZ", regC405.getIdReducaoZ());
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = ((HashMap) (ob));
            RegC490 r = new RegC490();
            r.setIncidenciaIcms(((String) (h.get("incidenciaIcms"))));
            r.setCfop(((String) (h.get("cfop"))));
            r.setAliquotaIcms(((Double) (h.get("aliquotaIcms"))));
            r.setValorOperacao(((Double) (h.get("valorTotal"))));
            r.setBcCalculoIcms(((Double) (h.get("valorIcmsTributado"))));
            r.setValorIcms(((Double) (h.get("valorIcms"))));
            r.setObservacoesLv(((Long) (h.get("obsLivroFiscal"))));
            toRet.add(r);
        }
        regC405.setLivrosFiscais(toRet);
    }

    // Native SQL variant of getProdutosCuponsFiscaisBlocoC400
    private List<Reg200> getProdutosCuponsFiscaisBlocoC400_Teste(Date dataIn, Date dataFim, Empresa emp) {
        // A native query, so the company is bound by id and the columns come back as Integer and
        // BigDecimal. The rate is unboxed from BigDecimal and must not be null.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createSQLQuery("select distinct p.id_produto as ID_PRODUTO, p.nome as NOME_PRODUTO, un.sigla as SIGLA, t.codigo as COD_TIPO_ITEM_SPED, n.codigo as COD_NCM, g.codigo as COD_GENERO, p.aliquota_icms as ALIQUOTA_ICMS from Item_cupom_fiscal I inner join item_estnota IE on ie.id_item_estnota = i.id_item_cp_fiscal inner join produto P on ie.id_produto = p.id_produto inner join unidade_medida UN on un.id_unidade_medida = p.id_unidade_medida left join ncm N on n.id_ncm = p.id_ncm left join genero G on g.id_genero = p.id_genero left join tipo_item_sped T on t.id_tipo_item_sped = p.id_tipo_item_sped inner join estnota E on e.id_estnota = ie.id_estnota inner join cupom_fiscal C on c.id_cupom_fiscal = e.id_estnota   inner join modelo_doc_fiscal M on m.id_modelo_doc_fiscal = c.id_modelo_doc_fiscal where (m.codigo=:cod1 or m.codigo=:cod2) and e.data_emissao between :dataIn and :dataFim and e.id_empresa =:empresa and c.cancelado = :cancelado  and i.cancelado = :cancelado");
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setShort("cancelado", ((short) (0)));
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setLong("empresa", emp.getIdentificador());
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = ((HashMap) (o));
            Reg200 r = new Reg200();
            r.setIdProduto(((Integer) (h.get("ID_PRODUTO"))).longValue());
            r.setDescricao(((String) (h.get("NOME_PRODUTO"))));
            r.setUnidadeMedida(((String) (h.get("SIGLA"))));
            r.setTipoItem(((String) (h.get("COD_TIPO_ITEM_SPED"))));
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            r.setCodNcm(((String) (h.get("COD_NCM"))));
            r.setCodGenero(((String) (h.get("COD_GENERO"))));
            BigDecimal aliq = ((BigDecimal) (h.get("ALIQUOTA_ICMS")));
            r.setAliquotaIcms(aliq.doubleValue());
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Distinct products of non-cancelled items on non-cancelled coupons of models 02 and 2D in the
     * period. The unit is reached by path and must exist, while NCM, genre and item type are
     * left-joined. Each product then costs a barcode query.
     */
    private List<Reg200> getProdutosCuponsFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p.identificador as ID_PRODUTO, p.nome as NOME_PRODUTO, p.unidadeMedida.sigla as SIGLA, t.codigo as COD_TIPO_ITEM_SPED, n.codigo as COD_NCM, g.codigo as COD_GENERO, p.aliquotaIcms as ALIQUOTA_ICMS from ItemCupomFiscal i inner join i.produto p left join p.ncm n left join p.genero g left join p.tipoIemSped t where (i.cupomFiscal.modeloDocFiscal.codigo=:cod1 or i.cupomFiscal.modeloDocFiscal.codigo=:cod2) and i.cupomFiscal.cupom.dataEmissao between :dataIn and :dataFim and i.cupomFiscal.cupom.empresa =:empresa and i.cupomFiscal.cancelado = :cancelado  and i.cancelado = :cancelado");
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setShort("cancelado", ((short) (0)));
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = ((HashMap) (o));
            Reg200 r = new Reg200();
            r.setIdProduto(((Long) (h.get("ID_PRODUTO"))).longValue());
            r.setDescricao(((String) (h.get("NOME_PRODUTO"))));
            r.setUnidadeMedida(((String) (h.get("SIGLA"))));
            r.setTipoItem(((String) (h.get("COD_TIPO_ITEM_SPED"))));
            r.setCodNcm(((String) (h.get("COD_NCM"))));
            r.setCodGenero(((String) (h.get("COD_GENERO"))));
            // The rate is stored as returned, and a null stays null.
            Double aliq = ((Double) (h.get("ALIQUOTA_ICMS")));
            r.setAliquotaIcms(aliq);
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Distinct product units of items on coupons of models 02 and 2D in the period, filtered on
     * the coupon's cancelled flag only.
     */
    private List<Reg190> getUnidMedidasCuponsFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct i.produto.unidadeMedida.identificador as idUnidMedida,  i.produto.unidadeMedida.sigla as sigla, i.produto.unidadeMedida.descricao as descricao from CupomFiscal n  inner join n.itemCupomFiscal i where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2) and n.cupom.dataEmissao between :dataIn and :dataFim and n.cupom.empresa=:empresa and n.cancelado = :cancelado");
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setShort("cancelado", ((short) (0)));
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = ((HashMap) (o));
            Reg190 r = new Reg190();
            r.setIdUnidMedida(((Long) (h.get("idUnidMedida"))));
            r.setCodUnidMedida(((String) (h.get("sigla"))));
            r.setDescUnidMedida(((String) (h.get("descricao"))));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Suppliers of third-party notes of the nine transport model codes with an admitted situation,
     * entered in the period, using the same Reg150 mapping as the other participant loaders.
     */
    List getParticipantesNotasTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro, p.endereco.complemento as complemento, p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, p.complemento.inscEst as inscEst, p.complemento.suframa as suframa, p.nome as nome, p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, p.endereco.cidade.codIbge as codCidade  from NotaFiscalTerceiros n  inner join n.unidadeFatFornecedor u inner join u.fornecedor c inner join c.pessoa p where  (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4 or n.modeloDocFiscal.codigo=:cod5 or n.modeloDocFiscal.codigo=:cod6 or n.modeloDocFiscal.codigo=:cod7 or n.modeloDocFiscal.codigo=:cod8 or n.modeloDocFiscal.codigo=:cod9) and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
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
            HashMap h = ((HashMap) (o));
            Reg150 r = new Reg150();
            r.setBairro(((String) (h.get("bairro"))));
            r.setCnpj(((String) (h.get("cnpj"))));
            r.setCodPais(((String) (h.get("codPais"))));
            r.setCodUf(((String) (h.get("codUf"))));
            r.setCodigoMunicipio(((String) (h.get("codCidade"))));
            r.setComplemento(((String) (h.get("complemento"))));
            r.setCpf(((String) (h.get("cnpj"))));
            r.setEndereco(((String) (h.get("logradouro"))));
            r.setIdPessoa(((Long) (h.get("idPessoa"))));
            r.setInscricaoEstadual(((String) (h.get("inscEst"))));
            r.setNomePessoa(((String) (h.get("nome"))));
            r.setNumero(((String) (h.get("numero"))));
            r.setSuframa(((String) (h.get("suframa"))));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * For each third-party transport D100, loads the note's LivroFiscal entities and merges them
     * into D190 totals with getRegD190.
     */
    private void getLivrosFiscaisNotasTerceirosD100(List<RegD100> registrosD100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosD100) {
            RegD100 regD100 = ((RegD100) (o));
            Long idNota = regD100.getIdentificador();
            Query q = s.createQuery("select distinct lv from NotaFiscalTerceiros n inner join n.livrosFiscais lv where n.identificador  = :idNota");
            q.setLong("idNota", idNota);
            List ret = q.list();
            regD100.setLivrosFiscais(getRegD190(ret));
        }
    }

    /**
     * For each outgoing CTe, aggregates its ledger entries per incidence, CFOP and rate into
     * RegD190. CTe in situations 02, 03, 04 or 05 match nothing and receive an empty list.
     */
    private void getLivrosFiscaisConhecimentosSaidaD100(List<RegD100> registrosD100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosD100) {
            RegD100 regD100 = ((RegD100) (o));
            Long idNota = regD100.getIdentificador();
            System.out.println((("\nLIVRO FISCAL REFERENTE AO CTRC ID: " + idNota) + "\n"));
            Query q = s.createQuery("select lv.incidenciaIcms.codigo as incidenciaIcms, lv.cfop.codigo as cfop, lv.aliquotaIcms as aliquotaIcms, sum(lv.valorTotal) as valorTotal, sum(lv.valorIcmsTributado) as valorIcmsTributado, sum(lv.valorIcmsIsento) as valorIcmsIsento,  sum(lv.valorIcmsOutros) as valorIcmsOutros, sum(lv.valorIcms) as valorIcms, sum(lv.vrNaoTribIcms) as valorNaoTribIcms from Cte n inner join n.livrosFiscais lv where n.identificador  = :idNota and (n.situacaoDocumento.codigo != :cod2 and n.situacaoDocumento.codigo != :cod3 and n.situacaoDocumento.codigo != :cod4 and n.situacaoDocumento.codigo != :cod5) group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms");
            q.setLong("idNota", idNota);
            q.setString("cod2", "02");
            q.setString("cod3", "03");
            q.setString("cod4", "04");
            q.setString("cod5", "05");
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List ret = q.list();
            List toRet = new ArrayList();
            for (Object ob : ret) {
                HashMap h = ((HashMap) (ob));
                RegD190 r = new RegD190();
                r.setIncidenciaIcms(((String) (h.get("incidenciaIcms"))));
                r.setCfop(((String) (h.get("cfop"))));
                r.setAliquotaIcms(((Double) (h.get("aliquotaIcms"))));
                r.setValorOperacao(((Double) (h.get("valorTotal"))));
                // The base adds taxed, exempt and other ICMS values, so 100 + 20 + 30 gives 150.
                // All three sums must be non-null to unbox.
                r.setBcCalculoIcms((((Double) (h.get("valorIcmsTributado"))) + ((Double) (h.get("valorIcmsIsento")))) + ((Double) (h.get("valorIcmsOutros"))));
                r.setValorIcms(((Double) (h.get("valorIcms"))));
                r.setValorNaoTribIcms(((Double) (h.get("valorNaoTribIcms"))));
                toRet.add(r);
            }
            regD100.setLivrosFiscais(toRet);
        }
    }

    /**
     * Service takers of outgoing CTe of models 57 and 08 with an admitted situation, emitted in
     * the period.
     */
    private List getParticipantesConhecimentosSaidaTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro, p.endereco.complemento as complemento, p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, p.complemento.inscEst as inscEst, p.complemento.suframa as suframa, p.nome as nome, p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, p.endereco.cidade.codIbge as codCidade  from Cte n  inner join n.clienteTomador u inner join u.cliente c inner join c.pessoa p where  (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2) and n.dataEmissao between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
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
            HashMap h = ((HashMap) (o));
            Reg150 r = new Reg150();
            r.setBairro(((String) (h.get("bairro"))));
            r.setCnpj(((String) (h.get("cnpj"))));
            r.setCodPais(((String) (h.get("codPais"))));
            r.setCodUf(((String) (h.get("codUf"))));
            r.setCodigoMunicipio(((String) (h.get("codCidade"))));
            r.setComplemento(((String) (h.get("complemento"))));
            r.setCpf(((String) (h.get("cnpj"))));
            r.setEndereco(((String) (h.get("logradouro"))));
            r.setIdPessoa(((Long) (h.get("idPessoa"))));
            r.setInscricaoEstadual(((String) (h.get("inscEst"))));
            r.setNomePessoa(((String) (h.get("nome"))));
            r.setNumero(((String) (h.get("numero"))));
            r.setSuframa(((String) (h.get("suframa"))));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Loads the CTRC complement collection of one CTe; each element becomes a RegD130 wrapping it.
     */
    private List<RegD130> getComplConhecimentos(Long idCte) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  c.ctrc.complConhecimento from Cte c  where   c.identificador = :idCte");
        q.setLong("idCte", idCte);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            CtrcComplConhecimento c = ((CtrcComplConhecimento) (o));
            RegD130 r = new RegD130();
            r.setComplConhecimento(c);
            toRet.add(r);
        }
        return toRet;
    }

// Builds SPED fiscal register objects from database queries: complements, cargo,
// delivery, documents, tax ledgers, participants, observations and conversion factors.
    private List<RegD130> getComplConhecimentos2(Ctrc ctrc) {

        // Builds D130 registers from a CTRC object already in memory instead of querying.
        List<RegD130> toRet = new ArrayList<RegD130>();
        // A null complement collection gives an empty list rather than an exception.
        if (ctrc.getComplConhecimento() != null) {

            for (Object o : ctrc.getComplConhecimento()) {
                CtrcComplConhecimento c = ((CtrcComplConhecimento) o);
                RegD130 r = new RegD130();
                r.setComplConhecimento(c);
                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Loads the cargo entries of the CTe's CTRC. Each becomes a RegD160 with one D161 for its
     * collection and delivery data and one D162 per fiscal document.
     */
    private List<RegD160> getCargaTransportada(Long idCte) {

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct "
                + "  c.ctrc.cargaTransportada "
                + "from Cte c "
                + " where "
                + "   c.identificador = :idCte");


        q.setLong("idCte", idCte);

        List ret = q.list();

        List<RegD160> toRet = new ArrayList<RegD160>();
        for (Object o : ret) {

            CtrcCargaTransportada c = ((CtrcCargaTransportada) o);

            RegD160 r = new RegD160();
            r.setCargaTransportada(c);
            // getDocFisais iterates the list directly, so the cargo's document list must be
            // non-null.
            r.setRegistroD161(getColetaEntregaD161(c.getCtrcColetaEntrega()));
            r.setRegistrosD162(getDocFisais(c.getCtrcDocFiscais()));

            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Wraps the collection and delivery object as given, including a null.
     */
    private RegD161 getColetaEntregaD161(CtrcColetaEntrega c) {
        RegD161 r = new RegD161();
        r.setColetaEntrega(c);
        return r;
    }

    /**
     * Builds one RegD162 per fiscal document, in list order.
     */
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

    /**
     * For each D500, aggregates the note's ledger entries into RegD590 per incidence, CFOP, rate
     * and observation id. Differing observations split a key, and entries without an observation
     * form a row with a null id.
     */
    private void getLivrosFiscaisNotasTerceirosTelecomD500(List<RegD500> registrosD500) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosD500) {
            RegD500 regD500 = (RegD500) o;
            Long idNota = regD500.getIdentificador();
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
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

            List ret = q.list();

            List<RegD590> toRet = new ArrayList<RegD590>();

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

    /**
     * Suppliers of telecom notes of models 21 and 22 with an admitted situation, entered in the
     * period.
     */
    private List getParticipantesNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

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
            r.setCpf((String) h.get("cnpj"));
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
     * Distinct billing observations on the ledger entries of telecom notes under the usual
     * situations. Because of the left join, ledger entries without an observation produce a Reg460
     * with null id and description.
     */
    private List<Reg460> getObsLancFiscalNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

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
     * Same Reg460 listing for own notes of models 01, 1B, 04 and 55 by emission date, including
     * the null entry when some ledger entry has no observation.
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
     * Third-party version over models 01, 1B, 04 and 55; this one filters on the note's emission
     * date.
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
     * Reg460 listing for third-party notes of models 06, 28 and 29 entered in the period.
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
     * Observations on the ledger entries of the company's Z reductions in the period, with no
     * printer, model or situation filter.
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
     * Reg460 listing for third-party notes of the nine transport codes.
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
     * Distinct pairs of conversion factor and unit found on the product's third-party items
     * entered in the period. An empty list means no such item exists.
     */
    List getFatoresConversao(String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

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
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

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

// Helpers that build SPED register objects from people, products, units, notes and fiscal books,
// and the database queries that feed them.

    private ObsFaturamento getObservacoesNota(Long idNota) {
        // Returns the first billing observation found for a third-party note; within a row, the
        // one linked through the note's observation wins over the fiscal-interest one. Both
        // collections are left-joined, so the rows form their cross product. When both collections
        // are empty there is one all-null row, and null is returned.
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(" select obs1 as obsEstNota, obs2 as obsIntFisco  from NotaFiscalTerceiros n "
                + "left join n.observacaoNotaTerceiros as obsEstNota left join obsEstNota.obsFaturamento obs1 "
                + "left join n.observacoesIntFisco as obsIntFisco  left join obsIntFisco.obsFaturamento obs2"
                + " where n.identificador  = :idNota");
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

    /**
     * Returns the id of the first non-null account plan among the note's ledger entries, or null
     * when none has one or the note has no entries.
     */
    private Long getPlanoContaNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(" select lv.planoConta.identificador as idPlanoConta from NotaFiscalTerceiros n "
                + "inner join n.livrosFiscais lv "
                + " where n.identificador  = :idNota");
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

    /**
     * Builds a Reg150 from a loaded Pessoa. Address, city, state, country and complement must all
     * be set, since each is dereferenced. Unlike the query loaders, it leaves the CPF field unset.
     */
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

    /**
     * Builds a Reg200 from a Produto. Unit and item type must be set; NCM and genre are optional
     * and copied only when they have a code. The barcode still costs one query.
     */
    public Reg200 createReg200FromProduto(Produto p) {
        Reg200 r = new Reg200();
        r.setIdProduto(p.getIdentificador());
        r.setDescricao(p.getNome());
        r.setUnidadeMedida(p.getUnidadeMedida().getSigla());
        r.setTipoItem(p.getTipoIemSped().getCodigo());
        if ((p.getNcm() != null) && (p.getNcm().getCodigo() != null)) {
            r.setCodNcm(p.getNcm().getCodigo());
        }
        if ((p.getGenero() != null) && (p.getGenero().getCodigo() != null)) {
            r.setCodGenero(p.getGenero().getCodigo());
        }
        r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
        r.setAliquotaIcms(p.getAliquotaIcms());
        return r;
    }

    /**
     * Copies id, acronym and description of a unit into a Reg190.
     */
    public Reg190 createReg190FromUnidMedida(UnidadeMedida u) {
        Reg190 r = new Reg190();
        r.setIdUnidMedida(u.getIdentificador());
        r.setCodUnidMedida(u.getSigla());
        r.setDescUnidMedida(u.getDescricao());
        return r;
    }

    /**
     * Returns the stored RegC190 with the same rate, incidence and CFOP, or null so the caller
     * creates one. Each stored register's rate must be non-null for the comparison.
     */
    private RegC190 getRegC190(String inc, String cfop, Double aliqIcms, List toRet) {
        for (Object o : toRet) {
            RegC190 r = (RegC190) o;
            if ((r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue()) && (r.getIncidenciaIcms().equalsIgnoreCase(inc)) && (r.getCfop().equalsIgnoreCase(cfop))) {
                return r;
            }
        }
        return null;
    }

    /**
     * Distinct products of items on own model 02 notes emitted in the period, with no situation
     * filter. NCM and genre are left-joined, and each product costs one barcode query.
     */
    private List<Reg200> getProdutosNotaPropriaBlocoC300(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct "
                + "     i.produto.identificador         as idProduto, "
                + "     i.produto.nome                  as nomeProduto, "
                + "     i.produto.unidadeMedida.sigla   as unidadeMedida, "
                + "     i.produto.tipoIemSped.codigo    as codTipoItemSped, "
                + "     nc.codigo                       as codNcm, "
                + "     g.codigo                        as codGenero, "
                + "     i.produto.aliquotaIcms          as aliquotaIcms "
                + "from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i "
                + "left  join i.produto.ncm nc "
                + "left  join i.produto.genero g "
                + "where "
                + "         n.modeloDocFiscal.codigo = :cod1 "
                + "     and n.dataEmissaoNota between :dataIn and :dataFim "
                + "     and n.empresa = :empresa");
        q.setString("cod1", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<>();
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

    /**
     * Units for the model 02 block: the item unit of each distinct row, plus the product unit when
     * its id differs. Duplicates across rows are kept.
     */
    private List<Reg190> getUnidMedidasNotaPropriaBlocoC300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct "
                + "    i.unidadeMedida.identificador           as idUnidMedida, "
                + "    i.unidadeMedida.sigla                   as sigla, "
                + "    i.unidadeMedida.descricao               as descricao, "
                + "    i.produto.unidadeMedida.identificador   as idUnidMedidaProd, "
                + "    i.produto.unidadeMedida.sigla           as siglaProd, "
                + "    i.produto.unidadeMedida.descricao       as descricaoProd "
                + "from NotaFiscalPropria n"
                + " inner join n.itensNotaPropria i "
                + "where "
                + "         n.modeloDocFiscal.codigo = :cod1 "
                + "     and n.dataEmissaoNota between :dataIn and :dataFim "
                + "     and n.empresa = :empresa");
        q.setString("cod1", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            // The product's own unit is also reported when it differs from the item's unit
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

    /**
     * Reads the id and name of one billing observation by its id. uniqueResult gives null when the
     * id does not exist, and the map access then throws, so the id must exist.
     */
    public Reg460 getObsLancFiscal(Long idObsFat) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select   obs.identificador as idObsLancFiscal, obs.nome as nomeObsLancFiscal "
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

    /**
     * Returns the supplier person, series, model entity, number and emission date of a third-party
     * note as a map keyed in upper case. The result is null when the id matches no note.
     */
    HashMap findDadosNotaTerceiros(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + "  n.unidadeFatFornecedor.fornecedor.pessoa as PESSOA, n.serie as SERIE, n.modeloDocFiscal as MOD_DOC_FISCAL, n.numeroNota as NUMERO_NOTA, n.dataEmissao as DATA_EMISSAO "
                + " from NotaFiscalTerceiros "
                + " n "
                + " where n.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        return h;
    }

    /**
     * Own-note counterpart: the customer person instead of the supplier, and the note's emission
     * date.
     */
    HashMap findDadosNotaPropria(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + "      n.unidadeFatCliente.cliente.pessoa as PESSOA,"
                + "    n.serie                            as SERIE, "
                + "    n.modeloDocFiscal                  as MOD_DOC_FISCAL, "
                + "    n.numeroNota                       as NUMERO_NOTA, "
                + "    n.dataEmissaoNota                  as DATA_EMISSAO from NotaFiscalPropria "
                + " n "
                + " where "
                + "     n.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        return h;
    }

    /**
     * Appends one RegC195 per ledger observation to the given list and returns that same list.
     * Each carries the billing observation id when present, the text, and one RegC197 per other
     * obligation. Every obligation must have an adjustment type; the product id is copied only
     * when present.
     */
    private List<RegC195> getRegC195(List<RegC195> regC195, List<ObservacaoLivroFiscal> obsLivroFiscal) {
        for (ObservacaoLivroFiscal os : obsLivroFiscal) {
            RegC195 r = new RegC195();
            if (os.getObsFaturamento() != null) {
                r.setIdObservacao(os.getObsFaturamento().getIdentificador());
            }
            r.setTextoObs(os.getConteudo());
            List aux = new ArrayList();
            for (OutrasObrigLivroFiscal out : os.getOutrasObrigLivroFiscal()) {
                RegC197 c197 = new RegC197();
                c197.setAliquotaIcms(out.getAliquotaIcms());
                c197.setCodTipoAjusteApIcms(out.getTipoAjusteIcmsDocFiscal().getCodigo());
                c197.setDescricaoComp(out.getDescricaoComp());
                if (out.getProduto() != null) {
                    c197.setIdProduto(out.getProduto().getIdentificador());
                }
                c197.setVlrBCIcmsIcmsST(out.getVlrBCIcmsIcmsST());
                c197.setVlrIcmsIcmsST(out.getVlrIcmsIcmsST());
                c197.setVlrOutros(out.getVlrOutros());
                aux.add(c197);
            }
            r.setAjustesLvFiscal(aux);
            regC195.add(r);
        }
        return regC195;
    }

    /**
     * Merges LivroFiscal entries into RegD190 per incidence, CFOP and rate, like getRegC190 but
     * without ST and IPI totals. A new register gets an empty D195 list before the first merge, so
     * getRegD195 always has a list to append to.
     */
    private List<RegD190> getRegD190(List ret) {
        List toRet = new ArrayList();
        for (Object ob : ret) {
            LivroFiscal h = (LivroFiscal) ob;
            RegD190 r = getRegD190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            if (r == null) {
                r = new RegD190();
                r.setRegD195(new ArrayList());
                toRet.add(r);
            }
            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());
            r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms((h.getValorIcms() + r.getValorIcms()));
            r.setValorNaoTribIcms((h.getVrNaoTribIcms() + r.getValorNaoTribIcms()));
            r.setRegD195(getRegD195(r.getRegD195(), h.getObsLivroFiscal()));
        }
        return toRet;
    }

    /**
     * Appends one RegD195 per observation to the given list, each with one RegD197 per other
     * obligation, and returns that list.
     */
    private List<RegD195> getRegD195(List<RegD195> regD195, List<ObservacaoLivroFiscal> obsLivroFiscal) {
        for (ObservacaoLivroFiscal os : obsLivroFiscal) {
            RegD195 r = new RegD195();
            if (os.getObsFaturamento() != null) {
                r.setIdObservacao(os.getObsFaturamento().getIdentificador());
            }
            r.setTextoObs(os.getConteudo());
            List aux = new ArrayList();
            for (OutrasObrigLivroFiscal out : os.getOutrasObrigLivroFiscal()) {
                RegD197 d197 = new RegD197();
                d197.setAliquotaIcms(out.getAliquotaIcms());
                d197.setCodTipoAjusteApIcms(out.getTipoAjusteIcmsDocFiscal().getCodigo());
                d197.setDescricaoComp(out.getDescricaoComp());
                if (out.getProduto() != null) {
                    d197.setIdProduto(out.getProduto().getIdentificador());
                }
                d197.setVlrBCIcmsIcmsST(out.getVlrBCIcmsIcmsST());
                d197.setVlrIcmsIcmsST(out.getVlrIcmsIcmsST());
                d197.setVlrOutros(out.getVlrOutros());
                aux.add(d197);
            }
            r.setAjustesLvFiscal(aux);
            regD195.add(r);
        }
        return regD195;
    }

    /**
     * Lookup for getRegD190 with the same matching rules as the C190 helper: rate by ==, incidence
     * and CFOP ignoring case.
     */
    private RegD190 getRegD190(String inc, String cfop, Double aliqIcms, List toRet) {
        for (Object o : toRet) {
            RegD190 r = (RegD190) o;
            if ((r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue()) && (r.getIncidenciaIcms().equalsIgnoreCase(inc))
                    && (r.getCfop().equalsIgnoreCase(cfop))) {
                return r;
            }
        }
        return null;
    }

    /**
     * Builds block 1 with the 1600 card-sales totals and the participants behind them, using two
     * queries with the same filters.
     */
    public Bloco1 getReg1600(Date dataIn, Date dataFim, Empresa emp) {
        Bloco1 bloco1 = new Bloco1();
        bloco1.setReg1600(getVendasCartaoCredDebReg1600(dataIn, dataFim, emp));
        bloco1.setParticipantes(getParticipantesCartaoCredDeb1600(dataIn, dataFim, emp));
        return bloco1;
    }

    /**
     * Sums coupon payments of the period per person and payment type code, for codes 2 and 6 only,
     * so a person with both codes yields two Reg1600. Example: person 10 with 300 under code 2 and
     * 500 under code 6 gets one register with credit 500 and debit 0, and another with debit 300
     * and credit 0.
     */
    private List<Reg1600> getVendasCartaoCredDebReg1600(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select p.formasPagCupomFiscal.pessoa.identificador as ID_PESSOA,  sum(p.valor) as VALOR, p.formasPagCupomFiscal.tipoPagamento.codigo as TIPO_CARTAO from PagamentoCupomFiscal p "
                + " where p.cupom.dataEmissao between :dataIn and :dataFim and "
                + "p.cupom.empresa  = :empresa and (p.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoDebito or p.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoCredito)"
                + " group by p.formasPagCupomFiscal.pessoa.identificador, p.formasPagCupomFiscal.tipoPagamento.codigo");
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("tipoCartaoDebito", (short) 2);
        q.setShort("tipoCartaoCredito", (short) 6);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List aux = new ArrayList();
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Reg1600 r = new Reg1600();
            r.setIdParticipante((Long) h.get("ID_PESSOA"));
            Short tipoCartao = (Short) h.get("TIPO_CARTAO");
            // Code 6 fills the credit total, and the only other admitted code, 2, fills the debit
            // total; the opposite side is set to 0.0.
            if (tipoCartao.equals((short) 6)) {
                r.setTotalCredito((Double) h.get("VALOR"));
                r.setTotalDebito(0.0);
            } else {
                r.setTotalDebito((Double) h.get("VALOR"));
                r.setTotalCredito(0.0);
            }

            aux.add(r);
        }
        return aux;
    }

    /**
     * Distinct persons on the payment forms of coupon payments with codes 2 and 6 in the period,
     * mapped to Reg150 like the other participant loaders.
     */
    private List<Reg150> getParticipantesCartaoCredDeb1600(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro, "
                + "p.endereco.complemento as complemento, p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, p.complemento.inscEst as inscEst, p.complemento.suframa as suframa, "
                + "p.nome as nome, p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, p.endereco.cidade.codIbge as codCidade"
                + " from PagamentoCupomFiscal pag inner join pag.formasPagCupomFiscal f inner join f.pessoa p "
                + " where pag.cupom.dataEmissao between :dataIn and :dataFim and "
                + "pag.cupom.empresa  = :empresa and (pag.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoDebito or pag.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoCredito)");
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("tipoCartaoDebito", (short) 2);
        q.setShort("tipoCartaoCredito", (short) 6);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List toRet = new ArrayList();
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Reg150 r = new Reg150();
            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setCodUf((String) h.get("codUf"));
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

    /**
     * Returns the barcode flagged usarComoCodPrincTrib = 1 for the product, or null when none is
     * flagged.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        // setMaxResults(1) keeps uniqueResult from throwing when several barcodes carry the flag.
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }
}
