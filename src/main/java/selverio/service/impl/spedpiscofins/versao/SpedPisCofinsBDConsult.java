package selverio.service.impl.spedpiscofins.versao;

import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.LogProduto;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedpiscofins.versao.model.Reg150;
import selverio.service.impl.spedpiscofins.versao.model.Reg205;
import selverio.service.impl.spedpiscofins.versao.model.blocoa.BlocoA;
import selverio.service.impl.spedpiscofins.versao.model.blococ.BlocoC;
import selverio.service.impl.spedpiscofins.versao.model.blococ.RegC010;
import selverio.service.impl.spedpiscofins.versao.model.blococ.RegC100;
import selverio.service.impl.spedpiscofins.versao.model.blocod.BlocoD;
import selverio.tools.DateUtil;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/*
 * Database queries that build the SPED PIS/COFINS blocks (A, C and D) for invoices, cupons,
 * conhecimentos and their related participants, products and accounts.
 */
public class SpedPisCofinsBDConsult {

    private static final String NOTA_TERCEIROS = "NotaFiscalTerceiros";
    private static final String NOTA_PROPRIA = "NotaFiscalPropria";

    /**
     * Returns the first EmpresaContabilidade bound to the company, or null when there is none;
     * setMaxResults(1) keeps uniqueResult from failing if several rows exist.
     */
    public EmpresaContabilidade getEmpresaContabilidade(Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO().getVOClass());
        c.add(Restrictions.eq("empresa", emp));
        c.setMaxResults(1);
        return (EmpresaContabilidade) c.uniqueResult();
    }

    /**
     * Builds the Reg205 entries for one product from its latest description log inside the period;
     * returns an empty list when no log matches.
     */
    public List getAlteracoesProduto(Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("from LogProduto l "
                + "where l.produto.identificador=:idProduto and l.dataFimUtilDesc  between :dataIn and :dataFim "
                + "and l.identificador=(select "
                + "max(lp.identificador) from LogProduto lp "
                + " where lp.produto.identificador=:idProduto and lp.dataFimUtilDesc between :dataIn and :dataFim)");
        q.setLong("idProduto", idProduto);
        q.setDate("dataIn", dataIn);
        // The upper bound is moved back one day, so a log whose dataFimUtilDesc falls on dataFim
        // itself is not matched; the subquery keeps only the row with the highest identificador in
        // that window, so at most one Reg205 per product comes back.
        q.setDate("dataFim", DateUtil.previousDays(dataFim, 1));
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            LogProduto l = (LogProduto) o;

            // A log found here with no end date is closed at dataFim and persisted before use, so
            // this read method also writes to the database; Reg205 then carries the stored end
            // date rather than null.
            if (l.getDataFimUtilDesc() == null) {
                l.setDataFimUtilDesc(dataFim);
                l = salvarAtualizarLogProduto(l);
            }

            Reg205 r = new Reg205();
            r.setDescricaoAnterior(l.getConteudoAnterior());
            r.setDataInicial(l.getDataIniUtilDesc());
            r.setDataFinal(l.getDataFimUtilDesc());
            toRet.add(r);
        }
        return toRet;
    }

    private LogProduto salvarAtualizarLogProduto(LogProduto l) throws ExceptionDatabase {
        return (LogProduto) CoreDAOFactory.getInstance().getDAOLogProduto().saveOrUpdate(l);
    }

    BlocoA getBlocoA100NotasTerceiros(Date dataIn, Date dataFim, Empresa emp) {
        BlocoA b = new BlocoA();
        b.setRegistrosA100(getNotasTerceirosBlocoA100(dataIn, dataFim, emp));
        b.setParticipantes(getParticipantesNotasTerceirosBlocoA100(dataIn, dataFim, emp));
        b.setProdutos(getProdutosNotasTerceirosBlocoA100(dataIn, dataFim, emp));
        b.setPlanoContas(getPlanoContasNotaTerceirosBlocoA100(dataIn, dataFim, emp));
        b.setUnidMedidas(getUnidMedidasNotaTerceirosBlocoA100(dataIn, dataFim, emp));
        return b;
    }

    BlocoA getBlocoA100NotasProprias(Date dataIn, Date dataFim, Empresa emp) {
        BlocoA b = new BlocoA();
        b.setRegistrosA100(getNotasPropriasBlocoA100(dataIn, dataFim, emp));
        b.setParticipantes(getParticipantesNotasPropriasBlocoA100(dataIn, dataFim, emp));
        b.setProdutos(getProdutosNotasPropriasBlocoA100(dataIn, dataFim, emp));
        b.setPlanoContas(getPlanoContasNotaPropriaBlocoA100(dataIn, dataFim, emp));
        b.setUnidMedidas(getUnidMedidasNotasPropriasBlocoA100(dataIn, dataFim, emp));
        return b;
    }

    BlocoC getBlocoC100NotasProprias(Date dataIn, Date dataFim, Empresa emp) {
        BlocoC b = new BlocoC();
        b.setRegistrosC100(getNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));
        b.setParticipantes(getParticipantesNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));
        b.setProdutos(getProdutosNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));
        b.setNatOperacao(getNatOperacaoNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));
        b.setUnidadeMedidas(getUnidMedidasNotasPropriasBlocoC100(dataIn, dataFim, emp));
        b.setPlanoContas(getPlanoContasNotaPropriaBlocoC100(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Third-party invoices are grouped by supplier CNPJ into RegC010 records, each holding its own
     * C100 list; participants are written straight into b by the called method instead of through
     * a setter.
     */
    BlocoC getBlocoC100NotasTerceiros(Date dataIn, Date dataFim, Empresa emp) {
        BlocoC b = new BlocoC();
        b.setRegistrosC010(getCnpjFornecedoresNotaTerceirosBlocoC100(dataIn, dataFim, emp));
        getParticipantesNotasFiscaisTerceirosBlocoC100(dataIn, dataFim, emp, b);
        b.setProdutos(getProdutosNotasFiscaisTerceirosBlocoC100(dataIn, dataFim, emp));
        b.setNatOperacao(getNatOperacaoNotasFiscaisTerceirosBlocoC100(dataIn, dataFim, emp));
        b.setUnidadeMedidas(getUnidMedidasNotasTerceirosBlocoC100(dataIn, dataFim, emp));
        b.setPlanoContas(getPlanoContasNotaTerceirosBlocoC100(dataIn, dataFim, emp));
        return b;
    }

    BlocoC getBlocoC380NotasTerceiros(Date dataIn, Date dataFim, Empresa emp) {
        BlocoC b = new BlocoC();
        b.setRegistrosC380(getNotasFiscaisTerceirosBlocoC380(dataIn, dataFim, emp));
        b.setProdutos(getProdutosNotasFiscaisTerceirosBlocoC380(dataIn, dataFim, emp));
        b.setUnidadeMedidas(getUnidMedidasNotasFiscaisTerceirosBlocoC380(dataIn, dataFim, emp));
        return b;
    }

    BlocoC getBlocoC380NotasProprias(Date dataIn, Date dataFim, Empresa emp) {
        BlocoC b = new BlocoC();
        b.setRegistrosC380(getNotasFiscaisPropriasBlocoC380(dataIn, dataFim, emp));
        b.setProdutos(getProdutosNotasFiscaisPropriasBlocoC380(dataIn, dataFim, emp));
        b.setUnidadeMedidas(getUnidMedidasNotasFiscaisPropriasBlocoC380(dataIn, dataFim, emp));
        b.setPlanoContas(getPlanoContasNotasFiscaisPropriasBlocoC380(dataIn, dataFim, emp));
        return b;
    }

    BlocoC getBlocoC395NotasTerceiros(Date dataIn, Date dataFim, Empresa emp) {
        BlocoC b = new BlocoC();
        b.setRegistrosC395(getNotasFiscaisTerceirosBlocoC395(dataIn, dataFim, emp));
        b.setParticipantes(getParticipantesNotasTerceirosBlocoC395(dataIn, dataFim, emp));
        b.setProdutos(getProdutosNotasFiscaisTerceirosBlocoC395(dataIn, dataFim, emp));
        b.setUnidadeMedidas(getUnidMedidasNotasFiscaisTerceirosBlocoC395(dataIn, dataFim, emp));
        b.setPlanoContas(getPlanoContasNotaTerceirosBlocoC395(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Reductions, products, units and accounts are queried only when at least one fiscal equipment
     * was found, so a period without equipment yields a BlocoC holding only the empty C400 list.
     */
    BlocoC getBlocoC400CuponsFiscais(Date dataIn, Date dataFim, Empresa emp) {
        BlocoC b = new BlocoC();
        b.setRegistrosC400(getEquipamentosFiscaisBlocoC400(dataIn, dataFim, emp));
        if (b.getRegistrosC400() != null && !b.getRegistrosC400().isEmpty()) {
            // Fills the reductions into the C400 records already in the list rather than returning
            // a new list, so it must run after setRegistrosC400.
            getReducoesZBlocoC405(b.getRegistrosC400(), dataIn, dataFim, emp);
            b.setProdutos(getProdutosReducoesC400(dataIn, dataFim, emp));
            b.setUnidadeMedidas(getUnidMedidasReducoesC400(dataIn, dataFim, emp));
            b.setPlanoContas(getPlanoContasReducoesC400(dataIn, dataFim, emp));

        }
        return b;
    }

    BlocoC getBlocoC500NotasTerceiros(Date dataIn, Date dataFim, Empresa emp) {
        BlocoC b = new BlocoC();
        b.setRegistrosC500(getNotasFiscaisTerceirosBlocoC500(dataIn, dataFim, emp));
        b.setParticipantes(getParticipantesNotaTerceirosBlocoC500(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Unlike the A and C builders, the D builders take the company first and the dates after it;
     * callers must keep that argument order.
     */
    BlocoD getBlocoD100NotasTerceirosTransporte(Empresa emp, Date dataIn, Date dataFim) {
        BlocoD b = new BlocoD();
        b.setRegistrosD100(getNotasTerceirosTransporteBlocoD100(dataIn, dataFim, emp));
        b.setParticipantes(getParticipantesNotasTerceirosTransporteD100(dataIn, dataFim, emp));
        return b;
    }

    BlocoD getBlocoD200CTeSaida(Empresa emp, Date dataIn, Date dataFim) {
        BlocoD b = new BlocoD();
        b.setRegistrosD200(getConhecimentosSaidaD200(dataIn, dataFim, emp));
        return b;
    }

    BlocoD getBlocoD500NotasTerceirosTelecomunicacao(Empresa emp, Date dataIn, Date dataFim) {
        BlocoD b = new BlocoD();
        b.setRegistrosD500(getNotasTerceirosTelecomunicacaoBlocoD500(dataIn, dataFim, emp));
        b.setParticipantes(getParticipantesNotasTerceirosTelecomunicacaoD500(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Reads own invoices of models 01, 1B, 04 and 55 issued inside the period, both dates
     * inclusive, and turns each row into a RegC100.
     */
    private List<RegC100> getNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select "
                + "n.naturezaOperacao.entradaSaida as entSai, "
                + "n.modeloDocFiscal.codigo as codModFiscal, "
                + "n.unidadeFatCliente.cliente.pessoa.identificador as idPessoa, "
                + "tf.opcao as codTpFrete, "
                + "n.situacaoDocumento.codigo as sitDoc, "
                + "n.serie as serie, "
                + "n.numeroNota as numNota, "
                + "n.chaveNFE as chaveNfe, "
                + "n.dataEmissaoNota as dataEmissao, "
                + "n.dataEntradaSaida as dataEntSai, "
                + "n.valoresNfPropria.valorTotal as valorTotal, "
                + "n.valoresNfPropria.valorProduto + n.valoresNfPropria.valorServico as valorProdServ, "
                + "cp.tpCondicao as tpCond, "
                + "n.valoresNfPropria.valorFrete as vlrFrete, "
                + "n.valoresNfPropria.valorSeguro as vlrSeguro, "
                + "n.valoresNfPropria.valorDesconto as vlrDesconto, "
                + "n.valoresNfPropria.valorDespAcess as vlrDespAcess, "
                + "n.valoresNfPropria.valorIcmsTributado as bcIcms, "
                + "n.valoresNfPropria.valorIcms as vlrIcms, "
                + "n.valoresNfPropria.valorIcmsSt as vlrIcmsSt, "
                + "n.valoresNfPropria.bcIcmsSt as bcIcmsSt, "
                + "n.valoresNfPropria.valorIpiIndustria as vlrIpi, "
                + "n.valoresNfPropria.valorPis as vlrPis, "
                + "n.valoresNfPropria.valorCofins as vlrCofins, "
                + "n.valoresNfPropria.valorCofinsSt as vlrCofinsST, "
                + "n.valoresNfPropria.valorPisSt as vlrPisST, "
                + "n.identificador as identificador "
                + "from NotaFiscalPropria n "
                + " inner join n.dadosTransNfPropria d "
                + "left join d.tipoFrete tf "
                + "left join n.condicaoPagamento cp "
                + "where "
                + "(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and "
                + "n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Each row comes back as a map keyed by the select aliases, so every key read below must
        // match an alias in the query text.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC100 r = new RegC100();
            r.setNumeroDoc((Integer) h.get("numNota"));
            System.out.println("Nr Nota Propria: " + r.getNumeroDoc().toString());
            r.setChaveNFe((String) h.get("chaveNfe"));
            // entradaSaida 2 maps to indicator 0 and any other value to 1; a null entSai throws a
            // NullPointerException on equals.
            if (((Short) h.get("entSai")).equals((short) 2)) {
                r.setEntSaiNatOP(0);
            } else {
                r.setEntSaiNatOP(1);
            }
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            // A missing entry or exit date falls back to the issue date so the record always has
            // one.
            if ((Date) h.get("dataEntSai") != null) {
                r.setDataEntSaida((Date) h.get("dataEntSai"));
            } else {
                r.setDataEntSaida(r.getDataEmissao());
            }
            // Own invoices are always marked with issuer type 0.
            r.setIndTipoEmitente(0);
            // A missing payment condition or freight type is written as 9.
            if ((Short) h.get("tpCond") != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento(9);
            }
            if ((Short) h.get("codTpFrete") != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete(9);
            }
            r.setSerie((String) h.get("serie"));
            // The non-taxed discount is always zero for own invoices.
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
            // Merchandise total is valorProduto plus valorServico summed in the query, e.g. 800.00
            // plus 200.00 gives 1000.00.
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));

            final String sitDoc = r.getCodSituacaoDoc();
            // Documents with situation 02, 03, 04 or 05 get no observations, referenced processes
            // or items; a null situation code throws here.
            boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
            if (!docCancInut) {
                r.setObservacoes(getObservacoesBlocoC100(r.getIdentificador(), NOTA_PROPRIA));
                r.setProcessosReferenciados(getProcessosReferenciadosBlocoC100(r.getIdentificador(), NOTA_PROPRIA));
                r.setItensDocumento(getItensDocumentoNotaPropriaBlocoC100(r.getIdentificador()));
            }
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns the distinct customers of own invoices of the same models and period, restricted to
     * situations 00, 01, 06, 07 and 08, so participants of documents skipped for items above do
     * not appear.
     */
    private List<Reg150> getParticipantesNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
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
                + "from NotaFiscalPropria n "
                + " inner join n.unidadeFatCliente u inner join u.cliente c inner join c.pessoa p where "
                + "(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and "
                + "n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or  "
                + "n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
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
            Reg150 r = new Reg150();
            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setCodUf((String) h.get("codUf"));
            r.setComplemento((String) h.get("complemento"));
            // The key dataEntSai is not an alias in this query, so the map lookup always returns
            // null and the CPF stays empty.
            r.setCpf((String) h.get("dataEntSai"));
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
     * Returns one RegC010 per distinct supplier CNPJ on third-party invoices of models 01, 1B, 04
     * and 55 whose entry date falls in the period; third-party notes are filtered by dataEntrada,
     * not by issue date.
     */
    private List<RegC010> getCnpjFornecedoresNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct "
                + "n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj as cnpj from NotaFiscalTerceiros n "
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and "
                + "n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        List aux = new ArrayList();
        List toRetAux = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC010 r = new RegC010();
            r.setCnpj((String) h.get("cnpj"));

            // Runs a separate C100 query for every CNPJ, so the number of queries grows with the
            // number of suppliers.
            r.setRegistrosC100(getNotasFiscaisTerceirosBlocoC100(dataIn, dataFim, emp, r.getCnpj()));
            toRet.add(r);
        }
        return toRet;
    }

}
