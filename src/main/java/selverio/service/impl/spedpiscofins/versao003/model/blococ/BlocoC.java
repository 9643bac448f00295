/*
 * Holds one block's records as separate lists: RegC010 groups, the RegC100 and RegC380 to RegC500
 * records, and lists such as participantes, produtos, unidadeMedidas, natOperacao and planoContas.
 * It does no work of its own. Getters and setters pass list references in and out, so the code
 * that fills a block and the code that reads it share the same list objects.
 */
package selverio.service.impl.spedpiscofins.versao003.model.blococ;

import java.util.ArrayList;
import java.util.List;

import selverio.service.impl.spedpiscofins.versao006.model.Reg140;
import selverio.service.impl.spedpiscofins.versao006.model.Reg150;
import selverio.service.impl.spedpiscofins.versao003.model.Reg190;
import selverio.service.impl.spedpiscofins.versao003.model.Reg200;
import selverio.service.impl.spedpiscofins.versao003.model.Reg400;
import selverio.service.impl.spedpiscofins.versao006.model.Reg450;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao006.model.RegCNPJ;

public class BlocoC {

	/**
	 * This list is null until setRegistrosC010 runs. The same holds for every list with neither an
	 * initializer nor a constructor assignment: registrosC100, registrosC380, registrosC395,
	 * registrosC400, registrosC500, estabelecimentos and cnpj.
	 */
	private List<RegC010> registrosC010;
	/**
	 * Each RegC010 also carries its own registrosC100. Nothing here copies or compares between the
	 * two, so filling one does not fill the other.
	 */
	private List<RegC100> registrosC100;
	private List<RegC380> registrosC380;
	private List<RegC395> registrosC395;
	private List<RegC400> registrosC400;
	private List<RegC500> registrosC500;
	private List<Reg140> estabelecimentos;
	/**
	 * participantes, produtos and planoContas start as empty lists. They can be iterated or added
	 * to without a null check until a setter replaces them, possibly with null.
	 */
	private List<Reg150> participantes = new ArrayList<>();
	private List<Reg450> observacoes;
	private List<Reg200> produtos = new ArrayList<>();
	private List<Reg190> unidadeMedidas;
	private List<Reg400> natOperacao;
	private List<Reg500> planoContas = new ArrayList<>();
	private List<RegCNPJ> cnpj;

	/**
	 * The constructor creates three more lists at construction. With the field initializers, six
	 * of the fourteen lists start empty and eight start null.
	 */
	public BlocoC() {
		this.observacoes = new ArrayList<>();
		this.unidadeMedidas = new ArrayList<>();
		this.natOperacao = new ArrayList<>();
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to the result changes this block;
	 * every getter here works the same way.
	 */
	public List<RegC100> getRegistrosC100() {
		return registrosC100;
	}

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
