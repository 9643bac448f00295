/*
 * Account-chart service: each public method reads its inputs from a CoreRequestContext by
 * attribute name, and most pass them to the plan-of-accounts DAO from CoreDAOFactory and return
 * its result. Account codes are handled as 10-character strings whose group levels end after the
 * 1st, 2nd, 3rd and 5th characters. exiteContasDependentes, findNextSequencial and the level
 * filter of UtilGerarListagemPlanoContas all rely on that layout. The listing is built by
 * UtilGerarListagemPlanoContas and person accounts by UtilGeraContaPessoa, and this class saves a
 * new account when one is returned unsaved.
 */
package selverio.service.impl.planoconta;

import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.Nodo;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.PlanoConta;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.util.Date;
import java.util.HashMap;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import net.sf.jasperreports.engine.JasperPrint;

public class ServicePlanoConta extends CoreService {

    /**
     * Each constant holds the exact name of a public method of this class, the form used when a
     * service is run with execute(request, name), so keep a constant and its method in step when
     * renaming either.
     */
    public static final String GERAR_LISTAGEM_PLANO_CONTA = "gerarListagemPlanoConta";
    public static final String ATUALIZAR_DATA_CADASTRO_PC = "atualizarDataCadastroPC";
    public static final String EXISTE_CONTAS_DEPENDENTES = "exiteContasDependentes";
    public static final String ATUALIZAR_NAT_OP_CONTAS = "atualizarNatOPContas";
    public static final String FIND_BY_GRUPO = "findByGrupo";
    public static final String FIND_NEXT_REDUZIDA = "findNextReduzida";
    public static final String FIND_NEXT_SEQUENCIAL = "findNextSequencial";
    public static final String SALVAR_PLANO_CONTA = "salvarPlanoConta";
    public static final String ATUALIZAR_CLASSIFICACAO_CONTAS = "atualizarClassificacaoContas";
    public static final String GERAR_NOVO_PLANO_CONTA = "gerarNovoPlanoConta";

    public JasperPrint gerarListagemPlanoConta(CoreRequestContext request) throws ExceptionService {
        // The casts require "grauConta", "ordem" and "folha" to be stored as Integer and
        // "parametros" as a HashMap; any other stored type fails here with ClassCastException.
        Integer grauConta = (Integer) request.getAttribute("grauConta");
        Integer ordem = (Integer) request.getAttribute("ordem");
        String contaInicial = (String) request.getAttribute("contaInicial");
        String contaFinal = (String) request.getAttribute("contaFinal");
        String fecho = (String) request.getAttribute("fecho");
        Integer folha = (Integer) request.getAttribute("folha");
        HashMap params = (HashMap) request.getAttribute("parametros");
        Nodo nodo = (Nodo) request.getAttribute("nodo");

        return (new UtilGerarListagemPlanoContas()).gerarListagemPlanoConta(grauConta, ordem, contaInicial, contaFinal, fecho, folha, params, nodo);
    }

    public Boolean atualizarDataCadastroPC(CoreRequestContext request) {
        Date dataBase = (Date) request.getAttribute("dataBase");
        Date dataAlt = (Date) request.getAttribute("dataAlt");
        return CoreDAOFactory.getInstance().getDAOPlanoConta().atualizarDataCadastroPC(dataBase, dataAlt);
    }

    public Boolean exiteContasDependentes(CoreRequestContext request) {
        PlanoConta vo = (PlanoConta) request.getAttribute("plano");
        // codigo must have at least 10 characters, or the substring calls below throw
        // StringIndexOutOfBoundsException.
        String codigo = vo.getCodigo();
        String beginCount, endCount;
        // The tests run from the widest group to the narrowest and build the range of codes
        // sharing the account's prefix; e.g. "1200000000" fails this test, passes the next and
        // gives the range "1200000000" to "1299999999".
        if (codigo.substring(1, 10).equalsIgnoreCase("000000000")) {
            beginCount = codigo.substring(0, 1) + "000000000";
            endCount = codigo.substring(0, 1) + "999999999";
        } else {
            if (codigo.substring(2, 10).equalsIgnoreCase("00000000")) {
                beginCount = codigo.substring(0, 2) + "00000000";
                endCount = codigo.substring(0, 2) + "99999999";
            } else {
                if (codigo.substring(3, 10).equalsIgnoreCase("0000000")) {
                    beginCount = codigo.substring(0, 3) + "0000000";
                    endCount = codigo.substring(0, 3) + "9999999";
                } else {
                    if (codigo.substring(5, 10).equalsIgnoreCase("00000")) {
                        beginCount = codigo.substring(0, 5) + "00000";
                        endCount = codigo.substring(0, 5) + "99999";
                    } else {
                        // A code with a nonzero character among its last five, such as
                        // "1210100001", is treated as having no sublevel, so false is returned
                        // without any query.
                        return false;
                    }
                }
            }
        }
        // The DAO gets the prefix range plus the account's own codigo, which itself lies inside
        // that range.
        return CoreDAOFactory.getInstance().getDAOPlanoConta().existeContasDependentes(beginCount, endCount, codigo);
    }

