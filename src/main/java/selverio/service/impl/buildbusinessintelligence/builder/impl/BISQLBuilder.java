/*
 * Runs a tree of native SQL queries and returns each top-level row as a map from column name to
 * value, with the rows of any nested query stored under that query's name. buildBI hands the
 * merged parameters to buildList, which runs the query. For each row, buildList then runs every
 * child query with the caller's parameters overlaid by that row's columns, recursing down the
 * tree. Named SQL parameters are bound from that map by Java type, and the class acts as its own
 * result transformer, so rows arrive as ordered maps.
 */
package selverio.service.impl.buildbusinessintelligence.builder.impl;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.BusinessIntConsSQL;
import selverio.model.vo.BusinessIntelligence;
import selverio.service.impl.buildbusinessintelligence.builder.BIBaseBuilder;
import selverio.service.impl.buildbusinessintelligence.model.DataParams;
import selverio.service.impl.buildbusinessintelligence.model.DataResult;

import org.hibernate.Query;
import org.hibernate.transform.ResultTransformer;

public class BISQLBuilder implements BIBaseBuilder, ResultTransformer {
	
	
	@Override
	public DataResult buildBI(BusinessIntelligence bu, DataParams parametros) {				
		List data =  buildList(bu.getBusinessIntConsSQL(), parametros.getParamsTodos());
		DataResult ret = new DataResult(data,parametros,bu);
		return ret;
	}
	
	
	private List<Map> buildList(BusinessIntConsSQL b,Map parametros){
		// A missing or blank query stops the whole build, including when it belongs to a nested
		// child query.
		if(b.getQuery()==null || b.getQuery().trim().length()==0) throw new RuntimeException("Informe a consulta para cada query.");
			Query query = getQuery(b,parametros);
			List<Map> results = query.list();
			for (Map result : results) {
				TreeMap aux = new TreeMap();
				// Row columns are added after the parameters, so a column overrides a parameter of
				// the same name for the child queries; with parameter id=1 and row column id=7,
				// children see id=7.
				aux.putAll(parametros);
				aux.putAll(result);
				buildList(b,result,aux);
			}
			return results;
		
	}
	
	// Executa as subconsultas para a linha e guarda o resultado sob o nome de cada subconsulta
	private void buildList(BusinessIntConsSQL b, Map result,Map parametros){
		for (BusinessIntConsSQL bu : b.getConsultasSQL()) {
			buildList(bu,parametros);
			List<Map>l = buildList(bu,parametros);
			result.put(bu.getNome(), l);			
		}
		
	}
	
	/**
	 * Dates and the listed numeric wrappers get typed binding; anything else is cast to String, so
	 * null binds as a null string and any other non-String type fails the cast.
	 */
	private void setParametro(Query query,String key,Object value){
		if(Date.class.isInstance(value)){
			query.setDate(key, (Date) value);
		}else if(Integer.class.isInstance(value)){
			query.setInteger(key, (Integer) value);
		}else if(Long.class.isInstance(value)){
			query.setLong(key, (Long) value);
		}else if(Short.class.isInstance(value)){
			query.setShort(key, (Short) value);
		}else if(Double.class.isInstance(value)){
			query.setDouble(key, (Double) value);
		}else if(Float.class.isInstance(value)){
			query.setFloat(key, (Float) value);
		}else
			query.setString(key, (String) value);
	}
	
	protected Query getQuery(BusinessIntConsSQL vo,Map parametros) {
		String sql = vo.getQuery();
		Query query =  CoreBdUtil.getInstance().getSession().createSQLQuery(sql);
		// Each named parameter in the SQL is looked up under the same name, and a key absent from
		// the map binds null.
		for (String parameterName: query.getNamedParameters()) {
			String key =parameterName;
				Object value = parametros.get(key);
				setParametro(query, key, value);
		}
		query.setResultTransformer(this);
		return query;
	}

	@Override
	public Object transformTuple(Object[] values, String[] names) {
		// A LinkedHashMap keeps the columns in the order the SELECT returns them.
		LinkedHashMap tuple = new LinkedHashMap();
		for (int i = 0; i < values.length; i++) {
			tuple.put(names[i] , values[i]);
		}
		return tuple;
	}

	@Override
	public List transformList(List list) {		
		// The row list is returned unchanged, since each tuple is already a map.
		return list;
	}	

}
