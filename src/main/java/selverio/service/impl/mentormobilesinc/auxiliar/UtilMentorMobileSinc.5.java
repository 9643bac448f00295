package selverio.service.impl.mentormobilesinc.auxiliar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.model.impl.SaldoFinanceiroPessoa;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.ContratoLocacao;
import selverio.model.vo.ContratoLocacaoBem;
import selverio.model.vo.Equipamento;
import selverio.model.vo.MensagemMobile;
import selverio.model.vo.MensagemMobileUsuario;
import selverio.model.vo.NodoGrupoMobile;
import selverio.model.vo.RotaClientes;
import selverio.model.vo.RotaClientesItem;
import selverio.service.impl.mentormobilesinc.vo.CentroEstoqueLocal;
import selverio.service.impl.mentormobilesinc.vo.ContratoLocacaoBemLocal;
import selverio.service.impl.mentormobilesinc.vo.ContratoLocacaoLocal;
import selverio.service.impl.mentormobilesinc.vo.EstatisticasClienteLocal;
import selverio.service.impl.mentormobilesinc.vo.MensagemMobileLocal;
import selverio.service.impl.mentormobilesinc.vo.MensagemMobileUsuLocal;
import selverio.service.impl.mentormobilesinc.vo.NodoGrupoMobileLocal;
import selverio.service.impl.mentormobilesinc.vo.RotaClienteItemLocal;
import selverio.service.impl.mentormobilesinc.vo.RotaClienteLocal;
import selverio.tools.StringUtil;
import selverio.utilities.impl.saldotitulo.EnumConstSaldoTitPagRec;
import selverio.utilities.impl.saldotitulo.EnumConstSaldoTitPessoaGrupoPessoa;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;

// Prepares mobile synchronization data: counts and fetches records for groups, messages,
// routes, rentals, equipment and customer statistics.
public class UtilMentorMobileSinc {

