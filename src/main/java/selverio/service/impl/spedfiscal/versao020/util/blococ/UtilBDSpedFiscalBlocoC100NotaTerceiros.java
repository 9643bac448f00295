/*
 * Builds the block C register objects for third-party notes of one company and date range,
 * together with the participant, unit, product, nature-of-operation, account and observation
 * records those notes need. It runs Hibernate queries on the current session and copies each
 * aliased row map into register objects. getBlocoC100NotasTerceiros drives everything: it loads
 * one RegC100 per qualifying note and fills its per-note children, then replaces its tax-book
 * totals from two period-wide queries, then gathers the auxiliary lists. The unit and product
 * builders read the C197 adjustments attached under each C100, so they must run after that
 * tax-book step.
 */
package selverio.service.impl.spedfiscal.versao020.util.blococ;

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
 * Per-run options live in instance fields that every call of getBlocoC100NotasTerceiros
 * overwrites, so two runs sharing one instance at the same time would read each other's options.
 */
public class UtilBDSpedFiscalBlocoC100NotaTerceiros {

    /**
     * When true, item and product codes use the product's auxiliary code instead of its numeric
     * identifier, but only when that auxiliary code is non-null and non-empty. It stays false
     * until the entry method assigns the caller's value.
     */
    Boolean utilizaCodAux = Boolean.valueOf(false);
    /**
     * Copied from the SpedFiscal settings. When ToolMethods.isAffirmative accepts it, a non-blank
     * XML unit on an item replaces the registered unit in C170 and Reg190, upper-cased. It holds 0
     * before the entry method runs.
     */
    Short utilizaUnidMedidaComplementar = (short) 0;

