/*
 * Builds the D500 part of a SPED fiscal D block from a company's third-party notes with document
 * model code "21" or "22" whose entry date falls in a given range. The public method first loads
 * one RegD500 per note. Two extra per-note queries attach each note's observation and plan
 * account. It then fills every D500 with grouped fiscal book lines as RegD590 and finally loads
 * the supplier participants as Reg150. All queries run on the session handed out by CoreBdUtil,
 * and each row is read through a map keyed by the select aliases.
 */
package selverio.service.impl.spedfiscal.versao010.util.blocod;

import selverio.model.vo.Empresa;
import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao010.model2.Reg150;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.RegD590;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoD500NotaTerceiros {

    /**
     * Books and participants are loaded only when at least one D500 was found; with none, the
     * block carries the empty list and no participants are set. The book step must come after
     * setRegistrosD500 because it fills those same RegD500 objects in place.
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
     * Returns a raw list of RegD500, one per result row. Because of the left join on subscriber
     * type, distinct applies to the whole projected row including that code. Two more queries run
     * per row, so N notes cost 2N+1 queries here.
     */
    private List getNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();
        // valorProdServ is computed in the query as product plus service value, for example 80.0 +
        // 20.0 gives 100.0; if either side is null the database result is null. The between on
        // dataEntrada includes both ends.
        Query q = s.createQuery("select distinct "
                + "n.identificador as identificador,"
                + "n.modeloDocFiscal.codigo as codModFiscal,"
                + "n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa,"
                + "n.situacaoDocumento.codigo as sitDoc,"
                + "n.serie as serie,"
                + "n.numeroNota as numNota,"
                + "n.chaveNFE as chaveNfe,"
                + "n.dataEmissao as dataEmissao,"
                + "n.dataEntrada as dataEntSai,"
                + "n.valoresNfTerceiros.valorTotal as valorTotal,"
                + "n.valoresNfTerceiros.valorDesconto as vlrDesconto,"
                + "n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ,"
                + "n.valoresNfTerceiros.valorDespAcess as vlrDespAcess,"
                + "n.valoresNfTerceiros.valorIcmsTributado as bcIcms,"
                + "n.valoresNfTerceiros.valorIcms as vlrIcms,"
                + "n.valoresNfTerceiros.valorPis as vlrPis,"
                + "n.valoresNfTerceiros.valorCofins as vlrCofins,"
                + "t.codigo as codTipoAssinante from NotaFiscalTerceiros n "
                + "left join n.tipoAssinanteTelefone t "
                + "where (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2) "
                + "and  n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa");
        q.setString("cod1", "21");
        q.setString("cod2", "22");
        // setDate binds a date-only value, so the time part of dataIn and dataFim does not take
        // part in the filter.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            // Each row is a map keyed by the select aliases; each cast below must match the mapped
            // property type or a ClassCastException is thrown.
            HashMap h = (HashMap) o;
            RegD500 r = new RegD500();
            r.setIdentificador((Long) h.get("identificador"));
            r.setNumeroDoc((Integer) h.get("numNota"));
            System.out.println("\nNr Nota Terceiros Telecomunicacao: " + r.getNumeroDoc().toString());
            r.setIdParticipante(((Long) h.get("idPessoa")));
            r.setCodModDocFiscal(((String) h.get("codModFiscal")));
            r.setCodSituacaoDoc(((String) h.get("sitDoc")));
            r.setDataEmissao(((Date) h.get("dataEmissao")));
            r.setDataEntSaida(((Date) h.get("dataEntSai")));
            r.setSerie(((String) h.get("serie")));
            r.setValorCofins(((Double) h.get("vlrCofins")));
            r.setValorDesconto(((Double) h.get("vlrDesconto")));
            r.setValorDespAcessorias(((Double) h.get("vlrDespAcess")));
            r.setValorDoc(((Double) h.get("valorTotal")));
            r.setValorICMS(((Double) h.get("vlrIcms")));
            r.setValorPis(((Double) h.get("vlrPis")));
            r.setValorBCIcms(((Double) h.get("bcIcms")));
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));
            r.setCodTipoAssinante((String) h.get("codTipoAssinante"));
            // Both lookups use the identifier set above, and either may return null.
            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);
            Long idPlanoConta = getPlanoContaNota(r.getIdentificador());
            r.setPlanoConta(idPlanoConta);
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * The left joins yield one row per combination of the note's own observations and
     * fiscal-interest observations, or a single row of nulls when it has neither. Rows are scanned
     * in order, and within a row obsEstNota is checked before obsIntFisco, so the first non-null
     * value met wins; if all are null the result is null.
     */
    private ObsFaturamento getObservacoesNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select obs1 as obsEstNota, obs2 as obsIntFisco "
                + " from NotaFiscalTerceiros n "
                + " left join n.observacaoNotaTerceiros as obsEstNota "
                + " left join obsEstNota.obsFaturamento obs1"
                + " left join n.observacoesIntFisco as obsIntFisco "
                + " left join obsIntFisco.obsFaturamento obs2"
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
     * The inner join drops notes without fiscal book entries, which return null. Otherwise the
     * first non-null plan account in result order is returned, so entries pointing to different
     * accounts yield whichever comes first.
     */
    private Long getPlanoContaNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select lv.planoConta.identificador as idPlanoConta "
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
     * Runs one aggregate query per D500 and replaces its book list with RegD590 records, changing
     * the passed objects instead of returning anything. Entries are summed per ICMS incidence
     * code, CFOP, ICMS rate and observation id. For example, two entries sharing that key with
     * totals 100.0 and 50.0 become one RegD590 with operation value 150.0, while an entry with
     * another rate forms its own record.
     */
    private void getLivrosFiscaisNotasTerceirosTelecomD500(List<RegD500> registrosD500) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosD500) {
            RegD500 regD500 = (RegD500) o;
            Long idNota = regD500.getIdentificador();
            Query q = s.createQuery("select lv.incidenciaIcms.codigo as incidenciaIcms, lv.cfop.codigo as cfop, lv.aliquotaIcms as aliquotaIcms, sum(lv.valorTotal) as valorTotal, "
                    + "sum(lv.valorIcmsTributado) as valorIcmsTributado, sum(lv.valorIcms) as valorIcms, sum(lv.valorBCIcmsSt) as valorBCIcmsSt, "
                    + "sum(lv.valorIcmsSt) as valorIcmsSt, sum(lv.vrNaoTribIcms) as valorNaoTribIcms, obs.obsFaturamento.identificador as obsLivroFiscal from NotaFiscalTerceiros n "
                    + "inner join n.livrosFiscais lv left join lv.obsLivroFiscal obs where n.identificador  = :idNota group by lv.incidenciaIcms.codigo, "
                    + "lv.cfop.codigo,lv.aliquotaIcms, obs.obsFaturamento.identificador");

            q.setLong("idNota", idNota);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            // A note without book entries gets an empty list, not null, because the inner join
            // returns no rows for it.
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
                // Only the observation id is kept, and it is null for groups whose book entries
                // have no linked observation.
                r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
                toRet.add(r);
            }
            regD500.setLivrosFiscais(toRet);
        }
    }

    /**
     * Loads one Reg150 per distinct supplier person reached through billing unit and supplier.
     * Besides the model codes, dates and company used for D500, it keeps only notes whose
     * situation code is one of the five bound values. A note with any other situation code still
     * yields a D500 but adds no participant here.
     */
    private List getParticipantesNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();

        // The explicit inner joins and the implicit path joins to address, city, state, country
        // and complement both drop any supplier missing one of those links.
        Query q = s.createQuery(""
                + "select distinct  "
                + "p.identificador as idPessoa, "
                + "p.endereco.numero as numero,"
                + " p.endereco.logradouro as logradouro,"
                + " p.endereco.complemento as complemento,"
                + " p.endereco.bairro as bairro,"
                + " p.complemento.cnpj as cnpj,"
                + " p.complemento.inscEst as inscEst,"
                + " p.complemento.suframa as suframa,"
                + " p.nome as nome,"
                + " p.endereco.cidade.uf.pais.codIbge as codPais,"
                + " p.endereco.cidade.uf.codIbge as codUf,"
                + " p.endereco.cidade.codIbge as codCidade "
                + " from NotaFiscalTerceiros n  "
                + "inner join n.unidadeFatFornecedor u "
                + "inner join u.fornecedor c "
                + "inner join c.pessoa p "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2) "
                + "and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or "
                + "n.situacaoDocumento.codigo = :codSitDoc3 or "
                + "n.situacaoDocumento.codigo = :codSitDoc4 or "
                + "n.situacaoDocumento.codigo = :codSitDoc5 )");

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
}
