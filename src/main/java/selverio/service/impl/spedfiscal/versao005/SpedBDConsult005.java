/*
 * Reads one company's fiscal period through Hibernate and turns the rows into SPED register
 * objects: C100, C300, C400, C500, D100 and D500 registers with their child registers, plus
 * participant, unit, product, nature and account lists (Reg150, Reg190, Reg200, Reg400, Reg500).
 * Each package-level getBloco method queries the main registers, walks that list to attach
 * children by document id, and then queries the supporting lists for the same period and company.
 * Most rows arrive as maps keyed by select alias and are read back by name. The class has no
 * fields; every method uses the session from CoreBdUtil.getInstance().getSession().
 * getSaldoTodosProdutos gathers inventory balances separately.
 */
package selverio.service.impl.spedfiscal.versao005;

import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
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
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.touchcomp.basementor.constants.enums.spedfiscal.EnumConstSpedFiscalTpPropEstoque;
import selverio.model.impl.SaldoEstoqueGeral;
import selverio.model.vo.InventarioSped;
import selverio.model.vo.LogProduto;
import selverio.model.vo.ObsFaturamento;
import selverio.model.vo.Produto;
import java.math.BigDecimal;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC310;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC320;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC321;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC500;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoQTD;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOCARREGAMENTO;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOSALDO;
import selverio.utilities.impl.saldoestoque.SaldoEstoqueUtilities;
import selverio.model.vo.Pessoa;
import selverio.service.CoreService;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD500;
import selverio.model.vo.LivroFiscal;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaTerceiros;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao005.model2.Reg450;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC425;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC590;
import selverio.model.vo.Titulo;
import selverio.service.impl.spedfiscal.versao005.model2.Reg200;
import selverio.service.impl.spedfiscal.versao005.model2.Reg205;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC170;
import selverio.tools.DateUtil;
import java.util.Objects;
import selverio.service.impl.spedfiscal.versao005.model2.Reg190;
import selverio.service.impl.spedfiscal.versao005.model2.Reg220;
import selverio.service.impl.spedfiscal.versao005.model2.Reg400;
import selverio.service.impl.spedfiscal.versao005.model2.Reg500;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC420;
import com.touchcomp.basementortools.tools.string.ToolString;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC460;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD190;
import selverio.tools.ClearUtil;
import selverio.model.vo.Ctrc;
import selverio.model.vo.CtrcCargaTransportada;
import selverio.model.vo.CtrcColetaEntrega;
import selverio.model.vo.CtrcComplConhecimento;
import selverio.model.vo.CtrcDocumentosFiscais;
import selverio.service.impl.spedfiscal.versao005.model2.Reg460;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD130;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD160;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD161;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD162;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD590;
import selverio.model.vo.ObservacaoLivroFiscal;
import selverio.model.vo.OutrasObrigLivroFiscal;
import selverio.model.vo.UnidadeMedida;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC197;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD197;

/**
 * The class keeps no state between calls. Each method gets its session from CoreBdUtil and returns
 * newly built register objects, except the methods that fill lists on registers passed in. Dates
 * are bound with setDate, so only the day part of each Date takes part in the filters. Every
 * between condition includes both its first and its last day.
 */
@SuppressWarnings("UseOfObsoleteCollectionType")
public class SpedBDConsult005 {

    /**
     * Lists the fiscal printers that issued CupomFiscal documents of model 02 or 2D for the
     * company within the period. There is one RegC400 per distinct combination of document model,
     * printer model, printer serial and printer id. The model code is part of the distinct tuple,
     * so a printer that issued both 02 and 2D documents in the period yields two RegC400 entries.
     */
    private List<RegC400> getEquipamentosFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();
        // Paths such as c.cupom.impressoraFiscal.modeloEcf are implicit joins, which Hibernate
        // turns into inner joins. A coupon with no printer or no document model therefore never
        // produces a row.
        Query q = s.createQuery("select distinct c.modeloDocFiscal.codigo as codModDocFiscal, "
                + "c.cupom.impressoraFiscal.modeloEcf as modeloImpressora, c.cupom.impressoraFiscal.serie as serieImpressora, "
                + "c.cupom.impressoraFiscal.identificador as idImpressora from CupomFiscal c "
                + "where c.cupom.dataEmissao between :dataIn and :dataFim  "
                + "and (c.modeloDocFiscal.codigo = :cod1 or c.modeloDocFiscal.codigo = :cod2) and c.cupom.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        // Each row becomes a map from select alias to value, and the loop reads the values back by
        // those alias names. If an alias is renamed in the query, the matching h.get call must
        // change with it.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List<RegC400> toRet = new ArrayList<RegC400>();
        Iterator i = ret.iterator();

        while (i.hasNext()) {

            HashMap h = (HashMap) i.next();
            RegC400 r = new RegC400();
            r.setModeloDocFiscal((String) h.get("codModDocFiscal"));
            r.setModeloECF((String) h.get("modeloImpressora"));
            r.setSerieECF((String) h.get("serieImpressora"));
            // The printer id is kept because getBlocoC400CuponsFiscais passes this list to
            // getReducoesZBlocoC405, which queries the Z reductions printer by printer using this
            // id.
            r.setIdImpressora((Long) h.get("idImpressora"));
            toRet.add(r);
        }

        return toRet;

    }

