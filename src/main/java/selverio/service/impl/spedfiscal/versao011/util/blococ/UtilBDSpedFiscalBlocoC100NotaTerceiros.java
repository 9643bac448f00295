/*
 * Collects the third-party invoices (NotaFiscalTerceiros) of one company whose entry date falls in
 * a period and turns them into a BlocoC of record objects for the SPED Fiscal export, using
 * Hibernate HQL queries whose rows come back as alias-keyed maps. getBlocoC100NotasTerceiros
 * drives the work: it first builds the RegC100 list, and each header gets its observation,
 * reference, installment and item children as it is mapped. Then the ledger step attaches RegC190
 * totals and RegC195/RegC197 adjustments to every header. Last come the period-wide lists
 * (participants, observations, natures, accounts, units, products). The unit and product lists
 * scan the adjustments built earlier, so that ledger step must run before them.
 */
package selverio.service.impl.spedfiscal.versao011.util.blococ;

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
import selverio.service.impl.spedfiscal.versao011.model2.Reg150;
import selverio.service.impl.spedfiscal.versao011.model2.Reg190;
import selverio.service.impl.spedfiscal.versao011.model2.Reg200;
import selverio.service.impl.spedfiscal.versao011.model2.Reg400;
import selverio.service.impl.spedfiscal.versao011.model2.Reg450;
import selverio.service.impl.spedfiscal.versao011.model2.Reg500;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC197;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds no fields, so every call starts from nothing; each query takes its Session from
 * CoreBdUtil, and all results are built fresh and returned or written into the RegC100 objects
 * passed in.
 */
public class UtilBDSpedFiscalBlocoC100NotaTerceiros {

