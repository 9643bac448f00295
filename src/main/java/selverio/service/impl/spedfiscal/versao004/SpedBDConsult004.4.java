package selverio.service.impl.spedfiscal.versao004;

import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaTerceiros;
import selverio.model.vo.Titulo;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao004.model2.Reg450;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC590;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class SpedBDConsult004 {

    /**
     * Fills the C190 list of each C100 from its note's fiscal book lines. Each C100 gets a fresh
     * list, replacing any list set before, and a note with no book lines ends up with an empty
     * list. One query is run per note.
     */
    private void getLivrosFiscaisNotasTerceirosBloco011B0455(List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (RegC100 regC100 : registrosC100) {
            Long idNota = regC100.getIdentificador();
            Query q = s.createQuery(
                    "select "
                    + "lv.incidenciaIcms.codigo as incidenciaIcms, "
                    + "lv.cfop.codigo as cfop, "
                    + "lv.aliquotaIcms as aliquotaIcms, "
                    + "sum(lv.valorTotal) as valorTotal, "
                    + "sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                    + "sum(lv.valorIcms) as valorIcms, "
                    + "sum(lv.valorBCIcmsSt) as valorBCIcmsSt, "
                    + "sum(lv.valorIcmsSt) as valorIcmsSt, "
                    + "sum(lv.vrNaoTribIcms) as valorNaoTribIcms, "
                    + "sum(lv.valorIpiIndustria + lv.valorIpiComercio) as valorIpi, "
                    + "obs.obsFaturamento.identificador as obsLivroFiscal , "
                    + "obs.identificador as idObservacao "
                    + "from NotaFiscalTerceiros n "
                    + "inner join n.livrosFiscais lv "
                    + "left join lv.obsLivroFiscal obs "
                    + "where n.identificador  = :idNota "
                    + "group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms, obs.obsFaturamento.identificador, obs.identificador ");
            q.setLong("idNota", idNota);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List ret = q.list();
            List toRet = new ArrayList();
            for (Object ob : ret) {
                HashMap h = (HashMap) ob;
                String inc = (String) h.get("incidenciaIcms");
                String cfop = (String) h.get("cfop");
                Double aliqIcms = (Double) h.get("aliquotaIcms");
                // The query also groups by the two observation ids, so one incidence/CFOP/rate key
                // can come back as several rows. Each such row is folded into a single C190 entry
                // from toRet; a new entry is made only when the lookup returns null.
                RegC190 r = getRegC190(inc, cfop, aliqIcms, toRet);
                if (r == null) {
                    r = new RegC190();
                    toRet.add(r);
                    r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
                    r.setIdObsRegC195((Long) h.get("idObservacao"));
                } else if (h.get("obsLivroFiscal") != null) {
                    r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
                    r.setIdObsRegC195((Long) h.get("idObservacao"));
                }
                r.setIncidenciaIcms(inc);
                r.setCfop(cfop);
                r.setAliquotaIcms(aliqIcms);
                // The values add to what the entry already holds, so split rows sum up. For
                // example, rows of 500.0 and 300.0 with the same CST, CFOP and rate give one C190
                // with an operation value of 800.0.
                r.setValorOperacao((Double) h.get("valorTotal") + r.getValorOperacao());
                r.setBcCalculoIcms((Double) h.get("valorIcmsTributado") + r.getBcCalculoIcms());
                r.setValorIcms((Double) h.get("valorIcms") + r.getValorIcms());
                r.setBcCalculoIcmsSt((Double) h.get("valorBCIcmsSt") + r.getBcCalculoIcmsSt());
                r.setValorIcmsST((Double) h.get("valorIcmsSt") + r.getValorIcmsST());
                r.setValorNaoTribIcms((Double) h.get("valorNaoTribIcms") + r.getValorNaoTribIcms());
                r.setValorIpi((Double) h.get("valorIpi") + r.getValorIpi());
            }
            regC100.setRegC190(toRet);
        }
    }

    /**
     * Fills the C590 list of each C500 in the same way. Here the grouping leaves out the
     * observation row id and there is no IPI sum. Every result row becomes its own C590, with no
     * merging.
     */
    private void getLivrosFiscaisNotasTerceirosBloco062928(List<RegC500> registrosC500) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (RegC500 regC500 : registrosC500) {
            Long idNota = regC500.getIdentificador();
            Query q = s.createQuery(
                    "select "
                    + "lv.incidenciaIcms.codigo as incidenciaIcms, "
                    + "lv.cfop.codigo as cfop, "
                    + "lv.aliquotaIcms as aliquotaIcms, "
                    + "sum(lv.valorTotal) as valorTotal, "
                    + "sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                    + "sum(lv.valorIcms) as valorIcms, "
                    + "sum(lv.valorBCIcmsSt) as valorBCIcmsSt, "
                    + "sum(lv.valorIcmsSt) as valorIcmsSt, "
                    + "sum(lv.vrNaoTribIcms) as valorNaoTribIcms, "
                    + "obs.obsFaturamento.identificador as obsLivroFiscal "
                    + "from NotaFiscalTerceiros n "
                    + "inner join n.livrosFiscais lv "
                    + "left join lv.obsLivroFiscal obs "
                    + "where n.identificador  = :idNota "
                    + "group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms, obs.obsFaturamento.identificador");
            q.setLong("idNota", idNota);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List ret = q.list();
            List toRet = new ArrayList();
            for (Object ob : ret) {
                HashMap h = (HashMap) ob;
                RegC590 r = new RegC590();
                r.setIncidenciaIcms((String) h.get("incidenciaIcms"));
                r.setCfop((String) h.get("cfop"));
                r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
                r.setValorOperacao((Double) h.get("valorTotal"));
                r.setBcCalculoIcms((Double) h.get("valorIcmsTributado"));
                r.setValorIcms((Double) h.get("valorIcms"));
                r.setBcCalculoIcmsSt((Double) h.get("valorBCIcmsSt"));
                r.setValorIcmsST((Double) h.get("valorIcmsSt"));
                r.setValorNaoTribIcms((Double) h.get("valorNaoTribIcms"));
                r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
                toRet.add(r);
            }
            regC500.setRegC590(toRet);
        }
    }

    /**
     * Situation codes 02, 03, 04 and 05 count as cancelled or voided; any other code returns
     * false. sitDoc must not be null, because equalsIgnoreCase is called on it.
     */
    private boolean isDocCancelado(String sitDoc) {
        boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
        return docCancInut;
    }

    /**
     * Sets a C110 list on the C100 with at most one entry. That entry is added only when the note
     * has fiscal-interest observations or note observations. The entry holds both lists, even when
     * one of them is empty.
     */
    private void getInformacoesComplementares(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();

        List toRet = new ArrayList();
        Query q = s.createQuery(
                "select "
                + "n.observacoesIntFisco as obsIntFisco "
                + " from NotaFiscalTerceiros n "
                + "where n.identificador  = :idNota ");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List obsIntFisco = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            ObservacaoIntFiscoNFTerceiros obs = (ObservacaoIntFiscoNFTerceiros) h.get("obsIntFisco");
            obsIntFisco.add(obs);
        }

        q = s.createQuery(
                "select "
                + "n.observacaoNotaTerceiros as obsNotaTerceiros "
                + "from NotaFiscalTerceiros n "
                + "where n.identificador  = :idNota ");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();
        List obsNotaTerceiros = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            ObservacaoNotaTerceiros obs = (ObservacaoNotaTerceiros) h.get("obsNotaTerceiros");
            obsNotaTerceiros.add(obs);
        }

        if (!obsIntFisco.isEmpty() || !obsNotaTerceiros.isEmpty()) {
            RegC110 r = new RegC110();
            r.setObsIntFiscoNFTerceiros(obsIntFisco);
            r.setObsNotaTerceiros(obsNotaTerceiros);
            toRet.add(r);
        }
        regC100.setRegC110(toRet);
        // Processes, collection documents, referenced fiscal notes and coupons (C111 to C114) are
        // loaded only when a C110 exists. When it doesn't, those child lists keep whatever they
        // held before this call.
        if (!regC100.getRegC110().isEmpty()) {
            getProcessosReferenciados(regC100);
            getDocArrecadacaoReferenciados(regC100);
            getDocFiscalReferenciados(regC100);
            getCuponsReferenciados(regC100);
        }

    }

    /**
     * Builds one Reg450 per observation held by each note's C110 record, taking the description
     * and id from the linked billing observation. Only the first C110 of a note is read, and notes
     * whose C110 list is null or empty add nothing. Note observations come before fiscal-interest
     * observations. No duplicate check is done, so an observation shared by two notes yields two
     * Reg450 entries.
     */
    private List getInfComplNotasTerceirosBloco011B0455(List<RegC100> regC100) {
        List toRet = new ArrayList();
        for (Object o : regC100) {
            RegC100 r = (RegC100) o;
            if (r.getRegC110() != null && !r.getRegC110().isEmpty()) {
                RegC110 regC110 = (RegC110) r.getRegC110().get(0);
                for (Object ob : regC110.getObsNotaTerceiros()) {
                    ObservacaoNotaTerceiros obsNotaTerceiros = (ObservacaoNotaTerceiros) ob;
                    Reg450 reg450 = new Reg450();
                    reg450.setIdObservacao(obsNotaTerceiros.getObsFaturamento().getIdentificador());
                    reg450.setDescricao(obsNotaTerceiros.getObsFaturamento().getNome());
                    toRet.add(reg450);
                }
                for (Object obj : regC110.getObsIntFiscoNFTerceiros()) {
                    ObservacaoIntFiscoNFTerceiros obsIntFiscoNFTerceiros = (ObservacaoIntFiscoNFTerceiros) obj;
                    Reg450 reg450 = new Reg450();
                    reg450.setIdObservacao(obsIntFiscoNFTerceiros.getObsFaturamento().getIdentificador());
                    reg450.setDescricao(obsIntFiscoNFTerceiros.getObsFaturamento().getNome());
                    toRet.add(reg450);
                }
            }
        }
        return toRet;
    }

    /**
     * One C111 is made per process linked to the note. The process type code is read as a Short,
     * so the mapped field must be of that type.
     */
    private void getProcessosReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
                "select "
                + "p.nrProcesso as nrProcesso, "
                + "p.tipoProcesso.codigo as codTipoProcesso "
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
     * One C112 is made per linked collection document. The code, UF, number, bank authentication,
     * value and both dates are copied as they are.
     */
    private void getDocArrecadacaoReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
                "select "
                + "p.tipoDocArrecadacao.codigo as codDocArrecadacao, "
                + "p.unidadeFederativa.sigla as uf, "
                + "p.numeroDocumento as nrDoc, "
                + "p.codigoAutenticacaoBanc as codAutBanco, "
                + "p.valorDocArrecadacao as valorDocArrecadacao, "
                + "p.dataVencimento as dataVencimento, "
                + "p.dataPagamento as dataPagamento "
                + "from NotaFiscalTerceiros n "
                + "inner join n.docArrecadacaoReferenciados p "
                + "where n.identificador  = :idNota ");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC112 r = new RegC112();
            r.setCodigoProc((Short) h.get("codDocArrecadacao"));
            r.setUf((String) h.get("uf"));
            r.setNrDocArrecadacao((String) h.get("nrDoc"));
            r.setCodAutenticacao((String) h.get("codAutBanco"));
            r.setValorDoc((Double) h.get("valorDocArrecadacao"));
            r.setDataPagamento((Date) h.get("dataPagamento"));
            r.setDataVencimento((Date) h.get("dataVencimento"));
            toRet.add(r);
        }
        regC100.setRegC112(toRet);
    }

    /**
     * Each note referenced by the third-party note is looked up as an own-issued note
     * (NotaFiscalPropria). All the C113 rows it produces go into one list, in query order.
     */
    private void getDocFiscalReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
                "select "
                + "p.identificador as idNotaRef "
                + "from NotaFiscalTerceiros n "
                + "inner join n.notaReferenciada p "
                + "where n.identificador  = :idNota");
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
     * Builds the C113 entries for an own-issued note. The operation indicator comes from the
     * note's entry/exit flag. The emitter indicator is fixed at 0 and the participant is the
     * customer's person id. An id with no match gives an empty list.
     */
    private List getNotasPropriasReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select "
                + "n.entradaSaida as entSai, "
                + "n.unidadeFatCliente.cliente.pessoa.identificador as idPessoa, "
                + "n.modeloDocFiscal.codigo as codModeloDocFiscal, "
                + "n.serie as serie, "
                + "n.numeroNota as numeroNota, "
                + "n.dataEmissaoNota as dataEmissao "
                + "from NotaFiscalPropria n "
                + "where n.identificador  = :idNota ");
        q.setLong("idNota", idNotaRef);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC113 r = new RegC113();
            r.setIndicadorOperacao((Short) h.get("entSai"));
            // 0 marks the note as issued by the company itself, unlike the third-party variant
            // below, which uses 1.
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
     * The third-party form of the C113 lookup. The emitter is fixed at 1, the operation at 0, and
     * the participant is the supplier's person id.
     */
    private List getNotasTerceirosReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select "
                + " n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, "
                + "n.modeloDocFiscal.codigo as codModeloDocFiscal, "
                + "n.serie as serie, "
                + "n.numeroNota as numeroNota, "
                + "n.dataEmissao as dataEmissao "
                + "from NotaFiscalTerceiros n "
                + "where n.identificador  = :idNota");
        q.setLong("idNota", idNotaRef);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC113 r = new RegC113();
            r.setIndicadorOperacao((short) 0);
            r.setIndicadorEmitente((short) 1);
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
     * One C114 is made per referenced coupon. Model, ECF serial, COO, ECF sequence number and
     * issue date are read through the coupon and its fiscal printer.
     */
    private void getCuponsReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
                "select "
                + "p.cupomFiscal.modeloDocFiscal.codigo as modDocFiscal, "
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
     * A C140 is built only for model 01 or 1A notes, and only when efetuaEntrada and numParcelas
     * are both non-null and neither equals 1. In every other case the C100 is left as it is.
     * codModDocFiscal must not be null.
     */
    private void getFatura(RegC100 regC100) {
        String codModDocFiscal = regC100.getCodModDocFiscal();
        Integer efetuaEntrada = regC100.getEfetuaEntrada();
        Integer numParcelas = regC100.getNumParcelas();
        if ((codModDocFiscal.equalsIgnoreCase("01") || codModDocFiscal.equalsIgnoreCase("1A")) && (efetuaEntrada != null && efetuaEntrada != 1) && (numParcelas != null && numParcelas != 1)) {
            Session s = CoreBdUtil.getInstance().getSession();
            Long idNota = regC100.getIdentificador();
            // The query selects the titulos collection, so each result row is one Titulo of the
            // note.
            Query q = s.createQuery("select n.titulos as titulos from NotaFiscalTerceiros n where n.identificador  = :idNota");
            q.setLong("idNota", idNota);
            List ret = q.list();
            // The total and the parcel count are both taken from the titles returned. For example,
            // titles of 100.0, 100.0 and 150.0 give 3 parcels and a total of 350.0.
            Double valorTotalTit = 0.0;
            Integer tam = ret.size();
            List dadosTitulos = new ArrayList();
            for (Object o : ret) {
                Titulo t = (Titulo) o;
                valorTotalTit = valorTotalTit + t.getValor();
                HashMap h = new HashMap();
                h.put(("numParcela"), t.getNumParcTituloEstnota());
                h.put("dataVencimento", t.getDataVencimento());
                h.put("valorParcela", t.getValor());
                dadosTitulos.add(h);
            }
            RegC140 regC140 = new RegC140();
            regC140.setIndicadorEmitente((short) 1);
            regC140.setIndicadorTipoTitulo("00");
            // The note's own identifier is used as the title number.
            regC140.setNumeroTitulo(idNota);
            // shortValue keeps only the low 16 bits, so a count above 32767 would not be carried
            // correctly.
            regC140.setNumeroParcelas(tam.shortValue());
            regC140.setValorTitulos(valorTotalTit);
            regC140.setRegC141(getVencimentoFatura(dadosTitulos));
            regC100.setRegC140(regC140);
        }
    }

    /**
     * Converts each title map built in getFatura into a C141, keeping the list order. The keys
     * read here must match the ones put in getFatura: numParcela, dataVencimento and valorParcela.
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
}
