package selverio.service.impl.spedpiscofins.versao;
import selverio.model.vo.Empresa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao.model.Reg200;
import selverio.service.impl.spedpiscofins.versao.model.blococ.RegC381;
import selverio.service.impl.spedpiscofins.versao.model.blococ.RegC385;
import selverio.service.impl.spedpiscofins.versao.model.blococ.RegC395;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class SpedPisCofinsBDConsult {

    /**
     * Builds one C381 record per group of CST code, PIS rate, product and account code, summed
     * over the company's own notes issued in the period. If a product is sold at two PIS rates, it
     * produces two records.
     */
    private List<RegC381> getPisNotasFiscaisBlocoC381(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The PIS base adds product, service, accessory expense, freight and insurance values,
        // then subtracts the discount. For example, 100 + 0 + 5 + 10 + 2 - 7 = 110. Any column
        // added to the select that is not an aggregate must also be added to the group by.
        String hql = "select  p.identificador as idProduto, i.incidenciaPisCofins.codigo as codIncidenciaPis,"
                + " sum(i.itemNotaLivroFiscal.valorTotal) as valorItem,"
                + " sum(i.vrProduto + i.vrServico + i.valorDespAcessoria + i.valorFrete + i.vrSeguro - i.valorDesconto) as valorBcPis,"
                + " i.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, sum(i.itemNotaLivroFiscal.vrPis) as valorPis, pc.codigo as planoConta"
                + " from NotaFiscalPropria n inner join n.itensNotaPropria i inner join i.produto p left join p.planoConta pc  where "
                + "(n.modeloDocFiscal.codigo=:cod1) and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa "
                + " and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5) "
                + " group by i.incidenciaPisCofins.codigo,  i.itemNotaLivroFiscal.aliquotaPis, p.identificador, pc.codigo";

        // Every named parameter in the HQL must be bound before list() runs, and every bound name
        // must exist in the HQL.
        Query q = s.createQuery(hql);

        q.setString("cod1", "02");
        // setDate binds only the date part. "between" includes both ends, so notes dated on
        // dataFim are counted.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        // Each row comes back as a map keyed by the aliases in the select. The keys read below
        // must match those aliases exactly.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        List notaFiscais = new ArrayList();
        for (Object o : ret) {
            RegC381 r = new RegC381();
            HashMap h = (HashMap) o;
            r.setCstPis(((String) h.get("codIncidenciaPis")));
            r.setCodItem(((Long) h.get("idProduto")));
            // doubleValue() is called on each sum, so a null sum here raises an exception instead
            // of becoming zero.
            r.setValorItem(((Double) h.get("valorItem")).doubleValue());
            r.setValoBCPis(((Double) h.get("valorBcPis")).doubleValue());
            r.setAliquotaPis(((Double) h.get("aliquotaPis")));
            r.setValorPis(((Double) h.get("valorPis")).doubleValue());
            // The account code is set only when present, so records without an account keep the
            // default RegC381 value.
            if ((String) h.get("planoConta") != null) {
                r.setCodContaAnalitica((String) h.get("planoConta"));
            }
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * This is the COFINS counterpart of the C381 query. It uses the same filters, grouping and
     * base formula, but takes the COFINS rate and value. Any change to one query should be
     * mirrored in the other so the two blocks stay consistent.
     */
    private List<RegC385> getCofinsNotasFiscaisBlocoC385(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select  p.identificador as idProduto, i.incidenciaPisCofins.codigo as codIncidenciaCofins,"
                + " sum(i.itemNotaLivroFiscal.valorTotal) as valorItem,"
                + " sum(i.vrProduto + i.vrServico + i.valorDespAcessoria + i.valorFrete + i.vrSeguro - i.valorDesconto) as valorBcCofins,"
                + " i.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, sum(i.itemNotaLivroFiscal.vrCofins) as valorCofins, pc.codigo as planoConta"
                + " from NotaFiscalPropria n inner join n.itensNotaPropria i  inner join i.produto p  left  join p.planoConta pc where (n.modeloDocFiscal.codigo=:cod1) and"
                + "  n.dataEmissaoNota between :dataIn and :dataFim  and n.empresa=:empresa "
                + " and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5) "
                + " group by i.incidenciaPisCofins.codigo,  i.itemNotaLivroFiscal.aliquotaCofins, p.identificador,  pc.codigo";

        Query q = s.createQuery(hql);

        q.setString("cod1", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            RegC385 r = new RegC385();
            HashMap h = (HashMap) o;
            // The CST comes from the same incidence code used for PIS, because the item has a
            // single incidence for both taxes.
            r.setCstCofins(((String) h.get("codIncidenciaCofins")));
            r.setCodItem(((Long) h.get("idProduto")));
            r.setValorItem(((Double) h.get("valorItem")).doubleValue());
            r.setValoBCCofins(((Double) h.get("valorBcCofins")).doubleValue());
            r.setAliquotaCofins(((Double) h.get("aliquotaCofins")));
            r.setValorCofins(((Double) h.get("valorCofins")).doubleValue());
            if ((String) h.get("planoConta") != null) {
                r.setCodContaAnalitica((String) h.get("planoConta"));
            }
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the distinct products found on third-party notes, filtered by entry date rather than
     * issue date, for the 0200 product records.
     */
    private List<Reg200> getProdutosNotasFiscaisTerceirosBlocoC380(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // "distinct" removes duplicates only when every selected column matches. The same product
        // id can still appear more than once if the left-joined NCM or genre values differ.
        Query q = s.createQuery("select distinct  i.produto.identificador as idProduto, i.produto.nome as nomeProduto,"
                + " i.produto.unidadeMedida.sigla as unidadeMedida, i.produto.tipoIemSped.codigo as codTipoItemSped,"
                + " nc.codigo as codNcm, g.codigo as codGenero, i.produto.aliquotaIcms as aliquotaIcms from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i left join i.produto.ncm nc left join i.produto.genero g where"
                + " (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4)"
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1)");


        q.setString("cod1", "02");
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
            Reg200 r = new Reg200();
            r.setIdProduto(((Long) h.get("idProduto")));
            r.setDescricao(((String) h.get("nomeProduto")));
            r.setUnidadeMedida(((String) h.get("unidadeMedida")));
            r.setTipoItem(((String) h.get("codTipoItemSped")));
            r.setCodNcm(((String) h.get("codNcm")));
            r.setCodGenero(((String) h.get("codGenero")));
            // The ICMS rate is passed as the wrapper type, so a null rate stays null.
            r.setAliquotaIcms(((Double) h.get("aliquotaIcms")));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the distinct products from the company's own notes in the period, with the same model
     * and situation filters as the C381/C385 queries. The product set therefore matches the items
     * those records reference.
     */
    private List<Reg200> getProdutosNotasFiscaisPropriasBlocoC380(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  i.produto.identificador as idProduto, i.produto.nome as nomeProduto,"
                + " i.produto.unidadeMedida.sigla as unidadeMedida, i.produto.tipoIemSped.codigo as codTipoItemSped,"
                + " nc.codigo as codNcm, g.codigo as codGenero, i.produto.aliquotaIcms as aliquotaIcms from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i left join i.produto.ncm nc left join i.produto.genero g where"
                + " (n.modeloDocFiscal.codigo=:cod1) and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5)");


        q.setString("cod1", "02");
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
            Reg200 r = new Reg200();
            r.setIdProduto(((Long) h.get("idProduto")));
            r.setDescricao(((String) h.get("nomeProduto")));
            r.setUnidadeMedida(((String) h.get("unidadeMedida")));
            r.setTipoItem(((String) h.get("codTipoItemSped")));
            r.setCodNcm(((String) h.get("codNcm")));
            r.setCodGenero(((String) h.get("codGenero")));
            r.setAliquotaIcms(((Double) h.get("aliquotaIcms")));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Builds one C395 record per own note of the four listed models issued in the period. Each
     * record gets its items loaded by a separate query.
     */
    private List<RegC395> getNotasFiscaisPropriasBlocoC395(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  n.identificador as idNota, n.modeloDocFiscal.codigo as codModDocFiscal,"
                + " n.unidadeFatCliente.cliente.pessoa.identificador as idPessoa,"
                + " n.serie as serie, n.numeroNota as numeroNota, n.dataEmissaoNota as dataEmissao,"
                + " n.valoresNfPropria.valorTotal as valorTotal from NotaFiscalPropria n "
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  "
                + "or n.modeloDocFiscal.codigo=:cod3  or n.modeloDocFiscal.codigo=:cod4)"
                + " and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa");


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
            RegC395 r = new RegC395();
            // The identifier must be set before getItensNotaPropriaBlocoC396 is called below,
            // because that call reads it back.
            r.setIdentificador((Long) h.get("idNota"));
            r.setCodModDocFiscal(((String) h.get("codModDocFiscal")));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setSerie(((String) h.get("serie")));
            // The note number is read as Integer and the total as Double. These casts depend on
            // the mapped property types.
            r.setNumeroNota((Integer) h.get("numeroNota"));
            r.setDataEmissao(((Date) h.get("dataEmissao")));
            r.setValorTotal(((Double) h.get("valorTotal")));
            // This runs one extra query per note, so the cost grows with the number of notes in
            // the period.
            r.setItensNota(getItensNotaPropriaBlocoC396(r.getIdentificador()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * This is the third-party counterpart of the own-note C395 query. It selects by the note's
     * issue date, and the participant comes from the supplier's person.
     */
    private List<RegC395> getNotasFiscaisTerceirosBlocoC395(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  n.identificador as idNota, n.modeloDocFiscal.codigo as codModDocFiscal,"
                + " n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa,"
                + " n.serie as serie, n.numeroNota as numeroNota, n.dataEmissao as dataEmissao,"
                + " n.valoresNfTerceiros.valorTotal as valorTotal from NotaFiscalTerceiros n "
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  "
                + "or n.modeloDocFiscal.codigo=:cod3  or n.modeloDocFiscal.codigo=:cod4)"
                + " and n.dataEmissao between :dataIn and :dataFim and n.empresa=:empresa");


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
            RegC395 r = new RegC395();
            r.setIdentificador((Long) h.get("idNota"));
            r.setCodModDocFiscal(((String) h.get("codModDocFiscal")));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setSerie(((String) h.get("serie")));
            r.setNumeroNota((Integer) h.get("numeroNota"));
            r.setDataEmissao(((Date) h.get("dataEmissao")));
            r.setValorTotal(((Double) h.get("valorTotal")));
            // Items are loaded per note through the third-party variant of the C396 lookup.
            r.setItensNota(getItensNotaTerceirosBlocoC396(r.getIdentificador()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the distinct products on own notes of the same four models and period as the own-note
     * C395 query, so each item in those records has a matching product record.
     */
    private List<Reg200> getProdutosNotasFiscaisPropriasBlocoC395(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  i.produto.identificador as idProduto, i.produto.nome as nomeProduto,"
                + " i.produto.unidadeMedida.sigla as unidadeMedida, i.produto.tipoIemSped.codigo as codTipoItemSped,"
                + " nc.codigo as codNcm, g.codigo as codGenero, i.produto.aliquotaIcms as aliquotaIcms from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i left join i.produto.ncm nc left join i.produto.genero g where"
                + " (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  "
                + "or n.modeloDocFiscal.codigo=:cod3  or n.modeloDocFiscal.codigo=:cod4)"
                + " and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa");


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
            Reg200 r = new Reg200();
            r.setIdProduto(((Long) h.get("idProduto")));
            r.setDescricao(((String) h.get("nomeProduto")));
            r.setUnidadeMedida(((String) h.get("unidadeMedida")));
            r.setTipoItem(((String) h.get("codTipoItemSped")));
            r.setCodNcm(((String) h.get("codNcm")));
            r.setCodGenero(((String) h.get("codGenero")));
            r.setAliquotaIcms(((Double) h.get("aliquotaIcms")));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the distinct products on third-party notes of the four C395 models. This query filters
     * by entry date, while getNotasFiscaisTerceirosBlocoC395 filters by issue date. A note entered
     * in the period but issued outside it therefore contributes products here without appearing in
     * C395.
     */
    private List<Reg200> getProdutosNotasFiscaisTerceirosBlocoC395(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  i.produto.identificador as idProduto, i.produto.nome as nomeProduto,"
                + " i.produto.unidadeMedida.sigla as unidadeMedida, i.produto.tipoIemSped.codigo as codTipoItemSped,"
                + " nc.codigo as codNcm, g.codigo as codGenero, i.produto.aliquotaIcms as aliquotaIcms from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i left join i.produto.ncm nc left join i.produto.genero g where"
                + " (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  "
                + "or n.modeloDocFiscal.codigo=:cod3  or n.modeloDocFiscal.codigo=:cod4)"
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa");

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
            Reg200 r = new Reg200();
            r.setIdProduto(((Long) h.get("idProduto")));
            r.setDescricao(((String) h.get("nomeProduto")));
            r.setUnidadeMedida(((String) h.get("unidadeMedida")));
            r.setTipoItem(((String) h.get("codTipoItemSped")));
            r.setCodNcm(((String) h.get("codNcm")));
            r.setCodGenero(((String) h.get("codGenero")));
            r.setAliquotaIcms(((Double) h.get("aliquotaIcms")));
            toRet.add(r);
        }
        return toRet;
    }


}
