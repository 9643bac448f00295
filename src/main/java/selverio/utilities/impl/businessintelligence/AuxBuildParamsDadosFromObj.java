/*
 * Copies values from a live domain object into the parameters of a BI definition by reflection.
 * Additional data items read their reflection path. When that path is blank and the item's search
 * class names the object's class, they read their search method instead. Option-99 condition nodes
 * are filled only when the model class names the object's class, reading their reflection path or
 * else their attribute. Both trees are walked depth first and updated in place. A null value found
 * leaves the parameter as it was.
 */
package selverio.utilities.impl.businessintelligence;

import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.finder.queryfieldfinder.finderrestrictions.FinderRestrictionsFactory;
import selverio.finder.queryfieldfinder.finderrestrictions.OpFinder;
import selverio.model.vo.BusinessIntelligence;
import selverio.model.vo.ClasseModeloBI;
import selverio.model.vo.DadoAdicionalBI;
import selverio.model.vo.WhereNodeBI;
import selverio.utilities.CoreUtilityFactory;

import org.hibernate.proxy.HibernateProxy;

public class AuxBuildParamsDadosFromObj {

	/**
	 * A null object or BI makes this a no-op. Condition nodes are walked only when the objects
	 * part and its model class both exist.
	 */
	void buildBIDadosAdicionais(Object obj, BusinessIntelligence bi) throws ExceptionService {
		if (obj == null) return;
		if (bi == null) return;
		buildDadosAdicionais(obj, bi.getDadosAdicionalBI());
		if (bi.getBusinessIntelligenceObjetos() != null) {
			if (bi.getBusinessIntelligenceObjetos().getClasseModeloBI() != null) {
				buildDadosObjetos(obj, bi.getBusinessIntelligenceObjetos().getClasseModeloBI().getNodosCondicao(), bi.getBusinessIntelligenceObjetos().getClasseModeloBI());
			}
		}
	}

	private void buildDadosAdicionais(Object obj, List<DadoAdicionalBI> dadosAdicionalBI) throws ExceptionService {
		for (DadoAdicionalBI d : dadosAdicionalBI) {
			setParamAd(d, obj);
			buildDadosAdicionais(obj, d.getDadoAdicionalBIFilhos());
		}
	}

	/**
	 * Blank means null or only whitespace. The search-method fallback needs the search class to
	 * equal the object's own runtime canonical name, ignoring case, with no proxy unwrapping here.
	 */
	private void setParamAd(DadoAdicionalBI d, Object obj) throws ExceptionService {
		String path = d.getValorInfReflection();
		if (path == null || path.trim().length() == 0) {
			if (d.getClassePesquisa() == null || !d.getClassePesquisa().equalsIgnoreCase(obj.getClass().getCanonicalName())){
				return;
			}
			path = d.getMetodoPesquisa();
		}
		if (path == null || path.trim().length() == 0) {
			return;
		}
		// The value is stored through toString(), so an Integer 42 becomes "42".
		Object found = getValueFromObj(obj, path);
		if (found != null) {
			d.setValorParametro(found.toString());
		}
	}

	private void buildDadosObjetos(Object obj, List<WhereNodeBI> whereNode, ClasseModeloBI cl) throws ExceptionService {
		for (WhereNodeBI d : whereNode) {
			Class objClass = obj.getClass();
			// A Hibernate proxy's runtime class is a generated subclass, so its persistent class
			// is taken for the name comparison.
			if (obj instanceof HibernateProxy) {
			     objClass = ((HibernateProxy) obj).getHibernateLazyInitializer().getPersistentClass();
			}
			// Only option-99 nodes whose model class matches, ignoring case, are filled. Children
			// are descended into either way.
			if (d.getOpcao() == 99 && cl.getClasse().equalsIgnoreCase(objClass.getCanonicalName())) {
				setParamWh(d, obj);
			}
			buildDadosObjetos(obj, d.getFilhos(), cl);
		}
	}

	private void setParamWh(WhereNodeBI d, Object obj) throws ExceptionService {
		String path = d.getValorInfReflection();
		// The reflection path wins, and the attribute name is the fallback.
		if (path == null || path.trim().length() == 0) {
			path = d.getAtributo();
		}
		if (path == null || path.trim().length() == 0) {
			return;
		}
		Object found = getValueFromObj(obj, path);
		if (found != null) {
			// The restriction is picked from the found value's runtime class, not from the node,
			// and both parameters get the same string.
			OpFinder op = FinderRestrictionsFactory.getRestrictions(found.getClass());
			d.setParametro1(op.convertValueToStringNative(found));
			d.setParametro2(op.convertValueToStringNative(found));
		}
	}

	private Object getValueFromObj(Object obj, String path) throws ExceptionService {
		// The path is resolved through the reflection utility's getter lookup, whose
		// ExceptionService propagates unchanged.
		return CoreUtilityFactory.getUtilityReflection().getFieldValueFromGetMethod(path, obj);
	}
}
