/*
 * Builds a BlocoD for third-party telecommunication notes by querying NotaFiscalTerceiros through
 * the session obtained from CoreBdUtil. The public entry first loads one RegD500 per matching
 * note, each already carrying its observation and account plan. It then fills each of those
 * RegD500 objects with grouped RegD590 rows and finally loads the Reg150 participants for the same
 * period and company. The D590 and participant steps run only when at least one D500 was found, so
 * an empty period gives a BlocoD whose D500 list is empty and whose participants are never set.
 * Every query returns alias-keyed maps that are copied field by field into the register objects.
 */
package selverio.service.impl.spedfiscal.versao014.util.blocod;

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

/**
 * Holds no fields; each method fetches its session from CoreBdUtil.getInstance() when called, so
 * the class keeps no data between calls.
 */
public class UtilBDSpedFiscalBlocoD500NotaTerceiros {

    /**
     * Order matters here: getLivrosFiscaisNotasTerceirosTelecomD500 changes the RegD500 objects
     * already stored in b, so it must run after setRegistrosD500 and before b is returned.
     */
    public BlocoD getBlocoD500NotasTerceirosTelecomunicacao(Date dataIn, Date dataFim, Empresa emp) {
        BlocoD b = new BlocoD();

        b.setRegistrosD500(this.getNotasTerceirosTelecomD500(dataIn, dataFim, emp));
        if ((b.getRegistrosD500() != null) && (!b.getRegistrosD500().isEmpty())) {
            this.getLivrosFiscaisNotasTerceirosTelecomD500(b.getRegistrosD500());
            b.setParticipantes(this.getParticipantesNotasTerceirosTelecomD500(dataIn, dataFim, emp));
        }
        return b;
    }

    /**
     * Selects third-party notes with model code 21 or 22 whose entry date lies in the inclusive
     * range, belonging to emp and having at least one book flagged 0 in cancelado. The book join
     * repeats a note once per book, and distinct collapses those copies because every projected
     * column depends only on the note.
     */
    private List getNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // valorProdServ is added inside the query, e.g. 100 in products plus 40 in services gives
        // 140, later stored as the total of goods; in SQL arithmetic a null operand yields null,
        // so a note missing either part gets a null total. The subscriber type is left-joined, so
        // notes without one still appear with a null code.
        Query q = s.createQuery(""
                + "select distinct  \n"
                + "n.identificador as identificador,  \n"
                + "n.modeloDocFiscal.codigo as codModFiscal,  \n"
                + "n.unidadeFatFornecedor.pessoa.identificador as idPessoa,  \n"
                + "n.situacaoDocumento.codigo as sitDoc,  \n"
                + "n.serie as serie,  \n"
                + "n.numeroNota as numNota,  \n"
                + "n.chaveNFE as chaveNfe,  \n"
                + "n.dataEmissao as dataEmissao,  \n"
                + "n.dataEntrada as dataEntSai,  \n"
                + "n.valoresNfTerceiros.valorTotal as valorTotal,  \n"
                + "n.valoresNfTerceiros.valorDesconto as vlrDesconto,  \n"
                + "n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ,  \n"
                + "n.valoresNfTerceiros.valorDespAcess as vlrDespAcess,  \n"
                + "n.valoresNfTerceiros.valorIcmsTributado as bcIcms,  \n"
                + "n.valoresNfTerceiros.valorIcms as vlrIcms,  \n"
                + "n.valoresNfTerceiros.valorPis as vlrPis,  \n"
                + "n.valoresNfTerceiros.valorCofins as vlrCofins,  \n"
                + "t.codigo as codTipoAssinante  \n"
                + "\n"
                + "from NotaFiscalTerceiros n \n"
                + "inner join n.livrosFiscais lv "
                + " left join n.tipoAssinanteTelefone t \n"
                + "where (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2) and "
                + " n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and lv.cancelado = :nao \n ");
        q.setString("cod1", "21");
        q.setString("cod2", "22");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Books are kept only when cancelado equals short 0, so a note whose books are all flagged
        // otherwise produces no row and no D500.
        q.setShort("nao", (short) 0);
        // The transformer turns each row into a map keyed by the aliases above, which is why the
        // loop below reads every value by alias name.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            // Besides copying fields, each row triggers two more queries by note id, one for the
            // observation and one for the account plan, so N notes cost 2N extra round trips after
            // the main query.
            RegD500 r = new RegD500();

            r.setIdentificador((Long) h.get("identificador"));
            // The log line below calls toString on this number, so a note with a null numeroNota
            // stops the whole load with a NullPointerException.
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
            //Adiciona observacoes da nota
            ObsFaturamento obs = this.getObservacoesNota(r.getIdentificador());
            // The observation may be null when the note has neither kind of observation.
            r.setObsFaturamento(obs);

