/*
 * Builds the transport-document part of a PIS/COFINS block D from third-party invoices entered for
 * one company within a date range. getBlocoD100NotasTerceirosTransporte is the entry point: it
 * loads the D100 records and, only when at least one exists, loads the matching suppliers as
 * Reg150 participants. Each D100 record is filled in by per-invoice queries for its observation,
 * account plan (a Reg500 that is also collected into the block), PIS (D101) and COFINS (D105)
 * summaries and referenced processes (D111). Every query is HQL run on the session CoreBdUtil
 * returns, with rows read as maps keyed by the select aliases.
 */
package selverio.service.impl.spedpiscofins.versao003.util.blocod;

import selverio.model.vo.Empresa;
import selverio.model.vo.ObsFaturamento;
import selverio.model.vo.PlanoConta;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao006.model.Reg150;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.BlocoD;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD100;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD101;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD105;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD111;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Has no fields; each method fetches the session from CoreBdUtil when called, so an instance
 * carries nothing between calls.
 */
public class UtilBDBlocoD100NotaTerceiros {

    /**
     * The block is created before the D100 load because that load adds account plans into it as a
     * side effect, so both must work on the same instance that is returned. When the D100 list is
     * null or empty, the participant query is skipped and the block comes back without
     * participants set.
     */
    public BlocoD getBlocoD100NotasTerceirosTransporte(Empresa emp, Date dataIn, Date dataFim) {
        BlocoD b = new BlocoD();
        b.setRegistrosD100(getNotasTerceirosTransporteBlocoD100(dataIn, dataFim, emp, b));
        if ((b.getRegistrosD100() != null)
                && (!b.getRegistrosD100().isEmpty())) {
            b.setParticipantes(getParticipantesNotasTerceirosTransporteD100(dataIn, dataFim, emp));
        }
        return b;
    }

