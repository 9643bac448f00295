package selverio.service.impl.spedfiscal.versao005;
import selverio.model.vo.Empresa;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao005.model2.Reg150;
import selverio.service.impl.spedfiscal.versao005.model2.Reg190;
import selverio.service.impl.spedfiscal.versao005.model2.Reg200;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC420;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC460;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD190;
import selverio.tools.ClearUtil;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class SpedBDConsult005 {

    // C420 - totalizadores parciais da reducao Z
    private void getTotalizadoresParciaisRegC420(RegC405 r, Long idImpressora, Empresa emp, char perfil) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select i.aliquotaICMS as ALIQUOTA_ICMS, i.tipoTributacaoItemCPFiscal.sigla as SIGLA, sum(i.valorTotal) as VALOR_TOTAL " +
                        " from ItemCupomFiscal i " +
                        " where i.cupomFiscal.impressoraFiscal.identificador = :impressora " +
                        " and i.cupomFiscal.dataEntradaSaida = :dataReducao" +
                        " and i.cupomFiscal.empresa = :empresa and i.cancelado = :cancelado " +
                        " and i.cupomFiscal.cancelado= :cancelado " +
                        " group by i.aliquotaICMS, i.tipoTributacaoItemCPFiscal.sigla");

        q.setDate("dataReducao", r.getDataMovimento());
        q.setLong("impressora", idImpressora);
        q.setEntity("empresa", emp);
        // The same parameter filters both the item flag and the receipt flag, so only rows where
        // neither is cancelled are summed.
        q.setInteger("cancelado", 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List<RegC420> toRet = new ArrayList<>();
        Object o;

        // The counter starts at 1 and is shared by the whole reduction date, so the taxed codes
        // run in sequence across all rates of that day.
        int total = 1;

        for (int i = 0; i < ret.size(); i++) {

            o = ret.get(i);

            // The keys read below must match the aliases in the query text exactly, since the
            // result transformer maps each row by those aliases.
            Double aliq = (Double) ((HashMap) o).get("ALIQUOTA_ICMS");
            Double vrTotal = (Double) ((HashMap) o).get("VALOR_TOTAL");
            String tribItem = (String) ((HashMap) o).get("SIGLA");

            // The rate is turned into text through Double.toString, so 18 reads "18.0". This text
            // feeds both the totalizer code and the description, and a null rate throws here.
            String aliqIcms = aliq.toString();

            RegC420 rC420 = new RegC420();

            // The running counter numbers only taxed ("TT") groups, so the first distinct rate
            // gets 01, the next 02, in query row order. Example: total 1 and rate 18.0 give "01T"
            // plus the cleaned rate padded to four digits, with description "Tributado 18.0%".
            if (tribItem.equalsIgnoreCase("TT")) {
                rC420.setCodigoTotalizador(
                        ToolString.completaZeros(String.valueOf(total), 2, true)
                                + "T"
                                + ToolString.completaZeros(ClearUtil.refinaAll(aliqIcms), 4));
                rC420.setValor(vrTotal);
                // This prefixes a single "0" with no padding, so from the tenth taxed rate on it
                // reads "010", while the code built above still has two digits.
                rC420.setNrTotalizador("0" + total);
                rC420.setDescricao("Tributado " + aliqIcms + "%");

                total += 1;

            } else {

                // Every other tax type becomes its first letter plus "1", so each non-taxed group
                // gets one fixed code and does not advance the counter.
                rC420.setCodigoTotalizador(tribItem.substring(0, 1) + "1");
                rC420.setValor(vrTotal);

            }

            //monta o resumo de itens apenas quando enquadrado no perfil B
            if (perfil == 'B') {

                // The item summary runs one extra query per group, and only under profile B. Under
                // other profiles the totalizer is left without items.
                rC420.setItens(getResumoItensRegC420(r.getDataMovimento(), idImpressora, emp, tribItem, aliq));

            }

            toRet.add(rC420);

        }

        // Cancellation, discount and surcharge totals come from the reduction record, not from the
        // items. Each one is added only when it is present and above zero, and always after the
        // rate groups.
        if (r.getVrCancelamentoIcms() != null && r.getVrCancelamentoIcms() > 0.0) {
            RegC420 reg = new RegC420();
            reg.setCodigoTotalizador("Can-T");
            reg.setValor(r.getVrCancelamentoIcms());
            toRet.add(reg);
        }

        if (r.getVrDescontoIcms() != null && r.getVrDescontoIcms() > 0.0) {
            RegC420 reg = new RegC420();
            reg.setCodigoTotalizador("DT");
            reg.setValor(r.getVrDescontoIcms());
            toRet.add(reg);
        }

        if (r.getVrAcrescimoIcms() != null && r.getVrAcrescimoIcms() > 0.0) {
            RegC420 reg = new RegC420();
            reg.setCodigoTotalizador("AT");
            reg.setValor(r.getVrAcrescimoIcms());
            toRet.add(reg);
        }

        // The list is replaced as a whole, so calling this twice gives no duplicates.
        r.setTotalizadoresParciais(toRet);

    }

    // C460 - Representa os dados do cabeçalho do cupom fiscal - pertence ao bloco "reduçãoZ"
    private void getCuponsFiscaisRegC460(RegC405 rC405, Long idImpressora, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + " c.identificador as idCupomFiscal, "
                + " c.cupom.nrCOO as nrCupom, "
                + " c.modeloDocFiscal.codigo as codModeloDocFiscal, "
                + " c.cancelado as cancelado, "
                + " c.cupom.dataEmissao as dataEmissao, "
                + " c.valorTotal as valorTotal, "
                + " c.valorPis as vrPis, "
                + " c.valorCofins as vrCofins, "
                + " c.cpfCliente as cpfCliente, "
                + " c.nomeCliente as nomeCliente "
                + " from CupomFiscal c "
                + " where c.cupom.dataEmissao = :dataEmissao "
                + " and (c.modeloDocFiscal.codigo = :cod1 or "
                + " c.modeloDocFiscal.codigo = :cod2) "
                + " and c.cupom.impressoraFiscal.identificador = :idImpressoraFiscal "
                + " and c.cupom.empresa=:empresa");
        q.setDate("dataEmissao", rC405.getDataMovimento());
        q.setLong("idImpressoraFiscal", idImpressora);
        q.setEntity("empresa", emp);
        // Only document models "02" and "2D" are read. The same pair is used by the product and
        // unit lookups, so all of them cover the same receipts.
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List<RegC460> toRet = new ArrayList<>();
        Object o;

        for (int i = 0; i < ret.size(); i++) {
            o = ret.get(i);
            RegC460 r = new RegC460();
            r.setIdCupomFiscal((Long) ((HashMap) o).get("idCupomFiscal"));

            r.setCodModDocFiscal((String) ((HashMap) o).get("codModeloDocFiscal"));

            // Unlike the item queries, the cancel flag is not filtered here, so cancelled receipts
            // are listed too and carry their flag onward.
            r.setCancelado((Short) ((HashMap) o).get("cancelado"));
            r.setCpfCnpj((String) ((HashMap) o).get("cpfCliente"));
            r.setNomeCliente((String) ((HashMap) o).get("nomeCliente"));

            r.setNumeroDoc((Long) ((HashMap) o).get("nrCupom"));

            r.setDataEmissao((Date) ((HashMap) o).get("dataEmissao"));
            r.setValorTotal((Double) ((HashMap) o).get("valorTotal"));
            r.setValorPis((Double) ((HashMap) o).get("vrPis"));
            r.setValorCofins((Double) ((HashMap) o).get("vrCofins"));
            // Items are loaded once per receipt, so a reduction with many receipts runs one query
            // for each.
            r.setItensCupom(getItensCupomFiscalRegC470(r));
            toRet.add(r);

        }

        rC405.setCuponsFiscais(toRet);
    }

    // C470 - Representa essencialmente o detalhe dos itens de um cupom fiscal pertence ao bloco "cupomFiscal"
    private List<RegC470> getItensCupomFiscalRegC470(RegC460 rC460) {

        Session s = CoreBdUtil.getInstance().getSession();
        // Quantities are summed across the grade rows of each item. Grouping also by the item id
        // keeps equal items apart instead of merging them.
        Query q = s.createQuery("select "
                + " i.identificador as identificador, "
                + " i.produto.identificador as idProduto,"
                + " sum(g.quantidade) as quantidade, "
                + " i.produto.unidadeMedida.sigla as unidMedida, "
                + " i.valorTotal as valorTotal,"
                + " i.tributacaoItemProduto.tributacaoItem.incidenciaIcms.codigo as codIncidenciaIcms,"
                + " i.cfop.codigo as cfop,"
                + " i.aliquotaICMS as aliquotaIcms,"
                + " i.vrPis as valorPis,"
                + " i.vrCofins as valorCofins "
                + " from ItemCupomFiscal i "
                + " inner join i.grade g "
                + " where i.estNota.identificador = :idCupomFiscal"
                + " and i.cancelado = :cancelado "
                + " group by i.produto.identificador,"
                + "i.produto.unidadeMedida.sigla, "
                + "i.valorTotal, "
                + " i.tributacaoItemProduto.tributacaoItem.incidenciaIcms.codigo,"
                + " i.cfop.codigo,"
                + " i.aliquotaICMS,"
                + " i.vrPis,"
                + " i.vrCofins, "
                + " i.identificador");
        q.setLong("idCupomFiscal", rC460.getIdCupomFiscal());
        // The flag is bound as a short here while the C420 query binds an int, so it must match
        // the mapped type of the field.
        q.setShort("cancelado", (short) 0);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List<RegC470> toRet = new ArrayList<>();
        Object o;

        for (int i = 0; i < ret.size(); i++) {
            o = ret.get(i);
            RegC470 r = new RegC470();
            r.setCodItem((Long) ((HashMap) o).get("idProduto"));
            r.setQuantidade((Double) ((HashMap) o).get("quantidade"));
            r.setUnidMedida((String) ((HashMap) o).get("unidMedida"));
            r.setValorItem((Double) ((HashMap) o).get("valorTotal"));
            r.setIncidenciaIcms((String) ((HashMap) o).get("codIncidenciaIcms"));
            r.setCfop((String) ((HashMap) o).get("cfop"));
            r.setAliquotaIcms((Double) ((HashMap) o).get("aliquotaIcms"));
            r.setValorPis((Double) ((HashMap) o).get("valorPis"));
            r.setValorCofins((Double) ((HashMap) o).get("valorCofins"));
            toRet.add(r);

        }
        return toRet;
    }

    // C490 - representa os livros fiscais
    private void getLivrosFiscaisRegC490(RegC405 regC405) {

        Session s = CoreBdUtil.getInstance().getSession();
        // The left join keeps book entries that have no observation, and those get a null
        // observation id. Observation is part of the grouping, so equal rate and CFOP pairs with
        // different observations stay as separate rows.
        Query q = s.createQuery("select lv.incidenciaIcms.codigo as incidenciaIcms, lv.cfop.codigo as cfop,lv.aliquotaIcms as aliquotaIcms, "
                + "sum(lv.valorTotal) as valorTotal, "
                + "sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                + "sum(lv.valorIcms) as valorIcms, "
                + "obs.obsFaturamento.identificador as obsLivroFiscal "
                + "from ReducaoZ n inner join n.livrosFiscais lv "
                + "left join lv.obsLivroFiscal obs "
                + "where n.identificador  = :idReducaoZ "
                + "group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms, obs.obsFaturamento.identificador");

        // A null reduction id throws here when it is unboxed.
        q.setLong("idReducaoZ", regC405.getIdReducaoZ());

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret;
        ret = q.list();
        List<RegC490> toRet = new ArrayList<>();
        Object ob;

        for (int i = 0; i < ret.size(); i++) {

            ob = ret.get(i);

            RegC490 r = new RegC490();
            r.setIncidenciaIcms((String) ((HashMap) ob).get("incidenciaIcms"));
            r.setCfop((String) ((HashMap) ob).get("cfop"));
            r.setAliquotaIcms((Double) ((HashMap) ob).get("aliquotaIcms"));
            r.setValorOperacao((Double) ((HashMap) ob).get("valorTotal"));
            r.setBcCalculoIcms((Double) ((HashMap) ob).get("valorIcmsTributado"));
            r.setValorIcms((Double) ((HashMap) ob).get("valorIcms"));
            r.setObservacoesLv((Long) ((HashMap) ob).get("obsLivroFiscal"));

            toRet.add(r);

        }

        regC405.setLivrosFiscais(toRet);

    }

    // Reg200 - Indentificação/Atributos dos Itens
    private List<Reg200> getProdutosCuponsFiscaisBlocoC400_Teste(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();
        // This native query returns SQL types. The product id comes back as Integer and the rate
        // as BigDecimal, unlike the Long and Double of the HQL version below. The join of
        // cupom_fiscal on the estnota id relies on the receipt sharing that id.
        Query q = s.createSQLQuery("select distinct "
                + " p.id_produto as ID_PRODUTO, "
                + " p.nome as NOME_PRODUTO, "
                + " un.sigla as SIGLA, "
                + " t.codigo as COD_TIPO_ITEM_SPED, "
                + " n.codigo as COD_NCM, "
                + " g.codigo as COD_GENERO, "
                + " p.aliquota_icms as ALIQUOTA_ICMS "
                + " from Item_cupom_fiscal I "
                + " inner join item_estnota IE on ie.id_item_estnota = i.id_item_cp_fiscal "
                + " inner join produto P on ie.id_produto = p.id_produto "
                + " inner join unidade_medida UN on un.id_unidade_medida = p.id_unidade_medida "
                + " left join ncm N on n.id_ncm = p.id_ncm "
                + " left join genero G on g.id_genero = p.id_genero "
                + " left join tipo_item_sped T on t.id_tipo_item_sped = p.id_tipo_item_sped "
                + " inner join estnota E on e.id_estnota = ie.id_estnota "
                + " inner join cupom_fiscal C on c.id_cupom_fiscal = e.id_estnota  "
                + " inner join modelo_doc_fiscal M on m.id_modelo_doc_fiscal = c.id_modelo_doc_fiscal "
                + " where (m.codigo=:cod1 or m.codigo=:cod2) "
                + " and e.data_emissao between :dataIn and :dataFim "
                + " and e.id_empresa =:empresa "
                + " and c.cancelado = :cancelado  "
                + " and i.cancelado = :cancelado");
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setShort("cancelado", (short) 0);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        // The native query binds the company by its id, where the HQL version binds the entity.
        q.setLong("empresa", emp.getIdentificador());
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List<Reg200> toRet = new ArrayList<>();
        Object o;

        for (int i = 0; i < ret.size(); i++) {
            o = ret.get(i);
            Reg200 r = new Reg200();
            r.setIdProduto(((Integer) ((HashMap) o).get("ID_PRODUTO")).longValue());
            r.setDescricao((String) ((HashMap) o).get("NOME_PRODUTO"));
            r.setUnidadeMedida((String) ((HashMap) o).get("SIGLA"));
            r.setTipoItem((String) ((HashMap) o).get("COD_TIPO_ITEM_SPED"));
            r.setCodNcm((String) ((HashMap) o).get("COD_NCM"));
            r.setCodGenero((String) ((HashMap) o).get("COD_GENERO"));

            // A barcode lookup runs once per distinct product.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));

            BigDecimal aliq = (BigDecimal) ((HashMap) o).get("ALIQUOTA_ICMS");
            // A product with no ICMS rate gives a null here and throws.
            r.setAliquotaIcms(aliq.doubleValue());
            toRet.add(r);

        }

        return toRet;
    }

    private List<Reg200> getProdutosCuponsFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();
        // Distinct is applied over every selected column, so a product appears once unless its
        // joined NCM, genre or item type differs. Left joins keep products that lack them, with
        // those codes left null.
        Query q = s.createQuery("select distinct "
                + " p.identificador as ID_PRODUTO, "
                + " p.nome as NOME_PRODUTO, "
                + " p.unidadeMedida.sigla as SIGLA, "
                + " t.codigo as COD_TIPO_ITEM_SPED, "
                + " n.codigo as COD_NCM, "
                + " g.codigo as COD_GENERO, "
                + " p.aliquotaIcms as ALIQUOTA_ICMS "
                + " from ItemCupomFiscal i inner join i.produto p "
                + " left join p.ncm n "
                + " left join p.genero g "
                + " left join p.tipoIemSped t "
                + " where (i.cupomFiscal.modeloDocFiscal.codigo=:cod1 or i.cupomFiscal.modeloDocFiscal.codigo=:cod2) "
                + " and i.cupomFiscal.dataEntradaSaida between :dataIn and :dataFim "
                + " and i.cupomFiscal.empresa =:empresa "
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
        List<Reg200> toRet = new ArrayList<>();
        Object o;

        for (int i = 0; i < ret.size(); i++) {
            o = ret.get(i);
            Reg200 r = new Reg200();
            r.setIdProduto(((Long) ((HashMap) o).get("ID_PRODUTO")).longValue());
            r.setDescricao((String) ((HashMap) o).get("NOME_PRODUTO"));
            r.setUnidadeMedida((String) ((HashMap) o).get("SIGLA"));
            r.setTipoItem((String) ((HashMap) o).get("COD_TIPO_ITEM_SPED"));
            r.setCodNcm((String) ((HashMap) o).get("COD_NCM"));
            r.setCodGenero((String) ((HashMap) o).get("COD_GENERO"));

            Double aliq = (Double) ((HashMap) o).get("ALIQUOTA_ICMS");
            // The rate is passed on as it is, so a null rate stays null here instead of throwing
            // as the native version does.
            r.setAliquotaIcms(aliq);

            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));

            toRet.add(r);

        }

        return toRet;
    }

    private List<Reg190> getUnidMedidasCuponsFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct"
                + " i.produto.unidadeMedida.identificador as idUnidMedida, "
                + " i.produto.unidadeMedida.sigla as sigla, "
                + " i.produto.unidadeMedida.descricao as descricao "
                + "from CupomFiscal n "
                + " inner join n.itemCupomFiscal i"
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2)"
                + " and n.cupom.dataEmissao between :dataIn and :dataFim"
                + " and n.cupom.empresa=:empresa"
                + " and n.cancelado = :cancelado");
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setShort("cancelado", (short) 0);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List<Reg190> toRet = new ArrayList<>();
        Object o;

        for (int i = 0; i < ret.size(); i++) {
            o = ret.get(i);
            Reg190 r = new Reg190();
            r.setIdUnidMedida((Long) ((HashMap) o).get("idUnidMedida"));
            r.setCodUnidMedida((String) ((HashMap) o).get("sigla"));
            r.setDescUnidMedida((String) ((HashMap) o).get("descricao"));

            toRet.add(r);

        }
        return toRet;
    }

    // D100 - Nota Fiscal de Serviço de Transporte (cod. 07) 
    // D100 - Conhecimento de Frete (cod. 08, 8B, 09, 10, 11, 26, 27, 57)
    List getParticipantesNotasTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Distinct selection gives one participant per person, however many qualifying notes that
        // person has in the period.
        Query q = s.createQuery("select distinct "
                + " p.identificador as idPessoa, "
                + " p.endereco.numero as numero, "
                + " p.endereco.logradouro as logradouro,"
                + " p.endereco.complemento as complemento,"
                + " p.endereco.bairro as bairro,"
                + " p.complemento.cnpj as cnpj,"
                + " p.complemento.inscEst as inscEst,"
                + " p.complemento.suframa as suframa,"
                + " p.nome as nome,"
                + " p.endereco.cidade.uf.pais.codIbge as codPais,"
                + " p.endereco.cidade.uf.codIbge as codUf, "
                + " p.endereco.cidade.codIbge as codCidade "
                + " from NotaFiscalTerceiros n "
                + " inner join n.unidadeFatFornecedor u "
                + " inner join u.fornecedor c "
                + " inner join c.pessoa p "
                + " where  (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4 or n.modeloDocFiscal.codigo=:cod5 "
                + " or n.modeloDocFiscal.codigo=:cod6 or n.modeloDocFiscal.codigo=:cod7 or n.modeloDocFiscal.codigo=:cod8 "
                + " or n.modeloDocFiscal.codigo=:cod9) "
                + " and n.dataEntrada between :dataIn and :dataFim "
                + " and n.empresa=:empresa "
                + " and (n.situacaoDocumento.codigo = :codSitDoc1"
                + " or  n.situacaoDocumento.codigo = :codSitDoc2"
                + " or n.situacaoDocumento.codigo = :codSitDoc3"
                + " or n.situacaoDocumento.codigo = :codSitDoc4"
                + " or n.situacaoDocumento.codigo = :codSitDoc5 )");

        // The nine models cover the transport service note and the freight documents named in the
        // header.
        q.setString("cod1", "07");
        q.setString("cod2", "08");
        q.setString("cod3", "8B");
        q.setString("cod4", "09");
        q.setString("cod5", "10");
        q.setString("cod6", "11");
        q.setString("cod7", "26");
        q.setString("cod8", "27");
        q.setString("cod9", "57");

        // Only these five document situation codes qualify. Notes in any other situation add no
        // participant.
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
        // The signature returns a raw List, but it always holds Reg150 records.
        List<Reg150> toRet = new ArrayList<>();

        Object o;

        for (int i = 0; i < ret.size(); i++) {

            o = ret.get(i);

            Reg150 r = new Reg150();
            r.setBairro((String) ((HashMap) o).get("bairro"));
            r.setCnpj((String) ((HashMap) o).get("cnpj"));
            r.setCodPais((String) ((HashMap) o).get("codPais"));
            r.setCodUf((String) ((HashMap) o).get("codUf"));
            r.setCodigoMunicipio((String) ((HashMap) o).get("codCidade"));
            r.setComplemento((String) ((HashMap) o).get("complemento"));
            // The same CNPJ column fills both CPF and CNPJ. Setting them differently has to happen
            // when the record is written.
            r.setCpf((String) ((HashMap) o).get("cnpj"));
            r.setEndereco((String) ((HashMap) o).get("logradouro"));
            r.setIdPessoa((Long) ((HashMap) o).get("idPessoa"));
            r.setInscricaoEstadual((String) ((HashMap) o).get("inscEst"));
            r.setNomePessoa((String) ((HashMap) o).get("nome"));
            r.setNumero((String) ((HashMap) o).get("numero"));
            r.setSuframa((String) ((HashMap) o).get("suframa"));

            toRet.add(r);
        }
        return toRet;
    }

