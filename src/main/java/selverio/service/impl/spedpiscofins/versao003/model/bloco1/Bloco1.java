/*
 * Groups two lists for one block: Reg1900 entries and Reg500 entries taken from the versao006
 * model package.
 */
package selverio.service.impl.spedpiscofins.versao003.model.bloco1;

import java.util.ArrayList;
import java.util.List;

import selverio.service.impl.spedpiscofins.versao006.model.Reg500;

public class Bloco1 {

	/**
	 * Both lists start empty, and the getters return the stored list itself, so callers can add
	 * entries in place. A setter replaces the list and may store null.
	 */
	private List<Reg1900> registros1900 = new ArrayList<Reg1900>();
	private List<Reg500> planoContas = new ArrayList<Reg500>();
	public List<Reg1900> getRegistros1900() {
		return registros1900;
	}
	public void setRegistros1900(List<Reg1900> registros1900) {
		this.registros1900 = registros1900;
	}
	public List<Reg500> getPlanoContas() {
		return planoContas;
	}
	public void setPlanoContas(List<Reg500> planoContas) {
		this.planoContas = planoContas;
	}
	
	
}
