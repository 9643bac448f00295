/*
 * Holds three lists that start empty: RegP100 records, RegP200 records and Reg500 entries. The
 * setters store the list reference they are given and do not copy it. A caller that passes null
 * makes the matching getter return null.
 */
package selverio.service.impl.spedpiscofins.versao006.model.blocop;

import java.util.ArrayList;
import java.util.List;

import selverio.service.impl.spedpiscofins.versao006.model.Reg500;

public class BlocoP {
	private List<RegP100> registrosP100 = new ArrayList<RegP100>();
	private List<RegP200> registrosP200 = new ArrayList<RegP200>();
	private List<Reg500> planoContas = new ArrayList<Reg500>();

	public List<RegP100> getRegistrosP100() {
		return registrosP100;
	}

	public void setRegistrosP100(List<RegP100> registrosP100) {
		this.registrosP100 = registrosP100;
	}

	public List<RegP200> getRegistrosP200() {
		return registrosP200;
	}

	public void setRegistrosP200(List<RegP200> registrosP200) {
		this.registrosP200 = registrosP200;
	}

	public List<Reg500> getPlanoContas() {
		return planoContas;
	}

	public void setPlanoContas(List<Reg500> planoContas) {
		this.planoContas = planoContas;
	}

}
