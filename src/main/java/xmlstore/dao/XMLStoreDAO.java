/*
 * Hibernate data access for stored document XML records: single-row lookups by id or key,
 * existence counts, filtered and paged listings, and writes. Writes use the session from
 * XMLSessionUtil, while every read uses the session from the XMLBdUtil singleton. No method opens,
 * commits or closes a session or transaction, so that lifecycle belongs to the callers. Several
 * queries read the document number and CNPJ out of fixed positions of the chave_nfe column with
 * SQL substring.
 */
package xmlstore.dao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.LockMode;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.type.StandardBasicTypes;

import xmlstore.database.XMLBdUtil;
import xmlstore.database.XMLSessionUtil;
import xmlstore.service.XMLNFeCteConstants;
import xmlstore.vo.ArquivamentoDadosDoc;
import xmlstore.vo.XMLCTe;
import xmlstore.vo.XMLDpec;
import xmlstore.vo.XMLEventoCTe;
import xmlstore.vo.XMLEventoCancelamentoManifestoCte;
import xmlstore.vo.XMLEventoEncerramentoManifestoCte;
import xmlstore.vo.XMLEventoNFe;
import xmlstore.vo.XMLManifestoCte;
import xmlstore.vo.XMLNFeCTe;
import xmlstore.vo.XMLNfePropria;
import xmlstore.vo.XMLNfeTerceiros;
import xmlstore.vo.XMLNfseRPS;

public class XMLStoreDAO {

	private static XMLStoreDAO instance = null;

	/**
	 * Created on the first call and reused afterwards; the DAO keeps no state besides this
	 * reference.
	 */
	public static XMLStoreDAO getInstance() {
		if (instance == null)
			instance = new XMLStoreDAO();
		return instance;
	}

	/**
	 * merge copies the argument's state onto a persistent instance and returns that instance;
	 * callers must keep using the returned object, because the argument itself stays detached.
	 */
	public Object saveOrUpdate(Object object) {
		Session s = XMLSessionUtil.getSession();
		return s.merge(object);
	}

	public void delete(Object object) {
		Session s = XMLSessionUtil.getSession();
		// Locking with LockMode.NONE reattaches a detached object to the session without taking a
		// database lock, so delete can then remove it.
		s.lock(object, LockMode.NONE);
		s.delete(object);
	}

	/**
	 * orderby names a mapped property, and null leaves row order to the database; every row of the
	 * class is returned, with no paging.
	 */
	public Collection findAll(Class classe, String orderby, boolean asc) {
		Session s = null;
		Criteria crit = null;
		List list;
		s = XMLBdUtil.getInstance().getSession();
		crit = s.createCriteria(classe);
		if (null != orderby)
			crit.addOrder(asc ? Order.asc(orderby) : Order.desc(orderby));
		list = crit.list();
		return list;
	}
	
	/**
	 * uniqueResult gives null when no row matches and throws when more than one does; the other
	 * single-row finders below behave the same way.
	 */
	public Object findXMlNfeTerceiros(Long id) {
		Session s = XMLBdUtil.getInstance().getSession();
		Criteria crit = s.createCriteria(XMLNfeTerceiros.class);
		crit.add(Restrictions.eq("idNotaTerceiros", id));
		return crit.uniqueResult();
	}
	
	/**
	 * An empty id list runs no query and returns an empty list; results from the slices are
	 * appended in slice order.
	 */
	public List findListXmlNfeTerceiros(List ids) {
		Session s = XMLBdUtil.getInstance().getSession();
		List ret = new ArrayList();
		
		List aux;
		
		// Queries in blocks of 1500 ids
		for (int i=0;i<ids.size();i+=1500) {
			// The last slice is cut at the end of the list, so 3200 ids give the slices 0-1499,
			// 1500-2999 and 3000-3199.
			if (i+1500>ids.size())
				aux = ids.subList(i, ids.size());
			else
				aux = ids.subList(i, i+1500);

			Criteria crit = s.createCriteria(XMLNfeTerceiros.class);
			crit.add(Restrictions.in("idNotaTerceiros", aux));
			ret.addAll(crit.list());
		}
		return ret;
	}

