/*
 * Serves queries about a person's relationship history by reading filter values from a
 * CoreRequestContext under fixed attribute names and passing them to the relacionamento pessoa
 * DAO, which it fetches from CoreDAOFactory's singleton on every call. The DAO's result is
 * returned as is. Most methods share the keys "dataIn", "dataFim", "pessoa", "empresa" and
 * "pedidosGrupoPessoa". The two titulos methods add "usuario", "pagRec" and
 * "pesquisarTitOutrasEmp", and the two sector lookups read only "setor". The class keeps no state
 * between calls, so the methods can be called in any order.
 */
package selverio.service.impl.relacionamentopessoa;

import selverio.model.vo.Empresa;
import selverio.model.vo.Pessoa;
import selverio.model.vo.SetorUsuario;
import selverio.model.vo.Usuario;

import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceRelacionamentoPessoa extends CoreService {

    /**
     * The value of each String constant in this class equals the name of the method declared after
     * it, so a method and its constant must be renamed together.
     */
    public static String FIND_NR_PROTOCOLO = "findNrProtocolo";

    /**
     * Reads nothing from the request, so any context works here, and the DAO's value is returned
     * untyped as Object.
     */
    public Object findNrProtocolo(CoreRequestContext request) throws ExceptionService {
        return CoreDAOFactory.getInstance().getRelacionamentoPessoaDAO().findNrProtocolo();
    }

    public static String FIND_COTACOES_VENDA = "findCotacoesVenda";

    public List findCotacoesVenda(CoreRequestContext request) throws ExceptionService {
        // Each attribute is cast directly, so a value of another type stored under this key throws
        // ClassCastException before the DAO is reached. A null attribute casts to null and is
        // passed on unchanged.
        Date dataIn = (Date) request.getAttribute("dataIn");
        Date dataFim = (Date) request.getAttribute("dataFim");
        Pessoa pessoa = (Pessoa) request.getAttribute("pessoa");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        // The Short under "pedidosGrupoPessoa" is not inspected here. It is only forwarded as the
        // last DAO argument.
        Short pedidosGrupoPessoa = (Short) request.getAttribute("pedidosGrupoPessoa");
        return CoreDAOFactory.getInstance().getRelacionamentoPessoaDAO().findCotacoesVenda(dataIn, dataFim, pessoa, empresa, pedidosGrupoPessoa);
    }

    public static String FIND_CLASSIFICACOES_SETORES = "findClassificacoesSetores";

    public Object findClassificacoesSetores(CoreRequestContext request) throws ExceptionService {
        // The sector lookup reads the key "setor", the same key findProcedenciasSetores reads, so
        // one request can serve both lookups.
        SetorUsuario setor = (SetorUsuario) request.getAttribute("setor");
        return CoreDAOFactory.getInstance().getRelacionamentoPessoaDAO().findClassificacoesSetores(setor);
    }
    
    public static String FIND_PROCEDENCIAS_SETORES = "findProcedenciasSetores";
    
    public Object findProcedenciasSetores(CoreRequestContext request) throws ExceptionService {
        // The local name differs from the previous method, but the key is still "setor". Renaming
        // the key in only one method would split the two lookups.
        SetorUsuario setorUsuario = (SetorUsuario) request.getAttribute("setor");
        return CoreDAOFactory.getInstance().getRelacionamentoPessoaDAO().findProcedenciasSetores(setorUsuario);
    }
    
    public static String FIND_COTACOES = "findCotacoes";

    /**
     * Reads the same five keys as findCotacoesVenda and passes them in the same order; only the
     * DAO method differs.
     */
    public List findCotacoes(CoreRequestContext request) throws ExceptionService {
        Date dataIn = (Date) request.getAttribute("dataIn");
        Date dataFim = (Date) request.getAttribute("dataFim");
        Pessoa pessoa = (Pessoa) request.getAttribute("pessoa");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Short pedidosGrupoPessoa = (Short) request.getAttribute("pedidosGrupoPessoa");
        return CoreDAOFactory.getInstance().getRelacionamentoPessoaDAO().findCotacoes(dataIn, dataFim, pessoa, empresa, pedidosGrupoPessoa);
    }

    public static String FIND_ORDENS_COMPRA = "findOrdensCompra";

    /**
     * Purchase orders use the shared five-key filter, so a request built for findCotacoes can be
     * reused here without changes.
     */
    public List findOrdensCompra(CoreRequestContext request) throws ExceptionService {
        Date dataIn = (Date) request.getAttribute("dataIn");
        Date dataFim = (Date) request.getAttribute("dataFim");
        Pessoa pessoa = (Pessoa) request.getAttribute("pessoa");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Short pedidosGrupoPessoa = (Short) request.getAttribute("pedidosGrupoPessoa");
        // The DAO expects the order dataIn, dataFim, pessoa, empresa, pedidosGrupoPessoa, as in
        // the sibling methods.
        return CoreDAOFactory.getInstance().getRelacionamentoPessoaDAO().findOrdensCompra(dataIn, dataFim, pessoa, empresa,pedidosGrupoPessoa);
    }

    /**
     * The constant's value "findNotasTerceiro" is singular, matching the method name rather than
     * the constant's plural name.
     */
    public static String FIND_NOTAS_TERCEIROS = "findNotasTerceiro";

    public List findNotasTerceiro(CoreRequestContext request) throws ExceptionService {
        Date dataIn = (Date) request.getAttribute("dataIn");
        Date dataFim = (Date) request.getAttribute("dataFim");
        Pessoa pessoa = (Pessoa) request.getAttribute("pessoa");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Short pedidosGrupoPessoa = (Short) request.getAttribute("pedidosGrupoPessoa");
        return CoreDAOFactory.getInstance().getRelacionamentoPessoaDAO().findNotasTerceiro(dataIn, dataFim, pessoa, empresa, pedidosGrupoPessoa);
    }

    public static String FIND_NOTAS_PROPRIAS = "findNotasProprias";

    /**
     * Uses the same five-key filter as findNotasTerceiro and forwards it in the same order.
     */
    public List findNotasProprias(CoreRequestContext request) throws ExceptionService {
        Date dataIn = (Date) request.getAttribute("dataIn");
        Date dataFim = (Date) request.getAttribute("dataFim");
        Pessoa pessoa = (Pessoa) request.getAttribute("pessoa");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Short pedidosGrupoPessoa = (Short) request.getAttribute("pedidosGrupoPessoa");
        return CoreDAOFactory.getInstance().getRelacionamentoPessoaDAO().findNotasProprias(dataIn, dataFim, pessoa, empresa, pedidosGrupoPessoa);
    }

    public static String FIND_RPS = "findRPS";

    /**
     * The service method is spelled findRPS, while the DAO method it calls is findRps.
     */
    public List findRPS(CoreRequestContext request) throws ExceptionService {
        Date dataIn = (Date) request.getAttribute("dataIn");
        Date dataFim = (Date) request.getAttribute("dataFim");
        Pessoa pessoa = (Pessoa) request.getAttribute("pessoa");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Short pedidosGrupoPessoa = (Short) request.getAttribute("pedidosGrupoPessoa");
        return CoreDAOFactory.getInstance().getRelacionamentoPessoaDAO().findRps(dataIn, dataFim, pessoa, empresa, pedidosGrupoPessoa);
    }

    public static String FIND_RECEPCOES = "findRecepcoes";

    /**
     * Uses the same five-key filter and argument order as the other date-ranged list queries.
     */
    public List findRecepcoes(CoreRequestContext request) throws ExceptionService {
        Date dataIn = (Date) request.getAttribute("dataIn");
        Date dataFim = (Date) request.getAttribute("dataFim");
        Pessoa pessoa = (Pessoa) request.getAttribute("pessoa");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Short pedidosGrupoPessoa = (Short) request.getAttribute("pedidosGrupoPessoa");
        return CoreDAOFactory.getInstance().getRelacionamentoPessoaDAO().findRecepcoes(dataIn, dataFim, pessoa, empresa, pedidosGrupoPessoa);
    }

    public static String FIND_TITULOS = "findTitulos";

    /**
     * Titulos queries read three more keys: "usuario" as a Usuario, plus "pagRec" and
     * "pesquisarTitOutrasEmp" as Short values.
     */
    public List findTitulos(CoreRequestContext request) throws ExceptionService {
        Date dataIn = (Date) request.getAttribute("dataIn");
        Date dataFim = (Date) request.getAttribute("dataFim");
        Pessoa pessoa = (Pessoa) request.getAttribute("pessoa");
        Usuario usuario = (Usuario) request.getAttribute("usuario");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Short pagRec = (Short) request.getAttribute("pagRec");
        Short pesquisarTitOutrasEmp = (Short) request.getAttribute("pesquisarTitOutrasEmp");
        Short pedidosGrupoPessoa = (Short) request.getAttribute("pedidosGrupoPessoa");
        // The two extra Short flags are read as pagRec then pesquisarTitOutrasEmp, but the DAO
        // receives pesquisarTitOutrasEmp first. Both are Short, so swapping them here would still
        // compile and silently exchange their meanings.
        return CoreDAOFactory.getInstance().getRelacionamentoPessoaDAO().findTitulos(dataIn, dataFim, pessoa, usuario, empresa, pesquisarTitOutrasEmp, pagRec,pedidosGrupoPessoa);
    }

    public static String FIND_TITULOS_BAIXADOS = "findTitulosBaixados";

    /**
     * Mirrors findTitulos key for key and calls findTitulosBaixados on the DAO instead.
     */
    public List findTitulosBaixados(CoreRequestContext request) throws ExceptionService {
        Date dataIn = (Date) request.getAttribute("dataIn");
        Date dataFim = (Date) request.getAttribute("dataFim");
        Pessoa pessoa = (Pessoa) request.getAttribute("pessoa");
        Usuario usuario = (Usuario) request.getAttribute("usuario");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Short pagRec = (Short) request.getAttribute("pagRec");
        Short pesquisarTitOutrasEmp = (Short) request.getAttribute("pesquisarTitOutrasEmp");
        Short pedidosGrupoPessoa = (Short) request.getAttribute("pedidosGrupoPessoa");
        // The argument order matches findTitulos: pesquisarTitOutrasEmp comes before pagRec, and
        // usuario sits between pessoa and empresa.
        return CoreDAOFactory.getInstance().getRelacionamentoPessoaDAO().findTitulosBaixados(dataIn, dataFim, pessoa, usuario, empresa, pesquisarTitOutrasEmp, pagRec,pedidosGrupoPessoa);
    }

    public static String FIND_PEDIDOS = "findPedidos";

    /**
     * Reads empresa and pedidosGrupoPessoa before pessoa, but the DAO call below still uses the
     * usual order, so the reading order has no effect.
     */
    public List findPedidos(CoreRequestContext request) throws ExceptionService {
        Date dataIn = (Date) request.getAttribute("dataIn");
        Date dataFim = (Date) request.getAttribute("dataFim");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Short pedidosGrupoPessoa = (Short) request.getAttribute("pedidosGrupoPessoa");
        Pessoa pessoa = (Pessoa) request.getAttribute("pessoa");
        return CoreDAOFactory.getInstance().getRelacionamentoPessoaDAO().findPedidos(dataIn, dataFim, pessoa, empresa, pedidosGrupoPessoa);
    }

    public static String FIND_MOVIMENTOS_FINANCEIROS = "findMovimentosFinanceiros";

    /**
     * Financial movements use the same five-key filter as the document queries above.
     */
    public List findMovimentosFinanceiros(CoreRequestContext request) throws ExceptionService {
        Date dataIn = (Date) request.getAttribute("dataIn");
        Date dataFim = (Date) request.getAttribute("dataFim");
        Pessoa pessoa = (Pessoa) request.getAttribute("pessoa");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Short pedidosGrupoPessoa = (Short) request.getAttribute("pedidosGrupoPessoa");
        return CoreDAOFactory.getInstance().getRelacionamentoPessoaDAO().findMovimentosFinanceiros(dataIn, dataFim, pessoa, empresa, pedidosGrupoPessoa);
    }

    public static String FIND_ULTIMOS_RELACIONAMENTOS = "findUltimosRelacionamentos";

    /**
     * Unlike the other list queries, this one reads no "empresa" key; any empresa in the request
     * is ignored.
     */
    public List findUltimosRelacionamentos(CoreRequestContext request) throws ExceptionService {
        Date dataIn = (Date) request.getAttribute("dataIn");
        Date dataFim = (Date) request.getAttribute("dataFim");
        Pessoa pessoa = (Pessoa) request.getAttribute("pessoa");
        Short pedidosGrupoPessoa = (Short) request.getAttribute("pedidosGrupoPessoa");
        // The DAO takes four arguments here: the date range, the person and the group flag.
        return CoreDAOFactory.getInstance().getRelacionamentoPessoaDAO().findUltimosRelacionamentos(dataIn, dataFim, pessoa, pedidosGrupoPessoa);
    }

    public static String FIND_ROTA_CLIENTE_PEDIDOS = "findRotaClientePedidos";

    /**
     * Uses the shared five-key filter and forwards it in the usual argument order.
     */
    public List findRotaClientePedidos(CoreRequestContext request) throws ExceptionService {
        Date dataIn = (Date) request.getAttribute("dataIn");
        Date dataFim = (Date) request.getAttribute("dataFim");
        Pessoa pessoa = (Pessoa) request.getAttribute("pessoa");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Short pedidosGrupoPessoa = (Short) request.getAttribute("pedidosGrupoPessoa");
        return CoreDAOFactory.getInstance().getRelacionamentoPessoaDAO().findRotaClientePedidos(dataIn, dataFim, pessoa, empresa, pedidosGrupoPessoa);
    }

    public static String FIND_PRAZO_MEDIO_ENTREGA = "findPrazoMedioEntrega";

    /**
     * Returns a boxed Double rather than a List, so the DAO's value, including null, reaches the
     * caller without unboxing. The "pedidosGrupoPessoa" key is not read.
     */
    public Double findPrazoMedioEntrega(CoreRequestContext request) throws ExceptionService {
        Date dataIn = (Date) request.getAttribute("dataIn");
        Date dataFim = (Date) request.getAttribute("dataFim");
        Pessoa pessoa = (Pessoa) request.getAttribute("pessoa");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        // The DAO receives only the date range, the person and the company, in that order.
        return CoreDAOFactory.getInstance().getRelacionamentoPessoaDAO().findPrazoMedioEntrega(dataIn, dataFim, pessoa, empresa);
    }
}
