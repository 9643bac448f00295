/*
 * Groups document headers under one cnpj string. Both fields are null until set, and the list is
 * stored by reference, so changes to the passed list show through the getter.
 */
package selverio.service.impl.spedpiscofins.versao.model.blococ;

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
