package selverio.utilities.impl.versaomentor;

import java.util.List;

import selverio.model.impl.ErrorLog;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.utilities.impl.versaomentor.listener.ListenerValidacaoVersao;

public class AuxValidaClassesBD {

	private final int ERROR_TYPE = 1;
	
	/**
	 * Runs the database check once per class and reports progress after each one, counting from 1
	 * up to the list size; failures are appended to errors rather than thrown.
	 */
	public void testarClassesBD(List<Class> classes, List<ErrorLog> errors, ListenerValidacaoVersao listener){
		int total = classes.size();
		int count = 1;	
		for (Class clazz : classes)
		{
			testClass(clazz, errors);			
			listener.itemValidacaoMentor(count, total, "Validando classe " + clazz.getCanonicalName());
			count++;
		}
	}	
	
	private void testClass(Class toTest, List<ErrorLog> errors){
		if (toTest == null)
			return;

		try
		{
			CoreRequestContext r = new CoreRequestContext();
			r.setAttribute("clazz", toTest);
			System.out.println("Classe: " + toTest);
			CoreServiceFactory.getServiceSuiteVersao().execute(r, "testSelectFromClassOnBD");
		} catch (Exception ex){
			// When the exception wraps a cause that itself has a cause, the message is read two
			// levels down; otherwise it is read from the deepest level available.
			Throwable causa = ex.getCause() == null ? ex : (ex.getCause().getCause() == null ? ex.getCause() : ex.getCause().getCause());
			String erros = "Erro ao verificar a classe" + toTest + ":\n" + causa.getMessage();
			ErrorLog error = new ErrorLog(ERROR_TYPE, erros);
			errors.add(error);
		}
			
	}
}
