/*
 * Builds a BlocoD of D700 records for third-party notes of model code "62", entered in a date
 * range for one company. The public method loads the notes and, only if any exist, attaches to
 * each its book entries grouped into RegD730 and then loads the supplier participants as Reg150.
 * Every RegD700 also receives an observation and an account id fetched note by note. N notes cost
 * 3N + 2 queries, all on the session from CoreBdUtil, each row read as a map keyed by select
 * alias.
 */
package selverio.service.impl.spedfiscal.versao017.util.blocod;

import selverio.model.vo.Empresa;
import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD700;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD730;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Keeps no state between calls; each method asks CoreBdUtil for its session.
 */
public class UtilBDSpedFiscalBlocoD700NotaTerceiros {

    /**
     * The grouped book entries need the identificador of each record, so that step must follow
     * setRegistrosD700. When no note matches, the D700 list is empty and participants are left
     * unset.
     */
    public BlocoD getBlocoD700NotasTerceirosTelecomunicacao(Date dataIn, Date dataFim, Empresa emp) {
        BlocoD b = new BlocoD();
        b.setRegistrosD700(getNotasTerceirosTelecomD700(dataIn, dataFim, emp));

        if ((b.getRegistrosD700() != null) && !b.getRegistrosD700().isEmpty()) {
            getLivrosFiscaisNotasTerceirosTelecomD700(b.getRegistrosD700());
            b.setParticipantes(getParticipantesNotasTerceirosTelecomD700(dataIn, dataFim, emp));
        }
        return b;
    }

    /**
     * Needs at least one book entry whose cancelado value is 0 for a note to appear; distinct then
     * turns the several rows produced per note by that join into one. Notes lacking a subscriber
     * type survive through the left join and carry a null code.
     */
    private List getNotasTerceirosTelecomD700(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Product and service values are added in the query, e.g. 80.0 + 20.0 gives valorProdServ
        // 100.0; a null operand makes the sum null.
        Query q = s.createQuery("select distinct n.identificador as identificador, n.modeloDocFiscal.codigo as codModFiscal, "
                + "n.unidadeFatFornecedor.pessoa.identificador as idPessoa, n.situacaoDocumento.codigo as sitDoc, "
                + "n.serie as serie, n.numeroNota as numNota, n.chaveNFE as chaveNfe, n.dataEmissao as dataEmissao, "
                + "n.dataEntrada as dataEntSai, n.valoresNfTerceiros.valorTotal as valorTotal, "
                + "n.valoresNfTerceiros.valorDesconto as vlrDesconto, "
                + "n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, "
                + "n.valoresNfTerceiros.valorDespAcess as vlrDespAcess, "
                + "n.valoresNfTerceiros.valorIcmsTributado as bcIcms, "
                + "n.valoresNfTerceiros.valorIcms as vlrIcms, n.valoresNfTerceiros.valorPis as vlrPis, "
                + "n.valoresNfTerceiros.valorCofins as vlrCofins, t.codigo as codTipoAssinante "
                + "from NotaFiscalTerceiros n inner join n.livrosFiscais lv  "
                + "left join n.tipoAssinanteTelefone t "
                + "where (n.modeloDocFiscal.codigo=:cod1) and  "
                + "n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and lv.cancelado = :nao");
        // The single model code is bound again in the participants query; both must match.
        q.setString("cod1", "62");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setShort("nao", (short) 0);
        // The transformer turns each row into a map whose keys are the select aliases used by the
        // h.get calls below.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        HashMap h;
        RegD700 r;
        List toRet = new ArrayList();
        for (Object o : ret) {
            h = (HashMap) o;
            r = new RegD700();
            //Identificador
            r.setIdentificador((Long) h.get("identificador"));
            //Numero documento
            r.setNumeroDoc((Integer) h.get("numNota"));
            // toString on the note number assumes numNota is present on every selected row.
            System.out.println("\nNr Nota Terceiros Comunicacao (mod 62): " + r.getNumeroDoc().toString());
            //Id participante
            r.setIdParticipante((Long) h.get("idPessoa"));
            //Modelo documento Fiscal
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            //Situacao Documento
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            //Data Emissao
            r.setDataEmissao((Date) h.get("dataEmissao"));
            //Data Entrada/Saida
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            //Serie 
            r.setSerie((String) h.get("serie"));
            //Chave NFE
            r.setChaveNFe((String) h.get("chaveNfe"));
            //Valor COFINS
            r.setValorCofins((Double) h.get("vlrCofins"));
            //Valor desconto
            r.setValorDesconto((Double) h.get("vlrDesconto"));
            //Valor Despesas Acessorias
            r.setValorDespAcessorias((Double) h.get("vlrDespAcess"));
            //Valor doc fiscal
            r.setValorDoc((Double) h.get("valorTotal"));
            //Valor ICMS
            r.setValorICMS((Double) h.get("vlrIcms"));
            //Valor PIS
            r.setValorPis((Double) h.get("vlrPis"));
            //Base calculo ICMS
            r.setValorBCIcms((Double) h.get("bcIcms"));
            //Valor total mercadoria
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            //Identificador
            r.setIdentificador((Long) h.get("identificador"));
            //codTipoAssinante
            r.setCodTipoAssinante((String) h.get("codTipoAssinante"));
            //obsFaturamento
            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            // Each note costs two single-note queries here plus one more in the book-entry step.
            r.setObsFaturamento(obs);
            //planoConta
            Long idPlanoConta = getPlanoContaNota(r.getIdentificador());
            // Null when no book entry of the note names an account.
            r.setPlanoConta(idPlanoConta);
            //Adiciona no retorno
            toRet.add(r);
        }
        // Never null; empty when the filters match no note.
        return toRet;
    }

