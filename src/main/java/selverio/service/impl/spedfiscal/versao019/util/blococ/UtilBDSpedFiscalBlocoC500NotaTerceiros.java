/*
 * Builds a BlocoC for one company and entry-date range, holding a C500 record for each third-party
 * note of four document models, each with its C590 summary rows, plus the Reg150 suppliers of
 * those notes. getBlocoC500NotasTerceiros drives the work: it queries the notes, and only when
 * some were found does it fill each record's C590 rows in place and query the participants. Every
 * query runs on the session from CoreBdUtil.getInstance().getSession() and reads HQL rows as maps
 * keyed by the select aliases. For each note, two more queries run: one for its billing
 * observation and one for its grouped book entries.
 */
package selverio.service.impl.spedfiscal.versao019.util.blococ;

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

/**
 * Holds no fields; all results live in the returned BlocoC and the records it holds.
 */
public class UtilBDSpedFiscalBlocoC500NotaTerceiros {

    /**
     * Never returns null. When no note matches, the block keeps the empty list from the note
     * query, and participants are not set.
     */
    public BlocoC getBlocoC500NotasTerceiros(Date dataIn, Date dataFim, Empresa emp) {
        BlocoC b = new BlocoC();
        b.setRegistrosC500(getNotasFiscaisTerceirosBloco062928(dataIn, dataFim, emp));
        if ((b.getRegistrosC500() != null) && (!b.getRegistrosC500().isEmpty())) {
            // Must follow setRegistrosC500, because it changes the same RegC500 objects the block
            // already holds by attaching their C590 lists.
            getLivrosFiscaisNotasTerceirosBloco062928(b.getRegistrosC500());
            // Participants come from a separate query over the same period and company, not from
            // the C500 records.
            b.setParticipantes(getParticipantesNotasTerceirosBloco062928(dataIn, dataFim, emp));
        }
        return b;
    }

