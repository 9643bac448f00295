/*
 * Reads fiscal documents, fixed-asset movements and manual entries from the database and turns
 * each result row into the SPED PIS/COFINS register objects of blocks A, C, D and F. The
 * package-private and public builders, such as getBlocoC100NotasProprias, create an empty block
 * object and fill each of its lists by calling private query helpers. Each helper binds the period
 * (dataIn, dataFim), the company and fixed model and situation codes, reads the rows as alias maps
 * and copies the columns into register setters. Detail records are fetched per parent row: every
 * document triggers further queries for its items, observations, referenced processes and
 * PIS/COFINS lines, so the number of queries grows with the number of documents. No state is kept
 * between calls apart from the two entity-name constants. Every query uses the session returned by
 * CoreBdUtil, and getAlteracoesProduto can also save log rows through the product-log DAO.
 */
package selverio.service.impl.spedpiscofins.versao;

import selverio.model.vo.BemSpedPisCofins;
import selverio.model.vo.DeducoesDiversasSpedPisCofins;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.EstoqueAberturaSpedPisCofins;
import selverio.model.vo.LancamentoSpedPisCofins;
import selverio.model.vo.LogProduto;
import selverio.model.vo.MovBemSpedPisCofins;
import selverio.model.vo.ObsFaturamento;
import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.ObservacaoNotaTerceiros;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.ProcessoFiscal;
import selverio.model.vo.SpedPisCofins;
import selverio.model.vo.TokenObsIntFisco;
import selverio.model.vo.TokenObsIntFiscoNFTerceiros;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedpiscofins.versao006.model.Reg150;
import selverio.service.impl.spedpiscofins.versao003.model.Reg190;
import selverio.service.impl.spedpiscofins.versao.model.Reg200;
import selverio.service.impl.spedpiscofins.versao006.model.Reg205;
import selverio.service.impl.spedpiscofins.versao003.model.Reg400;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao006.model.Reg600;
import selverio.service.impl.spedpiscofins.versao006.model.RegCNPJ;
import selverio.service.impl.spedpiscofins.versao.model.blocoa.BlocoA;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA010;
import selverio.service.impl.spedpiscofins.versao.model.blocoa.RegA100;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA110;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA111;
import selverio.service.impl.spedpiscofins.versao.model.blocoa.RegA170;
import selverio.service.impl.spedpiscofins.versao.model.blococ.BlocoC;
import selverio.service.impl.spedpiscofins.versao.model.blococ.RegC010;
import selverio.service.impl.spedpiscofins.versao.model.blococ.RegC100;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC110;
import selverio.service.impl.spedpiscofins.versao.model.blococ.RegC111;
import selverio.service.impl.spedpiscofins.versao.model.blococ.RegC170;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC380;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC381;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC385;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC395;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC396;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC400;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC405;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC481;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC485;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC500;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC501;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC505;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.BlocoD;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD100;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD101;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD105;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD111;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD200;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD201;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD205;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD500;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD501;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD505;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD509;
import selverio.service.impl.spedpiscofins.versao.model.blocof.BlocoF;
import selverio.service.impl.spedpiscofins.versao003.model.blocof.RegF100;
import selverio.service.impl.spedpiscofins.versao003.model.blocof.RegF111;
import selverio.service.impl.spedpiscofins.versao003.model.blocof.RegF120;
import selverio.service.impl.spedpiscofins.versao003.model.blocof.RegF129;
import selverio.service.impl.spedpiscofins.versao003.model.blocof.RegF130;
import selverio.service.impl.spedpiscofins.versao003.model.blocof.RegF139;
import selverio.service.impl.spedpiscofins.versao003.model.blocof.RegF150;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF600;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF700;
import selverio.tools.DateUtil;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/*
 * Database queries that build the SPED PIS/COFINS blocks (A, C and D) for invoices, cupons,
 * conhecimentos and their related participants, products and accounts.
 *
 * Reads the data for the PIS/COFINS block C from the database through the shared Hibernate
 * session.
 *
 * SPED PIS/COFINS database query service: runs the queries for the SPED registers
 * and turns the result rows into register objects.
 *
 * Database queries that build the records of the SPED PIS/COFINS file.
 *
 * Reads third-party notes for the SPED PIS/COFINS D block and maps each result row to a record
 * object. Every query uses the session from CoreBdUtil, so it runs in whatever transaction that
 * session already holds.
 *
 * Private query helpers that read unit-of-measure, chart-of-accounts and freight
 * (CT-e) data from the database for the SPED PIS/COFINS registers, and map the
 * results onto the register model classes.
 *
 * Builds SPED PIS/COFINS register objects by querying the database.
 *
 * Queries the database and assembles the block F and block A registers of the
 * SPED PIS/COFINS file, along with the plan-of-accounts and cost-centre records.
 */
public class SpedPisCofinsBDConsult {

    /**
     * Entity name of third-party notes. The observation helpers choose the third-party mappings
     * only when tipoNota equals this exact text; the third-party callers pass the same text as a
     * literal. Any change here must keep the two in step.
     */
    private static final String NOTA_TERCEIROS = "NotaFiscalTerceiros";
    /**
     * Entity name that getNotasFiscaisPropriasBlocoC100 passes as tipoNota. The helpers splice it
     * straight into HQL text, so it has to stay equal to the mapped entity name of own notes, or
     * query parsing fails at run time.
     */
    private static final String NOTA_PROPRIA = "NotaFiscalPropria";

