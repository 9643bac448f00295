/*
 * Assembles the C block of a SPED Fiscal file for third-party notes of one company whose entry
 * date falls in a period, using HQL queries on the session returned by CoreBdUtil.
 * getBlocoC100NotasTerceiros drives everything. It first builds the C100 headers with their
 * per-note children. It then overlays C101, C190 and C195/C197 from two period-wide fiscal book
 * queries. Only after that does it derive the supporting tables: participants, observations,
 * natures, accounts, units and products. Units and products scan the C197 adjustments, so they
 * must run after the overlay step, and the utilizaCodAux field set by the entry method decides
 * which product code item and product rows carry.
 */
package selverio.service.impl.spedfiscal.versao016.util.blococ;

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
 * Keeps no session or cache of its own. Each method fetches the current session from CoreBdUtil,
 * runs its query and maps the alias maps produced by AliasToEntityMapResultTransformer into
 * register objects. Nothing here opens a transaction or closes the session.
 */
public class UtilBDSpedFiscalBlocoC100NotaTerceiros {

    /**
     * Chooses the product code written to C170 and product rows: when true and the product has a
     * non-empty auxiliary code, that code replaces the product identifier. It starts false and is
     * overwritten by every call of getBlocoC100NotasTerceiros. A direct call to the package-level
     * header method therefore uses whatever value the last entry call left.
     */
    Boolean utilizaCodAux = false;