    public Object atualizarNatOPContas(CoreRequestContext request) throws ExceptionService {
        return CoreDAOFactory.getInstance().getDAOPlanoConta().atualizarNatOPContas(request);
    }

    public Object findByGrupo(CoreRequestContext request) throws ExceptionDatabase {
        // The attribute is read through toString, so any stored type is accepted; the text then
        // passes through ToolString.completaZeros with length 10 before the exact match on codigo.
        String grupo = request.getAttribute("grupo").toString();
        grupo = ToolString.completaZeros(grupo, 10);
        Object ob = CoreDAOFactory.getInstance().getDAOPlanoConta().findByCriteriaUniqueResult("codigo", grupo, 0);
        if (ob != null) {
            return (PlanoConta) ob;
        }
        // A code with no account reaches here and is reported as an ExceptionDatabase rather than
        // returned as null.
        throw new ExceptionDatabase("Grupo de conta não cadastrado!");
    }

    public Object findNextReduzida(CoreRequestContext request) throws ExceptionDatabase {
        // The DAO value is read through toString and parsed as an int, so it must be decimal
        // integer text; e.g. 41 becomes 42, which is then formatted to width 5.
        Object obj = CoreDAOFactory.getInstance().getDAOPlanoConta().getNextReduzida();
        String strReduz = obj.toString();
        int intReduz = Integer.valueOf(strReduz);
        intReduz++;
        strReduz = ToolString.completaZeros(String.valueOf(intReduz), 5, true);
        return strReduz;
    }

    public Object findNextSequencial(CoreRequestContext request) throws ExceptionDatabase {
        String grupo = (String) request.getAttribute("grupo");
        Object obj = CoreDAOFactory.getInstance().getDAOPlanoConta().getNextSequencial(grupo);
        // Characters 5 to 9 of the returned code, the part after a five-character group prefix,
        // hold the sequence; e.g. "1210100007" gives "00007", parsed as 7 and returned as the
        // formatted 8.
        String strReduz = obj.toString().substring(5, 10);
        long intReduz = Long.valueOf(strReduz.trim());
        intReduz++;
        strReduz = ToolString.completaZeros(String.valueOf(intReduz), 5, true);
        return strReduz;
    }

    public PlanoConta salvarPlanoConta(CoreRequestContext request) throws ExceptionDatabase {
        PlanoConta planoConta = (PlanoConta) request.getAttribute("planoConta");
        // The object returned by saveOrUpdate replaces the one from the request, so callers
        // receive what the DAO returns rather than the object they passed.
        planoConta = (PlanoConta) CoreDAOFactory.getInstance().getDAOPlanoConta().saveOrUpdate(planoConta);
        return planoConta;
    }

    public Object atualizarClassificacaoContas(CoreRequestContext request) throws ExceptionService {
        // The whole request is passed on, so the attributes it needs are set by the DAO method, as
        // with atualizarNatOPContas.
        return CoreDAOFactory.getInstance().getDAOPlanoConta().atualizarClassificacaoContas(request);
    }

    /**
     * The account of a person (descricao, document "cnpj") under the account of code "planoConta"
     * of the company of "empContabilidade": that account when it is analytic, else the person's
     * account in that group, created and saved when there is none.
     */
    public PlanoConta gerarNovoPlanoConta(CoreRequestContext request) throws ExceptionService, ExceptionDatabase {
        EmpresaContabilidade empCont = (EmpresaContabilidade) request.getAttribute("empContabilidade");
        // The group is matched on codigo using the "planoConta" attribute exactly as given,
        // without the completaZeros step that findByGrupo applies.
        PlanoConta grupo = (PlanoConta) simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOPlanoConta(), "codigo", request.getAttribute("planoConta"), 0);
        OpcoesContabeis opcoes = (OpcoesContabeis) simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOOpcoesContabeis(), "empresa", empCont.getEmpresa(), 0);
        PlanoConta pc = new UtilGeraContaPessoa().gerarNovoPlanoConta(grupo, (String) request.getAttribute("cnpj"), (String) request.getAttribute("descricao"), opcoes);
        // A null identificador marks an account not yet stored, which is saved and the DAO's
        // instance returned; an account that already has one comes back untouched.
        return pc.getIdentificador() == null ? (PlanoConta) CoreDAOFactory.getInstance().getDAOPlanoConta().saveOrUpdate(pc) : pc;
    }
}
