/*
 * Runs a stored HQL query and, recursively, its child queries, nesting each child's rows inside
 * every parent row. The class is its own ResultTransformer, so each row comes back as an
 * insertion-ordered map from column alias to value. A child query sees the caller's parameters
 * plus its parent row's columns, so it can bind parent values by name.
 */
package selverio.service.impl.buildbusinessintelligence.builder.impl;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.BusinessIntConsHQL;
import selverio.model.vo.BusinessIntelligence;
import selverio.service.impl.buildbusinessintelligence.builder.BIBaseBuilder;
import selverio.service.impl.buildbusinessintelligence.model.DataParams;
import selverio.service.impl.buildbusinessintelligence.model.DataResult;

import org.hibernate.Query;
import org.hibernate.transform.ResultTransformer;

public class BIHQLBuilder implements BIBaseBuilder, ResultTransformer {
	
	public DataResult buildBI(BusinessIntelligence bu, DataParams parametros) {
		List ret = buildList(bu.getBusinessIntConsHQL(), parametros.getParamsTodos());		
		DataResult d = new DataResult(ret, parametros, bu);
		return d;
	}

	private List<Map> buildList(BusinessIntConsHQL b, Map parametros) {
		Query query = getQuery(b, parametros);
		List<Map> results = query.list();
		// For each parent row the parameters are copied into a sorted map and the row's columns
		// laid over them, so a column wins over a parameter with the same name.
		if (b.getConsultasHQL().size() > 0) {
			for (Map result : results) {
				TreeMap aux = new TreeMap();
				aux.putAll(parametros);
				aux.putAll(result);
				buildList(b, result, aux);				
			}
		}
		return results;
	}
	
	private void buildList(BusinessIntConsHQL b, Map result, Map parametros) {
		for (BusinessIntConsHQL bu : b.getConsultasHQL()) {
			List<Map> l = buildList(bu, parametros);
			// The child's rows are stored in the parent row under the child query's name,
			// replacing any column of that name.
			result.put(bu.getNome(), l);
		}
	}
	
	/**
	 * Binds by the value's runtime type. Any type not listed, and null, goes through the String
	 * cast, so values must be one of these types, a String or null.
	 */
	private void setParametro(Query s,String key,Object value){
		
		if(Date.class.isInstance(value)){
			s.setDate(key, (Date)value);
		}else if(Integer.class.isInstance(value)){
			s.setInteger(key, (Integer)value);
		}else if(Long.class.isInstance(value)){
			s.setLong(key, (Long)value);
		}else if(Short.class.isInstance(value)){
			s.setShort(key, (Short)value);
		}else	if(Double.class.isInstance(value)){
			s.setDouble(key, (Double)value);
		}else if(Float.class.isInstance(value)){
			s.setFloat(key, (Float)value);
		}
		else{
			s.setString(key, (String)value);
		}
				
		
	}

	protected Query getQuery(BusinessIntConsHQL vo , Map parametros) {
		String queryString = vo.getQuery();
		Query query = CoreBdUtil.getInstance().getSession().createQuery(queryString);	

		// Only names that appear in the query text are bound; a name missing from the map is bound
		// as null through setString.
		for(String paramName : query.getNamedParameters()){
			String key  = paramName;
			Object value = parametros.get(key);			
			setParametro(query, key, value);	
		}
		query.setResultTransformer(this);
		return query;
	}	

	public Object transformTuple(Object[] values, String[] aliases) {
		LinkedHashMap result = new LinkedHashMap();
		for (int i = 0; i < values.length; i++)
			result.put(aliases[i], values[i]);
		return result;
	}
	
	public List transformList(List list) {
		return list;
	}	

}
