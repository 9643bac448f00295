/*
 * Holds a company id and a base date; the mutable Date is kept by reference, so later changes by
 * the caller show through.
 */
package selverio.service.impl.sincronizacupom.model;

import java.util.Date;

public class WebSolCupomInfoPreVendasAbertas {

	private Long idEmpresa;

	private Date dataBase;

	public Long getIdEmpresa() {
		return idEmpresa;
	}

	public void setIdEmpresa(Long idEmpresa) {
		this.idEmpresa = idEmpresa;
	}

	public Date getDataBase() {
		return dataBase;
	}

	public void setDataBase(Date dataBase) {
		this.dataBase = dataBase;
	}

}
