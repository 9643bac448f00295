package selverio.service.impl.mentormobilesinc.auxiliar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.Cliente;
import selverio.model.vo.Fornecedor;
import selverio.model.vo.Transportador;
import selverio.service.impl.mentormobilesinc.vo.ClienteLocal;
import selverio.service.impl.mentormobilesinc.vo.FornecedorLocal;
import selverio.service.impl.mentormobilesinc.vo.TransportadorLocal;
import selverio.service.impl.mentormobilesinc.vo.UnidadeFatClienteLocal;
import selverio.tools.StringUtil;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;

/**
 * Reads records changed since a given instant for mobile sync, one paged query and one count per
 * entity. Every method uses the session held by CoreBdUtil and does not open or close it.
 */
public class UtilMentorMobileSinc{


	/**
	 * Returns one page of carriers whose carrier or person record changed at or after lastSinc,
	 * ordered by id.
	 */
	public List<TransportadorLocal> findDataTransportador(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();
		
		Criteria c = s.createCriteria(Transportador.class);
		c.createAlias("pessoa", "p");
		
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("p.nome"));
		fields.add(Projections.property("p.ativo"));
		
		// A carrier is returned when either its own record or its person changed at or after
		// lastSinc. lastSinc is epoch milliseconds and must not be null, since it is unboxed for
		// new Date.
		c.add(Restrictions.or(
				Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("p.dataAtualizacao", new Date(lastSinc))
				)
		);
		
		c.setProjection(fields);
		
		// Sorting by id keeps page boundaries stable between calls, so consecutive pages neither
		// skip nor repeat rows while the data is unchanged.
		c.addOrder(Order.asc("identificador"));
		
