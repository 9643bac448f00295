/*
 * Builds a CTE listing grouped by representative. A Hibernate Criteria query over Cte joins the
 * related parties, taxes, invoice, aggregated-payment and operation-type entities, applies each
 * filter whose flag is 1, and returns one map per row. Those rows and all filter values are then
 * handed, with the caller's parameter map, to the report service that fills a compiled Jasper
 * file. The entry method runs the query first and report filling second, and the one parameter map
 * is mutated along the way.
 */
package selverio.service.impl.listagemcteporrepresentante;

import selverio.model.vo.Cte;
import selverio.model.vo.Nodo;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Package-private and stateless. Each call builds its criteria on whatever session CoreBdUtil
 * currently provides.
 */
class UtilListagemCtePorRepresentante {

    /**
     * The query must run before the report step, which receives the resulting rows along with
     * every filter value copied into parametros.
     */
    JasperPrint gerarListagemCtePorRepresentante(
    		Short filtrarDataEmissao, Date dataEmissaoInicial, Date dataEmissaoFinal, Short filtrarDataPagamentoFatura, Date dataPagamentoFaturaInicial, Date dataPagamentoFaturaFinal, 
    		Short filtrarDataPagamentoAgregado, Date dataPagamentoAgregadoInicial, Date dataPagamentoAgregadoFinal, Short filtrarRepresentante, Long representanteInicial, Long representanteFinal,
    		Short filtrarTomador, Long tomadorInicial, Long tomadorFinal, Short filtrarRemetente, Long remetenteInicial, Long remetenteFinal, Short filtrarDestinatario, Long destinatarioInicial, Long destinatarioFinal,
    		Short filtrarRecebedor, Long recebedorInicial, Long recebedorFinal, Short filtrarExpedidor, Long expedidorInicial, Long expedidorFinal, 
    		Short filtrarTipoOperacao, Long tipoOperacaoInicial, Long tipoOperacaoFinal, Short filtrarNumeroCte, Long numeroCte, String fecho, Nodo nodo, HashMap parametros) throws ExceptionService {

        // The query method declares no ExceptionService, so any unchecked Hibernate exception from
        // it propagates as it is.
        List<HashMap> dados = pesquisarCtePorRepresentante(filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal, filtrarDataPagamentoFatura, dataPagamentoFaturaInicial, dataPagamentoFaturaFinal, 
        		filtrarDataPagamentoAgregado, dataPagamentoAgregadoInicial, dataPagamentoAgregadoFinal, filtrarRepresentante, representanteInicial, representanteFinal,
        		filtrarTomador, tomadorInicial, tomadorFinal, filtrarRemetente, remetenteInicial, remetenteFinal, filtrarDestinatario, destinatarioInicial, destinatarioFinal,
        		filtrarRecebedor, recebedorInicial, recebedorFinal, filtrarExpedidor, expedidorInicial, expedidorFinal, 
        		filtrarTipoOperacao, tipoOperacaoInicial, tipoOperacaoFinal, filtrarNumeroCte, numeroCte);
        return gerarJasperPrintCtePorRepresentante(filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal, filtrarDataPagamentoFatura, dataPagamentoFaturaInicial, dataPagamentoFaturaFinal, 
        		filtrarDataPagamentoAgregado, dataPagamentoAgregadoInicial, dataPagamentoAgregadoFinal, filtrarRepresentante, representanteInicial, representanteFinal,
        		filtrarTomador, tomadorInicial, tomadorFinal, filtrarRemetente, remetenteInicial, remetenteFinal, filtrarDestinatario, destinatarioInicial, destinatarioFinal,
        		filtrarRecebedor, recebedorInicial, recebedorFinal, filtrarExpedidor, expedidorInicial, expedidorFinal, 
        		filtrarTipoOperacao, tipoOperacaoInicial, tipoOperacaoFinal, filtrarNumeroCte, numeroCte, fecho, nodo, parametros, dados);

    }

