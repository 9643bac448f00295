package selverio.service.impl.mentormobilesinc.auxiliar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.CheckListOpcao;
import selverio.model.vo.LocalCheckinout;
import selverio.model.vo.MeioPagamento;
import selverio.model.vo.ModeloCheckList;
import selverio.model.vo.ModeloCheckListItem;
import selverio.model.vo.ModeloCheckListItemOpcao;
import selverio.model.vo.OrigemCheckList;
import selverio.model.vo.OrigemCheckListChList;
import selverio.model.vo.TipoCheckInOutVisita;
import selverio.service.impl.mentormobilesinc.vo.CheckListOpcaoLocal;
import selverio.service.impl.mentormobilesinc.vo.LocalCheckinoutLocal;
import selverio.service.impl.mentormobilesinc.vo.MeioPagamentoLocal;
import selverio.service.impl.mentormobilesinc.vo.ModeloCheckListItemLocal;
import selverio.service.impl.mentormobilesinc.vo.ModeloCheckListItemOpcaoLocal;
import selverio.service.impl.mentormobilesinc.vo.ModeloCheckListLocal;
import selverio.service.impl.mentormobilesinc.vo.OrigemCheckListChListLocal;
import selverio.service.impl.mentormobilesinc.vo.OrigemCheckListLocal;
import selverio.service.impl.mentormobilesinc.vo.TipoCheckInOutVisitaLocal;
import selverio.tools.StringUtil;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Each entity has a rowCount and a find method that share the same aliases and filters, so the
 * count predicts how many rows the paged finds return. Change both together or the page arithmetic
 * drifts.
 */
public class UtilMentorMobileSinc  {

	
	/**
	 * Counts payment methods changed at or after lastSinc, given in epoch milliseconds. A null
	 * lastSinc fails when it is unboxed for the Date.
	 */
	public Integer rowCountMeioPagamento(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(MeioPagamento.class);
		c.setProjection(Projections.countDistinct("identificador"));
		// The filter is inclusive, so a record stamped exactly at lastSinc is counted again on the
		// next sync.
		c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
		Long ret = (Long) c.uniqueResult();
		// A count query that yields no value is reported as 0, so callers never get null.
		if (ret == null)
			ret = 0L;
		return ret.intValue();
	}
	
