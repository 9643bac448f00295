package selverio.service.impl.spedfiscal.versao005;
import selverio.model.vo.Empresa;
import selverio.model.vo.LivroFiscal;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaTerceiros;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao005.model.RegC190;
import selverio.service.impl.spedfiscal.versao005.model2.Reg450;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC425;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC590;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Builds SPED fiscal records from the database. Every method takes its session from CoreBdUtil,
 * and each query reads a single note, printer or day at a time.
 */
public class SpedBDConsult005 {

    /**
     * Native SQL version of getResumoItensRegC420. Because the query is native, sums come back as
     * BigDecimal and the product id as Integer, so the casts below depend on the database column
     * types.
     */
    public List getResumoItensRegC420_Teste(Date dataReducao, Long idImpressora, Empresa emp, String tribItem, BigDecimal aliquotaICMS) {
        Session s = CoreBdUtil.getInstance().getSession();

        // Quantity, total, PIS and COFINS are summed per product and unit symbol. Only
        // non-cancelled items from non-cancelled coupons are counted, for one printer, day,
        // company, taxation symbol and ICMS rate.
        Query q = s.createSQLQuery(
                "select p.id_produto as ID_PRODUTO, um.sigla as SIGLA, sum(g.quantidade) as QTDE, sum(i.valor_total) as VALOR, "
                + "sum(i.vlr_pis) as VR_PIS, sum(i.vlr_cofins) as VR_COFINS  "
                + "from item_cupom_fiscal i "
                + " inner join item_estnota ie on i.id_item_cp_fiscal =  ie.id_item_estnota "
                + " inner join estnota e on ie.id_estnota = e.id_estnota "
                + " inner join cupom_fiscal c on e.id_estnota = c.id_cupom_fiscal "
                + " inner join tipo_tributacao_item_cp_f t on i.id_tipo_tributacao_item_cp_f = t.id_tipo_tributacao_item_cp_f "
                + " inner join produto p on p.id_produto = ie.id_produto "
                + " inner join grade_item_estnota g on g.id_item_estnota = ie.id_item_estnota "
                + " inner join unidade_medida um on um.id_unidade_medida = p.id_unidade_medida "
                + " where c.id_impressora_fiscal = :impressora "
                + " and e.data_emissao = :dataReducao "
                + " and e.id_empresa = :empresa "
                + " and t.sigla = :sigla and c.cancelado = :cancelado and i.cancelado = :cancelado and i.aliquota_icms = :aliquotaICMS"
                + " group by p.id_produto, um.sigla;");
        q.setDate("dataReducao", dataReducao);
        q.setLong("impressora", idImpressora);
        q.setLong("empresa", emp.getIdentificador());
        q.setString("sigla", tribItem);
        // The single "cancelado" parameter fills both the coupon and the item condition, so both
        // must use the same flag value.
        q.setInteger("cancelado", 0);
        q.setBigDecimal("aliquotaICMS", aliquotaICMS);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List dados = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC425 r = new RegC425();
            r.setIdProduto(((Integer) h.get("ID_PRODUTO")).longValue());
            r.setUnidadeMedida((String) h.get("SIGLA"));
            // QTDE and VALOR are cast and unboxed without a null check, so each group needs at
            // least one non-null quantity and total.
            r.setQuantidade(((BigDecimal) h.get("QTDE")).doubleValue());
            r.setValorTotal(((BigDecimal) h.get("VALOR")).doubleValue());
            // A SUM over only null PIS values returns null, so the record gets 0.0 instead.
            if (((BigDecimal) h.get("VR_PIS")) != null) {
                r.setValorPis(((BigDecimal) h.get("VR_PIS")).doubleValue());
            } else {
                r.setValorPis(0.0);
            }
            if (((BigDecimal) h.get("VR_COFINS")) != null) {
                r.setValorCofins(((BigDecimal) h.get("VR_COFINS")).doubleValue());
            } else {
                r.setValorCofins(0.0);
            }
            dados.add(r);
        }
        return dados;
    }

    /**
     * HQL version of the C420/C425 summary. Here HQL returns Long ids and Double sums, unlike the
     * BigDecimal/Integer results of the native query above. Filtering is on the coupon's
     * dataEntradaSaida, and the company is bound as an entity.
     */
    public List getResumoItensRegC420(Date dataReducao, Long idImpressora, Empresa emp, String tribItem, Double aliquotaICMS) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                "select p.identificador as ID_PRODUTO, p.unidadeMedida.sigla as SIGLA, sum(g.quantidade) as QTDE, sum(i.valorTotal) as VALOR, "
                + "sum(i.vrPis) as VR_PIS, sum(i.vrCofins) as VR_COFINS  "
                + "from ItemCupomFiscal i "
                + " inner join i.produto p inner join i.grade g "
                + " where i.cupomFiscal.impressoraFiscal.identificador = :impressora "
                + " and i.cupomFiscal.dataEntradaSaida = :dataReducao "
                + " and i.cupomFiscal.empresa = :empresa "
                + " and i.tipoTributacaoItemCPFiscal.sigla = :sigla and i.cupomFiscal.cancelado = :cancelado and i.cancelado = :cancelado and i.aliquotaICMS = :aliquotaICMS"
                + " group by p.identificador, p.unidadeMedida.sigla");
        q.setDate("dataReducao", dataReducao);
        q.setLong("impressora", idImpressora);
        q.setEntity("empresa", emp);
        q.setString("sigla", tribItem);
        q.setInteger("cancelado", 0);
        // aliquotaICMS is unboxed by setDouble, so a null rate throws here before the query runs.
        q.setDouble("aliquotaICMS", aliquotaICMS);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List dados = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC425 r = new RegC425();
            r.setIdProduto(((Long) h.get("ID_PRODUTO")).longValue());
            r.setUnidadeMedida((String) h.get("SIGLA"));
            r.setQuantidade(((Double) h.get("QTDE")).doubleValue());
            r.setValorTotal(((Double) h.get("VALOR")).doubleValue());
            // Same rule as the native version: a PIS or COFINS sum that is entirely null becomes
            // 0.0.
            if (((Double) h.get("VR_PIS")) != null) {
                r.setValorPis(((Double) h.get("VR_PIS")).doubleValue());
            } else {
                r.setValorPis(0.0);
            }
            if (((Double) h.get("VR_COFINS")) != null) {
                r.setValorCofins(((Double) h.get("VR_COFINS")).doubleValue());
            } else {
                r.setValorCofins(0.0);
            }
            dados.add(r);
        }
        return dados;
    }

    /**
     * Rebuilds the C190 list of every C100 from the fiscal books of its own-issued note, using one
     * query per note.
     */
    private void getLivrosFiscaisNotasPropriasBloco011B0455(List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();

        for (Object o : registrosC100) {
            RegC100 regC100 = (RegC100) o;
            Long idNota = regC100.getIdentificador();

            Query q = s.createQuery(
                    "select distinct lv from NotaFiscalPropria n inner join n.livrosFiscais lv" + " where n.identificador  = :idNota");
            q.setLong("idNota", idNota);
            List ret = q.list();

            regC100.setRegC190(getRegC190(ret));
        }

    }

    /**
     * Folds fiscal books into C190 records keyed by ICMS incidence code, CFOP code and ICMS rate.
     * When the lookup returns null, a new record is appended. Either way, the book's values are
     * added onto the record's running totals. For example, two books with the same key and totals
     * 100.0 and 50.0 give one C190 with valorOperacao 150.0.
     */
    private List getRegC190(List livrosFiscais) {
        List toRet = new ArrayList();
        for (Object ob : livrosFiscais) {
            LivroFiscal h = (LivroFiscal) ob;
            RegC190 r = getRegC190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            if (r == null) {
                r = new RegC190();
                toRet.add(r);
            }
            // Incidence, CFOP and rate are rewritten on every merge. Since they are the grouping
            // key, the values stay the same.
            r.setIncidenciaIcms(h.getIncidenciaIcms());
            r.setCfop(h.getCfop());
            r.setAliquotaIcms(h.getAliquotaIcms());
            r.setValorOperacao((h.getValorTotal() + r.getValorOperacao()));
            r.setBcCalculoIcms((h.getValorIcmsTributado() + r.getBcCalculoIcms()));
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setBcCalculoIcmsSt(h.getValorBCIcmsSt() + r.getBcCalculoIcmsSt());
            r.setValorIcmsST(h.getValorIcmsSt() + r.getValorIcmsST());
            r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());
            // IPI accumulates both the industry and the commerce IPI of each book.
            r.setValorIpi(h.getValorIpiIndustria() + h.getValorIpiComercio() + r.getValorIpi());
            // C195 observations from every merged book are combined into the same record.
            r.setRegC195(getRegC195(r.getRegC195(), h.getObsLivroFiscal()));
        }
        return toRet;
    }

    /**
     * Same as the own-note version, but reads the books of third-party notes.
     */
    private void getLivrosFiscaisNotasTerceirosBloco011B0455(List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();

        for (Object o : registrosC100) {
            RegC100 regC100 = (RegC100) o;

            Long idNota = regC100.getIdentificador();

            Query q = s.createQuery(
                    "select distinct lv from NotaFiscalTerceiros n inner join n.livrosFiscais lv"
                    + " where n.identificador  = :idNota");
            q.setLong("idNota", idNota);
            List ret = q.list();

            regC100.setRegC190(getRegC190(ret));
        }

    }

    /**
     * Builds C590 records for C500 notes. Here the database does the grouping and summing instead
     * of getRegC190. Each row is one combination of incidence, CFOP, rate and observation, so
     * books with different observations produce separate C590 records.
     */
    private void getLivrosFiscaisNotasTerceirosBloco062928(List<RegC500> registrosC500) {
        Session s = CoreBdUtil.getInstance().getSession();

        for (Object o : registrosC500) {
            RegC500 regC500 = (RegC500) o;
            Long idNota = regC500.getIdentificador();

            Query q = s.createQuery("select lv.incidenciaIcms.codigo as incidenciaIcms, "
                    + "lv.cfop.codigo as cfop, "
                    + "lv.aliquotaIcms as aliquotaIcms, "
                    + "sum(lv.valorTotal) as valorTotal, "
                    + "sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                    + "sum(lv.valorIcms) as valorIcms, "
                    + "sum(lv.valorBCIcmsSt) as valorBCIcmsSt, "
                    + "sum(lv.valorIcmsSt) as valorIcmsSt, "
                    + "sum(lv.vrNaoTribIcms) as valorNaoTribIcms, "
                    + "obs.obsFaturamento.identificador as obsLivroFiscal "
                    + "from NotaFiscalTerceiros n inner join n.livrosFiscais lv "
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
                r.setValorIcms(((Double) h.get("valorIcms")));
                r.setBcCalculoIcmsSt(((Double) h.get("valorBCIcmsSt")));
                r.setValorIcmsST((Double) h.get("valorIcmsSt"));
                r.setValorNaoTribIcms((Double) h.get("valorNaoTribIcms"));
                r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
                toRet.add(r);
            }
            regC500.setRegC590(toRet);
        }

    }

    /**
     * Treats the document situation codes 02, 03, 04 and 05 as cancelled or voided. sitDoc must
     * not be null.
     */
    private boolean isDocCancelado(String sitDoc) {
        boolean docCancInut = (sitDoc.equalsIgnoreCase("02")
                || sitDoc.equalsIgnoreCase("03")
                || sitDoc.equalsIgnoreCase("05")
                || sitDoc.equalsIgnoreCase("04"));
        return docCancInut;
    }

    /**
     * Builds the C110 of a third-party note from its fiscal-authority observations and its note
     * observations. Only when a C110 exists are the referenced processes, collection documents,
     * fiscal documents and coupons loaded. Otherwise C111 through C114 are left untouched.
     */
    private void getInformacoesComplementares(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        List toRet = new ArrayList();
        //Observacao do Fisco nota Terceiros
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

        //Observacao Nota Terceiros
        q = s.createQuery("select n.observacaoNotaTerceiros as obsEstNota"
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

        // At most one C110 is created per note, holding both observation lists, and only if at
        // least one list is non-empty.
        if (!obsIntFisco.isEmpty() || !obsEstNota.isEmpty()) {
            RegC110 r = new RegC110();
            r.setObsIntFiscoNFTerceiros(obsIntFisco);
            r.setObsNotaTerceiros(obsEstNota);
            toRet.add(r);
        }

        regC100.setRegC110(toRet);

        // regC100 is read back through the getter, so the referenced records depend on what
        // setRegC110 just stored.
        if (!regC100.getRegC110().isEmpty()) {
            getProcessosReferenciados(regC100);
            getDocArrecadacaoReferenciados(regC100);
            getDocFiscalReferenciados(regC100);
            getCuponsReferenciados(regC100);
        }

    }

    /**
     * Flattens the observations of each note into 450 records. Only the first C110 of each note is
     * read, note observations come before fiscal-authority ones, and repeated observations across
     * notes are not merged.
     */
    private List getInfComplNotasTerceirosBloco011B0455(List<RegC100> regC100) {
        List toRet = new ArrayList();

        for (Object o : regC100) {
            RegC100 r = (RegC100) o;
            if ((r.getRegC110() != null) && (!r.getRegC110().isEmpty())) {
                RegC110 regC110 = (RegC110) r.getRegC110().get(0);
                for (Object ob : regC110.getObsNotaTerceiros()) {
                    ObservacaoNotaTerceiros obsEstNota = (ObservacaoNotaTerceiros) ob;
                    Reg450 reg450 = new Reg450();
                    // Each observation must have a billing observation, or this line throws.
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
     * Loads the referenced processes of the note as C111 records. The process type code is
     * expected as Short.
     */
    private void getProcessosReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();

        Query q = s.createQuery(
                "select p.nrProcesso as nrProcesso, p.tipoProcesso.codigo as codTipoProcesso"
                + " from NotaFiscalTerceiros n inner join n.processosReferenciados p where n.identificador  = :idNota");
        q.setLong("idNota", idNota);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC111 r = new RegC111();
            r.setNumeroProcesso((String) h.get("nrProcesso"));
            r.setCodOrigem(((Short) h.get("codTipoProcesso")));
            toRet.add(r);
        }

        regC100.setRegC111(toRet);
    }

    /**
     * Loads the referenced collection documents as C112 records. Type code, UF, number, bank
     * authentication, value and both dates are copied as returned.
     */
    private void getDocArrecadacaoReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();

        Query q = s.createQuery("select p.tipoDocArrecadacao.codigo as codDocArrecadacao, p.unidadeFederativa.sigla as uf,"
                + " p.numeroDocumento as nrDoc, p.codigoAutenticacaoBanc as codAutBanco, p.valorDocArrecadacao as valorDocArrecadacao,"
                + " p.dataVencimento as dataVencimento, p.dataPagamento as dataPagamento"
                + " from NotaFiscalTerceiros n inner join n.docArrecadacaoReferenciados p where n.identificador  = :idNota");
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
     * Loads the referenced fiscal documents as C113 records. Depending on the emission type, the
     * referenced note is looked up as own or third-party.
     */
    private void getDocFiscalReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();

        Query q = s.createQuery("select p.tipoEmissao as tipo, p.identificador as idNotaRef"
                + " from NotaFiscalTerceiros n inner join n.notaReferenciada p where n.identificador  = :idNota");
        q.setLong("idNota", idNota);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            Integer tipo = (Integer) h.get("tipo");
            Long idNotaRef = (Long) h.get("idNotaRef");
            // Type 2 means an own note and any other value a third-party note. A null type fails
            // on unboxing.
            if (tipo == 2) {
                toRet.addAll(getNotasPropriasReferenciadas(idNotaRef));
            } else {
                toRet.addAll(getNotasTerceirosReferenciadas(idNotaRef));
            }

        }

        regC100.setRegC113(toRet);

    }

    /**
     * C113 for a referenced own note. The emitter indicator is 0, and the operation indicator is
     * the note's entry/exit flag.
     */
    private List getNotasPropriasReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select n.entradaSaida as entSai, n.unidadeFatCliente.cliente.pessoa.identificador as idPessoa, "
                + "n.modeloDocFiscal.codigo as codModeloDocFiscal, n.serie as serie, n.numeroNota as numeroNota, "
                + "n.dataEmissaoNota as dataEmissao "
                + "from NotaFiscalPropria n where n.identificador  = :idNota");
        // At most one row is expected, since the filter is by identifier. If the id is not found,
        // the result is an empty list.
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
            r.setNumDocumento((Integer) h.get("numeroNota"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            toRet.add(r);
        }

        return toRet;

    }

    /**
     * C113 for a referenced third-party note. The emitter indicator is 1, the operation indicator
     * is fixed at 0, and the participant is the supplier's person.
     */
    private List getNotasTerceirosReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select  n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, "
                + "n.modeloDocFiscal.codigo as codModeloDocFiscal, n.serie as serie, n.numeroNota as numeroNota, n.dataEmissao as dataEmissao "
                + "from NotaFiscalTerceiros n where n.identificador  = :idNota");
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
     * Loads the referenced coupons as C114 records. Series and ECF sequence number come from the
     * coupon's fiscal printer.
     */
    private void getCuponsReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();

        Query q = s.createQuery("select p.cupomFiscal.modeloDocFiscal.codigo as modDocFiscal,"
                + " p.cupomFiscal.cupom.impressoraFiscal.serie as serie, p.cupomFiscal.cupom.nrCOO as nrSeq,"
                + " p.cupomFiscal.cupom.impressoraFiscal.nrSequencialEcf as nrCaixa, p.cupomFiscal.cupom.dataEmissao as dataEmissao"
                + " from NotaFiscalTerceiros n inner join n.cuponsReferenciados p where n.identificador  = :idNota");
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



}
