/*
 * Shared BI helpers: List and Set type tests, evaluation of relative date expressions and
 * conversion of stored strings to typed values. It also builds the report parameter map, generates
 * the serial and delegates to the two helper classes. The convertExpression overloads pick a named
 * base date (current date, current date-time, or the first or last day of the month) and shift it
 * by years, months, days and hours. The auxiliary classes call them to fill parameters.
 * getParamsBI then turns those strings back into typed values through convertStringToObject.
 */
package selverio.utilities.impl.businessintelligence;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import selverio.exceptions.ExceptionService;
import selverio.finder.queryfieldfinder.finderrestrictions.FinderRestrictionsFactory;
import selverio.finder.queryfieldfinder.finderrestrictions.OpFinder;
import selverio.model.vo.BusinessIntelligence;
import selverio.model.vo.BusinessIntelligenceDados;
import selverio.model.vo.DadoAdicionalBI;
import selverio.model.vo.DadoAdicionalBIExp;
import selverio.model.vo.Empresa;
import selverio.model.vo.WhereNodeBIExp;
import selverio.tools.DateUtil;
import selverio.tools.StringUtil;
import selverio.util.CoreReportUtil;
import selverio.utilities.CoreUtility;
import selverio.utilities.CoreUtilityFactory;

import org.apache.log4j.Logger;

public class UtilityBusinessIntelligence extends CoreUtility {

	private static Logger logger = Logger.getLogger(UtilityBusinessIntelligence.class);

	/**
	 * True when the class is List or Set itself, or declares one of them directly.
	 */
	public boolean classISCollecion(Class<?> type) {
		if (classISList(type)) {
			return true;
		} else if (classISSet(type)) {
			return true;
		}
		return false;
	}

	public boolean classISList(Class<?> type) {
		// Only interfaces the class declares itself are checked, not inherited ones. ArrayList
		// passes because it declares List, while a subclass of ArrayList that declares no
		// interfaces does not.
		Class<?>[] interfaces = type.getInterfaces();
		for (Class c : interfaces) {
			if (c.equals(List.class)) {
				return true;
			}
		}
		if (type.equals(List.class)) {
			return true;
		}
		return false;
	}

	public boolean classISSet(Class<?> type) {
		// Same direct-interface test against Set; HashSet declares Set and passes.
		Class<?>[] interfaces = type.getInterfaces();
		for (Class c : interfaces) {
			if (c.equals(Set.class)) {
				return true;
			}
		}
		if (type.equals(Set.class)) {
			return true;
		}
		return false;
	}

	public Date convertExpression(WhereNodeBIExp expressao) {
		Date base = null;
		if (expressao == null) {
			return null;
		}
		if (expressao.getVariavel() == null) {
			return null;
		}
		// Names are matched ignoring case. An unrecognised name leaves base null.
		if (expressao.getVariavel().equalsIgnoreCase("data_atual")) {
			base = DateUtil.getCurrentDate();
		} else if (expressao.getVariavel().equalsIgnoreCase("data_atual_hora")) {
			base = DateUtil.getCurrentDateTime();
		} else if (expressao.getVariavel().equalsIgnoreCase("primeiro_dia_mes")) {
			base = DateUtil.getCurrentDate();
			GregorianCalendar gc = new GregorianCalendar();
			gc.setTime(base);
			// getMinimum is 1 for the Gregorian calendar, so this is the first of the current
			// month, keeping the base's time of day.
			gc.set(GregorianCalendar.DAY_OF_MONTH, gc.getMinimum(GregorianCalendar.DAY_OF_MONTH));
			base = gc.getTime();
		} else if (expressao.getVariavel().equalsIgnoreCase("ultimo_dia_mes")) {
			base = DateUtil.getCurrentDate();
			GregorianCalendar gc = new GregorianCalendar();
			gc.setTime(base);
			// getActualMaximum is the length of the current month, for example 29 for February in
			// a leap year.
			gc.set(GregorianCalendar.DAY_OF_MONTH, gc.getActualMaximum(GregorianCalendar.DAY_OF_MONTH));
			base = gc.getTime();
		}

		Short years, dias, horas, meses;
		years = expressao.getAnos();
		dias = expressao.getDias();
		horas = expressao.getHoras();
		meses = expressao.getMeses();
		// Missing offsets count as zero, and negative ones shift backwards.
		if (years == null) years = 0;
		if (dias == null) dias = 0;
		if (horas == null) horas = 0;
		if (meses == null) meses = 0;

		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(base);
		gc.set(GregorianCalendar.YEAR, gc.get(GregorianCalendar.YEAR) + years);		
		// Offsets use set on a lenient calendar, so overflow rolls forward. From 31 January, meses
		// 1 gives 31 February, which normalises to 3 March, or 2 March in a leap year.
		gc.set(GregorianCalendar.MONTH, gc.get(GregorianCalendar.MONTH) + meses);		
		gc.set(GregorianCalendar.DAY_OF_MONTH, gc.get(GregorianCalendar.DAY_OF_MONTH) + dias);		
		gc.set(GregorianCalendar.HOUR_OF_DAY, gc.get(GregorianCalendar.HOUR_OF_DAY) + horas);
		base = gc.getTime();

		return base;
	}
	
