/*
 * Builds one block C result for third-party (supplier-issued) notes of four document model codes
 * entered in a date range for one company, using HQL queries through the shared Hibernate session
 * from CoreBdUtil. getBlocoC500NotasTerceiros runs the steps in order: it loads the C500 note
 * records, attaches to each its grouped C590 book lines, and then loads the C150 supplier
 * participants. Each query row comes back as an alias-keyed map, and its values are cast directly
 * into the register objects.
 */
package selverio.service.impl.spedfiscal.versao015.util.blococ;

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
     * Returns a BlocoC whose C500 list is whatever the note query found. The C590 and participant
     * queries run only when that list is non-empty, so with no notes the block holds just an empty
     * C500 list and no participants.
     */
    public BlocoC getBlocoC500NotasTerceiros(Date dataIn, Date dataFim, Empresa emp) {
        BlocoC b = new BlocoC();

        // The C590 step below works on the objects in this list in place, so it must run after
        // this call.
        b.setRegistrosC500(this.getNotasFiscaisTerceirosBloco062928(dataIn, dataFim, emp));
        if ((b.getRegistrosC500() != null) && (!b.getRegistrosC500().isEmpty())) {
            this.getLivrosFiscaisNotasTerceirosBloco062928(b.getRegistrosC500());
            b.setParticipantes(this.getParticipantesNotasTerceirosBloco062928(dataIn, dataFim, emp));
        }
        return b;


    }

    /**
     * Both dates are bound with setDate and compared with between, so the range includes notes
     * entered on both dataIn and dataFim.
     */
    private List getNotasFiscaisTerceirosBloco062928(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Selects only note columns and never a book column, so distinct collapses the extra rows
        // the inner join produces for each book entry. A note with three uncancelled book entries
        // still yields one record. A note with no uncancelled book entry yields none.
        Query q = s.createQuery("select distinct n.identificador as identificador,0 as entSai, n.unidadeFatFornecedor.pessoa.identificador as idPessoa,"
                + " n.unidadeFatFornecedor.pessoa.complemento.contribuinteEstado as contribuinteIcms,"
                + " n.unidadeFatFornecedor.pessoa.endereco.cidade.codIbgeCompleto as codIbgeCompleto,"
                + " n.modeloDocFiscal.codigo as codModFiscal, n.situacaoDocumento.codigo as sitDoc, n.serie as serie,"
                + " n.numeroNota as numNota, n.chaveNFE as chaveNFe, n.dataEmissao as dataEmissao, n.dataEntrada as dataEntSai, n.valoresNfTerceiros.valorTotal as valorTotal,"
                + " n.valoresNfTerceiros.valorDesconto as valorDesconto, n.valoresNfTerceiros.valorDespAcess as valorDespAcess, n.valoresNfTerceiros.valorIcmsTributado as bcIcms,"
                + " n.valoresNfTerceiros.valorIcms as vlrIcms, n.valoresNfTerceiros.valorIcmsSt as vlrIcmsSt, n.valoresNfTerceiros.bcIcmsSt as bcIcmsSt,"
                + " n.valoresNfTerceiros.valorPis as vlrPis, n.valoresNfTerceiros.valorCofins as vlrCofins,"
                + " t.codigo as tipoLigacao, g.codigo as grupoTensao, tc.codigo as tipoConsumoEnergia"
                + " from NotaFiscalTerceiros n "
                + " inner join n.livrosFiscais lv "
                + " left join n.tipoLigacaoEnergia t"
                + " left join n.grupoTensaoEnergia g"
                + " left join n.tipoConsumoEnergia tc "
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or"
                + " n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and"
                + " n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and lv.cancelado = :nao");


        // The four model codes are used only as equality filters. The participant query binds the
        // same four values under different parameter names.
        q.setString("cod1", "06");
        q.setString("cod2", "29");
        q.setString("cod3", "28");
        q.setString("cod4", "66");

        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Book entries are kept only when their cancelado flag equals 0.
        q.setShort("nao", (short) 0);
        // Makes each result row a map keyed by the select aliases, which the loop below reads with
        // h.get.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList<>();

        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC500 r = new RegC500();

            // entSai is the literal 0 in the select, so every record gets 0 here. The Integer cast
            // relies on Hibernate typing that literal as an integer.
            r.setEntSaiNatOP((Integer) h.get("entSai"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setSerie((String) h.get("serie"));
            r.setCodConsumoEnergia((String) h.get("tipoConsumoEnergia"));
            r.setDataEmissao(((Date) h.get("dataEmissao")));
            r.setDataEntSaida(((Date) h.get("dataEntSai")));
            // Every record from this query gets emitter indicator 1, whatever the note's data.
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
            // A supplier whose state contribution flag equals the NAO_CONTRIBUINTE enum id is
            // written as 9. Any other flag value is copied unchanged, so only that one value is
            // remapped.
            Short contribuinteEstado = (Short)h.get("contribuinteIcms");
            if (contribuinteEstado.equals(EnumConstContrEstadoIcms.NAO_CONTRIBUINTE.getEnumId())){
                r.setIndicadorDestinatario((short)9);
            }else{
                r.setIndicadorDestinatario(contribuinteEstado);
            }
            r.setCodigoMunicipioDestinatario((String) h.get("codIbgeCompleto"));

            // Runs a separate observation query for each note, so N notes cost N extra queries.
            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);
            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Loads a note's observations through two independent left joins, so the rows are the cross
     * product of both sides. Each row is checked with the estimated-note observation first and
     * then the internal fiscal one. The first non-null value found is returned, and the method
     * returns null when the note has neither.
     */
    private ObsFaturamento getObservacoesNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select obs1 as obsEstNota, obs2 as obsIntFisco "
                + " from NotaFiscalTerceiros n left join n.observacaoNotaTerceiros as obsEstNota left join obsEstNota.obsFaturamento obs1"
                + " left join n.observacoesIntFisco as obsIntFisco  left join obsIntFisco.obsFaturamento obs2"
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
     * For each C500 record, runs one aggregate query on that note's uncancelled book entries and
     * replaces the record's C590 list with the result. A note whose entries all have cancelado set
     * gets an empty list. That cannot happen for records from the note query, which already
     * required an uncancelled entry.
     */
    private void getLivrosFiscaisNotasTerceirosBloco062928(List<RegC500> registrosC500) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosC500) {
            RegC500 regC500 = (RegC500) o;
            Long idNota = regC500.getIdentificador();
            // Groups by ICMS incidence, CFOP, ICMS rate and book observation id, and sums the
            // amounts within each group. Two entries with the same CFOP and rate and the same
            // observation become one C590 line whose values are the sums of both. A different
            // observation id keeps them as separate lines.
            Query q = s.createQuery("select lv.incidenciaIcms.codigo as incidenciaIcms, lv.cfop.codigo as cfop,"
                    + " lv.aliquotaIcms as aliquotaIcms, sum(lv.valorTotal) as valorTotal,"
                    + " sum(lv.valorIcmsTributado) as valorIcmsTributado, sum(lv.valorIcms) as valorIcms,"
                    + " sum(lv.valorBCIcmsSt) as valorBCIcmsSt, sum(lv.valorIcmsSt) as valorIcmsSt,"
                    + " sum(lv.vrNaoTribIcms) as valorNaoTribIcms, obs.obsFaturamento.identificador as obsLivroFiscal"
                    + " from NotaFiscalTerceiros n"
                    + " inner join n.livrosFiscais lv"
                    + " left join lv.obsLivroFiscal obs"
                    + " where n.identificador  = :idNota and lv.cancelado = :nao"
                    + " group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms, obs.obsFaturamento.identificador");
            q.setLong("idNota", idNota);
            q.setShort("nao", (short) 0);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List ret = q.list();

            // Always a new list, even when the query returns no rows, so each note gets a non-null
            // C590 list.
            List toRet = new ArrayList<>();
            for (Object ob : ret) {
                HashMap h = (HashMap) ob;
                RegC590 r = new RegC590();

                r.setIncidenciaIcms((String) h.get("incidenciaIcms"));
                r.setCfop((String) h.get("cfop"));
                r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
                r.setValorOperacao((Double) h.get("valorTotal"));
                r.setBcCalculoIcms((Double)h.get("valorIcmsTributado"));
                r.setValorIcms((Double)h.get("valorIcms"));
                r.setBcCalculoIcmsSt((Double)h.get("valorBCIcmsSt"));
                r.setValorIcmsST((Double)h.get("valorIcmsSt"));
                r.setValorNaoTribIcms((Double)h.get("valorNaoTribIcms"));
                r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
                toRet.add(r);
            }
            regC500.setRegC590(toRet);
        }
    }

    /**
     * Loads the suppliers behind the same kind of notes as the C500 query, with the same date
     * range, company and uncancelled-book condition. This query also keeps only notes whose
     * situation code is one of five listed values. It does not read the C500 records, so its set
     * of people comes from the database again rather than from the records already built.
     */
    private List getParticipantesNotasTerceirosBloco062928(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // distinct on person columns gives one row per supplier, even when that supplier has
        // several notes or book entries in the period.
        Query q = s.createQuery("select distinct  p.identificador as idPessoa, p.endereco.numero as numero, "
                + "p.endereco.logradouro as logradouro, p.endereco.complemento as complemento, "
                + "p.endereco.bairro as bairro, "
                + "p.complemento.cnpj as cnpj, "
                + "p.complemento.inscEst as inscEst, "
                + "p.complemento.suframa as suframa, "
                + "p.nome as nome, "
                + "p.endereco.cidade.uf.pais.codIbge as codPais, "
                + "p.endereco.cidade.uf.codIbge as codUf, "
                + "p.endereco.cidade.codIbge as codCidade  "
                + "from NotaFiscalTerceiros n  "
                + "inner join n.livrosFiscais lv  "
                + "inner join n.unidadeFatFornecedor u inner join u.pessoa p "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and "
                + "n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 ) "
                + "and lv.cancelado = :nao");

        // The model codes are bound in a different order from the C500 query. The order has no
        // effect, because the four conditions are joined with or.
        q.setString("cod1", "06");
        q.setString("cod2", "28");
        q.setString("cod3", "29");
        q.setString("cod4", "66");
        // The five situation codes are used only as equality filters joined with or.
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

        // Each row becomes one Reg150. Country, state and city codes are taken from the city,
        // state and country IBGE fields reached through the person's address.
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



            // The list is returned in the order the query rows arrive, because the query has no
            // order by clause.
            toRet.add(r);
        }

        return toRet;


    }
}
