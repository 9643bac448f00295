/*
 * Builds a SPED Fiscal block C with C500 records for third-party invoices of models 06, 28, 29 and
 * 66 that one company entered within a date range, using HQL queries on the session from
 * CoreBdUtil. The C500 headers are loaded first, each with one observation read by a per-note
 * query. Only when at least one header exists does it attach grouped C590 lines to each header and
 * load the supplier participant records (Reg150). Every query returns rows as alias-keyed maps
 * that are copied field by field into the record objects.
 */
package selverio.service.impl.spedfiscal.versao020.util.blococ;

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
     * The order matters: the C590 step reads each header's identificador, so headers must exist
     * first. With no headers, the returned BlocoC has neither C590 lines nor participants set, and
     * the two extra queries are skipped.
     */
    public BlocoC getBlocoC500NotasTerceiros(Date dataIn, Date dataFim, Empresa emp) {
        BlocoC b = new BlocoC();
        b.setRegistrosC500(getNotasFiscaisTerceirosBloco062928(dataIn, dataFim, emp));
        if ((b.getRegistrosC500() != null) && (!b.getRegistrosC500().isEmpty())) {
            // Mutates the C500 objects in place, setting their C590 lists, so its result is not
            // assigned.
            getLivrosFiscaisNotasTerceirosBloco062928(b.getRegistrosC500());
            // Runs its own query with the same model, period and company filters. It also keeps
            // only situation codes 00, 01, 06, 07 and 08, so a supplier whose only notes have
            // other situations is not listed.
            b.setParticipantes(getParticipantesNotasTerceirosBloco062928(dataIn, dataFim, emp));
        }
        return b;
    }

    /**
     * The inner join on livrosFiscais drops notes with no non-cancelled book entry. The distinct
     * collapses the repeated rows a note gets from several entries into one. The left joins keep
     * notes without energy connection, voltage group or consumption data, leaving those codes
     * null.
     */
    private List getNotasFiscaisTerceirosBloco062928(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + "n.identificador as identificador,"
                + "0 as entSai, "
                + "n.unidadeFatFornecedor.pessoa.identificador as idPessoa, "
                + "n.unidadeFatFornecedor.pessoa.complemento.contribuinteEstado as contribuinteIcms, "
                + "n.unidadeFatFornecedor.pessoa.endereco.cidade.codIbgeCompleto as codIbgeCompleto, "
                + "n.modeloDocFiscal.codigo as codModFiscal, "
                + "n.situacaoDocumento.codigo as sitDoc, "
                + "n.serie as serie, "
                + "n.numeroNota as numNota, "
                + "n.chaveNFE as chaveNFe, "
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
                + "n.finalidadeEmissao as finalidadeEmissao "
                + "from " + "NotaFiscalTerceiros n "
                + " inner join n.livrosFiscais lv "
                + " left join n.tipoLigacaoEnergia t "
                + "left join n.grupoTensaoEnergia g "
                + "left join n.tipoConsumoEnergia tc "
                + " where (n.modeloDocFiscal.codigo=:cod1 "
                + "or n.modeloDocFiscal.codigo=:cod2 "
                + "or n.modeloDocFiscal.codigo=:cod3 "
                + "or n.modeloDocFiscal.codigo=:cod4) and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and lv.cancelado = :nao");
        // Model codes are bound as strings, so the leading zero in 06 must be kept.
        q.setString("cod1", "06");
        q.setString("cod2", "29");
        q.setString("cod3", "28");
        q.setString("cod4", "66");
        // setDate binds only the date part, and between includes both ends, so notes entered on
        // dataIn and on dataFim are both selected.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Book entries with cancelado equal to 0 are treated as not cancelled.
        q.setShort("nao", (short) 0);
        // Each row becomes a map from alias to value, which is why the loop below reads fields by
        // the aliases given in the select.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC500 r = new RegC500();
            // entSai is the literal 0 in the select, so every C500 built here gets 0 in this
            // field, returned as an Integer.
            r.setEntSaiNatOP((Integer) h.get("entSai"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setSerie((String) h.get("serie"));
            r.setCodConsumoEnergia((String) h.get("tipoConsumoEnergia"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // Every record from this query is marked with emitter type 1.
            r.setIndTipoEmitente(1/*Terceiros*/);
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
            //Indicador e municipio do destinatario
            Short contribuinteEstado = (Short) h.get("contribuinteIcms");
            // The non-contributor enum id is replaced by 9, and any other id is copied unchanged.
            // For example, a supplier flagged NAO_CONTRIBUINTE yields indicator 9.
            if (contribuinteEstado.equals(EnumConstContrEstadoIcms.NAO_CONTRIBUINTE.getEnumId())) {
                r.setIndicadorDestinatario((short) 9/*Nao Contribuinte*/);
            } else {
                r.setIndicadorDestinatario(contribuinteEstado);
            }
            r.setCodigoMunicipioDestinatario((String) h.get("codIbgeCompleto"));
            //OBSERVAÇÕES
            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * All joins are left joins, so a note with no observations still yields a row with both
     * aliases null. Rows are scanned in query order. Within a row, the note's own observation wins
     * over the fiscal-interest one. Null is returned when no row has either.
     */
    private ObsFaturamento getObservacoesNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select obs1 as obsEstNota, obs2 as obsIntFisco "
                + " from NotaFiscalTerceiros n"
                + " left join n.observacaoNotaTerceiros as obsEstNota"
                + " left join obsEstNota.obsFaturamento obs1"
                + " left join n.observacoesIntFisco as obsIntFisco "
                + " left join obsIntFisco.obsFaturamento obs2"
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
     * The C590 lines for a note are its non-cancelled book entries. They are grouped by ICMS
     * incidence, CFOP, rate and book observation. Example: two entries with CFOP 1253 at 18% and
     * the same observation collapse into one line whose totals are their sums.
     */
    private void getLivrosFiscaisNotasTerceirosBloco062928(List<RegC500> registrosC500) {
        // One grouped query is issued per C500, each reusing the same session.
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosC500) {
            RegC500 regC500 = (RegC500) o;
            Long idNota = regC500.getIdentificador();
            // The observation id is part of the group key. Entries with the same CFOP and rate but
            // different observations therefore stay separate lines, and entries without an
            // observation form their own group with a null id.
            Query q = s.createQuery("select lv.incidenciaIcms.codigo as incidenciaIcms, lv.cfop.codigo as cfop, "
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
                    + "where n.identificador  = :idNota and lv.cancelado = :nao "
                    + "group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms, obs.obsFaturamento.identificador");
            q.setLong("idNota", idNota);
            q.setShort("nao", (short) 0);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List ret = q.list();
            // A new list is built for each note and replaces whatever C590 list the header held.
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
                // Only the observation's identificador is stored, not the ObsFaturamento object.
                r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
                toRet.add(r);
            }
            regC500.setRegC590(toRet);
        }
    }

    /**
     * Inner joins through unidadeFatFornecedor to pessoa mean only notes with a supplier person
     * add participants. The distinct yields one row per distinct combination of selected person
     * fields, and the same person may appear in many notes.
     */
    private List getParticipantesNotasTerceirosBloco062928(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " p.identificador as idPessoa, "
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
                + " from " + "NotaFiscalTerceiros n "
                + " inner join n.livrosFiscais lv "
                + " inner join n.unidadeFatFornecedor u"
                + " inner join u.pessoa p"
                + " where (n.modeloDocFiscal.codigo=:cod1 "
                + "or n.modeloDocFiscal.codigo=:cod2 "
                + "or n.modeloDocFiscal.codigo=:cod3 "
                + "or n.modeloDocFiscal.codigo=:cod4) and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa "
                + "and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 "
                + " or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + "or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "or n.situacaoDocumento.codigo = :codSitDoc5 ) "
                +"and lv.cancelado = :nao");
        // status de emitida (00 ou 01 ou 06 ou 07 ou 08)
        q.setString("cod1", "06");
        q.setString("cod2", "28");
        q.setString("cod3", "29");
        q.setString("cod4", "66");
        // These five situation codes restrict the notes whose suppliers are collected, a filter
        // the C500 query does not apply.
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
            // IBGE codes for country, state and city are cast to String, matching their mapped
            // types in the select.
            r.setCodPais((String) h.get("codPais"));
            r.setCodUf((String) h.get("codUf"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setComplemento((String) h.get("complemento"));
            // The CPF field is filled from the same cnpj column as the CNPJ field, so both carry
            // the single document number stored on the person complement.
            r.setCpf((String) h.get("cnpj"));
            r.setEndereco((String) h.get("logradouro"));
            // idPessoa links each participant to the idParticipante set on the C500 records.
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
