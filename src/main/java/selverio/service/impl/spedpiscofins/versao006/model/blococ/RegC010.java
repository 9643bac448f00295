/*
 * Groups the C100 documents under one establishment CNPJ; the document list starts null, so it
 * must be set before anyone iterates it.
 */
package selverio.service.impl.spedpiscofins.versao006.model.blococ;

import java.util.List;

public class RegC010 {

	private String cnpj;
	private List<RegC100> registrosC100;

	public List<RegC100> getRegistrosC100() {
		return registrosC100;
	}

	public void setRegistrosC100(List<RegC100> registrosC100) {
		this.registrosC100 = registrosC100;
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

}
