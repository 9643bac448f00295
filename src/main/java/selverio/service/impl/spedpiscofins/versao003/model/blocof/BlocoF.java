/*
 * Holds one block of records as a plain mutable container: nine lists of record types and five
 * lists of reference records, each reached through a getter and setter pair with no logic between
 * them. The record lists start as null and stay null until a setter runs, while the reference
 * lists start as empty ArrayList instances, so callers can add to those at once. Getters return
 * the stored list itself, so adding to or clearing a returned list changes the block's contents
 * directly.
 */
package selverio.service.impl.spedpiscofins.versao003.model.blocof;

import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF500;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF525;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF550;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF600;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF700;

import java.util.ArrayList;
import java.util.List;

import selverio.service.impl.spedpiscofins.versao006.model.Reg150;
import selverio.service.impl.spedpiscofins.versao003.model.Reg190;
import selverio.service.impl.spedpiscofins.versao003.model.Reg200;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao006.model.Reg600;

public class BlocoF {

	/**
	 * Null until setRegistrosF100 is called, and the same holds for the other eight record lists.
	 * Code reading any of them must check for null before iterating, or it throws
	 * NullPointerException.
	 */
	private List<RegF100> registrosF100;
	private List<RegF120> registrosF120;
	private List<RegF130> registrosF130;
	private List<RegF150> registrosF150;
	private List<RegF600> registrosF600;
	private List<RegF700> registrosF700;
	private List<RegF500> registrosF500;
	private List<RegF525> registrosF525;
	private List<RegF550> registrosF550;
	
	/**
	 * Unlike the record lists, these five start empty, so they can be appended to without a prior
	 * setter call. Passing null to one of their setters replaces the empty list and brings back
	 * the null case.
	 */
	private List<Reg150> participantes = new ArrayList<Reg150>();
	private List<Reg200> produtos = new ArrayList<Reg200>();
	private List<Reg500> planoContas = new ArrayList<Reg500>();
	private List<Reg190> unidadeMedidas = new ArrayList<Reg190>();
	private List<Reg600> centroCustos = new ArrayList<Reg600>();

	public List<RegF100> getRegistrosF100() {
		return registrosF100;
	}

	public void setRegistrosF100(List<RegF100> registrosF100) {
		this.registrosF100 = registrosF100;
	}

	public List<Reg150> getParticipantes() {
		return participantes;
	}

	public void setParticipantes(List<Reg150> participantes) {
		this.participantes = participantes;
	}

	public List<Reg200> getProdutos() {
		return produtos;
	}

	public void setProdutos(List<Reg200> produtos) {
		this.produtos = produtos;
	}

	public List<Reg500> getPlanoContas() {
		return planoContas;
	}

	public void setPlanoContas(List<Reg500> planoContas) {
		this.planoContas = planoContas;
	}

	public List<RegF120> getRegistrosF120() {
		return registrosF120;
	}

	public void setRegistrosF120(List<RegF120> registrosF120) {
		this.registrosF120 = registrosF120;
	}

	public List<RegF130> getRegistrosF130() {
		return registrosF130;
	}

	public void setRegistrosF130(List<RegF130> registrosF130) {
		this.registrosF130 = registrosF130;
	}

	public List<RegF150> getRegistrosF150() {
		return registrosF150;
	}

	public void setRegistrosF150(List<RegF150> registrosF150) {
		this.registrosF150 = registrosF150;
	}

	public List<RegF600> getRegistrosF600() {
		return registrosF600;
	}

	public void setRegistrosF600(List<RegF600> registrosF600) {
		this.registrosF600 = registrosF600;
	}

	public List<RegF700> getRegistrosF700() {
		return registrosF700;
	}

	public void setRegistrosF700(List<RegF700> registrosF700) {
		this.registrosF700 = registrosF700;
	}

	public List<Reg190> getUnidadeMedidas() {
		return unidadeMedidas;
	}

	public void setUnidadeMedidas(List<Reg190> unidadeMedidas) {
		this.unidadeMedidas = unidadeMedidas;
	}

	public List<Reg600> getCentroCustos() {
		return centroCustos;
	}

	public void setCentroCustos(List<Reg600> centroCustos) {
		this.centroCustos = centroCustos;
	}

	public List<RegF550> getRegistrosF550() {
		return registrosF550;
	}

	public void setRegistrosF550(List<RegF550> registrosF550) {
		this.registrosF550 = registrosF550;
	}

	public List<RegF500> getRegistrosF500() {
		return registrosF500;
	}

	public void setRegistrosF500(List<RegF500> registrosF500) {
		this.registrosF500 = registrosF500;
	}

	public List<RegF525> getRegistrosF525() {
		return registrosF525;
	}

	public void setRegistrosF525(List<RegF525> registrosF525) {
		this.registrosF525 = registrosF525;
	}

	
}
