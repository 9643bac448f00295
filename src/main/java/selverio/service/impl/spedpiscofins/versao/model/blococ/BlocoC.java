/*
 * Holds the lists that make up one C block: document headers, the record lists kept beside them,
 * and the lists of establishments, participants, products, units, operations, account plan,
 * observations and cnpj entries. The class stores references only. Nothing here fills, sorts,
 * links or checks these lists. A caller that builds the block must set each list it needs, and a
 * caller that reads it must handle the lists that start as null.
 */
package selverio.service.impl.spedpiscofins.versao.model.blococ;

import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC380;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC395;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC400;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC500;

import java.util.ArrayList;
import java.util.List;

import selverio.service.impl.spedpiscofins.versao006.model.Reg140;
import selverio.service.impl.spedpiscofins.versao006.model.Reg150;
import selverio.service.impl.spedpiscofins.versao003.model.Reg190;
import selverio.service.impl.spedpiscofins.versao.model.Reg200;
import selverio.service.impl.spedpiscofins.versao003.model.Reg400;
import selverio.service.impl.spedpiscofins.versao006.model.Reg450;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao006.model.RegCNPJ;

public class BlocoC {

	/**
	 * Starts null, like the other lists that only a setter fills (C100, C380, C395, C400, C500,
	 * establishments and cnpj), so reading code must check for null before iterating.
	 */
	private List<RegC010> registrosC010;
	/**
	 * Kept apart from the C100 lists inside each RegC010. This class does not keep the two in
	 * step, so code that reads both can see different sets of headers.
	 */
	private List<RegC100> registrosC100;
	private List<RegC380> registrosC380;
	private List<RegC395> registrosC395;
	private List<RegC400> registrosC400;
	private List<RegC500> registrosC500;
	private List<Reg140> estabelecimentos;
	/**
	 * Participants, products and the account plan start as empty lists at declaration, while
	 * observations, units and operations get theirs in the constructor. These six lists are never
	 * null unless a setter is given null.
	 */
	private List<Reg150> participantes = new ArrayList<Reg150>();
	private List<Reg450> observacoes;
	private List<Reg200> produtos = new ArrayList<Reg200>();
	private List<Reg190> unidadeMedidas;
	private List<Reg400> natOperacao;
	private List<Reg500> planoContas = new ArrayList<Reg500>();
	private List<RegCNPJ> cnpj;

	public BlocoC() {
		this.observacoes = new ArrayList<Reg450>();
		this.unidadeMedidas = new ArrayList<Reg190>();
		this.natOperacao = new ArrayList<Reg400>();
	}

	/**
	 * Getters hand back the stored list itself, not a copy, so adding to or removing from the
	 * returned list changes this block.
	 */
	public List<RegC100> getRegistrosC100() {
		return registrosC100;
	}

	/**
	 * Setters replace the reference outright. Passing null drops the empty default of a pre-filled
	 * list, and later reads then return null.
	 */
	public void setRegistrosC100(List<RegC100> registrosC100) {
		this.registrosC100 = registrosC100;
	}

	public List<Reg150> getParticipantes() {
		return participantes;
	}

	public void setParticipantes(List<Reg150> participantes) {
		this.participantes = participantes;
	}

	public List<Reg450> getObservacoes() {
		return observacoes;
	}

	public void setObservacoes(List<Reg450> observacoes) {
		this.observacoes = observacoes;
	}

	public List<Reg200> getProdutos() {
		return produtos;
	}

	public void setProdutos(List<Reg200> produtos) {
		this.produtos = produtos;
	}

	public List<Reg190> getUnidadeMedidas() {
		return unidadeMedidas;
	}

	public void setUnidadeMedidas(List<Reg190> unidadeMedidas) {
		this.unidadeMedidas = unidadeMedidas;
	}

	public List<Reg400> getNatOperacao() {
		return natOperacao;
	}

	public void setNatOperacao(List<Reg400> natOperacao) {
		this.natOperacao = natOperacao;
	}

	public List<RegC380> getRegistrosC380() {
		return registrosC380;
	}

	public void setRegistrosC380(List<RegC380> registrosC380) {
		this.registrosC380 = registrosC380;
	}

	public List<RegC395> getRegistrosC395() {
		return registrosC395;
	}

	public void setRegistrosC395(List<RegC395> registrosC395) {
		this.registrosC395 = registrosC395;
	}

	public List<RegC400> getRegistrosC400() {
		return registrosC400;
	}

	public void setRegistrosC400(List<RegC400> registrosC400) {
		this.registrosC400 = registrosC400;
	}

	public List<RegC500> getRegistrosC500() {
		return registrosC500;
	}

	public void setRegistrosC500(List<RegC500> registrosC500) {
		this.registrosC500 = registrosC500;
	}

	public List<Reg500> getPlanoContas() {
		return planoContas;
	}

	public void setPlanoContas(List<Reg500> planoContas) {
		this.planoContas = planoContas;
	}

	public List<RegCNPJ> getCnpj() {
		return cnpj;
	}

	public void setCnpj(List<RegCNPJ> cnpj) {
		this.cnpj = cnpj;
	}

	public List<RegC010> getRegistrosC010() {
		return registrosC010;
	}

	public void setRegistrosC010(List<RegC010> registrosC010) {
		this.registrosC010 = registrosC010;
	}

	public List<Reg140> getEstabelecimentos() {
		return estabelecimentos;
	}

	public void setEstabelecimentos(List<Reg140> estabelecimentos) {
		this.estabelecimentos = estabelecimentos;
	}

}
