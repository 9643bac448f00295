/*
 * Builds the D500 part of a SPED Fiscal block D from NotaFiscalTerceiros invoices of one company.
 * It selects invoices with model codes 21 and 22 whose entry date falls in the given period, using
 * HQL on the session from CoreBdUtil. The public method first loads one RegD500 per invoice, each
 * given an observation and a plan-of-accounts id by two extra queries per invoice. Only when that
 * list is non-empty does it attach grouped RegD590 rows to each RegD500 and load the Reg150
 * participants. Every query uses AliasToEntityMapResultTransformer, so each row is a map keyed by
 * the HQL aliases and is copied into the register objects by casting.
 */
package selverio.service.impl.spedfiscal.versao016.util.blocod;

import selverio.model.vo.Empresa;
import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD590;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoD500NotaTerceiros {

    /**
     * Order matters: the D590 step reads the identificador of each RegD500 already stored in the
     * block, so the D500 rows must be set first.
     */
    public BlocoD getBlocoD500NotasTerceirosTelecomunicacao(Date dataIn, Date dataFim, Empresa emp) {
        BlocoD b = new BlocoD();
        b.setRegistrosD500(getNotasTerceirosTelecomD500(dataIn, dataFim, emp));
        // getNotasTerceirosTelecomD500 always returns a list, so an empty period skips both later
        // queries and leaves participantes unset on the returned block.
        if (b.getRegistrosD500() != null && !b.getRegistrosD500().isEmpty()) {
            getLivrosFiscaisNotasTerceirosTelecomD500(b.getRegistrosD500());
            b.setParticipantes(getParticipantesNotasTerceirosTelecomD500(dataIn, dataFim, emp));
        }
        return b;
    }

    /**
     * The inner join on livrosFiscais keeps an invoice only when at least one of its livros has
     * cancelado 0. distinct collapses the repeated rows that this join gives for an invoice with
     * several such livros, since every selected column comes from the invoice or its subscriber
     * type. The left join on tipoAssinanteTelefone keeps invoices without a subscriber type; for
     * them codTipoAssinante is null.
     */
    private List getNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // valorProdServ adds valorProduto and valorServico inside the query; with SQL arithmetic,
        // a null in either makes the sum null.
        Query q = s.createQuery("select distinct "
                + "n.identificador as identificador, "
                + "n.modeloDocFiscal.codigo as codModFiscal, "
                + "n.unidadeFatFornecedor.pessoa.identificador as idPessoa, "
                + "n.situacaoDocumento.codigo as sitDoc, "
                + "n.serie as serie, "
                + "n.numeroNota as numNota, "
                + "n.chaveNFE as chaveNfe, "
                + "n.dataEmissao as dataEmissao, "
                + "n.dataEntrada as dataEntSai, "
                + "n.valoresNfTerceiros.valorTotal as valorTotal, "
                + "n.valoresNfTerceiros.valorDesconto as vlrDesconto, "
                + "n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, "
                + "n.valoresNfTerceiros.valorDespAcess as vlrDespAcess, "
                + "n.valoresNfTerceiros.valorIcmsTributado as bcIcms, "
                + "n.valoresNfTerceiros.valorIcms as vlrIcms, "
                + "n.valoresNfTerceiros.valorPis as vlrPis, "
                + "n.valoresNfTerceiros.valorCofins as vlrCofins, "
                + "t.codigo as codTipoAssinante "
                + "from NotaFiscalTerceiros n inner join n.livrosFiscais lv "
                + " left join n.tipoAssinanteTelefone t "
                + "where (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2) and  "
                + "n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and lv.cancelado = :nao");
        q.setString("cod1", "21");
        q.setString("cod2", "22");
        // between is inclusive at both ends, and setDate binds the bounds as SQL dates.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // The parameter named nao binds 0 for the cancelado comparison.
        q.setShort("nao", (short) 0);
        // The casts below depend on the mapped property types; a property of another type makes
        // the cast throw ClassCastException.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegD500 r = new RegD500();
            r.setIdentificador((Long) h.get("identificador"));
            r.setNumeroDoc((Integer) h.get("numNota"));
            System.out.println("\nNr Nota Terceiros Telecomunicacao: " + r.getNumeroDoc().toString());
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            r.setSerie((String) h.get("serie"));
            r.setValorCofins((Double) h.get("vlrCofins"));
            r.setValorDesconto((Double) h.get("vlrDesconto"));
            r.setValorDespAcessorias((Double) h.get("vlrDespAcess"));
            r.setValorDoc((Double) h.get("valorTotal"));
            r.setValorICMS((Double) h.get("vlrIcms"));
            r.setValorPis((Double) h.get("vlrPis"));
            r.setValorBCIcms((Double) h.get("bcIcms"));
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));
            r.setCodTipoAssinante((String) h.get("codTipoAssinante"));

            // Each invoice costs two more queries, one for its observation and one for its
            // plan-of-accounts id, so round trips grow with the number of invoices.
            ObsFaturamento obs = this.getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);
            Long idPlanoConta = this.getPlanoContaNota(r.getIdentificador());
            r.setPlanoConta(idPlanoConta);
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Scans the rows in the order returned and gives back the first non-null observation. Within a
     * row, the one reached through observacaoNotaTerceiros wins over the one through
     * observacoesIntFisco. For example, rows (null, X) then (Y, Z) return X, because the first row
     * is checked fully before the second. Both paths are left joins, so an invoice with neither
     * still yields rows and the method returns null, as it does for an unknown id.
     */
    private ObsFaturamento getObservacoesNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                " select obs1 as obsEstNota, obs2 as obsIntFisco "
                + " from NotaFiscalTerceiros n "
                + " left join n.observacaoNotaTerceiros as obsEstNota "
                + " left join obsEstNota.obsFaturamento obs1 "
                + " left join n.observacoesIntFisco as obsIntFisco "
                + " left join obsIntFisco.obsFaturamento obs2 "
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
     * Returns the first non-null planoConta id among the invoice's livros, in whatever order the
     * unordered query yields them, or null when none has one. Unlike the other queries here, it
     * does not filter on cancelado.
     */
    private Long getPlanoContaNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(" select lv.planoConta.identificador as idPlanoConta from NotaFiscalTerceiros n "
                + "inner join n.livrosFiscais lv "
                + "where n.identificador  = :idNota");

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
     * Replaces the livrosFiscais list of every given RegD500 with RegD590 rows, running one query
     * per invoice. Each row is one distinct combination of incidenciaIcms code, CFOP code, ICMS
     * rate and observation id, with the money columns summed over the invoice's non-cancelled
     * livros. For example, two livros with equal CFOP, rate and incidence give one row whose
     * valorTotal is the sum of both. If their observation ids differ, they give two rows instead.
     */
    private void getLivrosFiscaisNotasTerceirosTelecomD500(List<RegD500> registrosD500) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosD500) {
            RegD500 regD500 = (RegD500) o;
            Long idNota = regD500.getIdentificador();
            // The left join on obsLivroFiscal keeps livros without an observation; they group
            // together under a null observation id.
            Query q = s.createQuery(
                    "select "
                    + "lv.incidenciaIcms.codigo as incidenciaIcms, "
                    + "lv.cfop.codigo as cfop, "
                    + "lv.aliquotaIcms as aliquotaIcms, "
                    + "sum(lv.valorTotal) as valorTotal, "
                    + "sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                    + "sum(lv.valorIcms) as valorIcms, "
                    + "sum(lv.valorBCIcmsSt) as valorBCIcmsSt, "
                    + "sum(lv.valorIcmsSt) as valorIcmsSt, "
                    + "sum(lv.vrNaoTribIcms) as valorNaoTribIcms, "
                    + "obs.obsFaturamento.identificador as obsLivroFiscal "
                    + "from NotaFiscalTerceiros n inner join n.livrosFiscais lv "
                    + "left join lv.obsLivroFiscal obs "
                    + "where n.identificador  = :idNota and lv.cancelado = :nao "
                    + "group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms, obs.obsFaturamento.identificador");
            q.setLong("idNota", idNota);
            q.setShort("nao", (short) 0);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

            List ret = q.list();
            List toRet = new ArrayList();
            for (Object ob : ret) {
                java.util.HashMap h = (java.util.HashMap) ob;
                RegD590 r = new RegD590();
                r.setIncidenciaIcms((java.lang.String) h.get("incidenciaIcms"));
                r.setCfop((java.lang.String) h.get("cfop"));
                r.setAliquotaIcms((java.lang.Double) h.get("aliquotaIcms"));
                r.setValorOperacao((java.lang.Double) h.get("valorTotal"));
                r.setBcCalculoIcms((java.lang.Double) h.get("valorIcmsTributado"));
                r.setValorIcms((java.lang.Double) h.get("valorIcms"));
                r.setBcCalculoIcmsSt((java.lang.Double) h.get("valorBCIcmsSt"));
                r.setValorIcmsST((java.lang.Double) h.get("valorIcmsSt"));
                r.setValorNaoTribIcms((java.lang.Double) h.get("valorNaoTribIcms"));
                r.setObservacoesLv((java.lang.Long) h.get("obsLivroFiscal"));
                toRet.add(r);
            }
            // The list is set even when empty, so each RegD500 passed in ends with a fresh list.
            regD500.setLivrosFiscais(toRet);
        }
    }

    /**
     * Loads one Reg150 per distinct supplier person. It repeats the model, period, company and
     * cancelado filters of getNotasTerceirosTelecomD500 and adds a restriction to
     * situacaoDocumento codes 00, 01, 06, 07 and 08. A D500 whose invoice has another situation
     * code therefore gets no participant from this list. A supplier with several invoices yields
     * one row, because all selected columns belong to the person.
     */
    private List getParticipantesNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct  "
                + "p.identificador as idPessoa, "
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
                + " from NotaFiscalTerceiros n inner join n.livrosFiscais lv  "
                + " inner join n.unidadeFatFornecedor u "
                + " inner join u.pessoa p "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2) and n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = "
                + ":codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or "
                + "n.situacaoDocumento.codigo = :codSitDoc5 ) and lv.cancelado = :nao");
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
        q.setShort("nao", (short) 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // Each map row becomes a Reg150 field by field, keyed by the aliases in the select above.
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
