/*
 * Builds the SPED Fiscal block C data for third-party notes of three modelo codes entered in a
 * date range for one empresa: C500 records, their C590 summaries and the Reg150 participants.
 * getBlocoC500NotasTerceiros drives the flow. It first loads one RegC500 per matching
 * NotaFiscalTerceiros, running one extra query per note for its observation. Only if that list is
 * non-empty does it fill each C500's C590 list in place and load the distinct supplier persons.
 * Each method gets its session from CoreBdUtil and reads rows as maps keyed by HQL aliases, so
 * every alias must match the key its loop reads.
 */
package selverio.service.impl.spedfiscal.versao009.util.blococ;

import selverio.model.vo.Empresa;
import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao009.model2.Reg150;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC590;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoC500NotaTerceiros {

    /**
     * Returns a BlocoC whose C500 list may be empty. When the list is empty, neither the C590 step
     * nor the participant query runs, and setParticipantes is never called on the returned block.
     */
    public BlocoC getBlocoC500NotasTerceiros(Date dataIn, Date dataFim, Empresa emp) {
        BlocoC b = new BlocoC();
        b.setRegistrosC500(getNotasFiscaisTerceirosBloco062928(dataIn, dataFim, emp));
        if (b.getRegistrosC500() != null && !b.getRegistrosC500().isEmpty()) {
            // Must run after setRegistrosC500 because it returns nothing and instead attaches a
            // C590 list to each RegC500 already held in the block's list.
            getLivrosFiscaisNotasTerceirosBloco062928(b.getRegistrosC500());
            // The participant query does not use the loaded notes. It repeats the modelo, date and
            // empresa filter and also limits situacaoDocumento to five codes, so a supplier whose
            // only notes in the period have other situation codes appears in C500 records but not
            // among the participants.
            b.setParticipantes(getParticipantesNotasTerceirosBloco062928(dataIn, dataFim, emp));
        }
        return b;
    }

    /**
     * Loads one RegC500 per note row. The three energy lookups are left joins, so a note without
     * tipoLigacao, grupoTensao or tipoConsumo is still returned, with null codes. Because
     * getObservacoesNota is called once per row, N notes cost N+1 queries.
     */
    private List getNotasFiscaisTerceirosBloco062928(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The constant 0 selected as entSai gives every record the same entSaiNatOP value. The
        // supplier pessoa identificador becomes idParticipante, which links each C500 to a Reg150
        // through idPessoa.
        Query q = s.createQuery("select 0 as entSai, "
                + "n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, "
                + "n.modeloDocFiscal.codigo as codModFiscal, "
                + "n.situacaoDocumento.codigo as sitDoc, "
                + "n.serie as serie, "
                + "n.numeroNota as numNota, "
                + "n.dataEmissao as dataEmissao, "
                + "n.dataEntrada as dataEntSai, "
                + "n.valoresNfTerceiros.valorTotal as valorTotal, "
                + "n.valoresNfTerceiros.valorDesconto as valorDesconto, "
                + "n.valoresNfTerceiros.valorDespAcess as valorDespAcess, "
                + "n.valoresNfTerceiros.valorIcmsTributado as bcIcms, "
                + "n.valoresNfTerceiros.valorIcms as vlrIcms, "
                + "n.valoresNfTerceiros.valorIcmsSt as vlrIcmsSt, "
                + "n.valoresNfTerceiros.bcIcmsSt as bcIcmsSt, "
                + "n.valoresNfTerceiros.valorPis as vlrPis, "
                + "n.valoresNfTerceiros.valorCofins as vlrCofins, "
                + "t.codigo as tipoLigacao, "
                + "g.codigo as grupoTensao, "
                + "tc.codigo as tipoConsumoEnergia, "
                + "n.identificador as identificador "
                + "from NotaFiscalTerceiros n "
                + "left join n.tipoLigacaoEnergia t "
                + "left join n.grupoTensaoEnergia g "
                + "left join n.tipoConsumoEnergia tc "
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3) and "
                + "n.dataEntrada between :dataIn and :dataFim and "
                + "n.empresa=:empresa");
        q.setString("cod1", "06");
        q.setString("cod2", "29");
        q.setString("cod3", "28");
        // Both bounds are inclusive under between, so notes entered on dataIn and on dataFim are
        // both returned.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Each row becomes a map keyed by the HQL aliases. Renaming an alias without changing the
        // matching get below makes that field silently null.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC500 r = new RegC500();
            r.setEntSaiNatOP((Integer) h.get("entSai"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setSerie((String) h.get("serie"));
            r.setCodConsumoEnergia((String) h.get("tipoConsumoEnergia"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            r.setIndTipoEmitente(1);
            r.setNumeroDoc((Integer) h.get("numNota"));
            r.setValorDoc((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            r.setValorDespAcessorias((Double) h.get("valorDespAcess"));
            r.setValorBCIcms((Double) h.get("bcIcms"));
            r.setValorBCIcmsST((Double) h.get("bcIcmsSt"));
            r.setValorCofins((Double) h.get("vlrCofins"));
            r.setValorICMS((Double) h.get("vlrIcms"));
            r.setValorIcmsST((Double) h.get("vlrIcmsSt"));
            r.setValorPis((Double) h.get("vlrPis"));
            r.setTipoLigacao((String) h.get("tipoLigacao"));
            r.setGrupoTensao((String) h.get("grupoTensao"));
            r.setIdentificador((Long) h.get("identificador"));
            // The identificador must already be set, because the lookup reads it back from the
            // record. The stored value is null when the note has neither kind of observation.
            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);
            toRet.add(r);

        }
        return toRet;
    }

    /**
     * Returns one ObsFaturamento for a note, or null. Both observation paths are left joins, so a
     * note with neither still yields a row whose two entries are null, and the loop then falls
     * through to return null. If a path yields several rows, the result depends on the order in
     * which the database returns them.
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
        List ret = q.list();
        // The nota's own observation takes precedence over the fisco observation
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            ObsFaturamento obsEstNota = (ObsFaturamento) h.get("obsEstNota");
            if (obsEstNota != null) {
                return obsEstNota;
            }
            // Reached only when this row's own observation is null. Once a fisco observation is
            // found here, a later row's own observation is never checked.
            ObsFaturamento obsIntFisco = (ObsFaturamento) h.get("obsIntFisco");
            if (obsIntFisco != null) {
                return obsIntFisco;
            }
        }
        return null;
    }

    /**
     * Sets, in place, each RegC500's C590 list, running one query per note. There is one entry per
     * distinct group of incidenciaIcms, cfop, aliquotaIcms and livro observation id, with the
     * money columns summed. Example: two livros with the same cfop and aliquota, no observation,
     * and valorTotal 100.0 and 50.0 give one RegC590 with valorOperacao 150.0. Giving one of the
     * two an observation splits them into two entries.
     */
    private void getLivrosFiscaisNotasTerceirosBloco062928(List<RegC500> registrosC500) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosC500) {
            RegC500 regC500 = (RegC500) o;
            Long idNota = regC500.getIdentificador();
            // The inner join on livrosFiscais means a note without livros gets an empty C590 list.
            // The left join on obsLivroFiscal keeps livros that have no observation and groups
            // them under a null observation id.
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
                    + "from NotaFiscalTerceiros n "
                    + "inner join n.livrosFiscais lv "
                    + "left join lv.obsLivroFiscal obs "
                    + "where n.identificador  = :idNota "
                    + "group by "
                    + "lv.incidenciaIcms.codigo, "
                    + "lv.cfop.codigo, "
                    + "lv.aliquotaIcms, obs.obsFaturamento.identificador");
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
                // Only the observation's identificador is kept on the C590 record, not the
                // ObsFaturamento entity.
                r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
                toRet.add(r);
            }
            regC500.setRegC590(toRet);
        }
    }

    /**
     * Returns supplier persons of the period's notes as Reg150 records. Distinct over the selected
     * columns collapses a supplier with many notes into one record. The explicit inner joins drop
     * notes that lack unidadeFatFornecedor, fornecedor or pessoa.
     */
    private List getParticipantesNotasTerceirosBloco062928(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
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
                + " from NotaFiscalTerceiros n "
                + " inner join n.unidadeFatFornecedor u "
                + "inner join u.fornecedor c "
                + "inner join c.pessoa p "
                + "where (n.modeloDocFiscal.codigo=:cod1 or "
                + "n.modeloDocFiscal.codigo=:cod2 or "
                + "n.modeloDocFiscal.codigo=:cod3) and "
                + "n.dataEntrada between :dataIn and :dataFim and "
                + "n.empresa=:empresa and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or "
                + "n.situacaoDocumento.codigo = :codSitDoc3 or "
                + "n.situacaoDocumento.codigo = :codSitDoc4 or "
                + "n.situacaoDocumento.codigo = :codSitDoc5 )");
        // These are the same three modelo codes as the C500 query, bound in a different order,
        // which makes no difference inside the or-chain.
        q.setString("cod1", "06");
        q.setString("cod2", "28");
        q.setString("cod3", "29");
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
            // The cnpj column supplies both setCnpj and setCpf, so the Reg150 carries the same
            // string in both fields.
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
