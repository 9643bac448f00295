/*
 * Builds the third-party-note part of a SPED Fiscal block C for one company and one entry-date
 * range, using Hibernate queries. getBlocoC100NotasTerceiros first loads one RegC100 per matching
 * note and fills each non-cancelled one with its observations, references, invoice and item lines.
 * It then walks the same list again to attach C190 and C195/C197 summaries taken from each note's
 * fiscal books. Participants, operation natures, accounts, units and products are queried
 * separately over the same period. Units and products also read the C197 adjustments, so they must
 * run after the fiscal-book pass. Most query rows come back as alias-keyed maps, which are copied
 * field by field into register objects.
 */
package selverio.service.impl.spedfiscal.versao013.util.blococ;

import selverio.model.vo.Empresa;
import selverio.model.vo.LivroFiscal;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoLivroFiscal;
import selverio.model.vo.ObservacaoNotaTerceiros;
import selverio.model.vo.OutrasObrigLivroFiscal;
import selverio.model.vo.SpedFiscal;
import selverio.model.vo.Titulo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao013.model2.Reg150;
import selverio.service.impl.spedfiscal.versao013.model2.Reg190;
import selverio.service.impl.spedfiscal.versao013.model2.Reg200;
import selverio.service.impl.spedfiscal.versao013.model2.Reg400;
import selverio.service.impl.spedfiscal.versao013.model2.Reg450;
import selverio.service.impl.spedfiscal.versao013.model2.Reg500;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC191;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC197;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Declares no fields, so an instance keeps no state between calls. Every method fetches its
 * session from CoreBdUtil when it runs, and each query's results are consumed before the method
 * returns.
 */
public class UtilBDSpedFiscalBlocoC100NotaTerceiros {

