/*
 * Runs an HQL query on the shared CoreBdUtil session and returns every CurriculoColaborador whose
 * funcao identifier equals the given Funcao's identifier.
 */
package selverio.service.impl.rh.curriculocolaborador;

import selverio.model.vo.Funcao;

import java.util.List;

import selverio.database.mentor.CoreBdUtil;

public class BuscaCurriculoUtilites{
   
    public List buscaCurriculoPorFuncao(Funcao funcao){
	String hql = " from CurriculoColaborador curriculo "
		+ " where curriculo.funcao.identificador= :idFuncao ";
	
	List retorno = CoreBdUtil.getInstance().getSession().createQuery(hql)
		.setLong("idFuncao", funcao.getIdentificador())
		.list();
	
	return retorno;
    }
    
}