    /**
     * Fills a new BlocoC step by step, and the steps must run in this order. The headers come
     * first. Then getLivrosFiscaisNotasTerceirosBlocoC100 writes RegC190 and RegC195 into each
     * header, which the unit and product lookups at the end read back to add the products of
     * adjustment records. The observations list is built from the RegC110 children already
     * attached to the headers, so it needs no query of its own.
     */
    public BlocoC getBlocoC100NotasTerceiros(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws ExceptionDatabase {
        BlocoC b = new BlocoC();
        b.setRegistrosC100(getNotasFiscaisTerceirosBloco011B0455(dataIn, dataFim, emp));

        // With no headers in the period the method returns at once, so no other list in the block
        // is set and none of the later queries run.
        if (b.getRegistrosC100() == null || b.getRegistrosC100().isEmpty()) {
            return b;
        }

        // Works in place: it changes the RegC100 objects in the list and returns nothing.
        getLivrosFiscaisNotasTerceirosBlocoC100(b.getRegistrosC100());

        b.setParticipantes(getParticipantesNotasTerceirosBlocoC100(dataIn, dataFim, emp));

        // The observation list is built only when the SpedFiscal flag equals a boxed short 1. The
        // flag must not be null, because equals is called on it.
        if (vo.getGerarBlocoC110().equals((short) 1)) {
            b.setObservacoes(getInfComplNotasTerceirosBlocoC100(b.getRegistrosC100()));
        }
        // Natures, accounts, units and participants use a stricter filter than the headers:
        // besides the model codes, they keep only notes whose situation code is one of five listed
        // values, so notes of other situations appear as headers but add nothing to these lists.
        b.setNaturezaOperacao(getNatOperacaoNotaTerceirosBlocoC100(dataIn, dataFim, emp));
        b.setPlanoContas(getPlanoContasNotaTerceirosBlocoC100(dataIn, dataFim, emp));
        b.setUnidMedidas(getUnidMedidasNotaTerceirosBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));
        b.setProdutos(getProdutosNotaTerceirosBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));
        return b;
    }

    /**
     * Loads one RegC100 per third-party note of the four accepted model codes with an entry date
     * in [dataIn, dataFim] for the company, whatever its situation code. Each non-cancelled header
     * then gets its children from further per-note queries, so one note costs several round trips.
     * The result is a raw List of RegC100 in query order.
     */
    List getNotasFiscaisTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        // The two left joins keep notes that have no freight type or payment condition: for them
        // tpCond, codTpFrete, efetuaEntrada and numeroParcelas come back null instead of the note
        // being dropped. valorProdServ is added up in the database, for example valorProduto 100.0
        // plus valorServico 25.5 gives 125.5.
        Query q = s.createQuery("select                                                                   "
                + " 0 as entSai,                                                                          "
                + " n.modeloDocFiscal.codigo as codModFiscal,                                             "
                + " n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa,                   "
                + " tf.opcao as codTpFrete,                                                               "
                + " n.situacaoDocumento.codigo as sitDoc,                                                 "
                + " n.serie as serie,                                                                     "
                + " n.numeroNota as numNota,                                                              "
                + " n.chaveNFE as chaveNfe,                                                               "
                + " n.dataEmissao as dataEmissao,                                                         "
                + " n.dataEntrada as dataEntSai,                                                          "
                + " n.valoresNfTerceiros.valorTotal as valorTotal,                                        "
                + " n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, "
                + " cp.tpCondicao as tpCond,                                                              "
                + " n.valoresNfTerceiros.valorFrete as vlrFrete,                                          "
                + " n.valoresNfTerceiros.valorSeguro as vlrSeguro,                                        "
                + " n.valoresNfTerceiros.valorDesconto as vlrDesconto,                                    "
                + " n.valoresNfTerceiros.valorDespAcess as vlrDespAcess,                                  "
                + " n.valoresNfTerceiros.valorIcmsTributado as bcIcms,                                    "
                + " n.valoresNfTerceiros.valorIcms as vlrIcms,                                            "
                + " n.valoresNfTerceiros.valorIcmsSt as vlrIcmsSt,                                        "
                + " n.valoresNfTerceiros.bcIcmsSt as bcIcmsSt,                                            "
                + " n.valoresNfTerceiros.valorIpiIndustria as vlrIpi,                                     "
                + " n.valoresNfTerceiros.valorPis as vlrPis,                                              "
                + " n.valoresNfTerceiros.valorCofins as vlrCofins,                                        "
                + " n.valoresNfTerceiros.valorCofinsST as vlrCofinsST,                                    "
                + " n.valoresNfTerceiros.valorPisSt as vlrPisST, "
                + " n.identificador as identificador, "
                + " cp.entrada as efetuaEntrada, "
                + " cp.numeroParcelas as numeroParcelas "
                + " from NotaFiscalTerceiros n  "
                + " left join n.tipoFrete tf left join n.condicoesPagamento cp"
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4)"
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa");

        // The same four model-code strings are bound in every period query of this class, so
        // changing the accepted models means changing all of them alike.
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");

        // setDate binds the bounds as SQL dates and BETWEEN includes both ends, so notes entered
        // on dataIn and on dataFim are both selected.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // With this transformer each row becomes a map keyed by the "as" aliases, which the loop
        // casts to HashMap and reads by name. An alias renamed in the query must be renamed in the
        // gets below, or the value silently comes back null.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC100 r = new RegC100();
            // Each cast must match the mapped property type of its column; a mismatch throws
            // ClassCastException. The print below calls toString on the number, so numeroNota must
            // not be null.
            r.setNumeroDoc((Integer) h.get("numNota"));
            System.out.println("Nr Nota Terceiros: " + r.getNumeroDoc().toString());
            r.setChaveNFe((String) h.get("chaveNfe"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // Every header from this query gets emitter indicator 1, a fixed value that is not
            // read from the note.
            r.setIndTipoEmitente(1);
            // A null tpCond means the note has no payment condition (left join); the indicator
            // then defaults to 2. Otherwise the Short code is copied as is.
            if (((Short) h.get("tpCond")) != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento(2);
            }

            // Same pattern for freight: a note without a freight type gets indicator 9; otherwise
            // the stored option is used.
            if (((Short) h.get("codTpFrete")) != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete(9);
            }

            r.setSerie((String) h.get("serie"));
            // The abatement value is always 0.0. The Double fields below get no default, so a null
            // column reaches the record as null.
            r.setValorAbatNT(0.0D);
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
            r.setEfetuaEntrada((Integer) h.get("efetuaEntrada"));
            r.setNumParcelas((Integer) h.get("numeroParcelas"));

            // Documents whose situation code is in isDocCancelado's set keep only the header
            // fields above. All other documents also get observations with their references,
            // installments and items. Both kinds are added to the result, and both get ledger
            // totals later.
            if (!isDocCancelado(r.getCodSituacaoDoc())) {
                getInformacoesComplementares(r);//Registro C110//Registro C111//Registro C114//Registro C113
                getFatura(r);
                getItensDocumento(r);
            }

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns true for the situation codes "02", "03", "04" and "05", compared without regard to
     * case, so "02" gives true and "00" gives false. sitDoc must not be null, because
     * equalsIgnoreCase is called on it.
     */
    private boolean isDocCancelado(String sitDoc) {
        boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03")
                || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
        return docCancInut;
    }

    /**
     * Runs two queries on the note: one for its intFisco observations and one for its note
     * observations. Each returned row holds one observation, which is added to the matching list.
     * At most one RegC110 is built, holding both lists. A note that has neither kind gets an empty
     * RegC110 list.
     */
    private void getInformacoesComplementares(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q;
        List ret;
        List toRet = new ArrayList();
        Long idNota = regC100.getIdentificador();

        q = s.createQuery("select n.observacoesIntFisco as obsIntFisco "
                + " from NotaFiscalTerceiros n where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        ret = q.list();
        List obsIntFisco = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            ObservacaoIntFiscoNFTerceiros obs = (ObservacaoIntFiscoNFTerceiros) h.get("obsIntFisco");
            obsIntFisco.add(obs);
        }

        q = s.createQuery("select n.observacaoNotaTerceiros as obsEstNota "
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
        // One RegC110 holds both lists, so toRet ends with zero or one element;
        // getInfComplNotasTerceirosBlocoC100 reads only the first element and relies on this.
        if (!obsIntFisco.isEmpty() || !obsEstNota.isEmpty()) {
            RegC110 r = new RegC110();
            r.setObsIntFiscoNFTerceiros(obsIntFisco);
            r.setObsNotaTerceiros(obsEstNota);
            toRet.add(r);
        }
        regC100.setRegC110(toRet);
        // Referenced processes, documents and coupons are loaded only when a RegC110 was built, so
        // a note without any observation also gets no RegC111, RegC113 or RegC114 lists set here.
        if (!regC100.getRegC110().isEmpty()) {
            getProcessosReferenciados(regC100);
            getDocFiscalReferenciados(regC100);
            getCuponsReferenciados(regC100);
        }
    }

    /**
     * Turns the observations already attached to the headers into Reg450 records, with no query.
     * For each header that has a RegC110 it first emits the note observations and then the
     * intFisco ones, taking id and name from getObsFaturamento, which must be non-null. No
     * deduplication is done: the same observation on two notes yields two Reg450 entries.
     */
    private List getInfComplNotasTerceirosBlocoC100(List<RegC100> regC100) {

        List toRet = new ArrayList();
        for (Object o : regC100) {
            RegC100 r = (RegC100) o;
            if (r.getRegC110() == null || r.getRegC110().isEmpty()) {
                continue;
            }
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
     * Builds one RegC111 per process linked to the note, through an inner join. The process type
     * code is cast to Short, so it must be mapped as one. A note with no processes gets an empty
     * list, not null.
     */
    private void getProcessosReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q;
        List ret;
        List toRet;
        Long idNota = regC100.getIdentificador();
        q = s.createQuery("select p.nrProcesso as nrProcesso, "
                + " p.tipoProcesso.codigo as codTipoProcesso from NotaFiscalTerceiros n inner join n.processosReferenciados p "
                + " where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();
        toRet = new ArrayList();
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
     * For each note referenced by this third-party note, the referenced identifier is looked up as
     * a NotaFiscalPropria in getNotasPropriasReferenciadas. The RegC113 records found are appended
     * in order, so an id with no matching own-issued note adds nothing.
     */
    private void getDocFiscalReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q;
        List ret;
        List toRet;
        Long idNota = regC100.getIdentificador();
        q = s.createQuery("select "
                + "p.identificador as idNotaRef "
                + "from NotaFiscalTerceiros n inner join n.notaReferenciada p "
                + "where n.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();
        toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            Long idNotaRef = (Long) h.get("idNotaRef");
            toRet.addAll(getNotasPropriasReferenciadas(idNotaRef));
        }
        regC100.setRegC113(toRet);
    }

    /**
     * Builds one RegC114 per coupon linked to the note. The long paths through cupomFiscal, cupom
     * and impressoraFiscal are implicit HQL joins, which are inner joins, so a coupon missing any
     * link on the path returns no row and produces no record.
     */
    private void getCuponsReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q;
        List ret;
        List toRet;
        Long idNota = regC100.getIdentificador();
        q = s.createQuery("select p.cupomFiscal.modeloDocFiscal.codigo as modDocFiscal, "
                + " p.cupomFiscal.cupom.impressoraFiscal.serie as serie, "
                + " p.cupomFiscal.cupom.nrCOO as nrSeq, "
                + " p.cupomFiscal.cupom.impressoraFiscal.nrSequencialEcf as nrCaixa, "
                + " p.cupomFiscal.cupom.dataEmissao as dataEmissao "
                + " from NotaFiscalTerceiros n inner join n.cuponsReferenciados p "
                + " where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();
        toRet = new ArrayList();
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
     * Builds installment data only when three guards pass: the model code is "01" or "1A" (any
     * case), efetuaEntrada is non-null and not 1, and numParcelas is non-null and not 1. For
     * example, model "55" stops at once, while model "01" with efetuaEntrada 0 and numParcelas 3
     * goes on to the query. The model code must not be null. When a guard fails, no RegC140 is
     * set.
     */
    private void getFatura(RegC100 regC100) {
        String codModDocFiscal = regC100.getCodModDocFiscal();
        Integer efetuaEntrada = regC100.getEfetuaEntrada();
        Integer numParcelas = regC100.getNumParcelas();
        if ((!codModDocFiscal.equalsIgnoreCase("01"))
                && (!codModDocFiscal.equalsIgnoreCase("1A"))) {
            return;
        }
        if ((efetuaEntrada == null) || (efetuaEntrada.intValue() == 1)) {
            return;
        }
        if ((numParcelas == null) || (numParcelas.intValue() == 1)) {
            return;
        }
        Session s = CoreBdUtil.getInstance().getSession();
        Query q;
        List ret;
        Long idNota = regC100.getIdentificador();
        // Selecting the titulos collection path returns one Titulo entity per row. No result
        // transformer is set, so each row is cast straight to Titulo rather than read from a map.
        q = s.createQuery("select i.titulos as titulos "
                + " from NotaFiscalTerceiros n inner join n.infPagamentoNfTerceiros i "
                + " where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        ret = q.list();

        // The total is summed with unboxing, so every title needs a non-null valor. For example,
        // titles of 100.0 and 150.0 give valorTitulos 250.0 and a count of 2.
        Double valorTotalTit = 0.0D;
        Integer tam = ret.size();
        List dadosTitulos = new ArrayList();
        for (Object o : ret) {
            Titulo t = (Titulo) o;
            valorTotalTit = valorTotalTit + t.getValor();

            // Each title becomes a small map with the keys numParcela, dataVencimento and
            // valorParcela. getVencimentoFatura reads these exact keys to build the due-date
            // records.
            HashMap h = new HashMap();
            h.put("numParcela", t.getNumParcTituloEstnota());
            h.put("dataVencimento", t.getDataVencimento());
            h.put("valorParcela", t.getValor());
            dadosTitulos.add(h);
        }

        // The RegC140 uses fixed indicators (emitter 1, title type "00") and the note identifier
        // as the title number. Its installment count is the number of titles returned, not
        // numParcelas from the payment condition.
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
     * Creates one RegC141 per map, in the order the titles were returned. The parcel number is
     * cast to Short, so getNumParcTituloEstnota must yield a Short or null.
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
     * Maps each item of the note to a RegC170. The select is distinct over every selected column;
     * numeroItem is among them, so items with different numbers never merge. The plain paths
     * (produto, unidadeMedida, modeloFiscal, the incidence codes, naturezaOperacao,
     * itemNotaLivroFiscal and its cfop) are implicit inner joins, so an item missing any of them
     * is not returned. Only the two account joins are left joins.
     */
    private void getItensDocumento(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q;
        List ret;
        List toRet;
        Long idNota = regC100.getIdentificador();
        // valorTotal is worked out in the database as unit price times quantity, for example 2.5 ×
        // 4 = 10.0. BCGeral is product + insurance + service + accessory expenses + freight −
        // discount, for example 100 + 5 + 0 + 2 + 10 − 7 = 110.
        q = s.createQuery("select distinct  p.produto.identificador as idProduto, "
                + " p.numeroItem as numeroItem,  "
                + " p.produto.nome as nomeProduto,  "
                + " p.quantidadeTotal as quantidade,  "
                + " p.unidadeMedida.sigla as sigla,   "
                + " (p.valorUnitario * p.quantidadeTotal) as valorTotal,  "
                + " p.valorDesconto as valorDesconto,  "
                + " p.modeloFiscal.movimentacaoFisica as movimentacaoFisica,  "
                + " p.incidenciaIcms.codigo as codIncidenciaIcms,  "
                + " p.itemNotaLivroFiscal.cfop.codigo as cfop,  "
                + " p.naturezaOperacao.identificador as idNatOperacao,  "
                + " p.itemNotaLivroFiscal.vrIcmsTributado as vrIcmsTrib, "
                + " p.itemNotaLivroFiscal.aliquotaIcms as aliquotaIcms, "
                + " p.itemNotaLivroFiscal.vrIcms as valorIcms, "
                + " p.itemNotaLivroFiscal.vrBcCalculoIcmsSt as vrBcCalculoIcmsSt, "
                + " p.itemNotaLivroFiscal.aliquotaIcmsST as aliquotaIcmsSt, "
                + " p.itemNotaLivroFiscal.vrIcmsSt as valorIcmsSt, "
                + " p.incidenciaIpi.codigo as codIncidenciaIpi, "
                + " p.itemNotaLivroFiscal.vrIpiTributado as vrIpiTributado, "
                + " p.itemNotaLivroFiscal.aliquotaIpi as aliquotaIpi, "
                + " p.itemNotaLivroFiscal.vrIpiIndustria as vrIpiIndustria, "
                + " p.itemNotaLivroFiscal.vrIpiComercio as vrIpiComercio, "
                + " p.incidenciaPisCofins.codigo as codIncidenciaPisCofins, "
                + " (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral,  "
                + " p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, "
                + " p.itemNotaLivroFiscal.vrPis as vrPis, "
                + " p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, "
                + " p.itemNotaLivroFiscal.vrCofins as vrCofins, "
                + " planoCred.identificador as planoContaCred, "
                + " planoDeb.identificador as planoContaDeb, "
                + " p.naturezaOperacao.entradaSaida as natEntSaida "
                + " from ItemNotaTerceiros p left join p.planoContaCred planoCred left join p.planoContaDeb planoDeb "
                + " where p.notaFiscalTerceiros.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();
        toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC170 r = new RegC170();
            r.setCodigoItem((Long) h.get("idProduto"));
            r.setNumeroItem((Integer) h.get("numeroItem"));
            System.out.println("Item Nr: " + r.getNumeroItem().toString());
            r.setDescricaoComp((String) h.get("nomeProduto"));
            // A null quantity becomes 0.0; the other numeric columns are copied as they come, null
            // included.
            if (h.get("quantidade") != null) {
                r.setQuantidade((Double) h.get("quantidade"));
            } else {
                r.setQuantidade(0.0D);
            }
            r.setUnidadeMedida((String) h.get("sigla"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            // The stored flag is inverted: a stored 1 gives 0, and any other value, or null, gives
            // 1.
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
            // The IPI value is the industry part plus the trade part, for example 3.0 + 1.5 = 4.5.
            // The sum unboxes both, so each must be non-null.
            r.setVlrIpi((Double) h.get("vrIpiIndustria") + (Double) h.get("vrIpiComercio"));
            // The same incidence code fills both the PIS and the COFINS CST fields.
            r.setCstPis((String) h.get("codIncidenciaPisCofins"));
            r.setAliqPis((Double) h.get("aliquotaPis"));
            r.setVlrPis((Double) h.get("vrPis"));
            // The PIS base is set from BCGeral only when the PIS value is above zero; otherwise it
            // keeps whatever a new RegC170 holds. For example, vrPis 1.65 gives base 110 in the
            // example above. The comparison unboxes getVlrPis, so vrPis must not be null.
            if (r.getVlrPis() > 0.0D) {
                r.setVlrBCPis((Double) h.get("BCGeral"));
            }
            r.setCstCofins((String) h.get("codIncidenciaPisCofins"));
            r.setAliqCofins((Double) h.get("aliquotaCofins"));
            r.setVlrCofins((Double) h.get("vrCofins"));
            // The same rule applies to COFINS: BCGeral becomes its base only when vrCofins is
            // above zero, and vrCofins must not be null.
            if (r.getVlrCofins() > 0.0D) {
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
     * Looks up one own-issued note by identifier and returns its RegC113 records (normally one),
     * with emitter indicator 0 and the operation indicator taken from its nature's entry/exit
     * flag. The paths through naturezaOperacao, the client's person and the model are inner joins,
     * so a note lacking any of them, or an unknown id, gives an empty list.
     */
    private List getNotasPropriasReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q;

        List ret;
        List toRet;
        q = s.createQuery("select "
                + "     n.naturezaOperacao.entradaSaida                      as entSai, "
                + "     n.unidadeFatCliente.cliente.pessoa.identificador as idPessoa, "
                + "     n.modeloDocFiscal.codigo                         as codModeloDocFiscal, "
                + "     n.serie                                          as serie, "
                + "     n.numeroNota                                     as numeroNota, "
                + "     n.dataEmissaoNota                                as dataEmissao, "
                + "     n.chaveNFE                                       as chaveNFe "
                + "  from NotaFiscalPropria n where "
                + "      n.identificador  = :idNota");
        q.setLong("idNota", idNotaRef);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();
        toRet = new ArrayList();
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
     * Runs one query per header for every header, cancelled ones included, fetching the note's
     * distinct LivroFiscal entities. It passes the same list to both builders, so RegC190 and
     * RegC195 of a note always come from the same ledger rows.
     */
    private void getLivrosFiscaisNotasTerceirosBlocoC100(List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosC100) {
            RegC100 regC100 = (RegC100) o;
            Long idNota = regC100.getIdentificador();
            Query q = s.createQuery("select distinct lv "
                    + " from NotaFiscalTerceiros n inner join n.livrosFiscais lv "
                    + " where n.identificador  = :idNota");
            q.setLong("idNota", idNota);
            List ret = q.list();

            regC100.setRegC190(getRegC190(ret));
            regC100.setRegC195(getRegC195(ret));
        }
    }

    /**
     * Groups ledger rows by ICMS incidence code, CFOP code and ICMS rate, adding their values into
     * one RegC190 per group. For example, two rows with the same CST, CFOP and 18.0 with totals
     * 100 and 50 give a single record with valorOperacao 150. The sums start from whatever a new
     * RegC190 holds, and every ledger value added must be non-null.
     */
    private List getRegC190(List livrosFiscais) {
        List toRet = new ArrayList();
        for (Object ob : livrosFiscais) {
            LivroFiscal h = (LivroFiscal) ob;

            // Search for an existing group among the records built so far; on null a new record is
            // created and added before the values are added to it.
            RegC190 r = this.getRegC190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            if (r == null) {
                r = new RegC190();
                toRet.add(r);
            }

            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());
            r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setBcCalculoIcmsSt(h.getValorBCIcmsSt() + r.getBcCalculoIcmsSt());
            r.setValorIcmsST(h.getValorIcmsSt() + r.getValorIcmsST());
            r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());
            // The IPI total adds the industry and trade parts of each ledger row to the running
            // value.
            r.setValorIpi(h.getValorIpiIndustria() + h.getValorIpiComercio() + r.getValorIpi());
        }
        return toRet;
    }

    /**
     * Loads the supplier people of notes that pass the model, period, company and five-code
     * situation filters, with distinct removing repeated rows. The address, city, state and
     * country paths and p.complemento are implicit inner joins, so a person missing any of them is
     * left out even if their notes qualify.
     */
    List getParticipantesNotasTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q;
        q = s.createQuery("select distinct  p.identificador as idPessoa, "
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
                + "from NotaFiscalTerceiros n "
                + " inner join n.unidadeFatFornecedor u inner join u.fornecedor c inner join c.pessoa p "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4)"
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + "or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "or n.situacaoDocumento.codigo = :codSitDoc5 )");

        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");

        // These five situation codes make up the filter shared by the participant, product,
        // nature, account and unit queries; the header query binds none of them.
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
            // Both the CPF and the CNPJ field receive the value of the single cnpj column.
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
     * Returns the first accumulated RegC190 whose rate is exactly equal as a double and whose CST
     * and CFOP match without regard to case, or null when none does. A rate of 18.0 matches 18.00,
     * but 17.9999 starts a new group. aliqIcms and the stored fields must be non-null.
     */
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

    /**
     * Builds the product list in two passes. First come the distinct products of items in
     * qualifying notes, each with one extra barcode query. Then one Reg200 is added for every
     * adjustment record that names a product, read from the RegC195 lists the ledger step attached
     * to the headers. The second pass does not check the first, so a product may appear more than
     * once.
     */
    private List<Reg200> getProdutosNotaTerceirosBlocoC100(Date dataIn, Date dataFim,
            Empresa emp, List<RegC100> registrosC100) throws ExceptionDatabase {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q;
        List ret;

        // ncm, genero and cest are left joins, so products without them still appear, with null
        // codes. The product's unit and item type are plain paths, which are inner joins, so both
        // must exist for the product to appear.
        q = s.createQuery("select distinct  i.produto.identificador as idProduto, "
                + "i.produto.nome as nomeProduto,  "
                + "i.produto.unidadeMedida.sigla as unidadeMedida, "
                + "i.produto.tipoIemSped.codigo as codTipoItemSped, "
                + "nc.codigo as codNcm, "
                + "g.codigo as codGenero, "
                + "c.codigo as codCest, "
                + "i.produto.aliquotaIcms as aliquotaIcms "
                + "from ItemNotaTerceiros i left join i.produto.ncm nc left join i.produto.genero g left join i.produto.cest c "
                + "where (i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod1 or i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod2 "
                + " or i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod3 or i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod4)"
                + " and i.notaFiscalTerceiros.dataEntrada between :dataIn and :dataFim and i.notaFiscalTerceiros.empresa=:empresa "
                + "and (i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc1 or  i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc2 "
                + "or i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc3 or i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc4 "
                + "or i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc5 )");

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
        ret = q.list();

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
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            toRet.add(r);
        }
        //Buscar Produtos Registro C195
        for (RegC100 r100 : registrosC100) {
            if (r100.getRegC195() == null || r100.getRegC195().isEmpty()) {
                continue;
            }
            for (RegC195 r195 : r100.getRegC195()) {
                if (r195.getAjustesLvFiscal() == null || r195.getAjustesLvFiscal().isEmpty()) {
                    continue;
                }
                for (RegC197 r197 : r195.getAjustesLvFiscal()) {
                    // Only adjustments with a product id take part. For an id with no product row
                    // the helper returns null, and that null is added as it is.
                    if (r197.getIdProduto() == null) {
                        continue;
                    }
                    toRet.add(getProdutoAjustesFiscais(r197.getIdProduto()));
                }
            }
        }

        return toRet;
    }

    /**
     * Returns the barcode flagged with usarComoCodPrincTrib = 1 for the product, or null when
     * there is none. setMaxResults(1) keeps uniqueResult from throwing when several barcodes carry
     * the flag.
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
     * Lists the distinct natures of operation used by items of qualifying notes. Because of the
     * inner join, notes without items add nothing; and since naturezaOperacao is a plain path,
     * items without a nature drop out too.
     */
    private List<Reg400> getNatOperacaoNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q;
        List ret;
        q = s.createQuery("select distinct  i.naturezaOperacao.identificador as idNatOperacao, "
                + "i.naturezaOperacao.descricao as descNatOperacao "
                + "from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4)"
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + "or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 "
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

        ret = q.list();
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
     * Lists the distinct debit accounts of items in qualifying notes. Credit accounts are not read
     * here. The planoContaDeb and naturezaOperacaoPC paths are implicit inner joins, so items
     * without them return no row.
     */
    private List<Reg500> getPlanoContasNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q;
        List ret;
        q = s.createQuery("select distinct  i.planoContaDeb.identificador as idPlanoDeb, "
                + "i.planoContaDeb.dataCadastro as dataCadastroDeb, "
                + "i.planoContaDeb.marca as marcaDeb, "
                + "i.planoContaDeb.codigo as codContaDeb, "
                + "i.planoContaDeb.descricao as descricaoContaDeb, "
                + "i.planoContaDeb.naturezaOperacaoPC.codigo as codNatPC "
                + "from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + "or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4)"
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + "or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 "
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

        ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idPlanoContaDeb = (Long) h.get("idPlanoDeb");
            // Rows whose account id is null or not above zero are skipped, so only positive ids
            // become Reg500 records.
            if ((idPlanoContaDeb != null) && (idPlanoContaDeb.longValue() > 0L)) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas((Long) h.get("idPlanoDeb"));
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

    //Serve pra pegar tanto Unidade do Item Nota quando do Produto
    private List<Reg190> getUnidMedidasNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<RegC100> registrosC100) {
        // Each distinct row yields the item's unit, plus the product's unit when the two ids
        // differ. Objects.equals treats two nulls as equal. For example, item unit 3 and product
        // unit 5 give two Reg190, while 3 and 3 give one. Repeats across rows are not merged, so
        // one unit may be listed many times.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q;
        List ret;
        q = s.createQuery("select distinct i.unidadeMedida.identificador as idUnidMedida, "
                + " i.unidadeMedida.sigla as sigla, "
                + " i.unidadeMedida.descricao as descricao, "
                + " i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                + " i.produto.unidadeMedida.sigla as siglaProd, "
                + " i.produto.unidadeMedida.descricao as descricaoProd "
                + " from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i "
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4)"
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + "or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 "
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
        ret = q.list();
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
        //Buscar Unidades de Medida dos Produtos Registro C195
        for (RegC100 r100 : registrosC100) {
            // Relies on the ledger step having filled RegC195 on the headers; headers or
            // observations without adjustments are skipped.
            if (r100.getRegC195() == null || r100.getRegC195().isEmpty()) {
                continue;
            }

            for (RegC195 r195 : r100.getRegC195()) {
                if (r195.getAjustesLvFiscal() == null || r195.getAjustesLvFiscal().isEmpty()) {
                    continue;
                }
                for (RegC197 r197 : r195.getAjustesLvFiscal()) {

                    if (r197.getIdProduto() == null) {
                        continue;
                    }

                    // The unit of each adjustment product is appended without checking the list,
                    // and a null from the helper is appended too.
                    toRet.add(getUnidMedidaAjustesFiscais(r197.getIdProduto()));
                }
            }
        }

        return toRet;
    }

    /**
     * Builds one Reg200 for the product, in the same shape and with the same left joins as the
     * period product query, plus its barcode. The return type is Object; it returns the first row,
     * or null when the id matches no product or the product lacks a unit or item type.
     */
    private Object getProdutoAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q;
        List ret;
        q = s.createQuery("select distinct  p.identificador as idProduto, "
                + "p.nome as nomeProduto,  "
                + "p.unidadeMedida.sigla as unidadeMedida, "
                + "p.tipoIemSped.codigo as codTipoItemSped, "
                + "nc.codigo as codNcm, "
                + "g.codigo as codGenero, "
                + "c.codigo as codCest, "
                + "p.aliquotaIcms as aliquotaIcms "
                + "from Produto p left join p.ncm nc left join p.genero g left join p.cest c "
                + "where  p.identificador = :idProduto");
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();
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
     * Groups a note's ledger observations by the id of their obsFaturamento, across all its
     * LivroFiscal rows. For a known id the new adjustments are appended to that id's RegC195;
     * otherwise a new one is created, taking its text from that first observation. Observations
     * without obsFaturamento never match and each become a record of their own. For example, id 7
     * found in two ledgers gives one RegC195 holding both sets of RegC197.
     */
    private List<RegC195> getRegC195(List livrosFiscais) {
        List<RegC195> lista = new ArrayList();

        for (Object o : livrosFiscais) {
            LivroFiscal lv = (LivroFiscal) o;
            for (ObservacaoLivroFiscal os : lv.getObsLivroFiscal()) {
                boolean achou = false;
                for (RegC195 r : lista) {
                    if ((os.getObsFaturamento() != null) && (r.getIdObservacao() != null) 
                            && (r.getIdObservacao().equals(os.getObsFaturamento().getIdentificador()))) {
                        r.getAjustesLvFiscal().addAll(getOutrasObrigacoesLivroFiscal(os));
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
                    // Relies on a new RegC195 returning a mutable, non-null adjustment list, since
                    // records are appended to it straight away.
                    r.getAjustesLvFiscal().addAll(getOutrasObrigacoesLivroFiscal(os));
                    lista.add(r);
                }
            }
        }
        return lista;
    }

    /**
     * Creates one RegC197 per OutrasObrigLivroFiscal of the observation. The product id is set
     * only when a product is linked; the product and unit collectors use a null id to skip the
     * entry. getTipoAjusteIcmsDocFiscal must be non-null.
     */
    private Collection<? extends RegC197> getOutrasObrigacoesLivroFiscal(ObservacaoLivroFiscal os) {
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

        return aux;
    }

    /**
     * Returns the product's unit as a Reg190, or null when the id is unknown. unidadeMedida is a
     * plain path, an inner join, so a product without a unit also returns null. The return type is
     * Object.
     */
    private Object getUnidMedidaAjustesFiscais(Long idProduto) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q;
        List ret;
        q = s.createQuery("select distinct "
                + "    p.unidadeMedida.identificador           as idUnidMedida, "
                + "    p.unidadeMedida.sigla                   as sigla, "
                + "    p.unidadeMedida.descricao               as descricao "
                + "from Produto p  where  p.identificador = :idProduto");
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();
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
