/*
 * Builds the input-document part of a SPED fiscal block C from third-party notes entered between
 * two dates for one company, along with the participant, operation nature, account, unit and
 * product lists those notes refer to. getBlocoC100NotasTerceiros drives everything: it loads one
 * RegC100 per note, and for notes whose situation code is not one of the cancelled codes it
 * attaches observations, references, installments and items. It then groups the fiscal books into
 * C190/C195 and fills the auxiliary lists with separate queries. Each query runs on the session
 * returned by CoreBdUtil. The utilizaCodAux field, set by the entry method, decides which product
 * code the item and product records carry.
 */
package selverio.service.impl.spedfiscal.versao014.util.blococ;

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
import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao020.model2.Reg190;
import selverio.service.impl.spedfiscal.versao020.model2.Reg200;
import selverio.service.impl.spedfiscal.versao020.model2.Reg400;
import selverio.service.impl.spedfiscal.versao020.model2.Reg450;
import selverio.service.impl.spedfiscal.versao020.model2.Reg500;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC100;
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
 * Stateful helper: each call to getBlocoC100NotasTerceiros rewrites utilizaCodAux, so one instance
 * should not build two blocks at once with different settings.
 */
public class UtilBDSpedFiscalBlocoC100NotaTerceiros {

    /**
     * When true, item and product records use the product's auxiliary code in place of its numeric
     * identifier, as long as that code is non-null and non-empty; it is read by getItensDocumento,
     * getProdutosNotaTerceirosBlocoC100 and getProdutoAjustesFiscais.
     */
    Boolean utilizaCodAux = false;

