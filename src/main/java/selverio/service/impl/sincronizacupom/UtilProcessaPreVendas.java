/*
 * Answers the fiscal-coupon sync requests that deal with PreVendaCupomFiscal, PedidoComercio and
 * consumption cards, and runs generic read queries described by an XML message. The XML path
 * starts at processaMensagem, which turns the restrictions element into maps and calls
 * createCriteria. createCriteria builds a projection query, filtering through setRestrictions and
 * convertStringToObject. setSubEntities then calls createCriteria again for each parent row, so
 * nested entidade elements are resolved level by level. The other methods share the current
 * session from CoreBdUtil and the DAOs from CoreDAOFactory. Orders with statusPedido 0 count as
 * open and pre-sales with realizado 0 count as not done; several methods move records out of those
 * states by setting the value to 1.
 */
package selverio.service.impl.sincronizacupom;

import selverio.model.vo.ConvenioCupomFiscal;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemPreVendaCupomFiscal;
import selverio.model.vo.PedidoComercio;
import selverio.model.vo.PreVendaCupomFiscal;
import com.touchcomp.basementorlogger.TLogger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.service.impl.sincronizacupom.model.WebResCupomGerPreVendaPedCom;
import selverio.service.impl.sincronizacupom.model.WebResCupomInfoCartaoCons;
import selverio.service.impl.sincronizacupom.model.WebResCupomInfoPreVendasAbertas;
import selverio.service.impl.sincronizacupom.model.WebResCupomPreVenda;
import selverio.service.impl.sincronizacupom.model.WebSolCupomGerPreVendaPedCom;
import selverio.service.impl.sincronizacupom.model.WebSolCupomInfoPreVendasAbertas;
import selverio.service.impl.sincronizacupom.model.WebSolCupomPreVenda;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

class UtilProcessaPreVendas {

	private TLogger logger = TLogger.get(UtilProcessaPreVendas.class);

	/* Le o xml recebido (entidade raiz com atributo "class", elementos "field",
	 * elemento "restrictions" e subentidades "entidade") e carrega os dados
	 * correspondentes para o cupom fiscal. */
	HashMap processaMensagem(String layoutMensagem) throws ExceptionService {
		try {
			SAXBuilder builder = new SAXBuilder();
			// With this feature on, any message that carries a DOCTYPE declaration fails to parse,
			// and the failure is reported as an ExceptionService.
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document d = builder.build(new ByteArrayInputStream(layoutMensagem.getBytes()));

			Element entidade = d.getRootElement();
			// The root must have a restrictions child; any failure from here on, including its
			// absence, ends in the catch blocks below.
			Element restrictions = entidade.getChild("restrictions");

			List data = createCriteria(entidade, convertRestrictionsElemToHash(restrictions.getChildren()));

			HashMap h = new HashMap();
			// The caller gets the rows under "data" and the parsed root under "entidade", so it
			// can still read the field layout of the message.
			h.put("data", data);
			h.put("entidade", entidade);

			return h;
		} catch (JDOMException ex) {
			logger.error(ex.getClass(), ex);
			throw new ExceptionService("Erro ao processar a mensagem enviada.", ex);
		} catch (IOException ex) {
			logger.error(ex.getClass(), ex);
			throw new ExceptionService("Erro ao processar a mensagem enviada.", ex);
		} catch (Throwable ex) {
			logger.error(ex.getClass(), ex);
			throw new ExceptionService("Erro ao processar a mensagem enviada.", ex);
		}

	}

