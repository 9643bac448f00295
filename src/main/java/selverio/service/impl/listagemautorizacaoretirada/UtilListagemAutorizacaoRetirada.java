/*
 * Builds the AutorizacaoRetirada listing report in two stages. First, a Hibernate Criteria query
 * flattens each authorization into one map per row, holding its operation type, driver, aggregated
 * transporter and principal vehicle plate. Second, for tipo 0 only, a follow-up query per row
 * attaches that authorization's BaixaAutorizacaoRetirada notes under LIST_NOTAS. The rows and the
 * filter values, which are copied into the caller's parametros map, then go to the report-options
 * service and to the core report service, and the latter returns the JasperPrint.
 */
package selverio.service.impl.listagemautorizacaoretirada;

import selverio.model.vo.AutorizacaoRetirada;
import selverio.model.vo.BaixaAutorizacaoRetirada;
import selverio.model.vo.Nodo;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.utilities.CoreUtilityFactory;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.Criteria;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

class UtilListagemAutorizacaoRetirada {

    /**
     * The tipo value that selects authorizations already having baixas; any other tipo, null
     * included, selects those without any.
     */
    private static final Short BAIXADAS = 0;

    /**
     * Queries first and then builds the report from the rows found; an empty result is passed on
     * as it is.
     */
    JasperPrint gerarListagemAutorizacaoRetirada(Short tipo, Short filtrarEmpresa, Long empresaInicial, Long empresaFinal, String fecho, Nodo nodo, HashMap parametros) throws ExceptionService {

        List<HashMap> dados = pesquisarAutorizacaoRetiradaBaixadaNaoBaixadas(tipo, filtrarEmpresa, empresaInicial, empresaFinal);

        return gerarJasperPrintAutorizacaoRetirada(tipo, filtrarEmpresa, empresaInicial, empresaFinal, fecho, nodo, parametros, dados);
    }

    private List<HashMap> pesquisarAutorizacaoRetiradaBaixadaNaoBaixadas(Short tipo, Short filtrarEmpresa, Long empresaInicial, Long empresaFinal) {

        // Uses the session from CoreBdUtil. Each createAlias below is an inner join by Hibernate's
        // default, so an authorization lacking any of these associations, for example with no
        // transportadorAgregado, is left out of the listing.
        Criteria criteria = CoreBdUtil.getInstance().getSession().createCriteria(AutorizacaoRetirada.class);
        criteria = criteria.createAlias("empresa", "empresa");
        criteria = criteria.createAlias("tipoOperacaoAR", "tipoOperacaoAR");
        criteria = criteria.createAlias("conjuntoTransportador", "conjuntoTransportador");
        criteria = criteria.createAlias("conjuntoTransportador.motorista", "motorista");
        criteria = criteria.createAlias("motorista.pessoa", "pessoaMotorista");
        criteria = criteria.createAlias("conjuntoTransportador.transportadorAgregado", "transportadorAgregado");
        criteria = criteria.createAlias("transportadorAgregado.pessoa", "pessoaTransportadorAgregado");
        criteria = criteria.createAlias("conjuntoTransportador.conjuntoTranspVeiculo", "conjuntoTranspVeiculo");
        criteria = criteria.createAlias("conjuntoTranspVeiculo.veiculo", "veiculo");

        // filtrarEmpresa must not be null, because comparing the Short with a short literal
        // unboxes it. Only the value 1 enables the company range, and between is inclusive: 10 to
        // 20 keeps companies 10 and 20.
        if (filtrarEmpresa == (short) 1) {
            criteria.add(Restrictions.between("empresa.identificador", empresaInicial, empresaFinal));
        }

        // isNotEmpty and isEmpty test the baixaAutorizacaoRetirada collection, splitting the
        // listing into authorizations with at least one baixa and those with none.
        if (BAIXADAS.equals(tipo)) {
            criteria.add(Restrictions.isNotEmpty("baixaAutorizacaoRetirada"));
        } else {
            criteria.add(Restrictions.isEmpty("baixaAutorizacaoRetirada"));
        }

        // Keeps only the vehicles of the set flagged as principal, so the other vehicles of the
        // set do not each add a row, and PLACA carries the principal plate.
        criteria.add(Restrictions.eq("conjuntoTranspVeiculo.placaPrincipal", (short) 1));

        // The aliases become the map keys of each result row; pesquisarNotas reads
        // ID_AUTORIZACAO_RETIRADA by this exact name.
        ProjectionList projections = Projections.projectionList();
        projections.add(Projections.alias(Projections.property("identificador"), "ID_AUTORIZACAO_RETIRADA"));
        projections.add(Projections.alias(Projections.property("numeroAR"), "NUMERO_AR"));
        projections.add(Projections.alias(Projections.property("dataAR"), "DATA_AR"));
        projections.add(Projections.alias(Projections.property("tipoOperacaoAR.identificador"), "ID_TIPO_OPERACAO_AR"));
        projections.add(Projections.alias(Projections.property("tipoOperacaoAR.descricao"), "TIPO_OPERACAO_AR"));
        projections.add(Projections.alias(Projections.property("motorista.identificador"), "ID_MOTORISTA"));
        projections.add(Projections.alias(Projections.property("pessoaMotorista.nome"), "MOTORISTA"));
        projections.add(Projections.alias(Projections.property("transportadorAgregado.identificador"), "ID_TRANSPORTADOR_AGREGADO"));
        projections.add(Projections.alias(Projections.property("pessoaTransportadorAgregado.nome"), "TRANSPORTADOR_AGREGADO"));
        projections.add(Projections.alias(Projections.property("veiculo.placa"), "PLACA"));
        criteria.setProjection(projections);
        // Makes list() return one Map per row, keyed by the aliases above, instead of Object
        // arrays.
        criteria.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        // Only authorizations with baixas get their notes attached; the other listing returns the
        // plain rows.
        if (BAIXADAS.equals(tipo)) {
            return pesquisarNotas(criteria.list());
        }

        return criteria.list();
    }

