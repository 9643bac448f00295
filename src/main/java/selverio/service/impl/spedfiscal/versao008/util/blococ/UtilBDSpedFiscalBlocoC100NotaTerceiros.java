/*
 * Assembles the C-block records for third-party purchase notes of one company whose entry date
 * falls in a period, for a fiscal export. getBlocoC100NotasTerceiros is the only public entry
 * point. It first builds one RegC100 per note, with its observation, invoice, item and
 * referenced-document children. It then groups each note's fiscal-book rows into RegC190/C195/C197
 * records, and last runs period-wide queries for participants, observations, products, operation
 * natures, accounts and units. Every step opens its queries on the shared session from
 * CoreBdUtil.getInstance() and leaves that session open, so the caller owns its lifecycle and
 * transaction.
 */
package selverio.service.impl.spedfiscal.versao008.util.blococ;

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
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao008.model2.Reg150;
import selverio.service.impl.spedfiscal.versao008.model2.Reg190;
import selverio.service.impl.spedfiscal.versao008.model2.Reg200;
import selverio.service.impl.spedfiscal.versao008.model2.Reg400;
import selverio.service.impl.spedfiscal.versao008.model2.Reg450;
import selverio.service.impl.spedfiscal.versao008.model2.Reg500;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC197;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoC100NotaTerceiros {

    /**
     * Returns a BlocoC whose C100 list is always set, even when it is empty. The other lists are
     * filled only when at least one note was found; otherwise they keep whatever a new BlocoC
     * holds.
     */
    public BlocoC getBlocoC100NotasTerceiros(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        BlocoC b = new BlocoC();
        b.setRegistrosC100(getNotasFiscaisTerceirosBloco011B0455(dataIn, dataFim, emp));
        // Every step inside this block depends on the note list. The book grouping must run before
        // getProdutosNotaTerceirosBlocoC100, because that method walks the C190, C195 and C197
        // children this call attaches. getInfComplNotasTerceirosBlocoC100 reads the RegC110 lists
        // that were built while the notes were loaded.
        if ((b.getRegistrosC100() != null) && (!b.getRegistrosC100().isEmpty())) {
            // Works by side effect: sets the RegC190 list on each RegC100 in place and returns
            // nothing.
            getLivrosFiscaisNotasTerceirosBlocoC100(b.getRegistrosC100());
            b.setParticipantes(getParticipantesNotasTerceirosBlocoC100(dataIn, dataFim, emp));
            b.setObservacoes(getInfComplNotasTerceirosBlocoC100(b.getRegistrosC100()));
            // Receives the note list so that products referenced only by book adjustments
            // (RegC197) are appended after the products found on note items.
            b.setProdutos(getProdutosNotaTerceirosBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));
            b.setNaturezaOperacao(getNatOperacaoNotaTerceirosBlocoC100(dataIn, dataFim, emp));
            b.setPlanoContas(getPlanoContasNotaTerceirosBlocoC100(dataIn, dataFim, emp));
            b.setUnidMedidas(getUnidMedidasNotaTerceirosBlocoC100(dataIn, dataFim, emp));
        }

        return b;
    }

    /**
     * Loads every third-party note of models 01, 1B, 04 or 55 for the company with an entry date
     * inside the period, whatever its document situation. Each row becomes one RegC100. For notes
     * that the isDocCancelado check does not exclude, it then attaches observations (C110 and its
     * referenced children), the invoice (C140/C141) and the items (C170). Each of those children
     * runs its own queries per note, so the number of round trips grows with the note count.
     */
    List getNotasFiscaisTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The left joins keep notes that have no freight type or no payment condition; those
        // aliases then come back null and are defaulted below. valorProdServ is summed in the
        // query, for example a product value of 80.0 plus a service value of 20.0 gives 100.0.
        Query q = s.createQuery("select 0 as entSai, n.modeloDocFiscal.codigo as codModFiscal, n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa,"
                + " tf.opcao as codTpFrete, n.situacaoDocumento.codigo as sitDoc, n.serie as serie, n.numeroNota as numNota, n.chaveNFE as chaveNfe,"
                + " n.dataEmissao as dataEmissao, n.dataEntrada as dataEntSai, n.valoresNfTerceiros.valorTotal as valorTotal,"
                + " n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, cp.tpCondicao as tpCond,"
                + " n.valoresNfTerceiros.valorFrete as vlrFrete, n.valoresNfTerceiros.valorSeguro as vlrSeguro, n.valoresNfTerceiros.valorDesconto as vlrDesconto,"
                + " n.valoresNfTerceiros.valorDespAcess as vlrDespAcess, n.valoresNfTerceiros.valorIcmsTributado as bcIcms, n.valoresNfTerceiros.valorIcms as vlrIcms,"
                + " n.valoresNfTerceiros.valorIcmsSt as vlrIcmsSt, n.valoresNfTerceiros.bcIcmsSt as bcIcmsSt, n.valoresNfTerceiros.valorIpiIndustria as vlrIpi,"
                + " n.valoresNfTerceiros.valorPis as vlrPis, n.valoresNfTerceiros.valorCofins as vlrCofins, n.valoresNfTerceiros.valorCofinsST as vlrCofinsST,"
                + " n.valoresNfTerceiros.valorPisSt as vlrPisST,  n.identificador as identificador, cp.entrada as efetuaEntrada, cp.numeroParcelas as numeroParcelas"
                + " from NotaFiscalTerceiros n  left join n.tipoFrete tf left join n.condicoesPagamento cp"
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4)"
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa");
        // Unlike the participant, product, nature, account and unit queries, this one has no
        // situation-code filter, so notes in any situation still produce a RegC100.
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        // setDate binds only the date part. With the inclusive between, notes dated on both the
        // first and the last day are included.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // AliasToEntityMapResultTransformer turns each row into a map keyed by the "as" aliases,
        // so every h.get key below must match an alias in the query text exactly.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        // The casts assume the mapped property types (Integer note number, Long ids, Short codes,
        // Double values). A type change in the mapping surfaces here as a ClassCastException.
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
            // The emitter indicator is fixed at 1 for every note loaded here.
            r.setIndTipoEmitente(1);
            // Default for notes without a payment condition: 2. A non-null tpCond is copied as is.
            if ((Short) h.get("tpCond") != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento((short) 2);
            }
            // Default for notes without a freight type: 9.
            if ((Short) h.get("codTpFrete") != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete((short) 9);
            }
            r.setSerie((String) h.get("serie"));
            // The abatement value is always zero for these records.
            r.setValorAbatNT(Double.valueOf(0.0D));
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

            // Only notes that the isDocCancelado check does not exclude get children. Excluded
            // notes are still added to the list, but with no C110, C140 or C170 records set.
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
     * True for situation codes 02, 03, 04 and 05 and false for every other code, ignoring case.
     * equalsIgnoreCase is called on sitDoc, so a null code throws NullPointerException.
     */
    private boolean isDocCancelado(String sitDoc) {
        boolean docCancInut = (sitDoc.equalsIgnoreCase("02")) || (sitDoc.equalsIgnoreCase("03")) || (sitDoc.equalsIgnoreCase("05"))
                || (sitDoc.equalsIgnoreCase("04"));

        return docCancInut;
    }

    /**
     * Builds at most one RegC110 for the note and, only when it exists, loads the referenced
     * processes, documents and coupons. A note with no observations of either kind therefore keeps
     * C110 as an empty list and never has C111, C113 or C114 set.
     */
    private void getInformacoesComplementares(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();


        List toRet = new ArrayList();
        // Selecting a collection-valued path returns one row per element, so each row carries a
        // single observation entity.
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

        // Same pattern for the second observation collection. The two lists are kept separate
        // because getInfComplNotasTerceirosBlocoC100 reads them separately.
        q = s.createQuery("select n.observacaoNotaTerceiros as obsEstNota from NotaFiscalTerceiros n where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();

        List obsEstNota = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            ObservacaoNotaTerceiros obs = (ObservacaoNotaTerceiros) h.get("obsEstNota");
            obsEstNota.add(obs);
        }

        // Either list being non-empty is enough to create the single C110; the other list may be
        // empty.
        if ((!obsIntFisco.isEmpty()) || (!obsEstNota.isEmpty())) {
            RegC110 r = new RegC110();
            r.setObsIntFiscoNFTerceiros(obsIntFisco);
            r.setObsNotaTerceiros(obsEstNota);
            toRet.add(r);
        }

        regC100.setRegC110(toRet);
        // The referenced-record lookups are gated on C110 existing, so they are skipped for notes
        // with no observations.
        if (!regC100.getRegC110().isEmpty()) {
            getProcessosReferenciados(regC100);
            getDocFiscalReferenciados(regC100);
            getCuponsReferenciados(regC100);
        }
    }

    /**
     * Flattens the observations of all notes into Reg450 records: first the note observations,
     * then the fiscal-interest observations, note by note. Only the first C110 of each note is
     * read, which is the only one getInformacoesComplementares creates. Observations shared by
     * several notes appear once per note, since nothing removes repeats. Each observation's
     * getObsFaturamento() is dereferenced without a null check.
     */
    private List getInfComplNotasTerceirosBlocoC100(List<RegC100> regC100) {
        List toRet = new ArrayList();
        for (Object o : regC100) {
            RegC100 r = (RegC100) o;
            if ((r.getRegC110() != null) && (!r.getRegC110().isEmpty())) {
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
     * One RegC111 per process linked to the note, holding the process number and the code of its
     * process type. The inner join drops processes without a type. An empty result sets an empty
     * list.
     */
    private void getProcessosReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery("select p.nrProcesso as nrProcesso, p.tipoProcesso.codigo as codTipoProcesso"
                + " from NotaFiscalTerceiros n inner join n.processosReferenciados p"
                + " where n.identificador  = :idNota");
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
     * Resolves each note referenced by this third-party note into RegC113 records, through a
     * second query on NotaFiscalPropria by the referenced id. The result is the concatenation of
     * those lookups, in the order the referenced ids are returned.
     */
    private void getDocFiscalReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery("select p.identificador as idNotaRef"
                + " from NotaFiscalTerceiros n inner join n.notaReferenciada p"
                + " where n.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            Long idNotaRef = (Long) h.get("idNotaRef");
            // A referenced id with no matching NotaFiscalPropria contributes nothing, so C113 can
            // end up shorter than the list of referenced ids.
            toRet.addAll(getNotasPropriasReferenciadas(idNotaRef));
        }
        regC100.setRegC113(toRet);
    }

    /**
     * One RegC114 per fiscal coupon referenced by the note. The model code, the printer's serial
     * and sequential number, the COO number and the issue date are read through the coupon's
     * printer. The inner joins in the path expressions drop coupons missing any link in that
     * chain.
     */
    private void getCuponsReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery("select p.cupomFiscal.modeloDocFiscal.codigo as modDocFiscal, p.cupomFiscal.cupom.impressoraFiscal.serie as serie,"
                + " p.cupomFiscal.cupom.nrCOO as nrSeq, p.cupomFiscal.cupom.impressoraFiscal.nrSequencialEcf as nrCaixa,"
                + " p.cupomFiscal.cupom.dataEmissao as dataEmissao from NotaFiscalTerceiros n"
                + " inner join n.cuponsReferenciados p where n.identificador  = :idNota");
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
     * Builds the invoice record C140 and its installments C141 only when all of these hold: the
     * model code is 01 or 1A; efetuaEntrada is present and not 1; numParcelas is present and not
     * 1. In every other case C140 is left unset. codModDocFiscal must be non-null, since
     * equalsIgnoreCase is called on it.
     */
    private void getFatura(RegC100 regC100) {
        String codModDocFiscal = regC100.getCodModDocFiscal();
        Integer efetuaEntrada = regC100.getEfetuaEntrada();
        Integer numParcelas = regC100.getNumParcelas();
        if (((codModDocFiscal.equalsIgnoreCase("01"))
                || (codModDocFiscal.equalsIgnoreCase("1A")))
                && (efetuaEntrada != null) && (efetuaEntrada.intValue() != 1)) {
            // A missing installment count is handled like a count of 1, which returns without
            // building C140.
            if ((numParcelas == null) || (numParcelas.intValue() == 1)) {
                return;
            }


            Session s = CoreBdUtil.getInstance().getSession();
            Long idNota = regC100.getIdentificador();
            // Each row is a Titulo entity from the payment information's title collection. No
            // result transformer is set, so rows are the entities themselves.
            Query q = s.createQuery("select i.titulos as titulos from NotaFiscalTerceiros n inner join n.infPagamentoNfTerceiros i where n.identificador  = :idNota");
            q.setLong("idNota", idNota);
            List ret = q.list();

            // Sums the title values for the C140 total, and records one installment map per title.
            // For example, titles of 100.0 and 150.5 give valorTitulos 250.5 and numeroParcelas 2.
            // A title with a null value throws on doubleValue.
            Double valorTotalTit = Double.valueOf(0.0D);
            Integer tam = Integer.valueOf(ret.size());

            List dadosTitulos = new ArrayList();
            for (Object o : ret) {
                Titulo t = (Titulo) o;
                valorTotalTit = Double.valueOf(valorTotalTit.doubleValue() + t.getValor().doubleValue());
                HashMap h = new HashMap();
                h.put("numParcela", t.getNumParcTituloEstnota());
                h.put("dataVencimento", t.getDataVencimento());
                h.put("valorParcela", t.getValor());
                dadosTitulos.add(h);
            }
            RegC140 regC140 = new RegC140();
            regC140.setIndicadorEmitente((short) 1);
            regC140.setIndicadorTipoTitulo("00");
            // The title number is the note's internal identifier. The installment count comes from
            // the number of titles found, not from numParcelas.
            regC140.setNumeroTitulo(idNota);
            regC140.setNumeroParcelas(tam.shortValue());
            regC140.setValorTitulos(valorTotalTit);
            regC140.setRegC141(getVencimentoFatura(dadosTitulos));
            regC100.setRegC140(regC140);
        }
    }

    /**
     * Converts the installment maps built in getFatura into RegC141 records, in the same order.
     * The map keys numParcela, dataVencimento and valorParcela must match the keys that getFatura
     * puts.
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
     * Builds one RegC170 per distinct item row of the note. Values come from the item and from its
     * linked fiscal-book line. Null quantity and null physical-movement flag are defaulted; every
     * other field is copied as returned.
     */
    private void getItensDocumento(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        // BCGeral is computed in the query as product + insurance + service + accessory expenses +
        // freight − discount. For example, 100 + 0 + 0 + 5 + 10 − 15 gives 100. The path
        // expressions act as inner joins, so an item missing any referenced entity (product, unit,
        // book line, CFOP, incidences, nature, accounts) is left out of the result.
        Query q = s.createQuery("select distinct  p.produto.identificador as idProduto, p.numeroItem as numeroItem, p.produto.nome as nomeProduto,"
                + " p.quantidadeTotal as quantidade, p.unidadeMedida.sigla as sigla, p.itemNotaLivroFiscal.valorTotal as valorTotal, p.valorDesconto as valorDesconto,"
                + " p.modeloFiscal.movimentacaoFisica as movimentacaoFisica, p.incidenciaIcms.codigo as codIncidenciaIcms, p.itemNotaLivroFiscal.cfop.codigo as cfop,"
                + " p.naturezaOperacao.identificador as idNatOperacao, p.itemNotaLivroFiscal.vrIcmsTributado as vrIcmsTrib, p.itemNotaLivroFiscal.aliquotaIcms as aliquotaIcms,"
                + " p.itemNotaLivroFiscal.vrIcms as valorIcms, p.itemNotaLivroFiscal.vrBcCalculoIcmsSt as vrBcCalculoIcmsSt, p.itemNotaLivroFiscal.aliquotaIcmsST as aliquotaIcmsSt,"
                + " p.itemNotaLivroFiscal.vrIcmsSt as valorIcmsSt, p.incidenciaIpi.codigo as codIncidenciaIpi, p.itemNotaLivroFiscal.vrIpiTributado as vrIpiTributado,"
                + " p.itemNotaLivroFiscal.aliquotaIpi as aliquotaIpi, p.itemNotaLivroFiscal.vrIpiIndustria as vrIpiIndustria, p.itemNotaLivroFiscal.vrIpiComercio as vrIpiComercio,"
                + " p.incidenciaPisCofins.codigo as codIncidenciaPisCofins, (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral,"
                + "  p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, p.itemNotaLivroFiscal.vrPis as vrPis, p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins,"
                + " p.itemNotaLivroFiscal.vrCofins as vrCofins, p.planoContaCred.identificador as planoContaCred, p.planoContaDeb.identificador as planoContaDeb,"
                + " p.naturezaOperacao.entradaSaida as natEntSaida from ItemNotaTerceiros p where p.notaFiscalTerceiros.identificador  = :idNota");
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
            // A missing quantity is written as 0.0 rather than null.
            if (h.get("quantidade") != null) {
                r.setQuantidade((Double) h.get("quantidade"));
            } else {
                r.setQuantidade(Double.valueOf(0.0D));
            }
            r.setUnidadeMedida((String) h.get("sigla"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            // Default for a missing physical-movement flag on the fiscal model: 1.
            if (h.get("movimentacaoFisica") != null) {
                r.setMovimentacaoFisica(((Short) h.get("movimentacaoFisica")).shortValue());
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
            // The IPI value is the sum of the industry and commerce parts, for example 12.0 + 3.0
            // gives 15.0. Both must be non-null, since each is unboxed.
            r.setVlrIpi(Double.valueOf(((Double) h.get("vrIpiIndustria")).doubleValue() + ((Double) h.get("vrIpiComercio")).doubleValue()));
            r.setCstPis((String) h.get("codIncidenciaPisCofins"));
            r.setAliqPis((Double) h.get("aliquotaPis"));
            r.setVlrPis((Double) h.get("vrPis"));
            // The PIS base is filled only when the PIS value is positive; otherwise it stays as a
            // new RegC170 holds it. getVlrPis is compared as a primitive, so a null PIS value
            // would throw here.
            if (r.getVlrPis() > 0.0D) {
                r.setVlrBCPis((Double) h.get("BCGeral"));
            }
            // PIS and COFINS take their tax code from the same incidence field, and they share
            // BCGeral as their base.
            r.setCstCofins((String) h.get("codIncidenciaPisCofins"));
            r.setAliqCofins((Double) h.get("aliquotaCofins"));
            r.setVlrCofins((Double) h.get("vrCofins"));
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
     * Maps a referenced NotaFiscalPropria, found by its identifier, into RegC113 records. At most
     * one row is expected, since the query filters on the identifier. The operation indicator
     * comes from the note's nature of operation.
     */
    private List getNotasPropriasReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select      n.naturezaOperacao.entradaSaida                      as entSai,     n.unidadeFatCliente.cliente.pessoa.identificador as idPessoa,     n.modeloDocFiscal.codigo                         as codModeloDocFiscal,     n.serie                                          as serie,     n.numeroNota                                     as numeroNota,     n.dataEmissaoNota                                as dataEmissao from NotaFiscalPropria n where      n.identificador  = :idNota");
        q.setLong("idNota", idNotaRef);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC113 r = new RegC113();
            r.setIndicadorOperacao((Short) h.get("entSai"));
            // Emitter indicator 0 for these referenced notes, against 1 for the third-party notes
            // themselves.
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
     * For each note, loads its distinct LivroFiscal entities and replaces the note's C190 list
     * with the grouped totals. Notes without book rows get an empty list, and this includes notes
     * that isDocCancelado excludes, because that check is not applied here.
     */
    private void getLivrosFiscaisNotasTerceirosBlocoC100(List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosC100) {
            RegC100 regC100 = (RegC100) o;
            Long idNota = regC100.getIdentificador();
            // select distinct removes repeated LivroFiscal entities produced by the join, so a
            // book row is summed only once.
            Query q = s.createQuery("select distinct lv from NotaFiscalTerceiros n inner join n.livrosFiscais lv where n.identificador  = :idNota");
            q.setLong("idNota", idNota);
            List ret = q.list();
            regC100.setRegC190(getRegC190(ret));
        }
    }

    /**
     * Groups fiscal-book rows by ICMS incidence code, CFOP and ICMS rate, and sums their values
     * into one RegC190 per group. For example, two rows with the same code, CFOP and rate 18.0,
     * with totals 100.0 and 50.0, give a single C190 with valorOperacao 150.0. The sums add onto
     * the totals of a new RegC190, so those must start at zero.
     */
    private List getRegC190(List livrosFiscais) {
        List toRet = new ArrayList();
        for (Object ob : livrosFiscais) {
            LivroFiscal h = (LivroFiscal) ob;
            // Looks up an existing group in the list being built. When none is found, a new record
            // is appended and then filled like a found one.
            RegC190 r = getRegC190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            if (r == null) {
                r = new RegC190();
                toRet.add(r);
            }
            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());
            // Each total is accumulated rather than assigned, so that every book row of the same
            // group adds to it. The IPI total combines the industry and commerce parts of each
            // row.
            r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setBcCalculoIcmsSt(h.getValorBCIcmsSt() + r.getBcCalculoIcmsSt());
            r.setValorIcmsST(h.getValorIcmsSt() + r.getValorIcmsST());
            r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());
            r.setValorIpi(h.getValorIpiIndustria() + h.getValorIpiComercio() + r.getValorIpi());
            // Appends the C195 observations of this book row to the list the group already holds,
            // so a group collects the observations of all its rows. getRegC195 mutates and returns
            // that same list, which therefore must not be null.
            r.setRegC195(getRegC195(r.getRegC195(), h.getObsLivroFiscal()));
        }
        return toRet;
    }

    /**
     * Appends one RegC195 per book observation to the given list and returns that same list. Each
     * RegC195 carries one RegC197 per other-obligation adjustment of the observation. An empty
     * observation list returns the input unchanged.
     */
    private List<RegC195> getRegC195(List<RegC195> regC195, List<ObservacaoLivroFiscal> obsLivroFiscal) {
        for (ObservacaoLivroFiscal os : obsLivroFiscal) {
            RegC195 r = new RegC195();
            // The id and description are copied only when a billing observation is linked; the
            // free text content is copied in either case.
            if (os.getObsFaturamento() != null) {
                r.setIdObservacao(os.getObsFaturamento().getIdentificador());
                r.setDescricaoObservacao(os.getObsFaturamento().getNome());
            }
            r.setTextoObs(os.getConteudo());
            List aux = new ArrayList();
            // Each adjustment needs a non-null adjustment type, since its code is read without a
            // check. The product is optional, and only an adjustment with a product later pulls
            // that product into the product list.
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
            // Observations are appended, never de-duplicated: the same observation reached through
            // two book rows of one group is added twice.
            regC195.add(r);
        }
        return regC195;
    }

    /**
     * Returns one Reg150 per distinct supplier person across the period's notes. Unlike the note
     * query, it keeps only situation codes 00, 01, 06, 07 and 08, so suppliers whose notes are all
     * in other situations are not listed even though their C100 exists. The inner joins to
     * address, city, state and country drop persons missing any of them.
     */
    List getParticipantesNotasTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro,"
                + " p.endereco.complemento as complemento, p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, p.complemento.inscEst as inscEst,"
                + " p.complemento.suframa as suframa, p.nome as nome, p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf,"
                + " p.endereco.cidade.codIbge as codCidade from NotaFiscalTerceiros n  inner join n.unidadeFatFornecedor u"
                + " inner join u.fornecedor c inner join c.pessoa p where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa"
                + " and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or"
                + " n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        // This set of five situation codes is repeated in the product, nature, account and unit
        // queries, and the five queries should be changed together.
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
            // The CPF field is filled from the same cnpj column as the CNPJ field; the person's
            // complement has a single document column here.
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
     * Returns the first group whose rate is exactly equal as a double, and whose incidence code
     * and CFOP match ignoring case, or null when no group matches. The stored rate, incidence and
     * CFOP of each group are dereferenced, as is aliqIcms, so none may be null.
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
     * Lists the products used on the period's note items (filtered by the five situation codes),
     * then appends products that appear only in book adjustments (RegC197). The two parts are
     * joined without removing repeats, so a product found in both appears twice. A product id that
     * getProdutoAjustesFiscais cannot find adds a null entry.
     */
    private List<Reg200> getProdutosNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<RegC100> registrosC100) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  i.produto.identificador as idProduto, i.produto.nome as nomeProduto, i.produto.unidadeMedida.sigla as unidadeMedida,"
                + " i.produto.tipoIemSped.codigo as codTipoItemSped, nc.codigo as codNcm, g.codigo as codGenero,"
                + " i.produto.aliquotaIcms as aliquotaIcms from ItemNotaTerceiros i "
                + " left join i.produto.ncm nc left join i.produto.genero g"
                + " where (i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod1 or i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod2 "
                + " or i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod3 or i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod4)"
                + " and i.notaFiscalTerceiros.dataEntrada between :dataIn and :dataFim and i.notaFiscalTerceiros.empresa=:empresa"
                + " and (i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc1 or  i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc2 or"
                + " i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc3 or i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc4 or"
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
            r.setIdProduto((Long) h.get("idProduto"));
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            // Each product costs one more query for its barcode, so the round trips grow with the
            // product count.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            toRet.add(r);
        }

        // Walks C100 → C190 → C195 → C197 and tolerates a null or empty list at each level. The
        // lists read here are filled by getLivrosFiscaisNotasTerceirosBlocoC100, which must run
        // first.
        for (RegC100 r100 : registrosC100) {
            if ((r100.getRegC190() != null) && (!r100.getRegC190().isEmpty())) {
                for (RegC190 r190 : r100.getRegC190()) {
                    if ((r190.getRegC195() != null) && (!r190.getRegC195().isEmpty())) {
                        for (RegC195 r195 : r190.getRegC195()) {
                            if ((r195.getAjustesLvFiscal() != null) && (!r195.getAjustesLvFiscal().isEmpty())) {
                                for (RegC197 r197 : r195.getAjustesLvFiscal()) {
                                    if (r197.getIdProduto() != null) {
                                        // One product query per adjustment that has a product,
                                        // even when the same product was already added.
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
     * Returns the barcode flagged with usarComoCodPrincTrib = 1 for the product, or null when
     * there is none.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        // Limiting to one row keeps uniqueResult from throwing when several barcodes carry the
        // flag. Which one is returned is then up to the database, since the query has no order by.
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

    /**
     * One Reg400 per distinct nature of operation (identifier and description) used on the items
     * of the period's notes, under the same model, date, company and situation filters as the
     * other period queries.
     */
    private List<Reg400> getNatOperacaoNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  i.naturezaOperacao.identificador as idNatOperacao,"
                + " i.naturezaOperacao.descricao as descNatOperacao"
                + " from NotaFiscalTerceiros n  inner join n.itemNotaTerceiros i where "
                + " (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa"
                + " and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or"
                + " n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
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
     * One Reg500 per distinct debit account used on the period's note items. Only the debit
     * account is read, never the credit account, even though C170 carries both ids. Reaching the
     * account's nature through a path expression makes it an inner join, so accounts without a
     * nature are left out.
     */
    private List<Reg500> getPlanoContasNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  i.planoContaDeb.identificador as idPlanoDeb,"
                + " i.planoContaDeb.dataCadastro as dataCadastroDeb,"
                + " i.planoContaDeb.marca as marcaDeb, i.planoContaDeb.codigo as codContaDeb,"
                + " i.planoContaDeb.descricao as descricaoContaDeb,"
                + " i.planoContaDeb.naturezaOperacaoPC.codigo as codNatPC"
                + " from NotaFiscalTerceiros n  inner join n.itemNotaTerceiros i where "
                + " (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa"
                + " and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or"
                + " n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");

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
            // Rows with no debit account or with an id of zero or less are skipped, so the
            // returned list can be shorter than the query result.
            if ((idPlanoContaDeb != null)
                    && (idPlanoContaDeb.longValue() > 0L)) {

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
     * Builds Reg190 unit records from each distinct pair of item unit and product unit on the
     * period's notes. Distinct applies to the whole row, so the same unit can appear in several
     * rows and is then added more than once.
     */
    private List<Reg190> getUnidMedidasNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct i.unidadeMedida.identificador as idUnidMedida,  i.unidadeMedida.sigla as sigla,"
                + " i.unidadeMedida.descricao as descricao, i.produto.unidadeMedida.identificador as idUnidMedidaProd,"
                + " i.produto.unidadeMedida.sigla as siglaProd, i.produto.unidadeMedida.descricao as descricaoProd"
                + " from NotaFiscalTerceiros n  inner join n.itemNotaTerceiros i where "
                + " (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa"
                + " and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or"
                + " n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");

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

            // The item's unit is always added first for each row.
            Long idUnidMedItens = (Long) h.get("idUnidMedida");

            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));

            toRet.add(r);

            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");

            // Objects.equals treats two nulls as equal and is safe when one side is null. For
            // example, item unit 3 with product unit 5 adds two records, while 3 with 3 adds one.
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
     * Builds the Reg200 for a single product by its identifier, with the same fields and barcode
     * lookup as the item-based product list. Returns null when no product has that id; the left
     * joins keep products without NCM or genre.
     */
    private Object getProdutoAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  p.identificador as idProduto, p.nome as nomeProduto, p.unidadeMedida.sigla as unidadeMedida,"
                + " p.tipoIemSped.codigo as codTipoItemSped, nc.codigo as codNcm, g.codigo as codGenero,"
                + " p.aliquotaIcms as aliquotaIcms from Produto p "
                + " left join p.ncm nc left join p.genero g where  p.identificador = :idProduto");
        q.setLong("idProduto", idProduto.longValue());
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        // Returns on the first row, which is the only one expected because the query filters on
        // the product identifier.
        for (Iterator iterator = ret.iterator(); iterator.hasNext();) {
            Object o = iterator.next();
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
            return r;
        }
        return null;
    }
}