	public Object findByPrimaryKey(Class classe, Long id) {
		Session s = XMLBdUtil.getInstance().getSession();
		// load may return an uninitialized proxy without querying the database; a missing id shows
		// up as an exception on first access, not as null.
		return s.load(classe, id);
	}

	public Object findXMlNfePropria(Long id) {
		Session s = XMLBdUtil.getInstance().getSession();
		Criteria crit = s.createCriteria(XMLNfePropria.class);
		crit.add(Restrictions.eq("idNotaPropria", id));
		return crit.uniqueResult();
	}
	
	public Object findManifestoCte(Long id) {
		Session s = XMLBdUtil.getInstance().getSession();
		Criteria crit = s.createCriteria(XMLManifestoCte.class);
		crit.add(Restrictions.eq("idManifestoCte", id));
		return crit.uniqueResult();
	}
	
    public Object findXMLNfseRPS(Long id) {
        Session s = XMLBdUtil.getInstance().getSession();
        Criteria crit = s.createCriteria(XMLNfseRPS.class);
        crit.add(Restrictions.eq("idRPS", id));
        return crit.uniqueResult();
    }
    
	public Object findXMlCTe(Long id) {
		Session s = XMLBdUtil.getInstance().getSession();
		Criteria crit = s.createCriteria(XMLCTe.class);
		crit.add(Restrictions.eq("idCTe", id));
		return crit.uniqueResult();
	}

	public Object findXMlEventoCTe(Long id) {
		Session s = XMLBdUtil.getInstance().getSession();
		Criteria crit = s.createCriteria(XMLEventoCTe.class);
		crit.add(Restrictions.eq("idEvento", id));
		return crit.uniqueResult();
	}

	public Object findXMlEventoNFe(Long id) {
		Session s = XMLBdUtil.getInstance().getSession();
		Criteria crit = s.createCriteria(XMLEventoNFe.class);
		crit.add(Restrictions.eq("idEvento", id));
		return crit.uniqueResult();
	}

	/**
	 * aClass picks the entity, but the filter and the count always use idNotaTerceiros, so the
	 * class must have that property; the result is true when at least one row matches.
	 */
	public Boolean existeXMLTerceiros(Class<XMLNfeTerceiros> aClass, Long identificador) {
		Session s = XMLBdUtil.getInstance().getSession();

		Criteria crit = s.createCriteria(aClass);
		crit.add(Restrictions.eq("idNotaTerceiros", identificador));
		crit.setProjection(Projections.count("idNotaTerceiros"));

		Number valor = (Number) crit.uniqueResult();
		if ((valor != null) && (valor.longValue() > 0)) {
			return true;

		}
		return false;
	}

	/**
	 * Counts rows with this key, so duplicates still give true.
	 */
	public boolean existXMLNFeCte(String chaveNFe) {
		Session s = XMLBdUtil.getInstance().getSession();

		Criteria crit = s.createCriteria(XMLNFeCTe.class);
		crit.add(Restrictions.eq("chaveNFe", chaveNFe));
		crit.setProjection(Projections.count("identificador"));

		Number valor = (Number) crit.uniqueResult();
		if ((valor != null) && (valor.longValue() > 0)) {
			return true;

		}
		return false;
	}

	public Object findXMlDpec(Long id) {
		Session s = XMLBdUtil.getInstance().getSession();
		Criteria crit = s.createCriteria(XMLDpec.class);
		crit.add(Restrictions.eq("identificador", id));
		return crit.uniqueResult();
	}

