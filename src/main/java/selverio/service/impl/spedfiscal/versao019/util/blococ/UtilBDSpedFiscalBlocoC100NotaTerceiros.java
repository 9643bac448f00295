/*
 * Builds the third-party purchase invoice part of block C of a SPED Fiscal file for one company
 * and one entry-date period, using Hibernate HQL queries on the session that CoreBdUtil supplies.
 * getBlocoC100NotasTerceiros loads one RegC100 per invoice, with its complementary information,
 * installments and items. It then attaches grouped fiscal-book totals and adjustments (C101, C190,
 * C195) and fills the period-wide lists of participants, observations, natures of operation,
 * accounts, units and products in the returned BlocoC. Two instance fields are set at the start of
 * that call and read by the item, unit and product helpers, so those helpers depend on the entry
 * point having run first.
 */
package selverio.service.impl.spedfiscal.versao019.util.blococ;

import selverio.model.vo.Empresa;
import selverio.model.vo.LivroFiscal;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoLivroFiscal;
import selverio.model.vo.ObservacaoNotaTerceiros;
import selverio.model.vo.OutrasObrigLivroFiscal;
import selverio.model.vo.SpedFiscal;
import selverio.model.vo.Titulo;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao020.model2.Reg190;
import selverio.service.impl.spedfiscal.versao020.model2.Reg200;
import selverio.service.impl.spedfiscal.versao020.model2.Reg400;
import selverio.service.impl.spedfiscal.versao020.model2.Reg450;
import selverio.service.impl.spedfiscal.versao020.model2.Reg500;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC101;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC191;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC197;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Keeps per-call settings in mutable fields rather than passing them down, so every helper's
 * output reflects the arguments of the most recent getBlocoC100NotasTerceiros call on the same
 * instance.
 */
public class UtilBDSpedFiscalBlocoC100NotaTerceiros {

    /**
     * When true, product codes in C170 and 200 rows take the product's codigoAuxiliar if it is
     * non-empty; otherwise they take the product identifier as a string.
     */
    Boolean utilizaCodAux = false;
    /**
     * Copied from the SpedFiscal settings; when ToolMethods.isAffirmative reports it set, an
     * item's XML unit, uppercased, replaces the catalog unit in C170 and 190 rows.
     */
    Short utilizaUnidMedidaComplementar = 0;

    /**
     * Returns a BlocoC that holds only the C100 list when no invoice matches; otherwise it fills
     * the other lists. The order of steps matters: the grouped fiscal-book step writes each note's
     * RegC195 adjustments, and the unit and product steps read those adjustments from the same
     * C100 list.
     */
    public BlocoC getBlocoC100NotasTerceiros(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo, Boolean utilizaCodAux) throws ExceptionDatabase {

        // Both fields are set before any query runs, because getItensDocumento, the unit method
        // and both product methods read them.
        this.utilizaCodAux = utilizaCodAux;
        this.utilizaUnidMedidaComplementar = vo.getUtilizarUnidadeXML();
        BlocoC b = new BlocoC();
        // Each invoice becomes a RegC100. For invoices that are not cancelled, complementary data,
        // installments and items are already attached at this point.
        b.setRegistrosC100(getNotasFiscaisTerceirosBloco011B0455(dataIn, dataFim, emp));
        // When the list is null or empty, the remaining period-wide queries are skipped, and the
        // participant, product and other lists stay at their BlocoC defaults.
        if (b.getRegistrosC100() != null && !b.getRegistrosC100().isEmpty()) {
            // This step must precede the unit and product steps below, since both scan the C197
            // adjustments it creates.
            getLivrosFiscaisNotasTerceirosBlocoC100Agrupado(b.getRegistrosC100(), dataIn, dataFim, emp);
            b.setParticipantes(getParticipantesNotasTerceirosBlocoC100(dataIn, dataFim, emp));
            // C110 data is always loaded per note, but the 450 observation list is only built when
            // the gerarBlocoC110 setting equals 1.
            if (vo.getGerarBlocoC110().equals((short) 1)) {
                b.setObservacoes(getInfComplNotasTerceirosBlocoC100(b.getRegistrosC100()));
            }
            // These queries are period-wide and do not depend on the C100 list. Unlike the C100
            // query, they also restrict the situation code to 00, 01, 06, 07 or 08.
            b.setNaturezaOperacao(getNatOperacaoNotaTerceirosBlocoC100(dataIn, dataFim, emp));
            b.setPlanoContas(getPlanoContasNotaTerceirosBlocoC100(dataIn, dataFim, emp));
            b.setUnidMedidas(getUnidMedidasNotaTerceirosBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));
            b.setProdutos(getProdutosNotaTerceirosBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));
        }
        return b;
    }

    /**
     * Selects header values of every invoice whose model code is one of four codes, whose entry
     * date lies in the period and which belongs to the company. The inner join to the fiscal books
     * keeps only invoices that have at least one non-cancelled book, and distinct collapses the
     * duplicate rows that the join yields when an invoice has several books. Freight type and
     * payment condition are left joined, so invoices without them still appear, with null values
     * for those columns.
     */
    List getNotasFiscaisTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q =
                s.createQuery(
                       "select distinct n.identificador as identificador, "
                        + "0 as entSai,"
                        + " n.modeloDocFiscal.codigo as codModFiscal,"
                        + " n.unidadeFatFornecedor.pessoa.identificador as idPessoa,"
                        + " tf.opcao as codTpFrete,"
                        + " n.situacaoDocumento.codigo as sitDoc,"
                        + " n.serie as serie,"
                        + " n.numeroNota as numNota,"
                        + " n.chaveNFE as chaveNfe,"
                        + " n.dataEmissao as dataEmissao,"
                        + " n.dataEntrada as dataEntSai,"
                        + " n.valoresNfTerceiros.valorTotal as valorTotal,"
                        + " n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ,"
                        + " cp.tpCondicao as tpCond,"
                        + " n.valoresNfTerceiros.valorFrete as vlrFrete,"
                        + " n.valoresNfTerceiros.valorSeguro as vlrSeguro,"
                        + " n.valoresNfTerceiros.valorDesconto as vlrDesconto,"
                        + " n.valoresNfTerceiros.valorDespAcess as vlrDespAcess,"
                        + " n.valoresNfTerceiros.valorIcmsTributado as bcIcms,"
                        + " n.valoresNfTerceiros.valorIcms as vlrIcms,"
                        + " n.valoresNfTerceiros.valorIcmsDesonerado as vlrIcmsDesonerado,"
                        + " n.valoresNfTerceiros.valorIcmsSt as vlrIcmsSt,"
                        + " n.valoresNfTerceiros.bcIcmsSt as bcIcmsSt,"
                        + " n.valoresNfTerceiros.valorIpiIndustria + n.valoresNfTerceiros.valorIPIComercio as vlrIpi,"
                        + " n.valoresNfTerceiros.valorPis as vlrPis,"
                        + " n.valoresNfTerceiros.valorCofins as vlrCofins,"
                        + " n.valoresNfTerceiros.valorCofinsST as vlrCofinsST,"
                        + " n.valoresNfTerceiros.valorPisSt as vlrPisST, "
                        + " cp.entrada as efetuaEntrada,"
                        + " cp.numeroParcelas as numeroParcelas"
                        + " from NotaFiscalTerceiros n"
                        + " inner join n.livrosFiscais lv "
                        + " left join n.tipoFrete tf "
                        + "left join n.condicoesPagamento cp   "
                        + "where "
                        + "(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                        + "and n.dataEntrada between :dataIn and :dataFim "
                        + "and n.empresa=:empresa "
                        + "and lv.cancelado = :nao");
        // Model codes are bound as strings and compared exactly, so the stored codes must match
        // this spelling and case.
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        // HQL between includes both ends, so invoices entered on dataIn or on dataFim are
        // selected.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Only books whose cancelado flag is 0 satisfy the join.
        q.setShort("nao", (short) 0);
        // Each row becomes a map keyed by the select aliases, so every h.get key below must match
        // an "as" alias exactly, including case.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC100 r = new RegC100();
            // The casts rely on the mapped property types: the invoice number must be Integer, the
            // identifiers Long and the amounts Double, or a ClassCastException is thrown.
            r.setNumeroDoc((Integer) h.get("numNota"));
