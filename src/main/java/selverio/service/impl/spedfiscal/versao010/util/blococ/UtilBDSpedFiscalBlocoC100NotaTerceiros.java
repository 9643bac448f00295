/*
 * Gathers the third-party fiscal notes that one company entered in a date range and maps them into
 * the register objects a BlocoC holds. It also builds the participant, product, operation-nature,
 * account-plan and unit tables those notes refer to. The public entry point first builds one
 * RegC100 per note, and while doing so loads each note's observations, titles and items. It then
 * adds grouped tax-book totals, observation texts and the reference tables. Every query goes
 * through the session handed out by CoreBdUtil, and later steps read child lists written by
 * earlier ones, so the call order in the entry point matters.
 */
package selverio.service.impl.spedfiscal.versao010.util.blococ;

import selverio.model.vo.Empresa;
import selverio.model.vo.LivroFiscal;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoLivroFiscal;
import selverio.model.vo.ObservacaoNotaTerceiros;
import selverio.model.vo.OutrasObrigLivroFiscal;
import selverio.model.vo.Titulo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao010.model2.Reg150;
import selverio.service.impl.spedfiscal.versao010.model2.Reg190;
import selverio.service.impl.spedfiscal.versao010.model2.Reg200;
import selverio.service.impl.spedfiscal.versao010.model2.Reg400;
import selverio.service.impl.spedfiscal.versao010.model2.Reg450;
import selverio.service.impl.spedfiscal.versao010.model2.Reg500;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC197;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Has no fields; methods pass results to each other only through the RegC100 objects they fill and
 * the lists they return.
 */
public class UtilBDSpedFiscalBlocoC100NotaTerceiros {

