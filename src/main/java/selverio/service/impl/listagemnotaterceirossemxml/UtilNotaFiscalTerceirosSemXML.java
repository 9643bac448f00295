/*
 * Lists third-party invoices that have no matching XML record and fills a Jasper report with them.
 * gerarNotaFiscalTerceirosSemXML reads the filters from the request and runs findNotaTerceiros to
 * get the candidate invoices as alias-keyed maps. findNotasSemXML and temId then keep only the
 * invoices whose ID has no XMLNfeTerceiros, the survivors are sorted by ID, and they go with the
 * report parameters to the core report service. Filters arrive as Short flags, where 1 turns a
 * date or supplier range on. Any failure inside the main method becomes a single ExceptionService.
 */
package selverio.service.impl.listagemnotaterceirossemxml;

import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorxml.model.XMLNfeTerceiros;
import com.touchcomp.basementorxml.service.interfaces.ServiceXMLNFeTerceiros;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

class UtilNotaFiscalTerceirosSemXML
{


    public JasperPrint gerarNotaFiscalTerceirosSemXML(CoreRequestContext r) throws ExceptionService
    {
        try
        {
            Short filtrarData = (Short) r.getAttribute("filtrarData");
            Date dataInicial = (Date) r.getAttribute("dataInicial");
            Date dataFinal = (Date) r.getAttribute("dataFinal");
            Short filtrarFornecedor = (Short) r.getAttribute("filtrarFornecedor");
            Long fornecedorInicial = (Long) r.getAttribute("fornecedorInicial");
            Long fornecedorFinal = (Long) r.getAttribute("fornecedorFinal");
            String fecho = (String) r.getAttribute("fecho");
            HashMap defaultParameters = (HashMap) r.getAttribute("defaultParameters");


            List notaTerceiros = findNotaTerceiros(filtrarData, dataInicial, dataFinal, filtrarFornecedor, fornecedorInicial, fornecedorFinal);
            List notaTerceirosSemXML = findNotasSemXML(notaTerceiros);
            List ordenada = getListaOrdenada(notaTerceirosSemXML);
            HashMap parametros = new HashMap();
            parametros.put("FILTRAR_DATA", filtrarData);
            parametros.put("DATA_INICIAL", dataInicial);
            parametros.put("DATA_FINAL", dataFinal);
            parametros.put("FILTRAR_FORNECEDOR", filtrarFornecedor);
            parametros.put("FORNECEDOR_INICIAL", fornecedorInicial);
            parametros.put("FORNECEDOR_FINAL", fornecedorFinal);
            parametros.put("FECHO", fecho);
            // putAll runs after the filter entries, so a key in defaultParameters that matches one
            // of them replaces it; a null map throws here and ends in the catch.
            parametros.putAll(defaultParameters);
            String path = System.getProperty("user.dir");

            // The compiled report is looked up under the process working directory, so the reports
            // folder must sit beside the place where the application was started.
            path += File.separator + "reports" + File.separator + "suprimentos" + File.separator + "gestaorecebimentos" + File.separator + "listagens" + File.separator + "notafiscalsemxml" + File.separator + "BEANS_LISTAGEM_NOTA_TERCEIROS_SEM_XML.jasper";

            CoreRequestContext relatorio = new CoreRequestContext();
            relatorio.setAttribute("path", path);
            relatorio.setAttribute("parametros", parametros);
            relatorio.setAttribute("dados", ordenada);
            Object jasperPrint = CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");

            return (JasperPrint) jasperPrint;
        } catch (Exception ex)
        {
            // Any exception, whether from the query, the XML lookup, a bad attribute cast or the
            // report fill, reaches the caller as this one message.
            throw new ExceptionService("Erro ao pesquisar XML das Notas!");
        }
    }