    /**
     * Looks up the accounting record of a company with a Criteria query on the DAO's value class,
     * filtered on the empresa association. setMaxResults(1) caps the result at one row, so
     * uniqueResult does not throw when several records point to the same company; when there are
     * none it returns null. This is the only method here that builds a Criteria query instead of
     * HQL.
     */
    public EmpresaContabilidade getEmpresaContabilidade(Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO().getVOClass());
        c.add(Restrictions.eq("empresa", emp));
        c.setMaxResults(1);
        return (EmpresaContabilidade) c.uniqueResult();
    }

    /**
     * Returns the description change of a product inside a window as a list of Reg205. The
     * subquery picks the highest log identifier among the product's rows whose end date falls in
     * the window, and the outer query keeps only that row. The list is empty when the product has
     * no log ending in the window. A returned row with no end date is closed and saved before it
     * is mapped, so calling this method can write to the database and can throw ExceptionDatabase.
     */
    public List getAlteracoesProduto(Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("from LogProduto l "
                + "where l.produto.identificador=:idProduto and l.dataFimUtilDesc  between :dataIn and :dataFim "
                + "and l.identificador=(select "
                + "max(lp.identificador) from LogProduto lp "
                + " where lp.produto.identificador=:idProduto and lp.dataFimUtilDesc between :dataIn and :dataFim)");
        q.setLong("idProduto", idProduto);
        q.setDate("dataIn", dataIn);
        // The upper bound of the window is DateUtil.previousDays(dataFim, 1) rather than dataFim
        // itself. The date written into a log with no end date below is dataFim, so the bound used
        // for selection and the value stored can differ.
        q.setDate("dataFim", DateUtil.previousDays(dataFim, 1));
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            LogProduto l = (LogProduto) o;

            // A log row with no end date gets dataFim as its end and is persisted first. The
            // instance returned by the DAO replaces l, so the register below reads the values as
            // saved. This is the only write performed anywhere in this class.
            if (l.getDataFimUtilDesc() == null) {
                l.setDataFimUtilDesc(dataFim);
                l = salvarAtualizarLogProduto(l);
            }

            // Each kept log row becomes one Reg205 holding the previous description together with
            // the start and end of the period in which that description was in use.
            Reg205 r = new Reg205();
            r.setDescricaoAnterior(l.getConteudoAnterior());
            r.setDataInicial(l.getDataIniUtilDesc());
            r.setDataFinal(l.getDataFimUtilDesc());
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Delegates to the product-log DAO's saveOrUpdate and casts the result back to LogProduto. Any
     * ExceptionDatabase raised by the DAO reaches the caller of getAlteracoesProduto unchanged,
     * because neither method catches it.
     */
    private LogProduto salvarAtualizarLogProduto(LogProduto l) throws ExceptionDatabase {
        return (LogProduto) CoreDAOFactory.getInstance().getDAOLogProduto().saveOrUpdate(l);
    }

    /**
     * Builds block A for third-party notes by running five independent queries over the same
     * period and company: the A100 documents, each carrying its A110 observations, A111 processes
     * and A170 items, followed by the participant, product, account and unit lists those documents
     * refer to. Every helper applies model 99 and situations 00 and 02 on the entry date, so the
     * lists cover the same set of notes; the results are not cross-checked against each other.
     */
    BlocoA getBlocoA100NotasTerceiros(Date dataIn, Date dataFim, Empresa emp) {
        BlocoA b = new BlocoA();
        b.setRegistrosA100(getNotasTerceirosBlocoA100(dataIn, dataFim, emp));
        b.setParticipantes(getParticipantesNotasTerceirosBlocoA100(dataIn, dataFim, emp));
        b.setProdutos(getProdutosNotasTerceirosBlocoA100(dataIn, dataFim, emp));
        b.setPlanoContas(getPlanoContasNotaTerceirosBlocoA100(dataIn, dataFim, emp));
        b.setUnidMedidas(getUnidMedidasNotaTerceirosBlocoA100(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Builds block A for own notes in the same five steps as the third-party variant. Here all
     * helpers select by emission date, with model 99 and situations 00 and 02, and the account
     * list is built from the items' credit accounts instead of their debit accounts.
     */
    BlocoA getBlocoA100NotasProprias(Date dataIn, Date dataFim, Empresa emp) {
        BlocoA b = new BlocoA();
        b.setRegistrosA100(getNotasPropriasBlocoA100(dataIn, dataFim, emp));
        b.setParticipantes(getParticipantesNotasPropriasBlocoA100(dataIn, dataFim, emp));
        b.setProdutos(getProdutosNotasPropriasBlocoA100(dataIn, dataFim, emp));
        b.setPlanoContas(getPlanoContasNotaPropriaBlocoA100(dataIn, dataFim, emp));
        b.setUnidMedidas(getUnidMedidasNotasPropriasBlocoA100(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Fills block C for own notes of models 01, 1B, 04 and 55. The document query reads every
     * situation, while the participant, product, nature-of-operation, unit and account queries
     * keep only situations 00, 01, 06, 07 and 08. A note in another situation can therefore appear
     * among the C100 records without its participant or products in the companion lists.
     */
    BlocoC getBlocoC100NotasProprias(Date dataIn, Date dataFim, Empresa emp) {
        BlocoC b = new BlocoC();
        b.setRegistrosC100(getNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));
        b.setParticipantes(getParticipantesNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));
        b.setProdutos(getProdutosNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));
        b.setNatOperacao(getNatOperacaoNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));
        b.setUnidadeMedidas(getUnidMedidasNotasPropriasBlocoC100(dataIn, dataFim, emp));
        b.setPlanoContas(getPlanoContasNotaPropriaBlocoC100(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Third-party notes are grouped by supplier CNPJ: setRegistrosC010 receives one RegC010 for
     * each distinct CNPJ, and each RegC010 holds its own C100 list. The participant helper writes
     * its lists straight into b instead of returning them, so it must receive this same block
     * object and must run before anything else reads the participants.
     */
    BlocoC getBlocoC100NotasTerceiros(Date dataIn, Date dataFim, Empresa emp) {
        BlocoC b = new BlocoC();
        b.setRegistrosC010(getCnpjFornecedoresNotaTerceirosBlocoC100(dataIn, dataFim, emp));
        getParticipantesNotasFiscaisTerceirosBlocoC100(dataIn, dataFim, emp, b);
        b.setProdutos(getProdutosNotasFiscaisTerceirosBlocoC100(dataIn, dataFim, emp));
        b.setNatOperacao(getNatOperacaoNotasFiscaisTerceirosBlocoC100(dataIn, dataFim, emp));
        b.setUnidadeMedidas(getUnidMedidasNotasTerceirosBlocoC100(dataIn, dataFim, emp));
        b.setPlanoContas(getPlanoContasNotaTerceirosBlocoC100(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Summarises third-party notes of model 02 into C380 records and adds the product and unit
     * lists for the same model and period. Unlike the own-note variant, it attaches no PIS/COFINS
     * lines and sets no chart of accounts.
     */
    BlocoC getBlocoC380NotasTerceiros(Date dataIn, Date dataFim, Empresa emp) {
        BlocoC b = new BlocoC();
        b.setRegistrosC380(getNotasFiscaisTerceirosBlocoC380(dataIn, dataFim, emp));
        b.setProdutos(getProdutosNotasFiscaisTerceirosBlocoC380(dataIn, dataFim, emp));
        b.setUnidadeMedidas(getUnidMedidasNotasFiscaisTerceirosBlocoC380(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Summarises own notes of model 02. The C380 helper attaches the C381 and C385 PIS/COFINS
     * lines only when at least one note exists in the period. Products, units and accounts are
     * listed only for notes in situations 00, 01, 06, 07 and 08.
     */
    BlocoC getBlocoC380NotasProprias(Date dataIn, Date dataFim, Empresa emp) {
        BlocoC b = new BlocoC();
        b.setRegistrosC380(getNotasFiscaisPropriasBlocoC380(dataIn, dataFim, emp));
        b.setProdutos(getProdutosNotasFiscaisPropriasBlocoC380(dataIn, dataFim, emp));
        b.setUnidadeMedidas(getUnidMedidasNotasFiscaisPropriasBlocoC380(dataIn, dataFim, emp));
        b.setPlanoContas(getPlanoContasNotasFiscaisPropriasBlocoC380(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Third-party notes of models 02, 2D, 2E and 59 become C395 records, each carrying its C396
     * items. The documents are selected by emission date, while participants, products, units and
     * accounts are selected by entry date, so a note emitted in one period and entered in another
     * shows up in only some of these lists.
     */
    BlocoC getBlocoC395NotasTerceiros(Date dataIn, Date dataFim, Empresa emp) {
        BlocoC b = new BlocoC();
        b.setRegistrosC395(getNotasFiscaisTerceirosBlocoC395(dataIn, dataFim, emp));
        b.setParticipantes(getParticipantesNotasTerceirosBlocoC395(dataIn, dataFim, emp));
        b.setProdutos(getProdutosNotasFiscaisTerceirosBlocoC395(dataIn, dataFim, emp));
        b.setUnidadeMedidas(getUnidMedidasNotasFiscaisTerceirosBlocoC395(dataIn, dataFim, emp));
        b.setPlanoContas(getPlanoContasNotaTerceirosBlocoC395(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Block C for fiscal coupons. The printer list (C400) is read first; only when it has entries
     * are the reductions (C405 with C481/C485), products, units and accounts queried.
     * getReducoesZBlocoC405 returns nothing and stores the reductions inside each RegC400 it
     * receives, so it has to run on the list already placed in b. With no printers in the period
     * the block holds only an empty C400 list and the other lists stay unset.
     */
    BlocoC getBlocoC400CuponsFiscais(Date dataIn, Date dataFim, Empresa emp) {
        BlocoC b = new BlocoC();
        b.setRegistrosC400(getEquipamentosFiscaisBlocoC400(dataIn, dataFim, emp));
        if (b.getRegistrosC400() != null && !b.getRegistrosC400().isEmpty()) {
            getReducoesZBlocoC405(b.getRegistrosC400(), dataIn, dataFim, emp);
            b.setProdutos(getProdutosReducoesC400(dataIn, dataFim, emp));
            b.setUnidadeMedidas(getUnidMedidasReducoesC400(dataIn, dataFim, emp));
            b.setPlanoContas(getPlanoContasReducoesC400(dataIn, dataFim, emp));

        }
        return b;
    }

    /**
     * Third-party notes of models 06, 28 and 29 become C500 records, each with its C501 and C505
     * lines and at most one billing observation; participants are read by a separate query using
     * the same models, period and company.
     */
    BlocoC getBlocoC500NotasTerceiros(Date dataIn, Date dataFim, Empresa emp) {
        BlocoC b = new BlocoC();
        b.setRegistrosC500(getNotasFiscaisTerceirosBlocoC500(dataIn, dataFim, emp));
        b.setParticipantes(getParticipantesNotaTerceirosBlocoC500(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Builds block D from third-party transport notes of the nine model codes bound in the
     * helpers. This builder and the other block D builders take emp first, while the helpers they
     * call take (dataIn, dataFim, emp), so the argument order changes at this boundary.
     */
    BlocoD getBlocoD100NotasTerceirosTransporte(Empresa emp, Date dataIn, Date dataFim) {
        BlocoD b = new BlocoD();
        b.setRegistrosD100(getNotasTerceirosTransporteBlocoD100(dataIn, dataFim, emp));
        b.setParticipantes(getParticipantesNotasTerceirosTransporteD100(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Builds block D with only the D200 groups of issued CT-e records. Each group already carries
     * its D201 and D205 lines when it is returned, and no participant list is set on this block.
     */
    BlocoD getBlocoD200CTeSaida(Empresa emp, Date dataIn, Date dataFim) {
        BlocoD b = new BlocoD();
        b.setRegistrosD200(getConhecimentosSaidaD200(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Builds block D from third-party notes of models 21 and 22 that have at least one item whose
     * PIS/COFINS incidence code lies between 50 and 56. The participant list uses the models
     * alone, without the incidence filter, so it can include suppliers whose notes produced no
     * D500 record.
     */
    BlocoD getBlocoD500NotasTerceirosTelecomunicacao(Empresa emp, Date dataIn, Date dataFim) {
        BlocoD b = new BlocoD();
        b.setRegistrosD500(getNotasTerceirosTelecomunicacaoBlocoD500(dataIn, dataFim, emp));
        b.setParticipantes(getParticipantesNotasTerceirosTelecomunicacaoD500(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Reads own notes of models 01, 1B, 04 and 55 emitted in the period for the company, one alias
     * map per note. The inner join on dadosTransNfPropria leaves out notes without transport data,
     * while the left joins keep notes that have no freight type or no payment condition.
     * valorProdServ is added up in the query as product plus service value. Every note whose
     * situation is not 02, 03, 04 or 05 then costs four more queries: two for observations, one
     * for processes and one for items.
     */
    private List<RegC100> getNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select "
                + "n.naturezaOperacao.entradaSaida as entSai, "
                + "n.modeloDocFiscal.codigo as codModFiscal, "
                + "n.unidadeFatCliente.cliente.pessoa.identificador as idPessoa, "
                + "tf.opcao as codTpFrete, "
                + "n.situacaoDocumento.codigo as sitDoc, "
                + "n.serie as serie, "
                + "n.numeroNota as numNota, "
                + "n.chaveNFE as chaveNfe, "
                + "n.dataEmissaoNota as dataEmissao, "
                + "n.dataEntradaSaida as dataEntSai, "
                + "n.valoresNfPropria.valorTotal as valorTotal, "
                + "n.valoresNfPropria.valorProduto + n.valoresNfPropria.valorServico as valorProdServ, "
                + "cp.tpCondicao as tpCond, "
                + "n.valoresNfPropria.valorFrete as vlrFrete, "
                + "n.valoresNfPropria.valorSeguro as vlrSeguro, "
                + "n.valoresNfPropria.valorDesconto as vlrDesconto, "
                + "n.valoresNfPropria.valorDespAcess as vlrDespAcess, "
                + "n.valoresNfPropria.valorIcmsTributado as bcIcms, "
                + "n.valoresNfPropria.valorIcms as vlrIcms, "
                + "n.valoresNfPropria.valorIcmsSt as vlrIcmsSt, "
                + "n.valoresNfPropria.bcIcmsSt as bcIcmsSt, "
                + "n.valoresNfPropria.valorIpiIndustria as vlrIpi, "
                + "n.valoresNfPropria.valorPis as vlrPis, "
                + "n.valoresNfPropria.valorCofins as vlrCofins, "
                + "n.valoresNfPropria.valorCofinsSt as vlrCofinsST, "
                + "n.valoresNfPropria.valorPisSt as vlrPisST, "
                + "n.identificador as identificador "
                + "from NotaFiscalPropria n "
                + " inner join n.dadosTransNfPropria d "
                + "left join d.tipoFrete tf "
                + "left join n.condicaoPagamento cp "
                + "where "
                + "(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and "
                + "n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa");
        // The four model codes are bound to cod1 to cod4. The other C100 helpers bind the same
        // four values, so the documents and their companion lists only line up while all of these
        // sets match.
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // AliasToEntityMapResultTransformer turns each row into a map keyed by the HQL aliases.
        // That is why every get below uses the exact alias text, including its case; a misspelt
        // key silently returns null.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC100 r = new RegC100();
            r.setNumeroDoc((Integer) h.get("numNota"));
            // Prints each note number to standard output. getNumeroDoc() must be non-null at this
            // point, or the toString call throws.
            System.out.println("Nr Nota Propria: " + r.getNumeroDoc().toString());
            r.setChaveNFe((String) h.get("chaveNfe"));
            // The nature-of-operation flag is recoded: a stored 2 becomes 0 and any other value, 1
            // included, becomes 1. For example, a nature with entradaSaida 2 gives entSaiNatOP 0.
            // The unboxing and equals assume entSai is never null.
            if (((Short) h.get("entSai")).equals((short) 2)) {
                r.setEntSaiNatOP(0);
            } else {
                r.setEntSaiNatOP(1);
            }
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            // When the note has no entry/exit date the emission date is used instead, so the
            // register never carries a null entry/exit date.
            if ((Date) h.get("dataEntSai") != null) {
                r.setDataEntSaida((Date) h.get("dataEntSai"));
            } else {
                r.setDataEntSaida(r.getDataEmissao());
            }
            // Own notes always get issuer indicator 0; the third-party method sets 1 for its
            // notes.
            r.setIndTipoEmitente(0);
            // A missing payment condition, which the left join returns as null, becomes 9.
            // Otherwise tpCondicao is copied as is, so a stored 0 stays 0 and a stored 1 stays 1.
            if ((Short) h.get("tpCond") != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento(9);
            }
            // The same rule applies to freight: a note without a freight type gets 9, and
            // otherwise the type's opcao value is copied unchanged.
            if ((Short) h.get("codTpFrete") != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete(9);
            }
            r.setSerie((String) h.get("serie"));
            // The abatement value is not read from the database; every C100 built here carries 0.
            r.setValorAbatNT((double) 0);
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

            // Situations 02, 03, 04 and 05 are matched ignoring case. Notes in these situations
            // keep their header values but get no observations, processes or items. sitDoc must
            // not be null, because equalsIgnoreCase is called on it.
            final String sitDoc = r.getCodSituacaoDoc();
            boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
            if (!docCancInut) {
                r.setObservacoes(getObservacoesBlocoC100(r.getIdentificador(), NOTA_PROPRIA));
                r.setProcessosReferenciados(getProcessosReferenciadosBlocoC100(r.getIdentificador(), NOTA_PROPRIA));
                r.setItensDocumento(getItensDocumentoNotaPropriaBlocoC100(r.getIdentificador()));
            }
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the distinct persons behind the client billing unit of own notes with the C100 models
     * and period, restricted to situations 00, 01, 06, 07 and 08. The explicit inner joins drop
     * notes without a billing unit, client or person. The path expressions through endereco and
     * cidade are implicit joins, which Hibernate renders as inner joins, so a person without an
     * address or city is not returned. distinct applies to the whole projected row, so a person
     * with one address yields one Reg150.
     */
    private List<Reg150> getParticipantesNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct "
                + " p.identificador as idPessoa, "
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
                + "from NotaFiscalPropria n "
                + " inner join n.unidadeFatCliente u inner join u.cliente c inner join c.pessoa p where "
                + "(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and "
                + "n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or  "
                + "n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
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
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setCodUf((String) h.get("codUf"));
            r.setComplemento((String) h.get("complemento"));
            // Complemento keeps the CPF of a natural person in its cnpj column.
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
     * Collects the distinct supplier CNPJs of third-party notes with models 01, 1B, 04 and 55
     * entered in the period, with no situation filter. For each CNPJ it runs
     * getNotasFiscaisTerceirosBlocoC100 to fill that supplier's C100 list. The note query compares
     * the CNPJ with =, so a null CNPJ gives a RegC010 whose C100 list is empty.
     */
    private List<RegC010> getCnpjFornecedoresNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct "
                + "n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj as cnpj from NotaFiscalTerceiros n "
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and "
                + "n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa");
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
            RegC010 r = new RegC010();
            r.setCnpj((String) h.get("cnpj"));

            // Each CNPJ costs one more query plus the per-note detail queries, so the total number
            // of queries grows with both suppliers and notes.
            r.setRegistrosC100(getNotasFiscaisTerceirosBlocoC100(dataIn, dataFim, emp, r.getCnpj()));
            toRet.add(r);
        }
        return toRet;
    }


    /**
     * Reads the third-party notes of one supplier CNPJ, selected by entry date instead of emission
     * date, with the same four model codes and no situation filter. The query selects the constant
     * 0 as entSai, and the entry flag and issuer indicator are fixed in Java rather than read from
     * the nature of operation. Notes outside situations 02, 03, 04 and 05 each trigger four detail
     * queries, as in the own-note method.
     */
    private List<RegC100> getNotasFiscaisTerceirosBlocoC100(final Date dataIn, final Date dataFim, final Empresa emp, final String cnpj) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select "
                + "0 as entSai, "
                + "n.modeloDocFiscal.codigo as codModFiscal, "
                + "n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, "
                + "n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj as cnpj, "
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
                + "n.valoresNfTerceiros.valorPisSt as vlrPisST, "
                + "n.identificador as identificador "
                + "from NotaFiscalTerceiros n "
                + " left join n.tipoFrete tf left join n.condicoesPagamento cp "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and "
                + "n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj = :cnpj");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setString("cnpj", cnpj);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        List temp = new ArrayList();
        List listaCNPJ = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC100 r = new RegC100();

            r.setNumeroDoc((Integer) h.get("numNota"));
            System.out.println("Nr Nota Terceiros: " + r.getNumeroDoc().toString());
            r.setChaveNFe((String) h.get("chaveNfe"));
            r.setEntSaiNatOP(Short.valueOf((short) 0).shortValue());
            r.setEntSaiNatOP(0);
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            // The entry date is copied without any fallback to the emission date. The query's
            // between condition on dataEntrada excludes notes whose entry date is null, so every
            // row that reaches this point has one.
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // Third-party notes get issuer indicator 1, the counterpart of the 0 set for own
            // notes. The payment and freight defaults of 9 below follow the same rule as the
            // own-note method.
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
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));
            r.setCnpj((String) h.get("cnpj"));

            if (!temp.contains(r.getCnpj())) {
                temp.add(r.getCnpj());
                RegCNPJ rc = new RegCNPJ();
                rc.setCnpj(r.getCnpj());
                listaCNPJ.add(rc);
            }
            // Uses the same situation check as the own-note method. The literal passed to the
            // observation helper must equal the text that helper compares against, or the own-note
            // mappings would be applied to a third-party note.
            String sitDoc = r.getCodSituacaoDoc();
            boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
            if (!docCancInut) {
                r.setObservacoes(getObservacoesBlocoC100(r.getIdentificador(), "NotaFiscalTerceiros"));
                r.setProcessosReferenciados(getProcessosReferenciadosBlocoC100(r.getIdentificador(), "NotaFiscalTerceiros"));
                r.setItensDocumento(getItensDocumentoNotaTerceirosBlocoC100(r.getIdentificador()));
            }
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Loads the participants of third-party notes with the C100 models and period, restricted to
     * situations 00, 01, 06, 07 and 08, and stores them in the given block instead of returning
     * them. The participant and establishment lists on b are replaced, so anything set there
     * before is discarded. As in the own-note variant, implicit joins through the address drop
     * suppliers without a city.
     */
    private void getParticipantesNotasFiscaisTerceirosBlocoC100(final Date dataIn, final Date dataFim, final Empresa emp, final BlocoC b) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " p.identificador as idPessoa, "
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
                + "p.endereco.cidade.codIbge as codCidade, "
                + "p.endereco.cidade.uf.sigla as siglaUF, "
                + " p.complemento.inscricaoMunicipal as inscMun "
                + "from NotaFiscalTerceiros n "
                + " inner join n.unidadeFatFornecedor u inner join u.fornecedor c inner join c.pessoa p where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa "
                + "and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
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

        List participantes = new ArrayList();
        List estabelecimentos = new ArrayList();

        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg150 r = new Reg150();
            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setCodUf((String) h.get("codUf"));
            r.setComplemento((String) h.get("complemento"));
            // Complemento keeps the CPF of a natural person in its cnpj column.
            r.setCpf((String) h.get("cnpj"));
            r.setEndereco((String) h.get("logradouro"));
            r.setIdPessoa((Long) h.get("idPessoa"));
            r.setInscricaoEstadual((String) h.get("inscEst"));
            r.setNomePessoa((String) h.get("nome"));
            r.setNumero((String) h.get("numero"));
            r.setSuframa((String) h.get("suframa"));
            participantes.add(r);
        }
        b.setParticipantes(participantes);
        b.setEstabelecimentos(estabelecimentos);
    }

    /**
     * Reads the processes referenced by one note. tipoNota is concatenated into the HQL as the
     * entity name, so it must be a mapped entity with a processosReferenciados collection; the
     * callers pass NOTA_PROPRIA or the third-party literal. Each process becomes a RegC111 with
     * its number and the tipoProcesso code read as a Short, so that column has to be mapped as a
     * short. A note without processes yields an empty list.
     */
    private List<RegC111> getProcessosReferenciadosBlocoC100(Long idNota, String tipoNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select p.nrProcesso as nrProcesso, p.tipoProcesso.codigo as codTipoProcesso from " + tipoNota + " n inner join n.processosReferenciados p where n.identificador  = :idNota";
        Query q = s.createQuery(hql);
        q.setLong("idNota", idNota.longValue());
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
        return toRet;
    }

    /**
     * Builds the C170 items of one third-party note. Items are joined to their grades and grouped
     * by every other selected column, so the quantities of an item's grades are summed into one
     * row; an item whose grades differ in movimentacaoFisica yields one row per distinct value.
     * The inner join on grade drops items without grades, and the rows come out ordered by item
     * number. BCGeral is product + insurance + service + accessory expenses + freight − discount
     * for each item, for example 100 + 0 + 0 + 5 + 10 − 15 = 100, and it serves as both the PIS
     * and the COFINS base.
     */
    private List<RegC170> getItensDocumentoNotaTerceirosBlocoC100(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select "
                + "  p.produto.identificador as idProduto, "
                + "p.numeroItem as numeroItem, "
                + "p.produto.nome as nomeProduto, "
                + "sum(g.quantidade) as quantidade, "
                + "p.unidadeMedida.sigla as sigla, "
                + "p.itemNotaLivroFiscal.valorTotal as valorTotal, "
                + "p.valorDesconto as valorDesconto, "
                + "g.movimentacaoFisica as movimentacaoFisica, "
                + "p.incidenciaIcms.codigo as codIncidenciaIcms, "
                + "p.itemNotaLivroFiscal.cfop.codigo as cfop, "
                + "p.naturezaOperacao.identificador as idNatOperacao, "
                + "p.itemNotaLivroFiscal.vrIcmsTributado as vrIcmsTrib, "
                + "p.itemNotaLivroFiscal.aliquotaIcms as aliquotaIcms, "
                + "p.itemNotaLivroFiscal.vrIcms as valorIcms, "
                + "p.itemNotaLivroFiscal.vrBcCalculoIcmsSt as vrBcCalculoIcmsSt, "
                + "p.itemNotaLivroFiscal.aliquotaIcmsST as aliquotaIcmsSt, "
                + "p.itemNotaLivroFiscal.vrIcmsSt as valorIcmsSt, "
                + "p.incidenciaIpi.codigo as codIncidenciaIpi, "
                + "p.itemNotaLivroFiscal.vrIpiTributado as vrIpiTributado, "
                + "p.itemNotaLivroFiscal.aliquotaIpi as aliquotaIpi, "
                + "p.itemNotaLivroFiscal.vrIpiIndustria as vrIpiIndustria, "
                + "p.itemNotaLivroFiscal.vrIpiComercio as vrIpiComercio, "
                + "p.incidenciaPisCofins.codigo as codIncidenciaPisCofins, "
                + "(p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral, "
                + " p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, "
                + "p.itemNotaLivroFiscal.vrPis as vrPis, "
                + "p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, "
                + "p.itemNotaLivroFiscal.vrCofins as vrCofins, "
                + "pCred.codigo as planoContaCred, "
                + "pDeb.codigo as planoContaDeb, p.naturezaOperacao.entradaSaida as natEntSaida "
                + "from NotaFiscalTerceiros n "
                + "inner join n.itemNotaTerceiros p  "
                + "inner join p.grade g "
                + "left join p.planoContaCred pCred "
                + "left join p.planoContaDeb pDeb "
                + "where n.identificador  = :idNota group by  "
                + "p.numeroItem,  "
                + "p.produto.identificador, "
                + "p.produto.nome,  "
                + "p.unidadeMedida.sigla, "
                + "p.itemNotaLivroFiscal.valorTotal,  "
                + "p.valorDesconto,  "
                + "g.movimentacaoFisica, "
                + "p.incidenciaIcms.codigo, "
                + "p.itemNotaLivroFiscal.cfop.codigo, "
                + "p.naturezaOperacao.identificador, "
                + "p.itemNotaLivroFiscal.vrIcmsTributado, "
                + "p.itemNotaLivroFiscal.vrIcms, "
                + "p.itemNotaLivroFiscal.aliquotaIcms, "
                + "p.itemNotaLivroFiscal.vrBcCalculoIcmsSt, "
                + "p.itemNotaLivroFiscal.vrIcmsSt, "
                + "p.itemNotaLivroFiscal.aliquotaIcmsST, "
                + "p.incidenciaIpi.codigo, p.itemNotaLivroFiscal.vrIpiTributado, "
                + "p.itemNotaLivroFiscal.aliquotaIpi, "
                + "p.itemNotaLivroFiscal.vrIpiIndustria, "
                + "p.itemNotaLivroFiscal.vrIpiComercio, "
                + "p.incidenciaPisCofins.codigo, "
                + " (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto), "
                + "p.itemNotaLivroFiscal.aliquotaPis, "
                + "p.itemNotaLivroFiscal.vrPis, "
                + "p.itemNotaLivroFiscal.aliquotaCofins, "
                + "p.itemNotaLivroFiscal.vrCofins, "
                + "pCred.codigo, pDeb.codigo, "
                + "p.naturezaOperacao.entradaSaida "
                + "order by p.numeroItem");
        // The grouping list repeats every non-aggregated column of the select clause, including
        // the BCGeral expression; any column added to or removed from the select has to be changed
        // here as well, or the database rejects the query.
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
            r.setQuantidade((Double) h.get("quantidade"));
            r.setUnidadeMedida((String) h.get("sigla"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            // The stored flag is inverted for the register: 1 becomes 0, and any other value
            // becomes 1. A null flag, which the grouping can produce when a grade has no value,
            // also becomes 1.
            if (h.get("movimentacaoFisica") != null) {
                Short movimentacaoFisica = (Short) h.get("movimentacaoFisica");
                if (movimentacaoFisica.equals((short) 1)) {
                    r.setMovimentacaoFisica((short) 0);
                } else {
                    r.setMovimentacaoFisica((short) 1);
                }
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
            // The IPI value is the sum of the industry and commerce parts, for example 12.5 + 0.0
            // = 12.5. Both must be non-null, because they are unboxed for the addition.
            r.setVlrIpi((Double) h.get("vrIpiIndustria") + (Double) h.get("vrIpiComercio"));
            // The single PIS/COFINS incidence code of the item is used as both the PIS CST and the
            // COFINS CST.
            r.setCstPis((String) h.get("codIncidenciaPisCofins"));
            r.setVlrBCPis((Double) h.get("BCGeral"));
            r.setAliqPis((Double) h.get("aliquotaPis"));
            r.setVlrPis((Double) h.get("vrPis"));
            r.setCstCofins((String) h.get("codIncidenciaPisCofins"));
            r.setBcCofins((Double) h.get("BCGeral"));
            r.setAliqCofins((Double) h.get("aliquotaCofins"));
            r.setVlrCofins((Double) h.get("vrCofins"));
            r.setEntSaiNatOperacao((Short) h.get("natEntSaida"));
            r.setPlanoCred((String) h.get("planoContaCred"));
            r.setPlanoDeb((String) h.get("planoContaDeb"));
            toRet.add(r);
        }
        return toRet;
    }


    /**
     * Builds the C170 items of one own note with the same grouping, grade sum and BCGeral formula
     * as the third-party method. Two things differ: the nature of operation comes from the note
     * header rather than the item, and the grade's movimentacaoFisica is copied without being
     * inverted, so a stored 1 stays 1 here while the third-party method turns it into 0.
     */
    private List<RegC170> getItensDocumentoNotaPropriaBlocoC100(Long idNota) {
        Session session = CoreBdUtil.getInstance().getSession();
        Query query = session.createQuery(
                "select   p.produto.identificador as idProduto, " +
                        "         p.numeroItem as numeroItem, " +
                        "         p.produto.nome as nomeProduto, " +
                        "         sum(g.quantidade) as quantidade, " +
                        "         p.unidadeMedida.sigla as sigla, " +
                        "         p.itemNotaLivroFiscal.valorTotal as valorTotal, " +
                        "         p.valorDesconto as valorDesconto, " +
                        "         g.movimentacaoFisica as movimentacaoFisica, " +
                        "         p.incidenciaIcms.codigo as codIncidenciaIcms, " +
                        "         p.itemNotaLivroFiscal.cfop.codigo as cfop, " +
                        "         n.naturezaOperacao.identificador as idNatOperacao, " +
                        "         p.itemNotaLivroFiscal.vrIcmsTributado as vrIcmsTrib, " +
                        "         p.itemNotaLivroFiscal.aliquotaIcms as aliquotaIcms, " +
                        "         p.itemNotaLivroFiscal.vrIcms as valorIcms, " +
                        "         p.itemNotaLivroFiscal.vrBcCalculoIcmsSt as vrBcCalculoIcmsSt, " +
                        "         p.itemNotaLivroFiscal.aliquotaIcmsST as aliquotaIcmsSt, " +
                        "         p.itemNotaLivroFiscal.vrIcmsSt as valorIcmsSt, " +
                        "         p.incidenciaIpi.codigo as codIncidenciaIpi, " +
                        "         p.itemNotaLivroFiscal.vrIpiTributado as vrIpiTributado, " +
                        "         p.itemNotaLivroFiscal.aliquotaIpi as aliquotaIpi, " +
                        "         p.itemNotaLivroFiscal.vrIpiIndustria as vrIpiIndustria, " +
                        "         p.itemNotaLivroFiscal.vrIpiComercio as vrIpiComercio, " +
                        "         p.incidenciaPisCofins.codigo as codIncidenciaPisCofins, " +
                        "         (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral,  " +
                        "         p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, " +
                        "         p.itemNotaLivroFiscal.vrPis as vrPis, " +
                        "         p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, " +
                        "         p.itemNotaLivroFiscal.vrCofins as vrCofins, " +
                        "         pCred.codigo as planoContaCred, " +
                        "         pDeb.codigo as planoContaDeb, " +
                        "         n.naturezaOperacao.entradaSaida as natEntSaida from NotaFiscalPropria n " +
                        "         inner join n.itensNotaPropria p " +
                        "         inner join p.gradesNotaFiscalPropria g " +
                        "         left join p.planoContaCred pCred " +
                        "         left join p.planoContaDeb pDeb " +
                        "where n.identificador  = :idNota " +
                        "group by  p.numeroItem, " +
                        " p.produto.identificador, " +
                        " p.produto.nome,  " +
                        " p.unidadeMedida.sigla, " +
                        " p.itemNotaLivroFiscal.valorTotal,  " +
                        " p.valorDesconto,  " +
                        " g.movimentacaoFisica, " +
                        " p.incidenciaIcms.codigo, " +
                        " p.itemNotaLivroFiscal.cfop.codigo, " +
                        " n.naturezaOperacao.identificador, " +
                        " p.itemNotaLivroFiscal.vrIcmsTributado, " +
                        " p.itemNotaLivroFiscal.vrIcms, " +
                        " p.itemNotaLivroFiscal.aliquotaIcms, " +
                        " p.itemNotaLivroFiscal.vrBcCalculoIcmsSt, " +
                        " p.itemNotaLivroFiscal.vrIcmsSt, " +
                        " p.itemNotaLivroFiscal.aliquotaIcmsST, " +
                        " p.incidenciaIpi.codigo, " +
                        " p.itemNotaLivroFiscal.vrIpiTributado, " +
                        " p.itemNotaLivroFiscal.aliquotaIpi, " +
                        " p.itemNotaLivroFiscal.vrIpiIndustria, " +
                        " p.itemNotaLivroFiscal.vrIpiComercio, " +
                        " p.incidenciaPisCofins.codigo,  " +
                        " (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto), " +
                        " p.itemNotaLivroFiscal.aliquotaPis, " +
                        " p.itemNotaLivroFiscal.vrPis, " +
                        " p.itemNotaLivroFiscal.aliquotaCofins, " +
                        " p.itemNotaLivroFiscal.vrCofins, " +
                        " pCred.codigo, " +
                        " pDeb.codigo, " +
                        " n.naturezaOperacao.entradaSaida" +
                        " order by p.numeroItem");
        query.setLong("idNota", idNota);
        query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = query.list();
        List<RegC170> toRet = new ArrayList<RegC170>();
        for (Object ob : ret) {
            HashMap hash = (HashMap) ob;
            RegC170 regC170 = new RegC170();
            regC170.setCodigoItem((Long) hash.get("idProduto"));
            regC170.setNumeroItem((Integer) hash.get("numeroItem"));
            regC170.setDescricaoComp((String) hash.get("nomeProduto"));
            regC170.setQuantidade((Double) hash.get("quantidade"));
            regC170.setUnidadeMedida((String) hash.get("sigla"));
            regC170.setValorItem((Double) hash.get("valorTotal"));
            regC170.setValorDesconto((Double) hash.get("valorDesconto"));

            // The flag is copied unchanged, null included; compare the inversion applied to
            // third-party items.
            regC170.setMovimentacaoFisica((Short) hash.get("movimentacaoFisica"));
            regC170.setCfop((String) hash.get("cfop"));
            // The nature of operation and its entry/exit flag come from n, so all items of one
            // note share the same code and flag.
            regC170.setCodNatOperacao((Long) hash.get("idNatOperacao"));

            regC170.setCstIcms((String) hash.get("codIncidenciaIcms"));
            regC170.setValorBCIcms((Double) hash.get("vrIcmsTrib"));
            regC170.setAliqIcms((Double) hash.get("aliquotaIcms"));
            regC170.setVlrIcms((Double) hash.get("valorIcms"));

            regC170.setVlrBCIcmsST((Double) hash.get("vrBcCalculoIcmsSt"));
            regC170.setVlrIcmsSt((Double) hash.get("valorIcmsSt"));
            regC170.setAliquotaST((Double) hash.get("aliquotaIcmsSt"));

            regC170.setCstIpi((String) hash.get("codIncidenciaIpi"));
            regC170.setVlrBCIpi((Double) hash.get("vrIpiTributado"));
            regC170.setAliqIpi((Double) hash.get("aliquotaIpi"));
            // As in the third-party method, the IPI value is the sum of industry and commerce IPI,
            // and both values must be non-null for the unboxing.
            regC170.setVlrIpi((Double) hash.get("vrIpiIndustria") + (Double) hash.get("vrIpiComercio"));

            regC170.setCstPis((String) hash.get("codIncidenciaPisCofins"));
            regC170.setVlrBCPis((Double) hash.get("BCGeral"));
            regC170.setAliqPis((Double) hash.get("aliquotaPis"));
            regC170.setVlrPis((Double) hash.get("vrPis"));

            regC170.setCstCofins((String) hash.get("codIncidenciaPisCofins"));
            regC170.setBcCofins((Double) hash.get("BCGeral"));
            regC170.setAliqCofins((Double) hash.get("aliquotaCofins"));
            regC170.setVlrCofins((Double) hash.get("vrCofins"));

            regC170.setEntSaiNatOperacao((Short) hash.get("natEntSaida"));

            regC170.setPlanoCred((String) hash.get("planoContaCred"));
            regC170.setPlanoDeb((String) hash.get("planoContaDeb"));


            toRet.add(regC170);
        }
        return toRet;
    }

    /**
     * Lists the distinct products on items of own notes with the C100 models, period and
     * situations 00, 01, 06, 07 and 08. NCM and genre are left-joined, so products without them
     * are still returned with null codes. The implicit joins through unidadeMedida and tipoIemSped
     * drop products that lack either of them.
     */
    private List<Reg200> getProdutosNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, final Empresa emp) {
        Session session = CoreBdUtil.getInstance().getSession();
        Query query = session.createQuery(
                "select distinct  " +
                        "         i.produto.identificador as idProduto, " +
                        "         i.produto.nome as nomeProduto, " +
                        "         i.produto.unidadeMedida.sigla as unidadeMedida, " +
                        "         i.produto.tipoIemSped.codigo as codTipoItemSped, " +
                        "         nc.codigo as codNcm, " +
                        "         g.codigo as codGenero, " +
                        "         i.produto.aliquotaIcms as aliquotaIcms from NotaFiscalPropria n  inner join n.itensNotaPropria i " +
                        "         left join i.produto.ncm nc " +
                        "         left join i.produto.genero g " +
                        "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 " +
                        "       or n.modeloDocFiscal.codigo=:cod4) and " +
                        "       n.dataEmissaoNota between :dataIn and :dataFim and " +
                        "       n.empresa=:empresa and " +
                        "(n.situacaoDocumento.codigo = :codSitDoc1 or  " +
                        " n.situacaoDocumento.codigo = :codSitDoc2 or " +
                        " n.situacaoDocumento.codigo = :codSitDoc3 or " +
                        " n.situacaoDocumento.codigo = :codSitDoc4 or " +
                        " n.situacaoDocumento.codigo = :codSitDoc5 )");
        query.setString("cod1", "01");
        query.setString("cod2", "1B");
        query.setString("cod3", "04");
        query.setString("cod4", "55");
        query.setString("codSitDoc1", "00");
        query.setString("codSitDoc2", "01");
        query.setString("codSitDoc3", "06");
        query.setString("codSitDoc4", "07");
        query.setString("codSitDoc5", "08");
        query.setDate("dataIn", dataIn);
        query.setDate("dataFim", dataFim);
        query.setEntity("empresa", emp);
        query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = query.list();
        List<Reg200> toRet = new ArrayList<Reg200>();
        for (Object o : ret) {
            HashMap hash = (HashMap) o;
            Reg200 reg200 = new Reg200();
            reg200.setIdProduto((Long) hash.get("idProduto"));
            reg200.setDescricao((String) hash.get("nomeProduto"));
            reg200.setUnidadeMedida((String) hash.get("unidadeMedida"));
            reg200.setTipoItem((String) hash.get("codTipoItemSped"));
            reg200.setCodNcm((String) hash.get("codNcm"));
            reg200.setCodGenero((String) hash.get("codGenero"));
            reg200.setAliquotaIcms((Double) hash.get("aliquotaIcms"));
            toRet.add(reg200);
        }
        return toRet;
    }

    /**
     * Same product list for third-party notes, selected by entry date. The filters match the other
     * third-party C100 companion queries, so every product returned belongs to at least one note
     * in situations 00, 01, 06, 07 or 08.
     */
    private List<Reg200> getProdutosNotasFiscaisTerceirosBlocoC100(Date dataIn, Date dataFim, final Empresa emp) {
        Session session = CoreBdUtil.getInstance().getSession();
        Query query = session.createQuery(
                "select distinct  " +
                        "         i.produto.identificador as idProduto, " +
                        "         i.produto.nome as nomeProduto, " +
                        "         i.produto.unidadeMedida.sigla as unidadeMedida, " +
                        "         i.produto.tipoIemSped.codigo as codTipoItemSped, " +
                        "         nc.codigo as codNcm, " +
                        "         g.codigo as codGenero, " +
                        "         i.produto.aliquotaIcms as aliquotaIcms from NotaFiscalTerceiros n  inner join n.itemNotaTerceiros i " +
                        "         left join i.produto.ncm nc " +
                        "         left join i.produto.genero g " +
                        "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 " +
                        "       or n.modeloDocFiscal.codigo=:cod4) and " +
                        "       n.dataEntrada between :dataIn and :dataFim and " +
                        "       n.empresa=:empresa and " +
                        "(n.situacaoDocumento.codigo = :codSitDoc1 or  " +
                        " n.situacaoDocumento.codigo = :codSitDoc2 or " +
                        " n.situacaoDocumento.codigo = :codSitDoc3 or " +
                        " n.situacaoDocumento.codigo = :codSitDoc4 or " +
                        " n.situacaoDocumento.codigo = :codSitDoc5 )");
        query.setString("cod1", "01");
        query.setString("cod2", "1B");
        query.setString("cod3", "04");
        query.setString("cod4", "55");
        query.setString("codSitDoc1", "00");
        query.setString("codSitDoc2", "01");
        query.setString("codSitDoc3", "06");
        query.setString("codSitDoc4", "07");
        query.setString("codSitDoc5", "08");
        query.setDate("dataIn", dataIn);
        query.setDate("dataFim", dataFim);
        query.setEntity("empresa", emp);
        query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = query.list();
        List<Reg200> toRet = new ArrayList<Reg200>();
        for (Object o : ret) {
            HashMap hash = (HashMap) o;
            Reg200 reg200 = new Reg200();
            reg200.setIdProduto((Long) hash.get("idProduto"));
            reg200.setDescricao((String) hash.get("nomeProduto"));
            reg200.setUnidadeMedida((String) hash.get("unidadeMedida"));
            reg200.setTipoItem((String) hash.get("codTipoItemSped"));
            reg200.setCodNcm((String) hash.get("codNcm"));
            reg200.setCodGenero((String) hash.get("codGenero"));
            reg200.setAliquotaIcms((Double) hash.get("aliquotaIcms"));
            toRet.add(reg200);
        }
        return toRet;
    }

    /**
     * Lists the distinct natures of operation of own notes with the C100 filters. The nature is
     * read from the note header, and the inner join with the items means notes without items
     * contribute nothing.
     */
    private List<Reg400> getNatOperacaoNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, final Empresa emp) {
        Session session = CoreBdUtil.getInstance().getSession();
        Query query = session.createQuery(
                "select distinct  " +
                        "         n.naturezaOperacao.identificador as idNatOperacao, " +
                        "         n.naturezaOperacao.descricao as descNatOperacao from NotaFiscalPropria n  inner join n.itensNotaPropria i " +
                        "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 " +
                        "       or n.modeloDocFiscal.codigo=:cod4) and " +
                        "       n.dataEmissaoNota between :dataIn and :dataFim and " +
                        "       n.empresa=:empresa and " +
                        "(n.situacaoDocumento.codigo = :codSitDoc1 or  " +
                        " n.situacaoDocumento.codigo = :codSitDoc2 or " +
                        " n.situacaoDocumento.codigo = :codSitDoc3 or " +
                        " n.situacaoDocumento.codigo = :codSitDoc4 or " +
                        " n.situacaoDocumento.codigo = :codSitDoc5 )");
        query.setString("cod1", "01");
        query.setString("cod2", "1B");
        query.setString("cod3", "04");
        query.setString("cod4", "55");
        query.setString("codSitDoc1", "00");
        query.setString("codSitDoc2", "01");
        query.setString("codSitDoc3", "06");
        query.setString("codSitDoc4", "07");
        query.setString("codSitDoc5", "08");
        query.setDate("dataIn", dataIn);
        query.setDate("dataFim", dataFim);
        query.setEntity("empresa", emp);
        query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = query.list();
        List<Reg400> toRet = new ArrayList<Reg400>();
        for (Object o : ret) {
            HashMap hash = (HashMap) o;
            Reg400 reg400 = new Reg400();
            reg400.setIdNatOperacao((Long) hash.get("idNatOperacao"));
            reg400.setDescricaoNatOperacao((String) hash.get("descNatOperacao"));
            toRet.add(reg400);
        }
        return toRet;
    }

    /**
     * For third-party notes the nature is read from each item rather than from the header, so one
     * note can contribute several natures. This matches the item query, which also reads the
     * item's nature.
     */
    private List<Reg400> getNatOperacaoNotasFiscaisTerceirosBlocoC100(Date dataIn, Date dataFim, final Empresa emp) {
        Session session = CoreBdUtil.getInstance().getSession();
        Query query = session.createQuery(
                "select distinct  " +
                        "         i.naturezaOperacao.identificador as idNatOperacao, " +
                        "         i.naturezaOperacao.descricao as descNatOperacao from NotaFiscalTerceiros n  inner join n.itemNotaTerceiros i " +
                        "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 " +
                        "       or n.modeloDocFiscal.codigo=:cod4) and " +
                        "       n.dataEntrada between :dataIn and :dataFim and " +
                        "       n.empresa=:empresa and " +
                        "(n.situacaoDocumento.codigo = :codSitDoc1 or  " +
                        " n.situacaoDocumento.codigo = :codSitDoc2 or " +
                        " n.situacaoDocumento.codigo = :codSitDoc3 or " +
                        " n.situacaoDocumento.codigo = :codSitDoc4 or " +
                        " n.situacaoDocumento.codigo = :codSitDoc5 )");
        query.setString("cod1", "01");
        query.setString("cod2", "1B");
        query.setString("cod3", "04");
        query.setString("cod4", "55");
        query.setString("codSitDoc1", "00");
        query.setString("codSitDoc2", "01");
        query.setString("codSitDoc3", "06");
        query.setString("codSitDoc4", "07");
        query.setString("codSitDoc5", "08");
        query.setDate("dataIn", dataIn);
        query.setDate("dataFim", dataFim);
        query.setEntity("empresa", emp);
        query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = query.list();
        List<Reg400> toRet = new ArrayList<Reg400>();
        for (Object o : ret) {
            HashMap hash = (HashMap) o;
            Reg400 reg400 = new Reg400();
            reg400.setIdNatOperacao((Long) hash.get("idNatOperacao"));
            reg400.setDescricaoNatOperacao((String) hash.get("descNatOperacao"));
            toRet.add(reg400);
        }
        return toRet;
    }

    /**
     * Summarises third-party notes of model 02 entered in the period, grouped by situation.
     * Situations 02 and 03 add to the cancelled value and all others add to the total, while the
     * lowest and highest note numbers are taken across all groups. For example, group 00 with
     * total 500 and numbers 10 to 20 plus group 02 with total 50 and number 15 give total 500,
     * cancelled 50, first number 10 and last number 20.
     */
    private List<RegC380> getNotasFiscaisTerceirosBlocoC380(Date dataIn, Date dataFim, final Empresa emp) {
        Session session = CoreBdUtil.getInstance().getSession();
        Query query = session.createQuery(
                " select n.situacaoDocumento.codigo as situacaoDocumento, sum(n.valoresNfTerceiros.valorTotal) as valorTotal, max(n.numeroNota) as numeroNotaFim, " +
                        " min(n.numeroNota) as numeroNotaIn from NotaFiscalTerceiros n " +
                        "where (n.modeloDocFiscal.codigo=:cod1) and " +
                        "       n.dataEntrada between :dataIn and :dataFim and " +
                        "       n.empresa=:empresa " +
                        "group by n.situacaoDocumento.codigo");
        query.setString("cod1", "02");
        query.setDate("dataIn", dataIn);
        query.setDate("dataFim", dataFim);
        query.setEntity("empresa", emp);
        query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = query.list();
        List<RegC380> toRet = new ArrayList<RegC380>();
        Double valorTotal = 0d;
        Double valorCancelado = 0d;
        // 9999999 is a starting value that is replaced by any smaller first number; the last
        // number starts at 0 and is replaced by any larger one.
        Integer numInicial = 9999999;
        Integer numFinal = 0;
        for (Object o : ret) {
            HashMap hash = (HashMap) o;
            String codSitDoc = (String) hash.get("situacaoDocumento");
            boolean cancelado = codSitDoc.equals("02") || codSitDoc.equals("03");
            if (cancelado) {
                valorCancelado = valorCancelado + (Double) hash.get("valorTotal");
            } else {
                valorTotal = valorTotal + (Double) hash.get("valorTotal");
            }
            if ((Integer) hash.get("numeroNotaIn") < numInicial) {
                numInicial = (Integer) hash.get("numeroNotaIn");
            }
            if ((Integer) hash.get("numeroNotaFim") > numFinal) {
                numFinal = (Integer) hash.get("numeroNotaFim");
            }
        }
        // One register is built from the accumulated values after the loop, and it spans the whole
        // requested period rather than a single day.
        RegC380 r = new RegC380();
        r.setCodModDocFiscal("02");
        r.setDataInicial(dataIn);
        r.setDataFinal(dataFim);
        r.setNumDocInicial(numInicial);
        r.setNumDocFinal(numFinal);
        r.setValorCancelado(valorCancelado);
        r.setValorTotal(valorTotal);

        toRet.add(r);
        return toRet;
    }

    /**
     * Same summary for own notes of model 02 by emission date. The totals cover every situation,
     * while the C381 and C385 lines attached below cover only situations 00, 01, 06, 07 and 08, so
     * the cancelled notes do not appear in the PIS/COFINS lines.
     */
    private List<RegC380> getNotasFiscaisPropriasBlocoC380(Date dataIn, Date dataFim, final Empresa emp) {
        Session session = CoreBdUtil.getInstance().getSession();
        Query query = session.createQuery(
                " select n.situacaoDocumento.codigo as situacaoDocumento, sum(n.valoresNfPropria.valorTotal) as valorTotal, max(n.numeroNota) as numeroNotaFim, " +
                        " min(n.numeroNota) as numeroNotaIn from NotaFiscalPropria n " +
                        "where (n.modeloDocFiscal.codigo=:cod1) and " +
                        "       n.dataEmissaoNota between :dataIn and :dataFim and " +
                        "       n.empresa=:empresa " +
                        "group by n.situacaoDocumento.codigo");
        query.setString("cod1", "02");
        query.setDate("dataIn", dataIn);
        query.setDate("dataFim", dataFim);
        query.setEntity("empresa", emp);
        query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = query.list();
        List<RegC380> toRet = new ArrayList<RegC380>();
        Double valorTotal = 0d;
        Double valorCancelado = 0d;
        Integer numInicial = 9999999;
        Integer numFinal = 0;
        for (Object o : ret) {
            HashMap hash = (HashMap) o;
            String codSitDoc = (String) hash.get("situacaoDocumento");
            boolean cancelado = codSitDoc.equals("02") || codSitDoc.equals("03");
            if (cancelado) {
                valorCancelado = valorCancelado + (Double) hash.get("valorTotal");
            } else {
                valorTotal = valorTotal + (Double) hash.get("valorTotal");
            }
            if ((Integer) hash.get("numeroNotaIn") < numInicial) {
                numInicial = (Integer) hash.get("numeroNotaIn");
            }
            if ((Integer) hash.get("numeroNotaFim") > numFinal) {
                numFinal = (Integer) hash.get("numeroNotaFim");
            }
        }
        // An empty period yields an empty list, so the starting values 9999999 and 0 never reach a
        // register in this method.
        if ((ret != null) && (!ret.isEmpty())) {
            RegC380 r = new RegC380();
            r.setCodModDocFiscal("02");
            r.setDataInicial(dataIn);
            r.setDataFinal(dataFim);
            r.setNumDocInicial(numInicial);
            r.setNumDocFinal(numFinal);
            r.setValorCancelado(valorCancelado);
            r.setValorTotal(valorTotal);

            // The PIS and COFINS lines are computed over the whole period with two further
            // queries, not per situation group.
            r.setPis(getPisNotasFiscaisBlocoC381(dataIn, dataFim, emp));
            r.setCofins(getCofinsNotasFiscaisBlocoC385(dataIn, dataFim, emp));

            toRet.add(r);
        }
        return toRet;
    }


    /**
     * Builds the C381 PIS lines of own model-02 notes in the allowed situations, grouped by CST,
     * PIS rate, product and the product's account. Item totals, bases and PIS values are summed
     * within each group, with the base computed as product + service + accessory expenses +
     * freight + insurance − discount. For example, two items of one product with CST 01 and the
     * same rate, of totals 30 and 70, give one line with item value 100. The account is
     * left-joined and copied only when present.
     */
    private List<RegC381> getPisNotasFiscaisBlocoC381(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select  p.identificador as idProduto, i.incidenciaPisCofins.codigo as codIncidenciaPis,"
                + " sum(i.itemNotaLivroFiscal.valorTotal) as valorItem,"
                + " sum(i.vrProduto + i.vrServico + i.valorDespAcessoria + i.valorFrete + i.vrSeguro - i.valorDesconto) as valorBcPis,"
                + " i.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, sum(i.itemNotaLivroFiscal.vrPis) as valorPis, pc.codigo as planoConta"
                + " from NotaFiscalPropria n inner join n.itensNotaPropria i inner join i.produto p left join p.planoConta pc  where "
                + "(n.modeloDocFiscal.codigo=:cod1) and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa "
                + " and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5) "
                + " group by i.incidenciaPisCofins.codigo,  i.itemNotaLivroFiscal.aliquotaPis, p.identificador, pc.codigo";

        Query q = s.createQuery(hql);

        q.setString("cod1", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            RegC381 r = new RegC381();
            HashMap h = (HashMap) o;
            r.setCstPis(((String) h.get("codIncidenciaPis")));
            r.setCodItem(((Long) h.get("idProduto")));
            // doubleValue() unboxes the sums, so each of them has to be non-null; sum returns null
            // only when every summed value in the group is null.
            r.setValorItem(((Double) h.get("valorItem")).doubleValue());
            r.setValoBCPis(((Double) h.get("valorBcPis")).doubleValue());
            r.setAliquotaPis(((Double) h.get("aliquotaPis")));
            r.setValorPis(((Double) h.get("valorPis")).doubleValue());
            if ((String) h.get("planoConta") != null) {
                r.setCodContaAnalitica((String) h.get("planoConta"));
            }
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Builds the C385 COFINS lines with the same joins, filters, grouping and base formula as the
     * C381 PIS lines, using the COFINS rate and value instead. Both lists therefore have one line
     * for each CST, rate, product and account combination of the period.
     */
    private List<RegC385> getCofinsNotasFiscaisBlocoC385(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select  p.identificador as idProduto, i.incidenciaPisCofins.codigo as codIncidenciaCofins,"
                + " sum(i.itemNotaLivroFiscal.valorTotal) as valorItem,"
                + " sum(i.vrProduto + i.vrServico + i.valorDespAcessoria + i.valorFrete + i.vrSeguro - i.valorDesconto) as valorBcCofins,"
                + " i.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, sum(i.itemNotaLivroFiscal.vrCofins) as valorCofins, pc.codigo as planoConta"
                + " from NotaFiscalPropria n inner join n.itensNotaPropria i  inner join i.produto p  left  join p.planoConta pc where (n.modeloDocFiscal.codigo=:cod1) and"
                + "  n.dataEmissaoNota between :dataIn and :dataFim  and n.empresa=:empresa "
                + " and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5) "
                + " group by i.incidenciaPisCofins.codigo,  i.itemNotaLivroFiscal.aliquotaCofins, p.identificador,  pc.codigo";

        Query q = s.createQuery(hql);

        q.setString("cod1", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            RegC385 r = new RegC385();
            HashMap h = (HashMap) o;
            r.setCstCofins(((String) h.get("codIncidenciaCofins")));
            r.setCodItem(((Long) h.get("idProduto")));
            r.setValorItem(((Double) h.get("valorItem")).doubleValue());
            r.setValoBCCofins(((Double) h.get("valorBcCofins")).doubleValue());
            r.setAliquotaCofins(((Double) h.get("aliquotaCofins")));
            r.setValorCofins(((Double) h.get("valorCofins")).doubleValue());
            if ((String) h.get("planoConta") != null) {
                r.setCodContaAnalitica((String) h.get("planoConta"));
            }
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the distinct products of third-party model-02 notes entered in the period in
     * situations 00, 01, 06, 07 and 08, with left joins on NCM and genre so those codes may be
     * null.
     */
    private List<Reg200> getProdutosNotasFiscaisTerceirosBlocoC380(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  i.produto.identificador as idProduto, i.produto.nome as nomeProduto,"
                + " i.produto.unidadeMedida.sigla as unidadeMedida, i.produto.tipoIemSped.codigo as codTipoItemSped,"
                + " nc.codigo as codNcm, g.codigo as codGenero, i.produto.aliquotaIcms as aliquotaIcms from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i left join i.produto.ncm nc left join i.produto.genero g where"
                + " (n.modeloDocFiscal.codigo=:cod1)"
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1"
                + " or n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4"
                + " or n.situacaoDocumento.codigo = :codSitDoc5)");


        q.setString("cod1", "02");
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
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Same product list for own model-02 notes, selected by emission date with the same situation
     * list.
     */
    private List<Reg200> getProdutosNotasFiscaisPropriasBlocoC380(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  i.produto.identificador as idProduto, i.produto.nome as nomeProduto,"
                + " i.produto.unidadeMedida.sigla as unidadeMedida, i.produto.tipoIemSped.codigo as codTipoItemSped,"
                + " nc.codigo as codNcm, g.codigo as codGenero, i.produto.aliquotaIcms as aliquotaIcms from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i left join i.produto.ncm nc left join i.produto.genero g where"
                + " (n.modeloDocFiscal.codigo=:cod1) and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5)");


        q.setString("cod1", "02");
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
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Reads own notes of models 02, 2D, 2E and 59 emitted in the period, with no situation filter,
     * and turns each one into a RegC395. Each note triggers one more query that loads its C396
     * items.
     */
    private List<RegC395> getNotasFiscaisPropriasBlocoC395(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  n.identificador as idNota, n.modeloDocFiscal.codigo as codModDocFiscal,"
                + " n.unidadeFatCliente.cliente.pessoa.identificador as idPessoa,"
                + " n.serie as serie, n.numeroNota as numeroNota, n.dataEmissaoNota as dataEmissao,"
                + " n.valoresNfPropria.valorTotal as valorTotal from NotaFiscalPropria n "
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  "
                + "or n.modeloDocFiscal.codigo=:cod3  or n.modeloDocFiscal.codigo=:cod4)"
                + " and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa");


        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setString("cod3", "2E");
        q.setString("cod4", "59");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC395 r = new RegC395();
            r.setIdentificador((Long) h.get("idNota"));
            r.setCodModDocFiscal(((String) h.get("codModDocFiscal")));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setSerie(((String) h.get("serie")));
            r.setNumeroNota((Integer) h.get("numeroNota"));
            r.setDataEmissao(((Date) h.get("dataEmissao")));
            r.setValorTotal(((Double) h.get("valorTotal")));
            r.setItensNota(getItensNotaPropriaBlocoC396(r.getIdentificador()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Reads third-party notes of models 02, 2D, 2E and 59 selected by their emission date, not
     * their entry date. Each becomes a RegC395 whose items are loaded by one extra query per note.
     */
    private List<RegC395> getNotasFiscaisTerceirosBlocoC395(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  n.identificador as idNota, n.modeloDocFiscal.codigo as codModDocFiscal,"
                + " n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa,"
                + " n.serie as serie, n.numeroNota as numeroNota, n.dataEmissao as dataEmissao,"
                + " n.valoresNfTerceiros.valorTotal as valorTotal from NotaFiscalTerceiros n "
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  "
                + "or n.modeloDocFiscal.codigo=:cod3  or n.modeloDocFiscal.codigo=:cod4)"
                + " and n.dataEmissao between :dataIn and :dataFim and n.empresa=:empresa");


        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setString("cod3", "2E");
        q.setString("cod4", "59");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC395 r = new RegC395();
            r.setIdentificador((Long) h.get("idNota"));
            r.setCodModDocFiscal(((String) h.get("codModDocFiscal")));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setSerie(((String) h.get("serie")));
            r.setNumeroNota((Integer) h.get("numeroNota"));
            r.setDataEmissao(((Date) h.get("dataEmissao")));
            r.setValorTotal(((Double) h.get("valorTotal")));
            r.setItensNota(getItensNotaTerceirosBlocoC396(r.getIdentificador()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the products of own notes with the C395 models, selected by emission date and without
     * a situation filter, mapped to Reg200 with possibly null NCM and genre codes.
     */
    private List<Reg200> getProdutosNotasFiscaisPropriasBlocoC395(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  i.produto.identificador as idProduto, i.produto.nome as nomeProduto,"
                + " i.produto.unidadeMedida.sigla as unidadeMedida, i.produto.tipoIemSped.codigo as codTipoItemSped,"
                + " nc.codigo as codNcm, g.codigo as codGenero, i.produto.aliquotaIcms as aliquotaIcms from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i left join i.produto.ncm nc left join i.produto.genero g where"
                + " (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  "
                + "or n.modeloDocFiscal.codigo=:cod3  or n.modeloDocFiscal.codigo=:cod4)"
                + " and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa");


        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setString("cod3", "2E");
        q.setString("cod4", "59");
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
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the products of third-party notes with the C395 models, selected by entry date, while
     * the C395 documents themselves are selected by emission date.
     */
    private List<Reg200> getProdutosNotasFiscaisTerceirosBlocoC395(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  i.produto.identificador as idProduto, i.produto.nome as nomeProduto,"
                + " i.produto.unidadeMedida.sigla as unidadeMedida, i.produto.tipoIemSped.codigo as codTipoItemSped,"
                + " nc.codigo as codNcm, g.codigo as codGenero, i.produto.aliquotaIcms as aliquotaIcms from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i left join i.produto.ncm nc left join i.produto.genero g where"
                + " (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  "
                + "or n.modeloDocFiscal.codigo=:cod3  or n.modeloDocFiscal.codigo=:cod4)"
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa");

        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setString("cod3", "2E");
        q.setString("cod4", "59");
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
            toRet.add(r);
        }
        return toRet;
    }


    //###### BLOCO C ###############################################

    private List<RegC396> getItensNotaTerceirosBlocoC396(Long idNota) {
        // Builds the C396 lines of one third-party note, one row per item; distinct removes only
        // rows that are identical in every column. Accounts and the credit-base nature are
        // left-joined and may be null, while the implicit joins through produto,
        // incidenciaPisCofins and naturezaOperacao drop items missing any of these. BCGeral uses
        // the same formula as the C170 items.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " p.produto.identificador as idProduto, "
                + " p.itemNotaLivroFiscal.valorTotal as valorTotal, "
                + " p.valorDesconto as valorDesconto, "
                + " p.incidenciaPisCofins.codigo as codIncidenciaPisCofins, "
                + " (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral, "
                + " p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, "
                + " p.itemNotaLivroFiscal.vrPis as vrPis, "
                + " p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, "
                + " p.itemNotaLivroFiscal.vrCofins as vrCofins, "
                + " pc.codigo as planoContaCred, "
                + " pd.codigo as planoContaDeb, "
                + " p.naturezaOperacao.entradaSaida as entSaida, "
                + " nat.codigo as codBCCredito "
                + " from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros p"
                + " left join p.planoContaCred pc "
                + " left join p.planoContaDeb pd "
                + " left join p.naturezaBCCredito nat "
                + " where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC396 r = new RegC396();
            r.setCodigoItem((Long) h.get("idProduto"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            // One incidence code serves as both the PIS and the COFINS CST, and BCGeral as both
            // bases.
            r.setCodIncidenciaPis((String) h.get("codIncidenciaPisCofins"));
            r.setValorBCPis((Double) h.get("BCGeral"));
            r.setAliquotaPis((Double) h.get("aliquotaPis"));
            r.setValorPis((Double) h.get("vrPis"));
            r.setCodIncidenciaCofins((String) h.get("codIncidenciaPisCofins"));
            r.setValorBCCofins((Double) h.get("BCGeral"));
            r.setAliquotaCofins((Double) h.get("aliquotaCofins"));
            r.setValorCofins((Double) h.get("vrCofins"));
            r.setPlanoCred((String) h.get("planoContaCred"));
            r.setPlanoDeb((String) h.get("planoContaDeb"));
            r.setEntSaiNatOperacao((Short) h.get("entSaida"));
            r.setCodBCCred((String) h.get("codBCCredito"));

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Same C396 mapping for the items of one own note, with the same joins and BCGeral formula.
     * The entry/exit flag here comes from each item's nature, unlike the C170 items of own notes,
     * which use the header.
     */
    private List<RegC396> getItensNotaPropriaBlocoC396(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " p.produto.identificador as idProduto, "
                + " p.itemNotaLivroFiscal.valorTotal as valorTotal, "
                + " p.valorDesconto as valorDesconto, "
                + " p.incidenciaPisCofins.codigo as codIncidenciaPisCofins, "
                + " (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral, "
                + " p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, "
                + " p.itemNotaLivroFiscal.vrPis as vrPis, "
                + " p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, "
                + " p.itemNotaLivroFiscal.vrCofins as vrCofins, "
                + " pc.codigo as planoContaCred, "
                + " pd.codigo as planoContaDeb, "
                + " p.naturezaOperacao.entradaSaida as entSaida, "
                + " nat.codigo as codBCCredito "
                + " from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria p "
                + " left join p.planoContaCred pc "
                + " left join p.planoContaDeb pd "
                + " left join p.naturezaBCCredito nat "
                + " where n.identificador  = :idNota");

        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC396 r = new RegC396();
            r.setCodigoItem((Long) h.get("idProduto"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            r.setCodIncidenciaPis((String) h.get("codIncidenciaPisCofins"));
            r.setValorBCPis((Double) h.get("BCGeral"));
            r.setAliquotaPis((Double) h.get("aliquotaPis"));
            r.setValorPis((Double) h.get("vrPis"));
            r.setCodIncidenciaCofins((String) h.get("codIncidenciaPisCofins"));
            r.setValorBCCofins((Double) h.get("BCGeral"));
            r.setAliquotaCofins((Double) h.get("aliquotaCofins"));
            r.setValorCofins((Double) h.get("vrCofins"));
            r.setPlanoCred((String) h.get("planoContaCred"));
            r.setPlanoDeb((String) h.get("planoContaDeb"));
            r.setEntSaiNatOperacao((Short) h.get("entSaida"));
            r.setCodBCCred((String) h.get("codBCCredito"));

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the clients of own notes with the C395 models emitted in the period, without a
     * situation filter. The joins and the mapping are the same as in the C100 participant query.
     */
    private List<Reg150> getParticipantesNotasPropriasBlocoC395(Date dataIn, Date dataFim, Empresa emp) {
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
                + " from NotaFiscalPropria n "
                + " inner join n.unidadeFatCliente u "
                + " inner join u.cliente c "
                + " inner join c.pessoa p "
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 "
                + " or n.modeloDocFiscal.codigo=:cod4) "
                + " and n.dataEmissaoNota between :dataIn and :dataFim "
                + " and n.empresa=:empresa ");
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setString("cod3", "2E");
        q.setString("cod4", "59");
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
     * Lists the suppliers of third-party notes with the C395 models entered in the period, without
     * a situation filter, using the same joins and mapping as the other participant queries.
     */
    private List<Reg150> getParticipantesNotasTerceirosBlocoC395(Date dataIn, Date dataFim, Empresa emp) {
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
                + " inner join n.unidadeFatFornecedor u "
                + " inner join u.fornecedor c "
                + " inner join c.pessoa p "
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 "
                + " or n.modeloDocFiscal.codigo=:cod4) "
                + " and n.dataEntrada between :dataIn and :dataFim "
                + " and n.empresa=:empresa ");
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setString("cod3", "2E");
        q.setString("cod4", "59");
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
     * Builds unit records for third-party C395 notes. Each row gives the item's unit, and the
     * product's own unit is added too when its identifier differs. For example, an item in unit 5
     * of a product stored in unit 7 yields two Reg190, while 7 and 7 yields one. The list is not
     * deduplicated across rows, so a unit appears once for each distinct item/product unit pair it
     * belongs to. The equals call assumes the item's unit is set, which the implicit join already
     * requires.
     */
    private List<Reg190> getUnidMedidasNotasFiscaisTerceirosBlocoC395(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct"
                + " i.unidadeMedida.identificador as idUnidMedida, "
                + " i.unidadeMedida.sigla as sigla, "
                + " i.unidadeMedida.descricao as descricao, "
                + " i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                + " i.produto.unidadeMedida.sigla as siglaProd, "
                + " i.produto.unidadeMedida.descricao as descricaoProd "
                + " from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i "
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3"
                + " or n.modeloDocFiscal.codigo=:cod4) "
                + " and n.dataEntrada between :dataIn and :dataFim "
                + " and n.empresa=:empresa ");
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setString("cod3", "2E");
        q.setString("cod4", "59");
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

            if (!r.getIdUnidMedida().equals((Long) h.get("idUnidMedidaProd"))) {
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
     * Lists the debit accounts of items of third-party notes with the C395 models and entry
     * period. The implicit join through planoContaDeb drops items without a debit account, and
     * rows whose account identifier is null or not positive are skipped as well.
     */
    private List<Reg500> getPlanoContasNotaTerceirosBlocoC395(Date dataIn, Date dataFim, Empresa emp) {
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
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3"
                + " or n.modeloDocFiscal.codigo=:cod4) "
                + " and n.dataEntrada between :dataIn and :dataFim "
                + " and n.empresa=:empresa ");
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setString("cod3", "2E");
        q.setString("cod4", "59");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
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
                r.setCodNaturezaContaSped((String) h.get("codNatPC"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    //C400
    private List<RegC400> getEquipamentosFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
        // Reads coupons of models 02 and 2D emitted in the period for the company and groups them
        // by printer model, serial and identifier, so the result has one row for each printer that
        // issued at least one such coupon. Cancelled coupons are not excluded at this stage.
        Session s = CoreBdUtil.getInstance().getSession();
        // One C400 per printer: reductions are matched by printer alone, so a printer that issued
        // both "02" and "2D" coupons gets a single C400 carrying the lower model code.
        Query q = s.createQuery("select min(c.modeloDocFiscal.codigo) as codModDocFiscal, "
                + "c.cupom.impressoraFiscal.modeloEcf  as modeloImpressora, "
                + "c.cupom.impressoraFiscal.serie as serieImpressora, "
                + "c.cupom.impressoraFiscal.identificador as idImpressora "
                + "from CupomFiscal c where c.cupom.dataEmissao between :dataIn and :dataFim  "
                + " and (c.modeloDocFiscal.codigo = :cod1 or c.modeloDocFiscal.codigo = :cod2) "
                + " and c.cupom.empresa=:empresa "
                + "group by c.cupom.impressoraFiscal.modeloEcf, c.cupom.impressoraFiscal.serie, c.cupom.impressoraFiscal.identificador");

        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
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
            r.setIdImpressora((Long) h.get("idImpressora"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * For each printer, loads its reductions dated inside the period and stores them on that
     * printer's RegC400. Each reduction then triggers two more queries for its PIS and COFINS
     * lines, matched by printer and by a coupon date equal to the reduction date. A printer with R
     * reductions therefore costs 1 + 2R queries. The per-day queries filter by printer and date,
     * not by company.
     */
    private void getReducoesZBlocoC405(List<RegC400> registrosC400, Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();

        for (Object o : registrosC400) {
            RegC400 r = (RegC400) o;

            Long idImpressora = r.getIdImpressora();
            // The query is rebuilt for every printer. distinct keeps one row per reduction, since
            // the reduction's identifier is part of the projection.
            Query q = s.createQuery("select distinct "
                    + " p.dataEmissao as dataEmissao, "
                    + " p.contadorReinicio as contadorReinicio, "
                    + " p.contadorCRZ as contadorCRZ,  "
                    + " p.ultimoCOO as ultimoCOO, "
                    + " p.valorTotalGeral as valorTotal, "
                    + " p.valorVendaBruta as valorVendaBruta, "
                    + " p.identificador as idReducaoZ, "
                    + " p.valorCancelamentoICMS as vrCanc, "
                    + " p.valorDescontoICMS as vrDesc, "
                    + " p.valorAcrescimoICMS as vrAcres "
                    + " from ReducaoZ p "
                    + " where p.dataEmissao between :dataIn and :dataFim "
                    + " and p.empresa=:empresa "
                    + " and p.impressoraFiscal.identificador = :idImpressora");
            q.setDate("dataIn", dataIn);
            q.setDate("dataFim", dataFim);
            q.setEntity("empresa", emp);
            // The identifier is unboxed by setLong, so a printer row without an identifier would
            // throw here.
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
                rC405.setPis(getPisBlocoC481(idImpressora, rC405.getDataMovimento()));
                rC405.setCofins(getCofinsBlocoC481(idImpressora, rC405.getDataMovimento()));
                toRet.add(rC405);
            }
            // Storing the list on the RegC400 passed in is this method's only output, and it
            // replaces any reductions set there before.
            r.setReducoes(toRet);
        }
    }

    /**
     * Builds the C481 PIS lines of one printer for one day. It sums base, item total and PIS value
     * of coupon items, grouped by CST, PIS rate, product and the product's account. The same
     * cancelado parameter, bound to 0, is applied to both the item and the coupon, so any
     * cancelled item or coupon is left out. For example, two non-cancelled items of product 10
     * with CST 01 and equal rates, totals 30 and 70, give one line with item value 100. The
     * account is left-joined and copied only when present.
     */
    private List<RegC481> getPisBlocoC481(Long idImpressora, Date dataReducao) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select "
                + " i.incidPisCofins.codigo as codIncidenciaPis, "
                + " sum(i.bcPis) as BcPis, "
                + " sum(i.valorTotal) as valorTotal, "
                + " i.aliqPis as aliquotaPis, "
                + " sum(i.vrPis) as valorPis, "
                + " p.identificador as idProduto, "
                + " pc.codigo as planoConta "
                + " from CupomFiscal c "
                + " inner join c.itemCupomFiscal i "
                + " inner join i.produto p "
                + " left  join p.planoConta pc "
                + " where c.cupom.dataEmissao = :dataReducao "
                + " and c.cupom.impressoraFiscal.identificador = :idImpressora "
                + " and (c.modeloDocFiscal.codigo = :cod1 or c.modeloDocFiscal.codigo = :cod2) "
                + " and i.cancelado = :cancelado "
                + " and c.cancelado = :cancelado "
                + " group by "
                + " i.incidPisCofins.codigo, "
                + " i.aliqPis, p.identificador, pc.codigo";
        Query q = s.createQuery(hql);
        q.setLong("idImpressora", idImpressora);
        q.setDate("dataReducao", dataReducao);
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setShort("cancelado", (short) 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC481 r = new RegC481();

            r.setCodItem((Long) h.get("idProduto"));
            r.setCstPis((String) h.get("codIncidenciaPis"));
            r.setAliquotaPis((Double) h.get("aliquotaPis"));
            r.setValorPis((Double) h.get("valorPis"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValoBCPis((Double) h.get("BcPis"));
            if ((String) h.get("planoConta") != null) {
                r.setPlanoCred((String) h.get("planoConta"));
            }
            toRet.add(r);
        }
        return toRet;
    }


    /**
     * Builds the COFINS lines (RegC485) of one printer for one day, with the same joins,
     * cancellation filter and grouping as the PIS query but with the COFINS base, rate and value.
     */
    private List<RegC485> getCofinsBlocoC481(Long idImpressora, Date dataReducao) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select "
                + "i.incidPisCofins.codigo as codIncidenciaCofins, "
                + "sum(i.bcCofins) as BcCofins, "
                + "sum(i.valorTotal) as valorTotal, "
                + "i.aliqCofins as aliquotaCofins, "
                + "sum(i.vrCofins) as valorCofins, "
                + "p.identificador as idProduto, "
                + "pc.codigo as planoConta "
                + "from CupomFiscal c "
                + "inner join c.itemCupomFiscal i "
                + " inner join i.produto p "
                + " left  join p.planoConta pc "
                + "where c.cupom.dataEmissao = :dataReducao "
                + "and c.cupom.impressoraFiscal.identificador = :idImpressora "
                + "and (c.modeloDocFiscal.codigo = :cod1 or c.modeloDocFiscal.codigo = :cod2) "
                + "and i.cancelado = :cancelado "
                + "and c.cancelado = :cancelado "
                + "group by "
                + "i.incidPisCofins.codigo, "
                + " i.aliqCofins, p.identificador, pc.codigo";

        Query q = s.createQuery(hql);
        q.setLong("idImpressora", idImpressora);
        q.setDate("dataReducao", dataReducao);
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setShort("cancelado", (short) 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC485 r = new RegC485();
            r.setCodItem((Long) h.get("idProduto"));
            r.setCstCofins((String) h.get("codIncidenciaCofins"));
            r.setAliquotaCofins((Double) h.get("aliquotaCofins"));
            r.setValorCofins((Double) h.get("valorCofins"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValoBCCofins((Double) h.get("BcCofins"));

            if ((String) h.get("planoConta") != null) {
                r.setPlanoCred((String) h.get("planoConta"));
            }
            toRet.add(r);
        }
        return toRet;

    }

    /**
     * Lists the distinct products sold on non-cancelled items of non-cancelled coupons of models
     * 02 and 2D in the period. NCM, genre and SPED item type are left-joined, so their codes may
     * be null; the unit's sigla is an implicit inner join. Each product then costs one extra query
     * for its barcode, so N products mean N + 1 queries.
     */
    @SuppressWarnings("unchecked")
    private List<Reg200> getProdutosReducoesC400(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct "
                        + "p.identificador as ID_PRODUTO, "
                        + "p.nome as NOME_PRODUTO, "
                        + "p.unidadeMedida.sigla as SIGLA, "
                        + "t.codigo as COD_TIPO_ITEM_SPED, "
                        + "n.codigo as COD_NCM, "
                        + "g.codigo as COD_GENERO, "
                        + "p.aliquotaIcms as ALIQUOTA_ICMS "
                        + "from ItemCupomFiscal i "
                        + "inner join i.produto p  left join p.ncm n left join p.genero g "
                        + "left join p.tipoIemSped t "
                        + "where (i.cupomFiscal.modeloDocFiscal.codigo=:cod1 or "
                        + "i.cupomFiscal.modeloDocFiscal.codigo=:cod2) "
                        + "and i.cupomFiscal.cupom.dataEmissao between :dataIn and :dataFim "
                        + "and i.cupomFiscal.cupom.empresa =:empresa and i.cupomFiscal.cancelado = :cancelado  and i.cancelado = :cancelado");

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
            // The identifier is unboxed with longValue, so it must be non-null; it is boxed again
            // for the setter.
            r.setIdProduto(((Long) h.get("ID_PRODUTO")).longValue());
            r.setDescricao((String) h.get("NOME_PRODUTO"));
            r.setUnidadeMedida((String) h.get("SIGLA"));
            r.setTipoItem((String) h.get("COD_TIPO_ITEM_SPED"));
            r.setCodNcm((String) h.get("COD_NCM"));
            r.setCodGenero((String) h.get("COD_GENERO"));
            Double aliq = (Double) h.get("ALIQUOTA_ICMS");
            r.setAliquotaIcms(aliq);
            // Only the barcode marked as the product's main barcode for tax purposes is used; null
            // when there is none.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Reads third-party notes of models 06, 29 and 28 entered in the period for the company, with
     * no situation filter. Each note triggers three further queries: its PIS lines, its COFINS
     * lines and its billing observation. A period with N notes therefore runs 3N + 1 queries.
     */
    private List<RegC500> getNotasFiscaisTerceirosBlocoC500(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct "
                        + "n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, "
                        + "n.modeloDocFiscal.codigo as codModFiscal, "
                        + "n.situacaoDocumento.codigo as sitDoc, "
                        + "n.serie as serie, "
                        + "n.numeroNota as numNota, "
                        + "n.dataEmissao as dataEmissao, "
                        + "n.dataEntrada as dataEntSai, "
                        + "n.valoresNfTerceiros.valorTotal as valorTotal, "
                        + "n.valoresNfTerceiros.valorIcms as valorIcms, "
                        + "n.valoresNfTerceiros.valorPis as valorPis, "
                        + "n.valoresNfTerceiros.valorCofins as valorCofins, "
                        + "n.identificador as identificador "
                        + "from NotaFiscalTerceiros n  "
                        + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  or n.modeloDocFiscal.codigo=:cod3) "
                        + "and n.dataEntrada between :dataIn and :dataFim "
                        + "and n.empresa=:empresa");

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
            r.setIdentificador((Long) h.get("identificador"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setSerie((String) h.get("serie"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            r.setNumeroDoc((Integer) h.get("numNota"));
            r.setValorDoc((Double) h.get("valorTotal"));
            r.setValorICMS((Double) h.get("valorIcms"));
            r.setValorPis((Double) h.get("valorPis"));
            r.setValorCofins((Double) h.get("valorCofins"));

            /**
             * Bloco C501*
             */
            r.setPis(getPisBlocoC501(r.getIdentificador()));

            /**
             * Bloco C505*
             */
            r.setCofins(getCofinsBlocoC505(r.getIdentificador()));

            // Stores at most one observation per note; getObservacoesNota returns null when the
            // note has none.
            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns one billing observation for a third-party note. The left joins produce a row for
     * each combination of estate and fisco observations, and the rows are scanned in order; within
     * a row the estate observation wins, otherwise the fisco one. For example, rows (none, X) then
     * (Y, none) return X, because the first row already has a value. The result is null when no
     * row has either observation.
     */
    private ObsFaturamento getObservacoesNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select "
                + " obs1 as obsEstNota, "
                + " obs2 as obsIntFisco "
                + " from NotaFiscalTerceiros n "
                + " left join n.observacaoNotaTerceiros as obsEstNota "
                + " left join obsEstNota.obsFaturamento obs1 "
                + " left join n.observacoesIntFisco as obsIntFisco "
                + " left join obsIntFisco.obsFaturamento obs2 "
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
     * Builds the C501 PIS lines of one third-party note, grouped by CST, PIS rate and credit-base
     * nature. The nature is left-joined, so items without one form a group with a null code.
     * Totals, bases and PIS values are summed using the same base formula as the other PIS lines;
     * for example, items with bases 40 and 60 in one group give a base of 100.
     */
    private List<RegC501> getPisBlocoC501(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select "
                + "i.incidenciaPisCofins.codigo as codIncidenciaPis, "
                + "sum(i.itemNotaLivroFiscal.valorTotal) as valorTotal, "
                + "sum(i.vrProduto + i.vrSeguro + i.vrServico + i.valorDespAcessoria + i.valorFrete - i.valorDesconto) as BCGeral,  "
                + "i.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, "
                + "sum(i.itemNotaLivroFiscal.vrPis) as valorPis,  "
                + "nat.codigo as natBCCredito "
                + "from NotaFiscalTerceiros n "
                + "inner join n.itemNotaTerceiros i "
                + " left join i.naturezaBCCredito nat "
                + "where n.identificador  = :idNota "
                + "group by "
                + "i.incidenciaPisCofins.codigo, "
                + "i.itemNotaLivroFiscal.aliquotaPis, "
                + "nat.codigo");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC501 r = new RegC501();
            r.setCstPis((String) h.get("codIncidenciaPis"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValoBCPis((Double) h.get("BCGeral"));
            r.setAliquotaPis((Double) h.get("aliquotaPis"));
            r.setValorPis((Double) h.get("valorPis"));
            r.setNatBCCredito((String) h.get("natBCCredito"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Builds the C505 COFINS lines of one third-party note with the same grouping and joins as the
     * C501 PIS lines, using the COFINS rate and value.
     */
    private List<RegC505> getCofinsBlocoC505(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select "
                + "i.incidenciaPisCofins.codigo as codIncidenciaCofins, "
                + "sum(i.itemNotaLivroFiscal.valorTotal) as valorTotal, "
                + "sum(i.vrProduto + i.vrSeguro + i.vrServico + i.valorDespAcessoria + i.valorFrete - i.valorDesconto) as BCGeral,  "
                + "i.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, "
                + "sum(i.itemNotaLivroFiscal.vrCofins) as valorCofins, "
                + "nat.codigo as natBCCredito "
                + "from NotaFiscalTerceiros n "
                + "inner join n.itemNotaTerceiros i "
                + " left join i.naturezaBCCredito nat "
                + "where n.identificador  = :idNota "
                + "group by "
                + "i.incidenciaPisCofins.codigo, "
                + "i.itemNotaLivroFiscal.aliquotaCofins, "
                + "nat.codigo");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC505 r = new RegC505();
            r.setCstCofins((String) h.get("codIncidenciaCofins"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValoBCCofins((Double) h.get("BCGeral"));
            r.setAliquotaCofins((Double) h.get("aliquotaCofins"));
            r.setValorCofins((Double) h.get("valorCofins"));
            r.setNatBCCredito((String) h.get("natBCCredito"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the suppliers of third-party notes with models 06, 28 and 29 entered in the period.
     * The codes are bound in a different order from the C500 document query, but it is the same
     * set of three, so both queries cover the same notes.
     */
    private List<Reg150> getParticipantesNotaTerceirosBlocoC500(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct  "
                        + " p.identificador as idPessoa, "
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
                        + " from NotaFiscalTerceiros n "
                        + " inner join n.unidadeFatFornecedor u "
                        + "inner join u.fornecedor c "
                        + "inner join c.pessoa p "
                        + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3) "
                        + "and n.dataEntrada between :dataIn and :dataFim "
                        + "and n.empresa=:empresa");

        q.setString("cod1", "06");
        q.setString("cod2", "28");
        q.setString("cod3", "29");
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
            // Complemento keeps the CPF of a natural person in its cnpj column.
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
     * Reads third-party notes with nine transport model codes, entered in the period, with no
     * situation filter. Freight type and CT-e type are left-joined: a missing freight type becomes
     * 9, and a missing CT-e type leaves the register's field unset. Each note then triggers five
     * more queries: observation, account, PIS, COFINS and processes.
     */
    private List<RegD100> getNotasTerceirosTransporteBlocoD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select "
                + "distinct n.identificador as identificador, "
                + "n.modeloDocFiscal.codigo as codModFiscal, "
                + "n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, "
                + "n.situacaoDocumento.codigo as sitDoc, "
                + "n.serie as serie, "
                + "n.numeroNota as numNota, "
                + "n.chaveNFE as chaveNfe, "
                + "n.dataEmissao as dataEmissao, "
                + "n.dataEntrada as dataEntSai, "
                + "tc.codigo as codigoTipoCte, "
                + "n.valoresNfTerceiros.valorTotal as valorTotal, "
                + "n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, "
                + "tf.opcao as codTpFrete, "
                + "n.valoresNfTerceiros.valorDesconto as vlrDesconto, "
                + "n.valoresNfTerceiros.valorIcmsTributado as bcIcms, "
                + "n.valoresNfTerceiros.valorIcms as vlrIcms "
                + "from NotaFiscalTerceiros n  "
                + "left join n.tipoFrete tf "
                + "left join n.tipoCte tc "
                + "where  "
                + "(n.modeloDocFiscal.codigo=:cod1  "
                + "or n.modeloDocFiscal.codigo=:cod2 "
                + "or n.modeloDocFiscal.codigo=:cod3 "
                + "or n.modeloDocFiscal.codigo=:cod4 "
                + "or n.modeloDocFiscal.codigo=:cod5 "
                + "or n.modeloDocFiscal.codigo=:cod6 "
                + "or n.modeloDocFiscal.codigo=:cod7 "
                + "or n.modeloDocFiscal.codigo=:cod8 "
                + "or n.modeloDocFiscal.codigo=:cod9) "
                + "and n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa=:empresa");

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
        /**
         * Inicio Bloco D100
         */
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegD100 r = new RegD100();
            // The number is widened from Integer to long, so a null note number throws here.
            r.setNumeroDoc(((Integer) h.get("numNota")).longValue());
            System.out.println("Nr Nota Terceiros de Transporte: " + r.getNumeroDoc().toString());
            r.setChaveNfe((String) h.get("chaveNfe"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            if ((Short) h.get("codigoTipoCte") != null) {
                r.setCodTipoCTe((Short) h.get("codigoTipoCte"));
            }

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
            // The per-note lookups below all use the identifier read above, so it must be set
            // before they run.
            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);
            Reg500 pc = getPlanoContaNota(r.getIdentificador());
            r.setPlanoConta(pc);
            r.setPis(getPisBlocoD101(r.getIdentificador()));
            r.setCofins(getCofinsBlocoD105(r.getIdentificador()));
            r.setProcessosReferenciados(getProcessosRefBlocoD111(r.getIdentificador()));

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns the account of the first fiscal book of a third-party note that has one. The inner
     * join means a note without books returns null, as does a note whose books have no account.
     * The nature of the account must be set, because its code is read without a null check.
     */
    private Reg500 getPlanoContaNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select lv.planoConta as planoConta from NotaFiscalTerceiros n inner join n.livrosFiscais lv where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            PlanoConta pc = (PlanoConta) h.get("planoConta");
            if (pc != null) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas(pc.getIdentificador());
                r.setCodigo(pc.getCodigo());
                r.setDescricao(pc.getDescricao());
                r.setDataInclusao(pc.getDataCadastro());
                r.setMarca(pc.getMarca());
                r.setCodNaturezaContaSped(pc.getNaturezaOperacaoPC().getCodigo());
                return r;
            }
        }
        return null;
    }


	/**
	 * Lists the suppliers of third-party notes with the nine D100 transport model codes entered in
	 * the period. There is no situation filter, which matches the D100 document query, so every
	 * supplier listed belongs to at least one D100 record.
	 */
	List getParticipantesNotasTerceirosTransporteD100(Date dataIn,
			Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s
				.createQuery("select distinct  p.identificador as idPessoa, "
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
						+ " from NotaFiscalTerceiros n  "
						+ "inner join n.unidadeFatFornecedor u inner join u.fornecedor c inner join c.pessoa p where "
						+ " (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4 or n.modeloDocFiscal.codigo=:cod5 or n.modeloDocFiscal.codigo=:cod6 or n.modeloDocFiscal.codigo=:cod7 or n.modeloDocFiscal.codigo=:cod8 or n.modeloDocFiscal.codigo=:cod9)"
						+ " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa");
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
	 * Builds the D101 PIS lines of one transport note, grouped by CST, PIS rate, the note's
	 * freight nature and the credit-base nature. The freight nature is reached through an implicit
	 * inner join, so a note without one returns no lines at all. The rate is unboxed with
	 * doubleValue and must be non-null.
	 */
	private List<RegD101> getPisBlocoD101(Long idNota) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s
				.createQuery(" select n.naturezaFrete.codigo as codNatFrete, i.incidenciaPisCofins.codigo as codIncidenciaPis, "
						+ " sum(i.itemNotaLivroFiscal.valorTotal) as valorTotal, sum(i.vrProduto + i.vrSeguro + i.vrServico + i.valorDespAcessoria + i.valorFrete - i.valorDesconto) as BCGeral, "
						+ " i.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, sum(i.itemNotaLivroFiscal.vrPis) as valorPis, "
						+ " nat.codigo as natBcCred"
						+ " from NotaFiscalTerceiros n "
						+ " inner join n.itemNotaTerceiros i left join i.naturezaBCCredito nat "
						+ " where n.identificador  = :idNota "
						+ " group by i.incidenciaPisCofins.codigo, i.itemNotaLivroFiscal.aliquotaPis, "
						+ " n.naturezaFrete.codigo,nat.codigo");
		q.setLong("idNota", idNota);

		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			RegD101 r = new RegD101();
			r.setIndicadorNaturezaFrete((String) h.get("codNatFrete"));
			r.setCodIncidenciaPis((String) h.get("codIncidenciaPis"));
			r.setNatBcCred((String) h.get("natBcCred"));
			r.setValorTotal((Double) h.get("valorTotal"));
			r.setValorBcPis((Double) h.get("BCGeral"));
			r.setAliquotaPis(((Double) h.get("aliquotaPis")).doubleValue());
			r.setValorPis((Double) h.get("valorPis"));
			toRet.add(r);
		}
		return toRet;
	}

	/**
	 * Builds the D105 COFINS lines with the same grouping and joins as the D101 PIS lines, so a
	 * note without a freight nature also returns no COFINS lines. The COFINS rate is unboxed and
	 * must be non-null.
	 */
	private List<RegD105> getCofinsBlocoD105(Long idNota) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s
				.createQuery(" select n.naturezaFrete.codigo as codNatFrete, i.incidenciaPisCofins.codigo as codIncidenciaCofins, "
						+ " sum(i.itemNotaLivroFiscal.valorTotal) as valorTotal, sum(i.vrProduto + i.vrSeguro + i.vrServico + i.valorDespAcessoria + i.valorFrete - i.valorDesconto) as BCGeral, "
						+ " i.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, sum(i.itemNotaLivroFiscal.vrCofins) as valorCofins, "
						+ " nat.codigo as natBcCred"
						+ " from NotaFiscalTerceiros n "
						+ " inner join n.itemNotaTerceiros i left join i.naturezaBCCredito nat "
						+ " where n.identificador  = :idNota "
						+ " group by i.incidenciaPisCofins.codigo, i.itemNotaLivroFiscal.aliquotaCofins, n.naturezaFrete.codigo, nat.codigo");
		q.setLong("idNota", idNota);

		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			RegD105 r = new RegD105();
			r.setNatBcCred((String) h.get("natBcCred"));
			r
					.setIndicadorNaturezaFrete((String) h
							.get("codNatFrete"));
			r.setCodIncidenciaCofins((String) h.get("codIncidenciaCofins"));
			r.setValorTotal((Double) h.get("valorTotal"));
			r.setValorBcCofins((Double) h.get("BCGeral"));
			r
					.setAliquotaCofins(((Double) h.get("aliquotaCofins"))
							.doubleValue());
			r.setValorCofins((Double) h.get("valorCofins"));
			toRet.add(r);
		}
		return toRet;
	}

	/**
	 * Reads the referenced processes of one third-party note as D111 records, with the
	 * tipoProcesso code read as a Short; a note with no processes gives an empty list.
	 */
	private List<RegD111> getProcessosRefBlocoD111(Long idNota) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s
				.createQuery(" select p.nrProcesso as nrProcesso, p.tipoProcesso.codigo as origProcesso from NotaFiscalTerceiros n inner join n.processosReferenciados p where n.identificador  = :idNota");
		q.setLong("idNota", idNota);

		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			RegD111 r = new RegD111();
			r.setNumeroProcesso((String) h.get("nrProcesso"));
			r.setCodOrigem((Short) h.get("origProcesso"));
			toRet.add(r);
		}
		return toRet;
	}

	/**
	 * Works in two steps. A native SQL query over the tables finds notes of models 21 and 22
	 * entered in the period that have at least one item whose incidence code lies between 50 and
	 * 56; then one HQL query per note loads the header. The codes are compared as strings, so 53
	 * is included and 49 or 60 are not. Each header then triggers four detail queries: PIS,
	 * COFINS, processes and observation.
	 */
	private List<RegD500> getNotasTerceirosTelecomunicacaoBlocoD500(
			Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = null;
		String sql = " select distinct n.id_nota_terceiros from nota_terceiros n "
				+ " inner join item_nota_terceiros i on i.id_nota_terceiros = n.id_nota_terceiros "
				+ " inner join incidencia_pis_cofins inc on inc.id_incidencia_pis_cofins = i.id_incidencia_pis_cofins "
				+ " inner join modelo_doc_fiscal m on m.id_modelo_doc_fiscal  = n.id_modelo_doc_fiscal "
				+ " where (m.codigo=:cod1 or m.codigo=:cod2) and n.data_entrada_saida between :dataIn and :dataFim and n.id_empresa =:empresa and inc.codigo between :codInicial and :codFinal";

		q = s.createSQLQuery(sql);
		q.setString("cod1", "21");
		q.setString("cod2", "22");
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		// The native SQL compares the raw column id_empresa, so the company is bound by its
		// identifier instead of by setEntity.
		q.setLong("empresa", emp.getIdentificador());
		q.setString("codInicial", "50");
		q.setString("codFinal", "56");
		List ret = q.list();
		List toRet = new ArrayList();
		if (ret != null) {
			for (Object ob : ret) {
				// The native query returns bare identifiers; the cast assumes the driver delivers
				// them as Integer. ret is reassigned just below, but the enhanced for already
				// holds the iterator of the first list, so the outer loop still walks all of the
				// note identifiers.
				Long idNota = ((Integer) ob).longValue();
				q = s
						.createQuery("select distinct n.identificador as identificador, "
								+ " n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, "
								+ " n.modeloDocFiscal.codigo as codModFiscal, "
								+ " n.situacaoDocumento.codigo as sitDoc, "
								+ " n.serie as serie, "
								+ " n.numeroNota as numNota, "
								+ " n.dataEmissao as dataEmissao, "
								+ " n.dataEntrada as dataEntSai, "
								+ " n.valoresNfTerceiros.valorTotal as valorTotal, "
								+ " n.valoresNfTerceiros.valorDesconto as valorDesconto, "
								+ " n.valoresNfTerceiros.valorProduto + n.valorServico as valorProdServ, "
								+ " n.valoresNfTerceiros.valorDespAcess as valorDespAcess, "
								+ " n.valoresNfTerceiros.valorIcmsTributado as bcIcms, "
								+ " n.valoresNfTerceiros.valorIcms as valorIcms, "
								+ " n.valoresNfTerceiros.valorPis as valorPis, "
								+ " n.valoresNfTerceiros.valorCofins as valorCofins"
								+ " from NotaFiscalTerceiros n " + " where "
								+ " n.identificador = :idNota ");
				q.setLong("idNota", idNota);
				q
						.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
				ret = q.list();
				for (Object o : ret) {
					HashMap h = (HashMap) o;
					RegD500 r = new RegD500();
					r
							.setIdentificador((Long) h
									.get("identificador"));
					r.setIdParticipante((Long) h.get("idPessoa"));
					r.setCodModDocFiscal((String) h.get("codModFiscal"));
					r.setCodSituacaoDoc((String) h.get("sitDoc"));
					r.setSerie((String) h.get("serie"));
					r.setDataEmissao((Date) h.get("dataEmissao"));
					r.setDataEntSaida((Date) h.get("dataEntSai"));
					r.setNumeroDoc((Integer) h.get("numNota"));
					r.setValorDoc((Double) h.get("valorTotal"));
					r.setValorDesconto((Double) h.get("valorDesconto"));
					r.setValorTotalMercadorias((Double) h
							.get("valorProdServ"));
					r
							.setValorDespAcess((Double) h
									.get("valorDespAcess"));
					r.setValorBcIcms((Double) h.get("bcIcms"));
					r.setValorICMS((Double) h.get("valorIcms"));
					r.setValorPis((Double) h.get("valorPis"));
					r.setValorCofins((Double) h.get("valorCofins"));
					// Each RegD500 is completed with its PIS and COFINS lines, processes and
					// observation, all read by the note's identifier.
					r.setPis(getPisBlocoD501(r.getIdentificador()));
					r.setCofins(getCofinsBlocoD505(r.getIdentificador()));
					r
							.setProcessosReferenciados(getProcessosRefBlocoD509(r
									.getIdentificador()));
					ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
					r.setObsFaturamento(obs);
					toRet.add(r);
				}
			}
		}
		return toRet;
	}

	/**
	 * Builds the D501 PIS lines of one telecommunication note, grouped by CST, PIS rate and
	 * credit-base nature, which is left-joined and may be null. The rate is unboxed and must be
	 * non-null.
	 */
	private List<RegD501> getPisBlocoD501(Long idNota) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s
				.createQuery(" select  i.incidenciaPisCofins.codigo as codIncidenciaPis, "
						+ " sum(i.itemNotaLivroFiscal.valorTotal) as valorTotal, sum(i.vrProduto + i.vrSeguro + i.vrServico + i.valorDespAcessoria + i.valorFrete - i.valorDesconto) as BCGeral, "
						+ " i.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, sum(i.itemNotaLivroFiscal.vrPis) as valorPis, nat.codigo as natBCCredito"
						+ " from NotaFiscalTerceiros n "
						+ " inner join n.itemNotaTerceiros i left join i.naturezaBCCredito nat "
						+ " where n.identificador  = :idNota "
						+ " group by i.incidenciaPisCofins.codigo, i.itemNotaLivroFiscal.aliquotaPis, nat.codigo");
		q.setLong("idNota", idNota);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			RegD501 r = new RegD501();
			r.setCodIncidenciaPis((String) h.get("codIncidenciaPis"));
			r.setValorTotal((Double) h.get("valorTotal"));
			r.setValorBcPis((Double) h.get("BCGeral"));
			r.setAliquotaPis(((Double) h.get("aliquotaPis")).doubleValue());
			r.setValorPis((Double) h.get("valorPis"));
			r.setNatBCCredito((String) h.get("natBCCredito"));
			toRet.add(r);
		}
		return toRet;
	}

	/**
	 * Builds the D505 COFINS lines with the same grouping as the D501 PIS lines; the COFINS rate
	 * must be non-null for the unboxing.
	 */
	private List<RegD505> getCofinsBlocoD505(Long idNota) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s
				.createQuery(" select  i.incidenciaPisCofins.codigo as codIncidenciaCofins, "
						+ " sum(i.itemNotaLivroFiscal.valorTotal) as valorTotal, sum(i.vrProduto + i.vrSeguro + i.vrServico + i.valorDespAcessoria + i.valorFrete - i.valorDesconto) as BCGeral, "
						+ " i.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, sum(i.itemNotaLivroFiscal.vrCofins) as valorCofins, nat.codigo as natBCCredito "
						+ " from NotaFiscalTerceiros n inner join n.itemNotaTerceiros i left join i.naturezaBCCredito nat"
						+ " where n.identificador  = :idNota "
						+ " group by i.incidenciaPisCofins.codigo, i.itemNotaLivroFiscal.aliquotaCofins, nat.codigo");
		q.setLong("idNota", idNota);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			RegD505 r = new RegD505();
			r.setCodIncidenciaCofins((String) h.get("codIncidenciaCofins"));
			r.setValorTotal((Double) h.get("valorTotal"));
			r.setValorBcCofins((Double) h.get("BCGeral"));
			r
					.setAliquotaCofins(((Double) h.get("aliquotaCofins"))
							.doubleValue());
			r.setValorCofins((Double) h.get("valorCofins"));
			r.setNatBCCredito((String) h.get("natBCCredito"));
			toRet.add(r);
		}
		return toRet;
	}

	/**
	 * Reads the processes referenced by one telecommunication note as D509 records, in the same
	 * way as the D111 query.
	 */
	private List<RegD509> getProcessosRefBlocoD509(Long idNota) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s
				.createQuery(" select p.nrProcesso as nrProcesso, p.tipoProcesso.codigo as origProcesso from NotaFiscalTerceiros n inner join n.processosReferenciados p where n.identificador  = :idNota");
		q.setLong("idNota", idNota);

		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			RegD509 r = new RegD509();
			r.setNumeroProcesso((String) h.get("nrProcesso"));
			r.setCodOrigem((Short) h.get("origProcesso"));
			toRet.add(r);
		}
		return toRet;
	}

	/**
	 * Lists suppliers of third-party notes of models 21 and 22 entered in the period. Unlike the
	 * D500 document query it does not check item incidence codes.
	 */
	List getParticipantesNotasTerceirosTelecomunicacaoD500(Date dataIn,
			Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s
				.createQuery("select distinct  p.identificador as idPessoa, "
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
						+ " from NotaFiscalTerceiros n  "
						+ "inner join n.unidadeFatFornecedor u inner join u.fornecedor c inner join c.pessoa p where "
						+ " (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2)"
						+ " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa");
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
	 * Builds unit records for third-party C100 notes in situations 00, 01, 06, 07 and 08. Every
	 * row adds two Reg190, the item's unit and the product's unit. Unlike the C395 variant, the
	 * second is added even when both are the same, so an item in UN of a product stored in UN
	 * gives two identical entries.
	 */
	private List<Reg190> getUnidMedidasNotasTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp){
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("select distinct i.unidadeMedida.identificador as idUnidMedida, " +
				" i.unidadeMedida.sigla as sigla, "+
				" i.unidadeMedida.descricao as descricao, "+
				" i.produto.unidadeMedida.identificador as idUnidMedidaProd, "+
				" i.produto.unidadeMedida.sigla as siglaProd, "+
				" i.produto.unidadeMedida.descricao as descricaoProd "+
				" from NotaFiscalTerceiros n "+
				" inner join n.itemNotaTerceiros i "+
				" where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
				                       + " or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and "
				+ "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 "
				+ "or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or "
				+ "n.situacaoDocumento.codigo = :codSitDoc5 )");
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

		List toRet = new ArrayList<Reg190>();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			Reg190 r = new Reg190();
			r.setIdUnidMedida((Long)h.get("idUnidMedida"));
			r.setCodUnidMedida((String)h.get("sigla"));
			r.setDescUnidMedida((String)h.get("descricao"));
			toRet.add(r);

			r = new Reg190();
			r.setIdUnidMedida((Long)h.get("idUnidMedidaProd"));
			r.setCodUnidMedida((String)h.get("siglaProd"));
			r.setDescUnidMedida((String)h.get("descricaoProd"));
			toRet.add(r);
		}
		return toRet;
	}

	/**
	 * Same paired unit records for own C100 notes, selected by emission date; each row again adds
	 * the item's unit and the product's unit without comparing them.
	 */
	private List<Reg190> getUnidMedidasNotasPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp){
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("select distinct i.unidadeMedida.identificador as idUnidMedida, " +
				" i.unidadeMedida.sigla as sigla, "+
				" i.unidadeMedida.descricao as descricao, "+
				" i.produto.unidadeMedida.identificador as idUnidMedidaProd, "+
				" i.produto.unidadeMedida.sigla as siglaProd, "+
				" i.produto.unidadeMedida.descricao as descricaoProd "+
				" from NotaFiscalPropria n "+
				" inner join n.itensNotaPropria i "+
				" where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
				                      + " or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa and "
				+ "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 "
				+ "or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or "
				+ "n.situacaoDocumento.codigo = :codSitDoc5 )");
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

		List toRet = new ArrayList<Reg190>();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			Reg190 r = new Reg190();

			r.setIdUnidMedida((Long)h.get("idUnidMedida"));
			r.setCodUnidMedida((String)h.get("sigla"));
			r.setDescUnidMedida((String)h.get("descricao"));
			toRet.add(r);

			r = new Reg190();
			r.setIdUnidMedida((Long)h.get("idUnidMedidaProd"));
			r.setCodUnidMedida((String)h.get("siglaProd"));
			r.setDescUnidMedida((String)h.get("descricaoProd"));
			toRet.add(r);

		}
		return toRet;
	}


	/**
	 * Lists the debit accounts of items of third-party C100 notes in the allowed situations; rows
	 * whose account identifier is null or not positive are skipped.
	 */
	private List<Reg500> getPlanoContasNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp){
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(
				"select distinct  " +
				" i.planoContaDeb.identificador as idPlanoDeb, "+
				" i.planoContaDeb.dataCadastro as dataCadastroDeb, "+
				" i.planoContaDeb.marca as marcaDeb, "+
				" i.planoContaDeb.codigo as codContaDeb, " +
				" i.planoContaDeb.descricao as descricaoContaDeb, "+
				" i.planoContaDeb.naturezaOperacaoPC.codigo as codNatPC "+
				" from NotaFiscalTerceiros n "+
				" inner join n.itemNotaTerceiros i "+
				" where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 " +
				"   or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and "
				+ "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 "
				+ "or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or "
				+ "n.situacaoDocumento.codigo = :codSitDoc5 )");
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

		List toRet = new ArrayList<Reg500>();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			Long idPlanoContaDeb = (Long) h.get("idPlanoDeb");
			if (idPlanoContaDeb != null && idPlanoContaDeb > 0) {
				Reg500 r = new Reg500();
				r.setIdPlanoContas(idPlanoContaDeb);
				r.setDataInclusao((Date) h.get("dataCadastroDeb"));
				r.setDescricao((String) h.get("descricaoContaDeb"));
				r.setMarca((Integer) h.get("marcaDeb"));
				r.setCodigo( (String) h.get("codContaDeb"));
				r.setCodNaturezaContaSped((String)h.get("codNatPC"));
				toRet.add(r);
			}
		}
		return toRet;
	}

	/**
	 * Joins the two own-note account lists, entry notes first and exit notes second. Notes with
	 * entradaSaida 2 contribute their items' debit accounts, notes with 1 their credit accounts,
	 * and notes with any other value contribute none. An account used both ways appears twice in
	 * the result.
	 */
	private List<Reg500> getPlanoContasNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp){
		List obj = new ArrayList<Reg500>();

		obj.addAll(getPlanoContasNotaPropriaFatEntBlocoC100(dataIn, dataFim, emp));
		obj.addAll(getPlanoContasNotaPropriaFatSaiBlocoC100(dataIn, dataFim, emp));

		return obj;
	}

	/**
	 * Selects the debit accounts of items on own C100 notes whose nature has entradaSaida 2, with
	 * the usual situation list; rows without a positive account identifier are skipped.
	 */
	private List<Reg500> getPlanoContasNotaPropriaFatEntBlocoC100(Date dataIn, Date dataFim, Empresa emp){
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(
				"select distinct  " +
				" i.planoContaDeb.identificador as idPlanoDeb, "+
				" i.planoContaDeb.dataCadastro as dataCadastroDeb, "+
				" i.planoContaDeb.marca as marcaDeb, "+
				" i.planoContaDeb.codigo as codContaDeb, " +
				" i.planoContaDeb.descricao as descricaoContaDeb, "+
				" i.planoContaDeb.naturezaOperacaoPC.codigo as codNatPC "+
				" from NotaFiscalPropria n "+
				" inner join n.itensNotaPropria i "+
				" where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and " +
			    " n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa and "
				+ "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 "
				+ "or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or "
				+ "n.situacaoDocumento.codigo = :codSitDoc5 ) and n.naturezaOperacao.entradaSaida=:ent");
		q.setString("cod1", "01");
		q.setString("cod2", "1B");
		q.setString("cod3", "04");
		q.setString("cod4", "55");
		q.setShort ("ent", (short) 2);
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

		List toRet = new ArrayList<Reg500>();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			Long idPlanoContaCred = (Long) h.get("idPlanoDeb");
			if (idPlanoContaCred != null && idPlanoContaCred > 0) {
				Reg500 r = new Reg500();
				r.setIdPlanoContas(idPlanoContaCred);
				r.setDataInclusao((Date) h.get("dataCadastroDeb"));
				r.setDescricao((String) h.get("descricaoContaDeb"));
				r.setMarca((Integer) h.get("marcaDeb"));
				r.setCodigo( (String) h.get("codContaDeb"));
				r.setCodNaturezaContaSped((String)h.get("codNatPC"));
				toRet.add(r);
			}
		}
		return toRet;
	}

	/**
	 * Selects the credit accounts of items on own C100 notes whose nature has entradaSaida 1, with
	 * the usual situation list; rows without a positive account identifier are skipped.
	 */
	private List<Reg500> getPlanoContasNotaPropriaFatSaiBlocoC100(Date dataIn, Date dataFim, Empresa emp){
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(
				"select distinct  " +
				" i.planoContaCred.identificador as idPlanoCred, "+
				" i.planoContaCred.dataCadastro as dataCadastroCred, "+
				" i.planoContaCred.marca as marcaCred, "+
				" i.planoContaCred.codigo as codContaCred, " +
				" i.planoContaCred.descricao as descricaoContaCred, "+
				" i.planoContaCred.naturezaOperacaoPC.codigo as codNatPC "+
				" from NotaFiscalPropria n "+
				" inner join n.itensNotaPropria i "+
				" where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa and "
				+ "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 "
				+ "or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or "
				+ "n.situacaoDocumento.codigo = :codSitDoc5 ) and n.naturezaOperacao.entradaSaida=:sai");
		q.setString("cod1", "01");
		q.setString("cod2", "1B");
		q.setString("cod3", "04");
		q.setString("cod4", "55");
		q.setShort ("sai", (short) 1);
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

		List toRet = new ArrayList<Reg500>();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			Long idPlanoContaCred = (Long) h.get("idPlanoCred");
			if (idPlanoContaCred != null && idPlanoContaCred > 0) {
				Reg500 r = new Reg500();
				r.setIdPlanoContas(idPlanoContaCred);
				r.setDataInclusao((Date) h.get("dataCadastroCred"));
				r.setDescricao((String) h.get("descricaoContaCred"));
				r.setMarca((Integer) h.get("marcaCred"));
				r.setCodigo( (String) h.get("codContaCred"));
				r.setCodNaturezaContaSped((String)h.get("codNatPC"));
				toRet.add(r);
			}
		}
		return toRet;
	}


	/**
	 * Lists the distinct product units sold on coupons of models 02 and 2D in the period. This
	 * query filters only on the coupon's cancelado flag, not on the item's.
	 */
	private List<Reg190> getUnidMedidasReducoesC400(Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("select distinct i.produto.unidadeMedida.identificador as idUnidMedida, i.produto.unidadeMedida.sigla as sigla, i.produto.unidadeMedida.descricao as descricao "
				+ "from CupomFiscal n "
				+ "inner join n.itemCupomFiscal i "
				+ "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2) and "
				+ "n.cupom.dataEmissao between :dataIn and :dataFim and n.cupom.empresa=:empresa and n.cancelado = :cancelado");
		q.setString("cod1", "02");
		q.setString("cod2", "2D");
		q.setShort("cancelado", (short) 0);
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		q.setEntity("empresa", emp);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		List ret = q.list();

		List toRet = new ArrayList<Reg190>();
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

	/**
	 * Groups issued CT-e records in the period and in situations 00, 01, 06, 07 and 08 by
	 * situation, model, CFOP of the fiscal book, series and emission date, keeping the lowest and
	 * highest numbers and summing receivable and discount values. For example, numbers 101, 102
	 * and 105 with the same date, series, CFOP and situation become one D200 running from 101 to
	 * 105. Because of the inner join with livrosFiscais, each book row of a CT-e counts in the
	 * sums.
	 */
	private List<RegD200> getConhecimentosSaidaD200(Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("select "
				+ " n.situacaoDocumento.codigo as situacaoDocumento, "
				+ " n.modeloDocFiscal.codigo as codModDocFiscal, "
				+ " sum(n.cteVlrImpostos.vrReceber) as valorTotal, "
				+ " sum(n.cteVlrImpostos.vrDesconto) as valorDesconto, "
				+ " min(n.numero) as numeroIn, "
				+ " max(n.numero) as numeroFim, "
				+ " lv.cfop.codigo as cfop, "
				+ " n.serie as serie, "
				+ " n.dataEmissao as dataEmissao "
				+ "from Cte n "
				+ " inner join n.livrosFiscais lv "
				+ "where "
				+ " n.dataEmissao between :dataIn and :dataFim and n.empresa=:empresa and "
				+ "(n.situacaoDocumento.codigo = :codSitDoc1 or n.situacaoDocumento.codigo = :codSitDoc2 or "
				+ " n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or "
				+ " n.situacaoDocumento.codigo = :codSitDoc5) "
				+ "group by n.situacaoDocumento.codigo,  n.modeloDocFiscal.codigo, lv.cfop.codigo,  n.serie, n.dataEmissao");
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		q.setEntity("empresa", emp);
		q.setString("codSitDoc1", "00");
		q.setString("codSitDoc2", "01");
		q.setString("codSitDoc3", "06");
		q.setString("codSitDoc4", "07");
		q.setString("codSitDoc5", "08");
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		List ret = q.list();

		List toRet = new ArrayList<RegD200>();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			RegD200 r = new RegD200();
			r.setCodModDocFiscal((String) h.get("codModDocFiscal"));
			r.setCodSituacaoDocumento((String) h.get("situacaoDocumento"));
			r.setSerie((String) h.get("serie"));
			// The minimum and maximum numbers are cast to Long, so numero must be mapped as a
			// long.
			r.setNumeroInicial((Long)h.get("numeroIn"));
			r.setNumeroFinal((Long)h.get("numeroFim"));
			r.setCfop((String)h.get("cfop"));
			r.setDataRef((Date)h.get("dataEmissao"));
			r.setValorTotal((Double)h.get("valorTotal"));
			r.setValorDescontos((Double)h.get("valorDesconto"));
			// Each group runs one more query that fills its D201 and D205 lists.
			getPisCofinsConhecimentosSaidaD201(r.getDataRef(), emp, r);
			toRet.add(r);
		}
		return toRet;
	}

	/**
	 * Loads the PIS and COFINS lines of one D200 group. It matches CT-e records on the exact date,
	 * company, CFOP, situation and series of the group, but not on model, and groups them by the
	 * two CSTs and the two rates. One result list feeds both loops, so the PIS and COFINS lists
	 * always have the same length and order. The sums are unboxed with doubleValue and must be
	 * non-null.
	 */
	private void getPisCofinsConhecimentosSaidaD201(Date dataRef, Empresa emp, RegD200 regD200){
		Session s = CoreBdUtil.getInstance().getSession();

		String hql =
				"select " +
						" n.cteVlrImpostos.incidenciaPis.codigo as codIncidenciaPis, " +
						" n.cteVlrImpostos.incidenciaCofins.codigo as codIncidenciaCofins, " +
						" sum(n.cteVlrImpostos.baseCalcPis) as vrBCPis, " +
						" sum(n.cteVlrImpostos.baseCalcCofins) as vrBCCofins, " +
						" sum(n.cteVlrImpostos.vrPis) as vrPis, " +
						" sum(n.cteVlrImpostos.vrCofins) as vrCofins, " +
						" n.cteVlrImpostos.aliqPis as aliqPis, " +
						" n.cteVlrImpostos.aliqCofins as aliqCofins, " +
						" sum(n.cteVlrImpostos.vrReceber) as vrTotal " +
						" from Cte n inner join n.livrosFiscais lv "+
						" where  n.dataEmissao = :dataIn " +
						" and n.empresa=:empresa  " +
						" and lv.cfop.codigo = :codCfop " +
						" and n.situacaoDocumento.codigo  = :codSitDoc " +
						" and n.serie = :serie " +
						" group by  n.cteVlrImpostos.incidenciaPis.codigo, n.cteVlrImpostos.incidenciaCofins.codigo, n.cteVlrImpostos.aliqPis, n.cteVlrImpostos.aliqCofins ";


		Query q = s.createQuery(hql);
		// The group's reference date is bound to the parameter named dataIn, so the match is on a
		// single emission day rather than a range.
		q.setDate("dataIn", dataRef);
		q.setEntity("empresa", emp);
		q.setString("codSitDoc", regD200.getCodSituacaoDocumento());
		q.setString("codCfop", regD200.getCfop());
		q.setString("serie", regD200.getSerie());
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();

		List toRetPis = new ArrayList<RegD201>();
		for (Object o : ret) {
			RegD201 r = new RegD201();
			HashMap h = (HashMap) o;
			r.setCodIncidenciaPis((String) h.get("codIncidenciaPis"));
			r.setValorTotal(((Double) h.get("vrTotal")).doubleValue());
			r.setValorPis(((Double) h.get("vrPis")).doubleValue());
			r.setValorBcPis(((Double) h.get("vrBCPis")).doubleValue());
			r.setAliquotaPis((Double) h.get("aliqPis"));
			toRetPis.add(r);
		}
		regD200.setPis(toRetPis);

		List toRetCofins = new ArrayList<RegD205>();
		for (Object o : ret) {
			RegD205 r = new RegD205();
			HashMap h = (HashMap) o;
			r.setCodIncidenciaCofins((String) h.get("codIncidenciaCofins"));
			r.setValorTotal(((Double) h.get("vrTotal")).doubleValue());
			r.setValorCofins(((Double) h.get("vrCofins")).doubleValue());
			r.setValorBcCofins(((Double) h.get("vrBCCofins")).doubleValue());
			r.setAliquotaCofins((Double) h.get("aliqCofins"));
			toRetCofins.add(r);
		}
		regD200.setCofins(toRetCofins);
	}


    /**
     * Reads third-party notes of model 99 in situations 00 and 02 entered in the period for the
     * company. The operation type is fixed at 0 and the issuer indicator at 1. Each note then
     * triggers four queries: two for observations, one for processes and one for items.
     */
    private List<RegA100> getNotasTerceirosBlocoA100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct " +
                        "n.identificador as identificador," +
                        "0 as entSai, " +
                        "n.modeloDocFiscal.codigo as codModFiscal, " +
                        "n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, " +
                        "n.situacaoDocumento.codigo as sitDoc, " +
                        "n.serie as serie, " +
                        "n.numeroNota as numNota, " +
                        "n.dataEmissao as dataEmissao, " +
                        "n.dataEntrada as dataEntSai, " +
                        "n.valoresNfTerceiros.valorTotal as valorTotal, " +
                        "cp.tpCondicao as tpCond, " +
                        "n.valoresNfTerceiros.valorDesconto as valorDesconto, " +
                        "n.valoresNfTerceiros.valorPis as valorPis, " +
                        "n.valoresNfTerceiros.valorCofins as valorCofins, " +
                        "n.valoresNfTerceiros.valorCofinsST as valorCofinsST, " +
                        "n.valoresNfTerceiros.valorPisSt as valorPisST, " +
                        "n.valoresNfTerceiros.valorIss as valorIss " +
                        "from NotaFiscalTerceiros n " +
                        " left join n.condicoesPagamento cp " +
                        "where (n.modeloDocFiscal.codigo=:cod1) " +
                        "and (n.situacaoDocumento.codigo = :codSitDoc1 or n.situacaoDocumento.codigo = :codSitDoc2) " +
                        " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa");

        q.setString("cod1", "99");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "02");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = ((HashMap) o);
            RegA100 r = new RegA100();
            r.setIdentificador((Long) h.get("identificador"));
            r.setTipoOperacao(0);
            r.setIndTipoEmitente(1);
            r.setNumeroDoc((Integer) h.get("numNota"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            if (((Short) h.get("tpCond")) != null) {
                // A missing payment condition gets 9, as in block C.
                r.setIndTipoPagamento((Short) h.get("tpCond"));
            } else {
                // sem condição de pagamento informada
                r.setIndTipoPagamento((short) 9);
            }
            r.setSerie((String) h.get("serie"));
            r.setValorCofins((Double) h.get("valorCofins"));
            r.setValorCofinsRetido((Double) h.get("valorCofinsST"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            r.setValorPis((Double) h.get("valorPis"));
            r.setValorPisRetido((Double) h.get("valorPisST"));
            r.setValorIss((Double) h.get("valorIss"));
            r.setValorDoc((Double) h.get("valorTotal"));
            // Both the PIS and the COFINS bases are set to the document total; for example, a note
            // of 1000.00 carries 1000.00 in each base, while its discount is kept only in the
            // discount field.
            r.setValorBcCofins((Double) h.get("valorTotal"));
            r.setValorBcPis((Double) h.get("valorTotal"));
            r.setObservacoes(getObservacoesNotaTerceirosBlocoA110(r.getIdentificador(), "NotaFiscalTerceiros"));
            r.setProcReferenciados(getProcReferenciadosBlocoA111(r.getIdentificador(), "NotaFiscalTerceiros"));
            r.setItensDocumento(getItensNotaTerceirosBlocoA170(r.getIdentificador()));

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the suppliers of third-party model-99 notes in situations 00 and 02 entered in the
     * period. The CNPJ column is copied to both the CNPJ and the CPF fields, as in the other
     * participant queries.
     */
    private List<Reg150> getParticipantesNotasTerceirosBlocoA100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct  " +
                        "p.identificador as idPessoa, " +
                        "p.endereco.numero as numero, " +
                        "p.endereco.logradouro as logradouro, " +
                        "p.endereco.complemento as complemento, " +
                        "p.endereco.bairro as bairro, " +
                        "p.complemento.cnpj as cnpj, " +
                        "p.complemento.inscEst as inscEst, " +
                        "p.complemento.suframa as suframa, " +
                        "p.nome as nome, " +
                        "p.endereco.cidade.uf.pais.codIbge as codPais, " +
                        "p.endereco.cidade.uf.codIbge as codUf, " +
                        "p.endereco.cidade.codIbge as codCidade, " +
                        "p.endereco.cidade.uf.sigla as siglaUF, " +
                        " p.complemento.inscricaoMunicipal as inscMun " +
                        "from NotaFiscalTerceiros n " +
                        " inner join n.unidadeFatFornecedor u inner join u.fornecedor c inner join c.pessoa p " +
                        "where (n.modeloDocFiscal.codigo=:cod1) " +
                        " and n.dataEntrada between :dataIn and :dataFim and (n.situacaoDocumento.codigo = :codSitDoc1 or " +
                        " n.situacaoDocumento.codigo = :codSitDoc2 ) and n.empresa = :empresa");

        q.setEntity("empresa", emp);
        q.setString("cod1", "99");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List participantes = new ArrayList();
        for (Object o : ret) {
            HashMap h = ((HashMap) o);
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
            participantes.add(r);
        }
        return participantes;
    }


    /**
     * Builds the A170 items of one third-party note, one row per item ordered by item number,
     * without grouping. The credit-base nature and the debit account are left-joined and may be
     * null. The debit account code becomes the analytic account, and BCGeral serves as both the
     * PIS and the COFINS base.
     */
    private List<RegA170> getItensNotaTerceirosBlocoA170(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select   " +
                        "p.produto.identificador as idProduto, " +
                        "p.numeroItem as numeroItem, " +
                        "p.produto.nome as nomeProduto, " +
                        "p.itemNotaLivroFiscal.valorTotal as valorTotal, " +
                        "p.valorDesconto as valorDesconto, " +
                        "nat.codigo as codNatBcCredito, " +
                        "p.incidenciaPisCofins.codigo as codIncidenciaPisCofins, " +
                        "(p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral,  " +
                        "p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, " +
                        "p.itemNotaLivroFiscal.vrPis as vrPis, " +
                        "p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, " +
                        "p.itemNotaLivroFiscal.vrCofins as vrCofins, " +
                        "pDeb.codigo as planoContaDeb, " +
                        "p.naturezaOperacao.entradaSaida as natEntSaida " +
                        "from NotaFiscalTerceiros n inner join n.itemNotaTerceiros p " +
                        " left join p.naturezaBCCredito " +
                        " nat left join p.planoContaDeb pDeb " +
                        "where n.identificador  = :idNota order by p.numeroItem");

        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = ((HashMap) ob);
            RegA170 r = new RegA170();
            r.setCodigoItem((Long) h.get("idProduto"));
            r.setNumeroItem((Integer) h.get("numeroItem"));
            r.setDescricaoComp((String) h.get("nomeProduto"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            r.setCodBCCredito((String) h.get("codNatBcCredito"));
            r.setCodIncidenciaPis((String) h.get("codIncidenciaPisCofins"));
            r.setValorBCPis(((Double) h.get("BCGeral")));
            r.setValorAliqPis(((Double) h.get("aliquotaPis")));
            r.setValorPis(((Double) h.get("vrPis")));
            r.setCodIncidenciaCofins((String) h.get("codIncidenciaPisCofins"));
            r.setValorBCCofins(((Double) h.get("BCGeral")));
            r.setValorAliqCofins(((Double) h.get("aliquotaCofins")));
            r.setValorCofins(((Double) h.get("vrCofins")));
            r.setCodContaAnalitica((String) h.get("planoContaDeb"));

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the distinct products of third-party model-99 notes in situations 00 and 02 entered in
     * the period, with possibly null NCM and genre codes.
     */
    private List<Reg200> getProdutosNotasTerceirosBlocoA100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct  " +
                        "i.produto.identificador as idProduto, " +
                        "i.produto.nome as nomeProduto, " +
                        "i.produto.unidadeMedida.sigla as unidadeMedida, " +
                        "i.produto.tipoIemSped.codigo as codTipoItemSped, " +
                        "nc.codigo as codNcm, " +
                        "g.codigo as codGenero, " +
                        "i.produto.aliquotaIcms as aliquotaIcms " +
                        "from NotaFiscalTerceiros n " +
                        " inner join n.itemNotaTerceiros i left join i.produto.ncm nc left join i.produto.genero g " +
                        "where (n.modeloDocFiscal.codigo=:cod1) " +
                        " and n.dataEntrada between :dataIn and :dataFim and (n.situacaoDocumento.codigo = :codSitDoc1 or " +
                        " n.situacaoDocumento.codigo = :codSitDoc2 ) and n.empresa = :empresa");

        q.setEntity("empresa", emp);
        q.setString("cod1", "99");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = ((HashMap) o);
            Reg200 r = new Reg200();
            r.setIdProduto((Long) h.get("idProduto"));
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the debit accounts of items of third-party model-99 notes in situations 00 and 02;
     * rows whose account identifier is null or not positive are skipped.
     */
    private List<Reg500> getPlanoContasNotaTerceirosBlocoA100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct  " +
                        "i.planoContaDeb.identificador as idPlanoDeb, " +
                        "i.planoContaDeb.dataCadastro as dataCadastroDeb, " +
                        "i.planoContaDeb.marca as marcaDeb, " +
                        "i.planoContaDeb.codigo as codContaDeb, " +
                        "i.planoContaDeb.descricao as descricaoContaDeb, " +
                        "i.planoContaDeb.naturezaOperacaoPC.codigo as codNatPC " +
                        "from NotaFiscalTerceiros n " +
                        " inner join n.itemNotaTerceiros i " +
                        "where (n.modeloDocFiscal.codigo=:cod1) " +
                        "and n.dataEntrada between :dataIn and :dataFim and (n.situacaoDocumento.codigo = :codSitDoc1 or " +
                        " n.situacaoDocumento.codigo = :codSitDoc2) and n.empresa = :empresa");

        q.setEntity("empresa", emp);
        q.setString("cod1", "99");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = ((HashMap) o);
            Long idPlanoContaDeb = ((Long) h.get("idPlanoDeb"));

            if ((idPlanoContaDeb != null) && (idPlanoContaDeb > 0)) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas(idPlanoContaDeb);
                r.setDataInclusao((Date) h.get("dataCadastroDeb"));
                r.setDescricao((String) h.get("descricaoContaDeb"));
                r.setMarca((Integer) h.get("marcaDeb"));
                r.setCodigo((String) h.get("codContaDeb"));
                r.setCodNaturezaContaSped((String) h.get("codNatPC"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Lists the distinct item units of third-party model-99 notes. Only the item's unit is read,
     * not the product's.
     */
    private List<Reg190> getUnidMedidasNotaTerceirosBlocoA100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct i.unidadeMedida.identificador as idUnidMedida, " +
                        " i.unidadeMedida.sigla as sigla, " +
                        "i.unidadeMedida.descricao as descricao " +
                        "from NotaFiscalTerceiros n " +
                        " inner join n.itemNotaTerceiros i " +
                        "where (n.modeloDocFiscal.codigo=:cod1) " +
                        "and n.dataEntrada between :dataIn and :dataFim and (n.situacaoDocumento.codigo = :codSitDoc1 or " +
                        " n.situacaoDocumento.codigo = :codSitDoc2) and n.empresa = :empresa");
        q.setEntity("empresa", emp);
        q.setString("cod1", "99");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = ((HashMap) o);
            Reg190 r = new Reg190();
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Reads own notes of model 99 in situations 00 and 02 emitted in the period. The operation
     * type is fixed at 1 and the issuer indicator at 0 for every own note. Bases, payment default
     * and the four detail queries per note follow the third-party A100 method.
     */
    private List<RegA100> getNotasPropriasBlocoA100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct " +
                        "n.identificador as identificador, " +
                        "n.naturezaOperacao.entradaSaida as entSai, " +
                        "n.modeloDocFiscal.codigo as codModFiscal, " +
                        "n.unidadeFatCliente.cliente.pessoa.identificador as idPessoa, " +
                        "n.situacaoDocumento.codigo as sitDoc, " +
                        "n.serie as serie, " +
                        "n.numeroNota as numNota, " +
                        "n.dataEmissaoNota as dataEmissao, " +
                        "n.dataEntradaSaida as dataEntSai, " +
                        "n.valoresNfPropria.valorTotal as valorTotal, " +
                        "cp.tpCondicao as tpCond, " +
                        "n.valoresNfPropria.valorDesconto as valorDesconto, " +
                        "n.valoresNfPropria.valorPis as valorPis, " +
                        "n.valoresNfPropria.valorCofins as valorCofins, " +
                        "n.valoresNfPropria.valorCofinsSt as valorCofinsST, " +
                        "n.valoresNfPropria.valorPisSt as valorPisST, " +
                        "n.valoresNfPropria.valorIss as valorIss " +
                        "from NotaFiscalPropria n " +
                        " left join n.condicaoPagamento cp " +
                        "where (n.modeloDocFiscal.codigo=:cod1) " +
                        "and (n.situacaoDocumento.codigo = :codSitDoc1 or n.situacaoDocumento.codigo = :codSitDoc2) " +
                        " and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa = :empresa");
        q.setEntity("empresa", emp);
        q.setString("cod1", "99");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "02");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = ((HashMap) o);
            RegA100 r = new RegA100();
            r.setIdentificador((Long) h.get("identificador"));
            r.setTipoOperacao(1);
            r.setIndTipoEmitente(0);
            r.setNumeroDoc((Integer) h.get("numNota"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            if (((Short) h.get("tpCond")) != null) {
                // A missing payment condition gets 9, the same default as third-party notes.
                r.setIndTipoPagamento((Short) h.get("tpCond"));
            } else {
                // sem condição de pagamento informada
                r.setIndTipoPagamento((short) 9);
            }
            r.setSerie((String) h.get("serie"));
            r.setValorCofins((Double) h.get("valorCofins"));
            r.setValorCofinsRetido((Double) h.get("valorCofinsST"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            r.setValorPis((Double) h.get("valorPis"));
            r.setValorPisRetido((Double) h.get("valorPisST"));
            r.setValorIss((Double) h.get("valorIss"));
            r.setValorDoc((Double) h.get("valorTotal"));
            // As for third-party notes, both bases equal the document total.
            r.setValorBcCofins((Double) h.get("valorTotal"));
            r.setValorBcPis((Double) h.get("valorTotal"));
            r.setObservacoes(getObservacoesNotaTerceirosBlocoA110(r.getIdentificador(), "NotaFiscalPropria"));
            r.setProcReferenciados(getProcReferenciadosBlocoA111(r.getIdentificador(), "NotaFiscalPropria"));
            r.setItensDocumento(getItensNotaPropriaBlocoA170(r.getIdentificador()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the clients of own model-99 notes in situations 00 and 02 emitted in the period,
     * through the client billing unit, with the usual Reg150 mapping.
     */
    private List<Reg150> getParticipantesNotasPropriasBlocoA100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct  " +
                        "p.identificador as idPessoa, " +
                        "p.endereco.numero as numero, " +
                        "p.endereco.logradouro as logradouro, " +
                        "p.endereco.complemento as complemento, " +
                        "p.endereco.bairro as bairro, " +
                        "p.complemento.cnpj as cnpj, " +
                        "p.complemento.inscEst as inscEst, " +
                        "p.complemento.suframa as suframa, " +
                        "p.nome as nome, " +
                        "p.endereco.cidade.uf.pais.codIbge as codPais, " +
                        "p.endereco.cidade.uf.codIbge as codUf, " +
                        "p.endereco.cidade.codIbge as codCidade, " +
                        "p.endereco.cidade.uf.sigla as siglaUF, " +
                        " p.complemento.inscricaoMunicipal as inscMun " +
                        "from NotaFiscalPropria n " +
                        " inner join n.unidadeFatCliente u inner join u.cliente c inner join c.pessoa p " +
                        "where (n.modeloDocFiscal.codigo=:cod1) " +
                        " and n.dataEmissaoNota between :dataIn and :dataFim and (n.situacaoDocumento.codigo = :codSitDoc1 or " +
                        " n.situacaoDocumento.codigo = :codSitDoc2 ) and n.empresa = :empresa");
        q.setEntity("empresa", emp);
        q.setString("cod1", "99");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List participantes = new ArrayList();
        for (Object o : ret) {
            HashMap h = ((HashMap) o);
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
            participantes.add(r);
        }
        return participantes;
    }



    /**
     * Reads the processes referenced by one note as A111 records. tipoNota is spliced into the HQL
     * as the entity name, so it must be a mapped entity with processosReferenciados.
     */
    private List<RegA111> getProcReferenciadosBlocoA111(Long idNota, String tipoNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select p.nrProcesso as nrProcesso, p.tipoProcesso.codigo as codTipoProcesso from "
                + tipoNota + "  n  inner join n.processosReferenciados p " + "where n.identificador  = :idNota";
        Query q = s.createQuery(hql);
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();

        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegA111 r = new RegA111();
            r.setNumeroProcesso((String) h.get("nrProcesso"));
            r.setCodOrigem((Short) h.get("codTipoProcesso"));
            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Builds the A110 observations of one note from two queries. The first reads the fisco
     * observations and joins each one's tokens into text as key: value followed by a dot, so
     * tokens (A, 1) and (B, 2) give "A: 1.B: 2."; the second reads the note's own observations and
     * uses their content. A list of billing-observation identifiers keeps each identifier once
     * across both passes, so an observation found in the fisco pass keeps its token text. The text
     * of tipoNota chooses the own or third-party classes for the casts.
     */
    private List<RegA110> getObservacoesNotaTerceirosBlocoA110(Long idNota, String tipoNota) {
        Session s = CoreBdUtil.getInstance().getSession();

        String hql = "select n.observacoesIntFisco as obsIntFisco from " + tipoNota + " n  where n.identificador  = :idNota";

        Query q = s.createQuery(hql);
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        List temp = new ArrayList();
        if (!tipoNota.equals("NotaFiscalTerceiros")) {
            for (Object o: ret) {
                HashMap h = (HashMap) o;
                ObservacaoIntFiscalNotaFiscalPropria ob = (ObservacaoIntFiscalNotaFiscalPropria) h.get("obsIntFisco");
                // The identifier check assumes each observation has a billing observation;
                // getObsFaturamento() is dereferenced without a null test.
                if (!temp.contains(ob.getObsFaturamento().getIdentificador())) {
                    String comp = "";
                    for (Object obj: ob.getTokens()) {
                        TokenObsIntFisco t = (TokenObsIntFisco) obj;
                        comp += ( t.getChave() + ": " + t.getValor() + ".");
                    }
                    RegA110 r = new RegA110();
                    r.setDescricao(ob.getObsFaturamento().getNome());
                    r.setIdObservacao(ob.getObsFaturamento().getIdentificador());
                    r.setTexto(comp);
                    toRet.add(r);
                    temp.add(ob.getObsFaturamento().getIdentificador());
                }
            }

            // The second query reuses tipoNota and reads the own-note property observacaoNota.
            hql = "select n.observacaoNota as obsEstNota from " + tipoNota + " n  where n.identificador  = :idNota";

            q = s.createQuery(hql);
            q.setLong("idNota", idNota);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            ret = q.list();
            for (Object o : ret) {
                HashMap h = (HashMap) o;
                ObservacaoNotaPropria ob = (ObservacaoNotaPropria) h.get("obsEstNota");
                if (!temp.contains(ob.getObsFaturamento().getIdentificador())) {
                    RegA110 r = new RegA110();
                    r.setDescricao(ob.getObsFaturamento().getNome());
                    r.setIdObservacao(ob.getObsFaturamento().getIdentificador());
                    r.setTexto(ob.getConteudo());
                    toRet.add(r);
                    temp.add(ob.getObsFaturamento().getIdentificador());
                }
            }
        } else {
            for (Object o: ret) {
                HashMap h = (HashMap) o;
                ObservacaoIntFiscoNFTerceiros ob = (ObservacaoIntFiscoNFTerceiros) h.get("obsIntFisco");
                if (!temp.contains(ob.getObsFaturamento().getIdentificador())) {
                    String comp = "";
                    for (Object obj: ob.getTokens()) {
                        TokenObsIntFiscoNFTerceiros t = (TokenObsIntFiscoNFTerceiros) obj;
                        comp += (t.getChave() + ": " + t.getValor() + ".");
                    }
                    RegA110 r = new RegA110();
                    r.setDescricao(ob.getObsFaturamento().getNome());
                    r.setIdObservacao(ob.getObsFaturamento().getIdentificador());
                    r.setTexto(comp);
                    toRet.add(r);
                    temp.add(ob.getObsFaturamento().getIdentificador());
                }
            }

            // For third-party notes the note observations come from observacaoNotaTerceiros and
            // are cast to ObservacaoNotaTerceiros.
            hql = "select n.observacaoNotaTerceiros as obsEstNota from " + tipoNota + " n  where n.identificador  = :idNota";

            q = s.createQuery(hql);
            q.setLong("idNota", idNota);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            ret = q.list();
            for (Object o : ret) {
                HashMap h = (HashMap) o;
                ObservacaoNotaTerceiros ob = (ObservacaoNotaTerceiros) h.get("obsEstNota");
                if (!temp.contains(ob.getObsFaturamento().getIdentificador())) {
                    RegA110 r = new RegA110();
                    r.setDescricao(ob.getObsFaturamento().getNome());
                    r.setIdObservacao(ob.getObsFaturamento().getIdentificador());
                    r.setTexto(ob.getConteudo());
                    toRet.add(r);
                    temp.add(ob.getObsFaturamento().getIdentificador());
                }
            }
        }
        return toRet;
    }

    /**
     * Builds the A170 items of one own note, one row per item ordered by item number. The analytic
     * account is the item's credit account, where the third-party method uses the debit account.
     */
    private List<RegA170> getItensNotaPropriaBlocoA170(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();


        Query q = s.createQuery("select   p.produto.identificador as idProduto, p.numeroItem as numeroItem, p.produto.nome as nomeProduto, p.itemNotaLivroFiscal.valorTotal as valorTotal, "
                + "p.valorDesconto as valorDesconto, nat.codigo as codNatBcCredito, p.incidenciaPisCofins.codigo as codIncidenciaPisCofins, "
                + "(p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral,  p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, p.itemNotaLivroFiscal.vrPis as vrPis, "
                + "p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, p.itemNotaLivroFiscal.vrCofins as vrCofins, pCred.codigo as planoContaCred, p.naturezaOperacao.entradaSaida as natEntSaida "
                + "from NotaFiscalPropria n inner join n.itensNotaPropria p left join p.naturezaBCCredito nat left join p.planoContaCred pCred where n.identificador  = :idNota order by p.numeroItem");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();

        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegA170 r = new RegA170();
            r.setCodigoItem((Long) h.get("idProduto"));
            r.setNumeroItem((Integer) h.get("numeroItem"));
            r.setDescricaoComp((String) h.get("nomeProduto"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));

            r.setCodBCCredito((String) h.get("codNatBcCredito"));
            r.setCodIncidenciaPis((String) h.get("codIncidenciaPisCofins"));
            r.setValorBCPis((Double) h.get("BCGeral"));
            r.setValorAliqPis((Double) h.get("aliquotaPis"));
            r.setValorPis((Double) h.get("vrPis"));
            r.setCodIncidenciaCofins((String) h.get("codIncidenciaPisCofins"));
            r.setValorBCCofins((Double) h.get("BCGeral"));
            r.setValorAliqCofins((Double) h.get("aliquotaCofins"));
            r.setValorCofins((Double) h.get("vrCofins"));
            r.setCodContaAnalitica((String) h.get("planoContaCred"));

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the distinct products of own model-99 notes in situations 00 and 02 emitted in the
     * period.
     */
    private List<Reg200> getProdutosNotasPropriasBlocoA100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();


        Query q = s.createQuery("select distinct  i.produto.identificador as idProduto, i.produto.nome as nomeProduto, i.produto.unidadeMedida.sigla as unidadeMedida, "
                + "i.produto.tipoIemSped.codigo as codTipoItemSped, nc.codigo as codNcm, g.codigo as codGenero, "
                + "i.produto.aliquotaIcms as aliquotaIcms "
                + "from NotaFiscalPropria n  inner join n.itensNotaPropria i left join i.produto.ncm nc left join i.produto.genero g "
                + "where (n.modeloDocFiscal.codigo=:cod1)  "
                + "and n.dataEmissaoNota between :dataIn and :dataFim and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 ) "
                + "and n.empresa = :empresa");
        q.setEntity("empresa", emp);
        q.setString("cod1", "99");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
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
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the credit accounts of items of own model-99 notes in situations 00 and 02; rows
     * without a positive account identifier are skipped.
     */
    private List<Reg500> getPlanoContasNotaPropriaBlocoA100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct  i.planoContaCred.identificador as idPlanoCred, i.planoContaCred.dataCadastro as dataCadastroCred, i.planoContaCred.marca as marcaCred, "
                + "i.planoContaCred.codigo as codContaCred, i.planoContaCred.descricao as descricaoContaCred, i.planoContaCred.naturezaOperacaoPC.codigo as codNatPC "
                + "from NotaFiscalPropria n  inner join n.itensNotaPropria i "
                + "where (n.modeloDocFiscal.codigo=:cod1) "
                + "and n.dataEmissaoNota between :dataIn and :dataFim and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2) "
                + "and n.empresa = :empresa");
        q.setEntity("empresa", emp);
        q.setString("cod1", "99");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();

        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idPlanoContaDeb = (Long) h.get("idPlanoCred");
            if (idPlanoContaDeb != null && idPlanoContaDeb > 0) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas(idPlanoContaDeb);
                r.setDataInclusao((Date) h.get("dataCadastroCred"));
                r.setDescricao((String) h.get("descricaoContaCred"));
                r.setMarca((Integer) h.get("marcaCred"));
                r.setCodigo((String) h.get("codContaCred"));
                r.setCodNaturezaContaSped((String) h.get("codNatPC"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Lists the distinct item units of own model-99 notes in situations 00 and 02 emitted in the
     * period.
     */
    private List<Reg190> getUnidMedidasNotasPropriasBlocoA100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct i.unidadeMedida.identificador as idUnidMedida,  i.unidadeMedida.sigla as sigla, i.unidadeMedida.descricao as descricao "
                + "from NotaFiscalPropria n  inner join n.itensNotaPropria i "
                + "where (n.modeloDocFiscal.codigo=:cod1) and n.dataEmissaoNota between :dataIn and :dataFim and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2) and n.empresa = :empresa");
        q.setEntity("empresa", emp);
        q.setString("cod1", "99");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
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

    /**
     * Builds the C110 observations of one C100 note with the same two-pass logic as the A110
     * method: fisco observations first, with tokens joined as key: value., then note observations
     * with their content, each billing-observation identifier kept once. For own notes the fisco
     * observations are read through observacaoIntFiscalNotaFiscalPropria instead of
     * observacoesIntFisco, and both queries use select distinct.
     */
    private List<RegC110> getObservacoesBlocoC100(Long idNota, String tipoNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        String obs = null;
        if (!tipoNota.equals("NotaFiscalTerceiros")) {
            obs = "observacaoIntFiscalNotaFiscalPropria";
        } else {
            obs = "observacoesIntFisco";
        }
        // The property name chosen above and tipoNota are concatenated into the HQL, so both must
        // match the mapping exactly.
        String hql = "select distinct n." + obs + " as obsIntFisco from " + tipoNota + " n  where n.identificador  = :idNota";
        Query q = s.createQuery(hql);
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        List temp = new ArrayList();

        if (!tipoNota.equals("NotaFiscalTerceiros")) {
            for (Object o: ret) {
                HashMap h = (HashMap) o;
                ObservacaoIntFiscalNotaFiscalPropria ob = (ObservacaoIntFiscalNotaFiscalPropria) h.get("obsIntFisco");
                if (!temp.contains(ob.getObsFaturamento().getIdentificador())) {
                    String comp = "";
                    for (Object obj: ob.getTokens()) {
                        TokenObsIntFisco t = (TokenObsIntFisco) obj;
                        comp += ( t.getChave() + ": " + t.getValor() + ".");
                    }
                    RegC110 r = new RegC110();
                    r.setDescricao(ob.getObsFaturamento().getNome());
                    r.setIdObservacao(ob.getObsFaturamento().getIdentificador());
                    r.setTexto(comp);
                    toRet.add(r);
                    temp.add(ob.getObsFaturamento().getIdentificador());
                }
            }

            hql = "select distinct n.observacaoNota as obsEstNota from " + tipoNota + " n  where n.identificador  = :idNota";
            q = s.createQuery(hql);
            q.setLong("idNota", idNota);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            ret = q.list();
            for (Object o : ret) {
                HashMap h = (HashMap) o;
                ObservacaoNotaPropria ob = (ObservacaoNotaPropria) h.get("obsEstNota");
                if (!temp.contains(ob.getObsFaturamento().getIdentificador())) {
                    RegC110 r = new RegC110();
                    r.setDescricao(ob.getObsFaturamento().getNome());
                    r.setIdObservacao(ob.getObsFaturamento().getIdentificador());
                    r.setTexto(ob.getConteudo());
                    toRet.add(r);
                    temp.add(ob.getObsFaturamento().getIdentificador());
                }
            }
        } else {
            for (Object o: ret) {
                HashMap h = (HashMap) o;
                ObservacaoIntFiscoNFTerceiros ob = (ObservacaoIntFiscoNFTerceiros) h.get("obsIntFisco");
                if (!temp.contains(ob.getObsFaturamento().getIdentificador())) {
                    String comp = "";
                    for (Object obj: ob.getTokens()) {
                        TokenObsIntFiscoNFTerceiros t = (TokenObsIntFiscoNFTerceiros) obj;
                        comp += (t.getChave() + ": " + t.getValor() + ".");
                    }
                    RegC110 r = new RegC110();
                    r.setDescricao(ob.getObsFaturamento().getNome());
                    r.setIdObservacao(ob.getObsFaturamento().getIdentificador());
                    r.setTexto(comp);
                    toRet.add(r);
                    temp.add(ob.getObsFaturamento().getIdentificador());
                }
            }

            hql = "select distinct n.observacaoNotaTerceiros as obsEstNota from " + tipoNota + " n  where n.identificador  = :idNota";
            q = s.createQuery(hql);
            q.setLong("idNota", idNota);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            ret = q.list();
            for (Object o : ret) {
                HashMap h = (HashMap) o;
                ObservacaoNotaTerceiros ob = (ObservacaoNotaTerceiros) h.get("obsEstNota");
                if (!temp.contains(ob.getObsFaturamento().getIdentificador())) {
                    RegC110 r = new RegC110();
                    r.setDescricao(ob.getObsFaturamento().getNome());
                    r.setIdObservacao(ob.getObsFaturamento().getIdentificador());
                    r.setTexto(ob.getConteudo());
                    toRet.add(r);
                    temp.add(ob.getObsFaturamento().getIdentificador());
                }
            }
        }
        return toRet;
    }

    /**
     * Lists the distinct item units of own model-02 notes in situations 00, 01, 06, 07 and 08
     * emitted in the period.
     */
    private List<Reg190> getUnidMedidasNotasFiscaisPropriasBlocoC380(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct i.unidadeMedida.identificador as idUnidMedida,  i.unidadeMedida.sigla as sigla, i.unidadeMedida.descricao as descricao "
                + "from NotaFiscalPropria n  inner join n.itensNotaPropria i "
                + "where (n.modeloDocFiscal.codigo=:cod1) and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or n.situacaoDocumento.codigo = :codSitDoc2 "
                + "or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5)");
        q.setString("cod1", "02");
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

        for (Object o: ret) {
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
        }
        return toRet;
    }


    /**
     * Lists the distinct item units of third-party model-02 notes with the same situation list,
     * selected by entry date.
     */
    private List<Reg190> getUnidMedidasNotasFiscaisTerceirosBlocoC380(Date dataIn, Date dataFim, Empresa emp){
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct i.unidadeMedida.identificador as idUnidMedida, "
                + " i.unidadeMedida.sigla as sigla, i.unidadeMedida.descricao as descricao from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i where (n.modeloDocFiscal.codigo=:cod1) and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "or n.situacaoDocumento.codigo = :codSitDoc5)");
        q.setString("cod1","02");
        q.setString("codSitDoc1","00");
        q.setString("codSitDoc2","01");
        q.setString("codSitDoc3","06");
        q.setString("codSitDoc4","07");
        q.setString("codSitDoc5","08");

        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List<Reg190> toRet = new ArrayList<Reg190>();
        for(Object o: ret){
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the accounts of the products sold on own model-02 notes in the allowed situations. The
     * inner join on the product's account leaves out products without one, so this method needs no
     * identifier check.
     */
    private List<Reg500> getPlanoContasNotasFiscaisPropriasBlocoC380(Date dataIn, Date dataFim, Empresa emp){
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select distinct pc.identificador as idPlanoConta, pc.marca as marca, pc.descricao as descricao,"
                + " pc.codigo as codigo, pc.dataCadastro as dataCadastro, pc.naturezaOperacaoPC.codigo as codNatPC from NotaFiscalPropria n"
                + " inner join n.itensNotaPropria i inner join i.produto p inner join p.planoConta pc "
                + " where (n.modeloDocFiscal.codigo=:cod1) and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa "
                + " and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5) ";
        Query q = s.createQuery(hql);
        q.setString("cod1","02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setString("codSitDoc1","00");
        q.setString("codSitDoc2","01");
        q.setString("codSitDoc3","06");
        q.setString("codSitDoc4","07");
        q.setString("codSitDoc5","08");

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List<Reg500> toRet = new ArrayList<Reg500>();
        for(Object o: ret){
            Reg500 r = new Reg500();
            HashMap h = (HashMap) o;
            r.setIdPlanoContas((Long) h.get("idPlanoConta"));
            r.setDescricao((String) h.get("descricao"));
            r.setMarca((Integer) h.get("marca"));
            r.setCodigo((String) h.get("codigo"));
            r.setCodNaturezaContaSped((String) h.get("codNatPC"));
            r.setDataInclusao((Date) h.get("dataCadastro"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the accounts of the products on coupons of models 02 and 2D in the period. The account
     * is left-joined, and no cancellation filter is applied here, unlike the product query for the
     * same coupons.
     */
    private List<Reg500> getPlanoContasReducoesC400(Date dataIn, Date dataFim, Empresa emp){
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select distinct  pc.identificador as idPlanoConta, pc.codigo as codigo, pc.descricao as descricao, pc.marca as marca, pc.dataCadastro as dataCadastro, pc.naturezaOperacaoPC.codigo as codNatPC from CupomFiscal c inner join c.itemCupomFiscal i  inner join i.produto p "
                + "left  join p.planoConta pc where c.cupom.dataEmissao between :dataIn and :dataFim and c.cupom.empresa =  :emp and (c.modeloDocFiscal.codigo = :cod1 or c.modeloDocFiscal.codigo = :cod2)";
        Query q = s.createQuery(hql);
        q.setEntity("emp", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cod1","02");
        q.setString("cod2","2D");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List<Reg500> toRet = new ArrayList<Reg500>();
        for(Object o: ret){
            HashMap h = (HashMap) o;
            Reg500 r = new Reg500();
            r.setIdPlanoContas((Long) h.get("idPlanoConta"));
            r.setCodigo((String) h.get("codigo"));
            r.setCodNaturezaContaSped((String) h.get("codNatPC"));
            r.setDescricao((String) h.get("descricao"));
            r.setMarca((Integer) h.get("marca"));
            r.setDataInclusao((Date) h.get("dataCadastro"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Fills block F with manual entries of the period: the F100 records, followed by participants,
     * products, units, cost centres and accounts, each read by its own query with the same period
     * and company filter.
     */
    BlocoF getLancamentosBlocoF100(Empresa emp, Date dataIn, Date dataFim){
        BlocoF f = new BlocoF();
        f.setRegistrosF100(getLancamentosBlocoF100(dataIn, dataFim, emp));
        f.setParticipantes(getParticipantesLancamentosF100(dataIn, dataFim, emp));
        f.setProdutos(getProdutosLancamentosF100(dataIn, dataFim, emp));
        f.setUnidadeMedidas(getUnidadeMedidaLancamentosF100(dataIn, dataFim, emp));
        f.setCentroCustos(getCentroCustosLancamentosF100(dataIn, dataFim, emp));
        f.setPlanoContas(getPlanoContasLancamentosF100(dataIn, dataFim, emp));
        return f;
    }

    /**
     * Reads whole LancamentoSpedPisCofins entities dated in the period and copies their fields
     * into RegF100. The PIS and COFINS CSTs and the credit-base nature must be set, since their
     * codes are read without checks, while participant, product, account and cost centre are
     * optional. Each entry has at most one fiscal process, so it yields zero or one F111 record.
     */
    private List<RegF100> getLancamentosBlocoF100(Date dataIn, Date dataFim, Empresa emp){
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("from LancamentoSpedPisCofins l where l.dataOper between :dataIn and :dataFim and l.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        List ret = q.list();
        List<RegF100> toRet = new ArrayList<RegF100>();
        for(Object o: ret){
            LancamentoSpedPisCofins l = (LancamentoSpedPisCofins) o;
            RegF100 r = new RegF100();
            r.setIndicadorTipoOperacao(l.getIndOper());
            if(l.getParticipante()!= null)
                r.setIdParticipante(l.getParticipante().getIdentificador()); 
            if(l.getProduto() != null)
                r.setIdProduto(l.getProduto().getIdentificador());
            r.setDataOperacao(l.getDataOper());
            r.setVrOperacao(l.getVrOper());
            r.setCodIncidenciaPis(l.getCstPis().getCodigo());
            r.setCodIncidenciaCofins(l.getCstCofins().getCodigo());
            r.setVrPis(l.getVrPis());
            r.setVrCofins(l.getVrCofins());
            r.setVrBcPis(l.getVrBcPis());
            r.setVrBcCofins(l.getVrBcCofins());
            r.setAliquotaCofins(l.getAliqCofins());
            r.setAliquotaPis(l.getAliqPis());
            r.setCodNatBCCredito(l.getNatBcCredito().getCodigo());
            r.setIndicadorOrigemCredito(l.getIndOrigCred());
            r.setDescricaoDocumento(l.getDescDocOper());
            r.setIdentificador(l.getIdentificador());
            r.setProcessosReferenciados(getProcessosReferenciadosF100(l.getProcessoFiscal()));
            if(l.getPlanoConta() != null)
                r.setCodPlanoConta(l.getPlanoConta().getCodigo());
            if(l.getCentroCusto()!= null)
                r.setCodCentroCusto(l.getCentroCusto().getCodigo());
            toRet.add(r);
        }
        return toRet;
    }

     /**
      * Turns an optional fiscal process into a list of zero or one RegF111; a null process gives
      * an empty list, and the process type must be set when the process is.
      */
     private List getProcessosReferenciadosF100(ProcessoFiscal p){
        List toRet = new ArrayList();
        if(p != null){
            RegF111 r = new RegF111();
            r.setCodOrigem(p.getTipoProcesso().getCodigo());
            r.setNumeroProcesso(p.getNrProcesso());
            toRet.add(r);
        }
        return toRet;
    }
    
    /**
     * Lists the participants of manual entries in the period. The inner join means entries without
     * a participant add nothing, and the CNPJ column feeds both the CNPJ and the CPF fields.
     */
    List getParticipantesLancamentosF100(Date dataIn, Date dataFim, Empresa emp){
         Session s = CoreBdUtil.getInstance().getSession();
         Query q = s.createQuery("select distinct  p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro, p.endereco.complemento as complemento, p.endereco.bairro as bairro,"
                 + " p.complemento.cnpj as cnpj, p.complemento.inscEst as inscEst, p.complemento.suframa as suframa,"
                 + " p.nome as nome, p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, p.endereco.cidade.codIbge as codCidade"
                 + "  from LancamentoSpedPisCofins n  inner join n.participante p where  n.dataOper between :dataIn and :dataFim and n.empresa=:empresa");
         q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for(Object o: ret){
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
             r.setIdPessoa((Long)h.get("idPessoa"));
             r.setInscricaoEstadual((String) h.get("inscEst"));
             r.setNomePessoa((String) h.get("nome"));
             r.setNumero((String) h.get("numero"));
             r.setSuframa((String) h.get("suframa"));
            toRet.add(r);
        }         
         return toRet;
     }

     /**
      * Lists the distinct products of manual entries in the period; entries without a product are
      * dropped by the inner join, and NCM and genre codes may be null.
      */
     private List<Reg200> getProdutosLancamentosF100(Date dataIn, Date dataFim, Empresa emp){
        Session s = CoreBdUtil.getInstance().getSession();
         Query q = s.createQuery("select distinct  i.identificador as idProduto, i.nome as nomeProduto, i.unidadeMedida.sigla as unidadeMedida, i.tipoIemSped.codigo as codTipoItemSped,"
                 + " nc.codigo as codNcm, g.codigo as codGenero, i.aliquotaIcms as aliquotaIcms from LancamentoSpedPisCofins n  inner join n.produto i left join i.ncm nc left join i.genero g"
                + " where  n.dataOper between :dataIn and :dataFim and n.empresa=:empresa");
         q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List<Reg200> toRet = new ArrayList<Reg200>();
        for(Object o: ret){
            HashMap h = (HashMap) o;
              Reg200 r = new Reg200();
              r.setIdProduto((Long)h.get("idProduto"));
              r.setDescricao((String) h.get("nomeProduto"));
              r.setUnidadeMedida((String) h.get("unidadeMedida"));
              r.setTipoItem((String) h.get("codTipoItemSped"));
              r.setCodNcm((String) h.get("codNcm"));
              r.setCodGenero((String) h.get("codGenero"));
              r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
              toRet.add(r);
        }
        return toRet;
     }

    /**
     * Lists the accounts of manual entries in the period, skipping rows whose account identifier
     * is null or not positive.
     */
    private List<Reg500> getPlanoContasLancamentosF100(Date dataIn, Date dataFim, Empresa emp){
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  i.planoConta.identificador as idPlano, i.planoConta.dataCadastro as dataCadastro, i.planoConta.marca as marca, i.planoConta.codigo as codConta,"
                + " i.planoConta.descricao as descricaoConta, i.planoConta.naturezaOperacaoPC.codigo as codNatPC from LancamentoSpedPisCofins i  where  i.dataOper between :dataIn and :dataFim and i.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List<Reg500> toRet = new ArrayList<Reg500>();
        for(Object o: ret){
            HashMap h = (HashMap) o;
            Long idPlanoContaDeb = (Long) h.get("idPlano");
            if(idPlanoContaDeb!= null && idPlanoContaDeb > 0){
                Reg500 r = new Reg500();
                r.setIdPlanoContas(idPlanoContaDeb);
                r.setDataInclusao((Date) h.get("dataCadastro"));
                r.setDescricao((String) h.get("descricaoConta"));
                r.setMarca((Integer) h.get("marca"));
                r.setCodigo((String) h.get("codConta"));
                r.setCodNaturezaContaSped((String) h.get("codNatPC"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Lists the cost centres of manual entries in the period, skipping rows whose identifier is
     * null or not positive.
     */
    private List<Reg600> getCentroCustosLancamentosF100(Date dataIn, Date dataFim, Empresa emp){
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  i.centroCusto.identificador as idCentroCusto, i.centroCusto.dataCadastro as dataCadastro, i.centroCusto.codigo as codCentroCusto,"
                + " i.centroCusto.nome as descricaoCentroCusto from LancamentoSpedPisCofins i  where  i.dataOper between :dataIn and :dataFim and i.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List<Reg600> toRet = new ArrayList<Reg600>();
        for(Object o: ret){
            HashMap h = (HashMap) o;
            Long idCentroCusto = (Long) h.get("idCentroCusto");
            if(idCentroCusto!= null && idCentroCusto > 0){
                Reg600 r = new Reg600();
                r.setIdCentroCusto(idCentroCusto);
                r.setDataInclusao((Date) h.get("dataCadastro"));
                r.setDescricao((String) h.get("descricaoCentroCusto"));
                r.setCodigo((String) h.get("codCentroCusto"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Lists the units of the products of manual entries; the implicit join through produto drops
     * entries without a product.
     */
    private List<Reg190> getUnidadeMedidaLancamentosF100(Date dataIn, Date dataFim, Empresa emp){
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct i.produto.unidadeMedida.identificador as idUnidMedida, "
                + " i.produto.unidadeMedida.sigla as sigla, i.produto.unidadeMedida.descricao as descricao from LancamentoSpedPisCofins i  where  i.dataOper between :dataIn and :dataFim and i.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List<Reg190> toRet = new ArrayList<Reg190>();
        for(Object o: ret){
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Fills block F with F120 records and their cost centres and accounts. The records are read
     * through DepreciacaoBem, while the cost centres and accounts are read through DepreciacaoCiap
     * items, so the three lists come from different joins.
     */
    BlocoF getRegistrosBlocoF120(Empresa emp, Date dataIn, Date dataFim){
        BlocoF f = new BlocoF();
        f.setRegistrosF120(getRegistrosBlocoF120(dataIn, dataFim, emp));
        f.setCentroCustos(getCentroCustosRegistrosF120(dataIn, dataFim, emp));
        f.setPlanoContas(getPlanoContasRegistrosF120(dataIn, dataFim, emp));
        return f;
    }

    /**
     * Reads the distinct asset movements linked to depreciations in the period and builds one
     * RegF120 from each, taking codes and rates from the asset and values from the movement. The
     * asset's nature, identification, use indicator, origin indicator, CSTs and underlying asset
     * must all be set, because their codes are read without checks. Account and cost centre are
     * optional, and the asset's fiscal process gives zero or one F129 record.
     */
    private List<RegF120> getRegistrosBlocoF120(Date dataIn, Date dataFim, Empresa emp){
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select distinct m as MOV_BEM_PIS_COFINS from DepreciacaoBem c inner join c.movBemSpedPisCofins m where c.depreciacaoCiap.periodo between :dataIn and :dataFim and c.depreciacaoCiap.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List<RegF120> toRet = new ArrayList<RegF120>();
        for(Object o: ret){
            HashMap h = (HashMap) o;
            MovBemSpedPisCofins m = (MovBemSpedPisCofins) h.get("MOV_BEM_PIS_COFINS");
            BemSpedPisCofins b = m.getBemSpedPisCofins();
            RegF120 r = new RegF120();
            r.setCodNatBcCredito(b.getNaturezaBCCredito().getCodigo());
            r.setCodIdenBemImobilizado(b.getIdenBemImobilizado().getCodigo());
            r.setCodIndUtilizacaoBemImobilizado(b.getIndUtilBemImobilizado().getCodigo());
            r.setCodIndOrigemCredito(b.getIndOrigCredBemPisCofins().getCodigo());
            r.setValorOperacao(m.getVrOperDep());
            r.setParcelaOperNaoBcCred(m.getParcOperNaoBcCred());
            r.setCodIncidenciaPis(b.getCstPis().getCodigo());
            r.setValorBcPis(m.getVrBcPis());
            r.setValorPis(m.getVrPis());
            r.setAliquotaPis(b.getAliquotaPis());
            r.setCodIncidenciaCofins(b.getCstCofins().getCodigo());
            r.setValorBcCofins(m.getVrBcCofins());
            r.setValorCofins(m.getVrCofins());
            r.setAliquotaCofins(b.getAliquotaCofins());
            if(b.getPlanoConta() != null)
                r.setCodPlanoConta(b.getPlanoConta().getCodigo());
            if(b.getBem().getCentroCusto() != null)
                r.setCodCentroCusto(b.getBem().getCentroCusto().getCodigo());
            r.setDescricaoBemImobilizado(b.getDescricaoBemImobilizado());
            r.setProcessosReferenciados(getProcessosReferenciadosF129(b.getProcessoFiscal()));
            toRet.add(r);
        }
        return toRet;
    }


    /**
     * Lists the accounts of the assets behind the movements of CIAP depreciation items in the
     * period, skipping rows whose identifier is null or not positive.
     */
    private List<Reg500> getPlanoContasRegistrosF120(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct  m.bemSpedPisCofins.planoConta.identificador as idPlano, "
                + "m.bemSpedPisCofins.planoConta.dataCadastro as dataCadastro, "
                + "m.bemSpedPisCofins.planoConta.marca as marca, "
                + "m.bemSpedPisCofins.planoConta.codigo as codConta, "
                + "m.bemSpedPisCofins.planoConta.descricao as descricaoConta, "
                + "m.bemSpedPisCofins.planoConta.naturezaOperacaoPC.codigo as codNatPC "
                + "from DepreciacaoCiap c inner join c.itemCiapDepreciacaoBaixaBem i inner join i.movBemSpedPisCofins m "
                + "where c.periodo between :dataIn and :dataFim "
                + "and c.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<Reg500>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idPlanoContaDeb = (Long) h.get("idPlano");
            if (idPlanoContaDeb != null && idPlanoContaDeb > 0) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas(idPlanoContaDeb);
                r.setDataInclusao((Date) h.get("dataCadastro"));
                r.setDescricao((String) h.get("descricaoConta"));
                r.setMarca((Integer) h.get("marca"));
                r.setCodigo((String) h.get("codConta"));
                r.setCodNaturezaContaSped((String) h.get("codNatPC"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Lists the cost centres of the assets behind the movements of CIAP depreciation items in the
     * period, skipping rows whose identifier is null or not positive.
     */
    private List<Reg600> getCentroCustosRegistrosF120(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct  m.bemSpedPisCofins.bem.centroCusto.identificador as idCentroCusto, "
                + "m.bemSpedPisCofins.bem.centroCusto.dataCadastro as dataCadastro, "
                + "m.bemSpedPisCofins.bem.centroCusto.codigo as codCentroCusto, "
                + "m.bemSpedPisCofins.bem.centroCusto.nome as descricaoCentroCusto "
                + "from DepreciacaoCiap c inner join c.itemCiapDepreciacaoBaixaBem i inner join i.movBemSpedPisCofins m "
                + "where c.periodo between :dataIn and :dataFim "
                + "and c.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<Reg600>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idCentroCusto = (Long) h.get("idCentroCusto");
            if (idCentroCusto != null && idCentroCusto > 0) {
                Reg600 r = new Reg600();
                r.setIdCentroCusto(idCentroCusto);
                r.setDataInclusao((Date) h.get("dataCadastro"));
                r.setDescricao((String) h.get("descricaoCentroCusto"));
                r.setCodigo((String) h.get("codCentroCusto"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Turns an optional fiscal process into zero or one RegF129, in the same way as the F111
     * helper.
     */
    private List getProcessosReferenciadosF129(ProcessoFiscal processoFiscal) {
        List lista = new ArrayList();
        if (processoFiscal != null) {
            RegF129 r = new RegF129();
            r.setCodOrigem(processoFiscal.getTipoProcesso().getCodigo());
            r.setNumeroProcesso(processoFiscal.getNrProcesso());
            lista.add(r);
        }
        return lista;
    }

    /**
     * Fills block F with F130 records, accounts and cost centres. The records come from CIAP
     * depreciation items, while the accounts and cost centres come through DepreciacaoBem.
     */
    public BlocoF getRegistrosBlocoF130(Empresa emp, Date dataIn, Date dataFim) {
        BlocoF f = new BlocoF();
        f.setRegistrosF130(getRegistrosBlocoF130(dataIn, dataFim, emp));
        f.setPlanoContas(getPlanoContasRegistrosF130(dataIn, dataFim, emp));
        f.setCentroCustos(getCentroCustosRegistrosF130(dataIn, dataFim, emp));
        return f;
    }

    /**
     * Builds one RegF130 from each distinct asset movement of the CIAP depreciation items in the
     * period. The operation value and month are the asset's acquisition data, while the bases and
     * PIS/COFINS values come from the movement. The same codes must be set as for F120, plus the
     * instalment indicator.
     */
    private List<RegF130> getRegistrosBlocoF130(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select distinct m as MOV_BEM_PIS_COFINS "
                + "from DepreciacaoCiap c inner join c.itemCiapDepreciacaoBaixaBem i inner join i.movBemSpedPisCofins m "
                + "where c.periodo between :dataIn and :dataFim "
                + "and c.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<RegF130>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            MovBemSpedPisCofins m = (MovBemSpedPisCofins) h.get("MOV_BEM_PIS_COFINS");
            BemSpedPisCofins b = m.getBemSpedPisCofins();
            RegF130 r = new RegF130();
            r.setCodNatBcCredito(b.getNaturezaBCCredito().getCodigo());
            r.setCodIdenBemImobilizado(b.getIdenBemImobilizado().getCodigo());
            r.setCodIndUtilizacaoBemImobilizado(b.getIndUtilBemImobilizado().getCodigo());
            r.setCodIndOrigemCredito(b.getIndOrigCredBemPisCofins().getCodigo());
            // The operation value is the asset's acquisition value, not the movement's
            // depreciation value used for F120.
            r.setValorOperacao(b.getVrOperAquis());
            r.setMesAnoOperacao(b.getMesOperAquis());
            r.setParcelaOperNaoBcCred(m.getParcOperNaoBcCred());
            r.setVrBcCredito(m.getVrBcCred());
            r.setCodIndNrParcelas(b.getIndNrParcela().getCodigo());
            r.setCodIncidenciaPis(b.getCstPis().getCodigo());
            r.setValorBcPis(m.getVrBcPis());
            r.setValorPis(m.getVrPis());
            r.setAliquotaPis(b.getAliquotaPis());
            r.setCodIncidenciaCofins(b.getCstCofins().getCodigo());
            r.setValorBcCofins(m.getVrBcCofins());
            r.setValorCofins(m.getVrCofins());
            r.setAliquotaCofins(b.getAliquotaCofins());
            r.setDescricaoBemImobilizado(b.getDescricaoBemImobilizado());
            r.setProcessosReferenciados(getProcessosReferenciadosF139(b.getProcessoFiscal()));
            if (b.getPlanoConta() != null) {
                r.setCodPlanoConta(b.getPlanoConta().getCodigo());
            }
            if (b.getBem().getCentroCusto() != null) {
                r.setCodCentroCusto(b.getBem().getCentroCusto().getCodigo());
            }
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the accounts of the assets behind DepreciacaoBem movements in the period, skipping
     * rows whose identifier is null or not positive.
     */
    private List<Reg500> getPlanoContasRegistrosF130(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct  m.bemSpedPisCofins.planoConta.identificador as idPlano, "
                + "m.bemSpedPisCofins.planoConta.dataCadastro as dataCadastro, "
                + "m.bemSpedPisCofins.planoConta.marca as marca, "
                + "m.bemSpedPisCofins.planoConta.codigo as codConta, "
                + "m.bemSpedPisCofins.planoConta.descricao as descricaoConta, "
                + "m.bemSpedPisCofins.planoConta.naturezaOperacaoPC.codigo as codNatPC "
                + "from DepreciacaoBem c inner join c.movBemSpedPisCofins m "
                + "where c.depreciacaoCiap.periodo between :dataIn and :dataFim "
                + "and c.depreciacaoCiap.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<Reg500>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idPlanoContaDeb = (Long) h.get("idPlano");
            if (idPlanoContaDeb != null && idPlanoContaDeb > 0) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas(idPlanoContaDeb);
                r.setDataInclusao((Date) h.get("dataCadastro"));
                r.setDescricao((String) h.get("descricaoConta"));
                r.setMarca((Integer) h.get("marca"));
                r.setCodigo((String) h.get("codConta"));
                r.setCodNaturezaContaSped((String) h.get("codNatPC"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Lists the cost centres of the assets behind DepreciacaoBem movements in the period, skipping
     * rows whose identifier is null or not positive.
     */
    private List<Reg600> getCentroCustosRegistrosF130(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct  m.bemSpedPisCofins.bem.centroCusto.identificador as idCentroCusto, "
                + "m.bemSpedPisCofins.bem.centroCusto.dataCadastro as dataCadastro, "
                + "m.bemSpedPisCofins.bem.centroCusto.codigo as codCentroCusto, "
                + "m.bemSpedPisCofins.bem.centroCusto.nome as descricaoCentroCusto "
                + "from DepreciacaoBem c inner join c.movBemSpedPisCofins m "
                + "where c.depreciacaoCiap.periodo between :dataIn and :dataFim "
                + "and c.depreciacaoCiap.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<Reg600>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idCentroCusto = (Long) h.get("idCentroCusto");
            if (idCentroCusto != null && idCentroCusto > 0) {
                Reg600 r = new Reg600();
                r.setIdCentroCusto(idCentroCusto);
                r.setDataInclusao((Date) h.get("dataCadastro"));
                r.setDescricao((String) h.get("descricaoCentroCusto"));
                r.setCodigo((String) h.get("codCentroCusto"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Turns an optional fiscal process into zero or one RegF139, in the same way as the other
     * process helpers.
     */
    private List getProcessosReferenciadosF139(ProcessoFiscal processoFiscal) {
        List lista = new ArrayList();
        if (processoFiscal != null) {
            RegF139 r = new RegF139();
            r.setCodOrigem(processoFiscal.getTipoProcesso().getCodigo());
            r.setNumeroProcesso(processoFiscal.getNrProcesso());
            lista.add(r);
        }
        return lista;
    }

    /**
     * Builds block F from the opening-stock entries already held in vo, without any query.
     */
    public BlocoF getRegistrosBlocoF150(SpedPisCofins vo) {
        BlocoF f = new BlocoF();
        f.setRegistrosF150(getRegBlocoF150(vo));
        return f;
    }

    /**
     * Maps each opening-stock entry of vo to a RegF150; a null list gives an empty result. Both
     * CSTs must be set, and every register gets the fixed credit-base code 18 rather than a stored
     * value.
     */
    private List<RegF150> getRegBlocoF150(SpedPisCofins vo) {
        List<RegF150> dados = new ArrayList<RegF150>();
        if (vo.getRegistrosF150() != null) {
            for (Object o : vo.getRegistrosF150()) {
                EstoqueAberturaSpedPisCofins e = (EstoqueAberturaSpedPisCofins) o;
                RegF150 r = new RegF150();
                r.setAliquotaCofins(e.getAliqCofins());
                r.setAliquotaPis(e.getAliqPis());
                r.setCodIncidenciaCofins(e.getCstCofins().getCodigo());
                r.setCodIncidenciaPis(e.getCstPis().getCodigo());
                r.setCodNatBcCredito("18");
                r.setDescricaoEstoque(e.getDescEst());
                r.setParcelaEstoqueImp(e.getEstImp());
                r.setValorBcEstoque(e.getVrBcEst());
                r.setValorBcMensalEstoque(e.getVrBcMenEst());
                r.setValorCredCofins(e.getVrCredCofins());
                r.setValorCredPis(e.getVrCredPis());
                r.setValorTotalEstoque(e.getVrTotEst());
                // The account is converted by a helper that returns null when the entry has no
                // account.
                Reg500 pc = getPlanoContaLancamentoSpedPisCofins(e.getPlanoConta());
                r.setPlanoConta(pc);
                dados.add(r);
            }
        }
        return dados;
    }

    /**
     * Builds block F from the deduction entries held in vo, without any query.
     */
    BlocoF getRegistrosBlocoF700(SpedPisCofins vo) {
        BlocoF f = new BlocoF();
        f.setRegistrosF700(getRegBlocoF700(vo));
        return f;
    }

    /**
     * Maps each deduction of vo to a RegF700; a null list gives an empty result. The CNPJ is
     * copied only when a person is linked, and the nature and origin of the deduction must be set.
     */
    private List<RegF700> getRegBlocoF700(SpedPisCofins vo) {
        List<RegF700> dados = new ArrayList<RegF700>();
        if (vo.getRegistrosF700() != null) {
            for (Object o : vo.getRegistrosF700()) {
                DeducoesDiversasSpedPisCofins d = (DeducoesDiversasSpedPisCofins) o;
                RegF700 r = new RegF700();
                if (d.getPessoa() != null) {
                    r.setCnpj(d.getPessoa().getComplemento().getCnpj());
                }
                r.setIndNatDeducao(d.getNatDeducao().getCodigo());
                r.setIndOrigDeducao(d.getDedDiversas().getCodigo());
                r.setInformacoes(d.getInfCompl());
                r.setValorBcOperacao(d.getVrBcOper());
                r.setValorDeducaoCofins(d.getVrDedCofins());
                r.setValorDeducaoPis(d.getVrDedPis());
                dados.add(r);
            }
        }
        return dados;
    }

    /**
     * Converts an account into a Reg500, or returns null for a null account; the account's nature
     * must be set.
     */
    private Reg500 getPlanoContaLancamentoSpedPisCofins(PlanoConta pc) {
        if (pc != null) {
            Reg500 r = new Reg500();
            r.setIdPlanoContas(pc.getIdentificador());
            r.setCodigo(pc.getCodigo());
            r.setDescricao(pc.getDescricao());
            r.setDataInclusao(pc.getDataCadastro());
            r.setMarca(pc.getMarca());
            r.setCodNaturezaContaSped(pc.getNaturezaOperacaoPC().getCodigo());
            return r;
        }
        return null;
    }

    /**
     * Wraps the list from getRegBlocoF600 in a new BlocoF, following the same pattern as the F700
     * builder.
     */
    BlocoF getRegistrosBlocoF600(SpedPisCofins vo) {
        BlocoF b = new BlocoF();
        b.setRegistrosF600(getRegBlocoF600(vo));
        return b;
    }

    private List<RegF600> getRegBlocoF600(SpedPisCofins vo) {
        List<RegF600> dados = new ArrayList<RegF600>();
        return dados;
    }

    /**
     * Returns every Empresa row with no filter and no ordering, as a raw list.
     */
    List getEmpresas() {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("from Empresa ");
        return q.list();
    }

    /**
     * Builds an A010 record holding the company's CNPJ; the company's person and its complemento
     * must both be set.
     */
    private RegA010 getReg010(Empresa empresa) {
        RegA010 r = new RegA010();
        r.setCnpj(empresa.getPessoa().getComplemento().getCnpj());
        return r;
    }

    /**
     * Returns one barcode flagged with usarComoCodPrincTrib 1 for the product, or null when there
     * is none. setMaxResults(1) keeps uniqueResult from throwing when several are flagged; in that
     * case the query has no ordering, so the database decides which one is returned.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }
}