	/**
	 * Queries the entity named by the "class" attribute, projecting each field's "name" property
	 * under its "column_cupom" name, so each row comes back as a map keyed by column_cupom. For
	 * example, a field with name "pessoa.nome", alias "pessoa" and column_cupom "NOME" joins
	 * pessoa and returns its nome under the key "NOME".
	 */
	private List createCriteria(Element entidade, List<HashMap> restrictions) throws ExceptionService {

		String nomeEntidade = entidade.getAttributeValue("class");
		Criteria c = CoreBdUtil.getInstance().getSession().createCriteria(nomeEntidade);

		ProjectionList projections = Projections.projectionList();

		List<Element> fields = entidade.getChildren("field");
		for (Element field : fields) {
			String fieldName = field.getAttributeValue("name");
			String alias = field.getAttributeValue("alias");
			String fieldNameTableCupom = field.getAttributeValue("column_cupom");

			if (alias != null) {
				// The alias attribute is used as both the association path and the alias name; the
				// left outer join keeps parent rows whose association is null.
				c.createAlias(alias, alias, JoinType.LEFT_OUTER_JOIN);
			}
			projections.add(Projections.alias(Projections.property(fieldName), fieldNameTableCupom));
		}

		c.setProjection(projections);
		setRestrictions(restrictions, c);

		// setSubEntities relies on this map shape to read key values from each row and to store
		// child lists in it.
		c.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		List data = c.list();

		List<Element> entities = entidade.getChildren("entidade");

		// Sub-entities can only be queried once the parent rows exist, because each sub-query's
		// restriction value is taken from a parent row.
		if ((entities != null) &&
			(entities.size() > 0)) {
			setSubEntities(data, entities);
		}

		return data;
	}

	/**
	 * Every restriction becomes an equality test and all are combined with AND; each map must hold
	 * the keys field, value and type.
	 */
	private void setRestrictions(List<HashMap> restrictions, Criteria c) throws ExceptionService {
		//Seta as restricoes recebidas.
		for (HashMap e : restrictions) {
			String field = (String) e.get("field");
			String value = (String) e.get("value");
			String type = (String) e.get("type");
			c.add(Restrictions.eq(field, convertStringToObject(type, value)));
		}
	}

	/**
	 * classe must be a fully qualified class name that Class.forName can load. A null or blank
	 * value gives zero for the numeric types and null for Date and Timestamp. For example, type
	 * "java.lang.Long" with value "" yields 0L, so the restriction becomes field = 0. Any other
	 * loadable class, such as java.math.BigDecimal, is rejected with ExceptionService.
	 */
	private Object convertStringToObject(String classe, String value) throws ExceptionService {
		try {
			Class classField = Class.forName(classe);

			if (classField.equals(Double.class)) {
				if ((value != null) &&
					(value.trim().length() != 0)) {
					return new Double(value);
				}
				return 0d;
			} else if (classField.equals(Float.class)) {
				if ((value != null) &&
					(value.trim().length() != 0)) {
					return new Float(value);
				}
				return 0f;
			} else if (classField.equals(Integer.class)) {
				if ((value != null) &&
					(value.trim().length() != 0)) {
					return new Integer(value);
				}
				return 0;
			} else if (classField.equals(Short.class)) {
				if ((value != null) &&
					(value.trim().length() != 0)) {
					return new Short(value);
				}
				return (short) 0;
			} else if (classField.equals(Long.class)) {
				if ((value != null) &&
					(value.trim().length() != 0)) {
					return new Long(value);
				}
				return 0l;
			} else if (classField.equals(Date.class)) {
				if ((value != null) &&
					(value.trim().length() != 0)) {
					try {
						// The text must match day/month/year followed by hours:minutes:seconds; a
						// value with only the date part fails to parse and raises
						// ExceptionService.
						return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(value);
					} catch (ParseException ex) {
						throw new ExceptionService("Erro ao converter valores.", ex);
					}
				}
				return null;
			} else if (classField.equals(Timestamp.class)) {
				if ((value != null) &&
					(value.trim().length() != 0)) {
					try {
						Date d = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(value);
						return new Timestamp(d.getTime());
					} catch (ParseException ex) {
						throw new ExceptionService("Erro ao converter valores.", ex);
					}
				}
				return null;
			} else if (classField.equals(String.class)) {
				// Strings pass through unchanged, including null and blank values.
				return value;
			} else {
				throw new ExceptionService("Tipo não suportado pelo webservice." + classField);
			}

		} catch (ClassNotFoundException ex) {
			throw new ExceptionService("Tipo de classe não suportado pelo webservice." + classe, ex);
		}
	}

