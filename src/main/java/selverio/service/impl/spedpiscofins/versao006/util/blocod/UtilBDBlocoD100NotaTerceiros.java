/*
 * Builds the PIS/COFINS block D content (a BlocoD) for a company CNPJ and an entry-date range from
 * third-party transport notes (NotaFiscalTerceiros), using Hibernate HQL queries.
 * getBlocoD100NotasTerceirosTransporte is the entry point: it loads one RegD100 per matching note,
 * and for each note runs separate queries for its observation, plano de conta (Reg500), grouped
 * PIS lines (RegD101), grouped COFINS lines (RegD105) and referenced processes (RegD111). Supplier
 * participants (Reg150) are then loaded with a second query over the same note filter. Every query
 * takes its session from the CoreBdUtil singleton and reads rows as alias-keyed maps. The BlocoD
 * passed down collects each note's Reg500 as a side effect.
 */
package selverio.service.impl.spedpiscofins.versao006.util.blocod;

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
 * Stateless helper: each method opens its own query, so instances hold no data between calls.
 */
public class UtilBDBlocoD100NotaTerceiros {

    /**
     * Runs the D100 loader first, then the participant query, and returns the assembled block. The
     * participant setter is never called when no D100 record was found, so the block then keeps
     * whatever participant value BlocoD starts with.
     */
    public BlocoD getBlocoD100NotasTerceirosTransporte(String cnpjEmpresa, Date dataIn, Date dataFim) {
        BlocoD b = new BlocoD();
        // The block itself is passed in so the loader can add plano de conta records to it while
        // building each D100.
        b.setRegistrosD100(this.getNotasTerceirosTransporteBlocoD100(dataIn, dataFim, cnpjEmpresa, b));
        if ((b.getRegistrosD100() != null) && (!b.getRegistrosD100().isEmpty())) {
            b.setParticipantes(this.getParticipantesNotasTerceirosTransporteD100(dataIn, dataFim, cnpjEmpresa));
        }
        return b;
    }

    /**
     * Returns one RegD100 per distinct note that matches the nine model codes, falls in [dataIn,
     * dataFim] by entry date, belongs to cnpjEmpresa, has at least one item whose CFOP flag equals
     * 1, and has PIS or COFINS above zero. Each note then costs five more queries: observations,
     * plan, D101, D105 and D111.
     */
    private List<RegD100> getNotasTerceirosTransporteBlocoD100(Date dataIn, Date dataFim, String cnpjEmpresa, BlocoD blocoD) {
        Session s = CoreBdUtil.getInstance().getSession();
        // tipoFrete and tipoCte are left joins, so notes without them still come back with null
        // codTpFrete or codigoTipoCte. valorProdServ is computed in the query as product value
        // plus service value, for example 800.0 + 200.0 = 1000.0.
        Query q = s.createQuery(" select distinct n.identificador as identificador, " +
                "n.modeloDocFiscal.codigo as codModFiscal, "
                + "n.unidadeFatFornecedor.pessoa.identificador as idPessoa, "
                + "n.situacaoDocumento.codigo as sitDoc, "
                + "n.serie as serie, "
                + "n.numeroNota as numNota, "
                + "n.chaveNFE as chaveNfe, " //CHAVE NFE
                + "n.dataEmissao as dataEmissao, "
                + "n.dataEntrada as dataEntSai, "
                + "tc.codigo as codigoTipoCte, "
                + "n.valoresNfTerceiros.valorTotal as valorTotal, "
                + "n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, "
                + "tf.opcao as codTpFrete, "
                + "n.valoresNfTerceiros.valorDesconto as vlrDesconto, "
                + "n.valoresNfTerceiros.valorIcmsTributado as bcIcms, "
                + "n.valoresNfTerceiros.valorIcms as vlrIcms "
                + "from NotaFiscalTerceiros n "
                + " left join n.tipoFrete tf "
                + "left join n.tipoCte tc "
                + "where "
                + " (n.modeloDocFiscal.codigo=:cod1 or  "
                + " n.modeloDocFiscal.codigo=:cod2 or   "
                + " n.modeloDocFiscal.codigo=:cod3 or  "
                + " n.modeloDocFiscal.codigo=:cod4 or   "
                + " n.modeloDocFiscal.codigo=:cod5 or  "
                + " n.modeloDocFiscal.codigo=:cod6 or   "
                + " n.modeloDocFiscal.codigo=:cod7 or  "
                + " n.modeloDocFiscal.codigo=:cod8 or   "
                + " n.modeloDocFiscal.codigo=:cod9) "
                + "and n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa.pessoa.complemento.cnpj = :cnpjEmpresa "
                + " and exists(select it.identificador from ItemNotaTerceiros it "
                + " where it.notaFiscalTerceiros = n "
                + " and it.itemNotaLivroFiscal.cfop.cfopGeradorCredito = :sim) "
                + "  and (n.valoresNfTerceiros.valorPis > 0 or n.valoresNfTerceiros.valorCofins >0)"
        );
        // The same nine model codes are bound in the participant query; a change here needs the
        // same change there, or participants and notes will disagree.
        q.setString("cod1", "07");
        q.setString("cod2", "08");
        q.setString("cod3", "8B");
        q.setString("cod4", "09");
        q.setString("cod5", "10");
        q.setString("cod6", "11");
        q.setString("cod7", "26");
        q.setString("cod8", "27");
        q.setString("cod9", "57");
        // setDate binds with Hibernate's DATE type, so only the day part of each bound in the
        // BETWEEN range is used.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        // Compared with cfopGeradorCredito in the EXISTS subquery; a note qualifies only if at
        // least one of its items carries this value.
        q.setShort("sim", (short) 1);
        // Turns each result row into a map keyed by the select aliases, which is why the loop
        // reads values by alias name.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegD100 r = new RegD100();
            // numNota is read as an Integer and widened to long; a null note number would throw
            // NullPointerException here.
            r.setNumeroDoc(((Integer) h.get("numNota")).longValue());
            // Writes each note number to standard output, once per note.
            System.out.println("Nr Nota Terceiros de Transporte: " + r.getNumeroDoc().toString());
            r.setChaveNfe((String) h.get("chaveNfe"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // The CTe type is only set when the left join found one; otherwise RegD100 keeps its
            // own default.
            if ((Short) h.get("codigoTipoCte") != null) {
                r.setCodTipoCTe((Short) h.get("codigoTipoCte"));
            }
            // A note with no tipoFrete gets indicator 9 instead of null.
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
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));

            // Separate queries per note are run in this order because the plan code found next
            // must be known before D101 and D105 are built.
            ObsFaturamento obs = this.getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);

