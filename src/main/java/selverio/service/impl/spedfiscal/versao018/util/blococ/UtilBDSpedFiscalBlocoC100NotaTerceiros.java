/*
 * Builds the block C register objects for incoming third-party invoices of one company over a date
 * range, reading everything through Hibernate HQL queries on the session from CoreBdUtil. The
 * entry point first loads the RegC100 notes, each filled with its own C110, C111, C113, C114,
 * C140, C141 and C170 children. It then attaches C101, C190 and C195/C197 from two bulk book-entry
 * queries, and finally derives the Reg150, Reg190, Reg200, Reg400, Reg450 and Reg500 lists. Two
 * instance fields carry per-run options set by the entry point and read by the item, product and
 * unit builders. The product and unit lists scan C195 data, so the book step must run before them.
 */
package selverio.service.impl.spedfiscal.versao018.util.blococ;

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
import java.util.Iterator;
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
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC114;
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
 * Holds no state besides the two option fields, which getBlocoC100NotasTerceiros overwrites at the
 * start of every run; each query result comes back as alias-keyed maps (or entities) that are
 * copied field by field into the register objects, so every cast must match the mapped property
 * type.
 */
public class UtilBDSpedFiscalBlocoC100NotaTerceiros {

    /**
     * When true, a product's non-empty codigoAuxiliar replaces the decimal text of its identifier
     * as the product code in C170 items, Reg200 products and adjustment products, so all three
     * lists stay consistent with each other.
     */
    Boolean utilizaCodAux = false;
    /**
     * Copied from SpedFiscal.getUtilizarUnidadeXML; when ToolMethods.isAffirmative accepts it, an
     * item's XML unit, upper-cased, replaces the registered unit both in C170 and in the Reg190
     * list, so the codes used by items also appear among the units.
     */
    Short utilizaUnidMedidaComplementar = 0;

