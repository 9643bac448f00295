/*
 * Loads third-party notes (NotaFiscalTerceiros) of document model 21 or 22 entered in a date range
 * for one company and turns them into a BlocoD. The BlocoD holds RegD500 masters, each carrying
 * RegD590 children summed from its fiscal books, plus Reg150 participants. The public entry point
 * runs the master query first. Only when that query finds rows does it fill each master's children
 * in place and then run a separate participant query. Every query uses the session from CoreBdUtil
 * and reads rows as maps through AliasToEntityMapResultTransformer, so each HQL alias must match
 * the key read back from the map.
 */
package selverio.service.impl.spedfiscal.versao012.util.blocod;

import selverio.model.vo.Empresa;
import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao012.model2.Reg150;
import selverio.service.impl.spedfiscal.versao012.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao012.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao012.model2.blocod.RegD590;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoD500NotaTerceiros {

    public BlocoD getBlocoD500NotasTerceirosTelecomunicacao(Date dataIn, Date dataFim, Empresa emp) {
        BlocoD b = new BlocoD();

//        Registros Mestre
        b.setRegistrosD500(getNotasTerceirosTelecomD500(dataIn, dataFim, emp));
        // With a null or empty master list the BlocoD is returned with no D590 children and no
        // participants set. Otherwise the books step mutates the same RegD500 objects already
        // stored in b, so no re-set is needed.
        if ((b.getRegistrosD500() != null) && (!b.getRegistrosD500().isEmpty())) {
            getLivrosFiscaisNotasTerceirosTelecomD500(b.getRegistrosD500());

            b.setParticipantes(getParticipantesNotasTerceirosTelecomD500(dataIn, dataFim, emp));
        }

        return b;
    }

    /**
     * Builds one RegD500 per distinct note row. For each note, two further queries run
     * (observation and account plan), so cost grows with the number of notes. The left join on
     * tipoAssinanteTelefone keeps notes that have no subscriber type; their codTipoAssinante is
     * then null. No filter on situation code is applied here.
     */
    private List getNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct n.identificador as identificador,"
                + " n.modeloDocFiscal.codigo as codModFiscal,"
                + " n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa,"
                + " n.situacaoDocumento.codigo as sitDoc,"
                + " n.serie as serie,"
                + " n.numeroNota as numNota,"
                + " n.chaveNFE as chaveNfe,"
                + " n.dataEmissao as dataEmissao,"
                + " n.dataEntrada as dataEntSai,"
                + " n.valoresNfTerceiros.valorTotal as valorTotal,"
                + " n.valoresNfTerceiros.valorDesconto as vlrDesconto,"
                + " n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ,"
                + " n.valoresNfTerceiros.valorDespAcess as vlrDespAcess,"
                + " n.valoresNfTerceiros.valorIcmsTributado as bcIcms,"
                + " n.valoresNfTerceiros.valorIcms as vlrIcms,"
                + " n.valoresNfTerceiros.valorPis as vlrPis,"
                + " n.valoresNfTerceiros.valorCofins as vlrCofins,"
                + " t.codigo as codTipoAssinante"
                + " from NotaFiscalTerceiros n left join n.tipoAssinanteTelefone t"
                + " where (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2)"
                + " and  n.dataEntrada between :dataIn and :dataFim"
                + " and n.empresa=:empresa");
        // Model codes are bound as strings. The between on dataEntrada includes both dataIn and
        // dataFim.
        q.setString("cod1", "21");
        q.setString("cod2", "22");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Each result row becomes a map keyed by the select aliases, which is why the loop below
        // reads values by alias name.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegD500 r = new RegD500();
            r.setIdentificador((Long) h.get("identificador"));
            r.setNumeroDoc((Integer) h.get("numNota"));
            // Prints each note number to standard output as the rows are read.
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
            // valorProdServ is added up inside the query as valorProduto + valorServico. Under SQL
            // rules a null in either operand gives null, so 100 plus a null service value yields
            // null rather than 100.
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));
            r.setCodTipoAssinante((String) h.get("codTipoAssinante"));

            // The note id set above is the key for both follow-up lookups, so it must be filled
            // before these calls.
            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);

            Long idPlanoConta = getPlanoContaNota(r.getIdentificador());
            r.setPlanoConta(idPlanoConta);

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * The two left joins can return several rows, one per combination of the two observation
     * collections, including rows where one side or both sides are null. The loop returns the
     * first row that has any observation, and within a row obsEstNota wins over obsIntFisco. The
     * result is null when the note has no observations or no note has this id.
     */
    private ObsFaturamento getObservacoesNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q =
                s.createQuery(" select obs1 as obsEstNota, obs2 as obsIntFisco "
                + " from NotaFiscalTerceiros n  "
                + "   left join n.observacaoNotaTerceiros as obsEstNota left join obsEstNota.obsFaturamento obs1 "
                + "   left join n.observacoesIntFisco as obsIntFisco  left join obsIntFisco.obsFaturamento obs2 "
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
     * Returns the account plan id of the first fiscal-book row whose id is not null. Because of
     * the inner join, a note without fiscal books yields no rows and null.
     */
    private Long getPlanoContaNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q =
                s.createQuery(" select lv.planoConta.identificador as idPlanoConta "
                + " from NotaFiscalTerceiros n inner join n.livrosFiscais lv where n.identificador  = :idNota");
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
     * For each RegD500, queries its fiscal books grouped by ICMS incidence, CFOP, ICMS rate and
     * observation id, and stores one RegD590 per group on the record itself; nothing is returned.
     * For example, two books sharing all four keys with valorTotal 100 and 50 give one RegD590
     * with valorOperacao 150, while a different rate would give two. One query is issued per note.
     */
    private void getLivrosFiscaisNotasTerceirosTelecomD500(List<RegD500> registrosD500) {
        Session s = CoreBdUtil.getInstance().getSession();

        for (Object o : registrosD500) {
            RegD500 regD500 = (RegD500) o;
            Long idNota = regD500.getIdentificador();
            Query q =
                    s.createQuery("select lv.incidenciaIcms.codigo as incidenciaIcms, "
                    + " lv.cfop.codigo as cfop, "
                    + " lv.aliquotaIcms as aliquotaIcms, "
                    + " sum(lv.valorTotal) as valorTotal, "
                    + " sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                    + " sum(lv.valorIcms) as valorIcms, "
                    + " sum(lv.valorBCIcmsSt) as valorBCIcmsSt, "
                    + " sum(lv.valorIcmsSt) as valorIcmsSt, "
                    + " sum(lv.vrNaoTribIcms) as valorNaoTribIcms, "
                    + " obs.obsFaturamento.identificador as obsLivroFiscal "
                    + " from NotaFiscalTerceiros n inner join n.livrosFiscais lv "
                    + " left join lv.obsLivroFiscal obs "
                    + " where n.identificador  = :idNota "
                    + " group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms,"
                    + " obs.obsFaturamento.identificador");
            q.setLong("idNota", idNota);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List ret = q.list();
            // A new list is built for each note so that every RegD500 gets only its own groups.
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
                // Only the observation id is kept, not the ObsFaturamento entity.
                r.setObservacoesLv((Long) h.get("obsLivroFiscal"));

                toRet.add(r);
            }
            regD500.setLivrosFiscais(toRet);
        }
    }

    /**
     * Loads the distinct persons reached through unidadeFatFornecedor.pessoa. It uses the same
     * model, date and company filters as the master query, and also requires a situation code of
     * 00, 01, 06, 07 or 08. Notes in any other situation therefore contribute no participant.
     */
    private List getParticipantesNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q =
                s.createQuery("select distinct"
                + "  p.identificador as idPessoa,"
                + " p.endereco.numero as numero,"
                + " p.endereco.logradouro as logradouro,"
                + " p.endereco.complemento as complemento,"
                + " p.endereco.bairro as bairro,"
                + " p.complemento.cnpj as cnpj,"
                + " p.complemento.inscEst as inscEst,"
                + " p.complemento.suframa as suframa,"
                + " p.nome as nome,"
                + " p.endereco.cidade.uf.pais.codIbge as codPais,"
                + " p.endereco.cidade.uf.codIbge as codUf, "
                + " p.endereco.cidade.codIbge as codCidade "
                + " from NotaFiscalTerceiros n  inner join n.unidadeFatFornecedor u inner join u.pessoa p"
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2) "
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa"
                + " and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + " or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 "
                + " or n.situacaoDocumento.codigo = :codSitDoc5 )");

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
            // The cnpj column feeds both the CNPJ and the CPF field of Reg150, since the query
            // selects no separate CPF value.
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
