/*
 * Builds a BlocoD for one company and date range from third-party invoices whose fiscal model code
 * is 21 or 22 and whose entry date falls in the range. The public entry point first loads one
 * RegD500 per invoice, each carrying an observation and a planoConta id fetched separately for
 * that invoice. Only when that list is non-empty does it attach grouped RegD590 book rows to each
 * RegD500 in place and load the Reg150 suppliers. Every query runs on the session returned by
 * CoreBdUtil, and result rows are read as maps keyed by the HQL aliases.
 */
package selverio.service.impl.spedfiscal.versao007.util.blocod;

import selverio.model.vo.Empresa;
import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao007.model2.Reg150;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD590;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Has no fields, so calls share nothing but the session handed out by
 * CoreBdUtil.getInstance().getSession().
 */
public class UtilBDSpedFiscalBlocoD500NotaTerceiros {

    /**
     * When no invoice matches, the block keeps an empty D500 list and its participants are left
     * unset. For N invoices the work costs 1 + 2N queries while loading the D500 rows, N more for
     * book rows and 1 for participants; for example, 5 invoices cost 1 + 10 + 5 + 1 = 17 queries.
     */
    public BlocoD getBlocoD500NotasTerceirosTelecomunicacao(Date dataIn, Date dataFim, Empresa emp) {
        BlocoD b = new BlocoD();
        b.setRegistrosD500(getNotasTerceirosTelecomD500(dataIn, dataFim, emp));
        if ((b.getRegistrosD500() != null) && (!b.getRegistrosD500().isEmpty())) {
            // Must follow setRegistrosD500 because it returns nothing and instead mutates the
            // RegD500 objects already held by the block.
            getLivrosFiscaisNotasTerceirosTelecomD500(b.getRegistrosD500());
            // Participants are queried again by company and dates rather than taken from the
            // loaded invoices, so that query's extra situation-code filter decides which suppliers
            // appear.
            b.setParticipantes(getParticipantesNotasTerceirosTelecomD500(dataIn, dataFim, emp));
        }
        return b;
    }

