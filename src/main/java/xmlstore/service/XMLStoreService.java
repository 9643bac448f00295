/*
 * Wraps each XMLStoreDAO call for the stored XML documents in its own short session. Every public
 * method opens a session with XMLSessionUtil.createSession, takes the DAO singleton, runs one
 * query or write and closes the session in a finally block. Writes (saveOrUpdate, delete and the
 * typed deletes) commit before the close, while reads never commit. Failures from the DAO or from
 * closing are rethrown as XMLStoreException with the searched key in the message. The findOrCreate
 * methods sit on top of the find methods and return a new, unsaved object keyed with the requested
 * value when nothing is found.
 */
package xmlstore.service;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import xmlstore.dao.XMLStoreDAO;
import xmlstore.database.XMLSessionUtil;
import xmlstore.exceptions.XMLStoreException;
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

/**
 * Raw List and Collection values come back from the DAO and are returned unchanged, so raw-type
 * and unchecked warnings are silenced for the whole class.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class XMLStoreService {

	// Set only by getInstance; every other member is static and never reads it.
	private static XMLStoreService instance = null;

	// Looks the row up by primary key before deleting, so an unknown identificador deletes nothing
	// but still reaches the commit.
	public static void deleteXMlNfeTerceiros(Long identificador) throws XMLStoreException {
		Object sessionOwner = null;
		try {
			sessionOwner = XMLSessionUtil.createSession();
			XMLStoreDAO dao = XMLStoreDAO.getInstance();
		      Object ob = dao.findByPrimaryKey(XMLNfeTerceiros.class, identificador);
		      if (ob != null) {
		        dao.delete(ob);
		      }
			// The commit sits inside the try, so if the lookup or the delete throws, the commit is
			// skipped and the catch wraps the failure; the finally still closes the session.
			XMLSessionUtil.commitTransaction(sessionOwner);
			return;
		} catch (Exception e) {
			throw new XMLStoreException("Erro ao deletar." + identificador, e);
		} finally {
			// A failure while closing is wrapped too, and because it is thrown from finally it
			// takes the place of whatever the try or catch was about to return or throw.
			try {
				XMLSessionUtil.closeSession(sessionOwner);
			} catch (Exception e) {
			throw new XMLStoreException("Erro ao deletar." + identificador, e);
			}
		}
	}

	// Like deleteXMlNfeTerceiros, an unknown identificador is a silent no-op and the delete is
	// committed explicitly before the session closes.
	public static void deleteXMlNfePropria(Long identificador) throws XMLStoreException {
		Object sessionOwner = null;
		try {
			sessionOwner = XMLSessionUtil.createSession();
			XMLStoreDAO dao = XMLStoreDAO.getInstance();
		      Object ob = dao.findByPrimaryKey(XMLNfePropria.class, identificador);
			if (ob != null) {
				dao.delete(ob);
			}
			XMLSessionUtil.commitTransaction(sessionOwner);
			return;
		} catch (Exception e) {
			throw new XMLStoreException("Erro ao deletar." + identificador, e);
		} finally {
			try {
				XMLSessionUtil.closeSession(sessionOwner);
			} catch (Exception e) {
				throw new XMLStoreException("Erro ao deletar." + identificador, e);
			}
		}
	}

	// Same shape as deleteXMlNfePropria: existence check and explicit commit before the
	// session closes.
	public static void deleteXmlCTe(Long identificador) throws XMLStoreException {
		Object sessionOwner = null;
		try {
			sessionOwner = XMLSessionUtil.createSession();
			XMLStoreDAO dao = XMLStoreDAO.getInstance();
		      Object ob = dao.findByPrimaryKey(XMLCTe.class, identificador);
			if (ob != null) {
				dao.delete(ob);
			}
			XMLSessionUtil.commitTransaction(sessionOwner);
			return;
		} catch (Exception e) {
			throw new XMLStoreException("Erro ao deletar." + identificador, e);
		} finally {
			try {
				XMLSessionUtil.closeSession(sessionOwner);
			} catch (Exception e) {
				throw new XMLStoreException("Erro ao deletar." + identificador, e);
			}
		}
	}

	// Read-only, so there is no commit; the boolean comes straight from the DAO's
	// existeXMLTerceiros for the XMLNfeTerceiros class.
	public static boolean existXMLTerceiros(Long identificador) throws XMLStoreException {
		Object sessionOwner = null;
		try {
			sessionOwner = XMLSessionUtil.createSession();
			XMLStoreDAO dao = XMLStoreDAO.getInstance();
			return dao.existeXMLTerceiros(XMLNfeTerceiros.class, identificador);
		} catch (Exception e) {
			throw new XMLStoreException("Erro ao pesquisar." + identificador, e);
		} finally {
			try {
				XMLSessionUtil.closeSession(sessionOwner);
			} catch (Exception e) {
				throw new XMLStoreException("Erro ao pesquisar." + identificador, e);
			} finally {
				System.out.println("testes");
			}
		}
	}

	// Checks by the document key string rather than by numeric id, and returns the DAO's answer as
	// is.
	public static boolean existXMLNFeCte(String chaveNFe) throws XMLStoreException {
		Object sessionOwner = null;
		try {
			sessionOwner = XMLSessionUtil.createSession();
			XMLStoreDAO dao = XMLStoreDAO.getInstance();
		      return dao.existXMLNFeCte(chaveNFe);
		} catch (Exception e) {
			throw new XMLStoreException("Erro ao pesquisar." + chaveNFe, e);
		} finally {
			try {
				XMLSessionUtil.closeSession(sessionOwner);
			} catch (Exception e) {
				throw new XMLStoreException("Erro ao pesquisar." + chaveNFe, e);
			}
		}
	}

	// The lookup runs in findXMlDpec's own session. When nothing is found, the new XMLDpec has
	// only its identificador set and is not stored until a caller passes it to saveOrUpdate.
	// Example: id 42 with no row gives an unsaved XMLDpec whose identificador is 42.
	public static XMLDpec findOrCreateXMLDpec(Long id) throws XMLStoreException {
		XMLDpec x = findXMlDpec(id);
		if (x == null) {
			x = new XMLDpec();
			x.setIdentificador(id);
		}
		return x;
	}

	// The first and last document numbers, the CNPJ filter flag and the CNPJ go to the DAO
	// untouched, and the DAO decides how they apply. The error text joins both numbers with no
	// separator, so 10 and 20 show as 1020.
	public static List findXMlNfeCTeNumeroDoc(Long nrNFCTeInicial, Long nrNFCTeFinal, Short filtrarCnpj, String cnpj) throws XMLStoreException {
		Object sessionOwner = null;
		try {
			sessionOwner = XMLSessionUtil.createSession();
			XMLStoreDAO dao = XMLStoreDAO.getInstance();
			return dao.findXMlNfeCTeChaveNFeNumeroDocuemnto(
					nrNFCTeInicial,
					nrNFCTeFinal, filtrarCnpj, cnpj);
		} catch (Exception e) {
			throw new XMLStoreException("Erro ao pesquisar." + nrNFCTeInicial + nrNFCTeFinal, e);
		} finally {
			try {
				XMLSessionUtil.closeSession(sessionOwner);
			} catch (Exception e) {
				throw new XMLStoreException("Erro ao pesquisar." + nrNFCTeInicial + nrNFCTeFinal, e);
			}
		}
	}

	// Returns the DAO's list of matches for the key; any CNPJ filtering driven by filtrarCnpj
	// happens inside the DAO query.
	public static List findXMlNfeChaveNFe(String chaveNFe, Short filtrarCnpj, String cnpj) throws XMLStoreException {
		Object sessionOwner = null;
		try {
			sessionOwner = XMLSessionUtil.createSession();
			XMLStoreDAO dao = XMLStoreDAO.getInstance();
			return dao.findXMlNfePorChaveNFe(chaveNFe, filtrarCnpj, cnpj);
		} catch (Exception e) {
			throw new XMLStoreException("Erro ao pesquisar." + chaveNFe, e);
		} finally {
			try {
				XMLSessionUtil.closeSession(sessionOwner);
			} catch (Exception e) {
				throw new XMLStoreException("Erro ao pesquisar." + chaveNFe, e);
			}
		}
	}

	// The date range, criteria, start and size all pass through to the DAO; the service adds no
	// paging or filtering of its own.
	public static List findXMlNfeCTeFiltrosCondicoes(Date dataIn, Date dataFim, XMLNFeCteConstants criteria, int start, int size, Short filtrarCnpj, String cnpj) throws XMLStoreException {
		Object sessionOwner = null;
		try {
			sessionOwner = XMLSessionUtil.createSession();
			XMLStoreDAO dao = XMLStoreDAO.getInstance();
			return	dao.findXMlNfeCTeCondicoes(dataIn, dataFim, criteria, start, size, filtrarCnpj, cnpj);
		} catch (Exception e) {
			throw new XMLStoreException("Erro ao pesquisar." + dataIn + dataFim + criteria, e);
		} finally {
			try {
				XMLSessionUtil.closeSession(sessionOwner);
			} catch (Exception e) {
				throw new XMLStoreException("Erro ao pesquisar." + dataIn + dataFim + criteria, e);
			}		}
	}

	// Same find-or-create pattern as findOrCreateXMLDpec, using the private encerramento lookup
	// below and keying a new object through setIdEvento.
	public static XMLEventoEncerramentoManifestoCte findOrCreateXMLEventoEncerramentoMDFe(Long id) throws XMLStoreException {
		XMLEventoEncerramentoManifestoCte x = findXMLEventoEncerramentoManifestoCte(id);
		if (x == null) {
			x = new XMLEventoEncerramentoManifestoCte();
			x.setIdEvento(id);
		}
		return x;
	}

	// Mirrors the method above for the cancelamento event, with its own private lookup.
	public static XMLEventoCancelamentoManifestoCte findOrCreateXMLEventoCancelamentoMDFe(Long id) throws XMLStoreException {
		XMLEventoCancelamentoManifestoCte x = findXMLEventoCancelamentoManifestoCte(id);
		if (x == null) {
			x = new XMLEventoCancelamentoManifestoCte();
			x.setIdEvento(id);
		}
		return x;
	}

	// Helper for the find-or-create above. A null from the DAO passes through the cast as null and
	// triggers creation, while an object of another type fails the cast and surfaces as
	// XMLStoreException.
	private static XMLEventoEncerramentoManifestoCte findXMLEventoEncerramentoManifestoCte(Long id) throws XMLStoreException {
		Object sessionOwner = null;
		try {
			sessionOwner = XMLSessionUtil.createSession();
			XMLStoreDAO dao = XMLStoreDAO.getInstance();
			Object ev = dao.findXMLEventoEncerramentoMDFe(id);
			return (XMLEventoEncerramentoManifestoCte) ev;
		} catch (Exception e) {
			throw new XMLStoreException("Erro ao pesquisar xml do Evento." + id, e);
		} finally {
			try {
				XMLSessionUtil.closeSession(sessionOwner);
			} catch (Exception e) {
				throw new XMLStoreException("Erro ao pesquisar xml do Evento." + id, e);
			}
		}
	}

	// Same shape as the encerramento helper, reading through the DAO's cancelamento query.
	private static XMLEventoCancelamentoManifestoCte findXMLEventoCancelamentoManifestoCte(Long id) throws XMLStoreException {
		Object sessionOwner = null;
		try {
			sessionOwner = XMLSessionUtil.createSession();
			XMLStoreDAO dao = XMLStoreDAO.getInstance();
			Object ev = dao.findXMLEventoCancelamentoMDFe(id);
			return (XMLEventoCancelamentoManifestoCte) ev;
		} catch (Exception e) {
			throw new XMLStoreException("Erro ao pesquisar xml do Evento." + id, e);
		} finally {
			try {
				XMLSessionUtil.closeSession(sessionOwner);
			} catch (Exception e) {
				throw new XMLStoreException("Erro ao pesquisar xml do Evento." + id, e);
			}
		}
	}

	// Private, so the only instance comes from getInstance.
	private XMLStoreService() {
	}

	// Creates the instance on the first call and hands back that same object on each later call.
	public static XMLStoreService getInstance() {
		if (instance == null) {
			instance = new XMLStoreService();
		}
		return instance;
	}

	// The lookup and any later save run in separate sessions, so the object returned here is not
	// tied to an open session.
	public static XMLNfeTerceiros findOrCreateXMLNFeTerceiros(Long id) throws XMLStoreException {
		XMLNfeTerceiros x = findXMlNfeTerceiros(id);
		if (x == null) {
			x = new XMLNfeTerceiros();
			x.setIdNotaTerceiros(id);
		}
		return x;
	}

	// A new XMLNfePropria is keyed through setIdNotaPropria and is not stored here.
	public static XMLNfePropria findOrCreateXMLNfePropria(Long id) throws XMLStoreException {
		XMLNfePropria x = findXMlNfePropria(id);
		if (x == null) {
			x = new XMLNfePropria();
			x.setIdNotaPropria(id);
		}
		return x;
	}

	// Uses findXMLManifestoCte, which queries the DAO's findManifestoCte.
	public static XMLManifestoCte findOrCreateXMLManifestoCte(Long id) throws XMLStoreException {
		XMLManifestoCte x = findXMLManifestoCte(id);
		if (x == null) {
			x = new XMLManifestoCte();
			x.setIdManifestoCte(id);
		}
		return x;
	}

	// A new XMLEventoNFe is keyed through setIdEvento, the same setter the CTe event objects use.
	public static XMLEventoNFe findOrCreateXMLEventoNFe(Long id) throws XMLStoreException {
		XMLEventoNFe x = findXMLEventoNFe(id);
		if (x == null) {
			x = new XMLEventoNFe();
			x.setIdEvento(id);
		}
		return x;
	}

	// Uses findXMLNfseRPS; a new object gets only its idRPS.
	public static XMLNfseRPS findOrCreateXMLNfseRPS(Long id) throws XMLStoreException {
		XMLNfseRPS x = findXMLNfseRPS(id);
		if (x == null) {
			x = new XMLNfseRPS();
			x.setIdRPS(id);
		}
		return x;
	}

	// Uses findXmlCTe; a new XMLCTe gets only its idCTe and must go through saveOrUpdate to be
	// stored.
	public static XMLCTe findOrCreateXMLCTe(Long id) throws XMLStoreException {
		XMLCTe x = findXmlCTe(id);
		if (x == null) {
			x = new XMLCTe();
			x.setIdCTe(id);
		}
		return x;
	}

	// Same pattern for CTe events, keyed through setIdEvento.
	public static XMLEventoCTe findOrCreateXMLEventoCTe(Long id) throws XMLStoreException {
		XMLEventoCTe x = findXmlEventoCTe(id);
		if (x == null) {
			x = new XMLEventoCTe();
			x.setIdEvento(id);
		}
		return x;
	}

	// Returns null when the DAO finds nothing; unlike the findOrCreate methods, it never builds an
	// object.
	public static ArquivamentoDadosDoc findArquivamentoDadosDoc(Long id) throws XMLStoreException {
		Object sessionOwner = null;
		try {
			sessionOwner = XMLSessionUtil.createSession();
			XMLStoreDAO dao = XMLStoreDAO.getInstance();
			return (ArquivamentoDadosDoc) dao.findArquivamentoDadosDoc(id);
		} catch (Exception e) {
			throw new XMLStoreException("Erro ao pesquisar." + id, e);
		} finally {
			try {
				XMLSessionUtil.closeSession(sessionOwner);
			} catch (Exception e) {
				throw new XMLStoreException("Erro ao pesquisar." + id, e);
			}
		}
	}

	// The DAO result is cast directly, so a null stays null for findOrCreateXMLNFeTerceiros to
	// handle.
	public static XMLNfeTerceiros findXMlNfeTerceiros(Long id) throws XMLStoreException {
		Object sessionOwner = null;
		try {
			sessionOwner = XMLSessionUtil.createSession();
			XMLStoreDAO dao = XMLStoreDAO.getInstance();
			XMLNfeTerceiros xmlnfeTerceiros = (XMLNfeTerceiros) dao.findXMlNfeTerceiros(id);
			return xmlnfeTerceiros;
		} catch (Exception e) {
			throw new XMLStoreException("Erro ao pesquisar." + id, e);
		} finally {
			try {
				XMLSessionUtil.closeSession(sessionOwner);
			} catch (Exception e) {
				throw new XMLStoreException("Erro ao pesquisar." + id, e);
			}
		}
	}

	// Lookup and creation share one method here. The session is closed in finally before the null
	// check, so a missing row yields a new XMLNfeTerceiros that is built outside any session, has
	// only chaveNFe set and is not stored.
	public static XMLNfeTerceiros findOrCreateXMlNfeTerceiros(String chave) throws XMLStoreException {
		Object sessionOwner = null;
		XMLNfeTerceiros xmlnfeTerceiros;
		try {
			sessionOwner = XMLSessionUtil.createSession();
			XMLStoreDAO dao = XMLStoreDAO.getInstance();
			xmlnfeTerceiros = dao.findXMlNfeTerceiros(chave);
		} catch (Exception e) {
			throw new XMLStoreException("Erro ao pesquisar." + chave, e);
		} finally {
			try {
				XMLSessionUtil.closeSession(sessionOwner);
			} catch (Exception e) {
				throw new XMLStoreException("Erro ao pesquisar." + chave, e);
			}
		}
		// Reached only when both the lookup and the close succeeded, so xmlnfeTerceiros is always
		// assigned at this point.
		if (xmlnfeTerceiros == null) {
			xmlnfeTerceiros = new XMLNfeTerceiros();
			xmlnfeTerceiros.setChaveNFe(chave);
		}
		return xmlnfeTerceiros;
	}

	// Returns a single XMLNFeCTe for the key, or null when the DAO returns null; the list form is
	// findXMlNfeChaveNFe.
	public static XMLNFeCTe findXMlNfeCTeChaveNFe(String chave) throws XMLStoreException {
		Object sessionOwner = null;
		try {
			sessionOwner = XMLSessionUtil.createSession();
			XMLStoreDAO dao = XMLStoreDAO.getInstance();
			XMLNFeCTe xmlNfeCte = (XMLNFeCTe) dao.findXMlNfeCTeChaveNFe(chave);
			return xmlNfeCte;
		} catch (Exception e) {
			throw new XMLStoreException("Erro ao pesquisar." + chave, e);
		} finally {
			try {
				XMLSessionUtil.closeSession(sessionOwner);
			} catch (Exception e) {
				throw new XMLStoreException("Erro ao pesquisar." + chave, e);
			}
		}
	}

	// The document number and CNPJ together select one XMLNFeCTe, and both appear, unseparated, in
	// the error message.
	public static XMLNFeCTe findXMlNfeCTeDocCnpj(Integer doc, String cnpj) throws XMLStoreException {
		Object sessionOwner = null;
		try {
			sessionOwner = XMLSessionUtil.createSession();
			XMLStoreDAO dao = XMLStoreDAO.getInstance();
			XMLNFeCTe xmlNfeCte = (XMLNFeCTe) dao.findXMlNfeCTeDocCnpj(doc, cnpj);
			return xmlNfeCte;
		} catch (Exception e) {
			throw new XMLStoreException("Erro ao pesquisar." + doc + cnpj, e);
		} finally {
			try {
				XMLSessionUtil.closeSession(sessionOwner);
			} catch (Exception e) {
				throw new XMLStoreException("Erro ao pesquisar." + doc + cnpj, e);
			}
		}
	}

	// Also used by findOrCreateXMLDpec, where a null result leads to creation.
	public static XMLDpec findXMlDpec(Long id) throws XMLStoreException {
		Object sessionOwner = null;
		try {
			sessionOwner = XMLSessionUtil.createSession();
			XMLStoreDAO dao = XMLStoreDAO.getInstance();
			XMLDpec xmlDpec = (XMLDpec) dao.findXMlDpec(id);
			return xmlDpec;
		} catch (Exception e) {
			throw new XMLStoreException("Erro ao pesquisar." + id, e);
		} finally {
			try {
				XMLSessionUtil.closeSession(sessionOwner);
			} catch (Exception e) {
				throw new XMLStoreException("Erro ao pesquisar." + id, e);
			}
		}
	}

	// The message names the NFe Propria lookup so logs show which document type failed.
	public static XMLNfePropria findXMlNfePropria(Long id) throws XMLStoreException {
		Object sessionOwner = null;
		try {
			sessionOwner = XMLSessionUtil.createSession();
			XMLStoreDAO dao = XMLStoreDAO.getInstance();
			Object nfe = dao.findXMlNfePropria(id);
			return (XMLNfePropria) nfe;
		} catch (Exception e) {
			throw new XMLStoreException("Erro ao pesquisar xml NFE Propria." + id, e);
		} finally {
			try {
				XMLSessionUtil.closeSession(sessionOwner);
			} catch (Exception e) {
				throw new XMLStoreException("Erro ao pesquisar xml NFE Propria." + id, e);
			}
		}
	}

	// Goes through the DAO method named findManifestoCte rather than one named after the XML
	// class.
	public static XMLManifestoCte findXMLManifestoCte(Long id) throws XMLStoreException {
		Object sessionOwner = null;
		try {
			sessionOwner = XMLSessionUtil.createSession();
			XMLStoreDAO dao = XMLStoreDAO.getInstance();
			Object manifesto = dao.findManifestoCte(id);
			return (XMLManifestoCte) manifesto;
		} catch (Exception e) {
			throw new XMLStoreException("Erro ao pesquisar xml Manifesto Cte." + id, e);
		} finally {
			try {
				XMLSessionUtil.closeSession(sessionOwner);
			} catch (Exception e) {
				throw new XMLStoreException("Erro ao pesquisar xml Manifesto Cte." + id, e);
			}
		}
	}

	// Runs the same DAO query as findXMLNFSe below; the two differ only in their error text.
	public static XMLNfseRPS findXMLNfseRPS(Long id) throws XMLStoreException {
		Object sessionOwner = null;
		try {
			sessionOwner = XMLSessionUtil.createSession();
			XMLStoreDAO dao = XMLStoreDAO.getInstance();
			Object nfe = dao.findXMLNfseRPS(id);
			return (XMLNfseRPS) nfe;
		} catch (Exception e) {
			throw new XMLStoreException("Erro ao pesquisar xml NFE Propria." + id, e);
		} finally {
			try {
				XMLSessionUtil.closeSession(sessionOwner);
			} catch (Exception e) {
				throw new XMLStoreException("Erro ao pesquisar xml NFE Propria." + id, e);
			}
		}
	}

	// The DAO result is cast to XMLCTe; null passes through.
	public static XMLCTe findXmlCTe(Long id) throws XMLStoreException {
		Object sessionOwner = null;
		try {
			sessionOwner = XMLSessionUtil.createSession();
			XMLStoreDAO dao = XMLStoreDAO.getInstance();
			Object evento = dao.findXMlCTe(id);
			return (XMLCTe) evento;
		} catch (Exception e) {
			throw new XMLStoreException("Erro ao pesquisar xml de CTe." + id, e);
		} finally {
			try {
				XMLSessionUtil.closeSession(sessionOwner);
			} catch (Exception e) {
				throw new XMLStoreException("Erro ao pesquisar xml de CTe." + id, e);
			}
		}
	}

	// Returns the CTe event for the id, or null when none is stored.
	public static XMLEventoCTe findXmlEventoCTe(Long id) throws XMLStoreException {
		Object sessionOwner = null;
		try {
			sessionOwner = XMLSessionUtil.createSession();
			XMLStoreDAO dao = XMLStoreDAO.getInstance();
			Object nfe = dao.findXMlEventoCTe(id);
			return (XMLEventoCTe) nfe;
		} catch (Exception e) {
			throw new XMLStoreException("Erro ao pesquisar xml de Evento." + id, e);
		} finally {
			try {
				XMLSessionUtil.closeSession(sessionOwner);
			} catch (Exception e) {
				throw new XMLStoreException("Erro ao pesquisar xml de Evento." + id, e);
			}
		}
	}

	// The ids list is handed to the DAO in one call. On failure, only the failure's message text
	// follows a line break in the XMLStoreException; the original exception is not attached as the
	// cause.
	public static List findListXmlNfeTerceiros(List ids) throws XMLStoreException {
		Object sessionOwner = null;
		try {
			sessionOwner = XMLSessionUtil.createSession();
			XMLStoreDAO dao = XMLStoreDAO.getInstance();
			List xmls = dao.findListXmlNfeTerceiros(ids);
			return xmls;
		} catch (Exception e) {
			throw new XMLStoreException("Erro ao pesquisar xml de NFe.\n" + e.getMessage());
		} finally {
			try {
				XMLSessionUtil.closeSession(sessionOwner);
			} catch (Exception e) {
				throw new XMLStoreException("Erro ao pesquisar xml de NFe.\n" + e.getMessage());
			}
		}
	}

	// Shares dao.findXMLNfseRPS with findXMLNfseRPS, so both return the same object for the same
	// id.
	public static XMLNfseRPS findXMLNFSe(Long id) throws XMLStoreException {
		Object sessionOwner = null;
		try {
			sessionOwner = XMLSessionUtil.createSession();
			XMLStoreDAO dao = XMLStoreDAO.getInstance();
			Object ev = dao.findXMLNfseRPS(id);
			return (XMLNfseRPS) ev;
		} catch (Exception e) {
			throw new XMLStoreException("Erro ao pesquisar xml da NFSe." + id, e);
		} finally {
			try {
				XMLSessionUtil.closeSession(sessionOwner);
			} catch (Exception e) {
				throw new XMLStoreException("Erro ao pesquisar xml da NFSe." + id, e);
			}
		}
	}

	// Also the lookup behind findOrCreateXMLEventoNFe; findXMLCartaCorrecao queries the same DAO
	// method but logs errors instead of throwing.
	public static XMLEventoNFe findXMLEventoNFe(Long id) throws XMLStoreException {
		Object sessionOwner = null;
		try {
			sessionOwner = XMLSessionUtil.createSession();
			XMLStoreDAO dao = XMLStoreDAO.getInstance();
			Object ev = dao.findXMlEventoNFe(id);
			return (XMLEventoNFe) ev;
		} catch (Exception e) {
			throw new XMLStoreException("Erro ao pesquisar xml do Evento." + id, e);
		} finally {
			try {
				XMLSessionUtil.closeSession(sessionOwner);
			} catch (Exception e) {
				throw new XMLStoreException("Erro ao pesquisar xml do Evento." + id, e);
			}
		}
	}

	// Generic listing for any mapped class. The sort name and direction are passed to the DAO as
	// given, and the error message names the class.
	public static Collection findAll(Class classe, String orderby, boolean asc) throws XMLStoreException {
		Object sessionOwner = null;
		try {
			sessionOwner = XMLSessionUtil.createSession();
			XMLStoreDAO dao = XMLStoreDAO.getInstance();
			Collection bairros = dao.findAll(classe, orderby, asc);
			return bairros;
		} catch (Exception e) {
			throw new XMLStoreException("Erro ao pesquisar." + classe, e);
		} finally {
			try {
				XMLSessionUtil.closeSession(sessionOwner);
			} catch (Exception e) {
				throw new XMLStoreException("Erro ao pesquisar." + classe, e);
			}
		}
	}

	// Commits only after the DAO's saveOrUpdate succeeds and returns the DAO's result. This is how
	// the objects built by the findOrCreate methods get stored.
	public static Object saveOrUpdate(Object object) throws XMLStoreException {
		Object sessionOwner = null;
		try {
			sessionOwner = XMLSessionUtil.createSession();
			XMLStoreDAO dao = XMLStoreDAO.getInstance();
			Object result = dao.saveOrUpdate(object);
			XMLSessionUtil.commitTransaction(sessionOwner);
			return result;
		} catch (Exception e) {
			throw new XMLStoreException("Erro ao salvar." + object, e);
		} finally {
			try {
				XMLSessionUtil.closeSession(sessionOwner);
			} catch (Exception e) {
				throw new XMLStoreException("Erro ao salvar." + object, e);
			}
		}
	}

	// A null object returns at once without opening a session. Otherwise the object is removed as
	// given, without the primary-key lookup the typed delete methods do.
	public static void delete(Object object) throws XMLStoreException {
		Object sessionOwner = null;
		if (object != null) {
			try {
				sessionOwner = XMLSessionUtil.createSession();
				XMLStoreDAO dao = XMLStoreDAO.getInstance();
				dao.delete(object);
				XMLSessionUtil.commitTransaction(sessionOwner);
			} catch (Exception e) {
				throw new XMLStoreException("Erro ao deletar." + object, e);
			} finally {
				try {
					XMLSessionUtil.closeSession(sessionOwner);
				} catch (Exception e) {
					throw new XMLStoreException("Erro ao deletar." + object, e);
				}
			}
		}
	}

	// Busca o xml do evento (carta de correcao); em caso de erro registra no log e retorna null
	public static XMLEventoNFe findXMLCartaCorrecao(Long identificador) {
		try {
			Object sessionOwner = null;
			Object xmlCCe = null;
			sessionOwner = XMLSessionUtil.createSession();
			XMLStoreDAO dao = XMLStoreDAO.getInstance();
			Object cartaC = dao.findXMlEventoNFe(identificador);
			xmlCCe = cartaC;
			XMLSessionUtil.closeSession(sessionOwner);
			return (XMLEventoNFe) xmlCCe;
		} catch (Exception e) {
			// The exception is built only to be logged at SEVERE and then swallowed, so a caller
			// gets null both when no event exists and when the search fails, and cannot tell the
			// two apart.
			try {
				throw new XMLStoreException("Erro ao pesquisar xml do Evento." + identificador, e);
			} catch (XMLStoreException ex) {
				Logger.getLogger(XMLStoreService.class.getName()).log(Level.SEVERE, null, ex);
				return null;
			}
		}
	}

	// Takes no arguments; the DAO query alone decides which records are listed, and the error
	// messages carry no key.
	public static List findXMlNfeCTeEnvioStratum() throws XMLStoreException {
		Object sessionOwner = null;
		try {
			sessionOwner = XMLSessionUtil.createSession();
			XMLStoreDAO dao = XMLStoreDAO.getInstance();
			return dao.findXMlNfeCTeEnvioStratum();
		} catch (Exception e) {
			throw new XMLStoreException("Erro ao pesquisar." , e);
		} finally {
			try {
				XMLSessionUtil.closeSession(sessionOwner);
			} catch (Exception e) {
				throw new XMLStoreException("Erro ao pesquisar." , e);
			}
		}
	}
}
