/*
 * Builds the in-memory block C records of a fiscal file from third-party invoices
 * (NotaFiscalTerceiros) entered in a date range for one company, using Hibernate HQL queries whose
 * rows come back as alias-keyed maps. getBlocoC100NotasTerceiros drives the run: it first builds
 * one RegC100 per invoice, each with its C110/C111/C113/C114, C140/C141 and C170 children unless
 * the invoice's situation code marks it as cancelled. It then attaches grouped fiscal-book data
 * (C101, C190/C191, C195/C197) and gathers the supporting participant, observation,
 * operation-nature, account, unit and product lists. The two instance fields are written at the
 * start of that entry call and read by the item, product and unit builders, so those builders give
 * correct results only after the entry call has set them. Every query opens its work on the
 * session returned by CoreBdUtil.getInstance().
 */
package selverio.service.impl.spedfiscal.versao017.util.blococ;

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
 * Holds per-run flags between its methods. Each call to getBlocoC100NotasTerceiros overwrites both
 * fields, so an instance reflects the flags of its latest call.
 */
public class UtilBDSpedFiscalBlocoC100NotaTerceiros {


    /**
     * When true and the product has a non-empty codigoAuxiliar, that code replaces the product id
     * as the item code in C170 and Reg200 records.
     */
    Boolean utilizaCodAux = false;
    /**
     * Copied from SpedFiscal.getUtilizarUnidadeXML. When ToolMethods.isAffirmative accepts it, the
     * upper-cased XML unit code of an item replaces the registered unit code in C170 and Reg190
     * records.
     */
    Short utilizaUnidMedidaComplementar = 0;