	public Date convertExpression(DadoAdicionalBIExp expressao) {
		Date base = null;
		if (expressao == null) {
			return null;
		}
		if (expressao.getVariavel() == null) {
			return null;
		}
		if (expressao.getVariavel().equalsIgnoreCase("data_atual")) {
			base = DateUtil.getCurrentDate();
		} else {
			base = DateUtil.getCurrentDateTime();
		} 
		Short years, dias, horas, meses;
		years = expressao.getAnos();
		dias = expressao.getDias();
		horas = expressao.getHoras();
		meses = expressao.getMeses();
		if (years == null) years = 0;
		if (dias == null) dias = 0;
		if (horas == null) horas = 0;
		if (meses == null) meses = 0;
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(base);
		gc.set(GregorianCalendar.YEAR, gc.get(GregorianCalendar.YEAR) + years);		
		// add, unlike set in the other overload, clamps the day, so 31 January plus one month
		// gives 28 February, or 29 in a leap year.
		gc.add(GregorianCalendar.MONTH, meses);
		gc.set(GregorianCalendar.DAY_OF_MONTH, gc.get(GregorianCalendar.DAY_OF_MONTH) + dias);		
		gc.set(GregorianCalendar.HOUR_OF_DAY, gc.get(GregorianCalendar.HOUR_OF_DAY) + horas);
		// The boundary applies to the shifted month: from 15 January with meses 1, ultimo_dia_mes
		// gives 28 February, or 29 in a leap year.
		if (expressao.getVariavel().equalsIgnoreCase("primeiro_dia_mes")) {
			gc.set(GregorianCalendar.DAY_OF_MONTH, gc.getMinimum(GregorianCalendar.DAY_OF_MONTH));
		} else if(expressao.getVariavel().equalsIgnoreCase("ultimo_dia_mes")) {
			gc.set(GregorianCalendar.DAY_OF_MONTH, gc.getActualMaximum(GregorianCalendar.DAY_OF_MONTH));
		}
		base = gc.getTime();
		return base;
	}

	public Object convertStringToObject(String classe, String value) {
		// A null classe or null value gives null. Otherwise the restriction found by class name
		// parses the string.
		if (classe == null) return null;
		// Dates use the HH pattern, which reads a 24 hour clock.
		OpFinder op = FinderRestrictionsFactory.getRestrictions(classe, "dd/MM/yyyy HH:mm");
		Object param1 = null;
		if (value != null) {
			param1 = op.convertStrNativeValue(value);
		}
		return param1;
	}

	public static HashMap getParamsBI(HashMap h, BusinessIntelligence bi, Empresa emp) {
		// Uses the BI's own top-level additional data list.
		return getParamsBI(h, bi.getDadosAdicionalBI(), bi, emp);
	}

	public static HashMap getParamsBI(HashMap h, List arrayDadosAdicionais, BusinessIntelligence bi, Empresa emp) {

		// Reuses h when given, else starts a new map, and returns it.
		if (h == null) {
			h = new HashMap();
		}
		// Only the given list is read, and child items are not visited. Each value becomes an
		// instance of its declared class, keyed by description.
		for (Object o : arrayDadosAdicionais) {
			DadoAdicionalBI d = (DadoAdicionalBI) o;
			h.put(d.getDescricaoParametro(), CoreUtilityFactory.getUtilityBusinessIntelligence().convertStringToObject(d.getClasseParametro(), d.getValorParametro()));
		}// fim for

		// Image entries are put after the parameters, so an image whose description equals a
		// parameter's description replaces that parameter's value.
		for (Object o : bi.getDadosImagens()) {
			BusinessIntelligenceDados d = (BusinessIntelligenceDados) o;
			h.put(d.getDescricao(), d.getDados());
		}
		// Company default report parameters are added last.
		CoreReportUtil.instance(emp).getDefaultParams(h);
		return h;
	}

	public void generateSerialBI(BusinessIntelligence bi) {
		// The serial joins three parts from StringUtil.completaZeros, with widths 14, 14 and 6:
		// the company's CNPJ, the responsible person's CNPJ and the identifier.
		String serial = "";
		serial += StringUtil.completaZeros(StringUtil.refina(bi.getEmpresa().getPessoa().getComplemento().getCnpj()), 14, true);
		serial += StringUtil.completaZeros(StringUtil.refina(bi.getPessoaResponsavel().getComplemento().getCnpj()), 14, true);
		serial += StringUtil.completaZeros(bi.getIdentificador().toString(), 6, true);
		bi.setSerialLocalBI(serial);
	}

	public void buildBIDadosAdicionaisFromObj(Object obj, BusinessIntelligence bi) throws ExceptionService {
		// A fresh helper per call keeps no state between calls.
		new AuxBuildParamsDadosFromObj().buildBIDadosAdicionais(obj, bi);
	}

	public void buildExprDefValuesBI(BusinessIntelligence bi) throws ExceptionService {
		// Fresh helper per call, like the method above.
		new AuxBuildDefaValuesParams().buildDefValuesParams(bi);
	}

}
