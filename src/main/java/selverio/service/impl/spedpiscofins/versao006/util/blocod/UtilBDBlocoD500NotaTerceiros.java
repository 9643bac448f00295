/*
 * Builds Block D's D500 records for third-party invoices of models 21, 22 and 62 for one company
 * in a period, together with the Reg150 participant list. A native SQL query first finds invoice
 * ids that have an item with PIS/COFINS incidence code from 50 to 56. For each id, an HQL query
 * loads the header when PIS or COFINS is positive, and per header four more queries fill D501
 * (PIS), D505 (COFINS), D509 (process references) and the billing observation. Participants are
 * queried only when at least one D500 record was produced, and every query uses the CoreBdUtil
 * singleton's session.
 */
package selverio.service.impl.spedpiscofins.versao006.util.blocod;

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

/**
 * Has no fields; each public call builds a fresh BlocoD from the database.
 */
public class UtilBDBlocoD500NotaTerceiros {

    /**
     * Dates are inclusive on both ends because every query filters with between.
     */
    public BlocoD getBlocoD500NotasTerceirosTelecomunicacao(String cnpjEmpresa, Date dataIn, Date dataFim) {
        BlocoD b = new BlocoD();
        b.setRegistrosD500(getNotasTerceirosTelecomunicacaoBlocoD500(dataIn, dataFim, cnpjEmpresa));
        // Skips the participant query when there are no D500 records, leaving the participants of
        // the BlocoD unset.
        if (b.getRegistrosD500() != null && !b.getRegistrosD500().isEmpty()) {
            b.setParticipantes(getParticipantesNotasTerceirosTelecomunicacaoD500(dataIn, dataFim, cnpjEmpresa));
        }
        return b;
    }