	/**
	 * Several rows can share a key; ordering by id and capping the result at one makes
	 * uniqueResult return the lowest-id row instead of throwing.
	 */
	public Object findXMlNfeCTeChaveNFe(String chave) {
		Session s = XMLBdUtil.getInstance().getSession();
		Criteria crit = s.createCriteria(XMLNFeCTe.class);
		crit.add(Restrictions.eq("chaveNFe", chave));
		crit.addOrder(Order.asc("id"));
		crit.setMaxResults(1);
		return crit.uniqueResult();
	}

	public Object findXMlNfeCTeDocCnpj(Integer doc, String cnpj) {
		Session s = XMLBdUtil.getInstance().getSession();
		Criteria crit = s.createCriteria(XMLNFeCTe.class);
		// SQL substring is 1-based, so the document number comes from characters 26-34 of the key
		// and is cast to integer, which ignores leading zeros: doc 123 matches 000000123. A null
		// doc renders as "= null", which matches no row.
		crit.add(Restrictions.sqlRestriction(" cast(substring(chave_nfe from 26 for 9) as integer) = " + doc));
		// The CNPJ is compared with characters 7-20 of the key and passed as a bound parameter.
		crit.add(Restrictions.sqlRestriction(" substring(chave_nfe from 7 for 14) = ?", cnpj, StandardBasicTypes.STRING));
		crit.addOrder(Order.asc("id"));
		crit.setMaxResults(1);
		return crit.uniqueResult();
	}

	public List findXMlNfeCTeChaveNFeNumeroDocuemnto(Long nrNFCTeInicial, Long nrNFCTeFinal, Short filtrarCnpj, String cnpj) {
		Session s = XMLBdUtil.getInstance().getSession();
		Criteria crit = s.createCriteria(XMLNFeCTe.class);
		// Uses the same number extraction as above, with an inclusive range on both ends.
		crit.add(Restrictions.sqlRestriction(" cast(substring(chave_nfe from 26 for 9) as integer) between " + nrNFCTeInicial + " and " + nrNFCTeFinal));
		
		// filtrarCnpj is unboxed by this comparison, so it must not be null; only the value 1 adds
		// the CNPJ filter.
		if (filtrarCnpj == 1)
			crit.add(Restrictions.eq("cnpjTranspAgregado", cnpj));
		
		crit.addOrder(Order.asc("dataChegada"));
		return crit.list();
	}
	
	/**
	 * Unlike findXMlNfeCTeChaveNFe, this returns every row with the key, oldest arrival first.
	 */
	public List findXMlNfePorChaveNFe(String chaveNFe, Short filtrarCnpj, String cnpj) {
		Session s = XMLBdUtil.getInstance().getSession();
		Criteria crit = s.createCriteria(XMLNFeCTe.class);
		crit.add(Restrictions.eq("chaveNFe", chaveNFe));

		if (filtrarCnpj == 1)
			crit.add(Restrictions.eq("cnpjTranspAgregado", cnpj));

		crit.addOrder(Order.asc("dataChegada"));
		return crit.list();
	}	

	public List findXMlNfeCTeCondicoes(Date dataIn, Date dataFim, XMLNFeCteConstants x, int start, int size, Short filtrarCnpj, String cnpj) {
		Session s = XMLBdUtil.getInstance().getSession();
		Criteria crit = s.createCriteria(XMLNFeCTe.class);
		// The end date is moved to the last second of its day, so records that arrive at any time
		// on the final day fall inside the between range.
		dataFim = getMaxDate(dataFim);
		crit.add(Restrictions.between("dataChegada", dataIn, dataFim));
		// flag stores the enum ordinal: FATURADOS and BLOQUEADOS need an exact match, and
		// NAO_FATURADOS also accepts a null flag; any other constant adds no flag filter.
		if (x == XMLNFeCteConstants.XML_NFE_CTE_FATURADOS)
			crit.add(Restrictions.eq("flag", x.ordinal()));
		else if (x == XMLNFeCteConstants.XML_NFE_CTE_NAO_FATURADOS)
			crit.add(Restrictions.or(Restrictions.eq("flag", x.ordinal()), Restrictions.isNull("flag")));
		else if (x == XMLNFeCteConstants.XML_NFE_CTE_BLOQUEADOS)
			crit.add(Restrictions.eq("flag", x.ordinal()));
		
		if (filtrarCnpj == 1)
			crit.add(Restrictions.eq("cnpjTranspAgregado", cnpj));

		// start is a zero-based row offset and size is the page length; both apply after the
		// ordering by arrival date.
		crit.setFirstResult(start);
		crit.setMaxResults(size);
		crit.addOrder(Order.asc("dataChegada"));
		return crit.list();
	}

