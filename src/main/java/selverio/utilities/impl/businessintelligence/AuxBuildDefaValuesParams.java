/*
 * Fills in default parameter values of a BI definition before use. Additional data items whose
 * type code is 3 get a date from their expression, stored as the Date restriction's native string.
 * Condition nodes under the model class with option 99 and the expression flag set get a computed
 * date in both parameters. Both trees are walked depth first and changed in place, additional data
 * first. Any failure is logged and rethrown as ExceptionService.
 */
package selverio.utilities.impl.businessintelligence;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.finder.queryfieldfinder.finderrestrictions.FinderRestrictionsFactory;
import selverio.finder.queryfieldfinder.finderrestrictions.OpFinder;
import selverio.model.vo.BusinessIntelligence;
import selverio.model.vo.DadoAdicionalBI;
import selverio.model.vo.WhereNodeBI;
import selverio.utilities.CoreUtilityFactory;

import org.apache.log4j.Logger;

public class AuxBuildDefaValuesParams {

	private static final Logger logger = Logger.getLogger(AuxBuildDefaValuesParams.class);
	
	/**
	 * Callers see only ExceptionService, because the checked ClassNotFoundException and
	 * ParseException from the node walk are caught and wrapped here along with every other
	 * exception.
	 */
	public void buildDefValuesParams(BusinessIntelligence bi) throws ExceptionService {
		try {
			putDadosAdicionais(bi.getDadosAdicionalBI(), bi);
			putDadosObjetos(bi);
		} catch (Exception e) {
			logger.error(e.getClass(), e);
			throw new ExceptionService(e);
		}
	}

	/**
	 * Each item is updated before its children, and the recursion stops at an item whose child
	 * list is empty.
	 */
	private void putDadosAdicionais(List<DadoAdicionalBI> dadosAdicionalBI, BusinessIntelligence bi) {
		for (DadoAdicionalBI d : dadosAdicionalBI) {
			Object value = null;
			// Only type code 3 is computed; any other item has its current value read and written
			// back unchanged.
			if (d.getTipoInfValor() == 3) {
				Date aux = CoreUtilityFactory.getUtilityBusinessIntelligence().convertExpression(d.getDadoAdicionalBIExp());
				OpFinder o = FinderRestrictionsFactory.getRestrictions(Date.class);
				value = o.convertValueToStringNative(aux);
			} else {
				value = d.getValorParametro();
			}
			d.setValorParametro((String) value);
			putDadosAdicionais(d.getDadoAdicionalBIFilhos(), bi);
		}
	}

	/**
	 * Returns without change when the BI has no objects part or that part has no model class.
	 */
	private void putDadosObjetos(BusinessIntelligence bi) throws ExceptionService, ClassNotFoundException, ParseException {
		if (bi.getBusinessIntelligenceObjetos() == null) {
			return;
		}
		if (bi.getBusinessIntelligenceObjetos().getClasseModeloBI() == null) {
			return;
		}
		putDadosObjetos(bi.getBusinessIntelligenceObjetos().getClasseModeloBI().getNodosCondicao());
	}

	public void putDadosObjetos(List<WhereNodeBI> whereNodes) throws ClassNotFoundException, ParseException {
		for (WhereNodeBI wh : whereNodes) {
			Object value1 = null, value2 = null;
			if (wh.getOpcao() == 99) {
				// A null flag counts as unset. Both parameters come from the same expression and
				// are converted with the restriction for the node's declared class.
				if (wh.getUsarExpressao() != null && wh.getUsarExpressao() == 1) {
					value1 = CoreUtilityFactory.getUtilityBusinessIntelligence().convertExpression(wh.getExpressao());
					value2 = CoreUtilityFactory.getUtilityBusinessIntelligence().convertExpression(wh.getExpressao());
					OpFinder op = FinderRestrictionsFactory.getRestrictions(wh.getClasse());
					wh.setParametro1(op.convertValueToStringNative(value1));
					wh.setParametro2(op.convertValueToStringNative(value2));
				}
			}
			// Children are visited whether or not this node was rewritten.
			putDadosObjetos(wh.getFilhos());
		}
	}
}
