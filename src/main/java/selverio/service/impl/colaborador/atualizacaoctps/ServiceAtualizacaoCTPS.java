package selverio.service.impl.colaborador.atualizacaoctps;

import selverio.model.vo.Colaborador;

import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

/** 
 * Classe de serviço responsavel pela atualização da CTPS
 * do colaborador.
 * @sistema Rh
 * 
 */
public class ServiceAtualizacaoCTPS extends CoreService{
    
	//Definição dos comandos
    public static final String ATUALIZACAO_CONTRIBUICAO_SINDICAL = "atualizacaoContribuicaoSindical";
    /**
     * Each constant holds the exact name of the method it triggers, so renaming a method means
     * changing its constant too.
     */
    public static final String BUSCAR_ATUALIZACAO_FERIAS_ANTERIORES = "buscarAtualizacaoFeriasAnteriores";
    public static final String BUSCAR_AFASTAMENTOS_COLABORADOR = "findAfastamentoColaborador";
    public static final String BUSCAR_TRANSFERENCIA_ENTRE_EMPRESAS = "buscarTransferenciaEntreEmpresas";
    
    /**
     * Busca a(s) atualização(ões) Sindical
     * do colaborador
     * @param request
     * @return
     */
    public List atualizacaoContribuicaoSindical(CoreRequestContext request) {
        // The caller must put the employee under the key "colaborador". The same key is read by
        // every command in this class.
        Colaborador colaborador = (Colaborador) request.getAttribute("colaborador");
        return CoreDAOFactory.getInstance().getDAOColaborador().buscarAtSindical(colaborador);
    }

    /**
     * Returns the employee's earlier vacation updates, as loaded by the employee DAO.
     */
    public List buscarAtualizacaoFeriasAnteriores(CoreRequestContext request) {
        Colaborador colaborador = (Colaborador) request.getAttribute("colaborador");
        return CoreDAOFactory.getInstance().getDAOColaborador().buscarAtualizacaoFeriasAnterior(colaborador);
    }
    /**
     * Buscar os afastamentos do colaborador
     * @param request
     * @return
     */
    public List findAfastamentoColaborador(CoreRequestContext request) {
        Colaborador colaborador = (Colaborador) request.getAttribute("colaborador");
        return CoreDAOFactory.getInstance().getDAOColaborador().buscarAfastamentos(colaborador);
    }
    
    /**
     * busca as transferências entre as empresas
     * @param request
     * @return
     */
    public List buscarTransferenciaEntreEmpresas(CoreRequestContext request){
    	Colaborador colaborador = (Colaborador) request.getAttribute("colaborador");
    	// This service only reads and passes through the DAO's list unchanged.
    	return  CoreDAOFactory.getInstance().getDAOColaborador().buscarTransferenciasEntreEmpresas(colaborador);
    }
    
}