    /**
     * Runs one header query and then five more queries per invoice (observation, plan, PIS,
     * COFINS, processes). For example, 10 invoices cost 1 + 5 × 10 = 51 queries before
     * participants are loaded.
     */
    private List<RegD100> getNotasTerceirosTransporteBlocoD100(
            Date dataIn,
            Date dataFim, Empresa emp, BlocoD blocoD) {

        Session s = CoreBdUtil.getInstance().getSession();

        // Tipo de frete and tipo de CT-e are left-joined, so an invoice lacking either still
        // returns with that alias null. The other paths, such as modeloDocFiscal and
        // unidadeFatFornecedor.fornecedor.pessoa, are implicit joins, which Hibernate makes inner,
        // so invoices missing them are dropped. valorProdServ adds product and service values in
        // SQL, so a null in either yields null.
        Query q = s.createQuery(" select distinct "
                + "n.identificador as identificador, "
                + "n.modeloDocFiscal.codigo as codModFiscal, "
                + "n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, "
                + "n.situacaoDocumento.codigo as sitDoc, "
                + "n.serie as serie, "
                + "n.numeroNota as numNota, "
                + "n.chaveNFE as chaveNfe, "
                + "n.dataEmissao as dataEmissao, "
                + "n.dataEntrada as dataEntSai, "
                + "tc.codigo as codigoTipoCte, "
                + "n.valoresNfTerceiros.valorTotal as valorTotal, "
                + "n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, "
                + "tf.opcao as codTpFrete, "
                + "n.valoresNfTerceiros.valorDesconto as vlrDesconto, "
                + "n.valoresNfTerceiros.valorIcmsTributado as bcIcms, "
                + "n.valoresNfTerceiros.valorIcms as vlrIcms "
                + "from NotaFiscalTerceiros n  "
                + "left join n.tipoFrete tf "
                + "left join n.tipoCte tc "
                + "where  "
                + " (n.modeloDocFiscal.codigo=:cod1 or "
                + " n.modeloDocFiscal.codigo=:cod2 or "
                + " n.modeloDocFiscal.codigo=:cod3 or "
                + " n.modeloDocFiscal.codigo=:cod4 or "
                + " n.modeloDocFiscal.codigo=:cod5 or "
                + " n.modeloDocFiscal.codigo=:cod6 or "
                + " n.modeloDocFiscal.codigo=:cod7 or "
                + " n.modeloDocFiscal.codigo=:cod8 or "
                + " n.modeloDocFiscal.codigo=:cod9) "
                + "and n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa=:empresa"
                + " "
        );
        // These nine model codes are repeated in the participant query; both lists must stay
        // identical or the participants will not match the D100 invoices.
        q.setString("cod1", "07");
        q.setString("cod2", "08");
        q.setString("cod3", "8B");
        q.setString("cod4", "09");
        q.setString("cod5", "10");
        q.setString("cod6", "11");
        q.setString("cod7", "26");
        q.setString("cod8", "27");
        q.setString("cod9", "57");
        // Both bounds are inclusive under between, and the filter is on the entry date, not the
        // emission date.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);

        // Each result row becomes a map from alias to value, which the loop below reads by those
        // alias names.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegD100 r = new RegD100();
            // The invoice number comes back as Integer and is widened to long for the record.
            r.setNumeroDoc(((Integer) h.get("numNota")).longValue());
            System.out.println("Nr Nota Terceiros de Transporte: " + r.getNumeroDoc().toString());
            r.setChaveNfe((String) h.get("chaveNfe"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // The CT-e type is set only when the left join found one; otherwise the record keeps
            // whatever default RegD100 has.
            if ((Short) h.get("codigoTipoCte") != null) {
                r.setCodTipoCTe((Short) h.get("codigoTipoCte"));
            }
            // When no freight type was joined, the indicator falls back to 9, so the field is
            // never left null.
            if ((Short) h.get("codTpFrete") != null) {
                r.setIndicadorTipoFrete((Short) h.get("codTpFrete"));
            } else {
                r.setIndicadorTipoFrete((short) 9);
            }
            r.setSerie((String) h.get("serie"));
            r.setValorBCIcms((Double) h.get("bcIcms"));
            r.setValorDesconto((Double) h.get("vlrDesconto"));
            r.setValorDoc((Double) h.get("valorTotal"));
            r.setValorICMS((Double) h.get("vlrIcms"));
            // Goods total takes the product plus service sum computed in the query, not the
            // document total set just above.
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));
            // The identifier must already be set, because every per-invoice lookup that follows is
            // keyed by it.
            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);

            Reg500 pc = getPlanoContaNota(r.getIdentificador());
            r.setPlanoConta(pc);
            // Stays empty when there is no plan or the plan has no code; the same value is given
            // to both D101 and D105 as planoDeb. A plan is added to the block once per invoice
            // that carries it, with no check for one already in the list.
            String codPlanoConta = "";
            if ((pc != null) && (pc.getCodigo() != null)) {
                codPlanoConta = pc.getCodigo();
                blocoD.getPlanosContas().add(pc);
            }
            r.setPis(getPisBlocoD101(r.getIdentificador(), codPlanoConta));
            r.setCofins(getCofinsBlocoD105(r.getIdentificador(), codPlanoConta));

            r.setProcessosReferenciados(getProcessosRefBlocoD111(r.getIdentificador()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Walks the fiscal book entries linked to the invoice and maps the first non-null plan to a
     * Reg500, returning null when none has one. The query sets no order, so when entries carry
     * different plans the one chosen depends on the row order the database returns.
     */
    private Reg500 getPlanoContaNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(" select "
                + "lv.planoConta as planoConta "
                + "from NotaFiscalTerceiros n "
                + "inner join n.livrosFiscais lv "
                + "where n.identificador  = :idNota"
        );
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        for (Object o : ret) {
            HashMap h = (HashMap) o;
            PlanoConta pc = (PlanoConta) h.get("planoConta");
            if (pc != null) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas(pc.getIdentificador());
                r.setCodigo(pc.getCodigo());
                r.setDescricao(pc.getDescricao());
                r.setDataInclusao(pc.getDataCadastro());
                r.setMarca(pc.getMarca());
                r.setCodNaturezaContaSped(pc.getNaturezaOperacaoPC().getCodigo());
                return r;
            }
        }
        return null;
    }