    /**
     * Always sets the C100 list on the returned BlocoC. When that list is null or empty, every
     * other list stays as the BlocoC constructor left it. The calls inside the guard depend on
     * their order: getLivrosFiscaisNotasTerceirosBlocoC100 attaches the C195/C197 data that the
     * unit and product lookups read later. The observation lookup depends on the C110 entries
     * built while the notes were loaded.
     */
    public BlocoC getBlocoC100NotasTerceiros(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws ExceptionDatabase {
        BlocoC b = new BlocoC();
        b.setRegistrosC100(getNotasFiscaisTerceirosBloco011B0455(dataIn, dataFim, emp));
        if (b.getRegistrosC100() != null && !b.getRegistrosC100().isEmpty()) {
            // Has to run before the unit and product lookups below. Those two walk each C100's
            // C195 adjustments to add extra units and products, and would find none if this had
            // not yet populated them.
            getLivrosFiscaisNotasTerceirosBlocoC100(b.getRegistrosC100());
            b.setParticipantes(getParticipantesNotasTerceirosBlocoC100(dataIn, dataFim, emp));
            // Reg450 observations are collected only when the SpedFiscal setting equals 1. With
            // any other value the block's observation list is never set, even though each C100 may
            // still carry its own C110.
            if (vo.getGerarBlocoC110().equals((short) 1)) {
                b.setObservacoes(getInfComplNotasTerceirosBlocoC100(b.getRegistrosC100()));
            }
            // These three queries, like the participant query above, repeat the model, date and
            // company filters but also restrict the situation code to five values. A note whose
            // situation falls outside them appears in C100 yet adds no participant, nature of
            // operation or account.
            b.setNaturezaOperacao(getNatOperacaoNotaTerceirosBlocoC100(dataIn, dataFim, emp));
            b.setPlanoContas(getPlanoContasNotaTerceirosBlocoC100(dataIn, dataFim, emp));
            b.setUnidMedidas(getUnidMedidasNotaTerceirosBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));
            b.setProdutos(getProdutosNotaTerceirosBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));

        }
        return b;
    }

    /**
     * Loads every third-party note of the company whose model code is one of four values and whose
     * entry date lies in the range, and maps each row to a RegC100. The inner join on fiscal books
     * with cancelado equal to 0 keeps only notes that have at least one non-cancelled book.
     * distinct collapses the repeated rows that several such books would otherwise produce.
     */
    List getNotasFiscaisTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();
        // Two columns are sums computed by the database. valorProdServ is product value plus
        // service value, e.g. 900.00 + 100.00 = 1000.00. vlrIpi is industry IPI plus commerce IPI.
        // Freight type and payment condition are left-joined, so a note lacking either still
        // appears, with nulls that the loop below replaces by defaults.
        Query q = s.createQuery(
            "select distinct  n.identificador as identificador, 0 as entSai,n.modeloDocFiscal.codigo as codModFiscal,n.unidadeFatFornecedor.pessoa.identificador as idPessoa,"
                + " tf.opcao as codTpFrete, n.situacaoDocumento.codigo as sitDoc, n.serie as serie, n.numeroNota as numNota, n.chaveNFE as chaveNfe, n.dataEmissao as dataEmissao,"
                + " n.dataEntrada as dataEntSai, n.valoresNfTerceiros.valorTotal as valorTotal, n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ,"
                + " cp.tpCondicao as tpCond, n.valoresNfTerceiros.valorFrete as vlrFrete, n.valoresNfTerceiros.valorSeguro as vlrSeguro,"
                + " n.valoresNfTerceiros.valorDesconto as vlrDesconto, n.valoresNfTerceiros.valorDespAcess as vlrDespAcess,"
                + " n.valoresNfTerceiros.valorIcmsTributado as bcIcms, n.valoresNfTerceiros.valorIcms as vlrIcms, n.valoresNfTerceiros.valorIcmsSt as vlrIcmsSt,"
                + " n.valoresNfTerceiros.bcIcmsSt as bcIcmsSt, n.valoresNfTerceiros.valorIpiIndustria + n.valoresNfTerceiros.valorIPIComercio as vlrIpi,"
                + " n.valoresNfTerceiros.valorPis as vlrPis, n.valoresNfTerceiros.valorCofins as vlrCofins, " + "n.valoresNfTerceiros.valorCofinsST as vlrCofinsST,"
                + " n.valoresNfTerceiros.valorPisSt as vlrPisST, "
                + " cp.entrada as efetuaEntrada, cp.numeroParcelas as numeroParcelas from NotaFiscalTerceiros n inner join n.livrosFiscais lv "
                + " left join n.tipoFrete tf left join n.condicoesPagamento cp where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or "
                + "n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and n.dataEntrada between :dataIn and :dataFim"
                + " and n.empresa=:empresa and lv.cancelado = :nao");

        // The same four model codes are bound in every period query of this class. Changing the
        // accepted models means changing each of those bindings consistently, or the header list
        // and the participant, product, unit, nature and account lists will disagree.
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");


        // between includes both boundary dates. The values are bound with Hibernate's date type,
        // so a note entered on dataFim itself is included.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Binds the cancelado flag to 0, so books carrying any other value are ignored.
        q.setShort("nao", (short) 0);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // With the map transformer, each row is a map keyed by the select aliases. The casts below
        // must therefore match the mapped property types exactly, or a ClassCastException is
        // thrown.
        List ret = q.list();
        List toRet = new ArrayList();

        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC100 r = new RegC100();
            r.setNumeroDoc((Integer) h.get("numNota"));
            System.out.println("Nr Nota Terceiros: " + r.getNumeroDoc().toString());
            r.setChaveNFe((String) h.get("chaveNfe"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // The emitter indicator is fixed at 1 for every third-party note. The own notes built
            // as C113 in getNotasPropriasReferenciadas use 0 instead.
            r.setIndTipoEmitente(1);
            // Defaults apply when the left joins find nothing. A note without a payment condition
            // gets payment indicator 2, and one without a freight type gets freight indicator 9.
            if (((Short) h.get("tpCond")) != null)
                r.setIndTipoPagamento(((Short) h.get("tpCond")));
            else
                r.setIndTipoPagamento((short) 2);
            if (((Short) h.get("codTpFrete")) != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")));
            } else {
                r.setIndicadorTipoFrete((short) 9);
            }
            r.setSerie((String) h.get("serie"));
            // The abatement value is always 0 for these notes; no column feeds it.
            r.setValorAbatNT(0.00);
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
            // Both values come from the payment condition and are stored only so getFatura can
            // decide whether to build a C140. They are null when the note has no payment
            // condition, which getFatura treats as "no invoice".
            r.setEfetuaEntrada((Integer) h.get("efetuaEntrada"));
            r.setNumParcelas((Integer) h.get("numeroParcelas"));

            // A note whose situation code is one of the four values tested by isDocCancelado is
            // still added to the result, but it keeps only header fields: no C110, C111, C113,
            // C114, C140 or C170 is loaded for it. The three calls below write separate fields of
            // the RegC100 and do not read each other's output.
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
     * Matches the code case-insensitively against four fixed situation codes. The code must be
     * non-null, because equalsIgnoreCase is called on it.
     */
    private boolean isDocCancelado(String sitDoc) {
        boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
        return docCancInut;
    }

    /**
     * Fetches the note's fisco-interest observations and its own observations with two separate
     * queries, then stores them together in at most one C110. If both lists are empty, the note
     * gets an empty C110 list, and processes, referenced documents and coupons are never queried,
     * so C111, C113 and C114 stay unset.
     */
    private void getInformacoesComplementares(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        List toRet = new ArrayList();
        // Selecting a collection-valued property yields one row per element of
        // observacoesIntFisco. The loop below therefore receives the observation entities one by
        // one.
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
        q = s.createQuery("select n.observacaoNotaTerceiros as obsEstNota " + " from NotaFiscalTerceiros n where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();
        List obsEstNota = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            ObservacaoNotaTerceiros obs = (ObservacaoNotaTerceiros) h.get("obsEstNota");
            obsEstNota.add(obs);

        }
        // One C110 holds both lists. getInfComplNotasTerceirosBlocoC100 depends on that, because
        // it reads only element 0 of each note's C110 list.
        if (!obsIntFisco.isEmpty() || !obsEstNota.isEmpty()) {
            RegC110 r = new RegC110();
            r.setObsIntFiscoNFTerceiros(obsIntFisco);
            r.setObsNotaTerceiros(obsEstNota);
            toRet.add(r);
        }

        regC100.setRegC110(toRet);
        // Referenced processes, documents and coupons are loaded only for notes that got a C110,
        // as described at the start of this method.
        if (!regC100.getRegC110().isEmpty()) {
            getProcessosReferenciados(regC100);
            getDocFiscalReferenciados(regC100);
            getCuponsReferenciados(regC100);
        }
    }

    /**
     * Turns the observations of every C100's first C110 into Reg450 entries, in note order:
     * own-note observations first, then fisco-interest ones. Repeats are kept, so an observation
     * used on three notes yields three Reg450 entries with the same id. Each observation needs a
     * non-null obsFaturamento, because its id and name are read without a check.
     */
    private List getInfComplNotasTerceirosBlocoC100(List<RegC100> regC100) {
        List toRet = new ArrayList();
        for (Object o : regC100) {
            RegC100 r = (RegC100) o;
            if (r.getRegC110() != null && !r.getRegC110().isEmpty()) {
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
        }
        return toRet;
    }

    /**
     * Produces one RegC111 per process referenced by the note. The process number is copied as is,
     * and the process type code becomes the origin code.
     */
    private void getProcessosReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery("select p.nrProcesso as nrProcesso, p.tipoProcesso.codigo as codTipoProcesso"
            + " from NotaFiscalTerceiros n inner join n.processosReferenciados p where n.identificador  = :idNota");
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
     * For each referenced note id, runs a second query against NotaFiscalPropria and appends the
     * RegC113 rows it returns. An id that matches no own note adds nothing, so C113 can be shorter
     * than the reference list.
     */
    private void getDocFiscalReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery("select p.identificador as idNotaRef from NotaFiscalTerceiros n inner join n.notaReferenciada p" + " where n.identificador = :idNota");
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
     * Reads the coupon fields through the coupon's fiscal printer. The printer serial becomes the
     * ECF serial number, and the printer's sequential number becomes the cash-register number.
     * nrCOO becomes the document number, and the coupon's own date becomes the emission date.
     */
    private void getCuponsReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery("select p.cupomFiscal.modeloDocFiscal.codigo as modDocFiscal, p.cupomFiscal.cupom.impressoraFiscal.serie as serie, p.cupomFiscal.cupom.nrCOO as nrSeq,"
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
     * Builds a C140 only when the model code is 01 or 1A and the payment condition has both an
     * entry flag and an installment count, neither equal to 1. Example: a model 01 note with
     * efetuaEntrada 0 and numParcelas 3 gets a C140. The same note with numParcelas 1, or with no
     * payment condition, gets none, and its C140 stays unset.
     */
    private void getFatura(RegC100 regC100) {
        String codModDocFiscal = regC100.getCodModDocFiscal();
        Integer efetuaEntrada = regC100.getEfetuaEntrada();
        Integer numParcelas = regC100.getNumParcelas();
        if ((codModDocFiscal.equalsIgnoreCase("01") || codModDocFiscal.equalsIgnoreCase("1A"))
            && (efetuaEntrada != null && efetuaEntrada.intValue() != 1 && (numParcelas != null && numParcelas.intValue() != 1))) {
            Session s = CoreBdUtil.getInstance().getSession();
            Long idNota = regC100.getIdentificador();
            // Selects the titulos collection of the note's payment info, so each row is a Titulo
            // entity rather than a map. That is why no result transformer is set here.
            Query q = s.createQuery(
                "select inf.titulos as titulos "
                    + " from InfPagamentoNfTerceiros inf where inf.notaFiscalTerceiros.identificador  = :idNota");
            q.setLong("idNota", idNota);
            List ret = q.list();
            // The title total and the title count become the C140 value and installment count.
            // Example: titles of 200.00, 150.00 and 150.00 give valorTitulos 500.00 and
            // numeroParcelas 3. The count is narrowed to short when it is stored.
            Double valorTotalTit = 0d;
            Integer tam = ret.size();

            List dadosTitulos = new ArrayList();
            for (Object o : ret) {
                Titulo t = (Titulo) o;
                valorTotalTit += t.getValor();
                // Stages each title's installment number, due date and value in a map.
                // getVencimentoFatura reads these maps, so the keys used here must match the keys
                // it looks up.
                HashMap h = new HashMap();
                h.put("numParcela", t.getNumParcTituloEstnota());
                h.put("dataVencimento", t.getDataVencimento());
                h.put("valorParcela", t.getValor());
                dadosTitulos.add(h);
            }

            RegC140 regC140 = new RegC140();
            regC140.setIndicadorEmitente((short) 1);
            regC140.setIndicadorTipoTitulo("00");
            // Uses the note's own identifier as the title number, with emitter indicator 1 and
            // title type "00" for every C140 built here.
            regC140.setNumeroTitulo(idNota);
            regC140.setNumeroParcelas(tam.shortValue());
            regC140.setValorTitulos(valorTotalTit);
            regC140.setRegC141(getVencimentoFatura(dadosTitulos));
            regC100.setRegC140(regC140);
        }

    }

    /**
     * Creates one RegC141 per staged map and keeps the order in which the title query returned
     * them. An empty input gives an empty list.
     */
    private List getVencimentoFatura(List dadosTitulos) {
        List toRet = new ArrayList();
        for (Object o : dadosTitulos) {
            HashMap h = (HashMap) o;
            RegC141 regC141 = new RegC141();
            regC141.setDataVencimento((Date) h.get("dataVencimento"));
            regC141.setValorTitulo((Double) h.get("valorParcela"));
            regC141.setNumParcela(((Short) h.get("numParcela")));
            toRet.add(regC141);
        }
        return toRet;
    }

    /**
     * Loads the note's item lines as RegC170 entries. Two values are computed by the query.
     * valorTotal is unit price times quantity, e.g. 12.50 × 4 = 50.00. BCGeral is product +
     * insurance + service + accessory expenses + freight − discount, e.g. 100 + 5 + 0 + 2 + 10 − 7
     * = 110. Credit and debit accounts are left-joined, so items without them still appear with
     * null ids.
     */
    private void getItensDocumento(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
            "select distinct  p.produto.identificador as idProduto, p.numeroItem as numeroItem,  p.produto.nome as nomeProduto, "
                + "p.quantidadeTotal as quantidade, p.unidadeMedida.sigla as sigla,  (p.valorUnitario * p.quantidadeTotal) as valorTotal,"
                + " p.valorDesconto as valorDesconto, p.modeloFiscal.movimentacaoFisica as movimentacaoFisica, p.incidenciaIcms.codigo as codIncidenciaIcms,"
                + " p.itemNotaLivroFiscal.cfop.codigo as cfop, p.naturezaOperacao.identificador as idNatOperacao, p.itemNotaLivroFiscal.vrIcmsTributado as vrIcmsTrib,"
                + " p.itemNotaLivroFiscal.aliquotaIcms as aliquotaIcms, p.itemNotaLivroFiscal.vrIcms as valorIcms, p.itemNotaLivroFiscal.vrBcCalculoIcmsSt as vrBcCalculoIcmsSt,"
                + " p.itemNotaLivroFiscal.aliquotaIcmsST as aliquotaIcmsSt, p.itemNotaLivroFiscal.vrIcmsSt as valorIcmsSt, p.incidenciaIpi.codigo as codIncidenciaIpi,"
                + " p.itemNotaLivroFiscal.vrIpiTributado as vrIpiTributado, p.itemNotaLivroFiscal.aliquotaIpi as aliquotaIpi,"
                + " p.itemNotaLivroFiscal.vrIpiIndustria as vrIpiIndustria, p.itemNotaLivroFiscal.vrIpiComercio as vrIpiComercio,"
                + " p.incidenciaPisCofins.codigo as codIncidenciaPisCofins, (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto)"
                + " as BCGeral, "
                + " p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, p.itemNotaLivroFiscal.vrPis as vrPis,"
                + " p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, p.itemNotaLivroFiscal.vrCofins as vrCofins, planoCred.identificador as planoContaCred,"
                + " planoDeb.identificador as planoContaDeb, p.naturezaOperacao.entradaSaida as natEntSaida"
                + " from ItemNotaTerceiros p "
                + " left join p.planoContaCred planoCred left join p.planoContaDeb planoDeb"
                + " where p.notaFiscalTerceiros.identificador  = :idNota");

        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC170 r = new RegC170();
            r.setCodigoItem((Long) h.get("idProduto"));
            r.setNumeroItem((Integer) h.get("numeroItem"));
            System.out.println("Item Nr: " + r.getNumeroItem().toString());
            r.setDescricaoComp((String) h.get("nomeProduto"));
            // A null quantity becomes 0, so later code always sees a number.
            if (h.get("quantidade") != null)
                r.setQuantidade((Double) h.get("quantidade"));
            else
                r.setQuantidade(0d);
            r.setUnidadeMedida((String) h.get("sigla"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            // Inverts the fiscal model's flag: a stored 1 becomes 0, and any other value, or no
            // value at all, becomes 1.
            if (h.get("movimentacaoFisica") != null) {
                Short movimentacaoFisica = (Short) h.get("movimentacaoFisica");
                if (movimentacaoFisica.equals((short) 1))
                    r.setMovimentacaoFisica((short) 0);
                else {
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
            // The item IPI is industry IPI plus commerce IPI, e.g. 2.50 + 1.50 = 4.00. Both
            // columns must be non-null for the unboxing to succeed.
            r.setVlrIpi((Double) h.get("vrIpiIndustria") + (Double) h.get("vrIpiComercio"));
            // The same incidence code fills both the PIS and the COFINS CST fields, because the
            // item stores a single PIS/COFINS incidence.
            r.setCstPis((String) h.get("codIncidenciaPisCofins"));
            r.setAliqPis((Double) h.get("aliquotaPis"));
            r.setVlrPis((Double) h.get("vrPis"));
            // The PIS base is set to BCGeral only when the PIS value is positive. With vrPis 1.65
            // the base becomes BCGeral; with 0 the field keeps whatever default RegC170 starts
            // with. COFINS follows the same rule just below.
            if (r.getVlrPis() > 0d) {
                r.setVlrBCPis((Double) h.get("BCGeral"));
            }
            r.setCstCofins((String) h.get("codIncidenciaPisCofins"));
            r.setAliqCofins((Double) h.get("aliquotaCofins"));
            r.setVlrCofins((Double) h.get("vrCofins"));

            if (r.getVlrCofins() > 0d) {
                r.setBcCofins((Double) h.get("BCGeral"));
            }

            r.setEntSaiNatOperacao((Short) h.get("natEntSaida"));
            r.setPlanoCred((Long) h.get("planoContaCred"));
            r.setPlanoDeb((Long) h.get("planoContaDeb"));
            toRet.add(r);
        }
        regC100.setRegC170(toRet);

    }

    /**
     * Maps the single own note with this id to RegC113, or returns an empty list if it does not
     * exist. The operation indicator comes from the note's nature of operation, the participant is
     * the client's person, and the emitter indicator is fixed at 0.
     */
    private List getNotasPropriasReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
            + "     n.naturezaOperacao.entradaSaida                      as entSai,"
            + "     n.unidadeFatCliente.cliente.pessoa.identificador as idPessoa,"
            + "     n.modeloDocFiscal.codigo                         as codModeloDocFiscal,"
            + "     n.serie                                          as serie,"
            + "     n.numeroNota                                     as numeroNota,"
            + "     n.dataEmissaoNota                                as dataEmissao,"
            + "     n.chaveNFE                                       as chaveNFe"
            + "  from NotaFiscalPropria n where "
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
     * Runs one query per C100 to load its non-cancelled fiscal books. It then derives C190
     * and C195 from the same book list, so both views stay consistent.
     */
    private void getLivrosFiscaisNotasTerceirosBlocoC100(List<RegC100> registrosC100) {
        // The session is fetched once and reused for each per-note query in the loop.
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosC100) {
            RegC100 regC100 = (RegC100) o;

            Long idNota = regC100.getIdentificador();
            // Applies the same cancelado filter as the header query, so C190 and C195 reflect only
            // the books that let the note into C100. distinct keeps each book once.
            Query q = s.createQuery("select distinct lv" + " from NotaFiscalTerceiros n inner join n.livrosFiscais lv" + " where n.identificador  = :idNota and lv.cancelado = :nao");
            q.setLong("idNota", idNota);
            q.setShort("nao", (short) 0);
            List ret = q.list();

            // Both summaries are built from the same book list, so C190 totals and C195
            // adjustments always describe the same set of books.
            regC100.setRegC190(getRegC190(ret));
            regC100.setRegC195(getRegC195(ret));
        }
    }

    /**
     * Groups books into C190 entries keyed by ICMS incidence code, CFOP and ICMS rate, and sums
     * their amounts. Each group's C191 accumulates the FCP values. Example: books with incidence
     * "000", CFOP "1102", rate 18 and totals 100.00 and 50.00 give one C190 with valorOperacao
     * 150.00; a third book at rate 12 opens a second group. Each book needs a non-null incidence,
     * CFOP and rate.
     */
    private List getRegC190(List livrosFiscais) {
        List toRet = new ArrayList();
        for (Object ob : livrosFiscais) {
            LivroFiscal h = (LivroFiscal) ob;
            RegC190 r = getRegC190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            RegC191 rr = null;
            // A new group starts with a fresh C190 and its own C191. The additions below assume
            // that a new RegC190 and RegC191 report zero for every amount.
            if (r == null) {
                r = new RegC190();
                rr = new RegC191();
                r.setRegC191(rr);
                toRet.add(r);
            }
            // For an existing group this fetches its C191, and for a new group the one just
            // attached. Either way, the FCP sums below go to the C191 that matches the group.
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
            // The group's IPI grows by industry IPI plus commerce IPI of each book.
            r.setValorIpi(h.getValorIpiIndustria() + h.getValorIpiComercio() + r.getValorIpi());

            rr.setValorFCP(h.getValorFCP() + rr.getValorFCP());
            rr.setValorFCPST(h.getValorFCPSt() + rr.getValorFCPST());
            rr.setValorFCPSTRet(h.getValorFCPStRetido() + rr.getValorFCPSTRet());
        }
        return toRet;
    }

    /**
     * Produces one Reg150 per distinct supplier-person row among notes in the period that have one
     * of five situation codes and a non-cancelled book. The person comes from the supplier unit,
     * which is the same path that fills idParticipante on each C100. distinct applies to all
     * selected columns, so a person with several address rows appears more than once.
     */
    List getParticipantesNotasTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
            "select distinct  p.identificador as idPessoa, p.endereco.numero as numero,"
                + "p.endereco.logradouro as logradouro, p.endereco.complemento as complemento, p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, p.complemento.inscEst as inscEst,"
                + " p.complemento.suframa as suframa, p.nome as nome, p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, p.endereco.cidade.codIbge as codCidade "
                + "from NotaFiscalTerceiros n  inner join n.livrosFiscais lv  inner join n.unidadeFatFornecedor u inner join u.pessoa p where (n.modeloDocFiscal.codigo=:cod1 "
                + "or n.modeloDocFiscal.codigo=:cod2  or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and"
                + " (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or"
                + " n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 ) and"
                + " lv.cancelado = :nao");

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
            // The same cnpj column fills both the CNPJ field and the CPF field of each Reg150.
            r.setCpf((String) h.get("cnpj"));
            r.setEndereco((String) h.get("logradouro"));
            r.setIdPessoa((Long) h.get("idPessoa"));
            r.setInscricaoEstadual(((String) h.get("inscEst")));
            r.setNomePessoa((String) h.get("nome"));
            r.setNumero((String) h.get("numero"));
            r.setSuframa((String) h.get("suframa"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Searches the groups built so far in order and returns the first whose rate, incidence and
     * CFOP match, or null. Incidence and CFOP are compared case-insensitively. The rate is
     * compared with exact double equality, so 18.0 and 18.00000001 form separate groups.
     */
    private RegC190 getRegC190(String inc, String cfop, Double aliqIcms, List toRet) {
        for (Object o : toRet) {
            RegC190 r = (RegC190) o;
            if (r.getAliquotaIcms() == aliqIcms.doubleValue() && r.getIncidenciaIcms().equalsIgnoreCase(inc) && r.getCfop().equalsIgnoreCase(cfop)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Combines two sources of products. The query has no fiscal-book join, unlike the participant
     * and unit queries, so items of notes whose books are all cancelled are included. The loop
     * below then appends a product for each C197 with a product id and a positive ICMS value,
     * without comparing against the list. A product present both in an item and in two adjustments
     * therefore appears three times.
     */
    private List<Reg200> getProdutosNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<RegC100> registrosC100)
        throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct  i.produto.identificador as idProduto, i.produto.nome as nomeProduto, i.produto.unidadeMedida.sigla as unidadeMedida,"
            + " i.produto.tipoIemSped.codigo as codTipoItemSped,"
            + " nc.codigo as codNcm, g.codigo as codGenero, c.codigo as codCest, i.produto.aliquotaIcms as aliquotaIcms"
            + " from ItemNotaTerceiros i left join i.produto.ncm nc left join i.produto.genero g left join i.produto.cest c"
            + " where (i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod1 or i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod2 "
            + " or i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod3 or i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod4) and  "
            + " i.notaFiscalTerceiros.dataEntrada between :dataIn and :dataFim and i.notaFiscalTerceiros.empresa=:empresa and  (i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc1 or"
            + " i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc2 or i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc3 or i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc4 or"
            + " i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc5 )");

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
            // Every Reg200 triggers its own barcode query, so the number of extra queries grows
            // with the number of distinct product rows.
            r.setIdProduto((Long) h.get("idProduto"));
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            toRet.add(r);
        }
        // Reads the C195/C197 data attached by getLivrosFiscaisNotasTerceirosBlocoC100. If this
        // ran before that pass, only the product-row entries above would be returned.
        for (RegC100 r100 : registrosC100) {
            if (r100.getRegC195() != null && !r100.getRegC195().isEmpty()) {
                for (RegC195 r195 : r100.getRegC195()) {
                    if (r195.getAjustesLvFiscal() != null && !r195.getAjustesLvFiscal().isEmpty()) {
                        for (RegC197 r197 : r195.getAjustesLvFiscal()) {
                            if (r197.getIdProduto() != null && r197.getVlrIcmsIcmsST() > 0d) {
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
     * Returns the barcode of the given product that is flagged with usarComoCodPrincTrib = 1.
     * setMaxResults(1) keeps uniqueResult from failing when several barcodes carry the flag, and
     * the result is null when none does.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

    /**
     * Produces one Reg400 per distinct nature of operation among the items of notes that pass the
     * period filters. Because items are inner-joined, a note without items adds nothing here.
     */
    private List<Reg400> getNatOperacaoNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct  i.naturezaOperacao.identificador as idNatOperacao, i.naturezaOperacao.descricao as descNatOperacao"
            + " from NotaFiscalTerceiros n inner join n.livrosFiscais lv  inner join n.itemNotaTerceiros i "
            + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4)"
            + " and  n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and"
            + " (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or"
            + " n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 ) and lv.cancelado = :nao");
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
     * Lists only debit accounts. Rows whose debit account id is null or not positive are skipped,
     * and credit accounts are never listed even though C170 carries them.
     */
    private List<Reg500> getPlanoContasNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
            "select distinct  i.planoContaDeb.identificador as idPlanoDeb,"
                + " i.planoContaDeb.dataCadastro as dataCadastroDeb, i.planoContaDeb.marca as marcaDeb, i.planoContaDeb.codigo as codContaDeb, i.planoContaDeb.descricao as descricaoContaDeb,"
                + " i.planoContaDeb.naturezaOperacaoPC.codigo as codNatPC from NotaFiscalTerceiros n  inner join n.livrosFiscais lv  inner join n.itemNotaTerceiros i "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4)"
                + " and  n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and"
                + " (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or"
                + " n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 ) and lv.cancelado = :nao");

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
     * For each row, adds the item's unit and, when the product's registered unit differs, the
     * product's unit too. Objects.equals is used, so two null ids count as equal. Example: an item
     * in unit id 3 whose product is registered in unit 5 gives two Reg190 entries; if both are 3,
     * it gives one. Units can still repeat, because distinct applies to the six-column row and
     * nothing compares entries afterwards.
     */
    private List<Reg190> getUnidMedidasNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<RegC100> registrosC100) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct i.unidadeMedida.identificador as idUnidMedida,  i.unidadeMedida.sigla as sigla,"
            + " i.unidadeMedida.descricao as descricao, i.produto.unidadeMedida.identificador as idUnidMedidaProd,"
            + " i.produto.unidadeMedida.sigla as siglaProd, i.produto.unidadeMedida.descricao as descricaoProd"
            + " from NotaFiscalTerceiros n  inner join n.livrosFiscais lv  inner join n.itemNotaTerceiros i where"
            + " (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and  "
            + " n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or"
            + " n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or"
            + " n.situacaoDocumento.codigo = :codSitDoc5 ) and lv.cancelado = :nao");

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
        // Adds the unit of each product named in any C197, whatever its ICMS value.
        // getProdutosNotaTerceirosBlocoC100 requires a positive value, so a unit can be listed
        // here for a product that has no Reg200 from that loop.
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
     * Returns a Reg200 built from the first row, or null when the id matches no product. NCM,
     * genre and CEST are left-joined, so a product lacking them yields null codes rather than no
     * row. Its barcode comes from a further query.
     */
    private Object getProdutoAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct  p.identificador as idProduto, p.nome as nomeProduto, p.unidadeMedida.sigla as unidadeMedida,"
            + " p.tipoIemSped.codigo as codTipoItemSped, nc.codigo as codNcm, g.codigo as codGenero, c.codigo as codCest, p.aliquotaIcms as aliquotaIcms"
            + " from Produto p left join p.ncm nc left join p.genero g left join p.cest c where "
            + " p.identificador = :idProduto");
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            r.setIdProduto((Long) h.get("idProduto"));
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            return r;
        }
        return null;
    }

    /**
     * Groups the observations of all given books into C195 entries by obsFaturamento id, each
     * collecting C197 adjustments merged by getOutrasObrigacoesLivroFiscal. An observation without
     * obsFaturamento never matches and always opens its own C195 with null id and description. A
     * later observation with a known id joins that C195, which keeps the first observation's text.
     */
    private List<RegC195> getRegC195(List livrosFiscais) {
        List<RegC195> lista = new ArrayList<RegC195>();
        for (Object o : livrosFiscais) {
            LivroFiscal lv = (LivroFiscal) o;
            for (ObservacaoLivroFiscal os : lv.getObsLivroFiscal()) {
                boolean achou = false;
                for (RegC195 r : lista) {
                    if (os.getObsFaturamento() != null && r.getIdObservacao() != null && r.getIdObservacao().equals(os.getObsFaturamento().getIdentificador())) {
                        // getOutrasObrigacoesLivroFiscal updates matching adjustments inside r's
                        // list in place and returns only the unmatched ones. Adding the returned
                        // collection therefore extends the list without counting any value twice.
                        r.getAjustesLvFiscal().addAll(getOutrasObrigacoesLivroFiscal(os, r.getAjustesLvFiscal()));
                        achou = true;
                    }
                }
                if (!achou) {
                    // The adjustment list of a fresh RegC195 is used directly with addAll, so the
                    // RegC195 constructor must supply a non-null list. Since that list starts
                    // empty, every obligation of this observation becomes a new C197.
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
     * Merges one observation's obligations into the given adjustments, keyed by adjustment type
     * code and product id; Objects.equals lets two null products match. A match adds base, ICMS
     * and other values, e.g. an existing ICMS of 10.00 plus an obligation of 5.00 becomes 15.00.
     * Unmatched obligations return as new RegC197s. They are not compared with each other, so two
     * matching obligations in one observation give two entries.
     */
    private Collection<? extends RegC197> getOutrasObrigacoesLivroFiscal(ObservacaoLivroFiscal os, List<RegC197> ajustes) {
        List aux = new ArrayList();
        for (OutrasObrigLivroFiscal out : os.getOutrasObrigLivroFiscal()) {
            Boolean achou = false;
            Long idProdutoOut = out.getProduto() != null ? out.getProduto().getIdentificador() : null;
            for (RegC197 r : ajustes) {
                // The loop has no break, so every existing adjustment with the same key receives
                // the values. If duplicates exist, the same obligation is added to each of them.
                if (out.getTipoAjusteIcmsDocFiscal().getCodigo().equals(r.getCodTipoAjusteApIcms()) && Objects.equals(idProdutoOut, r.getIdProduto())) {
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
     * Returns the unit registered on the product as a Reg190 built from the first row, or null
     * when the id matches no product. Each call runs one query.
     */
    private Object getUnidMedidaAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct "
            + "     p.unidadeMedida.identificador           as idUnidMedida,"
            + "     p.unidadeMedida.sigla                   as sigla,"
            + "     p.unidadeMedida.descricao               as descricao from Produto p "
            + " where  p.identificador = :idProduto");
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

}
