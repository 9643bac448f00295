/*
 * Builds the data for block D500 from third-party notes of document models 21 and 22 that a
 * company entered within a date range. The public method first loads each matching note as a
 * RegD500, and for each one it runs extra queries to attach one billing observation and one
 * chart-of-accounts id. Only when at least one note is found does it fill each RegD500 with its
 * grouped D590 lines and load the supplier participants as Reg150 rows. Every query runs on the
 * session returned by the CoreBdUtil singleton and turns each result row into a map keyed by the
 * HQL aliases, whose values are cast to the types the setters expect.
 */
package selverio.service.impl.spedfiscal.versao008.util.blocod;

import selverio.model.vo.Empresa;
import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao008.model2.Reg150;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.RegD590;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoD500NotaTerceiros {

    /**
     * Este registro identifica as notas fiscais de terceiros de serviço de
     * comunicação e telecomunicação nos modelos 21 ou 22.
     */
    public BlocoD getBlocoD500NotasTerceirosTelecomunicacao(Date dataIn, Date dataFim, Empresa emp) {
        // The D590 lines are attached to the RegD500 objects held in this block, so the D500 list
        // must be set before the later steps read it back.
        BlocoD b = new BlocoD();
        b.setRegistrosD500(getNotasTerceirosTelecomD500(dataIn, dataFim, emp));

        // With no notes, the block is returned with only the D500 list set, and the D590 and
        // participant queries are skipped.
        if (b.getRegistrosD500() == null || b.getRegistrosD500().isEmpty()) {
            return b;
        }
        // Fills each RegD500 in place using its identificador, so this call must come after the
        // notes are loaded.
        getLivrosFiscaisNotasTerceirosTelecomD500(b.getRegistrosD500());
        // The participant query repeats the note filter but also keeps only situation codes 00,
        // 01, 06, 07 and 08, so a note with any other situation is in D500 but its supplier may
        // not be in this list.
        b.setParticipantes(getParticipantesNotasTerceirosTelecomD500(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Runs one query for the notes plus two queries per note (observation and account plan), so N
     * notes cost 1 + 2N round trips.
     */
    private List getNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // valorProdServ is added up in SQL, so a null product or service value makes the sum null;
        // for example, 100.0 + 20.0 gives 120.0 as total goods. The left join keeps notes that
        // have no subscriber type, with codTipoAssinante null, and "between" includes both end
        // dates.
        Query q = s.createQuery(
                "select distinct n.identificador as identificador, n.modeloDocFiscal.codigo as codModFiscal, "
                + "n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, n.situacaoDocumento.codigo as sitDoc, "
                + "n.serie as serie, n.numeroNota as numNota, n.chaveNFE as chaveNfe,"
                + " n.dataEmissao as dataEmissao, n.dataEntrada as dataEntSai, "
                + "n.valoresNfTerceiros.valorTotal as valorTotal, "
                + "n.valoresNfTerceiros.valorDesconto as vlrDesconto, "
                + "n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, "
                + "n.valoresNfTerceiros.valorDespAcess as vlrDespAcess, n.valoresNfTerceiros.valorIcmsTributado as bcIcms, "
                + "n.valoresNfTerceiros.valorIcms as vlrIcms, "
                + "n.valoresNfTerceiros.valorPis as vlrPis, "
                + "n.valoresNfTerceiros.valorCofins as vlrCofins, "
                + "t.codigo as codTipoAssinante "
                + " from NotaFiscalTerceiros n "
                + "left join n.tipoAssinanteTelefone t "
                + "where (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2) and  n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa");
        q.setString("cod1", "21");
        q.setString("cod2", "22");
        // setDate binds only the date part, so any time of day in dataIn or dataFim is dropped.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);

        // Each row becomes a map from alias to value, and the HashMap casts below depend on the
        // map type this transformer builds.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegD500 r = new RegD500();
            // Each cast throws ClassCastException if the mapped property has another Java type,
            // for example if numeroNota is not an Integer.
            r.setIdentificador(((Long) h.get("identificador")));
            r.setNumeroDoc(((Integer) h.get("numNota")));
            System.out.println("\nNr Nota Terceiros Telecomunicacao: " + r.getNumeroDoc().toString());
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            r.setSerie((String) h.get("serie"));
            r.setValorCofins(((Double) h.get("vlrCofins")));
            r.setValorDesconto(((Double) h.get("vlrDesconto")));
            r.setValorDespAcessorias(((Double) h.get("vlrDespAcess")));
            r.setValorDoc(((Double) h.get("valorTotal")));
            r.setValorICMS(((Double) h.get("vlrIcms")));
            r.setValorPis(((Double) h.get("vlrPis")));
            r.setValorBCIcms(((Double) h.get("bcIcms")));
            r.setValorTotMercadorias(((Double) h.get("valorProdServ")));
            r.setIdentificador((Long) h.get("identificador"));
            r.setCodTipoAssinante((String) h.get("codTipoAssinante"));
            // Recuperando observaçao do faturamento
            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);

            //Adiciona o Plano de Contas das notas recuperadas a partir do livro fiscal (Registros D590)
            Long idPlanoConta = getPlanoContaNota(r.getIdentificador());
            r.setPlanoConta(idPlanoConta);

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Left-joins both observation collections, so several entries in each give their cross
     * product. Rows are scanned in result order, checking the note observation before the fiscal
     * one in each row. For example, rows (null, B) then (A, null) return B. It returns null when
     * neither is present.
     */
    private ObsFaturamento getObservacoesNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + " select obs1 as obsEstNota, obs2 as obsIntFisco "
                + " from NotaFiscalTerceiros n "
                + " left join n.observacaoNotaTerceiros as obsEstNota "
                + " left join obsEstNota.obsFaturamento obs1 "
                + " left join n.observacoesIntFisco as obsIntFisco "
                + " left join obsIntFisco.obsFaturamento obs2 "
                + " where n.identificador  = :idNota");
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
     * The inner join yields no rows for a note without fiscal books, which gives null. Otherwise
     * the first non-null plan id is returned, and because there is no ORDER BY, which book wins is
     * up to the database.
     */
    private Long getPlanoContaNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + " select lv.planoConta.identificador as idPlanoConta "
                + " from NotaFiscalTerceiros n "
                + " inner join n.livrosFiscais lv "
                + " where n.identificador  = :idNota");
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
     * Recupera os registros filhos de D500 (D590)
     *
     * @param registrosD500
     */
    private void getLivrosFiscaisNotasTerceirosTelecomD500(List<RegD500> registrosD500) {
        // One session is shared for all the per-note queries in the loop.
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosD500) {
            RegD500 regD500 = (RegD500) o;
            Long idNota = regD500.getIdentificador();
            // Produces one D590 per distinct (ICMS incidence, CFOP, rate, observation id) of the
            // note, with amounts summed. For example, two books with the same CFOP, rate and
            // incidence and totals 50.0 and 30.0 become one line with operation value 80.0. The
            // left join keeps books without an observation, and these group under a null
            // observation id.
            Query q = s.createQuery(""
                    + "select lv.incidenciaIcms.codigo as incidenciaIcms, lv.cfop.codigo as cfop, "
                    + "lv.aliquotaIcms as aliquotaIcms, sum(lv.valorTotal) as valorTotal, "
                    + "sum(lv.valorIcmsTributado) as valorIcmsTributado, sum(lv.valorIcms) as valorIcms, "
                    + "sum(lv.valorBCIcmsSt) as valorBCIcmsSt, sum(lv.valorIcmsSt) as valorIcmsSt, "
                    + "sum(lv.vrNaoTribIcms) as valorNaoTribIcms, obs.obsFaturamento.identificador as obsLivroFiscal"
                    + " from NotaFiscalTerceiros n "
                    + " inner join n.livrosFiscais lv "
                    + " left join lv.obsLivroFiscal obs"
                    + " where n.identificador  = :idNota"
                    + " group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms, obs.obsFaturamento.identificador");
            q.setLong("idNota", idNota);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

            List ret = q.list();
            // A new list is built for each note, so calling this again replaces the D590 lines
            // already attached rather than adding to them.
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
            regD500.setLivrosFiscais(toRet);
        }
    }

    /**
     * Recupera os dados do participantes destas notas (Registro 0150)
     */
    private List getParticipantesNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The explicit inner joins, and the implicit joins in the p.endereco.cidade.uf.pais paths,
        // drop notes whose supplier, person, address, city, state or country is missing. DISTINCT
        // removes duplicates only when every selected column is equal.
        Query q = s.createQuery("select distinct  p.identificador as idPessoa, "
                + "p.endereco.numero as numero, p.endereco.logradouro as "
                + "logradouro, p.endereco.complemento as complemento, "
                + "p.endereco.bairro as bairro, p.complemento.cnpj as cnpj,"
                + " p.complemento.inscEst as inscEst, p.complemento.suframa"
                + " as suframa, p.nome as nome, "
                + "p.endereco.cidade.uf.pais.codIbge as codPais, "
                + "p.endereco.cidade.uf.codIbge as codUf, "
                + "p.endereco.cidade.codIbge as codCidade "
                + " from NotaFiscalTerceiros n  inner join n.unidadeFatFornecedor u "
                + "inner join u.fornecedor c inner join c.pessoa p where (n.modeloDocFiscal.codigo=:cod1 "
                + "or n.modeloDocFiscal.codigo=:cod2) and n.dataEntrada between :dataIn and "
                + ":dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + "or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + "or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "or n.situacaoDocumento.codigo = :codSitDoc5 )");
        q.setString("cod1", "21");
        q.setString("cod2", "22");
        // The five situation codes are bound as strings and compared for exact match against
        // situacaoDocumento.codigo.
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
