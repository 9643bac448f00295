/*
 * Builds a Jasper print listing fiscal book values of own-issued notes by NCM and CFOP for one
 * company and period. gerarListagemRelacaoNCMFaturadosDIPJ loads rows through putDadosNotas, whose
 * HQL is assembled at run time from optional lists of CFOP and NCM ranges. It then writes the
 * period, company and labels into params with setarParametros, lets the report options service act
 * on params, and passes path, params and rows to the core report service.
 */
package selverio.service.impl.listagensfiscais;

import selverio.model.vo.Empresa;
import selverio.model.vo.Nodo;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.utilities.CoreUtilityFactory;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilGerarListagemRelacaoNcmFaturadosDIPJ {

    /**
     * ncm and cfop are lists of maps holding range bounds; they must be non-null but may be empty.
     * empresa must be non-null because setarParametros reads its identificador.
     */
    protected JasperPrint gerarListagemRelacaoNCMFaturadosDIPJ(List ncm, List cfop, Date dataIn, Date dataFim, Empresa empresa, Integer tipoRelatorio, Nodo nodo, String fecho, HashMap params) throws ExceptionService {
        List<HashMap> dados = new ArrayList();

        dados.addAll(putDadosNotas(ncm, cfop, dataIn, dataFim, empresa));

        setarParametros(dataIn, dataFim, empresa, tipoRelatorio, fecho, params);

        CoreServiceFactory.getServiceOpcoesRelatorio().execute(CoreRequestContext.newInstance().setAttribute("params", params).setAttribute("nodo", nodo), "setarParametrosRelatorio");

        String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports() + File.separator + "controladoria" + File.separator + "gestaotributos" + File.separator + "listagens"
                + File.separator + "listagemrelacaoncmfaturadosdipj" + File.separator + "LISTAGEM_RELACAO_NCM_FATURADOS_DIPJ.jasper";

        CoreRequestContext relatorio = new CoreRequestContext();
        relatorio.setAttribute("path", path);
        relatorio.setAttribute("parametros", params);
        relatorio.setAttribute("dados", dados);

        JasperPrint jasperPrint = (JasperPrint) CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");

        return jasperPrint;
    }

    /**
     * Returns one ungrouped row per fiscal book line of own notes issued by empresa in the period
     * whose situacao code is one of five values, ordered by NCM, CFOP and issue date.
     */
    private List putDadosNotas(List ncm, List cfop, Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        String st = "";
        st = st + "select il.valorTotal as VALOR_CONTABIL, il.vrIcmsTributado as VR_BC_ICMS, il.vrIcms as VR_ICMS, il.vrIcmsSemAprov as VR_ICMS_SA, il.vrIcmsOutros as VR_ICMS_OUTROS, il.vrIcmsIsento as VR_ICMS_ISENTO, il.vrBcCalculoIcmsSt as VR_BC_ICMS_ST, il.vrIcmsSt as VR_ICMS_ST, n.serie as SERIE, n.numeroNota as NUMERO_NOTA, il.cfop.codigo as CODIGO_CFOP, i.produto.ncm.codigo as CODIGO_NCM, i.produto.ncm.descricao as DESCRICAO_NCM, n.dataEmissaoNota as DATA_ENTRADA_SAIDA ";
        st = st + "  from NotaFiscalPropria n inner join n.situacaoDocumento s inner join n.itensNotaPropria i inner join i.itemNotaLivroFiscal il ";
        st = st + "where n.dataEmissaoNota between :dataIn and :dataFim and (s.codigo= :cod1 or s.codigo=:cod2 or s.codigo =:cod3 or s.codigo=:cod4 or s.codigo=:cod5) and n.empresa = :empresa";
        HashMap<String, Object> valoresFaixas = new HashMap<String, Object>();

        // Each CFOP range map adds one numbered between, and the ranges are joined with or. Two
        // ranges give: and ( replace(...) between :cfopInicial1 and :cfopFinal1 or replace(...)
        // between :cfopInicial2 and :cfopFinal2). Dots are stripped from the stored code before
        // comparing. An empty list adds nothing, which keeps every CFOP.
        if (!cfop.isEmpty()) {
            st += " and (";
            int i = 1;
            for (Object o : cfop) {
                HashMap h = (HashMap) o;
                st += " replace(il.cfop.codigo,'.','') between :cfopInicial" + i + " and :cfopFinal" + i;
                valoresFaixas.put("cfopInicial" + i, h.get("CFOP_INICIAL"));
                valoresFaixas.put("cfopFinal" + i, h.get("CFOP_FINAL"));
                if (i < cfop.size()) {
                    st += " or ";
                }
                i++;
            }
            st = st + ")";
        }
        // NCM ranges use the same numbering but compare the stored code unchanged. The NCM and
        // CFOP groups are joined by and, so a row must fall inside one range of each non-empty
        // list.
        if (!ncm.isEmpty()) {
            st += " and (";
            int i = 1;
            for (Object o : ncm) {
                HashMap h = (HashMap) o;
                st += " i.produto.ncm.codigo between :ncmInicial" + i + " and :ncmFinal" + i;
                valoresFaixas.put("ncmInicial" + i, h.get("NCM_INICIAL"));
                valoresFaixas.put("ncmFinal" + i, h.get("NCM_FINAL"));
                if (i < ncm.size()) {
                    st += " or ";
                }
                i++;
            }
            st = st + ")";
        }

        st = st + " order by i.produto.ncm.codigo,il.cfop.codigo,n.dataEmissaoNota";

        Query q = s.createQuery(st);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        // Binds every numbered bound collected above with setParameter, so each bound's type comes
        // from the value given in its map.
        for (String nome : valoresFaixas.keySet()) {
            q.setParameter(nome, valoresFaixas.get(nome));
        }
        //Situacoes de documento consideradas
        q.setString("cod1", "00");
        q.setString("cod2", "01");
        q.setString("cod3", "06");
        q.setString("cod4", "07");
        q.setString("cod5", "08");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * The single empresa fills both the initial and the final company parameters, forming a
     * one-company range; any existing entries under these keys are replaced.
     */
    private void setarParametros(Date dataInicial, Date dataFinal, Empresa empresa, Integer tipoRelatorio, String fecho, HashMap params) {
        params.put("DATA_INICIAL", dataInicial);
        params.put("DATA_FINAL", dataFinal);
        params.put("ID_EMPRESA_INICIAL", empresa.getIdentificador());
        params.put("ID_EMPRESA_FINAL", empresa.getIdentificador());
        params.put("TIPO_RELATORIO", tipoRelatorio);
        params.put("FECHO", fecho);
    }
}
