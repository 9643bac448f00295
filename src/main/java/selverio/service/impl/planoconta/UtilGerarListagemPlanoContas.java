/*
 * Builds the plan-of-accounts listing report. gerarListagemPlanoConta puts the closing text and
 * sheet number into the caller's parameter map and fetches account rows with
 * getPlanoContasParaListagem. It then runs setarParametrosRelatorio of the report-options service
 * on that same map and asks the core report service for a JasperPrint from the compiled report at
 * getPath. Rows come from a native SQL query over PLANO_CONTA, left-joined with the operation
 * nature and filtered by account level and by an inclusive code range.
 */
package selverio.service.impl.planoconta;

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

import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilGerarListagemPlanoContas {

    public JasperPrint gerarListagemPlanoConta(Integer grauConta, Integer ordem,
            String contaInicial, String contaFinal, String fecho,
            Integer folha, HashMap params, Nodo nodo) throws ExceptionService {
        // The caller's map is changed in place, so these two entries remain in it after the call
        // returns.
        params.put("FECHO", fecho);
        params.put("FOLHA", folha);
        List contas = getPlanoContasParaListagem(grauConta, ordem, contaInicial, contaFinal);
        CoreRequestContext relatorio = new CoreRequestContext();
        // This context is separate from relatorio, but the params map object is shared, so
        // whatever setarParametrosRelatorio writes into it reaches the report as "parametros".
        CoreServiceFactory.getServiceOpcoesRelatorio().execute(CoreRequestContext.newInstance().setAttribute("params", params).setAttribute("nodo", nodo), "setarParametrosRelatorio");
        relatorio.setAttribute("path", this.getPath());
        relatorio.setAttribute("parametros", params);
        relatorio.setAttribute("dados", contas);
        // Gera o relátorio
        JasperPrint jasperPrint = (JasperPrint) CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");
        return jasperPrint;
    }

    public List getPlanoContasParaListagem(Integer grauConta, Integer ordem, String contaInicial, String contaFinal) {
        // The default ordering is by the five-character group prefix, then marca and descricao;
        // only level 5 can replace it.
        String orderBy = " left(pc.codigo,5), pc.marca, pc.descricao";

        String defaultQuery = " select ";
        defaultQuery += " pc.codigo as codigo, ";
        defaultQuery += " pc.marca as marca, ";
        defaultQuery += " pc.reduzida as reduzida, ";
        defaultQuery += " pc.seq as seq, ";
        defaultQuery += " pc.data_cadastro as data_cadastro, ";
        defaultQuery += " pc.id_plano_conta as id_plano_conta, ";
        defaultQuery += " pc.id_emp as id_emp, ";
        defaultQuery += " pc.descricao as descricao, ";
        defaultQuery += " n.descricao as natureza ";
        defaultQuery += "from PLANO_CONTA PC ";
        defaultQuery += " left join natureza_operacao_pc n on n.id_natureza_operacao_pc = pc.id_natureza_operacao ";
        defaultQuery += " where ";

        // grauConta 1 to 4 keep only accounts whose code is all zeros after the first 1, 2, 3 or 5
        // characters, the same levels that exiteContasDependentes checks; 5 or any other value
        // adds no level filter. A null grauConta throws NullPointerException when the switch
        // unboxes it.
        switch (grauConta) {
            case 1:
                // SQL substring positions start at 1, so "from 2" on a 10-character code yields
                // characters 2 to 10, nine of them, matched against nine zeros; e.g. "3000000000"
                // passes and "3100000000" does not.
                defaultQuery += " substring(PC.codigo from 2 for 10)  like '000000000' and ";
                break;
            case 2:
                defaultQuery += " substring(PC.codigo from 3 for 10)  like '00000000' and ";
                break;
            case 3:
                defaultQuery += " substring(PC.codigo from 4 for 10)  like '0000000' and ";
                break;
            case 4:
                defaultQuery += " substring(PC.codigo from 6 for 10)  like '00000' and ";
                break;
            case 5:
                // ordem is unboxed here, so it must be non-null at level 5; 1 keeps the group
                // ordering, and any other value sorts by code alone.
                if (ordem == 1) {
                    orderBy = " left(pc.codigo,5), pc.marca, pc.descricao ";
                } else {
                    orderBy = " pc.codigo ";
                }
                break;
        }

        // Each branch above leaves either a trailing "and" or nothing after "where", so this range
        // condition always completes the clause; between is inclusive and compares codes as text.
        defaultQuery += " pc.codigo between :cod1 and :cod2 ";
        defaultQuery += " order by " + orderBy;

        Session s = CoreBdUtil.getInstance().getSession();
        SQLQuery q = s.createSQLQuery(defaultQuery);
        // Each row comes back as a Map from the column aliases above to their values, which is the
        // shape handed to the report as "dados".
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        q.setString("cod1", contaInicial);
        q.setString("cod2", contaFinal);

        return q.list();
    }

    private String getPath() {
        return CoreUtilityFactory.getUtilityJasperReports().getPathReports() + "cadastros" + File.separator + "controladoria" + File.separator + "gestaocontabilidade" + File.separator + "planocontas" + File.separator + "listagemplanocontas" + File.separator + "LISTAGEM_PLANO_CONTA.jasper";
    }
}