    /**
     * Every flag must be non-null, because each comparison with 1 unboxes the Short. A flag with
     * any other value, such as 0 or 2, leaves its filter off, and the bounds of a filter that is
     * off are never read, even when null.
     */
    private List<HashMap> pesquisarCtePorRepresentante(
    		Short filtrarDataEmissao, Date dataEmissaoInicial, Date dataEmissaoFinal, Short filtrarDataPagamentoFatura, Date dataPagamentoFaturaInicial, Date dataPagamentoFaturaFinal, 
    		Short filtrarDataPagamentoAgregado, Date dataPagamentoAgregadoInicial, Date dataPagamentoAgregadoFinal, Short filtrarRepresentante, Long representanteInicial, Long representanteFinal,
    		Short filtrarTomador, Long tomadorInicial, Long tomadorFinal, Short filtrarRemetente, Long remetenteInicial, Long remetenteFinal, Short filtrarDestinatario, Long destinatarioInicial, Long destinatarioFinal,
    		Short filtrarRecebedor, Long recebedorInicial, Long recebedorFinal, Short filtrarExpedidor, Long expedidorInicial, Long expedidorFinal, 
    		Short filtrarTipoOperacao, Long tipoOperacaoInicial, Long tipoOperacaoFinal, Short filtrarNumeroCte, Long numeroCte) {

        // Cte is the root entity, so property names without an alias prefix, such as numero and
        // dataEmissao, refer to it.
        Criteria criteria = CoreBdUtil.getInstance().getSession().createCriteria(Cte.class);

        // Plain createAlias uses an inner join. A CTE missing its tomador, remetente/destinatário
        // pair, tax values, representative or operation type therefore never appears, whether or
        // not a filter touches that join.
        criteria = criteria.createAlias("clienteTomador", "clienteTomador");
        criteria = criteria.createAlias("clienteTomador.cliente", "cliente");
        criteria = criteria.createAlias("cliente.pessoa", "pessoa");

        criteria = criteria.createAlias("remetenteDestinatario", "remetenteDestinatario");
        criteria = criteria.createAlias("remetenteDestinatario.pessoaRemetente", "pessoaRemetente");
        criteria = criteria.createAlias("pessoaRemetente.pessoaTransporte", "pessoaTransporteR");
        criteria = criteria.createAlias("pessoaTransporteR.pessoa", "pessoaR");

        criteria = criteria.createAlias("remetenteDestinatario.pessoaDestinatario", "pessoaDestinatario");
        criteria = criteria.createAlias("pessoaDestinatario.pessoaTransporte", "pessoaTransporteD");
        criteria = criteria.createAlias("pessoaTransporteD.pessoa", "pessoaD");

        // Tax values are joined only to project vrPrestacao and vrIcms.
        criteria = criteria.createAlias("cteVlrImpostos", "cteVlrImpostos");

        criteria = criteria.createAlias("representante", "representante");
        criteria = criteria.createAlias("representante.pessoa", "pessoaRepr");

        // Left outer joins keep CTEs that have no invoice, aggregated payment, receiver or
        // shipper; their projected columns, such as fatura, come back null.
        criteria = criteria.createAlias("faturaCte", "faturaCte", JoinType.LEFT_OUTER_JOIN);

        criteria = criteria.createAlias("cteNfTranspAgregado", "cteNfTranspAgregado", JoinType.LEFT_OUTER_JOIN);
        criteria = criteria.createAlias("cteNfTranspAgregado.pagtoTranspAgregado", "pagtoTranspAgregado", JoinType.LEFT_OUTER_JOIN);
        criteria = criteria.createAlias("pagtoTranspAgregado.grupoPagtoTranspAgregado", "grupoPagtoTranspAgregado", JoinType.LEFT_OUTER_JOIN);

        criteria = criteria.createAlias("unidadeFatTransporteRecebedor", "unidadeFatTransporteRecebedor", JoinType.LEFT_OUTER_JOIN);
        criteria = criteria.createAlias("unidadeFatTransporteRecebedor.pessoaTransporte", "pessoaTransporteRec", JoinType.LEFT_OUTER_JOIN);

        criteria = criteria.createAlias("unidadeFatTransporteExpedidor", "unidadeFatTransporteExpedidor", JoinType.LEFT_OUTER_JOIN);
        criteria = criteria.createAlias("unidadeFatTransporteExpedidor.pessoaTransporte", "pessoaTransporteExp", JoinType.LEFT_OUTER_JOIN);
        
        criteria = criteria.createAlias("tipoOperacaoCte", "tipoOperacaoCte");
        
        // Only the emission range passes through DateUtil.lowDateTime and highDateTime. The
        // invoice and aggregated-payment ranges below go to between as given.
        if (filtrarDataEmissao == 1){
        	criteria.add(Restrictions.between("dataEmissao", DateUtil.lowDateTime(dataEmissaoInicial), DateUtil.highDateTime(dataEmissaoFinal)));
        }
        
        // Between is inclusive, and on a left-joined alias it also drops rows where the joined
        // value is null. With this flag at 1, a CTE with no faturaCte is excluded.
        if (filtrarDataPagamentoFatura == 1){
        	criteria.add(Restrictions.between("faturaCte.dataVencimento", dataPagamentoFaturaInicial, dataPagamentoFaturaFinal));
        }
        
        // The same applies here: with this flag at 1, CTEs with no grupoPagtoTranspAgregado row
        // are removed.
        if (filtrarDataPagamentoAgregado == 1){
        	criteria.add(Restrictions.between("grupoPagtoTranspAgregado.dataPagto", dataPagamentoAgregadoInicial, dataPagamentoAgregadoFinal));
        } 
        
        // Identifier ranges are inclusive on both ends; with bounds 5 and 9, representatives 5
        // through 9 are kept. If the start exceeds the end, SQL BETWEEN matches nothing.
        if (filtrarRepresentante == 1){
        	criteria.add(Restrictions.between("representante.identificador", representanteInicial, representanteFinal));
        } 
        
        // The tomador is matched on cliente.identificador, reached through clienteTomador, not on
        // clienteTomador itself.
        if (filtrarTomador == 1){
        	criteria.add(Restrictions.between("cliente.identificador", tomadorInicial, tomadorFinal));
        } 
        
        // Remetente and destinatário are matched on their pessoaTransporte identifiers, while the
        // names shown come from the pessoa rows one join further along.
        if (filtrarRemetente == 1){
        	criteria.add(Restrictions.between("pessoaTransporteR.identificador", remetenteInicial, remetenteFinal));
        } 
        
        if (filtrarDestinatario == 1){
        	criteria.add(Restrictions.between("pessoaTransporteD.identificador", destinatarioInicial, destinatarioFinal));
        }
        
        // Recebedor and expedidor come through left joins, so turning either filter on excludes
        // CTEs without that party.
        if (filtrarRecebedor == 1){
        	criteria.add(Restrictions.between("pessoaTransporteRec.identificador", recebedorInicial, recebedorFinal));
        }
        
        if (filtrarExpedidor == 1){
        	criteria.add(Restrictions.between("pessoaTransporteExp.identificador", expedidorInicial, expedidorFinal));
        }
        
        if (filtrarTipoOperacao == 1){
        	criteria.add(Restrictions.between("tipoOperacaoCte.identificador", tipoOperacaoInicial, tipoOperacaoFinal));
        }
        
        if (filtrarNumeroCte == 1){
        	criteria.add(Restrictions.eq("numero", numeroCte));
        }
        
        // Rows are sorted by representative identifier, then CTE number, so the rows of one
        // representative are contiguous. Sorting by identifier rather than name keeps two
        // representatives with equal names apart.
        criteria.addOrder(Order.asc("representante.identificador")).addOrder(Order.asc("numero"));

        ProjectionList projections = Projections.projectionList();
        
        // Each alias becomes a key in the row map, so the report's field names must match these
        // strings. Renaming one means the report no longer finds that field under its old name.
        projections.add(Projections.alias(Projections.property("numero"), "numero"));
        projections.add(Projections.alias(Projections.property("serie"), "serie"));        
        projections.add(Projections.alias(Projections.property("dataEmissao"), "dataEmissao"));
        projections.add(Projections.alias(Projections.property("pessoa.nome"), "tomador"));
        projections.add(Projections.alias(Projections.property("pessoaR.nome"), "remetente"));
        projections.add(Projections.alias(Projections.property("pessoaD.nome"), "destinatario"));
        projections.add(Projections.alias(Projections.property("cteVlrImpostos.vrPrestacao"), "valorTotal"));
        projections.add(Projections.alias(Projections.property("cteVlrImpostos.vrIcms"), "vrIcms"));
        projections.add(Projections.alias(Projections.property("pessoaRepr.nome"), "representante"));
        projections.add(Projections.alias(Projections.property("representante.identificador"), "idRepresentante"));
        // fatura holds the invoice identifier, and it is null for CTEs that belong to no invoice.
        projections.add(Projections.alias(Projections.property("faturaCte.identificador"), "fatura"));

        criteria.setProjection(projections);
        // AliasToEntityMapResultTransformer turns each projected row into a map from alias to
        // value. The raw list is returned as List<HashMap> without a check.
        criteria.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return criteria.list();

    }
    