	/**
	 * For every parent row and every sub-entity element, this runs one extra query and stores the
	 * result list in the row under fieldName. The row's value under keyName becomes the
	 * restriction, and its runtime class name becomes the type. For example, a row with ID = 42L,
	 * keyName "ID" and field "pedido.identificador" produces type "java.lang.Long" and value "42",
	 * which convertStringToObject turns back into 42L.
	 */
	private void setSubEntities(List<HashMap> data, List<Element> entities) throws ExceptionService {
		for (HashMap hash : data) { //percorre cada registro trazido na entidade pai, e procura os dados de cada uma das subentidades relacionadas.
			for (Element element : entities) {
				String fieldName = element.getAttributeValue("fieldName"); //Seta o nome do atributo que tera o resultado da subconsulta dentro do mapa.
				String keyName = element.getAttributeValue("keyName"); //seta a chave que sera a restricao para subquery criada.
				String field = element.getAttributeValue("field"); //seta o field que restringira a subquery.

				// The row must hold a non-null value under keyName, because toString and getClass
				// are called on it.
				Object object = hash.get(keyName);

				HashMap h = new HashMap();
				h.put("field", field);
				h.put("value", object.toString());
				h.put("type", object.getClass().getCanonicalName());

				List restrtictions = new ArrayList();
				restrtictions.add(h);

				List subData = createCriteria(element, restrtictions);
				// The row map is changed in place, so the list returned by processaMensagem
				// carries the nested results.
				hash.put(fieldName, subData);
			}
		}
	}

	/**
	 * Copies the field, value and type attributes of each restriction element into a map; a
	 * missing attribute becomes a null entry.
	 */
	private List<HashMap> convertRestrictionsElemToHash(List<Element> restrictions) {
		List<HashMap> map = new ArrayList();

		for (Element rest : restrictions) {
			String field = rest.getAttributeValue("field");
			String value = rest.getAttributeValue("value");
			String type = rest.getAttributeValue("type");

			HashMap h = new HashMap();
			h.put("field", field);
			h.put("value", value);
			h.put("type", type);
			map.add(h);
		}
		return map;
	}

	/**
	 * Marks the pre-sale as realizado = 1 and saves it. From then on, getPreVendasEmAberto leaves
	 * it out, and processaMensagemTransformarPedidoComercioEmPreVenda refuses to link its orders
	 * again.
	 */
	WebResCupomGerPreVendaPedCom processaMensagemPreVendaRealizado(WebSolCupomPreVenda sol)
		throws ExceptionService, ExceptionDatabase {
		PreVendaCupomFiscal preVenda = (PreVendaCupomFiscal) CoreDAOFactory.getInstance().getDAOPreVendaCupomFiscal().
			findByPrimaryKey(sol.getIdPreVenda());
		preVenda.setRealizado((short) 1);
		CoreDAOFactory.getInstance().getDAOPreVendaCupomFiscal().saveOrUpdate(preVenda);
		WebResCupomGerPreVendaPedCom res = new WebResCupomGerPreVendaPedCom();
		res.setNumeroPreVenda(preVenda.getNrPreVenda());
		res.setIdPreVenda(preVenda.getIdentificador());
		return res;
	}

