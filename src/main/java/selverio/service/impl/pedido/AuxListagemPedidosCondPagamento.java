/*
 * Builds a Jasper report of order totals grouped by payment condition.
 * listagemPedidosPorCondicoesPagamento reads the period, company, date type, node and ordering
 * from the request. It fetches the summed rows through an HQL query and adds each row's share of
 * the grand total. When an ordering is requested, it sorts the rows with this same class acting as
 * the Comparator. It then fills the report parameters through the report-options service and
 * renders a .jasper file found under the working directory.
 */
package selverio.service.impl.pedido;

import selverio.model.vo.Empresa;
import selverio.model.vo.Nodo;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class AuxListagemPedidosCondPagamento implements Comparator {
	
    public JasperPrint listagemPedidosPorCondicoesPagamento(CoreRequestContext r) throws JRException, ExceptionService{
        
        Date dataInicial = (Date)r.getAttribute("DATA_INICIAL");
        Date dataFinal = (Date)r.getAttribute("DATA_FINAL");
        Empresa empresa = (Empresa)r.getAttribute("EMPRESA");
        Short selecaoDatas = (Short)r.getAttribute("TIPO_DATA");
        Nodo nodo = (Nodo)r.getAttribute("NODO");
        Short oredenacao = (Short)r.getAttribute("ORDENACAO");
        
        List<HashMap> data = getDataForReportCondicoesPagamento(dataInicial,dataFinal,selecaoDatas,empresa);
        // Two passes are needed because every percentage depends on the grand total, which is only
        // known after the first loop.
        double valorTotal = 0;
        for(HashMap h : data){
            Double valorCond = (Double)h.get("VALOR_TOTAL");
            valorTotal+=valorCond;
        }
        for(HashMap h : data){
            Double valorCond = (Double)h.get("VALOR_TOTAL");
            // The share is a fraction, not a percent: rows of 300 and 100 give a total of 400 and
            // shares of 0.75 and 0.25. If the total is 0 or below, the row value is divided by 1
            // instead, which avoids a division by zero.
            h.put("PERCENTUAL", (valorCond / (valorTotal>0 ? valorTotal :1)));
        }
        
        // Ordering 0 keeps the query's own order by condition identifier. Any other value is
        // copied into every row, because compare receives only the two maps.
        if(!ToolMethods.isEquals(oredenacao, (short)0))
        {
	        for(HashMap h : data)  h.put("ORDENACAO", oredenacao);
	        Collections.sort(data, new AuxListagemPedidosCondPagamento());
        }
        // The copy holds every request attribute. The same map object is later passed to the
        // report, so entries added by the options service reach it.
        HashMap params = new HashMap(r.toHashMap());
        CoreServiceFactory.getServiceOpcoesRelatorio().execute(CoreRequestContext
                .newInstance().setAttribute("params", params).setAttribute("nodo",nodo), "setarParametrosRelatorio");
        
        // The path is relative to the JVM's working directory, so the report file must exist
        // beneath the directory the application was started from.
        String path = System.getProperty("user.dir");
        path = path+File.separator+"reports"+File.separator+"mercado"+File.separator
                        +"gestaovendas"+File.separator+"pedido"+File.separator
                        +"listagens"+File.separator+"listagempedidoscondpag"+File.separator
                        +"LISTAGEM_PEDIDOS_POR_CONDICAO_PAGAMENTO.jasper";
        
        CoreRequestContext relatorio = new CoreRequestContext();
        relatorio.setAttribute("path", path);
        relatorio.setAttribute("parametros", params);
        relatorio.setAttribute("dados", data);
        
        JasperPrint jasperPrint = (JasperPrint) CoreServiceFactory.getCoreReportService().execute(
                relatorio,"getJasperPrintDataSource");
        return jasperPrint;
    }
    
    private List<HashMap> getDataForReportCondicoesPagamento(Date dataInicial,Date dataFinal,Short selecaoDatas,Empresa empresa) {
        
        Session s = CoreBdUtil.getInstance().getSession();
        // Orders are grouped by condition name, identifier and condPagMut, so one condition can
        // appear in several rows, one per condPagMut value. Only orders whose situation has
        // cancelarTitulos equal to the bound value 0 are counted.
        String query = " select sum(p.valorTotal) as VALOR_TOTAL, c.nome AS CONDICAO_PAG, c.identificador as ID_CONDICAO_PAG, "
        		+ "p.condPagMut as PARCELAS  "
        		+ " from Pedido p inner join p.condicoesPagamento c "
        		+ "inner join p.situacaoPedido s where p.empresa = :empresa " 
        		+ " and s.cancelarTitulos = :nao";
        
        // TIPO_DATA picks the filtered date: 0 is emission, 1 is planned departure and 2 is
        // planned billing.
        switch(selecaoDatas){
            case 0: query+=" and p.dataEmissao between :dataInicial and :dataFinal"; break;
            case 1: query+=" and p.dataPrevisaoSaida between :dataInicial and :dataFinal"; break;
            case 2: query+=" and p.dataPrevisaoFat between :dataInicial and :dataFinal"; break;
        }
        query+=" group by c.nome,c.identificador,p.condPagMut order by c.identificador";
        Query q = s.createQuery(query);
        
        q.setShort("nao", (short)0);
        // Hibernate's setDate binds a date-only value, so any time part of the bounds is dropped.
        q.setDate("dataInicial",dataInicial);
        q.setDate("dataFinal",dataFinal);
        q.setEntity("empresa", empresa);
        
        // Each row becomes a map keyed by the query aliases, which is why the caller reads
        // "VALOR_TOTAL" and later adds "PERCENTUAL".
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Ordering is read from the first row only; it works because the caller stamps the same value
     * on every row. Value 1 sorts shares ascending, and any other value swaps the operands to sort
     * descending. For example, with ordering 2, rows of 0.75 and 0.25 compare 0.25 to 0.75, giving
     * a negative result, so the 0.75 row comes first.
     */
    @Override
    public int compare(Object o1, Object o2) 
    {
    	HashMap h1 = (HashMap)o1;
    	HashMap h2 = (HashMap)o2;
    	
    	Short ordenacao = (Short)h1.get("ORDENACAO");
    	
    	Double n1;
    	Double n2;
    	
    	if(ToolMethods.isEquals(ordenacao, (short)1))
    	{
    		 n1 = (Double)h1.get("PERCENTUAL");
    		 n2 = (Double)h2.get("PERCENTUAL");
    	}
    	else
    	{
    		n1 = (Double)h2.get("PERCENTUAL");
    		 n2 = (Double)h1.get("PERCENTUAL");

    	}
    	
		 return n1.compareTo(n2);
    	
    	 
	}
}
