/*
 * Builds a Hibernate Criteria query from a tree of model nodes on the class named by the
 * definition. Selected attributes become projections, condition nodes become nested AND/OR
 * junctions and order nodes become sort orders. Dotted attribute paths turn into chains of left
 * outer joins whose aliases go into one list shared by the three passes, so a path used by several
 * nodes is joined once. The builder is its own ResultTransformer and returns each row as a map
 * keyed by the selected attributes' descriptions.
 */
package selverio.service.impl.buildbusinessintelligence.builder.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionGeracaoBI;
import selverio.model.vo.BusinessIntelligence;
import selverio.model.vo.CheckNodeBI;
import selverio.model.vo.ClasseModeloBI;
import selverio.model.vo.OrderNodeBI;
import selverio.model.vo.WhereNodeBI;
import selverio.service.impl.buildbusinessintelligence.builder.BIBaseBuilder;
import selverio.service.impl.buildbusinessintelligence.model.DataParams;
import selverio.service.impl.buildbusinessintelligence.model.DataResult;
import selverio.utilities.CoreUtilityFactory;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.hibernate.transform.ResultTransformer;

public class BIObjectBuilder implements BIBaseBuilder, ResultTransformer {

	/**
	 * Aliases already created on the current Criteria. It is never cleared, so it only fits one
	 * Criteria; the service creates a new builder for each call.
	 */
	private final List aliasesCriados = new ArrayList();

	public DataResult buildBI(BusinessIntelligence bu, DataParams params) throws ExceptionGeracaoBI {
		try {
			Criteria c = getCriteria(bu.getBusinessIntelligenceObjetos().getClasseModeloBI());
			c.setResultTransformer(this);
			List<Map> ret = c.list();
			DataResult d = new DataResult(ret, params, bu);
			return d;
		} catch (ClassNotFoundException ex) {
			throw new ExceptionGeracaoBI(ex);
		}
	}

	private Criteria getCriteria(ClasseModeloBI classeModeloBI) throws ClassNotFoundException {
		Session session = CoreBdUtil.getInstance().getSession();
		// The root alias aux_0 must match the starting token of every path walk below, since child
		// aliases are built from it.
		Criteria criteria = session.createCriteria(classeModeloBI.getClasse(), "aux_0");

		addFieldsSelection(classeModeloBI, criteria);
		addWhere(classeModeloBI, criteria);
		addOrder(classeModeloBI, criteria);

		return criteria;
	}

	private void addFieldsSelection(ClasseModeloBI vo, Criteria crit) {
		ProjectionList projectionList = Projections.projectionList();
		boolean flag = false;

		for (CheckNodeBI c : vo.getNodosSelecao()) {
			String fullPath = c.getFullPathAtributo();
			fullPath = (fullPath != null) ? fullPath : "";

			StringTokenizer tokenizer = new StringTokenizer(fullPath, ".");
			String lastToken = "aux_0";

			while (tokenizer.hasMoreTokens()) {
				String token = tokenizer.nextToken();
				// The alias is the parent alias followed by the absolute hash of the segment, so a
				// given path always yields the same alias. For cliente.endereco, cliente joins
				// from aux_0 and endereco from cliente's alias; an empty path leaves the attribute
				// on aux_0.
				String alias = lastToken + Math.abs(token.hashCode());

				if (!(this.aliasesCriados.contains(alias))) {
					crit.createAlias(lastToken + "." + token, alias, JoinType.LEFT_OUTER_JOIN);
					// Logs each new join path and its alias to standard output.
					System.out.println(lastToken + "." + token + "-->alias:" + alias);
					this.aliasesCriados.add(alias);
				}

				lastToken = alias;
			}

			// When usarDistinct is 1, only the first selected node is wrapped in distinct; flag
			// turns every later node into a plain property. Each projection is aliased by the
			// node's description, which becomes the row map key.
			if (vo.getBusinessIntelligenceObjetos().getUsarDistinct() == null || vo.getBusinessIntelligenceObjetos().getUsarDistinct().shortValue() != 1 || flag) {
				projectionList.add(Projections.property(lastToken + "." + c.getAtributo()).as(c.getDescricao()));
				continue;
			}
			projectionList.add(Projections.distinct(Projections.property(lastToken + "." + c.getAtributo()).as(c.getDescricao())));
			flag = true;
		}

		crit.setProjection(projectionList);
	}