    /**
     * Runs one extra query per row, so the cost grows with the number of authorizations; an empty
     * list returns at once. The maps are changed in place and the same list is returned.
     */
    private List<HashMap> pesquisarNotas(List<HashMap> dados) {
        for (HashMap h : dados) {
            Long idAutorizacaoRetirada = (Long) h.get("ID_AUTORIZACAO_RETIRADA");
            Criteria criteria = CoreBdUtil.getInstance().getSession().createCriteria(BaixaAutorizacaoRetirada.class);
            criteria = criteria.createAlias("autorizacaoRetirada", "autorizacaoRetirada");

            criteria.add(Restrictions.eq("autorizacaoRetirada.identificador", idAutorizacaoRetirada));

            ProjectionList projections = Projections.projectionList();
            projections.add(Projections.alias(Projections.property("numeroNota"), "NUMERO_NOTA"));
            projections.add(Projections.alias(Projections.property("dataNota"), "DATA_NOTA"));
            projections.add(Projections.alias(Projections.property("valorNota"), "VALOR_NOTA"));
            criteria.setProjection(projections);
            criteria.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

            // For each baixa of this authorization, LIST_NOTAS holds one map with NUMERO_NOTA,
            // DATA_NOTA and VALOR_NOTA.
            h.put("LIST_NOTAS", criteria.list());
        }

        return dados;
    }

    private JasperPrint gerarJasperPrintAutorizacaoRetirada(Short tipo, Short filtrarEmpresa, Long empresaInicial, Long empresaFinal, String fecho, Nodo nodo, HashMap parametros, List<HashMap> dados) throws ExceptionService {

        // Writes the filters into the caller's parametros, which must not be null, so the report
        // receives them as parameters; the caller's map is changed too.
        parametros.put("TIPO", tipo);
        parametros.put("FILTRAR_EMPRESA", filtrarEmpresa);
        parametros.put("EMPRESA_INICIAL", empresaInicial);
        parametros.put("EMPRESA_FINAL", empresaFinal);
        parametros.put("FECHO", fecho);
        // The options service gets this same map, together with landscape orientation and the
        // node, through setarParametrosRelatorio; it runs before the report call so the map it
        // receives is the one the report then uses.
        CoreServiceFactory.getServiceOpcoesRelatorio().execute(CoreRequestContext.newInstance().setAttribute("params", parametros).setAttribute("isPaisagem", true).setAttribute("nodo", nodo), "setarParametrosRelatorio");

        // Gives the compiled report's location under the Jasper reports base path, for example
        // base/transportador/controleretirada/relatorios/LISTAGEM_AUTORIZACAO_RETIRADA.jasper,
        // built with the platform separator.
        String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports()
                + File.separator + "transportador"
                + File.separator + "controleretirada"
                + File.separator + "relatorios"
                + File.separator + "LISTAGEM_AUTORIZACAO_RETIRADA.jasper";

        CoreRequestContext requestContext = new CoreRequestContext();
        requestContext.setAttribute("path", path);
        requestContext.setAttribute("parametros", parametros);
        requestContext.setAttribute("dados", dados);

        // The core report service fills the report from path, parametros and dados, and its result
        // is cast to JasperPrint.
        return (JasperPrint) CoreServiceFactory.getCoreReportService().execute(requestContext, "getJasperPrintDataSource");

    }
}
