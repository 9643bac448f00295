/*
 * Picks which Sintegra generator handles a request, based on its naturezaOperacao attribute, and
 * returns that generator's result.
 */
package selverio.service.impl.sintegra;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceSintegra extends CoreService{
	
	public static final String GERAR_SINTEGRA = "gerarSintegra";

	@SuppressWarnings("rawtypes")
	public Object gerarSintegra(CoreRequestContext request) throws ExceptionService{
		// If the attribute is absent, this is null and the equals call below throws a
		// NullPointerException.
		Short naturezaOperacao = (Short)request.getAttribute("naturezaOperacao");
		
		// The (short) cast makes the literal box to Short, because Short.equals returns false for
		// an Integer argument. Any value other than 1 or 2 goes to the total generator.
		if(naturezaOperacao.equals((short) 1)){
			SintegraNatOperacaoInterstaduaisSTUtilities sint = new SintegraNatOperacaoInterstaduaisSTUtilities();
			return sint.gerarSintegra(request);
		} else if(naturezaOperacao.equals((short) 2)){
			SintegraNatOperacaoInterstaduaisUtilities sint = new SintegraNatOperacaoInterstaduaisUtilities();
			return sint.gerarSintegra(request);
		} else {
			SintegraNatOperacaoTotalUtilities sint = new SintegraNatOperacaoTotalUtilities();
			return sint.gerarSintegra(request);
		}
	}
}
