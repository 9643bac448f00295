/*
 * Looks up a company's tax and accounting option records, or a company group's tax options, with
 * Hibernate HQL queries on the session that CoreBdUtil holds. Each method returns null at once for
 * a null argument. Otherwise it runs a query limited to one row, so uniqueResult yields that row,
 * or null when nothing matches.
 */
package com.touchcomp.basementor.helper.impl.staticobjects;

import org.hibernate.Query;
import org.springframework.stereotype.Component;

import com.touchcomp.basementor.model.interfaces.InterfaceStaticObjects;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.Empresa;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.OpcoesContabeisEmp;
import selverio.model.vo.OpcoesImpostos;
import selverio.model.vo.OpcoesImpostosEmp;

/**
 * Reads the company settings objects from the current session.
 */
@Component
public class HelperStaticObjects implements InterfaceStaticObjects {

	@Override
	public OpcoesImpostosEmp getOpcoesImpostosEmpresa(Empresa empresa) {
		if (empresa == null) {
			return null;
		}
		Query q = CoreBdUtil.getInstance().getSession().createQuery("from OpcoesImpostosEmp o where o.empresa = :empresa");
		q.setEntity("empresa", empresa);
		// Only the first row is kept, so a company with several option records does not make
		// uniqueResult throw.
		q.setMaxResults(1);
		return (OpcoesImpostosEmp) q.uniqueResult();
	}

	/**
	 * The group's tax options are the ones its companies point to (the first company found).
	 */
	@Override
	public OpcoesImpostos getOpcoesImpostosGrEmpresa(GrupoEmpresa grupoEmpresa) {
		if (grupoEmpresa == null) {
			return null;
		}
		// Ordering by company identifier makes the result the options of the group company with
		// the lowest identifier among those that have options set.
		Query q = CoreBdUtil.getInstance().getSession().createQuery("select o.opcoesImpostos from OpcoesImpostosEmp o "
				+ "where o.empresa.empresaDados.grupoEmpresa = :grupoEmpresa and o.opcoesImpostos is not null order by o.empresa.identificador");
		q.setEntity("grupoEmpresa", grupoEmpresa);
		q.setMaxResults(1);
		return (OpcoesImpostos) q.uniqueResult();
	}

	@Override
	public OpcoesContabeisEmp getOpcoesContabeisEmp(Empresa empresa) {
		if (empresa == null) {
			return null;
		}
		Query q = CoreBdUtil.getInstance().getSession().createQuery("from OpcoesContabeisEmp o where o.empresa = :empresa");
		q.setEntity("empresa", empresa);
		q.setMaxResults(1);
		return (OpcoesContabeisEmp) q.uniqueResult();
	}
}