            Reg500 pc = this.getPlanoContaNota(r.getIdentificador());
            r.setPlanoConta(pc);
            // Stays an empty string when the note has no plan or the plan has no code, and that
            // empty value is what D101 and D105 receive as planoDeb.
            String codPlanoConta = "";
            if ((pc != null) && (pc.getCodigo() != null)) {
                codPlanoConta = pc.getCodigo();
                // Added once per note that has a plan, so a plan shared by several notes is added
                // several times unless the BlocoD collection removes duplicates.
                blocoD.getPlanosContas().add(pc);
            }

            r.setPis(this.getPisBlocoD101(r.getIdentificador(), codPlanoConta));
            r.setCofins(this.getCofinsBlocoD105(r.getIdentificador(), codPlanoConta));
            r.setProcessosReferenciados(this.getProcessosRefBlocoD111(r.getIdentificador()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns a Reg500 built from the first non-null plano de conta found among the note's livros
     * fiscais, or null when none has one. The query has no ORDER BY, so with several books the
     * chosen plan depends on database row order.
     */
    private Reg500 getPlanoContaNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select lv.planoConta as planoConta "
                + "from NotaFiscalTerceiros n "
                + "inner join n.livrosFiscais lv "
                + "where n.identificador  = :idNota");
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
                // getNaturezaOperacaoPC() is dereferenced without a null check, so a plan without
                // natureza throws NullPointerException here.
                r.setCodNaturezaContaSped(pc.getNaturezaOperacaoPC().getCodigo());
                return r;
            }
        }
        return null;
    }

    /**
     * Uses the same model codes, date range, CNPJ and credit-CFOP EXISTS filter as the D100 query,
     * but has no PIS/COFINS-above-zero condition, so its result set can differ from the D100
     * notes. DISTINCT keeps one row per supplier address combination.
     */
    List getParticipantesNotasTerceirosTransporteD100(Date dataIn, Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  "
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
                + " p.endereco.cidade.uf.codIbge as codUf, "
                + " p.endereco.cidade.codIbge as codCidade "
                + " from NotaFiscalTerceiros n "
                + " inner join n.unidadeFatFornecedor u inner join u.pessoa p "
                + "where "
                + " (n.modeloDocFiscal.codigo=:cod1 "
                + " or n.modeloDocFiscal.codigo=:cod2 "
                + "or n.modeloDocFiscal.codigo=:cod3 "
                + "or n.modeloDocFiscal.codigo=:cod4 "
                + "or n.modeloDocFiscal.codigo=:cod5 "
                + "or n.modeloDocFiscal.codigo=:cod6 "
                + "or n.modeloDocFiscal.codigo=:cod7 "
                + "or n.modeloDocFiscal.codigo=:cod8 "
                + "or n.modeloDocFiscal.codigo=:cod9) "
                + "and n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa.pessoa.complemento.cnpj = :cnpjEmpresa "
                + "and exists(select it.identificador from ItemNotaTerceiros it "
                + " where it.notaFiscalTerceiros = n "
                + " and it.itemNotaLivroFiscal.cfop.cfopGeradorCredito = :sim) "
                + " ");
        // Must stay identical to the codes bound in the D100 query.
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
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setShort("sim", (short) 1);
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
            // The same cnpj column fills both CNPJ and CPF on the Reg150.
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
     * Groups one note's items by incidence code, item PIS rate, note natureza de frete, natureza
     * of the credit base, and product PIS rate, summing value, base and PIS per group. Two items
     * in the same group worth 100.0 and 50.0 give one RegD101 with valorTotal 150.0. The paths
     * n.naturezaFrete.codigo and i.produto.aliquotaPis are implicit inner joins, so a note without
     * natureza de frete, or items without a produto, yield no rows.
     */
    private List<RegD101> getPisBlocoD101(Long idNota, String codPlanoConta) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select n.naturezaFrete.codigo as codNatFrete, "
                + "i.incidenciaPisCofins.codigo as codIncidenciaPis, "
                + "sum(i.itemNotaLivroFiscal.valorTotal) as valorTotal, "
                + "sum(i.itemNotaLivroFiscal.vrBCPis) as BCGeral,  "
                + "i.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, "
                + "sum(i.itemNotaLivroFiscal.vrPis) as valorPis, "
                + "nat.codigo as natBcCred,"
                + " i.produto.aliquotaPis as aliquotaPisProduto "
                + "from NotaFiscalTerceiros n "
                + "inner join n.itemNotaTerceiros i "
                + "left join i.naturezaBCCredito nat "
                + "where n.identificador  = :idNota "
                + "group by  i.incidenciaPisCofins.codigo, i.itemNotaLivroFiscal.aliquotaPis, "
                + " n.naturezaFrete.codigo, nat.codigo, i.produto.aliquotaPis");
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
            // Unboxed directly, so a null item PIS rate throws NullPointerException.
            r.setAliquotaPis(((Double) h.get("aliquotaPis")).doubleValue());
            r.setValorPis((Double) h.get("valorPis"));
            r.setPlanoDeb(codPlanoConta);
            // When the natureza de frete code is "0" and the item rate is zero, the product's PIS
            // rate is used instead. Example: item rate 0.0 with product rate 1.65 gives
            // aliquotaPis 1.65.
            if (r.getIndicadorNaturezaFrete().equals("0") && r.getAliquotaPis() == 0) {
                r.setAliquotaPis((Double) h.get("aliquotaPisProduto"));
            }
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Same grouping and summing as the PIS method, applied to the COFINS base, rate and value,
     * with the same inner-join effect of the implicit paths.
     */
    private List<RegD105> getCofinsBlocoD105(Long idNota, String codPlanoConta) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select n.naturezaFrete.codigo as codNatFrete, "
                + "i.incidenciaPisCofins.codigo as codIncidenciaCofins, "
                + "sum(i.itemNotaLivroFiscal.valorTotal) as valorTotal, "
                + "sum(i.itemNotaLivroFiscal.vrBCCofins) as BCGeral,  "
                + "i.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, "
                + "sum(i.itemNotaLivroFiscal.vrCofins) as valorCofins, "
                + "nat.codigo as natBcCred, "
                + " i.produto.aliquotaCofins as aliquotaCofinsProduto "
                + "from NotaFiscalTerceiros n "
                + "inner join n.itemNotaTerceiros i "
                + "left join i.naturezaBCCredito nat "
                + "where n.identificador  = :idNota "
                + "group by i.incidenciaPisCofins.codigo, i.itemNotaLivroFiscal.aliquotaCofins, "
                + " n.naturezaFrete.codigo, nat.codigo, i.produto.aliquotaCofins");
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
            // Unboxed directly, so a null item COFINS rate throws NullPointerException.
            r.setAliquotaCofins(((Double) h.get("aliquotaCofins")).doubleValue());
            r.setValorCofins((Double) h.get("valorCofins"));
            r.setPlanoDeb(codPlanoConta);
            // Falls back to the product COFINS rate under the same "0" and zero-rate condition as
            // for PIS.
            if (r.getIndicadorNaturezaFrete().equals("0") && r.getAliquotaCofins() == 0) {
                r.setAliquotaCofins((Double) h.get("aliquotaCofinsProduto"));
            }
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * One RegD111 per referenced process of the note; the inner join gives an empty list when the
     * note has none.
     */
    private List<RegD111> getProcessosRefBlocoD111(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select p.nrProcesso as nrProcesso, "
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
     * Both observation links are left joins, so a note always gives at least one row, and the
     * result is null only when neither link has an ObsFaturamento. Within a row the
     * observacaoNotaTerceiros observation wins over the observacoesIntFisco one. The first
     * non-null found is returned, and with several rows and no ORDER BY, which one comes first
     * depends on database order.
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
