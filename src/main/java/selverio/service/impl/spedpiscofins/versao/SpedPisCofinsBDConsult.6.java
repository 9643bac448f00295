package selverio.service.impl.spedpiscofins.versao;

import selverio.model.vo.Empresa;
import selverio.model.vo.ObsFaturamento;
import selverio.model.vo.PlanoConta;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao.model.Reg150;
import selverio.service.impl.spedpiscofins.versao.model.Reg200;
import selverio.service.impl.spedpiscofins.versao.model.Reg500;
import selverio.service.impl.spedpiscofins.versao.model.blococ.RegC485;
import selverio.service.impl.spedpiscofins.versao.model.blococ.RegC500;
import selverio.service.impl.spedpiscofins.versao.model.blococ.RegC501;
import selverio.service.impl.spedpiscofins.versao.model.blococ.RegC505;
import selverio.service.impl.spedpiscofins.versao.model.blocod.RegD100;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Database queries that build the records of the SPED PIS/COFINS file.
 */
public class SpedPisCofinsBDConsult {

    /**
     * Groups the non-cancelled items of the fiscal coupons of model "02" or "2D" printed by one
     * fiscal printer on one reduction date, by CST, COFINS rate, product and account code. Each
     * group becomes one record with the summed base, item value and COFINS value. Coupons are
     * matched by emission date equal to the reduction date, so a coupon issued on another day is
     * not counted.
     */
    private List<RegC485> getCofinsBlocoC481(Long idImpressora, Date dataReducao) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select "
                + "i.incidPisCofins.codigo as codIncidenciaCofins, "
                + "sum(i.bcCofins) as BcCofins, "
                + "sum(i.valorTotal) as valorTotal, "
                + "i.aliqCofins as aliquotaCofins, "
                + "sum(i.vrCofins) as valorCofins, "
                + "p.identificador as idProduto, "
                + "pc.codigo as planoConta "
                + "from CupomFiscal c "
                + "inner join c.itemCupomFiscal i "
                + " inner join i.produto p "
                + " left  join p.planoConta pc "
                + "where c.cupom.dataEmissao = :dataReducao "
                + "and c.cupom.impressoraFiscal.identificador = :idImpressora "
                + "and (c.modeloDocFiscal.codigo = :cod1 or c.modeloDocFiscal.codigo = :cod2) "
                + "and i.cancelado = :cancelado "
                + "and c.cancelado = :cancelado "
                + "group by "
                + "i.incidPisCofins.codigo, "
                + " i.aliqCofins, p.identificador, pc.codigo";

        Query q = s.createQuery(hql);
        q.setLong("idImpressora", idImpressora);
        q.setDate("dataReducao", dataReducao);
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        // The same "cancelado" parameter filters both the item and the coupon, so both must be 0.
        q.setShort("cancelado", (short) 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC485 r = new RegC485();
            r.setCodItem((Long) h.get("idProduto"));
            r.setCstCofins((String) h.get("codIncidenciaCofins"));
            r.setAliquotaCofins((Double) h.get("aliquotaCofins"));
            r.setValorCofins((Double) h.get("valorCofins"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValoBCCofins((Double) h.get("BcCofins"));

            // The account is left join, so products without a chart of accounts keep the record's
            // default credit plan.
            if ((String) h.get("planoConta") != null) {
                r.setPlanoCred((String) h.get("planoConta"));
            }
            toRet.add(r);
        }
        return toRet;

    }

    @SuppressWarnings("unchecked")
    private List<Reg200> getProdutosReducoesC400(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct "
                        + "p.identificador as ID_PRODUTO, "
                        + "p.nome as NOME_PRODUTO, "
                        + "p.unidadeMedida.sigla as SIGLA, "
                        + "t.codigo as COD_TIPO_ITEM_SPED, "
                        + "n.codigo as COD_NCM, "
                        + "g.codigo as COD_GENERO, "
                        + "p.aliquotaIcms as ALIQUOTA_ICMS "
                        + "from ItemCupomFiscal i "
                        + "inner join i.produto p  left join p.ncm n left join p.genero g "
                        + "left join p.tipoIemSped t "
                        + "where (i.cupomFiscal.modeloDocFiscal.codigo=:cod1 or "
                        + "i.cupomFiscal.modeloDocFiscal.codigo=:cod2) "
                        + "and i.cupomFiscal.cupom.dataEmissao between :dataIn and :dataFim "
                        + "and i.cupomFiscal.cupom.empresa =:empresa and i.cupomFiscal.cancelado = :cancelado  and i.cancelado = :cancelado");

        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setShort("cancelado", (short) 0);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            // ID_PRODUTO is unboxed, so a null identifier would throw; the inner join on the
            // product means it is expected to be present.
            r.setIdProduto(((Long) h.get("ID_PRODUTO")).longValue());
            r.setDescricao((String) h.get("NOME_PRODUTO"));
            r.setUnidadeMedida((String) h.get("SIGLA"));
            r.setTipoItem((String) h.get("COD_TIPO_ITEM_SPED"));
            r.setCodNcm((String) h.get("COD_NCM"));
            r.setCodGenero((String) h.get("COD_GENERO"));
            Double aliq = (Double) h.get("ALIQUOTA_ICMS");
            r.setAliquotaIcms(aliq);
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Builds one record per third-party invoice of model "06", "29" or "28" entered in the period,
     * then runs three more queries per invoice for the PIS and COFINS groups and the observation.
     */
    private List<RegC500> getNotasFiscaisTerceirosBlocoC500(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct "
                        + "n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, "
                        + "n.modeloDocFiscal.codigo as codModFiscal, "
                        + "n.situacaoDocumento.codigo as sitDoc, "
                        + "n.serie as serie, "
                        + "n.numeroNota as numNota, "
                        + "n.dataEmissao as dataEmissao, "
                        + "n.dataEntrada as dataEntSai, "
                        + "n.valoresNfTerceiros.valorTotal as valorTotal, "
                        + "n.valoresNfTerceiros.valorIcms as valorIcms, "
                        + "n.valoresNfTerceiros.valorPis as valorPis, "
                        + "n.valoresNfTerceiros.valorCofins as valorCofins, "
                        + "n.identificador as identificador "
                        + "from NotaFiscalTerceiros n  "
                        + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  or n.modeloDocFiscal.codigo=:cod3) "
                        + "and n.dataEntrada between :dataIn and :dataFim "
                        + "and n.empresa=:empresa");