		// registroInicial is the zero-based offset of the first row, and registroFinal is passed
		// as the maximum number of rows, not as an end index. For example, 100 and 50 return rows
		// 100 to 149. Neither may be null.
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);
		
		// Each element is an Object[] whose positions match the projection list above.
		List<Object[]> res = c.list();
		
		List<TransportadorLocal> toRet = new ArrayList<TransportadorLocal>();
		
		for (Object[] data : res) {
			TransportadorLocal user = new TransportadorLocal();
			user.setIdentificador((Long) data[0]);
			// Names are passed through clearInvalidUTF8Char before being sent. Other text columns
			// in this class go through it as well, while ids, codes and phone numbers are copied
			// as they are.
			user.setNome(StringUtil.clearInvalidUTF8Char((String) data[1]));
			user.setAtivo((Short) data[2]);
			
			toRet.add(user);
		}
		
		return toRet;
	}	
	
	/**
	 * Counts carriers changed since lastSinc, which is epoch milliseconds.
	 */
	public Integer rowCountTransportador(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		
		Criteria c = s.createCriteria(Transportador.class);
		c.createAlias("pessoa", "p");
		
		c.add(Restrictions.or(
				Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("p.dataAtualizacao", new Date(lastSinc))
				)
		);
		
		// The count uses the same joins and filter as the paged query, so callers can divide it
		// into pages. Distinct ids keep one-to-many joins from inflating it.
		c.setProjection(Projections.countDistinct("identificador"));
		
		Long ret = (Long) c.uniqueResult();
		
		// Null is treated as zero, so callers always get a number. The long count is narrowed to
		// int.
		if (ret == null) {
			ret = 0L;
		}
		
		return ret.intValue();
	}
	
	/**
	 * Returns one page of clients with contact, address, commercial and credit data, for clients
	 * where any of the filtered related rows changed at or after lastSinc.
	 */
	public List<ClienteLocal> findDataCliente(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();
		
		Criteria c = s.createCriteria(Cliente.class);
		c.createAlias("pessoa", "p");
		c.createAlias("p.complemento", "c");
		c.createAlias("p.endereco", "e");
		c.createAlias("e.cidade", "cid");
		c.createAlias("cid.uf", "uf");
		// This is an inner join on a collection, so a client with no billing units is left out. A
		// client with several units yields one joined row per unit until the distinct projection
		// collapses them.
		c.createAlias("unidadeFatClientes", "u");
		c.createAlias("u.endereco", "endU");
		c.createAlias("endU.cidade", "cidU");
		c.createAlias("cidU.uf", "uFU");
		c.createAlias("faturamento", "f");
		c.createAlias("financeiro", "fin");
		// From here on the joins are left outer joins, so a client whose billing record lacks a
		// freight type, payment condition, price region or representative is still returned, with
		// null in those columns. The inner joins above drop clients that lack any of those rows.
		c.createAlias("f.tipoFrete", "t", JoinType.LEFT_OUTER_JOIN);
		c.createAlias("f.condicaoPagamento", "cond", JoinType.LEFT_OUTER_JOIN);
		c.createAlias("f.regiaoTabPrecoDinamica", "reg", JoinType.LEFT_OUTER_JOIN);
		c.createAlias("f.representante", "r", JoinType.LEFT_OUTER_JOIN);
		c.createAlias("r.pessoa", "rpes", JoinType.LEFT_OUTER_JOIN);
		
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("c.cnpj"));
		fields.add(Projections.property("c.inscEst"));
		fields.add(Projections.property("p.nome"));
		fields.add(Projections.property("p.nomeFantasia"));
		fields.add(Projections.property("c.emailPrincipal"));
		fields.add(Projections.property("e.cep"));
		fields.add(Projections.property("e.logradouro"));
		fields.add(Projections.property("e.bairro"));
		fields.add(Projections.property("e.numero"));
		fields.add(Projections.property("e.complemento"));
		fields.add(Projections.property("uf.identificador"));
		fields.add(Projections.property("cid.identificador"));
		fields.add(Projections.property("p.observacao"));
		fields.add(Projections.property("p.ativo"));
		fields.add(Projections.property("p.identificador"));		
		fields.add(Projections.property("rpes.identificador"));
		fields.add(Projections.property("p.longitude"));
		fields.add(Projections.property("p.latitude"));
		fields.add(Projections.property("p.distanciaKm"));
		fields.add(Projections.property("cond.identificador"));
		fields.add(Projections.property("t.identificador"));
		fields.add(Projections.property("fin.limiteCredito"));
		fields.add(Projections.property("fin.diasVigorLimiteCred"));
		fields.add(Projections.property("fin.dataLiberacaoCredito"));
		fields.add(Projections.property("fin.habilParaCompra"));
		fields.add(Projections.property("fin.naoAvaliarFinanceiro"));
		fields.add(Projections.property("c.fone1"));
		fields.add(Projections.property("c.cel1"));
		fields.add(Projections.property("reg.identificador"));

		// A client counts as changed when any joined row changed at or after lastSinc. That
		// includes a unit, its address or city, or the finance record. The left-joined aliases are
		// not tested, so a change only to the representative, payment condition, freight type or
		// price region does not bring the client back.
		c.add(Restrictions.or(
				Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("p.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("u.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("c.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("cid.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("uf.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("endU.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("cidU.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("uFU.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("fin.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("e.dataAtualizacao", new Date(lastSinc))	
				)
		);
		
		c.setProjection(fields);
		
		c.addOrder(Order.asc("identificador"));
		
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);
		
		List<Object[]> res = c.list();
		
		List<ClienteLocal> toRet = new ArrayList<ClienteLocal>();
		
		// The index of each column follows the order in which the fields were added to the
		// projection. Adding, removing or reordering a field means renumbering every index below.
		// A cast to the wrong wrapper type fails with ClassCastException.
		for (Object[] data : res) {
			ClienteLocal cliente = new ClienteLocal();
			cliente.setIdClienteMentor((Long) data[0]);
			cliente.setCnpj((String) data[1]);
			cliente.setInscEstadual((String) data[2]);
			cliente.setNome(StringUtil.clearInvalidUTF8Char((String) data[3]));
			cliente.setNomeFantasia(StringUtil.clearInvalidUTF8Char((String) data[4]));
			cliente.setEmail(StringUtil.clearInvalidUTF8Char((String) data[5]));
			cliente.setCep((String) data[6]);
			cliente.setEndereco(StringUtil.clearInvalidUTF8Char((String) data[7]));
			cliente.setBairro(StringUtil.clearInvalidUTF8Char((String) data[8]));
			cliente.setNumero(StringUtil.clearInvalidUTF8Char((String) data[9]));
			cliente.setComplemento(StringUtil.clearInvalidUTF8Char((String) data[10]));
			cliente.setIdUFCliente((Long) data[11]);
			cliente.setIdCidade((Long) data[12]);
			cliente.setObservacao(StringUtil.clearInvalidUTF8Char((String) data[13]));
			cliente.setAtivo((Short) data[14]);
			cliente.setIdPessoa((Long) data[15]);
			cliente.setIdPessoaRepresentante((Long) data[16]);
			cliente.setLongitude((Double) data[17]);
			cliente.setLatitude((Double) data[18]);
			cliente.setDistancia((Double) data[19]);
			cliente.setIdCondPagamento((Long) data[20]);
			cliente.setIdTipoFrete((Long) data[21]);			
			
			// The release date is read before the credit fields so that a null can be turned into
			// 0 on the next lines. A client with no release date is sent as 0, not null.
			Date aux = (Date) data[24];
			cliente.setLimiteCredito((Double) data[22]);
			cliente.setDiasValidade((Integer) data[23]);
			cliente.setDataLiberacao(aux != null ? aux.getTime() : 0L);
			cliente.setHabilitarParaCompras((Integer) data[25]);
			cliente.setNaoAvaliarFinanceiro((Short) data[26]);
			cliente.setTelefone((String) data[27]);
			cliente.setCelular((String) data[28]);			
			cliente.setIdRegiaoTabPrecoDinamica((Long) data[29]);
			
			toRet.add(cliente);
			
		}
		
		return toRet;
	}
	
	/**
	 * Counts distinct clients using the same inner joins and change filter as findDataCliente,
	 * minus the left-joined and unfiltered aliases.
	 */
	public Integer rowCountCliente(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		
		Criteria c = s.createCriteria(Cliente.class);
		c.createAlias("pessoa", "p");
		c.createAlias("p.complemento", "c");
		c.createAlias("p.endereco", "e");
		c.createAlias("e.cidade", "cid");
		c.createAlias("cid.uf", "uf");
		c.createAlias("financeiro", "fin");
		c.createAlias("unidadeFatClientes", "u");
		c.createAlias("u.endereco", "endU");
		c.createAlias("endU.cidade", "cidU");
		c.createAlias("cidU.uf", "uFU");

		c.add(Restrictions.or(
				Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("p.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("u.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("c.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("cid.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("uf.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("endU.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("cidU.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("uFU.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("fin.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("e.dataAtualizacao", new Date(lastSinc))
				)
		);
		
		c.setProjection(Projections.countDistinct("identificador"));
		
		Long ret = (Long) c.uniqueResult();
		
		if (ret == null) {
			ret = 0L;
		}
		
		return ret.intValue();
	}	
	
	
	/**
	 * Returns one page of suppliers whose supplier, person, complement, address, city or state
	 * changed at or after lastSinc.
	 */
	public List<FornecedorLocal> findDataFornecedor(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();
		
		Criteria c = s.createCriteria(Fornecedor.class);
		c.createAlias("pessoa", "p");
		c.createAlias("p.complemento", "c");
		c.createAlias("p.endereco", "e");
		c.createAlias("e.cidade", "cid");
		c.createAlias("cid.uf", "uf");
		
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("c.cnpj"));
		fields.add(Projections.property("c.inscEst"));
		fields.add(Projections.property("p.nome"));
		fields.add(Projections.property("p.nomeFantasia"));
		fields.add(Projections.property("c.emailPrincipal"));
		fields.add(Projections.property("e.cep"));
		fields.add(Projections.property("e.logradouro"));
		fields.add(Projections.property("e.bairro"));
		fields.add(Projections.property("e.numero"));
		fields.add(Projections.property("e.complemento"));
		fields.add(Projections.property("uf.identificador"));
		fields.add(Projections.property("cid.identificador"));
		fields.add(Projections.property("p.observacao"));
		fields.add(Projections.property("p.ativo"));
		fields.add(Projections.property("p.identificador"));		

		c.add(Restrictions.or(
				Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("p.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("c.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("cid.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("uf.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("e.dataAtualizacao", new Date(lastSinc))	
				)
		);
		
		c.setProjection(fields);
		
		c.addOrder(Order.asc("identificador"));
		
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);
		
		List<Object[]> res = c.list();
		
		List<FornecedorLocal> toRet = new ArrayList<FornecedorLocal>();
		
		for (Object[] data : res) {
			FornecedorLocal fornecedor = new FornecedorLocal();
			fornecedor.setIdFornecedorMentor((Long) data[0]);
			fornecedor.setCnpj((String) data[1]);
			fornecedor.setInscEstadual((String) data[2]);
			fornecedor.setNome(StringUtil.clearInvalidUTF8Char((String) data[3]));
			fornecedor.setNomeFantasia(StringUtil.clearInvalidUTF8Char((String) data[4]));
			fornecedor.setEmail(StringUtil.clearInvalidUTF8Char((String) data[5]));
			fornecedor.setCep((String) data[6]);
			fornecedor.setEndereco(StringUtil.clearInvalidUTF8Char((String) data[7]));
			fornecedor.setBairro(StringUtil.clearInvalidUTF8Char((String) data[8]));
			fornecedor.setNumero(StringUtil.clearInvalidUTF8Char((String) data[9]));
			fornecedor.setComplemento(StringUtil.clearInvalidUTF8Char((String) data[10]));
			fornecedor.setIdUFCliente((Long) data[11]);
			fornecedor.setIdCidade((Long) data[12]);
			fornecedor.setObservacao(StringUtil.clearInvalidUTF8Char((String) data[13]));
			fornecedor.setAtivo((Short) data[14]);
			fornecedor.setIdPessoa((Long) data[15]);
			
			toRet.add(fornecedor);
		}
		
		return toRet;
	}
	
	/**
	 * Counts suppliers changed since lastSinc.
	 */
	public Integer rowCountFornecedor(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		
		Criteria c = s.createCriteria(Fornecedor.class);
		c.createAlias("pessoa", "p");
		c.createAlias("p.complemento", "c");
		c.createAlias("p.endereco", "e");
		c.createAlias("e.cidade", "cid");
		c.createAlias("cid.uf", "uf");
		// Joins the supplier billing units, which findDataFornecedor does not. Suppliers without
		// units are excluded from this count, and changes to a unit or its address count here.
		c.createAlias("unidadesFatForn", "u");
		c.createAlias("u.endereco", "endU");
		c.createAlias("endU.cidade", "cidU");
		c.createAlias("cidU.uf", "uFU");

		c.add(Restrictions.or(
						Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
						Restrictions.ge("p.dataAtualizacao", new Date(lastSinc)),
						Restrictions.ge("c.dataAtualizacao", new Date(lastSinc)),
						Restrictions.ge("cid.dataAtualizacao", new Date(lastSinc)),
						Restrictions.ge("uf.dataAtualizacao", new Date(lastSinc)),
						Restrictions.ge("endU.dataAtualizacao", new Date(lastSinc)),
						Restrictions.ge("cidU.dataAtualizacao", new Date(lastSinc)),
						Restrictions.ge("uFU.dataAtualizacao", new Date(lastSinc)),
						Restrictions.ge("e.dataAtualizacao", new Date(lastSinc))
						)
				);
		
		c.setProjection(Projections.countDistinct("identificador"));
		
		Long ret = (Long) c.uniqueResult();
		
		if (ret == null) {
			ret = 0L;
		}
		
		return ret.intValue();
	}	
	

	/**
	 * Returns one page of client billing units, one row per client and unit pair, for clients
	 * where the client, person, unit or unit address chain changed at or after lastSinc.
	 */
	public List<UnidadeFatClienteLocal> findDataUnidadeFatCliente(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();
		
		Criteria c = s.createCriteria(Cliente.class);
		c.createAlias("pessoa", "p");
		// An inner join on the billing units, so clients without units produce no rows here.
		c.createAlias("unidadeFatClientes", "u");
		c.createAlias("u.endereco", "endU");
		c.createAlias("endU.cidade", "cidU");
		c.createAlias("cidU.uf", "uFU");
	
		
		ProjectionList fields = Projections.projectionList();
		// Distinct applies to the whole projected row. Each client therefore appears once per
		// billing unit, and the page limits count units, not clients.
		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("u.identificador"));
		fields.add(Projections.property("u.descricao"));
		fields.add(Projections.property("u.inscricaoEstadual"));
		fields.add(Projections.property("uFU.identificador"));
		fields.add(Projections.property("cidU.identificador"));
		

		c.add(Restrictions.or(
				Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("p.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("u.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("endU.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("cidU.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("uFU.dataAtualizacao", new Date(lastSinc))
				)
		);
		
		c.setProjection(fields);
		
		c.addOrder(Order.asc("identificador"));
		
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);
		
		List<Object[]> res = c.list();
		
		List<UnidadeFatClienteLocal> toRet = new ArrayList<UnidadeFatClienteLocal>();
		
		for (Object[] data : res) {
			UnidadeFatClienteLocal unidade = new UnidadeFatClienteLocal();
			// The client id is kept on each unit so the caller can link the unit back to its
			// client.
			unidade.setIdCliente((Long) data[0]);
			unidade.setIdentificador((Long) data[1]);			
			unidade.setNome(StringUtil.clearInvalidUTF8Char((String) data[2]));
			unidade.setInscEstadual((String) data[3]);
			// Index 5 is the unit's city and index 4 its state, matching the projection order (uFU
			// before cidU).
			unidade.setIdCidadeUnidadeFat((Long) data[5]);
			unidade.setIdUFUnidadeFat((Long) data[4]);
			
			toRet.add(unidade);
		}
		
		return toRet;
	}
	


	/**
	 * Counts distinct clients, not units. It also joins and filters on the client's own address
	 * chain, which findDataUnidadeFatCliente does not.
	 */
	public Integer rowCountUnidadeFatCliente(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
	
		Criteria c = s.createCriteria(Cliente.class);
		c.createAlias("pessoa", "p");
		c.createAlias("p.complemento", "c");
		c.createAlias("p.endereco", "e");
		c.createAlias("e.cidade", "cid");
		c.createAlias("cid.uf", "uf");
		c.createAlias("unidadeFatClientes", "u");
		c.createAlias("u.endereco", "endU");
		c.createAlias("endU.cidade", "cidU");
		c.createAlias("cidU.uf", "uFU");

		c.add(Restrictions.or(			
				Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("p.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("u.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("c.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("cid.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("uf.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("endU.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("cidU.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("uFU.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("e.dataAtualizacao", new Date(lastSinc))
				)
		);
		
		// Each client with at least one matching unit is counted once, however many units it has.
		c.setProjection(Projections.countDistinct("identificador"));
		
		Long ret = (Long) c.uniqueResult();
		
		if (ret == null) {
			ret = 0L;
		}
		
		return ret.intValue();
	}
	
}
