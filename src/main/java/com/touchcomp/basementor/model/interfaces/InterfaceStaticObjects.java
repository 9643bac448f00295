package com.touchcomp.basementor.model.interfaces;

import selverio.model.vo.Empresa;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.OpcoesContabeisEmp;
import selverio.model.vo.OpcoesImpostos;
import selverio.model.vo.OpcoesImpostosEmp;

/**
 * Settings objects read often during calculations, looked up as a bean:
 * {@code Context.get(InterfaceStaticObjects.class)}.
 */
public interface InterfaceStaticObjects {

	/**
	 * Tax options of the company, or null when it has none.
	 */
	OpcoesImpostosEmp getOpcoesImpostosEmpresa(Empresa empresa);

	/**
	 * Tax options of the company group, or null when it has none.
	 */
	OpcoesImpostos getOpcoesImpostosGrEmpresa(GrupoEmpresa grupoEmpresa);

	/**
	 * Accounting options of the company, or null when it has none.
	 */
	OpcoesContabeisEmp getOpcoesContabeisEmp(Empresa empresa);
}
