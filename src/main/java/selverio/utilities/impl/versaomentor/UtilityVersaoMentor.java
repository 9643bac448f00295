/*
 * Runs a version check over the entities known to the Hibernate session factory's metamodel. It
 * loads their classes, then passes that one list to four validators in a fixed order, each
 * appending to a shared error list while reporting progress to the listener. The accumulated
 * errors are returned. Any exception escaping a stage is logged and rethrown as ExceptionService,
 * so later stages do not run.
 */
package selverio.utilities.impl.versaomentor;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.model.impl.ErrorLog;
import selverio.utilities.CoreUtility;
import selverio.utilities.impl.versaomentor.listener.ListenerValidacaoVersao;

import org.apache.log4j.Logger;
import org.hibernate.mapping.JoinedSubclass;
import org.hibernate.mapping.RootClass;

import javax.persistence.metamodel.EntityType;

public class UtilityVersaoMentor extends CoreUtility {

	private static Logger logger = Logger.getLogger(UtilityVersaoMentor.class);

	public List<ErrorLog> validaVersaoMentor(ListenerValidacaoVersao l)
			throws ExceptionService{
		try
		{
			List<ErrorLog> errors = new LinkedList<ErrorLog>();

			Iterator it = CoreBdUtil.getInstance().getSessionFactory().getMetamodel().getEntities().iterator();
			// Only entity types, RootClass and JoinedSubclass mappings become classes; other
			// mapping types are dropped.
			List<Class> found = toList(it);

			// Stage numbers run from 1 to 5 of 5; the fifth only signals completion and does no
			// checking.
			l.etapaValidacaoMentor(1, 5, "Validando inicializacao");
			new AuxValidaInicializacaoClasses().validaInicializacaoClasses(found,errors, l);
			
			l.etapaValidacaoMentor(2, 5, "Validando Mapeamento - Dinamyc Class / Fields");
			new AuxValidaDinamycMethodsAnnotation().validaInicializacaoClasses(found,errors, l);
			
			l.etapaValidacaoMentor(3, 5, "Comparando estrutura das classes com banco de dados");
			// This stage catches each class's failure and records it as an error instead of ending
			// the run.
			new AuxValidaClassesBD().testarClassesBD(found,errors, l);
			
			l.etapaValidacaoMentor(4, 5, "Validando Mapeamentos/annotations");
			new AuxValidaMapeamentos().validaInicializacaoClasses(found,errors, l);
			
			l.etapaValidacaoMentor(5, 5, "Finalizado");
			
			return errors;
		}
		catch (Exception ex)
		{
			logger.error(ex.getClass(), ex);
			// The cause's message is appended directly after the fixed text, with no separating
			// space.
			throw new ExceptionService(
					"Erro ao validar a versao." + ex.getMessage(), ex);
		}
	}

	
	private List toList(Iterator en) {
		List aux = new LinkedList();
		while (en.hasNext()) {
			String name = null;
			Object ob = en.next();
			if (ob instanceof EntityType) {
				name = ((EntityType) ob).getJavaType().getName();
			} else if (ob instanceof RootClass) {
				RootClass st = (RootClass) ob;
				name = st.getClassName();
			} else if (ob instanceof JoinedSubclass) {
				JoinedSubclass st = (JoinedSubclass) ob;
				name = st.getClassName();
			}
			// A class that cannot be loaded is logged through java.util.logging and left out, so
			// later stages never see it.
			if (name != null) {
				try {
					aux.add(Class.forName(name));
				} catch (ClassNotFoundException ex) {
					java.util.logging.Logger.getLogger(UtilityVersaoMentor.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}
		return aux;
	}

}