    /**
     * Uses the same model, date and company filter as the D100 query so participants line up with
     * those invoices. Distinct covers every selected column, so three invoices from one supplier
     * collapse into one Reg150. The supplier chain is inner-joined and the address fields use
     * implicit inner joins, so a person lacking city, state or country data is left out.
     */
    List getParticipantesNotasTerceirosTransporteD100(
            Date dataIn,
            Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " p.identificador as idPessoa, "
                + " p.endereco.numero as numero,"
                + " p.endereco.logradouro as logradouro,"
                + " p.endereco.complemento as complemento,"
                + " p.endereco.bairro as bairro,"
                + " p.complemento.cnpj as cnpj,"
                + " p.complemento.inscEst as inscEst,"
                + " p.complemento.suframa as suframa,"
                + " p.nome as nome,"
                + " p.endereco.cidade.uf.pais.codIbge as codPais, "
                + " p.endereco.cidade.uf.codIbge as codUf,"
                + " p.endereco.cidade.codIbge as codCidade"
                + " from NotaFiscalTerceiros n "
                + " inner join n.unidadeFatFornecedor u "
                + " inner join u.fornecedor c "
                + " inner join c.pessoa p "
                + " where "
                + " (n.modeloDocFiscal.codigo=:cod1 "
                + " or "
                + "n.modeloDocFiscal.codigo=:cod2 "
                + "or "
                + "n.modeloDocFiscal.codigo=:cod3 "
                + "or "
                + "n.modeloDocFiscal.codigo=:cod4 "
                + "or "
                + "n.modeloDocFiscal.codigo=:cod5 "
                + "or "
                + "n.modeloDocFiscal.codigo=:cod6 "
                + "or "
                + "n.modeloDocFiscal.codigo=:cod7 "
                + "or "
                + "n.modeloDocFiscal.codigo=:cod8 "
                + "or "
                + "n.modeloDocFiscal.codigo=:cod9) and "
                + "n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa=:empresa");
        q.setString("cod1", "07");
        q.setString("cod2", "08");
        q.setString("cod3", "8B");
        q.setString("cod4", "09");
        q.setString("cod5", "10");
        q.setString("cod6", "11");
        q.setString("cod7", "26");
        q.setString("cod8", "27");
        q.setString("cod9", "57");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            // Each participant row maps straight into a Reg150, one per distinct row.
            Reg150 r = new Reg150();
            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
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
     * Groups the invoice items by incidence code, PIS rate, freight nature and credit-base nature,
     * summing item total, PIS base and PIS amount per group. For example, two items with the same
     * codes at rate 1.65 and totals 100 and 50 give one RegD101 with total 150. The rate is a
     * grouping key, so it is copied, not summed.
     */
    private List<RegD101> getPisBlocoD101(Long idNota, String codPlanoConta) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(" "
                + "select "
                + "n.naturezaFrete.codigo as codNatFrete, "
                + "i.incidenciaPisCofins.codigo as codIncidenciaPis, "
                + "sum(i.itemNotaLivroFiscal.valorTotal) as valorTotal, "
                + "sum(i.itemNotaLivroFiscal.vrBCPis) as BCGeral, "
                + " i.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, "
                + "sum(i.itemNotaLivroFiscal.vrPis) as valorPis, "
                + "nat.codigo as natBcCred "
                + "from NotaFiscalTerceiros n "
                + "inner join n.itemNotaTerceiros i "
                + "left join i.naturezaBCCredito nat "
                + "where n.identificador  = :idNota "
                + "group by i.incidenciaPisCofins.codigo, "
                + "i.itemNotaLivroFiscal.aliquotaPis,  "
                + "n.naturezaFrete.codigo,"
                + "nat.codigo"
        );
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegD101 r = new RegD101();
            r.setIndicadorNaturezaFrete((String) h.get("codNatFrete"));
            r.setCodIncidenciaPis((String) h.get("codIncidenciaPis"));
            r.setNatBcCred((String) h.get("natBcCred"));
            r.setValorTotal((Double) h.get("valorTotal"));
            r.setValorBcPis((Double) h.get("BCGeral"));
            r.setAliquotaPis((Double) h.get("aliquotaPis"));
            r.setValorPis((Double) h.get("valorPis"));