    /**
     * Returns a BlocoC whose C100 list may be empty, and in that case none of the other tables are
     * set on it. The declared ExceptionDatabase comes only from the product step's signature.
     */
    public BlocoC getBlocoC100NotasTerceiros(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        BlocoC b = new BlocoC();
        // Builds every RegC100. For notes not treated as cancelled, it also fills C110 to C114,
        // C140 and C170 on each before returning.
        b.setRegistrosC100(getNotasFiscaisTerceirosBloco011B0455(dataIn, dataFim, emp));
        // Either a null or an empty C100 list stops here, leaving the block with only its C100
        // list set.
        if ((b.getRegistrosC100() != null) && (!b.getRegistrosC100().isEmpty())) {
            // Must run before the product step: it fills each note's C190 list and the C195/C197
            // adjustments under it, which the product step walks to add adjusted products.
            getLivrosFiscaisNotasTerceirosBlocoC100(b.getRegistrosC100());
            b.setParticipantes(getParticipantesNotasTerceirosBlocoC100(dataIn, dataFim, emp));
            // Reads the C110 entries attached in the first step, so it depends on that step having
            // run for every note.
            b.setObservacoes(getInfComplNotasTerceirosBlocoC100(b.getRegistrosC100()));
            // This and the next three reference queries reapply the model, date and company
            // filters but also restrict the situation code to 00, 01, 06, 07 or 08. They therefore
            // cover a narrower set of notes than the C100 list, which has no situation filter.
            b.setProdutos(getProdutosNotaTerceirosBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));
            b.setNaturezaOperacao(getNatOperacaoNotaTerceirosBlocoC100(dataIn, dataFim, emp));
            b.setPlanoContas(getPlanoContasNotaTerceirosBlocoC100(dataIn, dataFim, emp));
            b.setUnidMedidas(getUnidMedidasNotaTerceirosBlocoC100(dataIn, dataFim, emp));
        }
        return b;
    }

    /**
     * Loads every third-party note of the company whose model code is 01, 1B, 04 or 55 and whose
     * entry date falls in the range, with no filter on situation. Each row becomes a RegC100, and
     * header values are copied as stored, so null columns become null fields except where defaults
     * are set below.
     */
    List getNotasFiscaisTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The aliases are the keys read back from each row map. The left joins keep notes without
        // a freight type or payment condition, which then come back with nulls in codTpFrete,
        // tpCond, efetuaEntrada and numeroParcelas. In SQL the valorProdServ sum is null if either
        // part is null.
        Query q = s.createQuery(""
                + "select "

                /*00*/ + " 0                                                                            as entSai,   "
                /*01*/ + " n.modeloDocFiscal.codigo                                                      as codModFiscal, "
                /*02*/ + " n.unidadeFatFornecedor.fornecedor.pessoa.identificador                        as idPessoa, "
                /*03*/ + " tf.opcao                                                                      as codTpFrete, "
                /*04*/ + " n.situacaoDocumento.codigo                                                    as sitDoc, "
                /*05*/ + " n.serie                                                                       as serie, "
                /*06*/ + " n.numeroNota                                                                  as numNota, "
                /*07*/ + " n.chaveNFE                                                                    as chaveNfe, "
                /*08*/ + " n.dataEmissao                                                                 as dataEmissao, "
                /*09*/ + " n.dataEntrada                                                                 as dataEntSai, "
                /*10*/ + " n.valoresNfTerceiros.valorTotal                                               as valorTotal, "
                /*11*/ + " n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico         as valorProdServ, "
                /*12*/ + " cp.tpCondicao                                                                 as tpCond, "
                /*13*/ + " n.valoresNfTerceiros.valorFrete                                               as vlrFrete, "
                /*14*/ + " n.valoresNfTerceiros.valorSeguro                                              as vlrSeguro, "
                /*15*/ + " n.valoresNfTerceiros.valorDesconto                                            as vlrDesconto, "
                /*16*/ + " n.valoresNfTerceiros.valorDespAcess                                           as vlrDespAcess, "
                /*17*/ + " n.valoresNfTerceiros.valorIcmsTributado                                       as bcIcms, "
                /*18*/ + " n.valoresNfTerceiros.valorIcms                                                as vlrIcms, "
                /*19*/ + " n.valoresNfTerceiros.valorIcmsSt                                              as vlrIcmsSt, "
                /*20*/ + " n.valoresNfTerceiros.bcIcmsSt                                                 as bcIcmsSt, "
                /*21*/ + " n.valoresNfTerceiros.valorIpiIndustria                                        as vlrIpi, "
                /*22*/ + " n.valoresNfTerceiros.valorPis                                                 as vlrPis, "
                /*23*/ + " n.valoresNfTerceiros.valorCofins                                              as vlrCofins, "
                /*24*/ + " n.valoresNfTerceiros.valorCofinsST                                            as vlrCofinsST, "
                /*25*/ + " n.valoresNfTerceiros.valorPisSt                                               as vlrPisST, "
                /*26*/ + " n.identificador                                                               as identificador, "
                /*27*/ + " cp.entrada                                                                    as efetuaEntrada, "
                /*28*/ + " cp.numeroParcelas                                                             as numeroParcelas "

                + " from NotaFiscalTerceiros n "
                + " left join n.tipoFrete tf "
                + " left join n.condicoesPagamento cp "
                + " where "
                + " (n.modeloDocFiscal.codigo=:cod1  "
                + " or n.modeloDocFiscal.codigo=:cod2  "
                + " or n.modeloDocFiscal.codigo=:cod3  "
                + " or n.modeloDocFiscal.codigo=:cod4) "
                + " and n.dataEntrada between :dataIn and :dataFim "
                + " and n.empresa=:empresa"
        );

        // Model codes are bound as parameters, and the same four codes recur in each period query
        // below.
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");

        // Hibernate's setDate binds only the date part, and between is inclusive, so notes entered
        // on the first and on the last day are both included.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);

        // setEntity compares by the company's identifier, so emp must be a mapped entity with its
        // id set.
        q.setEntity("empresa", emp);

        // Makes each result row a map from alias to value, which is why the loop casts rows to
        // HashMap and reads them by alias.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        // One RegC100 per row, in the order the database returns the notes.
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC100 r = new RegC100();
            // numNota must be non-null, since the next line calls toString on it.
            r.setNumeroDoc((Integer) h.get("numNota"));
            System.out.println("Nr Nota Terceiros: " + r.getNumeroDoc().toString());
            r.setChaveNFe((String) h.get("chaveNfe"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // Every C100 built here gets emitter indicator 1, while references to own notes in
            // C113 get 0.
            r.setIndTipoEmitente(1);

            // A note without a payment condition (null from the left join) gets payment indicator
            // 2; one without a freight type gets freight indicator 9 below.
            if ((Short) h.get("tpCond") != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")));
            } else {
                r.setIndTipoPagamento((short) 2);
            }
            if ((Short) h.get("codTpFrete") != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")));
            } else {
                r.setIndicadorTipoFrete((short) 9);
            }
            r.setSerie((String) h.get("serie"));
            // The abatement value is always zero for these notes.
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
            // The merchandise total is the product-plus-service sum from the query; for example,
            // 800 and 200 give 1000.
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));
            r.setEfetuaEntrada((Integer) h.get("efetuaEntrada"));
            r.setNumParcelas((Integer) h.get("numeroParcelas"));
            // isDocCancelado needs a non-null situation code. For codes 02 to 05 the note keeps
            // only its header, and its C110, C140 and C170 are never set, though the tax-book
            // totals added later still cover it.
            if (!isDocCancelado(r.getCodSituacaoDoc())) {
                //Se o documento está cancelado, não constam informacoes complementares, faturas e produtos
                getInformacoesComplementares(r);
                getFatura(r);
                getItensDocumento(r);
            }
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Treats situation codes 02, 03, 04 and 05 as cancelled, case-insensitively. Any other code,
     * such as 00 or 01, counts as active.
     */
    private boolean isDocCancelado(String sitDoc) {
        boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03")
                || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
        return docCancInut;
    }

    /**
     * Runs two single-column queries, one per observation collection of the note, so each row is
     * one observation entity. When both are empty the note gets an empty C110 list, and no
     * process, referenced-document or coupon registers are loaded at all.
     */
    private void getInformacoesComplementares(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        List toRet = new ArrayList();
        //Pegando Obs Internas Fisco
        Query q = s.createQuery(""
                + "select "
                + "n.observacoesIntFisco    as obsIntFisco "
                + " from NotaFiscalTerceiros n "
                + "where "
                + "n.identificador  = :idNota"
        );
        // The note id comes from the C100 built from this same note, so the lookup is by
        // identifier.
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List obsIntFisco = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            // The select names a collection path, so each result row carries one element of it; a
            // note with three fisco observations yields three rows.
            ObservacaoIntFiscoNFTerceiros obs = (ObservacaoIntFiscoNFTerceiros) h.get("obsIntFisco");
            obsIntFisco.add(obs);
        }
        //Pegando Obs Estado Nota
        q = s.createQuery(""
                + "select "
                + "n.observacaoNotaTerceiros     as obsEstNota "
                + " from NotaFiscalTerceiros n "
                + "where "
                + "n.identificador  = :idNota"
        );
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();
        List obsEstNota = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            ObservacaoNotaTerceiros obs = (ObservacaoNotaTerceiros) h.get("obsEstNota");
            obsEstNota.add(obs);
        }
        // At most one C110 is made per note, holding both observation lists; the Reg450 step reads
        // only index 0 for this reason.
        if (!obsIntFisco.isEmpty() || !obsEstNota.isEmpty()) {
            RegC110 r = new RegC110();
            r.setObsIntFiscoNFTerceiros((obsIntFisco));
            r.setObsNotaTerceiros(obsEstNota);
            toRet.add(r);
        }
        // Set even when empty, so that every non-cancelled note has a non-null C110 list.
        regC100.setRegC110(toRet);
        // C111, C113 and C114 are loaded only when the observation record exists.
        if (!regC100.getRegC110().isEmpty()) {
            getProcessosReferenciados(regC100);
            getDocFiscalReferenciados(regC100);
            getCuponsReferenciados(regC100);
        }
    }

    /**
     * Turns every observation linked to each note's C110 into a Reg450 carrying the linked billing
     * observation's id and name. For each note, state-note observations come before fisco ones,
     * and notes are taken in C100 order. Entries are not merged, so an observation shared by two
     * notes appears once per note.
     */
    private List getInfComplNotasTerceirosBlocoC100(List<RegC100> regC100) {
        List toRet = new ArrayList();
        for (Object o : regC100) {
            RegC100 r = (RegC100) o;
            if ((r.getRegC110() != null) && (!r.getRegC110().isEmpty())) {
                // Notes treated as cancelled have a null C110 list and notes without observations
                // have an empty one; both are skipped by the check above.
                RegC110 regC110 = r.getRegC110().get(0);
                for (Object ob : regC110.getObsNotaTerceiros()) {
                    ObservacaoNotaTerceiros obsEstNota = (ObservacaoNotaTerceiros) ob;
                    Reg450 reg450 = new Reg450();
                    // Both the id and the description come from the observation's linked billing
                    // observation, not from the note observation itself.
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
     * The inner join returns one row per referenced process, so a note with none gets an empty
     * C111 list rather than null.
     */
    private void getProcessosReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(""
                + "select  "
                + "p.nrProcesso as nrProcesso, "
                + "p.tipoProcesso.codigo as codTipoProcesso "
                + "from NotaFiscalTerceiros n "
                + "inner join n.processosReferenciados p "
                + "where "
                + "n.identificador  = :idNota"
        );
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC111 r = new RegC111();
            r.setNumeroProcesso((String) h.get("nrProcesso"));
            // The origin code is the process type's code, read as a Short.
            r.setCodOrigem((Short) h.get("codTipoProcesso"));
            toRet.add(r);
        }
        regC100.setRegC111(toRet);
    }

    /**
     * For each note referenced by this one, loads that note as a NotaFiscalPropria and appends its
     * C113 entries. Ids with no matching own note add nothing.
     */
    private void getDocFiscalReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(""
                + "select "
                + "p.identificador  as idNotaRef "
                + " from NotaFiscalTerceiros n "
                + "inner join n.notaReferenciada p "
                + "where n.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            Long idNotaRef = (Long) h.get("idNotaRef");
            // Each referenced note is looked up with its own query, so a note with n references
            // costs n+1 queries.
            toRet.addAll(getNotasPropriasReferenciadas(idNotaRef));
        }
        // Empty list when the note references no other note.
        regC100.setRegC113(toRet);
    }

    /**
     * Maps each referenced coupon to a C114 from its coupon, fiscal printer and model data; with
     * no coupons the list is empty.
     */
    private void getCuponsReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(""
                + "select  "
                + "p.cupomFiscal.modeloDocFiscal.codigo    as modDocFiscal, "
                + "p.cupomFiscal.cupom.impressoraFiscal.serie    as serie, "
                + "p.cupomFiscal.cupom.nrCOO   as nrSeq, "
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
            // The document number is taken from the coupon's nrCOO, and the till number from the
            // printer's nrSequencialEcf rather than from an identifier.
            r.setNrDocumento((Integer) h.get("nrSeq"));
            r.setNrCaixa((Short) h.get("nrCaixa"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            toRet.add(r);
        }
        regC100.setRegC114(toRet);
    }

    /**
     * Builds a C140 title record with C141 instalments only when the model code is 01 or 1A,
     * efetuaEntrada is non-null and not 1, and numParcelas is non-null and not 1. Otherwise
     * regC140 is left untouched. codModDocFiscal must be non-null because equalsIgnoreCase is
     * called on it.
     */
    private void getFatura(RegC100 regC100) {
        String codModDocFiscal = regC100.getCodModDocFiscal();
        Integer efetuaEntrada = regC100.getEfetuaEntrada();
        Integer numParcelas = regC100.getNumParcelas();
        //Acessar apenas se tiver faturdo com 2+ parcelas
        if ((codModDocFiscal.equalsIgnoreCase("01") || (codModDocFiscal.equalsIgnoreCase("1A")))) {
            // Example: efetuaEntrada 0 with numParcelas 3 passes both checks; efetuaEntrada 1,
            // numParcelas 1, or a null in either skips the record.
            if ((efetuaEntrada != null) && (efetuaEntrada != 1)) {
                if ((numParcelas != null) && (numParcelas != 1)) {
                    Session s = CoreBdUtil.getInstance().getSession();
                    Long idNota = regC100.getIdentificador();
                    // No result transformer is set and the select names the titulos collection, so
                    // each row is a Titulo entity rather than a map.
                    Query q = s.createQuery(""
                            + "select "
                            + "i.titulos as titulos "
                            + "from NotaFiscalTerceiros n "
                            + "inner join n.infPagamentoNfTerceiros i  "
                            + "where n.identificador  = :idNota"
                    );
                    q.setLong("idNota", idNota);
                    List ret = q.list();
                    Double valorTotalTit = (double) 0;
                    // The number of titles found is used as the instalment count, not the
                    // condition's numeroParcelas. For example, three titles of 100, 100 and 50
                    // give 3 instalments and a total of 250.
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
                    // The note's own identifier serves as the title number.
                    regC140.setNumeroTitulo(idNota);
                    // The title count is narrowed to short for the record.
                    regC140.setNumeroParcelas(tam.shortValue());
                    regC140.setValorTitulos(valorTotalTit);
                    // The intermediate maps keep only number, due date and value of each title for
                    // the C141 mapping.
                    regC140.setRegC141(getVencimentoFatura(dadosTitulos));
                    regC100.setRegC140(regC140);
                }
            }
        }
    }

    /**
     * Maps each title map to one C141, in the order the titles were returned; an empty list gives
     * an empty result.
     */
    private List getVencimentoFatura(List dadosTitulos) {
        List toRet = new ArrayList();
        for (Object o : dadosTitulos) {
            HashMap h = (HashMap) o;
            RegC141 regC141 = new RegC141();
            regC141.setDataVencimento((Date) h.get("dataVencimento"));
            regC141.setValorTitulo((Double) h.get("valorParcela"));
            // The stored parcel number is cast to Short, so it must be a Short or null.
            regC141.setNumParcela((Short) h.get("numParcela"));
            toRet.add(regC141);
        }
        return toRet;
    }

    /**
     * Loads all items of the note with one query and maps each to a C170, with the item total and
     * a general base computed in the database. Path expressions such as p.itemNotaLivroFiscal or
     * p.incidenciaIcms make Hibernate use inner joins, so an item missing any of them is left out.
     */
    private void getItensDocumento(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        // distinct drops only rows that match in every selected column, not items that share a
        // product.
        Query q = s.createQuery(""
                + "select distinct "
                + " p.produto.identificador  as idProduto, "
                + " p.numeroItem  as numeroItem, "
                + " p.produto.nome as nomeProduto, "
                + " p.quantidadeTotal as quantidade, "
                + " p.unidadeMedida.sigla as sigla, "
                + " (p.valorUnitario * p.quantidadeTotal) as valorTotal, "
                + " p.valorDesconto as valorDesconto, "
                + " p.modeloFiscal.movimentacaoFisica as movimentacaoFisica, "
                + " p.incidenciaIcms.codigo as codIncidenciaIcms, "
                + " p.itemNotaLivroFiscal.cfop.codigo as cfop, "
                + " p.naturezaOperacao.identificador as idNatOperacao, "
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
                + " (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral, "
                + " p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, "
                + " p.itemNotaLivroFiscal.vrPis as vrPis,  "
                + " p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, "
                + " p.itemNotaLivroFiscal.vrCofins as vrCofins, "
                + " p.planoContaCred.identificador as planoContaCred, "
                + " p.planoContaDeb.identificador as planoContaDeb, "
                + " p.naturezaOperacao.entradaSaida as natEntSaida "
                + "from ItemNotaTerceiros p "
                + "where p.notaFiscalTerceiros.identificador  = :idNota"
        );
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // One C170 per returned row, in query order.
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC170 r = new RegC170();
            r.setCodigoItem((Long) h.get("idProduto"));
            r.setNumeroItem((Integer) h.get("numeroItem"));
            // numeroItem must be non-null, since toString is called on it.
            System.out.println("Item Nr: " + r.getNumeroItem().toString());
            r.setDescricaoComp((String) h.get("nomeProduto"));
            // A null quantity is stored as 0.
            if (h.get("quantidade") != null) {
                r.setQuantidade(((Double) h.get("quantidade")));
            } else {
                r.setQuantidade((double) 0);
            }
            r.setUnidadeMedida((String) h.get("sigla"));
            // valorTotal is unit price times total quantity, for example 2.5 × 4 = 10.0. In SQL it
            // is null if either factor is null.
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            // The physical-movement flag is inverted: a source value of 1 becomes 0, and any other
            // value or null becomes 1. For example, 0 gives 1 and 1 gives 0.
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
            // Adds industry and commerce IPI, for example 12.0 + 3.0 = 15.0; both must be non-null
            // for the unboxing to succeed.
            r.setVlrIpi((Double) h.get("vrIpiIndustria") + ((Double) h.get("vrIpiComercio")));
            r.setCstPis((String) h.get("codIncidenciaPisCofins"));
            r.setAliqPis((Double) h.get("aliquotaPis"));
            r.setVlrPis((Double) h.get("vrPis"));
            // The PIS base is set to BCGeral only when the PIS value is positive. For example,
            // products 100, insurance 0, services 0, expenses 5, freight 10 and discount 15 give
            // 100. With a zero PIS value the base is left unset. getVlrPis must return non-null
            // here.
            if (r.getVlrPis() > 0) {
                r.setVlrBCPis((Double) h.get("BCGeral"));
            }
            // COFINS takes the same incidence code as PIS, since the query reads one code for
            // both.
            r.setCstCofins((String) h.get("codIncidenciaPisCofins"));
            r.setAliqCofins((Double) h.get("aliquotaCofins"));
            r.setVlrCofins((Double) h.get("vrCofins"));
            // Same rule as for PIS: the base is filled only when the COFINS value is positive.
            if (r.getVlrCofins() > 0) {
                r.setBcCofins((Double) h.get("BCGeral"));
            }
            r.setEntSaiNatOperacao((Short) h.get("natEntSaida"));
            r.setPlanoCred((Long) h.get("planoContaCred"));
            r.setPlanoDeb((Long) h.get("planoContaDeb"));
            toRet.add(r);
        }
        // Replaces any earlier C170 list; an item-less note gets an empty list.
        regC100.setRegC170(toRet);
    }

    /**
     * Loads the own note with this identifier and maps it to C113 entries, taking the operation
     * indicator from its nature of operation. Returns an empty list when no own note matches.
     */
    private List getNotasPropriasReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select "

                /*00*/ + "     n.naturezaOperacao.entradaSaida                      as entSai, "
                /*01*/ + "    n.unidadeFatCliente.cliente.pessoa.identificador as idPessoa, "
                /*02*/ + "    n.modeloDocFiscal.codigo                         as codModeloDocFiscal, "
                /*03*/ + "    n.serie                                          as serie, "
                /*04*/ + "    n.numeroNota                                     as numeroNota, "
                /*05*/ + "    n.dataEmissaoNota                                as dataEmissao "

                + "from NotaFiscalPropria n "
                + "where "
                + "     n.identificador  = :idNota"
        );
        q.setLong("idNota", idNotaRef);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC113 r = new RegC113();
            r.setIndicadorOperacao((Short) h.get("entSai"));
            // Indicator 0 marks references to own notes, in contrast with the 1 set on the
            // third-party C100 and C140.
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
     * Runs one query per note, including notes treated as cancelled, and stores the grouped C190
     * totals on each.
     */
    private void getLivrosFiscaisNotasTerceirosBlocoC100(List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosC100) {
            RegC100 regC100 = (RegC100) o;
            Long idNota = regC100.getIdentificador();
            // distinct removes book entities that the join would otherwise return more than once.
            Query q = s.createQuery(""
                    + "select "
                    + "distinct "
                    + "lv "
                    + "from NotaFiscalTerceiros n "
                    + "inner join n.livrosFiscais lv "
                    + "where "
                    + "n.identificador  = :idNota"
            );
            q.setLong("idNota", idNota);
            List ret = q.list();
            // Replaces the note's C190 list; a note with no books gets an empty list.
            regC100.setRegC190(getRegC190(ret));
        }
    }

    /**
     * Groups tax-book entries by ICMS incidence code, CFOP and ICMS rate, adding each entry's
     * amounts onto the group's running totals. Example: two books with incidence 000, CFOP 1102,
     * rate 18.0 and totals 100 and 50 produce one C190 with operation value 150. A third book with
     * rate 12.0 opens a second C190. Groups keep first-seen order.
     */
    private List getRegC190(List livrosFiscais) {
        List toRet = new ArrayList();
        for (Object ob : livrosFiscais) {
            LivroFiscal h = (LivroFiscal) ob;
            RegC190 r = getRegC190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            // No matching group yet, so a fresh C190 is appended and filled below.
            if (r == null) {
                r = new RegC190();
                toRet.add(r);
            }
            // The key fields are rewritten on every pass; for an existing group they already hold
            // the same values.
            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());
            // Each amount is added to the running total; for example, 100 then 50 gives 150.
            r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setBcCalculoIcmsSt(h.getValorBCIcmsSt() + r.getBcCalculoIcmsSt());
            r.setValorIcmsST(h.getValorIcmsSt() + r.getValorIcmsST());
            r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());
            // The IPI total adds industry and commerce IPI of each book.
            r.setValorIpi(h.getValorIpiIndustria() + h.getValorIpiComercio() + r.getValorIpi());
            // Observations from every book in the group go onto the same C195 list, so one C190
            // can carry C195 entries from several books.
            r.setRegC195(getRegC195(r.getRegC195(), h.getObsLivroFiscal()));
        }
        return toRet;
    }

    /**
     * Appends one C195 per book observation to the given list and returns that same list. Each
     * C195 gets the observation's text and, when it links to a billing observation, that
     * observation's id and description. Its adjustments become C197 entries, in order.
     */
    private List<RegC195> getRegC195(List<RegC195> regC195, List<ObservacaoLivroFiscal> obsLivroFiscal) {
        for (ObservacaoLivroFiscal os : obsLivroFiscal) {
            RegC195 r = new RegC195();
            if (os.getObsFaturamento() != null) {
                r.setIdObservacao(os.getObsFaturamento().getIdentificador());
                r.setDescricaoObservacao(os.getObsFaturamento().getNome());
            }
            // The text is copied even without a billing observation link, in which case the id and
            // description stay unset.
            r.setTextoObs(os.getConteudo());
            // Adjustments are collected per observation, so each C195 holds only its own C197
            // list.
            List aux = new ArrayList();
            for (OutrasObrigLivroFiscal out : os.getOutrasObrigLivroFiscal()) {
                RegC197 c197 = new RegC197();
                c197.setAliquotaIcms(out.getAliquotaIcms());
                c197.setCodTipoAjusteApIcms(out.getTipoAjusteIcmsDocFiscal().getCodigo());
                c197.setDescricaoComp(out.getDescricaoComp());
                // Only adjustments tied to a product carry its id; the product step later fetches
                // a Reg200 for each such id.
                if (out.getProduto() != null) {
                    c197.setIdProduto(out.getProduto().getIdentificador());
                }
                c197.setVlrBCIcmsIcmsST(out.getVlrBCIcmsIcmsST());
                c197.setVlrIcmsIcmsST(out.getVlrIcmsIcmsST());
                c197.setVlrOutros(out.getVlrOutros());
                aux.add(c197);
            }
            r.setAjustesLvFiscal(aux);
            // The list passed in is changed in place and returned, so the caller's C190 keeps
            // growing across books.
            regC195.add(r);
        }
        return regC195;
    }

    /**
     * Returns one Reg150 per distinct supplier person of notes matching the model, date, company
     * and situation filters. Every selected column comes from that person, so a person appears
     * once however many notes name them. Implicit paths down to the country make a person without
     * a full address chain drop out.
     */
    List getParticipantesNotasTerceirosBlocoC100(final Date dataIn, final Date dataFim, final Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct "
                + " p.identificador  as idPessoa, "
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
                + "from NotaFiscalTerceiros n "
                + " inner join n.unidadeFatFornecedor u "
                + "inner join u.fornecedor c "
                + "inner join c.pessoa p "
                + "where "
                + "(n.modeloDocFiscal.codigo=:cod1 "
                + "or n.modeloDocFiscal.codigo=:cod2  "
                + "or n.modeloDocFiscal.codigo=:cod3 "
                + "or n.modeloDocFiscal.codigo=:cod4) and "
                + "n.dataEntrada between :dataIn and :dataFim and "
                + "n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + "or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + "or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "or n.situacaoDocumento.codigo = :codSitDoc5 )"
        );
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");

        // Unlike the C100 query, this one also requires situation 00, 01, 06, 07 or 08, so notes
        // in other situations give no participant.
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");

        // The same date-only, inclusive range as the C100 query.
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
            // The CPF field is filled from the same cnpj column, the only document column
            // selected.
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
     * Searches the groups built so far, one by one, for one with an equal ICMS rate and
     * case-insensitively equal incidence code and CFOP, and returns null when none matches. Rates
     * are compared as exact doubles, so 18.0 and 18.00001 form separate groups.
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
     * Builds the Reg200 list from distinct products on items of the filtered notes, each with its
     * principal barcode. It then appends a Reg200 for every product named in a C197 adjustment of
     * the C190 groups. getLivrosFiscaisNotasTerceirosBlocoC100 must have filled those groups
     * first. The left joins keep products without an NCM or genre, giving null codes.
     */
    private List<Reg200> getProdutosNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<RegC100> registrosC100) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct "
                + " i.produto.identificador  as idProduto, "
                + "i.produto.nome as nomeProduto, "
                + "i.produto.unidadeMedida.sigla as unidadeMedida, "
                + "i.produto.tipoIemSped.codigo as codTipoItemSped, "
                + "nc.codigo as codNcm, "
                + "g.codigo as codGenero, "
                + "i.produto.aliquotaIcms as aliquotaIcms "
                + "from ItemNotaTerceiros i "
                + "left join i.produto.ncm nc "
                + "left join i.produto.genero g "
                + "where "
                + "(i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod1 "
                + "or i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod2  "
                + "or i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod3 "
                + "or i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod4) and "
                + "i.notaFiscalTerceiros.dataEntrada between :dataIn and :dataFim and "
                + "i.notaFiscalTerceiros.empresa=:empresa "
                + "and (i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc1 "
                + "or  i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc2 "
                + "or i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc3 "
                + "or i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc4 "
                + "or i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc5 )"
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
        // Each distinct product row becomes one Reg200, in query order.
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
            // One extra query per product fetches its barcode, which is null when none is flagged.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            toRet.add(r);
        }

        //Acessar produtos informados nos ajustes (C197) vinculados ao reg C190
        for (RegC100 r100 : registrosC100) {
            // Notes without C190, C195 or C197 entries are skipped at each level by the
            // null-or-empty checks.
            if ((r100.getRegC190() != null) && (!r100.getRegC190().isEmpty())) {
                for (RegC190 r190 : r100.getRegC190()) {
                    if ((r190.getRegC195() != null) && (!r190.getRegC195().isEmpty())) {
                        for (RegC195 r195 : r190.getRegC195()) {
                            if ((r195.getAjustesLvFiscal() != null) && (!r195.getAjustesLvFiscal().isEmpty())) {
                                for (RegC197 r197 : r195.getAjustesLvFiscal()) {
                                    if (r197.getIdProduto() != null) {
                                        // One entry is added for each adjustment that names a
                                        // product, holding whatever the lookup returns.
                                        toRet.add(getProdutoAjustesFiscais(r197.getIdProduto()));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return toRet;
    }

    /**
     * Returns the barcode flagged 1 in usarComoCodPrincTrib for the product, or null when there is
     * none.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select c.codigoBarras from CodigoBarras c where "
                + "c.usarComoCodPrincTrib=:sim and "
                + "c.produto.identificador=:idProd"
        );
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        // Because at most one row is fetched, uniqueResult does not fail on a product with several
        // flagged barcodes; which one comes back is left to the database.
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

    /**
     * Lists the distinct natures of operation used by items of the filtered notes, with id and
     * description. The implicit path leaves out items without a nature.
     */
    private List<Reg400> getNatOperacaoNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct "
                + " i.naturezaOperacao.identificador  as idNatOperacao, "
                + "i.naturezaOperacao.descricao as descNatOperacao "
                + "from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i "
                + "where "
                + "(n.modeloDocFiscal.codigo=:cod1 "
                + "or n.modeloDocFiscal.codigo=:cod2  "
                + "or n.modeloDocFiscal.codigo=:cod3 "
                + "or n.modeloDocFiscal.codigo=:cod4) and "
                + "n.dataEntrada between :dataIn and :dataFim and "
                + "n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + "or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + "or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "or n.situacaoDocumento.codigo = :codSitDoc5 )"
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
            Reg400 r = new Reg400();
            r.setIdNatOperacao((Long) h.get("idNatOperacao"));
            r.setDescricaoNatOperacao((String) h.get("descNatOperacao"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the distinct debit accounts used by items of the filtered notes; only the debit
     * account of each item is read.
     */
    private List<Reg500> getPlanoContasNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct "
                + " i.planoContaDeb.identificador  as idPlanoDeb, "
                + "i.planoContaDeb.dataCadastro as dataCadastroDeb, "
                + "i.planoContaDeb.marca as marcaDeb, "
                + "i.planoContaDeb.codigo as codContaDeb, "
                + "i.planoContaDeb.descricao as descricaoContaDeb, "
                + "i.planoContaDeb.naturezaOperacaoPC.codigo as codNatPC "
                + "from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i "
                + "where "
                + "(n.modeloDocFiscal.codigo=:cod1 "
                + "or n.modeloDocFiscal.codigo=:cod2  "
                + "or n.modeloDocFiscal.codigo=:cod3 "
                + "or n.modeloDocFiscal.codigo=:cod4) and "
                + "n.dataEntrada between :dataIn and :dataFim and "
                + "n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + "or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + "or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "or n.situacaoDocumento.codigo = :codSitDoc5 )"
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
            Long idPlanoContaDeb = (Long) h.get("idPlanoDeb");
            // Rows whose debit account id is null or not positive are dropped; an id of 0, for
            // example, gives no Reg500.
            if ((idPlanoContaDeb != null) && (idPlanoContaDeb > 0)) {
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
     * Lists the unit of measure on each item of the filtered notes and, per row, also the
     * product's own unit when its id differs. Example: item unit 3 (CX) with product unit 7 (UN)
     * yields two Reg190, while 7 on both yields one. The same unit can appear on several rows.
     */
    private List<Reg190> getUnidMedidasNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct "
                + "i.unidadeMedida.identificador as idUnidMedida,  "
                + "i.unidadeMedida.sigla as sigla, "
                + "i.unidadeMedida.descricao as descricao, "
                + "i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                + "i.produto.unidadeMedida.sigla as siglaProd, "
                + "i.produto.unidadeMedida.descricao as descricaoProd "
                + "from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i "
                + "where "
                + "(n.modeloDocFiscal.codigo=:cod1 "
                + "or n.modeloDocFiscal.codigo=:cod2  "
                + "or n.modeloDocFiscal.codigo=:cod3 "
                + "or n.modeloDocFiscal.codigo=:cod4) and "
                + "n.dataEntrada between :dataIn and :dataFim and "
                + "n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + "or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + "or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "or n.situacaoDocumento.codigo = :codSitDoc5 )"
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
            Reg190 r = new Reg190();
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            // Objects.equals treats two null ids as equal, so a row missing both ids adds only one
            // entry.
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
     * Fetches one product by id and maps it to a Reg200 the same way the item-based product query
     * does, including the barcode lookup. Declared as returning Object.
     */
    private Object getProdutoAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct "
                + " p.identificador  as idProduto, "
                + "p.nome as nomeProduto, "
                + "p.unidadeMedida.sigla as unidadeMedida, "
                + "p.tipoIemSped.codigo as codTipoItemSped, "
                + "nc.codigo as codNcm, "
                + "g.codigo as codGenero, "
                + "p.aliquotaIcms as aliquotaIcms "
                + "from Produto p "
                + "left join p.ncm nc "
                + "left join p.genero g "
                + "where  "
                + "p.identificador = :idProduto"
        );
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
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            // Returns on the first row; the filter on the identifier leaves at most one product.
            return r;
        }
        // Returned when no product has this id.
        return null;
    }
}
