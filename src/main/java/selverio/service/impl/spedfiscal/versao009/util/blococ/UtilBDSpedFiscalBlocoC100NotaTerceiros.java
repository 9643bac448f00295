/*
 * Builds the C block records for third-party invoices that a company entered within a date range.
 * It reads them through Hibernate HQL queries, and each result row arrives as a map keyed by the
 * query aliases and is copied into a register object. The entry method first loads every C100 note
 * of models 01, 1B, 04 and 55, and fills the C110, C140 and C170 detail for notes whose situation
 * is not excluded. It then attaches C190 summaries, with C195/C197 adjustments from the fiscal
 * books, to every note. After that come the Reg150, Reg450, Reg200, Reg400, Reg500 and Reg190
 * lists, so the later steps depend on the order of calls.
 */
package selverio.service.impl.spedfiscal.versao009.util.blococ;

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
import selverio.service.impl.spedfiscal.versao009.model2.Reg150;
import selverio.service.impl.spedfiscal.versao009.model2.Reg190;
import selverio.service.impl.spedfiscal.versao009.model2.Reg200;
import selverio.service.impl.spedfiscal.versao009.model2.Reg400;
import selverio.service.impl.spedfiscal.versao009.model2.Reg450;
import selverio.service.impl.spedfiscal.versao009.model2.Reg500;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC197;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Declares no fields. Each method takes its session from CoreBdUtil, and the RegC100 objects
 * passed between methods carry the shared state, with several methods filling them in place.
 */
public class UtilBDSpedFiscalBlocoC100NotaTerceiros {