    /**
     * Entry point. Both option fields are assigned first because the item, product and unit
     * builders called below read them. Auxiliary lists are built only when at least one C100
     * exists; otherwise the returned BlocoC carries just the C100 list, possibly empty, and the
     * other lists stay as BlocoC initialises them.
     */
    public BlocoC getBlocoC100NotasTerceiros(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo, Boolean utilizaCodAux) throws ExceptionDatabase {
        this.utilizaCodAux = utilizaCodAux;
        utilizaUnidMedidaComplementar = vo.getUtilizarUnidadeXML();
        BlocoC b = new BlocoC();
        b.setRegistrosC100(getNotasFiscaisTerceirosBloco011B0455(dataIn, dataFim, emp));
        if (b.getRegistrosC100() != null && !b.getRegistrosC100().isEmpty()) {
            // Must run before the unit and product builders. It replaces each note's C101, C190
            // and C195 with grouped tax-book data, and both builders walk the C197 adjustments
            // found under C195.
            getLivrosFiscaisNotasTerceirosBlocoC100Agrupado(b.getRegistrosC100(), dataIn, dataFim, emp);
            b.setParticipantes(getParticipantesNotasTerceirosBlocoC100(dataIn, dataFim, emp));
            // Observation records are built only when this option equals 1. They come from the
            // C110 lists that the note loader attached while building each C100.
            if (vo.getGerarBlocoC110().equals((short) 1)) {
                b.setObservacoes(getInfComplNotasTerceirosBlocoC100(b.getRegistrosC100()));
            }
            // Natures and accounts are queried directly for the whole period rather than derived
            // from the C100 list. Their queries repeat the model, date and company filters and add
            // a situation-code filter.
            b.setNaturezaOperacao(getNatOperacaoNotaTerceirosBlocoC100(dataIn, dataFim, emp));
            b.setPlanoContas(getPlanoContasNotaTerceirosBlocoC100(dataIn, dataFim, emp));
            // Receives the C100 list so that products named by tax-book adjustments can add their
            // own unit records after the item units.
            b.setUnidMedidas(getUnidMedidasNotaTerceirosBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));
            b.setProdutos(getProdutosNotaTerceirosBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));
        }
        return b;
    }

    /**
     * Runs the main note query and turns each row into a RegC100. The inner join to livrosFiscais
     * with cancelado = 0 keeps only notes that have at least one non-cancelled tax-book row.
     * distinct collapses the repeated rows that join gives when a note has several such books.
     * BETWEEN includes both dataIn and dataFim. Per-note children are loaded inside the loop, so
     * every kept note that passes the situation check costs several further queries.
     */
    List getNotasFiscaisTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct n.identificador as identificador, "
                + "0 as entSai, "
                + "n.modeloDocFiscal.codigo as codModFiscal, "
                + "n.unidadeFatFornecedor.pessoa.identificador as idPessoa, "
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
                + "n.valoresNfTerceiros.valorIcmsDesonerado as vlrIcmsDesonerado, "
                + "n.valoresNfTerceiros.valorIcmsSt as vlrIcmsSt, "
                + "n.valoresNfTerceiros.bcIcmsSt as bcIcmsSt, "
                + "n.valoresNfTerceiros.valorIpiIndustria + n.valoresNfTerceiros.valorIPIComercio as vlrIpi, "
                + "n.valoresNfTerceiros.valorPis as vlrPis, "
                + "n.valoresNfTerceiros.valorCofins as vlrCofins, "
                + "n.valoresNfTerceiros.valorCofinsST as vlrCofinsST, "
                + "n.valoresNfTerceiros.valorPisSt as vlrPisST,  "
                + "cp.entrada as efetuaEntrada, "
                + "cp.numeroParcelas as numeroParcelas "
                + "from NotaFiscalTerceiros n inner join n.livrosFiscais lv  "
                + "left join n.tipoFrete tf "
                + "left join n.condicoesPagamento cp "
                + "where "
                + "(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and "
                + "n.dataEntrada between :dataIn and :dataFim and "
                + "n.empresa=:empresa and lv.cancelado = :nao");
        // Only these four document-model codes are selected. The participant, product, nature,
        // account, unit and grouped tax-book queries bind the same four, so all their rows come
        // from the same set of models.
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setShort("nao", (short) 0);
        // Each row becomes a map keyed by the select aliases, which is why the loop reads values
        // by names such as numNota and chaveNfe. Renaming an alias in the query requires renaming
        // the matching get, or the value silently comes back null.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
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
            // The emitter indicator is fixed at 1 for every note built here.
            r.setIndTipoEmitente(1);
            // With no payment condition joined, the left join gives null and the payment indicator
            // falls back to 2. Otherwise the condition's tpCond is copied.
            if ((Short) h.get("tpCond") != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento(2);
            }
            // Freight follows the same fallback pattern: a missing tipoFrete yields 9.
            if ((Short) h.get("codTpFrete") != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete(9);
            }
            r.setSerie((String) h.get("serie"));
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
            // valorProdServ is summed inside the query as product value plus service value, e.g.
            // 800.00 + 200.00 = 1000.00.
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));
            // These two values are read later by getFatura to decide whether title records are
            // built for the note.
            r.setEfetuaEntrada((Integer) h.get("efetuaEntrada"));
            r.setNumParcelas((Integer) h.get("numeroParcelas"));

            // Notes whose situation code is 02, 03, 04 or 05 keep only their header fields.
            // Complementary info, titles and items are skipped for them, but they are still added
            // to the result list.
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
     * Case-insensitive membership test over four situation codes. Because equalsIgnoreCase is
     * called on sitDoc, a null situation code throws instead of returning false.
     */
    private boolean isDocCancelado(String sitDoc) {
        boolean docCancInut = sitDoc.equalsIgnoreCase("02")
                || sitDoc.equalsIgnoreCase("03")
                || sitDoc.equalsIgnoreCase("05")
                || sitDoc.equalsIgnoreCase("04");

        return docCancInut;
    }

    /**
     * Loads the note's two observation collections with one query each. Selecting a collection
     * path returns one row per element, so each list gets one entry per observation. A single
     * RegC110 carrying both lists is attached only when at least one list is non-empty, so regC110
     * always ends up a list of zero or one element. Processes (C111) and referenced documents
     * (C113) are fetched only when that C110 exists; a note without observations gets no C111 or
     * C113 lists set here.
     */
    private void getInformacoesComplementares(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        List toRet = new ArrayList();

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
     * Flattens the observations of every note into Reg450 records, reading only the first C110 of
     * each note, which is also its only one. Note observations are appended before fiscal-interest
     * observations. Each record copies the identifier and name of the linked faturamento
     * observation. The same observation used on two notes produces two Reg450 entries; this method
     * does not merge them.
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
     * Builds one C111 per referenced process of the note, copying the process number and using the
     * process type code as its origin. An empty process collection yields an empty list, which
     * still replaces the note's C111.
     */
    private void getProcessosReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery("select p.nrProcesso as nrProcesso, "
                + "p.tipoProcesso.codigo as codTipoProcesso "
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
     * Collects C113 records for the note's referenced own notes. This query returns only the
     * referenced identifiers; each one is resolved by getNotasPropriasReferenciadas, and the
     * results are appended in query order.
     */
    private void getDocFiscalReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery("select p.identificador as idNotaRef "
                + "from NotaFiscalTerceiros n inner join n.notaReferenciada p "
                + "where n.identificador = :idNota");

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
     * Builds C140 and its C141 instalments from the note's payment titles. The guard below decides
     * whether anything is built; when it fails, regC140 is left untouched.
     */
    private void getFatura(RegC100 regC100) {
        String codModDocFiscal = regC100.getCodModDocFiscal();
        Integer efetuaEntrada = regC100.getEfetuaEntrada();
        Integer numParcelas = regC100.getNumParcelas();

        // Passes only for model 01 or 1A, compared case-insensitively, with efetuaEntrada and
        // numParcelas both present and both different from 1. Example: model 01, efetuaEntrada 0,
        // numParcelas 3 passes. Model 55, numParcelas 1, or a missing payment condition (nulls
        // from the left join) returns early. Of the four models the main query selects, only 01
        // can pass.
        boolean gerarBlocoC140 = ((codModDocFiscal.equalsIgnoreCase("01")) || (codModDocFiscal.equalsIgnoreCase("1A")))
                && (efetuaEntrada != null) && (efetuaEntrada.intValue() != 1) && (numParcelas != null) && (numParcelas.intValue() != 1);

        if (!gerarBlocoC140) {
            return;
        }
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        // Selecting the titulos collection yields one Titulo per row across every payment-info
        // record of the note. That is why each row is cast directly to Titulo and no result
        // transformer is set.
        Query q = s.createQuery("select inf.titulos as titulos "
                + "from InfPagamentoNfTerceiros inf "
                + "where inf.notaFiscalTerceiros.identificador  = :idNota");
        q.setLong("idNota", idNota);
        List ret = q.list();
        // The total and the instalment count come from the loaded titles, not from numParcelas.
        // Titles of 100.00, 150.00 and 50.00 give valorTotalTit 300.00 and tam 3. With no titles,
        // a C140 is still created with zero parcels and a zero total.
        Double valorTotalTit = Double.valueOf(0.0D);
        Integer tam = Integer.valueOf(ret.size());
        List dadosTitulos = new ArrayList();
        for (Object o : ret) {
            Titulo t = (Titulo) o;
            valorTotalTit = valorTotalTit + t.getValor();
            // These intermediate maps carry only parcel number, due date and value, the three keys
            // getVencimentoFatura reads back.
            HashMap h = new HashMap();
            h.put("numParcela", t.getNumParcTituloEstnota());
            h.put("dataVencimento", t.getDataVencimento());
            h.put("valorParcela", t.getValor());
            dadosTitulos.add(h);
        }

        RegC140 regC140 = new RegC140();
        // The emitter indicator 1 and title type 00 are fixed, and the note's own identifier
        // serves as the title number.
        regC140.setIndicadorEmitente((short) 1);
        regC140.setIndicadorTipoTitulo("00");
        regC140.setNumeroTitulo(idNota);
        regC140.setNumeroParcelas(tam.shortValue());
        regC140.setValorTitulos(valorTotalTit);
        regC140.setRegC141(getVencimentoFatura(dadosTitulos));
        regC100.setRegC140(regC140);
    }

    /**
     * Converts each title map into a C141 and keeps list order. The parcel number is cast to
     * Short, so the title's parcel number must be a Short or null.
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
     * Builds one C170 per item of the note, ordered by item number. The item value starts as unit
     * price times total quantity and then absorbs extra amounts. The PIS and COFINS bases are set
     * only when the matching tax is positive. The option fields decide the item code and the unit.
     */
    private void getItensDocumento(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        // BCGeral is product + insurance + service + accessory expenses + freight − discount for
        // the item, e.g. 100 + 0 + 0 + 5 + 10 − 15 = 100. It feeds both the PIS and the COFINS
        // base below.
        Query q = s.createQuery("select distinct  "
                + "p.produto.identificador as idProduto, "
                + "p.numeroItem as numeroItem, "
                + "p.produto.nome as nomeProduto, "
                + "p.descricaoComplementar as descricaoComplementar, "
                + "p.quantidadeTotal as quantidade, "
                + "p.unidadeMedida.sigla as sigla, "
                + "p.unidadeMedidaXML as siglaComplementar, "
                + "(p.valorUnitario * p.quantidadeTotal) as valorTotal, "
                + "p.itemNotaLivroFiscal.valorStCustoCompTotNota as valorCustoCompoeTotal, "
                + "p.itemNotaLivroFiscal.vrCustoICMSST as valorCustoICMSST, "
                + "p.itemNotaLivroFiscal.valorFCPSt as valorFCPSt,  "
                + "p.itemNotaLivroFiscal.vrIpiObservacao as valorIpiObservacao,  "
                + "p.valorDesconto as valorDesconto, "
                + "p.modeloFiscal.movimentacaoFisica as movimentacaoFisica, "
                + "p.incidenciaIcms.codigo as codIncidenciaIcms, "
                + "p.itemNotaLivroFiscal.cfop.codigo as cfop, "
                + "p.naturezaOperacao.identificador as idNatOperacao, "
                + "p.itemNotaLivroFiscal.vrIcmsTributado as vrIcmsTrib, "
                + "p.itemNotaLivroFiscal.aliquotaIcms as aliquotaIcms, "
                + "p.itemNotaLivroFiscal.vrIcms as valorIcms, "
                + "p.itemNotaLivroFiscal.vrIcmsDesonerado as valorIcmsDesonerado, "
                + "p.itemNotaLivroFiscal.vrBcCalculoIcmsSt as vrBcCalculoIcmsSt, "
                + "p.itemNotaLivroFiscal.aliquotaIcmsST as aliquotaIcmsSt, "
                + "p.itemNotaLivroFiscal.vrIcmsSt as valorIcmsSt, "
                + "p.incidenciaIpi.codigo as codIncidenciaIpi, "
                + "p.itemNotaLivroFiscal.vrIpiTributado as vrIpiTributado, "
                + "p.itemNotaLivroFiscal.aliquotaIpi as aliquotaIpi, "
                + "p.itemNotaLivroFiscal.vrIpiIndustria as vrIpiIndustria, "
                + "p.itemNotaLivroFiscal.vrIpiComercio as vrIpiComercio, "
                + "p.incidenciaPisCofins.codigo as codIncidenciaPisCofins, "
                + "(p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral,  "
                + "p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, "
                + "p.itemNotaLivroFiscal.vrPis as vrPis, "
                + "p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, "
                + "p.itemNotaLivroFiscal.vrCofins as vrCofins, "
                + "planoCred.identificador as planoContaCred, "
                + "planoDeb.identificador as planoContaDeb, "
                + "p.naturezaOperacao.entradaSaida as natEntSaida, "
                + "p.produto.codigoAuxiliar as codAux "
                + "from ItemNotaTerceiros p "
                + "left join p.planoContaCred planoCred "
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
            // The product identifier as text is the default code. It is replaced by the auxiliary
            // code only when the option is on and that code is non-empty, the same rule the Reg200
            // builders use, which keeps C170 codes consistent with product records.
            r.setIdCodAuxProduto(idProduto.toString());
            String codAux = (String) h.get("codAux");
            if ((utilizaCodAux) && (codAux != null) && (!codAux.isEmpty())) {
                r.setIdCodAuxProduto(codAux);
            }
            r.setNumeroItem((Integer) h.get("numeroItem"));
            System.out.println("Item Nr: " + r.getNumeroItem().toString());
            r.setDescricaoComp((String) h.get("nomeProduto"));
            String descricaoComplementar = (String) h.get("descricaoComplementar");
            // A non-blank complementary description overrides the product name.
            if (ToolMethods.isStrWithData(descricaoComplementar)) {
                r.setDescricaoComp(descricaoComplementar);
            }
            // A null quantity becomes 0.0 instead of leaving the field null.
            if (h.get("quantidade") != null) {
                r.setQuantidade((Double) h.get("quantidade"));
            } else {
                r.setQuantidade(0.0D);
            }
            r.setUnidadeMedida((String) h.get("sigla"));
            String unidMedidaComplementar = (String) h.get("siglaComplementar");
            // The XML unit replaces the registered unit only when it has data and the option is
            // affirmative. It is upper-cased, so an XML unit of cx is written as CX.
            // getUnidMedidasNotaTerceirosBlocoC100 applies the same rule, so the codes match the
            // unit records.
            if ((ToolMethods.isStrWithData(unidMedidaComplementar))
                    && (ToolMethods.isAffirmative(utilizaUnidMedidaComplementar))) {
                r.setUnidadeMedida(unidMedidaComplementar.toUpperCase());
            }
            r.setValorDesconto((Double) h.get("valorDesconto"));
            // The stored flag is inverted: movimentacaoFisica 1 becomes 0, any other value becomes
            // 1, and a missing value also becomes 1.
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
            r.setValorAbatNT((Double) h.get("valorIcmsDesonerado"));
            r.setVlrBCIcmsST((Double) h.get("vrBcCalculoIcmsSt"));
            r.setVlrIcmsSt((Double) h.get("valorIcmsSt"));
            r.setAliquotaST((Double) h.get("aliquotaIcmsSt"));

            r.setCstIpi((String) h.get("codIncidenciaIpi"));
            r.setVlrBCIpi((Double) h.get("vrIpiTributado"));
            r.setAliqIpi((Double) h.get("aliquotaIpi"));
            // IPI is industry IPI plus commerce IPI, e.g. 3.00 + 1.50 = 4.50. Both values are
            // unboxed, so neither may be null.
            r.setVlrIpi((Double) h.get("vrIpiIndustria") + (Double) h.get("vrIpiComercio"));

            // PIS and COFINS both take their CST from incidenciaPisCofins, so the two CSTs of an
            // item are always equal.
            r.setCstPis((String) h.get("codIncidenciaPisCofins"));
            r.setAliqPis((Double) h.get("aliquotaPis"));
            r.setVlrPis((Double) h.get("vrPis"));
            // With PIS 0.00 the PIS base is left unset; with PIS 1.65 it takes BCGeral. The same
            // rule applies to COFINS below.
            if (r.getVlrPis() > 0.0D) {
                r.setVlrBCPis((Double) h.get("BCGeral"));
            }

            r.setCstCofins((String) h.get("codIncidenciaPisCofins"));
            r.setAliqCofins((Double) h.get("aliquotaCofins"));
            r.setVlrCofins((Double) h.get("vrCofins"));
            if (r.getVlrCofins() > 0.0D) {
                r.setBcCofins((Double) h.get("BCGeral"));
            }

            r.setEntSaiNatOperacao((Short) h.get("natEntSaida"));

            r.setPlanoCred((Long) h.get("planoContaCred"));
            r.setPlanoDeb((Long) h.get("planoContaDeb"));
            r.setValorItem((Double) h.get("valorTotal"));
            
            // The item value is valorUnitario × quantidadeTotal, plus the ICMS ST cost only when
            // valorStCustoCompoeTotal is 1, plus FCP ST and the IPI observation value. Example:
            // 10.00 × 3 = 30.00; an ST cost of 4.50 with the flag set to 1 gives 34.50, then FCP
            // ST 0.50 and IPI observation 2.00 give 37.00. With the flag 0 the result is 32.50.
            Short vrCustoCompoeTotal = (Short) h.get("valorCustoCompoeTotal");
            Double valorCustoICMST = (Double) h.get("valorCustoICMSST");
            Double valorFCPST = (Double) h.get("valorFCPSt");
            Double valorIpiObservacao = (Double) h.get("valorIpiObservacao");
            if (ToolMethods.isEquals(vrCustoCompoeTotal, (short) 1)) {
                r.setValorItem(r.getValorItem() + valorCustoICMST);
            }
            r.setValorItem(r.getValorItem() + valorFCPST + valorIpiObservacao);

            toRet.add(r);
        }
        regC100.setRegC170(toRet);
    }

    /**
     * Loads one own note by identifier and maps it to C113 records. The operation indicator comes
     * from the note's nature of operation, the emitter indicator is fixed at 0, and the
     * participant is the customer's person. An identifier that matches no note yields an empty
     * list and adds nothing.
     */
    private List getNotasPropriasReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select     "
                + " n.naturezaOperacao.entradaSaida                      as entSai,"
                + "    n.unidadeFatCliente.pessoa.identificador as idPessoa,"
                + "    n.modeloDocFiscal.codigo                         as codModeloDocFiscal,"
                + "    n.serie                                          as serie,"
                + "    n.numeroNota                                     as numeroNota,"
                + "    n.dataEmissaoNota                                as dataEmissao,"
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
     * Per-note variant of the tax-book step: it runs one query per note to fetch its distinct
     * tax-book entities and builds C190 and C195 from them directly. Unlike the grouped loader, it
     * applies no cancelado filter and builds no C101.
     */
    private void getLivrosFiscaisNotasTerceirosBlocoC100(List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosC100) {
            RegC100 regC100 = (RegC100) o;
            Long idNota = regC100.getIdentificador();
            Query q = s.createQuery("select distinct lv from NotaFiscalTerceiros n"
                    + " inner join n.livrosFiscais lv "
                    + "where n.identificador  = :idNota");
            q.setLong("idNota", idNota);
            List ret = q.list();
            regC100.setRegC190(getRegC190(ret));
            regC100.setRegC195(getRegC195(ret));
        }
    }

    /**
     * Groups tax-book entities into C190 records by ICMS CST, CFOP and rate, summing amounts into
     * the first matching record. Example: two books with CST 000, CFOP 1102, rate 18.0 and totals
     * 500.00 and 300.00 give one C190 with operation value 800.00. A third book with rate 12.0
     * opens a second record.
     */
    private List getRegC190(List livrosFiscais) {
        List toRet = new ArrayList();
        for (Object ob : livrosFiscais) {
            LivroFiscal h = (LivroFiscal) ob;
            RegC190 r = getRegC190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            // Each new C190 gets a fresh C191 created with it, so rr is always the C191 of the
            // record being summed, whether that record was found or created.
            RegC191 rr = null;
            if (r == null) {
                r = new RegC190();
                rr = new RegC191();
                r.setRegC191(rr);
                toRet.add(r);
            }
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
            r.setValorIpi(h.getValorIpiIndustria() + h.getValorIpiComercio() + r.getValorIpi());

            // FCP always accumulates. FCP ST and retained FCP ST accumulate only when the CST
            // qualifies in the check below.
            rr.setValorFCP(h.getValorFCP() + rr.getValorFCP());
            Boolean compoeFCPST = Boolean.valueOf(false);
            String cod = r.getIncidenciaIcms();
            // CST qualification: a 3-character code drops its first character and must then be 10,
            // 30, 70 or 90, so 010 gives 10 and qualifies while 000 gives 00 and does not. A
            // 4-character code keeps characters 2 to 4 and must be 201, 202, 203 or 900, e.g. 0201
            // gives 201. Any other length never qualifies.
            if (cod.trim().length() == 3) {
                cod = cod.substring(1, 3);
                if ((ToolMethods.isEquals(cod, "10")) || (ToolMethods.isEquals(cod, "30")) || (ToolMethods.isEquals(cod, "70")) || (ToolMethods.isEquals(cod, "90"))) {
                    compoeFCPST = Boolean.valueOf(true);
                }
            } else if (cod.trim().length() == 4) {
                cod = cod.substring(1, 4);
                if ((ToolMethods.isEquals(cod, "201")) || (ToolMethods.isEquals(cod, "202")) || (ToolMethods.isEquals(cod, "203")) || (ToolMethods.isEquals(cod, "900"))) {
                    compoeFCPST = Boolean.valueOf(true);
                }
            }
            if (compoeFCPST.booleanValue()) {
                rr.setValorFCPST(h.getValorFCPSt() + rr.getValorFCPST());
                rr.setValorFCPSTRet(h.getValorFCPStRetido() + rr.getValorFCPSTRet());
            }
        }
        return toRet;
    }

    /**
     * Builds one Reg150 per distinct supplier person on qualifying notes in the period. Unlike the
     * main note query, this one also limits situation codes to 00, 01, 06, 07 and 08. Suppliers
     * that appear only on notes with other situation codes therefore get no participant record
     * even though their notes are in the C100 list.
     */
    List getParticipantesNotasTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  "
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
                + "from NotaFiscalTerceiros n "
                + " inner join n.livrosFiscais lv  "
                + "inner join n.unidadeFatFornecedor u inner join u.pessoa p "
                + "where "
                + "(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and "
                + "n.dataEntrada between :dataIn and :dataFim and "
                + "n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or "
                + "n.situacaoDocumento.codigo = :codSitDoc3 or "
                + "n.situacaoDocumento.codigo = :codSitDoc4 or "
                + "n.situacaoDocumento.codigo = :codSitDoc5 ) "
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
     * Linear search for an existing C190 with the same rate, CST and CFOP. The rate is compared
     * with == on doubles, so 18.0 and 18.000001 are different keys; CST and CFOP are compared
     * case-insensitively. It returns null when nothing matches, which tells the caller to create a
     * record.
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
     * Builds Reg200 product records from every item of qualifying notes, one per distinct
     * combination of selected columns. It then appends a record for each product that a C197
     * adjustment names with an ICMS/ICMS-ST value above zero. The XML unit is part of the selected
     * row, so one product bought under two different XML units yields two records. Adjustment
     * products are appended even when already listed.
     */
    private List<Reg200> getProdutosNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<RegC100> registrosC100) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  i.produto.identificador as idProduto, i.produto.nome as nomeProduto, i.produto.unidadeMedida.sigla as unidadeMedida,"
                + " i.produto.tipoIemSped.codigo as codTipoItemSped, nc.codigo as codNcm, g.codigo as codGenero, c.codigo as codCest,"
                + " i.produto.aliquotaIcms as aliquotaIcms, i.produto.codigoAuxiliar as codAux,  i.unidadeMedidaXML as unidadeMedidaComplementar "
                + "from NotaFiscalTerceiros n "
                + "inner join n.itemNotaTerceiros i "
                + "inner join n.livrosFiscais lv  "
                + "left join i.produto.ncm nc "
                + "left join i.produto.genero g "
                + "left join i.produto.cest c "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and "
                + "n.dataEntrada between :dataIn and :dataFim and "
                + "n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or "
                + "n.situacaoDocumento.codigo = :codSitDoc3 or "
                + "n.situacaoDocumento.codigo = :codSitDoc4 or "
                + "n.situacaoDocumento.codigo = :codSitDoc5 ) "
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
            Reg200 r = new Reg200();
            Long idProduto = (Long) h.get("idProduto");
            if (idProduto.equals(2062L)) {
                System.out.println("teste");
            }
            // Uses the same code rule as C170: identifier text by default, the auxiliary code when
            // the option is on and the code is non-empty.
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("codAux");
            if(utilizaCodAux && codAux != null && !codAux.isEmpty()){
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
            // Each product costs one extra barcode query.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
            toRet.add(r);
        }
        // Walks every note's C195 list as set by the grouped loader. Adjustments with no product
        // or a zero value are skipped. getProdutoAjustesFiscais returns null for an unknown
        // product, and that null is added to the list as it is.
        for (RegC100 r100 : registrosC100) {
            if ((r100.getRegC195() != null) && (!r100.getRegC195().isEmpty())) {
                for (RegC195 r195 : r100.getRegC195()) {
                    if ((r195.getAjustesLvFiscal() != null) && (!r195.getAjustesLvFiscal().isEmpty())) {
                        for (RegC197 r197 : r195.getAjustesLvFiscal()) {
                            if ((r197.getIdProduto() != null)
                                    && (r197.getVlrIcmsIcmsST() > 0.0D)) {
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
     * Returns the barcode flagged as principal for tax purposes (flag 1) for the product, or null
     * when none exists. setMaxResults(1) keeps uniqueResult from throwing when several barcodes
     * carry the flag; which one is returned then depends on the database.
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
     * Lists the distinct natures of operation used by items on qualifying notes as Reg400 records
     * with identifier and description. It uses the same period, model, situation and non-cancelled
     * book filters as the participant query.
     */
    private List<Reg400> getNatOperacaoNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  "
                + "i.naturezaOperacao.identificador as idNatOperacao, "
                + "i.naturezaOperacao.descricao as descNatOperacao"
                + " from NotaFiscalTerceiros n"
                + " inner join n.livrosFiscais lv  "
                + "inner join n.itemNotaTerceiros i "
                + "where "
                + "(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and "
                + "n.dataEntrada between :dataIn and :dataFim and "
                + "n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or "
                + "n.situacaoDocumento.codigo = :codSitDoc3 or "
                + "n.situacaoDocumento.codigo = :codSitDoc4 or "
                + "n.situacaoDocumento.codigo = :codSitDoc5 ) "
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
     * Lists the distinct debit accounts of items on qualifying notes as Reg500 records. Only the
     * debit side is read, and rows whose account identifier is null or not positive are skipped.
     */
    private List<Reg500> getPlanoContasNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  i.planoContaDeb.identificador as idPlanoDeb, i.planoContaDeb.dataCadastro as dataCadastroDeb,"
                + " i.planoContaDeb.marca as marcaDeb, i.planoContaDeb.codigo as codContaDeb, i.planoContaDeb.descricao as descricaoContaDeb,"
                + " i.planoContaDeb.naturezaOperacaoPC.codigo as codNatPC"
                + " from NotaFiscalTerceiros n "
                + " inner join n.livrosFiscais lv  "
                + "inner join n.itemNotaTerceiros i "
                + "where "
                + "(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and "
                + "n.dataEntrada between :dataIn and :dataFim and "
                + "n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or "
                + "n.situacaoDocumento.codigo = :codSitDoc3 or "
                + "n.situacaoDocumento.codigo = :codSitDoc4 or "
                + "n.situacaoDocumento.codigo = :codSitDoc5 ) "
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
     * Builds Reg190 unit records. For each distinct row it adds the item's unit, or the
     * upper-cased XML unit under the option, and adds a second record for the product's own unit
     * when its code differs. Example: item CX with product UN gives CX and UN; item UN with
     * product UN gives only UN. This method does not remove repeats across rows. Afterwards one
     * record is appended for each C197 that names a product, and that record is null when the
     * product is not found.
     */
    private List<Reg190> getUnidMedidasNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + "i.unidadeMedida.identificador as idUnidMedida,  "
                + "i.unidadeMedida.sigla as sigla, "
                + "i.unidadeMedidaXML as siglaComplementar, "
                + "i.unidadeMedida.descricao as descricao, "
                + "i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                + "i.produto.unidadeMedida.sigla as siglaProd, "
                + "i.produto.unidadeMedida.descricao as descricaoProd "
                + "from NotaFiscalTerceiros n "
                + " inner join n.livrosFiscais lv  "
                + "inner join n.itemNotaTerceiros i "
                + "where "
                + "(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and "
                + "n.dataEntrada between :dataIn and :dataFim and "
                + "n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or "
                + "n.situacaoDocumento.codigo = :codSitDoc3 or "
                + "n.situacaoDocumento.codigo = :codSitDoc4 or "
                + "n.situacaoDocumento.codigo = :codSitDoc5 ) "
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
            Reg190 r = new Reg190();
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            String unidMedidaComplementar = (String) h.get("siglaComplementar");
            if ((ToolMethods.isStrWithData(unidMedidaComplementar))
                    && (ToolMethods.isAffirmative(utilizaUnidMedidaComplementar))) {
                r.setCodUnidMedida(unidMedidaComplementar.toUpperCase());
            }
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
            // The comparison below uses the code after the XML override. With the option on, an
            // item with XML unit cx (written CX) and a product unit CX therefore adds no second
            // record.
            String codUnidadeMedidaProd = (String) h.get("siglaProd");
            // A unidade do produto so entra quando difere da unidade do item
            if (!ToolMethods.isEquals(r.getCodUnidMedida(), codUnidadeMedidaProd)) {
                r = new Reg190();
                r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
                r.setCodUnidMedida((String) h.get("siglaProd"));
                r.setDescUnidMedida((String) h.get("descricaoProd"));
                toRet.add(r);
            }
        }
        for (RegC100 r100 : registrosC100) {
            if ((r100.getRegC195() != null) && (!r100.getRegC195().isEmpty())) {
                for (RegC195 r195 : r100.getRegC195()) {
                    if ((r195.getAjustesLvFiscal() != null) && (!r195.getAjustesLvFiscal().isEmpty())) {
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
     * Looks up one product by identifier and maps it to a Reg200 with the same code, barcode and
     * tax fields as the main product query. The unit is always the product's registered unit.
     * Returns null when the product does not exist.
     */
    private Object getProdutoAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  "
                + "p.identificador as idProduto, "
                + "p.nome as nomeProduto, "
                + "p.unidadeMedida.sigla as unidadeMedida, "
                + "p.tipoIemSped.codigo as codTipoItemSped, "
                + "nc.codigo as codNcm, "
                + "g.codigo as codGenero, "
                + "c.codigo as codCest, "
                + "p.aliquotaIcms as aliquotaIcms, "
                + "p.codigoAuxiliar as codAux "
                + " from Produto p "
                + "left join p.ncm nc "
                + "left join p.genero g "
                + "left join p.cest c "
                + "where  p.identificador = :idProduto");
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        Iterator iterator = ret.iterator();
        if (iterator.hasNext()) {
            Object o = iterator.next();

            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("codAux");
            if ((utilizaCodAux) && (codAux != null) && (!codAux.isEmpty())) {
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
     * Groups the observation rows of tax-book entities into C195 records keyed by the identifier
     * of the linked faturamento observation. A matching record absorbs the observation's
     * adjustments. An observation without a faturamento link never matches and always opens its
     * own record. Text and description come from the first observation seen for each key.
     */
    private List<RegC195> getRegC195(List livrosFiscais) {
        List<RegC195> lista = new ArrayList();
        for (Object o : livrosFiscais) {
            LivroFiscal lv = (LivroFiscal) o;
            for (ObservacaoLivroFiscal os : lv.getObsLivroFiscal()) {
                // The loop does not stop at the first match. A key is added only when no match
                // exists, so at most one record can match anyway.
                boolean achou = false;
                for (RegC195 r : lista) {
                    if ((os.getObsFaturamento() != null)
                            && (r.getIdObservacao() != null)
                            && (r.getIdObservacao().equals(os.getObsFaturamento().getIdentificador()))) {
                        // getOutrasObrigacoesLivroFiscal has already summed matching entries into
                        // r's list in place, so addAll appends only the entries it did not find
                        // there.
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
     * Merges an observation's other-obligation entries into the given adjustment list. An entry
     * whose adjustment type code and product identifier match an existing C197 adds its base, ICMS
     * and other values to that C197 in place; otherwise a new C197 is created and returned.
     * Example: an existing type A, product 7 with ICMS 10.00 plus a matching entry of 5.00 becomes
     * 15.00. Only new records are returned, so the caller must add the result to the same list it
     * passed in.
     */
    private Collection<? extends RegC197> getOutrasObrigacoesLivroFiscal(ObservacaoLivroFiscal os, List<RegC197> ajustes) {
        List aux = new ArrayList();
        for (OutrasObrigLivroFiscal out : os.getOutrasObrigLivroFiscal()) {
            Boolean achou = Boolean.valueOf(false);
            for (RegC197 r : ajustes) {
                if ((out.getTipoAjusteIcmsDocFiscal().getCodigo().equals(r.getCodTipoAjusteApIcms()))
                        && (out.getProduto().getIdentificador().equals(r.getIdProduto()))) {
                    r.setVlrBCIcmsIcmsST(r.getVlrBCIcmsIcmsST() + out.getVlrBCIcmsIcmsST());
                    r.setVlrIcmsIcmsST(r.getVlrIcmsIcmsST() + out.getVlrIcmsIcmsST());
                    r.setVlrOutros(r.getVlrOutros() + out.getVlrOutros());
                    achou = Boolean.valueOf(true);
                }
            }
            if (!achou.booleanValue()) {
                RegC197 c197 = new RegC197();
                c197.setAliquotaIcms(out.getAliquotaIcms());
                c197.setCodTipoAjusteApIcms(out.getTipoAjusteIcmsDocFiscal().getCodigo());
                c197.setDescricaoComp(out.getDescricaoComp());
                // A new record copies the product identifier and auxiliary code only when a
                // product is linked.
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
     * Returns the registered unit of one product as a Reg190, or null when the product does not
     * exist.
     */
    private Object getUnidMedidaAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct    "
                + " p.unidadeMedida.identificador           as idUnidMedida, "
                + "    p.unidadeMedida.sigla                   as sigla, "
                + "    p.unidadeMedida.descricao               as descricao "
                + "from Produto p "
                + " where  p.identificador = :idProduto");
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        Iterator iterator = ret.iterator();
        if (iterator.hasNext()) {
            Object o = iterator.next();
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
     * Replaces each note's tax-book data using two period-wide queries instead of one query per
     * note. For every note it picks the book rows with its identifier and attaches the adjustment
     * rows with the same book identifier to each of them. It then builds C101, C190 and C195 from
     * those rows. Notes with no matching rows keep whatever C101, C190 and C195 they had. The
     * matching runs as nested loops, so its cost grows with notes × books × adjustments.
     */
    private void getLivrosFiscaisNotasTerceirosBlocoC100Agrupado(List<RegC100> registrosC100, Date dataIn, Date dataFim, Empresa emp) {
        // Both queries run once for the whole period, before the loop over notes.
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
                    // The adjustment list is stored inside the book's query map under the key
                    // ajustes; getRegC195Agrupado later reads it back under that same key.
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
     * Returns one map per non-cancelled tax-book row of qualifying notes in the period, with no
     * situation-code filter. valorNaoTribIcms is computed as non-taxed ICMS minus relieved ICMS,
     * e.g. 50.00 − 20.00 = 30.00. valorIpi is industry IPI plus commerce IPI.
     */
    private List<HashMap> getDadosLivroFiscalAgrupado(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select n.identificador as idNota, lv.identificador as idLivro, "
                + "lv.valorIcmsPartilhaDest as valorIcmsPartilhaDest, "
                + "lv.valorIcmsPartilhaRem  as valorIcmsPartilhaRem, "
                + "lv.valorFundoPobreza as valorFundoPobreza,  "
                + "lv.incidenciaIcms.codigo as codIncidenciaIcms, "
                + "lv.cfop.codigo as  codCfop, "
                + "lv.aliquotaIcms as aliquotaIcms, "
                + "lv.valorTotal as valorOperacao, "
                + "lv.valorIcmsTributado as valorBCIcms, "
                + "lv.valorIcms as valorIcms, "
                + "lv.valorBCIcmsSt as valorBCIcmsST, "
                + "lv.valorIcmsSt as valorIcmsST, "
                + "(lv.vrNaoTribIcms - lv.valorIcmsDesonerado) as valorNaoTribIcms, "
                + "(lv.valorIpiIndustria + lv.valorIpiComercio) as valorIpi,  "
                + "lv.valorFCP as valorFCP, lv.valorFCPSt as valorFCPST, lv.valorFCPStRetido as valorFCPSTRet "
                + "from NotaFiscalTerceiros n inner join n.livrosFiscais lv "
                + "where "
                + "     ( "
                + "       n.modeloDocFiscal.codigo=:cod1 "
                + "    or n.modeloDocFiscal.codigo=:cod2 "
                + "    or n.modeloDocFiscal.codigo=:cod3 "
                + "    or n.modeloDocFiscal.codigo=:cod4 "
                + "    ) "
                + " and n.dataEntrada between :dataIn and :dataFim and "
                + "n.empresa=:empresa and lv.cancelado = :nao");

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
     * Applies the same grouping key and FCP ST rule as getRegC190, but reads values from the
     * grouped query maps. Every summed value is unboxed, so each summed column must be non-null in
     * the row. Example: two rows with CST 060, CFOP 1403, rate 0.0 and ICMS ST 12.00 and 8.00 give
     * one C190 with ICMS ST 20.00.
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

            // RegC191
            Double valorFCP = (Double) h.get("valorFCP");
            Double valorFCPST = (Double) h.get("valorFCPST");
            Double valorFCPSTRet = (Double) h.get("valorFCPSTRet");

            // Uses the keyed lookup shared with getRegC190. A null result means a new C190 and its
            // C191 are created together.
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
            Boolean compoeFCPST = Boolean.valueOf(false);
            String cod = r.getIncidenciaIcms();
            // For CST 060 the 3-character branch yields 60, which is not in the list, so FCP ST
            // and retained FCP ST stay untouched for that record.
            if (cod.trim().length() == 3) {
                cod = cod.substring(1, 3);
                if ((ToolMethods.isEquals(cod, "10")) || (ToolMethods.isEquals(cod, "30")) || (ToolMethods.isEquals(cod, "70")) || (ToolMethods.isEquals(cod, "90"))) {
                    compoeFCPST = Boolean.valueOf(true);
                }
            } else if (cod.trim().length() == 4) {
                cod = cod.substring(1, 4);
                if ((ToolMethods.isEquals(cod, "201")) || (ToolMethods.isEquals(cod, "202")) || (ToolMethods.isEquals(cod, "203")) || (ToolMethods.isEquals(cod, "900"))) {
                    compoeFCPST = Boolean.valueOf(true);
                }
            }
            if (compoeFCPST.booleanValue()) {
                rr.setValorFCPST(valorFCPST + rr.getValorFCPST());
                rr.setValorFCPSTRet(valorFCPSTRet + rr.getValorFCPSTRet());
            }
        }
        return toRet;
    }

    /**
     * Sums destination shared ICMS, sender shared ICMS and poverty-fund value over all book rows
     * of one note. A C101 is returned only when any sum is above zero: 10.00, 0.00 and 2.00 give a
     * record, while three zero sums give null. That null then replaces any C101 already set on the
     * note.
     */
    private RegC101 getRegC101Agrupado(List<HashMap> livrosFiscais) {
        Double vrIcmsDest = 0.0;
        Double vrIcmsRem = 0.0;
        Double vrFundoPobreza = 0.0;
        for(HashMap h : livrosFiscais){
            vrIcmsDest = vrIcmsDest + (Double) h.get("valorIcmsPartilhaDest");
            vrIcmsRem = vrIcmsRem + (Double) h.get("valorIcmsPartilhaRem");
            vrFundoPobreza = vrFundoPobreza + (Double) h.get("valorFundoPobreza");
        }
        if ((vrIcmsDest > 0.0) || (vrIcmsRem > 0.0) || (vrFundoPobreza > 0.0)) {
            RegC101 r = new RegC101();
            r.setValorIcmsUFDestino(vrIcmsDest);
            r.setValorIcmsUFRemetente(vrIcmsRem);
            r.setValorFundoPobreza(vrFundoPobreza);
            return r;
        }
        return null;
    }
    
    /**
     * Builds C195 observations with nested C197 adjustments from the adjustment rows attached to a
     * note's book rows. Rows are grouped by faturamento observation identifier. Inside a group,
     * rows with the same adjustment type code and product identifier are summed into one C197, and
     * other rows become new C197 entries. Example: two rows for observation 5, type A, product 7
     * with ICMS 3.00 and 2.00 give one C197 with 5.00, and a third row for product 8 adds a second
     * C197.
     */
    private List<RegC195> getRegC195Agrupado(List<HashMap> livrosFiscais) {
        List<RegC195> lista = new ArrayList<RegC195>();
        for (HashMap h : livrosFiscais) {
            // The cast relies on getLivrosFiscaisNotasTerceirosBlocoC100Agrupado having put the
            // ajustes list into each map. A raw query map has no such key, so iterating it would
            // throw.
            List<HashMap> ajustes = ((List) h.get("ajustes"));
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
                    if ((idObsFaturamento != null)
                            && (r.getIdObservacao() != null)
                            && (r.getIdObservacao().equals(idObsFaturamento))) {
                        Boolean achouAjuste = Boolean.valueOf(false);
                        for (RegC197 c197 : r.getAjustesLvFiscal()) {
                            String codTipoAjuste2 = c197.getCodTipoAjusteApIcms();
                            Long idProduto2 = c197.getIdProduto();
                            // Two rows merge only when both the adjustment type code and the
                            // product identifier are equal. Their base, ICMS and other values are
                            // then added to the existing C197.
                            if ((codTipoAjuste.equals(codTipoAjuste2))
                                    && (idProduto.equals(idProduto2))) {
                                c197.setVlrBCIcmsIcmsST(c197.getVlrBCIcmsIcmsST() + valorBcIcms);
                                c197.setVlrIcmsIcmsST(c197.getVlrIcmsIcmsST() + valorIcms);
                                c197.setVlrOutros(c197.getVlrOutros() + valorOutros);
                                achouAjuste = Boolean.valueOf(true);
                            }
                        }
                        if (!achouAjuste.booleanValue()) {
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
                        // achou is set once the observation group is found, whether the row merged
                        // into a C197 or added a new one. This prevents a second C195 being
                        // created for the same identifier.
                        achou = true;
                    }
                }
                // Rows without an observation identifier always reach this branch, so each one
                // opens its own C195 with a single C197.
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
     * Returns one map per other-obligation entry, joined through observation, book and note. It
     * uses the same model, period, company and non-cancelled filters as the book query. Inner
     * joins mean that books without observations, and observations without entries, produce no
     * rows. idLivro is the key used to attach these rows to the book rows.
     */
    private List<HashMap> getDadosAjustesLivroFiscalAgrupado(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select n.identificador as idNota, lv.identificador as idLivro, "
                + "obs.conteudo as conteudo, obs.obsFaturamento.identificador as idObsFaturamento, "
                + "obs.obsFaturamento.nome as nomeObsFaturamento, obrig.aliquotaIcms as aliquotaIcms, "
                + "obrig.vlrBCIcmsIcmsST as valorBCIcms, obrig.vlrIcmsIcmsST as valorIcms, obrig.vlrOutros as valorOutros,  "
                + "obrig.tipoAjusteIcmsDocFiscal.codigo as codTipoAjuste, obrig.produto.identificador as idProduto, "
                + "obrig.produto.codigoAuxiliar as codAuxiliarProduto, obrig.descricaoComp as descricaoComp  "
                + "from NotaFiscalTerceiros n inner join n.livrosFiscais lv  inner join lv.obsLivroFiscal obs "
                + "inner join obs.outrasObrigLivroFiscal obrig "
                + "where "
                + "     ( "
                + "       n.modeloDocFiscal.codigo=:cod1 "
                + "    or n.modeloDocFiscal.codigo=:cod2 "
                + "    or n.modeloDocFiscal.codigo=:cod3 "
                + "    or n.modeloDocFiscal.codigo=:cod4 "
                + "    ) "
                + " and n.dataEntrada between :dataIn and :dataFim and "
                + "n.empresa=:empresa and lv.cancelado = :nao");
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