    /**
     * Runs one native query for the ids, then per id one header query plus four detail queries.
     * Total queries grow as one plus five per qualifying invoice.
     */
    private List<RegD500> getNotasTerceirosTelecomunicacaoBlocoD500(Date dataIn, Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = null;
        // Notas dos modelos 21, 22 e 62 com itens de incidencia PIS/COFINS entre 50 e 56
        String hql = " select distinct n.id_nota_terceiros from nota_terceiros n  "
                + "inner join empresa e on e.id_emp = n.id_empresa "
                + "inner join pessoa p  on p.id_pessoa = e.id_pessoa "
                + "inner join complemento cc on cc.id_complemento = p.id_complemento  "
                + "inner join item_nota_terceiros i on i.id_nota_terceiros = n.id_nota_terceiros "
                + "inner join incidencia_pis_cofins inc on inc.id_incidencia_pis_cofins = i.id_incidencia_pis_cofins "
                + "inner join modelo_doc_fiscal m on m.id_modelo_doc_fiscal  = n.id_modelo_doc_fiscal "
                + "where (m.codigo=:cod1 or m.codigo=:cod2 or m.codigo=:cod3) "
                + "and n.data_entrada_saida between :dataIn and :dataFim "
                + "and cc.cnpj =:cnpjEmpresa and inc.codigo between :codInicial and :codFinal";
        // createSQLQuery runs native SQL, so the table and column names here are database names,
        // unlike the entity paths in the HQL below.
        q = s.createSQLQuery(hql);
        q.setString("cod1", "21");
        q.setString("cod2", "22");
        q.setString("cod3", "62");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        // The incidence range compares codes as strings, which matches numeric order only for
        // two-digit codes such as 50 to 56; for example "53" falls inside, while "5" sorts before
        // "50" and does not.
        q.setString("codInicial", "50");
        q.setString("codFinal", "56");
        List ret = q.list();
        List toRet = new ArrayList();
        // A null list is guarded, and an empty one simply yields an empty result.
        if (ret != null) {
            for (Object ob : ret) {
                // The native query returns the id column as Integer here; it is widened to Long
                // because the HQL parameter below is bound with setLong.
                Long idNota = ((Integer) ob).longValue();
                // The header query also requires positive PIS or COFINS, so an id selected by the
                // item filter can still produce no D500 record.
                hql = "select distinct "
                        + "n.identificador as identificador, "
                        + "n.unidadeFatFornecedor.pessoa.identificador as idPessoa, "
                        + "n.modeloDocFiscal.codigo as codModFiscal, "
                        + "n.situacaoDocumento.codigo as sitDoc, "
                        + "n.serie as serie, "
                        + "n.numeroNota as numNota, "
                        + "n.dataEmissao as dataEmissao, "
                        + "n.dataEntrada as dataEntSai, "
                        + "n.valoresNfTerceiros.valorTotal as valorTotal, "
                        + "n.valoresNfTerceiros.valorDesconto as valorDesconto, "
                        + "n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, "
                        + "n.valoresNfTerceiros.valorDespAcess as valorDespAcess, "
                        + "n.valoresNfTerceiros.valorIcmsTributado as bcIcms, "
                        + "n.valoresNfTerceiros.valorIcms as valorIcms, "
                        + "n.valoresNfTerceiros.valorPis as valorPis, "
                        + "n.valoresNfTerceiros.valorCofins as valorCofins "
                        + "from NotaFiscalTerceiros n "
                        + "where  "
                        + "n.identificador = :idNota and (n.valoresNfTerceiros.valorPis > 0 or n.valoresNfTerceiros.valorCofins >0)";

                q = s.createQuery(hql);
                q.setLong("idNota", idNota);
                q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
                // Reassigning ret does not disturb the outer loop, because the enhanced for keeps
                // its own iterator over the original id list.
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
                    // numNota must be mapped as Integer, and the monetary fields as Double, for
                    // these casts to succeed.
                    r.setNumeroDoc((Integer) h.get("numNota"));
                    r.setValorDoc((Double) h.get("valorTotal"));
                    r.setValorDesconto((Double) h.get("valorDesconto"));
                    // valorProdServ is computed in the query as product value plus service value.
                    r.setValorTotalMercadorias((Double) h.get("valorProdServ"));
                    r.setValorDespAcess((Double) h.get("valorDespAcess"));
                    r.setValorBcIcms((Double) h.get("bcIcms"));
                    r.setValorICMS((Double) h.get("valorIcms"));
                    r.setValorPis((Double) h.get("valorPis"));
                    r.setValorCofins((Double) h.get("valorCofins"));
                    // The detail lists are keyed by the invoice identifier just read, so each D500
                    // gets only its own PIS, COFINS and process rows.
                    r.setPis(getPisBlocoD501(r.getIdentificador()));
                    r.setCofins(getCofinsBlocoD505(r.getIdentificador()));
                    r.setProcessosReferenciados(getProcessosRefBlocoD509(r.getIdentificador()));
                    ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
                    r.setObsFaturamento(obs);
                    toRet.add(r);
                }
            }
        }
        return toRet;
    }

    /**
     * Sums all items of the invoice, not only those whose incidence fell in the 50 to 56 range
     * that selected it. It returns one D501 per combination of incidence code, PIS rate and
     * credit-base nature. The left join keeps items with no nature, which then appear with a null
     * natBCCredito.
     */
    private List<RegD501> getPisBlocoD501(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = null;
        String hql = " select  i.incidenciaPisCofins.codigo as codIncidenciaPis, "
                + "sum(i.itemNotaLivroFiscal.valorTotal) as valorTotal, "
                + "sum(i.itemNotaLivroFiscal.vrBCPis) as BCGeral,  "
                + "i.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, "
                + "sum(i.itemNotaLivroFiscal.vrPis) as valorPis, "
                + "nat.codigo as natBCCredito "
                + "from NotaFiscalTerceiros n inner join n.itemNotaTerceiros i left join i.naturezaBCCredito nat where n.identificador  = :idNota group by i.incidenciaPisCofins.codigo, i.itemNotaLivroFiscal.aliquotaPis, nat.codigo";

        q = s.createQuery(hql);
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
            r.setAliquotaPis((Double) h.get("aliquotaPis"));
            r.setValorPis((Double) h.get("valorPis"));
            r.setNatBCCredito((String) h.get("natBCCredito"));
            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Mirrors getPisBlocoD501 with the COFINS base, rate and value. The same item incidence field
     * supplies the code for both taxes, and the grouping is by COFINS rate.
     */
    private List<RegD505> getCofinsBlocoD505(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = null;
        String hql = " select  i.incidenciaPisCofins.codigo as codIncidenciaCofins, "
                + "sum(i.itemNotaLivroFiscal.valorTotal) as valorTotal, "
                + "sum(i.itemNotaLivroFiscal.vrBCCofins) as BCGeral,  "
                + "i.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, "
                + "sum(i.itemNotaLivroFiscal.vrCofins) as valorCofins, "
                + "nat.codigo as natBCCredito "
                + "from NotaFiscalTerceiros n inner join n.itemNotaTerceiros i left join i.naturezaBCCredito nat where n.identificador  = :idNota group by i.incidenciaPisCofins.codigo, i.itemNotaLivroFiscal.aliquotaCofins, nat.codigo";

        q = s.createQuery(hql);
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
            r.setAliquotaCofins((Double) h.get("aliquotaCofins"));
            r.setValorCofins((Double) h.get("valorCofins"));
            r.setNatBCCredito((String) h.get("natBCCredito"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns one D509 per linked process. Because of the inner join, an invoice with no processes
     * yields an empty list rather than null.
     */
    private List<RegD509> getProcessosRefBlocoD509(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = null;
        String hql = " select "
                + "p.nrProcesso as nrProcesso, "
                + "p.tipoProcesso.codigo as origProcesso "
                + "from NotaFiscalTerceiros n inner join n.processosReferenciados p where n.identificador  = :idNota";

        q = s.createQuery(hql);
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();

        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegD509 r = new RegD509();
            r.setNumeroProcesso((String) h.get("nrProcesso"));
            // The process type code must be mapped as Short for this cast.
            r.setCodOrigem((Short) h.get("origProcesso"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Collects distinct supplier persons of the period's model 21, 22 and 62 invoices whose PIS or
     * COFINS is positive, filtering on the entry date. The result is a raw List of Reg150.
     */
    private List getParticipantesNotasTerceirosTelecomunicacaoD500(Date dataIn, Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = null;
        String hql = "select distinct "
                + " p.identificador as idPessoa, "
                + " p.endereco.numero as numero, "
                + " p.endereco.logradouro as logradouro, "
                + " p.endereco.complemento as complemento, "
                + " p.endereco.bairro as bairro, "
                + " p.complemento.cnpj as cnpj, "
                + " p.complemento.inscEst as inscEst, "
                + " p.complemento.suframa as suframa, "
                + " p.nome as nome, "
                + " p.endereco.cidade.uf.pais.codIbge as codPais, "
                + "p.endereco.cidade.uf.codIbge as codUf, "
                + "p.endereco.cidade.codIbge as codCidade  "
                + "from NotaFiscalTerceiros n  "
                + "inner join n.unidadeFatFornecedor u inner join u.pessoa p "
                + "where  "
                + "(n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2  or n.modeloDocFiscal.codigo=:cod3) and n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa.pessoa.complemento.cnpj = :cnpjEmpresa and (n.valoresNfTerceiros.valorPis > 0 or n.valoresNfTerceiros.valorCofins >0)";

        q = s.createQuery(hql);
        q.setString("cod1", "21");
        q.setString("cod2", "22");
        q.setString("cod3", "62");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();

        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg150 r = new Reg150();
            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            // The IBGE codes for country, state and city are read as Strings, so they must be
            // mapped as String.
            r.setCodPais((String) h.get("codPais"));
            r.setCodUf((String) h.get("codUf"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setComplemento((String) h.get("complemento"));
            // Complemento keeps the CPF of a natural person in its cnpj column.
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
     * Returns null when the invoice has neither kind of observation.
     */
    private ObsFaturamento getObservacoesNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = null;
        String hql = " select "
                + "obs1 as obsEstNota, obs2 as obsIntFisco  "
                + "from NotaFiscalTerceiros n "
                + "left join n.observacaoNotaTerceiros as obsEstNota left join obsEstNota.obsFaturamento obs1 left join n.observacoesIntFisco as obsIntFisco  left join obsIntFisco.obsFaturamento obs2  where n.identificador  = :idNota";

        q = s.createQuery(hql);
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        // Retorna a primeira observacao encontrada, priorizando a observacao da nota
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