    private JasperPrint gerarJasperPrintCtePorRepresentante(
    		Short filtrarDataEmissao, Date dataEmissaoInicial, Date dataEmissaoFinal, Short filtrarDataPagamentoFatura, Date dataPagamentoFaturaInicial, Date dataPagamentoFaturaFinal, 
    		Short filtrarDataPagamentoAgregado, Date dataPagamentoAgregadoInicial, Date dataPagamentoAgregadoFinal, Short filtrarRepresentante, Long representanteInicial, Long representanteFinal,
    		Short filtrarTomador, Long tomadorInicial, Long tomadorFinal, Short filtrarRemetente, Long remetenteInicial, Long remetenteFinal, Short filtrarDestinatario, Long destinatarioInicial, Long destinatarioFinal,
    		Short filtrarRecebedor, Long recebedorInicial, Long recebedorFinal, Short filtrarExpedidor, Long expedidorInicial, Long expedidorFinal, 
    		Short filtrarTipoOperacao, Long tipoOperacaoInicial, Long tipoOperacaoFinal, Short filtrarNumeroCte, Long numeroCte, String fecho, Nodo nodo, HashMap parametros, List<HashMap> dados) throws ExceptionService {

        // Copies every filter into the caller's map under the same keys the service read them
        // from, overwriting any existing entries. A null parametros fails here with
        // NullPointerException.
        parametros.put("FILTRAR_DATA_EMISSAO", filtrarDataEmissao);
        parametros.put("DATA_EMISSAO_INICIAL", dataEmissaoInicial);
        parametros.put("DATA_EMISSAO_FINAL", dataEmissaoFinal);
        parametros.put("FILTRAR_DATA_PAGAMENTO_FATURA", filtrarDataPagamentoFatura);
        parametros.put("DATA_PAGAMENTO_FATURA_INICIAL", dataPagamentoFaturaInicial);
        parametros.put("DATA_PAGAMENTO_FATURA_FINAL", dataPagamentoFaturaFinal);
        parametros.put("FILTRAR_DATA_PAGAMENTO_AGREGADO", filtrarDataPagamentoAgregado);
        parametros.put("DATA_PAGAMENTO_AGREGADO_INICIAL", dataPagamentoAgregadoInicial);
        parametros.put("DATA_PAGAMENTO_AGREGADO_FINAL", dataPagamentoAgregadoFinal);
        parametros.put("FILTRAR_REPRESENTANTE", filtrarRepresentante);
        parametros.put("REPRESENTANTE_INICIAL", representanteInicial);
        parametros.put("REPRESENTANTE_FINAL", representanteFinal);
        parametros.put("FILTRAR_TOMADOR", filtrarTomador);
        parametros.put("TOMADOR_INICIAL", tomadorInicial);
        parametros.put("TOMADOR_FINAL", tomadorFinal);
        parametros.put("FILTRAR_REMETENTE", filtrarRemetente);
        parametros.put("REMETENTE_INICIAL", remetenteInicial);
        parametros.put("REMETENTE_FINAL", remetenteFinal);
        parametros.put("FILTRAR_DESTINATARIO", filtrarDestinatario);
        parametros.put("DESTINATARIO_INICIAL", destinatarioInicial);
        parametros.put("DESTINATARIO_FINAL", destinatarioFinal);
        parametros.put("FILTRAR_RECEBEDOR", filtrarRecebedor);
        parametros.put("RECEBEDOR_INICIAL", recebedorInicial);
        parametros.put("RECEBEDOR_FINAL", recebedorFinal);
        parametros.put("FILTRAR_EXPEDIDOR", filtrarExpedidor);
        parametros.put("EXPEDIDOR_INICIAL", expedidorInicial);
        parametros.put("EXPEDIDOR_FINAL", expedidorFinal);
        parametros.put("FILTRAR_TIPO_OPERACAO", filtrarTipoOperacao);
        parametros.put("TIPO_OPERACAO_INICIAL", tipoOperacaoInicial);
        parametros.put("TIPO_OPERACAO_FINAL", tipoOperacaoFinal);
        parametros.put("FILTRAR_NUMERO_CTE", filtrarNumeroCte);
        parametros.put("NUMERO_CTE", numeroCte);
        parametros.put("FECHO", fecho);

        // This call receives the same map instance, with isPaisagem true and the nodo, before the
        // report context is built. Whatever it places in the map is therefore already there when
        // the report is filled.
        CoreServiceFactory.getServiceOpcoesRelatorio().execute(CoreRequestContext.newInstance().setAttribute("params", parametros).setAttribute("isPaisagem", true).setAttribute("nodo", nodo), "setarParametrosRelatorio");

        // With a base directory named base, this yields
        // base/transportador/relatorios/listagemcteporrepresentante/LISTAGEM_CTE_POR_REPRESENTANTE.jasper,
        // using the platform's separator.
        String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports() + File.separator + "transportador" + File.separator + "relatorios" + File.separator + "listagemcteporrepresentante" + File.separator + "LISTAGEM_CTE_POR_REPRESENTANTE.jasper";

        // The core report service is given path, parametros and dados under these exact names;
        // dados is the row list from the query above.
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("path", path);
        r.setAttribute("parametros", parametros);
        r.setAttribute("dados", dados);

        // The result is cast to JasperPrint, so the operation named here must return one or a
        // ClassCastException follows.
        return (JasperPrint) CoreServiceFactory.getCoreReportService().execute(r, "getJasperPrintDataSource");

    }
}
