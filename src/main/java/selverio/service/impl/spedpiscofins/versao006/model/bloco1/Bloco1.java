/*
 * Groups four lists of record objects, and each list is created empty when the object is built.
 * Getters return the stored list itself, so a caller that adds to a returned list changes this
 * object's contents directly. Setters replace the whole list reference, and can also set it to
 * null.
 */
package selverio.service.impl.spedpiscofins.versao006.model.bloco1;

import java.util.ArrayList;
import java.util.List;

import selverio.service.impl.spedpiscofins.versao006.model.Reg500;

public class Bloco1 {

	private List<Reg1900> registros1900 = new ArrayList<Reg1900>();
	/**
	 * Created in the constructor rather than by an initializer like the other three lists, which
	 * gives the same empty list after construction.
	 */
	private List<Reg500> planoContas;
	private List<Reg1100> registros1100 = new ArrayList<Reg1100>();
	private List<Reg1500> registros1500 = new ArrayList<Reg1500>();
	
	public Bloco1(){
		planoContas = new ArrayList<Reg500>();
	}
	
	public List<Reg1900> getRegistros1900() {
		return registros1900;
	}
	public void setRegistros1900(List<Reg1900> registros1900) {
		this.registros1900 = registros1900;
	}
	public List<Reg500> getPlanoContas() {
		return planoContas;
	}
	/**
	 * Swaps in the caller's list instance, so later changes the caller makes to that list show up
	 * here.
	 */
	public void setPlanoContas(List<Reg500> planoContas) {
		this.planoContas = planoContas;
	}
	public List<Reg1100> getRegistros1100() {
		return registros1100;
	}
	public void setRegistros1100(List<Reg1100> registros1100) {
		this.registros1100 = registros1100;
	}
	public List<Reg1500> getRegistros1500() {
		return registros1500;
	}
	public void setRegistros1500(List<Reg1500> registros1500) {
		this.registros1500 = registros1500;
	}

}