    /**
     * Returns a BlocoC whose C100 list holds every note admitted by the main query; when that list
     * is null or empty, the other lists of the block are left unset.
     */
    public BlocoC getBlocoC100NotasTerceiros(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo, Boolean utilizaCodAux) throws ExceptionDatabase {
        // Stored before any query, because the item and product builders called further down read
        // the field rather than a parameter.
        this.utilizaCodAux = utilizaCodAux;
        BlocoC b = new BlocoC();
        // This step also fills C110, C111, C113, C114, C140 and C170 for each non-cancelled note,
        // since getNotasFiscaisTerceirosBloco011B0455 fetches them while it builds the C100
        // records.
        b.setRegistrosC100(getNotasFiscaisTerceirosBloco011B0455(dataIn, dataFim, emp));

        // Early exit: none of the auxiliary queries run when the period has no admitted notes.
        if (b.getRegistrosC100() == null || b.getRegistrosC100().isEmpty()) {
            return b;
        }

        // Must run before the product and unit lists are built, because it sets the C195/C197
        // adjustments that those two methods scan for extra product identifiers.
        getLivrosFiscaisNotasTerceirosBlocoC100(b.getRegistrosC100());
        // Participants come from their own query and not from the C100 list, so they follow that
        // query's situation-code filter instead of the one used for the notes.
        b.setParticipantes(getParticipantesNotasTerceirosBlocoC100(dataIn, dataFim, emp));
        // Block C110 observations become Reg450 entries only when the SpedFiscal setting holds the
        // short value 1; C110 itself is attached to each C100 either way.
        if (vo.getGerarBlocoC110().equals((short) 1)) {
            b.setObservacoes(getInfComplNotasTerceirosBlocoC100(b.getRegistrosC100()));
        }

        b.setNaturezaOperacao(getNatOperacaoNotaTerceirosBlocoC100(dataIn, dataFim, emp));
        b.setPlanoContas(getPlanoContasNotaTerceirosBlocoC100(dataIn, dataFim, emp));
        // Units and products take the C100 list as input so they can add the units and products
        // named only in ICMS adjustment records.
        b.setUnidMedidas(getUnidMedidasNotaTerceirosBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));
        b.setProdutos(getProdutosNotaTerceirosBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));

        return b;

    }

    /**
     * Package-private loader for the C100 records. Each hash-map row becomes one RegC100, and its
     * children are loaded at once with further queries. Notes must have one of four model codes,
     * an entry date inside the range and at least one uncancelled fiscal book.
     */
    List getNotasFiscaisTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The inner join on livrosFiscais can match a note once per book; distinct folds those
        // rows back to a single row per note. entSai is selected but not read below. valorProdServ
        // and vlrIpi are sums computed inside the query.
        Query q = s.createQuery("select distinct "
                + " n.identificador as identificador, "
                + " 0 as entSai, "
                + " n.modeloDocFiscal.codigo as codModFiscal, "
                + " n.unidadeFatFornecedor.pessoa.identificador as idPessoa, "
                + " tf.opcao as codTpFrete, "
                + " n.situacaoDocumento.codigo as sitDoc, "
                + " n.serie as serie, "
                + " n.numeroNota as numNota, "
                + " n.chaveNFE as chaveNfe, "
                + " n.dataEmissao as dataEmissao, "
                + " n.dataEntrada as dataEntSai, "
                + " n.valoresNfTerceiros.valorTotal as valorTotal, "
                + " n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, "
                + " cp.tpCondicao as tpCond, "
                + " n.valoresNfTerceiros.valorFrete as vlrFrete, "
                + " n.valoresNfTerceiros.valorSeguro as vlrSeguro, "
                + " n.valoresNfTerceiros.valorDesconto as vlrDesconto, "
                + " n.valoresNfTerceiros.valorDespAcess as vlrDespAcess, "
                + " n.valoresNfTerceiros.valorIcmsTributado as bcIcms, "
                + " n.valoresNfTerceiros.valorIcms as vlrIcms, "
                + " n.valoresNfTerceiros.valorIcmsSt as vlrIcmsSt, "
                + " n.valoresNfTerceiros.bcIcmsSt as bcIcmsSt, "
                + " n.valoresNfTerceiros.valorIpiIndustria + n.valoresNfTerceiros.valorIPIComercio as vlrIpi, "
                + " n.valoresNfTerceiros.valorPis as vlrPis, "
                + " n.valoresNfTerceiros.valorCofins as vlrCofins, "
                + " n.valoresNfTerceiros.valorCofinsST as vlrCofinsST, "
                + " n.valoresNfTerceiros.valorPisSt as vlrPisST,  "
                + " cp.entrada as efetuaEntrada, "
                + " cp.numeroParcelas as numeroParcelas "
                + "from NotaFiscalTerceiros n "
                + "inner join n.livrosFiscais lv "
                + " left join n.tipoFrete tf "
                + "left join n.condicoesPagamento cp "
                + "where "
                + "(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4"
                + ") and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and lv.cancelado = :nao");

        // The four model codes are repeated literally in every period query of this class, so
        // changing the set of admitted models means editing each of those queries.
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // The books' cancelado flag is compared with 0, so only books that are not cancelled keep
        // a note in the result.
        q.setShort("nao", (short) 0);

        // With this transformer each row is a map keyed by the select aliases, which is why the
        // loop reads columns by alias names such as "numNota".
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        // A row whose numNota is null fails on the println below with a NullPointerException,
        // which aborts the whole build.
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
            //valores padrão quando a nota não informa o tipo de pagamento ou de frete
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
            // No non-taxed rebate is stored for these notes, so it is always 0.00.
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
            // Goods total is product value plus service value from the query; for example 800.0
            // plus 200.0 gives 1000.0.
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));

            r.setIdentificador((Long) h.get("identificador"));
            r.setEfetuaEntrada((Integer) h.get("efetuaEntrada"));
            r.setNumParcelas((Integer) h.get("numeroParcelas"));
            // Notes whose situation is 02, 03, 04 or 05 keep only header fields; they receive no
            // C110, C140 or C170 children here, though C190/C195 are still built for them later.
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
     * Returns true for the four situation codes 02, 03, 04 and 05, compared without regard to
     * case; a null code throws NullPointerException.
     */
    private boolean isDocCancelado(String sitDoc) {
        boolean docCancInut = (sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04"));
        return docCancInut;
    }

    /**
     * Fills the C100's C110 list with at most one record holding the note's fiscal-interest and
     * state observations. Only when that record exists does it go on to load processes, referenced
     * documents and coupons.
     */
    private void getInformacoesComplementares(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        List toRet = new ArrayList();
        // Selecting a collection path returns one row per element, so each element of the note's
        // observation collection becomes one list entry.
        Query q = s.createQuery("select n.observacoesIntFisco as obsIntFisco "
                + " from NotaFiscalTerceiros n "
                + " where "
                + " n.identificador  = :idNota");

        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List obsIntFisco = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            ObservacaoIntFiscoNFTerceiros obs = (ObservacaoIntFiscoNFTerceiros) h.get("obsIntFisco");
            obsIntFisco.add(obs);
        }

        // Same pattern for the state observations; both lists may end up empty.
        q = s.createQuery("select n.observacaoNotaTerceiros as obsEstNota "
                + "from NotaFiscalTerceiros n where "
                + "n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();
        List obsEstNota = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            ObservacaoNotaTerceiros obs = (ObservacaoNotaTerceiros) h.get("obsEstNota");
            obsEstNota.add(obs);
        }
        // A single RegC110 carries both lists. It is created when either list has an element, so
        // getInfComplNotasTerceirosBlocoC100 only needs to read index 0.
        if (!obsIntFisco.isEmpty() || !obsEstNota.isEmpty()) {
            RegC110 r = new RegC110();
            r.setObsIntFiscoNFTerceiros(obsIntFisco);
            r.setObsNotaTerceiros(obsEstNota);
            toRet.add(r);

        }
        // An empty list, not null, is stored when the note has no observations, which is what the
        // emptiness check below relies on.
        regC100.setRegC110(toRet);
        // References hang under C110, so a note with no observations keeps C111, C113 and C114
        // unset even if it has processes, referenced notes or coupons.
        if (!regC100.getRegC110().isEmpty()) {
            getProcessosReferenciados(regC100);
            getDocFiscalReferenciados(regC100);
            getCuponsReferenciados(regC100);

        }

    }

    /**
     * Turns every observation found in the C110 records into a Reg450 carrying the billing
     * observation's identifier and name. There is one entry per observation per note, so an
     * observation used by three notes yields three entries.
     */
    private List getInfComplNotasTerceirosBlocoC100(List<RegC100> regC100) {
        List toRet = new ArrayList();
        for (Object o : regC100) {
            RegC100 r = (RegC100) o;
            if (r.getRegC110() != null && !r.getRegC110().isEmpty()) {
                // Index 0 is enough because getInformacoesComplementares puts at most one RegC110
                // in the list.
                RegC110 regC110 = r.getRegC110().get(0);

                // State observations are added before fiscal-interest ones. A null
                // getObsFaturamento on any element throws here.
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
     * One RegC111 per referenced process of the note, with the process number and the process type
     * code as origin; the list is stored even when empty.
     */
    private void getProcessosReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery("select p.nrProcesso as nrProcesso, p.tipoProcesso.codigo as codTipoProcesso "
                + "from NotaFiscalTerceiros n "
                + "inner join n.processosReferenciados p "
                + "where n.identificador  = :idNota ");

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
     * The referenced-note ids are resolved through getNotasPropriasReferenciadas, which looks them
     * up as NotaFiscalPropria, so each one becomes a C113 for an own-issued note.
     */
    private void getDocFiscalReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery("select p.identificador as idNotaRef "
                + "from NotaFiscalTerceiros n "
                + "inner join n.notaReferenciada p "
                + "where n.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            // A referenced id with no matching own note adds nothing, since addAll of an empty
            // list leaves toRet unchanged.
            Long idNotaRef = (Long) h.get("idNotaRef");
            toRet.addAll(getNotasPropriasReferenciadas(idNotaRef));
        }
        regC100.setRegC113(toRet);

    }

    /**
     * One RegC114 per referenced coupon, with the model code, the ECF series and sequence number,
     * the COO number and the emission date taken through the coupon's printer.
     */
    private void getCuponsReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery("select p.cupomFiscal.modeloDocFiscal.codigo as modDocFiscal, "
                + "p.cupomFiscal.cupom.impressoraFiscal.serie as serie, "
                + "p.cupomFiscal.cupom.nrCOO as nrSeq, "
                + "p.cupomFiscal.cupom.impressoraFiscal.nrSequencialEcf as nrCaixa, "
                + "p.cupomFiscal.cupom.dataEmissao as dataEmissao "
                + "from NotaFiscalTerceiros n inner join n.cuponsReferenciados p "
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
            r.setNrDocumento((Integer) h.get("nrSeq"));
            r.setNrCaixa((Short) h.get("nrCaixa"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            toRet.add(r);
        }
        regC100.setRegC114(toRet);
    }

    /**
     * Builds a C140 with C141 installments only for notes whose model is 01 or 1A and whose
     * payment condition has efetuaEntrada and numeroParcelas both set and both different from 1. A
     * note that fails the test keeps C140 unset.
     */
    private void getFatura(RegC100 regC100) {
        String codModDocFiscal = regC100.getCodModDocFiscal();
        Integer efetuaEntrada = regC100.getEfetuaEntrada();
        Integer numParcelas = regC100.getNumParcelas();
        // Example: model "01", efetuaEntrada 0 and numParcelas 3 pass; numParcelas 1, or a null
        // efetuaEntrada, skips the invoice.
        if ((codModDocFiscal.equalsIgnoreCase("01") || codModDocFiscal.equalsIgnoreCase("1A")) && (efetuaEntrada != null
                && efetuaEntrada.intValue() != 1) && (numParcelas != null
                && numParcelas.intValue() != 1)) {
            Session s = CoreBdUtil.getInstance().getSession();
            Long idNota = regC100.getIdentificador();
            // No result transformer is used, so selecting the titulos collection path yields
            // Titulo entities directly, one row per title.
            Query q = s.createQuery("select inf.titulos as titulos "
                    + "from InfPagamentoNfTerceiros inf "
                    + "where inf.notaFiscalTerceiros.identificador  = :idNota");
            q.setLong("idNota", idNota);
            List ret = q.list();
            // The total is summed title by title; titles of 100.0 and 150.5 give 250.5, and the
            // installment count is the number of title rows (2), not the condition's numParcelas.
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

            // Emitter indicator 1 and title type "00" are fixed, and the note's own identifier is
            // used as the title number.
            RegC140 regC140 = new RegC140();
            regC140.setIndicadorEmitente((short) 1);
            regC140.setIndicadorTipoTitulo("00");
            // The row count is narrowed with shortValue, so the installment count has to fit in a
            // short.
            regC140.setNumeroTitulo(idNota);
            regC140.setNumeroParcelas(tam.shortValue());
            regC140.setValorTitulos(valorTotalTit);
            regC140.setRegC141(getVencimentoFatura(dadosTitulos));
            regC100.setRegC140(regC140);
        }
    }

    /**
     * Converts the per-title maps built in getFatura into RegC141 records in the same order,
     * reading the numParcela, dataVencimento and valorParcela keys.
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
     * Loads the note's items as RegC170 records. Product code, quantity, physical movement and the
     * PIS/COFINS bases get the adjustments shown below; the other columns are copied as they come.
     */
    private void getItensDocumento(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        // valorTotal is unit price times total quantity, and BCGeral is product plus insurance
        // plus service plus accessory expenses plus freight minus discount, both computed by the
        // query. The two left joins keep items that have no credit or debit account, and those
        // fields stay null.
        Query q = s.createQuery("select "
                + "distinct  p.produto.identificador as idProduto, "
                + "p.numeroItem as numeroItem, "
                + "p.produto.nome as nomeProduto, "
                + "p.quantidadeTotal as quantidade, "
                + "p.unidadeMedida.sigla as sigla, "
                + "(p.valorUnitario * p.quantidadeTotal) as valorTotal, "
                + "p.valorDesconto as valorDesconto, "
                + "p.modeloFiscal.movimentacaoFisica as movimentacaoFisica, "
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
                + "p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, "
                + "p.itemNotaLivroFiscal.vrPis as vrPis, "
                + "p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, "
                + "p.itemNotaLivroFiscal.vrCofins as vrCofins, "
                + "planoCred.identificador as planoContaCred, "
                + "planoDeb.identificador as planoContaDeb, "
                + "p.naturezaOperacao.entradaSaida as natEntSaida, p.produto.codigoAuxiliar as codAux "
                + "from ItemNotaTerceiros p "
                + "left join p.planoContaCred planoCred "
                + "left join p.planoContaDeb planoDeb "
                + "where p.notaFiscalTerceiros.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC170 r = new RegC170();
            Long idProduto = (Long) h.get("idProduto");
            // The numeric product id is the default code, e.g. id 42 gives "42".
            r.setIdCodAuxProduto(idProduto.toString());
            String codAux = (String) h.get("codAux");
            // With utilizaCodAux true and auxiliary code "A-7", the code becomes "A-7"; a null or
            // empty auxiliary code keeps "42".
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdCodAuxProduto(codAux);
            }
            r.setNumeroItem((Integer) h.get("numeroItem"));
            System.out.println("Item Nr: " + r.getNumeroItem().toString());
            r.setDescricaoComp((String) h.get("nomeProduto"));
            //Como a quantidade de produtos lançados nesse tabela pode ter esse valor null vamos colocar 0 caso dê null
            if (h.get("quantidade") != null) {
                r.setQuantidade((Double) h.get("quantidade"));
            } else {
                r.setQuantidade(0.0);
            }
            r.setUnidadeMedida((String) h.get("sigla"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            //se a movimentação física do item for 1 colocamos 0, se for null ou diferente de 1 colocamos 1
            if (h.get("movimentacaoFisica") == null) {
                r.setMovimentacaoFisica((short) 1);
            } else {
                Short movimentacaoFisica = (Short) h.get("movimentacaoFisica");
                if (movimentacaoFisica.equals((short) 1)) {
                    r.setMovimentacaoFisica((short) 0);
                } else {
                    r.setMovimentacaoFisica((short) 1);
                }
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
            // IPI is the sum of the industry and commerce amounts; either being null throws on
            // unboxing.
            r.setVlrIpi((Double) h.get("vrIpiIndustria") + (Double) h.get("vrIpiComercio"));
            r.setCstPis((String) h.get("codIncidenciaPisCofins"));
            r.setAliqPis((Double) h.get("aliquotaPis"));
            r.setVlrPis((Double) h.get("vrPis"));
            // The PIS base gets BCGeral only when the PIS value is positive, so a zero PIS leaves
            // the base at whatever RegC170 holds by default. COFINS follows the same rule below.
            if (r.getVlrPis() > 0) {
                r.setVlrBCPis((Double) h.get("BCGeral"));
            }
            // PIS and COFINS share one incidence code column, so both CSTs always hold the same
            // value.
            r.setCstCofins((String) h.get("codIncidenciaPisCofins"));
            r.setAliqCofins((Double) h.get("aliquotaCofins"));
            r.setVlrCofins((Double) h.get("vrCofins"));
            if (r.getVlrCofins() > 0) {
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
     * Loads the own-issued note with the given id as RegC113 records; the id is a primary key, so
     * at most one record is expected.
     */
    private List getNotasPropriasReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + "    n.naturezaOperacao.entradaSaida                      as entSai, "
                + "    n.unidadeFatCliente.pessoa.identificador as idPessoa, "
                + "    n.modeloDocFiscal.codigo                         as codModeloDocFiscal, "
                + "    n.serie                                          as serie, "
                + "    n.numeroNota                                     as numeroNota, "
                + "    n.dataEmissaoNota                                as dataEmissao, "
                + "    n.chaveNFE                                       as chaveNFe "
                + " from NotaFiscalPropria n "
                + "where "
                + "    n.identificador  = :idNota");
        q.setLong("idNota", idNotaRef);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC113 r = new RegC113();
            r.setIndicadorOperacao((Short) h.get("entSai"));
            // The emitter indicator is fixed at 0 for these referenced own notes, while the
            // operation indicator comes from the note's operation nature.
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
     * For each C100, including those with a cancelled situation, it loads the note's uncancelled
     * LivroFiscal entities and derives C190 totals and C195 observations from that same list.
     */
    private void getLivrosFiscaisNotasTerceirosBlocoC100(List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosC100) {
            RegC100 regC100 = (RegC100) o;
            Long idNota = regC100.getIdentificador();
            // Returns whole LivroFiscal entities rather than maps, because getRegC190 and
            // getRegC195 navigate their associations.
            Query q = s.createQuery("select distinct lv "
                    + "from NotaFiscalTerceiros n "
                    + "inner join n.livrosFiscais lv "
                    + "where n.identificador  = :idNota and lv.cancelado = :nao");
            q.setLong("idNota", idNota);
            q.setShort("nao", (short) 0);
            List ret = q.list();
            // Both builders read the same book list; neither changes the books.
            regC100.setRegC190(getRegC190(ret));
            regC100.setRegC195(getRegC195(ret));

        }
    }

    /**
     * Groups the books by ICMS CST, CFOP and ICMS rate, summing their amounts into one RegC190 per
     * key. FCP amounts go into the RegC191 attached to each group.
     */
    private List getRegC190(List livrosFiscais) {
        List toRet = new ArrayList();
        for (Object ob : livrosFiscais) {
            LivroFiscal h = (LivroFiscal) ob;
            // Example: two books with the same CST, CFOP and rate 18.0 and totals 100.0 and 50.0
            // end in one C190 with operation value 150.0; a third book with rate 12.0 opens a
            // second C190.
            RegC190 r = getRegC190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            RegC191 rr = null;
            // A new group gets its C191 before the sums, so the addition below starts from the
            // fresh record's values instead of a previous total.
            if (r == null) {
                r = new RegC190();
                rr = new RegC191();
                r.setRegC191(rr);
                toRet.add(r);
            }
            // Re-read in both branches so rr always points to the C191 of the group being updated.
            rr = r.getRegC191();
            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());
            // Each field adds the book's value to the running group total, so books may arrive in
            // any order.
            r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setBcCalculoIcmsSt(h.getValorBCIcmsSt() + r.getBcCalculoIcmsSt());
            r.setValorIcmsST(h.getValorIcmsSt() + r.getValorIcmsST());
            r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());
            r.setValorIpi(h.getValorIpiIndustria() + h.getValorIpiComercio() + r.getValorIpi());
            // FCP, FCP-ST and retained FCP-ST are kept on C191 and not on C190, but they are
            // accumulated the same way.
            rr.setValorFCP(h.getValorFCP() + rr.getValorFCP());
            rr.setValorFCPST(h.getValorFCPSt() + rr.getValorFCPST());
            rr.setValorFCPSTRet(h.getValorFCPStRetido() + rr.getValorFCPSTRet());
        }
        return toRet;
    }

    /**
     * Loads one Reg150 per supplier person of the period's notes, restricted to the four model
     * codes, the situation codes 00, 01, 06, 07 and 08, and uncancelled books.
     */
    List getParticipantesNotasTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // distinct acts on the whole selected tuple, so a person appears once provided their
        // address and complement data give a single row.
        Query q = s.createQuery("select "
                + "distinct  p.identificador as idPessoa, "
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
                + "inner join n.livrosFiscais lv  "
                + "inner join n.unidadeFatFornecedor u "
                + "inner join u.pessoa p "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4"
                + ") and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 ) and lv.cancelado = :nao");

        // These situation codes also limit the operation-nature, account, unit and product queries
        // below, whereas the C100 query has no situation filter.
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
            // CPF and CNPJ are both filled from the same cnpj column, so downstream code picks
            // whichever applies to the person.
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
     * Linear search of the C190 groups built so far. It returns the group whose rate is exactly
     * equal as a double and whose CST and CFOP match without regard to case, or null when none
     * matches.
     */
    private RegC190 getRegC190(String inc, String cfop, Double aliqIcms, List toRet) {

        for (Object o : toRet) {
            RegC190 r = (RegC190) o;
            // Rates are compared with ==, so 18.0 and 18.000001 form separate groups; a null rate
            // on either side throws on unboxing.
            if (r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue() && r.getIncidenciaIcms().equalsIgnoreCase(inc) && r.getCfop().equalsIgnoreCase(cfop)) {
                return r;
            }
        }

        return null;
    }

    /**
     * Builds the Reg200 product list from the period's item rows, then appends products that
     * appear only in ICMS adjustments. It has to run after getLivrosFiscaisNotasTerceirosBlocoC100
     * has set C195.
     */
    private List<Reg200> getProdutosNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<RegC100> registrosC100) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        // Unlike the other period queries, this one does not join the fiscal books and does not
        // filter on cancelled books. The left joins keep products with no NCM, genre or CEST,
        // whose codes are then null.
        Query q = s.createQuery("select distinct "
                + " i.produto.identificador as idProduto, "
                + " i.produto.nome as nomeProduto, "
                + " i.produto.unidadeMedida.sigla as unidadeMedida, "
                + " i.produto.tipoIemSped.codigo as codTipoItemSped, "
                + " nc.codigo as codNcm, "
                + " g.codigo as codGenero, "
                + " c.codigo as codCest, "
                + " i.produto.aliquotaIcms as aliquotaIcms, i.produto.codigoAuxiliar as codAux "
                + " from ItemNotaTerceiros i left join i.produto.ncm nc left join i.produto.genero g left join i.produto.cest c where "
                + "(i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod1 or i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod2  or i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod3 or i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod4"
                + ") and i.notaFiscalTerceiros.dataEntrada between :dataIn and :dataFim and i.notaFiscalTerceiros.empresa=:empresa and (i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc1 or "
                + " i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc2 or i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc3 or "
                + "i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc4 or i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc5 ) ");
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
            // The code rule is the same as for items: identifier by default, auxiliary code when
            // utilizaCodAux is true and the code is not empty, so C170 and 0200 codes match.
            Long idProduto = (Long) h.get("idProduto");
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
            toRet.add(r);
        }

        //vamos ver se tem produtos nos registros de ajuste de icms
        for (RegC100 r100 : registrosC100) {
            if (r100.getRegC195() != null && !r100.getRegC195().isEmpty()) {

                for (RegC195 r195 : r100.getRegC195()) {
                    if (r195.getAjustesLvFiscal() != null && !r195.getAjustesLvFiscal().isEmpty()) {
                        for (RegC197 r197 : r195.getAjustesLvFiscal()) {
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
     * Returns the barcode flagged with usarComoCodPrincTrib = 1, or null when the product has
     * none.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where "
                + "c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        // Capping the query at one row keeps uniqueResult from throwing when several barcodes
        // carry the flag; which one is returned is then left to the database.
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

    /**
     * One Reg400 per distinct operation nature used by an item of an admitted note, with its
     * identifier and description.
     */
    private List<Reg400> getNatOperacaoNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  i.naturezaOperacao.identificador as idNatOperacao, i.naturezaOperacao.descricao as descNatOperacao "
                + "from NotaFiscalTerceiros n  "
                + "inner join n.livrosFiscais lv  "
                + "inner join n.itemNotaTerceiros i "
                + "where "
                + "(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4"
                + ") and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 ) and lv.cancelado = :nao");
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
     * Only the debit account of each item is exported as Reg500; credit accounts are not read by
     * this query.
     */
    private List<Reg500> getPlanoContasNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  "
                + "i.planoContaDeb.identificador as idPlanoDeb, "
                + "i.planoContaDeb.dataCadastro as dataCadastroDeb, "
                + "i.planoContaDeb.marca as marcaDeb, "
                + "i.planoContaDeb.codigo as codContaDeb, "
                + "i.planoContaDeb.descricao as descricaoContaDeb, "
                + "i.planoContaDeb.naturezaOperacaoPC.codigo as codNatPC "
                + "from NotaFiscalTerceiros n  "
                + "inner join n.livrosFiscais lv  "
                + "inner join n.itemNotaTerceiros i "
                + "where "
                + "(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4"
                + ") and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 ) and lv.cancelado = :nao");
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
            // Rows without a debit account identifier, or with identifier 0 or less, are skipped.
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
     * Builds Reg190 unit records from the units used on items and the base units of their
     * products, then adds the units of products named in ICMS adjustments.
     */
    private List<Reg190> getUnidMedidasNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + "i.unidadeMedida.identificador as idUnidMedida, "
                + " i.unidadeMedida.sigla as sigla, "
                + "i.unidadeMedida.descricao as descricao, "
                + "i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                + "i.produto.unidadeMedida.sigla as siglaProd, "
                + "i.produto.unidadeMedida.descricao as descricaoProd "
                + "from NotaFiscalTerceiros n  "
                + "inner join n.livrosFiscais lv  "
                + "inner join n.itemNotaTerceiros i "
                + "where "
                + "(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4"
                + ") and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 ) and lv.cancelado = :nao");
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
            // The item's unit is always added. Example: an item in unit id 3 "CX" whose product's
            // unit is id 5 "UN" adds both; when both ids are 3, only one is added.
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            // Objects.equals treats two null ids as equal, so no second record is made in that
            // case.
            if (!Objects.equals(idUnidMedItens, idUnidMedProd)) {
                r = new Reg190();
                r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
                r.setCodUnidMedida((String) h.get("siglaProd"));
                r.setDescUnidMedida((String) h.get("descricaoProd"));
                toRet.add(r);
            }
        }
        // Unlike getProdutosNotaTerceirosBlocoC100, any adjustment with a product adds its unit,
        // with no condition on the adjustment value.
        for (RegC100 r100 : registrosC100) {
            if (r100.getRegC195() != null && !r100.getRegC195().isEmpty()) {

                for (RegC195 r195 : r100.getRegC195()) {
                    if (r195.getAjustesLvFiscal() != null && !r195.getAjustesLvFiscal().isEmpty()) {
                        for (RegC197 r197 : r195.getAjustesLvFiscal()) {
                            // Each call adds one record per adjustment, so a product used in
                            // several adjustments adds its unit several times.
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
     * Loads one product by identifier as a Reg200, with the same code rule, NCM, genre, CEST and
     * barcode as the period product list, and returns null when the id has no row.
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
                + "p.aliquotaIcms as aliquotaIcms, p.codigoAuxiliar as codAux "
                + "from Produto p left join p.ncm nc left join p.genero g left join p.cest c "
                + "where  p.identificador = :idProduto");
        q.setLong("idProduto", idProduto);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        // Only the first row is used; the method returns inside the loop.
        for (Object o : ret) {
            HashMap h = (HashMap) o;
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
     * Builds one RegC195 per distinct billing observation across a note's books, merging their
     * C197 adjustments. Book observations without a billing observation each get their own C195.
     */
    private List<RegC195> getRegC195(List livrosFiscais) {
        List<RegC195> lista = new ArrayList<>();
        for (Object o : livrosFiscais) {
            LivroFiscal lv = (LivroFiscal) o;
            // Each observation line of each book is matched against the C195 records built so far,
            // so books with the same observation share one record.
            for (ObservacaoLivroFiscal os : lv.getObsLivroFiscal()) {

                boolean achou = false;
                // The match needs a non-null billing observation on both sides, so a line whose
                // getObsFaturamento is null never joins an existing record.
                for (RegC195 r : lista) {
                    if (os.getObsFaturamento() != null && r.getIdObservacao() != null
                            && r.getIdObservacao().equals(os.getObsFaturamento().getIdentificador())) {
                        r.getAjustesLvFiscal().addAll(getOutrasObrigacoesLivroFiscal(os, r.getAjustesLvFiscal()));
                        achou = true;
                    }
                }
                // The first line seen for an observation supplies the text; text from later lines
                // merged into it is not kept.
                if (!achou) {
                    RegC195 r = new RegC195();
                    if (os.getObsFaturamento() != null) {
                        r.setIdObservacao(os.getObsFaturamento().getIdentificador());
                        r.setDescricaoObservacao(os.getObsFaturamento().getNome());
                    }
                    r.setTextoObs(os.getConteudo());
                    // getOutrasObrigacoesLivroFiscal updates the C197 entries already in the list
                    // and returns only the new ones, so adding its result cannot duplicate an
                    // existing adjustment key.
                    r.getAjustesLvFiscal().addAll(getOutrasObrigacoesLivroFiscal(os, r.getAjustesLvFiscal()));
                    lista.add(r);
                }

            }
        }
        return lista;
    }

    /**
     * For each other-obligation of the observation line, it either adds the amounts to an existing
     * C197 with the same key or creates a new C197. It returns only the new ones and updates the
     * matched ones in place inside ajustes.
     */
    private Collection<? extends RegC197> getOutrasObrigacoesLivroFiscal(ObservacaoLivroFiscal os, List<RegC197> ajustes) {
        List aux = new ArrayList();
        for (OutrasObrigLivroFiscal out : os.getOutrasObrigLivroFiscal()) {
            Boolean achou = false;
            // The key is the adjustment type code plus the product: both null, or the same
            // identifier. New records collected in aux during this call are not themselves
            // checked, so two obligations with the same key in one line give two records.
            for (RegC197 r : ajustes) {//vamos ver se já tem o item e retornar somente o que não tem
                // Example: an existing C197 with type X, product 10 and ICMS 5.0, plus an
                // obligation of type X, product 10 and ICMS 2.5, becomes 7.5 and nothing is
                // returned for it.
                if (out.getTipoAjusteIcmsDocFiscal().getCodigo().equals(r.getCodTipoAjusteApIcms())
                        && (out.getProduto() != null
                                ? out.getProduto().getIdentificador().equals(r.getIdProduto())
                                : r.getIdProduto() == null)) {
                    r.setVlrBCIcmsIcmsST(r.getVlrBCIcmsIcmsST() + out.getVlrBCIcmsIcmsST());
                    r.setVlrIcmsIcmsST(r.getVlrIcmsIcmsST() + out.getVlrIcmsIcmsST());
                    r.setVlrOutros(r.getVlrOutros() + out.getVlrOutros());
                    achou = true;
                }
            }

            // A new adjustment copies rate, type code, description and the three amounts; the
            // product id is set only when the obligation has a product, otherwise it stays null.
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
     * Loads the base unit of one product as a Reg190, or returns null when the product id has no
     * row.
     */
    private Object getUnidMedidaAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct    "
                + " p.unidadeMedida.identificador           as idUnidMedida, "
                + "    p.unidadeMedida.sigla                   as sigla, "
                + "    p.unidadeMedida.descricao               as descricao "
                + "from Produto p "
                + " where  "
                + "p.identificador = :idProduto");
        q.setLong("idProduto", idProduto);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        // As in getProdutoAjustesFiscais, the first row is returned straight away.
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
