/*
 * Hibernate lookups over the address tables (states, cities, neighbourhoods, streets), plus
 * generic Criteria search, merge and delete for any mapped class. Each method uses the session
 * that SessionUtil holds for the current thread, so SessionUtil.createSession must have run on
 * that thread first or a HibernateException is thrown. No method here commits or closes that
 * session. CEP lookups need exactly eight characters after trimming.
 */
package endereco.dao;

import endereco.database.BdUtil;
import endereco.database.SessionUtil;
import endereco.vo.BairroEnd;
import endereco.vo.CidadeEnd;
import endereco.vo.LogradouroEnd;
import endereco.vo.UnidadeFederativaEnd;

import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;

public class EnderecoDAO {

    /**
     * Builds one Criteria on classe from the given restrictions, orders and alias pairs. All three
     * collections must be non-null, though any may be empty, and with no restrictions every row of
     * classe is returned.
     */
    public Collection findCriterials(Collection<Criterion> res, Collection<Order> order, Collection<Aliases> aliases, Class classe) {
	Session session = BdUtil.getInstance().getSession();
	Criteria crit = session.createCriteria(classe);
	for (Object restriction : res) {
		crit.add((Criterion) restriction);
	}
	for (Order o : order) {
		crit.addOrder(o);
	}
	for (Aliases alias : aliases) {
		crit.createAlias(alias.getProperty(), alias.getAlias());
	}
	return crit.list();
    }
    
    /**
     * Lazily creates the shared instance on first call.
     */
    public static EnderecoDAO getInstance() {
	if (instance == null) {
		instance = new EnderecoDAO();
	}
	return instance;
    }
    
	public Collection findDistinctUfs() throws Exception {
		Session session = SessionUtil.getSession();
		return session.createCriteria(UnidadeFederativaEnd.class).list();
	}

	/**
	 * Matches cities by their state's sigla and returns them sorted by name, so an unknown sigla
	 * gives an empty list.
	 */
	public Collection findCidadesFromUf(String uf) throws Exception {
		Session session = SessionUtil.getSession();
		Query query = session.createQuery("from CidadeEnd c where c.unidadeFederativa.sigla=:uf order by c.nomeCidade");
		query.setParameter("uf", uf);
		return query.list();
	}

	public Collection findBairrosFromCidade(String cidade) throws Exception {
		Session session = SessionUtil.getSession();
		Query query = session.createQuery("from BairroEnd b where b.cidade.nomeCidade = :cidade order by b.descricao");
		query.setParameter("cidade", cidade);
		return query.list();
	}

	public CidadeEnd findCidadeFromCep(String cep) throws Exception {
		if (cep==null)
			throw new Exception("don't find city with null cep");
		if (cep.trim().length()!=8)
			throw new Exception("the size of cep number is eigth and don't " + cep.trim() + " cep is:" + cep );
		// Cities are keyed by a CEP ending in 000, so for 01310100 the query looks up 01310000.
		String cepCidade = cep.substring(0,5)+"000";
		Session session = SessionUtil.getSession();
		Query query = session.createQuery("from CidadeEnd b where b.cepCidade = :cep");
		query.setString("cep", cepCidade);
		// Capped at one row so uniqueResult does not throw when several cities share the prefix,
		// and no match returns null.
		query.setMaxResults(1);
		return (CidadeEnd) query.uniqueResult();
	}
	
	public CidadeEnd findCidadeFromCodIBGE(String codIBGE) throws Exception {
		if (codIBGE==null)
			throw new Exception("don't find city with null ibge code");
		Session session = SessionUtil.getSession();
		// A seven-character code splits into state and city parts, so 3550308 gives state 35 and
		// city 50308. A five-character code is matched as the city part alone, and any other
		// length returns null.
		if (codIBGE!=null && codIBGE.trim().length()==7) {
			String codUF = codIBGE.substring(0,2);
			String codCity = codIBGE.substring(2);
			Query query = session.createQuery("from CidadeEnd b where b.codIBGE = :cep and b.unidadeFederativa.codigoIBGE =:cep1");
			query.setString("cep", codCity);
			query.setString("cep1", codUF);
			query.setMaxResults(1);
			return (CidadeEnd) query.uniqueResult();						
		} else if (codIBGE!=null && codIBGE.trim().length()==5){			
			Query query = session.createQuery("from CidadeEnd b where b.codIBGE = :cep");
			query.setString("cep", codIBGE);
			query.setMaxResults(1);
			return (CidadeEnd) query.uniqueResult();			
		} else {
			return null;
		}	
	}	

	public LogradouroEnd findLogradouroFromCep(String cep) throws Exception {
		if (cep==null)
			throw new Exception("don't find city with null cep");
		if (cep.trim().length()!=8)
			throw new Exception("the size of cep number is eigth and don't " + cep.trim() + " cep is:" + cep );
		Session session = SessionUtil.getSession();
		Query query = session.createQuery("from LogradouroEnd b where b.cep = :cidade");
		query.setString("cidade", cep);
		query.setMaxResults(1);
		LogradouroEnd logradouro = (LogradouroEnd) query.uniqueResult();
		// With no street row for this CEP, the city found from the CEP prefix is wrapped in a new,
		// unsaved street and neighbourhood with an empty description, so callers still get city
		// and state. The result is null only when neither is found.
		if (logradouro==null) {
			CidadeEnd cidade = findCidadeFromCep(cep);
			if (cidade==null)
				logradouro = null;
			else  {
				logradouro = new LogradouroEnd();
				BairroEnd bairro = new BairroEnd();
				bairro.setCidade(cidade);
				bairro.setDescricao("");
				logradouro.setBairro(bairro);
				logradouro.setCep(cep);
			}
		}
		return logradouro;
	}

	private static EnderecoDAO instance = null;

	/**
	 * Hibernate merge copies the object's state onto a persistent instance and returns that
	 * instance, which callers should use instead of the argument.
	 */
	public Object saveOrUpdate(Object object) {
    	Session session = SessionUtil.getSession();
    	return session.merge(object);
    }

	public void delete(Object object) {
	Session session = SessionUtil.getSession();
	// Locking with LockMode.NONE reattaches a detached object to the session without taking a
	// database lock, so delete accepts it.
	session.lock(object, LockMode.NONE);
	session.delete(object);
	}

    public Collection findAll(Class classe, String orderby, boolean asc) {

	Session session = null;
	Criteria crit = null;
	

	session = BdUtil.getInstance().getSession();
	crit = session.createCriteria(classe);

	// A null orderby leaves the order to the database, and asc picks ascending or descending.
	if (null != orderby) {
		crit.addOrder(asc ? Order.asc(orderby) : Order.desc(orderby));
	}

	List list = crit.list();

	return list;
    }
    
    public UnidadeFederativaEnd findUfFromSigla(String uf) throws Exception {
		if (uf==null)
			throw new Exception("don't find uf with null sigla");
		Session session = SessionUtil.getSession();
    	Query query = session.createQuery("from UnidadeFederativaEnd u where u.sigla = :sigla");
    	query.setString("sigla", uf);
    	query.setMaxResults(1);
        return (UnidadeFederativaEnd) query.uniqueResult();
    }

}