	private void addOrder(ClasseModeloBI vo, Criteria crit) {
		for (OrderNodeBI c : vo.getNodosOrdenacao()) {
			String fullPath = c.getFullPathAtributo();
			fullPath = (fullPath != null) ? fullPath : "";

			StringTokenizer tokenizer = new StringTokenizer(fullPath, ".");
			String lastToken = "aux_0";

			while (tokenizer.hasMoreTokens()) {
				String token = tokenizer.nextToken();
				String alias = lastToken + Math.abs(token.hashCode());

				if (!(this.aliasesCriados.contains(alias))) {
					crit.createAlias(lastToken + "." + token, alias, JoinType.LEFT_OUTER_JOIN);

					this.aliasesCriados.add(alias);
				}

				lastToken = alias;
			}

			// Option 0 sorts ascending and any other value descending; orders apply in list order.
			if (c.getOpcao().shortValue() == 0)
				crit.addOrder(Order.asc(lastToken + "." + c.getAtributo()));
			else
				crit.addOrder(Order.desc(lastToken + "." + c.getAtributo()));
		}
	}

	private void addWhere(ClasseModeloBI cl, Criteria crit) throws ClassNotFoundException {
		// Each top-level node becomes its own junction added straight to the Criteria, which ANDs
		// them together; option 1 gives OR, any other value AND.
		for (WhereNodeBI c : cl.getNodosCondicao()) {
			Junction current = null;

			if (c.getOpcao().shortValue() == 1) {
				current = Restrictions.disjunction();
			} else {
				current = Restrictions.conjunction();
			}

			crit.add(current);
			addWhere(c.getFilhos(), current, crit);
		}
	}

	@SuppressWarnings("unchecked")
	private void addWhere(List<WhereNodeBI> list, Junction jun, Criteria crit) throws ClassNotFoundException {
		for (WhereNodeBI c : list) {
			// Option 99 marks a leaf comparison, and a leaf without an operation is skipped. Both
			// parameters are parsed from strings according to the node's class, and the DAO builds
			// the expression from the joined path, both values and the operation code.
			if (c.getOpcao().shortValue() == 99) {
				if (c.getOperacao() != null) {
					String fullPath = c.getFullPathAtributo();
					fullPath = (fullPath != null) ? fullPath : "";

					StringTokenizer tokenizer = new StringTokenizer(fullPath, ".");
					String lastToken = "aux_0";

					while (tokenizer.hasMoreTokens()) {
						String token = tokenizer.nextToken();
						String alias = lastToken + Math.abs(token.hashCode());

						if (!(this.aliasesCriados.contains(alias))) {
							crit.createAlias(lastToken + "." + token, alias, JoinType.LEFT_OUTER_JOIN);

							this.aliasesCriados.add(alias);
						}

						lastToken = alias;
					}

					Object param1 = CoreUtilityFactory.getUtilityBusinessIntelligence().convertStringToObject(c.getClasse(), c.getParametro1());
					Object param2 = CoreUtilityFactory.getUtilityBusinessIntelligence().convertStringToObject(c.getClasse(), c.getParametro2());

					jun.add(CoreDAOFactory.getInstance().getDAOBusinessIntelligence().getExpression(lastToken + "." + c.getAtributo(), param1, param2, Integer.valueOf(c.getOperacao().intValue())));
				}
			} else {
				// Any other node opens a nested OR (option 1) or AND junction inside the parent;
				// one with no children is still added, empty.
				Junction current = jun;

				if (c.getOpcao().shortValue() == 1) {
					current = Restrictions.disjunction();
				} else {
					current = Restrictions.conjunction();
				}

				jun.add(current);

				if (c.getFilhos().isEmpty())
					continue;
				addWhere(c.getFilhos(), current, crit);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public Object transformTuple(Object[] values, String[] aliases) {
		LinkedHashMap result = new LinkedHashMap();

		for (int i = 0; i < values.length; ++i) {
			result.put(aliases[i], values[i]);
		}

		return result;
	}

	/**
	 * Rows are already maps, so the list is returned unchanged.
	 */
	public List transformList(List list) {
		return list;
	}
}
