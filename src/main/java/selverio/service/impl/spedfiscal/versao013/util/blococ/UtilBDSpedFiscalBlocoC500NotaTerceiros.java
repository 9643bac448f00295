/*
 * Builds a BlocoC holding C500 records for third-party notes with model codes 06, 28 or 29,
 * entered in a date range for one company, plus a C590 summary list under each record and the
 * related Reg150 participants. getBlocoC500NotasTerceiros drives the flow: it loads the C500 list
 * first, then fills each record's C590 list in place and loads the participants, both only when
 * that list is non-empty. Every query runs on the Hibernate session from CoreBdUtil and maps rows
 * through AliasToEntityMapResultTransformer into HashMaps keyed by the select aliases. Those
 * values are then copied into the records, and no method here closes the session.
 */
package selverio.service.impl.spedfiscal.versao013.util.blococ;

import selverio.model.vo.Empresa;
import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao013.model2.Reg150;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC590;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoC500NotaTerceiros {

    /**
     * Always returns a new BlocoC. The note query never returns null, so the only skipped case is
     * an empty list, and then setParticipantes is never called.
     */
    public BlocoC getBlocoC500NotasTerceiros(Date dataIn, Date dataFim, Empresa emp) {
        BlocoC b = new BlocoC();
        b.setRegistrosC500(getNotasFiscaisTerceirosBloco062928(dataIn, dataFim, emp));
        if ((b.getRegistrosC500() != null) && (!b.getRegistrosC500().isEmpty())) {
            // Must run after the C500 list is set, because it reads each record's identificador
            // and attaches the C590 list to that same object.
            getLivrosFiscaisNotasTerceirosBloco062928(b.getRegistrosC500());
            // Participants are re-queried with the same period and company but also filtered by
            // situation code, so a note outside codes 00, 01, 06, 07 and 08 still yields a C500
            // but contributes no participant.
            b.setParticipantes(getParticipantesNotasTerceirosBloco062928(dataIn, dataFim, emp));
        }
        return b;
    }

    /**
     * Runs one HQL query for the notes, then one extra observation query per note, and returns a
     * raw list of RegC500.
     */
    private List getNotasFiscaisTerceirosBloco062928(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The distinct is needed because the inner join on livrosFiscais yields one row per
        // non-cancelled book entry. A note with three such entries returns three identical rows,
        // collapsed to one. Notes with no non-cancelled entry are dropped, while the left joins
        // keep notes that lack a connection type, voltage group or consumption type, giving null
        // for those aliases.
        Query q = s.createQuery("select distinct n.identificador as identificador,0 as entSai, "
                + "   n.unidadeFatFornecedor.pessoa.identificador as idPessoa, "
                + "   n.modeloDocFiscal.codigo as codModFiscal, n.situacaoDocumento.codigo as sitDoc, "
                + "   n.serie as serie, n.numeroNota as numNota, n.dataEmissao as dataEmissao, n.dataEntrada as dataEntSai, "
                + "   n.valoresNfTerceiros.valorTotal as valorTotal,"
                + "   n.valoresNfTerceiros.valorDesconto as valorDesconto,"
                + "   n.valoresNfTerceiros.valorDespAcess as valorDespAcess, "
                + "   n.valoresNfTerceiros.valorIcmsTributado as bcIcms,"
                + "   n.valoresNfTerceiros.valorIcms as vlrIcms,"
                + "   n.valoresNfTerceiros.valorIcmsSt as vlrIcmsSt,"
                + "   n.valoresNfTerceiros.bcIcmsSt as bcIcmsSt,"
                + "   n.valoresNfTerceiros.valorPis as vlrPis,"
                + "   n.valoresNfTerceiros.valorCofins as vlrCofins,"
                + "   t.codigo as tipoLigacao, g.codigo as grupoTensao, tc.codigo as tipoConsumoEnergia "
                + "from NotaFiscalTerceiros n  "
                + "inner join n.livrosFiscais lv  "
                + "left join n.tipoLigacaoEnergia t left join n.grupoTensaoEnergia g left join n.tipoConsumoEnergia tc  "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3) and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa "
                + "and lv.cancelado = :nao");
        q.setString("cod1", "06");
        q.setString("cod2", "29");
        q.setString("cod3", "28");
        // setDate binds date values, and between includes both ends of the period.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Only book entries whose cancelado flag equals 0 take part in the join.
        q.setShort("nao", (short) 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<RegC500>();
        for (Iterator it = ret.iterator(); it.hasNext();) {
            HashMap h = (HashMap) it.next();
            RegC500 r = new RegC500();
            // The literal 0 in the select comes back as an Integer. Every record gets 0 here and
            // indTipoEmitente 1 below, whatever the note holds.
            r.setEntSaiNatOP((Integer) h.get("entSai"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setSerie((String) h.get("serie"));
            String codTipoConsumo;
            codTipoConsumo = (String) h.get("tipoConsumoEnergia");
            r.setCodConsumoEnergia(codTipoConsumo);
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            r.setIndTipoEmitente(1);

            // Each cast must match the type Hibernate returns for the mapped property. A different
            // mapped type would fail here with ClassCastException at runtime.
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
            // Issues a separate query for each note, so the number of round trips grows with the
            // number of notes.
            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns one observation for the note, or null when the note has none or does not exist.
     */
    private ObsFaturamento getObservacoesNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The left joins keep the note row even without observations. A note with several
        // observations of either kind yields the cross product, one row per combination.
        Query q = s.createQuery(" select obs1 as obsEstNota, "
                + " obs2 as obsIntFisco "
                + " from NotaFiscalTerceiros n left join n.observacaoNotaTerceiros as obsEstNota left join obsEstNota.obsFaturamento obs1"
                + " left join n.observacoesIntFisco as obsIntFisco  left join obsIntFisco.obsFaturamento obs2"
                + " where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        // Within each row the estNota observation is checked before the intFisco one, and the
        // first non-null value found wins. The query has no order by, so with several rows the row
        // order is not fixed.
        for (Iterator it = ret.iterator(); it.hasNext();) {
            HashMap h = (HashMap) it.next();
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
     * Fills each record in place with C590 entries and returns nothing. It runs one grouped query
     * per note.
     */
    private void getLivrosFiscaisNotasTerceirosBloco062928(List<RegC500> registrosC500) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Iterator it = registrosC500.iterator(); it.hasNext();) {
            RegC500 regC500 = (RegC500) it.next();
            Long idNota = regC500.getIdentificador();

            // Rows are grouped by ICMS incidence, CFOP, rate and observation id, with values
            // summed per group. For example, two entries with the same CFOP and rate and totals of
            // 1000 and 500 become one C590 with valorTotal 1500. The left join on obsLivroFiscal
            // keeps entries without an observation, and those group under a null id.
            Query q = s.createQuery("select lv.incidenciaIcms.codigo as incidenciaIcms, lv.cfop.codigo as cfop, "
                    + "lv.aliquotaIcms as aliquotaIcms, "
                    + "sum(lv.valorTotal) as valorTotal,"
                    + "sum(lv.valorIcmsTributado) as valorIcmsTributado,"
                    + "sum(lv.valorIcms) as valorIcms,"
                    + "sum(lv.valorBCIcmsSt) as valorBCIcmsSt,"
                    + "sum(lv.valorIcmsSt) as valorIcmsSt,"
                    + "sum(lv.vrNaoTribIcms) as valorNaoTribIcms,"
                    + "obs.obsFaturamento.identificador as obsLivroFiscal "
                    + "from NotaFiscalTerceiros n "
                    + "inner join n.livrosFiscais lv "
                    + "left join lv.obsLivroFiscal obs "
                    + "where n.identificador  = :idNota and lv.cancelado = :nao "
                    + " group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms, obs.obsFaturamento.identificador");
            q.setLong("idNota", idNota);
            q.setShort("nao", (short) 0);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List ret = q.list();
            // A fresh list is created per note, so a note with no matching rows gets an empty list
            // rather than null.
            List toRet = new ArrayList<RegC590>();
            for (Iterator it2 = ret.iterator(); it2.hasNext();) {
                HashMap h2 = (HashMap) it2.next();
                RegC590 r = new RegC590();
                r.setIncidenciaIcms((String) h2.get("incidenciaIcms"));
                r.setCfop((String) h2.get("cfop"));
                r.setAliquotaIcms((Double) h2.get("aliquotaIcms"));
                r.setValorOperacao((Double) h2.get("valorTotal"));
                r.setBcCalculoIcms((Double) h2.get("valorIcmsTributado"));
                r.setValorIcms((Double) h2.get("valorIcms"));
                r.setBcCalculoIcmsSt((Double) h2.get("valorBCIcmsSt"));
                r.setValorIcmsST((Double) h2.get("valorIcmsSt"));
                r.setValorNaoTribIcms((Double) h2.get("valorNaoTribIcms"));

                // Stores only the observation identifier, not the ObsFaturamento object.
                r.setObservacoesLv((Long) h2.get("obsLivroFiscal"));
                toRet.add(r);
            }
            regC500.setRegC590(toRet);
        }
    }

    /**
     * Returns a raw list of Reg150, one per distinct combination of the person's id, address,
     * documents and IBGE codes across the period's notes.
     */
    private List getParticipantesNotasTerceirosBloco062928(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The distinct collapses repeats, so ten notes from the same supplier person give one row.
        // The inner joins on unidadeFatFornecedor and pessoa drop notes without a supplier person.
        Query q = s.createQuery("select distinct "
                + "  p.identificador as idPessoa,"
                + "  p.endereco.numero as numero, "
                + "  p.endereco.logradouro as logradouro, "
                + "  p.endereco.complemento as complemento, "
                + "  p.endereco.bairro as bairro, "
                + "  p.complemento.cnpj as cnpj, "
                + "  p.complemento.inscEst as inscEst, "
                + "  p.complemento.suframa as suframa, "
                + "  p.nome as nome,"
                + "  p.endereco.cidade.uf.pais.codIbge as codPais, "
                + "  p.endereco.cidade.uf.codIbge as codUf, "
                + "  p.endereco.cidade.codIbge as codCidade "
                + "  from NotaFiscalTerceiros n  "
                + "inner join n.livrosFiscais lv  "
                + "inner join n.unidadeFatFornecedor u inner join u.pessoa p "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3) and n.dataEntrada"
                + " between :dataIn and :dataFim and n.empresa=:empresa and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or "
                + "n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )"
                + " and lv.cancelado = :nao");
        // Same three model codes as the note query in a different order, which the OR makes
        // equivalent.
        q.setString("cod1", "06");
        q.setString("cod2", "28");
        q.setString("cod3", "29");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        // The same date, company and cancelado bindings as the note query keep the two result sets
        // over the same period and company.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setShort("nao", (short) 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<Reg150>();
        for (Iterator it = ret.iterator(); it.hasNext();) {
            // Each map is keyed by the select aliases, so renaming an alias in the query requires
            // the matching get below to change too.
            HashMap h = (HashMap) it.next();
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