    /**
     * Builds one Reg0015 per DadosFiscaisUF row of the company whose inscritoEstado flag is 1. The
     * UF abbreviation and the state registration go to the Reg0015 constructor inside the query
     * itself, so no map transformation step is needed.
     */
    public List getAliquotasSTIncrito(Empresa emp) {


        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select new selverio.service.impl.spedfiscal.versao005.model.Reg0015(u.uf.sigla, u.inscricaoEstadual) from DadosFiscaisUF u  "
                + "where u.inscritoEstado=:sim and u.empresa = :empresa");
        // The flag is bound as a short so that it compares with the inscritoEstado column the same
        // way the query writes it.
        q.setShort("sim", (short)1);
        q.setEntity("empresa", emp);
        // Every UF record that matches is returned.
        return q.list();
    }

    /**
     * Returns the company's accounting settings, or null when none exist. setMaxResults(1) limits
     * the criteria to one row, so uniqueResult does not fail when a company has several rows; it
     * returns whichever row the database yields first. The inventory methods of this class take an
     * object of this type as their contabil argument.
     */
    public EmpresaContabilidade getEmpresaContabilidade(Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO().getVOClass());
        c.add(Restrictions.eq("empresa", emp));
        c.setMaxResults(1);
        return (EmpresaContabilidade) c.uniqueResult();
    }

    /**
     * Assembles block C for the company's own notes. The C100 list must be set before
     * getLivrosFiscaisNotasPropriasBloco011B0455 runs, because that method walks the list and
     * attaches a C190 summary to each register in place. The C100 query accepts notes in any
     * situation. Each supporting list runs its own query restricted to situation codes 00, 01, 06,
     * 07 and 08.
     */
    BlocoC getBlocoC100NotasProprias(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        BlocoC b = new BlocoC();
        b.setRegistrosC100(getNotasFiscaisPropriasBloco011B0455(dataIn, dataFim, emp));
        getLivrosFiscaisNotasPropriasBloco011B0455(b.getRegistrosC100());
        b.setParticipantes(getParticipantesNotasFiscaisPropriasBloco011B0455(dataIn, dataFim, emp));
        b.setProdutos(getProdutosNotaPropriaBloco011b0455(dataIn, dataFim, emp));
        b.setNaturezaOperacao(getNatOperacaoNotaPropriaBloco011B0455(dataIn, dataFim, emp));
        b.setPlanoContas(getPlanoContasNotaPropriaBloco011B0455(dataIn, dataFim, emp));
        b.setUnidMedidas(getUnidMedidasNotaPropriaBloco011B0455(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Assembles block C for third-party notes in the same way, with one more ordering need.
     * getInfComplNotasTerceirosBloco011B0455 reads the C110 lists that
     * getNotasFiscaisTerceirosBloco011B0455 attached while building each C100. It therefore has to
     * run after the C100 list is set; otherwise it would find no observations.
     */
    BlocoC getBlocoC100NotasTerceiros(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        BlocoC b = new BlocoC();
        b.setRegistrosC100(getNotasFiscaisTerceirosBloco011B0455(dataIn, dataFim, emp));
        getLivrosFiscaisNotasTerceirosBloco011B0455(b.getRegistrosC100());
        b.setParticipantes(getParticipantesNotasTerceirosBloco011B0455(dataIn, dataFim, emp));
        b.setObservacoes(getInfComplNotasTerceirosBloco011B0455(b.getRegistrosC100()));
        b.setProdutos(getProdutosNotaTerceirosBloco011b0455(dataIn, dataFim, emp));
        b.setNaturezaOperacao(getNatOperacaoNotaTerceirosBloco011B0455(dataIn, dataFim, emp));
        b.setPlanoContas(getPlanoContasNotaTerceirosBloco011B0455(dataIn, dataFim, emp));
        b.setUnidMedidas(getUnidMedidasNotaTerceirosBloco011B0455(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Block C for the company's own notes of model 02: the C300 summaries with their C310, C320
     * and C321 children, plus the product and unit lists for notes of that model in the period.
     */
    BlocoC getBlocoC300NotasProprias(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        BlocoC b = new BlocoC();
        b.setRegistrosC300(getNotasFiscaisPropriasBlocoC300(dataIn, dataFim, emp));
        b.setProdutos(getProdutosNotaPropriaBlocoC300(dataIn, dataFim, emp));
        b.setUnidMedidas(getUnidMedidasNotaPropriaBlocoC300(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Block C for third-party notes of models 06, 28 and 29. The C500 list is set first because
     * getLivrosFiscaisNotasTerceirosBloco062928 fills in the C590 lines of each C500 already in
     * that list.
     */
    BlocoC getBlocoC500NotasTerceiros(Date dataIn, Date dataFim, Empresa emp) {
        BlocoC b = new BlocoC();
        b.setRegistrosC500(getNotasFiscaisTerceirosBloco062928(dataIn, dataFim, emp));
        getLivrosFiscaisNotasTerceirosBloco062928(b.getRegistrosC500());
        b.setParticipantes(getParticipantesNotasTerceirosBloco062928(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Block C for fiscal coupons. The printer list has to be set first, because
     * getReducoesZBlocoC405 iterates over it and attaches each printer's Z reductions with their
     * children. The perfil character selects the extra detail: 'A' adds coupon headers and items,
     * and 'B' adds item summaries under each totalizer.
     */
    BlocoC getBlocoC400CuponsFiscais(Empresa emp, Date dataIn, Date dataFim, char perfil) {
        BlocoC b = new BlocoC();
        b.setRegistrosC400(getEquipamentosFiscaisBlocoC400(dataIn, dataFim, emp));
        getReducoesZBlocoC405(b.getRegistrosC400(), dataIn, dataFim, emp, perfil);
        b.setProdutos(getProdutosCuponsFiscaisBlocoC400(dataIn, dataFim, emp));
        b.setUnidMedidas(getUnidMedidasCuponsFiscaisBlocoC400(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Block D for third-party transport documents. It builds D100 registers for nine model codes,
     * then a D190 summary per D100 from the note's fiscal books, then the suppliers as
     * participants. The D190 step fills the registers already in the list.
     */
    BlocoD getBlocoD100NotasTerceirosTransporte(Empresa emp, Date dataIn, Date dataFim) {
        BlocoD b = new BlocoD();
        b.setRegistrosD100(getNotasFiscaisTerceirosTransporteD100(dataIn, dataFim, emp));
        getLivrosFiscaisNotasTerceirosD100(b.getRegistrosD100());
        b.setParticipantes(getParticipantesNotasTerceirosTransporteD100(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Block D for the company's outgoing CT-e of models 57 and 08. The D100 list already carries
     * its D130 and D160 children when it is set. It must be in place before the D190 step, because
     * getLivrosFiscaisConhecimentosSaidaD100 fills each register in place.
     */
    BlocoD getBlocoD100ConhecimentosSaidaTransporte(Empresa emp, Date dataIn, Date dataFim) {
        BlocoD b = new BlocoD();
        b.setRegistrosD100(getConhecimentosSaidaTransporteD100(dataIn, dataFim, emp));
        getLivrosFiscaisConhecimentosSaidaD100(b.getRegistrosD100());
        b.setParticipantes(getParticipantesConhecimentosSaidaTransporteD100(dataIn, dataFim, emp));
        // An empty observation list is set explicitly for this block, so no Reg460 entries are
        // collected for outgoing CT-e.
        b.setObsLancFiscal(new ArrayList<>());
        return b;
    }

    /**
     * Block D for third-party telecommunication notes of models 21 and 22. It builds the D500
     * registers, then their D590 lines grouped in the database, then the suppliers as
     * participants.
     */
    BlocoD getBlocoD500NotasTerceirosTelecomunicacao(Date dataIn, Date dataFim, Empresa emp) {
        BlocoD b = new BlocoD();
        b.setRegistrosD500(getNotasTerceirosTelecomD500(dataIn, dataFim, emp));
        getLivrosFiscaisNotasTerceirosTelecomD500(b.getRegistrosD500());
        b.setParticipantes(getParticipantesNotasTerceirosTelecomD500(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Lists, as Reg150, each distinct supplier person behind third-party notes of models 06, 28
     * and 29 entered in the period with situation code 00, 01, 06, 07 or 08. The address paths are
     * implicit inner joins, so a person without a complete address chain up to the country is left
     * out. Distinct applies to the whole tuple of selected columns.
     */
    private List getParticipantesNotasTerceirosBloco062928(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct  p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro, "
                + "p.endereco.complemento as complemento, p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, "
                + "p.complemento.inscEst as inscEst, p.complemento.suframa as suframa, "
                + "p.nome as nome, p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, "
                + "p.endereco.cidade.codIbge as codCidade " + " from NotaFiscalTerceiros n  inner join n.unidadeFatFornecedor u inner join u.fornecedor c inner join c.pessoa p "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3) and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + "or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "or n.situacaoDocumento.codigo = :codSitDoc5 )");
        // These are the same three model codes used by getNotasFiscaisTerceirosBloco062928 and
        // getObsLancFiscalNotasTerceirosBloco062928. Changing one set alone would make the C500
        // registers and their supporting lists cover different documents.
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
        // An empty period, or a company with no such notes, gives an empty list and therefore no
        // participants.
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
            // The same complemento.cnpj value is stored as both CNPJ and CPF, so the register
            // holds one document number under both fields.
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
     * Lists the client persons behind the company's own notes of models 01, 1B, 04 and 55, as
     * Reg150. Notes are filtered by emission date and by situation codes 00, 01, 06, 07 and 08.
     * The row mapping matches the other participant queries, including the CNPJ value reused as
     * CPF.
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
     * Third-party counterpart of the previous method. It lists the suppliers of notes of models
     * 01, 1B, 04 and 55, filtered by entry date instead of emission date, with the same situation
     * codes.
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
     * Builds C100 registers for the company's own notes of models 01, 1B, 04 and 55 issued in the
     * period. There is no situation filter, so cancelled notes are listed too. Only tipoFrete and
     * condicaoPagamento are outer-joined. The nature, model, situation and client paths are
     * implicit inner joins, so a note missing any of them produces no C100.
     */
    List getNotasFiscaisPropriasBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();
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
            // Prints the note number to standard output for every note read.
            System.out.println("Nr Nota Propria: " + r.getNumeroDoc().toString());
            r.setChaveNFe((String) h.get("chaveNfe"));
            // The operation direction comes from the note's nature. Calling shortValue unboxes it,
            // so entradaSaida must be non-null for every note returned.
            r.setEntSaiNatOP(((Short) h.get("entSai")).shortValue());
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // Emitter indicator 0 marks these as the company's own notes; the third-party builder
            // sets 1.
            r.setIndTipoEmitente(0);
            // A note without a payment condition gets a null tpCond from the left join and falls
            // back to 9. For example, a note whose condition has type 1 keeps 1, and a note with
            // no condition is written as 9.
            if ((Short) h.get("tpCond") != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento((short) 9);
            }
            // The freight type follows the same rule: a null from the left join on tipoFrete
            // becomes 9.
            if ((Short) h.get("codTpFrete") != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete((short) 9);
            }
            r.setSerie((String) h.get("serie"));
            // The non-taxed rebate value is not read from the note; it is always set to zero here.
            r.setValorAbatNT(0.0d);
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
            // The goods value is product plus service, added in the select. For a product value of
            // 800.00 and a service value of 200.00, the register gets 1000.00.
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));
            // Items are only loaded for non-cancelled documents of models 01, 1B and 04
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
     * Summarises the company's own notes of model 02 into C300 registers, grouped by model,
     * series, emission date and note number. Each group holds one number, so the initial and final
     * document numbers are the same. Totals, PIS and COFINS are summed within each group; two rows
     * numbered 120 in series 1 on one day give one C300 with their sum. There is no situation
     * filter.
     */
    List getNotasFiscaisPropriasBlocoC300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select  n.modeloDocFiscal.codigo as codModFiscal, " +
                        "n.serie as serie, " +
                        "n.numeroNota as numeroNota, " +
                        "n.dataEmissaoNota as dataEmissao, " +
                        "sum(n.valoresNfPropria.valorTotal) as valorTotal, " +
                        "sum(n.valoresNfPropria.valorPis) as valorPis, " +
                        "sum(n.valoresNfPropria.valorCofins) as valorCofins " +
                        "from NotaFiscalPropria n " +
                        " where (n.modeloDocFiscal.codigo=:cod1) " +
                        "and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa "
                        + "group by n.modeloDocFiscal.codigo, n.serie, n.dataEmissaoNota, n.numeroNota");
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
            r.setCodModeloDocFiscal(((String) h.get("codModFiscal")));
            r.setSerie((String) h.get("serie"));
            r.setNumDocInicial(((Integer) h.get("numeroNota")));
            r.setNumDocFinal(((Integer) h.get("numeroNota")));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setValorTotal(((Double) h.get("valorTotal")));
            r.setValorCofins(((Double) h.get("valorCofins")));
            r.setValorPis(((Double) h.get("valorPis")));
            // C310 is looked up by emission date and note number, so each C300 row gets only
            // its own note, when that note is cancelled.
            r.setRegistrosC310(getRegistrosC310(r.getDataEmissao(), r.getNumDocInicial(), emp));
            // C320 and C321 use the same date and number. Their queries filter on company, date
            // and note number only; model and series are not part of the match.
            r.setRegistrosC320(getRegistrosC320(r.getDataEmissao(), r.getNumDocInicial(), emp));
            r.setRegistrosC321(getRegistrosC321(r.getDataEmissao(), r.getNumDocInicial(), emp));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns one C310 for each model 02 note with this number and emission date whose situation
     * code is 02. The list is empty when the note has any other situation.
     */
    private List<RegC310> getRegistrosC310(Date dataEmissao, Integer numeroNota, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select  n.numeroNota as numeroNota " +
                        "from NotaFiscalPropria n " +
                        " where (n.modeloDocFiscal.codigo=:cod1) " +
                        " and n.situacaoDocumento.codigo = :codSitDoc and n.dataEmissaoNota  = :data and n.numeroNota = :numeroNota and n.empresa=:empresa");
        q.setString("cod1", "02");
        q.setString("codSitDoc", "02"); //situacao documento cancelado.
        q.setDate("data", dataEmissao);
        q.setInteger("numeroNota", numeroNota);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC310 r = new RegC310();
            r.setNumDocCanc(((Integer) h.get("numeroNota")));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Groups the fiscal books of the notes with this number and date into one C320 per ICMS
     * incidence, CFOP and rate. Total, taxed base, ICMS and non-taxed value are summed. The
     * grouping happens in the query, so no Java-side merge is needed, unlike getRegC190.
     */
    private List<RegC320> getRegistrosC320(Date dataEmissao, Integer numeroNota, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select lv.incidenciaIcms.codigo as incidenciaIcms, "
                        + "lv.cfop.codigo as cfop, "
                        + "lv.aliquotaIcms as aliquotaIcms, "
                        + "sum(lv.valorTotal) as valorTotal, "
                        + "sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                        + "sum(lv.valorIcms) as valorIcms, "
                        + "sum(lv.vrNaoTribIcms) as valorNaoTribIcms "
                        + "from NotaFiscalPropria n "
                        + "inner join n.livrosFiscais lv "
                        + "where n.dataEmissaoNota = :data and n.empresa = :empresa and n.numeroNota = :numeroNota "
                        + "group by lv.incidenciaIcms.codigo, lv.cfop.codigo, lv.aliquotaIcms");
        q.setDate("data", dataEmissao);
        q.setEntity("empresa", emp);
        q.setInteger("numeroNota", numeroNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC320 r = new RegC320();
            r.setCodIncidenciaIcms(((String) h.get("incidenciaIcms")));
            r.setCfop(((String) h.get("cfop")));
            r.setAliquotaIcms(((Double) h.get("aliquotaIcms")));
            r.setValorTotal(((Double) h.get("valorTotal")));
            r.setValorBCIcms(((Double) h.get("valorIcmsTributado")));
            r.setValorIcms(((Double) h.get("valorIcms")));
            r.setValorNaoTributado(((Double) h.get("valorNaoTribIcms")));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Native SQL summary of the items on the notes with this number and date, giving one C321 per
     * product and unit. Quantity comes from the grade subquery, and item values come from each
     * item's fiscal book row. Native SQL returns the product id as Integer and the sums as
     * BigDecimal, hence the casts. Each sum must be non-null for the doubleValue conversion.
     */
    private List<RegC321> getRegistrosC321(Date dataEmissao, Integer numerNota, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Grade quantities are summed per item before the join, so each item appears once and its
        // item and book values are summed once.
        Query q = s.createSQLQuery(
                "select "
                        + "p.id_produto as ID_PRODUTO, "
                        + "um.sigla as SIGLA, "
                        + "sum(g.quantidade) as QTDE, "
                        + "sum(i.valor_desconto) as VR_DESCONTO, "
                        + "sum(ilv.vr_total) as VR_TOTAL, "
                        + "sum(ilv.vr_pis) as VR_PIS, "
                        + "sum(ilv.vr_cofins) as VR_COFINS, "
                        + "sum(ilv.vr_icms) as VR_ICMS, "
                        + "sum(ilv.VR_icms_tributado) as VR_BC_ICMS "
                        + "from item_nota i "
                        + "inner join item_nota_livro_fiscal ilv on i.id_item_nota = ilv.id_item_nota  "
                        + "inner join item_estnota ie on i.id_item_nota =  ie.id_item_estnota  "
                        + "inner join estnota e on ie.id_estnota = e.id_estnota  "
                        + "inner join nota_propria c on e.id_estnota = c.id_nota_propria  "
                        + "inner join nota n on n.id_nota = c.id_nota_propria  "
                        + "inner join situacao_documento s on s.id_situacao_documento = n.id_situacao_documento "
                        + "inner join produto p on p.id_produto = ie.id_produto  "
                        + "inner join (select id_item_estnota, sum(quantidade) as quantidade from grade_item_estnota group by id_item_estnota) g on g.id_item_estnota = ie.id_item_estnota  "
                        + "inner join unidade_medida um on um.id_unidade_medida =ie.id_unidade_medida "
                        + " where   e.data_emissao = :data "
                        + " and e.id_empresa = :empresa and c.numero_Nota = :numero group by p.id_produto, um.sigla;");

        q.setDate("data", dataEmissao);
        // Native SQL cannot bind an entity, so the company is bound by its numeric identificador,
        // narrowed to int.
        q.setInteger("empresa", emp.getIdentificador().intValue());
        q.setInteger("numero", numerNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC321 r = new RegC321();
            // The product id arrives as Integer from the native query and is widened to long for
            // the register.
            r.setCodProduto(((Integer) h.get("ID_PRODUTO")).longValue());
            r.setUnidMedida(((String) h.get("SIGLA")));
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
     * Builds C100 registers for third-party notes of models 01, 1B, 04 and 55 entered in the
     * period, with no situation filter. It also reads the payment condition's entrada flag and
     * instalment count, which getFatura uses. Notes that isDocCancelado does not flag also get
     * complementary information (C110 to C114), an invoice (C140/C141) and items (C170).
     */
    List getNotasFiscaisTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select 0 as entSai, "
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
                        + "cp.entrada as efetuaEntrada, cp.numeroParcelas as numeroParcelas "
                        + "from NotaFiscalTerceiros n  "
                        + "left join n.tipoFrete tf "
                        + "left join n.condicoesPagamento cp "
                        + "where (n.modeloDocFiscal.codigo=:cod1 or "
                        + "n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                        + "and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa");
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
            r.setNumeroDoc(((Integer) h.get("numNota")));
            System.out.println("Nr Nota Terceiros: " + r.getNumeroDoc().toString());
            r.setChaveNFe(((String) h.get("chaveNfe")));
            r.setIdParticipante(((Long) h.get("idPessoa")));
            r.setCodModDocFiscal(((String) h.get("codModFiscal")));
            r.setCodSituacaoDoc(((String) h.get("sitDoc")));
            r.setDataEmissao(((Date) h.get("dataEmissao")));
            r.setDataEntSaida(((Date) h.get("dataEntSai")));
            // Emitter indicator 1 marks third-party notes.
            r.setIndTipoEmitente(1);
            if (((Short) h.get("tpCond")) != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento((short) 9);
            }

            if (((Short) h.get("codTpFrete")) != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete((short) 9);
            }

            r.setSerie((String) h.get("serie"));
            r.setValorAbatNT(0.0);
            r.setValorBCIcms(((Double) h.get("bcIcms")));
            r.setValorBCIcmsST(((Double) h.get("bcIcmsSt")));
            r.setValorCofins(((Double) h.get("vlrCofins")));
            r.setValorCofinsSt(((Double) h.get("vlrCofinsST")));
            r.setValorDesconto(((Double) h.get("vlrDesconto")));
            r.setValorDespAcessorias(((Double) h.get("vlrDespAcess")));
            r.setValorDoc(((Double) h.get("valorTotal")));
            r.setValorFrete(((Double) h.get("vlrFrete")));
            r.setValorICMS(((Double) h.get("vlrIcms")));
            r.setValorIcmsST(((Double) h.get("vlrIcmsSt")));
            r.setValorIpi(((Double) h.get("vlrIpi")));
            r.setValorPis(((Double) h.get("vlrPis")));
            r.setValorPisSt(((Double) h.get("vlrPisST")));
            r.setValorSeguro(((Double) h.get("vlrSeguro")));
            // As for own notes, the goods value is product plus service from the select
            // expression.
            r.setValorTotMercadorias(((Double) h.get("valorProdServ")));
            r.setIdentificador(((Long) h.get("identificador")));
            // Both values come from the left-joined payment condition and stay null when the note
            // has none; in that case getFatura builds no C140.
            r.setEfetuaEntrada(((Integer) h.get("efetuaEntrada")));
            r.setNumParcelas(((Integer) h.get("numeroParcelas")));
            // The three calls may run in any order. Each reads only the register's id and header
            // fields, and each writes a different child list.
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
     * Builds C500 registers for third-party notes of models 06, 29 and 28 entered in the period,
     * with no situation filter. The energy connection type, voltage group and consumption type are
     * left-joined, so notes without them still appear with null codes. Each register gets one
     * observation from getObservacoesNota. The C590 lines are attached later by
     * getLivrosFiscaisNotasTerceirosBloco062928.
     */
    List getNotasFiscaisTerceirosBloco062928(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select 0 as entSai, "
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
                        + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3)"
                        + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa");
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
            // entSai is the literal 0 selected in the query; it is read as a Number and narrowed
            // to short, whatever numeric type the query yields for that literal.
            r.setEntSaiNatOP(((Number) h.get("entSai")).shortValue());
            r.setIdParticipante(((Long) h.get("idPessoa")));
            r.setCodModDocFiscal(((String) h.get("codModFiscal")));
            r.setCodSituacaoDoc(((String) h.get("sitDoc")));
            r.setSerie((String) h.get("serie"));
            r.setCodConsumoEnergia((String) h.get("tipoConsumoEnergia"));
            r.setDataEmissao(((Date) h.get("dataEmissao")));
            r.setDataEntSaida(((Date) h.get("dataEntSai")));
            // Emitter indicator 1, as for the other third-party documents built in this class.
            r.setIndTipoEmitente(1);
            r.setNumeroDoc(((Integer) h.get("numNota")));
            r.setValorDoc(((Double) h.get("valorTotal")));
            r.setValorDesconto(((Double) h.get("valorDesconto")));
            r.setValorDespAcessorias(((Double) h.get("valorDespAcess")));
            r.setValorBCIcms(((Double) h.get("bcIcms")));
            r.setValorBCIcmsST(((Double) h.get("bcIcmsSt")));
            r.setValorCofins(((Double) h.get("vlrCofins")));
            r.setValorICMS(((Double) h.get("vlrIcms")));
            r.setValorIcmsST(((Double) h.get("vlrIcmsSt")));
            r.setValorPis(((Double) h.get("vlrPis")));
            r.setTipoLigacao((String) h.get("tipoLigacao"));
            r.setGrupoTensao((String) h.get("grupoTensao"));
            r.setIdentificador(((Long) h.get("identificador")));
            // At most one observation is kept per note; getObservacoesNota decides which one is
            // returned.
            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Retorna todas as alteraçoes referente ao participante existentes no log de pessoas no período informado por parametro.
     */
    List getAlteracoesParticipante(Long idPessoa, Date dataIn, Date dataFim) {
        // Returns the LogPessoa entities of the person whose alteration date falls within the
        // period, both ends included. An empty list means no change was logged in that span.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("from LogPessoa l where l.pessoa.identificador=:idPessoa and l.dataAlteracao  between :dataIn and :dataFim");
        q.setLong("idPessoa", idPessoa);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        return q.list();
    }

    /**
     * Salva/atualiza o log de produto passado por parametro no banco de dados.
     */
    private LogProduto salvarAtualizarLogProduto(LogProduto l) throws ExceptionDatabase {
        // Saves or updates the log through its DAO and returns what saveOrUpdate returns.
        return (LogProduto) CoreDAOFactory.getInstance().getDAOLogProduto().saveOrUpdate(l);
    }

    /**
     * Returns the company's CIAP depreciation entities whose periodo lies within the period, both
     * ends included. The entity class is the VO class exposed by the DAO.
     */
    List getMovimentoCiap(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(CoreDAOFactory.getInstance().getDAODepreciacaoCiap().getVOClass());
        c.add(Restrictions.between("periodo", dataIn, dataFim));
        c.add(Restrictions.eq("empresa", emp));
        return c.list();
    }

    /**
     * Builds the inventory list for one date. Own stock comes first, then
     * findSaldoTodosProdutosPoderTerceiros (type 6), then findSaldoTodosProdutosPoderInformante
     * (type 2), appended to the ArrayList that findSaldoTodosProdutosProprio creates. A missing
     * ledger account for either third-party type stops the whole call with SpedWritterException,
     * but only if that type has at least one balance row.
     */
    public List getSaldoTodosProdutos(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil) throws ExceptionService, SpedWritterException {

        List result = findSaldoTodosProdutosProprio(dataInventario, empresa, contabil);
        result.addAll(findSaldoTodosProdutosPoderTerceiros(dataInventario, empresa, contabil));
        result.addAll(findSaldoTodosProdutosPoderInformante(dataInventario, empresa, contabil));
        return result;
    }

    /**
     * Turns the own-stock balances returned by SaldoEstoqueUtilities for the inventory date into
     * InventarioSped rows. The company is passed as both company arguments, with the own-stock
     * centre type. Quantity, value and average value come from each SaldoEstoqueGeral, and the
     * ownership indicator is ESTOQUE_PROPRIO_0. The ledger account is contabil's own-stock
     * account, so contabil must be non-null; no missing-account check is made here.
     */
    private List findSaldoTodosProdutosProprio(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil)
            throws ExceptionService {
        List saldos = SaldoEstoqueUtilities.findSaldoProdutoLista(null, null, dataInventario, empresa, empresa,
                EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO, EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_MAIOR_0,
                EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_TUDO, EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(),
                EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(), null);

        List dados = new ArrayList();
        for (Object o : saldos) {
            SaldoEstoqueGeral h = (SaldoEstoqueGeral) o;
            InventarioSped r = new InventarioSped();
            Produto p = h.getProduto();
            r.setProduto(p);
            r.setQuantidade(h.getQuantidade());
            r.setVlrItem(h.getValor());
            r.setVlrUnitario(h.getValorMedio());
            r.setIndicadorPropriedade(EnumConstSpedFiscalTpPropEstoque.ESTOQUE_PROPRIO_0.getValue());
            r.setPlanoConta(contabil.getPlanoContaEstProprio());
            dados.add(r);
        }
        return dados;
    }

    /**
     * Balances of third-party stock, computed by the database function
     * saldo_estoque_terceiros_2014 for the inventory date, company and stock type. The union all
     * has one half for balances traced to own-note grades and one for third-party-note grades,
     * each grouped by person and product. The same person and product can therefore give two rows,
     * which stay as two InventarioSped entries.
     */
    private List findSaldoTodosProdutosTerc(Date dataInventario, Empresa empresa, int tpEstoque, EmpresaContabilidade contabil) throws ExceptionService, SpedWritterException {
        Session s = CoreBdUtil.getInstance().getSession();
        // Example for one group: balances of 10 and 5 with unit prices 2.00 and 3.00, each with
        // conversion factor 1. This gives sum_quantidade 15 and sum_valor 10 x 2.00 + 5 x 3.00 =
        // 35.00. valor_medio is 35.00 / 15 = 2.33 after the cast to numeric(12,2).
        String sql = "select sum(s.qtd_saldo) as sum_quantidade,  "
                + " sum(s.qtd_saldo * cast(ip.valor_unitario / ip.fator_conversao as numeric(18,6))) as sum_valor,  "
                + "cast(cast(sum(s.qtd_saldo * cast(ip.valor_unitario / ip.fator_conversao as numeric(18,6))) as numeric(12,2)) "
                + " / sum(s.qtd_saldo) as numeric(12,2)) as valor_medio, s.id_pessoa as id_pessoa, ip.id_produto as id_produto" +
"  from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s  " +
"inner join grade_item_nota_propria gip on gip.id_grade_item_nota_propria = s.id_grade_item_nota_propria " +
"inner join item_nota_propria ip on ip.id_item_nota_propria = gip.id_item_nota_fiscal_propria " +
"group by s.id_pessoa, ip.id_produto " +
  " union all  select sum(s.qtd_saldo) as sum_quantidade,  " +
  " sum(s.qtd_saldo * cast(it.valor_unitario / it.fator_conversao as numeric(18,6))) as sum_valor,  " +
  " cast(cast(sum(s.qtd_saldo * cast(it.valor_unitario / it.fator_conversao as numeric(18,6))) as numeric(12,2)) " +
  " / sum(s.qtd_saldo) as numeric(12,2)) as valor_medio, s.id_pessoa as id_pessoa, it.id_produto as id_produto " +
  " from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s " +
  " inner join grade_item_nota_terceiros git on git.id_grade_item_nota_terceiros = s.id_grade_item_nota_terceiros " +
  " inner join item_nota_terceiros it on it.id_item_nota_terceiros = git.id_item_nota_terceiros " +
  " group by s.id_pessoa, it.id_produto";
        Query q = s.createSQLQuery(sql);
        q.setDate("dataInventario", dataInventario);
        // The function takes the company and the stock type as integers, so the company is bound
        // by numeric id rather than as an entity.
        q.setInteger("empresa", empresa.getIdentificador().intValue());
        q.setInteger("tipoEstoque", tpEstoque);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List dados = new ArrayList();
        for (Object o: prod) {
            HashMap h = (HashMap) o;
            InventarioSped r = new InventarioSped();
            // Each row loads its product, and below its person, by primary key, so every row costs
            // two more lookups. Native SQL returns these ids as Integer, and they are widened to
            // long for the lookup.
            Produto produto = (Produto) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getProdutoDAO(),
                    ((Integer)h.get("ID_PRODUTO")).longValue());
            r.setProduto(produto);
            // The aliases are read in upper case, as the native query returns them here. Each sum
            // must be non-null for doubleValue.
            r.setQuantidade(((BigDecimal) h.get("SUM_QUANTIDADE")).doubleValue());
            r.setVlrItem(((BigDecimal) h.get("SUM_VALOR")).doubleValue());
            r.setVlrUnitario(((BigDecimal) h.get("VALOR_MEDIO")).doubleValue());
            // Type 2 rows get EST_TERCEIROS_EM_MEU_PODER_2 and the PlanoContaEstTercOutros
            // account. Any other type gets EST_TERCEIROS_EM_PODER_TERCEIROS_1 and
            // PlanoContaEstTercMeu; the only other type passed in this class is 6. The account
            // check is inside the loop, so no exception is thrown when there are no rows, even if
            // the account is missing.
            if (tpEstoque == 2) {
                if (contabil.getPlanoContaEstTercOutros() == null) throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque de Terceiros de outros em meu poder.");
                r.setIndicadorPropriedade(EnumConstSpedFiscalTpPropEstoque.EST_TERCEIROS_EM_MEU_PODER_2.getValue());
                r.setPlanoConta(contabil.getPlanoContaEstTercOutros());
            } else {
                if (contabil.getPlanoContaEstTercMeu() == null) throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque de Terceiros meu em poder dos outros.");
                r.setIndicadorPropriedade(EnumConstSpedFiscalTpPropEstoque.EST_TERCEIROS_EM_PODER_TERCEIROS_1.getValue());
                r.setPlanoConta(contabil.getPlanoContaEstTercMeu());
            }
            // The third party tied to the balance is stored on the inventory row.
            Pessoa p = (Pessoa) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOPessoa(), ((Integer)h.get("ID_PESSOA")).longValue());
            r.setPessoa(p);
            dados.add(r);
        }
        return dados;
    }

    private List findSaldoTodosProdutosPoderInformante(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil) throws ExceptionService, SpedWritterException {
        // Delegates with stock type 2, which findSaldoTodosProdutosTerc maps to
        // EST_TERCEIROS_EM_MEU_PODER_2 and the PlanoContaEstTercOutros account.
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 2, contabil);
    }

    public List findSaldoTodosProdutosPoderTerceiros(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil) throws ExceptionService, SpedWritterException {
        // Delegates with stock type 6, which takes the else branch of findSaldoTodosProdutosTerc:
        // EST_TERCEIROS_EM_PODER_TERCEIROS_1 with the PlanoContaEstTercMeu account.
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 6, contabil);
    }

    /**
     * Sums the four ICMS totals (own, ST, freight, rate difference) over all DepreciacaoCiap rows
     * whose periodo is the latest one strictly before the given date. The subquery picks that
     * period; the outer query reads only its rows. For example, with rows for January and February
     * and periodo March, only February is summed. coalesce turns an empty result into 0, so
     * uniqueResult does not return null.
     */
    Double getSaldoIcmsPeriodoAnt(Date periodo) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select coalesce(sum((db.vlrTotIcms +  " +
                                                                "db.vlrTotIcmsSt +  " +
                                                                "db.vlrTotIcmsFrete +  " +
                                                                "db.vlrTotIcmsDifAliq)),0) from DepreciacaoCiap db " +
                                                                "where db.periodo=" +
                                                                        "(select max (d1.periodo) " +
                                                                        "from DepreciacaoCiap d1 " +
                                                                        "where d1.periodo<:periodo)");
        q.setDate("periodo", periodo);
        Double valorCiap = (Double) q.uniqueResult();
        return valorCiap.doubleValue();
    }

    /**
     * Builds D100 registers for third-party transport documents of the nine model codes bound
     * below, entered in the period, with no situation filter. Freight type and CT-e type are
     * left-joined: a missing CT-e type leaves that field unset, and a missing freight type becomes
     * indicator 9. Each register also gets one observation and one ledger account from the note's
     * fiscal books.
     */
    private List getNotasFiscaisTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
          " select distinct n.identificador as identificador, n.modeloDocFiscal.codigo as codModFiscal, " +
            "n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, " +
            "n.situacaoDocumento.codigo as sitDoc, " +
            "n.serie as serie, " +
            "n.numeroNota as numNota, " +
            "n.chaveNFE as chaveNfe, " +
            "n.dataEmissao as dataEmissao, " +
            "n.dataEntrada as dataEntSai, " +
            "tc.codigo as codigoTipoCte, " +
            "n.valoresNfTerceiros.valorTotal as valorTotal, " +
            "n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, " +
            "tf.opcao as codTpFrete, " +
            "n.valoresNfTerceiros.valorDesconto as vlrDesconto, " +
            "n.valoresNfTerceiros.valorIcmsTributado as bcIcms, " +
            "n.valoresNfTerceiros.valorIcms as vlrIcms from NotaFiscalTerceiros n  " +
            "left join n.tipoFrete tf left join n.tipoCte tc where " +
            " (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2 "
            + "or n.modeloDocFiscal.codigo=:cod3 "
            + "or n.modeloDocFiscal.codigo=:cod4 "
            + "or n.modeloDocFiscal.codigo=:cod5 "
            + "or n.modeloDocFiscal.codigo=:cod6 "
            + "or n.modeloDocFiscal.codigo=:cod7 "
            + "or n.modeloDocFiscal.codigo=:cod8 "
            + "or n.modeloDocFiscal.codigo=:cod9) "
            + "and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa");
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
        for (Object o: ret) {
            HashMap h = (HashMap) o;
            RegD100 r = new RegD100();
            // The note number is an Integer on the entity and is widened to long for RegD100.
            r.setNumeroDoc(((Integer) h.get("numNota")).longValue());
            System.out.println("Nr Nota Terceiros de Transporte: " + r.getNumeroDoc().toString());
            r.setChaveNfe((String) h.get("chaveNfe"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            // The CT-e type code is a Short turned into its decimal text, so 0 becomes "0".
            // Without a type the field stays unset.
            if ( ((Short)h.get("codigoTipoCte")) != null) {
                r.setCodTipoCTe( ((Short)h.get("codigoTipoCte")).toString() );
            }
            r.setDataEmissao( (Date) h.get("dataEmissao") );
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            if (((Short)h.get("codTpFrete")) != null) {
                r.setIndicadorTipoFrete( (Short) h.get("codTpFrete") );
            } else {
                r.setIndicadorTipoFrete((short)9);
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
            // Takes the first non-null account among the note's fiscal books, or null when no book
            // has one.
            Long pc = getPlanoContaNota(r.getIdentificador());
            r.setPlanoConta(pc);
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Builds D500 registers for third-party telecommunication notes of models 21 and 22 entered in
     * the period, with no situation filter. The subscriber type is left-joined and may be null. As
     * in the transport builder, each register gets one observation and one ledger account from the
     * note's data.
     */
    List getNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct n.identificador as identificador, n.modeloDocFiscal.codigo as codModFiscal, "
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
                                        + "t.codigo as codTipoAssinante from NotaFiscalTerceiros n "
                                        + "left join n.tipoAssinanteTelefone t "
                                        + "where (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2) and "
                                        + " n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa");
        q.setString("cod1", "21");
        q.setString("cod2", "22");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o: ret) {
            HashMap h = (HashMap) o;
            RegD500 r = new RegD500();
            r.setIdentificador((Long)h.get("identificador"));
            r.setNumeroDoc( ((Integer)h.get("numNota")) );
            System.out.println("Nr Nota Terceiros Telecomunicacao: " + r.getNumeroDoc().toString());
            r.setIdParticipante((Long)h.get("idPessoa"));
            r.setCodModDocFiscal((String)h.get("codModFiscal"));
            r.setCodSituacaoDoc((String)h.get("sitDoc"));
            r.setDataEmissao((Date)h.get("dataEmissao"));
            r.setDataEntSaida((Date)h.get("dataEntSai"));
            r.setSerie((String)h.get("serie"));
            r.setValorCofins((Double)h.get("vlrCofins"));
            r.setValorDesconto((Double)h.get("vlrDesconto"));
            r.setValorDespAcessorias((Double)h.get("vlrDespAcess"));
            r.setValorDoc((Double)h.get("valorTotal"));
            r.setValorICMS((Double)h.get("vlrIcms"));
            r.setValorPis((Double)h.get("vlrPis"));
            r.setValorBCIcms((Double)h.get("bcIcms"));
            r.setValorTotMercadorias((Double)h.get("valorProdServ"));
            r.setIdentificador((Long)h.get("identificador"));
            r.setCodTipoAssinante((String)h.get("codTipoAssinante"));
            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);
            Long idPlanoConta = getPlanoContaNota(r.getIdentificador());
            r.setPlanoConta(idPlanoConta);
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns the company's ApuracaoICMS entities with tipoApuracao 0 whose anoMes lies within the
     * period.
     */
    List getApuracoesIcms(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from ApuracaoICMS p "
        + "where p.anoMes between :dataIn and :dataFim and p.tipoApuracao=:tp and p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("tp", (short) 0);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    /**
     * Same as getApuracoesIcms, but for tipoApuracao 1.
     */
    List getApuracoesIcmsST(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from ApuracaoICMS p "
                + "where p.anoMes between :dataIn and :dataFim and p.empresa=:empresa and p.tipoApuracao=:tp" );
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("tp", (short) 1);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    /**
     * IPI assessments are matched on dataFinal, so an assessment counts for the period in which it
     * ends.
     */
    List getApuracoesIpi(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from ApuracaoIPI p "
        + "where p.dataFinal between :dataIn and :dataFim and p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    /**
     * Returns the company's InutilizacaoNumeracaoNFe entities whose periodo lies within the
     * period.
     */
    List getInutilizacoesNFe(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from InutilizacaoNumeracaoNFe p "
        + "where p.periodo between :dataIn and :dataFim and p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        return q.list();
    }

    /**
     * Lists CT-e documents of models 57 and 08 issued in the period. The issue date is used for
     * both the emission date and the entry/exit date. Because the fiscal books are a left join, a
     * CT-e with several books can give one row per distinct ledger account; only the first row of
     * each CT-e becomes a D100.
     */
    private List getConhecimentosSaidaTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        // The tomador's client person is reached through implicit inner joins. CT-e type and
        // fiscal books are outer-joined, so a CT-e with no books still gives a row, with a null
        // account.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
          "select distinct "
                               + " c.identificador as identificador, "
                               + "c.modeloDocFiscal.codigo as codModDocFiscal, "
                               + "c.situacaoDocumento.codigo as sitDoc, "
                               + "c.clienteTomador.cliente.pessoa.identificador as idPessoa, "
                               + "c.serie as serie, "
                               + "c.numero as numeroCte, "
                               + "c.chaveCte as chaveCte, "
                               + "c.dataEmissao as dataEmissao, "
                               + "tc.codigo as codTipoCte, "
                               + "c.indicadorTipoFrete as indTipoFrete, "
                               + "c.cteVlrImpostos.baseCalcIcms as bcIcms, "
                               + "c.cteVlrImpostos.vrIcms as vrIcms, "
                               + "c.cteVlrImpostos.percRedBaseCalcIcms as vrNaoTributado, "
                               + "c.cteVlrImpostos.vrReceber as valorTotal, "
                               + "c.cteVlrImpostos.vrDesconto as valorDesconto, "
                               + "lv.planoConta.identificador as planoConta from Cte c left join c.tipoCte tc "
                               + "left join c.livrosFiscais lv where "
                               + " (c.modeloDocFiscal.codigo=:cod1 or c.modeloDocFiscal.codigo=:cod2) "
                               + "and c.dataEmissao between :dataIn and :dataFim and c.empresa=:empresa");
        q.setString("cod1", "57");
        q.setString("cod2", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        Set<Long> idsLidos = new HashSet<>();
        for (Object o: ret) {
            HashMap h = (HashMap) o;
            // Set.add returns false for an id already seen, so later rows of the same CT-e are
            // skipped. The query has no order by, so the first row, and with it the kept ledger
            // account, is whichever row the database returns first.
            if (!idsLidos.add((Long) h.get("identificador"))) {
                continue;
            }
            RegD100 r = new RegD100();
            r.setNumeroDoc((Long)h.get("numeroCte"));
            // Prints the CT-e number to standard output for each document kept.
            System.out.println("\n\nNr CTRC: " + r.getNumeroDoc().toString());
            r.setChaveNfe((String)h.get("chaveCte"));
            r.setIdParticipante((Long)h.get("idPessoa"));
            r.setCodModDocFiscal((String)h.get("codModDocFiscal"));
            r.setCodSituacaoDoc((String)h.get("sitDoc"));
            r.setDataEmissao((Date)h.get("dataEmissao"));
            // Outgoing CT-e carry no separate entry date, so the issue date fills both date
            // fields.
            r.setDataEntSaida((Date)h.get("dataEmissao"));
            Short tipo = (Short)h.get("codTipoCte");
            if (tipo != null) {
                r.setCodTipoCTe(tipo.toString());
            }
            // A null freight indicator becomes 9, the same fallback used for notes.
            if ((Short)h.get("indTipoFrete") != null) {
                r.setIndicadorTipoFrete((Short)h.get("indTipoFrete"));
            } else {
                r.setIndicadorTipoFrete((short)9);
            }
            r.setSerie((String)h.get("serie"));
            // The ICMS base, ICMS and total values are unboxed with doubleValue and must be
            // non-null. The discount is passed on as a boxed Double.
            r.setValorBCIcms(((Double)h.get("bcIcms")).doubleValue());
            r.setValorDesconto((Double)h.get("valorDesconto"));
            r.setValorICMS(((Double)h.get("vrIcms")).doubleValue());
            r.setValorDoc(((Double)h.get("valorTotal")).doubleValue());
            // Both the document value and the goods value take vrReceber, so a CT-e with vrReceber
            // 250.00 reports 250.00 in each field.
            r.setValorTotMercadorias(((Double)h.get("valorTotal")).doubleValue());
            r.setIdentificador((Long)h.get("identificador"));
            Long planoConta = (Long) h.get("planoConta");
            r.setPlanoConta(planoConta);
            // The D130 and D160 children are loaded per CT-e from its ctrc, with one query each.
            r.setRegistrosD130(getComplConhecimentos(r.getIdentificador()));
            r.setRegistrosD160(getCargaTransportada(r.getIdentificador()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns the ReducaoZ entities of one printer within the period. getReducoesZBlocoC405 uses
     * the same filter but reads selected columns instead of whole entities.
     */
    List getReducoesZBlocoC3(Empresa emp, Date dataIn, Date dataFim, Long idImpressora) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from ReducaoZ p "
        + "where p.dataEmissao between :dataIn and :dataFim and p.empresa=:empresa and p.impressoraFiscal.identificador = :idImpressora");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setLong("idImpressora", idImpressora);
        List ret = q.list();
        return ret;
    }


    /**
     * Native SQL form of getResumoItensRegC420. It gives one RegC425 per product and product unit
     * for the items of one printer, day, company, tax code and ICMS rate whose item and coupon
     * cancelado are 0. Quantity is summed over the item grades. Null PIS or COFINS sums become
     * 0.0; quantity and value must be non-null.
     */
    public List getResumoItensRegC420_Teste(Date dataReducao, Long idImpressora, Empresa emp, String tribItem, BigDecimal aliquotaICMS) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createSQLQuery(
                "select p.id_produto as ID_PRODUTO, um.sigla as SIGLA, sum(g.quantidade) as QTDE, sum(i.valor_total) as VALOR, "
                + "sum(i.vlr_pis) as VR_PIS, sum(i.vlr_cofins) as VR_COFINS  "
                + "from item_cupom_fiscal i "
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
                + " and t.sigla = :sigla and c.cancelado = :cancelado and i.cancelado = :cancelado and i.aliquota_icms = :aliquotaICMS"
                + " group by p.id_produto, um.sigla;");
        q.setDate("dataReducao", dataReducao);
        // Printer and company are bound by numeric id because native SQL cannot bind entities. The
        // rate is bound as BigDecimal and compared for equality.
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

    /**
     * Builds the C425 item summary for one C420 totalizer. It covers the non-cancelled items of
     * non-cancelled coupons from the given printer, day and company with the given tax code and
     * ICMS rate, grouped by product and product unit. Quantity is summed over the grades joined to
     * each item. Null PIS or COFINS sums become 0.0; quantity and value must be present.
     */
    public List getResumoItensRegC420(Date dataReducao, Long idImpressora, Empresa emp, String tribItem, Double aliquotaICMS) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                "select p.identificador as ID_PRODUTO, p.unidadeMedida.sigla as SIGLA, sum(g.quantidade) as QTDE, sum(i.valorTotal) as VALOR, "
                + "sum(i.vrPis) as VR_PIS, sum(i.vrCofins) as VR_COFINS  "
                + "from ItemCupomFiscal i "
                + " inner join i.produto p inner join i.grade g "
                + " where i.cupomFiscal.cupom.impressoraFiscal.identificador = :impressora "
                + " and i.cupomFiscal.cupom.dataEmissao = :dataReducao "
                + " and i.cupomFiscal.cupom.empresa = :empresa "
                + " and i.tipoTributacaoItemCPFiscal.sigla = :sigla and i.cupomFiscal.cancelado = :cancelado and i.cancelado = :cancelado and i.aliquotaICMS = :aliquotaICMS"
                + " group by p.identificador, p.unidadeMedida.sigla");
        q.setDate("dataReducao", dataReducao);
        q.setLong("impressora", idImpressora);
        q.setEntity("empresa", emp);
        q.setString("sigla", tribItem);
        q.setInteger("cancelado", 0);
        // The rate is bound as a double and matched exactly. The caller passes the rate read from
        // the same ItemCupomFiscal column in getTotalizadoresParciaisRegC420, so the stored values
        // compare equal.
        q.setDouble("aliquotaICMS", aliquotaICMS);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List dados = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC425 r = new RegC425();
            r.setIdProduto(((Long) h.get("ID_PRODUTO")).longValue());
            r.setUnidadeMedida((String) h.get("SIGLA"));
            r.setQuantidade(((Double) h.get("QTDE")).doubleValue());
            r.setValorTotal(((Double) h.get("VALOR")).doubleValue());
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
     * Runs one query per C100 to load the distinct LivroFiscal entities of that own note.
     * getRegC190 then merges them into C190 summaries in Java. The list passed in is changed in
     * place, and a note with no books gets an empty C190 list.
     */
    private void getLivrosFiscaisNotasPropriasBloco011B0455(List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();

        for (Object o : registrosC100) {
            RegC100 regC100 = (RegC100) o;
            Long idNota = regC100.getIdentificador();

            Query q = s.createQuery(
                    "select distinct lv from NotaFiscalPropria n inner join n.livrosFiscais lv" + " where n.identificador  = :idNota");
            q.setLong("idNota", idNota);
            List ret = q.list();

            // Any C190 list already on the register is replaced by the merged result.
            regC100.setRegC190(getRegC190(ret));
        }

    }

    /**
     * Merges fiscal books into C190 entries keyed by ICMS incidence, CFOP and ICMS rate, adding
     * each book's values to the entry's running totals. For example, two books with incidence 00,
     * CFOP 5102 and rate 18, valued 100.00 and 50.00, give one entry worth 150.00. A third book at
     * rate 12 opens a second entry. The lookup is a linear scan of the entries built so far.
     */
    private List getRegC190(List livrosFiscais) {
        List toRet = new ArrayList();
        for (Object ob : livrosFiscais) {
            LivroFiscal h = (LivroFiscal) ob;
            // A book's incidence and CFOP relations are read directly, so both must be non-null.
            RegC190 r = getRegC190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            if (r == null) {
                r = new RegC190();
                toRet.add(r);
            }
            // The key fields are set on every merge; for an existing entry they are rewritten with
            // the same values.
            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());
            r.setValorOperacao((h.getValorTotal() + r.getValorOperacao()));
            r.setBcCalculoIcms((h.getValorIcmsTributado() + r.getBcCalculoIcms()));
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setBcCalculoIcmsSt(h.getValorBCIcmsSt() + r.getBcCalculoIcmsSt());
            r.setValorIcmsST(h.getValorIcmsSt() + r.getValorIcmsST());
            r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());
            // IPI is the sum of each book's industrial and commercial IPI values.
            r.setValorIpi(h.getValorIpiIndustria() + h.getValorIpiComercio() + r.getValorIpi());
            // The observations of every merged book are appended to the entry's C195 list, so an
            // entry built from two books carries the observations of both.
            r.setRegC195(getRegC195(r.getRegC195(), h.getObsLivroFiscal()));
        }
        return toRet;
    }

    /**
     * Third-party counterpart of getLivrosFiscaisNotasPropriasBloco011B0455. It runs one query per
     * C100 for the books of its NotaFiscalTerceiros and merges them with getRegC190.
     */
    private void getLivrosFiscaisNotasTerceirosBloco011B0455(List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();

        for (Object o : registrosC100) {
            RegC100 regC100 = (RegC100) o;

            Long idNota = regC100.getIdentificador();

            Query q = s.createQuery(
                    "select distinct lv from NotaFiscalTerceiros n inner join n.livrosFiscais lv"
                    + " where n.identificador  = :idNota");
            q.setLong("idNota", idNota);
            List ret = q.list();

            regC100.setRegC190(getRegC190(ret));
        }

    }

    /**
     * Fills each C500 with C590 lines grouped in the database by ICMS incidence, CFOP, rate and
     * observation id, with one query per note. Because the observation id is part of the key,
     * equal books with different observations give two C590 lines. The left join keeps books
     * without an observation, grouped under a null id.
     */
    private void getLivrosFiscaisNotasTerceirosBloco062928(List<RegC500> registrosC500) {
        Session s = CoreBdUtil.getInstance().getSession();

        for (Object o : registrosC500) {
            RegC500 regC500 = (RegC500) o;
            Long idNota = regC500.getIdentificador();

            Query q = s.createQuery("select lv.incidenciaIcms.codigo as incidenciaIcms, "
                    + "lv.cfop.codigo as cfop, "
                    + "lv.aliquotaIcms as aliquotaIcms, "
                    + "sum(lv.valorTotal) as valorTotal, "
                    + "sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                    + "sum(lv.valorIcms) as valorIcms, "
                    + "sum(lv.valorBCIcmsSt) as valorBCIcmsSt, "
                    + "sum(lv.valorIcmsSt) as valorIcmsSt, "
                    + "sum(lv.vrNaoTribIcms) as valorNaoTribIcms, "
                    + "obs.obsFaturamento.identificador as obsLivroFiscal "
                    + "from NotaFiscalTerceiros n inner join n.livrosFiscais lv "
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
                r.setValorIcms(((Double) h.get("valorIcms")));
                r.setBcCalculoIcmsSt(((Double) h.get("valorBCIcmsSt")));
                r.setValorIcmsST((Double) h.get("valorIcmsSt"));
                r.setValorNaoTribIcms((Double) h.get("valorNaoTribIcms"));
                r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
                toRet.add(r);
            }
            regC500.setRegC590(toRet);
        }

    }

    /**
     * Returns true for situation codes 02, 03, 04 and 05, compared ignoring case. The callers skip
     * child registers for documents in those situations. sitDoc must be non-null, since
     * equalsIgnoreCase is called on it.
     */
    private boolean isDocCancelado(String sitDoc) {
        boolean docCancInut = (sitDoc.equalsIgnoreCase("02")
                || sitDoc.equalsIgnoreCase("03")
                || sitDoc.equalsIgnoreCase("05")
                || sitDoc.equalsIgnoreCase("04"));
        return docCancInut;
    }

    /**
     * Loads a third-party note's fiscal-interest observations and its note observations, each with
     * its own query. One C110 holding both lists is created when either list has entries;
     * otherwise the C110 list is empty. Only when that C110 exists are the referenced processes,
     * collection documents, fiscal documents and coupons (C111 to C114) queried.
     */
    private void getInformacoesComplementares(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        List toRet = new ArrayList();
        //Observacao do Fisco nota Terceiros
        Query q = s.createQuery("select n.observacoesIntFisco as obsIntFisco "
                + " from NotaFiscalTerceiros n where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List obsIntFisco = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            ObservacaoIntFiscoNFTerceiros obs = (ObservacaoIntFiscoNFTerceiros) h.get("obsIntFisco");
            obsIntFisco.add(obs);
        }

        //Observacao Nota Terceiros
        q = s.createQuery("select n.observacaoNotaTerceiros as obsEstNota"
                + " from NotaFiscalTerceiros n where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();
        List obsEstNota = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            ObservacaoNotaTerceiros obs = (ObservacaoNotaTerceiros) h.get("obsEstNota");
            obsEstNota.add(obs);
        }

        // One C110 covers both kinds of observation; it is not split per observation.
        if (!obsIntFisco.isEmpty() || !obsEstNota.isEmpty()) {
            RegC110 r = new RegC110();
            r.setObsIntFiscoNFTerceiros(obsIntFisco);
            r.setObsNotaTerceiros(obsEstNota);
            toRet.add(r);
        }

        regC100.setRegC110(toRet);

        // The C110 list holds at most one entry, so this is true exactly when the C110 was created
        // above.
        if (!regC100.getRegC110().isEmpty()) {
            getProcessosReferenciados(regC100);
            getDocArrecadacaoReferenciados(regC100);
            getDocFiscalReferenciados(regC100);
            getCuponsReferenciados(regC100);
        }

    }

    /**
     * Turns the observations in the first C110 of each C100 into Reg450 entries: note observations
     * first, then fiscal-interest observations, each with its ObsFaturamento id and name. Nothing
     * is deduplicated, so two notes sharing an observation give two Reg450 with the same id. C100
     * registers without a C110, such as cancelled ones, add nothing.
     */
    private List getInfComplNotasTerceirosBloco011B0455(List<RegC100> regC100) {
        List toRet = new ArrayList();

        for (Object o : regC100) {
            RegC100 r = (RegC100) o;
            if ((r.getRegC110() != null) && (!r.getRegC110().isEmpty())) {
                RegC110 regC110 = r.getRegC110().get(0);
                for (Object ob : regC110.getObsNotaTerceiros()) {
                    ObservacaoNotaTerceiros obsEstNota = (ObservacaoNotaTerceiros) ob;
                    Reg450 reg450 = new Reg450();
                    // Each observation must have its ObsFaturamento, since the id and name are
                    // read from it directly.
                    reg450.setIdObservacao(obsEstNota.getObsFaturamento().getIdentificador());
                    reg450.setDescricao(obsEstNota.getObsFaturamento().getNome());
                    toRet.add(reg450);
                }

                for (Object obj : regC110.getObsIntFiscoNFTerceiros()) {
                    ObservacaoIntFiscoNFTerceiros obsIntFisco = (ObservacaoIntFiscoNFTerceiros) obj;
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
     * Builds one C111 per process the note references, with process number and origin code. The
     * list is empty when the note references none.
     */
    private void getProcessosReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();

        Query q = s.createQuery(
                "select p.nrProcesso as nrProcesso, p.tipoProcesso.codigo as codTipoProcesso"
                + " from NotaFiscalTerceiros n inner join n.processosReferenciados p where n.identificador  = :idNota");
        q.setLong("idNota", idNota);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC111 r = new RegC111();
            r.setNumeroProcesso((String) h.get("nrProcesso"));
            r.setCodOrigem(((Short) h.get("codTipoProcesso")));
            toRet.add(r);
        }

        regC100.setRegC111(toRet);
    }

    /**
     * Builds one C112 per referenced collection document, with its type, UF, number, bank
     * authentication, value, due date and payment date.
     */
    private void getDocArrecadacaoReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();

        Query q = s.createQuery("select p.tipoDocArrecadacao.codigo as codDocArrecadacao, p.unidadeFederativa.sigla as uf,"
                + " p.numeroDocumento as nrDoc, p.codigoAutenticacaoBanc as codAutBanco, p.valorDocArrecadacao as valorDocArrecadacao,"
                + " p.dataVencimento as dataVencimento, p.dataPagamento as dataPagamento"
                + " from NotaFiscalTerceiros n inner join n.docArrecadacaoReferenciados p where n.identificador  = :idNota");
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

        regC100.setRegC112(toRet);
    }

    /**
     * Resolves each referenced document by its tipoEmissao. Type 2 is read as an own note and any
     * other value as a third-party note, and each lookup returns zero or one C113. The type is
     * unboxed for the comparison, so it must be non-null. For example, references of types 2 and 1
     * give one C113 of each kind.
     */
    private void getDocFiscalReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();

        Query q = s.createQuery("select p.tipoEmissao as tipo, p.identificador as idNotaRef"
                + " from NotaFiscalTerceiros n inner join n.notaReferenciada p where n.identificador  = :idNota");
        q.setLong("idNota", idNota);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            Integer tipo = (Integer) h.get("tipo");
            Long idNotaRef = (Long) h.get("idNotaRef");
            if (tipo == 2) {
                toRet.addAll(getNotasPropriasReferenciadas(idNotaRef));
            } else {
                toRet.addAll(getNotasTerceirosReferenciadas(idNotaRef));
            }

        }

        regC100.setRegC113(toRet);

    }

    /**
     * Builds the C113 for a referenced own note: emitter indicator 0, with the operation taken
     * from the note's entradaSaida. The client path is an implicit inner join, so a note without a
     * client gives no C113.
     */
    private List getNotasPropriasReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select n.entradaSaida as entSai, n.unidadeFatCliente.cliente.pessoa.identificador as idPessoa, "
                + "n.modeloDocFiscal.codigo as codModeloDocFiscal, n.serie as serie, n.numeroNota as numeroNota, "
                + "n.dataEmissaoNota as dataEmissao "
                + "from NotaFiscalPropria n where n.identificador  = :idNota");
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

    /**
     * Builds the C113 for a referenced third-party note, with the operation fixed at 0 and emitter
     * indicator 1.
     */
    private List getNotasTerceirosReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select  n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, "
                + "n.modeloDocFiscal.codigo as codModeloDocFiscal, n.serie as serie, n.numeroNota as numeroNota, n.dataEmissao as dataEmissao "
                + "from NotaFiscalTerceiros n where n.identificador  = :idNota");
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

    /**
     * Builds one C114 per coupon the note references, with the coupon's model, the printer's
     * serial and sequence number, the COO and the emission date.
     */
    private void getCuponsReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();

        Query q = s.createQuery("select p.cupomFiscal.modeloDocFiscal.codigo as modDocFiscal,"
                + " p.cupomFiscal.cupom.impressoraFiscal.serie as serie, p.cupomFiscal.cupom.nrCOO as nrSeq,"
                + " p.cupomFiscal.cupom.impressoraFiscal.nrSequencialEcf as nrCaixa, p.cupomFiscal.cupom.dataEmissao as dataEmissao"
                + " from NotaFiscalTerceiros n inner join n.cuponsReferenciados p where n.identificador  = :idNota");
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

    /**
     * Builds the C140 invoice with its C141 instalments only for notes of model 01 or 1A. The
     * payment condition's entrada flag and instalment count must both be non-null and different
     * from 1. For example, a condition with 3 instalments and entrada 0 gives a C140. One
     * instalment, or a note without a condition, leaves C140 unset.
     */
    private void getFatura(RegC100 regC100) {

        String codModDocFiscal = regC100.getCodModDocFiscal();
        Integer efetuaEntrada = regC100.getEfetuaEntrada();
        Integer numParcelas = regC100.getNumParcelas();

        if ((codModDocFiscal.equalsIgnoreCase("01") || codModDocFiscal.equalsIgnoreCase("1A"))
                && (efetuaEntrada != null && efetuaEntrada != 1)
                && (numParcelas != null && numParcelas != 1)) {

            Session s = CoreBdUtil.getInstance().getSession();
            Long idNota = regC100.getIdentificador();
            // The loop casts each row to Titulo, so each title becomes one instalment.
            Query q = s.createQuery(" select n.titulos as titulos from NotaFiscalTerceiros n where n.identificador  = :idNota");
            q.setLong("idNota", idNota);
            List ret = q.list();
            Double valorTotalTit = 0.0;
            // The C140 instalment count is the number of titles found, not the condition's
            // numParcelas, and the total is the sum of their values. Titles of 100.00, 100.00 and
            // 50.00 give 3 instalments totalling 250.00.
            Integer tam = ret.size();
            List dadosTitulos = new ArrayList();
            for (Object o : ret) {
                Titulo t = (Titulo) o;
                valorTotalTit = valorTotalTit + t.getValor();
                HashMap h = new HashMap();
                h.put("numParcela", t.getNumParcTituloEstnota());
                h.put("dataVencimento", t.getDataVencimento());
                h.put("valorParcela", t.getValor());
                dadosTitulos.add(h);
            }
            RegC140 regC140 = new RegC140();
            regC140.setIndicadorEmitente((short) 1);
            regC140.setIndicadorTipoTitulo("00");
            // The note's id serves as the title number, and the title type is fixed at 00.
            regC140.setNumeroTitulo(idNota);
            regC140.setNumeroParcelas(tam.shortValue());
            regC140.setValorTitulos(valorTotalTit);
            regC140.setRegC141(getVencimentoFatura(dadosTitulos));
            regC100.setRegC140(regC140);
        }
    }

    /**
     * Turns each instalment map built by getFatura into a C141. The keys read here must match the
     * ones getFatura puts.
     */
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

    /**
     * Builds the C170 items of a third-party note, one row per item and grade movement value, with
     * quantity summed over the grades. Every p.x.y path is an implicit inner join, so an item
     * missing, for example, its fiscal book line, credit account or IPI incidence gives no row.
     * Since g.movimentacaoFisica is grouped, grades that differ in that flag split one item into
     * two C170.
     */
    private void getItensDocumento(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(""
                + " select "
                + " distinct "
                + " p.produto.identificador as idProduto, "//0   
                + " p.numeroItem as numeroItem, "//1 
                + " p.produto.nome as nomeProduto, "//2 
                + " sum(g.quantidade) as quantidade, "//3
                + " p.unidadeMedida.sigla as sigla, "//4
                + " p.itemNotaLivroFiscal.valorTotal as valorTotal, "//5
                + " p.valorDesconto as valorDesconto, "//6
                + " g.movimentacaoFisica as movimentacaoFisica, "//7
                + " p.incidenciaIcms.codigo as codIncidenciaIcms, "//8
                + " p.itemNotaLivroFiscal.cfop.codigo as cfop, "//9
                + " p.naturezaOperacao.identificador as idNatOperacao, "//10
                + " p.itemNotaLivroFiscal.vrIcmsTributado as vrIcmsTrib, "//11
                + " p.itemNotaLivroFiscal.aliquotaIcms as aliquotaIcms, "//12
                + " p.itemNotaLivroFiscal.vrIcms as valorIcms, "//13
                + " p.itemNotaLivroFiscal.vrBcCalculoIcmsSt as vrBcCalculoIcmsSt, "//14
                + " p.itemNotaLivroFiscal.aliquotaIcmsST as aliquotaIcmsSt, "//15
                + " p.itemNotaLivroFiscal.vrIcmsSt as valorIcmsSt, "//16
                + " p.incidenciaIpi.codigo as codIncidenciaIpi, "//17
                + " p.itemNotaLivroFiscal.vrIpiTributado as vrIpiTributado, "//18
                + " p.itemNotaLivroFiscal.aliquotaIpi as aliquotaIpi, "//19
                + " p.itemNotaLivroFiscal.vrIpiIndustria as vrIpiIndustria, "//20
                + " p.itemNotaLivroFiscal.vrIpiComercio as vrIpiComercio, "//21
                + " p.incidenciaPisCofins.codigo as codIncidenciaPisCofins, "//22
                + " (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral, "////23
                + " p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, "//24
                + " p.itemNotaLivroFiscal.vrPis as vrPis, "//25
                + " p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, "//26
                + " p.itemNotaLivroFiscal.vrCofins as vrCofins, "//27
                + " p.planoContaCred.identificador as planoContaCred, "//28
                + " p.planoContaDeb.identificador as planoContaDeb, "//29
                + " p.naturezaOperacao.entradaSaida as natEntSaida "//30
                + " from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros p "
                + " left join p.grade g "
                + " where "
                + " n.identificador  = :idNota "
                + " group by "
                + " p.numeroItem, "//0
                + " p.produto.identificador, "//1
                + " p.produto.nome, "//2
                + " p.unidadeMedida.sigla, "//3
                + " p.itemNotaLivroFiscal.valorTotal, "//4
                + " p.valorDesconto, "//5 
                + " g.movimentacaoFisica, "//6
                + " p.incidenciaIcms.codigo, "//7
                + " p.itemNotaLivroFiscal.cfop.codigo, "//8
                + " p.naturezaOperacao.identificador, "//9
                + " p.itemNotaLivroFiscal.vrIcmsTributado, "//10
                + " p.itemNotaLivroFiscal.vrIcms, "//11
                + " p.itemNotaLivroFiscal.aliquotaIcms, "//12
                + " p.itemNotaLivroFiscal.vrBcCalculoIcmsSt, "//13
                + " p.itemNotaLivroFiscal.vrIcmsSt, "//14
                + " p.itemNotaLivroFiscal.aliquotaIcmsST,"//15
                + " p.incidenciaIpi.codigo, "//16
                + " p.itemNotaLivroFiscal.vrIpiTributado, "//17
                + " p.itemNotaLivroFiscal.aliquotaIpi,  "//18
                + " p.itemNotaLivroFiscal.vrIpiIndustria, "//19
                + " p.itemNotaLivroFiscal.vrIpiComercio, "//20
                + " p.incidenciaPisCofins.codigo,  "//21
                + " (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto), "//22
                + " p.itemNotaLivroFiscal.aliquotaPis, "//23
                + " p.itemNotaLivroFiscal.vrPis, "//24
                + " p.itemNotaLivroFiscal.aliquotaCofins, "//25
                + " p.itemNotaLivroFiscal.vrCofins, "//26
                + " p.planoContaCred.identificador, "//27
                + " p.planoContaDeb.identificador, "//28
                + " p.naturezaOperacao.entradaSaida "//29
                + "  ");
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
            // Grades are left-joined, so an item without grades arrives with a null quantity,
            // which is reported as 0.
            if (h.get("quantidade") != null) {
                r.setQuantidade((Double) h.get("quantidade"));
            } else {
                r.setQuantidade(0D);
            }
            r.setUnidadeMedida((String) h.get("sigla"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            // A missing grade also leaves movimentacaoFisica null, which is written as 1.
            if (h.get("movimentacaoFisica") != null) {
                r.setMovimentacaoFisica((Short) h.get("movimentacaoFisica"));
            } else {
                r.setMovimentacaoFisica((short) 1);
            }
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
            // The IPI value is industrial plus commercial IPI; both must be non-null for the
            // addition to unbox.
            r.setVlrIpi((Double) h.get("vrIpiIndustria") + (Double) h.get("vrIpiComercio"));
            r.setCstPis((String) h.get("codIncidenciaPisCofins"));
            // PIS and COFINS share one base, BCGeral = product + insurance + service + accessory
            // expenses + freight - discount. For product 100.00, expenses 5.00, freight 10.00 and
            // discount 15.00, the base is 100.00. Both also take the same CST, from
            // incidenciaPisCofins.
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
     * Same as getItensDocumento but for a NotaFiscalPropria, reading n.itensNotaPropria with its grades as an
     * inner join.
     */
    private void getItensDocumentoNotaPropria(RegC100 regC100) {
        // Unlike the third-party version, the nature of operation and its direction come from the
        // note header. Grades are inner-joined, so no null fallback is applied to quantity or
        // movement flag. This method is reached from getNotasFiscaisPropriasBloco011B0455 for
        // notes of models 01, 1B and 04.
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(""
                + " select "
                + " distinct "
                + " p.produto.identificador as idProduto, "//0   
                + " p.numeroItem as numeroItem, "//1 
                + " p.produto.nome as nomeProduto, "//2 
                + " sum(g.quantidade) as quantidade, "//3
                + " p.unidadeMedida.sigla as sigla, "//4
                + " p.itemNotaLivroFiscal.valorTotal as valorTotal, "//5
                + " p.valorDesconto as valorDesconto, "//6
                + " g.movimentacaoFisica as movimentacaoFisica, "//7
                + " p.incidenciaIcms.codigo as codIncidenciaIcms, "//8
                + " p.itemNotaLivroFiscal.cfop.codigo as cfop, "//9
                + " n.naturezaOperacao.identificador as idNatOperacao, "//10
                + " p.itemNotaLivroFiscal.vrIcmsTributado as vrIcmsTrib, "//11
                + " p.itemNotaLivroFiscal.aliquotaIcms as aliquotaIcms, "//12
                + " p.itemNotaLivroFiscal.vrIcms as valorIcms, "//13
                + " p.itemNotaLivroFiscal.vrBcCalculoIcmsSt as vrBcCalculoIcmsSt, "//14
                + " p.itemNotaLivroFiscal.aliquotaIcmsST as aliquotaIcmsSt, "//15
                + " p.itemNotaLivroFiscal.vrIcmsSt as valorIcmsSt, "//16
                + " p.incidenciaIpi.codigo as codIncidenciaIpi, "//17
                + " p.itemNotaLivroFiscal.vrIpiTributado as vrIpiTributado, "//18
                + " p.itemNotaLivroFiscal.aliquotaIpi as aliquotaIpi, "//19
                + " p.itemNotaLivroFiscal.vrIpiIndustria as vrIpiIndustria, "//20
                + " p.itemNotaLivroFiscal.vrIpiComercio as vrIpiComercio, "//21
                + " p.incidenciaPisCofins.codigo as codIncidenciaPisCofins, "//22
                + " (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral, "////23
                + " p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, "//24
                + " p.itemNotaLivroFiscal.vrPis as vrPis, "//25
                + " p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, "//26
                + " p.itemNotaLivroFiscal.vrCofins as vrCofins, "//27
                + " p.planoContaCred.identificador as planoContaCred, "//28
                + " p.planoContaDeb.identificador as planoContaDeb, "//29
                + " n.naturezaOperacao.entradaSaida as natEntSaida "//30
                + " from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria p "
                + " inner join p.gradesNotaFiscalPropria g "
                + " where "
                + " n.identificador  = :idNota "
                + " group by "
                + " p.numeroItem, "//0
                + " p.produto.identificador, "//1
                + " p.produto.nome, "//2
                + " p.unidadeMedida.sigla, "//3
                + " p.itemNotaLivroFiscal.valorTotal, "//4
                + " p.valorDesconto, "//5 
                + " g.movimentacaoFisica, "//6
                + " p.incidenciaIcms.codigo, "//7
                + " p.itemNotaLivroFiscal.cfop.codigo, "//8
                + " n.naturezaOperacao.identificador, "//9
                + " p.itemNotaLivroFiscal.vrIcmsTributado, "//10
                + " p.itemNotaLivroFiscal.vrIcms, "//11
                + " p.itemNotaLivroFiscal.aliquotaIcms, "//12
                + " p.itemNotaLivroFiscal.vrBcCalculoIcmsSt, "//13
                + " p.itemNotaLivroFiscal.vrIcmsSt, "//14
                + " p.itemNotaLivroFiscal.aliquotaIcmsST,"//15
                + " p.incidenciaIpi.codigo, "//16
                + " p.itemNotaLivroFiscal.vrIpiTributado, "//17
                + " p.itemNotaLivroFiscal.aliquotaIpi,  "//18
                + " p.itemNotaLivroFiscal.vrIpiIndustria, "//19
                + " p.itemNotaLivroFiscal.vrIpiComercio, "//20
                + " p.incidenciaPisCofins.codigo,  "//21
                + " (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto), "//22
                + " p.itemNotaLivroFiscal.aliquotaPis, "//23
                + " p.itemNotaLivroFiscal.vrPis, "//24
                + " p.itemNotaLivroFiscal.aliquotaCofins, "//25
                + " p.itemNotaLivroFiscal.vrCofins, "//26
                + " p.planoContaCred.identificador, "//27
                + " p.planoContaDeb.identificador, "//28
                + " n.naturezaOperacao.entradaSaida "//29
                + "  ");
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
            // Quantity and movement flag are set as returned, because the inner join means every
            // row has at least one grade.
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
     * Lists, as Reg200, the distinct products on items of third-party notes of models 01, 1B, 04
     * and 55 entered in the period with situation 00, 01, 06, 07 or 08. NCM and genero are
     * left-joined and may be null. The product's unit and SPED item type are implicit inner joins,
     * so a product lacking either is left out.
     */
    private List<Reg200> getProdutosNotaTerceirosBloco011b0455(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + " select "
                + " distinct "
                + " i.produto.identificador  as idProduto, "//0
                + " i.produto.nome as nomeProduto, "//1
                + " i.produto.unidadeMedida.sigla as unidadeMedida, "//2
                + " i.produto.tipoIemSped.codigo as codTipoItemSped, "//3
                + " nc.codigo as codNcm, "//4
                + " g.codigo as codGenero, "//5
                + " i.produto.aliquotaIcms as aliquotaIcms "//6
                + " from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i "
                + " left join i.produto.ncm nc "
                + " left join i.produto.genero g "
                + " where "
                + " (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4 )"
                + " and n.dataEntrada between :dataIn and :dataFim "
                + " and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + " or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + " or  n.situacaoDocumento.codigo = :codSitDoc3 "
                + " or  n.situacaoDocumento.codigo = :codSitDoc4 "
                + " or  n.situacaoDocumento.codigo = :codSitDoc5 )");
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
            // The barcode is fetched with one more query per product.
            r.setCodBarras(this.getCodigoBarrasProduto(r.getIdProduto()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Own-note counterpart for models 01, 1B and 04, filtered by emission date and by the same
     * situation codes.
     */
    private List<Reg200> getProdutosNotaPropriaBloco011b0455(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + " select "
                + " distinct "
                + " i.produto.identificador  as idProduto, "//0
                + " i.produto.nome as nomeProduto, "//1
                + " i.produto.unidadeMedida.sigla as unidadeMedida, "//2
                + " i.produto.tipoIemSped.codigo as codTipoItemSped, "//3
                + " nc.codigo as codNcm, "//4
                + " g.codigo as codGenero, "//5
                + " i.produto.aliquotaIcms as aliquotaIcms "//6
                + " from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i "
                + " left join i.produto.ncm nc "
                + " left join i.produto.genero g "
                + " where "
                + " (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 )"
                + " and n.dataEmissaoNota between :dataIn and :dataFim "
                + " and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + " or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + " or  n.situacaoDocumento.codigo = :codSitDoc3 "
                + " or  n.situacaoDocumento.codigo = :codSitDoc4 "
                + " or  n.situacaoDocumento.codigo = :codSitDoc5 )");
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
            r.setCodBarras(this.getCodigoBarrasProduto(r.getIdProduto()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns at most one Reg205: the LogProduto with the highest id among those whose
     * dataFimUtilDesc falls in the period, with the previous description and the dates it was in
     * use. The dataFim parameter is bound once, to DateUtil.previousDays(dataFim, 1). Being shared
     * by name, it applies to both the outer query and the subquery.
     */
    public List getAlteracoesProduto(Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + " from LogProduto l "
                + " where l.produto.identificador=:idProduto "
                + " and l.dataFimUtilDesc "
                + " between :dataIn and :dataFim "
                + " and l.identificador = "
                + "   (select max(lp.identificador) from LogProduto lp "
                + "    where lp.produto.identificador=:idProduto and lp.dataFimUtilDesc between :dataIn and :dataFim)");
        q.setLong("idProduto", idProduto);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", DateUtil.previousDays(dataFim, 1));
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            LogProduto l = (LogProduto) o;
            if (l.getDataFimUtilDesc() == null) {
                l.setDataFimUtilDesc(dataFim);
                l = this.salvarAtualizarLogProduto(l);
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
	 * Returns one Reg220 for the given unit with factor 1.0; the literal 01.0 is simply the double
	 * 1.0.
	 */
	public List<Reg220> getFatoresConversao(String unidadeMedida) {
        
        List toRet = new ArrayList<>();
        
        Reg220 r = new Reg220();
        
        r.setFatorConversao(01.0);
        r.setUnidadeMedida(unidadeMedida);
        
        toRet.add(r);
        
        return toRet;
    
    }

    /**
     * Lists the distinct natures of operation on the items, not the header, of third-party notes
     * of models 01, 1B, 04 and 55. Notes are those entered in the period with the same situation
     * codes, and each nature becomes a Reg400 with id and description.
     */
    private List<Reg400> getNatOperacaoNotaTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        
        Session s = CoreBdUtil.getInstance().getSession();
    
        Query q = s.createQuery("select distinct "
                + " i.naturezaOperacao.identificador as idNatOperacao, "
                + "i.naturezaOperacao.descricao as descNatOperacao"
                + " from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa=:empresa and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 "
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
        
        List toRet = new ArrayList<>();
        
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
     * Own notes carry the nature on the header, so this reads n.naturezaOperacao for notes of
     * models 01, 1B and 04 issued in the period.
     */
    private List<Reg400> getNatOperacaoNotaPropriaBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        
        Session s = CoreBdUtil.getInstance().getSession();
    
        Query q = s.createQuery("select distinct "
                + " n.naturezaOperacao.identificador as idNatOperacao, "
                + "n.naturezaOperacao.descricao as descNatOperacao"
                + " from NotaFiscalPropria n "
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3) and n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.empresa=:empresa and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
  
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
        
        List toRet = new ArrayList<>();
        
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
     * Lists the distinct debit accounts on items of the same third-party notes as the other block
     * C lists. Each becomes a Reg500 with registration date, marca, code, description and the
     * account's nature code. Rows with a null or non-positive account id are skipped.
     */
    private List<Reg500> getPlanoContasNotaTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        
        Session s = CoreBdUtil.getInstance().getSession();
    
        Query q = s.createQuery("select distinct "
                + " i.planoContaDeb.identificador as idPlanoDeb, "
                + "i.planoContaDeb.dataCadastro as dataCadastroDeb, "
                 + "i.planoContaDeb.marca as marcaDeb, "
                 + "i.planoContaDeb.codigo as codContaDeb, "
                 + "i.planoContaDeb.descricao as descricaoContaDeb, i.planoContaDeb.naturezaOperacaoPC.codigo as codNatPC"
                + " from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa=:empresa and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 "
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
        
        List toRet = new ArrayList<>();
        
        for (Object o : ret) {
        
            HashMap h = (HashMap) o;
            
            Long idPlanoContaDeb = (Long) h.get("idPlanoDeb");
            
            if (idPlanoContaDeb != null && idPlanoContaDeb > 0) {
            
                Reg500 r = new Reg500();
                
                r.setIdPlanoContas(idPlanoContaDeb);
                r.setDataInclusao((Date) h.get("dataCadastroDeb"));
                r.setDescricao((String) h.get("descricaoContaDeb"));
                r.setMarca((Integer) h.get("marcaDeb"));
                r.setCodigo((String) h.get("codContaDeb"));
                r.setCodNatPC((String) h.get("codNatPC"));
                
                toRet.add(r);
                
            }
            
        }
        
        return toRet;
        
    }
    
    /**
     * Own-note counterpart that reads the items' credit account. It does not fill the nature code.
     */
    private List<Reg500> getPlanoContasNotaPropriaBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        
        Session s = CoreBdUtil.getInstance().getSession();
    
        Query q = s.createQuery("select distinct "
                + " i.planoContaCred.identificador as idPlanoCred, "
                + "i.planoContaCred.dataCadastro as dataCadastroCred, "
                + "i.planoContaCred.marca as marcaCred, "
                + "i.planoContaCred.codigo as codContaCred, "
                + "i.planoContaCred.descricao as descricaoContaCred"
                + " from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3) and n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
        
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
        
        List toRet = new ArrayList<>();
        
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
    
    /**
     * Builds Reg190 entries from each distinct pair of item unit and product unit on the selected
     * third-party items. Each row adds the item's unit, and adds the product's unit too when its
     * id differs. Duplicates are not removed: rows (UN, CX) and (UN, KG) add UN twice, plus CX and
     * KG.
     */
    private List<Reg190> getUnidMedidasNotaTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        
        Session s = CoreBdUtil.getInstance().getSession();
    
        Query q = s.createQuery("select distinct "
                + "i.unidadeMedida.identificador as idUnidMedida, " 
                + " i.unidadeMedida.sigla as sigla, "
                + "i.unidadeMedida.descricao as descricao, "
                + "i.produto.unidadeMedida.identificador as idUnidMedidaProd, " 
                + "i.produto.unidadeMedida.sigla as siglaProd, "
                + "i.produto.unidadeMedida.descricao as descricaoProd "
                + "from NotaFiscalTerceiros n  "
                + "inner join n.itemNotaTerceiros i "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and "
                + "n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa=:empresa and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 "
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
            
            // Objects.equals also treats two null ids as equal; in that case only one entry is
            // added for the row.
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
     * Own-note counterpart for models 01, 1B and 04, with the same pairing and the same possible
     * duplicates.
     */
    private List<Reg190> getUnidMedidasNotaPropriaBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        
        Session s = CoreBdUtil.getInstance().getSession();
    
        Query q = s.createQuery("select distinct "
                + "i.unidadeMedida.identificador as idUnidMedida, " 
                + " i.unidadeMedida.sigla as sigla, "
                + "i.unidadeMedida.descricao as descricao, "
                + "i.produto.unidadeMedida.identificador as idUnidMedidaProd, " 
                + "i.produto.unidadeMedida.sigla as siglaProd, "
                + "i.produto.unidadeMedida.descricao as descricaoProd "
                + "from NotaFiscalPropria n  "
                + "inner join n.itensNotaPropria i "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3) and n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.empresa=:empresa and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
  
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
     * Attaches to each printer register its Z reductions within the period as C405, with one query
     * per printer. For each reduction it adds C410 when the gross sale is positive, C420
     * totalizers always, C460 coupons for perfil 'A', and C490 book summaries always. The perfil
     * is also passed to the C420 step, which adds item summaries for 'B'.
     */
    private void getReducoesZBlocoC405(List<RegC400> registrosC400, Date dataIn, Date dataFim, Empresa emp, char perfil) {
        
        Session s = CoreBdUtil.getInstance().getSession();
        
        for (Object o : registrosC400) {
        
            RegC400 r = (RegC400) o;
            
            Long idImpressora = r.getIdImpressora();
        
            Query q = s.createQuery("select distinct "
                    + "p.dataEmissao as dataEmissao, "
                    + "p.contadorReinicio as contadorReinicio,  "
                    + "p.contadorCRZ as contadorCRZ,  "
                    + "p.ultimoCOO as ultimoCOO, "
                    + "p.valorTotalGeral as valorTotal, p.valorVendaBruta as valorVendaBruta, "
                    + "p.identificador as idReducaoZ,  "
                    + "p.valorCancelamentoICMS as vrCanc, "
                    + "p.valorDescontoICMS as vrDesc, "
                    + "p.valorAcrescimoICMS as vrAcres "
                    + "from ReducaoZ p "
                    + "where "
                    + "p.dataEmissao between :dataIn and :dataFim "
                    + "and p.empresa=:empresa and p.impressoraFiscal.identificador = :idImpressora");

            q.setDate("dataIn", dataIn);
            q.setDate("dataFim", dataFim);
            q.setEntity("empresa", emp);
            // A printer with no reduction in the period gets an empty reduction list.
            q.setLong("idImpressora", idImpressora);
            
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            
            List ret = q.list();

            List toRet = new ArrayList<>();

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

                // The gross sale is unboxed for the comparison, so it must be non-null. Zero or a
                // negative value means no C410.
                if (rC405.getValorVendaBruta() > 0) {

                    this.getPisCofinsRegC410(rC405);

                }
                
                //RegC420

                this.getTotalizadoresParciaisRegC420(rC405, idImpressora, emp, perfil);
                
                // Coupon headers and items are loaded only for perfil 'A'; with any other perfil,
                // C460 is left unset.
                if (perfil == 'A') {
                
                    this.getCuponsFiscaisRegC460(rC405, idImpressora, emp);
                
                }
                
                // C490 is built for every reduction, whatever the perfil.
                this.getLivrosFiscaisRegC490(rC405);
                toRet.add(rC405);

            }
            
            r.setReducoes(toRet);
            
        }
        
    }
    
    /**
     * Sums PIS and COFINS over the reduction's fiscal books. An aggregate without group by returns
     * one row, so the loop reads that row and stops. When the reduction has no books, the sums are
     * null and the C410 carries nulls.
     */
    private void getPisCofinsRegC410(RegC405 rC405) {
        
        Session s = CoreBdUtil.getInstance().getSession();

        Long idReducaoZ = rC405.getIdReducaoZ();

        Query q = s.createQuery("select "
                + "sum(lv.valorPis) as valorPis, sum(lv.valorCofins) as valorCofins "
                + "from ReducaoZ p  "
                + "inner join p.livrosFiscais lv "
                + "where "
                + "p.identificador = :idReducaoZ");

        q.setLong("idReducaoZ", idReducaoZ);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        for (Iterator iterator = ret.iterator(); iterator.hasNext();) {

            Object ob = iterator.next();

            HashMap h = (HashMap) ob;

            RegC410 r = new RegC410();

            r.setVrPis((Double) h.get("valorPis"));
            r.setVrCofins((Double) h.get("valorCofins"));

            rC405.setPisCofins(r);

            break;
        }

    }

    /**
     * Native SQL variant of getTotalizadoresParciaisRegC420 with its own code format. A TT group's
     * code is "0", the counter, "T", two rate digits and "00". A four-character rate such as 7.00
     * gives "01T0700" for the first group, and 12.00 gives "01T1200". Other tax codes give their
     * first letter plus 1, and the cancellation, discount and increase entries follow.
     */
    private void getTotalizadoresParciaisRegC420_Teste(RegC405 r, Long idImpressora, Empresa emp, char perfil) {

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createSQLQuery(
                "select "
                + "i.aliquota_icms as ALIQUOTA_ICMS, "
                + "t.sigla as SIGLA, "
                + "sum(i.valor_total) as VALOR_TOTAL "
                + " from item_cupom_fiscal i "
                + " inner join item_estnota ie on i.id_item_cp_fiscal =  ie.id_item_estnota "
                + " inner join estnota e on ie.id_estnota = e.id_estnota"
                + " inner join cupom_fiscal c on e.id_estnota = c.id_cupom_fiscal "
                + " inner join tipo_tributacao_item_cp_f t on i.id_tipo_tributacao_item_cp_f = t.id_tipo_tributacao_item_cp_f "
                + " where c.id_impressora_fiscal = :impressora "
                + " and e.data_emissao = :dataReducao "
                + " and e.id_empresa = :empresa and i.cancelado = :cancelado "
                + " and c.cancelado = :cancelado "
                + " group by i.aliquota_icms, t.sigla");

        q.setDate("dataReducao", r.getDataMovimento());
        q.setLong("impressora", idImpressora);
        q.setLong("empresa", emp.getIdentificador());
        q.setInteger("cancelado", 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        List toRet = new ArrayList<>();

        int total = 1;

        for (Object o : ret) {

            HashMap h = (HashMap) o;

            BigDecimal aliq = (BigDecimal) h.get("ALIQUOTA_ICMS");
            BigDecimal vr = (BigDecimal) h.get("VALOR_TOTAL");
            String tribItem = (String) h.get("SIGLA");

            // BigDecimal.toString keeps the column's scale, so the character count tested below
            // depends on how many decimals the rate has.
            String aliqIcms = aliq.toString();
            Double vrTotal = vr.doubleValue();

            RegC420 rC420 = new RegC420();

            if (tribItem.equalsIgnoreCase("TT")) {

                if (aliqIcms.length() == 4) {

                    rC420.setCodigoTotalizador("0" + total + tribItem.substring(0, 1) + "0" + aliqIcms.substring(0, 1) + "00");

                } else {

                    rC420.setCodigoTotalizador("0" + total + tribItem.substring(0, 1) + aliqIcms.substring(0, 2) + "00");

                }

                rC420.setValor(vrTotal);
                rC420.setNrTotalizador("0" + total);
                rC420.setDescricao("Tributado " + aliqIcms + "%");

                ++total;

            } else {

                rC420.setCodigoTotalizador(tribItem.substring(0, 1) + "1");
                rC420.setValor(vrTotal);

            }

            if (perfil == 'B') {

                // For perfil 'B', the group's items are summarised by the native variant, which
                // receives the group's tax code and its BigDecimal rate.
                rC420.setItens(this.getResumoItensRegC420_Teste(r.getDataMovimento(), idImpressora, emp, tribItem, aliq));
                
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

    // C420 - totalizadores parciais da reducao Z
    private void getTotalizadoresParciaisRegC420(RegC405 r, Long idImpressora, Empresa emp, char perfil) {

        // Groups the non-cancelled items of non-cancelled coupons from this printer, day and
        // company by ICMS rate and tax code, one C420 per group. TT groups are numbered from 1 in
        // the order rows arrive, since the query has no order by. After the groups, one entry each
        // is added for cancellation, discount and increase when the reduction's value is positive.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select i.aliquotaICMS as ALIQUOTA_ICMS, i.tipoTributacaoItemCPFiscal.sigla as SIGLA, sum(i.valorTotal) as VALOR_TOTAL " +
                        " from ItemCupomFiscal i " +
                        " where i.cupomFiscal.cupom.impressoraFiscal.identificador = :impressora " +
                        " and i.cupomFiscal.cupom.dataEmissao = :dataReducao" +
                        " and i.cupomFiscal.cupom.empresa = :empresa and i.cancelado = :cancelado " +
                        " and i.cupomFiscal.cancelado= :cancelado " +
                        " group by i.aliquotaICMS, i.tipoTributacaoItemCPFiscal.sigla");

        q.setDate("dataReducao", r.getDataMovimento());
        q.setLong("impressora", idImpressora);
        q.setEntity("empresa", emp);
        q.setInteger("cancelado", 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List<RegC420> toRet = new ArrayList<>();
        Object o;

        int total = 1;

        for (int i = 0; i < ret.size(); i++) {

            o = ret.get(i);

            Double aliq = (Double) ((HashMap) o).get("ALIQUOTA_ICMS");
            Double vrTotal = (Double) ((HashMap) o).get("VALOR_TOTAL");
            String tribItem = (String) ((HashMap) o).get("SIGLA");

            // Double.toString gives text such as "18.0". That text goes through
            // ClearUtil.refinaAll and ToolString.completaZeros with width 4 to form the rate part
            // of the code.
            String aliqIcms = aliq.toString();

            RegC420 rC420 = new RegC420();

            if (tribItem.equalsIgnoreCase("TT")) {
                rC420.setCodigoTotalizador(
                        ToolString.completaZeros(String.valueOf(total), 2, true)
                                + "T"
                                + ToolString.completaZeros(ClearUtil.refinaAll(aliqIcms), 4));
                rC420.setValor(vrTotal);
                // The totalizer number is "0" followed by the counter, so the first TT group is
                // "01" and the tenth is "010".
                rC420.setNrTotalizador("0" + total);
                rC420.setDescricao("Tributado " + aliqIcms + "%");

                total += 1;

            } else {

                // For example, a group with tax code FF becomes totalizer F1, carrying the group's
                // total value.
                rC420.setCodigoTotalizador(tribItem.substring(0, 1) + "1");
                rC420.setValor(vrTotal);

            }

            //monta o resumo de itens apenas quando enquadrado no perfil B
            if (perfil == 'B') {

                rC420.setItens(getResumoItensRegC420(r.getDataMovimento(), idImpressora, emp, tribItem, aliq));

            }

            toRet.add(rC420);

        }

        // These three entries come from the C405 values, not from the items, and hold only a fixed
        // code and a value. A null or zero value adds nothing.
        if (r.getVrCancelamentoIcms() != null && r.getVrCancelamentoIcms() > 0.0) {
            RegC420 reg = new RegC420();
            reg.setCodigoTotalizador("Can-T");
            reg.setValor(r.getVrCancelamentoIcms());
            toRet.add(reg);
        }

        if (r.getVrDescontoIcms() != null && r.getVrDescontoIcms() > 0.0) {
            RegC420 reg = new RegC420();
            reg.setCodigoTotalizador("DT");
            reg.setValor(r.getVrDescontoIcms());
            toRet.add(reg);
        }

        if (r.getVrAcrescimoIcms() != null && r.getVrAcrescimoIcms() > 0.0) {
            RegC420 reg = new RegC420();
            reg.setCodigoTotalizador("AT");
            reg.setValor(r.getVrAcrescimoIcms());
            toRet.add(reg);
        }

        r.setTotalizadoresParciais(toRet);

    }

    // C460 - Representa os dados do cabeçalho do cupom fiscal - pertence ao bloco "reduçãoZ"
    private void getCuponsFiscaisRegC460(RegC405 rC405, Long idImpressora, Empresa emp) {

        // Builds a C460 for every coupon of model 02 or 2D that the printer issued on the
        // reduction's day for the company. Cancelled coupons are included, with their cancelado
        // flag kept on the register. Each coupon's items are loaded immediately through
        // getItensCupomFiscalRegC470, one query per coupon.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + " c.identificador as idCupomFiscal, "
                + " c.cupom.nrCOO as nrCupom, "
                + " c.modeloDocFiscal.codigo as codModeloDocFiscal, "
                + " c.cancelado as cancelado, "
                + " c.cupom.dataEmissao as dataEmissao, "
                + " c.valorTotal as valorTotal, "
                + " c.valorPis as vrPis, "
                + " c.valorCofins as vrCofins, "
                + " c.cpfCliente as cpfCliente, "
                + " c.nomeCliente as nomeCliente "
                + " from CupomFiscal c "
                + " where c.cupom.dataEmissao = :dataEmissao "
                + " and (c.modeloDocFiscal.codigo = :cod1 or "
                + " c.modeloDocFiscal.codigo = :cod2) "
                + " and c.cupom.impressoraFiscal.identificador = :idImpressoraFiscal "
                + " and c.cupom.empresa=:empresa");
        q.setDate("dataEmissao", rC405.getDataMovimento());
        q.setLong("idImpressoraFiscal", idImpressora);
        q.setEntity("empresa", emp);
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List<RegC460> toRet = new ArrayList<>();
        Object o;

        for (int i = 0; i < ret.size(); i++) {
            o = ret.get(i);
            RegC460 r = new RegC460();
            r.setIdCupomFiscal((Long) ((HashMap) o).get("idCupomFiscal"));

            r.setCodModDocFiscal((String) ((HashMap) o).get("codModeloDocFiscal"));

            r.setCancelado((Short) ((HashMap) o).get("cancelado"));
            r.setCpfCnpj((String) ((HashMap) o).get("cpfCliente"));
            r.setNomeCliente((String) ((HashMap) o).get("nomeCliente"));

            r.setNumeroDoc((Long) ((HashMap) o).get("nrCupom"));

            r.setDataEmissao((Date) ((HashMap) o).get("dataEmissao"));
            r.setValorTotal((Double) ((HashMap) o).get("valorTotal"));
            r.setValorPis((Double) ((HashMap) o).get("vrPis"));
            r.setValorCofins((Double) ((HashMap) o).get("vrCofins"));
            // Items are loaded before the register is added to the list. A coupon with no
            // non-cancelled items gets an empty item list.
            r.setItensCupom(getItensCupomFiscalRegC470(r));
            toRet.add(r);

        }

        rC405.setCuponsFiscais(toRet);
    }

    // C470 - Representa essencialmente o detalhe dos itens de um cupom fiscal pertence ao bloco "cupomFiscal"
    private List<RegC470> getItensCupomFiscalRegC470(RegC460 rC460) {

        // Lists the non-cancelled items of one coupon as C470. The grouping includes the item id,
        // so each item gives one row whose quantity is the sum of its grades. The inner join on
        // grades drops items that have none. CST, CFOP and rate are read through implicit inner
        // joins on the item and its product tax setup.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + " i.identificador as identificador, "
                + " i.produto.identificador as idProduto,"
                + " sum(g.quantidade) as quantidade, "
                + " i.produto.unidadeMedida.sigla as unidMedida, "
                + " i.valorTotal as valorTotal,"
                + " i.tributacaoItemProduto.tributacaoItem.incidenciaIcms.codigo as codIncidenciaIcms,"
                + " i.cfop.codigo as cfop,"
                + " i.aliquotaICMS as aliquotaIcms,"
                + " i.vrPis as valorPis,"
                + " i.vrCofins as valorCofins "
                + " from ItemCupomFiscal i "
                + " inner join i.grade g "
                + " where i.estNota.identificador = :idCupomFiscal"
                + " and i.cancelado = :cancelado "
                + " group by i.produto.identificador,"
                + "i.produto.unidadeMedida.sigla, "
                + "i.valorTotal, "
                + " i.tributacaoItemProduto.tributacaoItem.incidenciaIcms.codigo,"
                + " i.cfop.codigo,"
                + " i.aliquotaICMS,"
                + " i.vrPis,"
                + " i.vrCofins, "
                + " i.identificador");
        q.setLong("idCupomFiscal", rC460.getIdCupomFiscal());
        q.setShort("cancelado", (short) 0);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List<RegC470> toRet = new ArrayList<>();
        Object o;

        for (int i = 0; i < ret.size(); i++) {
            o = ret.get(i);
            RegC470 r = new RegC470();
            r.setCodItem((Long) ((HashMap) o).get("idProduto"));
            r.setQuantidade((Double) ((HashMap) o).get("quantidade"));
            r.setUnidMedida((String) ((HashMap) o).get("unidMedida"));
            r.setValorItem((Double) ((HashMap) o).get("valorTotal"));
            r.setIncidenciaIcms((String) ((HashMap) o).get("codIncidenciaIcms"));
            r.setCfop((String) ((HashMap) o).get("cfop"));
            r.setAliquotaIcms((Double) ((HashMap) o).get("aliquotaIcms"));
            r.setValorPis((Double) ((HashMap) o).get("valorPis"));
            r.setValorCofins((Double) ((HashMap) o).get("valorCofins"));
            toRet.add(r);

        }
        return toRet;
    }

    // C490 - representa os livros fiscais
    private void getLivrosFiscaisRegC490(RegC405 regC405) {

        // Builds one C490 per ICMS incidence, CFOP, rate and observation id over the reduction's
        // fiscal books, with total, taxed base and ICMS summed in the database. As in the C590
        // query, a different observation splits otherwise equal books into separate lines. Books
        // without an observation share a null id.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select lv.incidenciaIcms.codigo as incidenciaIcms, lv.cfop.codigo as cfop,lv.aliquotaIcms as aliquotaIcms, "
                + "sum(lv.valorTotal) as valorTotal, "
                + "sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                + "sum(lv.valorIcms) as valorIcms, "
                + "obs.obsFaturamento.identificador as obsLivroFiscal "
                + "from ReducaoZ n inner join n.livrosFiscais lv "
                + "left join lv.obsLivroFiscal obs "
                + "where n.identificador  = :idReducaoZ "
                + "group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms, obs.obsFaturamento.identificador");

        q.setLong("idReducaoZ", regC405.getIdReducaoZ());

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret;
        ret = q.list();
        List<RegC490> toRet = new ArrayList<>();
        Object ob;

        for (int i = 0; i < ret.size(); i++) {

            ob = ret.get(i);

            RegC490 r = new RegC490();
            r.setIncidenciaIcms((String) ((HashMap) ob).get("incidenciaIcms"));
            r.setCfop((String) ((HashMap) ob).get("cfop"));
            r.setAliquotaIcms((Double) ((HashMap) ob).get("aliquotaIcms"));
            r.setValorOperacao((Double) ((HashMap) ob).get("valorTotal"));
            r.setBcCalculoIcms((Double) ((HashMap) ob).get("valorIcmsTributado"));
            r.setValorIcms((Double) ((HashMap) ob).get("valorIcms"));
            r.setObservacoesLv((Long) ((HashMap) ob).get("obsLivroFiscal"));

            toRet.add(r);

        }

        regC405.setLivrosFiscais(toRet);

    }

    // Reg200 - Indentificação/Atributos dos Itens
    private List<Reg200> getProdutosCuponsFiscaisBlocoC400_Teste(Date dataIn, Date dataFim, Empresa emp) {

        // Native SQL variant of getProdutosCuponsFiscaisBlocoC400. It lists the distinct products
        // on non-cancelled items of non-cancelled coupons of models 02 and 2D in the period. NCM,
        // genero and SPED item type are left-joined. The product's ICMS rate is read as BigDecimal
        // and must be non-null for doubleValue.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createSQLQuery("select distinct "
                + " p.id_produto as ID_PRODUTO, "
                + " p.nome as NOME_PRODUTO, "
                + " un.sigla as SIGLA, "
                + " t.codigo as COD_TIPO_ITEM_SPED, "
                + " n.codigo as COD_NCM, "
                + " g.codigo as COD_GENERO, "
                + " p.aliquota_icms as ALIQUOTA_ICMS "
                + " from Item_cupom_fiscal I "
                + " inner join item_estnota IE on ie.id_item_estnota = i.id_item_cp_fiscal "
                + " inner join produto P on ie.id_produto = p.id_produto "
                + " inner join unidade_medida UN on un.id_unidade_medida = p.id_unidade_medida "
                + " left join ncm N on n.id_ncm = p.id_ncm "
                + " left join genero G on g.id_genero = p.id_genero "
                + " left join tipo_item_sped T on t.id_tipo_item_sped = p.id_tipo_item_sped "
                + " inner join estnota E on e.id_estnota = ie.id_estnota "
                + " inner join cupom_fiscal C on c.id_cupom_fiscal = e.id_estnota  "
                + " inner join modelo_doc_fiscal M on m.id_modelo_doc_fiscal = c.id_modelo_doc_fiscal "
                + " where (m.codigo=:cod1 or m.codigo=:cod2) "
                + " and e.data_emissao between :dataIn and :dataFim "
                + " and e.id_empresa =:empresa "
                + " and c.cancelado = :cancelado  "
                + " and i.cancelado = :cancelado");
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setShort("cancelado", (short) 0);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setLong("empresa", emp.getIdentificador());
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List<Reg200> toRet = new ArrayList<>();
        Object o;

        for (int i = 0; i < ret.size(); i++) {
            o = ret.get(i);
            Reg200 r = new Reg200();
            r.setIdProduto(((Integer) ((HashMap) o).get("ID_PRODUTO")).longValue());
            r.setDescricao((String) ((HashMap) o).get("NOME_PRODUTO"));
            r.setUnidadeMedida((String) ((HashMap) o).get("SIGLA"));
            r.setTipoItem((String) ((HashMap) o).get("COD_TIPO_ITEM_SPED"));
            r.setCodNcm((String) ((HashMap) o).get("COD_NCM"));
            r.setCodGenero((String) ((HashMap) o).get("COD_GENERO"));

            // The barcode is fetched with one more query per product.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));

            BigDecimal aliq = (BigDecimal) ((HashMap) o).get("ALIQUOTA_ICMS");
            r.setAliquotaIcms(aliq.doubleValue());
            toRet.add(r);

        }

        return toRet;
    }

    /**
     * Lists, as Reg200, the distinct products on non-cancelled items of non-cancelled coupons of
     * models 02 and 2D for the company in the period. NCM, genero and SPED item type are
     * left-joined and may be null. The rate is passed on as a Double that may be null, and the
     * barcode is looked up per product.
     */
    private List<Reg200> getProdutosCuponsFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " p.identificador as ID_PRODUTO, "
                + " p.nome as NOME_PRODUTO, "
                + " p.unidadeMedida.sigla as SIGLA, "
                + " t.codigo as COD_TIPO_ITEM_SPED, "
                + " n.codigo as COD_NCM, "
                + " g.codigo as COD_GENERO, "
                + " p.aliquotaIcms as ALIQUOTA_ICMS "
                + " from ItemCupomFiscal i inner join i.produto p "
                + " left join p.ncm n "
                + " left join p.genero g "
                + " left join p.tipoIemSped t "
                + " where (i.cupomFiscal.modeloDocFiscal.codigo=:cod1 or i.cupomFiscal.modeloDocFiscal.codigo=:cod2) "
                + " and i.cupomFiscal.cupom.dataEmissao between :dataIn and :dataFim "
                + " and i.cupomFiscal.cupom.empresa =:empresa "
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
        List<Reg200> toRet = new ArrayList<>();
        Object o;

        for (int i = 0; i < ret.size(); i++) {
            o = ret.get(i);
            Reg200 r = new Reg200();
            r.setIdProduto(((Long) ((HashMap) o).get("ID_PRODUTO")).longValue());
            r.setDescricao((String) ((HashMap) o).get("NOME_PRODUTO"));
            r.setUnidadeMedida((String) ((HashMap) o).get("SIGLA"));
            r.setTipoItem((String) ((HashMap) o).get("COD_TIPO_ITEM_SPED"));
            r.setCodNcm((String) ((HashMap) o).get("COD_NCM"));
            r.setCodGenero((String) ((HashMap) o).get("COD_GENERO"));

            Double aliq = (Double) ((HashMap) o).get("ALIQUOTA_ICMS");
            r.setAliquotaIcms(aliq);

            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));

            toRet.add(r);

        }

        return toRet;
    }

    /**
     * Lists the distinct units of products on coupons of models 02 and 2D in the period whose
     * cancelado flag is 0. Only the product's unit is listed, and only the coupon-level flag is
     * filtered; item cancellation is not part of this query.
     */
    private List<Reg190> getUnidMedidasCuponsFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct"
                + " i.produto.unidadeMedida.identificador as idUnidMedida, "
                + " i.produto.unidadeMedida.sigla as sigla, "
                + " i.produto.unidadeMedida.descricao as descricao "
                + "from CupomFiscal n "
                + " inner join n.itemCupomFiscal i"
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2)"
                + " and n.cupom.dataEmissao between :dataIn and :dataFim"
                + " and n.cupom.empresa=:empresa"
                + " and n.cancelado = :cancelado");
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setShort("cancelado", (short) 0);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List<Reg190> toRet = new ArrayList<>();
        Object o;

        for (int i = 0; i < ret.size(); i++) {
            o = ret.get(i);
            Reg190 r = new Reg190();
            r.setIdUnidMedida((Long) ((HashMap) o).get("idUnidMedida"));
            r.setCodUnidMedida((String) ((HashMap) o).get("sigla"));
            r.setDescUnidMedida((String) ((HashMap) o).get("descricao"));

            toRet.add(r);

        }
        return toRet;
    }

    // D100 - Nota Fiscal de Serviço de Transporte (cod. 07) 
    // D100 - Conhecimento de Frete (cod. 08, 8B, 09, 10, 11, 26, 27, 57)
    List getParticipantesNotasTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        // Lists the suppliers behind third-party transport documents of the same nine model codes
        // used by getNotasFiscaisTerceirosTransporteD100. Documents must be entered in the period
        // and be in situation 00, 01, 06, 07 or 08, and rows map to Reg150 like the other
        // participant queries.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " p.identificador as idPessoa, "
                + " p.endereco.numero as numero, "
                + " p.endereco.logradouro as logradouro,"
                + " p.endereco.complemento as complemento,"
                + " p.endereco.bairro as bairro,"
                + " p.complemento.cnpj as cnpj,"
                + " p.complemento.inscEst as inscEst,"
                + " p.complemento.suframa as suframa,"
                + " p.nome as nome,"
                + " p.endereco.cidade.uf.pais.codIbge as codPais,"
                + " p.endereco.cidade.uf.codIbge as codUf, "
                + " p.endereco.cidade.codIbge as codCidade "
                + " from NotaFiscalTerceiros n "
                + " inner join n.unidadeFatFornecedor u "
                + " inner join u.fornecedor c "
                + " inner join c.pessoa p "
                + " where  (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4 or n.modeloDocFiscal.codigo=:cod5 "
                + " or n.modeloDocFiscal.codigo=:cod6 or n.modeloDocFiscal.codigo=:cod7 or n.modeloDocFiscal.codigo=:cod8 "
                + " or n.modeloDocFiscal.codigo=:cod9) "
                + " and n.dataEntrada between :dataIn and :dataFim "
                + " and n.empresa=:empresa "
                + " and (n.situacaoDocumento.codigo = :codSitDoc1"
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
        List<Reg150> toRet = new ArrayList<>();

        Object o;

        for (int i = 0; i < ret.size(); i++) {

            o = ret.get(i);

            Reg150 r = new Reg150();
            r.setBairro((String) ((HashMap) o).get("bairro"));
            r.setCnpj((String) ((HashMap) o).get("cnpj"));
            r.setCodPais((String) ((HashMap) o).get("codPais"));
            r.setCodUf((String) ((HashMap) o).get("codUf"));
            r.setCodigoMunicipio((String) ((HashMap) o).get("codCidade"));
            r.setComplemento((String) ((HashMap) o).get("complemento"));
            r.setCpf((String) ((HashMap) o).get("cnpj"));
            r.setEndereco((String) ((HashMap) o).get("logradouro"));
            r.setIdPessoa((Long) ((HashMap) o).get("idPessoa"));
            r.setInscricaoEstadual((String) ((HashMap) o).get("inscEst"));
            r.setNomePessoa((String) ((HashMap) o).get("nome"));
            r.setNumero((String) ((HashMap) o).get("numero"));
            r.setSuframa((String) ((HashMap) o).get("suframa"));

            toRet.add(r);
        }
        return toRet;
    }

//------------Registro D190 - representa o Resumo dos Livros Fiscais de Nota Terceiros------------//
    private void getLivrosFiscaisNotasTerceirosD100(List<RegD100> registrosD100) {

        // Runs one query per D100 for the distinct LivroFiscal entities of its third-party note,
        // and getRegD190 merges them into D190 entries. The D100 list passed in is filled in
        // place.
        Session s = CoreBdUtil.getInstance().getSession();
        Object o;
        for (int i = 0; i < registrosD100.size(); i++) {
            o = registrosD100.get(i);
            RegD100 regD100 = (RegD100) o;
            Long idNota = regD100.getIdentificador();
            Query q = s.createQuery("select distinct lv "
                    + "from NotaFiscalTerceiros n inner join n.livrosFiscais lv "
                    + "where n.identificador  = :idNota");

            q.setLong("idNota", idNota);
            List ret = q.list();
            // The merged D190 entries replace any book list the D100 already held.
            regD100.setLivrosFiscais(getRegD190(ret));
        }
    }

    private void getLivrosFiscaisConhecimentosSaidaD100(List<RegD100> registrosD100) {
        // For each outgoing CT-e, groups its fiscal books in the database by ICMS incidence, CFOP
        // and rate into D190 entries. Total, taxed base, ICMS and non-taxed value are summed, and
        // the CT-e id is printed to standard output. A CT-e with no books gets an empty list.
        Session s = CoreBdUtil.getInstance().getSession();
        Object o;
        for (int i = 0; i < registrosD100.size(); i++) {
            o = registrosD100.get(i);
            RegD100 regD100 = (RegD100) o;
            Long idNota = regD100.getIdentificador();
            System.out.println("\nLIVRO FISCAL REFERENTE AO CTRC ID: " + idNota + "\n");
            Query q = s.createQuery("select lv.incidenciaIcms.codigo as incidenciaIcms, lv.cfop.codigo as cfop,lv.aliquotaIcms as aliquotaIcms,"
                    + " sum(lv.valorTotal) as valorTotal,"
                    + " sum(lv.valorIcmsTributado) as valorIcmsTributado,"
                    + " sum(lv.valorIcms) as valorIcms,"
                    + " sum(lv.vrNaoTribIcms) as valorNaoTribIcms"
                    + " from Cte n inner join n.livrosFiscais lv "
                    + "where n.identificador  = :idNota group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms");

            q.setLong("idNota", idNota);

            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

            List ret = q.list();
            List<RegD190> toRet = new ArrayList<>();
            Object ob;

            for (int j = 0; j < ret.size(); j++) {
                ob = ret.get(j);
                RegD190 r = new RegD190();
                r.setIncidenciaIcms((String) ((HashMap) ob).get("incidenciaIcms"));
                r.setCfop((String) ((HashMap) ob).get("cfop"));
                r.setAliquotaIcms((Double) ((HashMap) ob).get("aliquotaIcms"));
                r.setValorOperacao((Double) ((HashMap) ob).get("valorTotal"));
                r.setBcCalculoIcms((Double) ((HashMap) ob).get("valorIcmsTributado"));
                r.setValorIcms((Double) ((HashMap) ob).get("valorIcms"));
                r.setValorNaoTribIcms((Double) ((HashMap) ob).get("valorNaoTribIcms"));
                toRet.add(r);
            }
            regD100.setLivrosFiscais(toRet);
        }
    }

/**
 * Query-based helpers that load participant, observation and fiscal-line
 * data and turn the results into SPED register objects.
 */

    private List getParticipantesConhecimentosSaidaTransporteD100(Date dataIn, Date dataFim, Empresa emp) {

        // Lists the client persons who are tomador of the company's CT-e of models 57 and 08
        // issued in the period, in situation 00, 01, 06, 07 or 08. Rows map to Reg150, with the
        // CNPJ value also stored as CPF.
        Session s = CoreBdUtil.getInstance().getSession();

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

    private List<RegD130> getComplConhecimentos(Long idCte) {
        // Selects the elements of c.ctrc.complConhecimento and wraps each one in a D130. The ctrc
        // path is an implicit inner join, so a CT-e without a ctrc gives an empty list.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct "
                + " c.ctrc.complConhecimento"
                + " from Cte c "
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

    private List<RegD130> getComplConhecimentos2(Ctrc ctrc) {
        // Does the same D130 wrapping from a Ctrc already loaded; a null collection gives an empty
        // list.
        List toRet = new ArrayList();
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
        // Builds one D160 per cargo entry of the CT-e's ctrc. Each gets a D161 wrapping its
        // collection and delivery data, plus D162 entries for its documents. The documents list is
        // read with a for-each, so it must be non-null.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct "
                + " c.ctrc.cargaTransportada"
                + " from Cte c "
                + " where "
                + "  c.identificador = :idCte");
        q.setLong("idCte", idCte);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            CtrcCargaTransportada c = (CtrcCargaTransportada) o;
            RegD160 r = new RegD160();
            r.setCargaTransportada(c);
            // The D161 is always created, even when the cargo has no collection or delivery data;
            // it then holds null.
            r.setRegistroD161(getColetaEntregaD161(c.getCtrcColetaEntrega()));
            r.setRegistrosD162(getDocFisais(c.getCtrcDocFiscais()));
            toRet.add(r);
        }
        return toRet;
    }

    private RegD161 getColetaEntregaD161(CtrcColetaEntrega c) {
        // Wraps the entity as it is; a null argument still yields a D161 that holds null.
        RegD161 r = new RegD161();
        r.setColetaEntrega(c);
        return r;
    }

    private List<RegD162> getDocFisais(List<CtrcDocumentosFiscais> docFiscais) {
        // Builds one D162 per document, in the order of the list.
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
        // Runs one query per D500. Books without an observation share a null observation id in the
        // grouping. The result replaces the register's livrosFiscais list.
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosD500) {
            RegD500 regD500 = (RegD500) o;
            Long idNota = regD500.getIdentificador();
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
     * Lists the suppliers behind telecommunication notes of models 21 and 22 entered in the period
     * with situation 00, 01, 06, 07 or 08, mapped to Reg150.
     */
    private List getParticipantesNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();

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

    /**
     * Lists, as Reg460, the distinct observations on the fiscal books of telecommunication notes
     * of models 21 and 22 entered in the period. The observation is left-joined, so books without
     * one give a row whose id and description are null. Distinct collapses all such rows into a
     * single Reg460 holding nulls.
     */
    private List<Reg460> getObsLancFiscalNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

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
     * Same observation list for the company's own notes of models 01, 1B, 04 and 55, filtered by
     * emission date.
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
     * Same list for third-party notes of models 01, 1B, 04 and 55. This query filters on the
     * note's emission date, dataEmissao, not on its entry date.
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
     * Same list for third-party notes of models 06, 28 and 29 entered in the period.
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
     * Lists the observations on the fiscal books of the company's Z reductions in the period. No
     * model or situation filter applies, and books without an observation give one Reg460 holding
     * nulls after distinct.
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
     * Same list for third-party transport documents of the nine transport model codes entered in
     * the period.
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

    /**
     * Lists the distinct conversion factor and unit pairs used for a product in the stock grid of
     * third-party notes within the period. The unidadeMedida argument is not used in the filter.
     */
    List getFatoresConversao(String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp) {
        // Each distinct pair of grade conversion factor and item unit becomes one Reg220, so a
        // product received in CX with factors 12 and 24 gives two entries. Grades are matched on
        // their own company and entry or exit date.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct "
                + " g.fatorConversao as fatorConversao, "
                + " g.itemNotaTerceiros.unidadeMedida.sigla as sigla "
                + "from GradeItemNotaTerceiros g "
                + " where "
                + " g.dataEntradaSaida between :dataIn and :dataFim "
                + "and g.empresa=:empresa "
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

    /**
     * Returns one observation of a third-party note. Both observation relations are left-joined,
     * so each row combines elements of both. The scan returns the first non-null note observation;
     * if a row has none, it returns that row's fiscal-interest observation when present. It
     * returns null when the note has neither kind or the id matches no note.
     */
    private ObsFaturamento getObservacoesNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + " select obs1 as obsEstNota, "
                + "obs2 as obsIntFisco  "
                + "from NotaFiscalTerceiros n "
                + "left join n.observacaoNotaTerceiros as obsEstNota "
                + "left join obsEstNota.obsFaturamento obs1 "
                + "left join n.observacoesIntFisco as obsIntFisco  "
                + "left join obsIntFisco.obsFaturamento obs2 "
                + "where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            ObsFaturamento obsEstNota = (ObsFaturamento) h.get("obsEstNota");
            if (obsEstNota != null) {
                // Within a row, a note observation takes priority over a fiscal-interest one.
                return obsEstNota;
            }
            ObsFaturamento obsIntFisco = (ObsFaturamento) h.get("obsIntFisco");
            if (obsIntFisco != null) {
                return obsIntFisco;
            }
        }
        return null;
    }

    private Long getPlanoContaNota(Long idNota) {
        // Returns the first non-null ledger account among the note's fiscal books, in the order
        // the database returns them. It returns null when no book has an account or the note has
        // no books.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + " select lv.planoConta.identificador as idPlanoConta "
                + "from NotaFiscalTerceiros n "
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

    public Reg150 createReg150dromPessoa(Pessoa p) {
        // Builds a Reg150 from a loaded Pessoa. The address chain up to the country and the
        // complemento are read directly, so all must be non-null. Unlike the query-based
        // participant lists, this version does not fill the CPF field.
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

    public Reg200 createReg200FromProduto(Produto p) {
        // Builds a Reg200 from a loaded Produto. The unit and SPED item type are required; NCM and
        // genero are set only when present with a code. The barcode comes from
        // getCodigoBarrasProduto.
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
        r.setAliquotaIcms(p.getAliquotaIcms());
        r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
        return r;
    }

    public Reg190 createReg190FromUnidMedida(UnidadeMedida u) {
        // Builds a Reg190 from a unit of measure: its id, abbreviation and description.
        Reg190 r = new Reg190();
        r.setIdUnidMedida(u.getIdentificador());
        r.setCodUnidMedida(u.getSigla());
        r.setDescUnidMedida(u.getDescricao());
        return r;
    }

    /**
     * Same key lookup as the RegD190 version: the incidence and CFOP codes are compared ignoring
     * case and the ICMS rate exactly.
     */
    private RegC190 getRegC190(String inc, String cfop, Double aliqIcms, List toRet) {
        // The rates are compared as primitive doubles, so 18.0 matches 18.00 but not 17.99. The
        // rates, incidences and CFOPs of both the argument and the entries must be non-null.
        for (Object o : toRet) {
            RegC190 r = (RegC190) o;
            if (r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue()
                    && r.getIncidenciaIcms().equalsIgnoreCase(inc)
                    && r.getCfop().equalsIgnoreCase(cfop)) {
                return r;
            }
        }
        return null;
    }

    private List<Reg200> getProdutosNotaPropriaBlocoC300(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        // Lists, as Reg200, the distinct products on items of the company's own model 02 notes
        // issued in the period, with no situation filter. NCM and genero are optional, while unit
        // and SPED item type are required through implicit inner joins.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct "
                + " i.produto.identificador as idProduto, "
                + " i.produto.nome as nomeProduto, "
                + " i.produto.unidadeMedida.sigla as unidadeMedida, "
                + " i.produto.tipoIemSped.codigo as codTipoItemSped, "
                + " nc.codigo as codNcm, "
                + " g.codigo as codGenero, "
                + " i.produto.aliquotaIcms as aliquotaIcms "
                + "from NotaFiscalPropria n  "
                + "inner join n.itensNotaPropria i "
                + "left join i.produto.ncm nc "
                + "left join i.produto.genero g "
                + "where (n.modeloDocFiscal.codigo=:cod1) "
                + "and n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.empresa=:empresa");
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

    private List<Reg190> getUnidMedidasNotaPropriaBlocoC300(Date dataIn, Date dataFim, Empresa emp) {
        // Lists the units on items of the company's own model 02 notes in the period, using the
        // same item-unit and product-unit pairing as the block C unit lists, duplicates included.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct "
                + "i.unidadeMedida.identificador as idUnidMedida, "
                + " i.unidadeMedida.sigla as sigla, "
                + " i.unidadeMedida.descricao as descricao, "
                + " i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                + " i.produto.unidadeMedida.sigla as siglaProd, "
                + " i.produto.unidadeMedida.descricao as descricaoProd "
                + "from NotaFiscalPropria n  "
                + "inner join n.itensNotaPropria i "
                + "where (n.modeloDocFiscal.codigo=:cod1) "
                + "and n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.empresa=:empresa");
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

            // the product's own unit is added too when it differs from the item's unit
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

    public Reg460 getObsLancFiscal(Long idObsFat) {
        // Looks up one ObsFaturamento by id and returns it as a Reg460. uniqueResult gives null
        // for an unknown id, and the map is then read directly, so the id must exist.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select  "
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

    HashMap findDadosNotaTerceiros(Long idNota) {
        // Returns a map of a third-party note's supplier Pessoa, series, ModeloDocFiscal entity,
        // number and emission date, keyed by upper-case aliases. Returns null when no note has the
        // id.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select  "
                + " n.unidadeFatFornecedor.fornecedor.pessoa as PESSOA, "
                + " n.serie as SERIE, "
                + " n.modeloDocFiscal as MOD_DOC_FISCAL, "
                + " n.numeroNota as NUMERO_NOTA, "
                + " n.dataEmissao as DATA_EMISSAO "
                + " from NotaFiscalTerceiros  n "
                + " where n.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        HashMap h = (HashMap) q.uniqueResult();
        return h;
    }

    HashMap findDadosNotaPropria(Long idNota) {
        // Same map for the company's own note, with the client's Pessoa and the note's emission
        // date.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select  "
                + " n.unidadeFatCliente.cliente.pessoa as PESSOA, "
                + " n.serie as SERIE, "
                + " n.modeloDocFiscal as MOD_DOC_FISCAL, "
                + " n.numeroNota as NUMERO_NOTA, "
                + " n.dataEmissaoNota as DATA_EMISSAO "
                + " from NotaFiscalPropria  n "
                + " where n.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        HashMap h = (HashMap) q.uniqueResult();
        return h;
    }

    private List<RegC195> getRegC195(List<RegC195> regC195, List<ObservacaoLivroFiscal> obsLivroFiscal) {
        // Appends one C195 per book observation to the list passed in and returns that same list.
        // Each C195 holds the observation text and, when present, its ObsFaturamento id. The
        // observation's other obligations become C197 adjustments; the adjustment type must be
        // present, while the product is optional.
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

    private List<RegD190> getRegD190(List ret) {
        // D190 counterpart of getRegC190. Books are merged by ICMS incidence, CFOP and rate into
        // running totals of operation value, taxed base, ICMS and non-taxed value, with their
        // observations appended as D195. A new entry gets an empty D195 list before its first
        // merge, so getRegD195 has a list to append to.
        List toRet = new ArrayList();
        for (Object ob : ret) {
            LivroFiscal h = (LivroFiscal) ob;
            RegD190 r = getRegD190(
                    h.getIncidenciaIcms().getCodigo(),
                    h.getCfop().getCodigo(),
                    h.getAliquotaIcms(),
                    toRet);
            if (r == null) {
                r = new RegD190();
                r.setRegD195(new ArrayList<>());
                toRet.add(r);
            }
            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());
            r.setValorOperacao((h.getValorTotal() + r.getValorOperacao()));
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());
            // Observations of every merged book accumulate on the entry, so an entry built from
            // two books carries the observations of both.
            r.setRegD195(getRegD195(r.getRegD195(), h.getObsLivroFiscal()));
        }
        return toRet;
    }

    private List<RegD195> getRegD195(List<RegD195> regD195, List<ObservacaoLivroFiscal> obsLivroFiscal) {
        // Works like getRegC195, but the observation's ObsFaturamento is read without a null check
        // and must be present.
        for (ObservacaoLivroFiscal os : obsLivroFiscal) {
            RegD195 r = new RegD195();
            r.setIdObservacao(os.getObsFaturamento().getIdentificador());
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

    private RegD190 getRegD190(String inc, String cfop, Double aliqIcms, List toRet) {
        // Scans the entries for one with the same incidence and CFOP, ignoring case, and exactly
        // the same rate. Returns null when none is found, and getRegD190 then opens a new entry.
        for (Object o : toRet) {
            RegD190 r = (RegD190) o;
            if (r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue()
                    && r.getIncidenciaIcms().equalsIgnoreCase(inc)
                    && r.getCfop().equalsIgnoreCase(cfop)) {
                return r;
            }
        }
        return null;
    }

    private String getCodigoBarrasProduto(Long idProduto) {
        // Returns the barcode flagged usarComoCodPrincTrib = 1 for the product. setMaxResults(1)
        // makes uniqueResult return the first match when several exist. When there is none it
        // returns null, and the register is left without a barcode.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select c.codigoBarras from CodigoBarras c where "
                + "c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

}