            // Every PIS line of an invoice gets the same account code chosen for that invoice.
            r.setPlanoDeb(codPlanoConta);

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Mirrors the PIS query with the COFINS columns, grouped the same way. The freight nature
     * comes from the invoice header, so it repeats unchanged in every group of one invoice.
     */
    private List<RegD105> getCofinsBlocoD105(Long idNota, String codPlanoConta) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(" "
                + "select "
                + "n.naturezaFrete.codigo as codNatFrete, "
                + "i.incidenciaPisCofins.codigo as codIncidenciaCofins, "
                + "sum(i.itemNotaLivroFiscal.valorTotal) as valorTotal, "
                + "sum(i.itemNotaLivroFiscal.vrBCCofins) as BCGeral, "
                + " i.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, "
                + "sum(i.itemNotaLivroFiscal.vrCofins) as valorCofins, "
                + "nat.codigo as natBcCred "
                + "from NotaFiscalTerceiros n "
                + "inner join n.itemNotaTerceiros i "
                + "left join i.naturezaBCCredito nat "
                + "where n.identificador  = :idNota "
                + "group by i.incidenciaPisCofins.codigo, "
                + " i.itemNotaLivroFiscal.aliquotaCofins,"
                + "n.naturezaFrete.codigo, "
                + "nat.codigo"
        );
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegD105 r = new RegD105();
            r.setNatBcCred((String) h.get("natBcCred"));
            r.setIndicadorNaturezaFrete((String) h.get("codNatFrete"));
            r.setCodIncidenciaCofins((String) h.get("codIncidenciaCofins"));
            r.setValorTotal((Double) h.get("valorTotal"));
            r.setValorBcCofins((Double) h.get("BCGeral"));
            r.setAliquotaCofins((Double) h.get("aliquotaCofins"));
            r.setValorCofins((Double) h.get("valorCofins"));

            // Every COFINS line of an invoice gets the same account code as its PIS lines.
            r.setPlanoDeb(codPlanoConta);

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns one RegD111 per referenced process; the inner join yields an empty list when the
     * invoice has none.
     */
    private List<RegD111> getProcessosRefBlocoD111(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(" select "
                + "p.nrProcesso as nrProcesso, "
                + "p.tipoProcesso.codigo as origProcesso "
                + "from NotaFiscalTerceiros n "
                + "inner join n.processosReferenciados p "
                + "where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegD111 r = new RegD111();
            r.setNumeroProcesso((String) h.get("nrProcesso"));
            r.setCodOrigem((Short) h.get("origProcesso"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * The two observation chains are independent left joins, so several entries on each side
     * produce their cross product as rows. Rows are scanned in order, and within a row the invoice
     * observation wins over the fiscal-interest one. Null is returned only when neither appears in
     * any row.
     */
    private ObsFaturamento getObservacoesNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(" select "
                + "obs1 as obsEstNota, "
                + "obs2 as obsIntFisco "
                + " from NotaFiscalTerceiros n "
                + "left join n.observacaoNotaTerceiros as obsEstNota "
                + "left join obsEstNota.obsFaturamento obs1 "
                + "left join n.observacoesIntFisco as obsIntFisco "
                + " left join obsIntFisco.obsFaturamento obs2 "
                + "where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        // Returns from inside the loop, so later rows are read only while both aliases in the
        // earlier rows are null.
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