            //Adiciona Plano de Contas
            Long idPlanoConta = this.getPlanoContaNota(r.getIdentificador());
            // A null here means no book of the note carries an account plan.
            r.setPlanoConta(idPlanoConta);
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Both observation collections are left-joined, so a note with two of one kind and three of
     * the other yields six rows. The loop returns from the first row, in query order, that holds
     * either value, preferring the note-level observation within that row. It gives null for an
     * unknown id or when no row holds an observation.
     */
    private ObsFaturamento getObservacoesNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + " select "
                + " obs1 as obsEstNota, "
                + " obs2 as obsIntFisco  "
                + " from NotaFiscalTerceiros n "
                + " left join n.observacaoNotaTerceiros as obsEstNota "
                + " left join obsEstNota.obsFaturamento obs1 "
                + " left join n.observacoesIntFisco as obsIntFisco  "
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
     * Reads the account plan id of every book of the note, with no filter on cancelado, and
     * returns the first non-null one. The query has no order by, so when books point to different
     * plans the one returned follows database row order. It gives null when none is found.
     */
    private Long getPlanoContaNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + " select "
                + " lv.planoConta.identificador as idPlanoConta "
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
     * Adiciona a lista de D590 em cada elemento D500  da lista recebida por parametro.
     */
    private void getLivrosFiscaisNotasTerceirosTelecomD500(List<RegD500> registrosD500) {
        // Runs one grouped query per D500, keyed by the identifier set in
        // getNotasTerceirosTelecomD500, so N notes cost N more queries. The session is fetched
        // once and reused for all of them.
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosD500) {
            RegD500 regD500 = (RegD500) o;

            Long idNota = regD500.getIdentificador();
            // Groups book values by ICMS incidence, CFOP, ICMS rate and observation id, so each
            // distinct combination becomes one D590 with summed amounts. Two books sharing all
            // four keys, with totals 10 and 15, give a single row of 25. Cancelled books are
            // excluded.
            Query q = s.createQuery(""
                    + "select "
                    + " lv.incidenciaIcms.codigo as incidenciaIcms, "
                    + " lv.cfop.codigo as cfop, "
                    + " lv.aliquotaIcms as aliquotaIcms, "
                    + " sum(lv.valorTotal) as valorTotal, "
                    + " sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                    + " sum(lv.valorIcms) as valorIcms, "
                    + " sum(lv.valorBCIcmsSt) as valorBCIcmsSt, "
                    + " sum(lv.valorIcmsSt) as valorIcmsSt, "
                    + " sum(lv.vrNaoTribIcms) as valorNaoTribIcms,"
                    + " obs.obsFaturamento.identificador as obsLivroFiscal "
                    + "from NotaFiscalTerceiros n "
                    + "inner join n.livrosFiscais lv "
                    + " left join lv.obsLivroFiscal obs "
                    + "where n.identificador  = :idNota and lv.cancelado = :nao "
                    + "group by "
                    + "lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms, obs.obsFaturamento.identificador");

            q.setLong("idNota", idNota);
            q.setShort("nao", (short) 0);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List ret = q.list();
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

                // Only the observation id is kept here, unlike the D500, which carries the whole
                // ObsFaturamento object.
                r.setObservacoesLv((Long) h.get("obsLivroFiscal"));

                toRet.add(r);
            }
            // Replaces the book list of this register in place; the caller reads the result
            // through the same objects it passed in.
            regD500.setLivrosFiscais(toRet);
        }
    }

    /**
     * Loads one Reg150 per supplier person behind the notes. It uses the same model, date, company
     * and cancelado filters as the D500 query, plus situation codes 00, 01, 06, 07 or 08. Distinct
     * keeps a single row per person even when many notes and books share the same supplier.
     */
    private List getParticipantesNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Address, city, state and country values are reached through path expressions, which
        // Hibernate turns into inner joins, so a person lacking any link in that chain is left out
        // of the result.
        Query q = s.createQuery(""
                + "select distinct  "
                + "p.identificador as idPessoa, "
                + "p.endereco.numero as numero,"
                + "p.endereco.logradouro as logradouro,"
                + "p.endereco.complemento as complemento,"
                + "p.endereco.bairro as bairro,"
                + "p.complemento.cnpj as cnpj, "
                + "p.complemento.inscEst as inscEst, "
                + "p.complemento.suframa as suframa, "
                + "p.nome as nome, "
                + "p.endereco.cidade.uf.pais.codIbge as codPais, "
                + "p.endereco.cidade.uf.codIbge as codUf, "
                + "p.endereco.cidade.codIbge as codCidade "
                + " from NotaFiscalTerceiros n inner join n.livrosFiscais lv  "
                + " inner join n.unidadeFatFornecedor u inner join u.pessoa p "
                + "where "
                + "(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2) "
                + "and n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + "or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + "or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "or n.situacaoDocumento.codigo = :codSitDoc5 ) "
                + "and lv.cancelado = :nao");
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
            r.setCpf((String) h.get("cnpj"));
            r.setEndereco((String) h.get("logradouro"));
            r.setIdPessoa((Long) h.get("idPessoa"));
            r.setInscricaoEstadual((String) h.get("inscEst"));
            r.setNomePessoa((String) h.get("nome"));
            r.setNumero((String) h.get("numero"));
            r.setSuframa((String) h.get("suframa"));
            // Each participant row becomes one Reg150, in the order the query returns them.
            toRet.add(r);
        }
        return toRet;
    }

}