    /**
     * Left joins on both observation collections yield their cross product per note. The first row
     * with a note observation returns it; otherwise that row's fiscal-interest observation is
     * returned. Row order is unspecified because no order by is given. Returns null when both are
     * missing.
     */
    private ObsFaturamento getObservacoesNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select obs1 as obsEstNota, obs2 as obsIntFisco  "
                + "from NotaFiscalTerceiros n "
                + "left join n.observacaoNotaTerceiros as obsEstNota "
                + "left join obsEstNota.obsFaturamento obs1 "
                + "left join n.observacoesIntFisco as obsIntFisco  "
                + "left join obsIntFisco.obsFaturamento obs2 "
                + "where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        HashMap h;
        for (Object o : ret) {
            h = (HashMap) o;
            // Keyed by alias, so this is obs1, the ObsFaturamento, not the link entity.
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
     * First non-null account id among the note's book entries; cancelled entries are not excluded
     * here, and with differing ids row order decides.
     */
    private Long getPlanoContaNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select lv.planoConta.identificador as idPlanoConta "
                + "from NotaFiscalTerceiros n inner join n.livrosFiscais lv "
                + "where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        HashMap h;
        for (Object o : ret) {
            h = (HashMap) o;
            Long pc = (Long) h.get("idPlanoConta");
            if (pc != null) {
                return pc;
            }
        }
        return null;
    }

    /**
     * Writes a RegD730 list onto each record in place and returns nothing; one grouped query runs
     * per record.
     */
    private void getLivrosFiscaisNotasTerceirosTelecomD700(List<RegD700> registrosD700) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosD700) {
            RegD700 regD700 = (RegD700) o;
            Long idNota = regD700.getIdentificador();
            // Cancelled entries are left out of the sums, and entries without an observation form
            // their own group with a null observation id.
            Query q = s.createQuery("select lv.incidenciaIcms.codigo as incidenciaIcms, lv.cfop.codigo as cfop, "
                    + "lv.aliquotaIcms as aliquotaIcms, sum(lv.valorTotal) as valorTotal, "
                    + "sum(lv.valorIcmsTributado) as valorIcmsTributado, sum(lv.valorIcms) as valorIcms, "
                    + "sum(lv.valorBCIcmsSt) as valorBCIcmsSt, sum(lv.valorIcmsSt) as valorIcmsSt, "
                    + "sum(lv.vrNaoTribIcms) as valorNaoTribIcms, sum(lv.valorFundoPobreza) as valorFundoPobreza, obs.obsFaturamento.identificador as obsLivroFiscal "
                    + "from NotaFiscalTerceiros n inner join n.livrosFiscais lv "
                    + "left join lv.obsLivroFiscal obs "
                    + "where n.identificador  = :idNota and lv.cancelado = :nao "
                    + "group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms, obs.obsFaturamento.identificador");
            q.setLong("idNota", idNota);
            q.setShort("nao", (short) 0);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            // One row per group. For instance, live entries at rate 12.0 with equal incidence,
            // CFOP and observation, valued 60.0 and 30.0 with fund amounts 1.2 and 0.6, return
            // valorTotal 90.0 and valorFundoPobreza 1.8.
            List ret = q.list();
            HashMap h;
            RegD730 r;
            List toRet = new ArrayList();
            for (Object ob : ret) {
                h = (HashMap) ob;
                r = new RegD730();
                r.setIncidenciaIcms((String) h.get("incidenciaIcms"));
                r.setCfop((String) h.get("cfop"));
                // Copied unsummed because the rate is part of the group key.
                r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
                r.setValorOperacao((Double) h.get("valorTotal"));
                r.setBcCalculoIcms((Double) h.get("valorIcmsTributado"));
                r.setValorIcms((Double) h.get("valorIcms"));
                r.setBcCalculoIcmsSt((Double) h.get("valorBCIcmsSt"));
                r.setValorIcmsST((Double) h.get("valorIcmsSt"));
                r.setValorNaoTribIcms((Double) h.get("valorNaoTribIcms"));
                r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
                // The only sum here with no D590 counterpart.
                r.setValorFundoPobreza((Double) h.get("valorFundoPobreza"));
                toRet.add(r);
            }
            // At least one group is present, as the note query only returns notes with a
            // non-cancelled entry.
            regD700.setLivrosFiscais(toRet);
        }
    }

    /**
     * Queries suppliers on its own rather than from the D700 list. It repeats the period, company,
     * model and cancelado filters and also requires one of five situation codes, so a note in D700
     * with another code contributes no participant. distinct keeps one row per supplier across
     * notes.
     */
    private List getParticipantesNotasTerceirosTelecomD700(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  p.identificador as idPessoa, p.endereco.numero as numero,"
                + " p.endereco.logradouro as logradouro, p.endereco.complemento as complemento, "
                + "p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, p.complemento.inscEst as inscEst, "
                + "p.complemento.suframa as suframa, p.nome as nome, p.endereco.cidade.uf.pais.codIbge as codPais, "
                + "p.endereco.cidade.uf.codIbge as codUf, p.endereco.cidade.codIbge as codCidade "
                + " from NotaFiscalTerceiros n inner join n.livrosFiscais lv   "
                + "inner join n.unidadeFatFornecedor u inner join u.pessoa p "
                + "where (n.modeloDocFiscal.codigo=:cod1) and "
                + "n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + "or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 ) and lv.cancelado = :nao");
        q.setString("cod1", "62");
        // These accepted situation codes apply only to participants, not to the note query.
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
        List toRet = new ArrayList();
        List ret = q.list();
        HashMap h;
        Reg150 r;
        // Each person row maps to one Reg150, with IBGE codes read as strings.
        for (Object o : ret) {
            h = (HashMap) o;
            r = new Reg150();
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
