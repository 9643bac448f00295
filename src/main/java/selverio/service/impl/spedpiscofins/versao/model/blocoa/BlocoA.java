/*
 * Groups the lists that make up one A block: the RegA100 documents plus the Reg150, Reg200, Reg190
 * and Reg500 lists kept alongside them. Every list starts as an empty ArrayList, so the getters
 * return a non-null list until a setter replaces it. Setters keep the caller's list itself, so
 * later changes through either reference show in both.
 */
package selverio.service.impl.spedpiscofins.versao.model.blocoa;

import java.util.ArrayList;
import java.util.List;

import selverio.service.impl.spedpiscofins.versao006.model.Reg150;
import selverio.service.impl.spedpiscofins.versao003.model.Reg190;
import selverio.service.impl.spedpiscofins.versao.model.Reg200;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;

public class BlocoA {

	private List<Reg150> participantes = new ArrayList<Reg150>();
	private List<Reg200> produtos = new ArrayList<Reg200>();
	private List<Reg190> unidMedidas = new ArrayList<Reg190>();
	private List<Reg500> planoContas = new ArrayList<Reg500>();
	/**
	 * Each RegA100 here carries its own child lists, so this list is the top of a tree of document
	 * records.
	 */
	private List<RegA100> registrosA100 = new ArrayList<RegA100>();
	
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
	public List<Reg190> getUnidMedidas() {
		return unidMedidas;
	}
	public void setUnidMedidas(List<Reg190> unidMedidas) {
		this.unidMedidas = unidMedidas;
	}
	public List<Reg500> getPlanoContas() {
		return planoContas;
	}
	public void setPlanoContas(List<Reg500> planoContas) {
		this.planoContas = planoContas;
	}
	public List<RegA100> getRegistrosA100() {
		return registrosA100;
	}
	public void setRegistrosA100(List<RegA100> registrosA100) {
		this.registrosA100 = registrosA100;
	}
	
	
}
