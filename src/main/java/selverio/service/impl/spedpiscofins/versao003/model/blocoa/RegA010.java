/*
 * Pairs a cnpj String with a list of RegA100 documents.
 */
package selverio.service.impl.spedpiscofins.versao003.model.blocoa;

import java.util.List;

public class RegA010 {

	
	private String cnpj;
	/**
	 * Unlike the lists in BlocoA and RegA100, this one has no initializer and stays null until
	 * setRegistrosA100 is called.
	 */
	private List<RegA100> registrosA100;
	public List<RegA100> getRegistrosA100() {
		return registrosA100;
	}
	public void setRegistrosA100(List<RegA100> registrosA100) {
		this.registrosA100 = registrosA100;
	}
	public String getCnpj() {
		return cnpj;
	}
	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}
	
	
}