    /**
     * When no note matches, only the empty C100 list is set and the other BlocoC lists stay unset.
     * Otherwise the order matters. The C190 lists must exist before the product list is built,
     * because products named by C197 adjustments are found by walking those lists. Observations
     * read the C110 records attached while the notes were loaded. Participants, natures, accounts
     * and units come from fresh period queries limited to five situation codes, so they ignore
     * notes that still appear in the C100 list with other situation codes.
     */
    public BlocoC getBlocoC100NotasTerceiros(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        BlocoC b = new BlocoC();
        b.setRegistrosC100(this.getNotasFiscaisTerceirosBloco011B0455(dataIn, dataFim, emp));
        if ((b.getRegistrosC100() != null) && !b.getRegistrosC100().isEmpty()) {
            this.getLivrosFiscaisNotasTerceirosBlocoC100(b.getRegistrosC100());
            b.setParticipantes(this.getParticipantesNotasTerceirosBlocoC100(dataIn, dataFim, emp));
            b.setObservacoes(this.getInfComplNotasTerceirosBlocoC100(b.getRegistrosC100()));
            b.setProdutos(this.getProdutosNotaTerceirosBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));
            b.setNaturezaOperacao(this.getNatOperacaoNotaTerceirosBlocoC100(dataIn, dataFim, emp));
            b.setPlanoContas(this.getPlanoContasNotaTerceirosBlocoC100(dataIn, dataFim, emp));
            b.setUnidMedidas(this.getUnidMedidasNotaTerceirosBlocoC100(dataIn, dataFim, emp));
        }
        return b;
    }

    /**
     * Runs one query for the period and company and maps each row to a RegC100. For notes whose
     * situation is not excluded, it then loads the C110 chain, the C140 invoice and the C170 items
     * with further queries per note. Excluded notes are still returned, carrying only header
     * fields. The dates are bound with setDate, which binds only the date part, and between
     * includes both ends.
     */
    List getNotasFiscaisTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Freight type and payment condition are left joins, so notes lacking them still come
        // back, with null codTpFrete and tpCond that the mapping replaces with defaults.
        // valorProdServ is added in the query from the product and service values, so 80.0 and
        // 20.0 give 100.0.
        Query q = s.createQuery(
                "select 0 as entSai,"
                + " n.modeloDocFiscal.codigo   as codModFiscal,"
                + " n.unidadeFatFornecedor.fornecedor.pessoa.identificador   as idPessoa,"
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
                + " n.valoresNfTerceiros.valorIcmsSt as vlrIcmsSt,"
                + " n.valoresNfTerceiros.bcIcmsSt as bcIcmsSt,"
                + " n.valoresNfTerceiros.valorIpiIndustria as vlrIpi,"
                + " n.valoresNfTerceiros.valorPis as vlrPis,"
                + " n.valoresNfTerceiros.valorCofins as vlrCofins,"
                + " n.valoresNfTerceiros.valorCofinsST as vlrCofinsST,"
                + " n.valoresNfTerceiros.valorPisSt as vlrPisST, "
                + " n.identificador as identificador,"
                + " cp.entrada as efetuaEntrada,"
                + " cp.numeroParcelas as numeroParcelas from NotaFiscalTerceiros n "
                + " left join n.tipoFrete tf "
                + " left join n.condicoesPagamento cp "
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa");
        // These four accepted model codes are repeated in the participant, product, nature,
        // account and unit queries, so any change here needs the same change there.
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Turns each row into a map keyed by the select aliases, which the loop reads back by
        // name, so renaming an alias in the query requires renaming its key below.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC100 r = new RegC100();
            // Each cast must match the mapped property type; a mismatch raises ClassCastException
            // here rather than in the query.
            r.setNumeroDoc(((Integer) h.get("numNota")));
            // Writes every note number to standard output while the list is built.
            System.out.println("Nr Nota Terceiros: " + r.getNumeroDoc().toString());
            r.setChaveNFe(((String) h.get("chaveNfe")));
            r.setIdParticipante(((Long) h.get("idPessoa")));
            r.setCodModDocFiscal(((String) h.get("codModFiscal")));
            r.setCodSituacaoDoc(((String) h.get("sitDoc")));
            r.setDataEmissao(((Date) h.get("dataEmissao")));
            r.setDataEntSaida(((Date) h.get("dataEntSai")));
            // Every note built here gets emitter indicator 1, while the C113 references built
            // later get 0.
            r.setIndTipoEmitente(1);
            // A null payment condition type, as the left join can return, defaults to 2.
            if (((Short) h.get("tpCond")) != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento(2);
            }
            // A null freight type, also possible through the left join, defaults to 9.
            if (((Short) h.get("codTpFrete")) != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete(9);
            }
            r.setSerie(((String) h.get("serie")));
            // The abatement value is always 0.0 for these notes.
            r.setValorAbatNT(0.0);
            r.setValorBCIcms(((Double) h.get("bcIcms")));
            r.setValorBCIcmsST(((Double) h.get("bcIcmsSt")));
            r.setValorCofins(((Double) h.get("vlrCofins")));
            r.setValorCofinsSt(((Double) h.get("vlrCofinsST")));
            r.setValorDesconto(((Double) h.get("vlrDesconto")));
            r.setValorDespAcessorias(((Double) h.get("vlrDespAcess")));
            r.setValorDoc(((Double) h.get("valorTotal")));
            r.setValorFrete(((Double) h.get("vlrFrete")));
            r.setValorICMS(((Double) h.get("vlrIcms")));
            r.setValorIcmsST(((Double) h.get("vlrIcmsSt")));
            r.setValorIpi(((Double) h.get("vlrIpi")));
            r.setValorPis(((Double) h.get("vlrPis")));
            r.setValorPisSt(((Double) h.get("vlrPisST")));
            r.setValorSeguro(((Double) h.get("vlrSeguro")));
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador(((Long) h.get("identificador")));
            r.setEfetuaEntrada(((Integer) h.get("efetuaEntrada")));
            r.setNumParcelas(((Integer) h.get("numeroParcelas")));
            // The three loaders read the identifier and model code set above, so those setters
            // must run first; notes in an excluded situation skip the loaders and keep null C110,
            // C140 and C170 fields.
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
     * Treats situation codes 02, 03, 04 and 05 as excluded, compared case-insensitively; sitDoc is
     * dereferenced directly, so it must be non-null.
     */
    private boolean isDocCancelado(String sitDoc) {
        boolean docCancInut = (sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03")
                || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04"));
        return docCancInut;
    }

    /**
     * Runs two queries over the note's observation collections, each row holding one collection
     * element. Both lists are wrapped in a single RegC110 only when at least one of them is
     * non-empty. The note's C110 list therefore holds zero or one entry and is always set.
     * Referenced processes, documents and coupons are loaded only when that entry exists, so a
     * note without observations gets no C111, C113 or C114 lists.
     */
    private void getInformacoesComplementares(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        List toRet = new ArrayList();
        Query q = s.createQuery(
                "select"
                + " n.observacoesIntFisco as obsIntFisco "
                + " from NotaFiscalTerceiros n"
                + " where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List obsIntFisco = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            // Each row carries one element of the internal fiscal observation collection under the
            // obsIntFisco alias.
            ObservacaoIntFiscoNFTerceiros obs = (ObservacaoIntFiscoNFTerceiros) h.get("obsIntFisco");
            obsIntFisco.add(obs);
        }
        // Reuses q and ret for the second collection; the first result is already copied into
        // obsIntFisco, so overwriting them does not affect it.
        q = s.createQuery(
                "select"
                + " n.observacaoNotaTerceiros as obsEstNota"
                + " from NotaFiscalTerceiros n"
                + " where n.identificador  = :idNota");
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
        // Set even when empty, so the check below and the observation flattening can test isEmpty.
        regC100.setRegC110(toRet);
        if (!regC100.getRegC110().isEmpty()) {
            getProcessosReferenciados(regC100);
            getDocFiscalReferenciados(regC100);
            getCuponsReferenciados(regC100);
        }
    }

    /**
     * Flattens the observations of every note into Reg450 records. Within each note, note
     * observations come before internal fiscal ones. Nothing is merged, so an observation used by
     * several notes yields one Reg450 per use. Notes whose C110 list is null or empty contribute
     * nothing.
     */
    private List getInfComplNotasTerceirosBlocoC100(List<RegC100> regC100) {
        List toRet = new ArrayList();
        for (Object o : regC100) {
            RegC100 r = (RegC100) o;
            if ((r.getRegC110() != null) && !r.getRegC110().isEmpty()) {
                // Only the first C110 is read, which is the only one the loader creates.
                RegC110 regC110 = r.getRegC110().get(0);
                for (Object ob : regC110.getObsNotaTerceiros()) {
                    ObservacaoNotaTerceiros obsEstNota = (ObservacaoNotaTerceiros) ob;
                    Reg450 reg450 = new Reg450();
                    // The id and description come from the linked billing observation, not from
                    // the per-note observation record.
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
     * Maps each referenced process to a RegC111 with its number and process type code; the inner
     * join means a note without processes gets an empty list.
     */
    private void getProcessosReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
                "select p.nrProcesso as nrProcesso,"
                + " p.tipoProcesso.codigo as codTipoProcesso "
                + " from NotaFiscalTerceiros n "
                + " inner join n.processosReferenciados p"
                + " where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC111 r = new RegC111();
            r.setNumeroProcesso(((String) h.get("nrProcesso")));
            r.setCodOrigem(((Short) h.get("codTipoProcesso")));
            toRet.add(r);
        }
        regC100.setRegC111(toRet);
    }

    /**
     * Gathers the identifiers of the note's referenced notes and looks each one up as a
     * NotaFiscalPropria to build RegC113 records. An id with no matching own note adds nothing,
     * and the C113 list is always replaced, possibly with an empty one.
     */
    private void getDocFiscalReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
                "select p.identificador as idNotaRef"
                + " from NotaFiscalTerceiros n "
                + " inner join n.notaReferenciada p"
                + " where n.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            Long idNotaRef = (Long) h.get("idNotaRef");
            // Each referenced id can add zero or one record, since the lookup filters on a single
            // identifier.
            toRet.addAll(getNotasPropriasReferenciadas(idNotaRef));
        }
        regC100.setRegC113(toRet);
    }

    /**
     * Builds one RegC114 per referenced coupon. It reads the model, the printer serial, nrCOO, the
     * ECF sequence number and the emission date through the coupon path. A note without coupons
     * gets an empty list.
     */
    private void getCuponsReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
                "select"
                + " p.cupomFiscal.modeloDocFiscal.codigo   as modDocFiscal,"
                + " p.cupomFiscal.cupom.impressoraFiscal.serie as serie,"
                + " p.cupomFiscal.cupom.nrCOO as nrSeq,"
                + " p.cupomFiscal.cupom.impressoraFiscal.nrSequencialEcf as nrCaixa,"
                + " p.cupomFiscal.cupom.dataEmissao as dataEmissao"
                + " from NotaFiscalTerceiros n "
                + " inner join n.cuponsReferenciados p"
                + " where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC114 r = new RegC114();
            r.setCodModeloDocFiscal(((String) h.get("modDocFiscal")));
            r.setNrSerieFabECF(((String) h.get("serie")));
            r.setNrDocumento(((Integer) h.get("nrSeq")));
            r.setNrCaixa(((Short) h.get("nrCaixa")));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            toRet.add(r);
        }
        regC100.setRegC114(toRet);
    }

    /**
     * Creates the C140 invoice only for notes of model 01 or 1A whose payment condition has a
     * non-null efetuaEntrada other than 1 and a non-null installment count other than 1. For
     * example, efetuaEntrada 0 with 3 installments qualifies. A single installment, or nulls from
     * the left join, do not qualify. In any other case the note's C140 is left untouched.
     */
    private void getFatura(RegC100 regC100) {
        String codModDocFiscal = regC100.getCodModDocFiscal();
        Integer efetuaEntrada = regC100.getEfetuaEntrada();
        Integer numParcelas = regC100.getNumParcelas();
        if ((codModDocFiscal.equalsIgnoreCase("01") || codModDocFiscal.equalsIgnoreCase("1A")) && 
                efetuaEntrada != null && efetuaEntrada != 1 && numParcelas != null && numParcelas != 1) {
            Session s = CoreBdUtil.getInstance().getSession();
            Long idNota = regC100.getIdentificador();
            // No result transformer is set, so each row is a Titulo element of the payment info's
            // title collection rather than a map.
            Query q = s.createQuery(
                    "select i.titulos as titulos"
                    + " from NotaFiscalTerceiros n "
                    + " inner join n.infPagamentoNfTerceiros i"
                    + " where n.identificador  = :idNota");
            q.setLong("idNota", idNota);
            List ret = q.list();
            // Sums title values and counts the rows, so titles of 100.0, 150.0 and 50.0 give 3
            // installments totalling 300.0. With no titles the C140 is still created, with 0
            // installments and 0.0.
            Double valorTotalTit = 0.0;
            Integer tam = ret.size();
            List dadosTitulos = new ArrayList();
            for (Object o : ret) {
                Titulo t = (Titulo) o;
                valorTotalTit = valorTotalTit + t.getValor();
                HashMap h = new HashMap();
                // Copies each title into a map so getVencimentoFatura can build the C141 entries
                // after the loop.
                h.put("numParcela", t.getNumParcTituloEstnota());
                h.put("dataVencimento", t.getDataVencimento());
                h.put("valorParcela", t.getValor());
                dadosTitulos.add(h);
            }
            RegC140 regC140 = new RegC140();
            regC140.setIndicadorEmitente((short) 1);
            // The title type is fixed to 00, and the title number is the note's own identifier.
            regC140.setIndicadorTipoTitulo("00");
            regC140.setNumeroTitulo(idNota);
            // The row count is narrowed to short for the installment field.
            regC140.setNumeroParcelas(tam.shortValue());
            regC140.setValorTitulos(valorTotalTit);
            regC140.setRegC141(getVencimentoFatura(dadosTitulos));
            regC100.setRegC140(regC140);
        }
    }

    /**
     * Turns each title map into a RegC141, keeping the order in which the titles were returned.
     * numParcela is cast to Short, so the title's installment number must be a Short.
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
     * Loads the note's items with one distinct query and maps each to a RegC170, always replacing
     * the note's C170 list, even with an empty one. The query computes BCGeral as product plus
     * insurance plus service plus accessory expenses plus freight minus discount. For example,
     * 100.0 + 0 + 0 + 5.0 + 10.0 - 15.0 gives 100.0, which then serves as the PIS and COFINS base.
     */
    private void getItensDocumento(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
                "select distinct "
                + " p.produto.identificador as idProduto,"
                + " p.numeroItem  as numeroItem,"
                + " p.produto.nome as nomeProduto,"
                + " p.quantidadeTotal as quantidade,"
                + " p.unidadeMedida.sigla as sigla,"
                + " p.itemNotaLivroFiscal.valorTotal as valorTotal,"
                + " p.valorDesconto as valorDesconto,"
                + " p.modeloFiscal.movimentacaoFisica as movimentacaoFisica,"
                + " p.incidenciaIcms.codigo as codIncidenciaIcms,"
                + " p.itemNotaLivroFiscal.cfop.codigo as cfop,"
                + " p.naturezaOperacao.identificador as idNatOperacao,"
                + " p.itemNotaLivroFiscal.vrIcmsTributado as vrIcmsTrib,"
                + " p.itemNotaLivroFiscal.aliquotaIcms as aliquotaIcms,"
                + " p.itemNotaLivroFiscal.vrIcms as valorIcms,"
                + " p.itemNotaLivroFiscal.vrBcCalculoIcmsSt as vrBcCalculoIcmsSt,"
                + " p.itemNotaLivroFiscal.aliquotaIcmsST as aliquotaIcmsSt,"
                + " p.itemNotaLivroFiscal.vrIcmsSt as valorIcmsSt,"
                + " p.incidenciaIpi.codigo as codIncidenciaIpi,"
                + " p.itemNotaLivroFiscal.vrIpiTributado  as vrIpiTributado,"
                + " p.itemNotaLivroFiscal.aliquotaIpi as aliquotaIpi,"
                + " p.itemNotaLivroFiscal.vrIpiIndustria as vrIpiIndustria,"
                + " p.itemNotaLivroFiscal.vrIpiComercio as vrIpiComercio,"
                + " p.incidenciaPisCofins.codigo as codIncidenciaPisCofins,"
                + " (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral,"
                + " p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis,"
                + " p.itemNotaLivroFiscal.vrPis as vrPis,"
                + " p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins,"
                + " p.itemNotaLivroFiscal.vrCofins as vrCofins,"
                + " p.planoContaCred.identificador as planoContaCred,"
                + " p.planoContaDeb.identificador as planoContaDeb,"
                + " p.naturezaOperacao.entradaSaida as natEntSaida"
                + " from ItemNotaTerceiros p where p.notaFiscalTerceiros.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC170 r = new RegC170();
            r.setCodigoItem(((Long) h.get("idProduto")));
            r.setNumeroItem((Integer) h.get("numeroItem"));
            // Writes each item number to standard output.
            System.out.println("Item Nr: " + r.getNumeroItem().toString());
            r.setDescricaoComp(((String) h.get("nomeProduto")));
            // A null quantity becomes 0.0.
            if (h.get("quantidade") != null) {
                r.setQuantidade((Double) h.get("quantidade"));
            } else {
                r.setQuantidade(0.0);
            }
            r.setUnidadeMedida((String) h.get("sigla"));
            r.setValorItem(((Double) h.get("valorTotal")));
            r.setValorDesconto(((Double) h.get("valorDesconto")));
            // A null physical movement flag from the tax model defaults to 1.
            if (h.get("movimentacaoFisica") != null) {
                r.setMovimentacaoFisica(((Short) h.get("movimentacaoFisica")));
            } else {
                r.setMovimentacaoFisica((short) 1);
            }
            r.setCfop(((String) h.get("cfop")));
            r.setCodNatOperacao((Long) h.get("idNatOperacao"));
            r.setCstIcms(((String) h.get("codIncidenciaIcms")));
            r.setValorBCIcms(((Double) h.get("vrIcmsTrib")));
            r.setAliqIcms((Double) h.get("aliquotaIcms"));
            r.setVlrIcms((Double) h.get("valorIcms"));
            r.setVlrBCIcmsST((Double) h.get("vrBcCalculoIcmsSt"));
            r.setVlrIcmsSt((Double) h.get("valorIcmsSt"));
            r.setAliquotaST((Double) h.get("aliquotaIcmsSt"));
            r.setCstIpi(((String) h.get("codIncidenciaIpi")));
            r.setVlrBCIpi(((Double) h.get("vrIpiTributado")));
            r.setAliqIpi(((Double) h.get("aliquotaIpi")));
            // The IPI value is industry IPI plus commerce IPI; both are unboxed for the addition,
            // so each must be non-null.
            r.setVlrIpi(((Double) h.get("vrIpiIndustria") + (Double) h.get("vrIpiComercio")));
            // PIS and COFINS share the same CST, read from the single codIncidenciaPisCofins
            // alias.
            r.setCstPis(((String) h.get("codIncidenciaPisCofins")));
            r.setAliqPis(((Double) h.get("aliquotaPis")));
            r.setVlrPis(((Double) h.get("vrPis")));
            // The PIS base is filled only when the PIS value is positive; otherwise it keeps
            // whatever a new RegC170 holds.
            if (r.getVlrPis() > 0) {
                r.setVlrBCPis(((Double) h.get("BCGeral")));
            }
            r.setCstCofins(((String) h.get("codIncidenciaPisCofins")));
            r.setAliqCofins(((Double) h.get("aliquotaCofins")));
            r.setVlrCofins(((Double) h.get("vrCofins")));
            // Same rule for COFINS: BCGeral becomes its base only when the COFINS value is
            // positive.
            if (r.getVlrCofins() > 0) {
                r.setBcCofins(((Double) h.get("BCGeral")));
            }
            r.setEntSaiNatOperacao((Short) h.get("natEntSaida"));
            r.setPlanoCred(((Long) h.get("planoContaCred")));
            r.setPlanoDeb(((Long) h.get("planoContaDeb")));
            toRet.add(r);
        }
        regC100.setRegC170(toRet);
    }

    /**
     * Builds RegC113 records from the own note with this identifier. Each record gets emitter
     * indicator 0, and its operation indicator comes from that note's nature of operation. Returns
     * an empty list when the id matches nothing.
     */
    private List getNotasPropriasReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select "
                + "     n.naturezaOperacao.entradaSaida                      as entSai, "
                + "     n.unidadeFatCliente.cliente.pessoa.identificador as idPessoa, "
                + "     n.modeloDocFiscal.codigo                         as codModeloDocFiscal, "
                + "     n.serie                                          as serie, "
                + "     n.numeroNota                                     as numeroNota, "
                + "     n.dataEmissaoNota                                as dataEmissao "
                + " from NotaFiscalPropria n where "
                + "     n.identificador  = :idNota");
        q.setLong("idNota", idNotaRef);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC113 r = new RegC113();
            r.setIndicadorOperacao(((Short) h.get("entSai")));
            r.setIndicadorEmitente((short) 0);
            r.setCodParticipante(((Long) h.get("idPessoa")));
            r.setCodModFiscal(((String) h.get("codModeloDocFiscal")));
            r.setSerie(((String) h.get("serie")));
            r.setNumDocumento(((Integer) h.get("numeroNota")));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Runs one query per note, excluded situations included, to fetch its distinct fiscal books.
     * It then replaces the note's C190 list with the grouped summaries.
     */
    private void getLivrosFiscaisNotasTerceirosBlocoC100(List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosC100) {
            RegC100 regC100 = (RegC100) o;
            Long idNota = regC100.getIdentificador();
            Query q = s.createQuery(
                    "select distinct lv "
                    + " from NotaFiscalTerceiros n "
                    + " inner join n.livrosFiscais lv"
                    + " where n.identificador  = :idNota");
            q.setLong("idNota", idNota);
            List ret = q.list();
            regC100.setRegC190(getRegC190(ret));
        }
    }

    /**
     * Folds fiscal books into RegC190 entries keyed by ICMS CST, CFOP and ICMS rate, adding each
     * book's totals into the matching entry. For example, two books with the same CST, CFOP and
     * rate 18.0 and totals 100.0 and 50.0 give one entry with operation value 150.0. A book at
     * rate 12.0 opens a second entry. Entries keep the order in which their keys were first seen.
     */
    private List getRegC190(List livrosFiscais) {
        List toRet = new ArrayList();
        for (Object ob : livrosFiscais) {
            LivroFiscal h = (LivroFiscal) ob;
            // agrupa os livros pelo mesmo CST, CFOP e aliquota de ICMS
            RegC190 r = getRegC190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            // No match yet, so a fresh entry is appended before the totals are added into it.
            if (r == null) {
                r = new RegC190();
                toRet.add(r);
            }
            // On a matched entry the keys are rewritten with equal values, so only new entries
            // actually change here.
            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());
            r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setBcCalculoIcmsSt(h.getValorBCIcmsSt() + r.getBcCalculoIcmsSt());
            r.setValorIcmsST(h.getValorIcmsSt() + r.getValorIcmsST());
            r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());
            // IPI adds both the industry and commerce values of the book.
            r.setValorIpi(h.getValorIpiIndustria() + h.getValorIpiComercio() + r.getValorIpi());
            // Each book appends its observations to the group's C195 list, so a group carries the
            // observations of every book folded into it.
            r.setRegC195(getRegC195(r.getRegC195(), h.getObsLivroFiscal()));
        }
        return toRet;
    }

    /**
     * Appends one RegC195 per book observation to the given list and returns that same list. Each
     * observation's other obligations become its RegC197 adjustments.
     */
    private List<RegC195> getRegC195(List<RegC195> regC195, List<ObservacaoLivroFiscal> obsLivroFiscal) {
        for (ObservacaoLivroFiscal os : obsLivroFiscal) {
            RegC195 r = new RegC195();
            // When no billing observation is linked, only the observation text is kept.
            if (os.getObsFaturamento() != null) {
                r.setIdObservacao(os.getObsFaturamento().getIdentificador());
                r.setDescricaoObservacao(os.getObsFaturamento().getNome());
            }
            r.setTextoObs(os.getConteudo());
            List aux = new ArrayList();
            for (OutrasObrigLivroFiscal out : os.getOutrasObrigLivroFiscal()) {
                RegC197 c197 = new RegC197();
                c197.setAliquotaIcms(out.getAliquotaIcms());
                c197.setCodTipoAjusteApIcms(out.getTipoAjusteIcmsDocFiscal().getCodigo());
                c197.setDescricaoComp(out.getDescricaoComp());
                // An adjustment without a product keeps a null product id, and the product list's
                // second pass skips those.
                if (out.getProduto() != null) {
                    c197.setIdProduto(out.getProduto().getIdentificador());
                }
                c197.setVlrBCIcmsIcmsST(out.getVlrBCIcmsIcmsST());
                c197.setVlrIcmsIcmsST(out.getVlrIcmsIcmsST());
                c197.setVlrOutros(out.getVlrOutros());
                aux.add(c197);
            }
            r.setAjustesLvFiscal(aux);
            regC195.add(r);
        }
        return regC195;
    }

    /**
     * Returns one Reg150 per distinct row of supplier person data for notes that match the four
     * models, the period, the company and the five accepted situation codes. Every selected column
     * comes from the person and its address, so a supplier used on many notes collapses to one
     * row.
     */
    List getParticipantesNotasTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The inner joins down to the person drop notes that lack a supplier unit, supplier or
        // person.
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
                + " p.endereco.cidade.codIbge as codCidade from NotaFiscalTerceiros n "
                + " inner join n.unidadeFatFornecedor u inner join u.fornecedor c inner join c.pessoa p"
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa"
                + " and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + " or  n.situacaoDocumento.codigo = :codSitDoc2"
                + " or n.situacaoDocumento.codigo = :codSitDoc3"
                + " or n.situacaoDocumento.codigo = :codSitDoc4"
                + " or n.situacaoDocumento.codigo = :codSitDoc5 )");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        // The same five situation codes are bound in the product, nature, account and unit
        // queries, and they must stay in step.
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
            r.setBairro(((String) h.get("bairro")));
            r.setCnpj(((String) h.get("cnpj")));
            r.setCodPais(((String) h.get("codPais")));
            r.setCodUf(((String) h.get("codUf")));
            r.setCodigoMunicipio(((String) h.get("codCidade")));
            r.setComplemento(((String) h.get("complemento")));
            r.setCpf(((String) h.get("cnpj")));
            r.setEndereco(((String) h.get("logradouro")));
            r.setIdPessoa(((Long) h.get("idPessoa")));
            r.setInscricaoEstadual(((String) h.get("inscEst")));
            r.setNomePessoa(((String) h.get("nome")));
            r.setNumero(((String) h.get("numero")));
            r.setSuframa(((String) h.get("suframa")));

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Searches the list linearly for an entry with an equal rate, compared as double values, and a
     * CST and CFOP equal ignoring case. Returns null when none matches. Both rates are unboxed, so
     * neither may be null.
     */
    private RegC190 getRegC190(String inc, String cfop, Double aliqIcms, List toRet) {
        for (Object o : toRet) {
            RegC190 r = (RegC190) o;
            if ((r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue())
                    && r.getIncidenciaIcms().equalsIgnoreCase(inc)
                    && r.getCfop().equalsIgnoreCase(cfop)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Builds the Reg200 list in two passes. The first takes the distinct products on items of the
     * filtered notes. The second adds one product for each C197 adjustment that names a product,
     * walked from the C190 lists already attached to the notes. The second pass does not check the
     * first, so a product can be listed more than once.
     */
    private List<Reg200> getProdutosNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<RegC100> registrosC100) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct "
                + " i.produto.identificador as idProduto,"
                + " i.produto.nome  as nomeProduto,"
                + " i.produto.unidadeMedida.sigla as unidadeMedida,"
                + " i.produto.tipoIemSped.codigo as codTipoItemSped,"
                + " nc.codigo as codNcm,"
                + " g.codigo as codGenero,"
                + " i.produto.aliquotaIcms as aliquotaIcms"
                + " from ItemNotaTerceiros i "
                + " left join i.produto.ncm nc"
                + " left join i.produto.genero g "
                + " where (i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod1 or i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod2 "
                + " or i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod3 or i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod4) "
                + " and i.notaFiscalTerceiros.dataEntrada between :dataIn and :dataFim and i.notaFiscalTerceiros.empresa=:empresa"
                + " and (i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc1 "
                + " or  i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc2"
                + " or i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc3"
                + " or i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc4"
                + " or i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc5 )");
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
            r.setIdProduto(((Long) h.get("idProduto")));
            r.setDescricao(((String) h.get("nomeProduto")));
            r.setUnidadeMedida(((String) h.get("unidadeMedida")));
            r.setTipoItem(((String) h.get("codTipoItemSped")));
            r.setCodNcm(((String) h.get("codNcm")));
            r.setCodGenero(((String) h.get("codGenero")));
            r.setAliquotaIcms(((Double) h.get("aliquotaIcms")));
            // Runs one more query per product row to fetch its main bar code.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            toRet.add(r);
        }
        // Depends on getLivrosFiscaisNotasTerceirosBlocoC100 having run; before that the C190
        // lists are unset and this pass adds nothing.
        for (RegC100 r100 : registrosC100) {
            if ((r100.getRegC190() != null) && !r100.getRegC190().isEmpty()) {
                for (RegC190 r190 : r100.getRegC190()) {
                    if ((r190.getRegC195() != null) && !r190.getRegC195().isEmpty()) {
                        for (RegC195 r195 : r190.getRegC195()) {
                            if ((r195.getAjustesLvFiscal() != null) && !r195.getAjustesLvFiscal().isEmpty()) {
                                for (RegC197 r197 : r195.getAjustesLvFiscal()) {
                                    if (r197.getIdProduto() != null) {
                                        // Each adjustment triggers its own product query, so a
                                        // product named by several adjustments is fetched and
                                        // added each time.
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
     * Returns the product's bar code whose usarComoCodPrincTrib flag equals 1. setMaxResults(1)
     * keeps uniqueResult from throwing when several codes are flagged, and null comes back when
     * none is.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select c.codigoBarras "
                + " from CodigoBarras c"
                + " where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

    /**
     * Returns one Reg400 per distinct nature of operation used by items of the filtered notes.
     */
    private List<Reg400> getNatOperacaoNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct "
                + " i.naturezaOperacao.identificador as idNatOperacao,"
                + " i.naturezaOperacao.descricao as descNatOperacao from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i"
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4)"
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa"
                + " and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + " or  n.situacaoDocumento.codigo = :codSitDoc2"
                + " or n.situacaoDocumento.codigo = :codSitDoc3"
                + " or n.situacaoDocumento.codigo = :codSitDoc4"
                + " or n.situacaoDocumento.codigo = :codSitDoc5 )");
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
            r.setIdNatOperacao(((Long) h.get("idNatOperacao")));
            r.setDescricaoNatOperacao(((String) h.get("descNatOperacao")));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns a Reg500 for each distinct debit account used by items of the filtered notes. Only
     * the debit account of each item is read.
     */
    private List<Reg500> getPlanoContasNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct "
                + " i.planoContaDeb.identificador as idPlanoDeb, "
                + " i.planoContaDeb.dataCadastro as dataCadastroDeb,"
                + " i.planoContaDeb.marca as marcaDeb,"
                + " i.planoContaDeb.codigo as codContaDeb,"
                + " i.planoContaDeb.descricao as descricaoContaDeb,"
                + " i.planoContaDeb.naturezaOperacaoPC.codigo as codNatPC from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i"
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4)"
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa"
                + " and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + " or  n.situacaoDocumento.codigo = :codSitDoc2"
                + " or n.situacaoDocumento.codigo = :codSitDoc3"
                + " or n.situacaoDocumento.codigo = :codSitDoc4"
                + " or n.situacaoDocumento.codigo = :codSitDoc5 )");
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
            // Rows whose debit account id is null or not positive are skipped.
            if ((idPlanoContaDeb != null) && (idPlanoContaDeb > 0)) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas(idPlanoContaDeb);
                r.setDataInclusao(((Date) h.get("dataCadastroDeb")));
                r.setDescricao(((String) h.get("descricaoContaDeb")));
                r.setMarca((Integer) h.get("marcaDeb"));
                r.setCodigo((String) h.get("codContaDeb"));
                r.setCodNatPC(((String) h.get("codNatPC")));
                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Each row adds the item's unit, and also the product's unit when the two ids differ.
     * Objects.equals treats two nulls as equal. For example, item unit 3 with product unit 5 adds
     * two entries, while 3 with 3 adds one. Rows are not merged with one another, so a unit used
     * in several combinations appears once per row.
     */
    private List<Reg190> getUnidMedidasNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct i.unidadeMedida.identificador as idUnidMedida, "
                + " i.unidadeMedida.sigla as sigla,"
                + " i.unidadeMedida.descricao as descricao,"
                + " i.produto.unidadeMedida.identificador as idUnidMedidaProd,"
                + " i.produto.unidadeMedida.sigla as siglaProd,"
                + " i.produto.unidadeMedida.descricao as descricaoProd from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i"
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4)"
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa"
                + " and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + " or  n.situacaoDocumento.codigo = :codSitDoc2"
                + " or n.situacaoDocumento.codigo = :codSitDoc3"
                + " or n.situacaoDocumento.codigo = :codSitDoc4"
                + " or n.situacaoDocumento.codigo = :codSitDoc5 )");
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
            r.setIdUnidMedida(((Long) h.get("idUnidMedida")));
            r.setCodUnidMedida(((String) h.get("sigla")));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            // Compares the boxed ids with Objects.equals rather than ==, which would compare
            // references.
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
     * Loads one product by id, reaching NCM and genre through left joins so that missing ones come
     * back as null. Returns the product as a Reg200 with its bar code, or null when no product has
     * this id.
     */
    private Object getProdutoAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct "
                + " p.identificador as idProduto,"
                + " p.nome  as nomeProduto,"
                + " p.unidadeMedida.sigla as unidadeMedida,"
                + " p.tipoIemSped.codigo as codTipoItemSped,"
                + " nc.codigo as codNcm,"
                + " g.codigo as codGenero,"
                + " p.aliquotaIcms as aliquotaIcms"
                + " from Produto p "
                + " left join p.ncm nc"
                + " left join p.genero g "
                + " where  p.identificador = :idProduto");
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        // Returns from inside the loop on the first row, so any further rows are ignored.
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            r.setIdProduto(((Long) h.get("idProduto")));
            r.setDescricao(((String) h.get("nomeProduto")));
            r.setUnidadeMedida(((String) h.get("unidadeMedida")));
            r.setTipoItem(((String) h.get("codTipoItemSped")));
            r.setCodNcm(((String) h.get("codNcm")));
            r.setCodGenero(((String) h.get("codGenero")));
            r.setAliquotaIcms(((Double) h.get("aliquotaIcms")));
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            return r;
        }
        return null;
    }
}
