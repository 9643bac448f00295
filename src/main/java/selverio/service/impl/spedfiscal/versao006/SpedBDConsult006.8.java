package selverio.service.impl.spedfiscal.versao006;
import selverio.model.vo.CtrcComplConhecimento;
import selverio.model.vo.Empresa;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao006.model2.Reg150;
import selverio.service.impl.spedfiscal.versao006.model2.Reg190;
import selverio.service.impl.spedfiscal.versao006.model2.Reg200;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC460;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD130;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD190;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class SpedBDConsult006 {

    private List<RegC470> getItensCupomFiscalRegC470(RegC460 rC460) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Only items whose cancelado is the bound value of zero are returned. Every alias in the
        // select must match a key read below, because the map transformer keys each row by alias.
        Query q = s.createQuery("select i.identificador as identificador, i.produto.identificador as idProduto, i.quantidadeTotal as quantidade, i.produto.unidadeMedida.sigla as unidMedida, i.valorFinal as valorTotal, i.tributacaoItemProduto.tributacaoItem.incidenciaIcms.codigo as codIncidenciaIcms, i.cfop.codigo as cfop, i.aliquotaICMS as aliquotaIcms, i.vrPis as valorPis, i.vrCofins as valorCofins from ItemCupomFiscal i where i.cupomFiscal.identificador = :idCupomFiscal and i.cancelado = :cancelado ");
        q.setLong("idCupomFiscal", rC460.getIdCupomFiscal());
        q.setShort("cancelado", ((short) (0)));
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            // Each row comes back as a map because of AliasToEntityMapResultTransformer. The casts
            // assume the mapped property types, such as Long ids and Double amounts.
            HashMap h = ((HashMap) (o));
            RegC470 r = new RegC470();
            r.setCodItem(((Long) (h.get("idProduto"))));
            r.setQuantidade(((Double) (h.get("quantidade"))));
            r.setUnidMedida(((String) (h.get("unidMedida"))));
            r.setValorItem(((Double) (h.get("valorTotal"))));
            r.setIncidenciaIcms(((String) (h.get("codIncidenciaIcms"))));
            r.setCfop(((String) (h.get("cfop"))));
            r.setAliquotaIcms(((Double) (h.get("aliquotaIcms"))));
            r.setValorPis(((Double) (h.get("valorPis"))));
            r.setValorCofins(((Double) (h.get("valorCofins"))));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * This builds the grouped fiscal-book totals for one ReducaoZ and attaches them to the RegC405
     * given.
     */
    private void getLivrosFiscaisRegC490(RegC405 regC405) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The left join on the observation keeps fiscal-book rows that have no observation.
        // Because the observation id is in the group by, rows that differ only in observation
        // become separate RegC490 entries rather than being summed together.
        Query q = s.createQuery("select lv.incidenciaIcms.codigo as incidenciaIcms, lv.cfop.codigo as cfop, lv.aliquotaIcms as aliquotaIcms, sum(lv.valorTotal) as valorTotal, sum(lv.valorIcmsTributado) as valorIcmsTributado, sum(lv.valorIcms) as valorIcms,  obs.obsFaturamento.identificador as obsLivroFiscal from ReducaoZ n inner join n.livrosFiscais lv left join lv.obsLivroFiscal obs where n.identificador  = :idReducaoZ group by lv.incidenciaIcms.codigo, lv.cfop.codigo, lv.aliquotaIcms, obs.obsFaturamento.identificador");
        q.setLong("idReducaoZ", regC405.getIdReducaoZ());
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = ((HashMap) (ob));
            RegC490 r = new RegC490();
            r.setIncidenciaIcms(((String) (h.get("incidenciaIcms"))));
            r.setCfop(((String) (h.get("cfop"))));
            r.setAliquotaIcms(((Double) (h.get("aliquotaIcms"))));
            r.setValorOperacao(((Double) (h.get("valorTotal"))));
            r.setBcCalculoIcms(((Double) (h.get("valorIcmsTributado"))));
            r.setValorIcms(((Double) (h.get("valorIcms"))));
            r.setObservacoesLv(((Long) (h.get("obsLivroFiscal"))));
            toRet.add(r);
        }
        // The result is stored on the RegC405 passed in, not returned, so the caller reads it from
        // regC405 after this call. Any list already set there is replaced.
        regC405.setLivrosFiscais(toRet);
    }

    // Native SQL variant of getProdutosCuponsFiscaisBlocoC400
    private List<Reg200> getProdutosCuponsFiscaisBlocoC400_Teste(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createSQLQuery("select distinct p.id_produto as ID_PRODUTO, p.nome as NOME_PRODUTO, un.sigla as SIGLA, t.codigo as COD_TIPO_ITEM_SPED, n.codigo as COD_NCM, g.codigo as COD_GENERO, p.aliquota_icms as ALIQUOTA_ICMS from Item_cupom_fiscal I inner join item_estnota IE on ie.id_item_estnota = i.id_item_cp_fiscal inner join produto P on ie.id_produto = p.id_produto inner join unidade_medida UN on un.id_unidade_medida = p.id_unidade_medida left join ncm N on n.id_ncm = p.id_ncm left join genero G on g.id_genero = p.id_genero left join tipo_item_sped T on t.id_tipo_item_sped = p.id_tipo_item_sped inner join estnota E on e.id_estnota = ie.id_estnota inner join cupom_fiscal C on c.id_cupom_fiscal = e.id_estnota   inner join modelo_doc_fiscal M on m.id_modelo_doc_fiscal = c.id_modelo_doc_fiscal where (m.codigo=:cod1 or m.codigo=:cod2) and e.data_emissao between :dataIn and :dataFim and e.id_empresa =:empresa and c.cancelado = :cancelado  and i.cancelado = :cancelado");
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setShort("cancelado", ((short) (0)));
        // setDate binds only the calendar date, and between includes both ends, so the whole of
        // dataFim is inside the range.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setLong("empresa", emp.getIdentificador());
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = ((HashMap) (o));
            Reg200 r = new Reg200();
            // Native SQL hands the id back as an Integer here, not the Long that the HQL variant
            // gets, so it is widened with longValue before it is stored.
            r.setIdProduto(((Integer) (h.get("ID_PRODUTO"))).longValue());
            r.setDescricao(((String) (h.get("NOME_PRODUTO"))));
            r.setUnidadeMedida(((String) (h.get("SIGLA"))));
            r.setTipoItem(((String) (h.get("COD_TIPO_ITEM_SPED"))));
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            r.setCodNcm(((String) (h.get("COD_NCM"))));
            r.setCodGenero(((String) (h.get("COD_GENERO"))));
            // The native query returns the rate column as a BigDecimal, which is converted to
            // double for Reg200.
            BigDecimal aliq = ((BigDecimal) (h.get("ALIQUOTA_ICMS")));
            r.setAliquotaIcms(aliq.doubleValue());
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            toRet.add(r);
        }
        return toRet;
    }

    private List<Reg200> getProdutosCuponsFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Distinct works on the whole projected row, so a product appears once however many cupom
        // items refer to it in the period. Both the cupom and the item must carry the same bound
        // cancelado value of zero.
        Query q = s.createQuery("select distinct p.identificador as ID_PRODUTO, p.nome as NOME_PRODUTO, p.unidadeMedida.sigla as SIGLA, t.codigo as COD_TIPO_ITEM_SPED, n.codigo as COD_NCM, g.codigo as COD_GENERO, p.aliquotaIcms as ALIQUOTA_ICMS from ItemCupomFiscal i inner join i.produto p left join p.ncm n left join p.genero g left join p.tipoIemSped t where (i.cupomFiscal.modeloDocFiscal.codigo=:cod1 or i.cupomFiscal.modeloDocFiscal.codigo=:cod2) and i.cupomFiscal.cupom.dataEmissao between :dataIn and :dataFim and i.cupomFiscal.cupom.empresa =:empresa and i.cupomFiscal.cancelado = :cancelado  and i.cancelado = :cancelado");
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setShort("cancelado", ((short) (0)));
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        // The company is bound as an entity, so emp must be a persistent Empresa that has an
        // identifier.
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = ((HashMap) (o));
            Reg200 r = new Reg200();
            // HQL returns the entity identifier as a Long, unlike the Integer that the native
            // variant gets.
            r.setIdProduto(((Long) (h.get("ID_PRODUTO"))).longValue());
            r.setDescricao(((String) (h.get("NOME_PRODUTO"))));
            r.setUnidadeMedida(((String) (h.get("SIGLA"))));
            r.setTipoItem(((String) (h.get("COD_TIPO_ITEM_SPED"))));
            r.setCodNcm(((String) (h.get("COD_NCM"))));
            r.setCodGenero(((String) (h.get("COD_GENERO"))));
            Double aliq = ((Double) (h.get("ALIQUOTA_ICMS")));
            r.setAliquotaIcms(aliq);
            // This runs one extra lookup for each product row, so the number of queries grows with
            // the number of distinct products.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            toRet.add(r);
        }
        return toRet;
    }

    private List<Reg190> getUnidMedidasCuponsFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Only the cancelado flag of the cupom is filtered here, not that of each item, so units
        // that appear only on cancelled items of an active cupom are still listed.
        Query q = s.createQuery("select distinct i.produto.unidadeMedida.identificador as idUnidMedida,  i.produto.unidadeMedida.sigla as sigla, i.produto.unidadeMedida.descricao as descricao from CupomFiscal n  inner join n.itemCupomFiscal i where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2) and n.cupom.dataEmissao between :dataIn and :dataFim and n.cupom.empresa=:empresa and n.cancelado = :cancelado");
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setShort("cancelado", ((short) (0)));
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = ((HashMap) (o));
            Reg190 r = new Reg190();
            r.setIdUnidMedida(((Long) (h.get("idUnidMedida"))));
            r.setCodUnidMedida(((String) (h.get("sigla"))));
            r.setDescUnidMedida(((String) (h.get("descricao"))));
            toRet.add(r);
        }
        return toRet;
    }

    List getParticipantesNotasTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The inner joins through supplier unit, supplier and person drop any note that lacks one
        // of them. Distinct leaves one row per person and address combination across all matching
        // notes.
        Query q = s.createQuery("select distinct  p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro, p.endereco.complemento as complemento, p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, p.complemento.inscEst as inscEst, p.complemento.suframa as suframa, p.nome as nome, p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, p.endereco.cidade.codIbge as codCidade  from NotaFiscalTerceiros n  inner join n.unidadeFatFornecedor u inner join u.fornecedor c inner join c.pessoa p where  (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4 or n.modeloDocFiscal.codigo=:cod5 or n.modeloDocFiscal.codigo=:cod6 or n.modeloDocFiscal.codigo=:cod7 or n.modeloDocFiscal.codigo=:cod8 or n.modeloDocFiscal.codigo=:cod9) and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
        // Nine model codes and five situation codes are bound one by one, and each placeholder in
        // the query must have a matching set call or the query fails on execution.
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
            HashMap h = ((HashMap) (o));
            Reg150 r = new Reg150();
            r.setBairro(((String) (h.get("bairro"))));
            r.setCnpj(((String) (h.get("cnpj"))));
            r.setCodPais(((String) (h.get("codPais"))));
            r.setCodUf(((String) (h.get("codUf"))));
            r.setCodigoMunicipio(((String) (h.get("codCidade"))));
            r.setComplemento(((String) (h.get("complemento"))));
            // The cnpj column fills both the CNPJ and the CPF field of Reg150.
            r.setCpf(((String) (h.get("cnpj"))));
            r.setEndereco(((String) (h.get("logradouro"))));
            r.setIdPessoa(((Long) (h.get("idPessoa"))));
            r.setInscricaoEstadual(((String) (h.get("inscEst"))));
            r.setNomePessoa(((String) (h.get("nome"))));
            r.setNumero(((String) (h.get("numero"))));
            r.setSuframa(((String) (h.get("suframa"))));
            toRet.add(r);
        }
        return toRet;
    }

    private void getLivrosFiscaisNotasTerceirosD100(List<RegD100> registrosD100) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Each element is cast to RegD100, and the identificador of each one must be set, because
        // setLong needs a non-null value.
        for (Object o : registrosD100) {
            RegD100 regD100 = ((RegD100) (o));
            Long idNota = regD100.getIdentificador();
            // One query runs for each RegD100, so a list of n notes costs n round trips. A note
            // with no fiscal books gets whatever getRegD190 returns for an empty list.
            Query q = s.createQuery("select distinct lv from NotaFiscalTerceiros n inner join n.livrosFiscais lv where n.identificador  = :idNota");
            q.setLong("idNota", idNota);
            List ret = q.list();
            regD100.setLivrosFiscais(getRegD190(ret));
        }
    }

    private void getLivrosFiscaisConhecimentosSaidaD100(List<RegD100> registrosD100) {
        Session s = CoreBdUtil.getInstance().getSession();
        // As in the notes loop, one grouped query runs for each CTe, and every RegD100 has its
        // list replaced by the result.
        for (Object o : registrosD100) {
            RegD100 regD100 = ((RegD100) (o));
            Long idNota = regD100.getIdentificador();
            System.out.println((("\nLIVRO FISCAL REFERENTE AO CTRC ID: " + idNota) + "\n"));
            // Rows are grouped by incidence code, CFOP and rate, so one RegD190 is built for each
            // distinct combination of those three. The situation-code filter leaves the query
            // empty for a CTe whose situation is any of the four bound values, and the CTe then
            // gets an empty list.
            Query q = s.createQuery("select lv.incidenciaIcms.codigo as incidenciaIcms, lv.cfop.codigo as cfop, lv.aliquotaIcms as aliquotaIcms, sum(lv.valorTotal) as valorTotal, sum(lv.valorIcmsTributado) as valorIcmsTributado, sum(lv.valorIcmsIsento) as valorIcmsIsento,  sum(lv.valorIcmsOutros) as valorIcmsOutros, sum(lv.valorIcms) as valorIcms, sum(lv.vrNaoTribIcms) as valorNaoTribIcms from Cte n inner join n.livrosFiscais lv where n.identificador  = :idNota and (n.situacaoDocumento.codigo != :cod2 and n.situacaoDocumento.codigo != :cod3 and n.situacaoDocumento.codigo != :cod4 and n.situacaoDocumento.codigo != :cod5) group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms");
            q.setLong("idNota", idNota);
            q.setString("cod2", "02");
            q.setString("cod3", "03");
            q.setString("cod4", "04");
            q.setString("cod5", "05");
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List ret = q.list();
            List toRet = new ArrayList();
            for (Object ob : ret) {
                HashMap h = ((HashMap) (ob));
                RegD190 r = new RegD190();
                r.setIncidenciaIcms(((String) (h.get("incidenciaIcms"))));
                r.setCfop(((String) (h.get("cfop"))));
                r.setAliquotaIcms(((Double) (h.get("aliquotaIcms"))));
                r.setValorOperacao(((Double) (h.get("valorTotal"))));
                // The ICMS base is the sum of the taxed, exempt and other-value totals for the
                // group, so 100.0 + 20.0 + 5.0 gives 125.0. Each sum is unboxed, so every one of
                // the three aliases must come back non-null for a group.
                r.setBcCalculoIcms((((Double) (h.get("valorIcmsTributado"))) + ((Double) (h.get("valorIcmsIsento")))) + ((Double) (h.get("valorIcmsOutros"))));
                r.setValorIcms(((Double) (h.get("valorIcms"))));
                r.setValorNaoTribIcms(((Double) (h.get("valorNaoTribIcms"))));
                toRet.add(r);
            }
            regD100.setLivrosFiscais(toRet);
        }
    }

    private List getParticipantesConhecimentosSaidaTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Only CTe with a client taker reached through cliente and pessoa are kept, because all
        // three joins are inner. The date filter uses the issue date here, where the third-party
        // notes use the entry date.
        Query q = s.createQuery("select distinct  p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro, p.endereco.complemento as complemento, p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, p.complemento.inscEst as inscEst, p.complemento.suframa as suframa, p.nome as nome, p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, p.endereco.cidade.codIbge as codCidade  from Cte n  inner join n.clienteTomador u inner join u.cliente c inner join c.pessoa p where  (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2) and n.dataEmissao between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
        q.setString("cod1", "57");
        q.setString("cod2", "08");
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
            HashMap h = ((HashMap) (o));
            Reg150 r = new Reg150();
            r.setBairro(((String) (h.get("bairro"))));
            r.setCnpj(((String) (h.get("cnpj"))));
            r.setCodPais(((String) (h.get("codPais"))));
            r.setCodUf(((String) (h.get("codUf"))));
            r.setCodigoMunicipio(((String) (h.get("codCidade"))));
            r.setComplemento(((String) (h.get("complemento"))));
            r.setCpf(((String) (h.get("dataEntSai"))));
            r.setEndereco(((String) (h.get("logradouro"))));
            r.setIdPessoa(((Long) (h.get("idPessoa"))));
            r.setInscricaoEstadual(((String) (h.get("inscEst"))));
            r.setNomePessoa(((String) (h.get("nome"))));
            r.setNumero(((String) (h.get("numero"))));
            r.setSuframa(((String) (h.get("suframa"))));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * This returns one RegD130 for each distinct complement of the CTe, and an empty list when the
     * CTe has none.
     */
    private List<RegD130> getComplConhecimentos(Long idCte) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Distinct is applied to the complement entity itself, so a complement shared by rows of
        // the same CTe yields a single RegD130.
        Query q = s.createQuery("select distinct  c.ctrc.complConhecimento from Cte c  where   c.identificador = :idCte");
        q.setLong("idCte", idCte);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            CtrcComplConhecimento c = ((CtrcComplConhecimento) (o));
            RegD130 r = new RegD130();
            r.setComplConhecimento(c);
            toRet.add(r);
        }
        return toRet;
    }
}
