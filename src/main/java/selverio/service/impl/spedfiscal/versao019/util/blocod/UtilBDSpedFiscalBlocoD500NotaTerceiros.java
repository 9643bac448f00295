/*
 * Builds the D500 portion of a SPED fiscal block D from third-party invoices (NotaFiscalTerceiros)
 * with model code 21 or 22, entered within a date range for one company. The public method first
 * loads one header record per note with an HQL query, and each header gets an observation and an
 * account plan id from two per-note lookups. Only if at least one header exists does it attach
 * grouped fiscal-book child records to every header and load the supplier participants. All
 * queries run on the session returned by CoreBdUtil and use AliasToEntityMapResultTransformer, so
 * each row arrives as a map keyed by the select aliases. The child step depends on the
 * identificador values set by the header step, so the two must run in that order.
 */
package selverio.service.impl.spedfiscal.versao019.util.blocod;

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
     * Returns a new BlocoD whose D500 list may be empty. The child and participant queries are
     * skipped on an empty period, so setParticipantes is then never called.
     */
    public BlocoD getBlocoD500NotasTerceirosTelecomunicacao(Date dataIn, Date dataFim, Empresa emp) {
        BlocoD b = new BlocoD();
        b.setRegistrosD500(getNotasTerceirosTelecomD500(dataIn, dataFim, emp));
        if ((b.getRegistrosD500() != null) && (!b.getRegistrosD500().isEmpty())) {
            getLivrosFiscaisNotasTerceirosTelecomD500(b.getRegistrosD500());
            b.setParticipantes(getParticipantesNotasTerceirosTelecomD500(dataIn, dataFim, emp));
        }
        return b;
    }

    /**
     * The inner join on livrosFiscais plus the lv.cancelado filter drops notes that have no
     * non-cancelled book entry. Because every selected column comes from the note or its
     * subscriber type, distinct collapses the one-row-per-entry duplicates the join would produce.
     * The left join keeps notes without tipoAssinanteTelefone, leaving codTipoAssinante null.
     */
    private List getNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q
                = s.createQuery(
                        " select distinct n.identificador as identificador, "
                        + " n.modeloDocFiscal.codigo as codModFiscal, "
                        + " n.unidadeFatFornecedor.pessoa.identificador as idPessoa, "
                        + " n.situacaoDocumento.codigo as sitDoc, "
                        + " n.serie as serie, "
                        + " n.numeroNota as numNota, "
                        + " n.chaveNFE as chaveNfe, "
                        + " n.dataEmissao as dataEmissao, "
                        + " n.dataEntrada as dataEntSai, "
                        + " n.valoresNfTerceiros.valorTotal as valorTotal, "
                        + " n.valoresNfTerceiros.valorDesconto as vlrDesconto, "
                        + " n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, "
                        + " n.valoresNfTerceiros.valorDespAcess as vlrDespAcess, "
                        + " n.valoresNfTerceiros.valorIcmsTributado as bcIcms, "
                        + " n.valoresNfTerceiros.valorIcms as vlrIcms, "
                        + " n.valoresNfTerceiros.valorPis as vlrPis, "
                        + " n.valoresNfTerceiros.valorCofins as vlrCofins, "
                        + " t.codigo as codTipoAssinante "
                        + " from NotaFiscalTerceiros n "
                        + " inner join n.livrosFiscais lv "
                        + " left join n.tipoAssinanteTelefone t "
                        + " where "
                        + " (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2) and "
                        + " n.dataEntrada between :dataIn and :dataFim and "
                        + " n.empresa=:empresa and lv.cancelado = :nao"
                );
        // The model codes are bound as strings because the query compares them with
        // modeloDocFiscal.codigo.
        q.setString("cod1", "21");
        q.setString("cod2", "22");
        // setDate binds only the date part, and between includes both ends of the range.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Binds the parameter named nao to 0, so only book entries whose cancelado flag equals 0
        // pass the filter.
        q.setShort("nao", (short) 0);
        // Without this transformer the rows would be Object arrays; the map keys used below are
        // the "as" aliases of the select.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<>();
        // Each row becomes one RegD500. The casts depend on the Hibernate mapping returning Long,
        // Integer, String, Date and Double for these columns.
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegD500 r = new RegD500();
            r.setIdentificador((Long) h.get("identificador"));
            r.setNumeroDoc((Integer) h.get("numNota"));
            // numNota must be non-null, because toString is called on it for this console trace.
            System.out.println("\nNr Nota Terceiros Telecomunicacao: " + r.getNumeroDoc().toString());
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) (h.get("dataEmissao")));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            r.setSerie((String) h.get("serie"));
            r.setValorCofins((Double) h.get("vlrCofins"));
            r.setValorDesconto((Double) h.get("vlrDesconto"));
            r.setValorDespAcessorias((Double) h.get("vlrDespAcess"));
            r.setValorDoc((Double) h.get("valorTotal"));
            r.setValorICMS((Double) h.get("vlrIcms"));
            r.setValorPis((Double) h.get("vlrPis"));
            r.setValorBCIcms((Double) h.get("bcIcms"));
            // valorProdServ is computed in the query as product plus service, for example 100.0 +
            // 50.0 = 150.0. Under SQL arithmetic, a null in either operand gives a null total.
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));
            r.setCodTipoAssinante((String) h.get("codTipoAssinante"));

            // Each header costs two more queries, and both use the identificador already set on r.
            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);

            Long idPlanoConta = getPlanoContaNota(r.getIdentificador());
            r.setPlanoConta(idPlanoConta);

            toRet.add(r);

        }
        return toRet;
    }

    /**
     * Left joins both observation paths of the note, so a row still comes back when either path is
     * missing. Within a row the observation reached through observacaoNotaTerceiros wins over the
     * one reached through observacoesIntFisco. Rows are scanned in query order, and the first
     * non-null value found is returned. For example, a row with obsEstNota null and obsIntFisco X
     * yields X. If no row has either value, the result is null.
     */
    private ObsFaturamento getObservacoesNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q
                = s.createQuery(
                        " select obs1 as obsEstNota, obs2 as obsIntFisco "
                        + " from NotaFiscalTerceiros n "
                        + " left join n.observacaoNotaTerceiros as obsEstNota "
                        + " left join obsEstNota.obsFaturamento obs1 "
                        + " left join n.observacoesIntFisco as obsIntFisco "
                        + " left join obsIntFisco.obsFaturamento obs2 "
                        + " where n.identificador  = :idNota"
                );
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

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
     * Returns the first non-null account plan id among all of the note's book entries. There is no
     * cancelado filter and no order by, so with several distinct ids the one returned depends on
     * database row order. If none exists, the result is null.
     */
    private Long getPlanoContaNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q
                = s.createQuery(
                        " select lv.planoConta.identificador as idPlanoConta "
                        + " from NotaFiscalTerceiros n "
                        + " inner join n.livrosFiscais lv "
                        + " where n.identificador  = :idNota"
                );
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
     * Mutates each header in place and returns nothing. The query sums the monetary fields of the
     * note's non-cancelled book entries, grouped by ICMS incidence, CFOP, rate and observation id.
     * Each group becomes one RegD590. For example, two entries with the same CFOP and rate 18.0
     * and totals 100.0 and 50.0 yield one RegD590 with valorOperacao 150.0. The left join on
     * obsLivroFiscal groups entries without an observation under a null obsLivroFiscal.
     */
    private void getLivrosFiscaisNotasTerceirosTelecomD500(List<RegD500> registrosD500) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosD500) {
            RegD500 regD500 = (RegD500) o;
            Long idNota = regD500.getIdentificador();
            // A new query is built for each header, all on the same session.
            Query q
                    = s.createQuery(
                            "select lv.incidenciaIcms.codigo as incidenciaIcms, "
                            + " lv.cfop.codigo as cfop, "
                            + " lv.aliquotaIcms as aliquotaIcms, "
                            + " sum(lv.valorTotal) as valorTotal, "
                            + " sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                            + " sum(lv.valorIcms) as valorIcms, "
                            + " sum(lv.valorBCIcmsSt) as valorBCIcmsSt, "
                            + " sum(lv.valorIcmsSt) as valorIcmsSt, "
                            + " sum(lv.vrNaoTribIcms) as valorNaoTribIcms, "
                            + " obs.obsFaturamento.identificador as obsLivroFiscal "
                            + " from NotaFiscalTerceiros n "
                            + " inner join n.livrosFiscais lv "
                            + " left join  lv.obsLivroFiscal obs "
                            + " where n.identificador  = :idNota and lv.cancelado = :nao "
                            + " group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms, obs.obsFaturamento.identificador"
                    );
            q.setLong("idNota", idNota);
            q.setShort("nao", (short) 0);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

            List ret = q.list();
            List toRet = new ArrayList<>();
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

            // The list is set even when it is empty, replacing whatever livrosFiscais held before.
            regD500.setLivrosFiscais(toRet);
        }
    }

    /**
     * Loads the distinct persons behind the supplier unit of notes that match the same model,
     * date, company and non-cancelled filters as the header query. This query additionally
     * restricts the situation code to 00, 01, 06, 07 or 08. The inner joins through
     * unidadeFatFornecedor and pessoa drop notes lacking either link. distinct leaves one row per
     * person only when that person's address and complement columns match across notes.
     */
    private List getParticipantesNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q
                = s.createQuery(
                        " select distinct "
                        + " p.identificador as idPessoa, "
                        + " p.endereco.numero as numero, "
                        + " p.endereco.logradouro as logradouro, "
                        + " p.endereco.complemento as complemento, "
                        + " p.endereco.bairro as bairro, "
                        + " p.complemento.cnpj as cnpj, "
                        + " p.complemento.inscEst as inscEst, "
                        + " p.complemento.suframa as suframa, "
                        + " p.nome as nome, "
                        + " p.endereco.cidade.uf.pais.codIbge as codPais, "
                        + " p.endereco.cidade.uf.codIbge as codUf, "
                        + " p.endereco.cidade.codIbge as codCidade "
                        + " from NotaFiscalTerceiros n "
                        + " inner join n.livrosFiscais lv "
                        + " inner join n.unidadeFatFornecedor u "
                        + " inner join u.pessoa p "
                        + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2) and "
                        + " n.dataEntrada between :dataIn and :dataFim and "
                        + " n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or  "
                        + " n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 "
                        + " or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 ) and lv.cancelado = :nao"
                );
        // Situation codes are bound as strings, in the same way as the model codes.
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
        List toRet = new ArrayList<>();
        // Each row becomes one Reg150. The single cnpj alias fills both setCnpj and setCpf.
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