	/**
	 * Each requested order must exist, and must not belong to a pre-sale with realizado 1. If the
	 * last linked pre-sale found has as many orders as were requested, it is reused; otherwise a
	 * new one is generated from all the orders. For example, if orders A and B are both on
	 * pre-sale P and P holds 2 orders, P is kept; if P holds 3 orders, a new pre-sale is built.
	 * Every order is then set to statusPedido 1 and linked to the chosen pre-sale.
	 */
	WebResCupomGerPreVendaPedCom processaMensagemTransformarPedidoComercioEmPreVenda(WebSolCupomGerPreVendaPedCom sol)
		throws ExceptionService, ExceptionDatabase {
		List<PedidoComercio> pedComercio = new LinkedList();
		Empresa emp = null;
		PreVendaCupomFiscal preVenda = null;
		{
			for (WebResCupomInfoCartaoCons info : sol.getCartoesConsumo()) {
				PedidoComercio ped = (PedidoComercio) CoreDAOFactory.getInstance().getDAOPedidoComercio().findByPrimaryKey(info.
					getIdPedidoComercio());
				if (ped == null) {
					throw new ExceptionService("Pedido com o identificador " + info.getIdPedidoComercio() + " não encontrado. O mesmo pode ter sido excluído.");
				}

				if ((ped.getPreVendaCupomFiscal() != null) &&
					(ped.getPreVendaCupomFiscal().getRealizado() == (short) 1)) {
					throw new ExceptionService("Pedido com o identificador " + info.getIdPedidoComercio() + " já vinculado a pre-venda.");
				}

				if ((ped.getPreVendaCupomFiscal() != null)) {
					// When several orders have a pre-sale, the one seen last is the candidate for
					// reuse.
					preVenda = ped.getPreVendaCupomFiscal();
				}

				// The company of the last order in the list decides which default agreement the
				// generated pre-sale receives.
				emp = ped.getEmpresa();
				PreVendaCupomFiscal preVendaCupomFiscal = ped.getPreVendaCupomFiscal();
				pedComercio.add(ped);
			}

		}
		// Reuse is decided only by comparing the number of orders, not by which orders they are.
		if ((preVenda == null) ||
			(preVenda.getPedido().size() != pedComercio.size())) {
			CoreRequestContext r = new CoreRequestContext();
			r.setAttribute("pedidos", pedComercio);
			r.setAttribute("convenioCupomFiscal", findConvenioPadrao(emp));
			preVenda = (PreVendaCupomFiscal) CoreServiceFactory.getServicePreVendaCupomFiscal().
				execute(r, "gerarPreVendaFromVariosPedidoComercio");
		}
		for (PedidoComercio ped : pedComercio) {
			// Status 1 takes the order out of solicitaInformacoesCartaoConsumo, which only lists
			// orders with statusPedido 0.
			ped.setStatusPedido((short) 1); //Muda o status do pedido.
			ped.setPreVendaCupomFiscal(preVenda); //Vincula a pre-venda com o pedido
			CoreDAOFactory.getInstance().getDAOPedidoComercio().saveOrUpdate(ped);
		}
		WebResCupomGerPreVendaPedCom res = new WebResCupomGerPreVendaPedCom();
		res.setNumeroPreVenda(
			preVenda.getNrPreVenda());
		res.setIdPreVenda(preVenda.getIdentificador());
		return res;
	}

