/*
 * Exposes one service operation, named by GERAR_FORNECEDOR_CONSUMO_ATIVO_CTF, that calls
 * UtilGerarFornecedorConsumoAtivo.gerarFornecedorConsumoAtivoCtf without reading the request.
 */
package selverio.service.impl.ctf;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceCtf  extends CoreService {

	public static final String GERAR_FORNECEDOR_CONSUMO_ATIVO_CTF = "gerarFornecedorConsumoAtivoCtf";
	
	public void gerarFornecedorConsumoAtivoCtf(CoreRequestContext r) throws ExceptionService {
		UtilGerarFornecedorConsumoAtivo.gerarFornecedorConsumoAtivoCtf();
	}
	
}