    /**
     * Returns a list that is never null, holding one RegD500 per distinct result row, with the
     * observation and planoConta looked up per row by the invoice identificador.
     */
    private List getNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The left join on tipoAssinanteTelefone keeps invoices that have no subscriber type, and
        // their codTipoAssinante comes back null; valorProdServ is computed in the query as
        // product value plus service value.
        Query q = s.createQuery("select distinct " +
                "n.identificador as identificador, " +
                "n.modeloDocFiscal.codigo as codModFiscal, " +
                "n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, " +
                "n.situacaoDocumento.codigo as sitDoc, " +
                "n.serie as serie, " +
                "n.numeroNota as numNota, " +
                "n.chaveNFE as chaveNfe, " +
                "n.dataEmissao as dataEmissao, " +
                "n.dataEntrada as dataEntSai, " +
                "n.valoresNfTerceiros.valorTotal as valorTotal, " +
                "n.valoresNfTerceiros.valorDesconto as vlrDesconto, " +
                "n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, " +
                "n.valoresNfTerceiros.valorDespAcess as vlrDespAcess, " +
                "n.valoresNfTerceiros.valorIcmsTributado as bcIcms, " +
                "n.valoresNfTerceiros.valorIcms as vlrIcms, " +
                "n.valoresNfTerceiros.valorPis as vlrPis, " +
                "n.valoresNfTerceiros.valorCofins as vlrCofins, " +
                "t.codigo as codTipoAssinante " +
                "from NotaFiscalTerceiros n " +
                "left join n.tipoAssinanteTelefone t " +
                "where (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2) " +
                " and  n.dataEntrada between :dataIn and :dataFim and " +
                "n.empresa=:empresa");
        q.setString("cod1", "21");
        q.setString("cod2", "22");
        // setDate binds only the date part, and between includes both ends, so invoices entered on
        // dataFim are included.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Turns each row into a map keyed by the aliases above; the loop reads every value by
        // alias name and casts it to the type the matching setter takes.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegD500 r = new RegD500();
            r.setIdentificador((Long) h.get("identificador"));
            r.setNumeroDoc((Integer) h.get("numNota"));
            System.out.println("\nNr Nota Terceiros Telecomunicacao: " + r.getNumeroDoc().toString());
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            r.setSerie((String) h.get("serie"));
            r.setValorCofins((Double) h.get("vlrCofins"));
            r.setValorDesconto((Double) h.get("vlrDesconto"));
            r.setValorDespAcessorias((Double) h.get("vlrDespAcess"));
            r.setValorDoc((Double) h.get("valorTotal"));
            r.setValorICMS((Double) h.get("vlrIcms"));
            r.setValorPis((Double) h.get("vlrPis"));
            r.setValorBCIcms((Double) h.get("bcIcms"));
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));
            r.setCodTipoAssinante((String) h.get("codTipoAssinante"));
            // Each of these two lookups is a separate query per invoice, which makes query count
            // grow with the number of invoices in the period.
            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);
            Long idPlanoConta = getPlanoContaNota(r.getIdentificador());
            r.setPlanoConta(idPlanoConta);
            toRet.add(r);
        }
        return toRet;

    }

    /**
     * Scans the rows in order and returns from the first row that has any observation, taking
     * observacaoNotaTerceiros over observacoesIntFisco within that row. Returns null when no row
     * has either, or when idNota matches no invoice.
     */
    private ObsFaturamento getObservacoesNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select obs1 as obsEstNota, obs2 as obsIntFisco  from NotaFiscalTerceiros n " +
                "left join n.observacaoNotaTerceiros as obsEstNota " +
                "left join obsEstNota.obsFaturamento obs1 " +
                "left join n.observacoesIntFisco as obsIntFisco " +
                " left join obsIntFisco.obsFaturamento obs2 " +
                "where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            ObsFaturamento obsEstNota = (ObsFaturamento) h.get("obsEstNota");
            if (obsEstNota != null) {
                return obsEstNota;
            } else {
                ObsFaturamento obsIntFisco = (ObsFaturamento) h.get("obsIntFisco");
                if (obsIntFisco != null) {
                    return obsIntFisco;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first non-null planoConta id among the invoice's book rows, or null when there
     * are none. No order by is applied, so if the rows carry different ids, the database's row
     * order decides which one is returned.
     */
    private Long getPlanoContaNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select lv.planoConta.identificador as idPlanoConta from NotaFiscalTerceiros n " +
                "inner join n.livrosFiscais lv " +
                "where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long pc = (Long) h.get("idPlanoConta");
            if (pc != null) {
                return pc;
            }
        }
        return null;
    }

    /**
     * Fills livrosFiscais on each RegD500 with one RegD590 per distinct combination of incidence
     * code, CFOP, aliquotaIcms and observation id, summing the value columns. For example, two
     * book rows that share those keys, with valorTotal 100.0 and 50.0, become one RegD590 whose
     * valorOperacao is 150.0. Runs one query per invoice.
     */
    private void getLivrosFiscaisNotasTerceirosTelecomD500(List<RegD500> registrosD500) {
        Session s = CoreBdUtil.getInstance().getSession();

        for (Object o : registrosD500) {
            RegD500 regD500 = (RegD500) o;
            Long idNota = regD500.getIdentificador();
            Query q = s.createQuery("select " +
                    "lv.incidenciaIcms.codigo as incidenciaIcms, " +
                    "lv.cfop.codigo as cfop, " +
                    "lv.aliquotaIcms as aliquotaIcms, " +
                    "sum(lv.valorTotal) as valorTotal, " +
                    "sum(lv.valorIcmsTributado) as valorIcmsTributado, " +
                    "sum(lv.valorIcms) as valorIcms, " +
                    "sum(lv.valorBCIcmsSt) as valorBCIcmsSt, " +
                    "sum(lv.valorIcmsSt) as valorIcmsSt, " +
                    "sum(lv.vrNaoTribIcms) as valorNaoTribIcms, " +
                    "obs.obsFaturamento.identificador as obsLivroFiscal " +
                    "from NotaFiscalTerceiros n " +
                    "inner join n.livrosFiscais lv " +
                    "left join lv.obsLivroFiscal obs " +
                    "where n.identificador  = :idNota " +
                    "group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms, obs.obsFaturamento.identificador");
            q.setLong("idNota", idNota);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            // An invoice with no book rows gets an empty list, because the inner join on
            // livrosFiscais returns nothing for it.
            List ret = q.list();
            List toRet = new ArrayList();
            for (Object ob : ret) {
                HashMap h = (HashMap) ob;
                RegD590 r = new RegD590();
                r.setIncidenciaIcms((String) h.get("incidenciaIcms"));
                r.setCfop((String) h.get("cfop"));
                r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
                // The book row's valorTotal becomes the operation value and valorIcmsTributado
                // becomes the ICMS calculation base.
                r.setValorOperacao((Double) h.get("valorTotal"));
                r.setBcCalculoIcms((Double) h.get("valorIcmsTributado"));
                r.setValorIcms((Double) h.get("valorIcms"));
                r.setBcCalculoIcmsSt((Double) h.get("valorBCIcmsSt"));
                r.setValorIcmsST((Double) h.get("valorIcmsSt"));
                r.setValorNaoTribIcms((Double) h.get("valorNaoTribIcms"));
                r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
                toRet.add(r);

            }
            // Replaces whatever list this RegD500 held before.
            regD500.setLivrosFiscais(toRet);
        }
    }

    /**
     * Builds one Reg150 per distinct supplier person behind a matching invoice, with address,
     * registration data and IBGE codes for country, state and city. It applies the same model,
     * date and company filters as the invoice query and also limits situation codes to five
     * values. An invoice with another situation code therefore still yields a RegD500, but its
     * supplier appears only if some other qualifying invoice shares it.
     */
    private List getParticipantesNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The inner joins through unidadeFatFornecedor, fornecedor and pessoa leave out invoices
        // that lack any link in that chain.
        Query q = s.createQuery("select distinct  p.identificador as idPessoa, p.endereco.numero as numero, " +
                "p.endereco.logradouro as logradouro, p.endereco.complemento as complemento, p.endereco.bairro as bairro," +
                " p.complemento.cnpj as cnpj, p.complemento.inscEst as inscEst, p.complemento.suframa as suframa, " +
                "p.nome as nome, p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, " +
                "p.endereco.cidade.codIbge as codCidade  from NotaFiscalTerceiros n " +
                " inner join n.unidadeFatFornecedor u " +
                "inner join u.fornecedor c " +
                "inner join c.pessoa p " +
                "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2) and n.dataEntrada between :dataIn and :dataFim and " +
                "n.empresa=:empresa and " +
                "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or " +
                "n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or " +
                "n.situacaoDocumento.codigo = :codSitDoc5 )");

        q.setString("cod1", "21");
        q.setString("cod2", "22");

        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");

        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // The distinct select returns one row per person even when that supplier issued several
        // invoices in the period.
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
}
