package selverio.service.impl.spedfiscal.versao004;
import selverio.model.vo.Empresa;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao004.model2.Reg150;
import selverio.service.impl.spedfiscal.versao004.model2.Reg190;
import selverio.service.impl.spedfiscal.versao004.model2.Reg200;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC420;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC460;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao004.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao004.model2.blocod.RegD190;
import selverio.tools.ClearUtil;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Builds SPED Fiscal records from cupom fiscal data and from third-party transport notes. Every
 * query runs on the session returned by CoreBdUtil and maps each result row into a HashMap keyed
 * by the HQL or SQL alias.
 */
public class SpedBDConsult004 {

    /**
     * Groups the day's uncanceled items by ICMS rate and taxation sigla, giving one partial
     * totalizer for each group. It then adds cancellation, discount and surcharge totalizers taken
     * from the reduction itself. The result replaces the totalizer list on r.
     */
    private void getTotalizadoresParciaisRegC420(RegC405 r, Long idImpressora, Empresa emp, char perfil) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select i.aliquotaICMS as ALIQUOTA_ICMS, i.tipoTributacaoItemCPFiscal.sigla as SIGLA, sum(i.valorTotal) as VALOR_TOTAL "
                + " from ItemCupomFiscal i "
                + " where i.cupomFiscal.cupom.impressoraFiscal.identificador = :impressora "
                + " and i.cupom.cupomFiscal.dataEmissao = :dataReducao and i.cupom.cupomFiscal.empresa = :empresa and i.cancelado = :cancelado "
                + " and i.cupom.cupomFiscal.cancelado= :cancelado "
                + " group by i.aliquotaICMS, i.tipoTributacaoItemCPFiscal.sigla");
        q.setDate("dataReducao", r.getDataMovimento());
        q.setLong("impressora", idImpressora);
        q.setEntity("empresa", emp);
        // The same parameter filters both the item and the cupom cancel flag, and it is bound here
        // as an Integer. The other queries in this class bind their cancel flags as Short.
        q.setInteger("cancelado", 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        // Only groups with the TT sigla take a sequence number, so the count starts at 1 and
        // advances only in that branch. Other siglas do not use up a number.
        int total = 1;
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            // The casts assume the rate and the summed total come back as Double. A null rate
            // makes the toString call below fail.
            Double aliq = (Double) h.get("ALIQUOTA_ICMS");
            Double vrTotal = (Double) h.get("VALOR_TOTAL");
            String tribItem = (String) h.get("SIGLA");
            String aliqIcms = aliq.toString();
            RegC420 rC420 = new RegC420();
            if (tribItem.equalsIgnoreCase("TT")) {
                // The totalizer code joins a two-digit sequence number, the letter T and the rate
                // with its separators removed, padded to four digits. For example, the second
                // taxed group at 18.0 has rate text "18.0", which is refined and padded to build
                // the code.
                rC420.setCodigoTotalizador(ToolString.completaZeros(String.valueOf(total), 2, true) + "T" + ToolString.completaZeros(ClearUtil.refinaAll(aliqIcms), 4));
                rC420.setValor(vrTotal);
                // The prefix is a literal "0", so once the count reaches 10 this gives "010" while
                // the totalizer code above stays at two digits.
                rC420.setNrTotalizador("0" + total);
                rC420.setDescricao("Tributado " + aliqIcms + "%");
                total++;
            } else {
                // For groups that are not TT, the code is the first letter of the sigla followed
                // by "1". The substring call throws if the sigla is empty, and the
                // equalsIgnoreCase call above throws if it is null.
                rC420.setCodigoTotalizador(tribItem.substring(0, 1) + "1");
                rC420.setValor(vrTotal);
            }
            // Item detail per totalizer is loaded only for profile B, with one extra query per
            // group.
            if (perfil == 'B') {
                rC420.setItens(getResumoItensRegC420(r.getDataMovimento(), idImpressora, emp, tribItem, aliq));
            }
            toRet.add(rC420);
        }
        // Each adjustment totalizer is added only when its value is present and strictly positive.
        // A zero or null value adds no record.
        if (r.getVrCancelamentoIcms() != null && r.getVrCancelamentoIcms() > 0) {
            RegC420 reg = new RegC420();
            reg.setCodigoTotalizador("Can-T");
            reg.setValor(r.getVrCancelamentoIcms());
            toRet.add(reg);
        }
        if (r.getVrDescontoIcms() != null && r.getVrDescontoIcms() > 0) {
            RegC420 reg = new RegC420();
            reg.setCodigoTotalizador("DT");
            reg.setValor(r.getVrDescontoIcms());
            toRet.add(reg);
        }
        if (r.getVrAcrescimoIcms() != null && r.getVrAcrescimoIcms() > 0) {
            RegC420 reg = new RegC420();
            reg.setCodigoTotalizador("AT");
            reg.setValor(r.getVrAcrescimoIcms());
            toRet.add(reg);
        }
        r.setTotalizadoresParciais(toRet);
    }

    /**
     * Loads every cupom of model 02 or 2D issued on the reduction date by this printer and
     * company, including canceled ones. Each cupom row then triggers a separate query for its
     * items. The result replaces the cupom list on rC405.
     */
    private void getCuponsFiscaisRegC460(RegC405 rC405, Long idImpressora, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select  c.identificador as idCupomFiscal, "
                + " c.cupom.nrCOO as nrCupom, c.modeloDocFiscal.codigo as codModeloDocFiscal, "
                + " c.cancelado as cancelado, c.cupom.dataEmissao as dataEmissao, c.valorTotal as valorTotal, "
                + " c.valorPis as vrPis, c.valorCofins as vrCofins, c.cpfCliente as cpfCliente, c.nomeCliente as nomeCliente "
                + " from CupomFiscal c "
                + " where c.cupom.dataEmissao = :dataEmissao "
                + " and (c.modeloDocFiscal.codigo = :cod1 or  c.modeloDocFiscal.codigo = :cod2) "
                + " and c.cupom.impressoraFiscal.identificador = :idImpressoraFiscal "
                + " and c.cupom.empresa=:empresa");
        q.setDate("dataEmissao", rC405.getDataMovimento());
        q.setLong("idImpressoraFiscal", idImpressora);
        q.setEntity("empresa", emp);
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC460 r = new RegC460();
            r.setIdCupomFiscal((Long) h.get("idCupomFiscal"));
            r.setCodModDocFiscal((String) h.get("codModeloDocFiscal"));
            // The cancel flag is read as Short, so the mapping expects a short column. Canceled
            // cupons are kept here with the flag set.
            r.setCancelado((Short) h.get("cancelado"));
            r.setCpfCnpj((String) h.get("cpfCliente"));
            r.setNomeCliente((String) h.get("nomeCliente"));
            r.setNumeroDoc((Long) h.get("nrCupom"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setValorTotal((Double) h.get("valorTotal"));
            r.setValorPis((Double) h.get("vrPis"));
            r.setValorCofins((Double) h.get("vrCofins"));
            r.setItensCupom(getItensCupomFiscalRegC470(r));
            toRet.add(r);
        }
        rC405.setCuponsFiscais(toRet);
    }

    /**
     * Returns the uncanceled items of one cupom, with quantity summed across the item's grade
     * rows. Because the item identifier is part of the group by, each item still yields its own
     * row.
     */
    private List<RegC470> getItensCupomFiscalRegC470(RegC460 rC460) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select i.identificador as identificador, "
                + " i.produto.identificador as idProduto, sum(g.quantidade) as quantidade, "
                + " i.produto.unidadeMedida.sigla as unidMedida, i.valorTotal as valorTotal, "
                + " i.tributacaoItemProduto.tributacaoItem.incidenciaIcms.codigo as codIncidenciaIcms, "
                + " i.cfop.codigo as cfop, i.aliquotaICMS as aliquotaIcms, "
                + " i.vrPis as valorPis, i.vrCofins as valorCofins "
                + " from ItemCupomFiscal i inner join i.grade g where i.estNota.identificador = :idCupomFiscal "
                + " and i.cancelado = :cancelado "
                + " group by i.produto.identificador,i.produto.unidadeMedida.sigla, i.valorTotal, "
                + " i.tributacaoItemProduto.tributacaoItem.incidenciaIcms.codigo, "
                + " i.cfop.codigo, i.aliquotaICMS, i.vrPis, i.vrCofins, i.identificador");
        q.setLong("idCupomFiscal", rC460.getIdCupomFiscal());
        q.setShort("cancelado", (short) 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC470 r = new RegC470();
            r.setCodItem((Long) h.get("idProduto"));
            r.setQuantidade((Double) h.get("quantidade"));
            r.setUnidMedida((String) h.get("unidMedida"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setIncidenciaIcms((String) h.get("codIncidenciaIcms"));
            r.setCfop((String) h.get("cfop"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            r.setValorPis((Double) h.get("valorPis"));
            r.setValorCofins((Double) h.get("valorCofins"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Summarises the reduction's livro fiscal entries by ICMS incidence, CFOP, rate and
     * observation. The left join keeps entries that have no observation, and those are grouped
     * under a null observation id.
     */
    private void getLivrosFiscaisRegC490(RegC405 regC405) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select lv.incidenciaIcms.codigo as incidenciaIcms, "
                + " lv.cfop.codigo as cfop, lv.aliquotaIcms as aliquotaIcms, "
                + " sum(lv.valorTotal) as valorTotal, sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                + " sum(lv.valorIcms) as valorIcms,  obs.obsFaturamento.identificador as obsLivroFiscal"
                + " from ReducaoZ n inner join n.livrosFiscais lv "
                + " left join lv.obsLivroFiscal obs "
                + " where n.identificador  = :idReducaoZ "
                + " group by lv.incidenciaIcms.codigo, lv.cfop.codigo, lv.aliquotaIcms, obs.obsFaturamento.identificador");

        q.setLong("idReducaoZ", regC405.getIdReducaoZ());
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC490 r = new RegC490();
            r.setIncidenciaIcms((String) h.get("incidenciaIcms"));
            r.setCfop((String) h.get("cfop"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            r.setValorOperacao((Double) h.get("valorTotal"));
            r.setBcCalculoIcms((Double) h.get("valorIcmsTributado"));
            r.setValorIcms((Double) h.get("valorIcms"));
            r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
            toRet.add(r);
        }
        regC405.setLivrosFiscais(toRet);
    }

    /**
     * This variant uses native SQL, so the column types follow the JDBC driver. It reads the
     * product id as Integer and the rate as BigDecimal, while the HQL variant below reads Long and
     * Double.
     */
    private List<Reg200> getProdutosCuponsFiscaisBlocoC400_Teste(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createSQLQuery("select distinct p.id_produto as ID_PRODUTO, p.nome as NOME_PRODUTO, un.sigla as SIGLA, t.codigo as COD_TIPO_ITEM_SPED, "
                + " n.codigo as COD_NCM, g.codigo as COD_GENERO, p.aliquota_icms as ALIQUOTA_ICMS "
                + " from Item_cupom_fiscal I inner join item_estnota IE on ie.id_item_estnota = i.id_item_cp_fiscal "
                + " inner join produto P on ie.id_produto = p.id_produto "
                + " inner join unidade_medida UN on un.id_unidade_medida = p.id_unidade_medida "
                + " left join ncm N on n.id_ncm = p.id_ncm "
                + " left join genero G on g.id_genero = p.id_genero "
                + " left join tipo_item_sped T on t.id_tipo_item_sped = p.id_tipo_item_sped "
                + " inner join estnota E on e.id_estnota = ie.id_estnota "
                + " inner join cupom_fiscal C on c.id_cupom_fiscal = e.id_estnota  "
                + " inner join modelo_doc_fiscal M on m.id_modelo_doc_fiscal = c.id_modelo_doc_fiscal "
                + " where (m.codigo=:cod1 or m.codigo=:cod2) and e.data_emissao between :dataIn and :dataFim and e.id_empresa =:empresa and c.cancelado = :cancelado  and i.cancelado = :cancelado");
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setShort("cancelado", (short) 0);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setLong("empresa", emp.getIdentificador());
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            r.setIdProduto(((Integer) h.get("ID_PRODUTO")).longValue());
            r.setDescricao((String) h.get("NOME_PRODUTO"));
            r.setUnidadeMedida((String) h.get("SIGLA"));
            r.setTipoItem((String) h.get("COD_TIPO_ITEM_SPED"));
            r.setCodNcm((String) h.get("COD_NCM"));
            r.setCodGenero((String) h.get("COD_GENERO"));
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            BigDecimal aliq = (BigDecimal) h.get("ALIQUOTA_ICMS");
            // A null product rate throws here, because doubleValue is called without any check.
            r.setAliquotaIcms(aliq.doubleValue());
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the distinct products sold on uncanceled items of uncanceled 02 or 2D cupons within
     * the period, filtered by the entry or exit date. Each product then runs another query for its
     * barcode.
     */
    private List<Reg200> getProdutosCuponsFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p.identificador as ID_PRODUTO, p.nome as NOME_PRODUTO, p.unidadeMedida.sigla as SIGLA, t.codigo as COD_TIPO_ITEM_SPED, "
                + " n.codigo as COD_NCM, g.codigo as COD_GENERO, p.aliquotaIcms as ALIQUOTA_ICMS "
                + " from ItemCupomFiscal i "
                + " inner join i.produto p "
                + " left join p.ncm n "
                + " left join p.genero g "
                + " left join p.tipoIemSped t "
                + " where (i.cupomFiscal.modeloDocFiscal.codigo=:cod1 or i.cupomFiscal.modeloDocFiscal.codigo=:cod2) and i.cupomFiscal.dataEntradaSaida "
                + " between :dataIn and :dataFim and i.cupomFiscal.empresa =:empresa "
                + " and i.cupomFiscal.cancelado = :cancelado  "
                + " and i.cancelado = :cancelado");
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
     * Lists the distinct units of measure used by products on uncanceled 02 or 2D cupons in the
     * period. Item cancellation is not checked here, unlike the product query above.
     */
    private List<Reg190> getUnidMedidasCuponsFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct i.produto.unidadeMedida.identificador as idUnidMedida, "
                + " i.produto.unidadeMedida.sigla as sigla, i.produto.unidadeMedida.descricao as descricao"
                + " from CupomFiscal n  inner join n.itemCupomFiscal i"
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2)"
                + " and n.cupom.dataEmissao between :dataIn and :dataFim and n.cupom.empresa=:empresa"
                + " and n.cancelado = :cancelado");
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
            Reg190 r = new Reg190();
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Collects the distinct supplier persons found on third-party notes in the listed models and
     * document situations whose entry date falls within the period. Each person is mapped to a
     * participant record.
     */
    List getParticipantesNotasTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  p.identificador as idPessoa, "
                + " p.endereco.numero as numero, p.endereco.logradouro as logradouro, p.endereco.complemento as complemento,"
                + " p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, "
                + " p.complemento.inscEst as inscEst, p.complemento.suframa as suframa, p.nome as nome, "
                + " p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, p.endereco.cidade.codIbge as codCidade"
                + " from NotaFiscalTerceiros n  inner join n.unidadeFatFornecedor u "
                + " inner join u.fornecedor c inner join c.pessoa p where  (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4 or n.modeloDocFiscal.codigo=:cod5 or n.modeloDocFiscal.codigo=:cod6 "
                + " or n.modeloDocFiscal.codigo=:cod7 or n.modeloDocFiscal.codigo=:cod8 or n.modeloDocFiscal.codigo=:cod9) "
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa "
                + " and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + " or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 "
                + " or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
        q.setString("cod1", "07");
        q.setString("cod2", "08");
        q.setString("cod3", "8B");
        q.setString("cod4", "09");
        q.setString("cod5", "10");
        q.setString("cod6", "11");
        q.setString("cod7", "26");
        q.setString("cod8", "27");
        q.setString("cod9", "57");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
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
            // The IBGE codes are cast to String, so the mapping assumes those properties are
            // strings.
            r.setCodPais((String) h.get("codPais"));
            r.setCodUf((String) h.get("codUf"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setComplemento((String) h.get("complemento"));
            // "dataEntSai" is not among the selected aliases, so this always sets the CPF to null.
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
     * Runs one query per note and replaces each note's livro fiscal list with the entries summed
     * by incidence, CFOP, rate and observation. An empty input list runs no query at all.
     */
    private void getLivrosFiscaisNotasTerceirosD100(List<RegD100> registrosD100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosD100) {
            RegD100 regD100 = (RegD100) o;
            Long idNota = regD100.getIdentificador();
            Query q = s.createQuery("select lv.incidenciaIcms.codigo as incidenciaIcms, "
                    + " lv.cfop.codigo as cfop, lv.aliquotaIcms as aliquotaIcms, "
                    + " sum(lv.valorTotal) as valorTotal, sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                    + " sum(lv.valorIcms) as valorIcms, sum(lv.vrNaoTribIcms) as valorNaoTribIcms, obs.obsFaturamento.identificador as obsLivroFiscal"
                    + " from NotaFiscalTerceiros n inner join n.livrosFiscais lv "
                    + " left join lv.obsLivroFiscal obs "
                    + " where n.identificador  = :idNota "
                    + " group by lv.incidenciaIcms.codigo, lv.cfop.codigo, lv.aliquotaIcms, obs.obsFaturamento.identificador");
            q.setLong("idNota", idNota);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List ret = q.list();
            List toRet = new ArrayList();
            for (Object ob : ret) {
                HashMap h = (HashMap) ob;
                RegD190 r = new RegD190();
                r.setIncidenciaIcms((String) h.get("incidenciaIcms"));
                r.setCfop((String) h.get("cfop"));
                r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
                r.setValorOperacao((Double) h.get("valorTotal"));
                r.setBcCalculoIcms((Double) h.get("valorIcmsTributado"));
                r.setValorIcms((Double) h.get("valorIcms"));
                // The non-taxed ICMS sum is carried only for D190. The C490 summary does not
                // select it.
                r.setValorNaoTribIcms((Double) h.get("valorNaoTribIcms"));
                r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
                toRet.add(r);
            }
            regD100.setLivrosFiscais(toRet);
        }
    }
}
