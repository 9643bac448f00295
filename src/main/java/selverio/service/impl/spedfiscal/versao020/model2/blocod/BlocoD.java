/*
 * Container that groups lists of RegD100, RegD500 and RegD700 records with Reg460, Reg150, Reg200
 * and Reg190 lists in one object. Every list starts as an empty ArrayList. Each getter returns the
 * stored list itself, so callers add entries in place. The setters swap in a whole new list
 * reference.
 */
package selverio.service.impl.spedfiscal.versao020.model2.blocod;

import java.util.ArrayList;
import java.util.List;

import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao020.model2.Reg190;
import selverio.service.impl.spedfiscal.versao020.model2.Reg200;
import selverio.service.impl.spedfiscal.versao020.model2.Reg460;

public class BlocoD {

    private List<RegD100> registrosD100 = new ArrayList<RegD100>();
	private List<RegD500> registrosD500 = new ArrayList<RegD500>();
	private List<RegD700> registrosD700 = new ArrayList<RegD700>();
	/**
	 * The Reg460 entries sit beside the record lists rather than inside any RegD record.
	 */
	private List<Reg460> obsLancFiscal = new ArrayList<Reg460>();

	/**
	 * participantes, produtos and unidMedidas are kept at this level, apart from the RegD record
	 * lists.
	 */
	private List<Reg150> participantes = new ArrayList<Reg150>();
	private List<Reg200> 		produtos        = new ArrayList<Reg200>();
	private List<Reg190> 		unidMedidas     = new ArrayList<Reg190>();

	public List<RegD100> getRegistrosD100() {
		return registrosD100;
	}

	/**
	 * Passing null here makes getRegistrosD100 return null, since no list is recreated.
	 */
	public void setRegistrosD100(List<RegD100> registrosD100) {
		this.registrosD100 = registrosD100;
	}

	public List<Reg150> getParticipantes() {
		return participantes;
	}

	public void setParticipantes(List<Reg150> participantes) {
		this.participantes = participantes;
	}


	public List<RegD500> getRegistrosD500() {
		return registrosD500;
	}

	public void setRegistrosD500(List<RegD500> registrosD500) {
		this.registrosD500 = registrosD500;
	}


	public List<Reg460> getObsLancFiscal() {
		return obsLancFiscal;
	}

	public void setObsLancFiscal(List<Reg460> obsLancFiscal) {
		this.obsLancFiscal = obsLancFiscal;
	}

	public List<Reg200> getProdutos() {
		return produtos;
	}

	public void setProdutos(List<Reg200> produtos) {
		this.produtos = produtos;
	}

	public List<Reg190> getUnidMedidas() {
		return unidMedidas;
	}

	public void setUnidMedidas(List<Reg190> unidMedidas) {
		this.unidMedidas = unidMedidas;
	}

	public List<RegD700> getRegistrosD700() {
		return registrosD700;
	}

	public void setRegistrosD700(List<RegD700> registrosD700) {
		this.registrosD700 = registrosD700;
	}

}
