/*
 * Builds a Block D group for a company's third-party invoices of document models "21" and "22"
 * that were entered within a date range. getBlocoD500NotasTerceirosTelecomunicacao first loads one
 * RegD500 per invoice, filling its observation and account with two extra queries per invoice.
 * Only when that list is not empty does it fill each RegD500 in place with RegD590 rows, and then
 * load the Reg150 participants. Every query runs on the session returned by
 * CoreBdUtil.getInstance(), and its rows come back as maps keyed by the HQL aliases. Those maps
 * are copied field by field into the model objects.
 */
package selverio.service.impl.spedfiscal.versao015.util.blocod;

import selverio.model.vo.Empresa;
import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD590;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoD500NotaTerceiros {

    /**
     * Public entry point; dataIn and dataFim bound entry dates inclusively, and emp limits every
     * query to one company.
     */
    public BlocoD getBlocoD500NotasTerceirosTelecomunicacao(Date dataIn, Date dataFim, Empresa emp) {
        BlocoD b = new BlocoD();
        b.setRegistrosD500(getNotasTerceirosTelecomD500(dataIn, dataFim, emp));
        // With no invoices, the D590 and participant queries are skipped, so the returned BlocoD
        // then holds only the empty D500 list and whatever participants value it starts with.
        if (b.getRegistrosD500() != null && !b.getRegistrosD500().isEmpty()) {
            // Returns nothing: it attaches the RegD590 lists to the same RegD500 objects held by
            // the block, so it must run after the D500 list is set.
            getLivrosFiscaisNotasTerceirosTelecomD500(b.getRegistrosD500());
            b.setParticipantes(getParticipantesNotasTerceirosTelecomD500(dataIn, dataFim, emp));
        }
        return b;
    }

    /**
     * Joining the non-cancelled fiscal books keeps only invoices that have at least one;
     * "distinct" folds the extra rows that several books would produce, since every selected
     * column is per invoice or per subscriber type.
     */
    private List getNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // valorProdServ adds product and service values in the query, so 100.0 + 20.0 gives 120.0;
        // under SQL rules a null in either operand makes the whole sum null.
        Query q = s.createQuery("select distinct n.identificador as identificador, "
                + "n.modeloDocFiscal.codigo as codModFiscal, "
                + "n.unidadeFatFornecedor.pessoa.identificador as idPessoa, "
                + "n.situacaoDocumento.codigo as sitDoc, "
                + "n.serie as serie, "
                + "n.numeroNota as numNota, "
                + "n.chaveNFE as chaveNfe, "
                + "n.dataEmissao as dataEmissao, "
                + "n.dataEntrada as dataEntSai, "
                + "n.valoresNfTerceiros.valorTotal as valorTotal, "
                + "n.valoresNfTerceiros.valorDesconto as vlrDesconto, "
                + "n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, "
                + "n.valoresNfTerceiros.valorDespAcess as vlrDespAcess, "
                + "n.valoresNfTerceiros.valorIcmsTributado as bcIcms, "
                + "n.valoresNfTerceiros.valorIcms as vlrIcms, "
                + "n.valoresNfTerceiros.valorPis as vlrPis, "
                + "n.valoresNfTerceiros.valorCofins as vlrCofins, "
                + "t.codigo as codTipoAssinante "
                + "from NotaFiscalTerceiros n inner join n.livrosFiscais lv "
                + " left join n.tipoAssinanteTelefone t "
                + "where "
                + "(n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2) and "
                + " n.dataEntrada between :dataIn and :dataFim and "
                + "n.empresa=:empresa and lv.cancelado = :nao");

        q.setString("cod1", "21");
        q.setString("cod2", "22");
        // setDate binds a date-only value, so the "between" on dataEntrada compares whole days at
        // both ends.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Books are matched on cancelado equal to short 0, the value bound as "nao".
        q.setShort("nao", (short) 0);
        // Turns each result row into a map from alias to value, which is why the loop below reads
        // fields by alias names such as "numNota".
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

            // Runs one observation query and one account query per invoice, so a period with N
            // invoices costs 2N extra round trips.
            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);

            Long idPlanoConta = getPlanoContaNota(r.getIdentificador());
            r.setPlanoConta(idPlanoConta);

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Left joins both observation paths, so the invoice yields rows even when it has neither; in
     * each row the observation linked to the invoice is returned ahead of the one for the tax
     * authority. Returns null when no row has either.
     */
    private ObsFaturamento getObservacoesNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select obs1 as obsEstNota, obs2 as obsIntFisco "
                + " from NotaFiscalTerceiros n "
                + "left join n.observacaoNotaTerceiros as obsEstNota "
                + "left join obsEstNota.obsFaturamento obs1 "
                + "left join n.observacoesIntFisco as obsIntFisco "
                + " left join obsIntFisco.obsFaturamento obs2 "
                + "where n.identificador  = :idNota");

        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // With several observations on both paths, the joins give their cross product, and the
        // first non-null value in the returned order wins.
        List ret = q.list();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            ObsFaturamento obsEstNota = (ObsFaturamento) h.get("obsEstNota");
            if (obsEstNota != null) {
                return obsEstNota;
            }
            ObsFaturamento obsIntFisco = (ObsFaturamento) h.get("obsIntFisco");
            if (obsIntFisco != null) {
                return obsIntFisco;
            }
        }
        return null;
    }

    /**
     * Unlike the other queries, this one does not filter on lv.cancelado, so the account may come
     * from a cancelled book; the first book with a non-null account wins, and null is returned if
     * none has one.
     */
    private Long getPlanoContaNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select lv.planoConta.identificador as idPlanoConta "
                + "from NotaFiscalTerceiros n "
                + "inner join n.livrosFiscais lv "
                + "where n.identificador  = :idNota");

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
     * For each invoice, books are summed per group of ICMS incidence, CFOP, ICMS rate and
     * observation id. For example, two books with the same incidence, CFOP and rate, no
     * observation, and totals 50.0 and 30.0 give one RegD590 with valorOperacao 80.0.
     */
    private void getLivrosFiscaisNotasTerceirosTelecomD500(List<RegD500> registrosD500) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosD500) {
            RegD500 regD500 = (RegD500) o;
            Long idNota = regD500.getIdentificador();
            // Like the D500 query, this one filters on lv.cancelado, so cancelled books of the
            // invoice are left out of the sums.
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
                    + "where n.identificador  = :idNota and lv.cancelado = :nao "
                    + "group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms, obs.obsFaturamento.identificador");
            q.setLong("idNota", idNota);
            q.setShort("nao", (short) 0);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List ret = q.list();
            // A fresh list per invoice, so the D590 rows of one invoice never reach another.
            List toRet = new ArrayList();
            for (Object ob : ret) {
                HashMap h = (HashMap) ob;
                RegD590 r = new RegD590();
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
            // Replaces any list the RegD500 already held.
            regD500.setLivrosFiscais(toRet);
        }
    }

    /**
     * Returns one Reg150 per distinct supplier person whose invoices pass the same model, date,
     * company and book filters as the D500 query.
     */
    private List getParticipantesNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  p.identificador as idPessoa, p.endereco.numero as numero, "
                + "p.endereco.logradouro as logradouro, p.endereco.complemento as complemento,"
                + " p.endereco.bairro as bairro, p.complemento.cnpj as cnpj,"
                + " p.complemento.inscEst as inscEst, p.complemento.suframa as suframa,"
                + " p.nome as nome, p.endereco.cidade.uf.pais.codIbge as codPais,"
                + " p.endereco.cidade.uf.codIbge as codUf, p.endereco.cidade.codIbge as codCidade "
                + " from NotaFiscalTerceiros n inner join n.livrosFiscais lv  "
                + " inner join n.unidadeFatFornecedor u inner join u.pessoa p where "
                + "(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2) and "
                + "n.dataEntrada between :dataIn and :dataFim and "
                + "n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or "
                + "n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 ) and lv.cancelado = :nao");

        // This query also limits situation codes to "00", "01", "06", "07" and "08", which the
        // D500 query does not. A D500 whose invoice has another situation code therefore has no
        // matching participant from this list.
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
            // Both the CNPJ and the CPF fields are filled from the same "cnpj" alias, since the
            // query selects no other document number.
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
