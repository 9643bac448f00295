/*
 * Builds the in-memory content for the C500 records of a fiscal bookkeeping block from third-party
 * invoices of one company within a date range, using HQL queries on a shared Hibernate session.
 * The public entry point first loads the invoices as RegC500 objects, then attaches their grouped
 * fiscal-book lines as RegC590 children, then loads the supplier people as Reg150 participants.
 * Each query returns rows as alias-keyed maps, so every alias string in a query must match the key
 * read in the mapping loop that follows it. The C590 step reads each RegC500's identifier, so it
 * must run after the invoice list is built.
 */
package selverio.service.impl.spedfiscal.versao018.util.blococ;

import com.touchcomp.basementor.constants.enums.impostos.icms.EnumConstContrEstadoIcms;
import selverio.model.vo.Empresa;
import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC590;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoC500NotaTerceiros {

    /**
     * Returns a BlocoC holding the C500 list; when no invoice matches, the child lines and
     * participants are never queried and the participant list stays unset.
     */
    public BlocoC getBlocoC500NotasTerceiros(Date dataIn, Date dataFim, Empresa emp) {
        BlocoC b = new BlocoC();
        b.setRegistrosC500(getNotasFiscaisTerceirosBloco062928(dataIn, dataFim, emp));
        if (b.getRegistrosC500() != null && !b.getRegistrosC500().isEmpty()) {
            getLivrosFiscaisNotasTerceirosBloco062928(b.getRegistrosC500());
            b.setParticipantes(getParticipantesNotasTerceirosBloco062928(dataIn, dataFim, emp));
        }
        return b;
    }

    /**
     * The inner join to the fiscal books, together with distinct, keeps only invoices with at
     * least one book row whose cancelado is 0. It also collapses the duplicate rows that the join
     * produces when an invoice has several book rows, because no book column is selected.
     */
    private List getNotasFiscaisTerceirosBloco062928(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The left joins keep invoices that have no connection type, voltage group or consumption
        // type, leaving those aliases null in the map.
        Query q = s.createQuery("select distinct n.identificador as identificador,0 as entSai, "
                + "n.unidadeFatFornecedor.pessoa.identificador as idPessoa,"
                + " n.unidadeFatFornecedor.pessoa.complemento.contribuinteEstado as contribuinteIcms,"
                + " n.unidadeFatFornecedor.pessoa.endereco.cidade.codIbgeCompleto as codIbgeCompleto,"
                + " n.modeloDocFiscal.codigo as codModFiscal,"
                + " n.situacaoDocumento.codigo as sitDoc,"
                + " n.serie as serie,"
                + " n.numeroNota as numNota,"
                + " n.chaveNFE as chaveNFe,"
                + " n.dataEmissao as dataEmissao,"
                + " n.dataEntrada as dataEntSai,"
                + " n.valoresNfTerceiros.valorTotal as valorTotal,"
                + " n.valoresNfTerceiros.valorDesconto as valorDesconto,"
                + " n.valoresNfTerceiros.valorDespAcess as valorDespAcess,"
                + " n.valoresNfTerceiros.valorIcmsTributado as bcIcms,"
                + " n.valoresNfTerceiros.valorIcms as vlrIcms,"
                + " n.valoresNfTerceiros.valorIcmsSt as vlrIcmsSt,"
                + " n.valoresNfTerceiros.bcIcmsSt as bcIcmsSt,"
                + " n.valoresNfTerceiros.valorPis as vlrPis,"
                + " n.valoresNfTerceiros.valorCofins as vlrCofins,"
                + " t.codigo as tipoLigacao,"
                + " g.codigo as grupoTensao,"
                + " tc.codigo as tipoConsumoEnergia,"
                + " n.finalidadeEmissao as finalidadeEmissao"
                + " from NotaFiscalTerceiros n "
                + " inner join n.livrosFiscais lv "
                + " left join n.tipoLigacaoEnergia t"
                + " left join n.grupoTensaoEnergia g"
                + " left join n.tipoConsumoEnergia tc "
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + " and n.dataEntrada between :dataIn and :dataFim "
                + " and n.empresa=:empresa "
                + " and lv.cancelado = :nao");

        //recuperando todas as nota dentro do periodo
        //emitida por tercerios
        q.setString("cod1", "06");
        q.setString("cod2", "29");
        q.setString("cod3", "28");
        q.setString("cod4", "66");
        // The period is bound as dates, and between includes both the start and the end day.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setShort("nao", (short) 0);
        // Each row comes back as a map keyed by the select aliases. The casts below depend on the
        // mapped property types, and a mismatch fails with ClassCastException at runtime.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC500 r = new RegC500();
            // The literal 0 selected as entSai comes back as an Integer and is the same for every
            // record.
            r.setEntSaiNatOP((Integer) h.get("entSai"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setSerie((String) h.get("serie"));
            r.setCodConsumoEnergia((String) h.get("tipoConsumoEnergia"));
            r.setDataEmissao((java.util.Date) h.get("dataEmissao"));
            r.setDataEntSaida((java.util.Date) h.get("dataEntSai"));
            // Every invoice here comes from a third party, so each record gets the fixed emitter
            // indicator 1.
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
            r.setChave((String) h.get("chaveNFe"));
            r.setFinalidadeEmissao((Short) h.get("finalidadeEmissao"));

            // The stored contribuinteEstado value is copied as is, unless it equals the
            // non-contributor enum id, which is replaced by 9.
            Short contribuinteEstado = (Short) h.get("contribuinteIcms");

            // nao contribuinte e informado como 9
            if (contribuinteEstado.equals(EnumConstContrEstadoIcms.NAO_CONTRIBUINTE.getEnumId())) {
                r.setIndicadorDestinatario((short) 9);
            } else {
                r.setIndicadorDestinatario(contribuinteEstado);
            }
            r.setCodigoMunicipioDestinatario((String) h.get("codIbgeCompleto"));

            // Issues one extra query per invoice, on the same session, to pick a single
            // observation.
            ObsFaturamento obs = this.getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns the first non-null observation found, checking the note's own observation before the
     * one for the tax authority within each row, and checking rows in the order the query returns
     * them. For example, if the first row has only an observation for the tax authority, that
     * observation is returned even when a later row has a note observation. It returns null when
     * no row exists or all joined observations are null.
     */
    private ObsFaturamento getObservacoesNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select obs1 as obsEstNota, obs2 as obsIntFisco "
                + " from NotaFiscalTerceiros n "
                + " left join n.observacaoNotaTerceiros as obsEstNota"
                + " left join obsEstNota.obsFaturamento obs1"
                + " left join n.observacoesIntFisco as obsIntFisco "
                + " left join obsIntFisco.obsFaturamento obs2"
                + " where n.identificador  = :idNota");

        // Binding the id with setLong means the caller must pass a non-null id.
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
     * Replaces the C590 list on each RegC500 in place and returns nothing, so the caller keeps
     * using the same list it passed in.
     */
    private void getLivrosFiscaisNotasTerceirosBloco062928(List<RegC500> registrosC500) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosC500) {
            RegC500 regC500 = (RegC500) o;
            Long idNota = regC500.getIdentificador();
            // Book rows of one invoice are summed per combination of incidence code, CFOP, rate
            // and observation id. For example, two non-cancelled rows with the same CFOP, rate and
            // incidence code and totals of 100 and 50 give one C590 with an operation value of
            // 150. The left join on the observation keeps rows without one, and those rows group
            // under a null obsLivroFiscal.
            Query q = s.createQuery("select lv.incidenciaIcms.codigo as incidenciaIcms,"
                    + " lv.cfop.codigo as cfop,"
                    + " lv.aliquotaIcms as aliquotaIcms,"
                    + " sum(lv.valorTotal) as valorTotal,"
                    + " sum(lv.valorIcmsTributado) as valorIcmsTributado,"
                    + " sum(lv.valorIcms) as valorIcms,"
                    + " sum(lv.valorBCIcmsSt) as valorBCIcmsSt,"
                    + " sum(lv.valorIcmsSt) as valorIcmsSt,"
                    + " sum(lv.vrNaoTribIcms) as valorNaoTribIcms,"
                    + " obs.obsFaturamento.identificador as obsLivroFiscal"
                    + " from NotaFiscalTerceiros n "
                    + " inner join n.livrosFiscais lv "
                    + " left join lv.obsLivroFiscal obs"
                    + " where n.identificador  = :idNota and lv.cancelado = :nao group by lv.incidenciaIcms.codigo,"
                    + " lv.cfop.codigo,lv.aliquotaIcms,"
                    + " obs.obsFaturamento.identificador");
            q.setLong("idNota", idNota);
            // Uses the same non-cancelled filter as the invoice query, so the summed lines match
            // the books that qualified the invoice.
            q.setShort("nao", (short) 0);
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
                r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
                toRet.add(r);
            }
            // An invoice whose book rows all drop out of the grouping ends up with an empty C590
            // list rather than null.
            regC500.setRegC590(toRet);
        }
    }

    /**
     * Collects each supplier person of the qualifying invoices, with address, tax registration
     * data and the IBGE codes for country, state and city.
     */
    private List getParticipantesNotasTerceirosBloco062928(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Distinct keeps one row per person, so a supplier with three invoices in the period
        // yields a single Reg150. Unlike the invoice query, this one also restricts the invoices
        // to five situation codes.
        Query q = s.createQuery("select distinct "
                + " p.identificador as idPessoa,"
                + " p.endereco.numero as numero,"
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
                + " inner join n.livrosFiscais lv  "
                + " inner join n.unidadeFatFornecedor u "
                + " inner join u.pessoa p "
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4)"
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and"
                + " (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or"
                + " n.situacaoDocumento.codigo = :codSitDoc3 or"
                + " n.situacaoDocumento.codigo = :codSitDoc4 or"
                + " n.situacaoDocumento.codigo = :codSitDoc5 )"
                + " and lv.cancelado = :nao");
        // The same four model codes as the invoice query, bound here in a different order, which
        // does not change the OR condition.
        q.setString("cod1", "06");
        q.setString("cod2", "28");
        q.setString("cod3", "29");
        q.setString("cod4", "66");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Only invoices with at least one book row whose cancelado is 0 contribute participants,
        // matching the invoice query.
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
            // The value selected as cnpj is also passed to setCpf, so both fields receive the same
            // string.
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
