/*
 * Reads the Funcao stored under the "funcao" attribute of the request context and returns the list
 * that BuscaCurriculoUtilites builds for it.
 */
package selverio.service.impl.buscacurriculo;

import selverio.model.vo.Funcao;

import java.util.List;

import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.rh.curriculocolaborador.BuscaCurriculoUtilites;

public class ServiceBuscaCurriculo extends CoreService {

    /**
     * Equal to the name of the method below, as a string.
     */
    public static final String BUSCA_CURRICULO_POR_FUNCAO = "buscaCurriculoPorFuncao";

    public List buscaCurriculoPorFuncao(CoreRequestContext context){
        Funcao funcao = (Funcao)context.getAttribute("funcao");
        return new BuscaCurriculoUtilites().buscaCurriculoPorFuncao(funcao);
    }

}