        q.setString("cod1", "06");
        q.setString("cod2", "29");
        q.setString("cod3", "28");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC500 r = new RegC500();
            r.setIdentificador((Long) h.get("identificador"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setSerie((String) h.get("serie"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            r.setNumeroDoc((Integer) h.get("numNota"));
            r.setValorDoc((Double) h.get("valorTotal"));
            r.setValorICMS((Double) h.get("valorIcms"));
            r.setValorPis((Double) h.get("valorPis"));
            r.setValorCofins((Double) h.get("valorCofins"));

            /**
             * Bloco C501*
             */
            r.setPis(getPisBlocoC501(r.getIdentificador()));

            /**
             * Bloco C505*
             */
            r.setCofins(getCofinsBlocoC505(r.getIdentificador()));

            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);

            toRet.add(r);
        }
        return toRet;
    }

    private ObsFaturamento getObservacoesNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select "
                + " obs1 as obsEstNota, "
                + " obs2 as obsIntFisco "
                + " from NotaFiscalTerceiros n "
                + " left join n.observacaoNotaTerceiros as obsEstNota "
                + " left join obsEstNota.obsFaturamento obs1 "
                + " left join n.observacoesIntFisco as obsIntFisco "
                + " left join obsIntFisco.obsFaturamento obs2 "
                + " where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        // Each row is one combination of the two observation joins; the first row that has an
        // external-invoice observation wins, and the tax-authority observation is used only when
        // that one is null. Returns null when neither exists on any row.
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
     * Groups the invoice items by PIS CST, PIS rate and credit base nature; the base is product
     * plus insurance, service, accessory expenses and freight minus discount. Example: 100 + 5 + 0
     * + 2 + 10 - 7 gives a base of 110. Any null part makes the item's sum null in SQL.
     */
    private List<RegC501> getPisBlocoC501(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select "
                + "i.incidenciaPisCofins.codigo as codIncidenciaPis, "
                + "sum(i.itemNotaLivroFiscal.valorTotal) as valorTotal, "
                + "sum(i.vrProduto + i.vrSeguro + i.vrServico + i.valorDespAcessoria + i.valorFrete - i.valorDesconto) as BCGeral,  "
                + "i.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, "
                + "sum(i.itemNotaLivroFiscal.vrPis) as valorPis,  "
                + "nat.codigo as natBCCredito "
                + "from NotaFiscalTerceiros n "
                + "inner join n.itemNotaTerceiros i "
                + " left join i.naturezaBCCredito nat "
                + "where n.identificador  = :idNota "
                + "group by "
                + "i.incidenciaPisCofins.codigo, "
                + "i.itemNotaLivroFiscal.aliquotaPis, "
                + "nat.codigo");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC501 r = new RegC501();
            r.setCstPis((String) h.get("codIncidenciaPis"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValoBCPis((Double) h.get("BCGeral"));
            r.setAliquotaPis((Double) h.get("aliquotaPis"));
            r.setValorPis((Double) h.get("valorPis"));
            r.setNatBCCredito((String) h.get("natBCCredito"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Same grouping and base as the PIS query, using the COFINS rate and value, so the two lists
     * line up group by group only when both rates split the items the same way.
     */
    private List<RegC505> getCofinsBlocoC505(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select "
                + "i.incidenciaPisCofins.codigo as codIncidenciaCofins, "
                + "sum(i.itemNotaLivroFiscal.valorTotal) as valorTotal, "
                + "sum(i.vrProduto + i.vrSeguro + i.vrServico + i.valorDespAcessoria + i.valorFrete - i.valorDesconto) as BCGeral,  "
                + "i.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, "
                + "sum(i.itemNotaLivroFiscal.vrCofins) as valorCofins, "
                + "nat.codigo as natBCCredito "
                + "from NotaFiscalTerceiros n "
                + "inner join n.itemNotaTerceiros i "
                + " left join i.naturezaBCCredito nat "
                + "where n.identificador  = :idNota "
                + "group by "
                + "i.incidenciaPisCofins.codigo, "
                + "i.itemNotaLivroFiscal.aliquotaCofins, "
                + "nat.codigo");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC505 r = new RegC505();
            r.setCstCofins((String) h.get("codIncidenciaCofins"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValoBCCofins((Double) h.get("BCGeral"));
            r.setAliquotaCofins((Double) h.get("aliquotaCofins"));
            r.setValorCofins((Double) h.get("valorCofins"));
            r.setNatBCCredito((String) h.get("natBCCredito"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the distinct supplier persons of the same invoice models and period as the C500
     * invoices, so every participant referenced there has a participant record. Inner joins drop
     * invoices without a supplier unit, supplier or person.
     */
    private List<Reg150> getParticipantesNotaTerceirosBlocoC500(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct  "
                        + " p.identificador as idPessoa, "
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
                        + " from NotaFiscalTerceiros n "
                        + " inner join n.unidadeFatFornecedor u "
                        + "inner join u.fornecedor c "
                        + "inner join c.pessoa p "
                        + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3) "
                        + "and n.dataEntrada between :dataIn and :dataFim "
                        + "and n.empresa=:empresa");

        q.setString("cod1", "06");
        q.setString("cod2", "28");
        q.setString("cod3", "29");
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
            // This reads the key "dataEntSai", which the query above never selects, so the CPF is
            // always set from a null value here; CPF participants come out without one.
            r.setCpf((String) h.get("dataEntSai"));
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
     * Builds one record per transport invoice of the listed models entered in the period. The
     * goods value is product plus service; if either is null the sum is null.
     */
    private List<RegD100> getNotasTerceirosTransporteBlocoD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select "
                + "distinct n.identificador as identificador, "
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
                + "(n.modeloDocFiscal.codigo=:cod1  "
                + "or n.modeloDocFiscal.codigo=:cod2 "
                + "or n.modeloDocFiscal.codigo=:cod3 "
                + "or n.modeloDocFiscal.codigo=:cod4 "
                + "or n.modeloDocFiscal.codigo=:cod5 "
                + "or n.modeloDocFiscal.codigo=:cod6 "
                + "or n.modeloDocFiscal.codigo=:cod7 "
                + "or n.modeloDocFiscal.codigo=:cod8 "
                + "or n.modeloDocFiscal.codigo=:cod9) "
                + "and n.dataEntrada between :dataIn and :dataFim "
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
        /**
         * Inicio Bloco D100
         */
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegD100 r = new RegD100();
            // numeroNota comes back as Integer and is widened to long; a null invoice number would
            // throw a NullPointerException here.
            r.setNumeroDoc(((Integer) h.get("numNota")).longValue());
            System.out.println("Nr Nota Terceiros de Transporte: " + r.getNumeroDoc().toString());
            r.setChaveNfe((String) h.get("chaveNfe"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // The CT-e type is only set when the left join found one, so the record keeps its own
            // default otherwise.
            if ((Short) h.get("codigoTipoCte") != null) {
                r.setCodTipoCTe((Short) h.get("codigoTipoCte"));
            }

            if ((Short) h.get("codTpFrete") != null) {
                r.setIndicadorTipoFrete((Short) h.get("codTpFrete"));
            } else {
                // When the invoice has no freight type (left join gives null), the freight
                // indicator defaults to 9 rather than staying empty.
                r.setIndicadorTipoFrete((short) 9);
            }
            r.setSerie((String) h.get("serie"));
            r.setValorBCIcms((Double) h.get("bcIcms"));
            r.setValorDesconto((Double) h.get("vlrDesconto"));
            r.setValorDoc((Double) h.get("valorTotal"));
            r.setValorICMS((Double) h.get("vlrIcms"));
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));

            r.setIdentificador((Long) h.get("identificador"));
            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);
            Reg500 pc = getPlanoContaNota(r.getIdentificador());
            r.setPlanoConta(pc);
            r.setPis(getPisBlocoD101(r.getIdentificador()));
            r.setCofins(getCofinsBlocoD105(r.getIdentificador()));
            r.setProcessosReferenciados(getProcessosRefBlocoD111(r.getIdentificador()));

            toRet.add(r);
        }
        return toRet;
    }

    private Reg500 getPlanoContaNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Inner join: an invoice with no fiscal book entries gives no rows and so no chart of
        // accounts.
        Query q = s.createQuery(" select lv.planoConta as planoConta from NotaFiscalTerceiros n inner join n.livrosFiscais lv where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        // An invoice can sit in several fiscal book entries; the chart of accounts of the first
        // entry that has one is used and the rest are ignored. Returns null when no entry has an
        // account.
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
                // Assumes every account found here has a SPED nature of operation; a missing one
                // throws a NullPointerException.
                r.setCodNaturezaContaSped(pc.getNaturezaOperacaoPC().getCodigo());
                return r;
            }
        }
        return null;
    }

}
