/*
 * Takes check lists, check-in/out visits and item photos uploaded from mobile devices and stores
 * them on the server. For each uploaded record it returns a pair that maps the record's mobile id
 * to its server id. A check list is matched to an existing row by user and mobile id, rebuilt with
 * a fresh set of items, and linked to a visit that is saved first; the check-list service then
 * saves it. Item photos go through the binary data service, keyed by the server item id and the
 * photo's mobile id. Lookups use Hibernate criteria on the session from CoreBdUtil.
 */
package selverio.service.impl.mentormobilesinc.auxiliar;

import meldezo.exceptions.BinaryDataException;
import meldezo.service.BinaryDataService;
import meldezo.vo.ArqFotosCheckinoutVisita;
import meldezo.vo.ArqFotosItemCheckList;

import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.CheckInOutVisita;
import selverio.model.vo.CheckList;
import selverio.model.vo.CheckListItem;
import selverio.model.vo.Empresa;
import selverio.model.vo.LocalCheckinout;
import selverio.model.vo.ModeloCheckList;
import selverio.model.vo.ModeloCheckListItem;
import selverio.model.vo.ModeloCheckListItemOpcao;
import selverio.model.vo.OrigemCheckList;
import selverio.model.vo.TipoCheckInOutVisita;
import selverio.model.vo.Usuario;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.service.impl.mentormobilesinc.vo.PackObjectsSinc;
import selverio.service.impl.mentormobilesinc.voreceive.CheckListItemFotoLocal;
import selverio.service.impl.mentormobilesinc.voreceive.CheckListItemLocal;
import selverio.service.impl.mentormobilesinc.voreceive.CheckListLocal;
import selverio.service.impl.mentormobilesinc.voreceive.CheckinoutLocal;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class UtilSincronizaCheckList {

	/**
	 * For each photo, looks up its item by id and user. When the item exists, a stored photo with
	 * the same item and mobile id is reused or a new one is created, so sending a photo again
	 * updates it instead of adding a copy. When no item is found, the pair is still returned but
	 * has no server id. A BinaryDataException aborts the batch as ExceptionService, and no pairs
	 * are returned.
	 */
	public List sincronizaCheckListItemfoto(List<CheckListItemFotoLocal> pack) throws ExceptionService {
		try {
			List<PackObjectsSinc> checkSinc = new LinkedList<PackObjectsSinc>();
			for (CheckListItemFotoLocal ch : pack) {
				PackObjectsSinc pa = new PackObjectsSinc();
				// The mobile id is converted to Long through its string form, so a value outside
				// the long range throws NumberFormatException.
				pa.setIdObjectMobile(new Long(ch.getIdMobile().toString()));
				CheckListItem item = this.getCheckListItem(ch.getIdCheckListItem(), ch.getIdUsuario());
				if (item != null) {
					ArqFotosItemCheckList a = BinaryDataService.getArqFotosItemCheckList(item.getIdentificador(), ch.getIdMobile());
					if (a == null) {
						a = new ArqFotosItemCheckList();
					}
					a.setConteudoArquivo(ch.getFoto());
					a.setIdMobile(new BigInteger(ch.getIdMobile().toString()));
					a.setIdItemCheckList(item.getIdentificador());

					a = (ArqFotosItemCheckList) BinaryDataService.saveOrUpdate(a);
					pa.setIdObjectMentor(a.getIdArquivamentoDoc());
				}
				checkSinc.add(pa);
			}
			return checkSinc;
		} catch (BinaryDataException e) {
			e.printStackTrace();
			throw new ExceptionService(e);
		}
	}

	private CheckListItem getCheckListItem(Long idCheckListItem, Long idUsuario) {
		return CoreDAOFactory.getInstance().getDAOCheckList().getCheckListItem(idCheckListItem, idUsuario);
	}

	/**
	 * Check lists are saved one at a time. An exception stops the loop, and lists earlier in the
	 * batch have already been passed to the service.
	 */
	public List sincronizaCheckList(List<CheckListLocal> pack) throws ExceptionDatabase, ExceptionService {
		List<PackObjectsSinc> checkSinc = new LinkedList<PackObjectsSinc>();
		for (CheckListLocal ch : pack) {
			PackObjectsSinc pa = new PackObjectsSinc();
			pa.setIdObjectMobile(new Long(ch.getIdMobile().toString()));
			CheckList ped = getCheckList(ch);
			pa.setIdObjectMentor(ped.getIdentificador());
			checkSinc.add(pa);
		}
		return checkSinc;
	}

	/**
	 * The user is loaded first because the search for an existing check list filters on user and
	 * mobile id.
	 */
	private CheckList getCheckList(CheckListLocal ch) throws ExceptionDatabase, ExceptionService {
		Usuario user = (Usuario) loadReg(CoreDAOFactory.getInstance().getDAOUsuario(), ch.getIdUsuario());
		CheckList vo = getCheckList(user, ch.getIdMobile());
		if (vo == null) {
			vo = new CheckList();
		} else {
			// The mobile sends the complete item list, so existing items are cleared and the new
			// items replace them instead of being appended.
			vo.getItensCheckList().clear();
		}
		// A null or non-positive creation time falls back to server time. For example, 0 gives the
		// current date, while 1700000000000 is used as epoch milliseconds.
		if ((ch.getDataCadastro() == null) || (ch.getDataCadastro() <= 0)) {
			vo.setDataCadastro(new Date());
		} else {
			vo.setDataCadastro(new Date(ch.getDataCadastro()));
		}
		vo.setDataHoraCheckList(new Date(ch.getDataHoraCheckList()));
		vo.setEmpresa((Empresa) loadReg(CoreDAOFactory.getInstance().getDAOEmpresa(), ch.getIdEmpresa()));
		vo.setIdMobile(ch.getIdMobile());
		// A null or zero id skips the setter, so a reused check list keeps the model and origin it
		// had before.
		if ((ch.getIdModeloCheckList() != null) && (ch.getIdModeloCheckList() > 0)) {
			vo.setModeloCheckList((ModeloCheckList) loadReg(CoreDAOFactory.getInstance().getDAOModeloCheckList(), ch.getIdModeloCheckList()));

		}
		if ((ch.getIdOrigemCheckList() != null) && (ch.getIdOrigemCheckList() > 0)) {
			vo.setOrigemCheckList((OrigemCheckList) loadReg(CoreDAOFactory.getInstance().getDAOOrigemCheckList(), ch.getIdOrigemCheckList()));

		}
		vo.setUsuario(user);

		vo.setObservacao(ch.getObservacao());

		// The visit is saved before the items are built, so the check list holds the persisted
		// visit when it is saved.
		setCheckinout(vo, ch);

		List<CheckListItem> itens = new LinkedList<CheckListItem>();
		HashMap imagens = new HashMap();
		for (CheckListItemLocal chl : ch.getItensCheckList()) {
			CheckListItem item = new CheckListItem();
			item.setCheckList(vo);
			item.setInformadoFoto(chl.getInformadoFoto());
			if ((chl.getIdModeloCheckListItem() != null) && (chl.getIdModeloCheckListItem() > 0)) {
				item.setModeloCheckListItem((ModeloCheckListItem) loadReg(CoreDAOFactory.getInstance().getDAOModeloCheckListItem(), chl.getIdModeloCheckListItem()));
			}
			if ((chl.getIdModeloCheckListItOpcao() != null) && (chl.getIdModeloCheckListItOpcao() > 0)) {
				item.setModeloCheckListItOpcao((ModeloCheckListItemOpcao) loadReg(CoreDAOFactory.getInstance().getDAOModeloCheckListItemOpcao(), chl.getIdModeloCheckListItOpcao()));
			}
			item.setObservacao(chl.getObservacao());
			item.setIdMobile(new BigInteger(chl.getIdMobile().toString()));
			itens.add(item);
		}
		vo.getItensCheckList().addAll(itens);
		// The built check list is handed to the service operation by name through the request
		// context, and the returned object replaces vo.
		CoreRequestContext cq = new CoreRequestContext();
		cq.setAttribute("checkList", vo);
		cq.setAttribute("imagens", imagens);
		vo = (CheckList) CoreServiceFactory.getServiceCheckList().execute(cq, "salvarProcessarCheckList");
		return vo;
	}

	/**
	 * Does nothing unless the check list carries visit data. The visit comes from the check list,
	 * otherwise from a search by user and mobile id, otherwise it is created new.
	 */
	private void setCheckinout(CheckList vo, CheckListLocal ch) throws ExceptionDatabase, ExceptionService {
		CoreRequestContext cq;
		if (ch.getCheckinoutLocal() != null) {
			// The user here is loaded from the visit's own user id, not from the check list's user
			// id.
			Usuario user = (Usuario) loadReg(CoreDAOFactory.getInstance().getDAOUsuario(), ch.getCheckinoutLocal().getIdUsuario());
			CheckinoutLocal inoutLocal = ch.getCheckinoutLocal();
			CheckInOutVisita inout = vo.getCheckInOutVisita();
			if (inout == null) {
				inout = getCheckInOutVisita(user, inoutLocal.getIdentificador());
			}
			if (inout == null) {
				inout = new CheckInOutVisita();
			}
			inout.setDataCheckin(new Date(inoutLocal.getDataCheckin()));
			inout.setDataSaida(new Date(inoutLocal.getDataChekout()));
			inout.setLatitude(inoutLocal.getLatitude());
			inout.setLongitude(inoutLocal.getLongitude());
			inout.setDistanciaLocal(inoutLocal.getDistanciaLocal());
			inout.setTempoVisita(inoutLocal.getTempoVisita());
			if ((inoutLocal.getIdTipoCheckInVisita() != null) && (inoutLocal.getIdTipoCheckInVisita() > 0)) {
				inout.setTipoCheckInVisita((TipoCheckInOutVisita) loadReg(CoreDAOFactory.getInstance().getDAOTipoCheckInOutVisita(), inoutLocal.getIdTipoCheckInVisita()));
			}
			if ((inoutLocal.getIdLocalCheckinout() != null) && (inoutLocal.getIdLocalCheckinout() > 0)) {
				inout.setLocalCheckinout((LocalCheckinout) loadReg(CoreDAOFactory.getInstance().getDAOLocalCheckinout(), inoutLocal.getIdLocalCheckinout()));
			}

			// The local identificador becomes the visit's idMobile, so a later upload with the
			// same id finds this visit again.
			inout.setIdMobile(new BigInteger(inoutLocal.getIdentificador().toString()));
			inout.setUsuario(user);

			vo.setCheckInOutVisita(inout);

			// The visit photo is always wrapped in a new file object, even when the visit itself
			// is reused.
			ArqFotosCheckinoutVisita img = new ArqFotosCheckinoutVisita();
			img.setConteudoArquivo(inoutLocal.getFoto());
			cq = new CoreRequestContext();
			cq.setAttribute("checkinoutVisita", inout);
			cq.setAttribute("imagem", img);
			inout = (CheckInOutVisita) CoreServiceFactory.getServiceCheckinoutVisita().execute(cq, "salvarCheckinoutVisita");
			// The visit is set twice: first so it is attached before the save, then to hold the
			// instance the service returns.
			vo.setCheckInOutVisita(inout);
		}
	}

	/**
	 * setMaxResults(1) limits the query to one row, so uniqueResult returns that row or null when
	 * there is no match.
	 */
	private CheckInOutVisita getCheckInOutVisita(Usuario user, Long identificador) {
		Criteria c = CoreBdUtil.getInstance().getSession().createCriteria(CheckInOutVisita.class);
		c.add(Restrictions.eq("usuario", user));
		c.add(Restrictions.eq("idMobile", new BigInteger(identificador.toString())));
		c.setMaxResults(1);
		return (CheckInOutVisita) c.uniqueResult();
	}

	/**
	 * Same limit as the visit lookup: at most one check list is returned for a given user and
	 * mobile id, or null when none exists.
	 */
	private CheckList getCheckList(Usuario user, BigInteger idMobile) {

		Criteria c = CoreBdUtil.getInstance().getSession().createCriteria(CheckList.class);
		c.add(Restrictions.eq("usuario", user));
		c.add(Restrictions.eq("idMobile", idMobile));
		c.setMaxResults(1);
		return (CheckList) c.uniqueResult();
	}

	/**
	 * Generic primary-key lookup; callers cast the result to the type their DAO loads.
	 */
	private Object loadReg(CoreBaseDAO dao, Long id) throws ExceptionDatabase {
		return dao.findByPrimaryKey(id);
	}

}
