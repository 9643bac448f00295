package selverio.service.impl.spedpiscofins.versao;
import selverio.model.vo.Empresa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao.model.Reg150;
import selverio.service.impl.spedpiscofins.versao.model.Reg190;
import selverio.service.impl.spedpiscofins.versao.model.Reg500;
import selverio.service.impl.spedpiscofins.versao.model.blococ.RegC396;
import selverio.service.impl.spedpiscofins.versao.model.blococ.RegC400;
import selverio.service.impl.spedpiscofins.versao.model.blococ.RegC405;
import selverio.service.impl.spedpiscofins.versao.model.blococ.RegC481;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class SpedPisCofinsBDConsult {

    //###### BLOCO C ###############################################

    private List<RegC396> getItensNotaTerceirosBlocoC396(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " p.produto.identificador as idProduto, "
                + " p.itemNotaLivroFiscal.valorTotal as valorTotal, "
                + " p.valorDesconto as valorDesconto, "
                + " p.incidenciaPisCofins.codigo as codIncidenciaPisCofins, "
                + " (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral, "
                + " p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, "
                + " p.itemNotaLivroFiscal.vrPis as vrPis, "
                + " p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, "
                + " p.itemNotaLivroFiscal.vrCofins as vrCofins, "
                + " pc.codigo as planoContaCred, "
                + " pd.codigo as planoContaDeb, "
                + " p.naturezaOperacao.entradaSaida as entSaida, "
                + " nat.codigo as codBCCredito "
                + " from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros p"
                + " left join p.planoContaCred pc "
                + " left join p.planoContaDeb pd "
                + " left join p.naturezaBCCredito nat "
                + " where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            // The alias transformer returns one map per row, keyed by the "as" names in the HQL.
            // Every key read here must match an alias exactly, or the value comes back null.
            HashMap h = (HashMap) ob;
            RegC396 r = new RegC396();
            r.setCodigoItem((Long) h.get("idProduto"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            r.setCodIncidenciaPis((String) h.get("codIncidenciaPisCofins"));
            r.setValorBCPis((Double) h.get("BCGeral"));
            r.setAliquotaPis((Double) h.get("aliquotaPis"));
            r.setValorPis((Double) h.get("vrPis"));
            // Both PIS and COFINS take the same incidence code and the same computed base, because
            // a single incidenciaPisCofins and BCGeral are read per item.
            r.setCodIncidenciaCofins((String) h.get("codIncidenciaPisCofins"));
            r.setValorBCCofins((Double) h.get("BCGeral"));
            r.setAliquotaCofins((Double) h.get("aliquotaCofins"));
            r.setValorCofins((Double) h.get("vrCofins"));
            r.setPlanoCred((String) h.get("planoContaCred"));
            r.setPlanoDeb((String) h.get("planoContaDeb"));
            // This cast must match the mapped type of entradaSaida, which is read as Short.
            r.setEntSaiNatOperacao((Short) h.get("entSaida"));
            r.setCodBCCred((String) h.get("codBCCredito"));

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * This mirrors the third-party version but reads from NotaFiscalPropria and itensNotaPropria.
     * Any change to the select or to the mapping should be made in both methods.
     */
    private List<RegC396> getItensNotaPropriaBlocoC396(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " p.produto.identificador as idProduto, "
                + " p.itemNotaLivroFiscal.valorTotal as valorTotal, "
                + " p.valorDesconto as valorDesconto, "
                + " p.incidenciaPisCofins.codigo as codIncidenciaPisCofins, "
                + " (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral, "
                + " p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, "
                + " p.itemNotaLivroFiscal.vrPis as vrPis, "
                + " p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, "
                + " p.itemNotaLivroFiscal.vrCofins as vrCofins, "
                + " pc.codigo as planoContaCred, "
                + " pd.codigo as planoContaDeb, "
                + " p.naturezaOperacao.entradaSaida as entSaida, "
                + " nat.codigo as codBCCredito "
                + " from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria p "
                + " left join p.planoContaCred pc "
                + " left join p.planoContaDeb pd "
                + " left join p.naturezaBCCredito nat "
                + " where n.identificador  = :idNota");

        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC396 r = new RegC396();
            r.setCodigoItem((Long) h.get("idProduto"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            r.setCodIncidenciaPis((String) h.get("codIncidenciaPisCofins"));
            r.setValorBCPis((Double) h.get("BCGeral"));
            r.setAliquotaPis((Double) h.get("aliquotaPis"));
            r.setValorPis((Double) h.get("vrPis"));
            r.setCodIncidenciaCofins((String) h.get("codIncidenciaPisCofins"));
            r.setValorBCCofins((Double) h.get("BCGeral"));
            r.setAliquotaCofins((Double) h.get("aliquotaCofins"));
            r.setValorCofins((Double) h.get("vrCofins"));
            r.setPlanoCred((String) h.get("planoContaCred"));
            r.setPlanoDeb((String) h.get("planoContaDeb"));
            r.setEntSaiNatOperacao((Short) h.get("entSaida"));
            r.setCodBCCred((String) h.get("codBCCredito"));

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * This collects the distinct client people on own notes of the four model codes, issued in the
     * period for the company. Each address and IBGE code is reached through implicit inner joins,
     * so a person with any missing link is left out.
     */
    private List<Reg150> getParticipantesNotasPropriasBlocoC395(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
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
                + " from NotaFiscalPropria n "
                + " inner join n.unidadeFatCliente u "
                + " inner join u.cliente c "
                + " inner join c.pessoa p "
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 "
                + " or n.modeloDocFiscal.codigo=:cod4) "
                + " and n.dataEmissaoNota between :dataIn and :dataFim "
                + " and n.empresa=:empresa ");
        // These four model codes are repeated in the other C395 queries, so the lists must be kept
        // the same in each of them.
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setString("cod3", "2E");
        q.setString("cod4", "59");
        // setDate binds only the date part, so between includes every note whose issue date is
        // from dataIn through dataFim.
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
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setCodUf((String) h.get("codUf"));
            r.setComplemento((String) h.get("complemento"));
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
     * This is the supplier counterpart of the own-note query. It filters on the entry date, not
     * the issue date.
     */
    private List<Reg150> getParticipantesNotasTerceirosBlocoC395(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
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
                + " inner join n.unidadeFatFornecedor u "
                + " inner join u.fornecedor c "
                + " inner join c.pessoa p "
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 "
                + " or n.modeloDocFiscal.codigo=:cod4) "
                + " and n.dataEntrada between :dataIn and :dataFim "
                + " and n.empresa=:empresa ");
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setString("cod3", "2E");
        q.setString("cod4", "59");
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
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setCodUf((String) h.get("codUf"));
            r.setComplemento((String) h.get("complemento"));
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
     * This returns the units of measure used on third-party note items in the period, covering
     * both the unit on the item line and the product's own unit.
     */
    private List<Reg190> getUnidMedidasNotasFiscaisTerceirosBlocoC395(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct"
                + " i.unidadeMedida.identificador as idUnidMedida, "
                + " i.unidadeMedida.sigla as sigla, "
                + " i.unidadeMedida.descricao as descricao, "
                + " i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                + " i.produto.unidadeMedida.sigla as siglaProd, "
                + " i.produto.unidadeMedida.descricao as descricaoProd "
                + " from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i "
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3"
                + " or n.modeloDocFiscal.codigo=:cod4) "
                + " and n.dataEntrada between :dataIn and :dataFim "
                + " and n.empresa=:empresa ");
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setString("cod3", "2E");
        q.setString("cod4", "59");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();

            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);

            // A second Reg190 is added only when the product's own unit differs from the unit on
            // the item line, so both units reach the output. The same unit can still appear in
            // several entries, because the distinct applies to the whole six-column row.
            if (!r.getIdUnidMedida().equals((Long) h.get("idUnidMedidaProd"))) {
                r = new Reg190();
                r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
                r.setCodUnidMedida((String) h.get("siglaProd"));
                r.setDescUnidMedida((String) h.get("descricaoProd"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Only debit plan accounts are read here. Credit accounts on the same items are not collected.
     */
    private List<Reg500> getPlanoContasNotaTerceirosBlocoC395(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " i.planoContaDeb.identificador as idPlanoDeb, "
                + " i.planoContaDeb.dataCadastro as dataCadastroDeb, "
                + " i.planoContaDeb.marca as marcaDeb, "
                + " i.planoContaDeb.codigo as codContaDeb, "
                + " i.planoContaDeb.descricao as descricaoContaDeb, "
                + " i.planoContaDeb.naturezaOperacaoPC.codigo as codNatPC "
                + " from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i "
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3"
                + " or n.modeloDocFiscal.codigo=:cod4) "
                + " and n.dataEntrada between :dataIn and :dataFim "
                + " and n.empresa=:empresa ");
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setString("cod3", "2E");
        q.setString("cod4", "59");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idPlanoContaDeb = (Long) h.get("idPlanoDeb");
            // Rows whose item has no debit account come back with a null id and are skipped, so
            // every Reg500 has a positive account id. Duplicates are only removed at the level of
            // the selected columns.
            if (idPlanoContaDeb != null && idPlanoContaDeb > 0) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas(idPlanoContaDeb);
                r.setDataInclusao((Date) h.get("dataCadastroDeb"));
                r.setDescricao((String) h.get("descricaoContaDeb"));
                r.setMarca((Integer) h.get("marcaDeb"));
                r.setCodigo((String) h.get("codContaDeb"));
                r.setCodNaturezaContaSped((String) h.get("codNatPC"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    //C400
    private List<RegC400> getEquipamentosFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct c.modeloDocFiscal.codigo as codModDocFiscal, "
                + "c.cupom.impressoraFiscal.modeloEcf  as modeloImpressora, "
                + "c.cupom.impressoraFiscal.serie as serieImpressora, "
                + "c.cupom.impressoraFiscal.identificador as idImpressora "
                + "from CupomFiscal c where c.cupom.dataEmissao between :dataIn and :dataFim  "
                + " and (c.modeloDocFiscal.codigo = :cod1 or c.modeloDocFiscal.codigo = :cod2) "
                + " and c.cupom.empresa=:empresa");

        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC400 r = new RegC400();
            r.setModeloDocFiscal((String) h.get("codModDocFiscal"));
            r.setModeloECF((String) h.get("modeloImpressora"));
            r.setSerieECF((String) h.get("serieImpressora"));
            r.setIdImpressora((Long) h.get("idImpressora"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * This returns nothing. It fills each given RegC400 in place with its reduction Z rows,
     * running one query per printer. A printer with no reductions gets an empty list rather than
     * null.
     */
    private void getReducoesZBlocoC405(List<RegC400> registrosC400, Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();

        for (Object o : registrosC400) {
            RegC400 r = (RegC400) o;

            Long idImpressora = r.getIdImpressora();
            // The HQL is rebuilt and parsed on every pass of the loop, with only the printer id
            // changing between passes.
            Query q = s.createQuery("select distinct "
                    + " p.dataEmissao as dataEmissao, "
                    + " p.contadorReinicio as contadorReinicio, "
                    + " p.contadorCRZ as contadorCRZ,  "
                    + " p.ultimoCOO as ultimoCOO, "
                    + " p.valorTotalGeral as valorTotal, "
                    + " p.valorVendaBruta as valorVendaBruta, "
                    + " p.identificador as idReducaoZ, "
                    + " p.valorCancelamentoICMS as vrCanc, "
                    + " p.valorDescontoICMS as vrDesc, "
                    + " p.valorAcrescimoICMS as vrAcres "
                    + " from ReducaoZ p "
                    + " where p.dataEmissao between :dataIn and :dataFim "
                    + " and p.empresa=:empresa "
                    + " and p.impressoraFiscal.identificador = :idImpressora");
            q.setDate("dataIn", dataIn);
            q.setDate("dataFim", dataFim);
            q.setEntity("empresa", emp);
            q.setLong("idImpressora", idImpressora);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

            List ret = q.list();
            List toRet = new ArrayList();
            for (Object ob : ret) {
                HashMap h = (HashMap) ob;
                RegC405 rC405 = new RegC405();

                rC405.setDataMovimento((Date) h.get("dataEmissao"));
                rC405.setContadorCRZ((Long) h.get("contadorCRZ"));
                rC405.setUltimoCOO((Long) h.get("ultimoCOO"));
                rC405.setContadorReinicio((Long) h.get("contadorReinicio"));
                rC405.setValorTotalGeral((Double) h.get("valorTotal"));
                rC405.setValorVendaBruta((Double) h.get("valorVendaBruta"));
                rC405.setIdReducaoZ((Long) h.get("idReducaoZ"));
                rC405.setVrCancelamentoIcms((Double) h.get("vrCanc"));
                rC405.setVrDescontoIcms((Double) h.get("vrDesc"));
                rC405.setVrAcrescimoIcms((Double) h.get("vrAcres"));
                // One extra query runs for each reduction row, using the printer id and the
                // reduction date. This ties the C481 totals to the day of that reduction and not
                // to the whole period.
                rC405.setPis(getPisBlocoC481(idImpressora, rC405.getDataMovimento()));
                rC405.setCofins(getCofinsBlocoC481(idImpressora, rC405.getDataMovimento()));
                toRet.add(rC405);
            }
            r.setReducoes(toRet);
        }
    }

    /**
     * This sums PIS per incidence code, rate, product and plan account for non-cancelled coupons
     * of the two model codes, on one printer and one date. The comparison is an equality on the
     * emission date, not a range.
     */
    private List<RegC481> getPisBlocoC481(Long idImpressora, Date dataReducao) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select "
                + " i.incidPisCofins.codigo as codIncidenciaPis, "
                + " sum(i.bcPis) as BcPis, "
                + " sum(i.valorTotal) as valorTotal, "
                + " i.aliqPis as aliquotaPis, "
                + " sum(i.vrPis) as valorPis, "
                + " p.identificador as idProduto, "
                + " pc.codigo as planoConta "
                + " from CupomFiscal c "
                + " inner join c.itemCupomFiscal i "
                + " inner join i.produto p "
                + " left  join p.planoConta pc "
                + " where c.cupom.dataEmissao = :dataReducao "
                + " and c.cupom.impressoraFiscal.identificador = :idImpressora "
                + " and (c.modeloDocFiscal.codigo = :cod1 or c.modeloDocFiscal.codigo = :cod2) "
                + " and i.cancelado = :cancelado "
                + " and c.cancelado = :cancelado "
                + " group by "
                + " i.incidPisCofins.codigo, "
                + " i.aliqPis, p.identificador, pc.codigo";
        Query q = s.createQuery(hql);
        // This is a bound Long, so a RegC400 with a null printer id fails at this point.
        q.setLong("idImpressora", idImpressora);
        q.setDate("dataReducao", dataReducao);
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        // The same parameter filters both the item and the coupon, so only non-cancelled items on
        // non-cancelled coupons are summed.
        q.setShort("cancelado", (short) 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC481 r = new RegC481();

            r.setCodItem((Long) h.get("idProduto"));
            r.setCstPis((String) h.get("codIncidenciaPis"));
            r.setAliquotaPis((Double) h.get("aliquotaPis"));
            r.setValorPis((Double) h.get("valorPis"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValoBCPis((Double) h.get("BcPis"));
            // The plan account comes from a left join, so a product without an account gives null,
            // and then the setter is not called.
            if ((String) h.get("planoConta") != null) {
                r.setPlanoCred((String) h.get("planoConta"));
            }
            toRet.add(r);
        }
        return toRet;
    }

}