	/**
	 * First checks the card by its number; a card that is not found is not an error here. It then
	 * lists the card's open orders (statusPedido 0) for the given company, raising
	 * ExceptionService if any row shows the card as inactive.
	 */
	List<WebResCupomInfoCartaoCons> solicitaInformacoesCartaoConsumo(Long idEmpresa, String nrCartao)
		throws ExceptionService {

		String hql = "select cs.ativo as CARTAO_ATIVO from CartoesConsumo cs where cs.numeroCartao = :nrCartao";
		Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
		q.setString("nrCartao", nrCartao);
		// Limiting the query to one row keeps uniqueResult from failing when several cards share
		// the same number.
		q.setMaxResults(1);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		HashMap hash = (HashMap) q.uniqueResult();

		if (hash != null) {
			Short ativo = (Short) hash.get("CARTAO_ATIVO");
			// ativo 0 marks an inactive card, and that stops the request before any orders are
			// listed.
			if (ativo.equals((short) 0)) {
				throw new ExceptionService("O cartao informado está INATIVO.");
			}
		}

		hql = "select p.identificador as ID_PEDIDO_COMERCIO, "
			+ " p.valorTotal as VALOR_TOTAL, "
			+ " c.nome as CLIENTE, cs.numeroCartao as NUMERO_CARTAO, cs.ativo as CARTAO_ATIVO, cl.cnpj AS CNPJ "
			+ "   from PedidoComercio p "
			+ " inner join p.cartaoConsumo cs inner join p.empresa e left join p.cliente c left join c.complemento cl where cs.numeroCartao = :nrCartao and  p.statusPedido = :statusPedido and e.identificador=:idEmpresa";
		q = CoreBdUtil.getInstance().getSession().createQuery(hql);
		q.setString("nrCartao", nrCartao);
		q.setLong("idEmpresa", idEmpresa);
		q.setShort("statusPedido", (short) 0);

		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List<HashMap> aux = q.list();
		List ret = new LinkedList();
		for (HashMap h : aux) {
			Short ativo = (Short) h.get("CARTAO_ATIVO");
			if (ativo.equals((short) 0)) {
				throw new ExceptionService("O cartao informado está INATIVO.");
			}
			WebResCupomInfoCartaoCons web = new WebResCupomInfoCartaoCons();

			web.setCnpj((String) h.get("CNPJ"));
			web.setIdPedidoComercio((Long) h.get("ID_PEDIDO_COMERCIO"));
			web.setNomeCliente((String) h.get("CLIENTE"));
			web.setNumeroCartao((String) h.get("NUMERO_CARTAO"));
			web.setValorTotal((Double) h.get("VALOR_TOTAL"));
			ret.add(web);
		}
		return ret;
	}

	/**
	 * Retorna o convenio padrao definido nas opcoes de cupom fiscal da empresa.
	 */
	public ConvenioCupomFiscal findConvenioPadrao(Empresa empresa) {

		// uniqueResult returns null when the company has no OpcoesCupomFiscal row, and throws if
		// the query matches more than one row.
		String hql = "select op.convenioPadrao from OpcoesCupomFiscal op where op.empresa = :empresa";
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(hql);
		q.setEntity("empresa", empresa);
		return (ConvenioCupomFiscal) q.uniqueResult();


	}

	/**
	 * Fails if the pre-sale does not exist or is already linked to a CupomFiscal; otherwise copies
	 * its header and items into the response. Nothing on the pre-sale is changed or saved here.
	 */
	WebResCupomPreVenda solicitaTravaPreVenda(WebSolCupomPreVenda sol)
		throws ExceptionDatabase, ExceptionService {
		PreVendaCupomFiscal pre = (PreVendaCupomFiscal) CoreDAOFactory.getInstance().getDAOPreVendaCupomFiscal().
			findByPrimaryKey(sol.getIdPreVenda());
		if (pre == null) {
			throw new ExceptionService("Nenhuma pre-venda encontrada com o numero informado.");
		}
		if (pre.getCupomFiscal() != null) {
			throw new ExceptionService("Pre-venda já vinculada ao cupom fiscal.");
		}


		WebResCupomPreVenda web = new WebResCupomPreVenda();
		web.setCpfCnpjCliente(pre.getCpfCnpjCliente());
		web.setDataCadastro(pre.getDataCadastro());
		web.setIdentificador(pre.getIdentificador());
		// The agreement and the person are optional, so their identifiers stay unset when either
		// is missing.
		if (pre.getConvenioCupomFiscal() != null) {
			web.setIdentificadorConvenio(pre.getConvenioCupomFiscal().getIdentificador());
		}
		if (pre.getPessoa() != null) {
			web.setIdentificadorPessoa(pre.getPessoa().getIdentificador());
		}
		web.setNomeCliente(pre.getNomeCliente());
		web.setNumeroPreVenda(pre.getNrPreVenda());
		web.setValorAcrescimo(pre.getValorAcrescimo());
		web.setValorDesconto(pre.getValorDesconto());
		web.setValorTotal(pre.getValorTotal());
		for (ItemPreVendaCupomFiscal item : pre.getItensPreVenda()) {
			// The item is an inner-class instance created through the response object it is added
			// to.
			WebResCupomPreVenda.ItemPreVendaCupomFiscal itemResp = web.new ItemPreVendaCupomFiscal();
			// Each item is expected to have a product, since there is no null check here, unlike
			// for representante and usuario.
			itemResp.setIdProduto(item.getProduto().getIdentificador());
			if (item.getRepresentante() != null) {
				itemResp.setIdRepresentante(item.getRepresentante().getIdentificador());
			}
			if (item.getUsuario() != null) {
				itemResp.setIdUsuario(item.getUsuario().getIdentificador());
			}
			itemResp.setQuantidade(item.getQuantidade());
			itemResp.setValorAcrescimo(item.getValorAcrescimo());
			itemResp.setValorDesconto(item.getValorDesconto());
			itemResp.setValorTotal(item.getValorTotal());
			itemResp.setValorUnitario(item.getValorUnitario());
			itemResp.setValorAcrescimo(item.getValorAcrescimo());
			web.getItens().add(itemResp);
		}
		return web;

	}