    /**
     * Builds HQL over NotaFiscalTerceiros with optional clauses, and the flags are unboxed in the
     * comparisons, so they must not be null. Example: filtrarData 0 and filtrarFornecedor 1 give
     * "... FROM NotaFiscalTerceiros n WHERE n.unidadeFatFornecedor.fornecedor.identificador
     * BETWEEN :fornecedorInicial AND :fornecedorFinal".
     */
    private List findNotaTerceiros(Short filtrarData, Date dataInicial, Date dataFinal, Short filtrarFornecedor, Long fornecedorInicial, Long fornecedorFinal)
    {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "SELECT n.identificador as ID, n.dataEntrada as DATA_ENTRADA_SAIDA, n.serie as SERIE, n.numeroNota as NUMERO, n.unidadeFatFornecedor.fornecedor.pessoa.nome as FORNECEDOR FROM NotaFiscalTerceiros n";
        if (filtrarData == 1)
            query += " WHERE n.dataEntrada BETWEEN :dataInicial AND :dataFinal";
        if (filtrarFornecedor == 1)
        {
            // When no date clause was written, the supplier clause must open the WHERE; otherwise
            // it is joined with AND.
            if (filtrarData == 0)
                query += " WHERE";
            else
                query += " AND";
            query += " n.unidadeFatFornecedor.fornecedor.identificador BETWEEN :fornecedorInicial AND :fornecedorFinal";
        }
        Query q = s.createQuery(query);
        // Each parameter is bound under the same test that appended its placeholder, so every
        // bound name exists in the query text.
        if (filtrarData == 1)
        {
            q.setDate("dataInicial", dataInicial);
            q.setDate("dataFinal", dataFinal);
        }
        if (filtrarFornecedor == 1)
        {
            q.setLong("fornecedorInicial", fornecedorInicial);
            q.setLong("fornecedorFinal", fornecedorFinal);
        }
        // Each row comes back as a map keyed by the HQL aliases (ID, NUMERO, FORNECEDOR and so
        // on), which the later steps and the report read.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        return q.list();
    }

    /**
     * Gathers every ID, asks the XML service for records for those IDs in one call, then keeps the
     * invoices whose ID matches no returned record. Example: invoices 10, 11 and 12 with XML
     * returned for 10 and 12 give sizes 3 and 2, so only invoice 11 is returned.
     */
    private List findNotasSemXML(List<HashMap> notaTerceiros)
    {
        ServiceXMLNFeTerceiros service = ConfApplicationContext.getBean(ServiceXMLNFeTerceiros.class);
        List result = new ArrayList();
        List idsNotas = new ArrayList();
        List<XMLNfeTerceiros> xmls = new ArrayList();
        for (HashMap m : notaTerceiros)
            idsNotas.add(m.get("ID"));
        // With no invoices the service is not called and xmls stays empty, so both sizes are zero
        // and an empty list results.
        if (!idsNotas.isEmpty())
            xmls = service.getListXmlNfeTerceiros(idsNotas);
        // quando cada nota possui seu XML, nao ha notas a listar
        if (notaTerceiros.size() != xmls.size())
        {
            for (HashMap nota : notaTerceiros)
            {
                if (!temId(xmls, (Long) nota.get("ID")))
                    result.add(nota);
            }
            return result;
        } else
            return new ArrayList();
    }

    private boolean temId(List<XMLNfeTerceiros> xmls, Long id)
    {
        for (XMLNfeTerceiros xml : xmls)
        {
            if (id.equals(xml.getIdNotaTerceiros()))
                return true;
        }
        return false;
    }

    /**
     * Sorts the list in place by ascending ID and returns that same list; null is passed back
     * unchanged. Every ID must be a Long.
     */
    private List getListaOrdenada(List movimentos)
    {
        if (movimentos != null)
        {
            Collections.sort(movimentos, new Comparator()
            {
                public int compare(Object o1, Object o2)
                {
                    HashMap movimento1 = (HashMap) o1;
                    HashMap movimento2 = (HashMap) o2;
                    return ((Long) movimento1.get("ID")).compareTo((Long) movimento2.get("ID"));
                }
            });
            return movimentos;
        } else
        {
            return null;
        }
    }
}
