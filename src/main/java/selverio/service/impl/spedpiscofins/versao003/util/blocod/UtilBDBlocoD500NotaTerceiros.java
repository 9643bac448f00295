/*
 * Builds a BlocoD with D500 records for a company's third-party notes of model codes "21" and "22"
 * in a date range. Participants are added only when at least one D500 was produced.
 * getNotasTerceirosTelecomunicacaoBlocoD500 first runs a native SQL query for the distinct ids of
 * notes having an item whose PIS/COFINS incidence code lies between "50" and "56". Each id then
 * goes through an HQL header query that also requires positive PIS or COFINS. Every header row
 * gets its D501, D505 and D509 children and an observation, each from its own query by note id.
 * All methods take their session from the CoreBdUtil singleton.
 */
package selverio.service.impl.spedpiscofins.versao003.util.blocod;

import selverio.model.vo.Empresa;
import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao006.model.Reg150;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.BlocoD;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD500;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD501;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD505;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD509;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDBlocoD500NotaTerceiros {

    /**
     * When no D500 is found, no participant query runs and participantes keeps the default of a
     * new BlocoD.
     */
    public BlocoD getBlocoD500NotasTerceirosTelecomunicacao(Empresa emp, Date dataIn, Date dataFim) {
        BlocoD b = new BlocoD();
        b.setRegistrosD500(getNotasTerceirosTelecomunicacaoBlocoD500(dataIn, dataFim, emp));
        if ((b.getRegistrosD500() != null) && (!b.getRegistrosD500().isEmpty())) {
            b.setParticipantes(getParticipantesNotasTerceirosTelecomunicacaoD500(dataIn, dataFim, emp));
        }
        return b;
    }

    /**
     * Uses one native query plus five HQL queries per candidate note: header, D501, D505, D509 and
     * observation.
     */
    private List<RegD500> getNotasTerceirosTelecomunicacaoBlocoD500(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = null;

        // The query is plain SQL on table and column names, not HQL, so renaming a mapped column
        // means editing this string. The incidence bounds are bound as strings, not numbers.
        String hql =
                " select distinct "
                + "n.id_nota_terceiros "
                + "from nota_terceiros n  "
                + "inner join item_nota_terceiros i on i.id_nota_terceiros = n.id_nota_terceiros "
                + "inner join incidencia_pis_cofins inc on inc.id_incidencia_pis_cofins = i.id_incidencia_pis_cofins "
                + "inner join modelo_doc_fiscal m on m.id_modelo_doc_fiscal  = n.id_modelo_doc_fiscal "
                + "where (m.codigo=:cod1 or m.codigo=:cod2) and n.data_entrada_saida between :dataIn and :dataFim and n.id_empresa =:empresa and inc.codigo between :codInicial and :codFinal";

        q = s.createSQLQuery(hql);

        q.setString("cod1", "21");
        q.setString("cod2", "22");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        // A native query cannot bind an entity, so the company is matched by its identifier.
        q.setLong("empresa", emp.getIdentificador());

        q.setString("codInicial", "50");
        q.setString("codFinal", "56");

        // Without a result transformer, each element is the scalar id value.
        List ret = q.list();
        List toRet = new ArrayList();
        if (ret != null) {

            for (Object ob : ret) {
                // The cast assumes the driver returns the id column as Integer, which is then
                // widened to Long for the HQL parameter.
                Long idNota = ((Integer) ob).longValue();

                // q and ret are reassigned here, but the enhanced for above already holds the
                // iterator of the first list, so the outer loop still walks the ids. The positive
                // PIS or COFINS condition can reject an id, leaving that note with no D500.
                q = s.createQuery(
                        "select distinct n.identificador as identificador, n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, n.modeloDocFiscal.codigo as codModFiscal, n.situacaoDocumento.codigo as sitDoc, n.serie as serie, n.numeroNota as numNota, n.dataEmissao as dataEmissao, n.dataEntrada as dataEntSai, n.valoresNfTerceiros.valorTotal as valorTotal, n.valoresNfTerceiros.valorDesconto as valorDesconto, n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, n.valoresNfTerceiros.valorDespAcess as valorDespAcess, n.valoresNfTerceiros.valorIcmsTributado as bcIcms, n.valoresNfTerceiros.valorIcms as valorIcms, n.valoresNfTerceiros.valorPis as valorPis, n.valoresNfTerceiros.valorCofins as valorCofins from NotaFiscalTerceiros n "
                        + "where  n.identificador = :idNota and (n.valoresNfTerceiros.valorPis > 0 or n.valoresNfTerceiros.valorCofins >0)");

                q.setLong("idNota", idNota);
                // The sum of valorProduto and valorServico is computed in the query. If either is
                // null, SQL arithmetic gives a null valorProdServ.
                q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
                ret = q.list();
                for (Object o : ret) {
                    HashMap h = (HashMap) o;
                    RegD500 r = new RegD500();

                    r.setIdentificador((Long) h.get("identificador"));
                    r.setIdParticipante((Long) h.get("idPessoa"));
                    r.setCodModDocFiscal((String) h.get("codModFiscal"));
                    r.setCodSituacaoDoc((String) h.get("sitDoc"));
                    r.setSerie((String) h.get("serie"));
                    r.setDataEmissao((Date) h.get("dataEmissao"));
                    r.setDataEntSaida((Date) h.get("dataEntSai"));
                    r.setNumeroDoc((Integer) h.get("numNota"));
                    r.setValorDoc(((Double) h.get("valorTotal")));
                    r.setValorDesconto((Double) h.get("valorDesconto"));
                    r.setValorTotalMercadorias((Double) h.get("valorProdServ"));
                    r.setValorDespAcess((Double) h.get("valorDespAcess"));
                    r.setValorBcIcms((Double) h.get("bcIcms"));
                    r.setValorICMS((Double) h.get("valorIcms"));
                    r.setValorPis((Double) h.get("valorPis"));
                    r.setValorCofins((Double) h.get("valorCofins"));

                    // The children are fetched by the identifier just read from the header, so
                    // they cover all items of the note, not only those in the incidence range.
                    r.setPis(getPisBlocoD501(r.getIdentificador()));
                    r.setCofins(getCofinsBlocoD505(r.getIdentificador()));
                    r.setProcessosReferenciados(getProcessosRefBlocoD509(r.getIdentificador()));

                    // Null when the note has no observation of either kind.
                    ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
                    r.setObsFaturamento(obs);

                    toRet.add(r);
                }

            }
        }
        return toRet;
    }

    /**
     * Sums item values per incidence code, PIS rate and credit base nature. The left join keeps
     * items with no nature, grouped under a null natBCCredito. For example, items at rates 1.65
     * and 0.65 give two D501 records.
     */
    private List<RegD501> getPisBlocoD501(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                " select  i.incidenciaPisCofins.codigo as codIncidenciaPis, sum(i.itemNotaLivroFiscal.valorTotal) as valorTotal, sum(i.itemNotaLivroFiscal.vrBCPis) as BCGeral,  i.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, sum(i.itemNotaLivroFiscal.vrPis) as valorPis, nat.codigo as natBCCredito from NotaFiscalTerceiros n inner join n.itemNotaTerceiros i left join i.naturezaBCCredito nat where n.identificador  = :idNota "
                + "group by i.incidenciaPisCofins.codigo, i.itemNotaLivroFiscal.aliquotaPis, nat.codigo");

        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegD501 r = new RegD501();

            r.setCodIncidenciaPis((String) h.get("codIncidenciaPis"));
            r.setValorTotal((Double) h.get("valorTotal"));
            r.setValorBcPis((Double) h.get("BCGeral"));
            r.setAliquotaPis(((Double) h.get("aliquotaPis")));
            r.setValorPis((Double) h.get("valorPis"));
            r.setNatBCCredito((String) h.get("natBCCredito"));

            toRet.add(r);

        }

        return toRet;
    }

    /**
     * Same grouping as getPisBlocoD501, with COFINS base, rate and value. The number of D505
     * records therefore follows the distinct COFINS rates, not the PIS ones.
     */
    private List<RegD505> getCofinsBlocoD505(Long idNota) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                " select  i.incidenciaPisCofins.codigo as codIncidenciaCofins, sum(i.itemNotaLivroFiscal.valorTotal) as valorTotal, sum(i.itemNotaLivroFiscal.vrBCCofins) as BCGeral,  i.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, sum(i.itemNotaLivroFiscal.vrCofins) as valorCofins, nat.codigo as natBCCredito from NotaFiscalTerceiros n inner join n.itemNotaTerceiros i left join i.naturezaBCCredito nat where n.identificador  = :idNota "
                + "group by i.incidenciaPisCofins.codigo, i.itemNotaLivroFiscal.aliquotaCofins, nat.codigo");

        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegD505 r = new RegD505();

            r.setCodIncidenciaCofins((String) h.get("codIncidenciaCofins"));
            r.setValorTotal((Double) h.get("valorTotal"));
            r.setValorBcCofins((Double) h.get("BCGeral"));
            r.setAliquotaCofins(((Double) h.get("aliquotaCofins")));
            r.setValorCofins((Double) h.get("valorCofins"));
            r.setNatBCCredito((String) h.get("natBCCredito"));

            toRet.add(r);

        }

        return toRet;

    }

    /**
     * One RegD509 per referenced process, with no grouping. The inner join makes the list empty
     * for a note without processes.
     */
    private List<RegD509> getProcessosRefBlocoD509(Long idNota) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                " select p.nrProcesso as nrProcesso, p.tipoProcesso.codigo as origProcesso from NotaFiscalTerceiros n inner join n.processosReferenciados p where n.identificador  = :idNota");

        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegD509 r = new RegD509();

            r.setNumeroProcesso((String) h.get("nrProcesso"));
            // The origin code is cast to Short, so its mapped type must be a short.
            r.setCodOrigem((Short) h.get("origProcesso"));
            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Applies the model, date, company and positive PIS/COFINS filters but not the item incidence
     * range. The list follows those header filters only. distinct works on the whole selected
     * tuple, so a supplier reached through several notes appears once.
     */
    private List getParticipantesNotasTerceirosTelecomunicacaoD500(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct  p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro, p.endereco.complemento as complemento, p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, p.complemento.inscEst as inscEst, "
                + "p.complemento.suframa as suframa, p.nome as nome, p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, p.endereco.cidade.codIbge as codCidade  "
                + " from NotaFiscalTerceiros n  inner join n.unidadeFatFornecedor u inner join u.fornecedor c inner join c.pessoa p where  (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2) and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and (n.valoresNfTerceiros.valorPis > 0 or n.valoresNfTerceiros.valorCofins >0)");
        q.setString("cod1", "21");
        q.setString("cod2", "22");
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

    /**
     * Returns the first non-null observation found while scanning rows in order, preferring
     * obsEstNota over obsIntFisco within a row. The left joins yield one row per combination of
     * the two observation collections. A note with neither observation returns one all-null row,
     * and an unknown id returns none; both end in null.
     */
    private ObsFaturamento getObservacoesNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                " select obs1 as obsEstNota, obs2 as obsIntFisco  from NotaFiscalTerceiros n "
                + "left join n.observacaoNotaTerceiros as obsEstNota "
                + "left join obsEstNota.obsFaturamento obs1 "
                + "left join n.observacoesIntFisco as obsIntFisco  "
                + "left join obsIntFisco.obsFaturamento obs2 "
                + "where n.identificador  = :idNota");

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
}