    /**
     * Returns a BlocoC with only the C100 list set, possibly empty, when no note matches;
     * otherwise fills the remaining lists in the order below. vo.getGerarBlocoC110 must be
     * non-null because equals is called on it, and only the value 1 adds the Reg450 list, while
     * the C110 children of each note are built regardless of that flag.
     */
    public BlocoC getBlocoC100NotasTerceiros(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo, Boolean utilizaCodAux) throws ExceptionDatabase {
        // The fields are set before any builder runs because getItensDocumento,
        // getProdutosNotaTerceirosBlocoC100, getProdutoAjustesFiscais and
        // getUnidMedidasNotaTerceirosBlocoC100 read them while mapping rows.
        this.utilizaCodAux = utilizaCodAux;
        this.utilizaUnidMedidaComplementar = vo.getUtilizarUnidadeXML();
        BlocoC b = new BlocoC();
        // Loads the notes and, for each one outside the cancelled situations, its per-note
        // children; everything after this depends on the list being filled.
        b.setRegistrosC100(getNotasFiscaisTerceirosBloco011B0455(dataIn, dataFim, emp));
        if ((b.getRegistrosC100() != null) && (!b.getRegistrosC100().isEmpty())) {
            // Must run before the product and unit steps: it sets each note's C195 list with its
            // C197 adjustments, which those steps scan for extra products and units. It also sets
            // C101 and C190 from period-wide book rows.
            getLivrosFiscaisNotasTerceirosBlocoC100Agrupado(b.getRegistrosC100(), dataIn, dataFim, emp);
            // Participants come from a separate period query rather than from the loaded notes, so
            // they follow that query's own situation filter.
            b.setParticipantes(getParticipantesNotasTerceirosBlocoC100(dataIn, dataFim, emp));
            if (vo.getGerarBlocoC110().equals((short) 1)) {
                // Reads the C110 entries already attached to each note, so it depends on the
                // note-loading step having run.
                b.setObservacoes(getInfComplNotasTerceirosBlocoC100(b.getRegistrosC100()));
            }
            b.setNaturezaOperacao(getNatOperacaoNotaTerceirosBlocoC100(dataIn, dataFim, emp));
            b.setPlanoContas(getPlanoContasNotaTerceirosBlocoC100(dataIn, dataFim, emp));
            // Receives the note list so the units of products named in C197 adjustments can be
            // appended after the item-based units.
            b.setUnidMedidas(getUnidMedidasNotaTerceirosBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));
            // Also receives the note list, to append Reg200 entries for adjustment products with
            // an ICMS value above zero.
            b.setProdutos(getProdutosNotaTerceirosBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));
        }
        return b;
    }

    /**
     * Loads one RegC100 per distinct note of the given company whose model code is one of the four
     * bound below and whose entry date falls in the inclusive range. The inner join on book
     * entries with cancelado 0 drops notes without such an entry, and distinct collapses the
     * repeats the join creates when a note has several. Situation codes are not filtered here, so
     * cancelled-situation notes are returned too, just without children.
     */
    @SuppressWarnings("unchecked")
    List getNotasFiscaisTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // valorProdServ adds product and service values and vlrIpi adds industry and commerce IPI
        // inside the query, e.g. 800.0 + 200.0 gives valorProdServ 1000.0. Freight type and
        // payment condition are left joins, so their columns may be null, while implicit paths
        // such as the model, supplier person and situation act as inner joins under HQL rules.
        Query q = s.createQuery(
                "select distinct n.identificador as identificador, 0 as entSai, n.modeloDocFiscal.codigo as codModFiscal, "
                + " n.unidadeFatFornecedor.pessoa.identificador as idPessoa, tf.opcao as codTpFrete, "
                + "n.situacaoDocumento.codigo as sitDoc, "
                + "n.serie as serie, n.numeroNota as numNota, n.chaveNFE as chaveNfe, n.dataEmissao as dataEmissao, "
                + "n.dataEntrada as dataEntSai, n.valoresNfTerceiros.valorTotal as valorTotal, n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, cp.tpCondicao as tpCond, "
                + "n.valoresNfTerceiros.valorFrete as vlrFrete, n.valoresNfTerceiros.valorSeguro as vlrSeguro, n.valoresNfTerceiros.valorDesconto as vlrDesconto, n.valoresNfTerceiros.valorDespAcess as vlrDespAcess, "
                + "n.valoresNfTerceiros.valorIcmsTributado as bcIcms, n.valoresNfTerceiros.valorIcms as vlrIcms, "
                + "n.valoresNfTerceiros.valorIcmsDesonerado as vlrIcmsDesonerado, n.valoresNfTerceiros.valorIcmsSt as vlrIcmsSt, "
                + "n.valoresNfTerceiros.bcIcmsSt as bcIcmsSt, n.valoresNfTerceiros.valorIpiIndustria + n.valoresNfTerceiros.valorIPIComercio as vlrIpi,  "
                + "n.valoresNfTerceiros.valorPis as vlrPis, n.valoresNfTerceiros.valorCofins as vlrCofins, n.valoresNfTerceiros.valorCofinsST as vlrCofinsST, n.valoresNfTerceiros.valorPisSt as vlrPisST,  "
                + " cp.entrada as efetuaEntrada, cp.numeroParcelas as numeroParcelas "
                + " from NotaFiscalTerceiros n  "
                + " inner join n.livrosFiscais lv  "
                + " left join n.tipoFrete tf left join n.condicoesPagamento cp "
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and lv.cancelado = :nao"
        );
        // The same four model codes are bound in every period query of this class, so notes,
        // books, adjustments and supporting lists all cover one set of documents.
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setShort("nao", (short) 0);
        // AliasToEntityMapResultTransformer turns each row into a map keyed by the select aliases,
        // which the loop reads with h.get and the matching cast.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        for (Iterator it = ret.iterator(); it.hasNext();) {
            HashMap h = (HashMap) it.next();
            RegC100 r = new RegC100();
            // numNota must be non-null, since toString is called on it for the console line that
            // follows.
            r.setNumeroDoc((Integer) h.get("numNota"));
            System.out.println("Nr Nota Terceiros: " + r.getNumeroDoc().toString());
            r.setChaveNFe((String) h.get("chaveNfe"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // Every note loaded here comes from a third party, so the emitter indicator is fixed
            // at 1 for all of them.
            r.setIndTipoEmitente(1);
            // A note with no payment condition gets payment indicator 2; otherwise the condition's
            // tpCond is copied unchanged.
            if (((Short) h.get("tpCond")) != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento((short) 2);
            }
            // Likewise, a note with no freight type falls back to the freight indicator 9.
            if (((Short) h.get("codTpFrete")) != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete((short) 9);
            }
            r.setSerie((String) h.get("serie"));
            // The ICMS relief value of the note feeds the C100 abatement field, while the bcIcms
            // alias carries the taxed ICMS amount as the ICMS base.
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
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));
            
            // Kept on the C100 only so getFatura can decide whether a C140 is built; both are null
            // when the note has no payment condition, and then no C140 is created.
            r.setEfetuaEntrada((Integer) h.get("efetuaEntrada"));
            r.setNumParcelas((Integer) h.get("numeroParcelas"));

            // Notes whose situation passes isDocCancelado keep only header data, and their C110,
            // C140 and C170 are never set here. The situation code must be non-null. The three
            // calls are independent, but C110 must run first inside getInformacoesComplementares
            // because it gates C111, C113 and C114.
            if (!isDocCancelado(r.getCodSituacaoDoc())) {
                getInformacoesComplementares(r); //gera o bloco C110
                getFatura(r);
                getItensDocumento(r); //gera os o bloco C170
            }
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Matches the four situation codes 02, 03, 04 and 05 ignoring case; any other code, such as
     * 00, returns false, and a null code throws on the first equalsIgnoreCase call.
     */
    private boolean isDocCancelado(String sitDoc) {
        boolean docCancInut = sitDoc.equalsIgnoreCase("02")
                || sitDoc.equalsIgnoreCase("03")
                || sitDoc.equalsIgnoreCase("05")
                || sitDoc.equalsIgnoreCase("04");
        return docCancInut;
    }

    /**
     * Informações Complementares
     *
     * @param regC100
     */
    private void getInformacoesComplementares(RegC100 regC100) {
        // Selecting a collection-valued path yields one row per element, so each of the two
        // queries returns the note's observations as separate rows, or no rows when that
        // collection is empty.
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        List toRet = new ArrayList();
        Query q = null;
        List ret;
        //buscar obs int fisco
        q = s.createQuery("select n.observacoesIntFisco as obsIntFisco  from NotaFiscalTerceiros n where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();
        List obsIntFisco = new ArrayList();
        for (Iterator it = ret.iterator(); it.hasNext();) {
            HashMap h = (HashMap) it.next();
            ObservacaoIntFiscoNFTerceiros obs = (ObservacaoIntFiscoNFTerceiros) h.get("obsIntFisco");
            obsIntFisco.add(obs);
        }
        //buscar obs est nota
        q = s.createQuery("select n.observacaoNotaTerceiros as obsEstNota from NotaFiscalTerceiros n where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();
        List obsEstNota = new ArrayList();
        for (Iterator it = ret.iterator(); it.hasNext();) {
            HashMap h = (HashMap) it.next();
            ObservacaoNotaTerceiros obs = (ObservacaoNotaTerceiros) h.get("obsEstNota");
            obsEstNota.add(obs);
        }
        // At most one RegC110 is created per note, holding both observation lists; when both are
        // empty the note gets an empty list rather than null, which later readers rely on when
        // checking isEmpty.
        if (!obsIntFisco.isEmpty() || !obsEstNota.isEmpty()) {
            RegC110 r = new RegC110();
            r.setObsIntFiscoNFTerceiros(obsIntFisco);
            r.setObsNotaTerceiros(obsEstNota);
            toRet.add(r);
        }
        regC100.setRegC110(toRet);

        // C111, C113 and C114 are looked up only when a C110 exists, so a note with referenced
        // processes, notes or coupons but no observations gets none of them.
        if (!regC100.getRegC110().isEmpty()) {
            getProcessosReferenciados(regC100);
            getDocFiscalReferenciados(regC100);
            getCuponsReferenciados(regC100);
        }
    }

    /**
     * Builds the Reg450 list from each note's single C110, reading index 0 only: first the note
     * observations, then the fiscal-interest ones, each taking the id and name of its
     * obsFaturamento, which must be non-null. Nothing is deduplicated, so an observation shared by
     * two notes yields two Reg450 entries.
     */
    private List getInfComplNotasTerceirosBlocoC100(List<RegC100> regC100) {
        List toRet = new ArrayList();
        for (Iterator it = regC100.iterator(); it.hasNext();) {
            RegC100 r = (RegC100) it.next();
            if (r.getRegC110() != null && !r.getRegC110().isEmpty()) {
                RegC110 regC110 = r.getRegC110().get(0);
                //ler todos do registro C110
                for (Iterator ob = regC110.getObsNotaTerceiros().iterator(); ob.hasNext();) {
                    ObservacaoNotaTerceiros obsEstNota = (ObservacaoNotaTerceiros) ob.next();
                    Reg450 reg450 = new Reg450();
                    reg450.setIdObservacao(obsEstNota.getObsFaturamento().getIdentificador());
                    reg450.setDescricao(obsEstNota.getObsFaturamento().getNome());
                    toRet.add(reg450);
                }
                for (Iterator obj = regC110.getObsIntFiscoNFTerceiros().iterator(); obj.hasNext();) {
                    ObservacaoIntFiscoNFTerceiros obsIntFisco = (ObservacaoIntFiscoNFTerceiros) obj.next();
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
     * Builds one C111 per process referenced by the note, with the process number and the process
     * type code as origin; the inner join leaves an empty list when the note references none.
     */
    private void getProcessosReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
                "select p.nrProcesso as nrProcesso, p.tipoProcesso.codigo as codTipoProcesso "
                + "from NotaFiscalTerceiros n "
                + "inner join n.processosReferenciados p "
                + "where n.identificador  = :idNota"
        );
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Iterator it = ret.iterator(); it.hasNext();) {
            HashMap h = (HashMap) it.next();
            RegC111 r = new RegC111();
            r.setNumeroProcesso((String) h.get("nrProcesso"));
            r.setCodOrigem((Short) h.get("codTipoProcesso"));
            toRet.add(r);
        }
        regC100.setRegC111(toRet);
    }

    /**
     * For each referenced note id, loads the matching NotaFiscalPropria through
     * getNotasPropriasReferenciadas and appends its C113 entries; an id with no such record adds
     * nothing, and a note without references gets an empty list.
     */
    private void getDocFiscalReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
                "select p.identificador as idNotaRef "
                + "from NotaFiscalTerceiros n "
                + "inner join n.notaReferenciada p "
                + "where n.identificador = :idNota"
        );
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Iterator it = ret.iterator(); it.hasNext();) {
            HashMap h = (HashMap) it.next();
            Long idNotaRef = (Long) h.get("idNotaRef");
            List regC113 = getNotasPropriasReferenciadas(idNotaRef);
            toRet.addAll(regC113);
        }
        regC100.setRegC113(toRet);
    }

    /**
     * Builds one C114 per referenced coupon from its model, ECF serial, COO number, ECF sequence
     * number and coupon issue date. Each nested path is an implicit inner join, so a coupon whose
     * chain to the ECF is not complete does not produce a row.
     */
    private void getCuponsReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
                "select p.cupomFiscal.modeloDocFiscal.codigo as modDocFiscal, "
                + "p.cupomFiscal.cupom.impressoraFiscal.serie as serie, p.cupomFiscal.cupom.nrCOO as nrSeq, "
                + "p.cupomFiscal.cupom.impressoraFiscal.nrSequencialEcf as nrCaixa, p.cupomFiscal.cupom.dataEmissao as dataEmissao "
                + "from NotaFiscalTerceiros n "
                + "inner join n.cuponsReferenciados p "
                + "where n.identificador  = :idNota"
        );
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Iterator it = ret.iterator(); it.hasNext();) {
            HashMap h = (HashMap) it.next();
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
     * Fatura
     *
     * @param regC100
     */
    private void getFatura(RegC100 regC100) {
        // C140/C141 are built only when the model is 01 or 1A and the payment condition has
        // entrada and installment values that are both present and different from 1; e.g. entrada
        // 0 with 3 installments qualifies, while a single installment or no condition leaves C140
        // unset. Of the models the note query returns, only 01 can pass.
        String codModDocFiscal = regC100.getCodModDocFiscal();
        Integer efetuaEntrada  = regC100.getEfetuaEntrada();
        Integer numParcelas    = regC100.getNumParcelas();
        if ((codModDocFiscal.equalsIgnoreCase("01") || codModDocFiscal.equalsIgnoreCase("1A")) && efetuaEntrada != null && efetuaEntrada != 1 && numParcelas != null && numParcelas != 1) {
            Session s = CoreBdUtil.getInstance().getSession();
            Long idNota = regC100.getIdentificador();
            // With no result transformer each row is a Titulo entity from the titulos collection
            // of the note's payment info, and the row count becomes the installment number.
            Query q = s.createQuery(
                    "select inf.titulos as titulos " +
                    "from InfPagamentoNfTerceiros inf " +
                    "where inf.notaFiscalTerceiros.identificador  = :idNota "
            );
            q.setLong("idNota", idNota);
            List ret = q.list();
            // Sums the title values while copying each title into a map: titles of 100.0 and 150.5
            // give valorTotalTit 250.5 and tam 2, producing a C140 with 2 installments and two
            // C141 entries. Each t.getValor must be non-null for the addition.
            Double valorTotalTit = 0.00;
            Integer tam = ret.size();
            List dadosTitulos = new ArrayList();
            for (Iterator it = ret.iterator(); it.hasNext();) {
                Titulo t = (Titulo) it.next();
                valorTotalTit += t.getValor();
                HashMap h = new HashMap();
                h.put("numParcela", t.getNumParcTituloEstnota());
                h.put("dataVencimento", t.getDataVencimento());
                h.put("valorParcela", t.getValor());
                dadosTitulos.add(h);
            }
            //monta o regC140
            RegC140 regC140 = new RegC140();
            // The emitter indicator 1 and the title type 00 are fixed for every third-party C140
            // built here.
            regC140.setIndicadorEmitente((short) 1);
            regC140.setIndicadorTipoTitulo("00");
            // The title number is the note's own identifier rather than a number taken from the
            // titles, and tam is narrowed to short for the installment count.
            regC140.setNumeroTitulo(idNota);
            regC140.setNumeroParcelas(tam.shortValue());
            regC140.setValorTitulos(valorTotalTit);
            regC140.setRegC141(getVencimentoFatura(dadosTitulos));
            regC100.setRegC140(regC140);
        }
    }

    /**
     * Turns the maps built in getFatura into C141 entries in the same order; the numParcela cast
     * expects the title's installment number to be held as a Short.
     */
    private List getVencimentoFatura(List dadosTitulos) {
        List toRet = new ArrayList();
        for (Iterator it = dadosTitulos.iterator(); it.hasNext();) {
            HashMap h = (HashMap) it.next();
            RegC141 regC141 = new RegC141();
            regC141.setDataVencimento((Date) h.get("dataVencimento"));
            regC141.setValorTitulo((Double) h.get("valorParcela"));
            regC141.setNumParcela((Short) h.get("numParcela"));
            toRet.add(regC141);
        }
        return toRet;
    }

    /**
     * itens do documento registro C170
     *
     * @param regC100
     */
    private void getItensDocumento(RegC100 regC100) {
        // Rows are ordered by numeroItem, so C170 entries follow item order. valorTotal is
        // computed in the query as unit price times total quantity, e.g. 10.0 × 3 = 30.0, and
        // BCGeral as product + insurance + service + accessory expenses + freight − discount, e.g.
        // 100 + 0 + 0 + 5 + 10 − 2 = 113. Plan accounts are left joins; the other paths behave as
        // inner joins.
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
                "select distinct  p.produto.identificador as idProduto, p.numeroItem as numeroItem, p.produto.nome as nomeProduto, p.descricaoComplementar as descricaoComplementar,  "
                + "p.quantidadeTotal as quantidade, p.unidadeMedida.sigla as sigla, p.unidadeMedidaXML as siglaComplementar, (p.valorUnitario * p.quantidadeTotal) as valorTotal, "
                + "p.itemNotaLivroFiscal.valorStCustoCompTotNota as valorCustoCompoeTotal, p.itemNotaLivroFiscal.vrCustoICMSST as valorCustoICMSST, "
                + "p.itemNotaLivroFiscal.valorFCPSt as valorFCPSt, "
                + " p.itemNotaLivroFiscal.vrIpiObservacao as valorIpiObservacao, "
                + "p.valorDesconto as valorDesconto, p.modeloFiscal.movimentacaoFisica as movimentacaoFisica,  "
                + "p.incidenciaIcms.codigo as codIncidenciaIcms, p.itemNotaLivroFiscal.cfop.codigo as cfop, p.naturezaOperacao.identificador as idNatOperacao, "
                + "p.itemNotaLivroFiscal.vrIcmsTributado as vrIcmsTrib, "
                + "p.itemNotaLivroFiscal.aliquotaIcms as aliquotaIcms, p.itemNotaLivroFiscal.vrIcms as valorIcms, "
                + "p.itemNotaLivroFiscal.vrIcmsDesonerado as valorIcmsDesonerado, p.itemNotaLivroFiscal.vrBcCalculoIcmsSt as vrBcCalculoIcmsSt, "
                + "p.itemNotaLivroFiscal.aliquotaIcmsST as aliquotaIcmsSt, p.itemNotaLivroFiscal.vrIcmsSt as valorIcmsSt, "
                + "p.incidenciaIpi.codigo as codIncidenciaIpi, p.itemNotaLivroFiscal.vrIpiTributado as vrIpiTributado, "
                + "p.itemNotaLivroFiscal.aliquotaIpi as aliquotaIpi, p.itemNotaLivroFiscal.vrIpiIndustria as vrIpiIndustria, "
                + "p.itemNotaLivroFiscal.vrIpiComercio as vrIpiComercio, "
                + "p.incidenciaPisCofins.codigo as codIncidenciaPisCofins, "
                + "(p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral, "
                + "p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, p.itemNotaLivroFiscal.vrPis as vrPis, "
                + "p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, p.itemNotaLivroFiscal.vrCofins as vrCofins, "
                + "planoCred.identificador as planoContaCred, planoDeb.identificador as planoContaDeb, "
                + "p.naturezaOperacao.entradaSaida as natEntSaida, p.produto.codigoAuxiliar as codAux "
                + "from ItemNotaTerceiros p left join p.planoContaCred planoCred left join p.planoContaDeb planoDeb "
                + "where p.notaFiscalTerceiros.identificador  = :idNota order by p.numeroItem "
        );
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Iterator it = ret.iterator(); it.hasNext();) {
            HashMap h = (HashMap) it.next();
            RegC170 r = new RegC170();

            // The product id text is the default item code, replaced by a non-empty codAux only
            // when utilizaCodAux is set; the same rule in the product list keeps C170 codes
            // matching Reg200 codes. idProduto must be non-null for toString.
            Long idProduto = (Long) h.get("idProduto");
            r.setIdCodAuxProduto(idProduto.toString());

            String codAux = (String) h.get("codAux");
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdCodAuxProduto(codAux);
            }

            r.setNumeroItem((Integer) h.get("numeroItem"));
            // numeroItem must be non-null because toString is called on it for the console line.
            System.out.println("Item Nr: " + r.getNumeroItem().toString());
            r.setDescricaoComp((String) h.get("nomeProduto"));

            //Caso utilize a descricao complementar, inclui-a ao invés da descricao normal
            String descricaoComplementar = (String) h.get("descricaoComplementar");
            // The complementary description replaces the product name only when
            // ToolMethods.isStrWithData accepts it; otherwise the product name stays.
            if (ToolMethods.isStrWithData(descricaoComplementar)) {
                r.setDescricaoComp(descricaoComplementar);
            }
            // A null quantity becomes 0.0 so the C170 always carries a number.
            if (h.get("quantidade") != null) {
                r.setQuantidade((Double) h.get("quantidade"));
            } else {
                r.setQuantidade(0.0);
            }

            //Unid Medida
            r.setUnidadeMedida((String) h.get("sigla"));
            // The XML unit replaces the registered one, upper-cased, only when it has data and the
            // option is affirmative; getUnidMedidasNotaTerceirosBlocoC100 applies the same rule,
            // so the unit written on the item is also listed among the units.
            String unidMedidaComplementar = (String) h.get("siglaComplementar");
            if (ToolMethods.isStrWithData(unidMedidaComplementar) && ToolMethods.isAffirmative(utilizaUnidMedidaComplementar)) {
                r.setUnidadeMedida(unidMedidaComplementar.toUpperCase());
            }

            r.setValorDesconto((Double) h.get("valorDesconto"));
            // The flag is inverted: a fiscal model with movimentacaoFisica 1 gives 0, any other
            // value gives 1, and a null value also gives 1.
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
            // The operation nature id is stored as the item's nature code, matching the ids listed
            // by getNatOperacaoNotaTerceirosBlocoC100.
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
            // IPI is industry plus commerce IPI, e.g. 3.0 + 1.5 = 4.5; both values must be
            // non-null because they are unboxed for the sum.
            r.setVlrIpi((Double) h.get("vrIpiIndustria") + (Double) h.get("vrIpiComercio"));
            // PIS and COFINS share the single codIncidenciaPisCofins as their tax situation code.
            r.setCstPis((String) h.get("codIncidenciaPisCofins"));
            r.setAliqPis((Double) h.get("aliquotaPis"));
            r.setVlrPis((Double) h.get("vrPis"));

            // The PIS base is filled from BCGeral only when the PIS value is positive; otherwise
            // the base keeps whatever RegC170 holds by default. The COFINS base below follows the
            // same rule, and getVlrPis must return a non-null value for the comparison.
            if (r.getVlrPis() > 0.00) {
                r.setVlrBCPis((Double) h.get("BCGeral"));
            }

            r.setCstCofins((String) h.get("codIncidenciaPisCofins"));
            r.setAliqCofins((Double) h.get("aliquotaCofins"));
            r.setVlrCofins((Double) h.get("vrCofins"));

            if (r.getVlrCofins() > 0.00) {
                r.setBcCofins((Double) h.get("BCGeral"));
            }

            // The nature's entry/exit flag and the credit and debit plan accounts are copied
            // through unchanged; the plan ids are null when the item has no such account.
            r.setEntSaiNatOperacao((Short) h.get("natEntSaida"));
            r.setPlanoCred((Long) h.get("planoContaCred"));
            r.setPlanoDeb((Long) h.get("planoContaDeb"));
            r.setValorItem((Double) h.get("valorTotal"));

            Short vrCustoCompoeTotal = (Short) h.get("valorCustoCompoeTotal");
            Double valorCustoICMST = (Double) h.get("valorCustoICMSST");
            Double valorFCPST = (Double) h.get("valorFCPSt");
            Double valorIpiObservacao = (Double) h.get("valorIpiObservacao");

            // The item value starts as price times quantity; the ST cost is added only when
            // valorCustoCompoeTotal is 1, while FCP ST and the IPI held in observations are always
            // added. E.g. 30.0 + 4.5 + 0.6 + 1.5 = 36.6 with flag 1, or 32.1 with flag 0. The
            // three Double values must be non-null for these sums.
            if (ToolMethods.isEquals(vrCustoCompoeTotal, (short) 1)) {
                r.setValorItem(r.getValorItem() + valorCustoICMST);
            }
            r.setValorItem(r.getValorItem() + valorFCPST + valorIpiObservacao);

            toRet.add(r);
        }
        regC100.setRegC170(toRet);
    }

    /**
     * Returns at most one C113, since the query filters by identifier, with emitter indicator 0
     * and the operation indicator taken from the nature's entradaSaida; an id with no match
     * returns an empty list.
     */
    private List getNotasPropriasReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select "
                + "     n.naturezaOperacao.entradaSaida                      as entSai, "
                + "     n.unidadeFatCliente.pessoa.identificador as idPessoa, "
                + "     n.modeloDocFiscal.codigo                         as codModeloDocFiscal, "
                + "     n.serie                                          as serie, "
                + "     n.numeroNota                                     as numeroNota, "
                + "     n.dataEmissaoNota                                as dataEmissao, "
                + "     n.chaveNFE                                       as chaveNFe "
                + "  from NotaFiscalPropria n "
                + "where "
                + "     n.identificador  = :idNota"
        );

        q.setLong("idNota", idNotaRef);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Iterator it = ret.iterator(); it.hasNext();) {
            HashMap h = (HashMap) it.next();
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
     * livros Fiscais registro C190,C195
     *
     * @param registrosC100
     */
    @SuppressWarnings("unchecked")
    private void getLivrosFiscaisNotasTerceirosBlocoC100(List<RegC100> registrosC100) {
        // Per-note variant that loads each note's LivroFiscal entities with one query per note,
        // with no cancelado filter, and derives C190 and C195 from the entities rather than from
        // the period-wide maps used by getLivrosFiscaisNotasTerceirosBlocoC100Agrupado.
        Session s = CoreBdUtil.getInstance().getSession();

        for (Iterator it = registrosC100.iterator(); it.hasNext();) {
            RegC100 regC100 = (RegC100) it.next();
            Long idNota = regC100.getIdentificador();
            Query q = s.createQuery(
                    "select distinct lv from NotaFiscalTerceiros n "
                    + "inner join n.livrosFiscais lv "
                    + "where n.identificador  = :idNota"
            );
            q.setLong("idNota", idNota);
            List ret = q.list();
            regC100.setRegC190(getRegC190(ret));
            regC100.setRegC195(getRegC195(ret));
        }
    }

    /**
     * Monta o registro C190 com os impostos, cfop etc
     *
     * @param livrosFiscais
     * @return
     */
    private List getRegC190(List livrosFiscais) {
        // Groups book entries by ICMS incidence code, CFOP and ICMS rate through the lookup
        // overload; the first entry of a group creates a RegC190 with its own RegC191, and later
        // ones add onto the same sums. E.g. two entries 000/1102/18.0 with totals 100.0 and 50.0
        // give one C190 with valorOperacao 150.0.
        List toRet = new ArrayList();
        for (Iterator it = livrosFiscais.iterator(); it.hasNext();) {
            LivroFiscal h = (LivroFiscal) it.next();
            // Each entry must have a non-null incidence and CFOP, since their codes are read
            // before the lookup.
            RegC190 r = getRegC190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            RegC191 rr = null;
            if (r == null) {
                r = new RegC190();
                rr = new RegC191();
                r.setRegC191(rr);
                toRet.add(r);
            }
            // rr is re-read from the group so that both new and existing groups add onto the
            // RegC191 held by that C190.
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
            // IPI adds industry and commerce IPI of the entry to the group's running total.
            r.setValorIpi(h.getValorIpiIndustria() + h.getValorIpiComercio() + r.getValorIpi());

            // FCP is always summed; FCP ST and retained FCP ST are summed only when the incidence
            // code qualifies below.
            rr.setValorFCP(h.getValorFCP() + rr.getValorFCP());
            Boolean compoeFCPST = false;
            String cod = r.getIncidenciaIcms();
            // For a 3-character code the last two characters are tested against 10, 30, 70 and 90
            // (e.g. 010 gives 10 and qualifies); for a 4-character code the last three are tested
            // against 201, 202, 203 and 900 (e.g. 0500 gives 500 and does not). Codes of any other
            // length never qualify.
            if (cod.trim().length() == 3) {
                cod = cod.substring(1, 3);
                if (ToolMethods.isEquals(cod, "10") || ToolMethods.isEquals(cod, "30") ||
                    ToolMethods.isEquals(cod, "70") || ToolMethods.isEquals(cod, "90")) {
                    compoeFCPST = true;
                }
            } else if (cod.trim().length() == 4) {
                cod = cod.substring(1, 4);
                if (ToolMethods.isEquals(cod, "201") || ToolMethods.isEquals(cod, "202") ||
                    ToolMethods.isEquals(cod, "203") || ToolMethods.isEquals(cod, "900")) {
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
     * Builds one Reg150 per distinct supplier person of notes matching the same model, date,
     * company and non-cancelled-book filters as the note query, but restricted to situation codes
     * 00, 01, 06, 07 and 08, so suppliers appearing only on notes in other situations are left
     * out. Address paths act as inner joins, so a person lacking city, state or country link is
     * not returned.
     */
    @SuppressWarnings("unchecked")
    List getParticipantesNotasTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct  p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro, p.endereco.complemento "
                + "as complemento, p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, p.complemento.inscEst as inscEst,  "
                + "p.complemento.suframa as suframa, p.nome as nome, p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, "
                + "p.endereco.cidade.codIbge as codCidade  from NotaFiscalTerceiros n  "
                + "inner join n.livrosFiscais lv "
                + " inner join n.unidadeFatFornecedor u inner join u.pessoa p "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + "or  n.situacaoDocumento.codigo = :codSitDoc2 or "
                + "n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or "
                + "n.situacaoDocumento.codigo = :codSitDoc5 ) and lv.cancelado = :nao"
        );
        q.setString("cod1", "01"); //NF
        q.setString("cod2", "1B"); //Nota Avulsa
        q.setString("cod3", "04"); //NF de produtor
        q.setString("cod4", "55"); //NF docElet
        q.setString("codSitDoc1", "00"); //doc regular
        q.setString("codSitDoc2", "01"); //doc regular extemporaneo
        q.setString("codSitDoc3", "06"); //doc fiscal complementar
        q.setString("codSitDoc4", "07"); //DOC ref numeracao eviada por outro doc autor
        q.setString("codSitDoc5", "08"); //DOC fiscal com denegacao de uso
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setShort("nao", (short) 0);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        // Each row maps to one participant; the person identifier becomes the participant id that
        // C100 carries as idParticipante.
        for (Iterator it = ret.iterator(); it.hasNext();) {
            HashMap h = (HashMap) it.next();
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
     * Linear search over the C190 list built so far; returns the first entry whose rate is
     * numerically equal and whose incidence code and CFOP match ignoring case, or null. E.g. with
     * one entry 000/1102/18.0, a lookup for 18.0 returns it and one for 12.0 returns null.
     * aliqIcms and each stored rate must be non-null.
     */
    private RegC190 getRegC190(String inc, String cfop, Double aliqIcms, List toRet) {
        for (Iterator it = toRet.iterator(); it.hasNext();) {
            RegC190 r = (RegC190) it.next();
            if (r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue() && (r.getIncidenciaIcms().equalsIgnoreCase(inc)) && (r.getCfop().equalsIgnoreCase(cfop))) {
                return r;
            }
        }
        return null;
    }

    /**
     * Builds one Reg200 per distinct item row on notes with the same models, dates and company and
     * situations 00, 01, 06, 07 or 08; this query does not join the books, so the cancelado filter
     * does not apply. Because the XML unit is among the distinct columns, a product bought with
     * two different XML units yields two rows. Each row also runs one barcode query.
     */
    @SuppressWarnings("unchecked")
    private List<Reg200> getProdutosNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<RegC100> registrosC100) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct  i.produto.identificador as idProduto, i.produto.nome as nomeProduto, i.produto.unidadeMedida.sigla as unidadeMedida, "
                + "i.produto.tipoIemSped.codigo as codTipoItemSped, nc.codigo as codNcm, g.codigo as codGenero, c.codigo as codCest, "
                + "i.produto.aliquotaIcms as aliquotaIcms, i.produto.codigoAuxiliar as codAux, i.unidadeMedidaXML as unidadeMedidaComplementar "
                + "from ItemNotaTerceiros i left join i.produto.ncm nc left join i.produto.genero g left join i.produto.cest c "
                + "where (i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod1 or i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod2 "
                + "or i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod3 or i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod4)  "
                + "and i.notaFiscalTerceiros.dataEntrada between :dataIn and :dataFim and i.notaFiscalTerceiros.empresa=:empresa and "
                + "(i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc1 "
                + "or  i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc2 or "
                + "i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc3 or i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc4 "
                + "or i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc5 )"
        );
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setString("codSitDoc1", "00"); //doc regular
        q.setString("codSitDoc2", "01"); //doc regular extemporaneo
        q.setString("codSitDoc3", "06"); //doc fiscal complementar
        q.setString("codSitDoc4", "07"); //DOC ref numeracao eviada por outro doc autor
        q.setString("codSitDoc5", "08"); //DOC fiscal com denegacao de uso
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Iterator it = ret.iterator(); it.hasNext();) {
            HashMap h = (HashMap) it.next();
            Reg200 r = new Reg200();

            Long idProduto = (Long) h.get("idProduto");
            if (idProduto.equals(2062L)) {
                System.out.println("teste");
            }

            // Same code rule as getItensDocumento: the id text by default, a non-empty codAux when
            // utilizaCodAux is set.
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);

            String codAux = (String) h.get("codAux");
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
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
            // One barcode query per product row; the result is null when the product has no
            // barcode flagged as principal.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
            toRet.add(r);
        }
        // adiciona os produtos dos ajustes C197 que tenham valor de ICMS
        for (RegC100 r100 : registrosC100) {
            if (r100.getRegC195() != null && !r100.getRegC195().isEmpty()) {
                for (RegC195 r195 : r100.getRegC195()) {
                    if (r195.getAjustesLvFiscal() != null && !r195.getAjustesLvFiscal().isEmpty()) {
                        for (RegC197 r197 : r195.getAjustesLvFiscal()) {
                            if (r197.getIdProduto() != null && r197.getVlrIcmsIcmsST() > 0.00) {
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
     * Returns the barcode flagged usarComoCodPrincTrib 1 for the product, or null when none is
     * flagged; setMaxResults(1) keeps uniqueResult from failing when several are flagged, with no
     * ordering deciding which one is returned.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select c.codigoBarras from CodigoBarras c "
                + "where c.usarComoCodPrincTrib=:sim "
                + "and c.produto.identificador=:idProd"
        );
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

    /**
     * Builds one Reg400 per distinct operation nature used by items of matching notes, with the
     * same model, date, company, situation and non-cancelled-book filters as the participant
     * query.
     */
    @SuppressWarnings("unchecked")
    private List<Reg400> getNatOperacaoNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct  i.naturezaOperacao.identificador as idNatOperacao, i.naturezaOperacao.descricao as descNatOperacao "
                + "  from NotaFiscalTerceiros n  inner join n.livrosFiscais lv "
                + " inner join n.itemNotaTerceiros i "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + "or  n.situacaoDocumento.codigo = :codSitDoc2 or "
                + "n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or "
                + "n.situacaoDocumento.codigo = :codSitDoc5 ) and lv.cancelado = :nao"
        );
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setString("codSitDoc1", "00"); //doc regular
        q.setString("codSitDoc2", "01"); //doc regular extemporaneo
        q.setString("codSitDoc3", "06"); //doc fiscal complementar
        q.setString("codSitDoc4", "07"); //DOC ref numeracao eviada por outro doc autor
        q.setString("codSitDoc5", "08"); //DOC fiscal com denegacao de uso
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setShort("nao", (short) 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        for (Iterator it = ret.iterator(); it.hasNext();) {
            HashMap h = (HashMap) it.next();
            Reg400 r = new Reg400();
            r.setIdNatOperacao((Long) h.get("idNatOperacao"));
            r.setDescricaoNatOperacao((String) h.get("descNatOperacao"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Builds Reg500 entries only from the items' debit plan accounts, one per distinct account
     * row; credit accounts are not read here, even though C170 carries both.
     */
    private List<Reg500> getPlanoContasNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct  i.planoContaDeb.identificador as idPlanoDeb, i.planoContaDeb.dataCadastro as dataCadastroDeb, i.planoContaDeb.marca as marcaDeb, "
                + "i.planoContaDeb.codigo as codContaDeb, i.planoContaDeb.descricao as descricaoContaDeb,  "
                + "i.planoContaDeb.naturezaOperacaoPC.codigo as codNatPC "
                + "from NotaFiscalTerceiros n  inner join n.livrosFiscais lv "
                + " inner join n.itemNotaTerceiros i "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + "or  n.situacaoDocumento.codigo = :codSitDoc2 or "
                + "n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or "
                + "n.situacaoDocumento.codigo = :codSitDoc5 ) and lv.cancelado = :nao"
        );
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setString("codSitDoc1", "00"); //doc regular
        q.setString("codSitDoc2", "01"); //doc regular extemporaneo
        q.setString("codSitDoc3", "06"); //doc fiscal complementar
        q.setString("codSitDoc4", "07"); //DOC ref numeracao eviada por outro doc autor
        q.setString("codSitDoc5", "08"); //DOC fiscal com denegacao de uso
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setShort("nao", (short) 0);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        for (Iterator it = ret.iterator(); it.hasNext();) {
            HashMap h = (HashMap) it.next();

            Long idPlanoContaDeb = (Long) h.get("idPlanoDeb");
            // Rows whose debit account id is null or not positive are skipped, so only real
            // accounts become Reg500 entries.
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
     * For each distinct item row, adds the unit chosen for C170 (the registered unit, or the
     * upper-cased XML unit when the option is on) and, when the product's own unit code differs
     * from that chosen code, the product unit as a second entry. E.g. item unit CX with product
     * unit UN gives CX and UN. No duplicates are removed across rows.
     */
    @SuppressWarnings("unchecked")
    private List<Reg190> getUnidMedidasNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct i.unidadeMedida.identificador as idUnidMedida,  i.unidadeMedida.sigla as sigla, i.unidadeMedidaXML as siglaComplementar, i.unidadeMedida.descricao as descricao, "
                + "i.produto.unidadeMedida.identificador as idUnidMedidaProd, i.produto.unidadeMedida.sigla as siglaProd, i.produto.unidadeMedida.descricao as descricaoProd "
                + "from NotaFiscalTerceiros n  inner join n.livrosFiscais lv "
                + " inner join n.itemNotaTerceiros i "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + "or  n.situacaoDocumento.codigo = :codSitDoc2 or "
                + "n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or "
                + "n.situacaoDocumento.codigo = :codSitDoc5 ) and lv.cancelado = :nao"
        );
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setString("codSitDoc1", "00"); //doc regular
        q.setString("codSitDoc2", "01"); //doc regular extemporaneo
        q.setString("codSitDoc3", "06"); //doc fiscal complementar
        q.setString("codSitDoc4", "07"); //DOC ref numeracao eviada por outro doc autor
        q.setString("codSitDoc5", "08"); //DOC fiscal com denegacao de uso
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setShort("nao", (short) 0);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        for (Iterator it = ret.iterator(); it.hasNext();) {
            HashMap h = (HashMap) it.next();
            Reg190 r = new Reg190();
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            String unidMedidaComplementar = (String) h.get("siglaComplementar");
            if (ToolMethods.isStrWithData(unidMedidaComplementar) && ToolMethods.isAffirmative(utilizaUnidMedidaComplementar)) {
                r.setCodUnidMedida(unidMedidaComplementar.toUpperCase());
            }
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
            String codUnidadeMedidaProd = (String) h.get("siglaProd");
            // The comparison uses the code after the XML override, so a product unit equal to the
            // chosen unit is not added a second time for that row.
            if (!Objects.equals(r.getCodUnidMedida(), codUnidadeMedidaProd)) {
                r = new Reg190();
                r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
                r.setCodUnidMedida((String) h.get("siglaProd"));
                r.setDescUnidMedida((String) h.get("descricaoProd"));
                toRet.add(r);
            }
        }
        // adiciona as unidades de medida dos produtos dos ajustes C197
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
     * Builds a Reg200 for a product outside the item query, using the same code rule as the
     * item-based list and its registered unit only; the loop returns on the first row, and null is
     * returned when the id matches no product.
     */
    private Object getProdutoAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct  p.identificador as idProduto, p.nome as nomeProduto, "
                + "p.unidadeMedida.sigla as unidadeMedida, p.tipoIemSped.codigo as codTipoItemSped, nc.codigo as codNcm, g.codigo as codGenero, c.codigo as codCest, "
                + "p.aliquotaIcms as aliquotaIcms, p.codigoAuxiliar as codAux  "
                + "from Produto p left join p.ncm nc left join p.genero g left join p.cest c "
                + "where  p.identificador = :idProduto"
        );
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        for (Iterator it = ret.iterator(); it.hasNext();) {
            HashMap h = (HashMap) it.next();
            Reg200 r = new Reg200();

            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);

            String codAux = (String) h.get("codAux");
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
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
     * Groups the book entries' observations by their obsFaturamento id: an observation whose id
     * already has a C195 merges its obligations into that C195's C197 list, while one without
     * obsFaturamento always starts a new C195. Only the text of the first observation in a group
     * is kept.
     */
    private List<RegC195> getRegC195(List livrosFiscais) {
        List<RegC195> lista = new ArrayList<RegC195>();
       
        for (Iterator lv = livrosFiscais.iterator(); lv.hasNext();) {            
            LivroFiscal lvF = (LivroFiscal) lv.next();
            for (ObservacaoLivroFiscal os : lvF.getObsLivroFiscal()) {
                boolean achou = false;
                for (RegC195 r : lista) {
                    // The loop does not stop on a match; since a C195 is only created when none
                    // matched, at most one entry carries each non-null id.
                    if (os.getObsFaturamento() != null && r.getIdObservacao() != null) {
                        if (r.getIdObservacao().equals(os.getObsFaturamento().getIdentificador())) {
                            r.getAjustesLvFiscal().addAll(getOutrasObrigacoesLivroFiscal(os, r.getAjustesLvFiscal()));
                            achou = true;
                        }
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
     * For each obligation, adds its base, ICMS and other values into the existing C197 with the
     * same adjustment code and product id; unmatched obligations become new C197 entries in the
     * returned list, which the caller appends. Matching looks only at entries present before the
     * call, so two matching obligations in one observation stay separate. E.g. an existing ICMS of
     * 10.0 plus a matching 5.0 ends at 15.0.
     */
    private Collection<? extends RegC197> getOutrasObrigacoesLivroFiscal(ObservacaoLivroFiscal os, List<RegC197> ajustes) {
        List aux = new ArrayList();
        for (OutrasObrigLivroFiscal out : os.getOutrasObrigLivroFiscal()) {
            Boolean achou = false;
            for (RegC197 r : ajustes) {
                if (out.getTipoAjusteIcmsDocFiscal().getCodigo().equals(r.getCodTipoAjusteApIcms()) && out.getProduto().getIdentificador().equals(r.getIdProduto())) {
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
                // The product id and auxiliary code are set only when the obligation names a
                // product; otherwise both stay unset on the new C197.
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
     * Returns a Reg190 with the product's registered unit, taken from the first row, or null when
     * the id matches no product; the XML unit option is not applied to adjustment products.
     */
    private Object getUnidMedidaAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct "
                + "    p.unidadeMedida.identificador           as idUnidMedida, "
                + "    p.unidadeMedida.sigla                   as sigla, "
                + "    p.unidadeMedida.descricao               as descricao "
                + "from Produto p "
                + " where  p.identificador = :idProduto"
        );
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        for (Iterator it = ret.iterator(); it.hasNext();) {
            HashMap h = (HashMap) it.next();
            Reg190 r = new Reg190();
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            return r;
        }
        return null;
    }

    /**
     * Runs the two period-wide queries once, then for each C100 picks the book rows with its note
     * id and, for each such book, the adjustment rows with that book id. Matching uses nested
     * loops, so the work grows with notes times rows. Because the book query shares the note
     * query's model, date, company and cancelado filters, every loaded C100 finds at least one
     * book row, including cancelled-situation notes.
     */
    private void getLivrosFiscaisNotasTerceirosBlocoC100Agrupado(List<RegC100> registrosC100, Date dataIn, Date dataFim, Empresa emp) {
        List<HashMap> dadosLivros = getDadosLivroFiscalAgrupado(dataIn, dataFim, emp);
        List<HashMap> dadosAjustesLivros = getDadosAjustesLivroFiscalAgrupado(dataIn, dataFim, emp);

        for (RegC100 regC100 : registrosC100) {
            List<HashMap> livros = new ArrayList<HashMap>();

            for (HashMap h : dadosLivros) {
                Long idNota = (Long) h.get("idNota");
                if (ToolMethods.isEquals(idNota, regC100.getIdentificador())) {
                    Long idLivro = (Long) h.get("idLivro");
                    List<HashMap> ajustes = new ArrayList<HashMap>();
                    for (HashMap hh : dadosAjustesLivros) {
                        Long idLivroAjuste = (Long) hh.get("idLivro");
                        if (ToolMethods.isEquals(idLivroAjuste, idLivro)) {
                            ajustes.add(hh);
                        }
                    }
                    // The book map itself is modified to carry its adjustments under the key
                    // ajustes, which getRegC195Agrupado reads back.
                    h.put("ajustes", ajustes);
                    livros.add(h);
                }
            }
            // Only when the note has book rows are C101, C190 and C195 set, and the three builders
            // each receive the same filtered rows.
            if (ToolMethods.isWithData(livros)) {
                regC100.setRegC101(getRegC101Agrupado(livros));
                regC100.setRegC190(getRegC190Agrupado(livros));
                regC100.setRegC195(getRegC195Agrupado(livros));
            }
        }
    }

    /**
     * Returns one map per non-cancelled book entry of the period. valorNaoTribIcms is computed as
     * vrNaoTribIcms minus the ICMS relief value, e.g. 50.0 − 20.0 = 30.0, and valorIpi as industry
     * plus commerce IPI.
     */
    private List<HashMap> getDadosLivroFiscalAgrupado(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select n.identificador as idNota, lv.identificador as idLivro, lv.valorIcmsPartilhaDest as valorIcmsPartilhaDest, "
                + "lv.valorIcmsPartilhaRem  as valorIcmsPartilhaRem, lv.valorFundoPobreza as valorFundoPobreza,  lv.incidenciaIcms.codigo as codIncidenciaIcms, "
                + "lv.cfop.codigo as  codCfop, lv.aliquotaIcms as aliquotaIcms, lv.valorTotal as valorOperacao, "
                + "lv.valorIcmsTributado as valorBCIcms, lv.valorIcms as valorIcms, lv.valorBCIcmsSt as valorBCIcmsST, "
                + "lv.valorIcmsSt as valorIcmsST, (lv.vrNaoTribIcms - lv.valorIcmsDesonerado) as valorNaoTribIcms, "
                + "(lv.valorIpiIndustria + lv.valorIpiComercio) as valorIpi,  "
                + "lv.valorFCP as valorFCP, lv.valorFCPSt as valorFCPST, lv.valorFCPStRetido as valorFCPSTRet "
                + "from NotaFiscalTerceiros n "
                + "inner join n.livrosFiscais lv "
                + "where "
                + "     ( "
                + "       n.modeloDocFiscal.codigo=:cod1 "
                + "    or n.modeloDocFiscal.codigo=:cod2 "
                + "    or n.modeloDocFiscal.codigo=:cod3 "
                + "    or n.modeloDocFiscal.codigo=:cod4 "
                + "    ) "
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and lv.cancelado = :nao"
        );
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
     * Same grouping and FCP rules as getRegC190, fed from the book maps: rows sharing incidence
     * code, CFOP and rate collapse into one C190 with summed values, e.g. operations 100.0 and
     * 50.0 under 000/1102/18.0 give 150.0, while a 12.0 row starts a second entry. Every value
     * read from the map must be non-null for the sums.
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
            // The qualifying incidence codes match those in getRegC190, so both builders decide
            // FCP ST the same way for the same code.
            Boolean compoeFCPST = false;
            String cod = r.getIncidenciaIcms();
            if (cod.trim().length() == 3) {
                cod = cod.substring(1, 3);
                if (ToolMethods.isEquals(cod, "10") || ToolMethods.isEquals(cod, "30") ||
                    ToolMethods.isEquals(cod, "70") || ToolMethods.isEquals(cod, "90")) {
                    compoeFCPST = true;
                }
            } else if (cod.trim().length() == 4) {
                cod = cod.substring(1, 4);
                if (ToolMethods.isEquals(cod, "201") || ToolMethods.isEquals(cod, "202") ||
                    ToolMethods.isEquals(cod, "203") || ToolMethods.isEquals(cod, "900")) {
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
     * Sums the destination-state ICMS share, sender-state share and poverty-fund values over the
     * note's books and returns a C101 only when at least one sum is positive; otherwise null is
     * returned and set on the note. E.g. shares 12.0 and 0.0 with fund 3.0 give a C101 of 12.0,
     * 0.0 and 3.0.
     */
    private RegC101 getRegC101Agrupado(List<HashMap> livrosFiscais) {
        Double vrIcmsDest = 0.00;
        Double vrIcmsRem = 0.00;
        Double vrFundoPobreza = 0.00;
        for (HashMap h : livrosFiscais) {
            vrIcmsDest = vrIcmsDest + (Double) h.get("valorIcmsPartilhaDest");
            vrIcmsRem = vrIcmsRem + (Double) h.get("valorIcmsPartilhaRem");
            vrFundoPobreza = vrFundoPobreza + (Double) h.get("valorFundoPobreza");
        }

        if (vrIcmsDest > 0.00 || vrIcmsRem > 0.00 || vrFundoPobreza > 0.00) {
            RegC101 r = new RegC101();
            r.setValorIcmsUFDestino(vrIcmsDest);
            r.setValorIcmsUFRemetente(vrIcmsRem);
            r.setValorFundoPobreza(vrFundoPobreza);
            return r;
        }
        return null;
    }

    /**
     * Walks each book's ajustes rows and groups them into C195 entries by idObsFaturamento; within
     * one C195, rows with the same adjustment code and product id are summed into one C197, and
     * others are added as new C197 entries. A row without an obsFaturamento id always starts a new
     * C195. E.g. two rows for one observation, code and product with ICMS 10.0 and 4.0 give one
     * C197 of 14.0.
     */
    private List<RegC195> getRegC195Agrupado(List<HashMap> livrosFiscais) {
        List<RegC195> lista = new ArrayList<RegC195>();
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
                    if (idObsFaturamento != null && r.getIdObservacao() != null) {
                        if (r.getIdObservacao().equals(idObsFaturamento)) {
                            Boolean achouAjuste = false;
                            for (RegC197 c197 : r.getAjustesLvFiscal()) {
                                String codTipoAjuste2 = c197.getCodTipoAjusteApIcms();
                                Long idProduto2 = c197.getIdProduto();
                                // codTipoAjuste and idProduto must be non-null here, since equals
                                // is called on them.
                                if (codTipoAjuste.equals(codTipoAjuste2) && idProduto.equals(idProduto2)) {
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
                }
                // A new C195 gets the text of the row that created it; later rows of the same
                // observation only add or merge C197 data.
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
     * Returns one map per note, book, observation and other-obligation combination for the period;
     * the inner joins mean a book with no observations or obligations contributes no row, so a
     * note whose books have none ends with an empty C195 list.
     */
    private List<HashMap> getDadosAjustesLivroFiscalAgrupado(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select n.identificador as idNota, lv.identificador as idLivro, obs.conteudo as conteudo, obs.obsFaturamento.identificador as idObsFaturamento, "
                + "obs.obsFaturamento.nome as nomeObsFaturamento, obrig.aliquotaIcms as aliquotaIcms, obrig.vlrBCIcmsIcmsST as valorBCIcms, "
                + "obrig.vlrIcmsIcmsST as valorIcms, obrig.vlrOutros as valorOutros,  obrig.tipoAjusteIcmsDocFiscal.codigo as codTipoAjuste, "
                + "obrig.produto.identificador as idProduto, obrig.produto.codigoAuxiliar as codAuxiliarProduto, obrig.descricaoComp as descricaoComp  "
                + "from NotaFiscalTerceiros n "
                + "inner join n.livrosFiscais lv  "
                + "inner join lv.obsLivroFiscal obs inner join obs.outrasObrigLivroFiscal obrig "
                + "where "
                + "     ( "
                + "       n.modeloDocFiscal.codigo=:cod1 "
                + "    or n.modeloDocFiscal.codigo=:cod2 "
                + "    or n.modeloDocFiscal.codigo=:cod3 "
                + "    or n.modeloDocFiscal.codigo=:cod4 "
                + "    ) "
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and lv.cancelado = :nao"
        );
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