//------------Registro D190 - representa o Resumo dos Livros Fiscais de Nota Terceiros------------//
    private void getLivrosFiscaisNotasTerceirosD100(List<RegD100> registrosD100) {

        Session s = CoreBdUtil.getInstance().getSession();
        Object o;
        for (int i = 0; i < registrosD100.size(); i++) {
            o = registrosD100.get(i);
            RegD100 regD100 = (RegD100) o;
            Long idNota = regD100.getIdentificador();
            // This selects whole book entities with no grouping, unlike the CTe variant, and the
            // D190 conversion is left to getRegD190. It runs one query per D100.
            Query q = s.createQuery("select distinct lv "
                    + "from NotaFiscalTerceiros n inner join n.livrosFiscais lv "
                    + "where n.identificador  = :idNota");

            q.setLong("idNota", idNota);
            List ret = q.list();
            regD100.setLivrosFiscais(getRegD190(ret));
        }
    }

    private void getLivrosFiscaisConhecimentosSaidaD100(List<RegD100> registrosD100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Object o;
        for (int i = 0; i < registrosD100.size(); i++) {
            o = registrosD100.get(i);
            RegD100 regD100 = (RegD100) o;
            Long idNota = regD100.getIdentificador();
            // This prints to standard output once for every CTe processed.
            System.out.println("\nLIVRO FISCAL REFERENTE AO CTRC ID: " + idNota + "\n");
            // Book entries of each CTe are grouped by incidence, CFOP and rate, with the values
            // summed. Non-taxed values are summed as well, which the third-party variant does not
            // do.
            Query q = s.createQuery("select lv.incidenciaIcms.codigo as incidenciaIcms, lv.cfop.codigo as cfop,lv.aliquotaIcms as aliquotaIcms,"
                    + " sum(lv.valorTotal) as valorTotal,"
                    + " sum(lv.valorIcmsTributado) as valorIcmsTributado,"
                    + " sum(lv.valorIcms) as valorIcms,"
                    + " sum(lv.vrNaoTribIcms) as valorNaoTribIcms"
                    + " from Cte n inner join n.livrosFiscais lv "
                    + "where n.identificador  = :idNota group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms");

            q.setLong("idNota", idNota);

            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

            List ret = q.list();
            List<RegD190> toRet = new ArrayList<>();
            Object ob;

            for (int j = 0; j < ret.size(); j++) {
                ob = ret.get(j);
                RegD190 r = new RegD190();
                r.setIncidenciaIcms((String) ((HashMap) ob).get("incidenciaIcms"));
                r.setCfop((String) ((HashMap) ob).get("cfop"));
                r.setAliquotaIcms((Double) ((HashMap) ob).get("aliquotaIcms"));
                r.setValorOperacao((Double) ((HashMap) ob).get("valorTotal"));
                r.setBcCalculoIcms((Double) ((HashMap) ob).get("valorIcmsTributado"));
                r.setValorIcms((Double) ((HashMap) ob).get("valorIcms"));
                r.setValorNaoTribIcms((Double) ((HashMap) ob).get("valorNaoTribIcms"));
                toRet.add(r);
            }
            // Each D100 gets its own new list. A D100 with no books ends up with an empty list,
            // not null.
            regD100.setLivrosFiscais(toRet);
        }
    }

}