    /**
     * Order matters here. The C100 list must exist first because the grouped fiscal-book step and
     * the unit and product lists take it. The grouped step must run before units and products,
     * because those two read the C195/C197 adjustments it attaches. vo and its getGerarBlocoC110
     * value must be non-null.
     */
    public BlocoC getBlocoC100NotasTerceiros(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo, Boolean utilizaCodAux) throws ExceptionDatabase {
        // Both fields are set before any query runs, so getItensDocumento, reached from inside the
        // next call, already sees this run's flags.
        this.utilizaCodAux = utilizaCodAux;
        this.utilizaUnidMedidaComplementar = vo.getUtilizarUnidadeXML();
        BlocoC b = new BlocoC();
        // Each RegC100 returned here already carries its item, invoice and complementary-info
        // children.
        b.setRegistrosC100(getNotasFiscaisTerceirosBloco011B0455(dataIn, dataFim, emp));
        // With no invoices in the period, the BlocoC is returned with only its C100 list set. All
        // other lists keep whatever BlocoC holds on construction.
        if (b.getRegistrosC100() != null && !b.getRegistrosC100().isEmpty()) {
            // Replaces C190 and sets C101 and C195 on each RegC100 from two period-wide queries
            // instead of querying per invoice.
            getLivrosFiscaisNotasTerceirosBlocoC100Agrupado(b.getRegistrosC100(), dataIn, dataFim, emp);
            b.setParticipantes(getParticipantesNotasTerceirosBlocoC100(dataIn, dataFim, emp));
            // The Reg450 observation list is built only when the flag equals the Short value 1.
            // Any other value leaves it unset.
            if (vo.getGerarBlocoC110().equals((short) 1)) {
                // Reads the C110 lists that getInformacoesComplementares attached while the C100
                // list was being built.
                b.setObservacoes(getInfComplNotasTerceirosBlocoC100(b.getRegistrosC100()));
            }
            // The operation-nature and account lists come from their own queries with the same
            // period, company and model filters. They also filter on situation code, which the
            // C100 query does not.
            b.setNaturezaOperacao(getNatOperacaoNotaTerceirosBlocoC100(dataIn, dataFim, emp));
            b.setPlanoContas(getPlanoContasNotaTerceirosBlocoC100(dataIn, dataFim, emp));
            // The C100 list is passed along so that products named in C197 adjustments add their
            // own units and product entries.
            b.setUnidMedidas(getUnidMedidasNotaTerceirosBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));
            b.setProdutos(getProdutosNotaTerceirosBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));
        }
        return b;
    }

    /**
     * One map per invoice whose model code is one of the four bound values, whose entry date lies
     * in the inclusive range and whose company matches, joined to at least one fiscal book with
     * cancelado 0. The inner join to livrosFiscais repeats an invoice once per book, and distinct
     * folds those rows back into one. The left joins keep invoices that have no freight type or
     * payment condition, with null in those columns.
     */
    List getNotasFiscaisTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = null;
        q = s.createQuery(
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
                        + "n.valoresNfTerceiros.valorPisSt as vlrPisST, "
                        + " cp.entrada as efetuaEntrada, "
                        + "cp.numeroParcelas as numeroParcelas "
                        + "from NotaFiscalTerceiros n "
                        + "inner join n.livrosFiscais lv "
                        + " left join n.tipoFrete tf "
                        + "left join n.condicoesPagamento cp "
                        + "where "
                        + "(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or "
                        + "n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                        + "and n.dataEntrada between :dataIn and :dataFim "
                        + "and n.empresa=:empresa and lv.cancelado = :nao");
        // The same four model codes are bound in every period query of this class, so all the
        // lists are drawn from the same set of invoices.
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        // setDate binds these as date-only values, so time-of-day parts of the arguments are not
        // compared against dataEntrada.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // A fiscal book counts only when its cancelado flag is 0.
        q.setShort("nao", (short) 0);
        // This transformer turns each row into a map keyed by the select aliases, which is why
        // every loop below casts rows to HashMap and reads values by alias.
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
            // Emitter indicator is set to 1 for every record built by this method.
            r.setIndTipoEmitente(1);
            // A payment condition gives its tpCondicao. When the left join found no condition, the
            // value is null and the indicator falls back to 2.
            if ((Short) h.get("tpCond") != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento(2);
            }

            // Freight indicator comes from tipoFrete.opcao. A missing freight type, left null by
            // the left join, falls back to 9.
            if ((Short) h.get("codTpFrete") != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete(9);
            }

            r.setSerie((String) h.get("serie"));

            // The desonerated ICMS value of the invoice is stored in the abatement field of the
            // C100.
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
            // valorProdServ is summed in the query from product and service values, e.g. 100.0
            // products plus 20.0 services gives 120.0.
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));

            // These two payment-condition values are read later by getFatura to decide whether a
            // C140 is produced. Both are null when the invoice has no condition.
            r.setEfetuaEntrada((Integer) h.get("efetuaEntrada"));
            r.setNumParcelas((Integer) h.get("numeroParcelas"));

            // A cancelled-type invoice is still added to the list, but with no C110, C140 or C170
            // children. The three calls need the identifier set above, because each queries by it.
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
     * Returns true for situation codes 02, 03, 04 and 05, compared ignoring case. For example,
     * "03" gives true and "00" gives false. sitDoc must be non-null because equalsIgnoreCase is
     * called on it.
     */
    private boolean isDocCancelado(String sitDoc) {
        boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
        return docCancInut;
    }

    /**
     * Two queries fetch the invoice's internal-fisco observations and its own observations. When
     * either list has entries, both lists are wrapped in a single RegC110; otherwise the C110 list
     * is set empty. Referenced processes, documents and coupons are looked up only when that C110
     * exists.
     */
    private void getInformacoesComplementares(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();

        List toRet = new ArrayList<>();

        Query q = null;
        // Selecting a collection-valued path returns one row per element of the collection, so an
        // invoice without such observations returns no rows and the list stays empty.
        q = s.createQuery("select n.observacoesIntFisco as obsIntFisco  from NotaFiscalTerceiros n where n.identificador  = :idNota");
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

        // At most one C110 is built per invoice. getInfComplNotasTerceirosBlocoC100 relies on this
        // and reads only index 0.
        if (!obsIntFisco.isEmpty() || !obsEstNota.isEmpty()) {
            RegC110 r = new RegC110();
            r.setObsIntFiscoNFTerceiros(obsIntFisco);
            r.setObsNotaTerceiros(obsEstNota);
            toRet.add(r);
        }
        // The list is always set, even when empty, so the isEmpty check below does not dereference
        // null.
        regC100.setRegC110(toRet);

        // C111, C113 and C114 are filled only for invoices that have at least one observation. The
        // others keep RegC100's own defaults for those lists.
        if (!regC100.getRegC110().isEmpty()) {
            getProcessosReferenciados(regC100);
            getDocFiscalReferenciados(regC100);
            getCuponsReferenciados(regC100);
        }

    }

    /**
     * Turns each invoice's observations into Reg450 entries: first the invoice observations, then
     * the internal-fisco ones, each taking the id and name of its obsFaturamento. Entries are
     * appended in invoice order without merging, so one observation used on two invoices gives two
     * Reg450 entries with the same id. Invoices that never got a C110, such as cancelled ones, are
     * skipped by the null check.
     */
    private List getInfComplNotasTerceirosBlocoC100(List<RegC100> regC100) {
        List toRet = new ArrayList<>();
        for (Object o : regC100) {
            RegC100 r = (RegC100) o;
            if (r.getRegC110()!= null && !r.getRegC110().isEmpty()) {
                // Index 0 is the only C110, because getInformacoesComplementares adds at most one.
                RegC110 regC110 = r.getRegC110().get(0);
                for (Object ob : regC110.getObsNotaTerceiros()) {
                    ObservacaoNotaTerceiros obsEstNota = (ObservacaoNotaTerceiros) ob;
                    Reg450 reg450 = new Reg450();
                    // Each observation must have an obsFaturamento, since its identifier and name
                    // are read without a null check.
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
     * Builds one RegC111 per referenced process of the invoice, taking the process number and the
     * code of its process type, and replaces the invoice's C111 list with the result.
     */
    private void getProcessosReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();

        Query q = null;
        q = s.createQuery("select p.nrProcesso as nrProcesso, "
                + "p.tipoProcesso.codigo as codTipoProcesso "
                + "from NotaFiscalTerceiros n inner join n.processosReferenciados p where n.identificador  = :idNota");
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
     * For each referenced own invoice, getNotasPropriasReferenciadas returns at most one RegC113,
     * because it looks up a single identifier. The results are flattened with addAll into the C113
     * list.
     */
    private void getDocFiscalReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();

        Query q = null;
        q = s.createQuery("select p.identificador as idNotaRef from NotaFiscalTerceiros n inner join n.notaReferenciada p where n.identificador = :idNota");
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
     * Builds one RegC114 per referenced coupon. It combines the coupon's model code, the fiscal
     * printer serial, the COO number, the printer's sequential number and the emission date.
     */
    private void getCuponsReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();

        Query q = null;
        q = s.createQuery("select p.cupomFiscal.modeloDocFiscal.codigo as modDocFiscal, "
                + "p.cupomFiscal.cupom.impressoraFiscal.serie as serie, "
                + "p.cupomFiscal.cupom.nrCOO as nrSeq, "
                + "p.cupomFiscal.cupom.impressoraFiscal.nrSequencialEcf as nrCaixa, "
                + "p.cupomFiscal.cupom.dataEmissao as dataEmissao "
                + "from NotaFiscalTerceiros n inner join n.cuponsReferenciados p where n.identificador  = :idNota");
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
     * Produces a C140 only for model code 01 or 1A when both payment values are non-null and
     * neither equals 1. For example, efetuaEntrada 0 with 3 installments qualifies, while
     * numParcelas 1 or a missing payment condition does not. codModDocFiscal must be non-null.
     */
    private void getFatura(RegC100 regC100) {
        String codModDocFiscal = regC100.getCodModDocFiscal();
        Integer efetuaEntrada = regC100.getEfetuaEntrada();
        Integer numParcelas = regC100.getNumParcelas();
        if ((codModDocFiscal.equalsIgnoreCase("01") || codModDocFiscal.equalsIgnoreCase("1A"))
                && efetuaEntrada != null && efetuaEntrada != 1 && numParcelas != null && numParcelas != 1) {
            Session s = CoreBdUtil.getInstance().getSession();
            Long idNota = regC100.getIdentificador();
            Query q = null;
            // No result transformer is set, so the selected titulos path yields the Titulo
            // entities themselves, one row per title of the invoice's payment records.
            q = s.createQuery("select inf.titulos as titulos from InfPagamentoNfTerceiros inf where inf.notaFiscalTerceiros.identificador  = :idNota");
            q.setLong("idNota", idNota);
            List ret = q.list();
            // Sum of the title values. For example, titles of 100.0, 100.0 and 50.0 give 250.0,
            // with tam 3.
            Double valorTotalTit = 0.0;
            Integer tam = ret.size();
            List dadosTitulos = new ArrayList<>();
            for (Object o : ret) {
                Titulo t = (Titulo) o;
                valorTotalTit += t.getValor();
                // The title data is copied into plain maps, which getVencimentoFatura converts
                // into C141 records.
                HashMap h = new HashMap<>();
                h.put("numParcela", t.getNumParcTituloEstnota());
                h.put("dataVencimento", t.getDataVencimento());
                h.put("valorParcela", t.getValor());
                dadosTitulos.add(h);
            }
            RegC140 regC140 = new RegC140();
            regC140.setIndicadorEmitente((short) 1);
            regC140.setIndicadorTipoTitulo("00");
            // The invoice identifier serves as the title number.
            regC140.setNumeroTitulo(idNota);
            // The installment count is the number of title rows returned, narrowed to short.
            regC140.setNumeroParcelas(tam.shortValue());
            regC140.setValorTitulos(valorTotalTit);
            regC140.setRegC141(getVencimentoFatura(dadosTitulos));

            regC100.setRegC140(regC140);
        }

    }

    /**
     * Builds one RegC141 per title map, in the order the titles were returned. numParcela is cast
     * to Short, so the stored value must be a Short or null.
     */
    private List getVencimentoFatura(List dadosTitulos) {
        List toRet = new ArrayList<>();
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
     * Builds one RegC170 per invoice item, ordered by item number, with computed columns done in
     * the query. valorTotal is unit value times quantity. BCGeral is product + insurance + service
     * + accessory expenses + freight − discount. Dotted paths such as p.itemNotaLivroFiscal.cfop
     * become inner joins, so an item lacking one of those associations is not returned. Only the
     * two plan-account left joins can come back null.
     */
    private void getItensDocumento(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();

        Query q = null;
        q = s.createQuery("select distinct  " +
                "p.produto.identificador as idProduto, " +
                "p.numeroItem as numeroItem, " +
                "p.produto.nome as nomeProduto, " +
                "p.descricaoComplementar as descricaoComplementar, " +
                "p.quantidadeTotal as quantidade, " +
                "p.unidadeMedida.sigla as sigla, " +
                "p.unidadeMedidaXML as siglaComplementar, " +
                "(p.valorUnitario * p.quantidadeTotal) as valorTotal, " +
                "p.itemNotaLivroFiscal.valorStCustoCompTotNota as valorCustoCompoeTotal, " +
                "p.itemNotaLivroFiscal.vrCustoICMSST as valorCustoICMSST, " +
                "p.itemNotaLivroFiscal.valorFCPSt as valorFCPSt, " +
                " p.itemNotaLivroFiscal.vrIpiObservacao as valorIpiObservacao, " +
                " p.valorDesconto as valorDesconto, "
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
                + "(p.vrProduto+p.vrSeguro+p.vrServico+p.valorDespAcessoria+p.valorFrete - p.valorDesconto) as BCGeral,  "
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
                + "where p.notaFiscalTerceiros.identificador  = :idNota order by p.numeroItem");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC170 r = new RegC170();

            Long idProduto = (Long) h.get("idProduto");
            // The default item code is the product id as text. The auxiliary code replaces it only
            // when the flag is on and the code is non-empty.
            r.setIdCodAuxProduto(idProduto.toString());

            String codAux = (String) h.get("codAux");
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdCodAuxProduto(codAux);
            }
            r.setNumeroItem((Integer) h.get("numeroItem"));
            System.out.println("Item Nr: " + r.getNumeroItem().toString());
            // The product name is used unless the item's complementary description has text, in
            // which case that description replaces it.
            r.setDescricaoComp((String) h.get("nomeProduto"));
            String descricaoComplementar = (String) h.get("descricaoComplementar");
            if (ToolMethods.isStrWithData(descricaoComplementar)) {
                r.setDescricaoComp(descricaoComplementar);
            }

            // A null quantity is stored as 0.0.
            if (h.get("quantidade") != null) {
                r.setQuantidade((Double) h.get("quantidade"));
            } else {
                r.setQuantidade(0.0);
            }

            r.setUnidadeMedida((String) h.get("sigla"));

            String unidMedidaComplementar = (String) h.get("siglaComplementar");
            // For example, an XML unit "cx" with the flag on becomes "CX" in place of the
            // registered unit sigla.
            if (ToolMethods.isStrWithData(unidMedidaComplementar) && ToolMethods.isAffirmative(utilizaUnidMedidaComplementar)) {
                r.setUnidadeMedida(unidMedidaComplementar.toUpperCase());
            }

            r.setValorDesconto((Double) h.get("valorDesconto"));
            // Indicador invertido: movimentacao fisica 1 no modelo fiscal gera 0 no registro
            if (h.get("movimentacaoFisica") != null) {
                Short movimentacaoFisica = (Short) h.get("movimentacaoFisica");
                if (movimentacaoFisica.equals((short) 1)) {
                    r.setMovimentacaoFisica((short) 0);
                } else {
                    r.setMovimentacaoFisica((short) 1);
                }
            } else {
                // A null movimentacaoFisica is treated like any value other than 1 and yields 1.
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
            // IPI is industry plus commerce IPI, e.g. 3.0 + 1.5 = 4.5. Both columns must be
            // non-null because they are unboxed for the addition.
            r.setVlrIpi((Double) h.get("vrIpiIndustria") + (Double) h.get("vrIpiComercio"));
            // PIS and COFINS both take the same incidence code, codIncidenciaPisCofins.
            r.setCstPis((String) h.get("codIncidenciaPisCofins"));
            r.setAliqPis((Double) h.get("aliquotaPis"));
            r.setVlrPis((Double) h.get("vrPis"));
            // The PIS base is filled only when PIS is positive; otherwise it keeps RegC170's
            // default. For example, product 100 + accessory 5 + freight 10 − discount 15 gives a
            // BCGeral of 100.0.
            if (r.getVlrPis() > 0) {
                r.setVlrBCPis((Double) h.get("BCGeral"));
            }
            r.setCstCofins((String) h.get("codIncidenciaPisCofins"));
            r.setAliqCofins((Double) h.get("aliquotaCofins"));
            r.setVlrCofins((Double) h.get("vrCofins"));
            // The COFINS base uses the same BCGeral as PIS and is filled under the same
            // positive-value rule.
            if (r.getVlrCofins() > 0) {
                r.setBcCofins((Double) h.get("BCGeral"));
            }

            r.setEntSaiNatOperacao((Short) h.get("natEntSaida"));

            r.setPlanoCred((Long) h.get("planoContaCred"));

            r.setPlanoDeb((Long) h.get("planoContaDeb"));

            // The item value starts as unit value × quantity and is then increased below.
            r.setValorItem((Double) h.get("valorTotal"));

            Short vrCustoCompoeTotal = (Short) h.get("valorCustoCompoeTotal");
            Double valorCustoICMST = (Double) h.get("valorCustoICMSST");
            Double valorFCPST = (Double) h.get("valorFCPSt");
            Double valorIpiObservacao = (Double) h.get("valorIpiObservacao");

            // ST cost is added only when valorStCustoCompTotNota is 1, while FCP-ST and
            // IPI-observation are always added. For example, 200.0 + ST 18.0 (flag 1) + FCP 2.0 +
            // IPI obs 0.0 gives 220.0. Any of these values used in the sum must be non-null.
            if(ToolMethods.isEquals(vrCustoCompoeTotal, (short) 1)) {
                r.setValorItem(r.getValorItem() + valorCustoICMST);
            }
            r.setValorItem(r.getValorItem() + valorFCPST + valorIpiObservacao);

            toRet.add(r);
        }
        regC100.setRegC170(toRet);
    }

    /**
     * Looks up one own invoice (NotaFiscalPropria) by identifier and returns a list with at most
     * one RegC113. The emitter indicator is 0, the operation indicator comes from the invoice's
     * nature entradaSaida, and the participant is the client unit's person.
     */
    private List getNotasPropriasReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = null;
        q = s.createQuery(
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
     * Per-invoice, entity-based counterpart of getLivrosFiscaisNotasTerceirosBlocoC100Agrupado. It
     * runs one query per invoice, loads the LivroFiscal entities and sets C190 and C195 from them.
     * Unlike the period queries, it does not filter on lv.cancelado.
     */
    private void getLivrosFiscaisNotasTerceirosBlocoC100(List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosC100) {
            RegC100 regC100 = (RegC100) o;
            Long idNota = regC100.getIdentificador();

            Query q = null;
            q = s.createQuery("select distinct lv from NotaFiscalTerceiros n inner join n.livrosFiscais lv where n.identificador  = :idNota");
            q.setLong("idNota", idNota);
            List ret = q.list();
            regC100.setRegC190(getRegC190(ret));
            regC100.setRegC195(getRegC195(ret));
        }

    }

    /**
     * Groups fiscal-book entities by ICMS incidence code, CFOP and ICMS rate, summing their values
     * into one RegC190 per group, each with a single RegC191 for FCP totals. For example, two
     * books with the same code, CFOP and rate and totals of 100.0 and 50.0 give one C190 with
     * valorOperacao 150.0. Sums start from the values held by a freshly created RegC190 and
     * RegC191.
     */
    private List getRegC190(List livrosFiscais) {
        List toRet = new ArrayList<>();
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
            // rr is taken from r in both branches, so the FCP totals always go to the C191 of the
            // matched group.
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

            // Plain FCP is summed for every book, whatever its incidence code.
            rr.setValorFCP(h.getValorFCP() + rr.getValorFCP());

            Boolean compoeFCPST = false;
            String cod = r.getIncidenciaIcms();

            // After dropping the first character, FCP-ST is summed only for ST-bearing codes. For
            // example, "010" becomes "10" and is included, "000" becomes "00" and is not, and
            // "0201" becomes "201" and is included. Codes of any other trimmed length never add
            // FCP-ST.
            if(cod.trim().length() == 3) { // origem + CST de 2 digitos
                cod = cod.substring(1, 3);
                if (ToolMethods.isEquals(cod, "10") || ToolMethods.isEquals(cod, "30") || ToolMethods.isEquals(cod, "70") || ToolMethods.isEquals(cod, "90")) { // 10,30,70,90
                    compoeFCPST = true;
                }
            } else if(cod.trim().length() == 4) { // origem + codigo de 3 digitos
                cod = cod.substring(1, 4);
                if (ToolMethods.isEquals(cod, "201") || ToolMethods.isEquals(cod, "202") || ToolMethods.isEquals(cod, "203") || ToolMethods.isEquals(cod, "900")) { // 201,202,203,900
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
     * Builds one Reg150 per distinct supplier person of the period's invoices. Unlike the C100
     * query, it also requires the situation code to be one of 00, 01, 06, 07 or 08, so suppliers
     * of invoices with other codes are not listed. distinct folds the repeated rows produced by
     * the book join.
     */
    List getParticipantesNotasTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = null;
        q = s.createQuery(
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
                        + "from NotaFiscalTerceiros n "
                        + " inner join n.livrosFiscais lv "
                        + " inner join n.unidadeFatFornecedor u "
                        + "inner join u.pessoa p "
                        + "where "
                        + "(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                        + " or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                        + "and n.dataEntrada between :dataIn and :dataFim "
                        + "and n.empresa=:empresa and "
                        + "(n.situacaoDocumento.codigo = :codSitDoc1 or "
                        + " n.situacaoDocumento.codigo = :codSitDoc2 or "
                        + "n.situacaoDocumento.codigo = :codSitDoc3 or "
                        + "n.situacaoDocumento.codigo = :codSitDoc4 or "
                        + "n.situacaoDocumento.codigo = :codSitDoc5 ) "
                        + "and lv.cancelado = :nao");
        // The same model, situation, period and book filters are bound here as in the nature,
        // account and unit queries, so those lists cover the same invoices.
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
     * Linear scan for the first C190 with the same rate, compared by exact double equality, and
     * the same incidence code and CFOP, ignoring case. Returns null when there is none. For
     * example, 18.0 and 18.00000001 form separate groups. aliqIcms must be non-null.
     */
    private RegC190 getRegC190(String inc, String cfop, Double aliqIcms, List toRet) {
        for (Object o : toRet) {
            RegC190 r = (RegC190) o;
            if (r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue() && r.getIncidenciaIcms().equalsIgnoreCase(inc) && r.getCfop().equalsIgnoreCase(cfop)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Builds Reg200 entries for the period's items and then appends one per C197 adjustment that
     * names a product and has a positive ICMS value. The distinct covers the XML unit column too,
     * so a product bought with two different XML units yields two rows. Entries are appended as
     * produced, so a product present in both parts appears in the list more than once, and an
     * adjustment product that getProdutoAjustesFiscais cannot find adds null.
     */
    private List<Reg200> getProdutosNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<RegC100> registrosC100) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = null;
        q = s.createQuery("select distinct  "
                + "i.produto.identificador as idProduto, "
                + "i.produto.nome as nomeProduto,  "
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
                + "where "
                + "(i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod1 or i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod2 "
                + " or i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod3 or i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod4) "
                + "and i.notaFiscalTerceiros.dataEntrada between :dataIn and :dataFim "
                + "and i.notaFiscalTerceiros.empresa=:empresa and "
                + "(i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc1 or "
                + " i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc2 or "
                + " i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc3 or "
                + " i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc4 or "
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

            Long idProduto = (Long) h.get("idProduto");
            if (idProduto.equals(2062L)) {
                System.out.println("teste");
            }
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
            // One barcode query runs per product row.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));

            toRet.add(r);
        }

        // Reads the C195/C197 adjustments that getLivrosFiscaisNotasTerceirosBlocoC100Agrupado
        // attached, so this method must run after that step.
        for (RegC100 r100 : registrosC100) {
            if (r100.getRegC195() != null && !r100.getRegC195().isEmpty()) {
                for (RegC195 r195 : r100.getRegC195()) {
                    if (r195.getAjustesLvFiscal() != null && !r195.getAjustesLvFiscal().isEmpty()) {
                        for (RegC197 r197 : r195.getAjustesLvFiscal()) {
                            if (r197.getIdProduto() != null && r197.getVlrIcmsIcmsST() > 0.0) {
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
     * Returns the barcode flagged usarComoCodPrincTrib = 1 for the product, or null when there is
     * none. setMaxResults(1) keeps uniqueResult from failing when several flagged barcodes exist.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = null;
        q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        return (String) q.uniqueResult();

    }

    /**
     * One Reg400 per distinct nature id and description used by items of the period's invoices
     * that pass the situation and book filters.
     */
    private List<Reg400> getNatOperacaoNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = null;
        q = s.createQuery("select distinct  "
                + "i.naturezaOperacao.identificador as idNatOperacao, "
                + "i.naturezaOperacao.descricao as descNatOperacao "
                + "from NotaFiscalTerceiros n "
                + "inner join n.livrosFiscais lv  "
                + "inner join n.itemNotaTerceiros i "
                + " where "
                + "(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa=:empresa and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or "
                + " n.situacaoDocumento.codigo = :codSitDoc3 or "
                + " n.situacaoDocumento.codigo = :codSitDoc4 or "
                + " n.situacaoDocumento.codigo = :codSitDoc5 ) "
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
     * Builds Reg500 entries from the debit plan account of each item; planoContaCred is not read
     * here. The path i.planoContaDeb.* becomes an inner join, so items without a debit account
     * produce no row. Rows with a missing or non-positive id are then skipped as well.
     */
    private List<Reg500> getPlanoContasNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = null;
        q = s.createQuery("select distinct  "
                + "i.planoContaDeb.identificador as idPlanoDeb, "
                + "i.planoContaDeb.dataCadastro as dataCadastroDeb, "
                + "i.planoContaDeb.marca as marcaDeb, "
                + "i.planoContaDeb.codigo as codContaDeb, "
                + "i.planoContaDeb.descricao as descricaoContaDeb, "
                + "i.planoContaDeb.naturezaOperacaoPC.codigo as codNatPC "
                + "from NotaFiscalTerceiros n  "
                + "inner join n.livrosFiscais lv  "
                + "inner join n.itemNotaTerceiros i "
                + " where "
                + "(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa=:empresa and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or "
                + " n.situacaoDocumento.codigo = :codSitDoc3 or "
                + " n.situacaoDocumento.codigo = :codSitDoc4 or "
                + " n.situacaoDocumento.codigo = :codSitDoc5 ) "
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

    /**
     * For each distinct item-unit row, adds a Reg190 for the item's unit, replaced by the XML unit
     * when the flag allows. When the resulting code differs from the product's registered unit
     * sigla, it also adds a second Reg190 for that product unit. For example, item "CX" with
     * product "UN" adds two entries, while "UN" with "UN" adds one. Units of adjustment products
     * are then appended, and no duplicates are removed.
     */
    private List<Reg190> getUnidMedidasNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = null;
        q = s.createQuery("select distinct i.unidadeMedida.identificador as idUnidMedida, "
                + " i.unidadeMedida.sigla as sigla,"
                + " i.unidadeMedidaXML as siglaComplementar, "
                + " i.unidadeMedida.descricao as descricao,  "
                + " i.produto.unidadeMedida.identificador as idUnidMedidaProd,"
                + " i.produto.unidadeMedida.sigla as siglaProd,"
                + " i.produto.unidadeMedida.descricao as descricaoProd  from NotaFiscalTerceiros n  "
                + "inner join n.livrosFiscais lv  "
                + "inner join n.itemNotaTerceiros i "
                + " where "
                + "(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa=:empresa and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or "
                + " n.situacaoDocumento.codigo = :codSitDoc3 or "
                + " n.situacaoDocumento.codigo = :codSitDoc4 or "
                + " n.situacaoDocumento.codigo = :codSitDoc5 ) "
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
            if (ToolMethods.isStrWithData(unidMedidaComplementar) && ToolMethods.isAffirmative(utilizaUnidMedidaComplementar)) {
                r.setCodUnidMedida(unidMedidaComplementar.toUpperCase());
            }

            r.setDescUnidMedida((String) h.get("descricao"));

            toRet.add(r);
            String codUnidadeMedidaProd = (String) h.get("siglaProd");
            // Objects.equals also covers a null sigla on either side, and the comparison uses the
            // code after any XML replacement.
            if (!Objects.equals(r.getCodUnidMedida(), codUnidadeMedidaProd)) {
                r = new Reg190();
                r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
                r.setCodUnidMedida((String) h.get("siglaProd"));
                r.setDescUnidMedida((String) h.get("descricaoProd"));
                toRet.add(r);
            }
        }

        // Every C197 adjustment with a product adds that product's unit, whatever its value; the
        // product list requires a positive ICMS value. getUnidMedidaAjustesFiscais returns null
        // for an unknown product, and that null is added as well.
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
     * Builds a single Reg200 for one product id, with the same fields and code-substitution rule
     * as the main product query but without the XML unit column. It returns the first row or null
     * when the id matches no product. The Object return is added into the caller's Reg200 list.
     */
    private Object getProdutoAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = null;
        q = s.createQuery("select distinct  "
                + "p.identificador as idProduto, "
                + "p.nome as nomeProduto,  "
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
     * Entity-based grouping of fiscal-book observations into RegC195 records keyed by
     * obsFaturamento id. A matching observation merges its other obligations into the existing
     * record, and a new one starts a record whose text is that observation's content. An
     * observation without obsFaturamento never matches, so each such observation gets its own
     * C195.
     */
    private List<RegC195> getRegC195(List livrosFiscais) {
        List<RegC195> lista = new ArrayList();
        for (Object o : livrosFiscais) {

            LivroFiscal lv = (LivroFiscal) o;

            for (ObservacaoLivroFiscal os : lv.getObsLivroFiscal()) {
                boolean achou = false;
                for (RegC195 r : lista) {
                    if (os.getObsFaturamento() != null && r.getIdObservacao() != null && r.getIdObservacao().equals(os.getObsFaturamento().getIdentificador())) {
                        // getOutrasObrigacoesLivroFiscal updates matching C197 entries of this
                        // list in place and returns only the new ones, which addAll then appends.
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
     * For each other obligation, a C197 already in ajustes with the same adjustment code and
     * product id has its base, ICMS and other values summed. Otherwise a new C197 is built. New
     * entries go into aux, not ajustes, so within one call they are not matched against each
     * other; two equal obligations in one observation give two entries.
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
     * Returns a Reg190 for the registered unit of one product: the first row, or null when the id
     * matches no product.
     */
    private Object getUnidMedidaAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = null;
        q = s.createQuery("select distinct     "
                + "p.unidadeMedida.identificador           as idUnidMedida, "
                + "p.unidadeMedida.sigla                   as sigla, "
                + "p.unidadeMedida.descricao               as descricao "
                + "from Produto p  "
                + "where  p.identificador = :idProduto");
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
     * Runs two period-wide queries, one for book rows and one for adjustment rows, and matches
     * them in memory. For each invoice, it collects its book rows, attaches to each the adjustment
     * rows with the same book id, and builds C101, C190 and C195 from them. No situation check is
     * made here, so invoices skipped by isDocCancelado still receive these records. An invoice
     * with no book rows keeps its previous values.
     */
    private void getLivrosFiscaisNotasTerceirosBlocoC100Agrupado(List<RegC100> registrosC100, Date dataIn, Date dataFim, Empresa emp) {
        List<HashMap> dadosLivros = getDadosLivroFiscalAgrupado(dataIn, dataFim, emp);
        List<HashMap> dadosAjustesLivros = getDadosAjustesLivroFiscalAgrupado(dataIn, dataFim, emp);
        for (RegC100 regC100 : registrosC100) {
            List<HashMap> livros = new ArrayList(); // Todos os livros fiscais por Nota
            for (HashMap h : dadosLivros) {
                Long idNota = (Long) h.get("idNota");
                // ToolMethods.isEquals compares the Long ids, so matching depends on equal values
                // rather than the same object.
                if (ToolMethods.isEquals(idNota, regC100.getIdentificador())) {
                    Long idLivro = (Long) h.get("idLivro");
                    List<HashMap> ajustes = new ArrayList();
                    for (HashMap hh : dadosAjustesLivros) {
                        Long idLivroAjuste = (Long) hh.get("idLivro");
                        if (ToolMethods.isEquals(idLivroAjuste, idLivro)) {
                            ajustes.add(hh);
                        }
                    }
                    // The put writes into the shared row map from getDadosLivroFiscalAgrupado, and
                    // getRegC195Agrupado later reads the "ajustes" key from it.
                    h.put("ajustes", ajustes); // Coloca todos os ajustes por livros fiscais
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
     * Returns one map per non-cancelled fiscal book of the period's invoices, keyed by invoice and
     * book id. valorNaoTribIcms is computed as non-taxed minus desonerated ICMS, e.g. 30.0 − 10.0
     * = 20.0. valorIpi is industry plus commerce IPI.
     */
    private List<HashMap> getDadosLivroFiscalAgrupado(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = null;
        q = s.createQuery(
                "select n.identificador as idNota, "
                        + "lv.identificador as idLivro, "
                        + "lv.valorIcmsPartilhaDest as valorIcmsPartilhaDest, "
                        + " lv.valorIcmsPartilhaRem  as valorIcmsPartilhaRem,"
                        + " lv.valorFundoPobreza as valorFundoPobreza, "
                        + " lv.incidenciaIcms.codigo as codIncidenciaIcms, "
                        + "lv.cfop.codigo as "
                        + " codCfop, "
                        + "lv.aliquotaIcms as aliquotaIcms,  "
                        + "lv.valorTotal as valorOperacao, "
                        + "lv.valorIcmsTributado as valorBCIcms, "
                        + "lv.valorIcms as valorIcms, "
                        + "lv.valorBCIcmsSt as valorBCIcmsST, "
                        + "lv.valorIcmsSt as valorIcmsST, "
                        + "(lv.vrNaoTribIcms - lv.valorIcmsDesonerado) as valorNaoTribIcms, "
                        + "(lv.valorIpiIndustria + lv.valorIpiComercio) as valorIpi, "
                        + " lv.valorFCP as valorFCP,"
                        + "lv.valorFCPSt as valorFCPST,"
                        + "lv.valorFCPStRetido as valorFCPSTRet "
                        + "from NotaFiscalTerceiros n inner join n.livrosFiscais lv "
                        + "where "
                        + "     (       "
                        + " n.modeloDocFiscal.codigo=:cod1 "
                        + "    or n.modeloDocFiscal.codigo=:cod2 "
                        + "    or n.modeloDocFiscal.codigo=:cod3 "
                        + "    or n.modeloDocFiscal.codigo=:cod4  "
                        + "    ) "
                        + " and n.dataEntrada between :dataIn and :dataFim "
                        + "and n.empresa=:empresa and lv.cancelado = :nao");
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
     * Map-based version of the C190 grouping. Books of one invoice are grouped by incidence code,
     * CFOP and rate through getRegC190, and their values are summed. For example, rows of 100.0
     * and 40.0 with code "000", CFOP "1102" and rate 18.0 give one C190 with valorOperacao 140.0.
     * Every numeric value is unboxed, so each must be non-null.
     */
    private List getRegC190Agrupado(List<HashMap> livrosFiscais) {
        List toRet = new ArrayList<>();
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
            // Taking rr from r in both branches keeps FCP totals on the C191 of the matched group.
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
            // Same rule as in the entity version: for example, "090" becomes "90" and adds FCP-ST
            // and retained FCP-ST, while "020" becomes "20" and adds neither.
            if(cod.trim().length() == 3) { // origem + CST de 2 digitos
                cod = cod.substring(1, 3);
                if (ToolMethods.isEquals(cod, "10") || ToolMethods.isEquals(cod, "30") || ToolMethods.isEquals(cod, "70") || ToolMethods.isEquals(cod, "90")) { // 10,30,70,90
                    compoeFCPST = true;
                }
            } else if(cod.trim().length() == 4) { // origem + codigo de 3 digitos
                cod = cod.substring(1, 4);
                if (ToolMethods.isEquals(cod, "201") || ToolMethods.isEquals(cod, "202") || ToolMethods.isEquals(cod, "203") || ToolMethods.isEquals(cod, "900")) { // 201,202,203,900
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
     * Sums the destination ICMS share, remitter ICMS share and poverty fund across one invoice's
     * books. A RegC101 is returned only if any sum is positive, else null. For example, 5.0, 0.0
     * and 1.0 give a C101 with those values, while all zeros make setRegC101 receive null.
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
        if (vrIcmsDest > 0.0 || vrIcmsRem > 0.0 || vrFundoPobreza > 0.0) {
            RegC101 r = new RegC101();
            r.setValorIcmsUFDestino(vrIcmsDest);
            r.setValorIcmsUFRemetente(vrIcmsRem);
            r.setValorFundoPobreza(vrFundoPobreza);
            return r;
        }
        return null;
    }

    /**
     * Groups one invoice's adjustment rows into RegC195 records by obsFaturamento id. Within a
     * group, rows with the same adjustment code and product id are summed into one RegC197. The
     * C197 description is always the empty string here. A row whose obsFaturamento id is null
     * never matches, so it always starts its own C195.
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
                    if (idObsFaturamento != null && r.getIdObservacao() != null && r.getIdObservacao().equals(idObsFaturamento)) {
                        Boolean achouAjuste = false;
                        for (RegC197 c197 : r.getAjustesLvFiscal()) {
                            String codTipoAjuste2 = c197.getCodTipoAjusteApIcms();
                            Long idProduto2 = c197.getIdProduto();
                            // codTipoAjuste and idProduto are dereferenced for the match, so both
                            // must be non-null for rows that reach an existing group.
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
                // A new group takes its text from the first row that creates it. Later rows of the
                // same group add only C197 data, not text.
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
     * Returns one map per combination of non-cancelled book, observation and other obligation in
     * the period. The inner joins mean books without observations, or observations without
     * obligations, contribute no rows, and therefore no C195.
     */
    private List<HashMap> getDadosAjustesLivroFiscalAgrupado(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = null;
        q = s.createQuery(
                "select n.identificador as idNota, "
                        + "lv.identificador as idLivro, "
                        + "obs.conteudo as conteudo, "
                        + "obs.obsFaturamento.identificador as idObsFaturamento, "
                        + "obs.obsFaturamento.nome as nomeObsFaturamento, "
                        + "obrig.aliquotaIcms as aliquotaIcms, "
                        + "obrig.vlrBCIcmsIcmsST as valorBCIcms, "
                        + "obrig.vlrIcmsIcmsST as valorIcms, "
                        + "obrig.vlrOutros as valorOutros,  "
                        + "obrig.tipoAjusteIcmsDocFiscal.codigo as codTipoAjuste, "
                        + "obrig.produto.identificador as idProduto, "
                        + "obrig.produto.codigoAuxiliar as codAuxiliarProduto, "
                        + "obrig.descricaoComp as descricaoComp  "
                        + "from NotaFiscalTerceiros n inner join n.livrosFiscais lv "
                        + " inner join lv.obsLivroFiscal obs "
                        + "inner join obs.outrasObrigLivroFiscal obrig "
                        + "where "
                        + "     (       "
                        + " n.modeloDocFiscal.codigo=:cod1 "
                        + "    or n.modeloDocFiscal.codigo=:cod2 "
                        + "    or n.modeloDocFiscal.codigo=:cod3 "
                        + "    or n.modeloDocFiscal.codigo=:cod4  "
                        + "    ) "
                        + " and n.dataEntrada between :dataIn and :dataFim "
                        + "and n.empresa=:empresa and lv.cancelado = :nao");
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