	/**
	 * Lists the company's pre-sales with realizado 0. The left joins keep pre-sales without a
	 * person, leaving CLIENTE and CNPJ null.
	 */
	List<WebResCupomInfoPreVendasAbertas> getPreVendasEmAberto(WebSolCupomInfoPreVendasAbertas sol) {
		String hql = "select p.identificador as ID_PRE_VENDA, "
			+ " p.nrPreVenda as NR_PRE_VENDA, "
			+ " p.valorTotal as VALOR_TOTAL, p.dataCadastro as DATA_CADASTRO, pes.nome as CLIENTE, c.cnpj as CNPJ "
			+ "from PreVendaCupomFiscal p "
			+ " inner join p.empresa e left join p.pessoa pes left join pes.complemento c where "
			+ " p.realizado = :nao and e.identificador=:idEmpresa";

		Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
		q.setLong("idEmpresa", sol.getIdEmpresa());
		q.setShort("nao", (short) 0);

		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List<HashMap> aux = q.list();
		List ret = new LinkedList();
		for (HashMap h : aux) {
			WebResCupomInfoPreVendasAbertas web = new WebResCupomInfoPreVendasAbertas();

			web.setCnpj((String) h.get("CNPJ"));
			web.setIdPreVenda((Long) h.get("ID_PRE_VENDA"));
			web.setNomeCliente((String) h.get("CLIENTE"));
			web.setNumeroPreVenda((Long) h.get("NR_PRE_VENDA"));
			web.setValorTotal((Double) h.get("VALOR_TOTAL"));
			web.setDataCadastro((Date) h.get("DATA_CADASTRO"));
			ret.add(web);
		}
		return ret;
	}

	/**
	 * Closes each listed order by setting statusPedido 1, without linking any pre-sale. The first
	 * order with valorTotal above zero raises ExceptionService; orders earlier in the list have
	 * already been passed to saveOrUpdate by then.
	 */
	void solicitaFinalizaCartoesZerados(WebSolCupomGerPreVendaPedCom solicitacao)
		throws ExceptionDatabase, ExceptionService {
		for (WebResCupomInfoCartaoCons web : solicitacao.getCartoesConsumo()) {
			PedidoComercio ped = (PedidoComercio) CoreDAOFactory.getInstance().getDAOPedidoComercio().findByPrimaryKey(web.
				getIdPedidoComercio());
			if (ped.getValorTotal() > 0d) {
				throw new ExceptionService("Pedido Comercio " + ped.getIdentificador()
					+ " não está com valor zerado. Verifique se houve lançamentos posteriores.");
			}
			ped.setStatusPedido((short) 1);
			CoreDAOFactory.getInstance().getDAOPedidoComercio().saveOrUpdate(ped);
		}



	}
}