    /**
     * Returns a BlocoC whose C100 list is never null, because the header method always builds a
     * fresh list. All other lists stay unset when the period has no qualifying notes. vo must be
     * non-null once notes exist, since its C110 flag is read.
     */
    public BlocoC getBlocoC100NotasTerceiros(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo, Boolean utilizaCodAux) throws ExceptionDatabase {
        this.utilizaCodAux = utilizaCodAux;
        BlocoC b = new BlocoC();
        // Headers come first because every later step either fills children of these objects or,
        // for units and products, reads the adjustments attached to them.
        b.setRegistrosC100(getNotasFiscaisTerceirosBloco011B0455(dataIn, dataFim, emp));
        if ((b.getRegistrosC100() != null) && (!b.getRegistrosC100().isEmpty())) {
            // Sets C101 and replaces C190 and C195 on each header that has matching non-cancelled
            // book rows. It works from two period-wide queries instead of one query per note.
            getLivrosFiscaisNotasTerceirosBlocoC100Agrupado(b.getRegistrosC100(), dataIn, dataFim, emp);
            b.setParticipantes(getParticipantesNotasTerceirosBlocoC100(dataIn, dataFim, emp));
            // The 0450 observation rows are built only when the setting equals the short value 1.
            // C110 children on each header are filled regardless of this flag.
            if (vo.getGerarBlocoC110().equals((short) 1)) {
                b.setObservacoes(getInfComplNotasTerceirosBlocoC100(b.getRegistrosC100()));
            }
            b.setNaturezaOperacao(getNatOperacaoNotaTerceirosBlocoC100(dataIn, dataFim, emp));
            b.setPlanoContas(getPlanoContasNotaTerceirosBlocoC100(dataIn, dataFim, emp));
            // Units and products must follow the grouped step above, because both add rows for
            // products referenced by the C197 adjustments it produced.
            b.setUnidMedidas(getUnidMedidasNotaTerceirosBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));
            b.setProdutos(getProdutosNotaTerceirosBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));
        }
        return b;
    }

    /**
     * Loads one RegC100 per third-party note of the four document models, in the period and
     * company, that has at least one book entry with cancelado 0. distinct collapses the duplicate
     * rows that a note with several such books would otherwise produce. Notes whose situation code
     * isDocCancelado accepts are still returned, but without C110, C140 or C170 children.
     */
    List getNotasFiscaisTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct "
                + "n.identificador as identificador, "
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
                + "from NotaFiscalTerceiros n "
                + "inner join n.livrosFiscais lv "
                + " left join n.tipoFrete tf "
                + "left join n.condicoesPagamento cp "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa=:empresa "
                + "and lv.cancelado = :nao");

        // The same four model codes are bound in every period-wide query of this class, so
        // changing one means changing them all.
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        // setDate binds a date-only value, and between is inclusive at both ends, so notes entered
        // on dataIn and on dataFim are both included.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setShort("nao", (short) 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC100 r = new RegC100();
            // numNota must be non-null, because the print below calls toString on it.
            r.setNumeroDoc((Integer) h.get("numNota"));
            System.out.println("Nr Nota Terceiros: " + r.getNumeroDoc().toString());
            r.setChaveNFe((String) h.get("chaveNfe"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // Every header built here gets emitter indicator 1, while the referenced own notes
            // placed in C113 get 0.
            r.setIndTipoEmitente(1);
            // A note without a payment condition falls back to payment type 2; otherwise the
            // condition's tpCond is copied as is.
            if ((Short) h.get("tpCond") != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento(2);
            }
            // Likewise, a note without a freight type gets indicator 9; otherwise the freight
            // type's opcao value is used.
            if ((Short) h.get("codTpFrete") != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete(9);
            }
            r.setSerie((String) h.get("serie"));
            // The note's desonerado ICMS total is stored in the header's abatement field.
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
            // valorProdServ is products plus services summed in the query, so a note with 100.0 of
            // goods and 20.0 of services reports 120.0 as its goods total.
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));
            // Both values come from the left-joined payment condition and may be null; getFatura
            // checks them for null before use.
            r.setEfetuaEntrada((Integer) h.get("efetuaEntrada"));
            r.setNumParcelas((Integer) h.get("numeroParcelas"));

            // Notes in the situations accepted by isDocCancelado get no children at all. Every
            // other note runs the queries for complementary info, invoice and items, one or more
            // per note.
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
     * Returns true for exactly the four listed situation codes, compared ignoring case. sitDoc
     * must be non-null, since equalsIgnoreCase is called on it.
     */
    private boolean isDocCancelado(String sitDoc) {
        boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
        return docCancInut;

    }

    /**
     * Builds at most one C110 per note from two separate queries, one for tax-authority
     * observations and one for note observations, and stores it as a one-element or empty list.
     * Referenced processes, documents and coupons are loaded only when that C110 exists. A note
     * with no observations therefore gets no C111, C113 or C114, even if it has references.
     */
    private void getInformacoesComplementares(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        List toRet = new ArrayList();
        Query q = s.createQuery("select n.observacoesIntFisco as obsIntFisco "
                + " from NotaFiscalTerceiros n "
                + "where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List obsIntFisco = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            ObservacaoIntFiscoNFTerceiros obs = (ObservacaoIntFiscoNFTerceiros) h.get("obsIntFisco");
            obsIntFisco.add(obs);
        }

        q = s.createQuery("select n.observacaoNotaTerceiros as obsEstNota "
                + "from NotaFiscalTerceiros n "
                + "where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();
        List obsEstNota = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            ObservacaoNotaTerceiros obs = (ObservacaoNotaTerceiros) h.get("obsEstNota");
            obsEstNota.add(obs);
        }
        // Both lists go into the same C110 even when one of them is empty.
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
            getCuponsReferenciados(regC100);
        }
    }

    //Cria o registro 0450
    private List getInfComplNotasTerceirosBlocoC100(List<RegC100> regC100) {
        // Turns every observation attached to the headers into a Reg450, with note observations
        // before tax-authority ones, taking id and name from the linked obsFaturamento. Entries
        // are appended in header order without merging, so an observation used on two notes
        // appears twice. Each observation must have a non-null obsFaturamento.
        List toRet = new ArrayList();
        for (Object o : regC100) {
            RegC100 r = (RegC100) o;
            if ((r.getRegC110() != null) && (!r.getRegC110().isEmpty())) {
                // Only the first C110 is read, and getInformacoesComplementares never stores more
                // than one.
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
     * Builds one C111 per referenced process of the note, carrying the process number and using
     * the process type code as origin. An empty list is set when the note has none.
     */
    private void getProcessosReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();

        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery("select p.nrProcesso as nrProcesso, p.tipoProcesso.codigo as codTipoProcesso "
                + "from NotaFiscalTerceiros n "
                + "inner join n.processosReferenciados p "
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
     * For each referenced note id, reads the own note with that id and appends its C113 rows; an
     * id that matches no own note adds nothing. The result replaces any earlier C113 list.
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
            Long idNotaRef = (Long) h.get("idNotaRef");
            toRet.addAll(getNotasPropriasReferenciadas(idNotaRef));
        }
        regC100.setRegC113(toRet);
    }

    /**
     * Builds one C114 per referenced coupon from the coupon's fiscal printer serial and sequence
     * number, its COO and its issue date.
     */
    private void getCuponsReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();

        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery("select p.cupomFiscal.modeloDocFiscal.codigo as modDocFiscal, "
                + "p.cupomFiscal.cupom.impressoraFiscal.serie as serie, "
                + "p.cupomFiscal.cupom.nrCOO as nrSeq, "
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
            r.setNrDocumento((Integer) h.get("nrSeq"));
            r.setNrCaixa((Short) h.get("nrCaixa"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            toRet.add(r);
        }
        regC100.setRegC114(toRet);
    }

    /**
     * Builds a single C140 with its C141 installments only for notes of model 01 or 1A whose
     * payment condition has efetuaEntrada other than 1 and numeroParcelas other than 1; both
     * values must be non-null. Otherwise the header's C140 is left untouched. codModDocFiscal must
     * be non-null.
     */
    private void getFatura(RegC100 regC100) {
        String codModDocFiscal = regC100.getCodModDocFiscal();
        Integer efetuaEntrada = regC100.getEfetuaEntrada();
        Integer numParcelas = regC100.getNumParcelas();

        if ((codModDocFiscal.equalsIgnoreCase("01")
                || codModDocFiscal.equalsIgnoreCase("1A"))
                && (efetuaEntrada != null
                && efetuaEntrada != 1)
                && (numParcelas != null
                && numParcelas != 1)) {

            Session s = CoreBdUtil.getInstance().getSession();

            Long idNota = regC100.getIdentificador();
            Query q = s.createQuery("select inf.titulos as titulos "
                    + "from InfPagamentoNfTerceiros inf "
                    + "where inf.notaFiscalTerceiros.identificador  = :idNota");
            q.setLong("idNota", idNota);
            // The query selects the titulos collection of the note's payment info, and each row is
            // cast to Titulo. The installment count becomes the number of rows, not numParcelas.
            List ret = q.list();
            Double valorTotalTit = 0.0;
            Integer tam = ret.size();
            List dadosTitulos = new ArrayList();
            for (Object o : ret) {
                Titulo t = (Titulo) o;
                // Example: titles of 100.0 and 50.5 give valorTotalTit 150.5 and NumeroParcelas 2.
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
            // The note's database identifier is used as the title number.
            regC140.setNumeroTitulo(idNota);
            regC140.setNumeroParcelas(tam.shortValue());
            regC140.setValorTitulos(valorTotalTit);
            regC140.setRegC141(getVencimentoFatura(dadosTitulos));
            regC100.setRegC140(regC140);
        }
    }

    /**
     * Copies each installment map built by getFatura into a C141, in the same order. The keys read
     * here must match those put there.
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
     * Loads one C170 per item row of the note, ordered by item number; distinct merges only rows
     * that are identical in every selected column. The item value starts as unit price times
     * quantity and is then raised by ST cost, FCP ST and IPI observation. PIS and COFINS bases
     * come from a base sum computed in the query.
     */
    private void getItensDocumento(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
                "select distinct "
                + " p.produto.identificador as idProduto, "
                + "p.numeroItem as numeroItem, "
                + "p.produto.nome as nomeProduto, "
                + "p.descricaoComplementar as descricaoComplementar, "
                + "p.quantidadeTotal as quantidade, "
                + "p.unidadeMedida.sigla as sigla, "
                + "(p.valorUnitario * p.quantidadeTotal) as valorTotal, "
                + "p.itemNotaLivroFiscal.valorStCustoCompTotNota as valorCustoCompoeTotal, "
                + "p.itemNotaLivroFiscal.vrCustoICMSST as valorCustoICMSST, "
                + "p.itemNotaLivroFiscal.valorFCPSt as valorFCPSt, "
                + "p.itemNotaLivroFiscal.vrIpiObservacao as valorIpiObservacao, "
                + " p.valorDesconto as valorDesconto, "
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
            // idProduto must be non-null. The product identifier is the default code, and the
            // auxiliary code replaces it only when utilizaCodAux is true and that code is
            // non-empty.
            r.setIdCodAuxProduto(idProduto.toString());
            String codAux = (String) h.get("codAux");
            if ((utilizaCodAux) && ((codAux != null) && (!codAux.isEmpty()))) {
                r.setIdCodAuxProduto(codAux);
            }
            r.setNumeroItem((Integer) h.get("numeroItem"));
            System.out.println("Item Nr: " + r.getNumeroItem().toString());
            r.setDescricaoComp((String) h.get("nomeProduto"));
            // The product name is the default description; the item's complementary description
            // replaces it when ToolMethods.isStrWithData accepts it.
            String descricaoComplementar = (String) h.get("descricaoComplementar");
            if (ToolMethods.isStrWithData(descricaoComplementar)) {
                r.setDescricaoComp(descricaoComplementar);
            }
            // A null quantity becomes 0.0.
            if (h.get("quantidade") != null) {
                r.setQuantidade((Double) h.get("quantidade"));
            } else {
                r.setQuantidade(0.0);
            }
            r.setUnidadeMedida((String) h.get("sigla"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            // Inverts the fiscal model's physical-movement flag: 1 becomes 0, any other value
            // becomes 1, and a missing value also gives 1.
            if (h.get("movimentacaoFisica") != null) {
                Short movimentacaoFisica = (Short) h.get("movimentacaoFisica");
                if (movimentacaoFisica.equals((short) 1)) {
                    r.setMovimentacaoFisica((short) 0);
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
            // IPI is industry plus commerce, and both values must be non-null for the unboxing to
            // succeed.
            r.setVlrIpi((Double) h.get("vrIpiIndustria") + (Double) h.get("vrIpiComercio"));
            // PIS and COFINS share one CST, taken from the item's PIS/COFINS incidence.
            r.setCstPis((String) h.get("codIncidenciaPisCofins"));
            r.setAliqPis((Double) h.get("aliquotaPis"));
            r.setVlrPis((Double) h.get("vrPis"));
            // The PIS base is set only when the PIS value is positive. It is BCGeral: product plus
            // insurance plus services plus accessory costs plus freight minus discount. Example:
            // 100 + 5 + 0 + 3 + 10 - 8 = 110.
            if (r.getVlrPis() > 0) {
                r.setVlrBCPis((Double) h.get("BCGeral"));
            }
            r.setCstCofins((String) h.get("codIncidenciaPisCofins"));
            r.setAliqCofins((Double) h.get("aliquotaCofins"));
            r.setVlrCofins((Double) h.get("vrCofins"));
            // COFINS follows the same rule and uses the same BCGeral.
            if (r.getVlrCofins() > 0) {
                r.setBcCofins((Double) h.get("BCGeral"));
            }
            r.setEntSaiNatOperacao((Short) h.get("natEntSaida"));
            r.setPlanoCred((Long) h.get("planoContaCred"));
            r.setPlanoDeb((Long) h.get("planoContaDeb"));
            r.setValorItem((Double) h.get("valorTotal"));

            Short vrCustoCompoeTotal = (Short) h.get("valorCustoCompoeTotal");
            Double valorCustoICMST = (Double) h.get("valorCustoICMSST");
            Double valorFCPST = (Double) h.get("valorFCPSt");
            Double valorIpiObservacao = (Double) h.get("valorIpiObservacao");

            // Example: price 10.0 times quantity 3 gives 30.0. With the cost-composes flag 1 and
            // an ST cost of 2.0 it becomes 32.0, and adding FCP ST 0.5 and IPI observation 1.0
            // gives 33.5. Without the flag the ST cost is left out, but FCP ST and IPI observation
            // are added in every case.
            if (ToolMethods.isEquals(vrCustoCompoeTotal, (short) 1)) {
                r.setValorItem(r.getValorItem() + valorCustoICMST);
            }

            r.setValorItem(r.getValorItem() + valorFCPST + valorIpiObservacao);

            toRet.add(r);
        }
        regC100.setRegC170(toRet);

    }

    /**
     * Maps the own note with the given id to C113 rows. There is at most one row, since the id is
     * matched exactly. The operation indicator comes from the nature's entradaSaida, and the
     * participant from the client's person.
     */
    private List getNotasPropriasReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                "select      n.naturezaOperacao.entradaSaida                      as entSai, "
                + "    n.unidadeFatCliente.pessoa.identificador as idPessoa, "
                + "    n.modeloDocFiscal.codigo                         as codModeloDocFiscal, "
                + "    n.serie                                          as serie, "
                + "    n.numeroNota                                     as numeroNota, "
                + "    n.dataEmissaoNota                                as dataEmissao, "
                + "    n.chaveNFE                                       as chaveNFe "
                + " from NotaFiscalPropria n "
                + "where      n.identificador  = :idNota ");
        q.setLong("idNota", idNotaRef);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC113 r = new RegC113();
            r.setIndicadorOperacao((Short) h.get("entSai"));
            // Own notes get emitter indicator 0, the opposite of the C100 headers.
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
     * A per-note way to fill C190 and C195: for each header it loads the distinct LivroFiscal
     * entities of the note, with no cancelado filter, and rebuilds both lists from them. It runs
     * one query per note.
     */
    private void getLivrosFiscaisNotasTerceirosBlocoC100(List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosC100) {
            RegC100 regC100 = (RegC100) o;
            Long idNota = regC100.getIdentificador();

            Query q = s.createQuery("select distinct lv from NotaFiscalTerceiros n "
                    + "inner join n.livrosFiscais lv where n.identificador  = :idNota");
            q.setLong("idNota", idNota);

            List ret = q.list();
            regC100.setRegC190(getRegC190(ret));
            regC100.setRegC195(getRegC195(ret));

        }
    }

    /**
     * Groups book entries by ICMS CST, CFOP and ICMS rate into C190 and sums their value fields;
     * each C190 owns one C191 that accumulates FCP. Example: two books with CST 000, CFOP 1102,
     * rate 18.0 and operation values 100 and 50 give one C190 with 150. Each book must have a
     * non-null incidence and CFOP.
     */
    private List getRegC190(List livrosFiscais) {
        List toRet = new ArrayList();
        for (Object ob : livrosFiscais) {
            LivroFiscal h = (LivroFiscal) ob;
            RegC190 r = getRegC190(h.getIncidenciaIcms().getCodigo(),
                    h.getCfop().getCodigo(),
                    h.getAliquotaIcms(),
                    toRet);
            RegC191 rr = null;
            // A new group and its C191 are created together, so rr is non-null after the next
            // assignment for both new and found groups.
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
            rr.setValorFCP(h.getValorFCP() + rr.getValorFCP());

            Boolean compoeFCPST = false;
            String cod = r.getIncidenciaIcms();
            // Decides from the CST whether FCP ST also accumulates. For a three-character code the
            // last two characters are checked against 10, 30, 70 and 90: '010' gives '10' and is
            // included, while '060' gives '60' and is not. For a four-character code the last
            // three are checked against 201, 202, 203 and 900.
            if (cod.trim().length() == 3) {
                cod = cod.substring(1, 3);
                if (ToolMethods.isEquals(cod, "10")
                        || ToolMethods.isEquals(cod, "30")
                        || ToolMethods.isEquals(cod, "70")
                        || ToolMethods.isEquals(cod, "90")) {
                    compoeFCPST = true;
                }
            } else if (cod.trim().length() == 4) {
                cod = cod.substring(1, 4);
                if (ToolMethods.isEquals(cod, "201")
                        || ToolMethods.isEquals(cod, "202")
                        || ToolMethods.isEquals(cod, "203")
                        || ToolMethods.isEquals(cod, "900")) {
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
     * Builds one Reg150 per distinct supplier person row of qualifying notes. It uses the same
     * model, period, company and non-cancelled-book filters as the headers, further restricted to
     * the five situation codes bound below. The cnpj column fills both the CNPJ and the CPF field.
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
                + "from NotaFiscalTerceiros n  "
                + "inner join n.livrosFiscais lv  "
                + "inner join n.unidadeFatFornecedor u "
                + "inner join u.pessoa p "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or  "
                + "n.situacaoDocumento.codigo = :codSitDoc2 or "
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
     * Finds the group with the same rate, compared as exact doubles, and the same CST and CFOP,
     * ignoring case; it returns null when none matches. Both rates must be non-null. The search is
     * linear, so grouping n books takes up to about n squared comparisons.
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
     * Builds one Reg200 per distinct product row of the period's items under the model, situation
     * and company filters; this query has no book filter. It then appends one more row for each
     * C197 adjustment that names a product and has a positive ICMS value. These extra rows are
     * appended without checking whether the product is already listed.
     */
    private List<Reg200> getProdutosNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<RegC100> registrosC100) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  "
                + "i.produto.identificador as idProduto, "
                + "i.produto.nome as nomeProduto, "
                + "i.produto.unidadeMedida.sigla as unidadeMedida, "
                + "i.produto.tipoIemSped.codigo as codTipoItemSped, "
                + "nc.codigo as codNcm, "
                + "g.codigo as codGenero, "
                + "c.codigo as codCest, "
                + "i.produto.aliquotaIcms as aliquotaIcms, "
                + "i.produto.codigoAuxiliar as codAux "
                + " from ItemNotaTerceiros i "
                + "left join i.produto.ncm nc  "
                + "left join i.produto.genero g "
                + "left join i.produto.cest c "
                + "where (i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod1 or i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod2  or i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod3 or i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod4) "
                + "and i.notaFiscalTerceiros.dataEntrada between :dataIn and :dataFim and i.notaFiscalTerceiros.empresa=:empresa "
                + "and (i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc1 or  "
                + "i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc2 or "
                + "i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc3 or "
                + "i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc4 or "
                + "i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc5 )");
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
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("codAux");
            if ((utilizaCodAux) && ((codAux != null) && (!codAux.isEmpty()))) {
                r.setIdCodAuxProduto(codAux);
            }
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            // Each product row runs its own barcode query.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
            toRet.add(r);
        }

        // Reads the C195 lists left by the grouped overlay step, which is why this method must run
        // after it.
        for (RegC100 r100 : registrosC100) {
            if ((r100.getRegC195() != null) && (!r100.getRegC195().isEmpty())) {
                for (RegC195 r195 : r100.getRegC195()) {
                    if ((r195.getAjustesLvFiscal() != null) && (!r195.getAjustesLvFiscal().isEmpty())) {
                        for (RegC197 r197 : r195.getAjustesLvFiscal()) {
                            if ((r197.getIdProduto() != null) && (r197.getVlrIcmsIcmsST() > 0)) {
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
     * Returns the first barcode flagged 1 as principal tax code for the product, or null when
     * there is none. setMaxResults(1) keeps uniqueResult from failing when several barcodes are
     * flagged.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

    //Registro 0400 - Tabela de Natureza da Operação de Entrada/Saída
    private List<Reg400> getNatOperacaoNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        // Builds one Reg400 per distinct nature id and description found on items of qualifying
        // notes that have a non-cancelled book.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " i.naturezaOperacao.identificador as idNatOperacao, "
                + "i.naturezaOperacao.descricao as descNatOperacao "
                + "from NotaFiscalTerceiros n "
                + "inner join n.livrosFiscais lv  "
                + "inner join n.itemNotaTerceiros i "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + "or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + "or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "or n.situacaoDocumento.codigo = :codSitDoc5 ) "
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
     * Builds one Reg500 per distinct debit account used by items of qualifying notes and skips
     * rows without a positive account id. Credit accounts are not read here.
     */
    private List<Reg500> getPlanoContasNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " i.planoContaDeb.identificador as idPlanoDeb, "
                + " i.planoContaDeb.dataCadastro as dataCadastroDeb, "
                + " i.planoContaDeb.marca as marcaDeb, "
                + " i.planoContaDeb.codigo as codContaDeb, "
                + " i.planoContaDeb.descricao as descricaoContaDeb, "
                + " i.planoContaDeb.naturezaOperacaoPC.codigo as codNatPC "
                + " from NotaFiscalTerceiros n  "
                + "inner join n.livrosFiscais lv  "
                + "inner join n.itemNotaTerceiros i "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or  "
                + "n.situacaoDocumento.codigo = :codSitDoc2 or "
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
     * For each distinct item row, adds the item's unit and, when the product's own unit has a
     * different id, the product unit as well. It then adds the unit of every product referenced by
     * a C197 adjustment. No deduplication is done across rows, so one unit can be listed several
     * times.
     */
    private List<Reg190> getUnidMedidasNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " i.unidadeMedida.identificador as idUnidMedida, "
                + " i.unidadeMedida.sigla as sigla, "
                + " i.unidadeMedida.descricao as descricao, "
                + " i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                + " i.produto.unidadeMedida.sigla as siglaProd, "
                + " i.produto.unidadeMedida.descricao as descricaoProd "
                + "from NotaFiscalTerceiros n  "
                + "inner join n.livrosFiscais lv  "
                + " inner join n.itemNotaTerceiros i "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or  "
                + "n.situacaoDocumento.codigo = :codSitDoc2 or "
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
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            // Example: an item unit id 3 with product unit id 7 yields two rows, while ids 3 and 3
            // yield only the first.
            if (!ToolMethods.isEquals(idUnidMedItens, idUnidMedProd)) {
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
     * Builds a Reg200 for a single product, following the same field rules as the period product
     * query. It returns the first row, or null when the id matches no product.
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
                + "left join p.ncm nc  "
                + "left join p.genero g "
                + "left join p.cest c "
                + "where  p.identificador = :idProduto");

        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("codAux");
            if ((utilizaCodAux) && ((codAux != null) && (!codAux.isEmpty()))) {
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
     * Groups the observations of the given books into C195 by obsFaturamento id and merges their
     * adjustments. An observation without obsFaturamento never matches an existing group, so it
     * starts a new C195 each time.
     */
    private List<RegC195> getRegC195(List livrosFiscais) {
        List<RegC195> lista = new ArrayList<>();
        for (Object o : livrosFiscais) {
            LivroFiscal lv = (LivroFiscal) o;
            for (ObservacaoLivroFiscal os : lv.getObsLivroFiscal()) {
                boolean achou = false;
                for (RegC195 r : lista) {
                    // A matching observation merges into every group with that id. Groups are
                    // created only when nothing matches, so there is at most one such group.
                    if ((os.getObsFaturamento() != null) && (r.getIdObservacao() != null)
                            && (r.getIdObservacao().equals(os.getObsFaturamento().getIdentificador()))) {
                        // getOutrasObrigacoesLivroFiscal adds to existing entries in place and
                        // returns only the unmatched ones, which are appended here.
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
     * Merges each obligation into an entry of the passed list that has the same adjustment type
     * code and product id, adding BC, ICMS and other values. Otherwise it puts a new C197 into the
     * returned list. The passed list is changed in place. Each obligation must have a type and,
     * for the comparison, a product.
     */
    private Collection<? extends RegC197> getOutrasObrigacoesLivroFiscal(ObservacaoLivroFiscal os, List<RegC197> ajustes) {
        List aux = new ArrayList();
        for (OutrasObrigLivroFiscal out : os.getOutrasObrigLivroFiscal()) {
            Boolean achou = false;
            for (RegC197 r : ajustes) {
                if (out.getTipoAjusteIcmsDocFiscal().getCodigo().equals(r.getCodTipoAjusteApIcms())
                        && out.getProduto().getIdentificador().equals(r.getIdProduto())) {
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
     * Returns a Reg190 for the product's unit, or null when the id matches no product.
     */
    private Object getUnidMedidaAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + "    p.unidadeMedida.identificador           as idUnidMedida, "
                + "    p.unidadeMedida.sigla                   as sigla,"
                + "    p.unidadeMedida.descricao               as descricao "
                + "from Produto p  where  p.identificador = :idProduto");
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
     * Matches the period-wide book rows and adjustment rows to headers in memory, by note id and
     * then book id, and attaches each book's adjustments to its map under the key ajustes. With N
     * headers, B books and A adjustments this takes about N·B + B·A comparisons and no extra
     * queries. Only headers with matching book rows receive new C101, C190 and C195 values.
     */
    private void getLivrosFiscaisNotasTerceirosBlocoC100Agrupado(List<RegC100> registrosC100, Date dataIn, Date dataFim, Empresa emp) {

        List<HashMap> dadosLivros = getDadosLivroFiscalAgrupado(dataIn, dataFim, emp);
        List<HashMap> dadosAjustesLivros = getDadosAjustesLivroFiscalAgrupado(dataIn, dataFim, emp);

        for (RegC100 regC100 : registrosC100) {
            List<HashMap> livros = new ArrayList<>();
            for (HashMap h : dadosLivros) {
                Long idNota = (Long) h.get("idNota");
                if (ToolMethods.isEquals(idNota, regC100.getIdentificador())) {
                    Long idLivro = (Long) h.get("idLivro");
                    List<HashMap> ajustes = new ArrayList<>();
                    for (HashMap hh : dadosAjustesLivros) {
                        Long idLivroAjuste = (Long) hh.get("idLivro");
                        if (ToolMethods.isEquals(idLivroAjuste, idLivro)) {
                            ajustes.add(hh);
                        }
                    }
                    // The map returned by the query is modified in place, and getRegC195Agrupado
                    // reads this key later.
                    h.put("ajustes", ajustes);
                    livros.add(h);
                }
            }
            // C101 may be set to null here when no partilha or fund value is positive.
            if (ToolMethods.isWithData(livros)) {
                regC100.setRegC101(getRegC101Agrupado(livros));
                regC100.setRegC190(getRegC190Agrupado(livros));
                regC100.setRegC195(getRegC195Agrupado(livros));
            }
        }

    }

    /**
     * Returns one map per non-cancelled book entry of qualifying notes, with no situation filter,
     * holding the values needed for C101 and C190. valorNaoTribIcms is derived in the query as
     * non-taxed value minus desonerado ICMS, for example 40.0 - 15.0 = 25.0. IPI is industry plus
     * commerce.
     */
    private List<HashMap> getDadosLivroFiscalAgrupado(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select n.identificador as idNota, "
                + "lv.identificador as idLivro, "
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
                + "(lv.valorIpiIndustria + lv.valorIpiComercio) as valorIpi, "
                + " lv.valorFCP as valorFCP, "
                + "lv.valorFCPSt as valorFCPST, "
                + "lv.valorFCPStRetido as valorFCPSTRet "
                + "from NotaFiscalTerceiros n "
                + "inner join n.livrosFiscais lv "
                + "where "
                + "     ( "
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
        q.setShort("nao", ((short) 0));
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Uses the same grouping as getRegC190 but reads the maps from getDadosLivroFiscalAgrupado.
     * Example: two rows with CST 060, CFOP 1403 and rate 0.0, with operation values 80 and 20,
     * merge into one C190 with 100, and their FCP is summed in its C191.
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

            // Uses the same CST rule as getRegC190: '060' is checked as '60' and adds no FCP ST,
            // while a four-character code such as '0202' is checked as '202' and does.
            Boolean compoeFCPST = false;
            String cod = r.getIncidenciaIcms();
            if (cod.trim().length() == 3) {
                cod = cod.substring(1, 3);
                if (ToolMethods.isEquals(cod, "10")
                        || ToolMethods.isEquals(cod, "30")
                        || ToolMethods.isEquals(cod, "70")
                        || ToolMethods.isEquals(cod, "90")) {
                    compoeFCPST = true;
                }
            } else if (cod.trim().length() == 4) {
                cod = cod.substring(1, 4);
                if (ToolMethods.isEquals(cod, "201")
                        || ToolMethods.isEquals(cod, "202")
                        || ToolMethods.isEquals(cod, "203")
                        || ToolMethods.isEquals(cod, "900")) {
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
     * Sums the destination partilha, sender partilha and fund values over the note's books, and
     * returns null unless at least one sum is positive. Example: 3.0, 0.0 and 0.0 give a C101 with
     * 3.0 for the destination, while all zeros give null. Every value must be non-null.
     */
    private RegC101 getRegC101Agrupado(List<HashMap> livrosFiscais) {
        Double vrIcmsDest = 0.0;
        Double vrIcmsRem = 0.0;
        Double vrFundoPobreza = 0.0;
        for (HashMap h : livrosFiscais) {
            vrIcmsDest = vrIcmsDest + (Double) h.get("valorIcmsPartilhaDest");
            vrIcmsRem = vrIcmsRem + (Double) h.get("valorIcmsPartilhaRem");
            vrFundoPobreza = vrFundoPobreza + (Double) h.get("valorFundoPobreza");
        }
        if ((vrIcmsDest > 0) || (vrIcmsRem > 0) || (vrFundoPobreza > 0)) {
            RegC101 r = new RegC101();
            r.setValorIcmsUFDestino(vrIcmsDest);
            r.setValorIcmsUFRemetente(vrIcmsRem);
            r.setValorFundoPobreza(vrFundoPobreza);
            return r;
        }
        return null;
    }

    /**
     * Groups the adjustment rows stored under ajustes into C195 by obsFaturamento id. Within a
     * group, rows with the same adjustment type and product id merge into one C197 by summing BC,
     * ICMS and other values. Rows with a null obsFaturamento id never match, so each opens its own
     * C195.
     */
    private List<RegC195> getRegC195Agrupado(List<HashMap> livrosFiscais) {
        List<RegC195> lista = new ArrayList<>();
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
                    if ((idObsFaturamento != null) && (r.getIdObservacao() != null)
                            && (r.getIdObservacao().equals(idObsFaturamento))) {
                        Boolean achouAjuste = false;
                        for (RegC197 c197 : r.getAjustesLvFiscal()) {
                            String codTipoAjuste2 = c197.getCodTipoAjusteApIcms();
                            Long idProduto2 = c197.getIdProduto();
                            // codTipoAjuste and idProduto must be non-null for this comparison.
                            // Example: two rows with the same type for product 5, with ICMS 10.0
                            // and 4.0, become one C197 with 14.0.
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
                // The first row of a new observation creates the C195 together with its first
                // C197.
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
     * Returns one map per obligation of each observation of each non-cancelled book of qualifying
     * notes, keyed by note id and book id. The inner joins drop books without observations and
     * observations without obligations.
     */
    private List<HashMap> getDadosAjustesLivroFiscalAgrupado(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select n.identificador as idNota, "
                + "lv.identificador as idLivro, "
                + "obs.conteudo as conteudo, "
                + "obs.obsFaturamento.identificador as idObsFaturamento, "
                + "obs.obsFaturamento.nome as nomeObsFaturamento, "
                + "obrig.aliquotaIcms as aliquotaIcms, "
                + "obrig.vlrBCIcmsIcmsST as valorBCIcms, "
                + "obrig.vlrIcmsIcmsST as valorIcms, "
                + "obrig.vlrOutros as valorOutros, "
                + " obrig.tipoAjusteIcmsDocFiscal.codigo as codTipoAjuste, "
                + "obrig.produto.identificador as idProduto, "
                + "obrig.produto.codigoAuxiliar as codAuxiliarProduto, "
                + "obrig.descricaoComp as descricaoComp "
                + " from NotaFiscalTerceiros n "
                + "inner join n.livrosFiscais lv  "
                + "inner join lv.obsLivroFiscal obs "
                + "inner join obs.outrasObrigLivroFiscal obrig "
                + "where "
                + "     ( "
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
        q.setShort("nao", ((short) 0));
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

}