    private List getNotasFiscaisTerceirosBloco062928(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Selects one row per note. Distinct removes the duplicates that the inner join with book
        // entries would produce, one per uncancelled entry, and that join also drops notes with no
        // uncancelled entry. Energy connection, voltage group and consumption type are left joins,
        // so notes without them still come back, with nulls in those columns.
        Query q = s.createQuery("select distinct "
                + "n.identificador as identificador,"
                + "0 as entSai, "
                + "n.unidadeFatFornecedor.pessoa.identificador as idPessoa,"
                + "n.unidadeFatFornecedor.pessoa.complemento.contribuinteEstado as contribuinteIcms,"
                + //used to find situation number 9 
                "n.unidadeFatFornecedor.pessoa.endereco.cidade.codIbgeCompleto as codIbgeCompleto,"
                + "n.modeloDocFiscal.codigo as codModFiscal, "
                + "n.situacaoDocumento.codigo as sitDoc, "
                + "n.serie as serie,  "
                + "n.numeroNota as numNota,  "
                + "n.chaveNFE as chaveNFe,  "
                + "n.dataEmissao as dataEmissao,  "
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
                + "g.codigo as grupoTensao,"
                + "tc.codigo as tipoConsumoEnergia, "
                + "n.finalidadeEmissao as finalidadeEmissao "
                + "from NotaFiscalTerceiros n  inner join n.livrosFiscais lv  "
                + "left join n.tipoLigacaoEnergia t "
                + "left join n.grupoTensaoEnergia g "
                + "left join n.tipoConsumoEnergia tc  "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and lv.cancelado = :nao");
        // The four accepted model codes. The participant query binds the same set.
        q.setString("cod1", "06");
        q.setString("cod2", "29");
        q.setString("cod3", "28");
        q.setString("cod4", "66");
        // Both bounds are bound with Hibernate's DATE type, and between includes both of them.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // The cancelled flag is a short, and 0 selects book entries that are not cancelled.
        q.setShort("nao", (short) 0);
        // Each row becomes a map keyed by alias. The casts below rely on the mapped property
        // types, so changing an entity field type breaks them with a ClassCastException.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC500 r = new RegC500();
            // entSai is the literal 0 from the select, read back as Integer, so every record gets
            // 0.
            r.setEntSaiNatOP((Integer) h.get("entSai"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setSerie((String) h.get("serie"));
            r.setCodConsumoEnergia((String) h.get("tipoConsumoEnergia"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // The emitter indicator is 1 for every record, whatever the row holds.
            r.setIndTipoEmitente(1);
            r.setNumeroDoc((Integer) h.get("numNota"));
            // Money values are copied as Double without conversion and stay null where the column
            // is null.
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
            // A non-contributor status becomes indicator 9, and any other stored value is copied
            // unchanged. For example, the NAO_CONTRIBUINTE id gives 9, while any other short
            // passes through as is.
            Short contribuinteEstado = (Short) h.get("contribuinteIcms");
            if (contribuinteEstado.equals(EnumConstContrEstadoIcms.NAO_CONTRIBUINTE.getEnumId())) {
                r.setIndicadorDestinatario((short) 9);
            } else {
                r.setIndicadorDestinatario(contribuinteEstado);
            }
            r.setCodigoMunicipioDestinatario((String) h.get("codIbgeCompleto"));
            // One query per note, so N notes cost N observation queries here and N book-entry
            // queries later.
            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Scans the rows in the order the query returns them and gives back the first observation
     * found. Within a row, the note's own observation comes before the fiscal-interest one. With
     * several observations, which one is returned depends on row order, since no order by is
     * given. Returns null when the note has neither.
     */
    private ObsFaturamento getObservacoesNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Left joins keep the note row even without observations, so a note with none yields a row
        // whose two aliases are both null, not an empty result. With several of each kind, the two
        // collections multiply into more rows.
        Query q = s.createQuery(" select obs1 as obsEstNota, obs2 as obsIntFisco " +
                " from NotaFiscalTerceiros n left join n.observacaoNotaTerceiros as obsEstNota "
                + "left join obsEstNota.obsFaturamento obs1 "
                + "left join n.observacoesIntFisco as obsIntFisco " +
                " left join obsIntFisco.obsFaturamento obs2 where n.identificador  = :idNota");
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
     * For each note, book entries are grouped by ICMS incidence, CFOP, rate and observation,
     * giving one RegC590 per distinct combination. For example, two entries with CFOP 1101 at 18%
     * and 100.0 and 50.0 give a single C590 with operation value 150.0. Cancelled book entries are
     * left out, as in the note query.
     */
    private void getLivrosFiscaisNotasTerceirosBloco062928(List<RegC500> registrosC500) {
        // One session serves every note. A new query is built and run for each record.
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosC500) {
            RegC500 regC500 = (RegC500) o;
            Long idNota = regC500.getIdentificador();
            // Unlike the note query, this one filters only on the note id and the cancelled flag,
            // so it picks up every uncancelled entry of that note. Each sum is null for a group
            // where every summed value is null.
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
                    + "where n.identificador  = :idNota and lv.cancelado = :nao "
                    + "group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms, obs.obsFaturamento.identificador");
            q.setLong("idNota", idNota);
            q.setShort("nao", (short) 0);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List ret = q.list();
            // Each note gets its own new list. If no row comes back, the record gets an empty
            // list.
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
                // Only the observation id is stored, not the ObsFaturamento entity, unlike the
                // note-level observation set on C500.
                r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
                toRet.add(r);
            }
            // Replaces whatever C590 list the record had before.
            regC500.setRegC590(toRet);
        }
    }

    /**
     * Returns one Reg150 per distinct supplier person. The person's notes must match the period,
     * company and model codes, have an uncancelled book entry, and have one of five situation
     * codes.
     */
    private List getParticipantesNotasTerceirosBloco062928(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Distinct over the person columns collapses a supplier with many notes or entries into a
        // single row. Explicit inner joins to the supplier unit and person drop notes that lack
        // them.
        Query q = s.createQuery("select distinct  "
                + "p.identificador as idPessoa, p.endereco.numero as numero,  "
                + "p.endereco.logradouro as logradouro, "
                + "p.endereco.complemento as complemento,  "
                + "p.endereco.bairro as bairro,  "
                + "p.complemento.cnpj as cnpj,  "
                + "p.complemento.inscEst as inscEst, "
                + "p.complemento.suframa as suframa,  "
                + "p.nome as nome,  "
                + "p.endereco.cidade.uf.pais.codIbge as codPais,  "
                + "p.endereco.cidade.uf.codIbge as codUf,  "
                + "p.endereco.cidade.codIbge as codCidade "
                + " from NotaFiscalTerceiros n  inner join n.livrosFiscais lv  inner join n.unidadeFatFornecedor u inner join u.pessoa p "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 ) "
                + "and lv.cancelado = :nao");
        q.setString("cod1", "06");
        q.setString("cod2", "28");
        q.setString("cod3", "29");
        q.setString("cod4", "66");
        // Only notes with these five situation codes contribute participants.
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
        // Rows come back in no fixed order, so the participant list has no guaranteed order.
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