	/**
	 * Sets hour, minute and second to their calendar maxima (23, 59, 59) in the default time zone,
	 * and leaves the day and milliseconds alone: 08:15:30.250 becomes 23:59:59.250 on the same
	 * day.
	 */
	private Date getMaxDate(Date dataFim) {
		GregorianCalendar g = new GregorianCalendar();
		g.setTime(dataFim);
		g.set(Calendar.MINUTE, g.getMaximum(Calendar.MINUTE));
		g.set(Calendar.HOUR_OF_DAY, g.getMaximum(Calendar.HOUR_OF_DAY));
		g.set(Calendar.SECOND, g.getMaximum(Calendar.SECOND));
		return g.getTime();
	}

	/**
	 * Overload keyed by access key rather than id; it returns the typed entity, or null when
	 * nothing matches.
	 */
	public XMLNfeTerceiros findXMlNfeTerceiros(String chave) {
		Session s = XMLBdUtil.getInstance().getSession();
		Criteria crit = s.createCriteria(XMLNfeTerceiros.class);
		crit.add(Restrictions.eq("chaveNFe", chave));
		return (XMLNfeTerceiros) crit.uniqueResult();
	}

	public Object findXMLEventoEncerramentoMDFe(Long id) {
		Session s = XMLBdUtil.getInstance().getSession();
		Criteria crit = s.createCriteria(XMLEventoEncerramentoManifestoCte.class);
		crit.add(Restrictions.eq("idEvento", id));
		return crit.uniqueResult();
	}
	
	public Object findXMLEventoCancelamentoMDFe(Long id) {
		Session s = XMLBdUtil.getInstance().getSession();
		Criteria crit = s.createCriteria(XMLEventoCancelamentoManifestoCte.class);
		crit.add(Restrictions.eq("idEvento", id));
		return crit.uniqueResult();
	}

	public Object findArquivamentoDadosDoc(Long id) {
		Session s = XMLBdUtil.getInstance().getSession();
		Criteria crit = s.createCriteria(ArquivamentoDadosDoc.class);
		crit.add(Restrictions.eq("idArquivamentoDoc", id));
		return crit.uniqueResult();
	}

	/**
	 * True when at least one row has this id, by counting instead of loading the entity.
	 */
	public Boolean existeArquivamentoDadosDoc(Long identificador) {
		Session s = XMLBdUtil.getInstance().getSession();

		Criteria crit = s.createCriteria(ArquivamentoDadosDoc.class);
		crit.add(Restrictions.eq("idArquivamentoDoc", identificador));
		crit.setProjection(Projections.count("idArquivamentoDoc"));

		Number valor = (Number) crit.uniqueResult();
		if ((valor != null) && (valor.longValue() > 0)) {
			return true;

		}
		return false;
	}

	/**
	 * Returns all records whose envioStratum is 0, oldest arrival first, with no paging.
	 */
	public List findXMlNfeCTeEnvioStratum() {
		Session s = XMLBdUtil.getInstance().getSession();
		Criteria crit = s.createCriteria(XMLNFeCTe.class);
		crit.add(Restrictions.eq("envioStratum", 0));
		crit.addOrder(Order.asc("dataChegada"));		
		return crit.list();
	}
}
