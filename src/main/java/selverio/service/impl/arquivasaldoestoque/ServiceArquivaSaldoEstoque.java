/*
 * Saves and deletes stock-balance archives. The entity is read from the request context under
 * "arquivaSaldoEstoque". Each constant matches the name of the operation method it stands for.
 */
package selverio.service.impl.arquivasaldoestoque;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.model.vo.ArquivaSaldoEstoque;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceArquivaSaldoEstoque extends CoreService {

	public static final String SALVA_ARQUIVA_SALDO_ESTOQUE = "salvaArquivaSaldoEstoque";
	public static final String DELETA_ARQUIVA_SALDO_ESTOQUE = "deleteArquivaSaldoEstoque";
	
	public ArquivaSaldoEstoque salvaArquivaSaldoEstoque(CoreRequestContext cq) throws ExceptionDatabase {
		ArquivaSaldoEstoque arq = (ArquivaSaldoEstoque) cq.getAttribute("arquivaSaldoEstoque");
		
		// The archiving step runs before the entity is saved, so a failure there stops the save.
		CoreDAOFactory.getInstance().getDAOArquivaSaldoEstoque().executaArquivamento(arq);
		
		return (ArquivaSaldoEstoque) CoreDAOFactory.getInstance().getDAOArquivaSaldoEstoque().saveOrUpdate(arq);
	}
	
	public void deleteArquivaSaldoEstoque(CoreRequestContext cq) throws ExceptionDatabase {
		ArquivaSaldoEstoque arq = (ArquivaSaldoEstoque) cq.getAttribute("arquivaSaldoEstoque");
		
		// Balances are unarchived before the archive record is deleted, so the record still exists
		// while that step runs.
		CoreDAOFactory.getInstance().getDAOArquivaSaldoEstoque().desarquivarSaldos(arq);
		
		CoreDAOFactory.getInstance().getDAOArquivaSaldoEstoque().delete(arq);
	} 
}