System.out.println("Nr Nota Terceiros: "+r.getNumeroDoc().toString());            
            r.setChaveNFe((String) h.get("chaveNfe"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // Every C100 built here gets emitter indicator 1.
            r.setIndTipoEmitente(1);
            // A payment condition's tpCondicao is used when present. When the invoice has no
            // condition, the left join yields null and 2 is used, so an invoice without a payment
            // condition is reported as 2.
            if ((Short) h.get("tpCond") != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")));
            } else {
                r.setIndTipoPagamento(2);
            }
            // When there is no freight type, the left join yields null and 9 is used; otherwise
            // the freight type's opcao is used.
            if ((Short) h.get("codTpFrete") != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")));
            } else {
                r.setIndicadorTipoFrete(9);
            }
            r.setSerie((String) h.get("serie"));
            // The C100 abatement field receives the invoice's exempted ICMS amount.
            r.setValorAbatNT((Double) h.get("vlrIcmsDesonerado"));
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
            // The query sums product and service values. In SQL arithmetic a null operand makes
            // the sum null, so this field is null when either value is missing.
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));
            // These two values decide in getFatura whether C140 and C141 installment records are
            // built.
            r.setEfetuaEntrada((Integer) h.get("efetuaEntrada"));
            r.setNumParcelas((Integer) h.get("numeroParcelas"));
            
            // For the four situation codes that isDocCancelado accepts, only the header is filled
            // and no C110, C140 or C170 data is loaded. The record is still added to the returned
            // list.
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
     * Returns true when the situation code is 02, 03, 04 or 05, compared without regard to case.
     * Any other code returns false. A null code cannot be passed, because equalsIgnoreCase is
     * called on it.
     */
    private boolean isDocCancelado(String sitDoc) {
        boolean docCancInut =
               sitDoc.equalsIgnoreCase("02") ||
               sitDoc.equalsIgnoreCase("03") ||
               sitDoc.equalsIgnoreCase("05") ||
               sitDoc.equalsIgnoreCase("04");
        return docCancInut;
    }

    /**
     * Runs two queries on the same invoice, one for the internal tax-authority observations and
     * one for the invoice observations, then wraps both lists into a single RegC110 when either
     * list is non-empty. The C110 list is always set, possibly empty, so later isEmpty checks
     * never see null. Referenced processes (C111) and referenced documents (C113) are only loaded
     * when a C110 exists, so an invoice without observations keeps those fields unset.
     */
    private void getInformacoesComplementares(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        List toRet = new ArrayList();
        // Selecting a collection path returns one row per element of that collection, so each row
        // holds one observation entity under the alias.
        Query q = s.createQuery(
               "select n.observacoesIntFisco as obsIntFisco  from NotaFiscalTerceiros n where n.identificador  = :idNota");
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
               "select n.observacaoNotaTerceiros as obsEstNota from NotaFiscalTerceiros n where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();
        List obsEstNota = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            ObservacaoNotaTerceiros obs = (ObservacaoNotaTerceiros) h.get("obsEstNota");
            obsEstNota.add(obs);
        }
        // At most one RegC110 is created per invoice, and it carries both observation lists even
        // when one of them is empty.
        if (!obsIntFisco.isEmpty() || !obsEstNota.isEmpty()) {
            RegC110 r = new RegC110();
            r.setObsIntFiscoNFTerceiros(obsIntFisco);
            r.setObsNotaTerceiros(obsEstNota);
            toRet.add(r);
        }
        regC100.setRegC110(toRet);
        if (!regC100.getRegC110().isEmpty()) {
            getProcessosReferenciados(regC100);
            getDocFiscalReferenciados(regC100);
        }
    }

    /**
     * Turns every observation in each note's first C110 into a Reg450 with the observation's
     * obsFaturamento id and name. The invoice observations come first, then the internal ones. No
     * duplicate check is made, so the same observation on two invoices gives two Reg450 entries.
     * Only index 0 is read, which is the single C110 that getInformacoesComplementares creates.
     * Each observation is expected to have an obsFaturamento, because its getters are called
     * without a null check.
     */
    private List getInfComplNotasTerceirosBlocoC100(List<RegC100> regC100) {
        List toRet = new ArrayList();
        for (Object o : regC100) {
            RegC100 r = (RegC100) o;
            if (r.getRegC110() == null || r.getRegC110().isEmpty())
                continue;
            RegC110 regC110 = r.getRegC110().get(0);
            for (Object ob : regC110.getObsNotaTerceiros()) {
                ObservacaoNotaTerceiros obsEstNota = (ObservacaoNotaTerceiros) ob;
                Reg450 reg450 = new Reg450();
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
        return toRet;
    }

    /**
     * Builds one RegC111 per process linked to the invoice, with the process number and its type
     * code as origin. The C111 list is set even when empty, replacing any earlier value.
     */
    private void getProcessosReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
               "select p.nrProcesso as nrProcesso,"
                + " p.tipoProcesso.codigo as codTipoProcesso "
                + "from NotaFiscalTerceiros n inner join n.processosReferenciados p "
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
        regC100.setRegC111(toRet);
    }

    /**
     * Each referenced invoice id is resolved through getNotasPropriasReferenciadas, and all
     * resulting RegC113 rows are flattened into one list. A reference with no matching own invoice
     * adds nothing.
     */
    private void getDocFiscalReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
               "select p.identificador as idNotaRef "
                + "from NotaFiscalTerceiros n inner join n.notaReferenciada p where n.identificador = :idNota");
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
     * Builds the C140 installment record and its C141 lines only when all three conditions hold:
     * the model code is 01 or 1A, efetuaEntrada is non-null and not 1, and numParcelas is non-null
     * and not 1. For example, model 01 with efetuaEntrada 0 and three installments passes, while
     * the same invoice with numParcelas 1 returns early and leaves C140 unset.
     */
    private void getFatura(RegC100 regC100) {
        String codModDocFiscal = regC100.getCodModDocFiscal();
        Integer efetuaEntrada = regC100.getEfetuaEntrada();
        Integer numParcelas = regC100.getNumParcelas();

        if (!(codModDocFiscal.equalsIgnoreCase("01") || codModDocFiscal.equalsIgnoreCase("1A"))) {
            return;
        }
        if (efetuaEntrada == null || efetuaEntrada == 1) {
            return;
        }
        if (numParcelas == null || numParcelas == 1) {
            return;
        }
        
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        // No result transformer is set, so each row is the Titulo entity itself and can be cast
        // directly.
        Query q = s.createQuery(
               "select inf.titulos as titulos "
                + "from InfPagamentoNfTerceiros inf where inf.notaFiscalTerceiros.identificador  = :idNota");
        q.setLong("idNota", idNota);
        List ret = q.list();
        // Sums the title values in query order; for example, titles of 100.0 and 50.5 give 150.5
        // with tam equal to 2.
        Double valorTotalTit = 0.0;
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
        // The title number is the invoice's database identifier. The parcel count is the number of
        // title rows returned, not the numParcelas read from the payment condition.
        RegC140 regC140 = new RegC140();
        regC140.setIndicadorEmitente((short) 1);
        regC140.setIndicadorTipoTitulo("00");
        regC140.setNumeroTitulo(idNota);
        regC140.setNumeroParcelas(tam.shortValue());
        regC140.setValorTitulos(valorTotalTit);
        regC140.setRegC141(getVencimentoFatura(dadosTitulos));
        regC100.setRegC140(regC140);
    }

    /**
     * Converts each title map into a RegC141 in the order the titles were queried. The parcel
     * number is cast to Short, so getNumParcTituloEstnota must return a Short or null.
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
     * Loads the invoice's items, ordered by item number, and builds one RegC170 per row. Paths
     * such as p.produto, p.unidadeMedida, p.itemNotaLivroFiscal, p.modeloFiscal, the incidence
     * codes and p.naturezaOperacao are implicit joins, which Hibernate renders as inner joins, so
     * an item missing any of them is not returned. The two account relations are left joined, so
     * their ids may be null.
     */
    private void getItensDocumento(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
               "select distinct "
                + " p.produto.identificador as idProduto, "
                + " p.numeroItem as numeroItem, "
                + " p.produto.nome as nomeProduto,"
                + " p.descricaoComplementar as descricaoComplementar, "
                + " p.quantidadeTotal as quantidade, "
                + " p.unidadeMedida.sigla as sigla, "
                + " p.unidadeMedidaXML as siglaComplementar, "
                + " (p.valorUnitario * p.quantidadeTotal) as valorTotal,"
                + " p.itemNotaLivroFiscal.valorStCustoCompTotNota as valorCustoCompoeTotal,"
                + " p.itemNotaLivroFiscal.vrCustoICMSST as valorCustoICMSST,"
                + " p.itemNotaLivroFiscal.valorFCPSt as valorFCPSt, "
                + " p.itemNotaLivroFiscal.vrIpiObservacao as valorIpiObservacao, "
                + " p.valorDesconto as valorDesconto,"
                + " p.modeloFiscal.movimentacaoFisica as movimentacaoFisica,"
                + " p.incidenciaIcms.codigo as codIncidenciaIcms,"
                + " p.itemNotaLivroFiscal.cfop.codigo as cfop,"
                + " p.naturezaOperacao.identificador as idNatOperacao, "
                + " p.itemNotaLivroFiscal.vrIcmsTributado as vrIcmsTrib,"
                + " p.itemNotaLivroFiscal.aliquotaIcms as aliquotaIcms,"
                + " p.itemNotaLivroFiscal.vrIcms as valorIcms,"
                + " p.itemNotaLivroFiscal.vrIcmsDesonerado as valorIcmsDesonerado,"
                + " p.itemNotaLivroFiscal.vrBcCalculoIcmsSt as vrBcCalculoIcmsSt,"
                + " p.itemNotaLivroFiscal.aliquotaIcmsST as aliquotaIcmsSt,"
                + " p.itemNotaLivroFiscal.vrIcmsSt as valorIcmsSt,"
                + " p.incidenciaIpi.codigo as codIncidenciaIpi,"
                + " p.itemNotaLivroFiscal.vrIpiTributado as vrIpiTributado,"
                + " p.itemNotaLivroFiscal.aliquotaIpi as aliquotaIpi,"
                + " p.itemNotaLivroFiscal.vrIpiIndustria as vrIpiIndustria,"
                + " p.itemNotaLivroFiscal.vrIpiComercio as vrIpiComercio,"
                + " p.incidenciaPisCofins.codigo as codIncidenciaPisCofins,"
                + " (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral, "
                + " p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis,"
                + " p.itemNotaLivroFiscal.vrPis as vrPis,"
                + " p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins,"
                + " p.itemNotaLivroFiscal.vrCofins as vrCofins,"
                + " planoCred.identificador as planoContaCred,"
                + " planoDeb.identificador as planoContaDeb,"
                + " p.naturezaOperacao.entradaSaida as natEntSaida,"
                + " p.produto.codigoAuxiliar as codAux"
                + " from ItemNotaTerceiros p left join p.planoContaCred planoCred "
                + "left join p.planoContaDeb planoDeb "
                + "where p.notaFiscalTerceiros.identificador  = :idNota "
                + "order by p.numeroItem");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC170 r = new RegC170();
            Long idProduto = (Long) h.get("idProduto");
            // The product code defaults to the product id as a string and is replaced by the
            // auxiliary code only when utilizaCodAux is true and the code is non-empty. For
            // example, id 15 with auxiliary code A-9 gives A-9 when the flag is on and 15 when it
            // is off.
            r.setIdCodAuxProduto(idProduto.toString());
            String codAux = (String) h.get("codAux");
            if ((utilizaCodAux) && (codAux != null && !codAux.isEmpty())) {
                r.setIdCodAuxProduto(codAux);
            }
            r.setNumeroItem((Integer) h.get("numeroItem"));