	/**
	 * Returns one page of group-node links, each with its node's description, path, fixed flag and
	 * order number. The data[] indexes below must follow the order in which properties are added
	 * to the projection list; reordering either side breaks the casts.
	 */
	public List<NodoGrupoMobileLocal> findNodoGrupoMobile(Long lastSinc, Integer registroInicial, Integer registroFinal){
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(NodoGrupoMobile.class);
		// These are inner joins, so links without a user group or a node are never returned.
		// rowCountNodoGrupoMobile uses the same two aliases so its total matches the rows this
		// query can page through.
		c.createAlias("grupoUsuariosMobile", "g");
		c.createAlias("nodoMobile", "n");
		ProjectionList fields = Projections.projectionList();
		// Wrapping the first property in distinct makes Hibernate emit SELECT DISTINCT over the
		// whole projected row, not over the identifier alone.
		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("n.descricao"));
		fields.add(Projections.property("g.identificador"));
		fields.add(Projections.property("n.path"));
		fields.add(Projections.property("liberar"));
		fields.add(Projections.property("n.fixo"));
		fields.add(Projections.property("n.nrOrdem"));
		c.setProjection(fields);
		// Ordering by identifier gives a stable order between page requests, so consecutive
		// windows neither repeat nor skip rows.
		c.addOrder(Order.asc("identificador"));
		c.setFirstResult(registroInicial);
		// Hibernate treats this value as a maximum row count, not as an end index.
		c.setMaxResults(registroFinal);
		List<Object[]> res = c.list();
		List<NodoGrupoMobileLocal> toRet = new ArrayList<NodoGrupoMobileLocal>();
		for (Object[] data : res){
			NodoGrupoMobileLocal grupo = new NodoGrupoMobileLocal();
			grupo.setIdentificador((Long) data[0]);
			// Text fields pass through clearInvalidUTF8Char before they are sent to the device.
			grupo.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
			grupo.setIdentificadorGrupo((Long) data[2]);
			grupo.setPath((String) data[3]);
			grupo.setLiberar((Short) data[4]);
			grupo.setFixo((Short) data[5]);
			grupo.setNrOrdem((Integer) data[6]);
			toRet.add(grupo);
		}
		return toRet;
	}

	public Integer rowCountNodoGrupoMobile(Long lastSinc){
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(NodoGrupoMobile.class);
		c.setProjection(Projections.countDistinct("identificador"));
		c.createAlias("grupoUsuariosMobile", "g");
		c.createAlias("nodoMobile", "n");
		// uniqueResult can return null, which is turned into 0 so callers always receive a number.
		Long ret = (Long) c.uniqueResult();
		if (ret == null)
			ret = 0L;
		return ret.intValue();
	}
	
	public Integer rowCountMensagensMobile(Long lastSinc){
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(MensagemMobile.class);
		c.setProjection(Projections.countDistinct("identificador"));
		// A message is counted when it was updated at or after lastSinc and has either no expiry
		// or an expiry at or after lastSinc. lastSinc is epoch milliseconds and must not be null,
		// because unboxing it for new Date throws a NullPointerException. findMensagensMobile
		// applies the same restriction, so the count and the pages agree.
		c.add(Restrictions.and(Restrictions.or(Restrictions.isNull("dataExpira"),Restrictions.ge("dataExpira", new Date(lastSinc))),Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
		Long ret = (Long) c.uniqueResult();
		if (ret == null)
			ret = 0L;
		return ret.intValue();
	}

	public List<MensagemMobileLocal> findMensagensMobile(Long lastSinc, Integer registroInicial, Integer registroFinal){
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(MensagemMobile.class);
		// Inner join: messages without a company are excluded from the rows.
		c.createAlias("empresa", "e");
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("descricao"));
		fields.add(Projections.property("dataPostagem"));
		fields.add(Projections.property("dataExpira"));
		fields.add(Projections.property("mensagem"));
		fields.add(Projections.property("e.identificador"));
		c.setProjection(fields);
		c.add(Restrictions.and(Restrictions.or(Restrictions.isNull("dataExpira"),Restrictions.ge("dataExpira", new Date(lastSinc))),Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
		c.addOrder(Order.asc("identificador"));
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);
		List<Object[]> res = c.list();
		List<MensagemMobileLocal> toRet = new ArrayList<MensagemMobileLocal>();
		for (Object[] data : res){
			MensagemMobileLocal grupo = new MensagemMobileLocal();
			grupo.setIdentificador((Long) data[0]);
			grupo.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
			// Dates are sent as epoch milliseconds. A null date leaves the field unset instead of
			// being sent as 0.
			Date aux = (Date) data[2];
			if (aux != null)
				grupo.setDataPostagem(aux.getTime());
			aux = (Date) data[3];
			if (aux != null)
				grupo.setDataExpira(aux.getTime());
			grupo.setMensagem(StringUtil.clearInvalidUTF8Char((String) data[4]));
			grupo.setIdEmpresa((Long) data[5]);
			toRet.add(grupo);
		}
		return toRet;
	}

	public Integer rowCountEstatisticasClienteLocal(Long lastSinc){
		// Counts people with an open receivable balance as of now. lastSinc plays no part, so
		// every call returns the full set.
		List<SaldoFinanceiroPessoa> res = CoreDAOFactory.getInstance().getDAOSaldoTitulo().getSaldoAbertoPessoas(
				new Date(), null, null, null, null, null, null, null, null, null,null,
				EnumConstSaldoTitPagRec.TIPO_TITULO_REC, EnumConstSaldoTitPessoaGrupoPessoa.TIPO_PESSOA);
		return res != null ? res.size() : 0;
	}
	
	/**
	 * Builds per-customer statistics from two paged balance queries. The first query sets
	 * saldoAberto, and the second merges saldoDevedor into the entry with the same customer id.
	 */
	public List<EstatisticasClienteLocal> findEstatisticasClienteLocal(Long lastSinc, Integer registroInicial, Integer registroFinal){
		List<SaldoFinanceiroPessoa> res = CoreDAOFactory.getInstance().getDAOSaldoTitulo().getSaldoAbertoPessoas(
				new Date(), null, null, null, null, null, null, null, null, null,null,
				EnumConstSaldoTitPagRec.TIPO_TITULO_REC, registroInicial, registroFinal, EnumConstSaldoTitPessoaGrupoPessoa.TIPO_PESSOA);
		List<EstatisticasClienteLocal> toRet = new ArrayList<EstatisticasClienteLocal>();
		// One timestamp is taken so that every entry in this page reports the same query time.
		Date atual = new Date();
		for (SaldoFinanceiroPessoa data : res){
			EstatisticasClienteLocal grupo = new EstatisticasClienteLocal();
			grupo.setIdCliente(data.getIdPessoa());
			grupo.setSaldoAberto(data.getValorSaldo());
			grupo.setDataConsulta(atual.getTime());
			toRet.add(grupo);
		}
		
		// Merge overdue balances into the statistics of the same customer
		res = CoreDAOFactory.getInstance().getDAOSaldoTitulo().getSaldosAbertoVencidoPessoas(
				null, null, null, null, null, null, null, null,
				EnumConstSaldoTitPagRec.TIPO_TITULO_REC, null, null, registroInicial, registroFinal, 0, EnumConstSaldoTitPessoaGrupoPessoa.TIPO_PESSOA);
		for (SaldoFinanceiroPessoa data : res){
			EstatisticasClienteLocal grupo = null;
			for (EstatisticasClienteLocal est : toRet){
				// Unboxing through longValue compares the id values, not Long references, which
				// could differ for equal ids above the small-value cache.
				if (est.getIdCliente().longValue() == data.getIdPessoa()){
					grupo = est;
					break;
				}
			}
			
			// A customer found only by the overdue query gets a new entry with no saldoAberto set.
			// Because the two queries are paged on their own, such entries can appear, and the
			// list can hold more than registroFinal items. The lookup is a linear scan, so merge
			// cost grows with the product of both page sizes.
			if (grupo == null){
				grupo = new EstatisticasClienteLocal();
				grupo.setIdCliente(data.getIdPessoa());
				grupo.setDataConsulta(atual.getTime());
				toRet.add(grupo);
			}
			grupo.setSaldoDevedor(data.getValorSaldo());
		}
		return toRet;
	}
	
	public Integer rowCountRotaCliente(Long lastSinc){
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(RotaClientes.class);
		c.setProjection(Projections.countDistinct("identificador"));
		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));
		Long ret = (Long) c.uniqueResult();
		if (ret == null)
			ret = 0L;
		return ret.intValue();
	}
	
	public List<RotaClienteLocal> findRotaCliente(Long lastSinc, Integer registroInicial, Integer registroFinal){
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(RotaClientes.class);
		// Left outer joins keep routes that have no representative, or whose representative has no
		// person. For those routes data[2] and data[3] are null.
		c.createAlias("representante", "r", JoinType.LEFT_OUTER_JOIN);
		c.createAlias("r.pessoa", "p", JoinType.LEFT_OUTER_JOIN);
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("descricao"));
		fields.add(Projections.property("r.identificador"));
		fields.add(Projections.property("p.identificador"));
		c.setProjection(fields);
		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));
		c.addOrder(Order.asc("identificador"));
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);
		List<Object[]> res = c.list();
		List<RotaClienteLocal> toRet = new ArrayList<RotaClienteLocal>();
		for (Object[] data : res){
			RotaClienteLocal rota = new RotaClienteLocal();
			rota.setIdentificador((Long) data[0]);
			rota.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
			rota.setIdRepresentante((Long) data[2]);
			rota.setIdPessoaRepresentante((Long) data[3]);
			toRet.add(rota);
		}
		return toRet;
	}
	
	public Integer rowCountRotaClienteItem(Long lastSinc){
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(RotaClientesItem.class);
		c.setProjection(Projections.countDistinct("identificador"));
		c.add(Restrictions.and(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
		Long ret = (Long) c.uniqueResult();
		if (ret == null)
			ret = 0L;
		return ret.intValue();
	}
	
	public List<RotaClienteItemLocal> findRotaClienteItem(Long lastSinc, Integer registroInicial, Integer registroFinal){
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(RotaClientesItem.class);
		// Inner joins: items without a billing unit or without a route are left out of the result.
		c.createAlias("unidadeFatCliente", "u");
		c.createAlias("rotaClientes", "r");
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("u.identificador"));
		fields.add(Projections.property("nrSequencial"));
		fields.add(Projections.property("observacao"));
		fields.add(Projections.property("r.identificador"));
		c.setProjection(fields);
		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));
		c.addOrder(Order.asc("identificador"));
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);
		List<Object[]> res = c.list();
		List<RotaClienteItemLocal> toRet = new ArrayList<RotaClienteItemLocal>();
		for (Object[] data : res){
			RotaClienteItemLocal rota = new RotaClienteItemLocal();
			rota.setIdentificador((Long) data[0]);
			rota.setIdUnidadeFatCliente((Long) data[1]);
			rota.setNrSequencial((Integer) data[2]);
			rota.setObservacao(StringUtil.clearInvalidUTF8Char((String) data[3]));
			rota.setIdRotaCliente((Long) data[4]);
			toRet.add(rota);
		}
		return toRet;
	}
	
	public Integer rowCountMensagemMobileUsu(Long lastSinc){
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(MensagemMobileUsuario.class);
		c.createAlias("mensagemMobile", "m");		
		c.setProjection(Projections.countDistinct("identificador"));
		// A user-message link is resent when either the link itself or its parent message changed
		// since lastSinc. This way devices also see edits made only to the message.
		c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc)),Restrictions.ge("m.dataAtualizacao", new Date(lastSinc))));		
		Long ret = (Long) c.uniqueResult();
		if (ret == null)
			ret = 0L;
		return ret.intValue();
	}
	
	/**
	 * Returns one page of message-to-user links, holding only the three identifiers. The filter
	 * and joins mirror rowCountMensagemMobileUsu, except for the extra inner join on usuario.
	 */
	public List<MensagemMobileUsuLocal> findDataMensagemMobileUsu(Long lastSinc, Integer registroInicial, Integer registroFinal){		
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(MensagemMobileUsuario.class);
		c.createAlias("mensagemMobile", "m");
		c.createAlias("usuario", "u");
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("m.identificador"));
		fields.add(Projections.property("u.identificador"));		
		c.setProjection(fields);
		c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc)),Restrictions.ge("m.dataAtualizacao", new Date(lastSinc))));
		c.addOrder(Order.asc("identificador"));
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);
		List<Object[]> res = c.list();
		List<MensagemMobileUsuLocal> toRet = new ArrayList<MensagemMobileUsuLocal>();
		for (Object[] data : res){
			MensagemMobileUsuLocal rota = new MensagemMobileUsuLocal();
			rota.setIdentificador((Long) data[0]);
			rota.setIdentificadorMensagem((Long) data[1]);
			rota.setIdUsuario((Long) data[2]);
			toRet.add(rota);
		}
		return toRet;
	}
	
	public Integer rowCountCentroEstoque(Long lastSinc){
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(CentroEstoque.class);
		c.setProjection(Projections.countDistinct("identificador"));
		c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
		Long ret = (Long) c.uniqueResult();
		if (ret == null)
			ret = 0L;
		return ret.intValue();
	}
	
	public List<CentroEstoqueLocal> findDataCentroEstoque(Long lastSinc, Integer registroInicial, Integer registroFinal){
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(CentroEstoque.class);
		// Inner join on empresa: stock centers without a company are not returned.
		c.createAlias("empresa", "e");
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("e.identificador"));
		fields.add(Projections.property("descricao"));
		fields.add(Projections.property("codigo"));		
		c.setProjection(fields);
		c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
		c.addOrder(Order.asc("identificador"));
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);
		List<Object[]> res = c.list();
		List<CentroEstoqueLocal> toRet = new ArrayList<CentroEstoqueLocal>();
		for (Object[] data : res){
			CentroEstoqueLocal rota = new CentroEstoqueLocal();
			rota.setIdentificador((Long) data[0]);
			rota.setIdEmpresa((Long) data[1]);
			rota.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[2]));
			rota.setCodigo(StringUtil.clearInvalidUTF8Char((String) data[3]));
			toRet.add(rota);
		}
		return toRet;
	}
	
	public Integer rowCountContratos(Long lastSinc){
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(ContratoLocacao.class);
		c.setProjection(Projections.countDistinct("identificador"));
		c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
		Long ret = (Long) c.uniqueResult();
		if (ret == null)
			ret = 0L;
		return ret.intValue();
	}

	/**
	 * Returns one page of leased items. An item qualifies when it or its contract was updated
	 * since lastSinc, so a contract change also resends all of its items.
	 */
	public List<ContratoLocacaoBemLocal> findDataContratosBem(Long lastSinc, Integer registroInicial, Integer registroFinal){
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(ContratoLocacaoBem.class);
		// Inner joins: items without a contract or an asset are excluded.
		c.createAlias("contratoLocacao", "c");
		c.createAlias("ativo", "a"); 		
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("a.identificador"));
		fields.add(Projections.property("c.identificador"));
		fields.add(Projections.property("valorTotal"));
		fields.add(Projections.property("dataInicial"));
		fields.add(Projections.property("dataFinal"));
		c.setProjection(fields);
		c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc)), Restrictions.ge("c.dataAtualizacao", new Date(lastSinc))));
		c.addOrder(Order.asc("identificador"));
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);
		List<Object[]> res = c.list();
		List<ContratoLocacaoBemLocal> toRet = new ArrayList<ContratoLocacaoBemLocal>();
		for (Object[] data : res){
			ContratoLocacaoBemLocal rota = new ContratoLocacaoBemLocal();
			rota.setIdentificador((Long) data[0]);
			rota.setIdAtivo((Long) data[1]);
			rota.setIdContrato((Long) data[2]);
			// valorTotal is mapped as Double. Changing the entity mapping to another numeric type
			// would break this cast.
			rota.setValorTotal((Double) data[3]);
			Date aux = (Date) data[4];
			if (aux != null)
				rota.setDataInicial(aux.getTime());
			aux = (Date) data[5];
			if (aux != null)
				rota.setDataFinal(aux.getTime());	
			toRet.add(rota);
		}
		return toRet;
	}
	
	public Integer rowCountContratosBem(Long lastSinc){				
		return 0;
	}	
	
	public List<ContratoLocacaoLocal> findDataContratos(Long lastSinc, Integer registroInicial, Integer registroFinal){
		return new ArrayList<ContratoLocacaoLocal>();
	}
	
	public Integer rowCountAtivos(Long lastSinc){
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(Equipamento.class);
		c.setProjection(Projections.countDistinct("identificador"));
		c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
		Long ret = (Long) c.uniqueResult();
		if (ret == null)
			ret = 0L;
		return ret.intValue();
	}
}
