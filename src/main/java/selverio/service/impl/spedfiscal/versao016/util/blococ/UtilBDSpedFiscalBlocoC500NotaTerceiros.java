/*
 * Collects third-party invoices of document models 06, 28, 29 and 66 that a company entered in a
 * date range, and turns them into block C records: one RegC500 per invoice, RegC590 summaries
 * under each, and Reg150 supplier participants. Each query runs on the session from CoreBdUtil,
 * and each result row comes back as a map keyed by its select aliases, which is copied field by
 * field into a register object. getBlocoC500NotasTerceiros fixes the order: C500 records come
 * first, because the C590 lookup reads their identifiers, and participants load only when at least
 * one C500 exists.
 */
package selverio.service.impl.spedfiscal.versao016.util.blococ;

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
     * Returns a BlocoC whose C500 list is always set, though it may be empty; C590 lists and
     * participants are filled only when that list has entries, so an empty period leaves
     * participants at whatever BlocoC starts with.
     */
    public BlocoC getBlocoC500NotasTerceiros(Date dataIn, Date dataFim, Empresa emp) {

        BlocoC b = new BlocoC();

        //-------------- BLOCO C500 --------------------------
        b.setRegistrosC500(getNotasFiscaisTerceirosBloco062928(dataIn, dataFim, emp));
        // getNotasFiscaisTerceirosBloco062928 never returns null, so in practice only the empty
        // test decides whether the follow-up queries run.
        if ((b.getRegistrosC500() != null) && (!b.getRegistrosC500().isEmpty())) {
            //---- BLOCO C590 ---------------------
            getLivrosFiscaisNotasTerceirosBloco062928(b.getRegistrosC500());
            //-------------- BLOCO 150
            b.setParticipantes(getParticipantesNotasTerceirosBloco062928(dataIn, dataFim, emp));
        }
        return b;
    }

    /**
     * Builds one RegC500 per invoice; besides this query, each invoice costs one more query for
     * its observations.
     */
    private List getNotasFiscaisTerceirosBloco062928(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();

        // The inner join on livrosFiscais together with lv.cancelado = 0 keeps only invoices with
        // at least one uncancelled fiscal book entry, and distinct collapses the repeats that
        // several such entries would cause. The energy fields use left joins, so invoices without
        // them still appear, with null codes.
        Query q = s.createQuery(
                "select distinct n.identificador as identificador,"
                + "0 as entSai, "
                + "n.unidadeFatFornecedor.pessoa.identificador as idPessoa,"
                + "n.unidadeFatFornecedor.pessoa.complemento.contribuinteEstado as contribuinteIcms,"
                + "n.unidadeFatFornecedor.pessoa.endereco.cidade.codIbgeCompleto as codIbgeCompleto,"
                + "n.modeloDocFiscal.codigo as codModFiscal,"
                + "n.situacaoDocumento.codigo as sitDoc,"
                + "n.serie as serie,"
                + "n.numeroNota as numNota,"
                + "n.chaveNFE as chaveNFe,"
                + "n.dataEmissao as dataEmissao,"
                + "n.dataEntrada as dataEntSai,"
                + "n.valoresNfTerceiros.valorTotal as valorTotal,"
                + "n.valoresNfTerceiros.valorDesconto as valorDesconto,"
                + "n.valoresNfTerceiros.valorDespAcess as valorDespAcess,"
                + "n.valoresNfTerceiros.valorIcmsTributado as bcIcms,"
                + "n.valoresNfTerceiros.valorIcms as vlrIcms,"
                + "n.valoresNfTerceiros.valorIcmsSt as vlrIcmsSt,"
                + "n.valoresNfTerceiros.bcIcmsSt as bcIcmsSt,"
                + "n.valoresNfTerceiros.valorPis as vlrPis,"
                + "n.valoresNfTerceiros.valorCofins as vlrCofins,"
                + "t.codigo as tipoLigacao,"
                + "g.codigo as grupoTensao,"
                + "tc.codigo as tipoConsumoEnergia"
                + " from NotaFiscalTerceiros n "
                + " inner join n.livrosFiscais lv "
                + " left join n.tipoLigacaoEnergia t"
                + " left join n.grupoTensaoEnergia g"
                + " left join n.tipoConsumoEnergia tc "
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 "
                + "or n.modeloDocFiscal.codigo=:cod4) and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and lv.cancelado = :nao");
        // Model codes are compared as strings, so they must match the stored two-character form,
        // leading zero included.
        q.setString("cod1", "06");
        q.setString("cod2", "29");
        q.setString("cod3", "28");
        q.setString("cod4", "66");
        // setDate binds the bounds as dates, and between includes both ends, so invoices entered
        // on dataIn and on dataFim are both taken.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setShort("nao", (short) 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC500 r = new RegC500();
            // The query's literal 0 comes back as an Integer, so every record is marked with
            // entry/exit value 0.
            r.setEntSaiNatOP((Integer) h.get("entSai"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setSerie((String) h.get("serie"));
            r.setCodConsumoEnergia((String) h.get("tipoConsumoEnergia"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // The emitter indicator is fixed at 1 for every record this method builds.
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
            // The supplier's state-taxpayer value must be present, because equals is called on it
            // directly.
            Short contribuinteEstado = (Short) h.get("contribuinteIcms");
            // A supplier that is not a contributor is written as 9; any other value is copied
            // unchanged, so a stored 1 stays 1.
            if (contribuinteEstado.equals(EnumConstContrEstadoIcms.NAO_CONTRIBUINTE.getEnumId())) {
                r.setIndicadorDestinatario((short) 9);
            } else {
                r.setIndicadorDestinatario(contribuinteEstado);
            }
            r.setCodigoMunicipioDestinatario((String) h.get("codIbgeCompleto"));
            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);
            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Looks up one observation for an invoice, preferring the note observation over the
     * tax-authority one, and returns null when neither exists.
     */
    private ObsFaturamento getObservacoesNota(Long idNota) {

        Session s = CoreBdUtil.getInstance().getSession();

        // Both observation links are left joins, so the invoice still returns rows when it has
        // none; with several observations of each kind the rows form their cross product, with no
        // fixed order.
        Query q = s.createQuery(" select obs1 as obsEstNota, obs2 as obsIntFisco "
                + " from NotaFiscalTerceiros n left join n.observacaoNotaTerceiros as obsEstNota "
                + "left join obsEstNota.obsFaturamento obs1 "
                + "left join n.observacoesIntFisco as obsIntFisco  "
                + "left join obsIntFisco.obsFaturamento obs2 "
                + "where n.identificador  = :idNota");

        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        // Rows are checked in turn: a row with obs1 set returns obs1 at once, and a row with only
        // obs2 set returns obs2. For example, rows (null, B) then (A, null) yield B.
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
     * Runs one grouped query per C500 record and replaces that record's C590 list with the result.
     */
    private void getLivrosFiscaisNotasTerceirosBloco062928(List<RegC500> registrosC500) {

        Session s = CoreBdUtil.getInstance().getSession();

        for (Object o : registrosC500) {
            RegC500 regC500 = (RegC500) o;

            Long idNota = regC500.getIdentificador();

            // Uncancelled book entries are summed per combination of ICMS incidence, CFOP, rate
            // and observation. For example, two entries with equal incidence, CFOP and rate, no
            // observation, and totals 100 and 50 become one C590 with operation value 150.
            Query q = s.createQuery("select lv.incidenciaIcms.codigo as incidenciaIcms,"
                    + "lv.cfop.codigo as cfop,"
                    + "lv.aliquotaIcms as aliquotaIcms,"
                    + "sum(lv.valorTotal) as valorTotal,"
                    + "sum(lv.valorIcmsTributado) as valorIcmsTributado,"
                    + "sum(lv.valorIcms) as valorIcms,"
                    + "sum(lv.valorBCIcmsSt) as valorBCIcmsSt,"
                    + "sum(lv.valorIcmsSt) as valorIcmsSt,"
                    + "sum(lv.vrNaoTribIcms) as valorNaoTribIcms,"
                    + "obs.obsFaturamento.identificador as obsLivroFiscal "
                    + "from NotaFiscalTerceiros n inner join n.livrosFiscais lv left join lv.obsLivroFiscal obs "
                    + "where n.identificador  = :idNota and lv.cancelado = :nao "
                    + "group by lv.incidenciaIcms.codigo, "
                    + "lv.cfop.codigo,"
                    + "lv.aliquotaIcms, "
                    + "obs.obsFaturamento.identificador");

            q.setLong("idNota", idNota);
            q.setShort("nao", (short) 0);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List ret = q.list();
            // A fresh list per invoice keeps each C500's summaries separate.
            List toRet = new ArrayList<>();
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
            regC500.setRegC590(toRet);
        }
    }

    /**
     * Loads the distinct supplier persons for the same models, period, company and
     * uncancelled-book rule as the C500 query. It also restricts document situation, so a supplier
     * whose invoices all have other situations gets C500 records but no participant entry.
     */
    private List getParticipantesNotasTerceirosBloco062928(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct  "
                + "p.identificador as idPessoa,"
                + "p.endereco.numero as numero,"
                + "p.endereco.logradouro as logradouro,"
                + "p.endereco.complemento as complemento,"
                + "p.endereco.bairro as bairro,"
                + "p.complemento.cnpj as cnpj,"
                + "p.complemento.inscEst as inscEst,"
                + "p.complemento.suframa as suframa,"
                + "p.nome as nome,"
                + "p.endereco.cidade.uf.pais.codIbge as codPais,"
                + "p.endereco.cidade.uf.codIbge as codUf,"
                + "p.endereco.cidade.codIbge as codCidade "
                + " from NotaFiscalTerceiros n  "
                + "inner join n.livrosFiscais lv "
                + "inner join n.unidadeFatFornecedor u "
                + "inner join u.pessoa p "
                + "where (n.modeloDocFiscal.codigo=:cod1 or "
                + "n.modeloDocFiscal.codigo=:cod2 or "
                + "n.modeloDocFiscal.codigo=:cod3 or "
                + "n.modeloDocFiscal.codigo=:cod4) and "
                + "n.dataEntrada between :dataIn and :dataFim and "
                + "n.empresa=:empresa and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or "
                + "n.situacaoDocumento.codigo = :codSitDoc3 or "
                + "n.situacaoDocumento.codigo = :codSitDoc4 or "
                + "n.situacaoDocumento.codigo = :codSitDoc5 ) and "
                + "lv.cancelado = :nao");

        // The model codes are bound in a different order from the C500 query; since they are
        // joined by or, the selected set is the same.
        q.setString("cod1", "06");
        q.setString("cod2", "28");
        q.setString("cod3", "29");
        q.setString("cod4", "66");
        // Only situation codes 00, 01, 06, 07 and 08 qualify, compared as two-character strings.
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
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg150 r = new Reg150();
            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodUf((String) h.get("codUf"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setComplemento((String) h.get("complemento"));
            // The person complement has a single cnpj column, so the same value fills both the
            // CNPJ and CPF fields.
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