System.out.println("Item Nr: "+r.getNumeroItem().toString());
            // The product name is the default description; any complementary item description that
            // ToolMethods.isStrWithData accepts replaces it.
            r.setDescricaoComp((String) h.get("nomeProduto"));
            
            String descricaoComplementar = (String) h.get("descricaoComplementar");
            if (ToolMethods.isStrWithData(descricaoComplementar)) {
                r.setDescricaoComp(descricaoComplementar);
            }
            // A null quantity becomes 0.0, so later consumers of the quantity do not receive null.
            if (h.get("quantidade") != null) {
                r.setQuantidade((Double) h.get("quantidade"));
            } else {
                r.setQuantidade(0.0);
            }

            r.setUnidadeMedida((String) h.get("sigla"));
            // When the item has an XML unit and the setting is on, the XML unit replaces the
            // catalog unit in uppercase, so cx becomes CX. Otherwise the catalog unit sigla stays.
            String unidMedidaComplementar = (String) h.get("siglaComplementar");
            if (ToolMethods.isStrWithData(unidMedidaComplementar)) {
                if (ToolMethods.isAffirmative(utilizaUnidMedidaComplementar)) {
                    r.setUnidadeMedida(unidMedidaComplementar.toUpperCase());
                }
            }
            r.setValorDesconto((Double) h.get("valorDesconto"));
            // The fiscal model's value is inverted: 1 becomes 0, while any other value or null
            // becomes 1.
            if (h.get("movimentacaoFisica") != null) {
                Short movimentacaoFisica = (Short) h.get("movimentacaoFisica");
                if (movimentacaoFisica.equals((short) 1)) {
                    r.setMovimentacaoFisica(((short) 0));
                } else {
                    r.setMovimentacaoFisica(((short) 1));
                }
            } else {
                r.setMovimentacaoFisica(((short) 1));
            }
            r.setCfop((String) h.get("cfop"));
            r.setCodNatOperacao((Long) h.get("idNatOperacao"));
            r.setCstIcms((String) h.get("codIncidenciaIcms"));
            r.setValorBCIcms((Double) h.get("vrIcmsTrib"));
            r.setAliqIcms((Double) h.get("aliquotaIcms"));
            r.setVlrIcms((Double) h.get("valorIcms"));
            r.setValorAbatNT((Double) h.get("valorIcmsDesonerado"));
            r.setVlrBCIcmsST((Double) h.get("vrBcCalculoIcmsSt"));
            r.setVlrIcmsSt((Double) h.get("valorIcmsSt"));
            r.setAliquotaST((Double) h.get("aliquotaIcmsSt"));
            r.setCstIpi((String) h.get("codIncidenciaIpi"));
            r.setVlrBCIpi((Double) h.get("vrIpiTributado"));
            r.setAliqIpi((Double) h.get("aliquotaIpi"));
            // Both IPI amounts are unboxed for the sum, so a null in either throws a
            // NullPointerException.
            r.setVlrIpi((Double) h.get("vrIpiIndustria") + (Double) h.get("vrIpiComercio"));
            // The same incidence code fills the CST of both PIS (here) and COFINS (below).
            r.setCstPis((String) h.get("codIncidenciaPisCofins"));
            r.setAliqPis((Double) h.get("aliquotaPis"));
            r.setVlrPis((Double) h.get("vrPis"));
            // The PIS base is only set when the PIS value is positive; otherwise it keeps the
            // RegC170 default. The base is the query's BCGeral: product, insurance, service, extra
            // expenses and freight, minus discount.
            if (r.getVlrPis() > 0) {
                r.setVlrBCPis((Double) h.get("BCGeral"));
            }
            r.setCstCofins((String) h.get("codIncidenciaPisCofins"));
            r.setAliqCofins((Double) h.get("aliquotaCofins"));
            r.setVlrCofins((Double) h.get("vrCofins"));
            // Same rule as PIS: the COFINS base is the shared BCGeral value, set only when the
            // COFINS value is positive.
            if (r.getVlrCofins() > 0) {
                r.setBcCofins((Double) h.get("BCGeral"));
            }
            r.setEntSaiNatOperacao((Short) h.get("natEntSaida"));
            r.setPlanoCred((Long) h.get("planoContaCred"));
            r.setPlanoDeb((Long) h.get("planoContaDeb"));
            // Starts from unit price times total quantity as computed in the query; the lines
            // below add extra costs to it.
            r.setValorItem((Double) h.get("valorTotal"));

            Short vrCustoCompoeTotal = (Short) h.get("valorCustoCompoeTotal");
            Double valorCustoICMST = (Double) h.get("valorCustoICMSST");
            Double valorFCPST = (Double) h.get("valorFCPSt");
            Double valorIpiObservacao = (Double) h.get("valorIpiObservacao");
            
            // The ICMS-ST cost is added only when the flag equals 1, while FCP-ST and the IPI
            // observation value are always added. For example, with a base of 100.0, an ST cost of
            // 12.0, FCP-ST of 2.0 and IPI observation of 5.0, the item value is 119.0 with the
            // flag at 1 and 107.0 otherwise. Null amounts cannot be unboxed here.
            if (ToolMethods.isEquals(vrCustoCompoeTotal, (short) 1)) {
                r.setValorItem(r.getValorItem() + valorCustoICMST);
            }
            
            r.setValorItem(r.getValorItem() + valorFCPST + valorIpiObservacao);
            
            toRet.add(r);
        }
        regC100.setRegC170(toRet);
    }

    /**
     * Builds a RegC113 from an own-issued invoice located by identifier, so at most one row is
     * expected. The operation indicator comes from the invoice's nature-of-operation entry/exit
     * value, and the emitter indicator is fixed at 0. The participant is the client unit's person.
     */
    private List getNotasPropriasReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
               "select "
                + "     n.naturezaOperacao.entradaSaida                      as entSai, "
                + "    n.unidadeFatCliente.pessoa.identificador as idPessoa, "
                + "    n.modeloDocFiscal.codigo                         as codModeloDocFiscal, "
                + "    n.serie                                          as serie, "
                + "    n.numeroNota                                     as numeroNota, "
                + "    n.dataEmissaoNota                                as dataEmissao, "
                + "    n.chaveNFE                                       as chaveNFe "
                + " from NotaFiscalPropria n where "
                + "     n.identificador  = :idNota");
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
            r.setChaveNFe((String) h.get("chaveNFe"));
            r.setNumDocumento((Integer) h.get("numeroNota"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * For each C100, loads the invoice's fiscal-book entities with one query per invoice, then
     * rebuilds C190 and C195 from them. This query does not filter on the cancelado flag, so
     * cancelled books are included in the totals.
     */
    private void getLivrosFiscaisNotasTerceirosBlocoC100(List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosC100) {
            RegC100 regC100 = (RegC100) o;
            Long idNota = regC100.getIdentificador();
            Query q = s.createQuery(
                   "select distinct lv from NotaFiscalTerceiros n inner join n.livrosFiscais lv where n.identificador  = :idNota");
            q.setLong("idNota", idNota);
            List ret = q.list();
            regC100.setRegC190(getRegC190(ret));
            regC100.setRegC195(getRegC195(ret));
        }
    }

    /**
     * Groups fiscal books by ICMS incidence code, CFOP and ICMS rate through getRegC190, creating
     * a RegC190 with an attached RegC191 the first time a combination appears. Each matching book
     * then adds its amounts to the existing record, starting from the values a new RegC190 and
     * RegC191 report. The incidence, CFOP and rate getters are dereferenced without null checks.
     */
    private List getRegC190(List livrosFiscais) {
        List toRet = new ArrayList();
        for (Object ob : livrosFiscais) {
            LivroFiscal h = (LivroFiscal) ob;
            RegC190 r = getRegC190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            RegC191 rr = null;
            if (r == null) {
                r = new RegC190();
                rr = new RegC191();
                r.setRegC191(rr);
                toRet.add(r);
            }
            // Whether the record is new or found, its RegC191 is read back from it, so the FCP
            // sums always go to the record's own C191.
            rr = r.getRegC191();
            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());
            r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setBcCalculoIcmsSt(h.getValorBCIcmsSt() + r.getBcCalculoIcmsSt());
            r.setValorIcmsST(h.getValorIcmsSt() + r.getValorIcmsST());
            r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());
            r.setValorIpi((h.getValorIpiIndustria() + h.getValorIpiComercio()) + r.getValorIpi());
            rr.setValorFCP(h.getValorFCP() + rr.getValorFCP());

            Boolean compoeFCPST = false;

            // Decides whether FCP-ST amounts are summed. A three-character code is compared by its
            // last two characters against 10, 30, 70 and 90. A four-character code is compared by
            // its last three characters against 201, 202, 203 and 900. For example, 010 gives 10
            // and matches, and 0900 gives 900 and matches, while any other length never matches.
            String cod = r.getIncidenciaIcms();
            if (cod.trim().length() == 3) {
                cod = cod.substring(1, 3);
                if (ToolMethods.isEquals(cod, "10") || ToolMethods.isEquals(cod, "30") || ToolMethods.isEquals(cod, "70") || ToolMethods.isEquals(cod, "90")) {
                    compoeFCPST = true;
                }
            } else if (cod.trim().length() == 4) {
                cod = cod.substring(1, 4);
                if (ToolMethods.isEquals(cod, "201") || ToolMethods.isEquals(cod, "202") || ToolMethods.isEquals(cod, "203") || ToolMethods.isEquals(cod, "900")) {
                    compoeFCPST = true;
                }
            }

            if (compoeFCPST) {
                rr.setValorFCPST(h.getValorFCPSt() + rr.getValorFCPST());
                rr.setValorFCPSTRet(h.getValorFCPStRetido() + rr.getValorFCPSTRet());
            }
        }
        return toRet;
    }

    /**
     * Builds one Reg150 per distinct supplier person found on invoices in the period with a
     * non-cancelled book and a situation code of 00, 01, 06, 07 or 08. Distinct applies to the
     * whole selected row, so one person appears once when their data is identical across invoices.
     * The address, city, state, country and complement paths are implicit inner joins, so a person
     * without any of them is left out.
     */
    List getParticipantesNotasTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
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
                + " p.endereco.cidade.codIbge as codCidade"
                + " from NotaFiscalTerceiros n  inner join n.livrosFiscais lv "
                + " inner join n.unidadeFatFornecedor u inner join u.pessoa p"
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 ) "
                + "and lv.cancelado = :nao");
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
        q.setShort("nao", (short) 0);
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
            // The same cnpj column fills both the CNPJ and CPF fields of the register.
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
     * Returns the first RegC190 already in the list with the same rate, compared as primitive
     * doubles, and the same incidence and CFOP codes, compared without regard to case; otherwise
     * it returns null. A null rate argument or a null field on a listed record throws when unboxed
     * or dereferenced.
     */
    private RegC190 getRegC190(String inc, String cfop, Double aliqIcms, List toRet) {
        for (Object o : toRet) {
            RegC190 r = (RegC190) o;
            if (r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue() && r.getIncidenciaIcms().equalsIgnoreCase(inc) &&
                   r.getCfop().equalsIgnoreCase(cfop)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Builds the Reg200 product list in two passes. The first pass takes distinct products from
     * items of period invoices with situation code 00, 01, 06, 07 or 08; this query has no
     * fiscal-book join and no cancelado filter. Because distinct also covers the item's XML unit,
     * one product with two different XML units yields two rows. The second pass appends products
     * named by C197 adjustments with a positive ICMS value, one per adjustment, without checking
     * the first list.
     */
    private List<Reg200> getProdutosNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<RegC100> registrosC100) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
               "select distinct  i.produto.identificador as idProduto, "
                + "i.produto.nome as nomeProduto, "
                + "i.produto.unidadeMedida.sigla as unidadeMedida, "
                + "i.produto.tipoIemSped.codigo as codTipoItemSped, "
                + "nc.codigo as codNcm, "
                + "g.codigo as codGenero, "
                + "c.codigo as codCest, "
                + "i.produto.aliquotaIcms as aliquotaIcms, "
                + "i.produto.codigoAuxiliar as codAux, "
                + " i.unidadeMedidaXML as unidadeMedidaComplementar "
                + "from ItemNotaTerceiros i "
                + "left join i.produto.ncm nc "
                + "left join i.produto.genero g "
                + "left join i.produto.cest c "
                + "where (i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod1 or i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod2  or i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod3 or i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod4) "
                + "and i.notaFiscalTerceiros.dataEntrada between :dataIn and :dataFim "
                + "and i.notaFiscalTerceiros.empresa=:empresa "
                + "and (i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc1 or  i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc2 or i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc3 or i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc4 or i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc5 ) "
        );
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
            Long idProduto = (Long) h.get("idProduto");
            if (idProduto.equals(2062L)) {
                System.out.println("teste");
            }
            // The same code rule as getItensDocumento applies, so C170 and 200 codes agree for the
            // same product.
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("codAux");
            if ((utilizaCodAux) && (codAux != null && !codAux.isEmpty())) {
                r.setIdCodAuxProduto(codAux);
            }
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            String unidMedidaComplementar = (String) h.get("unidadeMedidaComplementar");
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            // Runs one barcode query per product row.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
            toRet.add(r);
        }
        for (RegC100 r100 : registrosC100) {
            if (r100.getRegC195() != null && !r100.getRegC195().isEmpty()) {
                for (RegC195 r195 : r100.getRegC195()) {
                    if (r195.getAjustesLvFiscal() != null && !r195.getAjustesLvFiscal().isEmpty()) {
                        for (RegC197 r197 : r195.getAjustesLvFiscal()) {
                            // Only adjustments with a product and a positive ICMS or ICMS-ST value
                            // add a product; the unit method below adds a unit for every
                            // adjustment with a product.
                            if (r197.getIdProduto() != null && r197.getVlrIcmsIcmsST() > 0) {
                                toRet.add(getProdutoAjustesFiscais(r197.getIdProduto()));
                            }
                        }
                    }
                }
            }
        }
        return toRet;
    }

    /**
     * Returns the barcode of the product flagged usarComoCodPrincTrib equal to 1, or null when
     * none is flagged. setMaxResults(1) limits the query to one row, so uniqueResult does not fail
     * when several barcodes carry the flag.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
               "select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

    /**
     * Returns one Reg400 per distinct nature-of-operation id and description used by items of
     * period invoices that have a non-cancelled book and an accepted situation code. Joining both
     * books and items repeats rows, which distinct removes.
     */
    private List<Reg400> getNatOperacaoNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
               "select distinct  i.naturezaOperacao.identificador as idNatOperacao, "
                + "i.naturezaOperacao.descricao as descNatOperacao "
                + "from NotaFiscalTerceiros n inner join n.livrosFiscais lv "
                + " inner join n.itemNotaTerceiros i "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 ) "
                + "and lv.cancelado = :nao");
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
        q.setShort("nao", (short) 0);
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
     * Returns one Reg500 per distinct debit account on items of the selected invoices; credit
     * accounts are not read here. The planoContaDeb path is an implicit inner join, so items
     * without a debit account produce no row, and the id check also drops zero or negative ids.
     */
    private List<Reg500> getPlanoContasNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
               "select distinct "
                + " i.planoContaDeb.identificador as idPlanoDeb,"
                + " i.planoContaDeb.dataCadastro as dataCadastroDeb,"
                + " i.planoContaDeb.marca as marcaDeb,"
                + " i.planoContaDeb.codigo as codContaDeb,"
                + " i.planoContaDeb.descricao as descricaoContaDeb,"
                + " i.planoContaDeb.naturezaOperacaoPC.codigo as codNatPC"
                + " from NotaFiscalTerceiros n  inner join n.livrosFiscais lv "
                + " inner join n.itemNotaTerceiros i "
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 ) "
                + "and lv.cancelado = :nao");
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
        q.setShort("nao", (short) 0);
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
                r.setCodNatPC((String) h.get("codNatPC"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Builds Reg190 unit rows for items of the selected invoices. Each row adds the item unit, or
     * its uppercased XML unit when the setting is on. When the product's own unit sigla differs
     * from the resulting code, the product unit is added as well. For example, item unit UN with
     * XML unit cx gives CX, and product unit UN then adds a second entry. Rows are not merged
     * across the query or the adjustment pass.
     */
    private List<Reg190> getUnidMedidasNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp,
                                                         List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
               "select distinct " +
                "i.unidadeMedida.identificador as idUnidMedida, " +
                " i.unidadeMedida.sigla as sigla," +
                " i.unidadeMedidaXML as siglaComplementar," +
                " i.unidadeMedida.descricao as descricao, " +
                "i.produto.unidadeMedida.identificador as idUnidMedidaProd, " +
                "i.produto.unidadeMedida.sigla as siglaProd, " +
                "i.produto.unidadeMedida.descricao as descricaoProd " +
                "from NotaFiscalTerceiros n  inner join n.livrosFiscais lv " +
                " inner join n.itemNotaTerceiros i " +
                "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) " +
                "and n.dataEntrada between :dataIn and :dataFim " +
                "and n.empresa=:empresa " +
                "and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 ) " +
                "and lv.cancelado = :nao");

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
        q.setShort("nao", (short) 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();

        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            String unidMedidaComplementar = (String) h.get("siglaComplementar");
            if (ToolMethods.isStrWithData(unidMedidaComplementar)) {
                if (ToolMethods.isAffirmative(utilizaUnidMedidaComplementar)) {
                    r.setCodUnidMedida(unidMedidaComplementar.toUpperCase());
                }
            }
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
            String codUnidadeMedidaProd = (String) h.get("siglaProd");
            // Objects.equals is used so that null siglas compare without throwing; two nulls count
            // as equal and add nothing.
            if (!Objects.equals(r.getCodUnidMedida(), codUnidadeMedidaProd)) {
                r = new Reg190();
                r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
                r.setCodUnidMedida((String) h.get("siglaProd"));
                r.setDescUnidMedida((String) h.get("descricaoProd"));
                toRet.add(r);
            }
        }
        // Appends the unit of every product named by a C197 adjustment, regardless of the
        // adjustment amounts.
        for (RegC100 r100 : registrosC100) {
            if (r100.getRegC195() != null && !r100.getRegC195().isEmpty()) {
                for (RegC195 r195 : r100.getRegC195()) {
                    if (r195.getAjustesLvFiscal() != null && !r195.getAjustesLvFiscal().isEmpty()) {
                        for (RegC197 r197 : r195.getAjustesLvFiscal()) {
                            if (r197.getIdProduto() != null) {
                                toRet.add(getUnidMedidaAjustesFiscais(r197.getIdProduto()));
                            }
                        }
                    }
                }
            }
        }
        return toRet;
    }

    /**
     * Builds a Reg200 for one product id by the same rules as the period product query, including
     * the auxiliary-code switch and the barcode lookup. It returns the first row, or null when the
     * product is not found.
     */
    private Object getProdutoAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
               "select distinct " +
                " p.identificador as idProduto, " +
                "p.nome as nomeProduto, " +
                "p.unidadeMedida.sigla as unidadeMedida, " +
                "p.tipoIemSped.codigo as codTipoItemSped, " +
                "nc.codigo as codNcm, " +
                "g.codigo as codGenero, " +
                "c.codigo as codCest, " +
                "p.aliquotaIcms as aliquotaIcms, " +
                "p.codigoAuxiliar as codAux " +
                " from Produto p left join p.ncm nc " +
                "left join p.genero g " +
                "left join p.cest c " +
                "where  p.identificador = :idProduto ");

        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("codAux");
            if ((utilizaCodAux) && (codAux != null && !codAux.isEmpty())) {
                r.setIdCodAuxProduto(codAux);
            }
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
            return r;
        }
        return null;
    }

    /**
     * Builds C195 observations from fiscal-book entities. Observations with the same
     * obsFaturamento id share one RegC195, and their obligations are merged into its C197 list. An
     * observation without obsFaturamento never matches an existing entry, so each one becomes its
     * own RegC195. Each new RegC195 must expose a non-null, modifiable adjustment list, because
     * entries are added to it directly.
     */
    private List<RegC195> getRegC195(List livrosFiscais) {
        List<RegC195> lista = new ArrayList();
        for (Object o : livrosFiscais) {
            LivroFiscal lv = (LivroFiscal) o;
            for (ObservacaoLivroFiscal os : lv.getObsLivroFiscal()) {
                boolean achou = false;
                for (RegC195 r : lista) {
                    if ((os.getObsFaturamento() != null) && (r.getIdObservacao() != null) && (r.getIdObservacao().equals(os.getObsFaturamento().getIdentificador()))) {
                        // getOutrasObrigacoesLivroFiscal adds matching amounts into the existing
                        // C197 entries in place and returns only the new ones, which are appended
                        // here.
                        r.getAjustesLvFiscal().addAll(getOutrasObrigacoesLivroFiscal(os, r.getAjustesLvFiscal()));
                        achou = true;
                    }
                }
                if (!achou) {
                    RegC195 r = new RegC195();
                    if (os.getObsFaturamento() != null) {
                        r.setIdObservacao(os.getObsFaturamento().getIdentificador());
                        r.setDescricaoObservacao(os.getObsFaturamento().getNome());
                    }
                    r.setTextoObs(os.getConteudo());
                    r.getAjustesLvFiscal().addAll(getOutrasObrigacoesLivroFiscal(os, r.getAjustesLvFiscal()));
                    lista.add(r);
                }
            }
        }
        return lista;
    }

    /**
     * Matches each obligation against the given adjustments by adjustment type code and product
     * id. A match adds the base, ICMS and other amounts to that entry in place. No match creates a
     * new RegC197, which is returned rather than added. Since new entries are kept in aux, which
     * is not searched, two obligations with the same key in one call both create separate entries.
     */
    private Collection<? extends RegC197> getOutrasObrigacoesLivroFiscal(ObservacaoLivroFiscal os, List<RegC197> ajustes) {
        List aux = new ArrayList();
        for (OutrasObrigLivroFiscal out : os.getOutrasObrigLivroFiscal()) {
            Boolean achou = false;
            for (RegC197 r : ajustes) {
                if ((out.getTipoAjusteIcmsDocFiscal().getCodigo().equals(r.getCodTipoAjusteApIcms())) &&
                       (out.getProduto().getIdentificador().equals(r.getIdProduto()))) {
                    r.setVlrBCIcmsIcmsST(r.getVlrBCIcmsIcmsST() + out.getVlrBCIcmsIcmsST());
                    r.setVlrIcmsIcmsST(r.getVlrIcmsIcmsST() + out.getVlrIcmsIcmsST());
                    r.setVlrOutros(r.getVlrOutros() + out.getVlrOutros());
                    achou = true;
                }
            }
            if (!achou) {
                RegC197 c197 = new RegC197();
                c197.setAliquotaIcms(out.getAliquotaIcms());
                c197.setCodTipoAjusteApIcms(out.getTipoAjusteIcmsDocFiscal().getCodigo());
                c197.setDescricaoComp(out.getDescricaoComp());
                if (out.getProduto() != null) {
                    c197.setIdProduto(out.getProduto().getIdentificador());
                    c197.setCodAuxProduto(out.getProduto().getCodigoAuxiliar());
                }
                c197.setVlrBCIcmsIcmsST(out.getVlrBCIcmsIcmsST());
                c197.setVlrIcmsIcmsST(out.getVlrIcmsIcmsST());
                c197.setVlrOutros(out.getVlrOutros());
                aux.add(c197);
            }
        }
        return aux;
    }

    /**
     * Returns a Reg190 for the given product's own unit, taken from the first row, or null when
     * the product does not exist.
     */
    private Object getUnidMedidaAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + "    p.unidadeMedida.identificador           as idUnidMedida, "
                + "    p.unidadeMedida.sigla                   as sigla, "
                + "    p.unidadeMedida.descricao               as descricao "
                + "from Produto p  "
                + "where  p.identificador = :idProduto ");
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            return r;
        }
        return null;
    }

    /**
     * Reads all fiscal-book rows and all adjustment rows of the period once, then matches them to
     * each C100 by invoice id and to each book by book id. The loops are nested, so the work grows
     * with notes times books times adjustments. A note with no matching book keeps its C101, C190
     * and C195 fields untouched.
     */
    private void getLivrosFiscaisNotasTerceirosBlocoC100Agrupado(List<RegC100> registrosC100, Date dataIn, Date dataFim, Empresa emp) {
        List<HashMap> dadosLivros = getDadosLivroFiscalAgrupado(dataIn, dataFim, emp);
        List<HashMap> dadosAjustesLivros = getDadosAjustesLivroFiscalAgrupado(dataIn, dataFim, emp);
        for (RegC100 regC100 : registrosC100) {
            List<HashMap> livros = new ArrayList();
            for (HashMap h : dadosLivros) {
                Long idNota = (Long) h.get("idNota");
                if (ToolMethods.isEquals(idNota, regC100.getIdentificador())) {
                    Long idLivro = (Long) h.get("idLivro");
                    List<HashMap> ajustes = new ArrayList();
                    for (HashMap hh : dadosAjustesLivros) {
                        Long idLivroAjuste = (Long) hh.get("idLivro");
                        if (ToolMethods.isEquals(idLivroAjuste, idLivro)) {
                            ajustes.add(hh);
                        }
                    }
                    // The adjustment list is stored in the map returned by the query under the key
                    // ajustes, where getRegC195Agrupado reads it.
                    h.put("ajustes", ajustes);
                    livros.add(h);
                }
            }
            if (ToolMethods.isWithData(livros)) {
                regC100.setRegC101(getRegC101Agrupado(livros));
                regC100.setRegC190(getRegC190Agrupado(livros));
                regC100.setRegC195(getRegC195Agrupado(livros));
            }
        }
    }

    /**
     * Returns one map per non-cancelled fiscal book of each invoice, using the same model, date
     * and company filters as the C100 query, so every C100 can find its books here. The non-taxed
     * value is computed in the query as vrNaoTribIcms minus valorIcmsDesonerado; for example, 50.0
     * and 10.0 give 40.0. If either is null the result is null.
     */
    private List<HashMap> getDadosLivroFiscalAgrupado(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select n.identificador as idNota,"
                + " lv.identificador as idLivro,"
                + " lv.valorIcmsPartilhaDest as valorIcmsPartilhaDest,"
                + " lv.valorIcmsPartilhaRem  as valorIcmsPartilhaRem,"
                + " lv.valorFundoPobreza as valorFundoPobreza, "
                + " lv.incidenciaIcms.codigo as codIncidenciaIcms,"
                + " lv.cfop.codigo as  codCfop,"
                + " lv.aliquotaIcms as aliquotaIcms,"
                + " lv.valorTotal as valorOperacao,"
                + " lv.valorIcmsTributado as valorBCIcms,"
                + " lv.valorIcms as valorIcms,"
                + " lv.valorBCIcmsSt as valorBCIcmsST,"
                + " lv.valorIcmsSt as valorIcmsST,"
                + " (lv.vrNaoTribIcms - lv.valorIcmsDesonerado) as valorNaoTribIcms,"
                + " (lv.valorIpiIndustria + lv.valorIpiComercio) as valorIpi, "
                + " lv.valorFCP as valorFCP,"
                + " lv.valorFCPSt as valorFCPST,"
                + " lv.valorFCPStRetido as valorFCPSTRet"
                + " from NotaFiscalTerceiros n inner join n.livrosFiscais lv where "
                + "     ("
                + "       n.modeloDocFiscal.codigo=:cod1 "
                + "    or n.modeloDocFiscal.codigo=:cod2 "
                + "    or n.modeloDocFiscal.codigo=:cod3 "
                + "    or n.modeloDocFiscal.codigo=:cod4 "
                + "    ) "
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and lv.cancelado = :nao");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setShort("nao", (short) 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Performs the same grouping by incidence, CFOP and rate as the entity-based getRegC190, but
     * reads values from the query maps. Every amount is unboxed when added, so any null column
     * throws a NullPointerException. FCP-ST and retained FCP-ST are summed only for the incidence
     * codes accepted by the same length-based rule.
     */
    private List getRegC190Agrupado(List<HashMap> livrosFiscais) {
        List toRet = new ArrayList();
        for (HashMap h : livrosFiscais) {
            String codIncIcms = (String) h.get("codIncidenciaIcms");
            String codCfop = (String) h.get("codCfop");
            Double aliquotaIcms = (Double) h.get("aliquotaIcms");            
            Double valorOperacao = (Double) h.get("valorOperacao");
            Double valorBCIcms = (Double) h.get("valorBCIcms");
            Double valorIcms = (Double) h.get("valorIcms");
            Double valorBCIcmsST = (Double) h.get("valorBCIcmsST");
            Double valorIcmsST = (Double) h.get("valorIcmsST");
            Double valorNaoTribIcms = (Double) h.get("valorNaoTribIcms");
            Double valorIpi = (Double) h.get("valorIpi");
            Double valorFCP = (Double) h.get("valorFCP");
            Double valorFCPST = (Double) h.get("valorFCPST");
            Double valorFCPSTRet = (Double) h.get("valorFCPSTRet");
            RegC190 r = getRegC190(codIncIcms, codCfop, aliquotaIcms, toRet);
            RegC191 rr = null;
            if (r == null) {
                r = new RegC190();
                rr = new RegC191();
                r.setRegC191(rr);
                toRet.add(r);
            }
            rr = r.getRegC191();
            r.setIncidenciaIcms(codIncIcms);
            r.setCfop(codCfop);
            r.setAliquotaIcms(aliquotaIcms);
            r.setValorOperacao(valorOperacao + r.getValorOperacao());
            r.setBcCalculoIcms(valorBCIcms + r.getBcCalculoIcms());
            r.setValorIcms(valorIcms + r.getValorIcms());
            r.setBcCalculoIcmsSt(valorBCIcmsST + r.getBcCalculoIcmsSt());
            r.setValorIcmsST(valorIcmsST + r.getValorIcmsST());
            r.setValorNaoTribIcms(valorNaoTribIcms + r.getValorNaoTribIcms());
            r.setValorIpi(valorIpi + r.getValorIpi());
            rr.setValorFCP(valorFCP + rr.getValorFCP());

            Boolean compoeFCPST = false;

            String cod = r.getIncidenciaIcms();
            if (cod.trim().length() == 3) {
                cod = cod.substring(1, 3);
                if (ToolMethods.isEquals(cod, "10") || ToolMethods.isEquals(cod, "30") || ToolMethods.isEquals(cod, "70") || ToolMethods.isEquals(cod, "90")) {
                    compoeFCPST = true;
                }
            } else if (cod.trim().length() == 4) {
                cod = cod.substring(1, 4);
                if (ToolMethods.isEquals(cod, "201") || ToolMethods.isEquals(cod, "202") || ToolMethods.isEquals(cod, "203") || ToolMethods.isEquals(cod, "900")) {
                    compoeFCPST = true;
                }
            }

            if (compoeFCPST) {
                rr.setValorFCPST(valorFCPST + rr.getValorFCPST());
                rr.setValorFCPSTRet(valorFCPSTRet + rr.getValorFCPSTRet());
            }
        }
        return toRet;
    }

    /**
     * Sums the destination, sender and poverty-fund values over the note's books. It returns a
     * RegC101 only when at least one sum is positive, otherwise null, which the caller stores as
     * the note's C101. For example, 0.0, 0.0 and 3.5 produce a record carrying 3.5 as the
     * poverty-fund value.
     */
    private RegC101 getRegC101Agrupado(List<HashMap> livrosFiscais) {
        Double vrIcmsDest = 0.0;
        Double vrIcmsRem = 0.0;
        Double vrFundoPobreza = 0.0;
        for (HashMap h : livrosFiscais) {
            vrIcmsDest += (Double) h.get("valorIcmsPartilhaDest");
            vrIcmsRem += (Double) h.get("valorIcmsPartilhaRem");
            vrFundoPobreza += (Double) h.get("valorFundoPobreza");
        }
        if (vrIcmsDest > 0 || vrIcmsRem > 0 || vrFundoPobreza > 0) {
            RegC101 r = new RegC101();
            r.setValorIcmsUFDestino(vrIcmsDest);
            r.setValorIcmsUFRemetente(vrIcmsRem);
            r.setValorFundoPobreza(vrFundoPobreza);
            return r;
        }
        return null;
    }

    /**
     * Builds C195 entries from the adjustment maps attached to each book. Rows with the same
     * obsFaturamento id share one RegC195. Within it, rows with the same adjustment type code and
     * product id are added into one RegC197; other rows append a new RegC197. Every RegC197 built
     * here gets the empty string as its complementary description.
     */
    private List<RegC195> getRegC195Agrupado(List<HashMap> livrosFiscais) {
        List<RegC195> lista = new ArrayList();
        for (HashMap h : livrosFiscais) {
            List<HashMap> ajustes = (List<HashMap>) h.get("ajustes");
            for (HashMap hh : ajustes) {
                Long idObsFaturamento = (Long) hh.get("idObsFaturamento");
                String nomeObsFaturamento = (String) hh.get("nomeObsFaturamento");
                String conteudo = (String) hh.get("conteudo");
                String codTipoAjuste = (String) hh.get("codTipoAjuste");
                String codAuxProduto = (String) hh.get("codAuxiliarProduto");
                Long idProduto = (Long) hh.get("idProduto");
                Double valorIcms = (Double) hh.get("valorIcms");
                Double valorBcIcms = (Double) hh.get("valorBCIcms");
                Double aliquotaIcms = (Double) hh.get("aliquotaIcms");
                Double valorOutros = (Double) hh.get("valorOutros");
                String descricaoComp = "";
                boolean achou = false;
                for (RegC195 r : lista) {
                    // A row with a null obsFaturamento id never matches, so it always creates its
                    // own RegC195. Any RegC195 that matches marks the row as found.
                    if ((idObsFaturamento != null) && (r.getIdObservacao() != null) && (r.getIdObservacao().equals(idObsFaturamento))) {
                        Boolean achouAjuste = false;
                        for (RegC197 c197 : r.getAjustesLvFiscal()) {
                            String codTipoAjuste2 = c197.getCodTipoAjusteApIcms();
                            Long idProduto2 = c197.getIdProduto();
                            // codTipoAjuste and idProduto are dereferenced here, so both must be
                            // non-null when a matching observation already exists.
                            if ((codTipoAjuste.equals(codTipoAjuste2)) && (idProduto.equals(idProduto2))) {
                                c197.setVlrBCIcmsIcmsST(c197.getVlrBCIcmsIcmsST() + valorBcIcms);
                                c197.setVlrIcmsIcmsST(c197.getVlrIcmsIcmsST() + valorIcms);
                                c197.setVlrOutros(c197.getVlrOutros() + valorOutros);
                                achouAjuste = true;
                            }
                        }
                        if (!achouAjuste) {
                            RegC197 c197 = new RegC197();
                            c197.setAliquotaIcms(aliquotaIcms);
                            c197.setCodTipoAjusteApIcms(codTipoAjuste);
                            c197.setDescricaoComp(descricaoComp);
                            if (idProduto != null) {
                                c197.setIdProduto(idProduto);
                                c197.setCodAuxProduto(codAuxProduto);
                            }
                            c197.setVlrBCIcmsIcmsST(valorBcIcms);
                            c197.setVlrIcmsIcmsST(valorIcms);
                            c197.setVlrOutros(valorOutros);
                            r.getAjustesLvFiscal().add(c197);
                        }
                        achou = true;
                    }
                }
                if (!achou) {
                    RegC195 r = new RegC195();
                    if (idObsFaturamento != null) {
                        r.setIdObservacao(idObsFaturamento);
                        r.setDescricaoObservacao(nomeObsFaturamento);
                    }
                    r.setTextoObs(conteudo);
                    RegC197 c197 = new RegC197();
                    c197.setAliquotaIcms(aliquotaIcms);
                    c197.setCodTipoAjusteApIcms(codTipoAjuste);
                    c197.setDescricaoComp(descricaoComp);
                    if (idProduto != null) {
                        c197.setIdProduto(idProduto);
                        c197.setCodAuxProduto(codAuxProduto);
                    }
                    c197.setVlrBCIcmsIcmsST(valorBcIcms);
                    c197.setVlrIcmsIcmsST(valorIcms);
                    c197.setVlrOutros(valorOutros);
                    r.getAjustesLvFiscal().add(c197);
                    lista.add(r);
                }
            }
        }
        return lista;
    }

    /**
     * Returns one map per other-obligation entry of each observation of each non-cancelled book in
     * the period, tagged with the invoice and book ids used for matching. The joins to
     * observations and obligations are inner joins, so books without them contribute no rows.
     */
    private List<HashMap> getDadosAjustesLivroFiscalAgrupado(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select n.identificador as idNota,"
                + " lv.identificador as idLivro,"
                + " obs.conteudo as conteudo,"
                + " obs.obsFaturamento.identificador as idObsFaturamento,"
                + " obs.obsFaturamento.nome as nomeObsFaturamento,"
                + " obrig.aliquotaIcms as aliquotaIcms,"
                + " obrig.vlrBCIcmsIcmsST as valorBCIcms,"
                + " obrig.vlrIcmsIcmsST as valorIcms,"
                + " obrig.vlrOutros as valorOutros, "
                + " obrig.tipoAjusteIcmsDocFiscal.codigo as codTipoAjuste,"
                + " obrig.produto.identificador as idProduto,"
                + " obrig.produto.codigoAuxiliar as codAuxiliarProduto,"
                + " obrig.descricaoComp as descricaoComp "
                + " from NotaFiscalTerceiros n inner join n.livrosFiscais lv "
                + " inner join lv.obsLivroFiscal obs"
                + " inner join obs.outrasObrigLivroFiscal obrig where "
                + "     ("
                + "       n.modeloDocFiscal.codigo=:cod1 "
                + "    or n.modeloDocFiscal.codigo=:cod2 "
                + "    or n.modeloDocFiscal.codigo=:cod3 "
                + "    or n.modeloDocFiscal.codigo=:cod4 "
                + "    ) "
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and lv.cancelado = :nao");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setShort("nao", (short) 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

}
