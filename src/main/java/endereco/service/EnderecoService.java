/*
 * Looks up, saves and deletes address records through static methods. Each query or write method
 * opens a session with SessionUtil, does its work through the EnderecoDAO instance or a Hibernate
 * Criteria, and closes the session in a finally block. executeFind builds criteria from one or two
 * property paths with numeric operator codes. For each path, getDataRestriction creates a join
 * alias per dotted segment and asks getExpression for the matching Restrictions criterion.
 * saveOrUpdate and delete commit through SessionUtil before the session closes; the read methods
 * never commit.
 */
package endereco.service;

import selverio.constants.ConstantsFinder;

import endereco.dao.Aliases;
import endereco.dao.EnderecoDAO;
import endereco.database.SessionUtil;
import endereco.vo.CidadeEnd;
import endereco.vo.LogradouroEnd;
import endereco.vo.UnidadeFederativaEnd;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class EnderecoService implements ConstantsFinder{
	
	
	
	/**
	 * Private, so getInstance is the only way to get an instance; every other member is static, so
	 * the instance holds no state.
	 */
	private EnderecoService(){
		
	}
	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static EnderecoService getInstance(){
		
		if(instance == null)
			instance = new EnderecoService();
		return instance;
	}
	

	/**
	 * Maps an operator code to a criterion on fieldName: -1 between, 0 eq, 1 ne, 2 gt, 3 ge, 4 lt,
	 * 5 le, 6 isNull, 7 isNotNull, 8 isEmpty, 9 isNotEmpty, 10 case-insensitive contains.
	 */
	public static Criterion getExpression(String fieldName, Object value,Object valueTo, int option){
		switch(option){
			// value is the lower bound and valueTo the upper bound; no other option reads valueTo.
			case -1	:  return Restrictions.between(fieldName, value, valueTo);
			case 0	:  return Restrictions.eq(fieldName, value);
			case 1	:  return Restrictions.ne(fieldName, value);
			case 2	:  return Restrictions.gt(fieldName, value);
			case 3	:  return Restrictions.ge(fieldName, value);
			case 4	:  return Restrictions.lt(fieldName, value);
			case 5	:  return Restrictions.le(fieldName, value);
			// Options 6 to 9 ignore value; 8 and 9 test a collection property for having no
			// elements or some elements.
			case 6	:  return Restrictions.isNull(fieldName);
			case 7	:  return Restrictions.isNotNull(fieldName);
			case 8	:  return Restrictions.isEmpty(fieldName);
			case 9	:  return Restrictions.isNotEmpty(fieldName);
			// Wraps the value in wildcards, so value "sao" becomes the pattern "%sao%" and matches
			// "São Paulo" regardless of letter case.
			case 10	:  return Restrictions.ilike(fieldName, "%"+value+"%");
			// Any code outside -1..10 throws IllegalArgumentException before a query is built.
			default : throw new IllegalArgumentException("Op\u00c3\u00a7\u00c3\u00a3o de query inv\u00c3\u00a1lida!");
		}
	}

	
	/**
	 * findType 0 filters on one attribute, 1 combines two filters with AND, and 2 combines them
	 * with OR; the list returned by criteria.list() is handed back as is.
	 */
	public static List executeFind(Integer findType, Integer option,Integer secondOption, String attribute,String secondAttribute, Object value, Object valueTo, Object secondValue, Object secondValueTo,Class base)throws Exception {
		// The owner token from createSession is what the finally block passes to closeSession, so
		// the session is released even if building or running the query throws.
		Object sessionOwner = SessionUtil.createSession();
		try{
		Criteria criteria = SessionUtil.getSession().createCriteria(base);
		
		// Single filter, sorted ascending on the same attribute.
		if(findType.intValue() == 0){
			HashMap restrictions  = getDataRestriction(criteria, attribute, value, valueTo, option, 0, null);
						
			criteria.add((Criterion)restrictions.get("crit"));
			criteria.addOrder((Order)restrictions.get("order"));
						
		}else if(findType.intValue() == 1){
			
			
			HashMap restrictions = getDataRestriction(criteria, attribute, value, valueTo, option,0, null);
			
			// If the second path shares a parent path with the first, for example
			// "cidade.nomeCidade" after "cidade.codIBGE", the alias the first call made for
			// "cidade" is looked up and reused, so the same association is not joined twice.
			int lastIndex = secondAttribute.lastIndexOf(".");
			String aliases = null;
			if(lastIndex > -1){
				String aux = secondAttribute.substring(0, lastIndex);							
				aliases = (String)restrictions.get(aux);
			}
			
			// Suffix 1 keeps any aliases this call creates distinct from the first call's: "aux00"
			// for the first path versus "aux01" for the second.
			HashMap secondRestrictions = getDataRestriction(criteria, secondAttribute, secondValue, secondValueTo, secondOption,1,aliases);
			
					
			// Each add is ANDed by Criteria, and the orders sort by the first attribute, then the
			// second.
			criteria.add((Criterion)restrictions.get("crit"));
			criteria.addOrder((Order)restrictions.get("order"));
			criteria.add((Criterion)secondRestrictions.get("crit"));
			criteria.addOrder((Order)secondRestrictions.get("order"));
		}else if(findType.intValue() == 2){
			
			HashMap restrictions = getDataRestriction(criteria, attribute, value, valueTo, option,0, null);
			
			int lastIndex = secondAttribute.lastIndexOf(".");
			String aliases = null;
			if(lastIndex > -1){
				String aux = secondAttribute.substring(0, lastIndex);							
				aliases = (String)restrictions.get(aux);
			}
			
			HashMap secondRestrictions = getDataRestriction(criteria, secondAttribute, secondValue, secondValueTo, secondOption,1,aliases);
			
			// Only the OR of the two criteria is added; this branch adds no ordering.
			criteria.add(Restrictions.or((Criterion)restrictions.get("crit"), (Criterion)secondRestrictions.get("crit")));
			
		}
		// Any other findType adds no restriction, so every row of base is returned.
		List aux = criteria.list();
		return aux;
		}finally{
			SessionUtil.closeSession(sessionOwner);
		}
	}
	
	
	
	
	
	
	
	/**
	 * Walks a dotted path, creating a Criteria alias per segment, and returns a map with the
	 * criterion under "crit", an ascending order under "order", and the attribute's parent path
	 * mapped to its final alias prefix.
	 */
	private static HashMap getDataRestriction(Criteria criteria, String atributo,Object value,Object valueTo, int option, int aliasSuffix, String aliases){
		StringBuffer path = new StringBuffer(atributo);
		int index = 0;
		HashMap result = new HashMap();
		// Reuse branch: aliases is an existing prefix such as "aux10.", so only the last path
		// segment is appended and no alias is created.
		if(aliases != null){
			aliases+=path.substring(path.lastIndexOf(".")+1);
			result.put("crit", getExpression(aliases, value, valueTo, option));
			result.put("order", Order.asc(aliases));
		}else{
			aliases = "";
			int counter = 0 ;
			do{
				index = path.indexOf(".");
				if(index>-1){
					aliases+=path.substring(0, index);
					// Trace for "cidade.unidadeFederativa.descricao" with suffix 0: alias "aux00"
					// for "cidade", then "aux10" for "aux00.unidadeFederativa", and the criterion
					// applies to "aux10.descricao".
					criteria.createAlias(aliases, "aux"+counter+aliasSuffix);
					aliases = "aux"+counter+aliasSuffix+".";
					path = new StringBuffer(path.substring(index+1));
					counter++;
				}else{
					int lastIndex = atributo.lastIndexOf(".");
					// Stores e.g. "cidade.unidadeFederativa" -> "aux10." so executeFind can find
					// the prefix for a second path; a path without dots stores no such key.
					if(lastIndex > -1)
						result.put(atributo.substring(0, lastIndex), aliases);
					aliases+=path;
					result.put("crit", getExpression(aliases, value, valueTo, option));
					result.put("order", Order.asc(aliases));
				}
			}while(index>-1);
		}
		return result;
	}
	

	/**
	 * Any failure is replaced by an Exception that carries only a message, not the original cause.
	 */
	public static Collection findUf()throws Exception{
		Object sessionOwner = null;
		Collection ufs;
		try{
			
			sessionOwner = SessionUtil.createSession();
			EnderecoDAO dao = EnderecoDAO.getInstance();
			ufs = dao.findDistinctUfs();
		}catch(Exception e){
			throw new Exception("Erro ao recuperar as UFs");
		}finally{
			SessionUtil.closeSession(sessionOwner);
		}
		SessionUtil.closeSession(sessionOwner);
		return ufs;
	}
	
	/**
	 * Delegates the prepared criteria, orders and aliases to the DAO, printing the stack trace
	 * before throwing a message-only Exception.
	 */
	public static Collection findCriterials(Collection<Criterion> res,Collection<Order> order,Collection<Aliases> aliases,Class classe)throws Exception{
		Object sessionOwner = null;
		Collection criterials;
		try{
			
			sessionOwner = SessionUtil.createSession();
			EnderecoDAO dao = EnderecoDAO.getInstance();
			criterials = dao.findCriterials(res,order,aliases,classe);
			
		}catch(Exception e){
			e.printStackTrace();
			throw new Exception("Erro ao recuperar as UFs");
		}finally{
			SessionUtil.closeSession(sessionOwner);
		}
		SessionUtil.closeSession(sessionOwner);
		return criterials;
	}
	
	
	/**
	 * Returns from inside try; the finally block still closes the session.
	 */
	public static UnidadeFederativaEnd findUfFromSigla(String uf)throws Exception{
		Object sessionOwner = null;
		try{
			
			sessionOwner = SessionUtil.createSession();
			EnderecoDAO dao = EnderecoDAO.getInstance();
			return dao.findUfFromSigla(uf);
		}catch(Exception e){
			e.printStackTrace();
			throw new Exception("Não foi encontrado UF"+uf);
		}finally{
			SessionUtil.closeSession(sessionOwner);
		}
	}
	
	
	public static Collection findCidade(String uf)throws Exception{
		Object sessionOwner = null;
		Collection cidades;
		try{
			
			sessionOwner = SessionUtil.createSession();
			EnderecoDAO dao = EnderecoDAO.getInstance();
			cidades = dao.findCidadesFromUf(uf);
			
		}catch(Exception e){
			e.printStackTrace();
			throw new Exception("Não foi encontrado UF"+uf);
		}finally{
			SessionUtil.closeSession(sessionOwner);
		}
		SessionUtil.closeSession(sessionOwner);
		return cidades;
	}
	
	
	public static Collection findBairro(String cidade)throws Exception{
		Object sessionOwner = null;
		Collection bairros;
		try{
			
			sessionOwner = SessionUtil.createSession();
			EnderecoDAO dao = EnderecoDAO.getInstance();
			bairros = dao.findBairrosFromCidade(cidade);
			
		}catch(Exception e){
			e.printStackTrace();
			throw new Exception("Não foi encontrada cidade "+cidade);
		}finally{
			SessionUtil.closeSession(sessionOwner);
		}
		SessionUtil.closeSession(sessionOwner);
		return bairros;
	}
	
	
	/**
	 * Rethrows the original exception unchanged.
	 */
	public static Collection findAll(Class classe,String orderby,boolean asc)throws Exception{
		Object sessionOwner = null;
		Collection found;
		try{
			
			sessionOwner = SessionUtil.createSession();
			EnderecoDAO dao = EnderecoDAO.getInstance();
			found = dao.findAll(classe,orderby,asc);
			
		}catch(Exception e){
			throw e;
		}finally{
			SessionUtil.closeSession(sessionOwner);
		}
		SessionUtil.closeSession(sessionOwner);
		return found;
	}
	
	/**
	 * Commits before the finally block closes the session; failures are rethrown wrapped with the
	 * original exception as their cause.
	 */
	public static Object saveOrUpdate(Object object)throws Exception{
		Object sessionOwner = null;
		
		try{
			
			sessionOwner = SessionUtil.createSession();
			EnderecoDAO dao = EnderecoDAO.getInstance();
			Object result = dao.saveOrUpdate(object);
			SessionUtil.commitTransaction(sessionOwner);
			return result;
		}catch(Exception e){
			throw new Exception(e);
		}finally{
			SessionUtil.closeSession(sessionOwner);
		}
	}
	
	
	public static void delete(Object object)throws Exception{
		Object sessionOwner = null;
		
		try{
			
			sessionOwner = SessionUtil.createSession();
			EnderecoDAO dao = EnderecoDAO.getInstance();
			dao.delete(object);
			SessionUtil.commitTransaction(sessionOwner);
			
		}catch(Exception e){
			throw new Exception(e);
		}finally{
			SessionUtil.closeSession(sessionOwner);
		}
	}
	
	   /**
	    * Only a HibernateException is turned into a message-only Exception; any other exception
	    * propagates as thrown.
	    */
	   public static CidadeEnd findCidadeFromCep(String cep)throws Exception{
        Object sessionOwner = null;
        CidadeEnd cidade;
        try{

            sessionOwner = SessionUtil.createSession();
            EnderecoDAO dao = EnderecoDAO.getInstance();
            cidade =  dao.findCidadeFromCep(cep);
        }catch(HibernateException e){
            e.printStackTrace();
            throw new Exception("Não foi encontrado CEP "+cep);
        }finally{
            SessionUtil.closeSession(sessionOwner);
        }
        SessionUtil.closeSession(sessionOwner);
        return  cidade;
    }

    public static CidadeEnd findCidadeFromCodIBGE(String codigo)throws Exception{
        Object sessionOwner = null;
        CidadeEnd cidade;
        try{

            sessionOwner = SessionUtil.createSession();
            EnderecoDAO dao = EnderecoDAO.getInstance();
            cidade =  dao.findCidadeFromCodIBGE(codigo);
        }catch(HibernateException e){
            e.printStackTrace();
            throw new Exception("erro ao pesquisar"+codigo);
        }finally{
            SessionUtil.closeSession(sessionOwner);
        }
        SessionUtil.closeSession(sessionOwner);
        return  cidade;
    }


    public static LogradouroEnd findLogradouroFromCep(String cep)throws Exception{
        Object sessionOwner = null;
        LogradouroEnd logradouro;

        try{

            sessionOwner = SessionUtil.createSession();
            EnderecoDAO dao = EnderecoDAO.getInstance();
            logradouro =  dao.findLogradouroFromCep(cep);

        }catch(HibernateException e){
            e.printStackTrace();
            throw new Exception("Não foi encontrado logradouro com o cep informado "+cep);
        }finally{
            SessionUtil.closeSession(sessionOwner);
        }
        SessionUtil.closeSession(sessionOwner);
        return  logradouro;
    }
	
	/**
	 * Holds the instance that getInstance creates on its first call.
	 */
	private static EnderecoService instance = null;

}