	/**
	 * Returns one page of payment methods changed since lastSinc, converted to the mobile value
	 * objects.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List<MeioPagamentoLocal> findMeioPagamento(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(MeioPagamento.class);

		ProjectionList fields = Projections.projectionList();
		// The distinct applies to the whole projected row in SQL. The row index of each property
		// below is what the loop casts on, so reordering this list means changing every data[n] in
		// step.
		fields.add(Projections.distinct(Projections.property("identificador")));		
		fields.add(Projections.property("descricao"));
		fields.add(Projections.property("ativo"));
		
		c.setProjection(fields);
		c.add(Restrictions.or(
				Restrictions.ge("dataAtualizacao", new Date(lastSinc))
				));
		// Paging with first and max results is only repeatable when the order is stable. The
		// ascending identifier sort keeps page boundaries consistent between calls.
		c.addOrder(Order.asc("identificador"));
		
		// registroInicial is a zero-based row offset into the ordered result.
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);		
		
		List<Object[]> res = c.list();
		System.out.println(res.size());
		List<MeioPagamentoLocal> toRet = new ArrayList<MeioPagamentoLocal>();
		
		for (Object[] data : res) {
			MeioPagamentoLocal meioPag= new MeioPagamentoLocal();
			meioPag.setIdentificador((Long) data[0]);			
			// Text columns are stripped of invalid UTF-8 characters before being sent to the
			// device.
			meioPag.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
			// Flag columns come back as Short, so the entity mapping must stay Short or this cast
			// throws.
			meioPag.setAtivo((Short) data[2]);
			
			toRet.add(meioPag);			
		}
		return toRet;
	}
	
	/**
	 * Same count contract as rowCountMeioPagamento: inclusive timestamp filter, null becomes 0.
	 */
	public Integer rowCountTipoCheckInOutVisita(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(TipoCheckInOutVisita.class);
		c.setProjection(Projections.countDistinct("identificador"));
		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));
		Long ret = (Long) c.uniqueResult();
		if (ret == null)
			ret = 0L;
		return ret.intValue();
	}
	
	/**
	 * Page of visit check-in/out types. Indexes 0 and 1 follow the projection order below.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List<TipoCheckInOutVisitaLocal> findTipoCheckInOutVisita(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(TipoCheckInOutVisita.class);

		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));		
		fields.add(Projections.property("descricao"));
		
		c.setProjection(fields);
		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));
		c.addOrder(Order.asc("identificador"));
		
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);		
		
		List<Object[]> res = c.list();
		List<TipoCheckInOutVisitaLocal> toRet = new ArrayList<TipoCheckInOutVisitaLocal>();
		
		for (Object[] data : res) {
			TipoCheckInOutVisitaLocal rota = new TipoCheckInOutVisitaLocal();
			rota.setIdentificador((Long) data[0]);			
			rota.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
			
			toRet.add(rota);
		}
		return toRet;
	}
	
	/**
	 * Counts checklist templates changed since lastSinc.
	 */
	public Integer rowCountModeloCheckList(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(ModeloCheckList.class);
		c.setProjection(Projections.countDistinct("identificador"));
		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));
		Long ret = (Long) c.uniqueResult();
		if (ret == null)
			ret = 0L;
		return ret.intValue();
	}

	/**
	 * Page of checklist templates. data[0] to data[3] map to identifier, description, observation
	 * and active, in projection order.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List<ModeloCheckListLocal> findModeloCheckList(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(ModeloCheckList.class);
		
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));		
		fields.add(Projections.property("descricao"));
		fields.add(Projections.property("observacao"));
		fields.add(Projections.property("ativo"));
		
		c.setProjection(fields);
		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));
		c.addOrder(Order.asc("identificador"));
		
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);		
		
		List<Object[]> res = c.list();
		List<ModeloCheckListLocal> toRet = new ArrayList<ModeloCheckListLocal>();
		
		for (Object[] data : res) {
			ModeloCheckListLocal rota = new ModeloCheckListLocal();
			rota.setIdentificador((Long) data[0]);			
			rota.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
			rota.setObservacao(StringUtil.clearInvalidUTF8Char((String) data[2]));
			rota.setAtivo((Short) data[3]);
			
			toRet.add(rota);
			
					
		}
		return toRet;
	}

	/**
	 * Items are selected by their template's update time, not their own. Editing the template
	 * resends all of its items. createAlias is an inner join, so items with no template are never
	 * counted.
	 */
	public Integer rowCountModeloCheckListItem(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(ModeloCheckListItem.class);
		c.createAlias("modeloCheckList", "mod");
		c.setProjection(Projections.countDistinct("identificador"));
		c.add(Restrictions.ge("mod.dataAtualizacao", new Date(lastSinc)));
		Long ret = (Long) c.uniqueResult();
		if (ret == null)
			ret = 0L;
		return ret.intValue();
	}
	
	/**
	 * Uses the same template-based filter and inner join as rowCountModeloCheckListItem, so both
	 * return the same set.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List<ModeloCheckListItemLocal> findModeloCheckListItem(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(ModeloCheckListItem.class);
		c.createAlias("modeloCheckList", "mod");
		
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));		
		fields.add(Projections.property("descricao"));
		fields.add(Projections.property("observacao"));
		fields.add(Projections.property("ativo"));
		// The parent template id goes last, at data[4].
		fields.add(Projections.property("mod.identificador"));
		
		c.setProjection(fields);
		c.add(Restrictions.ge("mod.dataAtualizacao", new Date(lastSinc)));
		c.addOrder(Order.asc("identificador"));
		
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);		
		
		List<Object[]> res = c.list();
		List<ModeloCheckListItemLocal> toRet = new ArrayList<ModeloCheckListItemLocal>();
		
		for (Object[] data : res) {
			ModeloCheckListItemLocal rota = new ModeloCheckListItemLocal();
			rota.setIdentificador((Long) data[0]);			
			rota.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
			rota.setObservacao(StringUtil.clearInvalidUTF8Char((String) data[2]));
			rota.setAtivo((Short) data[3]);
			rota.setIdModeloCheckList((Long) data[4]);
			
			toRet.add(rota);
			
					
		}
		return toRet;
	}
	
	/**
	 * Counts checklist options changed since lastSinc.
	 */
	public Integer rowCountCheckListOpcao(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(CheckListOpcao.class);
		c.setProjection(Projections.countDistinct("identificador"));
		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));
		Long ret = (Long) c.uniqueResult();
		if (ret == null)
			ret = 0L;
		return ret.intValue();
	}
	
	/**
	 * Page of checklist options. The two "obrigar" flags and ativo are read as Short at indexes 3
	 * to 5.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List<CheckListOpcaoLocal> findCheckListOpcao(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(CheckListOpcao.class);
		
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));		
		fields.add(Projections.property("descricao"));
		fields.add(Projections.property("observacao"));
		fields.add(Projections.property("obrigarFoto"));
		fields.add(Projections.property("obrigarObservacao"));
		fields.add(Projections.property("ativo"));
		
		c.setProjection(fields);
		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));
		c.addOrder(Order.asc("identificador"));
		
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);		
		
		List<Object[]> res = c.list();
		List<CheckListOpcaoLocal> toRet = new ArrayList<CheckListOpcaoLocal>();
		
		for (Object[] data : res) {
			CheckListOpcaoLocal rota = new CheckListOpcaoLocal();
			rota.setIdentificador((Long) data[0]);			
			rota.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
			rota.setObservacao(StringUtil.clearInvalidUTF8Char((String) data[2]));
			rota.setObrigarFoto((Short) data[3]);
			rota.setObrigarObservacao((Short) data[4]);
			rota.setAtivo((Short) data[5]);
			
			
			toRet.add(rota);			
		}
		return toRet;
	}
	
	/**
	 * A source is counted when it or its check-in location changed, so editing a location resends
	 * its sources. The inner join drops sources with no location.
	 */
	public Integer rowCountOrigemCheckList(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(OrigemCheckList.class);
		c.setProjection(Projections.countDistinct("identificador"));
		c.createAlias("localCheckinout", "l");
		c.add(Restrictions.or(
				Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("l.dataAtualizacao", new Date(lastSinc))));
		Long ret = (Long) c.uniqueResult();
		if (ret == null)
			ret = 0L;
		return ret.intValue();
	}
	
	/**
	 * Filter and join match rowCountOrigemCheckList. Column 1 is the location id taken through the
	 * alias.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List<OrigemCheckListLocal> findOrigemCheckList(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(OrigemCheckList.class);
		c.createAlias("localCheckinout", "l");
		
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));		
		fields.add(Projections.property("l.identificador"));
		fields.add(Projections.property("ativo"));
		
		c.setProjection(fields);
		c.add(Restrictions.or(
				Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("l.dataAtualizacao", new Date(lastSinc))));
		c.addOrder(Order.asc("identificador"));
		
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);		
		
		List<Object[]> res = c.list();
		List<OrigemCheckListLocal> toRet = new ArrayList<OrigemCheckListLocal>();
		
		for (Object[] data : res) {
			OrigemCheckListLocal rota = new OrigemCheckListLocal();
			rota.setIdentificador((Long) data[0]);			
			rota.setIdLocalCheckinout((Long) data[1]);
			rota.setAtivo((Short) data[2]);
			
				
			toRet.add(rota);
		}
		return toRet;
	}
	
	/**
	 * A link row is counted when it, its template or its source changed. Both inner joins must
	 * match, so rows missing either side are left out.
	 */
	public Integer rowCountOrigemCheckListChList(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(OrigemCheckListChList.class);
		c.setProjection(Projections.countDistinct("identificador"));
		c.createAlias("modeloCheckList", "m");
		c.createAlias("origemCheckList", "o");
		c.add(Restrictions.or(
				Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("m.dataAtualizacao", new Date(lastSinc)), 
				Restrictions.ge("o.dataAtualizacao", new Date(lastSinc))
				));
		Long ret = (Long) c.uniqueResult();
		if (ret == null)
			ret = 0L;
		return ret.intValue();
	}
	
	/**
	 * Returns only ids: the link's own, the template's at data[1] and the source's at data[2]. The
	 * filter matches rowCountOrigemCheckListChList.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List<OrigemCheckListChListLocal> findOrigemCheckListChList(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(OrigemCheckListChList.class);
		c.createAlias("modeloCheckList", "m");
		c.createAlias("origemCheckList", "o");
		
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));		
		fields.add(Projections.property("m.identificador"));
		fields.add(Projections.property("o.identificador"));
		
		c.setProjection(fields);
		c.add(Restrictions.or(
				Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("m.dataAtualizacao", new Date(lastSinc)), 
				Restrictions.ge("o.dataAtualizacao", new Date(lastSinc))
				));
		c.addOrder(Order.asc("identificador"));
		
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);		
		
		List<Object[]> res = c.list();
		List<OrigemCheckListChListLocal> toRet = new ArrayList<OrigemCheckListChListLocal>();
		
		for (Object[] data : res) {
			OrigemCheckListChListLocal rota = new OrigemCheckListChListLocal();
			rota.setIdentificador((Long) data[0]);			
			rota.setIdModeloCheckList((Long) data[1]);
			rota.setIdOrigemCheckList((Long) data[2]);
				
			toRet.add(rota);
		}
		return toRet;
	}
	
	/**
	 * A template-item option is counted when it, its item or its option changed. Rows need both
	 * related records to exist because of the inner joins.
	 */
	public Integer rowCountModeloCheckListItemOpcao(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(ModeloCheckListItemOpcao.class);
		c.setProjection(Projections.countDistinct("identificador"));
		c.createAlias("itemCheckList", "it");
		c.createAlias("opcaoCheckList", "op");
		c.add(Restrictions.or(
				Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("it.dataAtualizacao", new Date(lastSinc)), 
				Restrictions.ge("op.dataAtualizacao", new Date(lastSinc))
				));
		Long ret = (Long) c.uniqueResult();
		if (ret == null)
			ret = 0L;
		return ret.intValue();
	}
	
	/**
	 * Returns the link id plus the item id at data[1] and the option id at data[2]. The filter
	 * matches the count above.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List<ModeloCheckListItemOpcaoLocal> findModeloCheckListItemOpcao(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(ModeloCheckListItemOpcao.class);
		c.createAlias("itemCheckList", "it");
		c.createAlias("opcaoCheckList", "op");
		
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));		
		fields.add(Projections.property("it.identificador"));
		fields.add(Projections.property("op.identificador"));
		
		c.setProjection(fields);
		c.add(Restrictions.or(
				Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("it.dataAtualizacao", new Date(lastSinc)), 
				Restrictions.ge("op.dataAtualizacao", new Date(lastSinc))
				));
		c.addOrder(Order.asc("identificador"));
		
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);		
		
		List<Object[]> res = c.list();
		List<ModeloCheckListItemOpcaoLocal> toRet = new ArrayList<ModeloCheckListItemOpcaoLocal>();
		
		for (Object[] data : res) {
			ModeloCheckListItemOpcaoLocal rota = new ModeloCheckListItemOpcaoLocal();
			rota.setIdentificador((Long) data[0]);			
			rota.setIdItemCheckList((Long) data[1]);
			rota.setIdOpcaoCheckList((Long) data[2]);
				
			toRet.add(rota);
		}
		return toRet;
	}
	
	/**
	 * A location is resent when it, its address or the address's city changed. The chained inner
	 * joins exclude locations without an address or whose address has no city.
	 */
	public Integer rowCountLocalCheckinout(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(LocalCheckinout.class);
		c.setProjection(Projections.countDistinct("identificador"));
		c.createAlias("endereco", "end");
		c.createAlias("end.cidade", "cid");
		c.add(Restrictions.or(
				Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("end.dataAtualizacao", new Date(lastSinc)), 
				Restrictions.ge("cid.dataAtualizacao", new Date(lastSinc))
				));
		Long ret = (Long) c.uniqueResult();
		if (ret == null)
			ret = 0L;
		return ret.intValue();
	}
	
	/**
	 * Page of check-in locations, with address fields flattened in from the joined address and
	 * city.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List<LocalCheckinoutLocal> findLocalCheckinout(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(LocalCheckinout.class);
		c.createAlias("endereco", "end");
		c.createAlias("end.cidade", "cid");
		
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));		
		fields.add(Projections.property("descricao"));
		fields.add(Projections.property("observacao"));
		// Longitude comes before latitude here. The loop reads data[3] as longitude and data[4] as
		// latitude, so swapping these lines silently swaps the coordinates.
		fields.add(Projections.property("longitude"));
		fields.add(Projections.property("latitude"));
		// distanciaLimite is read as Long at data[5], so the mapped property must stay a Long.
		fields.add(Projections.property("distanciaLimite"));
		fields.add(Projections.property("end.logradouro"));
		fields.add(Projections.property("end.cep"));
		fields.add(Projections.property("end.bairro"));
		fields.add(Projections.property("end.numero"));
		fields.add(Projections.property("end.complemento"));
		// Only the city id is sent, at data[11]. The device is expected to resolve the city from
		// its own synced data.
		fields.add(Projections.property("cid.identificador"));
		
		c.setProjection(fields);
		c.add(Restrictions.or(
				Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("end.dataAtualizacao", new Date(lastSinc)), 
				Restrictions.ge("cid.dataAtualizacao", new Date(lastSinc))
				));
		c.addOrder(Order.asc("identificador"));
		
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);		
		
		List<Object[]> res = c.list();
		List<LocalCheckinoutLocal> toRet = new ArrayList<LocalCheckinoutLocal>();
		
		for (Object[] data : res) {
			LocalCheckinoutLocal rota = new LocalCheckinoutLocal();
			rota.setIdentificador((Long) data[0]);
			rota.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
			rota.setObservacao(StringUtil.clearInvalidUTF8Char((String) data[2]));
			rota.setLongitude((Double) data[3]);
			rota.setLatitude((Double) data[4]);
			rota.setDistanciaLimite((Long) data[5]);
			rota.setLogradouro(StringUtil.clearInvalidUTF8Char((String) data[6]));
			rota.setCep(StringUtil.clearInvalidUTF8Char((String) data[7]));
			rota.setBairro(StringUtil.clearInvalidUTF8Char((String) data[8]));
			rota.setNumero(StringUtil.clearInvalidUTF8Char((String) data[9]));
			rota.setComplemento(StringUtil.clearInvalidUTF8Char((String) data[10]));
			rota.setIdCidade((Long) data[11]);			
				
			toRet.add(rota);
		}
		return toRet;
	}
}
